/*
 * Generated binder that fills the three views of an area row into the holder's fields and clears
 * them again; ButterKnife.bind in the holder's constructor creates it.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AreaListAdapter$AreaListViewHolder_ViewBinding implements Unbinder {
  private AreaListAdapter.AreaListViewHolder target;

  @UiThread
  public AreaListAdapter$AreaListViewHolder_ViewBinding(
      AreaListAdapter.AreaListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type; the quoted field
    // name only labels that error.
    target.tvInitial = Utils.findRequiredViewAsType(source, R.id.tvInitial, "field 'tvInitial'", TextView.class);
    target.tvAreaName = Utils.findRequiredViewAsType(source, R.id.tvAreaName, "field 'tvAreaName'", TextView.class);
    target.ivChecked = Utils.findRequiredViewAsType(source, R.id.ivChecked, "field 'ivChecked'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaListAdapter.AreaListViewHolder target = this.target;
    // unbind works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInitial = null;
    target.tvAreaName = null;
    target.ivChecked = null;
  }
}
