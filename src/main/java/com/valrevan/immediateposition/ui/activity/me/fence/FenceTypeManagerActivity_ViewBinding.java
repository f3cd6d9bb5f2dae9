/*
 * Binds the activity's views by resource id and wires its handlers. Clicks on the type row go
 * through a debouncing listener to onViewClicked. Editor actions on the search field go to
 * onSearch, whose return value decides whether the event is consumed. unbind reverses this: it
 * nulls the fields, detaches both listeners and releases the activity. A second call throws.
 */
package com.valrevan.immediateposition.ui.activity.me.fence;

import android.view.KeyEvent;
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
import com.valrevan.immediateposition.ui.widget.fence.FenceTypeSwitchView;

public class FenceTypeManagerActivity_ViewBinding implements Unbinder {
  private FenceTypeManagerActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View fenceTypeLvView;

  /**
   * Kept so unbind can remove the editor-action listener.
   */
  private View searchView;

  @UiThread
  public FenceTypeManagerActivity_ViewBinding(final FenceTypeManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup carries a description used in the error raised when the id or type does
    // not match the layout.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.fence_typeIv = Utils.findRequiredViewAsType(source, R.id.fence_typeIv, "field 'fence_typeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fence_TypeLv, "field 'fence_TypeLv' and method 'onViewClicked'");
    target.fence_TypeLv = Utils.castView(view, R.id.fence_TypeLv, "field 'fence_TypeLv'", LinearLayout.class);
    fenceTypeLvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
    target.fenceTypeSwitchView = Utils.findRequiredViewAsType(source, R.id.fenceTypeSwitchView, "field 'fenceTypeSwitchView'", FenceTypeSwitchView.class);
    view = Utils.findRequiredView(source, R.id.search_et, "method 'onSearch'");
    searchView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onSearch(textView, actionId, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FenceTypeManagerActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.typeTv = null;
    target.fence_typeIv = null;
    target.fence_TypeLv = null;
    target.view_status = null;
    target.fenceTypeSwitchView = null;

    // Detaching the listeners stops the views from holding the activity after unbind.
    fenceTypeLvView.setOnClickListener(null);
    fenceTypeLvView = null;
    ((TextView) searchView).setOnEditorActionListener(null);
    searchView = null;
  }
}
