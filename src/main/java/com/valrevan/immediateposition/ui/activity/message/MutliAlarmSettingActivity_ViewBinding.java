/*
 * Wires the bound fields and row clicks of `MutliAlarmSettingActivity` to the views of its
 * inflated layout, and clears them again on `unbind`. The constructor looks up each view by ID and
 * stores it on the target. For the music and alert-option rows, it also installs click listeners
 * that forward to `onViewClicked`. It keeps those two views so `unbind` can detach their
 * listeners.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class MutliAlarmSettingActivity_ViewBinding implements Unbinder {
  /**
   * The target is set to null on `unbind`; a null value marks that unbinding has already happened.
   */
  private MutliAlarmSettingActivity target;

  /**
   * This row has only a click binding and no field on the target, so this reference is the only
   * way `unbind` can reach it.
   */
  private View alertOptionView;

  private View musicView;

  @UiThread
  public MutliAlarmSettingActivity_ViewBinding(final MutliAlarmSettingActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's `findRequiredViewAsType` throws when the ID is missing from the layout or the
    // view has a different type. A layout change therefore fails at bind time rather than leaving
    // a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tv_alarm_type_number = Utils.findRequiredViewAsType(source, R.id.tv_alarm_type_number, "field 'tv_alarm_type_number'", TextView.class);
    target.sc_message_push = Utils.findRequiredViewAsType(source, R.id.sc_message_push, "field 'sc_message_push'", SwitchCompat.class);
    target.rl_normal_alarm = Utils.findRequiredViewAsType(source, R.id.rl_normal_alarm, "field 'rl_normal_alarm'", RelativeLayout.class);
    target.sc_alarm_notification = Utils.findRequiredViewAsType(source, R.id.sc_alarm_notification, "field 'sc_alarm_notification'", SwitchCompat.class);
    target.rl_command_alarm = Utils.findRequiredViewAsType(source, R.id.rl_command_alarm, "field 'rl_command_alarm'", RelativeLayout.class);
    target.sc_order_alarm = Utils.findRequiredViewAsType(source, R.id.sc_order_alarm, "field 'sc_order_alarm'", SwitchCompat.class);
    target.rl_record_alarm = Utils.findRequiredViewAsType(source, R.id.rl_record_alarm, "field 'rl_record_alarm'", RelativeLayout.class);
    target.sc_recording = Utils.findRequiredViewAsType(source, R.id.sc_recording, "field 'sc_recording'", SwitchCompat.class);
    target.sc_ring = Utils.findRequiredViewAsType(source, R.id.sc_ring, "field 'sc_ring'", SwitchCompat.class);
    // The music row is both a field and a click target, so it is looked up once and then cast. The
    // description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.rl_music, "field 'rl_music' and method 'onViewClicked'");
    target.rl_music = Utils.castView(view, R.id.rl_music, "field 'rl_music'", RelativeLayout.class);
    musicView = view;
    // `DebouncingOnClickListener` filters rapid repeat clicks before calling `onViewClicked`; the
    // activity's own `ClickGuard` check then runs as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_music_name = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tv_music_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_alert_option, "method 'onViewClicked'");
    alertOptionView = view;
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
    MutliAlarmSettingActivity target = this.target;
    // A second `unbind` call throws instead of silently clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tv_alarm_type_number = null;
    target.sc_message_push = null;
    target.rl_normal_alarm = null;
    target.sc_alarm_notification = null;
    target.rl_command_alarm = null;
    target.sc_order_alarm = null;
    target.rl_record_alarm = null;
    target.sc_recording = null;
    target.sc_ring = null;
    target.rl_music = null;
    target.tv_music_name = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity before the view
    // references are released.
    musicView.setOnClickListener(null);
    musicView = null;
    alertOptionView.setOnClickListener(null);
    alertOptionView = null;
  }
}
