/*
 * Wires the expiration-reminder screen's views into the fields of an ExpirationReminderActivity
 * and routes six clickable views to its single onClick(View) method. The constructor resolves
 * every view by id from the source view and attaches a debouncing listener to each clickable one.
 * It keeps the clickable views in its own fields for one reason: unbind() can later detach those
 * listeners. unbind() then nulls the activity's view fields and must be called at most once.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public
class ExpirationReminderActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get the views; set to null by unbind(), which is how a second unbind()
     * is detected.
     */
    private ExpirationReminderActivity target;

    /**
     * Clickable views are kept only so unbind() can remove their listeners; the four numbered ones
     * have no matching field on the activity.
     */
    private View firstClickView;

    private View secondClickView;

    private View thirdClickView;

    private View ivBackView;

    private View tvBatchRenewalView;

    private View fourthClickView;

    /**
     * Must run on the UI thread with a source view that already holds the activity's layout,
     * because every lookup below is required.
     */
    @UiThread
    public ExpirationReminderActivity_ViewBinding(final ExpirationReminderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is missing or the view has another type, so a layout change fails here rather than
        // later.
        target.srHeader = Utils.findRequiredViewAsType(source, R.id.sr_header, "field 'srHeader'", ClassicsHeader.class);
        target.tvExpiredReminderNumber = Utils.findRequiredViewAsType(source, R.id.tv_expired_reminder_number, "field 'tvExpiredReminderNumber'", TextView.class);
        target.tvQuickExpirationReminderNumber = Utils.findRequiredViewAsType(source, R.id.tv_quick_expiration_reminder_number, "field 'tvQuickExpirationReminderNumber'", TextView.class);
        target.rvExpirationReminder = Utils.findRequiredViewAsType(source, R.id.rv_expiration_reminder, "field 'rvExpirationReminder'", RecyclerView.class);
        target.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SmartRefreshLayout.class);
        // Views that are both fields and click targets are found first as plain View, then cast,
        // so the same reference can also take a listener and be stored for unbind().
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // The debouncing listener drops further clicks until the first one has been handled, so
        // fast double taps reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls the same target.onClick, so the activity must tell
                // them apart by the view's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_batch_renewal, "field 'tvBatchRenewal' and method 'onClick'");
        target.tvBatchRenewal = Utils.castView(view, R.id.tv_batch_renewal, "field 'tvBatchRenewal'", TextView.class);
        tvBatchRenewalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.clBottom = Utils.findRequiredViewAsType(source, R.id.cl_bottom, "field 'clBottom'", ConstraintLayout.class);
        target.ivSelectAllStatus = Utils.findRequiredViewAsType(source, R.id.iv_select_all_status, "field 'ivSelectAllStatus'", ImageView.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
        target.tvExpiredReminder = Utils.findRequiredViewAsType(source, R.id.tv_expired_reminder, "field 'tvExpiredReminder'", TextView.class);
        target.tvExpiredReminderPcs = Utils.findRequiredViewAsType(source, R.id.tv_expired_reminder_pcs, "field 'tvExpiredReminderPcs'", TextView.class);
        target.tvQuickExpirationReminder = Utils.findRequiredViewAsType(source, R.id.tv_quick_expiration_reminder, "field 'tvQuickExpirationReminder'", TextView.class);
        target.tvQuickExpirationReminderPcs = Utils.findRequiredViewAsType(source, R.id.tv_quick_expiration_reminder_pcs, "field 'tvQuickExpirationReminderPcs'", TextView.class);
        target.tvStatisticsTimeContent = Utils.findRequiredViewAsType(source, R.id.tv_statistics_time_content, "field 'tvStatisticsTimeContent'", TextView.class);
        // This view is only a click target; the activity has no field for it, so it lives only in
        // firstClickView.
        view = Utils.findRequiredView(source, R.id.fl_expired_reminder, "method 'onClick'");
        firstClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_statistics_time, "method 'onClick'");
        secondClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_quick_reminder, "method 'onClick'");
        thirdClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_quick, "method 'onClick'");
        fourthClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpirationReminderActivity target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.srHeader = null;
        target.tvExpiredReminderNumber = null;
        target.tvQuickExpirationReminderNumber = null;
        target.rvExpirationReminder = null;
        target.srLayout = null;
        target.ivBack = null;
        target.tvBatchRenewal = null;
        target.clBottom = null;
        target.ivSelectAllStatus = null;
        target.rlNoData = null;
        target.tvExpiredReminder = null;
        target.tvExpiredReminderPcs = null;
        target.tvQuickExpirationReminder = null;
        target.tvQuickExpirationReminderPcs = null;
        target.tvStatisticsTimeContent = null;

        // Removing the listener matters because the anonymous listener captures the activity;
        // leaving it would keep the activity reachable from the view.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvBatchRenewalView.setOnClickListener(null);
        tvBatchRenewalView = null;

        firstClickView.setOnClickListener(null);
        firstClickView = null;
        secondClickView.setOnClickListener(null);
        secondClickView = null;
        thirdClickView.setOnClickListener(null);
        thirdClickView = null;
        fourthClickView.setOnClickListener(null);
        fourthClickView = null;
    }
}
