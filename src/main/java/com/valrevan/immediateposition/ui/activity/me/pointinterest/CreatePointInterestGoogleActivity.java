/*
 * Lets the user drop a new point of interest at the centre of an osmdroid map, or move and edit an
 * existing one, and send it to the server. onCreate binds the views, picks tiles from
 * MapTypeResolver.getMapType(), reads the edit extras, then centres either on the device's last
 * known fix or on the stored place. onResume asks for permissions and, once they are granted,
 * subscribes to a location stream that draws a single marker; onPause releases that location
 * helper. Save opens a PoiInterestPop whose confirm callback posts addPlace or updatePlace with
 * the current map centre and then leaves the screen.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.ErrorTypes;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.app.map.tiles.TileSources;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipeBaseMapBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.PoiInterestPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.LinkedList;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

@Route("CreatePointInterestGoogleActivity")
public class CreatePointInterestGoogleActivity extends MySwipeBaseMapBackActivity {

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.resetTv)
    TextView resetTv;
    @BindView(R.id.saveTv)
    TextView saveTv;
    @BindView(R.id.mMapView)
    MapView mMapView;
    @BindView(R.id.iv_mapType)
    ImageView iv_mapType;
    @BindView(R.id.iv_roadState)
    ImageView iv_roadState;
    @BindView(R.id.image_plus)
    ImageView image_plus;
    @BindView(R.id.image_minus)
    ImageView image_minus;
    @BindView(R.id.iv_centerMe)
    ImageView iv_centerMe;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * True while satellite tiles are shown; the map-type click reads it to choose which tile set
     * to apply next, then flips it.
     */
    private boolean satelliteMapOn;

    /**
     * Only chooses the road-state icon; the same click opens an external map app whatever its
     * value.
     */
    private boolean roadLayerOn;

    /**
     * Replaced on every save click; the request callbacks dismiss whichever instance is current
     * when they run.
     */
    private PoiInterestPop poiInterestPop;

    /**
     * Only selects the centre-me icon; that click recentres the map in both states.
     */
    private boolean locationTracking;

    /**
     * Markers this screen has put on the map overlays; showLocationMarker empties it before
     * adding, so it holds at most one marker.
     */
    private List<Marker> placeMarkers = new LinkedList<>();

    /**
     * Set from the "edit_poi" extra; chooses updatePlace over addPlace, the title and the first
     * map centre.
     */
    private boolean editMode = false;
    /**
     * Filled only in edit mode and null otherwise, so code that reads these must first check
     * editMode.
     */
    private String placeGroupId;
    private PointPlaces pointPlace;
    /**
     * Sent unchanged to addPlace; nothing in this class reassigns it.
     */
    private int placeType = 1;

    /**
     * Created only when the map type is 3.
     */
    private BingMapTileSource bingTileSource;

    /**
     * Builds a new popup on each call, centred on the window; in edit mode it is prefilled with
     * the stored group and place.
     */
    private void showPoiPop() {
        poiInterestPop = new PoiInterestPop(this);
        poiInterestPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        if (editMode)
            poiInterestPop.setHistoryData(placeGroupId, pointPlace);
        poiInterestPop.setPoiClickListener(new PoiInterestPop.PoiInterestPopListener() {
            @Override
            public void onClick(String type, String name, String remark, int typeId) {
                // A remark of "0" is sent as an empty string.
                if (remark.equals("0")) {
                    remark = "";
                }
                // The saved coordinates are the map centre at confirm time, not the device
                // position, and are sent as decimal strings; Integer.parseInt throws
                // NumberFormatException if sequence is not numeric.
                if (editMode) {
                    AddressResolver.getApiService().updatePlace(pointPlace.placeId, remark, type, Integer.parseInt(pointPlace.sequence), "" + mMapView.getMapCenter().getLatitude(), "" + mMapView.getMapCenter().getLongitude(), MapTypeResolver.getMapType(), name, typeId, AddressResolver.getToken()).enqueue(new Callback<UResponse>() {
                        @Override
                        public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                            // Only a body with result code 1 counts as saved; otherwise the popup
                            // stays open so the user can try again.
                            if (response.body() == null || response.body().getResultCode() != 1) {
                                showErrorTip(getResources().getString(R.string.fail));
                            } else {
                                showSuccessTip(getString(R.string.save_success));
                                poiInterestPop.dismiss();
                                onBackPressed();
                            }
                        }

                        @Override
                        public void onFailure(Call<UResponse> call, Throwable t) {
                            // A network failure also closes the popup and leaves the screen,
                            // unlike a non-1 result code.
                            showErrorTip(getResources().getString(R.string.server_error));
                            poiInterestPop.dismiss();
                            onBackPressed();
                        }
                    });
                } else {
                    AddressResolver.getApiService().addPlace(type, remark, placeType, "" + mMapView.getMapCenter().getLatitude(), "" + mMapView.getMapCenter().getLongitude(), MapTypeResolver.getMapType(), name, typeId, AddressResolver.getToken()).enqueue(new Callback<UResponse>() {
                        @Override
                        public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                            if (response.body() == null || response.body().getResultCode() != 1) {
                                showErrorTip(getResources().getString(R.string.fail));
                            } else {
                                showSuccessTip(getString(R.string.save_success));
                                poiInterestPop.dismiss();
                                onBackPressed();
                            }
                        }

                        @Override
                        public void onFailure(Call<UResponse> call, Throwable t) {
                            showErrorTip(getResources().getString(R.string.server_error));
                            poiInterestPop.dismiss();
                            onBackPressed();
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                // Called by the popup instead of onClick; shows the enter_name message as a long
                // toast and sends nothing.
                Toast.makeText(CreatePointInterestGoogleActivity.this, getString(R.string.enter_name), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Dereferences pointPlace, so it is only valid in edit mode.
     */
    private void centerOnPlace() {
        mMapView.getController().setZoom(16D);
        mMapView.getController().setCenter(new GeoPoint(pointPlace.lat, pointPlace.lon));
    }

    /**
     * 读取编辑模式参数（默认新建）
     */
    private void readEditExtras() {
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra("edit_poi", false);
        if (editMode) {
            placeGroupId = intent.getStringExtra("placeGroupId");
            pointPlace = intent.getParcelableExtra("pointPlace");
        }
    }

    /**
     * Either location permission is enough. It uses only the last known fix of the best provider,
     * enabled or not, and asks for no new fix, so the result can be null; a null fix shows the
     * NoPos toast.
     */
    private void locateToCurrentPosition() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, getString(R.string.location_permission_denied), Toast.LENGTH_LONG).show();
        } else {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(new Criteria(), false));
            if (location != null) {
                mMapView.getController().setZoom(16D);
                mMapView.getController().setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
            } else {
                Toast.makeText(this, getString(R.string.NoPos), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 请求定位及存储权限，授权后加载当前位置
     */
    private void requestLocationPermissions() {
        // On grant it starts the location stream; on denial it only shows the denial dialog.
        requestAppPermissions(this::loadCurrentLocation, this::showPermissionDeniedDialog,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 标题显示处理
     */
    private void initTitleAndBack() {
        // onCreate may later overwrite this title, depending on the openDetailPlace extra.
        if (editMode) {
            titleTv.setText(R.string.edit_poi);
        } else {
            titleTv.setText(R.string.add_personal_interest_point);
        }
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(view -> onBackClicked(view));
    }

    private void showPermissionDeniedDialog(List permissions, List deniedPermissions) {
        // The dialog's button only dismisses it; there is no retry.
        showPermissionDenied(permissions, (dialog, which) -> dialog.dismiss());
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Drops the previous marker and then adds one, rotated by the location's direction; a null
     * location leaves the map unchanged.
     */
    private void showLocationMarker(com.valrevan.immediateposition.data.entity.map.Location location) throws Exception {
        if (location == null) return;
        mMapView.getOverlays().removeAll(placeMarkers);
        placeMarkers.clear();
        // Index 0 holds the longitude and index 1 the latitude, so with latitude 30 and longitude
        // 120 the GeoPoint below is built as (30, 120).
        double[] latLng = {location.longitude, location.latitude};
        Marker marker = new Marker(mMapView);
        marker.setPosition(new GeoPoint(latLng[1], latLng[0]));
        Drawable drawable = getResources().getDrawable(R.drawable.m_d);
        marker.setIcon(drawable);
        marker.setRotation(location.direction);
        mMapView.getOverlays().add(marker);
        placeMarkers.add(marker);
    }

    /**
     * Type 0 uses Google tiles at zoom 2 to 22, type 2 AMAP tiles at 4 to 20, and type 3 Bing
     * tiles at 4 to 19. Any other type gets Google tiles without changing the zoom limits.
     */
    private void applyMapTileSource() {
        IMapController mapController = mMapView.getController();
        if (MapTypeResolver.getMapType() == 0) {
            mapController.setZoom(2D);
            mMapView.setMaxZoomLevel(22D);
            mMapView.setMinZoomLevel(2D);
            mMapView.setTileSource(TileSources.GOOGLE_NORMAL);
        } else if (MapTypeResolver.getMapType() == 2) {
            mapController.setZoom(4D);
            mMapView.setMaxZoomLevel(20D);
            mMapView.setMinZoomLevel(4D);
            mMapView.setTileSource(TileSources.AMAP_NORMAL);
        } else if (MapTypeResolver.getMapType() == 3) {
            mapController.setZoom(4D);
            mMapView.setMaxZoomLevel(19D);
            mMapView.setMinZoomLevel(4D);
            BingMapTileSource.retrieveBingKey(this);
            bingTileSource = new BingMapTileSource(null);
            // Bing metadata is loaded on a background thread, while the source is registered and
            // set on the map straight away.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bingTileSource.initMetaData();
                }
            }).start();
            // Registering adds the Bing source to TileSourceFactory's list, which the satellite
            // toggle indexes into.
            TileSourceFactory.addTileSource(bingTileSource);
            mMapView.setTileSource(bingTileSource);
        } else {
            mMapView.setTileSource(TileSources.GOOGLE_NORMAL);
        }
    }

    @SuppressLint("CheckResult")
    private void loadCurrentLocation() {
        // onPause releases the helper, so it has to be created again on each resume.
        if (ErrorTypes.LocationHelper.isReleased()) {
            ErrorTypes.LocationHelper.create(this);
        }
        // bindToLifecycle ends the subscription with the activity, and results go to the main
        // thread because showLocationMarker changes the map's overlays.
        ErrorTypes.LocationHelper.get().observeLocation()
                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::showLocationMarker, createErrorHandler(false));
    }

    private void openAmapTraffic() {
        // Opens AMAP's traffic view at the map centre at level 10; if that app is not installed,
        // it shows a hint toast instead.
        if (AddressResolver.isPackageInstalled(this, "com.autonavi.minimap")) {
            String url = "androidamap://showTraffic?sourceApplication=softname&poiid=BGVIS1&lat=" + mMapView.getMapCenter().getLatitude() + "&lon=" +
                    mMapView.getMapCenter().getLongitude() + "&level=10&dev=0";
            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(url));
            it.setPackage("com.autonavi.minimap");
            startActivity(it);
        } else {
            showToast(getString(R.string.install_amap_hint));
        }
    }

    private void openGoogleMaps() {
        if (AddressResolver.isPackageInstalled(this, "com.google.android.apps.maps")) {
            // A geo: URI with the map centre, for example "geo:30.0,120.0".
            Uri gmmIntentUri = Uri.parse("geo:" + mMapView.getMapCenter().getLatitude() + "," + mMapView.getMapCenter().getLongitude());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            showToast(getString(R.string.install_google_map_hint));
        }
    }

    private void initView() {
        //osm地图初始化
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);
        // Limits scrolling to the tile system's full latitude and longitude range.
        mMapView.setScrollableAreaLimitDouble(new BoundingBox(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMaxLongitude(), MapView.getTileSystem().getMinLatitude(), MapView.getTileSystem().getMinLongitude()));
        applyMapTileSource();
    }

    public void zoomInMap() {
        mMapView.getController().zoomIn();
    }

    public void zoomOutMap() {
        mMapView.getController().zoomOut();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the tile setup sets a starting zoom, and the centring below overrides it
        // (type 0 starts at zoom 2, then moves to 16). readEditExtras must run before the title
        // and the centring, since both read editMode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_point_interest_google);

        ButterKnife.bind(this);

        initView();

        readEditExtras();

        initTitleAndBack();

        if (!editMode) {
            locateToCurrentPosition();
        } else {
            centerOnPlace();
        }

        // Defaults to 1. Value 1 needs "place:group:add" and value 2 needs "place:group:update";
        // without that permission the bottom bar is hidden and the title is blanked. Any other
        // value keeps the title from initTitleAndBack.
        int openDetailPlace = getIntent().getIntExtra("openDetailPlace", 1);
        if (openDetailPlace == 1) {
            if (PermissionUtils.hasPermission("place:group:add")) {
                titleTv.setText(getString(R.string.add_personal_interest_point));
            } else {
                ll_bottom.setVisibility(View.GONE);
                titleTv.setText("");
            }
        } else if (openDetailPlace == 2) {
            if (PermissionUtils.hasPermission("place:group:update")) {
                titleTv.setText(getString(R.string.create_interest_point));
            } else {
                ll_bottom.setVisibility(View.GONE);
                titleTv.setText("");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Releases the location helper; requestLocationPermissions in onResume recreates it once
        // permission is granted.
        if (!ErrorTypes.LocationHelper.isReleased()) {
            ErrorTypes.LocationHelper.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the location subscription restarts after each pause.
        requestLocationPermissions();
    }

    @OnClick({R.id.resetTv, R.id.saveTv, R.id.iv_centerMe, R.id.iv_mapType, R.id.iv_roadState, R.id.image_plus, R.id.image_minus})
    public void onViewClicked(View view) {
        // While ClickGuard.isEnabled() returns true, every click here is ignored.
        if (ClickGuard.isEnabled()) {
            return;
        }

        switch (view.getId()) {
            case R.id.resetTv:
                locateToCurrentPosition();
                break;
            case R.id.saveTv:
                showPoiPop();
                break;
            case R.id.image_plus:
                zoomInMap();
                break;
            case R.id.image_minus:
                zoomOutMap();
                break;
            case R.id.iv_centerMe:
                // Toggles the icon, then recentres on the last known fix in both states.
                if (locationTracking) {
                    iv_centerMe.setImageResource(R.drawable.location_dongtaiw);
                    locationTracking = false;
                } else {
                    iv_centerMe.setImageResource(R.drawable.dongtai_select);
                    locationTracking = true;
                }
                locateToCurrentPosition();
                break;
            case R.id.iv_mapType:
                // For type 3 it picks fixed indexes 0 and 4 of TileSourceFactory's list. For any
                // other type not listed the tiles stay as they are, but the icon and the flag
                // still flip.
                if (satelliteMapOn) {//切换回普通地图
                    iv_mapType.setImageResource(R.drawable.ditu);
                    int i = MapTypeResolver.getMapType();
                    switch (i) {
                        case 0:
                            mMapView.setTileSource(TileSources.GOOGLE_NORMAL);
                            break;
                        case 2:
                            mMapView.setTileSource(TileSources.AMAP_NORMAL);
                            break;
                        case 3:
                            mMapView.setTileSource(TileSourceFactory.getTileSources().get(0));
                            break;
                    }
                    satelliteMapOn = false;
                } else {//切换到卫星地图
                    iv_mapType.setImageResource(R.drawable.weixing_select);
                    int i = MapTypeResolver.getMapType();
                    switch (i) {
                        case 0:
                            mMapView.setTileSource(TileSources.GOOGLE_SATELLITE);
                            break;
                        case 2:
                            mMapView.setTileSource(TileSources.AMAP_SATELLITE);
                            break;
                        case 3:
                            mMapView.setTileSource(TileSourceFactory.getTileSources().get(4));
                            break;
                    }
                    satelliteMapOn = true;
                }
                break;
            case R.id.iv_roadState://路况信息
                // Flips the icon, then opens AMAP for type 2 and Google Maps for every other type.
                roadLayerOn = !roadLayerOn;
                if (roadLayerOn) {//显示路况
                    iv_roadState.setImageResource(R.drawable.weixing_road_selected);
                } else {
                    iv_roadState.setImageResource(R.drawable.weixing_road);
                }

                if (MapTypeResolver.getMapType() == 0) {
                    openGoogleMaps();
                } else if (MapTypeResolver.getMapType() == 2) {
                    openAmapTraffic();
                } else {
                    openGoogleMaps();
                }
                break;
        }
    }
}
