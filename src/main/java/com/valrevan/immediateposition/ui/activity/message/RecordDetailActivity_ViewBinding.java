/*
 * Connects RecordDetailActivity's annotated fields to the views under a layout root. Taps on the
 * IMEI, order value and response views are routed to onViewClicked through debouncing click
 * listeners. Those three views are remembered so unbind can remove their listeners after it nulls
 * every field on the activity.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class RecordDetailActivity_ViewBinding implements Unbinder {
  private RecordDetailActivity target;

  private View imeiTvView;

  private View orderValueTvView;

  private View responseTvView;

  @UiThread
  public RecordDetailActivity_ViewBinding(final RecordDetailActivity target, View source) {
    this.target = target;

    View view;
    // view_status is declared as a plain View, so it is looked up without a cast.
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
    // A view that both fills a field and carries a handler is found once, cast for the field and
    // then given the listener; the description string names both, so a missing id reports which
    // field and method depend on it.
    view = Utils.findRequiredView(source, R.id.imeiTv, "field 'imeiTv' and method 'onViewClicked'");
    target.imeiTv = Utils.castView(view, R.id.imeiTv, "field 'imeiTv'", TextView.class);
    imeiTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sendTypeTv = Utils.findRequiredViewAsType(source, R.id.sendTypeTv, "field 'sendTypeTv'", TextView.class);
    target.orderNameTv = Utils.findRequiredViewAsType(source, R.id.orderNameTv, "field 'orderNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orderValueTv, "field 'orderValueTv' and method 'onViewClicked'");
    target.orderValueTv = Utils.castView(view, R.id.orderValueTv, "field 'orderValueTv'", TextView.class);
    orderValueTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sendTimeTv = Utils.findRequiredViewAsType(source, R.id.sendTimeTv, "field 'sendTimeTv'", TextView.class);
    target.respTimeTv = Utils.findRequiredViewAsType(source, R.id.respTimeTv, "field 'respTimeTv'", TextView.class);
    target.stateTv = Utils.findRequiredViewAsType(source, R.id.stateTv, "field 'stateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.responseTv, "field 'responseTv' and method 'onViewClicked'");
    target.responseTv = Utils.castView(view, R.id.responseTv, "field 'responseTv'", TextView.class);
    responseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.carNoTv = Utils.findRequiredViewAsType(source, R.id.carNoTv, "field 'carNoTv'", TextView.class);
    target.machineNameTv = Utils.findRequiredViewAsType(source, R.id.machineNameTv, "field 'machineNameTv'", TextView.class);
    // The back arrow is only assigned here; its click handler is set by initTitleAndBack.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back, "field 'backIv'", ImageView.class);
    target.ivCustomerChose = Utils.findRequiredViewAsType(source, R.id.iv_customer_chose, "field 'ivCustomerChose'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
  }

  /**
   * Throws IllegalStateException if called twice, because target is cleared on the first call.
   * Afterwards the activity's view fields are null and the three copy listeners are removed.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_status = null;
    target.imeiTv = null;
    target.sendTypeTv = null;
    target.orderNameTv = null;
    target.orderValueTv = null;
    target.sendTimeTv = null;
    target.respTimeTv = null;
    target.stateTv = null;
    target.responseTv = null;
    target.carNoTv = null;
    target.machineNameTv = null;
    target.backIv = null;
    target.ivCustomerChose = null;
    target.titleTv = null;

    imeiTvView.setOnClickListener(null);
    imeiTvView = null;
    orderValueTvView.setOnClickListener(null);
    orderValueTvView = null;
    responseTvView.setOnClickListener(null);
    responseTvView = null;
  }
}
