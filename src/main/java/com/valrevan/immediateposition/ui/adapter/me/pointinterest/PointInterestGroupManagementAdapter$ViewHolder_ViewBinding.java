/*
 * Generated binder that fills and clears the name TextView and the delete ImageView of a
 * group-management row; ButterKnife.bind in the holder's constructor creates it.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class PointInterestGroupManagementAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PointInterestGroupManagementAdapter.ViewHolder target;

  @UiThread
  public PointInterestGroupManagementAdapter$ViewHolder_ViewBinding(
      PointInterestGroupManagementAdapter.ViewHolder target, View source) {
    this.target = target;

    // The name view is looked up by a raw resource id rather than an R constant, and the call
    // throws if that view is missing or is not a TextView.
    target.NameTt = Utils.findRequiredViewAsType(source, R.id.NameTt, "field 'NameTt'", TextView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete, "field 'deleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointInterestGroupManagementAdapter.ViewHolder target = this.target;
    // A second unbind finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.NameTt = null;
    target.deleteIv = null;
  }
}
