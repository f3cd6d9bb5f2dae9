/*
 * Connects the dialog's views to its fields. The constructor looks up each required view by ID,
 * casts it and assigns it to the target, and routes clicks on the OK and cancel buttons to
 * onViewClicked. unbind reverses this by clearing the fields and detaching the click listeners.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class OilElectricitySettingPop_ViewBinding implements Unbinder {
  private OilElectricitySettingPop target;

  /**
   * The button views are kept here, not read back from the target, so unbind can detach their
   * listeners after it has nulled the target fields.
   */
  private View okBtnView;

  private View cancelBtnView;

  @UiThread
  public OilElectricitySettingPop_ViewBinding(final OilElectricitySettingPop target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.this_title_tv, "field 'titleTv'", TextView.class);
    target.oilElectricityTv = Utils.findRequiredViewAsType(source, R.id.type_setting_tv, "field 'oilElectricityTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", TextView.class);
    okBtnView = view;
    // The debouncing listener drops a rapid second click, so onViewClicked runs once per burst of
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OilElectricitySettingPop target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.oilElectricityTv = null;
    target.okBtn = null;
    target.cancelBtn = null;

    okBtnView.setOnClickListener(null);
    okBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
  }
}
