/*
 * Binds the views of FenceManagerActivity's layout onto the activity's fields by resource id, and
 * routes clicks from three of those views to the activity's single onViewClicked handler. The
 * constructor does all lookups and listener wiring in one pass. It keeps its own references to the
 * clickable views so that unbind can later detach their listeners. unbind then nulls every field
 * it filled and can run only once per binding.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public class FenceManagerActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this binding fills; set to null in unbind, which is how a second
     * unbind call is detected.
     */
    private FenceManagerActivity target;
    /**
     * The three views that received click listeners, held so unbind can remove those listeners;
     * the activity's own fields are cleared separately.
     */
    private View chooseFenceView;
    private View submitView;
    private View actionView;

    /**
     * Runs on the UI thread once the layout exists. Every lookup is a required one, so a view
     * missing from the hierarchy or of another type makes the lookup fail instead of leaving the
     * field null.
     */
    @UiThread
    public FenceManagerActivity_ViewBinding(final FenceManagerActivity fenceManagerActivity, View view) {
        this.target = fenceManagerActivity;
        fenceManagerActivity.backFl = Utils.findRequiredViewAsType(view, R.id.backFl, "field 'backFl'", FrameLayout.class);
        fenceManagerActivity.titleTv = Utils.findRequiredViewAsType(view, R.id.titleTv, "field 'titleTv'", TextView.class);
        fenceManagerActivity.rightIv = Utils.findRequiredViewAsType(view, R.id.rightIv, "field 'rightIv'", ImageView.class);
        fenceManagerActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.fence_recycler, "field 'recyclerView'", RecyclerView.class);
        fenceManagerActivity.bottomLy = Utils.findRequiredViewAsType(view, R.id.bottomLy, "field 'bottomLy'", LinearLayout.class);
        fenceManagerActivity.checkBox = Utils.findRequiredViewAsType(view, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        fenceManagerActivity.header = Utils.findRequiredViewAsType(view, R.id.header, "field 'header'", ClassicsHeader.class);
        fenceManagerActivity.footer = Utils.findRequiredViewAsType(view, R.id.footer, "field 'footer'", ClassicsFooter.class);
        fenceManagerActivity.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        fenceManagerActivity.onLoadmore = Utils.findRequiredViewAsType(view, R.id.onLoadmore, "field 'onLoadmore'", TextView.class);
        // One lookup serves two purposes: the view is cast into the typed field choose_fenceLv and
        // also kept as a click source, so the activity gets the field and the click from the same
        // view.
        View chooseFence = Utils.findRequiredView(view, R.id.choose_fenceLv, "field 'choose_fenceLv' and method 'onViewClicked'");
        fenceManagerActivity.choose_fenceLv = Utils.castView(chooseFence, R.id.choose_fenceLv, "field 'choose_fenceLv'", LinearLayout.class);
        this.chooseFenceView = chooseFence;
        // All three listeners pass the clicked view to the same onViewClicked, so the activity
        // tells the sources apart by view id; the debouncing base class drops rapid repeat clicks.
        chooseFence.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                fenceManagerActivity.onViewClicked(v);
            }
        });
        fenceManagerActivity.fenceIv = Utils.findRequiredViewAsType(view, R.id.fenceIv, "field 'fenceIv'", ImageView.class);
        fenceManagerActivity.fenceType_Tv = Utils.findRequiredViewAsType(view, R.id.fenceType_Tv, "field 'fenceType_Tv'", TextView.class);
        View submit = Utils.findRequiredView(view, R.id.tvSubmit, "field 'tvSubmit' and method 'onViewClicked'");
        fenceManagerActivity.tvSubmit = Utils.castView(submit, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
        this.submitView = submit;
        submit.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                fenceManagerActivity.onViewClicked(v);
            }
        });
        fenceManagerActivity.view_status = Utils.findRequiredView(view, R.id.view_status, "field 'view_status'");
        // This view only gets a click handler; no activity field refers to it.
        View action = Utils.findRequiredView(view, R.id.checkLy, "method 'onViewClicked'");
        this.actionView = action;
        action.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                fenceManagerActivity.onViewClicked(v);
            }
        });
    }

    /**
     * Reverses the constructor. target is cleared first, so a repeated call finds it null and
     * throws IllegalStateException instead of touching the activity again.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        FenceManagerActivity fenceManagerActivity = this.target;
        if (fenceManagerActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        fenceManagerActivity.backFl = null;
        fenceManagerActivity.titleTv = null;
        fenceManagerActivity.rightIv = null;
        fenceManagerActivity.recyclerView = null;
        fenceManagerActivity.bottomLy = null;
        fenceManagerActivity.checkBox = null;
        fenceManagerActivity.header = null;
        fenceManagerActivity.footer = null;
        fenceManagerActivity.refreshLayout = null;
        fenceManagerActivity.onLoadmore = null;
        fenceManagerActivity.choose_fenceLv = null;
        fenceManagerActivity.fenceIv = null;
        fenceManagerActivity.fenceType_Tv = null;
        fenceManagerActivity.tvSubmit = null;
        fenceManagerActivity.view_status = null;
        // Each anonymous listener holds the activity, so removing them drops those references from
        // the views before the stored view references are cleared.
        this.chooseFenceView.setOnClickListener(null);
        this.chooseFenceView = null;
        this.submitView.setOnClickListener(null);
        this.submitView = null;
        this.actionView.setOnClickListener(null);
        this.actionView = null;
    }
}
