/*
 * Connects GroupManagementActivity's annotated fields to views found in a source view and forwards
 * taps on the add-group row to onViewClicked. The constructor performs every lookup and the
 * listener setup; unbind reverses them once, nulling the fields and removing the listener.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class GroupManagementActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private GroupManagementActivity target;

  private View addGroupView;

  @UiThread
  public GroupManagementActivity_ViewBinding(final GroupManagementActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
    target.group_management_recycle = Utils.findRequiredViewAsType(source, R.id.group_management_recycle, "field 'group_management_recycle'", RecyclerView.class);
    // The add row is both a bound field and a click target, so it is looked up untyped, then cast,
    // and kept in addGroupView for unbind.
    view = Utils.findRequiredView(source, R.id.add_groupLv, "field 'add_groupLv' and method 'onViewClicked'");
    target.add_groupLv = Utils.castView(view, R.id.add_groupLv, "field 'add_groupLv'", LinearLayout.class);
    addGroupView = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagementActivity target = this.target;
    // A second unbind call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.backIv = null;
    target.group_management_recycle = null;
    target.add_groupLv = null;

    // Removing the listener drops its reference to the activity.
    addGroupView.setOnClickListener(null);
    addGroupView = null;
  }
}
