/*
 * Connects a ChaseTimeDialog's commit and cancel views to its onViewClicked handler, and undoes
 * that wiring on unbind. The constructor needs an inflated view tree that holds both ids. Unbind
 * may run only once.
 */
package com.valrevan.immediateposition.ui.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.valrevan.immediateposition.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChaseTimeDialog_ViewBinding implements Unbinder {
  private ChaseTimeDialog target;

  private View viewCancel;

  private View viewExpCommit;

  @UiThread
  public ChaseTimeDialog_ViewBinding(final ChaseTimeDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks the id. The message names the handler that needs the
    // view.
    view = Utils.findRequiredView(source, R.id.tvExpCommit, "method 'onViewClicked'");
    viewExpCommit = view;
    // The debouncing listener ignores further clicks until the main thread has reset it, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'onViewClicked'");
    viewCancel = view;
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
    // Nulling target first makes a second unbind fail at once instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops that listener's hold on the dialog, so the views no longer keep
    // it reachable.
    viewExpCommit.setOnClickListener(null);
    viewExpCommit = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
