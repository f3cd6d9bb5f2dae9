/*
 * Binds the four views of a GroupManagementAdapter.ViewHolder from its row view by id, and sets
 * them back to null on unbind.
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

public class GroupManagementAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupManagementAdapter.ViewHolder target;

  /**
   * Each lookup requires the id to exist in source with the stated view type; the quoted field
   * name is used in the failure message.
   */
  @UiThread
  public GroupManagementAdapter$ViewHolder_ViewBinding(GroupManagementAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.group_nameTv = Utils.findRequiredViewAsType(source, R.id.group_nameTv, "field 'group_nameTv'", TextView.class);
    target.carNumTv = Utils.findRequiredViewAsType(source, R.id.carNumTv, "field 'carNumTv'", TextView.class);
    target.editIv = Utils.findRequiredViewAsType(source, R.id.editIv, "field 'editIv'", ImageView.class);
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.deleteIv, "field 'deleteIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagementAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_nameTv = null;
    target.carNumTv = null;
    target.editIv = null;
    target.deleteIv = null;
  }
}
