/*
 * Connects the activity's annotated fields to the views found under the given source view, and
 * sends clicks on eleven of them to onViewClicked. It keeps its own reference to each clickable
 * view so unbind can detach the listeners later. The constructor must run before the activity
 * reads any bound field; a missing id fails at lookup time with the description text in the error.
 * unbind clears the activity's fields and every listener, and a second call throws.
 */
package com.valrevan.immediateposition.ui.activity.me.devicemanagement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class DealerDeviceFunctionActivity_ViewBinding implements Unbinder {
    private DealerDeviceFunctionActivity target;

    /**
     * These references exist only so unbind can remove each listener. alertView has no matching
     * field on the activity.
     */
    private View detailContainerView;
    private View deviceRenewalView;
    private View dealerTransferView;
    private View dealerSalesView;
    private View dealerTrackView;
    private View modifyPasswordView;
    private View resetView;
    private View dealerAddView;
    private View dealerPlaybackView;
    private View dealerInstructionView;
    private View alertView;

    @UiThread
    public DealerDeviceFunctionActivity_ViewBinding(DealerDeviceFunctionActivity target, View source) {
        this.target = target;


        View view;
        // findRequiredView throws when the id is absent from source, and the quoted description
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.ll_device_detail_container, "field 'll_device_detail_container' and method 'onViewClicked'");
        // castView checks the found view's type against LinearLayout, so a layout change to
        // another view class fails here rather than later.
        target.ll_device_detail_container = Utils.castView(view, R.id.ll_device_detail_container, "field 'll_device_detail_container'", LinearLayout.class);
        detailContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The text views only display data, so they are looked up and typed but get no listener.
        target.tv_machine_name = Utils.findRequiredViewAsType(source, R.id.tv_machine_name, "field 'tv_machine_name'", TextView.class);
        target.tv_device_imei = Utils.findRequiredViewAsType(source, R.id.tv_device_imei, "field 'tv_device_imei'", TextView.class);
        target.tv_device_type = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tv_device_type'", TextView.class);
        target.tv_device_expired_data = Utils.findRequiredViewAsType(source, R.id.tv_device_expired_data, "field 'tv_device_expired_data'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);

        // The same lookup, cast, store and listener steps repeat for each clickable row. Every row
        // stores its view in the matching field used by unbind.
        view = Utils.findRequiredView(source, R.id.device_renewalLv, "field 'device_renewalLv' and method 'onViewClicked'");
        target.device_renewalLv = Utils.castView(view, R.id.device_renewalLv, "field 'device_renewalLv'", LinearLayout.class);
        deviceRenewalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.dealer_transferLv, "field 'dealer_transferLv' and method 'onViewClicked'");
        target.dealer_transferLv = Utils.castView(view, R.id.dealer_transferLv, "field 'dealer_transferLv'", LinearLayout.class);
        dealerTransferView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.dealer_salesLv, "field 'dealer_salesLv' and method 'onViewClicked'");
        target.dealer_salesLv = Utils.castView(view, R.id.dealer_salesLv, "field 'dealer_salesLv'", LinearLayout.class);
        dealerSalesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.dealer_trackLv, "field 'dealer_trackLv' and method 'onViewClicked'");
        target.dealer_trackLv = Utils.castView(view, R.id.dealer_trackLv, "field 'dealer_trackLv'", LinearLayout.class);
        dealerTrackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.modify_passwordLv, "field 'modify_passwordLv' and method 'onViewClicked'");
        target.modify_passwordLv = Utils.castView(view, R.id.modify_passwordLv, "field 'modify_passwordLv'", LinearLayout.class);
        modifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.resetTv, "field 'resetTv' and method 'onViewClicked'");
        target.resetTv = Utils.castView(view, R.id.resetTv, "field 'resetTv'", LinearLayout.class);
        resetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.dealer_addLv, "field 'dealer_addLv' and method 'onViewClicked'");
        target.dealer_addLv = Utils.castView(view, R.id.dealer_addLv, "field 'dealer_addLv'", LinearLayout.class);
        dealerAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        view = Utils.findRequiredView(source, R.id.dealer_playbackLv, "field 'dealer_playbackLv' and method 'onViewClicked'");
        target.dealer_playbackLv = Utils.castView(view, R.id.dealer_playbackLv, "field 'dealer_playbackLv'", LinearLayout.class);
        dealerPlaybackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.dealer_instructionLv, "field 'dealer_instructionLv' and method 'onViewClicked'");
        target.dealer_instructionLv = Utils.castView(view, R.id.dealer_instructionLv, "field 'dealer_instructionLv'", LinearLayout.class);
        dealerInstructionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });


        // The dividers are bound as plain View without a cast, since the activity only changes
        // their visibility.
        target.divider_line_one = Utils.findRequiredView(source, R.id.divider_line_one, "field 'divider_line_one'");
        target.divider_line_two = Utils.findRequiredView(source, R.id.divider_line_two, "field 'divider_line_two'");
        target.divider_line_three = Utils.findRequiredView(source, R.id.divider_line_three, "field 'divider_line_three'");

        // alertLv has no field on the activity, so only a listener is attached and the view is
        // kept in alertView for unbind.
        View view1 = Utils.findRequiredView(source, R.id.alertLv, "method 'onViewClicked'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        alertView = view1;
    }

    @CallSuper
    @Override
    public void unbind() {
        // this.target is nulled before any clearing, so a second unbind sees null and throws
        // IllegalStateException instead of clearing twice.
        DealerDeviceFunctionActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field drops the activity's references to views, including the
        // divider fields.
        target.ll_device_detail_container = null;
        target.tv_machine_name = null;
        target.tv_device_imei = null;
        target.tv_device_type = null;
        target.tv_device_expired_data = null;
        target.titleTv = null;
        target.device_renewalLv = null;
        target.dealer_transferLv = null;
        target.dealer_salesLv = null;
        target.dealer_trackLv = null;
        target.modify_passwordLv = null;
        target.resetTv = null;
        target.dealer_addLv = null;
        target.dealer_playbackLv = null;
        target.dealer_instructionLv = null;
        target.divider_line_one = null;
        target.divider_line_two = null;
        target.divider_line_three = null;

        // Each stored view has its listener removed and its reference dropped. This is the only
        // place these views are released, since the activity never held them.
        detailContainerView.setOnClickListener(null);
        detailContainerView = null;
        deviceRenewalView.setOnClickListener(null);
        deviceRenewalView = null;
        dealerTransferView.setOnClickListener(null);
        dealerTransferView = null;
        dealerSalesView.setOnClickListener(null);
        dealerSalesView = null;
        dealerTrackView.setOnClickListener(null);
        dealerTrackView = null;
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;
        resetView.setOnClickListener(null);
        resetView = null;
        dealerAddView.setOnClickListener(null);
        dealerAddView = null;
        dealerPlaybackView.setOnClickListener(null);
        dealerPlaybackView = null;
        dealerInstructionView.setOnClickListener(null);
        dealerInstructionView = null;
        alertView.setOnClickListener(null);
        alertView = null;
    }
}
