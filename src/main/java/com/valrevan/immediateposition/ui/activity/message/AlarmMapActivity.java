/*
 * Displays one alarm or moving-position record on an osmdroid map. It adds a location pin plus an
 * info marker built from an inflated layout that shows title, speed, time and address, and for
 * some alarm types a speed limit. OperationStatics.instance().isMoveAlarmMap chooses the data
 * source: either that singleton plus string extras, or a UserAlarm parcel under "alert". onCreate
 * reads the extras first because every later step uses the fields they fill. A permission-gated
 * track icon fetches the car's current status and opens TileTrackActivity with it.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyriro.util.StatusBarUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.app.map.tiles.TileSources;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileTrackActivity;
import com.valrevan.immediateposition.common.utils.map.MarkerIconUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class AlarmMapActivity extends MySwipBaseBackActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivTick)
    ImageView ivTick;
    /**
     * The activity's pause, resume and destroy are forwarded to this view in the lifecycle methods
     * at the end.
     */
    @BindView(R.id.mMapView)
    MapView mMapView;
    private String title;
    private String address;
    /**
     * Filled only when isMoveAlarmMap is false and stays null in move mode, so every read of it is
     * inside a check of that flag.
     */
    private UserAlarm alarm;
    private String carId;
    private double latitude;
    private double longitude;
    /**
     * Shown with a "km/h" suffix; the value "-" hides the whole speed row instead.
     */
    private String speed;
    /**
     * The value "-" hides the time row.
     */
    private String locationTime;

    /**
     * Sets zoom 16 centred on the alarm point. It runs after initView, so it overrides the zoom
     * set by initView and configureMapSource. The click listener returns true, which consumes the
     * tap and skips osmdroid's default marker click handling.
     */
    private void addAlarmMarker() {

        Marker marker = new Marker(mMapView);
        marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker, MapView mapView) {
                return true;
            }
        });
        marker.setIcon(getDrawable(R.mipmap.icon_location_mark));
        mMapView.getController().setZoom(16.0);
        mMapView.getController().setCenter(new GeoPoint(latitude, longitude));
        marker.setPosition(new GeoPoint(latitude, longitude));
        mMapView.getOverlays().add(marker);
    }

    /**
     * Without device:monitor:track, the icon becomes invisible rather than gone, so it keeps its
     * space, and its listener is removed.
     */
    private void initTrackButton() {
        if (PermissionUtils.hasPermission("device:monitor:track")) {
            ivTick.setVisibility(View.VISIBLE);
            ivTick.setOnClickListener(this::onTrackClick);
        } else {
            ivTick.setVisibility(View.INVISIBLE);
            ivTick.setOnClickListener(null);
        }
    }

    /**
     * 告警地图点击了轨迹
     */
    private void queryAndOpenTrack() {
        // Asks the server for the car's status under the current map type and uses only the first
        // entry of a non-empty list. The Device handed to TileTrackActivity gets carId, a machine
        // name and that status. The name comes from title in move mode and from the alarm
        // otherwise. A missing or empty list shows the no-data toast instead of opening the track.
        showLoadingDialog();
        AddressResolver.getApiService().getCarStatuses(carId, MapTypeResolver.getMapType(), AddressResolver.getToken())
                .enqueue(new Callback<UResponse<List<Status>>>() {
                    @Override
                    public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                        dismissLoadingDialog();
                        if (response != null && response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                            // 跳转到轨迹播放页
                            Device device = new Device();
                            device.carId = "" + carId;

                            if (OperationStatics.instance().isMoveAlarmMap) {
                                device.machineName = title;
                            } else {
                                device.machineName = alarm.machineName;
                            }

                            device.carStatus = response.body().getData().get(0);
                            TileTrackActivity.start(AlarmMapActivity.this, device);
                        } else {
                            showToast(getString(R.string.search_noData));
                        }
                    }
                });
    }

    /**
     * Inflates the info layout, fills its texts and visibilities, then turns the whole view into
     * the marker icon with MarkerIconUtil.fromView. Every text and visibility is therefore set
     * before that call.
     */
    private void showInfoMarker() {

        View viewInfo = LayoutInflater.from(this).inflate(R.layout.layout_alarm_info_map, null);
        TextView tvPlate = viewInfo.findViewById(R.id.tvPlate);
        TextView tvSpeed = viewInfo.findViewById(R.id.tvSpeed);
        TextView tvLocationTime = viewInfo.findViewById(R.id.tvLocationTime);
        TextView tvLoc = viewInfo.findViewById(R.id.tvLoc);

        LinearLayout speedLayout = viewInfo.findViewById(R.id.speedLayout);
        LinearLayout llTime = viewInfo.findViewById(R.id.llTime);

        LinearLayout llAlarmInfo = viewInfo.findViewById(R.id.llAlarmInfo);
        TextView tvAlarmInfo = viewInfo.findViewById(R.id.tvAlarmInfo);
        // The speed-limit row appears only outside move mode, with a non-empty remark and alarm
        // type 26 or 27. The limit is the text before the first comma: a remark of "80,5" gives
        // "80", which is formatted into limit_speed_no.
        if (!OperationStatics.instance().isMoveAlarmMap) {
            if (!TextUtils.isEmpty(alarm.remark)) {
                if (alarm.alarmType == 26 || alarm.alarmType == 27) {
                    llAlarmInfo.setVisibility(View.VISIBLE);
                    String maxSpeed = alarm.remark.split(",")[0];
                    tvAlarmInfo.setText(String.format(getString(R.string.limit_speed_no), maxSpeed));
                }
            }
        }

        tvPlate.setText(title);
        tvSpeed.setText(speed + "km/h");
        tvLocationTime.setText(locationTime);

        // Only the exact text "-" hides the row; any other value, including "0", keeps it visible.
        if (speed.equals("-")) {
            speedLayout.setVisibility(View.GONE);
        } else {
            speedLayout.setVisibility(View.VISIBLE);
        }

        if (locationTime.equals("-")) {
            llTime.setVisibility(View.GONE);
        } else {
            llTime.setVisibility(View.VISIBLE);
        }

        tvLoc.setText(address);

        // Placed at the same point as the pin from addAlarmMarker, and it consumes its own taps
        // the same way.
        Marker mkInfo = new Marker(mMapView);
        mkInfo.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker, MapView mapView) {
                return true;
            }
        });
        mkInfo.setPosition(new GeoPoint(latitude, longitude));
        mkInfo.setIcon(MarkerIconUtil.fromView(viewInfo));
        mMapView.getOverlays().add(mkInfo);
    }

    /**
     * title, address and carId come from the same extra keys in both modes. In move mode, the
     * position is read from the OperationStatics singleton, and speed and time arrive as
     * ready-made strings. Otherwise both are derived from the UserAlarm: speed through string
     * conversion and time through DateTimeUtils.utcToLocalString on alarmTime.
     */
    private void readIntentExtras() {
        if (OperationStatics.instance().isMoveAlarmMap) {
            latitude = OperationStatics.instance().lat;
            longitude = OperationStatics.instance().lon;
            double latc = OperationStatics.instance().latc;
            double lonc = OperationStatics.instance().lonc;
            title = getIntent().getStringExtra("title");
            speed = getIntent().getStringExtra("speed");
            address = getIntent().getStringExtra("address");
            locationTime = getIntent().getStringExtra("locationTime");
            carId = getIntent().getStringExtra("carId");
        } else {
            title = getIntent().getStringExtra("title");
            alarm = getIntent().getParcelableExtra("alert");
            address = getIntent().getStringExtra("address");
            carId = getIntent().getStringExtra("carId");

            speed = alarm.speed + "";
            locationTime = DateTimeUtils.utcToLocalString(alarm.alarmTime);
            latitude = alarm.lat;
            longitude = alarm.lon;
            double latc = alarm.latC;
            double lonc = alarm.lonC;
        }
    }

    /**
     * Uses title, so it must follow readIntentExtras. It hides the right-hand text and gives
     * ivTick its background; initTrackButton then decides whether ivTick is shown.
     */
    private void initToolbar() {
        tvTitle.setText(title);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this::onBackClick);
        tvRight.setVisibility(View.GONE);
        ivTick.setBackgroundResource(R.drawable.ic_moni);
    }

    private void onTrackClick(View view) {
        queryAndOpenTrack();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Picks zoom limits and tiles from MapTypeResolver.getMapType(). Type 0 keeps the default
     * source with zoom 2 to 22, type 2 uses alternateSource with 4 to 20, type 3 uses 4 to 19, and
     * any other value falls back to the default source. For type 3 the Bing key is retrieved
     * first, then the source's metadata loads on a background thread while the source is
     * registered with TileSourceFactory and set on the map.
     */
    private void configureMapSource() {
        IMapController mapController = mMapView.getController();
        if (MapTypeResolver.getMapType() == 0) {
            mapController.setZoom(2.0);
            mMapView.setMaxZoomLevel(22.0);
            mMapView.setMinZoomLevel(2.0);
            mMapView.setTileSource(TileSources.defaultSource);
        } else if (MapTypeResolver.getMapType() == 2) {
            mapController.setZoom(4.0);
            mMapView.setMaxZoomLevel(20.0);
            mMapView.setMinZoomLevel(4.0);
            mMapView.setTileSource(TileSources.alternateSource);
        } else if (MapTypeResolver.getMapType() == 3) {
            mapController.setZoom(4.0);
            mMapView.setMaxZoomLevel(19.0);
            mMapView.setMinZoomLevel(4.0);
            BingMapTileSource.retrieveBingKey(this);
            BingMapTileSource bingMapTileSource = new BingMapTileSource(null);
            Thread readThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    bingMapTileSource.initMetaData();
                }
            });
            readThread.start();
            TileSourceFactory.addTileSource(bingMapTileSource);
            mMapView.setTileSource(bingMapTileSource);
        } else {
            mMapView.setTileSource(TileSources.defaultSource);
        }
    }

    /**
     * Loads osmdroid's configuration from the default shared preferences before the map is
     * configured. It then applies default zoom limits and restricts scrolling to the tile system's
     * full latitude and longitude range. configureMapSource runs last, so its per-type limits
     * replace these defaults.
     */
    private void initView() {
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));

        IMapController mapController = mMapView.getController();
        mapController.setZoom(2.0);
        mMapView.setMaxZoomLevel(22.0);
        mMapView.setMinZoomLevel(2.0);

        mMapView.setTileSource(TileSources.defaultSource);
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);

        BoundingBox boundingBox = new BoundingBox(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMaxLongitude(),
                MapView.getTileSystem().getMinLatitude(), MapView.getTileSystem().getMinLongitude());
        mMapView.setScrollableAreaLimitDouble(boundingBox);
        configureMapSource();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_map);
        ButterKnife.bind(this);
        StatusBarUtils.applyStatusBar(this, null);
        setStatusBarDark(true);

        readIntentExtras();
        initView();
        initToolbar();
        initTrackButton();
        addAlarmMarker();
        showInfoMarker();
    }

    /**
     * Detaching the map on destroy lets it release what it holds; the null check skips this if the
     * view was never bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDetach();
        }
    }

    /**
     * Forwards the activity's pause to the map view so that it follows the activity lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }
}
