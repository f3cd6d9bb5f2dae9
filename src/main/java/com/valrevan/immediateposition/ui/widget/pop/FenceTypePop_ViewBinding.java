/*
 * Connects FenceTypePop's three fence TextViews to the inflated popup view and forwards taps on
 * any of them to FenceTypePop.onViewClicked, which is how that popup's @OnClick method receives
 * events. ButterKnife.bind in FenceTypePop.initView runs this constructor. It resolves each id,
 * type-checks and assigns the field, remembers the view and sets a debouncing listener. unbind
 * clears the fields and listeners once and throws if called again.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class FenceTypePop_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind. A null here marks the bindings as cleared.
     */
    private FenceTypePop target;
    private View viewBicycleFenceTv;
    private View viewFleetFenceTv;
    private View viewAllFenceTv;

    @UiThread
    public FenceTypePop_ViewBinding(FenceTypePop target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bicycle_fenceTv, "field 'bicycle_fenceTv' and method 'onViewClicked'");
        // castView throws if the view with this id is not a TextView, naming the field in the
        // message.
        target.bicycle_fenceTv = Utils.castView(view, R.id.bicycle_fenceTv, "field 'bicycle_fenceTv'", TextView.class);
        viewBicycleFenceTv = view;
        // The debouncing listener collapses rapid repeat taps, so a quick double tap yields one
        // onViewClicked call instead of two listener callbacks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fleet_fenceTv, "field 'fleet_fenceTv' and method 'onViewClicked'");
        target.fleet_fenceTv = Utils.castView(view, R.id.fleet_fenceTv, "field 'fleet_fenceTv'", TextView.class);
        viewFleetFenceTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_fenceTv, "field 'all_fenceTv' and method 'onViewClicked'");
        target.all_fenceTv = Utils.castView(view, R.id.all_fenceTv, "field 'all_fenceTv'", TextView.class);
        viewAllFenceTv = view;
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
        FenceTypePop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bicycle_fenceTv = null;
        target.fleet_fenceTv = null;
        target.all_fenceTv = null;

        // Clearing each listener releases the anonymous class that holds the target. These view
        // fields are non-null here because the constructor either set all three or threw.
        viewBicycleFenceTv.setOnClickListener(null);
        viewBicycleFenceTv = null;
        viewFleetFenceTv.setOnClickListener(null);
        viewFleetFenceTv = null;
        viewAllFenceTv.setOnClickListener(null);
        viewAllFenceTv = null;
    }
}
