/*
 * Connects DeviceListActivity's annotated fields to views in the given layout and routes clicks on
 * the title, chooser, search and back views to onViewClicked. The constructor looks up each view
 * by id and throws if a required one is missing. unbind clears the fields, detaches the listeners
 * and may be called only once.
 */
package com.valrevan.immediateposition.ui.activity.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is how a second unbind is detected.
     */
    private DeviceListActivity target;

    /**
     * These four views are kept only so unbind can detach their click listeners.
     */
    private View viewIvBack;

    private View viewTitleTv;

    private View viewIvCustomerChose;

    private View viewIvSearch;

    @UiThread
    public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
        this.target = target;

        View view;
        // The message names the field and method so a missing id in the layout reports what needed
        // it.
        view = Utils.findRequiredView(source, R.id.title_tv, "field 'titleTv' and method 'onViewClicked'");
        target.titleTv = Utils.castView(view, R.id.title_tv, "field 'titleTv'", TextView.class);
        viewTitleTv = view;
        // The debouncing listener drops rapid repeat clicks before onViewClicked applies its own
        // ClickGuard check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
        target.allTv = Utils.findRequiredViewAsType(source, R.id.all_tv, "field 'allTv'", TextView.class);
        target.onlineTv = Utils.findRequiredViewAsType(source, R.id.online_tv, "field 'onlineTv'", TextView.class);
        target.offlineTv = Utils.findRequiredViewAsType(source, R.id.offline_tv, "field 'offlineTv'", TextView.class);
        target.all_line = Utils.findRequiredView(source, R.id.all_line, "field 'all_line'");
        target.online_line = Utils.findRequiredView(source, R.id.online_line, "field 'online_line'");
        target.offline_line = Utils.findRequiredView(source, R.id.offline_line, "field 'offline_line'");
        target.allLv = Utils.findRequiredViewAsType(source, R.id.all_lv, "field 'allLv'", LinearLayout.class);
        target.onlineLv = Utils.findRequiredViewAsType(source, R.id.online_lv, "field 'onlineLv'", LinearLayout.class);
        target.offlineLv = Utils.findRequiredViewAsType(source, R.id.offline_lv, "field 'offlineLv'", LinearLayout.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
        target.confirmTv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirmTv'", TextView.class);
        target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
        // Like the title, this view is both a field and a click source, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.iv_customer_chose, "field 'ivCustomerChose' and method 'onViewClicked'");
        target.ivCustomerChose = Utils.castView(view, R.id.iv_customer_chose, "field 'ivCustomerChose'", ImageView.class);
        viewIvCustomerChose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Search and back have no fields; only their listeners are bound.
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceListActivity target = this.target;
        // Clearing target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.rightIv = null;
        target.allTv = null;
        target.onlineTv = null;
        target.offlineTv = null;
        target.all_line = null;
        target.online_line = null;
        target.offline_line = null;
        target.allLv = null;
        target.onlineLv = null;
        target.offlineLv = null;
        target.topbar = null;
        target.confirmTv = null;
        target.view_status = null;
        target.ivCustomerChose = null;

        // Detaching listeners stops the views from holding on to the activity through these
        // callbacks.
        viewTitleTv.setOnClickListener(null);
        viewTitleTv = null;
        viewIvCustomerChose.setOnClickListener(null);
        viewIvCustomerChose = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
