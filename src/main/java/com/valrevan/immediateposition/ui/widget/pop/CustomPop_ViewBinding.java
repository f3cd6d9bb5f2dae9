/*
 * Butter Knife binding for CustomPop. It fills car_tree_recycle and routes search_lv clicks to
 * onViewClicked through a DebouncingOnClickListener, which drops rapid repeat clicks. unbind
 * clears the field and detaches that listener.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomPop_ViewBinding implements Unbinder {
    private CustomPop target;

    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View searchView;

    @UiThread
    public CustomPop_ViewBinding(final CustomPop target, View source) {
        this.target = target;

        target.car_tree_recycle = Utils.findRequiredViewAsType(source, R.id.car_tree_recycle, "field 'car_tree_recycle'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search_lv, "method 'onViewClicked'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomPop target = this.target;
        // Clearing target first makes a second unbind throw rather than touch views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.car_tree_recycle = null;

        searchView.setOnClickListener(null);
        searchView = null;
    }
}
