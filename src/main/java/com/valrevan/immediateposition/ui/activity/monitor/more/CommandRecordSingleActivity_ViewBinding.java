/*
 * Binds the views of a command record screen into a CommandRecordSingleActivity and connects
 * sixteen clickable views to its single onViewClicked handler. The constructor looks up each view
 * in the given source tree by resource id and assigns it to the activity's field. For each
 * clickable view it also keeps its own reference and attaches a debouncing listener. unbind
 * reverses both steps: it nulls the activity's fields, then detaches and drops every listener. It
 * can run only once per instance, because the stored target is cleared first.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class CommandRecordSingleActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the bound fields. It is non-null from construction until the first
     * unbind, and its null value serves as the "already cleared" marker.
     */
    private CommandRecordSingleActivity target;
    /**
     * Private copies of each clickable view, kept so unbind can still remove listeners after the
     * activity's own fields have been set to null.
     */
    private View typeOnlineView;
    private View typeOfflineView;
    private View statusSuccessView;
    private View statusFailureView;
    private View statusNoResponseView;
    private View statusSentView;
    private View statusUnsentView;
    private View statusExpiredView;
    private View timeChoseStartView;
    private View timeChoseEndView;
    private View timeTodayView;
    private View timeLast7DaysView;
    private View timeLast30DaysView;
    private View commandSettingView;
    private View commandQueryView;
    private View okBtnView;
    private View cancelBtnView;

    /**
     * Must run on the main thread. Every lookup throws if the id is missing from source, so the
     * layout must contain all these views or the screen fails at bind time.
     */
    @UiThread
    public CommandRecordSingleActivity_ViewBinding(CommandRecordSingleActivity target, View source) {
        this.target = target;

        // The quoted text names only the field and appears in the exception message when the view
        // is absent or has the wrong type.
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
        target.record_container = Utils.findRequiredViewAsType(source, R.id.record_container, "field 'record_container'", FrameLayout.class);
        // Typed as the AndroidX DrawerLayout, so the layout has to use that class for this id or
        // the typed lookup fails.
        target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
        // Bound as a plain View, so no type check is done for this one.
        target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
        target.rl_type_container = Utils.findRequiredViewAsType(source, R.id.rl_type_container, "field 'rl_type_container'", RelativeLayout.class);
        // One local is reused for every clickable view. Each is found untyped first and then cast,
        // so the lookup error text can name both the field and the click method.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_type_online, "field 'tv_type_online' and method 'onViewClicked'");
        target.tv_type_online = Utils.castView(view, R.id.tv_type_online, "field 'tv_type_online'", TextView.class);
        // Stored before the listener is set. unbind dereferences this field, so it relies on it
        // being non-null for every clickable view.
        typeOnlineView = view;
        // The debouncing listener collapses rapid repeat taps. The anonymous class holds the
        // activity through target until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every clickable view calls the same method and passes itself, so the activity
                // has to tell them apart, for example by the view's id.
                target.onViewClicked(view);
            }
        });
        // Second type option; the online and offline views share one handler, so any choice
        // between them is made inside onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_type_offline, "field 'tv_type_offline' and method 'onViewClicked'");
        target.tv_type_offline = Utils.castView(view, R.id.tv_type_offline, "field 'tv_type_offline'", TextView.class);
        typeOfflineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Status filter options, bound the same way as the type options above: find, cast, store,
        // attach a listener.
        view = Utils.findRequiredView(source, R.id.tv_status_success, "field 'tv_status_success' and method 'onViewClicked'");
        target.tv_status_success = Utils.castView(view, R.id.tv_status_success, "field 'tv_status_success'", TextView.class);
        statusSuccessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_status_failure, "field 'tv_status_failure' and method 'onViewClicked'");
        target.tv_status_failure = Utils.castView(view, R.id.tv_status_failure, "field 'tv_status_failure'", TextView.class);
        statusFailureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_status_no_response, "field 'tv_status_no_response' and method 'onViewClicked'");
        target.tv_status_no_response = Utils.castView(view, R.id.tv_status_no_response, "field 'tv_status_no_response'", TextView.class);
        statusNoResponseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_status_sent, "field 'tv_status_sent' and method 'onViewClicked'");
        target.tv_status_sent = Utils.castView(view, R.id.tv_status_sent, "field 'tv_status_sent'", TextView.class);
        statusSentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_status_unsent, "field 'tv_status_unsent' and method 'onViewClicked'");
        target.tv_status_unsent = Utils.castView(view, R.id.tv_status_unsent, "field 'tv_status_unsent'", TextView.class);
        statusUnsentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_status_expired, "field 'tv_status_expired' and method 'onViewClicked'");
        target.tv_status_expired = Utils.castView(view, R.id.tv_status_expired, "field 'tv_status_expired'", TextView.class);
        statusExpiredView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Time range controls: a custom start and end pair, plus three preset ranges further down,
        // all sharing the one click handler.
        view = Utils.findRequiredView(source, R.id.tv_time_chose_start, "field 'tv_time_chose_start' and method 'onViewClicked'");
        target.tv_time_chose_start = Utils.castView(view, R.id.tv_time_chose_start, "field 'tv_time_chose_start'", TextView.class);
        timeChoseStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_chose_end, "field 'tv_time_chose_end' and method 'onViewClicked'");
        target.tv_time_chose_end = Utils.castView(view, R.id.tv_time_chose_end, "field 'tv_time_chose_end'", TextView.class);
        timeChoseEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_today, "field 'tv_time_today' and method 'onViewClicked'");
        target.tv_time_today = Utils.castView(view, R.id.tv_time_today, "field 'tv_time_today'", TextView.class);
        timeTodayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_last_7_days, "field 'tv_time_last_7_days' and method 'onViewClicked'");
        target.tv_time_last_7_days = Utils.castView(view, R.id.tv_time_last_7_days, "field 'tv_time_last_7_days'", TextView.class);
        timeLast7DaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_time_last_30_days, "field 'tv_time_last_30_days' and method 'onViewClicked'");
        target.tv_time_last_30_days = Utils.castView(view, R.id.tv_time_last_30_days, "field 'tv_time_last_30_days'", TextView.class);
        timeLast30DaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Command category options, again routed to onViewClicked with the tapped view.
        view = Utils.findRequiredView(source, R.id.tv_command_setting, "field 'tv_command_setting' and method 'onViewClicked'");
        target.tv_command_setting = Utils.castView(view, R.id.tv_command_setting, "field 'tv_command_setting'", TextView.class);
        commandSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_command_query, "field 'tv_command_query' and method 'onViewClicked'");
        target.tv_command_query = Utils.castView(view, R.id.tv_command_query, "field 'tv_command_query'", TextView.class);
        commandQueryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Confirm and cancel are cast to Button rather than TextView. A layout that uses another
        // widget type for these ids fails the cast at bind time.
        view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    /**
     * Subclasses that override this must call super, so that the listeners set here are also
     * removed.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local first so the field can be cleared before the rest of the
        // method runs.
        CommandRecordSingleActivity target = this.target;
        // A second call finds target null and throws here, instead of failing later on the
        // already-nulled view fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the activity's fields are nulled; the views themselves remain in the hierarchy.
        target.backIv = null;
        target.titleTv = null;
        target.rightIv = null;
        target.record_container = null;
        target.drawer_layout = null;
        target.view_status = null;
        target.rl_type_container = null;
        target.tv_type_online = null;
        target.tv_type_offline = null;
        target.tv_status_success = null;
        target.tv_status_failure = null;
        target.tv_status_no_response = null;
        target.tv_status_sent = null;
        target.tv_status_unsent = null;
        target.tv_status_expired = null;
        target.tv_time_chose_start = null;
        target.tv_time_chose_end = null;
        target.tv_time_today = null;
        target.tv_time_last_7_days = null;
        target.tv_time_last_30_days = null;
        target.tv_command_setting = null;
        target.tv_command_query = null;
        target.okBtn = null;
        target.cancelBtn = null;

        // Each listener is removed before its reference is dropped. Without this, the views would
        // keep the anonymous listeners and, through them, the activity.
        typeOnlineView.setOnClickListener(null);
        typeOnlineView = null;
        typeOfflineView.setOnClickListener(null);
        typeOfflineView = null;
        statusSuccessView.setOnClickListener(null);
        statusSuccessView = null;
        statusFailureView.setOnClickListener(null);
        statusFailureView = null;
        statusNoResponseView.setOnClickListener(null);
        statusNoResponseView = null;
        statusSentView.setOnClickListener(null);
        statusSentView = null;
        statusUnsentView.setOnClickListener(null);
        statusUnsentView = null;
        statusExpiredView.setOnClickListener(null);
        statusExpiredView = null;
        timeChoseStartView.setOnClickListener(null);
        timeChoseStartView = null;
        timeChoseEndView.setOnClickListener(null);
        timeChoseEndView = null;
        timeTodayView.setOnClickListener(null);
        timeTodayView = null;
        timeLast7DaysView.setOnClickListener(null);
        timeLast7DaysView = null;
        timeLast30DaysView.setOnClickListener(null);
        timeLast30DaysView = null;
        commandSettingView.setOnClickListener(null);
        commandSettingView = null;
        commandQueryView.setOnClickListener(null);
        commandQueryView = null;
        okBtnView.setOnClickListener(null);
        okBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;
    }
}
