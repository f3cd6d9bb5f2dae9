/*
 * Links InstructionNoticeFragment's annotated fields to the views of an inflated layout by id, and
 * releases them again on unbind. Each lookup fails at bind time if the id is missing from the
 * layout or the view has a different type, so the layout and the field types must stay in step.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public class InstructionNoticeFragment_ViewBinding implements Unbinder {
  private InstructionNoticeFragment target;

  @UiThread
  public InstructionNoticeFragment_ViewBinding(InstructionNoticeFragment target, View source) {
    this.target = target;

    // The string names the field in the error raised when this view cannot be found or cast.
    target.order_list = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'order_list'", RecyclerView.class);
    target.tv_order_no_data_tip = Utils.findRequiredViewAsType(source, R.id.tv_order_no_data_tip, "field 'tv_order_no_data_tip'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.onLoadmore = Utils.findRequiredViewAsType(source, R.id.onLoadmore, "field 'onLoadmore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructionNoticeFragment target = this.target;
    // The target is set to null before the fields are cleared, so a second unbind throws instead
    // of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view is torn down.
    target.order_list = null;
    target.tv_order_no_data_tip = null;
    target.refreshLayout = null;
    target.header = null;
    target.footer = null;
    target.onLoadmore = null;
  }
}
