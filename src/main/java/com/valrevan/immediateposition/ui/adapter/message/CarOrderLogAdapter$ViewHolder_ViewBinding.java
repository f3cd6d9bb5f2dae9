/*
 * Fills the six view fields of a command log row holder. It looks up the card container and five
 * TextViews for device name, send time, command name, status and send type by id in the row view,
 * casting each to its widget type. unbind nulls every field and drops the target reference so the
 * views are released.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class CarOrderLogAdapter$ViewHolder_ViewBinding implements Unbinder {
	private CarOrderLogAdapter.ViewHolder target;

	@UiThread
	public CarOrderLogAdapter$ViewHolder_ViewBinding(CarOrderLogAdapter.ViewHolder target, View source) {
		this.target = target;

		target.order_notice_item = Utils.findRequiredViewAsType(source, R.id.order_notice_item, "field 'order_notice_item'", CardView.class);
		target.tv_car_name = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tv_car_name'", TextView.class);
		target.tv_order_time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tv_order_time'", TextView.class);
		target.tv_order_name = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tv_order_name'", TextView.class);
		target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tv_order_status'", TextView.class);
		target.tv_send_type = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tv_send_type'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CarOrderLogAdapter.ViewHolder target = this.target;
		// Because target is cleared before the fields, a second unbind call throws here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.order_notice_item = null;
		target.tv_car_name = null;
		target.tv_order_time = null;
		target.tv_order_name = null;
		target.tv_order_status = null;
		target.tv_send_type = null;
	}
}
