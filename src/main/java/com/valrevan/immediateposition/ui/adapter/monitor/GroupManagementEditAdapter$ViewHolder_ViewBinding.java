/*
 * Binds the car name, IMEI and delete views of a GroupManagementEditAdapter.ViewHolder from its
 * row view, and sets them back to null on unbind.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class GroupManagementEditAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupManagementEditAdapter.ViewHolder target;

  /**
   * Each id must exist in source with the stated view type; otherwise the lookup fails and names
   * the field.
   */
  @UiThread
  public GroupManagementEditAdapter$ViewHolder_ViewBinding(GroupManagementEditAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.carNameTv = Utils.findRequiredViewAsType(source, R.id.carNameTv, "field 'carNameTv'", TextView.class);
    target.carImeiTv = Utils.findRequiredViewAsType(source, R.id.carImeiTv, "field 'carImeiTv'", TextView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.deleteIv, "field 'deleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagementEditAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carNameTv = null;
    target.carImeiTv = null;
    target.deleteIv = null;
  }
}
