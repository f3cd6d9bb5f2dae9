/*
 * Connects the five view fields of WarningNoticeAdapter.WarningNoticeViewHolder to the views of
 * one row, and later releases them. The constructor finds each id under source, checks that it
 * exists with the expected type, and assigns it to the holder. unbind clears the same fields and
 * drops the holder reference, and it may run only once per binding.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class WarningNoticeAdapter$WarningNoticeViewHolder_ViewBinding implements Unbinder {
    private WarningNoticeAdapter.WarningNoticeViewHolder target;

    @UiThread
    public WarningNoticeAdapter$WarningNoticeViewHolder_ViewBinding(WarningNoticeAdapter.WarningNoticeViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class. The quoted field name appears in that exception's message.
        target.ivWarningIcon = Utils.findRequiredViewAsType(source, R.id.ivWarningIcon, "field 'ivWarningIcon'", ImageView.class);
        target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tvRemind, "field 'tvRemind'", TextView.class);
        target.tvWarningTypeName = Utils.findRequiredViewAsType(source, R.id.tvWarningTypeName, "field 'tvWarningTypeName'", TextView.class);
        target.tvInformNumber = Utils.findRequiredViewAsType(source, R.id.tvInformNumber, "field 'tvInformNumber'", TextView.class);
        target.tvInformTime = Utils.findRequiredViewAsType(source, R.id.tvInformTime, "field 'tvInformTime'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WarningNoticeAdapter.WarningNoticeViewHolder target = this.target;
        // A second unbind call throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivWarningIcon = null;
        target.tvRemind = null;
        target.tvWarningTypeName = null;
        target.tvInformNumber = null;
        target.tvInformTime = null;
    }
}
