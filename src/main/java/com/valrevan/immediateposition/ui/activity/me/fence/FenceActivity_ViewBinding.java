/*
 * Connects FenceActivity's annotated fields and handlers to views found under the given root.
 * Required lookups fail when an id is missing. The type row and back button call onViewClicked
 * through a debouncing listener, and editor actions in the search field go to onSearch, whose
 * return value decides whether the event is consumed. unbind undoes all of this once.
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

public class FenceActivity_ViewBinding implements Unbinder {
  private FenceActivity target;

  /**
   * Views that carry listeners are kept so that unbind can detach those listeners.
   */
  private View viewFenceType;

  private View viewBack;

  private View viewSearch;

  @UiThread
  public FenceActivity_ViewBinding(final FenceActivity target, View source) {
    this.target = target;

    View view;
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'typeTv'", TextView.class);
    target.fence_typeIv = Utils.findRequiredViewAsType(source, R.id.fence_type_iv, "field 'fence_typeIv'", ImageView.class);
    // fence_type_lv is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.fence_type_lv, "field 'fence_TypeLv' and method 'onViewClicked'");
    target.fence_TypeLv = Utils.castView(view, R.id.fence_type_lv, "field 'fence_TypeLv'", LinearLayout.class);
    viewFenceType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
    target.fenceTypeSwitchView = Utils.findRequiredViewAsType(source, R.id.fence_type_switch, "field 'fenceTypeSwitchView'", FenceTypeSwitchView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_local_search, "method 'onSearch'");
    viewSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onSearch(v, actionId, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FenceActivity target = this.target;
    // A second call finds target already null and throws, so bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTv = null;
    target.fence_typeIv = null;
    target.fence_TypeLv = null;
    target.view_status = null;
    target.fenceTypeSwitchView = null;

    // Detaching the listeners stops these views from keeping a reference to the activity through
    // the anonymous callbacks.
    viewFenceType.setOnClickListener(null);
    viewFenceType = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    ((TextView) viewSearch).setOnEditorActionListener(null);
    viewSearch = null;
  }
}
