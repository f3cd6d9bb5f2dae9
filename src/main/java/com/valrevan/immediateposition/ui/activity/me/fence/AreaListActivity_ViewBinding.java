/*
 * Connects AreaListActivity to its layout. Each annotated field is looked up by id in the source
 * view and cast to its type. The back view, the three header rows and the confirm button get a
 * DebouncingOnClickListener that forwards to onViewClicked. The clickable views are also kept here
 * so unbind can detach their listeners. unbind can run only once: it nulls the activity's view
 * fields and the kept views, and a second call throws IllegalStateException.
 */
package com.valrevan.immediateposition.ui.activity.me.fence;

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

public class AreaListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks that the bindings are already cleared.
   */
  private AreaListActivity target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View ivBackView;
  private View llFirstAreaView;
  private View llSecondAreaView;
  private View llThirdlyAreaView;
  private View confirmView;

  @UiThread
  public AreaListActivity_ViewBinding(final AreaListActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is
    // missing, and castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every clickable view goes to the single onViewClicked, which switches on the view id; the
    // debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFirstArea = Utils.findRequiredViewAsType(source, R.id.tv_first_area, "field 'tvFirstArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_first_area, "field 'llFirstArea' and method 'onViewClicked'");
    target.llFirstArea = Utils.castView(view, R.id.ll_first_area, "field 'llFirstArea'", LinearLayout.class);
    llFirstAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSecondArea = Utils.findRequiredViewAsType(source, R.id.tv_second_area, "field 'tvSecondArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_second_area, "field 'llSecondArea' and method 'onViewClicked'");
    target.llSecondArea = Utils.castView(view, R.id.ll_second_area, "field 'llSecondArea'", LinearLayout.class);
    llSecondAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvThirdlyArea = Utils.findRequiredViewAsType(source, R.id.tv_thirdly_area, "field 'tvThirdlyArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_thirdly_area, "field 'llThirdlyArea' and method 'onViewClicked'");
    target.llThirdlyArea = Utils.castView(view, R.id.ll_thirdly_area, "field 'llThirdlyArea'", LinearLayout.class);
    llThirdlyAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
    target.tvChooseTip = Utils.findRequiredViewAsType(source, R.id.tv_choose_tip, "field 'tvChooseTip'", TextView.class);
    // The confirm button has no field in the activity, so it is looked up only to attach the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm_batch, "method 'onViewClicked'");
    confirmView = view;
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
    AreaListActivity target = this.target;
    // Stops a second unbind from running on fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvFirstArea = null;
    target.llFirstArea = null;
    target.tvSecondArea = null;
    target.llSecondArea = null;
    target.tvThirdlyArea = null;
    target.llThirdlyArea = null;
    target.rvArea = null;
    target.tvChooseTip = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which
    // reference the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llFirstAreaView.setOnClickListener(null);
    llFirstAreaView = null;
    llSecondAreaView.setOnClickListener(null);
    llSecondAreaView = null;
    llThirdlyAreaView.setOnClickListener(null);
    llThirdlyAreaView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
