/*
 * Connects a ModifyPasswordActivity to its layout views and later releases them: the constructor
 * looks up each view by id and casts it to the field's type, and unbind sets every field back to
 * null.
 */
package com.valrevan.immediateposition.ui.activity.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    /**
     * Every lookup is required: if source lacks an id, or the view has a different type, the
     * lookup throws with the field name in its message. Layout ids and field types must therefore
     * match.
     */
    @UiThread
    public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
        target.etPasswordOld = Utils.findRequiredViewAsType(source, R.id.etPasswordOld, "field 'etPasswordOld'", EditText.class);
        target.etPasswordNew = Utils.findRequiredViewAsType(source, R.id.etPasswordNew, "field 'etPasswordNew'", EditText.class);
        target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.etPasswordConfirm, "field 'etPasswordConfirm'", EditText.class);
        target.rbOldPwd = Utils.findRequiredViewAsType(source, R.id.rbOldPwd, "field 'rbOldPwd'", CheckBox.class);
        target.rbNewPwd = Utils.findRequiredViewAsType(source, R.id.rbNewPwd, "field 'rbNewPwd'", CheckBox.class);
        target.rbConfirmPwd = Utils.findRequiredViewAsType(source, R.id.rbConfirmPwd, "field 'rbConfirmPwd'", CheckBox.class);
        target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
    }

    /**
     * Valid only once: target is cleared before the fields, so a second call finds null and throws
     * IllegalStateException instead of touching the activity again.
     */
    @Override
    @CallSuper
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the activity's view fields are null, so code that still uses them must
        // not run after unbind.
        target.titleTv = null;
        target.backIv = null;
        target.etPasswordOld = null;
        target.etPasswordNew = null;
        target.etPasswordConfirm = null;
        target.rbOldPwd = null;
        target.rbNewPwd = null;
        target.rbConfirmPwd = null;
        target.submitBtn = null;
    }
}
