package com.valrevan.immediateposition.ui.fragment;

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

import com.baidu.mapapi.map.TextureMapView;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownWrapperView;

public class MonitorFragment_ViewBinding implements Unbinder {
    private MonitorFragment target;

    private View viewLogin;
    private View viewTitle;
    private View viewFindItself;
    private View viewArrowStatus;
    private View viewMap;
    private View viewTraffic;
    private View viewFullMap;
    private View viewListFiltration;
    private View viewFullTraffic;
    private View viewFullLayers;
    private View viewFullRange;

    @UiThread
    public MonitorFragment_ViewBinding(final MonitorFragment target, View source) {
        this.target = target;

        View view;
        target.login_barRt = Utils.findRequiredViewAsType(source, 2131362817, "field 'login_barRt'", RelativeLayout.class);

        view = Utils.findRequiredView(source, 2131362816, "field 'loginTv' and method 'onViewClicked'");
        target.loginTv = Utils.castView(view, 2131362816, "field 'loginTv'", TextView.class);
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, 2131363761, "field 'tv_title' and method 'onViewClicked'");
        target.tv_title = Utils.castView(view, 2131363761, "field 'tv_title'", TextView.class);
        viewTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.iv_menu = Utils.findRequiredViewAsType(source, 2131362542, "field 'iv_menu'", ImageView.class);
        target.vSingleDeviceOperation = Utils.findRequiredViewAsType(source, 2131363889, "field 'vSingleDeviceOperation'", SingleDeviceOperationView.class);
        target.tvCountDown = Utils.findRequiredViewAsType(source, 2131363495, "field 'tvCountDown'", TextView.class);

        view = Utils.findRequiredView(source, 2131362326, "field 'flFindItself' and method 'onViewClicked'");
        target.flFindItself = Utils.castView(view, 2131362326, "field 'flFindItself'", FrameLayout.class);
        viewFindItself = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.ivFindItself = Utils.findRequiredViewAsType(source, 2131362524, "field 'ivFindItself'", ImageView.class);
        target.llCarSwitchOperator = Utils.findRequiredViewAsType(source, 2131362694, "field 'llCarSwitchOperator'", LinearLayout.class);
        target.llMapOperator = Utils.findRequiredViewAsType(source, 2131362742, "field 'llMapOperator'", LinearLayout.class);

        view = Utils.findRequiredView(source, 2131362309, "field 'flArrowStatus' and method 'onViewClicked'");
        target.flArrowStatus = Utils.castView(view, 2131362309, "field 'flArrowStatus'", FrameLayout.class);
        viewArrowStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.ivArrowStatus = Utils.findRequiredViewAsType(source, 2131362484, "field 'ivArrowStatus'", ImageView.class);
        target.mapView = Utils.findRequiredViewAsType(source, 2131362891, "field 'mapView'", TextureMapView.class);
        target.vUpAndDownWrapper = Utils.findRequiredViewAsType(source, 2131363895, "field 'vUpAndDownWrapper'", UpAndDownWrapperView.class);
        target.card_view_tool_bar = Utils.findRequiredView(source, 2131361988, "field 'card_view_tool_bar'");

        view = Utils.findRequiredView(source, 2131362332, "method 'onViewClicked'");
        viewMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, 2131362331, "method 'onViewClicked'");
        viewTraffic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, 2131362315, "method 'onViewClicked'");
        viewFullMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, 2131362314, "method 'onViewClicked'");
        viewListFiltration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, 2131362333, "method 'onViewClicked'");
        viewFullTraffic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, 2131362340, "method 'onViewClicked'");
        viewFullLayers = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, 2131362336, "method 'onViewClicked'");
        viewFullRange = view;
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
        MonitorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.login_barRt = null;
        target.loginTv = null;
        target.tv_title = null;
        target.iv_menu = null;
        target.vSingleDeviceOperation = null;
        target.tvCountDown = null;
        target.flFindItself = null;
        target.ivFindItself = null;
        target.llCarSwitchOperator = null;
        target.llMapOperator = null;
        target.flArrowStatus = null;
        target.ivArrowStatus = null;
        target.mapView = null;
        target.vUpAndDownWrapper = null;
        target.card_view_tool_bar = null;

        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewFindItself.setOnClickListener(null);
        viewFindItself = null;
        viewArrowStatus.setOnClickListener(null);
        viewArrowStatus = null;
        viewMap.setOnClickListener(null);
        viewMap = null;
        viewTraffic.setOnClickListener(null);
        viewTraffic = null;
        viewFullMap.setOnClickListener(null);
        viewFullMap = null;
        viewListFiltration.setOnClickListener(null);
        viewListFiltration = null;
        viewFullTraffic.setOnClickListener(null);
        viewFullTraffic = null;
        viewFullLayers.setOnClickListener(null);
        viewFullLayers = null;
        viewFullRange.setOnClickListener(null);
        viewFullRange = null;
    }
}
