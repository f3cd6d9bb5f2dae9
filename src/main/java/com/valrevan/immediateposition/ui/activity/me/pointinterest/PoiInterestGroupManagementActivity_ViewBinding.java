/*
 * Connects the layout's views to PoiInterestGroupManagementActivity's fields and sends clicks on
 * tv_confirm and add_iconLv to its onViewClicked. The constructor looks up each id under source
 * and fails with an error if a view is missing or has the wrong type. unbind reverses all of this
 * exactly once.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class PoiInterestGroupManagementActivity_ViewBinding implements Unbinder {
  private PoiInterestGroupManagementActivity target;

  /**
   * Kept so that unbind can remove the click listener even after the activity's own field has been
   * cleared.
   */
  private View tvConfirmView;

  private View addIconView;

  @UiThread
  public PoiInterestGroupManagementActivity_ViewBinding(
      final PoiInterestGroupManagementActivity target, View source) {
    this.target = target;

    View view;
    target.poi_group_recycle = Utils.findRequiredViewAsType(source, R.id.poi_group_recycle, "field 'poi_group_recycle'", SwipeRecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onViewClicked'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    tvConfirmView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding, and onViewClicked
    // then applies its own ClickGuard check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_iconLv, "field 'add_iconLv' and method 'onViewClicked'");
    target.add_iconLv = Utils.castView(view, R.id.add_iconLv, "field 'add_iconLv'", LinearLayout.class);
    addIconView = view;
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
    PoiInterestGroupManagementActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poi_group_recycle = null;
    target.titleTv = null;
    target.backIv = null;
    target.tv_confirm = null;
    target.add_iconLv = null;

    // Listeners are removed so the views no longer hold a reference back to the activity through
    // these anonymous classes.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    addIconView.setOnClickListener(null);
    addIconView = null;
  }
}
