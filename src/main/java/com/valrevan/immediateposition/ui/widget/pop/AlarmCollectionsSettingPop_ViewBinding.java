/*
 * Connects the dialog's fields and its confirm and cancel buttons to views in the inflated layout,
 * and undoes this on unbind. The constructor looks up every required view by id and expected type,
 * assigns it to the matching field of target, and gives both buttons a click listener that
 * forwards to onViewClicked. unbind can run once: it clears the fields and listeners, and a second
 * call throws IllegalStateException.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AlarmCollectionsSettingPop_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings cleared.
   */
  private AlarmCollectionsSettingPop target;

  /**
   * Confirm button, kept so unbind can remove its listener.
   */
  private View view7f0a0465;

  /**
   * Cancel button, kept for the same reason.
   */
  private View view7f0a00af;

  @UiThread
  public AlarmCollectionsSettingPop_ViewBinding(AlarmCollectionsSettingPop target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.titleSOSIv = Utils.findRequiredViewAsType(source, R.id.title_sos_iv, "field 'titleSOSIv'", ImageView.class);
    target.titlePowerOffIv = Utils.findRequiredViewAsType(source, R.id.title_power_off_iv, "field 'titlePowerOffIv'", ImageView.class);
    target.titleOilIv = Utils.findRequiredViewAsType(source, R.id.title_oil_iv, "field 'titleOilIv'", ImageView.class);
    target.titleACCIv = Utils.findRequiredViewAsType(source, R.id.title_acc_iv, "field 'titleACCIv'", ImageView.class);
    target.platformNotificSOSSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_sos_sc, "field 'platformNotificSOSSC'", SwitchCompat.class);
    target.platformNotificPowerOffSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_power_off_sc, "field 'platformNotificPowerOffSC'", SwitchCompat.class);
    target.platformNotificOilSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_oil_sc, "field 'platformNotificOilSC'", SwitchCompat.class);
    target.platformNotificACCSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_acc_sc, "field 'platformNotificACCSC'", SwitchCompat.class);
    target.platformNotificUndervoltageSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_undervoltage_sc, "field 'platformNotificUndervoltageSC'", SwitchCompat.class);
    target.platformNotificOverpressureSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_overpressure_sc, "field 'platformNotificOverpressureSC'", SwitchCompat.class);
    target.platformNotificPRDSC = Utils.findRequiredViewAsType(source, R.id.platform_notific_pRD_sc, "field 'platformNotificPRDSC'", SwitchCompat.class);
    target.smsNotificSOSSC = Utils.findRequiredViewAsType(source, R.id.sms_notific_sos_sc, "field 'smsNotificSOSSC'", SwitchCompat.class);
    target.smsNotificPowerOffSC = Utils.findRequiredViewAsType(source, R.id.sms_notific_power_off_sc, "field 'smsNotificPowerOffSC'", SwitchCompat.class);
    target.smsNotificOilSC = Utils.findRequiredViewAsType(source, R.id.sms_notific_oil_sc, "field 'smsNotificOilSC'", SwitchCompat.class);
    target.smsNotificACCSC = Utils.findRequiredViewAsType(source, R.id.sms_notific_acc_sc, "field 'smsNotificACCSC'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
    view7f0a0465 = view;
    // The debouncing listener ignores rapid repeat clicks; both buttons call the same
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view7f0a00af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmCollectionsSettingPop target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSOSIv = null;
    target.titlePowerOffIv = null;
    target.titleOilIv = null;
    target.titleACCIv = null;
    target.platformNotificSOSSC = null;
    target.platformNotificPowerOffSC = null;
    target.platformNotificOilSC = null;
    target.platformNotificACCSC = null;
    target.platformNotificUndervoltageSC = null;
    target.platformNotificOverpressureSC = null;
    target.platformNotificPRDSC = null;
    target.smsNotificSOSSC = null;
    target.smsNotificPowerOffSC = null;
    target.smsNotificOilSC = null;
    target.smsNotificACCSC = null;

    // Removing the listeners means the buttons no longer hold a reference to the dialog.
    view7f0a0465.setOnClickListener(null);
    view7f0a0465 = null;
    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
  }
}
