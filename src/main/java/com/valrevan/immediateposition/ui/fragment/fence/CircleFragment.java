/*
 * Lets the user create or edit a circular geofence on a map, either tied to a device or as a
 * personal fence, and submit it through the save, update, delete and bind calls inherited from the
 * base fragment. The map pans beneath a fixed circle overlay: every map status change moves the
 * overlay and the `center` field to the new map center, while the seek bar and the plus and minus
 * buttons drive `radius`. onMapReady sets up everything in a fixed order. It reads the personal
 * flag, binds views and derives `pageMode`, creates the overlay, then fills the form for that mode
 * before the switches and the location layer are set up. On submit, the fence is sent as a
 * "longitude,latitude" string plus a radius in meters. Afterwards the activity either finishes or
 * routes to the fence manager. A separate location client and the compass sensor feed the map's
 * my-location marker, and an event bus refreshes the count of selected devices.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickTracker;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper;
import com.valrevan.immediateposition.map.LatLngUtils;
import com.valrevan.immediateposition.map.LocationConverter;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.event.MapRefreshEvent;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.map.listener.MapStatusListener;
import com.valrevan.immediateposition.map3.MapController;
import com.valrevan.immediateposition.map.core.MapStatusInfo;
import com.valrevan.immediateposition.map2.overlay.ShapeOverlay;
import com.valrevan.immediateposition.map2.overlay.options.CircleOptionsDelegate;
import com.valrevan.immediateposition.map2.overlay.options.MarkerOptionsBuilder;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.FenceApiFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 圆形围栏
 */
public class CircleFragment extends FenceApiFragment implements SeekBar.OnSeekBarChangeListener, MapStatusListener, View.OnClickListener, SensorEventListener, PositionItselfView.OnPositionItselfListener, PositionCarView.OnCarClickListener, ZoomView.ZoomListener {

    /**
     * Checked without prompting when a new personal fence is opened (page mode 3). The map
     * auto-locates only if both permissions are already granted.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION};
    Unbinder unbinder;
    /**
     * Fence radius in meters. Once it has passed through clampRadius or the seek bar, it is a
     * multiple of 20 between 20 and 10000; initData resets it to 200.
     */
    private int radius = 200;

    /**
     * Both arguments may be null. onCreate reads them back under the same keys, and initView
     * derives pageMode from which of them is present.
     */
    public static CircleFragment newInstance(FenceManager fenceManager, Device device) {
        CircleFragment fragment = new CircleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("geo_id", fenceManager);
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }
    private FenceManager fenceManager;
    private Device device;
    private TextView radiusText;
    private CheckBox inSwitchCB;
    private CheckBox outSwitchCB;
    private TextView carNumText;
    private SeekBar radiusSeekBar;
    private EditText fenceNameEt;
    private CheckBox fenceEnableCB;
    private CheckBox pushCB;
    private LinearLayout pushLayout;
    private LinearLayout subSwitchLayout;
    private LinearLayout contactLayout;
    /**
     * Center of the fence that will be submitted. It is overwritten by map status changes, device
     * centering and location fixes, and set to null after deletion. The regular submit does
     * nothing while it is null.
     */
    private LatLng center = null;
    private ShapeOverlay fenceOverlay = null;

    @BindView(R.id.tv_contactNumber)
    TextView tvContactNumber;

    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;
    @BindView(R.id.zoomView)
    ZoomView zoomView;

    /**
     * Set in initView: 1 means device without fence, 2 device with fence, 3 neither, 4 fence
     * without device. initData reads it, so initView must run first.
     */
    private int pageMode;
    /**
     * True in page modes 1 and 3, where submit creates a new fence. False in modes 2 and 4, where
     * submit updates the fence identified by fenceManager.carFenceId.
     */
    private boolean isPersonalFence;
    /**
     * Taken from the hosting FenceActivity's single-car flag. When true, the personal panel
     * replaces the polygon panel, and person_submitTv creates a fence and binds it to `device`.
     */
    private boolean isPersonalMode;

    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;

    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;

    @BindView(R.id.person_nameEt)
    EditText person_nameEt;

    @BindView(R.id.person_inCB)
    CheckBox person_inCB;

    @BindView(R.id.person_outCB)
    CheckBox person_outCB;

    @BindView(R.id.person_submitTv)
    TextView person_submitTv;

    @BindView(R.id.mv_bmapView)
    TextureMapView mv_bmapView;

    @BindView(R.id.ll_personal_association)
    LinearLayout llPersonalAssociation;

    private BaiduMap baiduMap;
    private MyLocationData myLocationData;
    private LocationClient locationClient;
    /**
     * latitude, longitude and accuracy are only read by onSensorChanged when it rebuilds the
     * location data for a heading change.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private float accuracy;
    /**
     * Last raw compass value seen; onSensorChanged compares each new value with it to filter small
     * changes.
     */
    private Double lastDirection = 0.0;
    private int direction = 0;

    /**
     * A single listener instance, registered in startLocation and registered again on each
     * onResume.
     */
    private LocationReceiver locationReceiver = new LocationReceiver();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance. Without arguments, getArguments()
        // returns null and these reads throw.
        fenceManager = getArguments().getParcelable("geo_id");
        device = getArguments().getParcelable("device");

        // Paired with the unregister call in onDestroy so that MapRefreshEvent reaches onReceive
        // while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    /** The id of the map view in this fragment's layout, where BaseFragment2 builds the map controller. */
    @Override
    protected int getLayoutId() {
        return R.id.mv_bmapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) return null;
        return inflater.inflate(R.layout.fragment_fence_circle, container, false);
    }

    /**
     * 添加设备标志
     */
    private void addCarMarker(MapController map) {
        // An anchor of (0.5, 1.0) puts the bottom-center of the device icon on the device's
        // position.
        MarkerOptionsBuilder markerOptionsBuilder = map.getOverlayManager().createMarkerOptions();
        markerOptionsBuilder.setIconAdapter(createDeviceHolder(device));
        markerOptionsBuilder.setAnchor(0.5F, 1.0F);
        markerOptionsBuilder.setPosition(getDeviceLocation(device));

        map.addMarker(markerOptionsBuilder);
    }

    /**
     * 个人围栏，定位到当前位置
     */
    @SuppressLint("CheckResult")
    private void locateForPersonal() {
        // Recreates the shared location helper if it was released, since get() is used right
        // after.
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }

        // take(1) uses only the first fix and then completes, and bindToLifecycle drops the
        // subscription when the fragment's lifecycle ends. The result is delivered on the main
        // thread because it moves the map.
        LocationHelper.get().observeLocation()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(
                        location -> {
                            moveToLocation(location);
                        },
                        t -> {
                            // isAdded() guards getString, which throws when the fragment is not
                            // attached to an activity.
                            if (isAdded()) showToast(getString(R.string.unable_to_get_location_info));
                        }
                );
    }

    /**
     * 个人围栏，回到当前位置
     */
    private void moveToLocation(Location location) throws Exception {
        // Sets the fence center directly and animates to zoom level 16, so a personal fence starts
        // at the phone's position.
        center = LocationConverter.toLatLng(location);
        mapController.animateTo(LocationConverter.toLatLng(location), 16);
    }

    /**
     * 定位到当前位置
     */
    @SuppressLint("CheckResult")
    private void locateCurrentPosition() {
        // Same single-fix pattern as locateForPersonal, but it only moves the map without setting
        // the zoom or `center`.
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }

        LocationHelper.get().observeLocation()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(
                        location -> {
                            moveMapToLocation(location);
                        },
                        t -> {
                            if (isAdded()) showToast(getString(R.string.unable_to_get_location_info));
                        }
                );
    }

    private void moveMapToLocation(Location location) throws Exception {
        mapController.moveTo(LocationConverter.toLatLng(location));
    }

    /**
     * 定位当前车辆位置
     */
    private void locateCar(View view) {
        positionCarView.notifyCarClicked();
    }

    /**
     * 定位当前手机位置
     */
    private void locateSelf(View view) {
        positionItselfView.toggle();
        positionItselfView.deselect();
    }

    /**
     * 权限被拒绝时提示
     */
    private void dismissDialog(List<String> needPermissions, List<String> deniedPermissions) {
        // Shown when location permission is denied; the dialog's button only dismisses it.
        showPermissionDialog(needPermissions, (dialog, which) -> dialog.dismiss());
    }

    /**
     * Order matters here. readPersonalFlag must precede initView, which reads isPersonalMode and
     * sets pageMode. initOverlay must precede initData, whose updateRadius and moveCenterTo use
     * fenceOverlay. The status listener is attached last.
     */
    @Override
    public void onMapReady(MapController map, View parent, @Nullable Bundle savedInstanceState) {
        super.onMapReady(map, parent, savedInstanceState);
        // The unbinder is kept in a field, and all @BindView fields become usable only after this
        // call.
        unbinder = ButterKnife.bind(this, parent);
        readPersonalFlag();
        initView(parent);//初始化控件
        initOverlay();//初始化围栏
        initData();
        updateFenceSwitches();
        initMap();
        checkDeletePermission(parent);

        map.getMapConfig().setStatusListener(this);
    }

    private void readPersonalFlag() {
        // Reads nothing while the activity is missing or finishing, leaving isPersonalMode false.
        // The cast assumes the host is a FenceActivity.
        if (getActivity() != null && !getActivity().isFinishing())
            isPersonalMode = ((FenceActivity) getActivity()).isSingleCar();
    }

    private void initSeekBar() {
        // Progress values 0 to 499 map through progressToRadius to radii 20 to 10000 in steps of
        // 20.
        radiusSeekBar.setMax(499);
        radiusSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Inverse of progressToRadius after clamping. For example, 250 clamps to 240, and 240 / 20 - 1
     * gives progress 11.
     */
    private int radiusToProgress(int radius) {
        return clampRadius(radius) / 20 - 1;
    }

    private int progressToRadius(int progress) {
        // Progress 0 gives 20 m, progress 9 gives 200 m, and progress 499 gives 10000 m.
        return (progress + 1) * 20;
    }

    private void initOverlay() {
        MapController map = mapController;
        // Leaves fenceOverlay null when the controller or the circle options are missing. Later
        // radius or center updates then have no overlay to act on.
        if (map == null) return;
        CircleOptionsDelegate shapeOptions = map.getOverlayManager().createCircleOptions();
        if (shapeOptions == null) return;
        // An existing fence keeps its stored radius; a new fence uses the current field value (200
        // by default).
        if (fenceManager != null) radius = fenceManager.radius;
        shapeOptions.setRadius(radius);
        shapeOptions.setStroke(2, ContextCompat.getColor(getContext(), R.color.mapFenceStroke));
        shapeOptions.setFillColor(ContextCompat.getColor(getContext(), R.color.mapFenceFill));
        // The circle starts at the current map center, and `center` is set to the same point so a
        // submit without any map movement still has a position.
        shapeOptions.setCenter(mapController.getMapCenter());
        fenceOverlay = mapController.addShape(shapeOptions);
        center = mapController.getMapCenter();
    }

    /**
     * Clamps to 20..10000 and rounds down to a multiple of 20. For example, 5 gives 20, 12000
     * gives 10000, and 250 gives 240.
     */
    private int clampRadius(int radius) {
        if (radius < 20) return 20;
        if (radius > 10000) return 10000;
        return radius / 20 * 20;
    }

    /**
     * Applies the value unclamped. It is reached from onProgressChanged, whose values are already
     * multiples of 20 between 20 and 10000.
     */
    private void setRadius(int radius) {
        this.radius = radius;
        radiusText.setText(radius + "m");
        fenceOverlay.setRadius(radius);
    }

    /**
     * Clamps first and then syncs the text, the overlay and the seek bar. setProgress fires
     * onProgressChanged only when the progress actually changes, which calls setRadius again with
     * the same value.
     */
    private void updateRadius(int radius) {
        this.radius = clampRadius(radius);
        radiusText.setText(this.radius + "m");
        fenceOverlay.setRadius(this.radius);
        radiusSeekBar.setProgress(radiusToProgress(radius));
    }

    /**
     * Moves the map at its current zoom and recenters the overlay. The map move also triggers
     * onMapStatusChanged, which sets the same center again.
     */
    public void moveCenterTo(LatLng latLng) {
        center = latLng;
        mapController.animateTo(latLng, mapController.getZoomLevel());
        fenceOverlay.setCenter(latLng);
    }

    private void setSwitches(boolean inSwitch, boolean outSwitch) {
        inSwitchCB.setChecked(inSwitch);
        outSwitchCB.setChecked(outSwitch);
    }

    public void setCarNum(int carNum) {
        carNumText.setText("[" + carNum + "]");
        // Background styling applies only when fence switches are enabled. A pending devicesLinked
        // flag gives the checked background once and is consumed here.
        if (AppConfig.fenceSwitchEnabled) {
            if (AppConfig.devicesLinked) {
                carNumText.setBackgroundResource(R.color.bg_shape_fence_checked);
                AppConfig.devicesLinked = false;
            } else {
                carNumText.setBackground(getResources().getDrawable(R.drawable.bg_shape_fence_normal));
            }
        }
    }

    private void setFenceName(String name) {
        fenceNameEt.setText(name);
    }

    /**
     * Also serves as the reset for the cancel button. It reapplies the default radius of 200 and
     * the mode's initial name, switches, counts and map position.
     */
    private void initData() {
        initSeekBar();
        radius = 200;//默认配置
        switch (pageMode) {/** page mode 1、有设备无围栏 2、有设备有围栏 3、无设备无围栏 4、无设备有围栏*/
            case 1: {//新建围栏，有设备
                isPersonalFence = true;
                positionCarView.setVisibility(View.VISIBLE);
                // The default name is the device's machine name followed by the current date with
                // its hyphens removed.
                setFenceName(device.machineName + DateTimeUtils.currentDate().replace("-", ""));
                setSwitches(true, true);
                setCarNum(0);
                updateRadius(radius);
                addCarMarker(mapController);
                moveToDevice(device);
                break;
            }
            case 2: {//编辑围栏，有设备
                isPersonalFence = false;
                positionCarView.setVisibility(View.VISIBLE);
                // Edit mode restores the fence only when it has stored points. Otherwise the form
                // keeps the default radius and the map stays where it is.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    // The stored center is parsed from the fence's points string; the map and
                    // overlay move to it before the radius is applied.
                    moveCenterTo(LatLngUtils.parseLatLng(fenceManager.points));
                    updateRadius(fenceManager.radius);
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    addCarMarker(mapController);
                    setCarNum(fenceManager.carNum);
                }
                break;
            }
            case 3: {//新建个人围栏
                isPersonalFence = true;
                // A personal fence without a device hides the polygon panel and the car-locate
                // button, and shows the personal name and switch panel instead.
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String personalName = DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(personalName);

                updateRadius(radius);
                // Auto-locates only when permission is already granted; otherwise the fence stays
                // at the initial map center until the user locates manually.
                if (EasyPermissions.hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
                    locateForPersonal();
                }
                break;
            }
            case 4: {//编辑围栏，无设备
                isPersonalFence = false;
                positionCarView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    moveCenterTo(LatLngUtils.parseLatLng(fenceManager.points));
                    updateRadius(fenceManager.radius);
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setCarNum(fenceManager.carNum);
                }
                break;
            }
        }
    }

    private void moveToDevice(Device device) {
        // Animates to the device at zoom 16 and records the same point as the fence center.
        mapController.animateTo(getDeviceLocation(device), 16);
        center = getDeviceLocation(device);
    }

    private void initView(View view) {
        radiusText = view.findViewById(R.id.radiusText);
        inSwitchCB = view.findViewById(R.id.inSwitchCB);
        outSwitchCB = view.findViewById(R.id.outSwitchCB);
        carNumText = view.findViewById(R.id.carNumText);
        radiusSeekBar = view.findViewById(R.id.radiusSeekBar);
        fenceNameEt = view.findViewById(R.id.et_fence_name);
        fenceEnableCB = view.findViewById(R.id.fenceCB);
        pushCB = view.findViewById(R.id.pushCB);
        pushLayout = view.findViewById(R.id.pushLayout);

        subSwitchLayout = view.findViewById(R.id.subSwitchLayout);
        contactLayout = view.findViewById(R.id.contactLayout);
        contactLayout.setOnClickListener(this);
        view.findViewById(R.id.iv_add).setOnClickListener(this);
        view.findViewById(R.id.iv_minus).setOnClickListener(this);
        view.findViewById(R.id.submitTv).setOnClickListener(this);
        view.findViewById(R.id.deleteTv).setOnClickListener(this);
        view.findViewById(R.id.cancelTv).setOnClickListener(this);
        view.findViewById(R.id.fenceCB).setOnClickListener(this);
        view.findViewById(R.id.person_submitTv).setOnClickListener(this);
        view.findViewById(R.id.pushCB).setOnClickListener(this);
        llPersonalAssociation.setOnClickListener(this);

        // Shows how many devices are currently selected in the shared car list; onReceive
        // refreshes it after a MapRefreshEvent.
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");

        // Derives the page mode from which newInstance arguments were non-null (see the pageMode
        // field).
        if(fenceManager != null){
            if(device != null ){
                pageMode = 2;
            }else{
                pageMode = 4;
            }
        }else{
            if(device != null)
                pageMode = 1;
            else
                pageMode = 3;
        }
        // Single-car personal mode hides the association row, since the fence is bound to `device`
        // on submit. When a device is present, the name defaults to its machine name plus the
        // date, with the cursor at the end.
        if(isPersonalMode){
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (device != null){
                String personalName = device.machineName + DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(personalName);
                person_nameEt.setSelection(personalName.length());
            }
        }

        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);
        // A click on either locate button goes to locateCar or locateSelf, while their callbacks
        // (onCarClick, onSelected) arrive through the listeners set just above.
        positionCarView.setOnClickListener(this::locateCar);
        positionItselfView.setOnClickListener(this::locateSelf);
    }

    private void initMap(){
        mv_bmapView.showZoomControls(false);
        baiduMap = mv_bmapView.getMap();
        baiduMap.getUiSettings().setCompassEnabled(false);
        // The my-location layer is switched on only once the map has loaded.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                baiduMap.setMyLocationEnabled(true);
            }
        });

        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        // NORMAL mode keeps the map from following the user. The true flag enables the heading
        // arrow, and the null icon keeps the SDK's default marker.
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, null));
        startLocation();
    }

    /**
     * The client polls every 3000 ms. When the activity is gone, no client is created, so the null
     * checks in onResume, onPause and onDestroy skip location handling.
     */
    private void startLocation(){
        if(getActivity() != null && !getActivity().isFinishing()){
            locationClient = new LocationClient(getActivity());
            //注册监听函数
            locationClient.registerLocationListener(locationReceiver);

            LocationClientOption locationOption = new LocationClientOption();

            //设置使用gps
            locationOption.setOpenGps(true);

            //设置返回经纬度坐标类型
            //bd09ll：百度经纬度坐标；
            locationOption.setCoorType("bd09ll");

            //设置发起定位请求的间隔，单位ms
            locationOption.setScanSpan(3000);
            locationClient.setLocOption(locationOption);

            locationClient.start();

        }else{
            Toast.makeText(getActivity(), getString(R.string.permission_denied_get_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 检查删除围栏权限
     */
    private void checkDeletePermission(View contentView) {
        // The delete button is shown only when the user holds the "fence:delete" permission.
        if (PermissionUtils.hasPermission("fence:delete")) {
            contentView.findViewById(R.id.deleteTv).setVisibility(View.VISIBLE);
        } else {
            contentView.findViewById(R.id.deleteTv).setVisibility(View.GONE);
        }
    }

    private void updateFenceSwitches() {
        // When fence switches are enabled, fenceType 0 shows the fence as disabled with push off,
        // and fenceType 1 shows it enabled with push following pushSubFlag. Other types leave the
        // controls as they are. A new fence defaults to enabled with push on.
        if (AppConfig.fenceSwitchEnabled) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    pushLayout.setVisibility(View.GONE);
                    fenceEnableCB.setChecked(false);
                    pushCB.setChecked(false);
                    carNumText.setBackground(getResources().getDrawable(R.drawable.bg_shape_fence_normal));
                } else if (fenceManager.fenceType == 1) {
                    pushLayout.setVisibility(View.VISIBLE);
                    fenceEnableCB.setChecked(true);
                    if (fenceManager.pushSubFlag) {
                        pushCB.setChecked(true);
                    } else {
                        pushCB.setChecked(false);
                    }
                    carNumText.setBackgroundResource(R.color.bg_shape_fence_checked);
                }
            } else {//新增加围栏
                pushLayout.setVisibility(View.VISIBLE);
                fenceEnableCB.setChecked(true);
                pushCB.setChecked(true);
            }
        } else {
            // With the feature off, both switches are cleared and the push row is hidden, so
            // submit always sends false for them.
            fenceEnableCB.setChecked(false);
            pushCB.setChecked(false);
            pushLayout.setVisibility(View.GONE);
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

    @Override
    protected void onFenceDeleted() {
        super.onFenceDeleted();
        // Clearing the center stops any later regular submit before the activity closes.
        center = null;
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelTv://重置数据
                initData();
                break;
            case R.id.submitTv://提交
                // Regular submit. It requires a name and a center, rejects a center whose
                // longitude and latitude are both below 0.15 (for example 0,0), and then creates
                // or updates the fence depending on isPersonalFence.
                String name = fenceNameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.input_fence_name));
                    return;
                }
                if (center != null) {
                    if (center.longitude < 0.15 && center.latitude < 0.15) {
                        Toast.makeText(getActivity(), getString(R.string.map_position_tip), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Points are sent as "longitude,latitude", each rounded to six decimals, for
                    // example "116.403874,39.914888".
                    String points = CommonUtils.roundToSixDecimals(center.longitude) + "," + CommonUtils.roundToSixDecimals(center.latitude);
                    // Copies the checkbox states back into the passed-in fence object before the
                    // request is made.
                    if (fenceManager != null) {
                        fenceManager.inSwitch = inSwitchCB.isChecked();
                        fenceManager.outSwitch = outSwitchCB.isChecked();
                    }
                    if (isPersonalFence) {
                        // Creates a new fence. The first argument is 0 for every save from this
                        // circle screen, and the two null arguments are passed the same way by
                        // every create call here. Only success leaves the page; failure keeps the
                        // form open.
                        addFenceWithCallback(0, radius, points, name, inSwitchCB.isChecked(), outSwitchCB.isChecked(),
                                fenceEnableCB.isChecked(), pushCB.isChecked(), null, null, new UpdateCallback() {
                                    @Override
                                    public void onSuccess(int success, int fenceId) {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            finishToFenceManager();
                                        }
                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                    } else {
                        // Updates the existing fence by its carFenceId with the same fields as a
                        // create.
                        updateFence(fenceManager.carFenceId, 0, radius, points, name,
                                inSwitchCB.isChecked(), outSwitchCB.isChecked(),
                                fenceEnableCB.isChecked(), pushCB.isChecked(), new UpdateCallback() {
                                    @Override
                                    public void onSuccess(int success, int fenceId) {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            finishToFenceManager();
                                        }

                                    }

                                    @Override
                                    public void onFail() {

                                    }
                                });
                    }
                }
                break;
            case R.id.iv_add:
                // Each press moves the seek bar by one step, which changes the radius by 20 m
                // through onProgressChanged, within the 0..max range.
                if (radiusSeekBar.getProgress() < radiusSeekBar.getMax()) {
                    radiusSeekBar.setProgress(radiusSeekBar.getProgress() + 1);
                }
                break;
            case R.id.iv_minus:
                if (radiusSeekBar.getProgress() > 0) {
                    radiusSeekBar.setProgress(radiusSeekBar.getProgress() - 1);
                }
                break;
            case R.id.deleteTv://删除
                // A fence can be deleted only when no devices are attached to it. Otherwise the
                // toast reports how many are attached.
                if (fenceManager != null && fenceManager.carNum == 0) {
                    deleteFence(fenceManager.carFenceId);
                } else {
                    if(fenceManager != null && fenceManager.carNum != 0)
                    showToast(getString(R.string.fenceNum_bucanDel) + fenceManager.carNum + getString(R.string.fenceNum_bucanDel2));
                }
                break;
            case R.id.person_submitTv://个人围栏 创建
                // Single-car personal mode creates the fence and then binds it to this fragment's
                // device. The other branch binds the devices selected in the shared car list.
                if (isPersonalMode) {
                    String person_nameitemName = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(person_nameitemName)) {
                        showToast(getString(R.string.input_fence_name));
                        return;
                    }

                    if (center.longitude < 0.15
                            && center.latitude < 0.15) {
                        Toast.makeText(getActivity(), getString(R.string.map_position_tip), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Same "longitude,latitude" six-decimal format as the regular submit.
                    String person_points = CommonUtils.roundToSixDecimals(center.longitude) + "," + CommonUtils.roundToSixDecimals(center.latitude);

                    addFence(0, radius, person_points, person_nameitemName, person_inCB.isChecked(),
                            person_outCB.isChecked(), fenceEnableCB.isChecked(), pushCB.isChecked(), null, null, new CreateCallback() {
                                @Override
                                public void onSuccess(int fenceId) {
                                    // The spinner shown here is hidden in both Retrofit callbacks.
                                    showLoading();
                                    //关联设备
                                    AddressResolver.getApiService().bindFenceCars(fenceId + "", device.carId,
                                                    AddressResolver.getToken())
                                            .enqueue(new Callback<UResponse<String>>() {
                                                @Override
                                                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                                    hideLoading();
                                                    showToast(getString(R.string.Connect_to_Server_failed));
                                                }

                                                @Override
                                                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                                    hideLoading();
                                                    // Binding counts as successful only when the
                                                    // response body reports result code 1; then the
                                                    // activity finishes or routes back to the fence
                                                    // manager.
                                                    if (isAdded() && response.body() != null && response.body().getResultCode() == 1) {
                                                        showToast(getString(R.string.fence_Associated_with_device_successfully));
                                                        if (AppConfig.finishDirectly) {
                                                            getActivity().finish();
                                                        } else {
                                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                                Router.build("fenceManager").with("device", device).go(getActivity());
                                                                getActivity().finish();
                                                            }
                                                        }
                                                    }
                                                }
                                            });

                                }

                                @Override
                                public void onFail() {

                                }
                            });
                }else{

                    String person_nameitem = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(person_nameitem)) {
                        showToast(getString(R.string.input_fence_name));
                        return;
                    }

                    if (center != null) {
                        if (center.longitude < 0.15 && center.latitude < 0.15) {
                            Toast.makeText(getActivity(), getString(R.string.map_position_tip), Toast.LENGTH_LONG).show();
                            return;
                        }
                        String person_item_points = CommonUtils.roundToSixDecimals(center.longitude) + "," + CommonUtils.roundToSixDecimals(center.latitude);
                        // After a successful create, binds the devices selected in the shared car
                        // list if there are any. Otherwise it leaves straight away.
                        addFenceWithCallback(0, radius, person_item_points, person_nameitem, person_inCB.isChecked(),
                                person_outCB.isChecked(), fenceEnableCB.isChecked(), pushCB.isChecked(), null, null, new UpdateCallback() {
                                    @Override
                                    public void onSuccess(int success, int fenceId) {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            if(CarListManager.keys.size() > 0){
                                                bindSelectedDevices(fenceId);
                                            }
                                            else{
                                                finishToFenceManager();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                    }
                                });
                    }
                }
                break;
            case R.id.fenceCB:
                // Turning the fence on forces push on and shows the sub-switches. Turning it off
                // hides them with INVISIBLE, which keeps their layout space.
                if (fenceEnableCB.isChecked()) {
                    pushCB.setChecked(true);
                    subSwitchLayout.setVisibility(View.VISIBLE);
                    carNumText.setBackgroundResource(R.color.bg_shape_fence_checked);
                } else {
                    subSwitchLayout.setVisibility(View.INVISIBLE);
                    carNumText.setBackground(getResources().getDrawable(R.drawable.bg_shape_fence_normal));
                }
                break;
            case R.id.contactLayout://关联车辆

                // Device association opens only while the fence-enabled box is unchecked, and only
                // for a fence that already exists.
                if (fenceEnableCB.isChecked()) {
                    return;
                }
                if (fenceManager != null) {
                    // The global from-fence-link flag and the reset click statistics must be set
                    // before ContactDeviceActivity opens.
                    AppConfig.fromFenceLink = true;
                    ClickTracker.resetStatisticsFlags();
                    Intent intent = new Intent(getActivity(), ContactDeviceActivity.class);
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fenceType", "0");
                    intent.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                    intent.putExtra("from_fence_link", "fence_link");
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.fence_crete_first));
                }

                break;
            case R.id.ll_personal_association://个人围栏关联车辆
                // Personal association follows the same enabled-box rule but needs no existing
                // fence; the create_fence extra is set to true.
                if(fenceEnableCB.isChecked()){
                    return;
                }else{
                    Intent person_intent = new Intent(getActivity(), ContactDeviceActivity.class);
                    person_intent.putExtra("fenceType", "0");
                    person_intent.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                    person_intent.putExtra("from_fence_link", "fence_link");
                    person_intent.putExtra("create_fence", true);
                    startActivity(person_intent);
                }
                break;
            default:
                break;
        }

    }

    private void centerOnDevice() {
        // Recenters the circle on the device and reapplies the current radius, which also syncs
        // the seek bar.
        moveCenterTo(getDeviceLocation(device));
        updateRadius(radius);
    }

    /**
     * Does the same as moveCenterTo: it stores the center, pans at the current zoom and recenters
     * the overlay.
     */
    public void moveCenter(LatLng latLng) {
        center = latLng;
        mapController.animateTo(latLng, mapController.getZoomLevel());
        fenceOverlay.setCenter(latLng);
    }

    /**
     * 跳转围栏管理并关闭当前页
     */
    private void finishToFenceManager() {
        // With finishDirectly set, it only closes the activity; otherwise it routes to
        // "fenceManager" with the device before closing. It assumes the fragment is still
        // attached.
        if(AppConfig.finishDirectly){
            getActivity().finish();
        }else{
            Router.build("fenceManager").with("device", device).go(getActivity());
            getActivity().finish();
        }
    }

    @Override
    public void onCarClick() {
        centerOnDevice();
    }

    @Override
    public void onZoomOut() {
        zoomOutMap();
    }

    @Override
    public void onZoomIn() {
        zoomInMap();
    }

    @Override
    public void onSelected() {
        // Asks for both location permissions. When they are granted it moves the map to the
        // phone's position; when they are denied it shows a dialog that can only be dismissed.
        requestPermissions(
                () -> locateCurrentPosition(),
                (needPermissions, deniedPermissions) -> dismissDialog(needPermissions, deniedPermissions),
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        );
    }

    @Override
    public void onMapStatusChanged(MapStatusInfo mapStatusInfo) {
        // Every pan or zoom makes the new map center the fence center, so the circle stays fixed
        // on screen while the map moves beneath it.
        center = mapStatusInfo.center;
        fenceOverlay.setCenter(center);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Converts the seek bar step to meters. For example, progress 14 gives (14 + 1) * 20 = 300
        // m.
        setRadius(progressToRadius(i));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(MapRefreshEvent mapRefreshEvent) {
        // Updates the selected-device count when another screen posts MapRefreshEvent;
        // ThreadMode.MAIN makes it safe to touch the TextView.
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");
    }


    /**
     * Receives fixes from the location client every 3000 ms and pushes them into the map's
     * my-location layer.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if(location != null) {
                if (mv_bmapView != null) {
                    // Accuracy comes from the fix radius and the heading from the last compass
                    // value, so the arrow keeps the sensor direction between fixes.
                    myLocationData = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .direction(direction)
                            .latitude(location.getLatitude())
                            .longitude(location.getLongitude())
                            .build();
                    baiduMap.setMyLocationData(myLocationData);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is used as the heading in degrees, where 0 is north.
        double info = event.values[0];
        //方向变化超过1度时才更新
        if ( Math.abs(info - lastDirection) > 1) {
            direction = (int) info;
            MyLocationData myData = myLocationData = new MyLocationData.Builder().accuracy(accuracy)
                    // 设置定位数据的方向信息, 0-360度, 顺时针, 0代表正北
                    .direction(direction).latitude(latitude).longitude(longitude).build();
            baiduMap.setMyLocationData(myData);
        }
        lastDirection = info;
    }

    @Override
    public void onDestroy() {
        // Stops the location client before the superclass teardown and drops it, so the lifecycle
        // hooks no longer touch it.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts the polling that onPause stopped. This runs only when startLocation created a
        // client.
        if (locationClient != null) {
            //注册监听函数
            locationClient.registerLocationListener(locationReceiver);
            locationClient.restart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops polling while the fragment is not in the foreground, and onResume restarts it.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * 关联车辆
     */
    private void bindSelectedDevices(int fenceId){
        // Joins the selected device keys into a comma-separated list and drops the trailing comma.
        // For example, keys a and b give "a,b".
        StringBuilder idBuilder = new StringBuilder();
        for(String data : CarListManager.keys){
            idBuilder.append(data);
            idBuilder.append(",");
        }
        String content = idBuilder.toString();

        // Must be called with at least one key, because an empty list makes the end index -1 and
        // substring throws. The only caller checks that the size is greater than 0.
        bindDevicesToFence(fenceId, content.substring(0, content.length() - 1));
    }

    /**
     * Binds the comma-separated device ids to the newly created fence. A response with result code
     * 1 shows a toast and leaves the page; a network failure leaves the form open.
     */
    private void bindDevicesToFence(int fenceId, String machineIds){
        AddressResolver.getApiService().bindFenceCars(fenceId + "",machineIds, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.Connect_to_Server_failed));
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        if (isAdded() && response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.fence_Associated_with_device_successfully));
                            finishToFenceManager();
                        }

                    }
                });
    }
}
