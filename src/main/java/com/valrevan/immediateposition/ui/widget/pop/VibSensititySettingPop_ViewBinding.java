/*
 * Fills the view fields of a VibSensititySettingPop from an inflated layout and clears them again
 * on unbind. Each field is looked up by its resource ID and cast to its declared type;
 * findRequiredViewAsType throws when the view is absent or of another type, naming the field in
 * the message. Only fields are assigned here; the dialog attaches its own listeners afterwards.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class VibSensititySettingPop_ViewBinding implements Unbinder {
    /**
     * Null after unbind; used to detect a second unbind call.
     */
    private VibSensititySettingPop target;

    @UiThread
    public VibSensititySettingPop_ViewBinding(VibSensititySettingPop target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.sensitivitySelectLL = Utils.findRequiredViewAsType(source, R.id.ll_select_sensitivity, "field 'sensitivitySelectLL'", LinearLayout.class);
        target.sensitivitySpinnerTv = Utils.findRequiredViewAsType(source, R.id.tv_sensitivity_spinner, "field 'sensitivitySpinnerTv'", TextView.class);
        target.modeSpinnerTv = Utils.findRequiredViewAsType(source, R.id.tv_mode_spinner, "field 'modeSpinnerTv'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok, "field 'okBtn'", TextView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancelBtn'", TextView.class);
        target.alarmTypeLL = Utils.findRequiredViewAsType(source, R.id.ll_alarm_type, "field 'alarmTypeLL'", LinearLayout.class);
        target.sensitivitySwitchRL = Utils.findRequiredViewAsType(source, R.id.rl_sensitivity_mode_switch, "field 'sensitivitySwitchRL'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VibSensititySettingPop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw instead of running twice.
        this.target = null;

        // Once these are null, the dialog's setters such as setTitle fail if called.
        target.titleTv = null;
        target.sensitivitySelectLL = null;
        target.sensitivitySpinnerTv = null;
        target.modeSpinnerTv = null;
        target.okBtn = null;
        target.cancelBtn = null;
        target.alarmTypeLL = null;
        target.sensitivitySwitchRL = null;
    }
}
