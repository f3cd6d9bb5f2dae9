/*
 * Deprecated fragment that only holds two view references, an empty-state layout and a notice
 * container, filled in by its binding class; it has no behavior of its own.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseFragment;

@Deprecated
public class PlatformInformFragment extends BaseFragment {

    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.ll_platform_notice)
    LinearLayout llPlatformNotice;
}
