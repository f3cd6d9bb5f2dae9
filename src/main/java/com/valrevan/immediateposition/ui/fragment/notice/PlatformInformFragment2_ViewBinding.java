/*
 * Links PlatformInformFragment2's three annotated fields to the views of its inflated layout by
 * id, and clears them on unbind so the fragment holds no views after its view is torn down. A
 * lookup fails at bind time if the id is missing or the view is not of the field's type.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

public class PlatformInformFragment2_ViewBinding implements Unbinder {
  private PlatformInformFragment2 target;

  @UiThread
  public PlatformInformFragment2_ViewBinding(PlatformInformFragment2 target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvInform = Utils.findRequiredViewAsType(source, R.id.rv_inform, "field 'mRvInform'", RecyclerView.class);
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'mRlNoData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformInformFragment2 target = this.target;
    // The target is nulled before the fields, so a repeated unbind throws rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvInform = null;
    target.mRlNoData = null;
  }
}
