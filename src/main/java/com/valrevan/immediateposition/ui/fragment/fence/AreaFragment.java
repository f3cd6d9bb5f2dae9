/*
 * Drives a map screen for creating or editing a polygon fence, either tied to one device or
 * standing alone. The fragment reads an optional fence and device from its arguments, and picks
 * one of four modes from which of them are present. It draws any stored polygons and the device
 * marker on the map, and reacts to area picks arriving over EventBus by downloading that area's
 * outline. On submit, the polygons are encoded into one string and sent through the base class's
 * add or update calls. Follow-up requests then bind the selected cars or the device, and the
 * screen either closes or routes to the fence manager.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.TextureMapView;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickTracker;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper;
import com.valrevan.immediateposition.map.CoordTransform;
import com.valrevan.immediateposition.map.LatLngUtils;
import com.valrevan.immediateposition.map.LocationConverter;
import com.valrevan.immediateposition.map.MapViewport;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.event.FenceSelectEvent;
import com.valrevan.immediateposition.event.MapRefreshEvent;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.AreaLatLngBean;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.map3.MapController;
import com.valrevan.immediateposition.map2.overlay.options.MarkerOptionsBuilder;
import com.valrevan.immediateposition.map2.overlay.options.PolygonOptionsDelegate;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.FenceApiFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 区域框
 */
public class AreaFragment extends FenceApiFragment implements View.OnClickListener, PositionItselfView.OnPositionItselfListener, PositionCarView.OnCarClickListener, ZoomView.ZoomListener {

    /**
     * Both location permissions are requested together by onSelected and checked together by
     * checkLocationPermission.
     */
    private static final String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @BindView(R.id.mv_bmapView)
    TextureMapView mv_bmapView;

    @BindView(R.id.person_in_cb)
    CheckBox person_inCB;
    @BindView(R.id.person_name_et)
    EditText person_nameEt;
    @BindView(R.id.person_out_cb)
    CheckBox person_outCB;
    @BindView(R.id.tv_submit)
    TextView person_submitTv;

    @BindView(R.id.position_itself_view)
    PositionItselfView positionItselfView;
    @BindView(R.id.position_car_view)
    PositionCarView positionCarView;
    @BindView(R.id.zoom_view)
    ZoomView zoomView;
    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.ll_personal_association_car)
    LinearLayout llPersonalAssociation;
    Unbinder unbinder;
    @BindView(R.id.tv_current_area_content)
    TextView tv_current_area_content;
    @BindView(R.id.tv_person_current_area_content)
    TextView tv_person_current_area_content;
    @BindView(R.id.cl_area)
    LinearLayout cl_area;
    @BindView(R.id.cl_person_area)
    LinearLayout cl_person_area;

    /**
     * Set in initView: true when no fence was passed in. When true, the current-area labels become
     * tappable and the selected area name is shown with a trailing edit marker.
     */
    private boolean isNewFence = false;//是否是新建的围栏，false为修改

    private BaiduMap baiduMap;
    private CheckBox inCB, outCB;
    private EditText areaNameEt;
    private TextView carCountTv;

    private CheckBox enableCB, pushCB;
    private LinearLayout pushSwitchLayout;
    private LinearLayout pushLayout;
    private LinearLayout linkLayout;

    /**
     * Each inner list is one ring drawn as one polygon overlay. On submit, the rings are encoded
     * in order and joined with "_".
     */
    private List<List<LatLng>> polygons = new ArrayList<>();

    private Activity activity;

    private boolean isPersonalFence;
    private boolean isCarFence;
    private FenceManager fenceManager;
    private Device device;
    /**
     * 1 = device without a fence, 2 = device with a fence, 3 = neither, 4 = fence without a
     * device; chosen in initView and switched on in initData.
     */
    private int mode;

    /**
     * Filled by FenceSelectEvent, and sent unchanged with every create request; empty until an
     * area is picked.
     */
    private String areaId = "";
    private String areaName = "";

    /**
     * Every point of every ring in one flat list, used only to compute the map centre and zoom
     * that fit all polygons.
     */
    private List<LatLng> allLatLngs = new ArrayList<>();

    /**
     * Either argument may be null; which of the two is null decides the mode later set in
     * initView.
     */
    public static AreaFragment newInstance(FenceManager fenceManager, Device device) {
        AreaFragment fragment = new AreaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("geo_id", fenceManager);
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for toasts, intents and finishing, and cast to FenceActivity in
        // readFenceActivityState, so the host must be that activity.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Uses the same keys that newInstance writes; without arguments both stay null, which
            // leads to mode 3.
            fenceManager = (FenceManager) arguments.getParcelable("geo_id");
            device = (Device) arguments.getParcelable("device");
        }
    }

    @Override
    protected void zoomInMap() {
        mapController.zoomIn();
    }

    @Override
    protected void zoomOutMap() {
        mapController.zoomOut();
    }

    public void moveToPoint(LatLng latLng) {
        // Removes every overlay, including polygons and the device marker, but leaves the polygons
        // list untouched.
        mapController.clear();
        setAreaName("");
        //移动到该位置，缩放级别不变
        mapController.animateTo(latLng, mapController.getZoomLevel());
    }


    /** The id of the map view in this fragment's layout, where BaseFragment2 builds the map controller. */
    @Override
    protected int getLayoutId() {
        return R.id.mv_bmapView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so each created view registers
        // exactly once.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_area_fence, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FenceSelectEvent event) {
        // Types 2 and 3 set the same fields. Any other type keeps the previous area, but the
        // labels below are still rewritten with it.
        if (event.getType() == 2) {
            areaId = event.getAreaId();
            areaName = event.getAreaName();
        } else if (event.getType() == 3) {
            areaId = event.getAreaId();
            areaName = event.getAreaName();
        }

        // Only a non-empty id triggers the download; loadArea replaces the polygons list with the
        // downloaded outline.
        if (!TextUtils.isEmpty(areaId)) {
            person_nameEt.setText(areaName);
            areaNameEt.setText(areaName);
            loadArea(areaId);
        }
        if (isNewFence) {
            // Two spaces and a two-character suffix are appended. The span starting at length
            // minus 2 colours just that suffix: for the name "Park" the text is 8 characters long
            // and characters 6 to 8 turn blue.
            SpannableString spannableString = new SpannableString(areaName + "  修改");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3884FE")), spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_area_content.setText(spannableString);
            tv_person_current_area_content.setText(spannableString);
        } else {
            tv_current_area_content.setText(areaName);
            tv_person_current_area_content.setText(areaName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(MapRefreshEvent event) {
        // Shows how many cars are currently selected in the shared CarListManager key set, e.g.
        // "[3]".
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");
    }

    @Override
    public void onMapReady(@NonNull MapController mapController, @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onMapReady(mapController, view, savedInstanceState);

        // initView reads isPersonalFence, so it must be set first. initView in turn finds the
        // checkboxes and sets the mode used by initData and bindFenceTypeViews, which is why these
        // calls run in this order.
        readFenceActivityState();//需要在其他操作前面

        initView(view);

        initData();
        bindFenceTypeViews();
        initMap();//初始化地图
        checkDeletePermission(view);
    }

    private void checkDeletePermission(@NonNull View view) {
        // The clear button is hidden for users lacking the delete permission, so clear_layout
        // clicks can only come from permitted users.
        if (PermissionUtils.hasPermission("fence:delete"))
            view.findViewById(R.id.clear_layout).setVisibility(View.VISIBLE);
        else
            view.findViewById(R.id.clear_layout).setVisibility(View.GONE);
    }

    //根据FenceActiviy 中是否保存了一辆车的标记，判断是个人围栏还是单车围栏
    private void readFenceActivityState() {
        // If the activity is already finishing, isPersonalFence keeps its default of false and the
        // fence panel layout is used.
        if (!activity.isFinishing()) {
            FenceActivity fenceActivity = (FenceActivity) activity;
            isPersonalFence = fenceActivity.isSingleCar();
        }
    }

    //绑定围栏类型对应的多个视图
    private void bindFenceTypeViews() {
        // With the push feature off, monitoring and push start unchecked and their switch row
        // stays hidden whatever the fence says.
        if (AppConfig.supportFencePush) {
            if (fenceManager != null) {
                // Type 0 hides the push row and unchecks both boxes. Type 1 shows it with
                // monitoring on and push following pushSubFlag. Any other type leaves the boxes as
                // the layout set them.
                if (fenceManager.fenceType == 0) {
                    pushSwitchLayout.setVisibility(View.GONE);
                    enableCB.setChecked(false);
                    pushCB.setChecked(false);
                    carCountTv.setBackground(getResources().getDrawable(R.drawable.bg_round_order_text));
                } else if (fenceManager.fenceType == 1) {
                    pushSwitchLayout.setVisibility(View.VISIBLE);
                    enableCB.setChecked(true);
                    if (fenceManager.pushSubFlag) {
                        pushCB.setChecked(true);
                    } else {
                        pushCB.setChecked(false);
                    }
                    carCountTv.setBackgroundResource(R.color.color_3E71F4);
                }
            } else {
                // A new fence (none passed in) starts with monitoring and push both enabled.
                pushSwitchLayout.setVisibility(View.VISIBLE);
                enableCB.setChecked(true);
                pushCB.setChecked(true);
            }
        } else {
            enableCB.setChecked(false);
            pushCB.setChecked(false);
            pushSwitchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelected() {
        // If permission is granted, the fragment jumps to the current position; if it is denied, a
        // dialog explains it.
        requestPermissions(this::locateCurrent, AreaFragment.this::showDeniedDialog, permissions);
    }

    @SuppressLint("CheckResult")
    private void locateCurrent() {
        showLoading();
        // The helper is recreated on demand, so a released instance from elsewhere does not stop
        // this lookup.
        if (LocationHelper.isReleased()) LocationHelper.create(getContext());
        // bindToLifecycle drops the subscription when the fragment goes away. take(1) turns the
        // stream into a single lookup that zooms to level 19 and hides the loading indicator.
        LocationHelper.get().observeLocation().compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .take(1) //获取第一个位置后取消订阅
                .subscribe(location -> onLocationZoom19(location), new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoading();
                        if (isAdded()) showToast(getString(R.string.location_failed));
                    }
                });
    }

    private void initMap() {
        // The built-in zoom buttons are hidden because zoomView provides its own zoom in and out
        // through onZoomIn and onZoomOut.
        mv_bmapView.showZoomControls(false);
        baiduMap = mv_bmapView.getMap();
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //只定位自己
                baiduMap.setMyLocationEnabled(true);
            }
        });
        // 定位图层自定义样式参数
        MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
        // Shows the user's own position dot in normal mode; the layer is only switched on once the
        // map has loaded.
        baiduMap.setMyLocationConfiguration(myLocationConfiguration);
    }

    @SuppressLint("CheckResult")
    private void locateAndZoom() {
        // Same single lookup as locateCurrent, but without a loading indicator and stopping at
        // zoom 16; it is used when a screen opens with no polygon to fit.
        if (LocationHelper.isReleased()) LocationHelper.create(getContext());
        LocationHelper.get().observeLocation().compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .take(1) //获取第一个位置后取消订阅
                .subscribe(location -> onLocationZoom16(location), new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAdded()) showToast(getString(R.string.location_failed));
                    }
                });
    }

    private void onLocationZoom19(Location location) throws Exception {
        hideLoading();
        // Level 19 is closer than the 16 used for the automatic centring, since this follows an
        // explicit tap.
        mapController.animateTo(LocationConverter.toLatLng(location), 19);
    }

    private void onLocationZoom16(Location location) throws Exception {
        mapController.animateTo(LocationConverter.toLatLng(location), 16);
    }

    private void initView(View view) {
        inCB = view.findViewById(R.id.high_alarm_in_cb);
        outCB = view.findViewById(R.id.high_alarm_out_cb);
        areaNameEt = view.findViewById(R.id.et_area_name);
        // These views come from the map layout itself rather than from ButterKnife bindings, so
        // they are null until onMapReady runs initView.
        carCountTv = view.findViewById(R.id.fence_car_count_tv);
        enableCB = view.findViewById(R.id.enable_monitor_cb);
        pushCB = view.findViewById(R.id.do_call_push_cb);
        pushSwitchLayout = view.findViewById(R.id.fence_subscribe_layout);
        pushLayout = view.findViewById(R.id.push_layout);

        view.findViewById(R.id.center_move_layout).setOnClickListener(this);
        view.findViewById(R.id.create_layout).setOnClickListener(this);
        view.findViewById(R.id.clear_layout).setOnClickListener(this);
        view.findViewById(R.id.enable_monitor_cb).setOnClickListener(this);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        linkLayout = view.findViewById(R.id.fence_link_layout);
        linkLayout.setOnClickListener(this);
        llPersonalAssociation.setOnClickListener(this);
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");

        if (fenceManager != null) {
            // Mode table: fence present gives 2 with a device or 4 without; fence absent gives 1
            // with a device or 3 without.
            mode = device != null ? 2 : 4;
            tv_current_area_content.setText(fenceManager.areaName);
            tv_person_current_area_content.setText(fenceManager.areaName);
            isNewFence = false;
        } else {
            mode = device != null ? 1 : 3;
            isNewFence = true;
        }

        //个人围栏
        if (isPersonalFence) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);//个人围栏
            llPersonalAssociation.setVisibility(View.GONE);
            if (device != null) {
                //初始化区域名称为当前日期
                String nowTime = DateTimeUtils.currentDate().replace("-", "");
                //光标移动至尾部
                person_nameEt.setText(nowTime);
                // Places the cursor after the pre-filled name so typing appends to it.
                person_nameEt.setSelection(nowTime.length());
            }
        }

        cl_area.setVisibility(View.VISIBLE);
        cl_person_area.setVisibility(View.VISIBLE);
        // Only new fences may pick an existing area from the list; for an edited fence the labels
        // stay read-only.
        if (isNewFence) {
            tv_current_area_content.setOnClickListener(this);
            tv_person_current_area_content.setOnClickListener(this);
        }

        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);
        // These click handlers are set in addition to the listener callbacks registered just
        // above.
        positionItselfView.setOnClickListener(this::onItselfClick);
        positionCarView.setOnClickListener(this::onCarClick);
    }

    private void onItselfClick(View view) {
        positionItselfView.toggle();
        positionItselfView.deselect();
    }

    private void onCarClick(View view) {
        positionCarView.notifyCarClicked();
    }

    private void showDeniedDialog(List denied, List granted) {
        // The denied and granted lists are ignored; the dialog only offers a dismiss button.
        showPermissionDialog(denied, (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enable_monitor_cb:
                // Enabling monitoring forces push on and shows the push row. Disabling it clears
                // push and hides the row as INVISIBLE, which keeps its space. The count badge
                // background follows the same two styles as in bindFenceTypeViews.
                if (enableCB.isChecked()) {
                    pushCB.setChecked(true);
                    pushLayout.setVisibility(View.VISIBLE);
                    carCountTv.setBackgroundResource(R.color.color_3E71F4);
                } else {
                    pushCB.setChecked(false);
                    pushLayout.setVisibility(View.INVISIBLE);
                    carCountTv.setBackground(getResources().getDrawable(R.drawable.bg_round_order_text));
                }
                break;
            case R.id.tv_submit:
                //个人围栏创建/更新
                String name = person_nameEt.getText().toString();
                // Submit from the personal panel: it needs a name and at least one polygon,
                // otherwise a toast is shown and nothing is sent.
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.hint_input_area_name));
                    return;
                }
                if (polygons.size() <= 0) {
                    Toast.makeText(activity, "请选择相应的区域！", Toast.LENGTH_LONG).show();
                    return;
                }

                //转成后台需要的格式
                StringBuilder sb = new StringBuilder();
                // Rings are joined with "_" between them, e.g. two rings A and B give "A_B".
                // initData reverses this by splitting fenceManager.points on "_".
                for (int i = 0; i < polygons.size(); i++) {
                    if (i != 0) sb.append("_");
                    sb.append(CommonUtils.joinCoordinates(polygons.get(i)));
                }
                // In the personal case, addFence runs and then the new fence is bound to the
                // current device; otherwise the fence is created and then bound to the selected
                // car list.
                if (isPersonalFence) {
                    if (fenceManager != null) {
                        fenceManager.inSwitch = inCB.isChecked();
                        fenceManager.outSwitch = outCB.isChecked();
                    }
                    updateFence(name, sb);
                } else
                    //创建好闭合图形
                    createFence(name, sb);
                break;
            case R.id.fence_link_layout:
                // While monitoring is enabled, taps on the link row are ignored.
                if (enableCB.isChecked()) {
                    return;
                }
                // Linking cars needs an existing fence, whose object is passed to the contact
                // screen.
                if (fenceManager != null) {
                    ClickTracker.resetStatisticsFlags();
                    Intent intent = new Intent(activity, ContactDeviceActivity.class);
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fenceType", "2");
                    intent.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                    intent.putExtra("from_fence_link", "fence_link");
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.create_fence_first));
                }
                break;
            case R.id.center_move_layout:
                // Resets the screen: an existing fence is reloaded from fenceManager after
                // clearing both point lists, so initData does not append duplicates. A new fence
                // is wiped back to just the device marker, with an empty name and both switches
                // off.
                if (fenceManager != null) {
                    mapController.clear();
                    polygons.clear();
                    allLatLngs.clear();
                    initData();
                } else {
                    mapController.clear();
                    drawDeviceMarker(mapController);
                    setAreaName("");
                    setSwitches(false, false);
                }
                break;
            case R.id.create_layout:
                // Submit from the main polygon panel, with the same name and polygon checks and
                // the same "_" encoding as the personal submit.
                String name2 = areaNameEt.getText().toString();
                if (TextUtils.isEmpty(name2)) {
                    showToast(getString(R.string.hint_input_area_name));
                    return;
                }
                if (polygons.size() <= 0) {
                    Toast.makeText(activity, "请选择相应的区域！", Toast.LENGTH_LONG).show();
                    return;
                }
                //转成后台需要的格式
                StringBuilder sb2 = new StringBuilder();
                for (int i = 0; i < polygons.size(); i++) {
                    if (i != 0) sb2.append("_");
                    sb2.append(CommonUtils.joinCoordinates(polygons.get(i)));
                }

                String content2 = sb2.toString();
                if (fenceManager != null) {
                    fenceManager.inSwitch = inCB.isChecked();
                    fenceManager.outSwitch = outCB.isChecked();
                }
                // isCarFence is only set in modes 2 and 4, that is when a fence was passed in.
                // Those screens update that fence; all others create a new one.
                if (!isCarFence) {
                    //创建好闭合图形
                    createPersonFence(name2, content2);
                } else {
                    updateCarFence(name2, content2);
                }
                break;
            case R.id.clear_layout:
                if (fenceManager != null) {
                    // Deletion is only sent when no cars are attached; otherwise the toast shows
                    // the attached count between the two hint strings.
                    if (fenceManager.carNum == 0) {
                        deleteFence(fenceManager.carFenceId);
                    } else {
                        showToast(getString(R.string.fence_delete_hint_part_1) + fenceManager.carNum + getString(R.string.fence_delete_hint_part_2));
                    }
                }
                break;
            case R.id.tv_current_area_content:
            case R.id.tv_person_current_area_content://区域管理
                Intent areaListIntent = new Intent(activity, AreaListActivity.class);
                // Opens the area list with type 3; these labels only have this listener on new
                // fences.
                areaListIntent.putExtra("type", 3);
                startActivity(areaListIntent);
                break;
            case R.id.ll_personal_association_car:
                // Like the link row, this does nothing while monitoring is enabled. It opens the
                // car picker in creation mode with fenceType "0" and no fence object.
                if (enableCB.isChecked()) {
                    return;
                }
                Intent intent_personal = new Intent(getActivity(), ContactDeviceActivity.class);
                intent_personal.putExtra("fenceType", "0");
                intent_personal.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                intent_personal.putExtra("from_fence_link", "fence_link");
                intent_personal.putExtra("create_fence", true);
                startActivity(intent_personal);
                break;
        }
    }


    private void createFence(String name_str, StringBuilder latlng_sb) {
        // Reads the personal-panel in/out boxes but the main-panel monitor and push boxes, plus
        // the area picked through FenceSelectEvent.
        addFenceWithCallback(2, 200, latlng_sb.toString(), name_str, person_inCB.isChecked(), person_outCB.isChecked(), enableCB.isChecked(), pushCB.isChecked(), areaId, areaName, new FenceApiFragment.UpdateCallback() {
            @Override
            public void onSuccess(int finalFenceId, int carFenceId) {
                // Skips any follow-up once the host is closing, since binding and navigation need
                // a live activity.
                if (activity == null || activity.isFinishing())
                    return;
                // Only when cars were picked are they bound to the returned car fence id;
                // otherwise the screen closes straight away.
                if (CarListManager.keys.size() > 0) {
                    saveCarList(carFenceId);
                } else {
                    finishToFenceManager();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void updateFence(String name_str, StringBuilder latlng_sb) {
        // Despite its name, this calls addFence. On success it shows loading and binds the new
        // fence to the screen's device, so a device must be present.
        addFence(2, 200, latlng_sb.toString(), name_str, person_inCB.isChecked(), person_outCB.isChecked(), enableCB.isChecked(), pushCB.isChecked(), areaId, areaName, new CreateCallback() {
            @Override
            public void onSuccess(int fenceId) {
                //绑定设备
                showLoading();
                bindDeviceFence(fenceId);
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void createPersonFence(String name_str, String latlng_str) {
        addFenceWithCallback(2, 200, latlng_str, name_str, inCB.isChecked(), outCB.isChecked(), enableCB.isChecked(), pushCB.isChecked(), areaId, areaName, new FenceApiFragment.UpdateCallback() {
            @Override
            public void onSuccess(int finalFenceId, int carFenceId) {
                // Same flow as createFence but with the main panel's in/out boxes and an already
                // encoded string.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                if (CarListManager.keys.size() > 0) {
                    saveCarList(carFenceId);
                } else {
                    finishToFenceManager();
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void bindFence(int fenceId, String carIds) {
        // The fence id is sent as a string and the car ids as one comma-separated string built by
        // saveCarList.
        AddressResolver.getApiService()
                .bindFenceCars(fenceId + "", carIds, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        // Only result code 1 counts as success and closes the screen; any other
                        // code just hides the loading indicator and stays.
                        if (isAdded() && response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.add_monitor_success));
                            finishToFenceManager();
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.http_fail));
                    }
                });
    }

    //绑定之前创建的设备
    private void bindDeviceFence(int fenceId) {
        AddressResolver.getApiService()
                .bindFenceCars(fenceId + "", device.carId, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        if (isAdded() && response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.add_monitor_success));
                            // finishAfterFenceSaved decides between simply closing and routing to
                            // the fence manager with the device before closing.
                            if (AppConfig.finishAfterFenceSaved) {
                                getActivity().finish();
                            } else if (activity != null && !activity.isFinishing()) {
                                Router.build("fenceManager").with("device", device).go(activity);
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.http_fail));
                    }
                });
    }

    private void saveCarList(int fenceId) {
        // Example: keys "12" and "34" give "12,34," and the trailing comma is cut to "12,34". The
        // cut assumes at least one key, which both callers check before calling.
        StringBuilder sb = new StringBuilder();
        for (String carId : CarListManager.keys) {
            sb.append(carId).append(",");
        }
        String tempCarIds = sb.toString();
        String carIds = tempCarIds.substring(0, tempCarIds.length() - 1);
        bindFence(fenceId, carIds);
    }

    private void checkLocationPermission() {
        // Unlike onSelected this never prompts; without permission the map just stays where it is.
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            locateAndZoom();
        }
    }

    private void finishToFenceManager() {
        // Both branches close the host activity; the second one first opens the fence manager
        // route with the current device.
        if (AppConfig.finishAfterFenceSaved) {
            Objects.requireNonNull(getActivity()).finish();
        } else {
            Router.build("fenceManager").with("device", device).go(getActivity());
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    private void loadArea(String area) {
        AddressResolver.getApiService()
                .getFenceFile(area)
                .enqueue(new Callback<AreaLatLngBean>() {
                    @Override
                    public void onResponse(Call<AreaLatLngBean> call, Response<AreaLatLngBean> response) {
                        AreaLatLngBean areaLatLngBean = response.body();
                        // A null body leaves the previous polygons and overlays as they were.
                        if (areaLatLngBean != null) {
                            polygons.clear();
                            allLatLngs.clear();
                            List<AreaLatLngBean.FeaturesBean> list = areaLatLngBean.getFeatures();
                            // Only the first feature is read. For each of its polygons only ring
                            // 0, the outer boundary, is used.
                            AreaLatLngBean.FeaturesBean featuresBean = list.get(0);
                            //先清除数据，不然在 draw polygons 中又添加了之前的 polygon。
                            if (mapController == null) return;
                            mapController.clear();
                            List<List<List<List<Double>>>> coordinatesBeans = featuresBean.getGeometry().getCoordinates();
                            for (List<List<List<Double>>> coordinatesBean : coordinatesBeans) {
                                List<LatLng> polygon = new ArrayList<>();
                                List<List<Double>> lists = coordinatesBean.get(0);
                                for (List<Double> doubles : lists) {
                                    // Each coordinate pair is passed in stored order to the GCJ-02
                                    // to BD-09 conversion, and result index 0 is stored as
                                    // longitude and index 1 as latitude.
                                    double lat = doubles.get(0);
                                    double lon = doubles.get(1);
                                    double[] latlng = CoordTransform.gcj02ToBd09(lat, lon);
                                    LatLng latLng = new LatLng();
                                    latLng.longitude = latlng[0];
                                    latLng.latitude = latlng[1];
                                    polygon.add(latLng);
                                    allLatLngs.add(latLng);
                                }
                                polygons.add(polygon);
                                PolygonOptionsDelegate o = mapController.getOverlayManager().createPolygonOptions();
                                o.setColors(androidx.core.content.ContextCompat.getColor(getContext(), R.color.poly_fill_color), androidx.core.content.ContextCompat.getColor(getContext(), R.color.poly_stroke_color));
                                o.setPoints(polygon);
                                o.setWidth(2);
                                mapController.addOverlay(o);

                                // This runs once per polygon with the points gathered so far, so
                                // the last pass fits the camera to the whole area.
                                LatLng center = MapViewport.getCenter(allLatLngs);
                                //设置中心点
                                mapController.animateTo(center, MapViewport.getZoomLevel(allLatLngs, center));
                            }
                            drawDeviceMarker(mapController);
                        }
                    }

                    @Override
                    public void onFailure(Call<AreaLatLngBean> call, Throwable t) {
                        // On failure, both point lists and the map are cleared, leaving only the
                        // device marker, so a later submit hits the empty-polygon check.
                        polygons.clear();
                        allLatLngs.clear();
                        if (isAdded()) showToast(getString(R.string.http_fail));
                        if (mapController == null) return;
                        mapController.clear();
                        drawDeviceMarker(mapController);
                    }
                });
    }

    @Override
    public void onZoomIn() {
        zoomInMap();
    }

    @Override
    public void onCarClick() {
        // Centres on the device without changing the zoom; the car button is only visible in modes
        // 1 and 2, where a device is present.
        mapController.animateTo(getDeviceLocation(device), mapController.getZoomLevel());
    }

    @Override
    public void onZoomOut() {
        zoomOutMap();
    }

    public void setCarCount(int carCount) {
        carCountTv.setText("[" + carCount + "]");
        if (AppConfig.supportFencePush) {
            // Blue when monitoring is enabled in the app config, otherwise the rounded drawable;
            // with push unsupported, the background is left alone.
            if (AppConfig.fenceMonitorEnabled){
                carCountTv.setBackgroundResource(R.color.color_3E71F4);
            }else {
                carCountTv.setBackground(getResources().getDrawable(R.drawable.bg_round_order_text));
            }
        }
    }

    @Override
    protected void onFenceDeleted() {
        super.onFenceDeleted();
        // Clears the polygon data before closing, so nothing of the deleted fence is kept.
        polygons.clear();
        activity.finish();
    }

    private void redrawPolygons() {
        // With no polygons, the map is not cleared and only the device marker is added on top.
        if (polygons.size() > 0) {
            if (mapController == null) return;
            mapController.clear();
            for (List<LatLng> polygon : polygons) {
                PolygonOptionsDelegate polygonOptions = mapController.getOverlayManager().createPolygonOptions();
                polygonOptions.setColors(androidx.core.content.ContextCompat.getColor(activity, R.color.poly_fill_color), androidx.core.content.ContextCompat.getColor(activity, R.color.poly_stroke_color));
                polygonOptions.setPoints(polygon);
                polygonOptions.setWidth(2);
                mapController.addOverlay(polygonOptions);
            }
        }
        drawDeviceMarker(mapController);
    }

    /**
     * 初始化默认数据
     */
    private void initData() {
        switch (mode) {
            case 1://设备模式
                positionCarView.setVisibility(View.VISIBLE);
                // New device fence: the badge shows "[0]", the map centres on the device at zoom
                // 16, the name is the device's machineName followed by the date digits, and both
                // alert switches are on.
                setCarCount(0);
                drawDeviceMarker(mapController);
                moveToDevice(device);
                //初始化区域名称为 设备名+时间
                String nowTime = DateTimeUtils.currentDate().replace("-", "");
                String orgName = device.machineName;
                String regionName = orgName + nowTime;
                setAreaName(regionName);
                //设置进出状态
                setSwitches(true, true);
                break;
            case 2://编辑设备的围栏
                positionCarView.setVisibility(View.VISIBLE);
                isCarFence = true;
                // Each "_"-separated piece is parsed twice, once for its own ring and once into
                // the flat list, so the two lists hold separate point objects.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    String[] latlngs = fenceManager.points.split("_");
                    for (String latlng : latlngs) {
                        polygons.add(LatLngUtils.parseLatLngList(latlng));
                        allLatLngs.addAll(LatLngUtils.parseLatLngList(latlng));
                    }
                    redrawPolygons();
                    // After fitting the stored area, the name, switches, marker and attached car
                    // count are restored from the fence.
                    if (polygons != null && polygons.size() > 0) {
                        LatLng center = MapViewport.getCenter(allLatLngs);
                        //设置中心点
                        mapController.animateTo(center, MapViewport.getZoomLevel(allLatLngs, center));
                    }
                    setAreaName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    drawDeviceMarker(mapController);
                    setCarCount(fenceManager.carNum);
                }
                break;
            case 3://创建新的个人围栏
                // New standalone fence: only the personal panel is shown, no car button, and the
                // name defaults to the date digits.
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);//个人围栏
                positionCarView.setVisibility(View.GONE);
                //初始化区域名称为当前日期
                String nowTime_person = DateTimeUtils.currentDate().replace("-", "");
                areaNameEt.setText(nowTime_person);
                //设置中心点
                checkLocationPermission();
                break;
            case 4://编辑围栏，无设备
                positionCarView.setVisibility(View.GONE);
                isCarFence = true;
                // Same restore as mode 2 but with no device. It falls back to the user's own
                // location when no ring was parsed, and no marker is drawn.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    String[] latlngs = fenceManager.points.split("_");
                    for (String latlng : latlngs) {
                        polygons.add(LatLngUtils.parseLatLngList(latlng));
                        allLatLngs.addAll(LatLngUtils.parseLatLngList(latlng));
                    }
                    redrawPolygons();
                    if (polygons != null && polygons.size() > 0) {
                        LatLng center = MapViewport.getCenter(allLatLngs);
                        mapController.animateTo(center, MapViewport.getZoomLevel(allLatLngs, center));
                    } else {
                        checkLocationPermission();
                    }
                    setAreaName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setCarCount(fenceManager.carNum);
                }
                break;
        }
    }

    private void drawDeviceMarker(MapController map) {
        // Without a device there is nothing to mark, which covers modes 3 and 4.
        if (device == null) return;
        MarkerOptionsBuilder o = map.getOverlayManager().createMarkerOptions();
        o.setIconAdapter(createDeviceHolder(device));
        // An anchor of (0.5, 1.0) puts the icon's bottom centre on the device position, so the pin
        // points at the exact spot.
        o.setAnchor(0.5f, 1.0f);
        o.setPosition(getDeviceLocation(device));
        map.addMarker(o);
    }

    private void setSwitches(boolean in, boolean out) {
        inCB.setChecked(in);
        outCB.setChecked(out);
    }

    private void moveToDevice(Device device) {
        mapController.animateTo(getDeviceLocation(device), 16);
    }

    private void setAreaName(String name) {
        areaNameEt.setText(name);
    }

    private void updateCarFence(String name, String content) {
        // Updates the existing car fence by its carFenceId with the main-panel fields, and returns
        // to the previous screen on success; failure is ignored.
        updateFence(fenceManager.carFenceId, 2, 200, content, name, inCB.isChecked(), outCB.isChecked(), enableCB.isChecked(), pushCB.isChecked(), new UpdateCallback() {
            @Override
            public void onSuccess(int finalFenceId, int carFenceId) {
                activity.onBackPressed();
            }

            @Override
            public void onFail() {

            }
        });
    }
}
