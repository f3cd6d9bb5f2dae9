/*
 * Connects VoiceMsgSecondaryActivity to its layout. The constructor looks up each required view by
 * id, assigns it to the matching activity field, and gives the back, delete, cancel, check-all and
 * delete-bar views click listeners that all forward to onViewClicked. The clickable views are kept
 * in fields so unbind can detach their listeners. unbind clears the activity's view fields and
 * those listeners, and it may run only once.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public class VoiceMsgSecondaryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private VoiceMsgSecondaryActivity target;

  /**
   * Kept only so unbind can clear this view's click listener; the four view fields below serve the
   * same purpose.
   */
  private View view2131362132;

  private View view2131361970;

  private View view2131361925;

  private View view2131362021;

  private View view2131362131;

  @UiThread
  public VoiceMsgSecondaryActivity_ViewBinding(final VoiceMsgSecondaryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.status_view, "field 'view_status'");
    target.view_status = view;
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'deleteIv' and method 'onViewClicked'");
    target.deleteIv = Utils.castView(view, R.id.iv_del, "field 'deleteIv'", ImageView.class);
    view2131362132 = view;
    // ButterKnife's debouncing listener filters repeat clicks before forwarding, in addition to
    // the ClickGuard check inside onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel_del, "field 'cancelDeleteIv' and method 'onViewClicked'");
    target.cancelDeleteIv = Utils.castView(view, R.id.iv_cancel_del, "field 'cancelDeleteIv'", ImageView.class);
    view2131361970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.removeLy = Utils.findRequiredViewAsType(source, R.id.ll_remove, "field 'removeLy'", LinearLayout.class);
    target.checkAllTv = Utils.findRequiredViewAsType(source, R.id.tv_check_all, "field 'checkAllTv'", TextView.class);
    target.checkAllIv = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'checkAllIv'", ImageView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.tv_order_no_data_tip = Utils.findRequiredViewAsType(source, R.id.rl_order_no_data_tip, "field 'tv_order_no_data_tip'", RelativeLayout.class);
    // The back, check-all and delete-bar views have no field in the activity, so their only
    // references are kept here.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131361925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_all, "method 'onViewClicked'");
    view2131362021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onViewClicked'");
    view2131362131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because the first call set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    VoiceMsgSecondaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field that the constructor filled so the activity no longer holds them.
    target.view_status = null;
    target.deleteIv = null;
    target.titleTv = null;
    target.cancelDeleteIv = null;
    target.removeLy = null;
    target.checkAllTv = null;
    target.checkAllIv = null;
    target.listview = null;
    target.refreshLayout = null;
    target.header = null;
    target.footer = null;
    target.tv_order_no_data_tip = null;

    // Each stored view loses its listener, which also drops that listener's reference to the
    // activity.
    view2131362132.setOnClickListener(null);
    view2131362132 = null;
    view2131361970.setOnClickListener(null);
    view2131361970 = null;
    view2131361925.setOnClickListener(null);
    view2131361925 = null;
    view2131362021.setOnClickListener(null);
    view2131362021 = null;
    view2131362131.setOnClickListener(null);
    view2131362131 = null;
  }
}
