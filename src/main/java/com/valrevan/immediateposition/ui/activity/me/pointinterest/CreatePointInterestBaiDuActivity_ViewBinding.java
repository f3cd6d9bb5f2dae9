/*
 * Connects CreatePointInterestBaiDuActivity to its layout: the constructor looks up each required
 * view in source, casts it and stores it in the matching activity field. It also routes seven
 * clickable views to onViewClicked through a DebouncingOnClickListener, which drops repeated
 * clicks that arrive in quick succession. unbind reverses all of this, nulling the activity fields
 * and removing the listeners, and may run only once.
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

import com.baidu.mapapi.map.MapView;
import com.valrevan.immediateposition.R;

/**
 * Holds the activity and the clickable views so that unbind can undo exactly what the constructor
 * set up.
 */
public class CreatePointInterestBaiDuActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here marks the bindings as already released.
   */
  private CreatePointInterestBaiDuActivity target;

  /**
   * Each click view is kept only so unbind can remove its listener; zoom up and zoom down have no
   * activity field, so these are their only references.
   */
  private View viewCenterMe;

  private View viewReset;

  private View viewSave;

  private View viewMapType;

  private View viewRoadState;

  private View viewZoomUp;

  private View viewZoomDown;

  /**
   * Must run on the UI thread. Each lookup throws if the id is missing from source or the view has
   * the wrong type, and the quoted text names the field or method in that error.
   */
  @UiThread
  public CreatePointInterestBaiDuActivity_ViewBinding(final CreatePointInterestBaiDuActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIv'", ImageView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'rightIv'", ImageView.class);
    // A view that is both a field and a click target is looked up once, cast for the field and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_centerMe, "field 'iv_centerMe' and method 'onViewClicked'");
    target.iv_centerMe = Utils.castView(view, R.id.iv_centerMe, "field 'iv_centerMe'", ImageView.class);
    viewCenterMe = view;
    // The clicked view itself is forwarded, so onViewClicked tells the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'resetTv' and method 'onViewClicked'");
    target.resetTv = Utils.castView(view, R.id.tv_reset, "field 'resetTv'", TextView.class);
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'saveTv' and method 'onViewClicked'");
    target.saveTv = Utils.castView(view, R.id.tv_save, "field 'saveTv'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.add_poiLv = Utils.findRequiredViewAsType(source, R.id.add_poiLv, "field 'add_poiLv'", LinearLayout.class);
    target.poi_iconIv = Utils.findRequiredViewAsType(source, R.id.poi_iconIv, "field 'poi_iconIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_mapType, "field 'iv_mapType' and method 'onViewClicked'");
    target.iv_mapType = Utils.castView(view, R.id.iv_mapType, "field 'iv_mapType'", ImageView.class);
    viewMapType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_roadState, "field 'iv_roadState' and method 'onViewClicked'");
    target.iv_roadState = Utils.castView(view, R.id.iv_roadState, "field 'iv_roadState'", ImageView.class);
    viewRoadState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    // The zoom buttons are bound for clicks only; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.iv_zoom_up, "method 'onViewClicked'");
    viewZoomUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zoom_down, "method 'onViewClicked'");
    viewZoomDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreatePointInterestBaiDuActivity target = this.target;
    // A second unbind fails with an exception instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the bindings as released.
    this.target = null;

    // Nulling the view fields drops the activity's references to the views, so it must not use
    // them after unbind.
    target.mMapView = null;
    target.titleTv = null;
    target.backIv = null;
    target.rightIv = null;
    target.iv_centerMe = null;
    target.resetTv = null;
    target.saveTv = null;
    target.add_poiLv = null;
    target.poi_iconIv = null;
    target.iv_mapType = null;
    target.iv_roadState = null;
    target.ll_bottom = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewCenterMe.setOnClickListener(null);
    viewCenterMe = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewMapType.setOnClickListener(null);
    viewMapType = null;
    viewRoadState.setOnClickListener(null);
    viewRoadState = null;
    viewZoomUp.setOnClickListener(null);
    viewZoomUp = null;
    viewZoomDown.setOnClickListener(null);
    viewZoomDown = null;
  }
}
