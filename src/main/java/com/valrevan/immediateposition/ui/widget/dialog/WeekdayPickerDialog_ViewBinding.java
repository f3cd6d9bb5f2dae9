/*
 * Binds a WeekdayPickerDialog to its inflated views. It fills the layoutStartTime, switchWeekday
 * and items fields and hooks eleven clickable views to onViewClicked, keeping each of those views
 * so unbind can detach it. The constructor looks up every id in source before it returns, so the
 * layout must contain all of them. unbind clears the dialog's fields and the listeners and may run
 * only once.
 */
package com.valrevan.immediateposition.ui.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import com.valrevan.immediateposition.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeekdayPickerDialog_ViewBinding implements Unbinder {
  private WeekdayPickerDialog target;

  private View viewStartTime;

  private View viewMonday;

  private View viewTuesday;

  private View viewWednesday;

  private View viewThursday;

  private View viewFriday;

  private View viewSaturday;

  private View viewSunday;

  /**
   * Holds the view found for R.id.layout_switch, as the constructor assigns it.
   */
  private View viewExpCommit;

  private View viewEnd;

  private View viewInterval;

  @UiThread
  public WeekdayPickerDialog_ViewBinding(final WeekdayPickerDialog target, View source) {
    this.target = target;

    View view;
    // layoutStartTime is both a field and a click target. The same view is cast to LinearLayout
    // for the field and kept in viewStartTime for the listener. castView throws if the view there
    // is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.layoutStartTime, "field 'layoutStartTime' and method 'onViewClicked'");
    target.layoutStartTime = Utils.castView(view, R.id.layoutStartTime, "field 'layoutStartTime'", LinearLayout.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // switchWeekday is bound only as a field; no click listener is set on it here.
    target.switchWeekday = Utils.findRequiredViewAsType(source, R.id.switchWeekday, "field 'switchWeekday'", SwitchCompat.class);
    // Each weekday cell gets its own debouncing listener that passes on the clicked view, so
    // onViewClicked has to tell the cells apart by the view's id.
    view = Utils.findRequiredView(source, R.id.tvMonday, "method 'onViewClicked'");
    viewMonday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTuesday, "method 'onViewClicked'");
    viewTuesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvWednesday, "method 'onViewClicked'");
    viewWednesday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvThursday, "method 'onViewClicked'");
    viewThursday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFriday, "method 'onViewClicked'");
    viewFriday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSaturday, "method 'onViewClicked'");
    viewSaturday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSunday, "method 'onViewClicked'");
    viewSunday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_switch, "method 'onViewClicked'");
    viewExpCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEnd, "method 'onViewClicked'");
    viewEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInterval, "method 'onViewClicked'");
    viewInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The weekday cells are looked up again as ViewGroups to build items, in Monday-to-Sunday
    // order. Every lookup is required, so listFilteringNull finds nothing to drop and the list
    // always has seven entries. A cell that is not a ViewGroup fails the cast.
    target.items = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tvMonday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.tvTuesday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.tvWednesday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.tvThursday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.tvFriday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.tvSaturday, "field 'items'", ViewGroup.class), 
        Utils.findRequiredViewAsType(source, R.id.tvSunday, "field 'items'", ViewGroup.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is kept so the dialog's fields can still be cleared after this.target is
    // nulled.
    WeekdayPickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's view fields stops it from holding views of a layout that is being torn
    // down.
    target.layoutStartTime = null;
    target.switchWeekday = null;
    target.items = null;

    // Each stored view drops its listener, which releases that listener's reference to the dialog.
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewMonday.setOnClickListener(null);
    viewMonday = null;
    viewTuesday.setOnClickListener(null);
    viewTuesday = null;
    viewWednesday.setOnClickListener(null);
    viewWednesday = null;
    viewThursday.setOnClickListener(null);
    viewThursday = null;
    viewFriday.setOnClickListener(null);
    viewFriday = null;
    viewSaturday.setOnClickListener(null);
    viewSaturday = null;
    viewSunday.setOnClickListener(null);
    viewSunday = null;
    viewExpCommit.setOnClickListener(null);
    viewExpCommit = null;
    viewEnd.setOnClickListener(null);
    viewEnd = null;
    viewInterval.setOnClickListener(null);
    viewInterval = null;
  }
}
