/*
 * Binds and releases the four views of an expiration reminder row. The constructor looks up each
 * required id in the row view and stores the cast result in the holder's fields. It keeps the
 * holder so that unbind can later null those same fields. Unbind may run only once per binding; a
 * second call finds the holder already cleared and throws IllegalStateException.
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

public class ExpirationReminderAdapter$ExpirationReminderViewHolder_ViewBinding implements Unbinder {
    private ExpirationReminderAdapter.ExpirationReminderViewHolder holder;

    @UiThread
    public ExpirationReminderAdapter$ExpirationReminderViewHolder_ViewBinding(ExpirationReminderAdapter.ExpirationReminderViewHolder expirationReminderViewHolder, View view) {
        this.holder = expirationReminderViewHolder;
        // findRequiredViewAsType fails when the id is missing or the view is not of the given
        // class, and the quoted field name appears in that failure message.
        expirationReminderViewHolder.tvDeviceName = Utils.findRequiredViewAsType(view, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        expirationReminderViewHolder.tvDueTime = Utils.findRequiredViewAsType(view, R.id.tv_due_time, "field 'tvDueTime'", TextView.class);
        expirationReminderViewHolder.tvRenew = Utils.findRequiredViewAsType(view, R.id.tv_renew, "field 'tvRenew'", TextView.class);
        expirationReminderViewHolder.ivCheckBox = Utils.findRequiredViewAsType(view, R.id.iv_checkBox, "field 'ivCheckBox'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpirationReminderAdapter.ExpirationReminderViewHolder expirationReminderViewHolder = this.holder;
        if (expirationReminderViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is cleared before the fields, which is what makes a repeated unbind
        // throw.
        this.holder = null;
        expirationReminderViewHolder.tvDeviceName = null;
        expirationReminderViewHolder.tvDueTime = null;
        expirationReminderViewHolder.tvRenew = null;
        expirationReminderViewHolder.ivCheckBox = null;
    }
}
