/*
 * Finds and type-checks the eight views FitDrivingPop declares with @BindView and assigns them to
 * its fields. It sets no listeners, because FitDrivingPop installs its own in initView. unbind
 * nulls the same fields, which FitDrivingPop relies on when its query callback tests alarmSwitch
 * for null. It can be unbound once, and a second call throws.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class FitDrivingPop_ViewBinding implements Unbinder {

    private FitDrivingPop target;

    @UiThread
    public FitDrivingPop_ViewBinding(FitDrivingPop target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type,
        // so a layout mismatch fails during onCreateView rather than at first use.
        target.num1Et = Utils.findRequiredViewAsType(source, R.id.num1Et, "field 'num1Et'", EditText.class);
        target.num2Et = Utils.findRequiredViewAsType(source, R.id.num2Et, "field 'num2Et'", EditText.class);
        target.llNum1 = Utils.findRequiredViewAsType(source, R.id.ll_num1, "field 'llNum1'", LinearLayout.class);
        target.llNum2 = Utils.findRequiredViewAsType(source, R.id.ll_num2, "field 'llNum2'", LinearLayout.class);
        target.questionMarkIv = Utils.findRequiredViewAsType(source, R.id.question_mark_iv, "field 'questionMarkIv'", ImageView.class);
        target.alarmSwitch = Utils.findRequiredViewAsType(source, R.id.alarmSwitch, "field 'alarmSwitch'", SwitchCompat.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FitDrivingPop target = this.target;
        // Guards against a second unbind. The target reference is cleared right after, so the
        // guard trips on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.num1Et = null;
        target.num2Et = null;
        target.llNum1 = null;
        target.llNum2 = null;
        target.questionMarkIv = null;
        target.alarmSwitch = null;
        target.cancelBtn = null;
        target.okBtn = null;
    }
}
