/*
 * Binds DealerModifyPassWordActivity's six widget fields to their views and routes clicks on the
 * submit button to onViewClicked through a debouncing listener. Each lookup throws if its id is
 * missing from the layout. unbind may run only once; it nulls those fields and detaches the
 * listener so that the views are no longer referenced.
 */
package com.valrevan.immediateposition.ui.activity.me.dealersearch;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class DealerModifyPassWordActivity_ViewBinding implements Unbinder {
    private DealerModifyPassWordActivity target;

    @UiThread
    public DealerModifyPassWordActivity_ViewBinding(DealerModifyPassWordActivity target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.new_passwordEt = Utils.findRequiredViewAsType(source, R.id.new_password_et, "field 'new_passwordEt'", EditText.class);
        target.confirm_passwordEt = Utils.findRequiredViewAsType(source, R.id.confirm_password_et, "field 'confirm_passwordEt'", EditText.class);
        target.cb_pwd_top = Utils.findRequiredViewAsType(source, R.id.cb_pwd_top, "field 'cb_pwd_top'", CheckBox.class);
        target.cb_pwd_bottom = Utils.findRequiredViewAsType(source, R.id.cb_pwd_bottom, "field 'cb_pwd_bottom'", CheckBox.class);
        // The submit button has no field on the activity. The binder keeps the view itself so
        // unbind can remove its listener.
        this.submitView = Utils.findRequiredView(source, R.id.submit_bt, "method 'onViewClicked'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DealerModifyPassWordActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.backIv = null;
        target.new_passwordEt = null;
        target.confirm_passwordEt = null;
        target.cb_pwd_top = null;
        target.cb_pwd_bottom = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }

    private View submitView;
}
