/*
 * Generated binder that fills and clears the group-name TextView of a choose-list row; it is
 * created when ButterKnife.bind runs in the holder's constructor.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class PointInterestGroupChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PointInterestGroupChooseAdapter.ViewHolder target;

  @UiThread
  public PointInterestGroupChooseAdapter$ViewHolder_ViewBinding(
      PointInterestGroupChooseAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row layout has no group_name view or that view is not a TextView.
    target.group_nameTv = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointInterestGroupChooseAdapter.ViewHolder target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_nameTv = null;
  }
}
