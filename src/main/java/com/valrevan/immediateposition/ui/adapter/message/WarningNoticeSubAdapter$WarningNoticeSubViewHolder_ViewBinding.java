/*
 * Connects the seven view fields of WarningNoticeSubAdapter.WarningNoticeSubViewHolder to the
 * views of one alarm row, and later releases them. The constructor finds each id under source,
 * checks it, and assigns it to the holder. unbind nulls those fields and the holder reference, and
 * may run only once.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class WarningNoticeSubAdapter$WarningNoticeSubViewHolder_ViewBinding implements Unbinder {
    private WarningNoticeSubAdapter.WarningNoticeSubViewHolder target;

    @UiThread
    public WarningNoticeSubAdapter$WarningNoticeSubViewHolder_ViewBinding(WarningNoticeSubAdapter.WarningNoticeSubViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or if the view has an unexpected
        // class.
        target.cb_btn = Utils.findRequiredViewAsType(source, R.id.cb_btn, "field 'cb_btn'", CheckBox.class);
        target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tvCarName, "field 'tvCarName'", TextView.class);
        target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
        target.tvStatusContent = Utils.findRequiredViewAsType(source, R.id.tvStatusContent, "field 'tvStatusContent'", TextView.class);
        // vRed is declared as a plain View, so it is found without a type check.
        target.vRed = Utils.findRequiredView(source, R.id.vRed, "field 'vRed'");
        target.tvOccurrenceTime = Utils.findRequiredViewAsType(source, R.id.tvOccurrenceTime, "field 'tvOccurrenceTime'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WarningNoticeSubAdapter.WarningNoticeSubViewHolder target = this.target;
        // Calling unbind again throws, because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cb_btn = null;
        target.tvCarName = null;
        target.ivStatus = null;
        target.tvStatusContent = null;
        target.vRed = null;
        target.tvOccurrenceTime = null;
        target.tvAddress = null;
    }
}
