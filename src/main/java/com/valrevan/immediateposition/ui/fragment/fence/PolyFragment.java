/*
 * Lets the user draw a polygon geofence by tapping points on a map, then create, update or delete
 * it through the fence calls inherited from FenceApiFragment. The fragment arguments (a saved
 * fence, a device, both or neither) choose one of four modes in initView, and initData uses that
 * mode to preload saved points, the device marker, the fence name and the in/out switches. Each
 * map tap appends to the shared points list and redraws every overlay. The submit handlers accept
 * 3 to 10 points and send them as one joined string; after success they go back, or bind contacts
 * or the device to the new fence and leave. A Baidu LocationClient and the orientation sensor keep
 * the own-location dot and its heading current; onMapReady and onResume start them, and onPause
 * and onDestroy stop them.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.event.MapRefreshEvent;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.protocol.ClickTracker;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper;
import com.valrevan.immediateposition.map.LatLngUtils;
import com.valrevan.immediateposition.map.LocationConverter;
import com.valrevan.immediateposition.map3.HolderFactory;
import com.valrevan.immediateposition.map3.ItemHolder;
import com.valrevan.immediateposition.map3.MapController;
import com.valrevan.immediateposition.map2.overlay.options.MarkerOptionsBuilder;
import com.valrevan.immediateposition.map2.overlay.options.PolygonOptionsDelegate;
import com.valrevan.immediateposition.api.AddressResolver;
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
import io.reactivex.functions.Consumer;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 绘制多边形电子围栏
 */
public class PolyFragment extends FenceApiFragment implements View.OnClickListener, SensorEventListener,
        PositionItselfView.OnPositionItselfListener, PositionCarView.OnCarClickListener, ZoomView.ZoomListener {
    /**
     * Holds the sub-order switches; refreshSwitches shows or hides it according to
     * AppConfig.subOrderSupported and the saved fence type.
     */
    private LinearLayout subSwitchPanel;
    /**
     * Shown or made invisible when the fence-type checkbox is clicked, together with the push
     * checkbox state.
     */
    private LinearLayout pushTimePanel;

    /**
     * Set once in initView from which arguments are present: 1 = device only, 2 = fence and
     * device, 3 = neither, 4 = fence only. initData switches on it, so initView must run first.
     */
    private int mode;

    @BindView(R.id.mv_bmapView)
    TextureMapView mv_bmapView;
    private LinearLayout linkDeviceLayout;
    @BindView(R.id.ll_personal_association)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.tv_contact_number)
    TextView tvContactNumber;
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.person_nameEt)
    EditText person_nameEt;
    @BindView(R.id.person_inCB)
    CheckBox person_inCB;
    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.person_submitTv)
    TextView person_submitTv;
    @BindView(R.id.position_car)
    PositionCarView positionCarView;
    @BindView(R.id.position_itself)
    PositionItselfView positionItselfView;
    @BindView(R.id.zoom)
    ZoomView zoomView;

    /**
     * Last accuracy, latitude and longitude from LocationReceiver, cached so onSensorChanged can
     * rebuild the location data with a new heading and no fresh fix.
     */
    private float accuracy;
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Previous orientation reading; onSensorChanged compares each new reading against it and
     * overwrites it on every event.
     */
    private Double lastDirection = 0.0;
    /**
     * Heading in whole degrees last pushed to the map; LocationReceiver reuses it so a position
     * update keeps the current heading.
     */
    private int direction = 0;
    private EditText nameEt;
    private TextView carNumTv;

    private CheckBox inSwitchCB;
    private CheckBox outSwitchCB;

    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Created with the fragment so the same listener instance can be registered in startLocation
     * and registered again in onResume.
     */
    private LocationReceiver locationListener = new LocationReceiver();

    /**
     * True only in modes 2 and 4, where a saved fence was loaded; on submit it selects updateFence
     * over adding a new fence, and because it is set only when fenceManager is non-null, the
     * update branch can read fenceManager.carFenceId.
     */
    private boolean pointsLoaded;

    private Device device;
    private FenceManager fenceManager;

    private CheckBox fenceTypeCB;
    private CheckBox pushCB;
    private MyLocationData locationData;
    /**
     * Icon snapshot that drawFence puts at every vertex; built by initMarkerView, which onMapReady
     * calls before initData draws anything.
     */
    private ItemHolder markerView = null;
    /**
     * Read from FenceActivity.isSingleCar in loadPersonalFlag; it decides which panel initView
     * shows and which branch the personal submit button takes.
     */
    private boolean isPersonal;

    /**
     * Vertices in tap order; each map click appends one, the submit handlers check the count is 3
     * to 10, and a clear or delete empties it.
     */
    private List<LatLng> points = new ArrayList<>();

    private static final String[] LOCATION_PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };
    Unbinder unbinder;


    /**
     * The bundle keys "geo_id" and "device" must match those read back in onCreate. Either
     * argument may be null, and that choice later decides the mode.
     */
    public static PolyFragment newInstance(FenceManager fenceManager, Device device) {
        PolyFragment fragment = new PolyFragment();
        Bundle args = new Bundle();
        args.putParcelable("geo_id", fenceManager);
        args.putParcelable("device", device);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts a marker on each vertex, then one polygon over all of them with a translucent blue
     * fill, a blue outline and width 2. It adds overlays without removing old ones, so callers
     * that redraw call mapController.clear first.
     */
    private void drawFence() {
        // Skips drawing when the map controller is not yet available.
        if (mapController == null) return;
        for (LatLng item : points) {
            addMarker(item, markerView);
        }
        PolygonOptionsDelegate polygonOption = mapController.getOverlayManager().createPolygonOptions();
        polygonOption.setColors(ContextCompat.getColor(getContext(), R.color.alpha_blue), ContextCompat.getColor(getContext(), R.color.blue));
        polygonOption.setPoints(points);
        polygonOption.setWidth(2);
        mapController.addOverlay(polygonOption);
    }

    /**
     * Closes the activity; when AppConfig.createdFromDetail is false it first routes to the
     * "fenceManager" screen with the current device, so the user lands on the fence list and not
     * on the previous screen.
     */
    private void exitToFenceManager() {
        if (AppConfig.createdFromDetail) {
            getActivity().finish();
        } else {
            Router.build("fenceManager").with("device", device).go(getActivity());
            getActivity().finish();
        }
    }

    /**
     * Puts the device icon at the device position; anchor (0.5, 1) pins the bottom centre of the
     * icon to the location, so the icon sits above the point.
     */
    private void drawCarMarker(MapController mapController) {
        MarkerOptionsBuilder optionBuilder = mapController.getOverlayManager().createMarkerOptions();
        optionBuilder.setIconAdapter(createDeviceHolder(device));
        optionBuilder.setAnchor(0.5f, 1);
        optionBuilder.setPosition(getDeviceLocation(device));
        mapController.addMarker(optionBuilder);
    }

    /**
     * Inflates the vertex icon layout and turns it into a snapshot holder for drawFence. The view
     * is not attached to any parent, so it serves only as a bitmap source.
     */
    private void initMarkerView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.map_create_fence_index_item, null, false);
        ImageView iv = view.findViewById(R.id.map_fence_index_block);
        iv.setImageResource(R.drawable.icon_fence_anchor);
        markerView = HolderFactory.Companion.createSnapshot(view);
    }

    private void setSwitches(boolean inChecked, boolean outChecked) {
        inSwitchCB.setChecked(inChecked);
        outSwitchCB.setChecked(outChecked);
    }

    /**
     * Animates to the device at zoom 16, a closer view than the zoom 14 that zoomToPoint uses for
     * saved fences.
     */
    private void centerOnDevice(Device device) {
        mapController.animateTo(getDeviceLocation(device), 16.0f);
    }

    /**
     * Shows the linked car count in brackets, e.g. 3 becomes "[3]". The background colour changes
     * only when sub-orders are supported: blue if enabled, a grey rounded box if not.
     */
    public void setCarNum(int num) {
        carNumTv.setText("[" + num + "]");
        if (AppConfig.subOrderSupported) {
            if (AppConfig.subOrderEnabled) {
                carNumTv.setBackgroundResource(R.color.text_blue);
            } else {
                carNumTv.setBackground(getResources().getDrawable(R.drawable.bg_corner_gray));
            }
        }
    }

    private void setName(String name) {
        nameEt.setText(name);
    }

    @Override
    public void onMapReady(MapController mapController, View containerView, @Nullable Bundle savedInstanceState) {
        super.onMapReady(mapController, containerView, savedInstanceState);
        unbinder = ButterKnife.bind(this, containerView);
        loadPersonalFlag();
        initView(containerView);
        initMarkerView();
        initData();
        refreshSwitches();
        setupMap();
        applyDeletePermission(containerView);
        // 注册方向传感器回调
        SensorManager sensorManager = (SensorManager) requireContext().getSystemService(android.content.Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION gives the azimuth in values[0], which onSensorChanged uses as the
        // heading for the own-location arrow.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Shows the delete panel only when the user holds the "fence:delete" permission; the click
     * handler for that panel was set in initView either way.
     */
    private void applyDeletePermission(View containerView) {
        if (PermissionUtils.hasPermission("fence:delete")) {
            containerView.findViewById(R.id.panel_delete_fence).setVisibility(View.VISIBLE);
        } else {
            containerView.findViewById(R.id.panel_delete_fence).setVisibility(View.GONE);
        }
    }

    /**
     * Hides the built-in zoom and compass controls, because the fragment has its own zoom and
     * locate widgets. The own-location layer is turned on only after the map finishes loading, and
     * NORMAL mode with the direction flag set draws the heading arrow without following it.
     */
    private void setupMap() {
        mv_bmapView.showZoomControls(false);
        baiduMap = mv_bmapView.getMap();
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                baiduMap.setMyLocationEnabled(true);
            }
        });
        // Passing null for the icon keeps the map's default own-location marker.
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        startLocation();
    }

    /**
     * Fills the screen for the current mode. Modes 2 and 4 add the saved points to the list
     * without clearing it, so a caller that runs it again must clear points first, as the reset
     * button does.
     */
    private void initData() {
        switch (mode) {
            case 1:
                //围绕车的区域进行绘制
                positionCarView.setVisibility(View.VISIBLE);
                setCarNum(0);
                drawCarMarker(mapController);
                centerOnDevice(device);
                // The default name is the device name followed by today's date with its dashes
                // removed, e.g. a device "Truck" on 2024-05-01 gives "Truck20240501".
                setName(device.machineName + DateTimeUtils.currentDate().replace("-", ""));
                setSwitches(true, true);
                break;
            case 2:
                positionCarView.setVisibility(View.VISIBLE);
                pointsLoaded = true;
                // With no saved point string nothing is drawn and the name and switches are left
                // as they were; pointsLoaded is still true, so a submit updates the existing
                // fence.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    points.addAll(LatLngUtils.parseLatLngList(fenceManager.points));
                    drawFence();
                    if (points != null && points.size() > 0) {
                        zoomToPoint(points.get(0));
                    }
                    // Centering on the device comes after zoomToPoint, so the device view at zoom
                    // 16 is the final camera target.
                    centerOnDevice(device);
                    setName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    drawCarMarker(mapController);
                    setCarNum(fenceManager.carNum);
                }
                break;
            case 3:
                // Personal mode with no saved fence uses the personal panel, names the fence with
                // today's date only, and centres on the user when location permission is already
                // granted.
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String fenceName = DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(fenceName);
                if (EasyPermissions.hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
                    locateForPersonal();
                }
                break;
            case 4:
                positionCarView.setVisibility(View.GONE);
                pointsLoaded = true;
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    points.addAll(LatLngUtils.parseLatLngList(fenceManager.points));
                    drawFence();
                    if (points != null && points.size() > 0) {
                        zoomToPoint(points.get(0));
                    } else {                                     //当地图上没有点，并且已经获得定位权限时，地图定位到当前位置
                        if (EasyPermissions.hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
                            locateForPersonal();
                        }
                    }
                    setName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setCarNum(fenceManager.carNum);
                }
                break;
        }
    }

    /**
     * Keeps the fence-type and push checkboxes and the sub-switch panel consistent with the saved
     * fence. A new fence, when sub-orders are supported, defaults to both checked with the panel
     * visible; type 0 unchecks both and type 1 checks fence type and copies pushSubFlag. When
     * sub-orders are not supported, both are unchecked and the panel is hidden.
     */
    private void refreshSwitches() {
        if (AppConfig.subOrderSupported) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    subSwitchPanel.setVisibility(View.GONE);
                    fenceTypeCB.setChecked(false);
                    pushCB.setChecked(false);
                    carNumTv.setBackground(getResources().getDrawable(R.drawable.bg_corner_gray));
                } else if (fenceManager.fenceType == 1) {
                    subSwitchPanel.setVisibility(View.VISIBLE);
                    fenceTypeCB.setChecked(true);
                    if (fenceManager.pushSubFlag) {
                        pushCB.setChecked(true);
                    } else {
                        pushCB.setChecked(false);
                    }
                    carNumTv.setBackgroundResource(R.color.text_blue);
                }
            } else {
                subSwitchPanel.setVisibility(View.VISIBLE);
                fenceTypeCB.setChecked(true);
                pushCB.setChecked(true);
            }
        } else {
            fenceTypeCB.setChecked(false);
            pushCB.setChecked(false);
            subSwitchPanel.setVisibility(View.GONE);
        }

    }

    @SuppressLint("CheckResult")
    private void locateAndCenter() {
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }
        LocationHelper.get()
                .observeLocation()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(it -> moveToLocation(it), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error toast needs a context, so it is shown only while the fragment
                        // is still attached.
                        if (isAdded())
                            showToast(getString(R.string.no_position));
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void locateForPersonal() {
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }
        LocationHelper.get()
                .observeLocation()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(it -> {
                    zoomToLocation(it);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAdded())
                            showToast(getString(R.string.no_position));
                    }
                });
    }

    /**
     * Casts to FenceActivity, so this fragment must be hosted by that activity. If the activity is
     * null or finishing, isPersonal stays false.
     */
    private void loadPersonalFlag() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            isPersonal = ((FenceActivity) getActivity()).isSingleCar();
        }
    }

    /**
     * Needs ButterKnife binding done first, because it uses bound views such as
     * llPersonalAssociation and positionCarView.
     */
    private void initView(View view) {
        inSwitchCB = view.findViewById(R.id.inSwitchCB);
        outSwitchCB = view.findViewById(R.id.outSwitchCB);
        nameEt = view.findViewById(R.id.nameEt);
        carNumTv = view.findViewById(R.id.carNumTv);
        fenceTypeCB = view.findViewById(R.id.fence_type);
        pushCB = view.findViewById(R.id.push);
        subSwitchPanel = view.findViewById(R.id.sub_switch_panel);
        pushTimePanel = view.findViewById(R.id.push_time_panel);

        view.findViewById(R.id.btnLoadDraft).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
        view.findViewById(R.id.panel_delete_fence).setOnClickListener(this);
        view.findViewById(R.id.fence_type).setOnClickListener(this);
        person_submitTv.setOnClickListener(this);

        linkDeviceLayout = view.findViewById(R.id.person_panelLv);
        linkDeviceLayout.setOnClickListener(this);
        llPersonalAssociation.setOnClickListener(this);
        // Shows how many contacts are selected in CarListManager.keys; onReceive refreshes the
        // same text when a MapRefreshEvent arrives.
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");


        if (fenceManager != null) {
            if (device != null) {
                mode = 2;
            } else {
                mode = 4;
            }
        } else {
            if (device != null) {
                mode = 1;
            } else {
                mode = 3;
            }

        }
        // A single-car user gets the personal panel even in modes 1 and 2, and in that case the
        // contact association row is hidden.
        if (isPersonal) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);

            if (device != null) {
                String fenceName = device.machineName + DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(fenceName);
                // Puts the cursor after the default name so typing appends to it.
                person_nameEt.setSelection(fenceName.length());
            }
        }
        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);
        positionItselfView.setOnClickListener(view1 -> {
            onSelfLocationClick(view1);
        });

        positionCarView.setOnClickListener(view1 -> {
            onCarLocationClick(view1);
        });
    }

    /**
     * Deselecting before toggling makes each tap start from an unselected state; per the listener
     * interface, the selection then arrives as onSelected, which asks for location permission.
     */
    private void onSelfLocationClick(View view1) {
        positionItselfView.deselect();
        positionItselfView.toggle();
    }

    private void onCarLocationClick(View view1) {
        positionCarView.notifyCarClicked();
    }

    private void moveToLocation(Location it) throws Exception {
        mapController.moveTo(LocationConverter.toLatLng(it));
    }

    private void zoomToLocation(Location it) throws Exception {
        mapController.animateTo(LocationConverter.toLatLng(it), 16.0f);
    }

    private void zoomToPoint(LatLng latLng) {
        mapController.animateTo(latLng, 14.0f);
    }

    @Override
    public void onMapClick(@Nullable LatLng latLng) {
        super.onMapClick(latLng);
        if (latLng == null) return;
        points.add(latLng);
        latLng = mapController.getMapCenter();
        mapController.clear();
        if (device != null) {
            drawCarMarker(mapController);
        }
        drawFence();
    }

    /**
     * Starts Baidu location with GPS enabled, bd09ll coordinates (Baidu's lat/lng system, matching
     * the map) and a 3000 ms interval, so LocationReceiver gets a fix about every 3 seconds. If
     * the activity is gone, it only shows the open-GPS toast.
     */
    private void startLocation() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            locationClient = new LocationClient(getActivity());
            locationClient.registerLocationListener(locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(3000);
            locationClient.setLocOption(option);
            locationClient.start();
        } else {
            Toast.makeText(getActivity(), getString(R.string.open_gps), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the same keys newInstance wrote; either value may be null, and initView turns that
        // into the mode.
        fenceManager = getArguments().getParcelable("geo_id");
        device = getArguments().getParcelable("device");
    }

    @Override
    protected void zoomInMap() {
        mapController.zoomIn();
    }

    @Override
    protected void zoomOutMap() {
        mapController.zoomOut();
    }

    @Nullable
    /** The id of the map view in this fragment's layout, where BaseFragment2 builds the map controller. */
    @Override
    protected int getLayoutId() {
        return R.id.mv_bmapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The EventBus registration here is paired with the unregister in onDestroy.
        if (inflater == null) return null;
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.fragment_poly, container, false);
    }

    @Override
    public void onClick(View view) {
        // View ids are compared at run time, so each case must match an id given this fragment as
        // listener in initView.
        switch (view.getId()) {
            //清空地图上绘制的点
            case R.id.btnLoadDraft:
                // With a saved fence, the reset redraws that fence from its stored data: points
                // are cleared first because initData appends. Without one, the map goes back to
                // only the car marker, a blank name and both switches off.
                if (fenceManager != null) {
                    points.clear();
                    mapController.clear();
                    initData();

                } else {
                    points.clear();
                    mapController.clear();
                    drawCarMarker(mapController);
                    initMarkerView();
                    setName("");
                    setSwitches(false, false);
                }
                break;
            case R.id.fence_type:
                // The checkbox has already toggled when onClick fires, so isChecked gives the new
                // state: unchecked turns push off and hides the push time panel, checked turns
                // push on and shows it.
                if (!fenceTypeCB.isChecked()) {
                    pushCB.setChecked(false);
                    pushTimePanel.setVisibility(View.INVISIBLE);
                    carNumTv.setBackground(getResources().getDrawable(R.drawable.bg_corner_gray));
                } else {
                    pushCB.setChecked(true);
                    pushTimePanel.setVisibility(View.VISIBLE);
                    carNumTv.setBackgroundResource(R.color.text_blue);
                }
                break;
            case R.id.btnSubmit: {
                // A polygon needs 3 to 10 vertices: 2 taps show draw_fence_warn_2 and 11 show
                // draw_fence_warn_1, and nothing is sent in either case.
                if (points.size() < 3) {
                    showToast(getString(R.string.draw_fence_warn_2));
                    return;
                }
                if (points.size() > 10) {
                    //如果添加点的个数大于10，弹出提示
                    showToast(getString(R.string.draw_fence_warn_1));
                    return;
                }
                String name = nameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.please_enter_fence_name));
                    return;
                }
                // The points are joined into one string; the saved fence's switch fields are also
                // updated locally so the object matches what is sent.
                String pointsInStr = CommonUtils.joinCoordinates(points);
                if (fenceManager != null) {
                    fenceManager.inSwitch = inSwitchCB.isChecked();
                    fenceManager.outSwitch = outSwitchCB.isChecked();
                }
                if (!pointsLoaded) {
                    // New fence: 1 and 200 are passed unchanged to the inherited call, along with
                    // the current switch and checkbox states. Success goes back only while the
                    // activity is still alive.
                    addFenceWithCallback(1,
                            200,
                            pointsInStr,
                            name,
                            inSwitchCB.isChecked(),
                            outSwitchCB.isChecked(),
                            fenceTypeCB.isChecked(),
                            pushCB.isChecked(),
                            null,
                            null,
                            new FenceApiFragment.UpdateCallback() {
                                @Override
                                public void onSuccess(int fenceType, int fenceId) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        getActivity().onBackPressed();
                                    }
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                    break;
                }
                // Existing fence: sends the same fields under the saved carFenceId. Success calls
                // onBackPressed without first checking the activity.
                updateFence(fenceManager.carFenceId,
                        1,
                        200,
                        pointsInStr,
                        name,
                        inSwitchCB.isChecked(),
                        outSwitchCB.isChecked(),
                        fenceTypeCB.isChecked(),
                        pushCB.isChecked(),
                        new FenceApiFragment.UpdateCallback() {
                            @Override
                            public void onSuccess(int fenceType, int fenceId) {
                                getActivity().onBackPressed();
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                break;
            }
            case R.id.panel_delete_fence:
                if (fenceManager != null) {
                    // A fence can be deleted only when no cars are linked; otherwise the toast
                    // puts the linked count between its two message parts.
                    if (fenceManager.carNum == 0) {
                        deleteFence(fenceManager.carFenceId);
                    } else if (fenceManager.carNum != 0) {
                        showToast(getString(R.string.can_not_delete_part_1) + fenceManager.carNum + getString(R.string.can_not_delete_part_2));
                    }
                }
                break;
            case R.id.person_panelLv:
                // Contact linking is blocked while the fence-type box is checked, and needs a
                // saved fence, because the activity receives that fence and fence type "1".
                if (fenceTypeCB.isChecked()) {
                    return;
                } else if (fenceManager != null) {
                    // Sets a global flag and resets click statistics before leaving, so the
                    // contact screen can tell it was opened for linking.
                    AppConfig.contactLinkPending = true;
                    ClickTracker.resetStatisticsFlags();
                    Intent intent = new Intent(getActivity(), ContactDeviceActivity.class);
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fenceType", "1");
                    intent.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                    intent.putExtra("from_fence_link", "fence_link");
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.save_fence_first));
                }
                break;
            case R.id.ll_personal_association: {
                // Links contacts for a fence not yet created: fence type "0" with create_fence
                // set. The selection is read back from CarListManager.keys on submit.
                if (fenceTypeCB.isChecked()) {
                    return;
                }
                //关联联系人
                Intent intent = new Intent(getActivity(), ContactDeviceActivity.class);
                intent.putExtra("fenceType", "0");
                intent.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                intent.putExtra("from_fence_link", "fence_link");
                intent.putExtra("create_fence", true);
                startActivity(intent);
                break;
            }
            case R.id.person_submitTv:
                // Single-car submit: after the same 3-to-10 point and name checks, it creates the
                // fence and then, on success, binds it to this device's carId and leaves once the
                // server returns result code 1.
                if (isPersonal) {
                    if (points.size() < 3) {
                        showToast(getString(R.string.draw_fence_warn_2));
                        return;
                    }
                    if (points.size() > 10) {
                        //如果添加点的个数大于10，弹出提示
                        showToast(getString(R.string.draw_fence_warn_1));
                        return;
                    }
                    String name = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showToast(getString(R.string.please_enter_fence_name));
                        return;
                    }
                    String pointsInStr = CommonUtils.joinCoordinates(points);
                    if (fenceManager != null) {
                        fenceManager.inSwitch = inSwitchCB.isChecked();
                        fenceManager.outSwitch = outSwitchCB.isChecked();
                    }
                    // This uses the personal panel's in/out checkboxes, not inSwitchCB and
                    // outSwitchCB, even though the saved fence above gets those values.
                    addFence(1,
                            200,
                            pointsInStr,
                            name,
                            person_inCB.isChecked(),
                            person_outCB.isChecked(),
                            fenceTypeCB.isChecked(),
                            pushCB.isChecked(),
                            null,
                            null,
                            new FenceApiFragment.CreateCallback() {
                                @Override
                                public void onSuccess(int fenceId) {
                                    showLoading();
                                    // The new fence id is sent as a string; the loading indicator
                                    // shown here is hidden in both network callbacks.
                                    Call<UResponse<String>> call = AddressResolver.getService().bindFenceCars("" + fenceId, device.carId, AddressResolver.getToken());
                                    call.enqueue(new Callback<UResponse<String>>() {
                                        @Override
                                        public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                            hideLoading();
                                            showToast(getString(R.string.link_contact_fail));
                                        }

                                        @Override
                                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                            hideLoading();
                                            UResponse<String> contactResult = response.body();
                                            // A failed response or a non-1 result code closes the
                                            // loading indicator but shows no message and stays on
                                            // screen.
                                            if (isAdded() && contactResult != null && contactResult.getResultCode() == 1) {
                                                showToast(getString(R.string.link_contact_success));
                                                exitToFenceManager();
                                            }
                                        }
                                    });
                                }
                                @Override
                                public void onFail() {

                                }
                            });

                } else {
                    if (points.size() < 3) {
                        showToast(getString(R.string.draw_fence_warn_2));
                        return;
                    }
                    if (points.size() > 10) {
                        //如果添加点的个数大于10，弹出提示
                        showToast(getString(R.string.draw_fence_warn_1));
                        return;
                    }
                    String name = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showToast(getString(R.string.please_enter_fence_name));
                        return;
                    }
                    String pointsInStr = CommonUtils.joinCoordinates(points);
                    // Multi-car submit: creates the fence, then binds the selected contacts if
                    // there are any, otherwise leaves at once.
                    addFenceWithCallback(1,
                            200,
                            pointsInStr,
                            name,
                            person_inCB.isChecked(),
                            person_outCB.isChecked(),
                            fenceTypeCB.isChecked(),
                            pushCB.isChecked(),
                            null,
                            null,
                            new FenceApiFragment.UpdateCallback() {
                                @Override
                                public void onSuccess(int fenceType, int fenceId) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        if (CarListManager.keys.size() > 0) {
                                            bindContacts(fenceId);
                                        } else {
                                            exitToFenceManager();
                                        }
                                    }
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                }
                break;
        }
    }

    /**
     * Joins the selected contact codes with commas and removes the final comma, e.g. keys "a","b"
     * give "a,b," and then "a,b". The only caller runs it when keys is non-empty, which keeps the
     * trim in range.
     */
    private void bindContacts(int fenceId) {
        StringBuilder sb = new StringBuilder();
        for (String contactWxCode : CarListManager.keys) {
            sb.append(contactWxCode).append(",");
        }
        String result = sb.toString();
        result = result.substring(0, result.length() - 1);
        requestBindContacts(fenceId, result);
    }

    /**
     * Sends the comma-joined list for the fence. On result code 1 it shows success and leaves; on
     * a network failure it shows the link-failed toast.
     */
    private void requestBindContacts(int fenceId, String contactWxStr) {
        Call<UResponse<String>> call = AddressResolver.getService().bindFenceCars("" + fenceId, contactWxStr, AddressResolver.getToken());
        call.enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                UResponse<String> result = response.body();
                if (isAdded() && result != null && result.getResultCode() == 1) {
                    showToast(getString(R.string.link_contact_success));
                    exitToFenceManager();
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                showToast(getString(R.string.link_contact_fail));
            }
        });
    }

    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationClient != null) {
            locationClient.stop();
        }
        SensorManager sensorManager = (SensorManager) requireContext().getSystemService(android.content.Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered again before restart, matching the pairing with stop in
        // onPause.
        if (locationClient != null) {
            locationClient.registerLocationListener(locationListener);
            locationClient.restart();
        }
        // The sensor is registered only once setupMap has created baiduMap, because
        // onSensorChanged writes to it.
        if (baiduMap != null) {
            SensorManager sensorManager = (SensorManager) requireContext().getSystemService(android.content.Context.SENSOR_SERVICE);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        if (Math.abs(x - lastDirection) > 1) {
            direction = (int) x;
            locationData = new MyLocationData.Builder().accuracy(accuracy)
                    .direction(direction).latitude(latitude)
                    .longitude(longitude).build();
            baiduMap.setMyLocationData(locationData);
        }
        lastDirection = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * The denied and other lists are not used; the permission dialog's button just dismisses it.
     */
    private void dismissDialog(List<String> deniedPermissions, List<String> otherPermissions) {
        showPermissionDialog(deniedPermissions, (dialog, which) -> dialog.dismiss());
    }

    /**
     * Runs on the main thread because it writes to a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(MapRefreshEvent event) {
        //刷新联系人个数
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");
    }

    @Override
    public void onZoomIn() {
        zoomInMap();
    }

    @Override
    public void onSelected() {
        requestPermissions(() -> locateAndCenter(), (list, list1) -> dismissDialog(list, list1),
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public void onCarClick() {
        // Keeps the current zoom level and only moves to the device.
        mapController.animateTo(getDeviceLocation(device), mapController.getZoomLevel());
    }

    @Override
    public void onZoomOut() {
        zoomOutMap();
    }

    /**
     * Receives Baidu fixes about every 3 seconds, caches them for onSensorChanged and updates the
     * own-location layer with the current heading.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapview 销毁后不在处理新接收的位置
            if (location == null || mv_bmapView == null) {
                return;
            }
            // getRadius is the fix accuracy radius, passed as the accuracy of the own-location
            // data.
            accuracy = location.getRadius();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(direction).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locationData);
        }
    }

    /**
     * Clears all overlays and the default name, then moves to the given point at the current zoom.
     * The points list is not cleared, so the next map tap redraws the earlier vertices too.
     */
    public void resetToPoint(LatLng item) {
        mapController.clear();
        setName("");  //将默认名字置空
        mapController.animateTo(item, mapController.getZoomLevel());
    }

    @Override
    protected void onFenceDeleted() {
        super.onFenceDeleted();
        points.clear();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
