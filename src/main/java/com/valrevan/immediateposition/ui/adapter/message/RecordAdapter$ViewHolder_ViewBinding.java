/*
 * Binds the five text views of a record row to the ViewHolder fields and clears them on unbind.
 * Every lookup is required and typed, so a missing id or a non-TextView fails at bind time with
 * the field name in the message. Unbind nulls the stored target first, so a second unbind throws
 * IllegalStateException.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class RecordAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RecordAdapter.ViewHolder target;

    @UiThread
    public RecordAdapter$ViewHolder_ViewBinding(RecordAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        viewHolder.imeiTv = Utils.findRequiredViewAsType(view, R.id.imei_tv, "field 'imeiTv'", TextView.class);
        // The send_type and order_name ids map to fields whose names differ from the ids.
        viewHolder.sendTypeTv = Utils.findRequiredViewAsType(view, R.id.send_type, "field 'sendTypeTv'", TextView.class);
        viewHolder.orderNameTv = Utils.findRequiredViewAsType(view, R.id.order_name, "field 'orderNameTv'", TextView.class);
        viewHolder.stateTv = Utils.findRequiredViewAsType(view, R.id.state_tv, "field 'stateTv'", TextView.class);
        viewHolder.timeTv = Utils.findRequiredViewAsType(view, R.id.time_tv, "field 'timeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordAdapter.ViewHolder viewHolder = this.target;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        viewHolder.imeiTv = null;
        viewHolder.sendTypeTv = null;
        viewHolder.orderNameTv = null;
        viewHolder.stateTv = null;
        viewHolder.timeTv = null;
    }
}
