/*
 * Lets the user pick a map point for a point of interest on a Baidu map and save it to the server,
 * either creating a new place or updating the one passed in through the intent. onCreate reads the
 * intent extras, sets the title, registers map callbacks and configures the location layer. Once
 * the map has loaded, it either animates to the edited place or asks for location permissions and
 * centers on the device. The map center recorded at the end of each camera change, centerLatLng,
 * is what the save popup sends with addPlace or updatePlace. A Baidu LocationClient feeds the
 * my-location dot between onResume and onPause, while one-shot fixes from LocationHelper move the
 * camera.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.PoiInterestPop;

import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * 百度地图的 兴趣点
 */
@Route(value = "CreatePointInterestBaiDuActivity")
public class CreatePointInterestBaiDuActivity extends MySwipBaseBackActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate, which fails if any of these ids is missing from
     * activity_create_point_interest; the binding's unbind sets them all back to null.
     */
    @BindView(R.id.bmapView)
    MapView mMapView;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.iv_back)
    ImageView backIv;
    @BindView(R.id.iv_right)
    ImageView rightIv;
    @BindView(R.id.iv_centerMe)
    ImageView iv_centerMe;
    @BindView(R.id.tv_reset)
    TextView resetTv;
    @BindView(R.id.tv_save)
    TextView saveTv;
    @BindView(R.id.add_poiLv)
    LinearLayout add_poiLv;
    @BindView(R.id.poi_iconIv)
    ImageView poi_iconIv;
    @BindView(R.id.iv_mapType)
    ImageView iv_mapType;
    @BindView(R.id.iv_roadState)
    ImageView iv_roadState;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * A new popup is built on every save tap, and the network callbacks dismiss whichever instance
     * this field holds when they complete.
     */
    private PoiInterestPop poiPop;
    private LocationClient locationClient;
    /**
     * The same listener instance is registered on each new LocationClient and unregistered at
     * teardown, so both calls see the same object.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private boolean mapLoaded;
    private double latitude, longitude;
    private float radius;
    /**
     * Sent unchanged as the place type in addPlace; nothing in this class changes it from 1.
     */
    private int placeType = 1;
    /**
     * Point that will be saved: set when a map status change finishes and by moveToLocation, and
     * null until one of those happens.
     */
    private LatLng centerLatLng;
    private MyLocationData locationData;
    //是否跟随定位
    private boolean followMe = false;
    //编辑兴趣点传过来的标识 默认non-edit
    private boolean editMode = false;
    //编辑兴趣点传过来的兴趣点实体或者兴趣点分类实体
    private String placeGroupId;
    /**
     * Only set in edit mode; moveToPlace and updatePlace both read it, so it must be present
     * whenever edit_poi is true.
     */
    private PointPlaces pointPlace;
    /**
     * Nothing in this class assigns it, so the my-location data always carries direction 0.
     */
    private int direction = 0;//手机当前方向
    /**
     * Assigned only in the edit-mode branch of onMapLoaded, right before moveToPlace, which is its
     * only reader.
     */
    private BaiduMap baiduMap;

    /**
     * Opens a fresh popup centered on the window; in edit mode it is prefilled with the group id
     * and place from the intent, and its callback then creates or updates the place at
     * centerLatLng.
     */
    private void showPoiPop() {
        poiPop = new PoiInterestPop(this);

        if (editMode) {
            //把数据放到弹窗中展示出来
            poiPop.setHistoryData(placeGroupId, pointPlace);
        }
        poiPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        poiPop.setPoiClickListener(new PoiInterestPop.PoiInterestPopListener() {
            @Override
            public void onClick(String folder, String message, String placeGroupId, int value) {
                // The parameter shadows the placeGroupId field, so mapping the group id "0" to an
                // empty string changes only the value sent in this request.
                if (placeGroupId.equals("0")) {
                    placeGroupId = "";
                }
                // Without a recorded map center nothing is sent, and the popup stays open with
                // only the timeout tip shown.
                if (centerLatLng != null) {
                    if (!editMode) {
                        //创建方式选择地图
                        Call<UResponse> call = AddressResolver.getApiService().addPlace(folder, placeGroupId, placeType, centerLatLng.latitude + "", centerLatLng.longitude + "", MapTypeResolver.getMapType(), message, value, AddressResolver.getToken());
                        // Coordinates go as strings by concatenation, e.g. latitude 39.915 becomes
                        // "39.915"; map type and token come from MapTypeResolver and
                        // AddressResolver.
                        call.enqueue(new Callback<UResponse>() {
                            @Override
                            public void onFailure(Call<UResponse> call, Throwable throwable) {
                                // On a transport failure the screen still closes, just as it does
                                // after a server response.
                                showErrorTip(getResources().getString(R.string.request_error));
                                poiPop.dismiss();
                                onBackPressed();
                            }

                            @Override
                            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                                // Only resultCode 1 counts as success; a missing body or any other
                                // code shows the failure tip.
                                if (response.body() != null && response.body().getResultCode() == 1) {
                                    //添加成功
                                    showSuccessTip(getString(R.string.add_success));
                                } else {
                                    showErrorTip(getResources().getString(R.string.request_failed));
                                }
                                // Whatever the outcome, the popup is dismissed and the screen is
                                // left via onBackPressed.
                                poiPop.dismiss();
                                onBackPressed();
                            }
                        });
                    } else {
                        //编辑方式选择地图
                        Call<UResponse> call = AddressResolver.getApiService().updatePlace(pointPlace.placeId, placeGroupId, folder, Integer.parseInt(pointPlace.sequence), centerLatLng.latitude + "", centerLatLng.longitude + "", MapTypeResolver.getMapType(), message, value, AddressResolver.getToken());
                        // sequence must parse as a decimal integer, or Integer.parseInt throws
                        // NumberFormatException before any request is made.
                        call.enqueue(new Callback<UResponse>() {
                            @Override
                            public void onFailure(Call<UResponse> call, Throwable throwable) {
                                showErrorTip(getResources().getString(R.string.request_error));
                                poiPop.dismiss();
                                onBackPressed();
                            }

                            @Override
                            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                                // Edit mode reports success with the same add_success text as
                                // create mode.
                                if (response.body() != null && response.body().getResultCode() == 1) {
                                    //添加成功
                                    showSuccessTip(getString(R.string.add_success));
                                } else {
                                    showErrorTip(getResources().getString(R.string.request_failed));
                                }
                                poiPop.dismiss();
                                onBackPressed();
                            }
                        });
                    }
                } else {
                    //网络超时
                    showErrorTip(getResources().getString(R.string.net_request_timeout));
                }
            }

            @Override
            public void onFail() {
                // Called by the popup on its own failure path; only a long toast is shown, and the
                // popup is not dismissed here.
                Toast.makeText(CreatePointInterestBaiDuActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_point_interest);
        ButterKnife.bind(this);
        // Intent extras must be read first, since the title and map setup both branch on editMode.
        readIntentExtras();
        initTitleAndBack();
        // initView runs after initTitleAndBack, so for openDetailPlace 1 or 2 its title replaces
        // the edit or create title; e.g. edit_poi true with openDetailPlace 1 and the add
        // permission ends up titled create_poi.
        initView();
        initMap();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Defaults to create mode when the extra is absent.
        editMode = intent.getBooleanExtra("edit_poi", false);
        if (editMode) {
            //编辑兴趣点时
            placeGroupId = intent.getStringExtra("placeGroupId");
            pointPlace = (PointPlaces) intent.getParcelableExtra("pointPlace");
        }
    }

    /**
     * Builds a new client on each resume, with GPS on and bd09ll coordinates, and starts
     * delivering fixes to myListener; onPause stops it and drops it again.
     */
    private void initLocationClient(){
        //获取定位
        locationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(myListener);
        locationClient.start();
    }

    private void initMap() {


        // Turns on the my-location layer in normal mode with direction display enabled and the
        // default icon (null marker); positions arrive through MyLocationListenner.
        mMapView.getMap().setMyLocationEnabled(true);
        mMapView.showZoomControls(false);
        mMapView.getMap().setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    @SuppressLint("CheckResult")
    private void locateOnce() {
        // onPause destroys LocationHelper, so it is recreated on demand here.
        if (LocationHelper.isReleased()) {
            LocationHelper.create(this);
        }
        // Takes only the first fix, ties the stream to the activity lifecycle and handles it on
        // the main thread, where moveToLocation centers the map and records the point for saving.
        LocationHelper.get().observeLocation()
                .take(1L)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> moveToLocation(location), createErrorHandler(false));
    }

    private void moveToPlace() {
        LatLng latLng = new LatLng(pointPlace.lat, pointPlace.lon);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(14f);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(builder.build());
        // Animated, unlike the immediate setMapStatus used when centering on the device; zoom 14
        // matches moveToLocation.
        baiduMap.animateMapStatus(msu);
    }

    private void initTitleAndBack() {
        if (editMode) {
            titleTv.setText(R.string.edit_poi);
        } else {
            titleTv.setText(R.string.create_poi);
        }
        backIv.setVisibility(View.VISIBLE);
        // The back arrow performs the normal back navigation.
        backIv.setOnClickListener(this::onBackClick);
    }


    /**
     * Moves the camera at once to the fix at zoom 12 and, unlike moveToLocation, does not assign
     * centerLatLng itself; a null fix is ignored.
     */
    private void moveToLocationOnce(Location location) throws Exception {
        if (location != null) {
            LatLng latLng = new LatLng(location.latitude, location.longitude);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(12f);
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(builder.build());
            mMapView.getMap().setMapStatus(msu);
        }
    }

    /**
     * Pushes each LocationClient fix to the my-location layer, using the reported radius as
     * accuracy; fixes here never move the camera.
     */
    private class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            radius = bdLocation.getRadius();
            locationData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).direction(direction).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
            mMapView.getMap().setMyLocationData(locationData);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Same one-shot LocationHelper pattern as locateOnce, but the fix goes to moveToLocationOnce,
     * and the lifecycle binding is applied before take(1).
     */
    @SuppressLint("CheckResult")
    private void requestLocationForReset() {
        if (LocationHelper.isReleased()) {
            LocationHelper.create(this);
        }
        LocationHelper.get().observeLocation()
                .compose(bindToLifecycle())
                .take(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> moveToLocationOnce(location), createErrorHandler(false));
    }

    private void initView() {
        mMapView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The map-type and traffic buttons do nothing until this flag is set.
                mapLoaded = true;
                // Places the zoom controls 20 px from the left and 300 px above the bottom edge;
                // e.g. a 1200 px tall map puts them at y = 900.
                mMapView.setZoomControlsPosition(new Point(20, mMapView.getHeight() - 300));
                //兴趣点编辑模式
                if (editMode) {
                    baiduMap = mMapView.getMap();
                    mMapView.showZoomControls(false);
                    moveToPlace();
                } else {
                    // In create mode the device position is fetched only once the four permissions
                    // are granted; a denial shows a dialog whose button just dismisses it.
                    requestAppPermissions(CreatePointInterestBaiDuActivity.this::locateOnce, (request, deniedPermissions) -> showPermissionDenied(request, (dialog, which) -> dialog.dismiss()), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });
        mMapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Keeps the target of each finished status change as the point the save popup will
                // send.
                centerLatLng = mapStatus.target;
            }
        });
        //判断是否有权限 没有权限隐藏底部ll和标题
        int type = getIntent().getIntExtra("openDetailPlace", 1);
        // The extra defaults to 1, and any value other than 1 or 2 leaves the title and bottom bar
        // as they are. Without the matching permission the bottom bar is hidden and the title is
        // cleared.
        if (type == 1) {
            if (PermissionUtils.hasPermission("place:group:add")) {
                titleTv.setText(getString(R.string.create_poi));
            } else {
                ll_bottom.setVisibility(View.GONE);
                titleTv.setText("");
            }
        } else if (type == 2) {
            if (PermissionUtils.hasPermission("place:group:update")) {
                titleTv.setText(getString(R.string.update_poi));
            } else {
                ll_bottom.setVisibility(View.GONE);
                titleTv.setText("");
            }
        }
    }

    /**
     * Both rationale handlers ignore deniedPermissions and show the same dismiss-only dialog for
     * the requested list.
     */
    private void showCenterPermissionRationale(List<String> request, List<String> deniedPermissions) {
        showPermissionDenied(request, (dialog, which) -> dialog.dismiss());
    }

    private void showResetPermissionRationale(List<String> request, List<String> deniedPermissions) {
        showPermissionDenied(request, (dialog, which) -> dialog.dismiss());
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {

        // onPause normally has already stopped and cleared the client, in which case this block is
        // skipped.
        if (locationClient != null) {
            //退出时销毁定位
            locationClient.stop();
            locationClient.unRegisterLocationListener(myListener);
            locationClient=null;
        }
        //关闭定位图层
        mMapView.getMap().setMyLocationEnabled(false);
        // The location layer is switched off while the MapView still exists; after this the field
        // is null, which the map-type and traffic buttons check for.
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView must receive the activity's lifecycle calls in step with it.
        mMapView.onPause();

        //关闭定位
        if (locationClient != null) {
            // Stopped before unregistering; the null assignment lets onResume build a fresh
            // client.
            locationClient.stop();
            locationClient.unRegisterLocationListener(myListener);
            locationClient = null;
        }
        //停止定位助手
        if (!LocationHelper.isReleased()) {
            // locateOnce and requestLocationForReset recreate the helper the next time they run.
            LocationHelper.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Paired with the teardown in onPause, so a location client runs only while the screen is
        // resumed.
        initLocationClient();
    }

    @OnClick({R.id.iv_mapType, R.id.iv_roadState, R.id.iv_centerMe, R.id.tv_reset, R.id.tv_save, R.id.iv_zoom_up, R.id.iv_zoom_down})
    public void onViewClicked(View view) {
        // When ClickGuard.isEnabled() returns true, every click handled here is dropped.
        if (ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.iv_mapType:
                if (mapLoaded && mMapView != null) {
                    // Any type other than normal switches to normal; the icon then shows the layer
                    // a further tap would switch to, e.g. normal becomes satellite and the icon
                    // shows the normal layer.
                    if (mMapView.getMap().getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
                        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                        iv_mapType.setImageResource(R.drawable.ic_mapview_layer_normal);
                    } else {
                        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        iv_mapType.setImageResource(R.drawable.ic_mapview_layer_statellite);
                    }
                }
                break;
            case R.id.iv_roadState:
                if (mapLoaded && mMapView != null) {
                    // Flips traffic, then reads the new state back to choose the icon.
                    mMapView.getMap().setTrafficEnabled(!mMapView.getMap().isTrafficEnabled());
                    if (mMapView.getMap().isTrafficEnabled()) {
                        iv_roadState.setImageResource(R.drawable.ic_mapview_traffic_on);
                    } else {
                        iv_roadState.setImageResource(R.drawable.ic_mapview_traffic_off);
                    }
                }
                break;
            case R.id.iv_centerMe:
                // followMe only swaps the icon; both branches then request permissions and center
                // once through locateOnce.
                if (followMe) {
                    iv_centerMe.setImageResource(R.drawable.ic_mapview_myloc);
                    followMe = false;
                } else {
                    iv_centerMe.setImageResource(R.drawable.ic_mapview_myloc_origin);
                    followMe = true;
                }
                requestAppPermissions(CreatePointInterestBaiDuActivity.this::locateOnce, (request, deniedPermissions) -> showCenterPermissionRationale(request, deniedPermissions), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;

            case R.id.tv_reset:
                // Reset recenters on the device at zoom 12 after the same permission request.
                requestAppPermissions(CreatePointInterestBaiDuActivity.this::requestLocationForReset, (request, deniedPermissions) -> showResetPermissionRationale(request, deniedPermissions), Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                break;
            case R.id.tv_save:
                // Opens the save popup even while centerLatLng is still null; the popup callback
                // checks for that.
                showPoiPop();
                break;

            case R.id.iv_zoom_up:   //地图 地图放大
                // The zoom buttons work even before the map has loaded, unlike the map-type and
                // traffic buttons.
                mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomIn());
                break;
            case R.id.iv_zoom_down:  //地图 地图缩小
                mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomOut());
                break;
        }

    }

    /**
     * Centers at once at zoom 14 and records the fix as centerLatLng, so a save right after
     * locating uses this point even without a later camera change; null fixes are ignored.
     */
    private void moveToLocation(Location location) throws Exception {
        if (location != null) {
            LatLng latLng = new LatLng(location.latitude, location.longitude);
            this.centerLatLng = latLng;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(14f);
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(builder.build());
            mMapView.getMap().setMapStatus(msu);
        }
    }
}
