/*
 * Resolves the three SearchLocationAdapter.ViewHolder views by id and assigns them to the holder's
 * fields, throwing if a view is absent or has another type. unbind later drops those references
 * and can run only once.
 */
package com.valrevan.immediateposition.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class SearchLocationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchLocationAdapter.ViewHolder target;

  @UiThread
  public SearchLocationAdapter$ViewHolder_ViewBinding(SearchLocationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the failure message when the id is not found.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.item_detail, "field 'tvDetail'", TextView.class);
    target.checkIv = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'checkIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDetail = null;
    target.checkIv = null;
  }
}
