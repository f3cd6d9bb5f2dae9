/*
 * Binds the single notification text view of a renew notification row, an MTextView, into the
 * holder and clears it on unbind. The lookup is required and typed, so a missing id or a view of
 * another class fails when the row is bound. Unbind nulls the holder reference before the field,
 * which makes a repeated unbind throw IllegalStateException.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MTextView;

public class RenewNotificationAdapter$RenewSuccessNotificationViewHolder_ViewBinding implements Unbinder {
    private RenewNotificationAdapter.RenewSuccessNotificationViewHolder holder;

    @UiThread
    public RenewNotificationAdapter$RenewSuccessNotificationViewHolder_ViewBinding(RenewNotificationAdapter.RenewSuccessNotificationViewHolder renewSuccessNotificationViewHolder, View view) {
        this.holder = renewSuccessNotificationViewHolder;
        renewSuccessNotificationViewHolder.tvNotificationContent = Utils.findRequiredViewAsType(view, R.id.tv_notification_content, "field 'tvNotificationContent'", MTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RenewNotificationAdapter.RenewSuccessNotificationViewHolder renewSuccessNotificationViewHolder = this.holder;
        if (renewSuccessNotificationViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        renewSuccessNotificationViewHolder.tvNotificationContent = null;
    }
}
