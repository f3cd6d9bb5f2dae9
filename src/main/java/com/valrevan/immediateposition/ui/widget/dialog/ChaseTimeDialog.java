/*
 * A DialogFragment whose commit and cancel views both send their clicks to one onViewClicked
 * handler, wired up by ChaseTimeDialog_ViewBinding.
 */
package com.valrevan.immediateposition.ui.widget.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.valrevan.immediateposition.R;

import butterknife.OnClick;

/**
 * 追车时长
 */
public class ChaseTimeDialog extends DialogFragment {

    @OnClick({R.id.tvExpCommit, R.id.tvCancel})
    public void onViewClicked(View view) {

    }
}
