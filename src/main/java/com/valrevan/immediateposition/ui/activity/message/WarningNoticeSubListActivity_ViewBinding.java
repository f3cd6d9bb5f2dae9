/*
 * Connects WarningNoticeSubListActivity's annotated fields and handlers to the views in a given
 * root view. The constructor looks up each required view by id, stores it in the activity field,
 * and attaches listeners: clicks on tv_delete, iv_tick and tv_all_select go through
 * DebouncingOnClickListener to onViewClicked, and editor actions on et_search go to onSearch. The
 * views that carry listeners are also kept locally so unbind can detach them later. unbind nulls
 * the activity's fields and removes those listeners, and it may run only once.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class WarningNoticeSubListActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    private WarningNoticeSubListActivity target;

    private View deleteView;

    private View searchView;

    private View tickView;

    private View selectAllView;

    @UiThread
    public WarningNoticeSubListActivity_ViewBinding(final WarningNoticeSubListActivity target, View source) {
        this.target = target;

        View view;
        target.rv_alert = Utils.findRequiredViewAsType(source, R.id.rv_alert, "field 'rv_alert'", RecyclerView.class);
        target.fl_back = Utils.findRequiredViewAsType(source, R.id.fl_back, "field 'fl_back'", FrameLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ll_edit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'll_edit'", RelativeLayout.class);
        target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
        // The description string names both the field and the method so a missing view is reported
        // clearly.
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tv_delete' and method 'onViewClicked'");
        target.tv_delete = Utils.castView(view, R.id.tv_delete, "field 'tv_delete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.rl_no_data = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onSearch'");
        target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
        searchView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return target.onSearch(v, actionId, event);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_tick, "field 'ivTick' and method 'onViewClicked'");
        target.ivTick = Utils.castView(view, R.id.iv_tick, "field 'ivTick'", ImageView.class);
        tickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_selected_status = Utils.findRequiredViewAsType(source, R.id.iv_selected_status, "field 'iv_selected_status'", ImageView.class);
        target.llSearch = Utils.findRequiredViewAsType(source, R.id.llSearch, "field 'llSearch'", LinearLayout.class);
        target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'", ConstraintLayout.class);
        // tv_all_select has no field in the activity. Only its click listener is wired, and the
        // view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_all_select, "method 'onViewClicked'");
        selectAllView = view;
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
        WarningNoticeSubListActivity target = this.target;
        // A second call fails here because target is cleared right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rv_alert = null;
        target.fl_back = null;
        target.tvTitle = null;
        target.ll_edit = null;
        target.tv_all = null;
        target.tv_delete = null;
        target.tvRight = null;
        target.rl_no_data = null;
        target.et_search = null;
        target.ivTick = null;
        target.iv_selected_status = null;
        target.llSearch = null;
        target.clTop = null;

        // Detaching the listeners drops the anonymous listeners, which capture the activity as
        // target.
        deleteView.setOnClickListener(null);
        deleteView = null;

        ((TextView) searchView).setOnEditorActionListener(null);
        searchView = null;
        tickView.setOnClickListener(null);
        tickView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }

}
