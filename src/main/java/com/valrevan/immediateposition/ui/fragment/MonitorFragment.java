package com.valrevan.immediateposition.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.chenenyu.router.Router;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.DensityUtil;
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.util.permission.PermissionDialogHelper;
import com.valrevan.immediateposition.map.CarIconHelper;
import com.valrevan.immediateposition.map.FenceRouter;
import com.valrevan.immediateposition.map.LatLngUtils;
import com.valrevan.immediateposition.map.LocationConverter;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.event.DeviceEvent;
import com.valrevan.immediateposition.event.LogoutEvent;
import com.valrevan.immediateposition.event.PageEvent;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.model.event.DeviceOperatorEvent;
import com.valrevan.immediateposition.model.event.ScrollEvent2;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.core.base.BaseFragment2;
import com.valrevan.immediateposition.map.baidu.PoiMarkerFactory;
import com.valrevan.immediateposition.map.baidu.clustering.cluster.ClusterManager;
import com.valrevan.immediateposition.map.baidu.clustering.cluster.ClusterPoint;
import com.valrevan.immediateposition.marker.DeviceClusterItem;
import com.valrevan.immediateposition.map.listener.MapClickListener;
import com.valrevan.immediateposition.map.listener.GroupListCallback;
import com.valrevan.immediateposition.map3.ItemHolder;
import com.valrevan.immediateposition.map3.MapController;
import com.valrevan.immediateposition.map2.overlay.MapMarker;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfrom;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupList;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.entity.user.perference.UserPerfence;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.list.DeviceListActivity;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MonitorSearchDeviceActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.BaiduTrackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.widget.guide.GuideOverlay;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorGroupManagerList;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownWrapperView;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * The fragment passes itself as the listener to MonitorManager, to the map settings side bar, to
 * the single-device operation view and to the up/down panel, so all their callbacks below run
 * against the same selection fields.
 */
public class MonitorFragment extends BaseFragment2 implements GroupListCallback, MapClickListener, MonitorManager.GroupListener, MonitorManager.StatusListener, MonitorMapSettingsSideBar.OnComponentClickListener, UpAndDownWrapperView.OnDeviceAudioListener, SingleDeviceOperationView.OperationListener, MonitorManager.RefreshListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks {
    /**
     * Set from outside the fragment; the next onResume restarts the MonitorManager refresh and
     * resets it to false.
     */
    public static boolean pendingRefresh;
    /**
     * Cache of the sub-account list used by openUserSelect. It is filled only when empty, and
     * while it holds entries the user picker opens without a network call.
     */
    public static ArrayList<ChildStruc> childStrucList = new ArrayList<>();
    private BaiduMap baiduMap;
    /**
     * Non-cluster markers keyed by carId. refreshMarkers clears it on every pass, and switchDevice
     * and focusDevice look markers up here by currentCarId.
     */
    private final Map<String, MapMarker> deviceMarkers = new HashMap<>();
    /**
     * Highlight overlay for the selected car. drawSelectedCarMarker removes the old one before
     * adding a new one, so at most one exists at a time.
     */
    private Overlay carOverlay;
    private List<PointInterestGroup> pointInterestGroups = new ArrayList<>();
    /**
     * Name-label overlays added when device names are shown. refreshMarkers and setShowDeviceName
     * remove every entry from the map before clearing the list.
     */
    private final List<Overlay> carOverlays = new ArrayList<>();

    /**
     * Holds the same markers as deviceMarkers, kept as a list so refreshMarkers can remove each
     * one from the map.
     */
    private final List<MapMarker> deviceMarkerList = new ArrayList<>();
    private final List<MapMarker> poiMarkers = new ArrayList<>();
    /**
     * Stays null until the first group callback picks a matching group; until then refreshMarkers
     * returns early in both modes.
     */
    private List<Device> devices = null;

    private ClusterManager<DeviceClusterItem> clusterManager;
    private final List<Overlay> locationOverlays = new ArrayList<>();
    private MonitorMapSettingsSideBar mapSettingsSideBar;
    private MonitorGroupManagerList groupManagerList;
    private boolean showDeviceName = false;
    /**
     * Filter value passed to MonitorManager.filterDevices and to DeviceListActivity; a PageEvent
     * changes it.
     */
    private int listType = 0;
    private DrawerLayout drawerLayout;
    private LinearLayout sideBarLayout;
    /**
     * onDrawerOpened reads this value: 1 shows the map settings side bar, any other value shows
     * the group list and loads it.
     */
    private int drawerMode = 1;
    /**
     * Set by a PageEvent. The next onResume restarts the refresh and clears it, and while it is
     * set a DeviceEvent also switches the company id.
     */
    private boolean listChanged = false;
    private Device focusedDevice = null;
    /**
     * Sent as the group id when loadMonitorGroups asks for the group list.
     */
    private String selectedGroupId = "0";
    private String selectedCarId = "";
    private boolean carSelected = false;
    private Device selectedDevice;
    /**
     * Only picks which icon the find-itself button shows; each tap flips it and requests a
     * location either way.
     */
    private boolean locationTracking = true;
    /**
     * Remembers that the device panel should be visible, so closeSidePanel can show it again after
     * the drawer closes.
     */
    private boolean operatorVisible = false;
    private boolean clusterMode = false;
    private String currentCarId;
    private boolean markerSelected = false;
    /**
     * Position of the selected device in the cluster manager's item list, used by the up/down
     * switch in cluster mode.
     */
    private int selectedIndex;
    /**
     * Tag sent with the user picker and checked on SelectedUserEvent, so events meant for other
     * pages are ignored.
     */
    private String pageKey = "monitor_page";

    /**
     * Renders a name label for a device as a bitmap. An online car with speed above 0 gets the
     * moving colors, an online car at speed 0 gets the stopped colors, and any other online value
     * gets the offline colors. For example, online 1 and speed 0 gives the stop color. carStatus
     * must not be null here.
     */
    private BitmapDescriptor createCarMarkerIcon(Device mDeviceBean) {
        View markerView = LayoutInflater.from(getContext()).inflate(R.layout.marker_car_layout, null);
        TextView tvMarker = markerView.findViewById(R.id.tv_marker);
        View ivMarker = markerView.findViewById(R.id.iv_marker);
        tvMarker.setText(mDeviceBean.machineName);

        Status carStatus = mDeviceBean.carStatus;
        if (carStatus.online == 1) {
            if (carStatus.speed > 0) {
                tvMarker.setTextColor(getResources().getColor(R.color.color_device_online));
                ivMarker.setBackground(getResources().getDrawable(R.drawable.iv_car_online));
            } else {
                tvMarker.setTextColor(getResources().getColor(R.color.color_device_stop));
                ivMarker.setBackground(getResources().getDrawable(R.drawable.iv_car_stop));
            }
        } else {
            tvMarker.setTextColor(getResources().getColor(R.color.color_device_offline));
            ivMarker.setBackground(getResources().getDrawable(R.drawable.iv_car_offline));
        }

        return BitmapDescriptorFactory.fromView(markerView);
    }


    /**
     * The algorithm's items come back without the generic type, so a raw cast is used; every item
     * added by fillClusterItems is a DeviceClusterItem.
     */
    private List<DeviceClusterItem> getClusterItems() {
        return (List) clusterManager.getAlgorithm().getItems();
    }

    @BindView(R.id.fl_arrow_status)
    FrameLayout flArrowStatus;
    @BindView(R.id.fl_find_itself)
    FrameLayout flFindItself;
    @BindView(R.id.iv_arrow_status)
    ImageView ivArrowStatus;
    @BindView(R.id.iv_find_itself)
    ImageView ivFindItself;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.ll_car_switch_operator)
    LinearLayout llCarSwitchOperator;
    @BindView(R.id.ll_map_operator)
    LinearLayout llMapOperator;
    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.login_bar)
    RelativeLayout login_barRt;
    @BindView(R.id.mapView)
    com.baidu.mapapi.map.TextureMapView mapView;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.card_view_tool_bar)
    View card_view_tool_bar;
    @BindView(R.id.v_single_device_operation)
    SingleDeviceOperationView vSingleDeviceOperation;
    @BindView(R.id.v_up_and_down_wrapper)
    UpAndDownWrapperView vUpAndDownWrapper;
    Unbinder unbinder;
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Reads the server preference 56 for the current user and applies it to cluster mode. The
     * value is used only when the returned userId matches the current user and the string is not
     * empty: "1" turns clustering on, any other value turns it off. The side bar switch and the
     * local cluster_status value are updated to match. A failed call changes nothing, so the state
     * restored from SharedPrefs stays.
     */
    private void fetchClusterSetting() {
        retrofit2.Call<UResponse<UserPerfence>> call = AddressResolver.getApiService().getUserPerfence(
                AddressResolver.getUser().userId, 56L, AddressResolver.getToken());
        call.enqueue(new retrofit2.Callback<UResponse<UserPerfence>>() {
            @Override
            public void onResponse(retrofit2.Call<UResponse<UserPerfence>> call, Response<UResponse<UserPerfence>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    UserPerfence perference = response.body().data;

                    if (perference.userId != null) {
                        if (perference.userId.equals(String.valueOf(AddressResolver.getUser().userId))) {
                            if (perference.perfenceString != null && !TextUtils.isEmpty(perference.perfenceString)) {
                                if (perference.perfenceString.equals("1")) {
                                    setClusterEnabled(true);

                                    mapSettingsSideBar.setClusterStatus(true);
                                    SharedPrefs.putInt("cluster_status", 1);
                                } else {
                                    setClusterEnabled(false);

                                    mapSettingsSideBar.setClusterStatus(false);
                                    SharedPrefs.putInt("cluster_status", 0);

                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UResponse<UserPerfence>> call, Throwable t) {

            }
        });
    }

    /**
     * drawerMode must be set before the drawer opens, because onDrawerOpened reads it to choose
     * which panel to show.
     */
    private void openDrawerSide(int mode) {
        drawerMode = mode;
        drawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Picks the marker view by motion state: status 3 for online and moving, 1 for online at speed
     * 0, and 2 for any other online value. carType and the name are passed through so
     * CarIconHelper can choose the car artwork.
     */
    private ItemHolder createCarIcon(Device device) {
        Status status = device.carStatus;
        if (status.online == 1) {
            //在线
            if (status.speed > 0) {
                //运动
                return CarIconHelper.buildMarkerView(getContext(), device.carType, 3, device.machineName);
            } else {
                //静止
                return CarIconHelper.buildMarkerView(getContext(), device.carType, 1, device.machineName);
            }
        } else {
            //离线
            return CarIconHelper.buildMarkerView(getContext(), device.carType, 2, device.machineName);
        }
    }

    /**
     * Handles a plain marker click. The device is read back from the "device" Parcelable that
     * createClusterItem stored in the marker's extras. Both selectedCarId and currentCarId are set
     * so refreshMarkers and switchDevice see the same car. The highlight and the zoom-17 animation
     * happen only when the marker has a position, but the info panel opens either way.
     */
    private void selectDeviceFromMarker(MapMarker marker) {
        if (baiduMap != null) {
            if (marker == null || marker.getExtras() == null) return;
            if (getActivity() == null) return;
            Device device = marker.getExtras().getParcelable("device");
            if (device == null) return;
            selectedDevice = device;
            currentCarId = device.carId;
            selectedCarId = device.carId;
            if (marker.getPosition() != null) {
                drawSelectedCarMarker(device);
                carSelected = true;
                mapController.animateTo(marker.getPosition(), 17.0f);
            }
            showDeviceInfo(device);
        }
    }

    /**
     * Uses PosApp.serverUrl as the account id; dealWithUserSelectEvent sets it to the chosen
     * sub-account's userId, and an empty string is sent when it is null. An empty or missing list
     * is handled like a failure, and the toast is shown only while the fragment is attached.
     */
    private void loadMonitorGroups() {
        String accountId = "";
        if (PosApp.getInstance().serverUrl != null) {
            accountId = PosApp.getInstance().serverUrl;
        }
        retrofit2.Call<UResponse<List<MonitorGroupList>>> call = AddressResolver.getApiService().getMonitorGroupList(accountId, MapTypeResolver.getMapType(), selectedGroupId, false, AddressResolver.getToken());
        call.enqueue(new retrofit2.Callback<UResponse<List<MonitorGroupList>>>() {
            @Override
            public void onResponse(retrofit2.Call<UResponse<List<MonitorGroupList>>> call, Response<UResponse<List<MonitorGroupList>>> response) {
                if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    groupManagerList.setData(response.body().getData());
                } else {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.local_loading_data_failed), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UResponse<List<MonitorGroupList>>> call, Throwable t) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.loading_local_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Rebuilds every device marker from devices. First it removes the old markers and labels and
     * redraws POIs unless they are hidden. In cluster mode the cluster manager takes the device
     * list. Otherwise one marker is made per eligible device. In both modes the selected device is
     * swapped for the fresh object with the same carId, or the selection is cleared when that car
     * no longer appears.
     */
    private void refreshMarkers() {
        if (mapController != null) {
            mapController.hideInfoWindow();
            if (deviceMarkerList.size() > 0) {
                for (int i = 0; i < deviceMarkerList.size(); i++) {
                    deviceMarkerList.get(i).remove();
                }
            }
            if (carOverlays.size() > 0) {
                for (int i = 0; i < carOverlays.size(); i++) {
                    carOverlays.get(i).remove();
                }
            }
            deviceMarkerList.clear();
            carOverlays.clear();

            if (!PosApp.getInstance().poiHidden) {
                if (pointInterestGroups != null && pointInterestGroups.size() > 0) {
                    drawPoiMarkers();
                }
            }
        }
        // Cleared even when mapController is null, so switchDevice and focusDevice never find
        // markers from an earlier list.
        deviceMarkers.clear();

        if (clusterMode) {
            if (devices == null) {
                return;
            }
            // In cluster mode plain markers are not drawn; the cluster manager draws items for the
            // same eligible devices.
            fillClusterItems(devices);


            // markerSelected is the cluster-mode selection flag. When the car is still in the list
            // the map follows its new position at the current zoom and redraws the highlight, and
            // the panel data is refreshed only if the panel is showing.
            if (markerSelected) {
                if (selectedDevice != null) {
                    boolean isFind = false;
                    for (Device device : devices) {
                        if (device.carId.equals(selectedDevice.carId)) {
                            selectedDevice = device;
                            moveToDevice(selectedDevice);
                            isFind = true;
                        }
                    }

                    if (isFind) {
                        if (vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
                            showInfoWindow(selectedDevice);
                        }
                    } else {
                        clearSelection();
                    }
                }
            } else {
                clearSelection();
            }

            // Labels skip the selected car because drawSelectedCarMarker has already drawn a label
            // overlay for it.
            if (showDeviceName) {
                if (markerSelected && selectedDevice != null) {
                    drawOtherCarMarkers(devices, selectedDevice);
                } else {
                    drawOtherCarMarkers(devices, null);
                }
            }
        } else {
            if (devices == null) {
                return;
            }
            if (devices.size() == 0) {
                return;
            }

            // carSelected is the non-cluster selection flag. selectedDevice must be non-null
            // whenever it is true, because its carId is read with no null check.
            if (carSelected) {
                boolean isFind = false;
                for (int i = 0; i < devices.size(); i++) {
                    if (selectedDevice.carId.equals(devices.get(i).carId)) {
                        drawSelectedCarMarker(devices.get(i));
                        isFind = true;
                        selectedDevice = devices.get(i);
                    }
                }
                if (isFind) {
                    if (vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
                        showInfoWindow(selectedDevice);
                    }
                } else {
                    clearSelection();
                }
            }

            // The published list is the same list object this fragment draws from.
            PosApp.getInstance().devices = devices;
            // size is read from the list assigned on the line above, which is devices itself, so
            // the i >= size check below matches the loop bound.
            for (int i = 0, size = PosApp.getInstance().devices != null ? PosApp.getInstance().devices.size() : 0; i < devices.size(); i++) {
                Device deviceBean = devices.get(i);
                // A device gets a marker only when it has a status, its serviceState is not 1 and
                // its activeTime is not empty. drawOtherCarMarkers and fillClusterItems use the
                // same filter.
                if (deviceBean.carStatus != null && (deviceBean.serviceState != 1) && !TextUtils.isEmpty(deviceBean.activeTime)) {
                    // Replaces focusedDevice with the newer object for the same car, so later
                    // reads see the latest status.
                    if (focusedDevice != null && TextUtils.equals(focusedDevice.carId, deviceBean.carId)) {
                        focusedDevice = deviceBean;
                    }

                    if (i >= size) {
                        break;
                    }
                    // createClusterItem returns null when building the marker throws, and that
                    // device is left without a marker.
                    MapMarker marker = createClusterItem(deviceBean);
                    if (marker == null) {
                        continue;
                    }
                    // While the detail panel is open, the map follows the selected car's new
                    // position and keeps the current zoom.
                    if (vUpAndDownWrapper.getVisibility() == View.VISIBLE && selectedCarId.equals(deviceBean.carId)) {
                        mapController.animateTo(LatLngUtils.getCarLatLng(deviceBean.carStatus), mapController.getZoomLevel());
                    }
                    deviceMarkerList.add(marker);

                    deviceMarkers.put(deviceBean.carId, marker);
                    if (showDeviceName) {
                        // 添加文字
                        LatLng latLng = new LatLng();
                        Status status = deviceBean.carStatus;
                        latLng.latitude = status.latc;
                        latLng.longitude = status.lonc;

                        // zIndex 9 is the value used for every label and highlight overlay in this
                        // class.
                        MarkerOptions mp = new MarkerOptions().zIndex(9).position(LatLngUtils.toBaiduLatLng(latLng)).icon(createCarMarkerIcon(deviceBean));
                        Overlay overlay = baiduMap.addOverlay(mp);
                        carOverlays.add(overlay);
                    }
                }
            }
        }
    }

    /**
     * Builds a plain map marker, not a cluster item, centered on the car position with anchor
     * 0.5/0.5. The device travels in the extras so a click can recover it. Car types 1 and 2 keep
     * their icon upright, and every other type is rotated by the adjusted heading. Any exception
     * gives null instead of failing the whole refresh.
     */
    private MapMarker createClusterItem(Device device) {
        Bundle extras = new Bundle();
        extras.putParcelable("device", device);

        MapMarker marker = null;
        try {
            marker = addMarkerWithAnchor(LatLngUtils.getCarLatLng(device.carStatus), createCarIcon(device), 0.5f, 0.5f);
            if (marker != null) {
                marker.setExtras(extras);
                if (device.carType != 1 && device.carType != 2) {
                    marker.setRotation(LatLngUtils.adjustDirection(device.carStatus.dir));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return marker;
    }

    /**
     * Moves the selection to the previous or next car. In cluster mode it steps selectedIndex over
     * the cluster items and stops at either end: with 3 items and index 2, "down" does nothing.
     * Otherwise it walks the values of deviceMarkers and wraps around: "up" from index 0 goes to
     * the last marker. HashMap values come in no set order, so that sequence may differ from the
     * server list order.
     */
    private void switchDevice(View view) {
        vUpAndDownWrapper.showAddressPlaceholder();
        if (clusterMode) {
            List<DeviceClusterItem> clusterItemList = getClusterItems();
            switch (view.getId()) {
                case R.id.fl_car_switch_down:
                    if (clusterItemList != null && clusterItemList.size() > 0 && selectedIndex != clusterItemList.size() - 1) {
                        if (selectedIndex < clusterItemList.size() - 1) {
                            selectedIndex++;
                        } else {
                            selectedIndex = clusterItemList.size() - 1;
                        }
                        selectedDevice = clusterItemList.get(selectedIndex).getDevice();
                        currentCarId = selectedDevice.carId;
                        moveToDevice(selectedDevice);
                        showDeviceInfo(selectedDevice);
                    }
                    break;
                case R.id.fl_car_switch_up:
                    if (clusterItemList != null && clusterItemList.size() > 0 && selectedIndex != 0) {
                        if (selectedIndex > 0) {
                            // Math.min pulls a stale index back inside the list before stepping:
                            // index 7 with 5 items becomes 4.
                            selectedIndex = Math.min(selectedIndex, clusterItemList.size()) - 1;
                        } else {
                            selectedIndex = 0;
                        }
                        selectedDevice = clusterItemList.get(selectedIndex).getDevice();
                        currentCarId = selectedDevice.carId;
                        moveToDevice(selectedDevice);
                        showDeviceInfo(selectedDevice);
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (deviceMarkers.size() == 0) {
                return;
            }
            MapMarker selectMarker = deviceMarkers.get(currentCarId);

            List<MapMarker> list = new ArrayList<>(deviceMarkers.values());
            if (list.size() == 0) {
                return;
            }
            // indexOf gives -1 when currentCarId has no marker, and the max turns that into 0 so
            // stepping starts from the first marker.
            int selectIndex = Math.max(list.indexOf(selectMarker), 0);
            if (view.getId() == R.id.fl_car_switch_up) {
                selectIndex -= 1;
                if (selectIndex < 0) {
                    selectIndex = list.size() - 1;
                }
            } else {
                selectIndex += 1;
                if (selectIndex >= list.size()) {
                    selectIndex = 0;
                }
            }
            selectMarker = list.get(selectIndex);
            // Goes through the same path as a user tap, so the highlight, zoom and panel are
            // updated the same way.
            onMarkerClick(selectMarker);
        }
    }

    /**
     * On success the fetched groups replace pointInterestGroups, so later calls to refreshMarkers
     * redraw the same POIs without fetching again. An empty result is reported with the same toast
     * path as a missing body. The loading indicator is hidden on both success and failure.
     */
    private void loadPoiGroups() {
        showLoading();
        retrofit2.Call<UResponse<List<PointInterestGroup>>> call = AddressResolver.getApiService().getPlaceGroupsByUser(MapTypeResolver.getMapType(), AddressResolver.getToken());
        call.enqueue(new retrofit2.Callback<UResponse<List<PointInterestGroup>>>() {
            @Override
            public void onResponse(retrofit2.Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                hideLoading();
                if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    pointInterestGroups = response.body().getData();
                    drawPoiMarkers();
                } else {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.local_load_data_failed), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {
                hideLoading();
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.loading_local_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sets the zoom at once, without the animation used elsewhere.
     */
    private void setMapZoom(float zoom) {
        MapStatus mapStatus = new MapStatus.Builder().zoom(zoom).build();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * Applies the saved map settings each time the fragment resumes. Layer type 2 gives satellite,
     * and any other value gives the normal map. With POIs enabled the groups are fetched again on
     * every call, and with them disabled the POI markers are removed. The device-name setting goes
     * through setShowDeviceName, so turning it on triggers a full marker rebuild.
     */
    private void applyMapSettings() {
        boolean isSave = SharedPrefs.getBoolean("road_condition_setting");
        boolean myPoiShow = SharedPrefs.getBoolean("my_poi_setting");
        boolean isShowDeviceName = SharedPrefs.getBoolean("show_device_name_setting");
        int type = SharedPrefs.getInt("map_layer_type");
        if (type == 2) {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        } else {
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
        baiduMap.setTrafficEnabled(isSave);
        if (myPoiShow) {
            PosApp.getInstance().poiHidden = false;
            loadPoiGroups();
        } else {
            PosApp.getInstance().poiHidden = true;
            clearPoiMarkers();
        }
        showDeviceName = isShowDeviceName;
        setShowDeviceName(isShowDeviceName);
    }

    /**
     * Synchronized like selectDevice and focusDevice, so these never interleave their changes to
     * the marker collections.
     */
    private synchronized void refreshMap() {
        if (mapController != null) {
            refreshMarkers();
        }
    }

    /**
     * Resets the selection only while the detail panel is visible. When the panel is already
     * hidden, carSelected and markerSelected keep their values, so refreshMarkers will still try
     * to re-find that car.
     */
    private void clearSelection() {
        if (vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
            if (carOverlay != null) {
                carOverlay.remove();
            }
            carSelected = false;
            markerSelected = false;
            operatorVisible = false;
            setOperatorVisible(false);
        }
    }

    /**
     * Posted so the measurement runs after the operation view has been laid out; an unlaid view
     * reports zero size.
     */
    private void updateCarSwitchPosition() {
        vSingleDeviceOperation.post(this::updateCarSwitchPositionNow);
    }

    /**
     * Markers are redrawn only while MainActivity reports index 1 as the current page; at other
     * times the devices field is updated but the map is not.
     */
    private void refreshIfMonitorMode() {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity.currentFragmentIndex() == 1) {
            refreshMap();
        }
    }

    /**
     * Draws the selected car's label over its plain marker, at latc/lonc, and removes the earlier
     * highlight first.
     */
    private void drawSelectedCarMarker(Device device) {
        if (carOverlay != null) {
            carOverlay.remove();
        }
        BitmapDescriptor descriptor = createCarMarkerIcon(device);
        LatLng latLng = new LatLng();
        Status deviceBeanStatus = device.carStatus;
        latLng.latitude = deviceBeanStatus.latc;
        latLng.longitude = deviceBeanStatus.lonc;

        MarkerOptions mp = new MarkerOptions().zIndex(9).position(LatLngUtils.toBaiduLatLng(latLng)).icon(descriptor);
        carOverlay = baiduMap.addOverlay(mp);
    }

    private void closeMainPanel() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.showLeftPanel();
    }

    /**
     * Both the find-itself button and the zoom controls get the same bottom margin, given in dp:
     * 10 while the device panel is open and 38 while it is closed.
     */
    private void setBottomMargins(int top) {
        ConstraintLayout.LayoutParams marginParams = (ConstraintLayout.LayoutParams) flFindItself.getLayoutParams();
        marginParams.bottomMargin = QMUIDisplayHelper.dp2px(getContext(), top);
        flFindItself.setLayoutParams(marginParams);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) llMapOperator.getLayoutParams();
        lp.bottomMargin = QMUIDisplayHelper.dp2px(getContext(), top);
        llMapOperator.setLayoutParams(lp);
    }

    /**
     * Takes one valid location, moves the map there, and then ends. bindToLifecycle ends the
     * subscription when the fragment's lifecycle ends, and the error dialog is shown only while
     * the fragment is attached.
     */
    @SuppressLint("CheckResult")
    private void startPassiveLocation() {
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }
        LocationHelper.get()
                .observeValid()
                .compose(bindToLifecycle())
                .take(1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Location>() {
                    @Override
                    public void accept(Location location) throws Exception {
                        moveToLocation(location);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAdded()) {
                            showErrorDialog(getString(R.string.tip_location_failed));
                        }
                    }
                });

    }

    private void showInfoWindow(Device device) {
        vUpAndDownWrapper.setInfoWindowData(device);
    }

    /**
     * Starts the first-run guide chain: device list, then user list (for users whose type is not
     * 5), then side bar. Each guide's dismiss listener sets its SharedPrefs flag and starts the
     * next, and guides already seen are skipped.
     */
    private void showGuides() {
        if (!SharedPrefs.getBoolean("guide_device_list")) {
            View alarmView = getLayoutInflater().inflate(R.layout.layout_guide_alarm, null, false);
            // Posted so the toolbar has a size before the overlay is placed against it.
            card_view_tool_bar.post(() -> {
                showDeviceListGuide(alarmView);
            });
        } else if (AddressResolver.getUser() != null && AddressResolver.getUser().userType != 5) {
            showUserListGuide();
        } else {
            showSideBarGuide();
        }
    }

    private void setUpAndDownListener(UpAndDownWrapperView.OnDeviceAudioListener listener) {
        vUpAndDownWrapper.setMListener(listener);
    }

    /**
     * Takes the drawer and its two panels from MainActivity, so onActivityCreated must run this
     * before anything uses mapSettingsSideBar or groupManagerList. The side bar width is the
     * screen width minus dp_97. LOCK_MODE_LOCKED_CLOSED stops swipe opening, so only
     * openDrawerSide opens it.
     */
    private void initDrawer() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mapSettingsSideBar = mainActivity.sbMonitorMapSetting;
            groupManagerList = mainActivity.groupManagementList;
            drawerLayout = mainActivity.dlLayout;
            sideBarLayout = mainActivity.ll_monitor_side_bar;
            int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams parmas = sideBarLayout.getLayoutParams();
            Resources resources = getResources();
            parmas.width = width - resources.getDimensionPixelSize(R.dimen.dp_97);
            sideBarLayout.setLayoutParams(parmas);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerOpened(@Nullable View drawerView) {
                    // Mode 2 also fetches the group list each time it opens, so the list is never
                    // older than the last opening.
                    if (drawerMode == 1) {
                        groupManagerList.setVisibility(View.GONE);
                        mapSettingsSideBar.setVisibility(View.VISIBLE);
                    } else {
                        mapSettingsSideBar.setVisibility(View.GONE);
                        groupManagerList.setVisibility(View.VISIBLE);
                        loadMonitorGroups();
                    }
                }

                @Override
                public void onDrawerClosed(@Nullable View drawerView) {
                    mapSettingsSideBar.setVisibility(View.GONE);
                    groupManagerList.setVisibility(View.GONE);
                    closeSidePanel();
                }

                @Override
                public void onDrawerStateChanged(int newState) {

                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {

                }
            });
        }
    }

    /**
     * Clears first so repeated calls do not stack duplicate POI markers. Every group's places
     * array must be non-null.
     */
    private void drawPoiMarkers() {
        clearPoiMarkers();
        for (int i = 0; i < pointInterestGroups.size(); i++) {
            for (int j = 0; j < pointInterestGroups.get(i).places.length; j++) {
                PointPlaces place = pointInterestGroups.get(i).places[j];
                LatLng latLng = new LatLng();
                latLng.latitude = place.lat;
                latLng.longitude = place.lon;
                MapMarker marker = addMarker(latLng, PoiMarkerFactory.createPoiIcon(getContext(), place));
                poiMarkers.add(marker);
            }
        }
    }

    /**
     * Picking a group changes the company id and restarts monitor mode; the new devices then
     * arrive through onGroups.
     */
    private void initGroupManagerListener() {
        groupManagerList.setMOnGroupManagerClickListener(new MonitorGroupManagerList.OnGroupManagerClickListener() {
            @Override
            public void onManagementClick() {
                closeDrawer();
                Router.build("GroupManagementActivity")
                        .go(getContext());
            }

            @Override
            public void onGroupChecked(int groupId) {
                // onGroupsLoaded compares each group's carGroupId against this id to choose which
                // cars to show.
                MonitorManager.getInstance().setCompanyId(groupId);
                MonitorManager.getInstance().enterMonitorMode();
                closeDrawer();
            }
        });
    }

    private synchronized void setListType(int type) {
        this.listType = type;
    }

    /**
     * A test user sees the login bar; other users do not.
     */
    private void updateLoginBar() {
        if (AddressResolver.isTestUser()) {
            showLoginBar();
        } else {
            hideLoginBar();
        }
    }

    private void notifyMainActivity() {
        ((MainActivity) getActivity()).showBottomOperation();
    }

    /**
     * Updates the title only when DeviceTree's isShowName flag is set, and then clears the flag,
     * so each time the flag is set gives one update. A stored device number is used as is;
     * otherwise the title is loaded from the dealer platform.
     */
    private void updateTitle() {
        if (PosApp.getInstance()==null)return;
        if (DeviceTree.instance().isShowName) {
            if (DeviceTree.instance().getDeviceNumber() != null && DeviceTree.instance().getDeviceNumber().length() > 0) {
                tv_title.setText(DeviceTree.instance().getDeviceNumber());
            } else {
                loadDealerTitle();
            }
            DeviceTree.instance().isShowName = false;
        }
    }

    /**
     * The passed selectedDevice is matched by carId and skipped; null means every eligible device
     * gets a label.
     */
    private void drawOtherCarMarkers(List<Device> devices, Device selectedDevice) {
        // 添加无选中车辆图标
        for (Device device : devices) {
            if (device.carStatus != null && (device.serviceState != 1) && !TextUtils.isEmpty(device.activeTime)) {
                if (selectedDevice == null || !selectedDevice.carId.equals(device.carId)) {
                    LatLng latLng = new LatLng();
                    Status deviceBeanStatus = device.carStatus;
                    latLng.latitude = deviceBeanStatus.latc;
                    latLng.longitude = deviceBeanStatus.lonc;
                    MarkerOptions mp = new MarkerOptions().zIndex(9).position(LatLngUtils.toBaiduLatLng(latLng)).icon(createCarMarkerIcon(device));
                    Overlay overlay = baiduMap.addOverlay(mp);
                    carOverlays.add(overlay);
                }
            }
        }
    }

    private void requestLocation() {
        locationNormalTask();
    }

    /**
     * Keeps the current zoom level and redraws the highlight at the car's new position.
     */
    private void moveToDevice(Device device) {
        animateToDevice(device, baiduMap.getMapStatus().zoom);

        drawSelectedCarMarker(device);
    }

    /**
     * Opens two subscriptions to the same stream. The first draws the user's own position marker
     * on every update. The second takes only the first fix and may center the map on it, depending
     * on centerOnFirstLocation. Both end with the fragment's lifecycle.
     */
    private void startLocation() {
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }
        // 监听定位事件
        LocationHelper.get()
                .observeLocation()
                .compose(bindToLifecycle())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(location -> onLocationUpdated(location), createErrorConsumer(false));
        LocationHelper.get()
                .observeLocation()
                .compose(bindToLifecycle())
                .take(1L)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(location -> onPassiveLocation(location), createErrorConsumer(false));
    }

    /**
     * Runs when the drawer closes and shows the device panel again if operatorVisible says one was
     * open.
     */
    private void closeSidePanel() {
        ((MainActivity) getActivity()).showBottomOperation();
        if (operatorVisible) {
            setOperatorVisible(true);
        }
    }

    private void showSideBarGuide() {
        if (!SharedPrefs.getBoolean("guide_side_bar")) {
            View alarmView = getLayoutInflater().inflate(R.layout.layout_guide_bar, null, false);
            vSingleDeviceOperation.post(() -> {
                showSingleDeviceGuide(alarmView);
            });
        }
    }

    /**
     * Turning names on triggers a full marker rebuild so labels are drawn for the current list.
     * Turning them off removes only the label overlays and keeps the markers and the selected-car
     * highlight.
     */
    private void setShowDeviceName(boolean mIsShowName) {
        if (mIsShowName) {
            refreshMarkers();
        } else {
            if (carOverlays.size() > 0) {
                for (int i = 0; i < carOverlays.size(); i++) {
                    carOverlays.get(i).remove();
                }
            }
            carOverlays.clear();
        }
    }

    /**
     * Builds the title as name[allCount/underCount]: name "A" with counts 12 and 3 gives
     * "A[12/3]". The same text is also stored in CarListManager, SwitchCar and
     * ProfessionalAllStatics. currentName takes the bracketed text before a user of type 5 has the
     * visible title cut back to the bare name. The user is checked again in the callback because
     * the call is asynchronous.
     */
    private void loadDealerTitle() {
        if (AddressResolver.getUser() == null || AddressResolver.getUser().name == null) {
            return;
        }
        retrofit2.Call<DealerPlatfrom> call = AddressResolver.getApiService().getDealerPlatformInfo(AddressResolver.getToken());
        call.enqueue(new retrofit2.Callback<DealerPlatfrom>() {
            @Override
            public void onResponse(retrofit2.Call<DealerPlatfrom> call, Response<DealerPlatfrom> response) {
                if (AddressResolver.getUser() == null || AddressResolver.getUser().name == null) {
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response.body() != null && response.body().data != null) {
                    tv_title.setText(AddressResolver.getUser().name + "[" + response.body().data.allCount + "/" + response.body().data.underCount + "]");
                    CarListManager.getInstance().deviceTag = AddressResolver.getUser().name + "[" + response.body().data.allCount + "/" + response.body().data.underCount + "]";
                    SwitchCar.instance().currentName = AddressResolver.getUser().name;
                    SwitchCar.instance().allCount = response.body().data.allCount;
                    SwitchCar.instance().underCount = response.body().data.underCount;
                    ProfessionalAllStatics.instance().underCount = response.body().data.underCount;
                } else {
                    tv_title.setText(AddressResolver.getUser().name);
                    CarListManager.getInstance().deviceTag = AddressResolver.getUser().name;
                    SwitchCar.instance().currentName = AddressResolver.getUser().name;
                    ProfessionalAllStatics.instance().underCount = "";
                }
                AddressResolver.getUser().currentName = tv_title.getText().toString();
                if (AddressResolver.getUser().userType == 5) {
                    tv_title.setText(AddressResolver.getUser().name);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<DealerPlatfrom> call, Throwable t) {
                if (AddressResolver.getUser() == null || AddressResolver.getUser().name == null) {
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                tv_title.setText(AddressResolver.getUser().name);
            }
        });
    }

    /**
     * Saves the cluster choice as server preference 56, the same key that fetchClusterSetting
     * reads. "-" is sent when the user name is empty. The result is ignored, so the local
     * SharedPrefs value still applies if the call fails.
     */
    private void saveClusterStatus(int status) {
        String userName = (AddressResolver.getUser().userName == null || TextUtils.isEmpty(AddressResolver.getUser().userName)) ? "-" : AddressResolver.getUser().userName;
        String statusStr = String.valueOf(status);
        retrofit2.Call<UResponse> call = AddressResolver.getApiService().addUserPerfence(AddressResolver.getUser().userId, userName,
                56L, statusStr, AddressResolver.getToken());
        call.enqueue(new retrofit2.Callback<UResponse>() {
            @Override
            public void onResponse(retrofit2.Call<UResponse> call, Response<UResponse> response) {

            }

            @Override
            public void onFailure(retrofit2.Call<UResponse> call, Throwable t) {

            }
        });
    }

    private void showUserListGuide() {
        if (!SharedPrefs.getBoolean("guide_user_list")) {
            View alarmView = getLayoutInflater().inflate(R.layout.layout_guide_first_page, null, false);
            card_view_tool_bar.post(() -> {
                showUserListGuideCard(alarmView);
            });
        } else {
            showSideBarGuide();
        }
    }

    /**
     * Centers on the car's raw latc/lonc at the given zoom, with animation.
     */
    private void animateToDevice(Device device, float zoomLevel) {
        MapStatus mapStatus = new MapStatus.Builder().target(new com.baidu.mapapi.model.LatLng(device.carStatus.latc, device.carStatus.lonc)).zoom(zoomLevel).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }

    /**
     * The operation view moves up to a 38 dp top margin while the login bar is hidden, and sits at
     * 10 dp when the bar is shown.
     */
    private void hideLoginBar() {
        if (login_barRt != null) {
            login_barRt.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams marginParams = (ConstraintLayout.LayoutParams) vSingleDeviceOperation.getLayoutParams();
            marginParams.topMargin = DensityUtil.dp2px(getContext(), 38);
            vSingleDeviceOperation.setLayoutParams(marginParams);
        }
    }

    /**
     * Replaces the previous own-position marker, so only one is ever on the map.
     */
    private void drawLocationMarker(com.valrevan.immediateposition.data.entity.map.Location location) {
        if (location == null) {
            return;
        }
        for (Overlay overlay : locationOverlays) {
            overlay.remove();
        }
        locationOverlays.clear();

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.location_occ);
        LatLng latLng = new LatLng();
        latLng.latitude = location.latitude;
        latLng.longitude = location.longitude;
        MarkerOptions mp = new MarkerOptions().zIndex(9).position(LatLngUtils.toBaiduLatLng(latLng)).icon(descriptor);
        Overlay overlay = baiduMap.addOverlay(mp);
        locationOverlays.add(overlay);
    }

    /**
     * Zooms into a tapped cluster. It normally adds 4 zoom levels, but a cluster with fewer than
     * 50 items goes straight to 17, and the result never exceeds the map's maximum. For example,
     * zoom 10 with 80 items gives 14, and 20 items gives 17. Returning false leaves the event
     * unconsumed.
     */
    private boolean onClusterClick(ClusterPoint<DeviceClusterItem> cluster) {
        clearSelection();
        float currentZoomLevel = baiduMap.getMapStatus().zoom + 4.0f;
        int clusterItemSize = cluster.getSize();
        if (clusterItemSize < 50) {
            currentZoomLevel = 17.f;
        }
        if (currentZoomLevel > baiduMap.getMaxZoomLevel()) {
            currentZoomLevel = baiduMap.getMaxZoomLevel();
        }
        com.baidu.mapapi.model.LatLng latLng = cluster.getPosition();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(currentZoomLevel).build()));
        return false;
    }


    private void showLoginBar() {
        if (login_barRt != null) {
            login_barRt.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams marginParams = (ConstraintLayout.LayoutParams) vSingleDeviceOperation.getLayoutParams();
            marginParams.topMargin = DensityUtil.dp2px(getContext(), 10);
            vSingleDeviceOperation.setLayoutParams(marginParams);
        }
    }

    /**
     * Opens the panel and fills it with the device; setOperatorVisible also hides the fence and
     * command buttons.
     */
    private void showDeviceInfo(Device selectedDevice) {
        if (getActivity() != null) {
            operatorVisible = true;
            setOperatorVisible(true);
            vUpAndDownWrapper.setInfoWindowData(selectedDevice);
        }
    }

    /**
     * Cluster-mode tap on a single car. selectDevice sets markerSelected, the cluster-mode
     * selection flag.
     */
    private boolean onClusterItemClick(DeviceClusterItem clusterItem) {
        selectDevice(clusterItem.getDevice());
        return false;
    }

    private void moveToLocation(com.valrevan.immediateposition.data.entity.map.Location location) throws Exception {
        mapController.moveTo(LocationConverter.toLatLng(location));
    }

    private void markDeviceGuideDone() {
        SharedPrefs.putBoolean("guide_device_list", true);

        if (AddressResolver.getUser() != null && AddressResolver.getUser().userType != 5) {
            showUserListGuide();
        } else {
            showSideBarGuide();
        }
    }

    private void showDeviceListGuide(View alarmView) {
        GuideOverlay.GuideBuilder.with(getContext())
                .setTarget(card_view_tool_bar)
                .setContentView(alarmView)
                .setOffset(0, 0)
                .setMarginTop(DensityUtil.dp2px(getContext(), 23))
                .setAlignment(GuideOverlay.GuideAlignment.BOTTOM)
                .setShape(GuideOverlay.GuideShape.RECTANGULAR)
                .setCornerRadius(DensityUtil.dp2px(getContext(), 4))
                .setOnDismissListener(() -> {
                    markDeviceGuideDone();
                })
                .build()
                .show();

    }

    private void onLocationUpdated(com.valrevan.immediateposition.data.entity.map.Location location) throws Exception {
        drawLocationMarker(location);
    }

    private void initView() {
        vSingleDeviceOperation.setMListener(this);
        setUpAndDownListener(this);
    }

    /**
     * The flag is cleared before moving, so only the first fix after it is set moves the map.
     */
    private void onPassiveLocation(com.valrevan.immediateposition.data.entity.map.Location location) throws Exception {
        if (PosApp.getInstance().centerOnFirstLocation) {
            PosApp.getInstance().centerOnFirstLocation = false;
            mapController.moveTo(LocationConverter.toLatLng(location));
        }
    }

    /**
     * Test users are always refused. Other users open the fence screen unless permissions are
     * restricted and fences are not allowed. onCommandClick uses the same gate.
     */
    @Override
    public void onFenceClick() {
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().permissionRestricted) {
                if (PosApp.getInstance().fenceAllowed) {
                    FenceRouter.startFenceActivity(getContext(), selectedDevice);
                } else {
                    showToast(getString(R.string.permissions_lock_action));
                }
            } else {
                FenceRouter.startFenceActivity(getContext(), selectedDevice);
            }
        } else {
            showToast(getString(R.string.permissions_lock_action));
        }
    }

    /**
     * EasyPermissions calls this method again once request 122 is granted. After the user has
     * denied, the stored denied_location flag stops it from asking again on each resume, until a
     * later grant clears the flag.
     */
    @AfterPermissionGranted(122)
    private void locationNormalTask() {
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(getActivity(), locationPermissions)) {
            startLocation();
            SharedPrefs.putBoolean("denied_location", false);
        } else {
            if (!SharedPrefs.getBoolean("denied_location")) {
                pub.devrel.easypermissions.EasyPermissions.requestPermissions(this,
                        PermissionDialogHelper.buildPermissionMessage(getActivity(), Arrays.asList(locationPermissions)),
                        122, locationPermissions);
            }
        }
    }

    /**
     * Started by the find-itself button, so it asks even after an earlier denial; request 125
     * reruns it once granted.
     */
    @AfterPermissionGranted(125)
    private void locationPassiveTask() {
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(getActivity(), locationPermissions)) {
            startPassiveLocation();
            SharedPrefs.putBoolean("denied_location", false);
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this,
                    PermissionDialogHelper.buildPermissionMessage(getActivity(), Arrays.asList(locationPermissions)),
                    125, locationPermissions);
        }
    }

    /**
     * Asks MonitorManager to resend counts and data, which reach this fragment through its
     * listener callbacks.
     */
    public void reloadGroupData() {
        MonitorManager.getInstance().notifyCounts();
        MonitorManager.getInstance().notifyChanged();
    }

    /**
     * Last guide in the chain; dismissing it only records that it was seen.
     */
    private void showSingleDeviceGuide(View alarmView) {
        GuideOverlay.GuideBuilder.with(getContext())
                .setTarget(vSingleDeviceOperation)
                .setContentView(alarmView)
                .setOffset(0, 0)
                .setMarginEnd(DensityUtil.dp2px(getContext(), 48))
                .setAlignment(GuideOverlay.GuideAlignment.LEFT)
                .setShape(GuideOverlay.GuideShape.RECTANGULAR)
                .setCornerRadius(DensityUtil.dp2px(getContext(), 4))
                .setOnDismissListener(() -> {
                    SharedPrefs.putBoolean("guide_side_bar", true);
                })
                .build()
                .show();
    }

    /**
     * One flag covers both request codes, so a denial from the button also stops the automatic
     * request in locationNormalTask.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        SharedPrefs.putBoolean("denied_location", true);
    }

    /**
     * A tap on empty map closes the device panel and any info window.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        clearSelection();
        mapController.hideInfoWindow();
    }

    private void markUserListGuideDone() {
        SharedPrefs.putBoolean("guide_user_list", true);
        showSideBarGuide();
    }

    private void showUserListGuideCard(View alarmView) {
        GuideOverlay.GuideBuilder.with(getContext())
                .setTarget(card_view_tool_bar)
                .setContentView(alarmView)
                .setAlignment(GuideOverlay.GuideAlignment.BOTTOM)
                .setShape(GuideOverlay.GuideShape.RECTANGULAR)
                .setCornerRadius(DensityUtil.dp2px(getContext(), 4))
                .setOnDismissListener(() -> {
                    markUserListGuideDone();
                })
                .build()
                .show();
    }

    /**
     * The cluster manager receives map status changes and marker clicks directly, then calls
     * onClusterClick or onClusterItemClick. setClusterEnabled(false) removes both map listeners.
     */
    private void bindClusterListeners() {
        baiduMap.setOnMapStatusChangeListener(clusterManager);
        baiduMap.setOnMarkerClickListener(clusterManager);
        clusterManager.setOnClusterClickListener(cluster -> onClusterClick(cluster));
        clusterManager.setOnClusterItemClickListener(clusterItem -> onClusterItemClick(clusterItem));
    }

    /**
     * Picks the group whose carGroupId matches MonitorManager's company id and filters its cars by
     * listType. If no group matches, devices keeps its earlier value. The list from Arrays.asList
     * has a fixed size.
     */
    private void onGroupsLoaded(List<Group> groups) {
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).carGroupId == MonitorManager.getInstance().getCompanyId()) {
                    devices = Arrays.asList(MonitorManager.getInstance().filterDevices(groups.get(i).cars, listType));
                }
            }
        }
        refreshIfMonitorMode();
    }

    /**
     * Replaces every cluster item with the eligible devices, using the same filter as
     * refreshMarkers, and clusters once after all items are added instead of once per item.
     */
    private void fillClusterItems(List<Device> deviceList) {
        Context context = getContext();

        if (deviceList == null || context == null) {
            return;
        }

        if (clusterManager == null) {
            return;
        }

        clusterManager.clearItems();

        for (Device bean : deviceList) {
            if (bean.carStatus != null && (bean.serviceState != 1) && !TextUtils.isEmpty(bean.activeTime)) {
                DeviceClusterItem item = new DeviceClusterItem(context, bean);
                clusterManager.addItem(item);
            }
        }

        clusterManager.cluster();
    }

    /**
     * alarmHeight is the screen y of the operation view's bottom edge. When the switch's top is at
     * or above that edge, the switch moves to the start side above the refresh button; otherwise
     * it goes to the end side above the map controls. Both layouts use a 22 dp bottom margin.
     */
    private void adjustCarSwitchLayout(int alarmHeight) {
        int loc[] = new int[2];
        llCarSwitchOperator.getLocationOnScreen(loc);
        if (loc[1] - alarmHeight <= 0) {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtil.dp2px(getContext(), 22);
            lp.setMarginStart(DensityUtil.dp2px(getContext(), 8));
            lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToTop = R.id.fl_refresh;
            llCarSwitchOperator.setLayoutParams(lp);
        } else {
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtil.dp2px(getContext(), 22);
            lp.setMarginEnd(DensityUtil.dp2px(getContext(), 8));
            lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            lp.bottomToTop = R.id.ll_map_operator;
            llCarSwitchOperator.setLayoutParams(lp);
        }
    }

    /**
     * moveToDevice animates at the current zoom, and the animateToDevice that follows replaces it
     * with zoom 17. selectedIndex is found by carId so the up/down switch continues from this car;
     * if the car has no cluster item, the earlier index stays.
     */
    private synchronized void selectDevice(@NonNull Device device) {
        markerSelected = true;
        selectedCarId = device.carId;
        selectedDevice = device;
        moveToDevice(device);
        showDeviceInfo(device);
        animateToDevice(device, 17.f);

        List<DeviceClusterItem> clusterItemList = getClusterItems();
        if (clusterItemList != null) {
            for (int i = 0, size = clusterItemList.size(); i < size; i++) {
                if (clusterItemList.get(i).getDevice().carId.equals(device.carId)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * The bottom edge is the visible height plus the top on screen: a view at y 200 with visible
     * height 300 gives 500. The layout change is posted again so it runs after the current layout
     * pass.
     */
    private void updateCarSwitchPositionNow() {
        Rect rect = new Rect();
        vSingleDeviceOperation.getGlobalVisibleRect(rect);
        int loc[] = new int[2];
        vSingleDeviceOperation.getLocationOnScreen(loc);
        int alarmHeight = rect.height() + loc[1];
        llCarSwitchOperator.post(() -> adjustCarSwitchLayout(alarmHeight));
    }


    private void closeDrawer() {
        if(drawerLayout!=null){
            drawerLayout.closeDrawers();
        }
    }

    /**
     * Switches between cluster and plain-marker mode and carries the selection across. Turning
     * clustering on binds the cluster listeners and reselects a car picked in plain mode. Turning
     * it off clears the cluster markers, unhooks the map listeners, and turns a cluster selection
     * into a plain one. The refresh restart at the end makes MonitorManager resend data, so
     * markers are rebuilt in the new mode.
     */
    private void setClusterEnabled(boolean enabled) {
        clusterMode = enabled;
        if (enabled) {
            bindClusterListeners();
            if (carSelected && selectedDevice != null) {
                markerSelected = true;
                selectDevice(selectedDevice);
            }
        } else {
            if (clusterManager != null) {
                clusterManager.getMarkerCollection().clear();
                clusterManager.getClusterMarkerCollection().clear();
            }
            baiduMap.setOnMarkerClickListener(null);
            baiduMap.setOnMapStatusChangeListener(null);

            if (markerSelected && selectedDevice != null) {
                selectedCarId = currentCarId = selectedDevice.carId;
                carSelected = true;
                drawSelectedCarMarker(selectedDevice);
            }
        }
        MonitorManager.getInstance().restartRefresh();
    }

    /**
     * Fetches the sub-account list only when the cache is empty, then opens the picker with the
     * current user id. A response with no data opens nothing and shows no toast.
     */
    private void openUserSelect() {
        if (childStrucList.isEmpty()) {
            retrofit2.Call<UResponse<List<ChildStruc>>> userListCall = AddressResolver.getApiService().getChildStructures(AddressResolver.getToken());
            userListCall.enqueue(new retrofit2.Callback<UResponse<List<ChildStruc>>>() {
                @Override
                public void onResponse(retrofit2.Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                    if (response != null && response.body() != null && response.body().data != null) {
                        childStrucList.clear();
                        childStrucList.addAll(response.body().data);

                        UserSelectListActivity.Starter.start(getContext(), childStrucList, "" + UserCache.getInstance().getUserId(), pageKey);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.loading_local_failed), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            UserSelectListActivity.Starter.start(getContext(), childStrucList, "" + UserCache.getInstance().getUserId(), pageKey);
        }
    }

    /**
     * Showing the panel hides the fence and command buttons, shows the car switch, and
     * recalculates the switch position. Hiding it does the reverse, sets MonitorManager's token to
     * null and restores the 38 dp margins.
     */
    private void setOperatorVisible(Boolean visible) {
        if (visible) {
            vSingleDeviceOperation.setFenceVisible(false);
            vSingleDeviceOperation.setCommandVisible(false);
            llCarSwitchOperator.setVisibility(View.VISIBLE);
            vUpAndDownWrapper.setVisibility(View.VISIBLE);
            notifyMainActivity();
            setBottomMargins(10);
            updateCarSwitchPosition();
        } else {
            vSingleDeviceOperation.setFenceVisible(true);
            vSingleDeviceOperation.setCommandVisible(true);
            llCarSwitchOperator.setVisibility(View.GONE);
            vUpAndDownWrapper.setVisibility(View.GONE);
            MonitorManager.getInstance().setToken(null);
            closeMainPanel();
            setBottomMargins(38);
        }
    }

    /**
     * Adds a marker for the device to both the list and the carId map, replacing any earlier map
     * entry for that carId; false means the marker could not be built.
     */
    private boolean addClusterItem(@NonNull Device device) {
        MapMarker marker = createClusterItem(device);
        if (marker != null) {
            deviceMarkerList.add(marker);
            deviceMarkers.put(device.carId, marker);
            return true;
        }

        return false;
    }

    /**
     * Restores the mode from local storage. Any value other than 1 turns clustering off, and the
     * value written back is normalized to 0 or 1.
     */
    public void restoreClusterStatus() {
        if (SharedPrefs.getInt("cluster_status") == 1) {
            setClusterEnabled(true);

            mapSettingsSideBar.setClusterStatus(true);
            SharedPrefs.putInt("cluster_status", 1);
        } else {
            setClusterEnabled(false);

            mapSettingsSideBar.setClusterStatus(false);
            SharedPrefs.putInt("cluster_status", 0);
        }
    }

    /**
     * Same gate as onFenceClick, using commandAllowed; the selected device is passed to the
     * command screen.
     */
    @Override
    public void onCommandClick() {
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().permissionRestricted) {
                if (PosApp.getInstance().commandAllowed) {
                    Router.build("command")
                            .with("device", selectedDevice)
                            .go(this);
                } else {
                    showToast(getString(R.string.permissions_lock_action));
                }
            } else {
                Router.build("command")
                        .with("device", selectedDevice)
                        .go(this);
            }
        } else {
            showToast(getString(R.string.permissions_lock_action));
        }
    }

    /**
     * Request 122 starts continuous location and request 125 starts the one-shot center; both
     * clear the stored denial.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 122) {
            SharedPrefs.putBoolean("denied_location", false);
            startLocation();
        } else if (requestCode == 125) {
            SharedPrefs.putBoolean("denied_location", false);
            startPassiveLocation();
        }
    }

    /**
     * Applies the choice at once, then saves it on the server and locally so fetchClusterSetting
     * and restoreClusterStatus see it later.
     */
    @Override
    public void onClusterChanged(boolean isChecked) {
        setClusterEnabled(isChecked);

        if (isChecked) {
            mapSettingsSideBar.setClusterStatus(true);
            saveClusterStatus(1);
            SharedPrefs.putInt("cluster_status", 1);
        } else {
            mapSettingsSideBar.setClusterStatus(false);
            saveClusterStatus(0);
            SharedPrefs.putInt("cluster_status", 0);

        }
    }

    @Override
    public void onRoadConditionChanged(boolean traffic) {
        baiduMap.setTrafficEnabled(traffic);
        SharedPrefs.putBoolean("road_condition_setting", traffic);
    }

    @Override
    protected int getLayoutId() {
        return R.id.mv_bmapView;
    }


    /**
     * This callback may come from another thread, so the marker update is posted to the UI thread,
     * and only while the activity is alive.
     */
    @Override
    public void onGroups(List<Group> groups) {
        hideLoading();

        if (getActivity() == null || getActivity().isFinishing()) return;

        getActivity().runOnUiThread(() -> onGroupsLoaded(groups));
    }


    @Override
    public void onStatus(Status status) {

    }

    /**
     * Same switch as in applyMapSettings, but here the choice is also saved for the next resume.
     */
    @Override
    public void onPoiChanged(boolean isChecked) {
        if (isChecked) {
            PosApp.getInstance().poiHidden = false;
            loadPoiGroups();
        } else {
            PosApp.getInstance().poiHidden = true;
            clearPoiMarkers();
        }

        SharedPrefs.putBoolean("my_poi_setting", isChecked);
    }

    @Override
    public void onLayerClick() {
        openDrawerSide(1);
    }

    /**
     * Returning true consumes the click.
     */
    @Override
    public boolean onMarkerClick(MapMarker marker) {
        selectDeviceFromMarker(marker);
        return true;
    }

    @Override
    public void onGroupClick() {
        openDrawerSide(2);
    }

    /**
     * The field is set before setShowDeviceName, because refreshMarkers reads it to decide whether
     * to draw labels.
     */
    @Override
    public void onShowDeviceNameChanged(boolean isChecked) {
        showDeviceName = isChecked;
        setShowDeviceName(isChecked);
        SharedPrefs.putBoolean("show_device_name_setting", isChecked);
    }

    /**
     * Handles a car picked from another screen. If the list type changed since the last resume,
     * the company is switched to the car's group as well. In cluster mode the car is selected
     * directly; in plain mode it is focused only when the list type is unchanged. The token tells
     * MonitorManager which car to track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithChangeCarEvent(DeviceEvent event) {
        if (event == null || event.getDevice() == null) return;
        if (listChanged) {
            MonitorManager.getInstance().setCompanyId(event.getDevice().carGroupId);
            MonitorManager.getInstance().setToken(event.getDevice().carId);

            if (clusterMode) {
                selectDevice(event.getDevice());
            }
        } else {
            MonitorManager.getInstance().setToken(event.getDevice().carId);

            if (clusterMode) {
                selectDevice(event.getDevice());
            } else {
                focusDevice(event.getDevice());
            }
        }
    }

    /**
     * Applies a sub-account picked in the user selector, but only for events tagged with this
     * page's key. Selections with an empty name are ignored. userId is parsed as a number, so a
     * value that is not numeric throws NumberFormatException. The new title is also stored in
     * DeviceTree, and the refresh restart loads that account's devices.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(SelectedUserEvent event) {
        if (event == null || !event.getType().equals(pageKey)) return;
        ChildStruc selectedUser = event.getSelectedUser();
        if (!TextUtils.isEmpty(selectedUser.name)) {
            UserCache.getInstance().setUserId(Integer.parseInt(selectedUser.userId));
            SwitchCar.instance().currentAccountId = Integer.parseInt(selectedUser.userId);
            PosApp.getInstance().serverUrl = selectedUser.userId;
            PosApp.getInstance().accountName = selectedUser.name;

            DealerUser.instance().superiorCustomer = selectedUser.name + "[" + selectedUser.totalNum + "/" + selectedUser.underNum + "]";
            DealerUser.instance().userId = Long.parseLong(selectedUser.userId);
            String title = selectedUser.name + "[" + selectedUser.totalNum + "/" + selectedUser.underNum + "]";
            tv_title.setText(title);
            DeviceTree.instance().setDeviceNumber(title);


            showLoading();
            MonitorManager.getInstance().restartRefresh();
        }
    }

    /**
     * -1 blanks the countdown; any other value is shown as is.
     */
    @Override
    public void onRefresh(int time) {
        if (time == -1) {
            tvCountDown.setText("");
        } else {
            tvCountDown.setText("" + time);
        }
    }

    /**
     * The listeners can only be bound once the map is ready, so cluster mode gets them bound again
     * here.
     */
    @Override
    public void onMapReady(MapController controller, View view, @Nullable Bundle savedInstanceState) {
        super.onMapReady(controller, view, savedInstanceState);
        initView();
        if (clusterMode) {
            bindClusterListeners();
        }
    }

    /**
     * A new list type clears the selection; listChanged makes the next resume restart the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleListTypeChangeEvent(PageEvent event) {
        if (event != null) {
            setListType(event.getValue());
            listChanged = true;
            clearSelection();
            mapController.hideInfoWindow();
        }
    }

    /**
     * initDrawer must run first because both initGroupManagerListener and restoreClusterStatus use
     * the side bar views it gets from MainActivity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDrawer();
        initGroupManagerListener();
        mapSettingsSideBar.setMOnComponentClickListener(this);
        // 恢复聚合状态
        restoreClusterStatus();
    }

    /**
     * Registers for EventBus before binding views, turns off rotate and tilt gestures, starts at
     * zoom 5, and creates the cluster manager that setClusterEnabled and fillClusterItems need.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_monitor, container, false);
        EventBus.getDefault().register(this);

        unbinder = ButterKnife.bind(this, rootView);

        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        MapStatus mapStatus = new MapStatus.Builder().zoom(5).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

        clusterManager = new ClusterManager<>(getContext(), baiduMap);

        showGuides();
        return rootView;
    }

    /**
     * Removes the highlight overlay and unregisters from EventBus and the refresh listener; the
     * group listener is removed earlier, in onPause.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

        if (carOverlay != null) {
            carOverlay.remove();
        }

        MonitorManager.getInstance().removeRefreshListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * selectedDevice must be set before this callback, because it is read before its status is
     * checked.
     */
    @Override
    public void onDeviceAudio() {
        if (getContext() != null && selectedDevice.carStatus != null) {
            Intent audioIntent = new Intent(getContext(), VoiceMsgActivity.class);
            audioIntent.putExtra("carId", selectedDevice.carId);
            audioIntent.putExtra("status", selectedDevice.carStatus.online);
            audioIntent.putExtra("car_name", selectedDevice.machineName);
            getContext().startActivity(audioIntent);
        }
    }

    /**
     * Releases the location helper; the next resume calls requestLocation, which creates it again
     * through startLocation.
     */
    @Override
    public void onPause() {
        super.onPause();
        MonitorManager.getInstance().removeGroupListener(this);
        if (!LocationHelper.isReleased()) {
            LocationHelper.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs the location request, login bar, title, listener registration, pending refresh,
     * permission-based visibility, and finally reloads and applies the saved map settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestLocation();
        updateLoginBar();
        updateTitle();

        MonitorManager.getInstance().addGroupListener(this);

        MonitorManager.getInstance().addRefreshListener(this);

        if (listChanged || pendingRefresh) {
            MonitorManager.getInstance().restartRefresh();
            listChanged = false;
            pendingRefresh = false;
        }
        // The POI switch is shown only with the place:group:list permission, and group management
        // only with one of the add, update or delete permissions.
        if (PermissionUtils.hasPermission("place:group:list")) {
            mapSettingsSideBar.setPoiVisible(true);
        } else {
            mapSettingsSideBar.setPoiVisible(false);
        }

        if (PermissionUtils.hasPermission("device:group:add")
                || PermissionUtils.hasPermission("device:group:update")
                || PermissionUtils.hasPermission("device:group:delete")) {
            groupManagerList.setManagementVisible(true);
        } else {
            groupManagerList.setManagementVisible(false);
        }

        // The side bar loads its stored switch states before applyMapSettings applies the same
        // stored values to the map.
        mapSettingsSideBar.getLocalMapLayerSettings();
        applyMapSettings();
    }

    /**
     * Handles the map toolbar buttons. When ClickGuard.isEnabled() returns true the click is
     * dropped.
     */
    @OnClick({R.id.fl_find_itself, R.id.fl_zoom_out, R.id.fl_zoom_in, R.id.iv_prev_car, R.id.iv_next_car,
            R.id.login_tv, R.id.fl_device_list, R.id.fl_search, R.id.fl_refresh, R.id.fl_arrow_status, R.id.tv_title})
    public void onViewClicked(View view) {
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.fl_car_switch_down:
            case R.id.fl_car_switch_up:
                switchDevice(view);
                break;
            // Each tap flips the icon, requests one location fix, and sets zoom 18.
            case R.id.fl_find_itself:
                if (locationTracking) {
                    ivFindItself.setImageResource(R.drawable.ic_location);
                    locationTracking = false;
                } else {
                    ivFindItself.setImageResource(R.drawable.ic_location_pressed);
                    locationTracking = true;
                }
                locationPassiveTask();
                setMapZoom(18.f);
                break;
            case R.id.fl_map_plus:
                zoomInMap();
                break;
            case R.id.fl_map_minus:
                zoomOutMap();
                break;
            case R.id.fl_menu:
                DeviceListActivity.start(getContext(), listType);
                break;
            case R.id.fl_refresh_time:
                showLoading();
                MonitorManager.getInstance().restartRefresh();
                break;
            case R.id.fl_search:
                MonitorSearchDeviceActivity.Companion.launch(getContext());
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
                break;
            case R.id.loginTv:
                Router.build("login")
                        .go(this);
                clearSelection();
                break;
            case R.id.tv_title:
                // Users of type 5 cannot open the sub-account picker.
                if (PosApp.getInstance().userType != 5) {
                    openUserSelect();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNormalMapSelected() {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        SharedPrefs.putInt("map_layer_type", 1);
    }

    @Override
    public void onSatelliteSelected() {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        SharedPrefs.putInt("map_layer_type", 2);
    }


    /**
     * Codes from the device panel: 1 opens live tracking, 2 opens replay, 3 opens more device
     * info, and 4 closes the panel. All use selectedDevice, so a device must be selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceOperatorEvent(DeviceOperatorEvent event) {
        switch (event.getCode()) {
            case 1:
                BaiduTrackActivity.launch(getContext(), selectedDevice);
                break;
            case 2:
                BaiduReplayActivity.launch(getContext(), selectedDevice);
                break;
            case 3:
                MoreDeviceInfoActivity.Companion.launch(getContext(), selectedDevice.carId);
                break;
            case 4:
                clearSelection();
                break;
        }
    }

    /**
     * The panel scrolled, so the car switch position is measured again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveScrollEvent(ScrollEvent2 event) {
        updateCarSwitchPosition();
    }

    /**
     * Sticky, so a LogoutEvent posted before this fragment registered is still delivered when it
     * registers, and the cluster setting is then read from the server.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverLoginSuccessEvent(LogoutEvent event) {
        fetchClusterSetting();
    }

    /**
     * Selects a car in plain-marker mode. A fresh marker is added for the passed device, which
     * replaces any marker already stored under its carId, and focusedDevice is taken from the
     * current list when that car is in it. The selection then runs through onMarkerClick on the
     * marker stored for currentCarId; if none could be built, a toast is shown.
     */
    public synchronized void focusDevice(Device device) {
        if (getView() == null && device == null) return;

        if (deviceMarkers.containsKey(device.carId) && devices != null && devices.size() > 0) {
            for (int i = 0; i < devices.size(); i++) {
                Device existing = devices.get(i);
                if (TextUtils.equals(device.carId, existing.carId)) {
                    focusedDevice = existing;
                    if (addClusterItem(device)) {
                        break;
                    }
                }
            }
        } else {
            focusedDevice = device;
            addClusterItem(device);
        }

        currentCarId = focusedDevice.carId;
        MapMarker selectedMarker = deviceMarkers.get(currentCarId);
        if (selectedMarker != null) {
            carSelected = true;
            onMarkerClick(selectedMarker);
        } else {
            if (isAdded()) {
                showToast(getString(R.string.loading_local_failed));
            }
        }
    }

    /**
     * Removes every POI marker from the map and empties the list; drawPoiMarkers calls this before
     * redrawing.
     */
    public void clearPoiMarkers() {
        if (poiMarkers.size() > 0) {
            for (int i = 0; i < poiMarkers.size(); i++) {
                poiMarkers.get(i).remove();
            }
        }
        poiMarkers.clear();
    }
}
