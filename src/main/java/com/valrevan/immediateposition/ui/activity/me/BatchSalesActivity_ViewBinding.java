/*
 * Connects BatchSalesActivity's annotated fields and click handler to the inflated layout. The
 * constructor looks up each required view, casts it to the field's type and stores it. It also
 * sends clicks on the four clickable views through debouncing listeners to onViewClicked. unbind
 * reverses this by clearing the fields and removing those listeners.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class BatchSalesActivity_ViewBinding implements Unbinder {
    private BatchSalesActivity target;

    /**
     * These hold the clickable views only so that unbind can detach their listeners. add_device_iv
     * has no field in the activity, so this is its only reference.
     */
    private View viewAddDevice;
    private View viewChooseCustomer;
    private View viewTargetCustomer;
    private View viewOk;

    @UiThread
    public BatchSalesActivity_ViewBinding(final BatchSalesActivity target, View source) {
        this.target = target;

        View view;
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.imei_deviceEt = Utils.findRequiredViewAsType(source, R.id.imei_device_et, "field 'imei_deviceEt'", EditText.class);
        // The view is looked up once and used for both the field and the click listener. If the id
        // is absent from the layout, findRequiredView fails.
        view = Utils.findRequiredView(source, R.id.choose_customerIv, "field 'choose_customerIv' and method 'onViewClicked'");
        target.choose_customerIv = Utils.castView(view, R.id.choose_customerIv, "field 'choose_customerIv'", ImageView.class);
        viewChooseCustomer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.target_customerTv = Utils.findRequiredViewAsType(source, R.id.target_customer_tv, "field 'target_customerTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.target_customer_ly, "field 'target_customerLy' and method 'onViewClicked'");
        target.target_customerLy = Utils.castView(view, R.id.target_customer_ly, "field 'target_customerLy'", LinearLayout.class);
        viewTargetCustomer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", Button.class);
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view gets only a click handler and no field is assigned.
        view = Utils.findRequiredView(source, R.id.add_device_iv, "method 'onViewClicked'");
        viewAddDevice = view;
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
        BatchSalesActivity target = this.target;
        // A second call throws, so unbind must run at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.backIv = null;
        target.imei_deviceEt = null;
        target.choose_customerIv = null;
        target.target_customerTv = null;
        target.target_customerLy = null;
        target.okBtn = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        viewChooseCustomer.setOnClickListener(null);
        viewChooseCustomer = null;
        viewTargetCustomer.setOnClickListener(null);
        viewTargetCustomer = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
        viewAddDevice.setOnClickListener(null);
        viewAddDevice = null;
    }
}
