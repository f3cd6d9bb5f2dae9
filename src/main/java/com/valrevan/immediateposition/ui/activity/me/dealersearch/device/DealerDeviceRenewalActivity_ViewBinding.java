/*
 * Connects DealerDeviceRenewalActivity's annotated fields to views found under a source view, and
 * routes clicks on three of them to its onViewClicked. The constructor looks up each id, casts the
 * view to the field's declared type and stores it on the target. It also keeps the three clickable
 * views in its own fields so unbind can detach their listeners. unbind then nulls every target
 * field and listener, and can run only once.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch.device;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class DealerDeviceRenewalActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private DealerDeviceRenewalActivity target;

  /**
   * Holds the tv_save view so unbind can remove its click listener.
   */
  private View view2131363482;

  /**
   * Holds the rv_card_type view so unbind can remove its click listener.
   */
  private View view2131361986;

  /**
   * Holds the lv_imei2 view so unbind can remove its click listener.
   */
  private View view2131362115;

  @UiThread
  public DealerDeviceRenewalActivity_ViewBinding(final DealerDeviceRenewalActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and puts the quoted field description in the message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIv'", ImageView.class);
    // Views that take clicks are found first with findRequiredView and then cast, because the same
    // View object is also kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.tv_save, "field 'tv_confirm'", TextView.class);
    view2131363482 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has been posted, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.device_cardTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'device_cardTypeTv'", TextView.class);
    target.dealer_device_markEt = Utils.findRequiredViewAsType(source, R.id.et_device_mark, "field 'dealer_device_markEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rv_card_type, "field 'card_typeRt' and method 'onViewClicked'");
    target.card_typeRt = Utils.castView(view, R.id.rv_card_type, "field 'card_typeRt'", RelativeLayout.class);
    view2131361986 = view;
    // Shares onViewClicked with the other two views; the activity tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dealer_device_nameTv = Utils.findRequiredViewAsType(source, R.id.lv_device_name, "field 'dealer_device_nameTv'", TextView.class);
    target.dealer_device_imeiTv = Utils.findRequiredViewAsType(source, R.id.tv_device_imei, "field 'dealer_device_imeiTv'", TextView.class);
    target.dealer_device_platform_expiresTv = Utils.findRequiredViewAsType(source, R.id.tv_platform_expires, "field 'dealer_device_platform_expiresTv'", TextView.class);
    target.device_platform_expires_renewalTv = Utils.findRequiredViewAsType(source, R.id.lv_platform_expires, "field 'device_platform_expires_renewalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lv_imei2, "field 'dealer_device_imeiLv' and method 'onViewClicked'");
    target.dealer_device_imeiLv = Utils.castView(view, R.id.lv_imei2, "field 'dealer_device_imeiLv'", LinearLayout.class);
    view2131362115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DealerDeviceRenewalActivity target = this.target;
    // A second unbind call fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so any later unbind hits the
    // check above.
    this.target = null;

    target.titleTv = null;
    target.backIv = null;
    target.tv_confirm = null;
    target.device_cardTypeTv = null;
    target.dealer_device_markEt = null;
    target.card_typeRt = null;
    target.dealer_device_nameTv = null;
    target.dealer_device_imeiTv = null;
    target.dealer_device_platform_expiresTv = null;
    target.device_platform_expires_renewalTv = null;
    target.dealer_device_imeiLv = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    view2131363482.setOnClickListener(null);
    view2131363482 = null;
    view2131361986.setOnClickListener(null);
    view2131361986 = null;
    view2131362115.setOnClickListener(null);
    view2131362115 = null;
  }
}
