/*
 * Connects a RecordVoiceSettingPop to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it in the dialog's fields, then routes the confirm and close
 * views to onViewClicked through debouncing click listeners. unbind reverses this by clearing the
 * fields and listeners so the dialog no longer holds the views. The two view fields are kept so
 * that unbind can detach those click listeners.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class RecordVoiceSettingPop_ViewBinding implements Unbinder {
  private RecordVoiceSettingPop target;

  private View view7f0a0465;

  private View view7f0a00af;

  @UiThread
  public RecordVoiceSettingPop_ViewBinding(RecordVoiceSettingPop target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and it
    // names the field in its message.
    target.auto_recording_sc = Utils.findRequiredViewAsType(source, R.id.auto_recording_sc, "field 'auto_recording_sc'", SwitchCompat.class);
    target.recording_time_ll = Utils.findRequiredViewAsType(source, R.id.recording_time_ll, "field 'recording_time_ll'", LinearLayout.class);
    target.auto_recording_ll = Utils.findRequiredViewAsType(source, R.id.auto_recording_ll, "field 'auto_recording_ll'", LinearLayout.class);
    target.recording_sensitivity_ll = Utils.findRequiredViewAsType(source, R.id.recording_sensitivity_ll, "field 'recording_sensitivity_ll'", LinearLayout.class);
    target.recording_type_tv = Utils.findRequiredViewAsType(source, R.id.recording_type_tv, "field 'recording_type_tv'", TextView.class);
    target.tv_auto_recording_sensitivity = Utils.findRequiredViewAsType(source, R.id.tv_auto_recording_sensitivity, "field 'tv_auto_recording_sensitivity'", TextView.class);
    target.tv_recording_time = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tv_recording_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onViewClicked'");
    view7f0a0465 = view;
    // Confirm and close share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onViewClicked'");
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
    RecordVoiceSettingPop target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets the dialog's asynchronous callbacks detect that its views
    // are gone.
    target.auto_recording_sc = null;
    target.recording_time_ll = null;
    target.auto_recording_ll = null;
    target.recording_sensitivity_ll = null;
    target.recording_type_tv = null;
    target.tv_auto_recording_sensitivity = null;
    target.tv_recording_time = null;

    view7f0a0465.setOnClickListener(null);
    view7f0a0465 = null;
    view7f0a00af.setOnClickListener(null);
    view7f0a00af = null;
  }
}
