/*
 * Hosts an osmdroid map for creating, editing and deleting geofence areas, either tied to one
 * vehicle or with no vehicle, plus a separate personal panel. initFenceArguments reads the device,
 * the existing fence and the single-car flag from the host activity and fixes mode, which
 * initData, the reset button and submit all switch on. Geometry is held in fenceAreas and
 * allPoints, filled from the saved fence's points string or from a GeoJSON-style file fetched
 * after a FenceSelectEvent, and drawn by drawFenceAreas. Submitting turns fenceAreas back into a
 * string and sends a create or update request; a create may then bind vehicles before the screen
 * closes.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.protocol.ClickTracker;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper;
import com.valrevan.immediateposition.map.CarIconHelper;
import com.valrevan.immediateposition.map.LatLngUtils;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.map.MapViewport;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.event.FenceSelectEvent;
import com.valrevan.immediateposition.event.MapRefreshEvent;
import com.valrevan.immediateposition.app.map.tiles.TileSources;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.fence.CreateFence;
import com.valrevan.immediateposition.data.entity.map.AreaLatLngBean;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceTypeManagerActivity;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;
import pub.devrel.easypermissions.EasyPermissions;

/*区域编辑*/
public class FenceAreaFragment extends BaseFragment implements PositionItselfView.OnPositionItselfListener, PositionCarView.OnCarClickListener, ZoomView.ZoomListener {

    /**
     * Either permission is enough for EasyPermissions checks here; moveToCurrentLocation and
     * moveToLastLocation also proceed when only one of fine or coarse is granted, and show a toast
     * only when both are denied.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.cl_person_area)
    LinearLayout cl_person_area;
    @BindView(R.id.cl_area)
    LinearLayout cl_area;
    @BindView(R.id.ll_personal_association)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.person_inCB)
    CheckBox person_inCB;
    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    @BindView(R.id.inCB)
    CheckBox inCB;
    @BindView(R.id.outCB)
    CheckBox outCB;
    @BindView(R.id.alarm_notificationCB)
    CheckBox alarm_notificationCB;
    @BindView(R.id.alarm_notificationLv)
    LinearLayout alarm_notificationLv;
    @BindView(R.id.supplierLv)
    LinearLayout supplierLv;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.fleet_fenceCB)
    CheckBox fleet_fenceCB;
    @BindView(R.id.person_nameEt)
    EditText person_nameEt;
    @BindView(R.id.nameEt)
    EditText nameEt;
    @BindView(R.id.tv_current_area_content)
    TextView tv_current_area_content;
    @BindView(R.id.tv_person_current_area_content)
    TextView tv_person_current_area_content;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    Unbinder unbinder;
    /**
     * Set once by initFenceArguments: 1 means a device but no fence (create for a car), 2 a fence
     * and a device (edit a car fence), 3 neither (create without a car), 4 a fence but no device
     * (edit without a car). Only these four values are assigned.
     */
    private int mode;
    /**
     * Device from the host activity; null in modes 3 and 4. centerOnDevice, addCarMarker and
     * bindCarToFence read device.carStatus or device.carId without a null check, so they may only
     * run when a device exists.
     */
    private Device device;
    /**
     * Fence being edited, or null when creating. Modes 2 and 4 dereference fence.points,
     * fence.name, fence.carFenceId and the switches, which is safe only because mode is derived
     * from this field being non-null.
     */
    private FenceManager fence;
    /**
     * Passed unchanged as the second source argument of every create and update request; nothing
     * in this class changes it.
     */
    private int fenceSourceId = 200;

    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;
    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.zoomView)
    ZoomView zoomView;
    @BindView(R.id.tv_contact_number)
    TextView tvContactNumber;
    @BindView(R.id.tv_operator_tip)
    TextView tvOperatorTip;

    /**
     * Holds the current-location marker so the next location update can remove exactly that
     * overlay before adding a new one, leaving fence polygons and the car marker in place.
     */
    private List<Marker> locationMarkers = new LinkedList<>();

    /**
     * One list of points per fence area; its order sets the order of the '_'-joined segments in
     * the submitted points string. An empty list blocks both submit paths with a "select an area"
     * toast.
     */
    private List<List<LatLng>> fenceAreas = new ArrayList<>();

    /**
     * From the host's isSingleCar(); selects the personal panel and makes person_submitTv create
     * the fence and then bind it to device.carId instead of using the selected device keys.
     */
    private boolean personalMode;

    /**
     * Id of a chosen predefined area, filled by a FenceSelectEvent of type 2 or 3; it is sent with
     * every create request and, when non-empty, triggers loadFenceGeometry.
     */
    private String fenceGeoId = "";

    private String fenceDisplayName = "";

    /**
     * Flattened copy of every point in fenceAreas, used only to compute the map center and zoom
     * through MapViewport; it must be cleared and refilled together with fenceAreas so the two
     * stay in step.
     */
    private List<LatLng> allPoints = new ArrayList<LatLng>();

    /**
     * True only when no fence was passed in. It gates opening AreaListActivity from the area
     * labels and adds the coloured suffix to those labels after an area is chosen.
     */
    private boolean isNewFence = false;

    /**
     * Order matters: ButterKnife must bind before initFenceArguments touches views,
     * initFenceArguments must set mode before initData switches on it, and updateFleetSwitches
     * runs after setCarNum inside initData so that, for an existing fence, its tvContact
     * background wins. The EventBus registration here is paired with the unregister in
     * onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_fence_area_map, container, false);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, view);
        initFenceArguments();
        initView();
        initData();
        updateFleetSwitches();
        updateDeleteButton();
        bindListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stopping the shared LocationHelper here means no location updates arrive while paused;
     * onResume recreates it through checkLocationPermission and startLocationTracking when
     * permission is still granted.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (!LocationHelper.isReleased()) {
            LocationHelper.destroy();
        }
    }

    /**
     * Types 2 and 3 are handled the same way; any other type leaves the previous geo id and name
     * untouched, but the labels below are still rewritten from those stored values. A non-empty
     * geo id also copies the name into both name fields and reloads the area outline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FenceSelectEvent fenceEvent) {
        if (fenceEvent.getType() == 2) {
            fenceGeoId = fenceEvent.getGeoId();
            fenceDisplayName = fenceEvent.getName();
        } else if (fenceEvent.getType() == 3) {
            fenceGeoId = fenceEvent.getGeoId();
            fenceDisplayName = fenceEvent.getName();
        }

        if (!TextUtils.isEmpty(fenceGeoId)) {
            person_nameEt.setText(fenceDisplayName);
            nameEt.setText(fenceDisplayName);
            loadFenceGeometry(fenceGeoId);
        }

        // For a new fence the label is the area name, two spaces, and a two-character suffix; the
        // span covers length-2 to length, so only that suffix is coloured. For example a
        // 6-character name gives a 10-character text whose span runs from 8 to 10.
        if (isNewFence) {
            String mText = fenceDisplayName + "  修改";
            SpannableString spannableString = new SpannableString(mText);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#3884FE"));
            spannableString.setSpan(blueSpan, spannableString.length() - 2, spannableString.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_area_content.setText(spannableString);
            tv_person_current_area_content.setText(spannableString);
        } else {
            tv_current_area_content.setText(fenceDisplayName);
            tv_person_current_area_content.setText(fenceDisplayName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
            // 绑定定位事件监听
            checkLocationPermission();
        }
    }

    /**
     * Applies default map limits (zoom 2 to 22, default tiles), turns off built-in zoom buttons in
     * favour of zoomView, and limits scrolling to the tile system's latitude and longitude bounds
     * so the map cannot be dragged past the projectable world. setupTileSource then overrides
     * tiles and zoom limits for the configured map type.
     */
    private void initView() {
        // 加载地图配置
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        IMapController mapController = mMapView.getController();
        mMapView.setMaxZoomLevel(22d);
        mMapView.setMinZoomLevel(2d);
        mMapView.setTileSource(TileSources.DEFAULT);
        mMapView.setBuiltInZoomControls(false);
        // 启用多点触控
        mMapView.setMultiTouchControls(true);
        //限制可滚动区域
        mMapView.setScrollableAreaLimitDouble(new BoundingBox(org.osmdroid.views.MapView.getTileSystem().getMaxLatitude(), org.osmdroid.views.MapView.getTileSystem().getMaxLongitude(),
                org.osmdroid.views.MapView.getTileSystem().getMinLatitude(), org.osmdroid.views.MapView.getTileSystem().getMinLongitude()));
        setupTileSource();

        // Shows how many device keys are currently selected in CarListManager, in brackets, for
        // example "[3]"; onReceive(MapRefreshEvent) refreshes the same label later.
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");
        tvOperatorTip.setVisibility(View.GONE);
    }

    /**
     * Lets person_submitTv chain a vehicle binding after a successful create. onSuccess receives
     * the carFenceId parsed from the response; onFailed is called only from the network-failure
     * path, not when the server answers with a non-1 ret.
     */
    private static interface FenceCallback {
        void onSuccess(int fenceId);

        void onFailed();
    }

    /**
     * Casts the host to FenceTypeManagerActivity, so a different host activity would throw
     * ClassCastException. If the activity is null or finishing, device and fence stay null and
     * mode falls to 3. Mode is 2 or 4 when a fence exists and 1 or 3 when not, depending on
     * whether a device was passed.
     */
    private void initFenceArguments() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            device = ((FenceTypeManagerActivity) getActivity()).getDevice();
            fence = ((FenceTypeManagerActivity) getActivity()).getFenceManager();
            personalMode = ((FenceTypeManagerActivity) getActivity()).isSingleCar();
        }

        if (fence != null) {
            if (device != null) {
                mode = 2;
            } else {
                mode = 4;
            }
            tv_current_area_content.setText(fence.areaName);
            tv_person_current_area_content.setText(fence.areaName);
            isNewFence = false;
        } else {
            if (device != null) {
                mode = 1;
            } else {
                mode = 3;
            }
            isNewFence = true;
        }

        // Personal mode shows only the personal panel and pre-fills a default name of the machine
        // name followed by today's date with its dashes removed, placing the cursor at the end.
        if (personalMode) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (device != null) {
                String nameFence = device.machineName + DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(nameFence);
                person_nameEt.setSelection(nameFence.length());
            }
        }

        cl_area.setVisibility(View.VISIBLE);
        cl_person_area.setVisibility(View.VISIBLE);
    }

    /**
     * Prepares the map for each mode. Mode 1 centers on and marks the car, pre-fills a default
     * name and ticks both in and out alarms. Modes 2 and 4 redraw the saved geometry when points
     * exist. Mode 3 switches to the personal panel with a date-only name and moves to the device's
     * last known location if permission is already granted.
     */
    private void initData() {
        switch (mode) {
            // 添加电子围栏
            case 1:
                // 显示车辆定位按钮
                positionCarView.setVisibility(View.VISIBLE);
                setCarNum(0);
                centerOnDevice(device);
                addCarMarker(device);

                setFenceName(device.machineName + DateTimeUtils.currentDate().replace("-", ""));
                setInOutChecked(true, true);
                break;

            // 修改车辆的电子围栏
            case 2:
                // 显示车辆定位按钮
                positionCarView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fence.points)) {
                    loadFenceFromPoints();
                }

                break;

            // 修改电子围栏
            case 4:
                // 隐藏车辆定位按钮
                positionCarView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fence.points)) {
                    loadFenceFromPoints();
                }

                break;
            // 添加区域围栏没有车辆跳转
            case 3:
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String nameFence = DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(nameFence);
                if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                    moveToCurrentLocation();
                }
                break;
        }

    }

    /**
     * Each '_'-separated segment of fence.points becomes one area, parsed twice so fenceAreas and
     * allPoints get separate lists. It appends to both lists rather than replacing them, then
     * draws, centers on all points, or falls back to the current location when nothing was parsed,
     * and finally restores the name, in/out switches and bound-car count from the fence.
     */
    private void loadFenceFromPoints() {
        for (String areaPoints : fence.points.split("_")) {
            fenceAreas.add(LatLngUtils.parseLatLngList(areaPoints));
            allPoints.addAll(LatLngUtils.parseLatLngList(areaPoints));
        }
        drawFenceAreas();
        if (fenceAreas != null && fenceAreas.size() > 0) {
            LatLng centerLatLng = MapViewport.getCenter(allPoints);
            double centerLatitude = centerLatLng.latitude;
            double centerLongitude = centerLatLng.longitude;
            mMapView.getController().setCenter(new GeoPoint(centerLatitude, centerLongitude));
        } else if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
            moveToCurrentLocation();
        }

        setFenceName(fence.name);
        setInOutChecked(fence.inSwitch, fence.outSwitch);
        setCarNum(fence.carNum);
    }

    private void setInOutChecked(boolean inChecked, boolean outChecked) {
        inCB.setChecked(inChecked);
        outCB.setChecked(outChecked);
    }

    /**
     * Joins every selected device key with commas and strips the trailing comma, for example keys
     * "a","b" give "a,b," and then "a,b". At least one key is required, since an empty set would
     * make the substring end index -1; submitFence only calls this when keys.size() is greater
     * than 0.
     */
    private void bindSelectedDevices(int fenceId) {
        StringBuilder sb = new StringBuilder();
        for (String key : CarListManager.keys) {
            sb.append(key).append(",");
        }
        String carIdList = sb.toString();
        carIdList = carIdList.substring(0, carIdList.length() - 1);

        bindFenceToDevices(fenceId, carIdList);
    }

    /**
     * Success needs the fragment still attached and resultCode 1, then it toasts and leaves
     * through navigateToFenceList. A non-1 result only hides the loading indicator, with no toast.
     */
    private void bindFenceToDevices(int fenceId, String deviceIds) {
        AddressResolver.getApiService().bindFenceCars(fenceId + "", deviceIds, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                if (isAdded() && response.body() != null && response.body().getResultCode() == 1) {
                    showToast(getString(R.string.info_add_success));
                    navigateToFenceList();
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                showToast(getString(R.string.network_request_fail));
            }
        });
    }

    /**
     * Binds the newly created personal fence to this fragment's device by carId. Like
     * navigateToFenceList, it either just finishes or first routes to "fenceManager" with the
     * device and then finishes, depending on AppConfig.finishAfterSave, but it also checks that
     * the activity is still alive.
     */
    private void bindCarToFence(int fenceId) {
        AddressResolver.getApiService().bindFenceCars(fenceId + "", device.carId, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                if (isAdded() && response.body() != null && response.body().getResultCode() == 1) {
                    showToast(getString(R.string.info_add_success));
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (AppConfig.finishAfterSave) {
                            getActivity().finish();
                        } else {
                            Router.build("fenceManager").with("device", device).go(getActivity());
                            getActivity().finish();
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                showToast(getString(R.string.network_request_fail));
            }
        });
    }

    /**
     * Shared exit after a successful create or bind: when AppConfig.finishAfterSave is set the
     * host just closes; otherwise the "fenceManager" route is opened with the current device,
     * which may be null in mode 3, before the host finishes.
     */
    private void navigateToFenceList() {
        {
            if (AppConfig.finishAfterSave) {
                getActivity().finish();
            } else {
                Router.build("fenceManager").with("device", device).go(getActivity());
                getActivity().finish();
            }
        }
    }

    /**
     * Same create request as submitFence, but it reads the raw body itself: the JSON must have
     * "ret" equal to 1 and a "data" object holding "carFenceId", which is handed to the callback.
     * Any parse error is only printed, so the user sees no message in that case. Both in and out
     * unchecked is rejected before any request.
     */
    private void createFenceWithCallback(String points, String name, int fleetType, boolean inCheck, boolean outCheck, FenceCallback callback) {
        if (!inCheck && !outCheck) {
            showToast(getString(R.string.error_in_out_tip));
            return;
        }
        showLoading();
        AddressResolver.getApiService().addCarFence(2, fenceSourceId, points, AddressResolver.getToken(), name, inCheck, outCheck, MapTypeResolver.getMapType(), fleetType, alarm_notificationCB.isChecked(), fenceGeoId, fenceDisplayName)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        hideLoading();
                        if (response.body() != null) {
                            try {
                                String json = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(json);
                                int ret = jsonObject.getInt("ret");
                                if (ret == 1) {
                                    showToast(getString(R.string.info_add_success));
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    int carFenceId = data.getInt("carFenceId");
                                    callback.onSuccess(carFenceId);
                                } else {
                                    showToast(getString(R.string.network_request_fail));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showToast(getString(R.string.network_request_fail));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.network_request_fail));
                        callback.onFailed();
                    }
                });
    }

    /**
     * Create request for modes 1 and 3 and the non-personal person panel. At least one of the in
     * and out flags must be true. On resultCode 1 it binds the selected device keys to the
     * returned carFenceId when any are selected, otherwise it leaves the screen straight away.
     */
    private void submitFence(String points, String name, int fleetType, boolean inCheck, boolean outCheck) {
        if (!inCheck && !outCheck) {
            showToast(getString(R.string.error_in_out_tip));
        } else {
            showLoading();
            AddressResolver.getApiService().createCarFence(2, fenceSourceId, points, AddressResolver.getToken(), name, inCheck, outCheck, MapTypeResolver.getMapType(), fleetType, alarm_notificationCB.isChecked(), fenceGeoId, fenceDisplayName)
                    .enqueue(new Callback<UResponse<CreateFence>>() {
                        @Override
                        public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                            hideLoading();
                            if (response.body() != null && response.body().getResultCode() == 1) {
                                showToast(getString(R.string.info_add_success));
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        if (CarListManager.keys.size() > 0) {
                                            bindSelectedDevices(response.body().data.getCarFenceId());
                                        } else {
                                            navigateToFenceList();
                                        }
                                    }
                                }
                            } else {
                                showToast(getString(R.string.network_request_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                            hideLoading();
                            showToast(getString(R.string.network_request_fail));
                        }
                    });
        }
    }

    /**
     * Update for modes 2 and 4, keyed by fence.carFenceId. Unlike the create paths it reads inCB
     * and outCB directly and sends no geo id or display name. On success with finishAfterSave
     * unset it opens the "fenceManager" route without an extra and without finishing the host.
     */
    private void submitCarFence(String points, String name, int fleetType) {
        if (!inCB.isChecked() && !outCB.isChecked()) {
            showToast(getString(R.string.error_in_out_tip));
        } else {
            showLoading();
            AddressResolver.getApiService().updateCarFence(fence.carFenceId, 2, fenceSourceId, points, AddressResolver.getToken(), name,
                    inCB.isChecked(), outCB.isChecked(), MapTypeResolver.getMapType(), fleetType, alarm_notificationCB.isChecked())
                    .enqueue(new Callback<UResponse<String>>() {
                        @Override
                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                            hideLoading();
                            if (response.body() != null && response.body().getResultCode() == 1) {
                                showToast(getString(R.string.info_add_success));
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    if (AppConfig.finishAfterSave) {
                                        getActivity().finish();
                                    } else {
                                        Router.build("fenceManager").go(getActivity());
                                    }
                                }
                            } else {
                                showToast(getString(R.string.network_request_fail));
                            }
                        }

                        @Override
                        public void onFailure(Call<UResponse<String>> call, Throwable t) {
                            hideLoading();
                            showToast(getString(R.string.network_request_fail));
                        }
                    });
        }
    }

    /**
     * Deletes the fence by id and, on resultCode 1, pops back with onBackPressed instead of
     * routing. The delete button only calls this when no cars are bound.
     */
    private void deleteFence(String fenceId) {
        showLoading();
        AddressResolver.getApiService().deleteCarFence(fenceId, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                    showToast(getResources().getString(R.string.info_delete_success));
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().onBackPressed();
                    }
                } else {
                    showToast(getString(R.string.network_request_fail));
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                showToast(getString(R.string.network_request_fail));
            }
        });
    }

    /**
     * Expects a GeoJSON-style body and reads only the first feature. Each entry in the geometry
     * coordinates is a polygon whose first ring is kept and whose other rings are ignored;
     * positions are [longitude, latitude], so [116.4, 39.9] becomes longitude 116.4 and latitude
     * 39.9. Both lists are cleared first, so the fetched area replaces any saved geometry, and a
     * network failure leaves the map unchanged.
     */
    private void loadFenceGeometry(String geoId) {
        AddressResolver.getApiService().getFenceFile(geoId).enqueue(new Callback<AreaLatLngBean>() {
            @Override
            public void onResponse(Call<AreaLatLngBean> call, Response<AreaLatLngBean> response) {
                AreaLatLngBean areaLatLngBean = response.body();
                if (areaLatLngBean != null) {
                    fenceAreas.clear();
                    allPoints.clear();
                    AreaLatLngBean.FeaturesBean featuresBean = areaLatLngBean.getFeatures().get(0);
                    if (mMapView == null) {
                        return;
                    }
                    for (List<List<List<Double>>> coordinate : featuresBean.getGeometry().getCoordinates()) {
                        List<LatLng> latLonList = new ArrayList<>();
                        for (List<Double> doublePoint : coordinate.get(0)) {
                            LatLng mPoint = new LatLng();
                            mPoint.longitude = doublePoint.get(0);
                            mPoint.latitude = doublePoint.get(1);
                            latLonList.add(mPoint);
                            allPoints.add(mPoint);
                        }
                        fenceAreas.add(latLonList);
                        // Redraws after every polygon is added; each pass clears all overlays, so
                        // the last pass draws every area and sets the final center and zoom.
                        drawFenceAreas();
                    }
                }
            }

            @Override
            public void onFailure(Call<AreaLatLngBean> call, Throwable t) {

            }
        });
    }

    /**
     * Only starts tracking when permission is already held; no permission request is made here.
     */
    private void checkLocationPermission() {
        if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
            startLocationTracking();
        }
    }

    /**
     * The delete button is shown only when PermissionUtils reports the "fence:delete" permission;
     * its click handler also requires an existing fence with no bound cars.
     */
    private void updateDeleteButton() {
        if (PermissionUtils.hasPermission("fence:delete")) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * With fleet features off, both fleet checkboxes are cleared and the supplier row hidden. With
     * them on, an existing fence of type 0 is shown as non-fleet and type 1 as fleet, with the
     * alarm box following pushSubFlag, while any other type leaves the controls as they are; a new
     * fence defaults to fleet with alarm notification on.
     */
    private void updateFleetSwitches() {
        if (AppConfig.fleetEnabled) {
            if (fence != null) {
                int fenceType = fence.fenceType;
                if (fenceType == 0) {
                    supplierLv.setVisibility(View.GONE);
                    fleet_fenceCB.setChecked(false);
                    alarm_notificationCB.setChecked(false);
                    tvContact.setBackground(getResources().getDrawable(R.drawable.shape_fleet_cancel_contact_bg));
                } else if (fenceType == 1) {
                    supplierLv.setVisibility(View.VISIBLE);
                    fleet_fenceCB.setChecked(true);
                    if (fence.pushSubFlag) {
                        alarm_notificationCB.setChecked(true);
                    } else {
                        alarm_notificationCB.setChecked(false);
                    }
                    tvContact.setBackgroundResource(R.drawable.shape_fleet_contact_bg);
                }
            } else {
                supplierLv.setVisibility(View.VISIBLE);
                fleet_fenceCB.setChecked(true);
                alarm_notificationCB.setChecked(true);
            }
        } else {
            fleet_fenceCB.setChecked(false);
            alarm_notificationCB.setChecked(false);
            supplierLv.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);

        positionItselfView.setOnClickListener(v -> onItselfViewClick(v));
        positionCarView.setOnClickListener(v -> onCarViewClick(v));
    }

    @Override
    public void onSelected() {
        moveToLastLocation();
    }

    @Override
    public void onZoomIn() {
        zoomInMap();
    }

    @Override
    public void onCarClick() {
        if (device != null) {
            centerOnDevice(device);
        }
    }

    @Override
    public void onZoomOut() {
        zoomOutMap();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(MapRefreshEvent mapRefreshEvent) {
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");
    }

    /**
     * Single handler for the form buttons. Clicks are ignored while ClickGuard.isEnabled() is
     * true. Both car-association entries return early while the fleet box is checked, so a fleet
     * fence can't be linked to cars from here.
     */
    @OnClick({R.id.tv_reset, R.id.tv_submit, R.id.tv_delete, R.id.associationLy, R.id.fleet_fenceCB,
            R.id.person_submitTv, R.id.tv_current_area_content, R.id.tv_person_current_area_content,
            R.id.ll_personal_association})
    public void onViewClicked(View view) {
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_reset:
                // Reset removes every overlay, including the car and location markers, before
                // redrawing for the current mode. Modes 2 and 4 reload the saved geometry, while
                // modes 1 and 3 only recenter and clear the name and the in/out switches.
                mMapView.getOverlays().clear();
                switch (mode) {
                    // 添加电子围栏
                    case 1:
                        centerOnDevice(device);
                        setInOutChecked(false, false);
                        setFenceName("");
                        break;

                    // 修改车辆的电子围栏
                    case 2:
                        positionCarView.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(fence.points)) {
                            loadFenceFromPoints();
                        }

                        break;

                    // 修改电子围栏
                    case 4:
                        // 隐藏车辆定位按钮
                        positionCarView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(fence.points)) {
                            loadFenceFromPoints();
                        }

                        break;

                    // 没有车辆
                    case 3:
                        moveToCurrentLocation();
                        setInOutChecked(false, false);
                        setFenceName("");
                        break;
                }
                break;
            // Main submit: the name from nameEt is required, and the areas are joined with '_',
            // the same separator loadFenceFromPoints splits on, so areas A and B give joinA + "_"
            // + joinB. fleetType is 1 when the fleet box is checked and 0 otherwise. Modes 1 and 3
            // create, and modes 2 and 4 update.
            case R.id.tv_submit:
                String name = nameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.info_need_fence_name));
                } else {
                    if (fenceAreas.size() > 0) {
                        StringBuilder areaPointStrings = new StringBuilder();
                        for (int i1 = 0; i1 < fenceAreas.size(); i1++) {
                            if (i1 == 0) {
                                areaPointStrings.append(CommonUtils.joinCoordinates(fenceAreas.get(i1)));
                            } else {
                                areaPointStrings.append("_").append(CommonUtils.joinCoordinates(fenceAreas.get(i1)));
                            }
                        }
                        String points = areaPointStrings.toString();
                        int fleetType = fleet_fenceCB.isChecked() ? 1 : 0;
                        switch (mode) {
                            // 添加电子围栏
                            case 1:
                                submitFence(points, name, fleetType, inCB.isChecked(), outCB.isChecked());
                                break;
                            // 修改车辆的电子围栏
                            case 2:
                                submitCarFence(points, name, fleetType);
                                break;
                            // 修改电子围栏
                            case 4:
                                submitCarFence(points, name, fleetType);
                                break;
                            // 没有车辆
                            case 3:
                                submitFence(points, name, fleetType, inCB.isChecked(), outCB.isChecked());
                                break;
                        }

                    } else {
                        Toast.makeText(getActivity(), "请选择相应的区域！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_delete:
                // A fence can be deleted only when carNum is 0; otherwise the toast states how
                // many cars are bound. With no fence nothing happens.
                if (fence != null && fence.carNum == 0) {
                    deleteFence(fence.carFenceId);
                } else {
                    if (fence != null && fence.carNum != 0) {
                        showToast(getString(R.string.can_not_delete) + fence.carNum + getString(R.string.has_been_bound));
                    }
                }
                break;
            //跳转至绑定车辆页面
            case R.id.associationLy:
                if (fleet_fenceCB.isChecked()) {
                    return;
                }
                // Opening the device-linking screen needs a saved fence, which is passed as the
                // "geo_id" extra; a new fence only gets a prompt to save first.
                if (fence != null) {
                    AppConfig.fromFenceLink = true;
                    ClickTracker.resetStatisticsFlags();
                    Intent intent = new Intent(getActivity(), ContactDeviceActivity.class);
                    intent.putExtra("geo_id", fence);
                    intent.putExtra("fenceType", "2");
                    intent.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                    intent.putExtra("from_fence_link", "fence_link");
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.info_please_save_the_fence_first));
                }
                break;
            // The checkbox has already changed state when this runs, so isChecked() is the new
            // value. Turning fleet off also clears the alarm box and makes its row INVISIBLE,
            // keeping its layout space, and greys the contact background; turning it on does the
            // reverse.
            case R.id.fleet_fenceCB:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (!fleet_fenceCB.isChecked()) {
                        alarm_notificationCB.setChecked(false);
                        alarm_notificationLv.setVisibility(View.INVISIBLE);
                        tvContact.setBackground(getActivity().getDrawable(R.drawable.shape_fleet_cancel_contact_bg));
                    } else {
                        alarm_notificationCB.setChecked(true);
                        alarm_notificationLv.setVisibility(View.VISIBLE);
                        tvContact.setBackgroundResource(R.drawable.shape_fleet_contact_bg);
                    }
                }
                break;
            // In personal mode the fence is created and then bound to this fragment's device
            // through the callback, with the loading indicator shown again because the create path
            // hid it before calling back. Otherwise the person-panel values go through
            // submitFence, which binds any selected keys.
            case R.id.person_submitTv:
                if (personalMode) {
                    String name1 = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(name1)) {
                        showToast(getString(R.string.info_need_fence_name));
                    } else {
                        if (fenceAreas.size() > 0) {
                            StringBuilder areaPointStrings = new StringBuilder();
                            for (int i1 = 0; i1 < fenceAreas.size(); i1++) {
                                if (i1 == 0) {
                                    areaPointStrings.append(CommonUtils.joinCoordinates(fenceAreas.get(i1)));
                                } else {
                                    areaPointStrings.append("_").append(CommonUtils.joinCoordinates(fenceAreas.get(i1)));
                                }
                            }
                            String points = areaPointStrings.toString();
                            int fleetType = fleet_fenceCB.isChecked() ? 1 : 0;
                            createFenceWithCallback(points, name1, fleetType, person_inCB.isChecked(), person_outCB.isChecked(), new FenceCallback() {
                                @Override
                                public void onSuccess(int fenceId) {
                                    showLoading();
                                    bindCarToFence(fenceId);
                                }

                                @Override
                                public void onFailed() {
                                    hideLoading();
                                    showToast(getString(R.string.network_request_fail));
                                }
                            });
                        } else {
                            Toast.makeText(getActivity(), "请选择相应的区域！", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    String name1 = person_nameEt.getText().toString();
                    if (fenceAreas.size() > 0) {
                        StringBuilder areaPointStrings = new StringBuilder();
                        for (int i1 = 0; i1 < fenceAreas.size(); i1++) {
                            if (i1 == 0) {
                                areaPointStrings.append(CommonUtils.joinCoordinates(fenceAreas.get(i1)));
                            } else {
                                areaPointStrings.append("_").append(CommonUtils.joinCoordinates(fenceAreas.get(i1)));
                            }
                        }
                        String points = areaPointStrings.toString();
                        int fleetType = fleet_fenceCB.isChecked() ? 1 : 0;
                        submitFence(points, name1, fleetType, person_inCB.isChecked(), person_outCB.isChecked());
                    } else {
                        Toast.makeText(getActivity(), "请选择相应的区域！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Picking a predefined area is allowed only while creating; AreaListActivity is opened
            // with type 3, the same value onReceive(FenceSelectEvent) accepts.
            case R.id.tv_current_area_content:
            case R.id.tv_person_current_area_content:
                if (!isNewFence){
                    return;
                }
                Intent intent = new Intent(getActivity(), AreaListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.ll_personal_association:
                if (fleet_fenceCB.isChecked()) {
                    return;
                }
                Intent intent2 = new Intent(getActivity(), ContactDeviceActivity.class);
                intent2.putExtra("fenceType", "0");
                intent2.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                intent2.putExtra("from_fence_link", "fence_link");
                intent2.putExtra("create_fence", true);
                startActivity(intent2);
                break;
        }
    }

    private void onItselfViewClick(View v) {
        positionItselfView.toggle();
        positionItselfView.deselect();
    }

    private void onCarViewClick(View v) {
        positionCarView.notifyCarClicked();
    }

    /**
     * Jumps to the last known fix of the best provider (the false argument lets disabled providers
     * be chosen) at zoom 16. Unlike moveToLastLocation it shows a toast when there is no fix.
     */
    private void moveToCurrentLocation() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 如果没有获取位置服务权限
                Toast.makeText(getActivity(), getString(R.string.info_need_location_permission), Toast.LENGTH_LONG).show();
            } else {
                // 获取LocationManager对象
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // 获取可用的位置提供者
                String bestProvider = locationManager.getBestProvider(new Criteria(), false);
                Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
                if (lastKnownLocation != null) {
                    // 设置缩放级别
                    mMapView.getController().setZoom(16d);
                    // 创建一个新的地图中心点
                    GeoPoint center = new GeoPoint(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());

                    mMapView.getController().setCenter(center);
                } else {
                    // 如果无法获取上次已知位置，显示消息
                    Toast.makeText(getActivity(), getString(R.string.info_location_failed), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Used by the locate-me button through onSelected: animates to the last known fix without
     * changing the zoom and does nothing when no fix exists.
     */
    private void moveToLastLocation() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 如果没有获取位置服务权限
                Toast.makeText(getActivity(), getString(R.string.info_need_location_permission), Toast.LENGTH_LONG).show();
            } else {
                // 获取LocationManager对象
                LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                // 获取可用的位置提供者
                String bestProvider = locationManager.getBestProvider(new Criteria(), false);
                Location lastKnownLocation = locationManager.getLastKnownLocation(bestProvider);
                if (lastKnownLocation != null) {
                    // 创建一个新的地图中心点
                    GeoPoint center = new GeoPoint(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());

                    mMapView.getController().animateTo(center);
                }
            }
        }
    }

    /**
     * Recreates the shared LocationHelper if onPause released it, then keeps the current-location
     * marker updated on the main thread. The subscription is tied to bindToLifecycle from the base
     * fragment, and errors go to createErrorConsumer(false).
     */
    private void startLocationTracking() {
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }

        LocationHelper.get().observeLocation()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        location -> {
                            showLocationMarker(location);
                        },
                        createErrorConsumer(false)
                );
    }

    /**
     * Picks tiles and zoom limits from MapTypeResolver: type 0 uses default tiles with zoom 2 to
     * 22, type 2 satellite with 4 to 20, and type 3 Bing with 4 to 19. Any other type only sets
     * default tiles and keeps the limits from initView.
     */
    private void setupTileSource() {
        IMapController mapController = mMapView.getController();
        if (MapTypeResolver.getMapType() == 0) {
            mapController.setZoom(2d);
            mMapView.setMaxZoomLevel(22d);
            mMapView.setMinZoomLevel(2d);
            mMapView.setTileSource(TileSources.DEFAULT);
        } else if (MapTypeResolver.getMapType() == 2) {
            mapController.setZoom(4d);
            mMapView.setMaxZoomLevel(20d);
            mMapView.setMinZoomLevel(4d);
            mMapView.setTileSource(TileSources.SATELLITE);
        } else if (MapTypeResolver.getMapType() == 3) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mapController.setZoom(4d);
                mMapView.setMaxZoomLevel(19d);
                mMapView.setMinZoomLevel(4d);
                BingMapTileSource.retrieveBingKey(getActivity());
                // Bing metadata is loaded on a separate thread so the main thread is not blocked;
                // the source is registered and set on the map straight away, without waiting for
                // that thread.
                BingMapTileSource bingSource = new BingMapTileSource(null);
                // 在后台线程加载 Bing 元数据
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bingSource.initMetaData();
                    }
                });
                thread.start();
                TileSourceFactory.addTileSource(bingSource);
                mMapView.setTileSource(bingSource);
            }
        } else {
            mMapView.setTileSource(TileSources.DEFAULT);
        }
    }

    /**
     * Marks the car at carStatus.latc and lonc with an icon chosen from car type and status. Only
     * drawFenceAreas and mode 1 of initData add it; any overlay clear removes it.
     */
    private void addCarMarker(Device device) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Marker marker = new Marker(mMapView);
            marker.setPosition(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
            marker.setIcon(CarIconHelper.getStatusDrawable(getActivity(), device.carType, device.carStatus));
            mMapView.getOverlays().add(marker);
        }
    }

    public void animateToLatLng(LatLng position) {
        org.osmdroid.api.IMapController mapController = mMapView.getController();
        mapController.animateTo(new GeoPoint(position.latitude, position.longitude));
    }

    /**
     * Keeps at most one current-location marker: the previous one is removed from the overlays
     * before the new marker is added, rotated by location.direction.
     */
    private void showLocationMarker(com.valrevan.immediateposition.data.entity.map.Location location) throws Exception {
        if (location != null) {
            // 移除之前的标记
            mMapView.getOverlays().removeAll(locationMarkers);
            locationMarkers.clear();

            // 经纬度数组
            double[] coor = new double[]{location.longitude, location.latitude};
            double longitude = coor[0];
            double latitude = coor[1];

            Marker marker = new Marker(mMapView);
            marker.setPosition(new GeoPoint(latitude, longitude));
            marker.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_location_current));
            marker.setRotation(location.direction);
            mMapView.getOverlays().add(marker);
            locationMarkers.add(marker);
        }
    }

    /**
     * Shows the bound-car count in brackets, for example 2 gives "[2]". When fleet features are
     * on, the background follows AppConfig.fleetChecked rather than the fleet checkbox on this
     * screen.
     */
    public void setCarNum(int carNum) {
        tvContact.setText("[" + carNum + "]");
        if (AppConfig.fleetEnabled) {
            if (AppConfig.fleetChecked) {
                tvContact.setBackgroundResource(R.drawable.shape_fleet_contact_bg);
            } else {
                tvContact.setBackground(getResources().getDrawable(R.drawable.shape_fleet_cancel_contact_bg));
            }
        }

    }

    public void zoomInMap() {
        mMapView.getController().zoomIn();
    }

    public void zoomOutMap() {
        mMapView.getController().zoomOut();
    }

    /**
     * Always forces zoom 16, so recentering on the car also resets any zoom the user chose.
     */
    private void centerOnDevice(Device device) {
        mMapView.getController().setZoom(16d);
        mMapView.getController().setCenter(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
    }

    /**
     * Places the cursor after the last character; an empty name gives position 0.
     */
    private void setFenceName(String fenceName) {
        nameEt.setText(fenceName);
        nameEt.setSelection(fenceName.length());
    }

    /**
     * Clears every overlay, not only polygons, so the location marker disappears until the next
     * update adds it back and the car marker is re-added at the end. Each area becomes a filled
     * polygon with a 5-pixel border, after which the map is centered and zoomed by MapViewport
     * over allPoints. With no areas only the car marker is added.
     */
    private void drawFenceAreas() {
        if (fenceAreas.size() > 0) {
            // 清除之前的状态
            if (mMapView == null) {
                return;
            }
            mMapView.getOverlays().clear();

            for (List<LatLng> areaPolyPoints : fenceAreas) {
                // 使用 osmdroid 的 Polygon 类来表示多边形
                Polygon polygon = new Polygon(mMapView);

                // 设置填充颜色
                polygon.setFillColor(getResources().getColor(R.color.fence_area_bg_color));

                // 设置外框宽度和颜色
                polygon.setStrokeWidth(5.0f); // 设置边框宽度
                polygon.setStrokeColor(getResources().getColor(R.color.fence_area_stroke_color)); // 设置边框颜色

                List<GeoPoint> geoPoints = new ArrayList<>();
                for (int i = 0; i < areaPolyPoints.size(); i++) {
                    GeoPoint geoPoint = new GeoPoint(areaPolyPoints.get(i).latitude, areaPolyPoints.get(i).longitude);
                    geoPoints.add(geoPoint);
                }

                // 设置多边形的点
                polygon.setPoints(geoPoints);

                // 将多边形添加到地图的覆盖层
                mMapView.getOverlays().add(polygon);
                mMapView.invalidate();
            }

            LatLng centerLatLng = MapViewport.getCenter(allPoints);

            // 移动地图并调整缩放级别
            mMapView.getController().setCenter(new GeoPoint(centerLatLng.latitude, centerLatLng.longitude));
            mMapView.getController().setZoom(MapViewport.getZoomLevel(allPoints, centerLatLng));
        }
        if (device != null) {
            addCarMarker(device);
        }
    }
}
