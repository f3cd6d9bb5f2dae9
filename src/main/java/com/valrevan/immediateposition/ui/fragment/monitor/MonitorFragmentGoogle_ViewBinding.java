/*
 * Wires MonitorFragmentGoogle's views from its inflated layout. Fourteen fragment fields get
 * required views by id. Eleven clickable views get a debounced listener that passes the clicked
 * view to the fragment's onViewClicked. Each clickable view is also kept in a private field here
 * so that unbind can detach its listener. unbind first sets the fragment's fields to null, then
 * removes and drops the listeners, and it throws if called twice.
 */
package com.valrevan.immediateposition.ui.fragment.monitor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.R;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownWrapperView;

import org.osmdroid.views.MapView;

public class MonitorFragmentGoogle_ViewBinding implements Unbinder {
  private MonitorFragmentGoogle fragment;

  /**
   * These fields keep clickable views only so unbind can reach them. Several names do not match
   * their ids; the binding lines below show which view each one holds.
   */
  private View loginTvView;

  private View tvTitleView;

  private View flFindItselfView;

  private View flArrowStatusView;

  private View mapNormalView;

  private View map3dView;

  private View enlargeView;

  private View narrowView;

  private View mapLayersView;

  private View showAllLocationView;

  private View currentLocationView;

  @UiThread
  public MonitorFragmentGoogle_ViewBinding(final MonitorFragmentGoogle fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws IllegalStateException, quoting the description string, when
    // the id is missing or the view has another type. A layout change that drops any of these ids
    // fails here, at bind time.
    fragment.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
    fragment.login_barRt = Utils.findRequiredViewAsType(source, R.id.login_barRt, "field 'login_barRt'", RelativeLayout.class);
    View view;
    // Views that are both a field and a click target are looked up once and then cast. The
    // looked-up view is kept in loginTvView for unbind.
    view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onViewClicked'");
    fragment.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
    loginTvView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks. Every click listener here
    // captures the final fragment parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // tv_title is bound the same way as loginTv and kept in tvTitleView.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    fragment.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.vSingleDeviceOperation = Utils.findRequiredViewAsType(source, R.id.v_single_device_operator, "field 'vSingleDeviceOperation'", SingleDeviceOperationView.class);
    fragment.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);
    // fl_find_itself is both a field and a click target, kept in flFindItselfView.
    view = Utils.findRequiredView(source, R.id.fl_find_itself, "field 'flFindItself' and method 'onViewClicked'");
    fragment.flFindItself = Utils.castView(view, R.id.fl_find_itself, "field 'flFindItself'", FrameLayout.class);
    flFindItselfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.ivFindItself = Utils.findRequiredViewAsType(source, R.id.iv_find_itself, "field 'ivFindItself'", ImageView.class);
    fragment.llCarSwitchOperator = Utils.findRequiredViewAsType(source, R.id.ll_car_switch_operator, "field 'llCarSwitchOperator'", LinearLayout.class);
    fragment.llMapOperator = Utils.findRequiredViewAsType(source, R.id.ll_map_operator, "field 'llMapOperator'", LinearLayout.class);
    // fl_arrow_status is kept in flArrowStatusView.
    view = Utils.findRequiredView(source, R.id.fl_arrow_status, "field 'flArrowStatus' and method 'onViewClicked'");
    fragment.flArrowStatus = Utils.castView(view, R.id.fl_arrow_status, "field 'flArrowStatus'", FrameLayout.class);
    flArrowStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.ivArrowStatus = Utils.findRequiredViewAsType(source, R.id.iv_arrow_status, "field 'ivArrowStatus'", ImageView.class);
    fragment.vUpAndDownWrapper = Utils.findRequiredViewAsType(source, R.id.v_up_and_down_wrapper, "field 'vUpAndDownWrapper'", UpAndDownWrapperView.class);
    // Bound as a plain View with no cast, from the id top.
    fragment.card_view_tool_bar = Utils.findRequiredView(source, R.id.top, "field 'card_view_tool_bar'");
    // From here on, the views are bound only for clicks and get no fragment field. fl_map_plus is
    // kept in mapNormalView.
    view = Utils.findRequiredView(source, R.id.fl_map_plus, "method 'onViewClicked'");
    mapNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // fl_map_minus is kept in map3dView.
    view = Utils.findRequiredView(source, R.id.fl_map_minus, "method 'onViewClicked'");
    map3dView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // fl_car_switch_up is kept in enlargeView.
    view = Utils.findRequiredView(source, R.id.fl_car_switch_up, "method 'onViewClicked'");
    enlargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // fl_car_switch_down is kept in narrowView.
    view = Utils.findRequiredView(source, R.id.fl_car_switch_down, "method 'onViewClicked'");
    narrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // fl_menu is kept in mapLayersView.
    view = Utils.findRequiredView(source, R.id.fl_menu, "method 'onViewClicked'");
    mapLayersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // fl_search is kept in showAllLocationView.
    view = Utils.findRequiredView(source, R.id.fl_search, "method 'onViewClicked'");
    showAllLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    // fl_refresh_time is kept in currentLocationView.
    view = Utils.findRequiredView(source, R.id.fl_refresh_time, "method 'onViewClicked'");
    currentLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Dropping this.fragment first makes any second call fail at the check on the next line.
    MonitorFragmentGoogle fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mMapView = null;
    fragment.login_barRt = null;
    fragment.loginTv = null;
    fragment.tvTitle = null;
    fragment.vSingleDeviceOperation = null;
    fragment.tvCountDown = null;
    fragment.flFindItself = null;
    fragment.ivFindItself = null;
    fragment.llCarSwitchOperator = null;
    fragment.llMapOperator = null;
    fragment.flArrowStatus = null;
    fragment.ivArrowStatus = null;
    fragment.vUpAndDownWrapper = null;
    fragment.card_view_tool_bar = null;

    // Removing each listener releases the view's hold on the fragment, which every anonymous
    // listener captured. Each holder field is then set to null.
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    flFindItselfView.setOnClickListener(null);
    flFindItselfView = null;
    flArrowStatusView.setOnClickListener(null);
    flArrowStatusView = null;
    mapNormalView.setOnClickListener(null);
    mapNormalView = null;
    map3dView.setOnClickListener(null);
    map3dView = null;
    enlargeView.setOnClickListener(null);
    enlargeView = null;
    narrowView.setOnClickListener(null);
    narrowView = null;
    mapLayersView.setOnClickListener(null);
    mapLayersView = null;
    showAllLocationView.setOnClickListener(null);
    showAllLocationView = null;
    currentLocationView.setOnClickListener(null);
    currentLocationView = null;
  }
}
