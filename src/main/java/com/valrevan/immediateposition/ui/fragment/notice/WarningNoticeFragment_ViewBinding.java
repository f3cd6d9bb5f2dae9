/*
 * Assigns WarningNoticeFragment's four @BindView fields from the inflated layout and clears them
 * on unbind. Each lookup fails with an error naming the field if its id is missing or the view is
 * of another class; unbind throws if the bindings were already cleared.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public class WarningNoticeFragment_ViewBinding implements Unbinder {
  private WarningNoticeFragment target;

  @UiThread
  public WarningNoticeFragment_ViewBinding(WarningNoticeFragment target, View source) {
    this.target = target;

    target.rv_warning_notice = Utils.findRequiredViewAsType(source, R.id.rv_warning_notice, "field 'rv_warning_notice'", RecyclerView.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.refresh_header = Utils.findRequiredViewAsType(source, R.id.refresh_header, "field 'refresh_header'", ClassicsHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarningNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above instead of nulling the
    // fields again.
    this.target = null;

    target.rv_warning_notice = null;
    target.ll_no_data = null;
    target.refreshLayout = null;
    target.refresh_header = null;
  }
}
