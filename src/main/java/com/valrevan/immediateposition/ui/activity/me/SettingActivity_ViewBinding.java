/*
 * Wires SettingActivity's layout to its fields and click handler in Butter Knife's
 * generated-binding style. The constructor looks up each required view under the source view and
 * stores RelativeLayout or TextView references into the activity's fields. It routes clicks on
 * nine views to the single onViewClicked method through debouncing listeners. The binder keeps its
 * own references to those clickable views so that unbind, which may run only once, can detach the
 * listeners and null every field it set.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while the bindings are live; unbind clears it and treats a null value as a second
     * call.
     */
    private SettingActivity target;

    /**
     * Must run on the UI thread after the layout has been inflated into source. Each
     * findRequiredView call throws if the id is absent, and the quoted description names the field
     * or method in that error.
     */
    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // One lookup serves both the activity field and the click target. The view is then cast,
        // so a different widget type in the layout makes castView fail instead of assigning.
        View view = Utils.findRequiredView(source, R.id.layout_monitor_refresh_time, "field 'layoutMonitorRefreshTime' and method 'onViewClicked'");
        target.layoutMonitorRefreshTime = Utils.castView(view, R.id.layout_monitor_refresh_time, "field 'layoutMonitorRefreshTime'", RelativeLayout.class);
        this.monitorRefreshTimeView = view;
        // Every clickable view forwards to the same onViewClicked, which gets the clicked view so
        // it can tell the sources apart. The debouncing base class suppresses rapid repeat clicks.
        monitorRefreshTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_track_refresh_time, "field 'layoutTrackRefreshTime' and method 'onViewClicked'");
        target.layoutTrackRefreshTime = Utils.castView(view, R.id.layout_track_refresh_time, "field 'layoutTrackRefreshTime'", RelativeLayout.class);
        this.trackRefreshTimeView = view;
        trackRefreshTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_use_map, "field 'layoutUseMap' and method 'onViewClicked'");
        target.layoutUseMap = Utils.castView(view, R.id.layout_use_map, "field 'layoutUseMap'", RelativeLayout.class);
        this.useMapView = view;
        useMapView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Display-only text views get a field but no listener, and unbind only has to null them.
        target.mapTv = Utils.findRequiredViewAsType(source, R.id.map_tv, "field 'mapTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_stop_sign, "field 'layout_stop_sign' and method 'onViewClicked'");
        target.layout_stop_sign = Utils.castView(view, R.id.layout_stop_sign, "field 'layout_stop_sign'", RelativeLayout.class);
        this.stopSignView = view;
        stopSignView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.langaugeTv = Utils.findRequiredViewAsType(source, R.id.language_tv, "field 'langaugeTv'", TextView.class);
        target.poiTv = Utils.findRequiredViewAsType(source, R.id.poi_tv, "field 'poiTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_quit, "field 'tvQuit' and method 'onViewClicked'");
        target.tvQuit = Utils.castView(view, R.id.tv_quit, "field 'tvQuit'", TextView.class);
        this.quitView = view;
        quitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_custom_rank, "field 'rlCustomRank' and method 'onViewClicked'");
        target.rlCustomRank = Utils.castView(view, R.id.rl_custom_rank, "field 'rlCustomRank'", RelativeLayout.class);
        this.customRankView = view;
        customRankView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three views have no field on the activity. The binder's own reference is what lets
        // unbind remove their listeners later.
        this.alarmView = Utils.findRequiredView(source, R.id.ll_alarm, "method 'onViewClicked'");
        alarmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.accountView = Utils.findRequiredView(source, R.id.ll_account, "method 'onViewClicked'");
        accountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        this.aboutView = Utils.findRequiredView(source, R.id.fl_about, "method 'onViewClicked'");
        aboutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind fails here instead of dereferencing views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields releases its hold on the views even if the activity object
        // lives on.
        target.layoutMonitorRefreshTime = null;
        target.layoutTrackRefreshTime = null;
        target.layoutUseMap = null;
        target.mapTv = null;
        target.layout_stop_sign = null;
        target.langaugeTv = null;
        target.poiTv = null;
        target.tvQuit = null;
        target.rlCustomRank = null;

        // Detaching each listener drops the anonymous class's reference to the target. Only after
        // that are the binder's own view fields cleared, since the detach needs the reference.
        monitorRefreshTimeView.setOnClickListener(null);
        monitorRefreshTimeView = null;
        trackRefreshTimeView.setOnClickListener(null);
        trackRefreshTimeView = null;
        useMapView.setOnClickListener(null);
        useMapView = null;
        stopSignView.setOnClickListener(null);
        stopSignView = null;
        quitView.setOnClickListener(null);
        quitView = null;
        customRankView.setOnClickListener(null);
        customRankView = null;
        alarmView.setOnClickListener(null);
        alarmView = null;
        accountView.setOnClickListener(null);
        accountView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }

    /**
     * There is one entry per view that got a click listener, nine in all. They are kept only so
     * unbind can reach them.
     */
    private View monitorRefreshTimeView;
    private View trackRefreshTimeView;
    private View useMapView;
    private View stopSignView;
    private View quitView;
    private View customRankView;
    private View alarmView;
    private View accountView;
    private View aboutView;
}
