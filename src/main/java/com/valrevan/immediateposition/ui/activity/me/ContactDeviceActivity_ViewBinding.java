/*
 * Binds ContactDeviceActivity's views. The constructor finds each required view by id in source
 * and assigns it to the activity's field. It wires eight of those views to onViewClicked through
 * debouncing click listeners, and et_search to onSearch through an editor-action listener. Views
 * that received a listener are also kept in this class's own fields, because unbind detaches them
 * after it has nulled the activity's fields. unbind may run only once, after the constructor.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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

public class ContactDeviceActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private ContactDeviceActivity target;

    /**
     * One field for each view that was given a listener, nine in all; views the activity only
     * reads are not kept here.
     */
    private View view2131363483;
    private View view2131363395;
    private View view2131363484;
    private View view2131362741;
    private View view2131363702;
    private View view2131362225;
    private View view2131362495;
    private View view2131362574;
    private View view2131362503;

    @UiThread
    public ContactDeviceActivity_ViewBinding(final ContactDeviceActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field in the activity and a listener.
        View view;
        // Throws if the id is absent from the layout or the view is not an ImageView, naming the
        // field in the message.
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
        // Found as a plain View first, so the same reference can be cast for the field and also
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
        target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        view2131363483 = view;
        // DebouncingOnClickListener ignores clicks arriving right after one it has just passed on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", EditText.class);
        target.clearImage = Utils.findRequiredViewAsType(source, R.id.clearImage, "field 'clearImage'", ImageView.class);
        target.leftLy = Utils.findRequiredViewAsType(source, R.id.leftLy, "field 'leftLy'", LinearLayout.class);
        target.rightLy = Utils.findRequiredViewAsType(source, R.id.rightLy, "field 'rightLy'", LinearLayout.class);
        // The title is clickable on this screen and goes to the same onViewClicked as the buttons.
        view = Utils.findRequiredView(source, R.id.titleTv, "field 'titleTv' and method 'onViewClicked'");
        target.titleTv = Utils.castView(view, R.id.titleTv, "field 'titleTv'", TextView.class);
        view2131363395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tv_setting' and method 'onViewClicked'");
        target.tv_setting = Utils.castView(view, R.id.tv_setting, "field 'tv_setting'", TextView.class);
        view2131363484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_location, "field 'll_location' and method 'onViewClicked'");
        target.ll_location = Utils.castView(view, R.id.ll_location, "field 'll_location'", LinearLayout.class);
        view2131362741 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.layout_search = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layout_search'", LinearLayout.class);
        target.select_accountTv = Utils.findRequiredViewAsType(source, R.id.select_accountTv, "field 'select_accountTv'", TextView.class);
        target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
        // view_status is bound as a plain View, so no type check applies to it.
        target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
        view = Utils.findRequiredView(source, R.id.tv_search_device, "field 'tv_search_device' and method 'onViewClicked'");
        target.tv_search_device = Utils.castView(view, R.id.tv_search_device, "field 'tv_search_device'", TextView.class);
        view2131363702 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_real_search_container = Utils.findRequiredViewAsType(source, R.id.ll_real_search_container, "field 'll_real_search_container'", LinearLayout.class);
        // et_search reports editor actions to onSearch rather than clicks to onViewClicked.
        view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onSearch'");
        target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
        view2131362225 = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // onSearch's boolean goes back to the framework, where true means the editor
                // action was consumed.
                return target.onSearch(p0, p1, p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close_search, "field 'iv_close_search' and method 'onViewClicked'");
        target.iv_close_search = Utils.castView(view, R.id.iv_close_search, "field 'iv_close_search'", ImageView.class);
        view2131362495 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_scan, "field 'iv_scan' and method 'onViewClicked'");
        target.iv_scan = Utils.castView(view, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
        view2131362574 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last bound view; like the other click targets it goes to onViewClicked.
        view = Utils.findRequiredView(source, R.id.ivCustomerChose, "field 'ivCustomerChose' and method 'onViewClicked'");
        target.ivCustomerChose = Utils.castView(view, R.id.ivCustomerChose, "field 'ivCustomerChose'", ImageView.class);
        view2131362503 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls the activity's fields first, then detaches each listener through the views kept in
     * this class, since the activity's fields are by then null.
     */
    @Override
    @CallSuper
    public void unbind() {
        ContactDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so a later call fails at the check above even if this one
        // stops partway.
        this.target = null;

        target.backIv = null;
        target.tv_confirm = null;
        target.searchEdit = null;
        target.clearImage = null;
        target.leftLy = null;
        target.rightLy = null;
        target.titleTv = null;
        target.tv_setting = null;
        target.ll_location = null;
        target.layout_search = null;
        target.select_accountTv = null;
        target.topbar = null;
        target.view_status = null;
        target.tv_search_device = null;
        target.ll_real_search_container = null;
        target.et_search = null;
        target.iv_close_search = null;
        target.iv_scan = null;
        target.ivCustomerChose = null;

        // Detaching the listeners drops their references to the activity, which each listener
        // holds through the captured target.
        view2131363483.setOnClickListener(null);
        view2131363483 = null;
        view2131363395.setOnClickListener(null);
        view2131363395 = null;
        view2131363484.setOnClickListener(null);
        view2131363484 = null;
        view2131362741.setOnClickListener(null);
        view2131362741 = null;
        view2131363702.setOnClickListener(null);
        view2131363702 = null;
        ((TextView) view2131362225).setOnEditorActionListener(null);
        view2131362225 = null;
        view2131362495.setOnClickListener(null);
        view2131362495 = null;
        view2131362574.setOnClickListener(null);
        view2131362574 = null;
        view2131362503.setOnClickListener(null);
        view2131362503 = null;
    }
}
