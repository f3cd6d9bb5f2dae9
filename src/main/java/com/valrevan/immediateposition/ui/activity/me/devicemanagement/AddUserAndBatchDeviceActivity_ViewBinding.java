/*
 * Connects AddUserAndBatchDeviceActivity to its layout. The constructor looks up each required
 * view in source, assigns it to the matching target field, and gives five views a debouncing click
 * listener that forwards to onViewClicked. unbind reverses all of this once: it nulls the fields,
 * removes the listeners and drops the kept views.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AddUserAndBatchDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks that the bindings are cleared.
     */
    private AddUserAndBatchDeviceActivity target;

    /**
     * The click-target views are kept only so unbind can detach their listeners.
     */
    private View viewUserType;

    private View viewSuperiorCustomer;

    private View viewSubmit;

    private View viewStatusType;

    private View viewBack;

    @UiThread
    public AddUserAndBatchDeviceActivity_ViewBinding(final AddUserAndBatchDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup gets the id, a field description used in the error raised when the view is
        // absent, and the expected type.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.user_typeTv = Utils.findRequiredViewAsType(source, R.id.user_typeTv, "field 'user_typeTv'", TextView.class);
        target.superior_customerTv = Utils.findRequiredViewAsType(source, R.id.superior_customerTv, "field 'superior_customerTv'", TextView.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEt'", EditText.class);
        target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'confirmPasswordEt'", EditText.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEt'", EditText.class);
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'accountEt'", EditText.class);
        target.contactEt = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'contactEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'phoneEt'", EditText.class);
        target.mailboxEt = Utils.findRequiredViewAsType(source, R.id.et_mailbox, "field 'mailboxEt'", EditText.class);
        target.addressEt = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'addressEt'", EditText.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
        target.tv_words_number = Utils.findRequiredViewAsType(source, R.id.tv_words_number, "field 'tv_words_number'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        // The local view is reused for each click target, and each one is saved in its own field
        // before its listener is set.
        view = Utils.findRequiredView(source, R.id.user_type, "method 'onViewClicked'");
        viewUserType = view;
        // The clicked view is passed through, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.superior_customer, "method 'onViewClicked'");
        viewSuperiorCustomer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.status_typeTv, "method 'onViewClicked'");
        viewStatusType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddUserAndBatchDeviceActivity target = this.target;
        // A second unbind call throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is released first; the local copy is used for the nulling below.
        this.target = null;

        target.tv_title = null;
        target.tv_tip = null;
        target.user_typeTv = null;
        target.superior_customerTv = null;
        target.passwordEt = null;
        target.confirmPasswordEt = null;
        target.nameEt = null;
        target.accountEt = null;
        target.contactEt = null;
        target.phoneEt = null;
        target.mailboxEt = null;
        target.addressEt = null;
        target.tv_status = null;
        target.et_remark = null;
        target.tv_words_number = null;
        target.view = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // refer to the target.
        viewUserType.setOnClickListener(null);
        viewUserType = null;
        viewSuperiorCustomer.setOnClickListener(null);
        viewSuperiorCustomer = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewStatusType.setOnClickListener(null);
        viewStatusType = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
