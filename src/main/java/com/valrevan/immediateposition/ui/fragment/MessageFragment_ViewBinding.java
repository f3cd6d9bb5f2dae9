/*
 * Connects MessageFragment's inflated layout to its fields and handlers. The constructor finds
 * each required view under source by resource id and casts it to the type the fragment field
 * expects. It stores the view on target and, for views that react to input, attaches a listener
 * that forwards the event to the fragment. The search box forwards editor actions to onSearch, and
 * every tappable view forwards to the single onViewClicked, so the fragment tells taps apart by
 * the view it receives. Views given a listener are also kept here so that unbind, called at most
 * once later, can detach them.
 */
package com.valrevan.immediateposition.ui.fragment;

import com.valrevan.immediateposition.R;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set to null by unbind, and that null is how a second unbind
     * call is detected.
     */
    private MessageFragment target;

    /**
     * Each of these fields keeps a view that was given a listener, only so that unbind can remove
     * that listener later. Views that fill a fragment field but take no listener are not kept
     * here.
     */
    private View viewSearchInstruct;
    private View viewScan;
    private View viewTypeOnline;
    private View viewTypeOffline;
    private View viewStatusSuccess;
    private View viewStatusFailure;
    private View viewStatusNoResponse;
    private View viewStatusSent;
    private View viewStatusUnsent;
    private View viewStatusExpired;
    private View viewTimeChoseStart;
    private View viewTimeChoseEnd;
    private View viewTimeToday;
    private View viewTimeLast7Days;
    private View viewTimeLast30Days;
    private View viewCommandSetting;
    private View viewCommandQuery;
    private View viewOk;
    private View viewCancel;
    /**
     * Holds iv_command_filter, which gets a click listener but fills no fragment field.
     */
    private View viewFilterType;

    /**
     * Lookups and listener registration touch views, so this must run on the main thread after the
     * layout has been inflated into source. A missing id, or a view that is not of the requested
     * class, throws at once. A layout change that drops or retypes one of these ids therefore
     * fails here rather than leaving a null or wrongly typed field for later code to trip on.
     */
    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        this.target = target;

        // Reused for every binding that needs both a field and a listener: the view is found once,
        // cast for the field, saved for unbind, then given its listener.
        View view;
        // The description text only shows up in the exception message when the id is not found
        // under source.
        view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search_instruct' and method 'onSearch'");
        target.et_search_instruct = Utils.castView(view, R.id.et_search, "field 'et_search_instruct'", EditText.class);
        viewSearchInstruct = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The boolean from onSearch goes straight back to the framework: true consumes the
                // editor action, such as the keyboard's search key, while false lets the default
                // handling run.
                return target.onSearch(textView, actionId, event);
            }
        });

        // Views bound without a listener go straight into the fragment field and are not kept on
        // this binder, so unbind only has to null the fragment field for them.
        target.rv_message_type = Utils.findRequiredViewAsType(source, R.id.rv_message_type, "field 'rv_message_type'", RecyclerView.class);
        target.searchRt = Utils.findRequiredViewAsType(source, R.id.ll_real_search_container, "field 'searchRt'", LinearLayout.class);
        target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);

        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'scanIv' and method 'onViewClicked'");
        target.scanIv = Utils.castView(view, R.id.iv_scan, "field 'scanIv'", ImageView.class);
        viewScan = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a
        // quick double tap does not run onViewClicked twice. The anonymous listener captures
        // target, which is why unbind must remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // No type is requested here, so view_status stays a plain View and no cast check is made.
        target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
        target.rl_type_container = Utils.findRequiredViewAsType(source, R.id.rl_type_container, "field 'rl_type_container'", RelativeLayout.class);

        // From here through the cancel button, each block follows the same four steps: find, cast,
        // keep, listen. Adding another tappable view means adding a block like this and handling
        // its id in the fragment's onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_type_online, "field 'tv_type_online' and method 'onViewClicked'");
        target.tv_type_online = Utils.castView(view, R.id.tv_type_online, "field 'tv_type_online'", TextView.class);
        viewTypeOnline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_type_offline, "field 'tv_type_offline' and method 'onViewClicked'");
        target.tv_type_offline = Utils.castView(view, R.id.tv_type_offline, "field 'tv_type_offline'", TextView.class);
        viewTypeOffline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_status_success, "field 'tv_status_success' and method 'onViewClicked'");
        target.tv_status_success = Utils.castView(view, R.id.tv_status_success, "field 'tv_status_success'", TextView.class);
        viewStatusSuccess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_status_failure, "field 'tv_status_failure' and method 'onViewClicked'");
        target.tv_status_failure = Utils.castView(view, R.id.tv_status_failure, "field 'tv_status_failure'", TextView.class);
        viewStatusFailure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_status_no_response, "field 'tv_status_no_response' and method 'onViewClicked'");
        target.tv_status_no_response = Utils.castView(view, R.id.tv_status_no_response, "field 'tv_status_no_response'", TextView.class);
        viewStatusNoResponse = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_status_sent, "field 'tv_status_sent' and method 'onViewClicked'");
        target.tv_status_sent = Utils.castView(view, R.id.tv_status_sent, "field 'tv_status_sent'", TextView.class);
        viewStatusSent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_status_unsent, "field 'tv_status_unsent' and method 'onViewClicked'");
        target.tv_status_unsent = Utils.castView(view, R.id.tv_status_unsent, "field 'tv_status_unsent'", TextView.class);
        viewStatusUnsent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_status_expired, "field 'tv_status_expired' and method 'onViewClicked'");
        target.tv_status_expired = Utils.castView(view, R.id.tv_status_expired, "field 'tv_status_expired'", TextView.class);
        viewStatusExpired = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The start and end time views take taps like the others, so any picking of a time is
        // driven from onViewClicked, not from this binder.
        view = Utils.findRequiredView(source, R.id.tv_time_chose_start, "field 'tv_time_chose_start' and method 'onViewClicked'");
        target.tv_time_chose_start = Utils.castView(view, R.id.tv_time_chose_start, "field 'tv_time_chose_start'", TextView.class);
        viewTimeChoseStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_time_chose_end, "field 'tv_time_chose_end' and method 'onViewClicked'");
        target.tv_time_chose_end = Utils.castView(view, R.id.tv_time_chose_end, "field 'tv_time_chose_end'", TextView.class);
        viewTimeChoseEnd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_time_today, "field 'tv_time_today' and method 'onViewClicked'");
        target.tv_time_today = Utils.castView(view, R.id.tv_time_today, "field 'tv_time_today'", TextView.class);
        viewTimeToday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_time_last_7_days, "field 'tv_time_last_7_days' and method 'onViewClicked'");
        target.tv_time_last_7_days = Utils.castView(view, R.id.tv_time_last_7_days, "field 'tv_time_last_7_days'", TextView.class);
        viewTimeLast7Days = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_time_last_30_days, "field 'tv_time_last_30_days' and method 'onViewClicked'");
        target.tv_time_last_30_days = Utils.castView(view, R.id.tv_time_last_30_days, "field 'tv_time_last_30_days'", TextView.class);
        viewTimeLast30Days = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_command_setting, "field 'tv_command_setting' and method 'onViewClicked'");
        target.tv_command_setting = Utils.castView(view, R.id.tv_command_setting, "field 'tv_command_setting'", TextView.class);
        viewCommandSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_command_query, "field 'tv_command_query' and method 'onViewClicked'");
        target.tv_command_query = Utils.castView(view, R.id.tv_command_query, "field 'tv_command_query'", TextView.class);
        viewCommandQuery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The ok and cancel buttons are cast to Button rather than TextView, so the layout must
        // declare them as buttons or this cast throws.
        view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'onViewClicked'");
        target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // Bound only for its click: no fragment field is assigned, so nothing is cast, and the
        // description names only the method.
        view = Utils.findRequiredView(source, R.id.iv_command_filter, "method 'onViewClicked'");
        viewFilterType = view;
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
        // Reading and clearing this.target first makes a second call throw IllegalStateException
        // instead of repeating the cleanup. The local copy keeps the fragment usable for the rest
        // of this method.
        MessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields stops it from holding views after its view hierarchy is
        // gone. Fragment code that reads these fields after unbind will see null.
        target.et_search_instruct = null;
        target.rv_message_type = null;
        target.searchRt = null;
        target.drawer_layout = null;
        target.scanIv = null;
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

        ((TextView) viewSearchInstruct).setOnEditorActionListener(null);
        viewSearchInstruct = null;
        viewScan.setOnClickListener(null);
        viewScan = null;
        viewTypeOnline.setOnClickListener(null);
        viewTypeOnline = null;
        viewTypeOffline.setOnClickListener(null);
        viewTypeOffline = null;
        viewStatusSuccess.setOnClickListener(null);
        viewStatusSuccess = null;
        viewStatusFailure.setOnClickListener(null);
        viewStatusFailure = null;
        viewStatusNoResponse.setOnClickListener(null);
        viewStatusNoResponse = null;
        viewStatusSent.setOnClickListener(null);
        viewStatusSent = null;
        viewStatusUnsent.setOnClickListener(null);
        viewStatusUnsent = null;
        viewStatusExpired.setOnClickListener(null);
        viewStatusExpired = null;
        viewTimeChoseStart.setOnClickListener(null);
        viewTimeChoseStart = null;
        viewTimeChoseEnd.setOnClickListener(null);
        viewTimeChoseEnd = null;
        viewTimeToday.setOnClickListener(null);
        viewTimeToday = null;
        viewTimeLast7Days.setOnClickListener(null);
        viewTimeLast7Days = null;
        viewTimeLast30Days.setOnClickListener(null);
        viewTimeLast30Days = null;
        viewCommandSetting.setOnClickListener(null);
        viewCommandSetting = null;
        viewCommandQuery.setOnClickListener(null);
        viewCommandQuery = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        // This view has no fragment field, so clearing its listener and dropping the reference is
        // all the cleanup it needs.
        viewFilterType.setOnClickListener(null);
        viewFilterType = null;
    }
}
