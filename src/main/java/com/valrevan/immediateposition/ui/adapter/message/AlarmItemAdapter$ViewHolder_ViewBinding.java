/*
 * Looks up the alarm switch row's icon, label and check image by id in the row view and stores
 * each, cast to its widget type, in the holder. unbind later nulls those fields.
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

public class AlarmItemAdapter$ViewHolder_ViewBinding implements Unbinder {
	private AlarmItemAdapter.ViewHolder target;

	@UiThread
	public AlarmItemAdapter$ViewHolder_ViewBinding(AlarmItemAdapter.ViewHolder target, View source) {
		this.target = target;

		target.alarmIcon = Utils.findRequiredViewAsType(source, R.id.alarm_icon, "field 'alarmIcon'", ImageView.class);
		target.alarmTv = Utils.findRequiredViewAsType(source, R.id.alarm_tv, "field 'alarmTv'", TextView.class);
		target.checkIv = Utils.findRequiredViewAsType(source, R.id.check_iv, "field 'checkIv'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		AlarmItemAdapter.ViewHolder target = this.target;
		// Nulling target first means a second unbind call throws here instead of clearing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.alarmIcon = null;
		target.alarmTv = null;
		target.checkIv = null;
	}
}
