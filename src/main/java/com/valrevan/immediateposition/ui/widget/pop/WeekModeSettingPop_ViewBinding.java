/*
 * Fills the view fields of a WeekModeSettingPop from an inflated layout and clears them on unbind.
 * Each field, including the seven weekday checkboxes, the switch and the OK and cancel buttons, is
 * looked up by resource ID and cast to its declared type; findRequiredViewAsType throws when a
 * view is absent or of another type, naming the field in the message. Only fields are assigned
 * here; the dialog attaches its listeners itself in initView after binding.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class WeekModeSettingPop_ViewBinding implements Unbinder {
    /**
     * Null after unbind; used to detect a repeated unbind.
     */
    private WeekModeSettingPop target;

    /**
     * Marked for the UI thread; source must be a root that holds every ID looked up below.
     */
    @UiThread
    public WeekModeSettingPop_ViewBinding(WeekModeSettingPop target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.weekModeSwitchRL = Utils.findRequiredViewAsType(source, R.id.rl_week_mode_switch, "field 'weekModeSwitchRL'", RelativeLayout.class);
        target.weekModeSC = Utils.findRequiredViewAsType(source, R.id.sc_week_mode, "field 'weekModeSC'", SwitchCompat.class);
        target.weekClockAlarmLL = Utils.findRequiredViewAsType(source, R.id.ll_week_clock, "field 'weekClockAlarmLL'", LinearLayout.class);
        target.clockTv = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'clockTv'", TextView.class);
        target.warningTipTv = Utils.findRequiredViewAsType(source, R.id.iv_warning_tip, "field 'warningTipTv'", ImageView.class);
        target.weekDayChoseLL = Utils.findRequiredViewAsType(source, R.id.ll_week_day, "field 'weekDayChoseLL'", LinearLayout.class);
        target.checkBoxMon = Utils.findRequiredViewAsType(source, R.id.cb_mon, "field 'checkBoxMon'", CheckBox.class);
        target.checkBoxTues = Utils.findRequiredViewAsType(source, R.id.cb_tues, "field 'checkBoxTues'", CheckBox.class);
        target.checkBoxWed = Utils.findRequiredViewAsType(source, R.id.cb_wed, "field 'checkBoxWed'", CheckBox.class);
        target.checkBoxThur = Utils.findRequiredViewAsType(source, R.id.cb_thur, "field 'checkBoxThur'", CheckBox.class);
        target.checkBoxFri = Utils.findRequiredViewAsType(source, R.id.cb_fri, "field 'checkBoxFri'", CheckBox.class);
        target.checkBoxSat = Utils.findRequiredViewAsType(source, R.id.cb_sat, "field 'checkBoxSat'", CheckBox.class);
        target.checkBoxSun = Utils.findRequiredViewAsType(source, R.id.cb_sun, "field 'checkBoxSun'", CheckBox.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok, "field 'okBtn'", TextView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeekModeSettingPop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw rather than repeat.
        this.target = null;

        // After this, the dialog's setters and listeners that reach these views meet null, so none
        // of them should run once the dialog is destroyed.
        target.titleTv = null;
        target.weekModeSwitchRL = null;
        target.weekModeSC = null;
        target.weekClockAlarmLL = null;
        target.clockTv = null;
        target.warningTipTv = null;
        target.weekDayChoseLL = null;
        target.checkBoxMon = null;
        target.checkBoxTues = null;
        target.checkBoxWed = null;
        target.checkBoxThur = null;
        target.checkBoxFri = null;
        target.checkBoxSat = null;
        target.checkBoxSun = null;
        target.okBtn = null;
        target.cancelBtn = null;
    }
}
