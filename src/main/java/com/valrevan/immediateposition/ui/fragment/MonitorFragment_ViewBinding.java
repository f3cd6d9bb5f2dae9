/*
 * Connects MonitorFragment's inflated layout to its fields and to its single tap handler. The
 * constructor finds each required view under source by id, casts it to the field's type and stores
 * it on target. For tappable views it also attaches a debounced listener that calls
 * target.onViewClicked with the tapped view. Those views are kept in this binder's fields so that
 * unbind can later null the fragment's fields, detach every listener and drop the views, in that
 * order.
 */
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
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownWrapperView;

public class MonitorFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is null after unbind, which makes a second unbind call throw.
     */
    private MonitorFragment target;

    /**
     * Views given a listener are kept here for unbind. The id each one holds is set in the
     * constructor: viewMap holds fl_map_plus, viewTraffic fl_map_minus, viewFullMap
     * fl_car_switch_up, viewListFiltration fl_car_switch_down, viewFullTraffic fl_menu,
     * viewFullLayers fl_search and viewFullRange fl_refresh_time.
     */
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

    /**
     * Must run on the main thread once the layout is inflated into source. Any id missing from the
     * layout, or any view of the wrong class, throws here instead of leaving a null field.
     */
    @UiThread
    public MonitorFragment_ViewBinding(final MonitorFragment target, View source) {
        this.target = target;

        View view;
        // Bound without a listener, so it goes straight into the fragment field and is not kept on
        // this binder.
        target.login_barRt = Utils.findRequiredViewAsType(source, R.id.login_barRt, "field 'login_barRt'", RelativeLayout.class);

        // A view that both fills a field and takes a click is looked up once; castView then checks
        // that it is a TextView before it is stored and given its listener.
        view = Utils.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onViewClicked'");
        target.loginTv = Utils.castView(view, R.id.loginTv, "field 'loginTv'", TextView.class);
        viewLogin = view;
        // Every listener in this constructor calls the same onViewClicked, so the fragment must
        // tell the views apart by the view it receives. Each listener also captures target until
        // unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onViewClicked'");
        target.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
        viewTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
        // Custom widget classes are cast-checked as well, so changing the widget class in the
        // layout throws here.
        target.vSingleDeviceOperation = Utils.findRequiredViewAsType(source, R.id.v_single_device_operator, "field 'vSingleDeviceOperation'", SingleDeviceOperationView.class);
        target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_count_down, "field 'tvCountDown'", TextView.class);

        view = Utils.findRequiredView(source, R.id.fl_find_itself, "field 'flFindItself' and method 'onViewClicked'");
        target.flFindItself = Utils.castView(view, R.id.fl_find_itself, "field 'flFindItself'", FrameLayout.class);
        viewFindItself = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.ivFindItself = Utils.findRequiredViewAsType(source, R.id.iv_find_itself, "field 'ivFindItself'", ImageView.class);
        target.llCarSwitchOperator = Utils.findRequiredViewAsType(source, R.id.ll_car_switch_operator, "field 'llCarSwitchOperator'", LinearLayout.class);
        target.llMapOperator = Utils.findRequiredViewAsType(source, R.id.ll_map_operator, "field 'llMapOperator'", LinearLayout.class);

        view = Utils.findRequiredView(source, R.id.fl_arrow_status, "field 'flArrowStatus' and method 'onViewClicked'");
        target.flArrowStatus = Utils.castView(view, R.id.fl_arrow_status, "field 'flArrowStatus'", FrameLayout.class);
        viewArrowStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.ivArrowStatus = Utils.findRequiredViewAsType(source, R.id.iv_arrow_status, "field 'ivArrowStatus'", ImageView.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'mapView'", TextureMapView.class);
        target.vUpAndDownWrapper = Utils.findRequiredViewAsType(source, R.id.v_up_and_down_wrapper, "field 'vUpAndDownWrapper'", UpAndDownWrapperView.class);
        // No type is requested, so card_view_tool_bar is kept as a plain View with no cast check.
        target.card_view_tool_bar = Utils.findRequiredView(source, R.id.card_view_tool_bar, "field 'card_view_tool_bar'");

        // The remaining seven views are bound for their click only: no fragment field is set, so
        // they are referenced only by this binder, and unbind just removes their listeners.
        view = Utils.findRequiredView(source, R.id.fl_map_plus, "method 'onViewClicked'");
        viewMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_map_minus, "method 'onViewClicked'");
        viewTraffic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_car_switch_up, "method 'onViewClicked'");
        viewFullMap = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_car_switch_down, "method 'onViewClicked'");
        viewListFiltration = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_menu, "method 'onViewClicked'");
        viewFullTraffic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_search, "method 'onViewClicked'");
        viewFullLayers = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_refresh_time, "method 'onViewClicked'");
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
        // Clearing this.target before any other step is what makes a repeated call fail with
        // IllegalStateException rather than repeating the cleanup.
        MonitorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the fragment holds none of its bound views, so its code must not
        // read them once unbind has run.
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

        // Removing each listener drops the listener's captured reference to the fragment; the view
        // reference is cleared right after.
        viewLogin.setOnClickListener(null);
        viewLogin = null;
        viewTitle.setOnClickListener(null);
        viewTitle = null;
        viewFindItself.setOnClickListener(null);
        viewFindItself = null;
        viewArrowStatus.setOnClickListener(null);
        viewArrowStatus = null;
        // From here on the views have no fragment field, so clearing the listener and the
        // reference is their whole cleanup.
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
