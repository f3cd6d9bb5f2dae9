/*
 * Fills the seven view fields of an alert row holder. Each view is looked up by id in the row view
 * and cast to its widget type: TextViews for time, device and address, ImageViews for the new
 * marker and message icon, a CheckBox for selection, and a LinearLayout for the tappable row body.
 * unbind nulls every field and drops the target so the views are no longer held.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AlertAdapter$ViewHolder_ViewBinding implements Unbinder {
	private AlertAdapter.ViewHolder target;

	@UiThread
	public AlertAdapter$ViewHolder_ViewBinding(AlertAdapter.ViewHolder target, View source) {
		this.target = target;

		target.textTime = Utils.findRequiredViewAsType(source, R.id.alarm_time_tv, "field 'textTime'", TextView.class);
		target.textDeviceId = Utils.findRequiredViewAsType(source, R.id.alarm_device_tv, "field 'textDeviceId'", TextView.class);
		target.textAddress = Utils.findRequiredViewAsType(source, R.id.alarm_address_tv, "field 'textAddress'", TextView.class);
		target.alarm_green = Utils.findRequiredViewAsType(source, R.id.alarm_green, "field 'alarm_green'", ImageView.class);
		target.chooseIv = Utils.findRequiredViewAsType(source, R.id.choose_iv, "field 'chooseIv'", CheckBox.class);
		target.itemLv = Utils.findRequiredViewAsType(source, R.id.item_lv, "field 'itemLv'", LinearLayout.class);
		target.alarm_messageIv = Utils.findRequiredViewAsType(source, R.id.alarm_message_iv, "field 'alarm_messageIv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AlertAdapter.ViewHolder target = this.target;
		// The target reference is cleared before the fields, so any later unbind call fails at
		// this check instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.textTime = null;
		target.textDeviceId = null;
		target.textAddress = null;
		target.alarm_green = null;
		target.chooseIv = null;
		target.itemLv = null;
		target.alarm_messageIv = null;
	}
}
