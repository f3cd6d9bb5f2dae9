/*
 * Connects AlertListActivity's annotated fields and its click handler to the views of its layout.
 * The constructor looks up each view by id and stores it in the activity. For the four clickable
 * views it also installs a debouncing listener that forwards to onViewClicked and keeps the view
 * in its own field. unbind undoes this a single time: it nulls the activity's fields, detaches the
 * listeners, and throws if it is called again.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AlertListActivity_ViewBinding implements Unbinder {

    private AlertListActivity target;

    /**
     * Held only so that unbind can remove the click listeners installed on these views.
     */
    private View rightView;
    private View allView;
    private View deleteView;
    private View confirmView;

    @UiThread
    public AlertListActivity_ViewBinding(AlertListActivity target, View source) {
        this.target = target;
        // Required lookups: a missing id or a view of another class makes the call throw, and the
        // quoted text names the field in that error.
        target.listAlert = Utils.findRequiredViewAsType(source, R.id.list_alert, "field 'listAlert'", ListView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.right_iv, "field 'rightIv' and method 'onViewClicked'");
        target.rightIv = Utils.castView(view, R.id.right_iv, "field 'rightIv'", ImageView.class);
        rightView = view;
        // Each listener passes the clicked view straight to onViewClicked, which switches on its
        // id; the debouncing base class suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // edit_lv has no click handler, so it is bound as a field only and no listener is kept for
        // it.
        target.editLv = Utils.findRequiredViewAsType(source, R.id.edit_lv, "field 'editLv'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.all_tv, "field 'allTv' and method 'onViewClicked'");
        target.allTv = Utils.castView(view, R.id.all_tv, "field 'allTv'", TextView.class);
        allView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_tv, "field 'deleteTv' and method 'onViewClicked'");
        target.deleteTv = Utils.castView(view, R.id.delete_tv, "field 'deleteTv'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
        target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        confirmView = view;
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
        // Nulling target first makes a second unbind throw instead of clearing the fields twice.
        AlertListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.listAlert = null;
        target.backIv = null;
        target.titleTv = null;
        target.rightIv = null;
        target.editLv = null;
        target.allTv = null;
        target.deleteTv = null;
        target.tv_confirm = null;
        // Listeners are removed so these views stop forwarding clicks to the released activity.
        rightView.setOnClickListener(null);
        rightView = null;
        allView.setOnClickListener(null);
        allView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
