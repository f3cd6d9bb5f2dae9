/*
 * The Baidu-map twin of AlarmMapActivity (map type 1): one alarm or moving-position record as a pin
 * with an info window above it (title, speed, time, address, and the speed limit of an overspeed
 * alarm). It takes the same extras: OperationStatics.instance().isMoveAlarmMap picks the singleton
 * plus string extras, or a UserAlarm parcel under "alert". Baidu maps take the corrected
 * coordinates (latC/lonC). The permission-gated track icon fetches the car's status and opens
 * BaiduTrackActivity.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduTrackActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class AlarmMapBaiDuActivity extends MySwipBaseBackActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvRight;
    private ImageView ivTick;
    private MapView mMapView;

    private BaiduMap baiduMap;
    private String title;
    private String address;
    private UserAlarm alarm;
    private String carId;
    private double latitude;
    private double longitude;
    private String speed;
    private String locationTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_map_baidu);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvRight = (TextView) findViewById(R.id.tvRight);
        ivTick = (ImageView) findViewById(R.id.ivTick);
        mMapView = (MapView) findViewById(R.id.bmapView);
        initStatusBar();

        readIntentExtras();
        baiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        initToolbar();
        initTrackButton();
        addAlarmMarker();
        showInfoWindow();
    }

    /** Same extras as AlarmMapActivity; the Baidu map is placed on the corrected coordinates. */
    private void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        carId = getIntent().getStringExtra("carId");
        if (OperationStatics.instance().isMoveAlarmMap) {
            latitude = OperationStatics.instance().latc;
            longitude = OperationStatics.instance().lonc;
            speed = getIntent().getStringExtra("speed");
            locationTime = getIntent().getStringExtra("locationTime");
        } else {
            alarm = getIntent().getParcelableExtra("alert");
            speed = alarm.speed + "";
            locationTime = DateTimeUtils.utcToLocalString(alarm.alarmTime);
            latitude = alarm.latC;
            longitude = alarm.lonC;
        }
    }

    private void initToolbar() {
        tvTitle.setText(title);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> onBackPressed());
        tvRight.setVisibility(View.GONE);
        ivTick.setBackgroundResource(R.drawable.ic_moni);
    }

    private void initTrackButton() {
        if (PermissionUtils.hasPermission("device:monitor:track")) {
            ivTick.setVisibility(View.VISIBLE);
            ivTick.setOnClickListener(v -> queryAndOpenTrack());
        } else {
            ivTick.setVisibility(View.INVISIBLE);
            ivTick.setOnClickListener(null);
        }
    }

    private void addAlarmMarker() {
        LatLng point = new LatLng(latitude, longitude);
        baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_mark)));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16f));
        // The pin's taps are consumed, as on the osmdroid screen.
        baiduMap.setOnMarkerClickListener(marker -> true);
    }

    /** The same info layout as AlarmMapActivity, shown as the pin's info window. */
    private void showInfoWindow() {
        View viewInfo = LayoutInflater.from(this).inflate(R.layout.layout_alarm_info_map, null);
        TextView tvPlate = viewInfo.findViewById(R.id.tvPlate);
        TextView tvSpeed = viewInfo.findViewById(R.id.tvSpeed);
        TextView tvLocationTime = viewInfo.findViewById(R.id.tvLocationTime);
        TextView tvLoc = viewInfo.findViewById(R.id.tvLoc);
        LinearLayout speedLayout = viewInfo.findViewById(R.id.speedLayout);
        LinearLayout llTime = viewInfo.findViewById(R.id.llTime);
        LinearLayout llAlarmInfo = viewInfo.findViewById(R.id.llAlarmInfo);
        TextView tvAlarmInfo = viewInfo.findViewById(R.id.tvAlarmInfo);

        if (!OperationStatics.instance().isMoveAlarmMap && !TextUtils.isEmpty(alarm.remark)
                && (alarm.alarmType == 26 || alarm.alarmType == 27)) {
            llAlarmInfo.setVisibility(View.VISIBLE);
            tvAlarmInfo.setText(String.format(getString(R.string.limit_speed_no), alarm.remark.split(",")[0]));
        }
        tvPlate.setText(title);
        tvSpeed.setText(speed + "km/h");
        tvLocationTime.setText(locationTime);
        speedLayout.setVisibility("-".equals(speed) ? View.GONE : View.VISIBLE);
        llTime.setVisibility("-".equals(locationTime) ? View.GONE : View.VISIBLE);
        tvLoc.setText(address);

        baiduMap.showInfoWindow(new InfoWindow(viewInfo, new LatLng(latitude, longitude), -60));
    }

    private void queryAndOpenTrack() {
        showLoadingDialog();
        AddressResolver.getApiService().getCarStatuses(carId, 1, AddressResolver.getToken())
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
                            Device device = new Device();
                            device.carId = "" + carId;
                            device.machineName = OperationStatics.instance().isMoveAlarmMap ? title : alarm.machineName;
                            device.carStatus = response.body().getData().get(0);
                            BaiduTrackActivity.launch(AlarmMapBaiDuActivity.this, device);
                        } else {
                            showToast(getString(R.string.search_noData));
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
