/*
 * Lets the user create, edit or delete a circular geofence on an osmdroid map, with the map's
 * centre as the fence centre. On creation it reads the device, the existing fence and a single-car
 * flag from the hosting FenceTypeManagerActivity. From which of device and fence are present it
 * picks one of four modes, then builds the map, the seek bar and the editable red circle. That
 * circle is rebuilt around the map centre whenever the map scrolls or zooms or the radius changes.
 * Submitting sends that centre and the radius through Retrofit, optionally binds cars to the new
 * fence, then leaves the screen. Between onResume and onPause the phone's own position is streamed
 * as a marker when location permission is granted.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chenenyu.router.Router;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.util.ErrorTypes;
import com.valrevan.immediateposition.common.utils.map.MarkerIconUtil;
import com.valrevan.immediateposition.map.CarIconHelper;
import com.valrevan.immediateposition.map.LatLngUtils;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.event.MapRefreshEvent;
import com.valrevan.immediateposition.app.map.tiles.TileSources;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.protocol.ClickTracker;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.fence.CreateFence;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceTypeManagerActivity;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;

/**
 * Also listens to the three map-side widgets: PositionItselfView reports onSelected,
 * PositionCarView reports onCarClick and ZoomView reports zoom in and out. setupListeners
 * registers this fragment with each of them.
 */
public class FenceCircleFragment extends BaseFragment
        implements PositionItselfView.OnPositionItselfListener, PositionCarView.OnCarClickListener, ZoomView.ZoomListener {

    /**
     * Either permission alone is enough for centerOnPhoneLocation and centerOnLastLocation.
     * EasyPermissions.hasPermissions, used in initData and startLocationIfAllowed, needs both to
     * be granted.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    // 围栏模式
    private static final int FENCE_MODE_CAR = 1;
    private static final int FENCE_MODE_CAR_SPECIFIC = 2;
    private static final int FENCE_MODE_PERSONAL = 3;
    private static final int FENCE_MODE_EDIT = 4;

    /**
     * Its state goes out as the alarm flag on every create and update request. It is checked or
     * cleared together with fleet_fenceCB.
     */
    @BindView(R.id.alarm_notificationCB)
    CheckBox alarm_notificationCB;
    /**
     * When checked, submissions send fleetFlag 1, and clicks on associationLy and
     * llPersonalAssociation do nothing.
     */
    @BindView(R.id.fleet_fenceCB)
    CheckBox fleet_fenceCB;
    @BindView(R.id.inCB)
    CheckBox inCB;
    @BindView(R.id.outCB)
    CheckBox outCB;
    /**
     * In/out switches of the personal panel, read by the person_submitTv branch. The main submit
     * branch and updateCarFence read inCB and outCB instead.
     */
    @BindView(R.id.person_inCB)
    CheckBox person_inCB;
    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    /**
     * Its centre, not a tapped point, is the position every submit sends for the fence.
     */
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;
    @BindView(R.id.zoomView)
    ZoomView zoomView;
    @BindView(R.id.nameEt)
    EditText nameEt;
    /**
     * Progress 0..499 maps to a radius of 20..10000 m through progressToRadius.
     */
    @BindView(R.id.seek_bar)
    SeekBar seek_bar;
    @BindView(R.id.associationLy)
    LinearLayout associationLy;
    @BindView(R.id.llPersonalAssociation)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.raduisTv)
    TextView raduisTv;
    @BindView(R.id.supplierLv)
    LinearLayout supplierLv;
    @BindView(R.id.alarm_notificationLv)
    LinearLayout alarm_notificationLv;
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    /**
     * Hidden, with personal_car_fenceLv shown instead, whenever the personal panel is in use: with
     * the single-car flag or in FENCE_MODE_PERSONAL.
     */
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    /**
     * Shows the bound car count through setContactCount; its background also marks fleet fences in
     * red.
     */
    @BindView(R.id.tvContact)
    TextView tvContact;
    /**
     * Shows the size of CarListManager.keys, set in initView and refreshed on each
     * MapRefreshEvent.
     */
    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;
    /**
     * Made visible only when the "fence:delete" permission is held, see updateDeleteVisibility.
     */
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvReset)
    TextView tvReset;
    @BindView(R.id.person_nameEt)
    EditText person_nameEt;
    @BindView(R.id.person_submitTv)
    TextView person_submitTv;

    /**
     * Chosen once in loadArguments. Existing fence with device gives FENCE_MODE_CAR_SPECIFIC,
     * existing fence without device gives FENCE_MODE_EDIT. No fence with device gives
     * FENCE_MODE_CAR, and neither gives FENCE_MODE_PERSONAL. The first two submit as updates, the
     * last two as creates.
     */
    private int fenceMode;
    Unbinder unbinder;
    /**
     * Car the fence belongs to, from the host activity; null in personal and plain edit modes.
     * centerOnCar and addCarMarker read its carStatus without a null check, so they are only
     * called in modes where it is set.
     */
    private Device device;
    /**
     * Saved fence being edited, or null when creating. drawFenceCircle, updateCarFence and the
     * reset and delete branches read it.
     */
    private FenceManager fence;
    /**
     * Holds the current self-location marker so showLocationMarker can remove it before adding the
     * next. It has at most one entry after each call.
     */
    private List<Marker> locationMarkers = new LinkedList<>();
    /**
     * Radius in metres of the editable circle and of every create and update request. The 200
     * default matches seek bar progress 9, since (9 + 1) * 20 = 200.
     */
    private int radius = 200;

    /**
     * The editable circle that refreshCircle keeps centred on the map. It is separate from the
     * static overlays drawFenceCircle adds for a saved fence.
     */
    private Polygon fencePolygon;
    /**
     * From the host's isSingleCar. When true, the personal panel is shown and person_submitTv
     * creates the fence, then binds only the current device to it.
     */
    private boolean personalFence;

    /**
     * Order matters. loadArguments fills device, fence and fenceMode before initView and initData
     * use them. setupSeekBar installs its listener before initPolygonOverlay creates fencePolygon,
     * and that listener calls refreshCircle.
     */
    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fence_circle, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Registered here and unregistered in onDestroy, so onReceive keeps tvContactNumber in
        // step with CarListManager.keys for the fragment's whole life.
        EventBus.getDefault().register(this);

        loadArguments();
        initView();
        initData();
        setupSeekBar();
        initPolygonOverlay();
        updateFenceTypeView();
        updateDeleteVisibility();

        setupListeners();
        // Kept last so that the seek bar listener it triggers finds fencePolygon already built. A
        // saved radius maps back to progress: 500 m gives 500 / 20 - 1 = 24, which
        // progressToRadius turns back into 500. A radius that is not a multiple of 20, such as
        // 510, also truncates to 24 and reloads as 500.
        seek_bar.setProgress(fence != null ? fence.radius / 20 - 1 : 9);

        return view;
    }

    // ---------------- 数据加载 ----------------
    private void loadArguments() {
        // The host must be a FenceTypeManagerActivity, since the cast supplies device, fence and
        // the single-car flag. If the activity is gone, all three keep their defaults, so the mode
        // falls to FENCE_MODE_PERSONAL.
        if (getActivity() != null && !getActivity().isFinishing()) {
            device = ((FenceTypeManagerActivity) getActivity()).getDevice();
            fence = ((FenceTypeManagerActivity) getActivity()).getFenceManager();
            personalFence = ((FenceTypeManagerActivity) getActivity()).isSingleCar();
        }
        if (fence != null) {
            fenceMode = (device != null) ? FENCE_MODE_CAR_SPECIFIC : FENCE_MODE_EDIT;
        } else {
            fenceMode = (device != null) ? FENCE_MODE_CAR : FENCE_MODE_PERSONAL;
        }


        // The single-car flag picks the panel regardless of fenceMode. The personal panel is shown
        // and its association row hidden. When a device exists, the name is prefilled with its
        // machine name followed by the current date with dashes removed, cursor at the end.
        if (personalFence) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (device != null) {
                String currentDate = device.machineName + DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(currentDate);
                person_nameEt.setSelection(currentDate.length());
            }

        }
    }

    // ---------------- 地图初始化 ----------------
    private void initView() {

        Context context = getActivity();
        // osmdroid's configuration is loaded from default shared preferences here, before the map
        // requests any tiles.
        Configuration.getInstance().load(context, PreferenceManager.getDefaultSharedPreferences(context));

        IMapController mapController = mMapView.getController();
        // These limits and this tile source are provisional; initMapSource just below overrides
        // them according to the map type.
        mMapView.setMaxZoomLevel(22.0);
        mMapView.setMinZoomLevel(2.0);
        mMapView.setTileSource(TileSources.defaultTileSource);
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);
        // Panning is limited to the tile system's full latitude and longitude range, so the map
        // cannot scroll past the edges of the projection.
        mMapView.setScrollableAreaLimitDouble(new BoundingBox(
                MapView.getTileSystem().getMaxLatitude(),
                MapView.getTileSystem().getMaxLongitude(),
                MapView.getTileSystem().getMinLatitude(),
                MapView.getTileSystem().getMinLongitude()));
        initMapSource();
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");

    }

    private void initData() {

        // Fills the map and form for the current mode. CAR centres on and marks the car, prefills
        // a dated name and turns both switches on. PERSONAL uses the personal panel and centres on
        // the phone only when both location permissions are held. CAR_SPECIFIC and EDIT redraw the
        // saved circle and restore name, switches and bound car count. They do this only when
        // fence.points is non-empty; otherwise the form stays blank.
        switch (fenceMode) {
            case FENCE_MODE_CAR: // 车辆围栏
                positionCarView.setVisibility(View.VISIBLE);
                setContactCount(0);
                centerOnCar(device);
                addCarMarker(device);
                setFenceName(device.machineName + DateTimeUtils.currentDate().replace("-", ""));
                setInOutChecked(true, true);
                break;

            case FENCE_MODE_PERSONAL: // 个人围栏
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String currentDate = DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(currentDate);

                if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) centerOnPhoneLocation();

                break;

            case FENCE_MODE_CAR_SPECIFIC: // 车辆指定围栏
                positionCarView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fence.points)) {
                    LatLng latLng = LatLngUtils.parseLatLng(fence.points);
                    drawFenceCircle(latLng);
                    // Centres on the car rather than on the saved fence, so the saved circle is
                    // drawn wherever its stored point lies relative to the car.
                    centerOnCar(device);
                    setFenceName(fence.name);
                    setInOutChecked(fence.inSwitch, fence.outSwitch);
                    addCarMarker(device);
                    setContactCount(fence.carNum);
                }
                break;

            case FENCE_MODE_EDIT: //修改围栏
                positionCarView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fence.points)) {
                    LatLng latLng = LatLngUtils.parseLatLng(fence.points);
                    drawFenceCircle(latLng);
                    centerOnFence(latLng);
                    setFenceName(fence.name);
                    setInOutChecked(fence.inSwitch, fence.outSwitch);
                    setContactCount(fence.carNum);
                }
                break;
        }
    }


    private void initMapSource() {
        IMapController mapController = mMapView.getController();
        // Each map type gets its own zoom range and tile source, and the initial zoom is the
        // bottom of that range: 2 for type 0, 4 for types 2 and 3. Any other type keeps initView's
        // limits and only resets the tile source. Type 3 returns early when the activity is gone,
        // which also leaves initView's settings in place.
        if (MapTypeResolver.getMapType() == 0) {
            mapController.setZoom(2d);
            mMapView.setMaxZoomLevel(22.0);
            mMapView.setMinZoomLevel(2.0);
            mMapView.setTileSource(TileSources.defaultTileSource);
        } else if (MapTypeResolver.getMapType() == 2) {
            mapController.setZoom(4d);
            mMapView.setMaxZoomLevel(20.0);
            mMapView.setMinZoomLevel(4.0);
            mMapView.setTileSource(TileSources.secondaryTileSource);
        } else if (MapTypeResolver.getMapType() == 3) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            mapController.setZoom(4d);
            mMapView.setMaxZoomLevel(19.0);
            mMapView.setMinZoomLevel(4.0);
            // The Bing key is read through the activity. The tile source's metadata request runs
            // on a separate thread, since initMetaData does a network request. The source is
            // registered and set on the map at once, without waiting for that thread.
            BingMapTileSource.retrieveBingKey(getActivity());
            final BingMapTileSource tileSource = new BingMapTileSource(null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    tileSource.initMetaData();
                }
            }).start();
            TileSourceFactory.addTileSource(tileSource);
            mMapView.setTileSource(tileSource);
        } else {
            mMapView.setTileSource(TileSources.defaultTileSource);
        }
    }

    private void initPolygonOverlay() {
        // The polygon is styled once here and then reused; refreshCircle only replaces its points.
        fencePolygon = new Polygon(mMapView);
        fencePolygon.setOnClickListener(new Polygon.OnClickListener() {
            @Override
            public boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
                // Returning false leaves the tap unconsumed, so it passes on to other overlays and
                // the map.
                return false;
            }
        });
        fencePolygon.setFillColor(getResources().getColor(R.color.colorRedLevel5));
        fencePolygon.setStrokeWidth(5f);
        fencePolygon.setStrokeColor(getResources().getColor(R.color.colorRedLevel5));

        // Both scrolling and zooming change the view, so the circle is rebuilt around the new
        // centre each time. Returning true marks the event as handled.
        mMapView.addMapListener(new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent scrollEvent) {
                refreshCircle();
                return true;
            }

            @Override
            public boolean onZoom(ZoomEvent zoomEvent) {
                refreshCircle();
                return true;
            }
        });
    }

    private void refreshCircle() {
        // Removing before adding keeps exactly one copy of fencePolygon in the overlay list,
        // including on the first call when it is not there yet. pointsAsCircle takes the radius in
        // metres, so the circle always follows the visible map centre at the current radius.
        mMapView.getOverlays().remove(fencePolygon);
        fencePolygon.setPoints(Polygon.pointsAsCircle(
                new GeoPoint(mMapView.getMapCenter().getLatitude(), mMapView.getMapCenter().getLongitude()), radius));
        mMapView.getOverlays().add(fencePolygon);
    }

    // ---------------- 地图交互 ----------------

    @SuppressLint("MissingPermission")
    private void centerOnPhoneLocation() {
        // Either fine or coarse permission lets it go on. getBestProvider is called with
        // enabledOnly false, so the chosen provider may be disabled and have no last fix. In that
        // case a toast is shown; otherwise the map jumps to the fix at zoom 16.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), getString(R.string.location_not_permit), Toast.LENGTH_LONG).show();
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
        if (location != null) {
            mMapView.getController().setZoom(16d);
            mMapView.getController().setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
        } else {
            Toast.makeText(getActivity(), getString(R.string.location_no_permit_cannot_use_current_location), Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("MissingPermission")
    private void centerOnLastLocation() {
        // Same lookup as centerOnPhoneLocation, but it animates to the fix at the current zoom and
        // stays silent when there is no fix. It runs when the self-position widget reports
        // onSelected.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), getString(R.string.location_not_permit), Toast.LENGTH_LONG).show();
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
        if (location != null) {
            mMapView.getController().animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    public void animateToLatLng(LatLng latLng) {
        // Pans to the point at the current zoom.
        mMapView.getController().animateTo(new GeoPoint(latLng.latitude, latLng.longitude));
    }

    private void centerOnFence(LatLng latLng) {
        // Ignores a null point, unlike centerOnCar, which dereferences device.carStatus directly.
        if (latLng == null) return;
        mMapView.getController().setZoom(16d);
        mMapView.getController().setCenter(new GeoPoint(latLng.latitude, latLng.longitude));
    }

    private void centerOnCar(Device device) {
        // Needs device and its carStatus to be non-null; latc is used as latitude and lonc as
        // longitude, at zoom 16.
        mMapView.getController().setZoom(16d);
        mMapView.getController().setCenter(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
    }

    private void addCarMarker(Device device) {
        // Each call adds a fresh marker with a status icon from CarIconHelper; nothing here
        // removes earlier markers.
        if (getActivity() == null || getActivity().isFinishing()) return;
        Marker carMarker = new Marker(mMapView);
        carMarker.setPosition(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
        carMarker.setIcon(CarIconHelper.getStatusDrawable(getActivity(), device.carType, device.carStatus));
        mMapView.getOverlays().add(carMarker);
    }

    // ---------------- 围栏绘制 ----------------
    private void drawFenceCircle(LatLng latLng) {
        // Draws the saved fence as a static circle of fence.radius around latLng. It adds a marker
        // whose icon is the info-window layout, rendered to a drawable, showing e.g. "500m". It
        // needs fence to be non-null, which holds in the two modes that call it. refreshCircle
        // never removes these overlays, so they stay while the editable circle moves.
        if (latLng != null) {
            Polygon circle = new Polygon(mMapView);
            circle.setFillColor(getResources().getColor(R.color.colorRedLevel5));
            circle.setStrokeWidth(5f);
            circle.setStrokeColor(getResources().getColor(R.color.colorRedLevel5));
            circle.setPoints(Polygon.pointsAsCircle(new GeoPoint(latLng.latitude, latLng.longitude), fence.radius));

            View inflate = View.inflate(getActivity(), R.layout.layout_fence_custom_info_window, null);
            TextView tv = inflate.findViewById(R.id.raduisTv);
            tv.setText(fence.radius + "m");
            Marker marker = new Marker(mMapView);
            marker.setIcon(MarkerIconUtil.fromView(inflate));
            marker.setPosition(new GeoPoint(latLng.latitude, latLng.longitude));

            mMapView.getOverlays().add(circle);
            mMapView.getOverlays().add(marker);
        }
    }

    // ---------------- 数据处理 ----------------
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // The location helper is shared: it is created here if released, and onPause destroys it.
        // bindToLifecycle ties the subscription to this fragment. Fixes are delivered on the main
        // thread because showLocationMarker changes the map overlays.
        if (ErrorTypes.LocationHelper.isReleased()) {
            ErrorTypes.LocationHelper.create(getContext());
        }
        ErrorTypes.LocationHelper.get().observeLocation().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> showLocationMarker(location), createErrorConsumer(false));
    }

    private void showLocationMarker(com.valrevan.immediateposition.data.entity.map.Location location) throws Exception {
        // Replaces the previous self marker with one at the new fix, rotated by its direction. The
        // array holds longitude first, so GeoPoint, which takes latitude first, reads index 1 and
        // then index 0.
        if (location == null) return;
        mMapView.getOverlays().removeAll(locationMarkers);
        locationMarkers.clear();
        double[] latLng = {location.longitude, location.latitude};
        Marker projectLatMarker = new Marker(mMapView);
        projectLatMarker.setPosition(new GeoPoint(latLng[1], latLng[0]));
        projectLatMarker.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_selfmarker));
        projectLatMarker.setRotation(location.direction);
        mMapView.getOverlays().add(projectLatMarker);
        locationMarkers.add(projectLatMarker);
    }

    private void createFence(String points, String name, int fleetFlag, boolean in, boolean out) {
        // Creates a fence from the given centre string; the radius comes from the field, not a
        // parameter. On result code 1 it binds every key in CarListManager.keys through
        // submitContacts when there are any, otherwise it leaves through exitAfterSave. A null
        // body, any other code or a network failure only toasts the generic error and stays on
        // screen.
        showLoading();
        AddressResolver.getApiService().createCarFence(0, radius, points, AddressResolver.getToken(), name, in, out,
                MapTypeResolver.getMapType(), fleetFlag, alarm_notificationCB.isChecked(), null, null)
                .enqueue(new Callback<UResponse<CreateFence>>() {
                    @Override
                    public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.default_err));
                    }

                    @Override
                    public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                        hideLoading();
                        if (response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.fence_creat_success));
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (CarListManager.keys.size() > 0)
                                    submitContacts(response.body().data.getCarFenceId());
                                else exitAfterSave();
                            }
                        } else showToast(getString(R.string.default_err));
                    }
                });
    }

    /**
     * 创建个人围栏
     */
    private void createPersonalFence(String points, String name, int fleetFlag, boolean in, boolean out, FenceCreateCallback callback) {
        // Same request fields as createFence, but through addCarFence with a raw body parsed by
        // hand. When "ret" is 1, data.carFenceId goes to callback.onFenceCreated. A JSON or IO
        // exception goes to callback.onFenceFailed. A null body or another ret only toasts, and
        // the callback is not invoked then.
        showLoading();
        AddressResolver.getApiService().addCarFence(0, radius, points, AddressResolver.getToken(), name, in, out, MapTypeResolver.getMapType(), fleetFlag, alarm_notificationCB.isChecked(), null, null).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoading();
                showToast(getString(R.string.default_err));
                callback.onFenceFailed();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // bytes() consumes the OkHttp body, so it is read exactly once here.
                        String jsonStr = new String(body.bytes());
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        int retCode = jsonObject.getInt("ret");
                        if (retCode == 1) {
                            showToast(getString(R.string.fence_creat_success));
                            JSONObject data = jsonObject.getJSONObject("data");
                            int carFenceId = data.getInt("carFenceId"); // 获取 carFenceId
                            callback.onFenceCreated(carFenceId);
                        } else {
                            showToast(getString(R.string.default_err));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFenceFailed();
                    }
                } else {
                    showToast(getString(R.string.default_err));

                }
            }
        });
    }


    private void updateCarFence(String points, String name, int fleetFlag) {
        // Updates the fence with id fence.carFenceId, so fence must be non-null. The in and out
        // flags are read straight from inCB and outCB, and the radius from the field. Success
        // leaves through exitAfterSave.
        showLoading();
        AddressResolver.getApiService().updateCarFence(fence.carFenceId,
                0,
                radius,
                points,
                AddressResolver.getToken(),
                name,
                inCB.isChecked(),
                outCB.isChecked(),
                MapTypeResolver.getMapType(), fleetFlag, alarm_notificationCB.isChecked())
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.default_err));
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        if (response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.fence_creat_success));
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                exitAfterSave();
                            }
                        } else showToast(getString(R.string.default_err));
                    }
                });
    }

    private void submitContacts(int carFenceId) {
        // Joins the keys with commas, then drops the trailing one: keys a and b give "a,b," and
        // then "a,b". It needs at least one key; createFence calls it only when
        // CarListManager.keys is non-empty.
        StringBuilder ids = new StringBuilder();
        for (String key : CarListManager.keys) ids.append(key).append(",");
        String allIds = ids.toString();
        allIds = allIds.substring(0, allIds.length() - 1);
        bindContacts(carFenceId, allIds);
    }

    private void bindContacts(int carFenceId, String allIds) {
        // Runs after a successful create. hideLoading runs on every outcome, and isAdded guards
        // getString and exitAfterSave against a detached fragment. A result other than 1 shows
        // nothing.
        AddressResolver.getApiService().bindFenceCars(carFenceId + "", allIds, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.default_err));
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        if (isAdded() && response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.fence_creat_success));
                            exitAfterSave();
                        }
                    }
                });
    }

    private void deleteFence(String id) {
        // Takes the id as given. On success it either finishes the host or opens the
        // "fenceManager" route. Unlike exitAfterSave, it passes no device and does not finish the
        // host when routing.
        showLoading();
        AddressResolver.getApiService().deleteCarFence(id, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.default_err));
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        if (response != null && response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getResources().getString(R.string.delete_fence_success));
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (AppConfig.finishOnSave) getActivity().finish();
                                else Router.build("fenceManager").go(getActivity());
                            }
                        } else showToast(getString(R.string.default_err));
                    }
                });
    }

    // ---------------- 辅助方法 ----------------
    private void setFenceName(String name) {
        // Puts the cursor at the end of the text; name must be non-null.
        nameEt.setText(name);
        nameEt.setSelection(name.length());
    }

    private void setInOutChecked(boolean in, boolean out) {
        inCB.setChecked(in);
        outCB.setChecked(out);
    }

    private int progressToRadius(int progress) {
        // Maps progress p to (p + 1) * 20 metres: 0 gives 20, 9 gives 200 and the maximum 499
        // gives 10000.
        return (progress + 1) * 20; // 20~10000 米
    }

    private void setRadius(int progress) {
        // The argument is already a radius in metres from progressToRadius. It is stored and shown
        // as e.g. "200m". This method does not redraw; the seek bar listener calls refreshCircle
        // right after.
        radius = progress;
        raduisTv.setText(progress + "m");
    }

    private void exitAfterSave() {
        // AppConfig.finishOnSave picks the exit: either finish only, or open the "fenceManager"
        // route with device and then finish. getActivity must be non-null here. createFence and
        // updateCarFence check this first, and bindContacts checks isAdded.
        if (AppConfig.finishOnSave) Objects.requireNonNull(getActivity()).finish();
        else {
            Router.build("fenceManager").with("device", device).go(getActivity());
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    public void setContactCount(int num) {
        // Shows the count in brackets, e.g. 3 as "[3]". With fleet mode on,
        // AppConfig.highlightContact works once: the first call after it is set paints the
        // background red and clears the flag, and later calls restore the grey background.
        tvContact.setText("[" + num + "]");
        if (AppConfig.fleetEnabled) {
            if (AppConfig.highlightContact) {
                tvContact.setBackgroundResource(R.color.red);
                AppConfig.highlightContact = false;
            } else
                tvContact.setBackground(getResources().getDrawable(R.drawable.bottom_corners_arc_gray_background));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses map rendering and releases the shared location helper. onResume restarts both, so
        // self-location updates run only while the fragment is in the foreground.
        if (mMapView != null) mMapView.onPause();
        if (!ErrorTypes.LocationHelper.isReleased()) ErrorTypes.LocationHelper.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(MapRefreshEvent event) {
        // Delivered on the main thread, so the TextView can be updated directly with the current
        // size of CarListManager.keys.
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
            // Restarts location only when the map view is bound, mirroring the null check in
            // onPause.
            startLocationIfAllowed();
        }
    }

    private void startLocationIfAllowed() {
        // Needs both coarse and fine permission. Otherwise no self marker appears, and no
        // permission request is made here.
        if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) startLocationUpdates();
    }

    private void updateDeleteVisibility() {
        if (PermissionUtils.hasPermission("fence:delete")) tvDelete.setVisibility(View.VISIBLE);
        else tvDelete.setVisibility(View.GONE);
    }

    private void setupSeekBar() {
        // Max 499 gives 500 steps of 20 m. Every change updates radius and the label and redraws
        // the circle, whether it comes from the user, the +/- buttons or code. invalidate makes
        // the map repaint at once.
        seek_bar.setMax(499);
        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setRadius(progressToRadius(progress));
                refreshCircle();
                mMapView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void updateFenceTypeView() {
        // Acts on AppConfig.fleetEnabled. A saved fence of type 0 hides the supplier row and
        // clears both boxes. Type 1 shows the row, checks fleet and copies pushSubFlag into the
        // alarm box, and any other type changes nothing. A new fence defaults to fleet and alarm
        // both checked. With fleet disabled, both boxes are cleared and the row hidden.
        if (AppConfig.fleetEnabled) {
            if (fence != null) {
                switch (fence.fenceType) {
                    case 0: // 普通围栏
                        supplierLv.setVisibility(View.GONE);
                        fleet_fenceCB.setChecked(false);
                        alarm_notificationCB.setChecked(false);
                        tvContact.setBackground(getResources().getDrawable(R.drawable.bottom_corners_arc_gray_background));
                        break;
                    case 1: // 车队围栏
                        supplierLv.setVisibility(View.VISIBLE);
                        fleet_fenceCB.setChecked(true);
                        if (fence.pushSubFlag) alarm_notificationCB.setChecked(true);
                        else alarm_notificationCB.setChecked(false);
                        tvContact.setBackgroundResource(R.color.red);
                        break;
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

    private void setupListeners() {
        // The widgets report actions back through the three listener interfaces this fragment
        // implements. The plain click listeners call the widgets' own toggle, deselect and notify
        // methods.
        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);
        positionItselfView.setOnClickListener(v -> onItselfViewClick(v));
        positionCarView.setOnClickListener(v -> onCarViewClick(v));
    }

    private void onItselfViewClick(View v) {
        // Toggles and then deselects the self-position widget in one click.
        positionItselfView.toggle();
        positionItselfView.deselect();
    }

    private void onCarViewClick(View v) {
        positionCarView.notifyCarClicked();
    }

    // ---------------- 控件接口回调 ----------------
    @Override
    public void onSelected() {
        // Animates to the phone's last fix without changing zoom.
        centerOnLastLocation();
    }

    @Override
    public void onCarClick() {
        // The null check is needed because device is absent in personal and edit modes.
        if (device != null) centerOnCar(device);
    }

    @Override
    public void onZoomIn() {
        zoomInMap();
    }

    @Override
    public void onZoomOut() {
        zoomOutMap();
    }

    public void zoomInMap() {
        // One zoom level per call, bounded by the limits set in initMapSource.
        mMapView.getController().zoomIn();
    }

    public void zoomOutMap() {
        mMapView.getController().zoomOut();
    }

    @OnClick({R.id.imgBtnAdd, R.id.imgBtnReduce, R.id.tvReset, R.id.tvSaveOrEdit, R.id.tvDelete, R.id.associationLy, R.id.fleet_fenceCB, R.id.person_submitTv, R.id.llPersonalAssociation})
    public void onViewClicked(View view) {
        // Clicks are ignored whenever ClickGuard.isEnabled() returns true; otherwise the case is
        // chosen by the clicked view's id.
        if (ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.imgBtnAdd: // 增大半径
                // Changing progress fires the seek bar listener, which updates radius and redraws.
                // The bounds keep progress within 0..max.
                if (seek_bar.getProgress() < seek_bar.getMax()) {
                    seek_bar.setProgress(seek_bar.getProgress() + 1);
                }
                break;
            case R.id.imgBtnReduce: // 减小半径
                if (seek_bar.getProgress() > 0) {
                    seek_bar.setProgress(seek_bar.getProgress() - 1);
                }
                break;
            case R.id.tv_reset: // 重置
                // Restores each mode's starting state. Create modes clear the switches and the
                // name, go back to progress 9 (200 m) and recentre on the phone. Saved-fence modes
                // reload everything from fence as initData does, including the saved radius
                // progress, and redraw the saved circle.
                switch (fenceMode) {
                    case FENCE_MODE_CAR: // 车辆绑定
                        setInOutChecked(false, false);
                        seek_bar.setProgress(9);
                        setContactCount(0);
                        centerOnPhoneLocation();
                        setFenceName("");
                        break;
                    case FENCE_MODE_PERSONAL: //个人围栏
                        setInOutChecked(false, false);
                        seek_bar.setProgress(9);
                        centerOnPhoneLocation();
                        setFenceName("");
                        setContactCount(0);
                        break;
                    case FENCE_MODE_CAR_SPECIFIC: // 车辆指定围栏
                        if (!TextUtils.isEmpty(fence.points)) {
                            LatLng latLng = LatLngUtils.parseLatLng(fence.points);
                            seek_bar.setProgress(fence.radius / 20 - 1);
                            drawFenceCircle(latLng);
                            centerOnCar(device);
                            setFenceName(fence.name);
                            setInOutChecked(fence.inSwitch, fence.outSwitch);
                            addCarMarker(device);
                            setContactCount(fence.carNum);
                        }
                        break;
                    case FENCE_MODE_EDIT: //修改围栏
                        if (!TextUtils.isEmpty(fence.points)) {
                            LatLng latLng = LatLngUtils.parseLatLng(fence.points);
                            seek_bar.setProgress(fence.radius / 20 - 1);
                            drawFenceCircle(latLng);
                            centerOnFence(latLng);
                            setFenceName(fence.name);
                            setInOutChecked(fence.inSwitch, fence.outSwitch);
                            setContactCount(fence.carNum);
                        }
                        break;
                }
                break;
            case R.id.tv_submit: { // 保存或编辑
                String fencName = nameEt.getText().toString();
                if (TextUtils.isEmpty(fencName)) {
                    showToast(getString(R.string.fence_name_not_empty));
                    return;
                }

                // The fleet checkbox becomes 1 or 0 for the server.
                int fleetFlag = fleet_fenceCB.isChecked() ? 1 : 0;

                // The fence centre is the map centre, written as longitude then latitude, each
                // rounded to six decimals and joined by a comma.
                String points = CommonUtils.roundToSixDecimals(mMapView.getMapCenter().getLongitude()) + "," + CommonUtils.roundToSixDecimals(mMapView.getMapCenter().getLatitude());

                // Create modes go to createFence with inCB and outCB; saved-fence modes go to
                // updateCarFence, which reads the same boxes itself.
                switch (fenceMode) {
                    case FENCE_MODE_CAR: // 车辆围栏提交
                    case FENCE_MODE_PERSONAL: // 提交个人围栏
                        createFence(points, fencName, fleetFlag, inCB.isChecked(), outCB.isChecked());
                        break;
                    case FENCE_MODE_CAR_SPECIFIC: // 车辆指定围栏修改
                    case FENCE_MODE_EDIT: // 修改围栏
                        updateCarFence(points, fencName, fleetFlag);
                        break;
                }
                break;
            }
            case R.id.tv_delete: // 删除
                // Delete is allowed only when no cars are bound; otherwise the toast names the
                // bound car count. Nothing happens when there is no saved fence.
                if (fence != null && fence.carNum == 0) deleteFence(fence.carFenceId);
                else if (fence != null && fence.carNum != 0)
                    showToast(getString(R.string.fence_delete_error_contain) + fence.carNum + getString(R.string.fence_delete_error_car));
                break;
            case R.id.associationLy: // 关联设备
                // Association is blocked for fleet fences and needs a saved fence, which is passed
                // as "geo_id". AppConfig.fenceLinking is set and the ClickTracker flags are reset
                // before ContactDeviceActivity opens.
                if (fleet_fenceCB.isChecked()) return;
                if (fence != null) {
                    AppConfig.fenceLinking = true;
                    ClickTracker.resetStatisticsFlags();
                    Intent intent = new Intent(getActivity(), ContactDeviceActivity.class);
                    intent.putExtra("geo_id", fence);
                    intent.putExtra("fenceType", "0");
                    intent.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                    intent.putExtra("from_fence_link", "fence_link");
                    startActivity(intent);
                } else showToast(getString(R.string.fence_save_before_bind));
                break;
            case R.id.fleet_fenceCB: // 车队围栏选择框
                if (getActivity() == null || getActivity().isFinishing()) return;
                // By the time the click arrives, the CheckBox has already toggled, so isChecked is
                // the new state. The alarm box follows it, its row is shown or made invisible, and
                // tvContact turns red or grey.
                if (!fleet_fenceCB.isChecked()) {
                    alarm_notificationCB.setChecked(false);
                    alarm_notificationLv.setVisibility(View.INVISIBLE);
                    tvContact.setBackground(getActivity().getDrawable(R.drawable.bottom_corners_arc_gray_background));
                } else {
                    alarm_notificationCB.setChecked(true);
                    alarm_notificationLv.setVisibility(View.VISIBLE);
                    tvContact.setBackgroundResource(R.color.red);
                }
                break;
            case R.id.person_submitTv: { // 提交个人围栏
                // Two paths, both reading the person_ in/out boxes. With the single-car flag,
                // createPersonalFence creates the fence and then only device.carId is bound to it.
                // Otherwise createFence runs, which binds CarListManager.keys if there are any.
                if (personalFence) {
                    String fencName = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(fencName)) {
                        showToast(getString(R.string.fence_name_not_empty));
                        return;
                    }

                    int fleetFlagIsChecked = fleet_fenceCB.isChecked() ? 1 : 0;
                    String centercenter = CommonUtils.roundToSixDecimals(mMapView.getMapCenter().getLongitude()) + "," + CommonUtils.roundToSixDecimals(mMapView.getMapCenter().getLatitude());
                    createPersonalFence(centercenter, fencName, fleetFlagIsChecked, person_inCB.isChecked(), person_outCB.isChecked(), new FenceCreateCallback() {
                        @Override
                        public void onFenceCreated(int carFenceId) {
                            // Loading is shown again because createPersonalFence hid it before
                            // calling back.
                            showLoading();
                            // Binds only the current device by its carId, so device must be
                            // non-null on this path.
                            AddressResolver.getApiService().bindFenceCars(carFenceId + "", device.carId, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
                                @Override
                                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                    hideLoading();
                                    showToast(getString(R.string.default_err));
                                }

                                @Override
                                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                    hideLoading();
                                    // The exit follows the same rule as exitAfterSave, behind
                                    // isAdded and activity checks.
                                    if (isAdded() && response.body() != null && response.body().getResultCode() == 1) {
                                        showToast(getString(R.string.fence_creat_success));
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            if (AppConfig.finishOnSave) getActivity().finish();
                                            else {
                                                Router.build("fenceManager").with("device", device).go(getActivity());
                                                getActivity().finish();
                                            }
                                        }
                                    }


                                }
                            });
                        }

                        @Override
                        public void onFenceFailed() {
                            hideLoading();
                            showToast(getString(R.string.default_err));
                        }
                    });

                } else {
                    String fencName = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(fencName)) {
                        showToast(getString(R.string.fence_name_not_empty));
                        return;
                    }

                    int fleetFlag = fleet_fenceCB.isChecked() ? 1 : 0;
                    String points = CommonUtils.roundToSixDecimals(mMapView.getMapCenter().getLongitude()) + "," + CommonUtils.roundToSixDecimals(mMapView.getMapCenter().getLatitude());
                    createFence(points, fencName, fleetFlag, person_inCB.isChecked(), person_outCB.isChecked());
                }
                break;
            }

            case R.id.ll_personal_association: { // 个人围栏和车辆关联
                // Blocked for fleet fences. Unlike associationLy, it needs no saved fence and
                // passes "create_fence" true instead of a fence.
                if (fleet_fenceCB.isChecked()) return;
                Intent intent = new Intent(getActivity(), ContactDeviceActivity.class);
                intent.putExtra("fenceType", "0");
                intent.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                intent.putExtra("from_fence_link", "fence_link");
                intent.putExtra("create_fence", true);
                startActivity(intent);
                break;
            }

        }
    }

    // ---------------- 内部接口 ----------------
    private interface FenceCreateCallback {
        /**
         * Lets person_submitTv chain the bind request onto a successful create. onFenceCreated
         * receives the new id; onFenceFailed runs on network failure or when parsing the response
         * throws.
         */
        void onFenceCreated(int carFenceId);

        void onFenceFailed();
    }
}
