/*
 * Attaches and releases the three views of a MonitorGroupListAdapter.ViewHolder for ButterKnife.
 * The constructor looks up each view by id in the row view and assigns it to the holder's field,
 * and unbind clears those fields again. Each binding can be unbound only once.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class MonitorGroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MonitorGroupListAdapter.ViewHolder holder;

  @UiThread
  public MonitorGroupListAdapter$ViewHolder_ViewBinding(MonitorGroupListAdapter.ViewHolder holder,
      View view) {
    this.holder = holder;
    // Each lookup is required and typed, so a row layout that lacks one of these ids, or holds a
    // different view type there, fails here rather than at first use.
    holder.group_nameTv = Utils.findRequiredViewAsType(view, R.id.group_nameTv, "field 'group_nameTv'", TextView.class);
    holder.group_chooseIv = Utils.findRequiredViewAsType(view, R.id.group_chooseIv, "field 'group_chooseIv'", ImageView.class);
    holder.itemLv = Utils.findRequiredViewAsType(view, R.id.itemLv, "field 'itemLv'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorGroupListAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because holder is set to null on the first call.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;
    holder.group_nameTv = null;
    holder.group_chooseIv = null;
    holder.itemLv = null;
  }
}
