/*
 * Attaches the five views of the renewal notification screen to the activity's fields and detaches
 * them again. The constructor looks each view up by ID in the source view and casts it to the
 * field's type, and unbind later clears those fields.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

public class RenewNotificationActivity_ViewBinding implements Unbinder {
  private RenewNotificationActivity target;

  @UiThread
  public RenewNotificationActivity_ViewBinding(RenewNotificationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type, so the constructor fails at once instead of leaving a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rvNotification, "field 'rvNotification'", RecyclerView.class);
    target.rfLayout = Utils.findRequiredViewAsType(source, R.id.rfLayout, "field 'rfLayout'", SmartRefreshLayout.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewNotificationActivity target = this.target;
    // unbind can run only once; clearing target first makes a second call throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.rvNotification = null;
    target.rfLayout = null;
    target.rlNoData = null;
  }
}
