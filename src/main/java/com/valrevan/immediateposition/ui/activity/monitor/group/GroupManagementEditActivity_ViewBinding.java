/*
 * Connects GroupManagementEditActivity's annotated fields to the views in a layout and sends
 * clicks on the confirm, choose-vehicle and rename views to its onViewClicked. unbind undoes all
 * of it.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class GroupManagementEditActivity_ViewBinding implements Unbinder {
  private GroupManagementEditActivity target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View chooseCarView;

  private View confirmView;

  private View renameView;

  @UiThread
  public GroupManagementEditActivity_ViewBinding(final GroupManagementEditActivity target,
      View source) {
    this.target = target;

    View view;
    // Each description string names the field or method in the exception raised when a required
    // view is missing or has the wrong type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    confirmView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread's next turn, in
    // addition to ClickGuard in the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.add_group_list_recycle = Utils.findRequiredViewAsType(source, R.id.add_group_list_recycle, "field 'add_group_list_recycle'", RecyclerView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tvGroupName, "field 'tvGroupName'", TextView.class);
    target.rlNoCar = Utils.findRequiredViewAsType(source, R.id.rlNoCar, "field 'rlNoCar'", RelativeLayout.class);
    target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.ivGroupName, "field 'ivGroupName'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.chooseCarView, "method 'onViewClicked'");
    chooseCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.renameView, "method 'onViewClicked'");
    renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagementEditActivity target = this.target;
    // A second unbind call throws, because target is cleared below on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.backIv = null;
    target.tv_confirm = null;
    target.add_group_list_recycle = null;
    target.tvGroupName = null;
    target.rlNoCar = null;
    target.ivGroupName = null;

    // Removing the listeners stops the views from holding a reference to the activity through the
    // click callbacks.
    confirmView.setOnClickListener(null);
    confirmView = null;
    chooseCarView.setOnClickListener(null);
    chooseCarView = null;
    renameView.setOnClickListener(null);
    renameView = null;
  }
}
