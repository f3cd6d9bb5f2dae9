/*
 * Connects a FenceAdapter.ViewHolder to the views of its row: the constructor finds each required
 * view by id and type, and unbind sets those fields back to null.
 */
package com.valrevan.immediateposition.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class FenceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FenceAdapter.ViewHolder target;

    /**
     * If an id is missing or the view has a different type, the lookup throws with the field name
     * in its message.
     */
    @UiThread
    public FenceAdapter$ViewHolder_ViewBinding(FenceAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.inFenceLy = Utils.findRequiredViewAsType(source, R.id.inFenceLy, "field 'inFenceLy'", LinearLayout.class);
    }

    /**
     * Because target is cleared first, a second call throws IllegalStateException. Afterwards the
     * holder's view fields are null and must not be used.
     */
    @Override
    @CallSuper
    public void unbind() {
        FenceAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvNum = null;
        target.checkBox = null;
        target.tvType = null;
        target.inFenceLy = null;
    }
}
