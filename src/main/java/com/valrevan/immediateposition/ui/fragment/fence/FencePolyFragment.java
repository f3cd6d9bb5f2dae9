/*
 * Lets the user draw a polygon fence on an osmdroid map by tapping its corners, then creates,
 * updates, deletes or links cars to that fence through the Retrofit API service. onCreateView runs
 * a fixed sequence: readArguments picks one of four modes from the host activity's device and
 * fence, initView and initData set up the map and draw any stored outline, and setupTapGesture
 * makes each single tap add a corner. The corner lists, the polygon overlay and the corner markers
 * are shared between the tap handler, the reset button and the submit buttons. While the fragment
 * is resumed and location permission is granted, a location stream keeps one "my location" marker
 * current. Each network callback hides the loading indicator, shows a toast and, on success,
 * closes or leaves the screen.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper;
import com.valrevan.immediateposition.map.CarIconHelper;
import com.valrevan.immediateposition.map.LatLngUtils;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.map.SimpleGestureListener;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.core.device.AppConfig;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.app.map.tiles.TileSources;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.fence.CreateFence;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.event.MapRefreshEvent;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceTypeManagerActivity;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.osmdroid.api.IGeoPoint;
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

/**
 * Receives callbacks from the zoom, "position itself" and "position car" widgets; bindListeners
 * registers it with them, and each callback only moves or zooms the map.
 */
public class FencePolyFragment extends BaseFragment implements
        PositionItselfView.OnPositionItselfListener,
        PositionCarView.OnCarClickListener,
        ZoomView.ZoomListener {
    @BindView(R.id.map) MapView mMapView;

    @BindView(R.id.zoom) ZoomView zoomView;

    @BindView(R.id.positionItself) PositionItselfView positionItselfView;

    @BindView(R.id.positionCar) PositionCarView positionCarView;

    @BindView(R.id.poly_panel_layout) LinearLayout poly_panel_layout;

    @BindView(R.id.in_tb) CheckBox inCB;

    @BindView(R.id.out_tb) CheckBox outCB;

    @BindView(R.id.alarm_notification_tb) CheckBox alarm_notificationCB;

    @BindView(R.id.fleet_fence_tb) CheckBox fleet_fenceCB;

    @BindView(R.id.alarm_notification_lv) LinearLayout alarm_notificationLv;

    @BindView(R.id.supplier_lv) LinearLayout supplierLv;

    @BindView(R.id.tv_delete) TextView tvDelete;

    @BindView(R.id.association_ly) LinearLayout associationLy;

    @BindView(R.id.tv_contact) TextView tvContact;

    @BindView(R.id.tv_contact_number) TextView tvContactNumber;

    //个人围栏
    @BindView(R.id.personal_car_fenceLv) LinearLayout personal_car_fenceLv;

    @BindView(R.id.ll_personal_association) LinearLayout llPersonalAssociation;

    @BindView(R.id.person_nameEt) EditText person_nameEt;

    @BindView(R.id.person_inCB) CheckBox person_inCB;

    @BindView(R.id.person_outCB) CheckBox person_outCB;

    @BindView(R.id.person_submitTv) TextView person_submitTv;

    /**
     * Car the fence is drawn for, read from the host activity; null when no device was passed,
     * which selects mode 3 or 4.
     */
    private Device device;
    /**
     * Fence being edited; null when a new fence is being created. Its points, name, switches, car
     * count and type fill the form.
     */
    private FenceManager fenceManager;
    /**
     * Set only by readArguments: 1 = new fence with a device, 2 = existing fence with a device, 3
     * = new fence without a device, 4 = existing fence without a device. initData, reset and
     * submit branch on it.
     */
    private int fenceMode;
    private boolean isPersonalFence;
    Unbinder unbinder;
    //定位权限
    private static final String[] locationPermissions = new String[] {
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
    };
    @BindView(R.id.map_region_nameEt) EditText nameEt;

    /**
     * Corners sent to the server, rounded to six decimals on tap. drawPolygon replaces this
     * reference with the parsed list, so later taps append to that list.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Unrounded copies of the same corners used only to draw the polygon; kept in step with
     * latLngs by the tap handler and clearPolygon.
     */
    private List<GeoPoint> geoPoints = new ArrayList<>();
    /**
     * Single polygon overlay, created in initData. It is removed and re-added on every tap.
     */
    private Polygon polygon;
    /**
     * Sent unchanged as the buffer argument of every create, add and update call.
     */
    private int bufferDistance = 200;
    /**
     * Holds at most one marker after each location update, because onLocationReceived clears it
     * before adding a new one.
     */
    private List<Marker> locationMarkers = new LinkedList<>();
    /**
     * One marker per tapped corner; clearPolygon removes them from the map but does not empty this
     * list.
     */
    private List<Marker> pointMarkers = new ArrayList<>();
    private GestureDetector gestureDetector;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(MapRefreshEvent event) {
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();//需要map生命周期管理
            requestLocationIfPermitted();
        }
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fence_poly, container, false);
        unbinder = ButterKnife.bind(this, v);
        EventBus.getDefault().register(this);
        readArguments();
        initView();
        initData();
        setupTapGesture();
        updateSupplierView();
        updateDeleteVisibility();
        bindListeners();
        return v;
    }
    /**
     * Animates to the last known position without changing the zoom; runs when the "position
     * itself" widget reports a selection.
     */
    private void panToLastLocation() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        int i = ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION");
        int j = ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION");
        // Stops only when both permissions are denied, so coarse permission alone is enough to
        // continue.
        if (i != PackageManager.PERMISSION_GRANTED && j != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), getString(R.string.home_authorize_location), Toast.LENGTH_LONG).show();
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // With enabledOnly false, getBestProvider may name a disabled provider, and then
        // getLastKnownLocation can return null, which simply leaves the map where it is.
        Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
        if (location != null) {
            mMapView.getController().animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * Removes the polygon and corner markers from the map and empties all three corner lists, so
     * the next tap or drawPolygon starts from zero points.
     */
    private void clearPolygon() {
        mMapView.getOverlays().remove(polygon);
        for (int i = 0; i < pointMarkers.size(); i++) {
            mMapView.getOverlays().remove(pointMarkers.get(i));
        }
        geoPoints.clear();
        polygon.getPoints().clear();
        latLngs.clear();
    }

    private void setSwitches(boolean inChecked, boolean outChecked) {
        inCB.setChecked(inChecked);
        outCB.setChecked(outChecked);
    }

    /**
     * Connects the widget callbacks to this fragment and routes plain clicks to the local
     * handlers.
     */
    private void bindListeners() {
        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);
        positionItselfView.setOnClickListener(v -> onPositionItselfClicked(v));
        positionCarView.setOnClickListener(v -> onPositionCarClicked(v));
    }

    /**
     * Draws the car at its status coordinates (latc, lonc), using an icon chosen from car type and
     * status; device must have a carStatus.
     */
    private void addCarMarker(Device car) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        Marker startMarker = new Marker(mMapView);
        startMarker.setPosition(new GeoPoint(car.carStatus.latc, car.carStatus.lonc));
        startMarker.setIcon(CarIconHelper.getStatusDrawable(getActivity(), car.carType, car.carStatus));
        mMapView.getOverlays().add(startMarker);
    }
    /**
     * Sets zoom 16 and centres on the car; called after initTileSource, so it overrides the
     * per-source start zoom.
     */
    private void centerOnDevice(Device device) {
        mMapView.getController().setZoom(16.0);
        mMapView.getController().setCenter(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
    }

    /**
     * Picks the tile source and zoom limits by map type: 0 uses the default source at zoom 2 to
     * 22, 2 the secondary source at 4 to 20, 3 Bing at 4 to 19; any other value only sets the
     * default source and keeps the limits from initView.
     */
    private void initTileSource() {
        IMapController controller = mMapView.getController();
        if (MapTypeResolver.getMapType() == 0) {
            controller.setZoom(2.0);
            mMapView.setMaxZoomLevel(22.0);
            mMapView.setMinZoomLevel(2.0);
            mMapView.setTileSource(TileSources.DEFAULT_SOURCE);
        } else if (MapTypeResolver.getMapType() == 2) {
            controller.setZoom(4.0);
            mMapView.setMaxZoomLevel(20.0);
            mMapView.setMinZoomLevel(4.0);
            mMapView.setTileSource(TileSources.SECONDARY_SOURCE);
        } else if (MapTypeResolver.getMapType() == 3) {
            // Returns before the tile source is set, so the map keeps the default source set by
            // initView.
            if (getActivity() == null || getActivity().isFinishing()) return;
            controller.setZoom(4.0);
            mMapView.setMaxZoomLevel(19.0);
            mMapView.setMinZoomLevel(4.0);

            // osmdroid reads the Bing key from the app manifest; it must be loaded before the
            // source requests metadata.
            BingMapTileSource.retrieveBingKey(getActivity());
            final BingMapTileSource bingSource = new BingMapTileSource(null);
            // Metadata is fetched over the network, so it runs off the main thread while the
            // source is registered and set at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A big long running operation is done on a worker thread
                    bingSource.initMetaData();
                }
            }).start();
            TileSourceFactory.addTileSource(bingSource);
            mMapView.setTileSource(bingSource);
        } else {
            mMapView.setTileSource(TileSources.DEFAULT_SOURCE);
        }
    }

    /**
     * Puts the cursor at the end of the name, for example index 6 for a six-character name; name
     * must not be null.
     */
    private void setFenceName(String name) {
        nameEt.setText(name);
        nameEt.setSelection(name.length());
    }

    /**
     * Appends to geoPoints rather than replacing it, so callers must start with empty corner
     * lists, as initData does and clearPolygon ensures before tvExit redraws. Nothing is drawn for
     * a null or empty list.
     */
    private void drawPolygon(List<LatLng> latLngs) {
        this.latLngs = latLngs;
        if (latLngs != null && latLngs.size() > 0) {
            for (int i = 0; i < latLngs.size(); i++) {
                geoPoints.add(new GeoPoint(latLngs.get(i).latitude, latLngs.get(i).longitude));
            }
            // Re-adding the overlay and invalidating makes the map redraw with the new outline.
            polygon.setPoints(geoPoints);
            mMapView.getOverlays().add(polygon);
            mMapView.invalidate();
        }
    }
    /**
     * Zoom 16 centred on one corner; used for stored fences without a device.
     */
    private void centerOnPoint(LatLng latLng) {
        if (latLng != null) {
            mMapView.getController().setZoom(16.0);
            mMapView.getController().setCenter(new GeoPoint(latLng.latitude, latLng.longitude));
        }
    }
    /**
     * Creates the shared helper if onPause released it, then delivers each location on the main
     * thread; the subscription is composed with bindToLifecycle, and errors go to the base error
     * consumer with false.
     */
    private void startLocationUpdates() {
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }
        LocationHelper.get().observeLocation().compose(bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(location -> {
            onLocationReceived(location);
        }, createErrorConsumer(false));
    }

    /**
     * Keeps only one location marker: earlier ones are removed from the overlays before the new
     * one is added.
     */
    private void onLocationReceived(com.valrevan.immediateposition.data.entity.map.Location location) throws Exception {
        if (location != null) {
            mMapView.getOverlays().removeAll(locationMarkers);
            locationMarkers.clear();
            // Stored as {longitude, latitude}, so GeoPoint gets index 1 as latitude and index 0 as
            // longitude.
            double[] lngLat = {location.longitude, location.latitude};
            Marker marker = new Marker(mMapView);
            marker.setPosition(new GeoPoint(lngLat[1], lngLat[0]));
            marker.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_my_location));
            // Turns the icon by the reported direction value.
            marker.setRotation(location.direction);
            mMapView.getOverlays().add(marker);
            locationMarkers.add(marker);
        }
    }

    /**
     * Updates fenceManager.carFenceId with the drawn points, type constant 1, bufferDistance, the
     * name, the in/out and alarm checkboxes, the map type and the fleet flag.
     */
    private void updateCarFence(String points, String name, int fleet) {
        showLoading();
        AddressResolver.getApiService()
                .updateCarFence(fenceManager.carFenceId, 1, bufferDistance, points, AddressResolver.getToken(), name,
                        inCB.isChecked(), outCB.isChecked(), MapTypeResolver.getMapType(), fleet,
                        alarm_notificationCB.isChecked())
                .enqueue(new Callback<UResponse<String>>() {

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.create_failed_1));
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call,
                                           Response<UResponse<String>> response) {
                        hideLoading();
                        if (response.body() == null) {
                            showToast(getString(R.string.create_failed_1));
                            return;
                        }
                        // A result code of 1 is the only success; anything else, like a null body
                        // or a network failure, shows the same failure toast.
                        if (response.body().getResultCode() == 1) {
                            showToast(getString(R.string.create_succeed));
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (AppConfig.closeOnSave) {
                                    getActivity().finish();
                                } else {
                                    // Unlike finishAfterSave, this path opens the fence manager
                                    // route without the device and leaves this activity open.
                                    Router.build("fenceManager").go(getActivity());
                                }
                            }
                        } else {
                            showToast(getString(R.string.create_failed_1));
                        }
                    }
                });
    }
    /**
     * Posts a new fence; in and out come from whichever panel's checkboxes the caller read. The
     * two trailing nulls are passed as given.
     */
    private void createFence(String points, String name, int fleet, boolean in, boolean out) {
        showLoading();
        AddressResolver.getApiService()
                .createCarFence(1, bufferDistance, points, AddressResolver.getToken(), name, in, out,
                        MapTypeResolver.getMapType(), fleet, alarm_notificationCB.isChecked(), null, null)
                .enqueue(new Callback<UResponse<CreateFence>>() {

                    @Override
                    public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.create_failed_1));
                    }

                    @Override
                    public void onResponse(Call<UResponse<CreateFence>> call,
                                           Response<UResponse<CreateFence>> response) {
                        hideLoading();
                        if (response.body() == null) {
                            showToast(getString(R.string.create_failed_1));
                            return;
                        }
                        if (response.body().getResultCode() == 1) {
                            showToast(getString(R.string.create_succeed));
                            // After creation, any cars held in CarListManager.keys are linked to
                            // the new id before the screen closes; with no keys it closes at once.
                            if (CarListManager.keys.size() > 0) {
                                bindCarIdsToFence(response.body().data.getCarFenceId());
                            } else {
                                finishAfterSave();
                            }
                        } else {
                            showToast(getString(R.string.create_failed_1));
                        }
                    }
                });
    }
    /**
     * Lets createPersonalFence hand the new fence id to the caller, which links the current device
     * to it.
     */
    private static interface ResultCallback {
        void onSuccess(int carFenceId);

        void onFailure();
    }



    /**
     * Styles the polygon, then fills the form according to fenceMode.
     */
    private void initData() {
        polygon = new Polygon(mMapView);
        polygon.setOnClickListener(new Polygon.OnClickListener() {
            @Override
            public boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
                return false;
            }
        });
        // 填充颜色
        polygon.setFillColor(getResources().getColor(R.color.fence_color));
        // 宽度
        polygon.setStrokeWidth(5);
        // 边框线的颜色
        polygon.setStrokeColor(getResources().getColor(R.color.fence_color_line));
        // This listener replaces the one set just above; returning true marks taps on the polygon
        // as handled by the overlay.
        polygon.setOnClickListener(new Polygon.OnClickListener() {
            @Override
            public boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
                return true;
            }
        });

        switch (fenceMode) {
            // Existing fence without a device: hides the car button and draws the stored outline,
            // centred on its first corner. Only when parsing yields no corners does it zoom to the
            // last known location, if permitted.
            case 4: {
                positionCarView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    List<LatLng> latLngs = LatLngUtils.parseLatLngList(fenceManager.points);
                    drawPolygon(latLngs);
                    if (latLngs != null && latLngs.size() > 0) {
                        centerOnPoint(latLngs.get(0));
                    } else {
                        //  定位在本地地址
                        if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                            zoomToLastLocation();
                        }
                    }
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setCarCount(fenceManager.carNum);

                }
                break;
            }

            // Existing fence with a device: draws the stored outline, centres on the car and shows
            // its marker. Nothing is filled when the stored points are empty.
            case 2: {
                positionCarView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    drawPolygon(LatLngUtils.parseLatLngList(fenceManager.points));
                    centerOnDevice(device);
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    addCarMarker(device);
                    setCarCount(fenceManager.carNum);
                }
                break;
            }

            // New fence for a device: car count 0, both switches on, and a default name of the
            // machine name followed by the current date with hyphens removed.
            case 1: {
                positionCarView.setVisibility(View.VISIBLE);
                setCarCount(0);
                centerOnDevice(device);
                addCarMarker(device);
                setFenceName(device.machineName + DateTimeUtils.currentDate().replace("-",""));
                setSwitches(true, true);
                break;
            }

            // New fence without a device: swaps in the personal panel, hides the car button and
            // names the fence with the hyphen-free date.
            case 3: {
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String currentDate = DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(currentDate);
                if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                    zoomToLastLocation();
                }
                break;
            }
        }
    }

    /**
     * osmdroid's configuration must be loaded from preferences before the map fetches tiles.
     */
    private void initView() {
        Configuration.getInstance().load(getActivity(),
                PreferenceManager.getDefaultSharedPreferences(getActivity()));

        mMapView.getController();
        mMapView.setMaxZoomLevel(22.0);
        mMapView.setMinZoomLevel(2.0);
        mMapView.setTileSource(TileSources.DEFAULT_SOURCE);

        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);

        // Limits scrolling to the full latitude and longitude range of osmdroid's tile system, so
        // the map cannot be panned past the world edges.
        BoundingBox boundingBox = new BoundingBox(MapView.getTileSystem().getMaxLatitude(),
                MapView.getTileSystem().getMaxLongitude(), MapView.getTileSystem().getMinLatitude(),
                MapView.getTileSystem().getMinLongitude());
        mMapView.setScrollableAreaLimitDouble(boundingBox);
        // Runs after the defaults above, so map types 0, 2 and 3 replace the zoom limits and tile
        // source set just before.
        initTileSource();
        tvContactNumber.setText("[" + CarListManager.keys.size() + "]");
    }


    /**
     * Uses the add endpoint, whose reply is parsed as raw JSON: "ret" equal to 1 means success,
     * and "data.carFenceId" gives the id passed to callback.onSuccess. callback.onFailure runs
     * only when the network call fails; a null body, another "ret" value or a parse error only
     * shows a toast or prints the stack trace.
     */
    private void createPersonalFence(String points, String name, int fleet, boolean in, boolean out,
                                     ResultCallback callback) {
        showLoading();
        AddressResolver.getApiService()
                .addCarFence(1, bufferDistance, points, AddressResolver.getToken(), name, in, out,
                        MapTypeResolver.getMapType(), fleet, alarm_notificationCB.isChecked(), null, null)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.create_failed_1));
                        callback.onFailure();
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        // Loading is hidden before the callback runs, and the success callback
                        // shows it again for its own bind request.
                        hideLoading();
                        if (response.body() == null) {
                            showToast(getString(R.string.create_failed_1));
                            return;
                        }
                        try {
                            String content = new String(response.body().bytes());
                            JSONObject jsonObject = new JSONObject(content);
                            if (jsonObject.getInt("ret") == 1) {
                                showToast(getString(R.string.create_succeed));
                                int carFenceId = jsonObject.getJSONObject("data")
                                        .getInt("carFenceId");
                                callback.onSuccess(carFenceId);
                            } else {
                                showToast(getString(R.string.create_failed_1));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the fence id as a string with the comma-separated car ids. Success needs the fragment
     * to still be attached and a result code of 1, and then the screen closes.
     */
    private void bindCarsToFence(int carFenceId, String carIds) {
        AddressResolver.getApiService()
                .bindFenceCars("" + carFenceId, carIds, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<String>>() {

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.create_failed_1));
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call,
                                           Response<UResponse<String>> response) {
                        hideLoading();
                        // A null body returns silently, with no toast.
                        if (response.body() == null) {
                            return;
                        }
                        if (isAdded() && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.create_succeed));
                            finishAfterSave();
                        }
                    }
                });
    }

    /**
     * Joins every key with a trailing comma and drops the last character, for example keys "7" and
     * "9" give "7,9,", then "7,9". The caller only calls this with at least one key, since an
     * empty set would make the substring end index -1.
     */
    private void bindCarIdsToFence(int carFenceId) {
        StringBuilder sb = new StringBuilder();
        for (String s : CarListManager.keys) {
            sb.append(s).append(",");
        }
        String carIds = sb.toString();
        bindCarsToFence(carFenceId, carIds.substring(0, carIds.length() - 1));
    }

    /**
     * Deletes by id; on result code 1 it leaves the screen through the activity's back handling.
     */
    private void deleteFence(String carFenceId) {
        showLoading();
        AddressResolver.getApiService().deleteCarFence(carFenceId, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.create_failed_1));
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call,
                                           Response<UResponse<String>> response) {
                        hideLoading();
                        if (response == null || response.body() == null) {
                            showToast(getString(R.string.create_failed_1));
                            return;
                        }
                        if (response.body().getResultCode() == 1) {
                            showToast(getResources().getString(R.string.delete_success));
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            getActivity().onBackPressed();
                        } else {
                            showToast(getString(R.string.create_failed_1));
                        }
                    }
                });
    }

    /**
     * requireNonNull throws if the fragment is detached. When closeOnSave is false it opens the
     * fence manager route with the device and still finishes this activity.
     */
    private void finishAfterSave() {
        if (AppConfig.closeOnSave) {
            Objects.requireNonNull(getActivity()).finish();
        } else {
            Router.build("fenceManager")
                    .with("device", device)
                    .go(getActivity());
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    /**
     * The host must be a FenceTypeManagerActivity, or the casts throw. If the activity is missing
     * or finishing, device and fenceManager stay null and the mode becomes 3.
     */
    private void readArguments() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            //区分是修改围栏还是绑定围栏
            device = ((FenceTypeManagerActivity) getActivity()).getDevice();
            fenceManager = ((FenceTypeManagerActivity) getActivity()).getFenceManager();
            isPersonalFence = ((FenceTypeManagerActivity) getActivity()).isSingleCar();
        }
        // For example, a stored fence with no device gives mode 4, and a device with no stored
        // fence gives mode 1.
        if (fenceManager != null) {
            if (device != null) {
                fenceMode = 2;
            } else {
                fenceMode = 4;
            }
        } else {
            if (device != null) {
                fenceMode = 1;
            } else {
                fenceMode = 3;
            }
        }
        // Single-car mode shows the personal panel, hides its association row and pre-fills the
        // name from the machine name and the hyphen-free date. initData may later overwrite this
        // name in mode 3.
        if (isPersonalFence) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (device != null) {
                String name = device.machineName + DateTimeUtils.currentDate().replace("-", "");
                person_nameEt.setText(name);
                person_nameEt.setSelection(name.length());
            }
        }
    }

    /**
     * 单击地图添加围栏顶点
     */
    private void setupTapGesture() {
        // If the detector reports an event as handled, this listener consumes it and MapView's own
        // touch handling does not run for it. The detector is assigned below, before any touch can
        // arrive.
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gestureDetector = new GestureDetector(getContext(), new SimpleGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (getActivity() == null || getActivity().isFinishing()) return false;
                Marker marker = new Marker(mMapView);
                marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        return false;
                    }
                });
                marker.setIcon(getActivity().getDrawable(R.drawable.icon_marker));
                // Converts the tap's screen pixels into map coordinates with the current
                // projection.
                IGeoPoint geoPoint = mMapView.getProjection().fromPixels((int) e.getX(), (int) e.getY());
                marker.setPosition(new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude()));
                pointMarkers.add(marker);
                mMapView.getOverlays().add(marker);

                LatLng latLng = new LatLng();
                // The server list gets values rounded to six decimals, while geoPoints keeps the
                // exact values for drawing.
                latLng.latitude = CommonUtils.roundToSixDecimals(geoPoint.getLatitude());
                latLng.longitude = CommonUtils.roundToSixDecimals(geoPoint.getLongitude());
                latLngs.add(latLng);
                // Removing and re-adding the polygon puts it after the new marker in the overlay
                // list before the map is redrawn.
                mMapView.getOverlays().remove(polygon);
                geoPoints.add(new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude()));
                polygon.setPoints(geoPoints);
                mMapView.getOverlays().add(polygon);
                mMapView.invalidate();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });


    }

    /**
     * Like panToLastLocation, but jumps to zoom 16 and shows a "cannot position" toast when no
     * last location is known.
     */
    private void zoomToLastLocation() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        int i = ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION");
        int j = ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_COARSE_LOCATION");
        if (i != PackageManager.PERMISSION_GRANTED && j != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), getString(R.string.home_authorize_location),
                    Toast.LENGTH_LONG).show();
            return;
        }
        LocationManager locationManager =
                (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Location lastLocation =
                locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
        if (lastLocation != null) {
            mMapView.getController().setZoom(16.0);
            mMapView.getController()
                    .setCenter(new GeoPoint(lastLocation.getLatitude(), lastLocation.getLongitude()));
        } else {
            Toast.makeText(getActivity(), getString(R.string.can_not_position), Toast.LENGTH_LONG)
                    .show();
        }

    }

    /**
     * Location updates start only when both location permissions are held, the same check initData
     * uses.
     */
    private void requestLocationIfPermitted() {
        if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
            startLocationUpdates();
        }
    }

    /**
     * The delete button is shown only when the user holds the "fence:delete" permission string.
     */
    private void updateDeleteVisibility() {
        if (PermissionUtils.hasPermission("fence:delete")) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * With fleet fences off, both fleet checkboxes are cleared and the supplier row hidden. With
     * them on, a new fence starts with both checked, and a stored fence follows fenceType: 0
     * clears both, 1 checks fleet and copies pushSubFlag into the alarm box. Other fenceType
     * values leave the views unchanged.
     */
    private void updateSupplierView() {
        if (AppConfig.fleetFenceEnabled) {
            //已创建
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    //0表示不是车队围栏
                    supplierLv.setVisibility(View.GONE);
                    fleet_fenceCB.setChecked(false);
                    alarm_notificationCB.setChecked(false);
                    tvContact.setBackground(getResources().getDrawable(R.drawable.ic_number));
                } else if (fenceManager.fenceType == 1) {
                    supplierLv.setVisibility(View.VISIBLE);
                    fleet_fenceCB.setChecked(true);
                    if (fenceManager.pushSubFlag) {
                        alarm_notificationCB.setChecked(true);
                    } else {
                        alarm_notificationCB.setChecked(false);
                    }
                    tvContact.setBackgroundResource(R.color.bg_btn_u_round_gradient_dfb6);
                }
            } else {
                //未创建
                supplierLv.setVisibility(View.VISIBLE);
                fleet_fenceCB.setChecked(true);
                alarm_notificationCB.setChecked(true);
            }
        } else {
            //默认关闭
            fleet_fenceCB.setChecked(false);
            alarm_notificationCB.setChecked(false);
            supplierLv.setVisibility(View.GONE);
        }
    }

    public void panTo(LatLng latTo) {
        mMapView.getController().animateTo(new GeoPoint(latTo.latitude, latTo.longitude));
    }

    /**
     * Shows the count as "[n]", for example "[0]" for a new fence; the background changes only
     * when fleet fences are enabled.
     */
    public void setCarCount(int count) {
        tvContact.setText("[" + count + "]");
        if (AppConfig.fleetFenceEnabled) {
            if (AppConfig.fleetFenceSelected) {
                tvContact.setBackgroundResource(R.color.bg_btn_u_round_gradient_dfb6);
            } else {
                tvContact.setBackground(getResources().getDrawable(R.drawable.ic_number));
            }
        }
    }

    private void onPositionItselfClicked(View v) {
        positionItselfView.toggle();
        positionItselfView.deselect();
    }

    private void onPositionCarClicked(View v) {
        positionCarView.notifyCarClicked();
    }

    public void zoomInMap() {
        mMapView.getController().zoomIn();
    }

    public void zoomOutMap() {
        mMapView.getController().zoomOut();
    }

    @Override
    public void onZoomIn() {
        zoomInMap();
    }

    @Override
    public void onZoomOut() {
        zoomOutMap();
    }

    @Override
    public void onSelected() {
        panToLastLocation();
    }

    @Override
    public void onCarClick() {
        if (device != null) {
            centerOnDevice(device);
        }
    }

    @OnClick({
            R.id.tvExit, R.id.tvEnter, R.id.tvDelete, R.id.associationLy, R.id.fleet_fenceCB,
            R.id.person_submitTv, R.id.llPersonalAssociation
    })
    public void onViewClicked(View view) {
        // Every listed click is ignored while ClickGuard.isEnabled() returns true.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            // Checking fleet also checks and shows the alarm-notification option; unchecking
            // clears it and hides it while keeping its space.
            case R.id.fleet_fenceCB:
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (fleet_fenceCB.isChecked()) {
                    alarm_notificationCB.setChecked(true);
                    alarm_notificationLv.setVisibility(View.VISIBLE);
                    tvContact.setBackgroundResource(R.color.bg_btn_u_round_gradient_dfb6);
                } else {
                    alarm_notificationCB.setChecked(false);
                    alarm_notificationLv.setVisibility(View.INVISIBLE);
                    tvContact.setBackground(getActivity().getDrawable(R.drawable.ic_number));
                }
                break;
            // Linking cars is blocked for fleet fences and needs a stored fence, which is passed
            // to the contact screen as "geo_id".
            case R.id.associationLy:
                if (fleet_fenceCB.isChecked()) return;
                if (fenceManager != null) {
                    AppConfig.fromFenceLink = true;
                    ClickTracker.resetStatisticsFlags();
                    Intent intent = new Intent(getActivity(), ContactDeviceActivity.class);
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fenceType", "1");
                    intent.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                    intent.putExtra("from_fence_link", "fence_link");
                    startActivity(intent);
                } else {
                    showToast(getString(R.string.fence_not_create_no_associated_cars));
                }
                break;
            case R.id.tvDelete:
                // Deletion only proceeds when no cars are linked; otherwise the toast shows the
                // linked car count between two warning strings. Nothing happens without a stored
                // fence.
                if (fenceManager != null && fenceManager.carNum == 0) {
                    deleteFence(fenceManager.carFenceId);
                } else if (fenceManager != null && fenceManager.carNum != 0) {
                    showToast(getString(R.string.fold_line_waring_0) + fenceManager.carNum + getString(R.string.fold_line_waring_1));
                }
                break;
            case R.id.tvExit:
                // Reset: removes the drawn outline, then restores the stored outline and form, or
                // blanks them for a new fence.
                clearPolygon();
                switch (fenceMode) {
                    case 4: {
                        if (TextUtils.isEmpty(fenceManager.points)) break;
                        List<LatLng> latLngs = LatLngUtils.parseLatLngList(fenceManager.points);
                        drawPolygon(latLngs);
                        if (latLngs != null && latLngs.size() > 0) {
                            centerOnPoint(latLngs.get(0));
                        } else {
                            zoomToLastLocation();
                        }
                        setFenceName(fenceManager.name);
                        setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                        setCarCount(fenceManager.carNum);
                        break;
                    }

                    case 2: {
                        if (TextUtils.isEmpty(fenceManager.points)) {
                            break;
                        }
                        drawPolygon(LatLngUtils.parseLatLngList(fenceManager.points));
                        centerOnDevice(device);
                        setFenceName(fenceManager.name);
                        setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                        addCarMarker(device);
                        setCarCount(fenceManager.carNum);
                        break;
                    }

                    // Unlike initData, the reset for a new fence turns both switches off and
                    // empties the name.
                    case 1: {
                        centerOnDevice(device);
                        setSwitches(false, false);
                        setFenceName("");
                        break;
                    }

                    case 3: {
                        zoomToLastLocation();
                        setSwitches(false, false);
                        setFenceName("");
                        break;
                    }
                }
                break;
            case R.id.tvEnter:
                // Checks run in this order: at least 3 corners, a non-empty name, then at most 10
                // corners; for example, 11 taps with a name pass the first two checks and fail
                // here.
                if (latLngs.size() < 3) {
                    showToast(getString(R.string.fence_point_count_limit));
                    return;
                }

                String name = nameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.please_input_fence_name));
                    return;
                }

                if (latLngs.size() > 10) {
                    showToast(getString(R.string.fence_point_count_maxsize));
                    return;
                }

                // joinCoordinates builds the points string from the rounded corners.
                String points = CommonUtils.joinCoordinates(latLngs);

                int fleet = fleet_fenceCB.isChecked() ? 1 : 0;

                // New-fence modes create; modes with a stored fence update it by id.
                switch (fenceMode) {
                    case 1:
                    case 3:
                        createFence(points, name, fleet, inCB.isChecked(), outCB.isChecked());
                        break;
                    case 2:
                    case 4:
                        updateCarFence(points, name, fleet);
                        break;
                }
                break;
            case R.id.person_submitTv:

                // For a single car, the fence is created through the add endpoint and, once its id
                // comes back, linked to this device's carId. The same point and name checks apply,
                // but use the personal panel's fields.
                if (isPersonalFence) {
                    if (latLngs.size() < 3) {
                        showToast(getString(R.string.fence_point_count_limit));
                        return;
                    }

                    String personName = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(personName)) {
                        showToast(getString(R.string.please_input_fence_name));
                        return;
                    }

                    if (latLngs.size() > 10) {
                        showToast(getString(R.string.fence_point_count_maxsize));
                        return;
                    }

                    String personPoints = CommonUtils.joinCoordinates(latLngs);

                    int fenceType = fleet_fenceCB.isChecked() ? 1 : 0;

                    //先创建围栏，再从中取出围栏id，创建完之后再绑定车辆

                    createPersonalFence(personPoints, personName, fenceType, person_inCB.isChecked(), person_outCB.isChecked(),
                            new ResultCallback() {
                                @Override
                                public void onSuccess(int carFenceId) {
                                    showLoading();
                                    AddressResolver.getApiService()
                                            .bindFenceCars("" + carFenceId, device.carId, AddressResolver.getToken())
                                            .enqueue(new Callback<UResponse<String>>() {

                                                @Override
                                                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                                    hideLoading();
                                                    showToast(getString(R.string.create_failed_1));
                                                }

                                                @Override
                                                public void onResponse(Call<UResponse<String>> call,
                                                                       Response<UResponse<String>> response) {
                                                    hideLoading();
                                                    if (response.body() == null) {
                                                        return;
                                                    }
                                                    if (isAdded() && response.body().getResultCode() == 1) {
                                                        showToast(getString(R.string.create_succeed));

                                                        // Closes or routes the same way as finishAfterSave,
                                                        // but returns quietly when the activity is gone.
                                                        if (getActivity() == null || getActivity().isFinishing()) return;
                                                        if (AppConfig.closeOnSave) {
                                                            getActivity().finish();
                                                        } else {
                                                            Router.build("fenceManager")
                                                                    .with("device", device)
                                                                    .go(getActivity());
                                                            getActivity().finish();
                                                        }
                                                    }
                                                }
                                            });
                                }

                                @Override
                                public void onFailure() {
                                    hideLoading();
                                    showToast(getString(R.string.create_failed_1));
                                }
                            });
                    break;
                }
                // Without single-car mode, the personal panel's name and switches go through the
                // standard create call, which links any cars in CarListManager.keys.
                if (latLngs.size() < 3) {
                    showToast(getString(R.string.fence_point_count_limit));
                    return;
                }

                String personName = person_nameEt.getText().toString();
                if (TextUtils.isEmpty(personName)) {
                    showToast(getString(R.string.please_input_fence_name));
                    return;
                }

                if (latLngs.size() > 10) {
                    showToast(getString(R.string.fence_point_count_maxsize));
                    return;
                }

                createFence(CommonUtils.joinCoordinates(latLngs), personName, fleet_fenceCB.isChecked() ? 1 : 0,
                        person_inCB.isChecked(), person_outCB.isChecked());
                break;
            // Opens the car picker for a fence that does not exist yet ("create_fence" true); it
            // is blocked while the fleet box is checked.
            case R.id.llPersonalAssociation:
                if (fleet_fenceCB.isChecked()) return;

                Intent intent2 = new Intent(getActivity(), ContactDeviceActivity.class);

                intent2.putExtra("fenceType", "0");
                intent2.putExtra("currentUser", CarListManager.getInstance().deviceTag);
                intent2.putExtra("from_fence_link", "fence_link");
                intent2.putExtra("create_fence", true);
                startActivity(intent2);
                break;
        }
    }
}
