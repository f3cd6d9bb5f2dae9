/*
 * Connects each @BindView field of TemperatureAlarmSettingPop to its view in the inflated layout
 * and clears the fields again on unbind. The constructor looks up eleven views by id under the
 * given root. ButterKnife's findRequiredViewAsType throws an error naming the field if a view is
 * absent or of another type. This object is the Unbinder that the dialog keeps and calls from
 * onDestroy.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class TemperatureAlarmSettingPop_ViewBinding implements Unbinder {
  private TemperatureAlarmSettingPop target;

  @UiThread
  public TemperatureAlarmSettingPop_ViewBinding(TemperatureAlarmSettingPop target, View source) {
    // Kept so unbind can reach the fields; unbind nulls it to mark the bindings as cleared.
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.alarmTypeTv = Utils.findRequiredViewAsType(source, R.id.alarm_type_tv, "field 'alarmTypeTv'", TextView.class);
    target.alarmSC = Utils.findRequiredViewAsType(source, R.id.alarm_switch, "field 'alarmSC'", SwitchCompat.class);
    target.temperatureValueSettingRL = Utils.findRequiredViewAsType(source, R.id.temperature_value_setting_rl, "field 'temperatureValueSettingRL'", RelativeLayout.class);
    target.inequalityTv = Utils.findRequiredViewAsType(source, R.id.inequality_tv, "field 'inequalityTv'", TextView.class);
    target.alarmValueEt = Utils.findRequiredViewAsType(source, R.id.alarm_value_et, "field 'alarmValueEt'", EditText.class);
    target.questionMarkIv = Utils.findRequiredViewAsType(source, R.id.question_mark_iv, "field 'questionMarkIv'", ImageView.class);
    target.alarmModeTv = Utils.findRequiredViewAsType(source, R.id.alarm_mode_tv, "field 'alarmModeTv'", TextView.class);
    target.alarmTypeRv = Utils.findRequiredViewAsType(source, R.id.alarm_type_rv, "field 'alarmTypeRv'", RelativeLayout.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    TemperatureAlarmSettingPop target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All eleven view fields are nulled, so code that touches them after onDestroy sees null.
    target.titleTv = null;
    target.alarmTypeTv = null;
    target.alarmSC = null;
    target.temperatureValueSettingRL = null;
    target.inequalityTv = null;
    target.alarmValueEt = null;
    target.questionMarkIv = null;
    target.alarmModeTv = null;
    target.alarmTypeRv = null;
    target.cancelBtn = null;
    target.okBtn = null;
  }
}
