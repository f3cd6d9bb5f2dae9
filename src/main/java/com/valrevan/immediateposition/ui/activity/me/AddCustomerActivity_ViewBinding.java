/*
 * Connects AddCustomerActivity to its layout: the constructor looks up each bound view in the
 * source view and assigns it to the activity's field, then gives five views a click listener that
 * forwards to onViewClicked. It keeps those five views so that unbind can detach their listeners
 * and null every field the constructor set.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

/**
 * Holds the activity from construction until unbind; null afterwards marks the bindings as
 * cleared.
 */
public class AddCustomerActivity_ViewBinding implements Unbinder {
    private AddCustomerActivity target;

    /**
     * Kept only so unbind can remove the listeners set in the constructor.
     */
    private View viewUserType;
    private View viewSuperiorCustomer;
    private View viewSubmit;
    private View viewStatus;
    private View viewReturn;

    /**
     * Each findRequiredViewAsType call throws an exception naming the field when the id is absent
     * or the view has another type, so the layout must contain every id used here.
     */
    @UiThread
    public AddCustomerActivity_ViewBinding(final AddCustomerActivity target, View source) {
        this.target = target;

        // Reused for each clickable view in turn before it is stored in its own field.
        View view;
        target.user_typeTv = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'user_typeTv'", TextView.class);
        target.superior_customerTv = Utils.findRequiredViewAsType(source, R.id.tv_superior_customer, "field 'superior_customerTv'", TextView.class);
        target.passwordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'passwordEt'", EditText.class);
        target.confirmPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'confirmPasswordEt'", EditText.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'nameEt'", EditText.class);
        target.accountEt = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'accountEt'", EditText.class);
        target.contactEt = Utils.findRequiredViewAsType(source, R.id.tvUserName1, "field 'contactEt'", EditText.class);
        target.phoneEt = Utils.findRequiredViewAsType(source, R.id.tvUserName2, "field 'phoneEt'", EditText.class);
        target.mailboxEt = Utils.findRequiredViewAsType(source, R.id.tvUserName3, "field 'mailboxEt'", EditText.class);
        target.addressEt = Utils.findRequiredViewAsType(source, R.id.tvUserName4, "field 'addressEt'", EditText.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
        target.tv_words_number = Utils.findRequiredViewAsType(source, R.id.tv_words_number, "field 'tv_words_number'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        view = Utils.findRequiredView(source, R.id.ll_user_type, "method 'onViewClicked'");
        viewUserType = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across its instances and
        // sets it again on the next main-thread post, so taps arriving before then, on any of
        // these views, are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_superior_customer, "method 'onViewClicked'");
        viewSuperiorCustomer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
        viewSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_status, "method 'onViewClicked'");
        viewStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivReturn, "method 'onViewClicked'");
        viewReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * A second call throws IllegalStateException because target is already null. Clearing target
     * first makes that check hold even if a later step fails.
     */
    @Override
    @CallSuper
    public void unbind() {
        AddCustomerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same fields the constructor assigned, releasing the activity's references to
        // the views.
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

        // Removing each listener drops its reference to target, so the views no longer point back
        // at the activity.
        viewUserType.setOnClickListener(null);
        viewUserType = null;
        viewSuperiorCustomer.setOnClickListener(null);
        viewSuperiorCustomer = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
        viewStatus.setOnClickListener(null);
        viewStatus = null;
        viewReturn.setOnClickListener(null);
        viewReturn = null;
    }
}
