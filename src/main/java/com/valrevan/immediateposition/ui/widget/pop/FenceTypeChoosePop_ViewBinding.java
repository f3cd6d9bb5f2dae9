/*
 * Wires three TextViews from a popup layout into a FenceTypeChoosePop target and routes a tap on
 * any of them to the target's single onViewClicked handler, which must tell the choices apart by
 * view id. The constructor looks up each view by id, stores it on the target, keeps its own
 * reference and installs a debouncing click listener. unbind reverses all of this. It may run only
 * once and relies on the constructor having set every view field.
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

public class FenceTypeChoosePop_ViewBinding implements Unbinder {

    /**
     * Held only until unbind, which nulls it and uses that null as the marker that the bindings
     * are cleared.
     */
    private FenceTypeChoosePop target;
    private View viewCircleTv;
    private View viewPolyTv;
    private View viewAreaTv;

    @UiThread
    public FenceTypeChoosePop_ViewBinding(FenceTypeChoosePop target, View source) {
        this.target = target;

        View view;
        // Throws with the given description if the layout lacks this id, so a renamed or removed
        // view fails at bind time rather than at the first click.
        view = Utils.findRequiredView(source, R.id.circleTv, "field 'circleTv' and method 'onViewClicked'");
        target.circleTv = Utils.castView(view, R.id.circleTv, "field 'circleTv'", TextView.class);
        viewCircleTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.polyTv, "field 'polyTv' and method 'onViewClicked'");
        target.polyTv = Utils.castView(view, R.id.polyTv, "field 'polyTv'", TextView.class);
        viewPolyTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.areaTv, "field 'areaTv' and method 'onViewClicked'");
        target.areaTv = Utils.castView(view, R.id.areaTv, "field 'areaTv'", TextView.class);
        viewAreaTv = view;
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
        FenceTypeChoosePop target = this.target;
        // A second unbind call stops here instead of touching fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleTv = null;
        target.polyTv = null;
        target.areaTv = null;

        // Removing each listener drops the anonymous class that captures the target, so the view
        // tree no longer keeps the target reachable.
        viewCircleTv.setOnClickListener(null);
        viewCircleTv = null;
        viewPolyTv.setOnClickListener(null);
        viewPolyTv = null;
        viewAreaTv.setOnClickListener(null);
        viewAreaTv = null;
    }
}
