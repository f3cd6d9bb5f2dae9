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

    fragment.mMapView = Utils.findRequiredViewAsType(source, 2131362849, "field 'mMapView'", MapView.class);
    fragment.login_barRt = Utils.findRequiredViewAsType(source, 2131362817, "field 'login_barRt'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, 2131362816, "field 'loginTv' and method 'onViewClicked'");
    fragment.loginTv = Utils.castView(view, 2131362816, "field 'loginTv'", TextView.class);
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131363761, "field 'tvTitle' and method 'onViewClicked'");
    fragment.tvTitle = Utils.castView(view, 2131363761, "field 'tvTitle'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.vSingleDeviceOperation = Utils.findRequiredViewAsType(source, 2131363889, "field 'vSingleDeviceOperation'", SingleDeviceOperationView.class);
    fragment.tvCountDown = Utils.findRequiredViewAsType(source, 2131363495, "field 'tvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, 2131362326, "field 'flFindItself' and method 'onViewClicked'");
    fragment.flFindItself = Utils.castView(view, 2131362326, "field 'flFindItself'", FrameLayout.class);
    flFindItselfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.ivFindItself = Utils.findRequiredViewAsType(source, 2131362524, "field 'ivFindItself'", ImageView.class);
    fragment.llCarSwitchOperator = Utils.findRequiredViewAsType(source, 2131362694, "field 'llCarSwitchOperator'", LinearLayout.class);
    fragment.llMapOperator = Utils.findRequiredViewAsType(source, 2131362742, "field 'llMapOperator'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131362309, "field 'flArrowStatus' and method 'onViewClicked'");
    fragment.flArrowStatus = Utils.castView(view, 2131362309, "field 'flArrowStatus'", FrameLayout.class);
    flArrowStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    fragment.ivArrowStatus = Utils.findRequiredViewAsType(source, 2131362484, "field 'ivArrowStatus'", ImageView.class);
    fragment.vUpAndDownWrapper = Utils.findRequiredViewAsType(source, 2131363895, "field 'vUpAndDownWrapper'", UpAndDownWrapperView.class);
    fragment.card_view_tool_bar = Utils.findRequiredView(source, R.id.top, "field 'card_view_tool_bar'");
    view = Utils.findRequiredView(source, 2131362332, "method 'onViewClicked'");
    mapNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362331, "method 'onViewClicked'");
    map3dView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362315, "method 'onViewClicked'");
    enlargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362314, "method 'onViewClicked'");
    narrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362333, "method 'onViewClicked'");
    mapLayersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362340, "method 'onViewClicked'");
    showAllLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362336, "method 'onViewClicked'");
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
