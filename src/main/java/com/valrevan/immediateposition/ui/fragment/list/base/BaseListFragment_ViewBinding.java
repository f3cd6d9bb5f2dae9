/*
 * Binds BaseListFragment's recyclerView by the id list_group and throws at construction if that
 * view is missing or is not a RecyclerView. unbind sets the field to null and throws if it is
 * called a second time.
 */
package com.valrevan.immediateposition.ui.fragment.list.base;

import com.valrevan.immediateposition.R;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment fragment;

  @UiThread
  public BaseListFragment_ViewBinding(BaseListFragment fragment, View source) {
    this.fragment = fragment;

    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_group, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the field is cleared, so a repeated unbind hits the check
    // above.
    this.fragment = null;

    fragment.recyclerView = null;
  }
}
