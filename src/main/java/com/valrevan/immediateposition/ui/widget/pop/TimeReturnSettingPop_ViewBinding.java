/*
 * Connects TimeReturnSettingPop to its layout: the constructor finds the three views by id, stores
 * them in the dialog's fields, and routes the confirm and cancel buttons to the same onViewClicked
 * method, which tells them apart by view id. unbind reverses this and may run only once.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class TimeReturnSettingPop_ViewBinding implements Unbinder {
  private TimeReturnSettingPop target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public TimeReturnSettingPop_ViewBinding(final TimeReturnSettingPop target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing, so the layout must contain all three
    // views and both buttons.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.spinnerTv = Utils.findRequiredViewAsType(source, R.id.spinner_tv, "field 'spinnerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    confirmView = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double tap
    // does not run confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeReturnSettingPop target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.etNum = null;
    target.spinnerTv = null;

    // Removing the listeners drops their references to the target dialog.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
