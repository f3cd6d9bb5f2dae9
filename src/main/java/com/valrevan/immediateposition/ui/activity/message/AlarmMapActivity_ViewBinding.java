/*
 * Assigns AlarmMapActivity's five view fields from the inflated layout and fails with an error if
 * any id is missing or has the wrong type. It installs no click listeners, because the activity
 * wires its own in code. unbind clears the fields and throws if it is called a second time.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

import org.osmdroid.views.MapView;

public class AlarmMapActivity_ViewBinding implements Unbinder {
  private AlarmMapActivity target;

  @UiThread
  public AlarmMapActivity_ViewBinding(AlarmMapActivity target, View source) {
    this.target = target;

    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'mMapView'", MapView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
    target.ivTick = Utils.findRequiredViewAsType(source, R.id.ivTick, "field 'ivTick'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMapActivity target = this.target;
    // target is cleared on the first call, so unbinding twice raises an error instead of repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivTick = null;
  }
}
