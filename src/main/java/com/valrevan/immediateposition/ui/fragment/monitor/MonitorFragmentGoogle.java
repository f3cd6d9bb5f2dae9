/*
 * Shows the tracked vehicles as markers on an osmdroid map and lets the user pick a vehicle, step
 * through the filtered list, switch tile layers, toggle clustering, POI and name overlays, and
 * open related screens. Each refresh arrives through onGroups, which runs applyGroupList on the UI
 * thread. That method keeps only the cars of the manager's current company id that pass the status
 * check and the listType filter, then refreshCarMarkers redraws plain or clustered markers and
 * re-centres any selected car. Marker taps, the up/down buttons, EventBus device events and the
 * operator panel callbacks all share one selection state: selectedCar, selectedIndex,
 * hasSelectedCar and selectedMarker. Listeners are added in onCreateView and onResume and removed
 * in onPause and onDestroyView, and onActivityCreated must run initSideBar before onResume or the
 * cluster restore touch the side bar views.
 */
package com.valrevan.immediateposition.ui.fragment.monitor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.chenenyu.router.Router;
import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.event.DeviceEvent;
import com.valrevan.immediateposition.event.LogoutEvent;
import com.valrevan.immediateposition.event.PageEvent;
import com.valrevan.immediateposition.event.SelectedUserEvent;
import com.valrevan.immediateposition.model.event.DeviceOperatorEvent;
import com.valrevan.immediateposition.model.event.ScrollEvent2;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.app.map.tiles.TileSources;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.permission.PermissionDialogHelper;
import com.valrevan.immediateposition.map.CarIconHelper;
import com.valrevan.immediateposition.map.FenceRouter;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.map.SimpleGestureListener;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.util.CoordinateTypeUtil;
import com.valrevan.immediateposition.util.DensityUtil;
import com.valrevan.immediateposition.util.ErrorTypes.LocationHelper;
import com.valrevan.immediateposition.map2.impl.TrackMarkerHelper;
import com.valrevan.immediateposition.component.marker.cluster.ClusterOverlay;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.dealer.DealerPlatfrom;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupList;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.entity.user.perference.UserPerfence;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.list.DeviceListActivity;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MonitorSearchDeviceActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileTrackActivity;
import com.valrevan.immediateposition.ui.widget.guide.GuideOverlay;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorGroupManagerList;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownWrapperView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitorFragmentGoogle extends BaseFragment implements MonitorManager.GroupListener, MonitorManager.RefreshListener, MonitorMapSettingsSideBar.OnComponentClickListener, SingleDeviceOperationView.OperationListener, UpAndDownWrapperView.OnDeviceAudioListener, EasyPermissions.PermissionCallbacks {


    Unbinder unbinder;

    /**
     * Static, so every instance of this fragment shares it; onResume, when the map view exists,
     * restarts the manager's refresh if this or listTypeChanged is set and then resets both to
     * false.
     */
    public static boolean needRefresh;

    /**
     * Static cache of child accounts for the user picker: openUserSelect fetches it from the
     * server only while it is empty, so once filled it is reused by later picks and by other
     * instances of the fragment.
     */
    public static ArrayList<ChildStruc> childList = new ArrayList<>();

    // 选中车辆的名称标记
    private Marker selectedMarker = null;
    // 当前点开的车辆
    private Device selectedCar = null;
    // 设备列表
    private List<Device> deviceList = new ArrayList<>();
    // 筛选过后的设备以供渲染名称用
    private List<Device> displayDevices = new ArrayList<>();
    // 车辆标记
    private List<Marker> carMarkers = new ArrayList<>();
    // 车辆名称标记
    private List<Marker> deviceNameMarkers = new ArrayList<>();
    // poi标记
    private List<Marker> poiMarkers = new ArrayList<>();

    /**
     * Up/down buttons that step through deviceList; they are visible only while the operator panel
     * is shown, and adjustSwitchOperatorPosition rebuilds their constraints each time the panel
     * moves.
     */
    @BindView(R.id.ll_car_switch_operator)
    LinearLayout llCarSwitchOperator;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Visible only for test users; updateLoginBar also moves vSingleDeviceOperation's top margin
     * to 10dp when this bar shows and to 38dp when it is hidden.
     */
    @BindView(R.id.login_barRt)
    RelativeLayout login_barRt;
    @BindView(R.id.v_single_device_operator)
    SingleDeviceOperationView vSingleDeviceOperation;
    @BindView(R.id.ll_map_operator)
    LinearLayout llMapOperator;
    /**
     * Its bottom margin is rewritten by setBottomMargins together with llMapOperator, so both
     * controls rise and fall with the operator panel.
     */
    @BindView(R.id.fl_find_itself)
    FrameLayout flFindItself;
    /**
     * Shows ic_location_pressed while isLocating is true and ic_location while a locate request is
     * in progress.
     */
    @BindView(R.id.iv_find_itself)
    ImageView ivFindItself;
    // 是否有选中的车辆
    private boolean hasSelectedCar;
    /**
     * Written by onRefresh with the seconds left until the next refresh, or cleared when the
     * manager reports -1.
     */
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    /**
     * Target view for the device list and user list guide overlays, which are posted on it so it
     * is laid out before they measure it.
     */
    @BindView(R.id.top)
    View card_view_tool_bar;
    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.mapview)
    MapView mMapView;
    /**
     * Created only for map type 3 in initZoomAndTileSource; its metadata is loaded on a background
     * thread right after construction.
     */
    private BingMapTileSource bingTileSource;

    /**
     * True while the locate button shows its pressed icon; a tap on the button while true sets it
     * false and locates, and any touch on the map sets it back to true through resetLocateIcon.
     */
    private boolean isLocating = true;

    /**
     * Passed as the group id when the group manager list is requested; this class only reads it,
     * so every request sends "0".
     */
    private String groupId = "0";

    /**
     * Status filter used by filterDevice: 0 keeps all cars, 1 keeps cars whose online flag is 1, 2
     * keeps the rest, and any other value keeps none. Set from PageEvent and passed to the device
     * list screen as "type".
     */
    private int listType;
    /**
     * Position of selectedCar in deviceList; it can point past the end after a refresh shrinks the
     * list, which the up/down click handlers clamp before use.
     */
    private int selectedIndex;

    /**
     * Holds at most one marker for the user's own position, because both location methods remove
     * and clear it before adding a new one.
     */
    private List<Marker> locationMarkers = new LinkedList<>();

    // 侧边栏开关
    private boolean showDeviceName;

    // 侧边栏
    private MonitorMapSettingsSideBar mapSettingsBar;
    /**
     * Borrowed from MainActivity by initSideBar and null until then, so closeDrawer checks
     * drawerLayout before use.
     */
    private MonitorGroupManagerList groupManagerList;
    private DrawerLayout drawerLayout;
    private LinearLayout sideBarLayout;

    // 缩放比例控制
    private double zoomNationwide = 4.9;
    /**
     * zoomCity (4.0) is the start zoom for map type 0, zoomNationwide (4.9) for every other type,
     * and zoomStreet (18) is applied whenever a car is focused or the user locates themselves.
     */
    private double zoomCity = 4.0;
    private double zoomStreet = 18;

    /**
     * Both permissions are checked together, so EasyPermissions.hasPermissions is true only when
     * coarse and fine location are granted.
     */
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Read by onDrawerOpened: 1 shows the map settings bar, any other value shows the group list
     * and reloads it; setSideBarMode writes it before opening the drawer so the listener sees the
     * new mode.
     */
    private int sideBarMode = 1;
    @BindView(R.id.v_up_and_down_wrapper)
    UpAndDownWrapperView vUpAndDownWrapper;
    @BindView(R.id.fl_arrow_status)
    FrameLayout flArrowStatus;
    @BindView(R.id.iv_arrow_status)
    ImageView ivArrowStatus;
    // 跳车控制变量
    private boolean listTypeChanged = false;
    /**
     * Set with selectedDevice when a device event arrives after the list filter changed; the end
     * of the next refreshCarMarkers focuses that device and clears the flag, since the car may
     * only appear once the new list is drawn.
     */
    private boolean pendingCarFocus = false;
    private Device selectedDevice;
    /**
     * Remembers whether the operator panel was open so restoreSideBar can show it again after the
     * drawer closes.
     */
    private boolean isOperatorShown = false;
    /**
     * Chooses between clustered and plain markers in refreshCarMarkers; changed only through
     * setClusterEnabled, which also restarts the refresh.
     */
    private boolean clusterEnabled = false;
    /**
     * Sent to the user picker and compared with SelectedUserEvent.getType(), so this fragment
     * handles only picks started from its own title.
     */
    private String pageTag = "monitor_page";
    /**
     * Lets onResume ask for location permission on the first resume that has a map view, and not
     * again on later resumes.
     */
    private boolean firstResume = true;

    // controls visibility of operator views
    private void setOperatorVisible(Boolean visible) {
        // Showing hides the fence and command buttons, reveals the switch buttons and info panel,
        // lifts the map controls to a 10dp margin and queues a reposition once layout settles;
        // hiding reverses this with 38dp and clears the token that dealWithChangeCarEvent sets to
        // the chosen car id.
        if (visible) {
            vSingleDeviceOperation.setFenceVisible(false);
            vSingleDeviceOperation.setCommandVisible(false);
            llCarSwitchOperator.setVisibility(View.VISIBLE);
            vUpAndDownWrapper.setVisibility(View.VISIBLE);
            // Asks MainActivity to show its bottom operation area while the panel is open.
            openMainMenu();
            setBottomMargins(10);
            scheduleOperatorReposition();
            resetLocateIcon();
        } else {
            vSingleDeviceOperation.setFenceVisible(true);
            vSingleDeviceOperation.setCommandVisible(true);
            llCarSwitchOperator.setVisibility(View.GONE);
            vUpAndDownWrapper.setVisibility(View.GONE);
            // Resetting the token here means a later refresh is no longer tied to the car that was
            // just dismissed.
            MonitorManager.getInstance().setToken(null);
            collapseSideBar();
            setBottomMargins(38);
        }
    }

    // renders poi markers on the map
    private void addPoiMarkers(List<PointInterestGroup> groups) {
        // Old POI markers are removed first, so loading again replaces the set instead of stacking
        // duplicates on the map.
        clearPoiMarkers();
        // Walks every group and every place in its places array; an empty groups list leaves only
        // the clear above in effect.
        for (int i = 0; i < groups.size(); i++) {
            for (int j = 0; j < groups.get(i).places.length; j++) {
                Marker mMarker = TrackMarkerHelper.createPoiMarker(getContext(), mMapView, groups.get(i).places[j]);
                poiMarkers.add(mMarker);
                mMapView.getOverlays().add(mMarker);
            }
        }
        // One invalidate after the whole batch redraws the map once instead of once per marker.
        mMapView.invalidate();
    }

    // request user preference on the map
    private void requestUserPreference() {
        // Fetches the saved preference for the current user with the same numeric key that
        // updateClusterStatus uses to store it, and applies it to clustering.
        AddressResolver.getApi().getUserPerfence(AddressResolver.getUser().userId, 56L, AddressResolver.getToken()).enqueue(new Callback<UResponse<UserPerfence>>() {
            @Override
            public void onResponse(Call<UResponse<UserPerfence>> call, Response<UResponse<UserPerfence>> response) {
                if (response != null && response.body() != null && response.body().data != null) {
                    UserPerfence userPerfence = response.body().data;
                    // The reply is applied only if its userId equals the current user's id as a
                    // string, so a reply meant for another account is ignored.
                    if (userPerfence.userId != null && userPerfence.userId.equals(String.valueOf(AddressResolver.getUser().userId))) {

                        if (userPerfence.perfenceString != null && !TextUtils.isEmpty(userPerfence.perfenceString)) {
                            // "1" turns clustering on and any other non-empty value turns it off;
                            // a null or empty string leaves the current setting as it is. The
                            // result is mirrored into "cluster_status" so restoreClusterStatus
                            // reads the same value next time.
                            if (userPerfence.perfenceString.equals("1")) {
                                setClusterEnabled(true);
                                mapSettingsBar.setClusterStatus(true);
                                SharedPrefs.putInt("cluster_status", 1);
                            } else {
                                setClusterEnabled(false);
                                mapSettingsBar.setClusterStatus(false);
                                SharedPrefs.putInt("cluster_status", 0);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<UserPerfence>> call, Throwable t) {

            }
        });
    }

    // opens main menu
    private void openMainMenu() {
        ((MainActivity) getActivity()).showBottomOperation();
    }

    // loads the list of groups from the server
    private void loadGroupList() {
        // An empty id is sent when no sub-account has been selected.
        String userId = "";
        if (PosApp.getInstance().selectedUserId != null) {
            userId = PosApp.getInstance().selectedUserId;
        }
        AddressResolver.getApi().getMonitorGroupList(userId, MapTypeResolver.getMapType(), groupId, false, AddressResolver.getToken()).enqueue(new Callback<UResponse<List<MonitorGroupList>>>() {
            @Override
            public void onFailure(Call<UResponse<List<MonitorGroupList>>> call, Throwable t) {
                // isAdded guards getString and the toast, because the callback can arrive after
                // the fragment has detached and getString would then throw.
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(Call<UResponse<List<MonitorGroupList>>> call, Response<UResponse<List<MonitorGroupList>>> response) {
                // A null or empty list shows the "nothing" toast and leaves the panel with
                // whatever data it already had.
                if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    groupManagerList.setData(response.body().getData());
                } else {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.footer_nothing), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    // restores the bottom operation after the drawer closes
    private void restoreSideBar() {
        ((MainActivity) getActivity()).showBottomOperation();
        // onDrawerClosed calls this method; the operator panel comes back only if it was open
        // before the drawer opened.
        if (isOperatorShown) {
            setOperatorVisible(true);
        }
    }

    // loads poi groups from the server
    private void loadPoiGroups() {
        // showLoading is paired with hideLoading in both callbacks, so the spinner clears on
        // success and on failure.
        showLoading();
        AddressResolver.getApi().getPlaceGroupsByUser(MapTypeResolver.getMapType(), AddressResolver.getToken()).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            @Override
            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {
                hideLoading();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                hideLoading();
                // On an empty or missing list the fail toast shows and addPoiMarkers is not
                // called, so any POI markers already on the map stay.
                if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    addPoiMarkers(response.body().getData());
                } else {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.fail), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    // applies the map layer type and any overlays stored in preferences
    private void applyMapSettings() {

        // Runs on every resume, so the three stored settings are reapplied each time the fragment
        // comes back.
        boolean poiState = SharedPrefs.getBoolean("my_poi_setting");
        boolean nameState = SharedPrefs.getBoolean("show_device_name_setting");

        // Value 2 is written by onSatelliteSelected; 1 or no stored value picks the default tiles.
        if (SharedPrefs.getInt("map_layer_type") == 2) {
            setAltTileSource();
        } else {
            setDefaultTileSource();
        }


        // While POIs are enabled, every resume fetches them from the server again.
        if (poiState) {
            loadPoiGroups();
        } else {
            clearPoiMarkers();

        }
        // The stored flag is copied into showDeviceName so refreshDeviceNames follows it on later
        // refreshes.
        showDeviceName = nameState;
        if (nameState) {
            showDeviceNames();
        } else {
            clearDeviceNameMarkers();
        }

    }

    // requests a location update and shows the location marker
    @SuppressLint("MissingPermission")
    private void requestLocationUpdate() {
        // onPause destroys the helper, so it is created again here when needed.
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }
        // take(1) gets a single fix; bindToLifecycle ends the subscription with the lifecycle, and
        // the fix only places a marker without moving the camera, unlike startLocationUpdates.
        LocationHelper.get().observeLocation().take(1L).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(location -> {
            updateLocationMarker(location);
        }, createErrorConsumer(false));
    }

    // hides the car operator panel
    private void dismissCarOperator() {
        // Works only while the panel is visible, so repeated map taps with the panel already
        // closed do nothing.
        if (vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
            clearSelectedMarker();
            // Clearing hasSelectedCar stops focusSelectedCar from re-centring on this car in later
            // refreshes.
            hasSelectedCar = false;
            isOperatorShown = false;
            setOperatorVisible(false);
        }
    }

    // shows a dedicated marker for the selected car
    private void showCarMarker(Device device) {
        // Mainland-China SIMs use the latc/lonc pair and everything else uses lat/lon; every place
        // that positions a car here follows the same rule.
        if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
            selectedMarker = TrackMarkerHelper.createCarMarker(getContext(), mMapView, new GeoPoint(device.carStatus.latc, device.carStatus.lonc), device);
        } else {
            selectedMarker = TrackMarkerHelper.createCarMarker(getContext(), mMapView, new GeoPoint(device.carStatus.lat, device.carStatus.lon), device);
        }
        // Returning false leaves the tap unhandled so other overlays, such as the car marker with
        // its selection listener, can still get it.
        selectedMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker, MapView mapView) {
                return false;
            }
        });
        // Added last, so it draws above the car markers.
        mMapView.getOverlays().add(selectedMarker);
        mMapView.invalidate();
    }

    // collapses the side bar panel
    private void collapseSideBar() {
        ((MainActivity) getActivity()).showLeftPanel();
    }

    // opens amap for road conditions
    private void openAmapNavigation() {
        // Skipped when the activity is gone or finishing, since starting an activity then would
        // fail.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (AddressResolver.isAppInstalled(getActivity(), "com.autonavi.minimap")) {
                // The URI carries the current map centre as lat and lon; setPackage limits the
                // intent to the app whose installation was just checked, so no chooser appears.
                String uri = "androidamap://showTraffic?sourceApplication=softname&poiid=BGVIS1&lat=" + mMapView.getMapCenter().getLatitude() + "&lon=" + mMapView.getMapCenter().getLongitude() + "&level=10&dev=" + "0";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.autonavi.minimap");
                startActivity(intent);
            } else {
                showToast(getString(R.string.tip_gaud_map_not_installed));
            }
        }
    }

    // shows onboarding guide based on user state
    private void showGuideIfNeeded() {
        // Guides form a chain: the device list guide comes first and its dismissal continues to
        // the user list guide or the side bar guide; each step sets its own preference flag so it
        // shows only once.
        if (!SharedPrefs.getBoolean("guide_device_list")) {
            final View overlay = getLayoutInflater().inflate(R.layout.layout_guide_alarm, null, false);
            // Posting waits until the toolbar is laid out, so the overlay can measure its target.
            card_view_tool_bar.post(() -> showDeviceListGuide(overlay));
        } else if (AddressResolver.getUser() == null || AddressResolver.getUser().userType == 5) {
            showSideBarGuide();
        } else {
            showUserListGuide();
        }
    }

    // opens google maps at the map centre
    private void openGoogleMaps() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (AddressResolver.isAppInstalled(getActivity(), "com.google.android.apps.maps")) {
                // Builds a "geo:lat,lon" URI from the map centre and sends it only to Google Maps
                // via setPackage.
                Uri uri = Uri.parse("geo:" + mMapView.getMapCenter().getLatitude() + "," + mMapView.getMapCenter().getLongitude());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            } else {
                showToast(getString(R.string.tip_google_map_not_installed));
            }
        }
    }

    // initialises side bar views and drawer
    private void initSideBar() {
        // Does nothing if the activity is gone, which leaves the side bar fields null.
        if (getActivity() != null && !getActivity().isFinishing()) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mapSettingsBar = mainActivity.sbMonitorMapSetting;
            groupManagerList = mainActivity.groupManagementList;
            drawerLayout = mainActivity.dlLayout;
            sideBarLayout = mainActivity.ll_monitor_side_bar;

            // The drawer is made as wide as the screen minus the dp_97 dimension, leaving that
            // strip of the map visible beside it.
            int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

            ViewGroup.LayoutParams layoutParams = sideBarLayout.getLayoutParams();
            layoutParams.width = screenWidth - getResources().getDimensionPixelSize(R.dimen.dp_97);
            sideBarLayout.setLayoutParams(layoutParams);

            // drawer layout not movable
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            // The drawer cannot be dragged open, so it opens only through setSideBarMode, and this
            // listener decides its content from sideBarMode at the moment it opens.
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerOpened(@Nullable View view) {
                    // to control which component will be displayed
                    if (sideBarMode == 1) {
                        groupManagerList.setVisibility(View.GONE);
                        mapSettingsBar.setVisibility(View.VISIBLE);
                    } else {
                        mapSettingsBar.setVisibility(View.GONE);
                        groupManagerList.setVisibility(View.VISIBLE);
                        // The group list is fetched again every time the drawer opens in group
                        // mode.
                        loadGroupList();
                    }
                }

                @Override
                public void onDrawerClosed(@Nullable View view) {
                    // Both panels are hidden on close so the next open shows only the panel chosen
                    // by sideBarMode.
                    mapSettingsBar.setVisibility(View.GONE);
                    groupManagerList.setVisibility(View.GONE);
                    restoreSideBar();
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

    // applies the normal tile source for the current map type
    private void setDefaultTileSource() {
        // Only map types 0, 2 and 3 change the tiles; any other type keeps the current tile
        // source.
        int mapType = MapTypeResolver.getMapType();
        switch (mapType) {
            case 0:
                mMapView.setTileSource(TileSources.defaultTileSource);
                break;
            case 2:
                mMapView.setTileSource(TileSources.satelliteTileSource);
                break;
            case 3:
                // Type 3 takes the first entry of osmdroid's registered tile source list.
                mMapView.setTileSource(TileSourceFactory.getTileSources().get(0));
                break;
        }
    }

    // initialises map double-tap gesture and touch listener
    private void initTouchListeners() {
        // The detector is used only for the single-tap confirmation callback set below.
        SimpleGestureListener simpleGestureListener = new SimpleGestureListener();

        GestureDetector gestureDetector = new GestureDetector(getContext(), simpleGestureListener);

        // A confirmed single tap, which means no double tap followed, closes the operator panel;
        // returning false leaves the event unhandled.
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                dismissCarOperator();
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

        // Every touch resets the locate icon. The listener returns the detector's result, and a
        // true result stops MapView's own touch handling for that event.
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                resetLocateIcon();
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    // loads the alternative/satellite tile source
    private void setAltTileSource() {
        int mapType = MapTypeResolver.getMapType();

        switch (mapType) {
            case 0:
                mMapView.setTileSource(TileSources.altDefaultTileSource);
                break;
            case 2:
                mMapView.setTileSource(TileSources.altSatelliteTileSource);
                break;
            case 3:
                // The alternative source for type 3 is taken from index 4 of osmdroid's tile
                // source list.
                mMapView.setTileSource(TileSourceFactory.getTileSources().get(4));
                break;
        }
    }


    // initialises group management panel events
    private void initGroupManager() {
        // The callbacks close the drawer either way: management opens the group management screen
        // through the router, and a checked group changes the company shown.
        groupManagerList.setMOnGroupManagerClickListener(new MonitorGroupManagerList.OnGroupManagerClickListener() {
            @Override
            public void onManagementClick() {
                closeDrawer();
                Router.build("GroupManagementActivity").go(getContext());
            }

            @Override
            public void onGroupChecked(int groupId) {
                // The company id is what applyGroupList matches against each group's carGroupId,
                // so changing it changes which cars are drawn.
                MonitorManager.getInstance().setCompanyId(groupId);
                MonitorManager.getInstance().enterMonitorMode();
                closeDrawer();
            }
        });
    }

    // sends cluster status preference to the server
    private void updateClusterStatus(int textStatus) {
        // "-" is sent when the user name is null or empty.
        String userName = "-";
        if (AddressResolver.getUser().userName != null && !TextUtils.isEmpty(AddressResolver.getUser().userName)) {
            userName = AddressResolver.getUser().userName;
        }

        // The status is sent as "1" or "0", which is the form requestUserPreference reads back.
        String userPerferencestatus = textStatus + "";
        AddressResolver.getApi().addUserPerfence(AddressResolver.getUser().userId, userName, 56L, userPerferencestatus, AddressResolver.getToken()).enqueue(new Callback<UResponse>() {
            // Both results are ignored; the local preference has already been saved by
            // onClusterChanged.
            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
            }
        });
    }

    // shows or hides the test user login toolbar
    private void updateLoginBar() {
        // Runs on every resume, so the bar follows a login change made while the fragment was in
        // the background.
        if (AddressResolver.isTestUser()) {
            login_barRt.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vSingleDeviceOperation.getLayoutParams();
            params.topMargin = DensityUtil.dp2px(getContext(), 10);
            vSingleDeviceOperation.setLayoutParams(params);
        } else {
            login_barRt.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) vSingleDeviceOperation.getLayoutParams();
            params.topMargin = DensityUtil.dp2px(getContext(), 38);
            vSingleDeviceOperation.setLayoutParams(params);
        }
    }

    // initialises osmdroid configuration and map bounds
    private void initMapConfig() {
        // osmdroid's configuration is loaded from the default shared preferences before the map
        // requests any tiles.
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);

        // Limits scrolling to the tile system's full latitude and longitude range; with repetition
        // turned off below, only one copy of the world is drawn.
        BoundingBox box = new BoundingBox(MapView.getTileSystem().getMaxLatitude(), MapView.getTileSystem().getMaxLongitude(), MapView.getTileSystem().getMinLatitude(), MapView.getTileSystem().getMinLongitude());
        mMapView.setScrollableAreaLimitDouble(box);

        mMapView.setVerticalMapRepetitionEnabled(false);
        mMapView.setHorizontalMapRepetitionEnabled(false);
    }

    // loads device into the operator panel
    private void showCarInfo(Device device) {
        // Skipped when detached; otherwise the device is put into the panel and the panel is
        // shown.
        if (getActivity() != null) {
            isOperatorShown = true;
            vUpAndDownWrapper.setData(device);
            setOperatorVisible(isOperatorShown);
        }
    }

    // refreshes toolbar title using device tree or dealer info
    private void refreshTitle() {
        // isShowName is a one-shot flag: it is cleared at the end, so the title is rebuilt once
        // per time it is set. A stored device number wins; otherwise the dealer info is fetched.
        if (PosApp.getInstance() != null && DeviceTree.instance().isShowName) {
            if (DeviceTree.instance().getDeviceNumber() != null && DeviceTree.instance().getDeviceNumber().length() > 0) {
                tvTitle.setText(DeviceTree.instance().getDeviceNumber());
            } else {
                loadDealerTitle();
            }
            DeviceTree.instance().isShowName = false;
        }
    }

    // shows the side bar guide once
    private void showSideBarGuide() {
        // Shown only while the "guide_side_bar" flag is false; dismissing the overlay sets it.
        if (!SharedPrefs.getBoolean("guide_side_bar")) {
            final View overlay = getLayoutInflater().inflate(R.layout.layout_guide_bar, null, false);
            vSingleDeviceOperation.post(() -> showSideBarGuideView(overlay));
        }
    }

    // loads dealer title from the server
    private void loadDealerTitle() {
        // Without a user or a user name, no request is made and the title is not changed.
        if (AddressResolver.getUser() != null && AddressResolver.getUser().name != null) {
            AddressResolver.getApi().getDealerPlatformInfo(AddressResolver.getToken()).enqueue(new Callback<DealerPlatfrom>() {
                @Override
                public void onFailure(Call<DealerPlatfrom> call, Throwable t) {
                    // On failure the title falls back to the plain user name, but only if the
                    // activity is still alive.
                    if (AddressResolver.getUser() != null && AddressResolver.getUser().name != null && getActivity() != null && !getActivity().isFinishing()) {
                        tvTitle.setText(AddressResolver.getUser().name);
                    }
                }

                @Override
                public void onResponse(Call<DealerPlatfrom> call, Response<DealerPlatfrom> response) {
                    if (AddressResolver.getUser() != null && AddressResolver.getUser().name != null && getActivity() != null && !getActivity().isFinishing()) {
                        if (response.body() != null && response.body().data != null) {
                            // The title becomes name[allCount/underCount]; for example name "A",
                            // allCount 12 and underCount 3 give "A[12/3]". The same text is stored
                            // in CarListManager.deviceTag, and the counts in SwitchCar and
                            // ProfessionalAllStatics.
                            tvTitle.setText(AddressResolver.getUser().name + "[" + response.body().data.allCount + "/" + response.body().data.underCount + "]");
                            CarListManager.getInstance().deviceTag = AddressResolver.getUser().name + "[" + response.body().data.allCount + "/" + response.body().data.underCount + "]";
                            SwitchCar.instance().currentName = AddressResolver.getUser().name;
                            SwitchCar.instance().allCount = response.body().data.allCount;
                            SwitchCar.instance().underCount = response.body().data.underCount;
                            ProfessionalAllStatics.instance().underCount = response.body().data.underCount;
                        } else {
                            tvTitle.setText(AddressResolver.getUser().name);
                            SwitchCar.instance().currentName = AddressResolver.getUser().name;
                            CarListManager.getInstance().deviceTag = AddressResolver.getUser().name;
                            ProfessionalAllStatics.instance().underCount = "";
                        }
                        // currentName is saved before the type-5 override below, so it keeps the
                        // counts while a type-5 user's title shows only the bare name.
                        AddressResolver.getUser().currentName = tvTitle.getText().toString();
                        if (AddressResolver.getUser().userType == 5) {
                            tvTitle.setText(AddressResolver.getUser().name);
                        }
                    }
                }
            });
        }
    }

    // shows the user list onboarding guide
    private void showUserListGuide() {
        // When the user list guide was seen before, the chain moves straight on to the side bar
        // guide.
        if (!SharedPrefs.getBoolean("guide_user_list")) {
            final View overlay = getLayoutInflater().inflate(R.layout.layout_guide_first_page, null, false);
            card_view_tool_bar.post(() -> showUserGuideView(overlay));
        } else {
            showSideBarGuide();
        }
    }

    // refreshes device name markers if visible
    private void refreshDeviceNames() {
        // Redraws names only when the names setting is on, so refreshes do not add labels the user
        // turned off.
        if (showDeviceName) {
            showDeviceNames();
        }
    }

    // marks device guide as seen and shows next guide if needed
    private void onGuideDismissed() {
        // Marks the device guide seen, then shows the user list guide for users whose type is not
        // 5, or the side bar guide otherwise.
        SharedPrefs.putBoolean("guide_device_list", true);
        if (AddressResolver.getUser() != null && AddressResolver.getUser().userType != 5) {
            showUserListGuide();
        } else {
            showSideBarGuide();
        }
    }

    // builds and shows the device list guide overlay
    private void showDeviceListGuide(View overlay) {
        // Highlights the toolbar with a rounded rectangle and places the content 23dp below it;
        // dismissing it continues the guide chain.
        GuideOverlay.GuideBuilder.with(getContext())
                .setTarget(card_view_tool_bar)
                .setContentView(overlay)
                .setOffset(0, 0)
                .setVerticalMargin(DensityUtil.dp2px(getContext(), 23))
                .setAlignment(GuideOverlay.GuideAlignment.BOTTOM)
                .setShape(GuideOverlay.GuideShape.RECTANGULAR)
                .setCornerRadius(DensityUtil.dp2px(getContext(), 4))
                .setOnDismissListener(() -> onGuideDismissed())
                .build()
                .show();
    }

    // shows the side bar guide overlay
    private void showSideBarGuideView(View overlay) {
        // Places the side bar hint 48dp to the left of the operation view; dismissing it only
        // saves the seen flag, which ends the chain.
        GuideOverlay.GuideBuilder.with(getContext())
                .setTarget(vSingleDeviceOperation)
                .setContentView(overlay)
                .setOffset(0, 0)
                .setHorizontalMargin(DensityUtil.dp2px(getContext(), 48))
                .setAlignment(GuideOverlay.GuideAlignment.LEFT)
                .setShape(GuideOverlay.GuideShape.RECTANGULAR)
                .setCornerRadius(DensityUtil.dp2px(getContext(), 4))
                .setOnDismissListener(() -> SharedPrefs.putBoolean("guide_side_bar", true))
                .build()
                .show();
    }

    // marks user guide as seen and continues to side bar guide
    private void onUserGuideDismissed() {
        // Marks the user list guide seen before continuing, so it is not shown again.
        SharedPrefs.putBoolean("guide_user_list", true);
        showSideBarGuide();
    }

    // builds and shows the user list guide overlay
    private void showUserGuideView(View overlay) {
        // Same highlight as the device list guide but without offsets or margins; dismissing it
        // continues to the side bar guide.
        GuideOverlay.GuideBuilder.with(getContext())
                .setTarget(card_view_tool_bar)
                .setContentView(overlay)
                .setAlignment(GuideOverlay.GuideAlignment.BOTTOM)
                .setShape(GuideOverlay.GuideShape.RECTANGULAR)
                .setCornerRadius(DensityUtil.dp2px(getContext(), 4))
                .setOnDismissListener(() -> onUserGuideDismissed())
                .build()
                .show();
    }

    // animates map to given location with direction marker
    private void animateToLocation(Location location) throws Exception {
        // A null location changes nothing. Otherwise the old marker is replaced; the array holds
        // longitude then latitude, so the GeoPoint takes index 1 then 0.
        if (location != null) {
            mMapView.getOverlays().removeAll(locationMarkers);
            locationMarkers.clear();
            double[] latLng = new double[]{location.longitude, location.latitude};
            Marker myLocation = new Marker(mMapView);
            myLocation.setPosition(new GeoPoint(latLng[1], latLng[0]));
            myLocation.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_my_location));
            myLocation.setRotation(location.direction);
            myLocation.setInfoWindow(null);
            // Inserting at index 0 draws the marker beneath every other overlay, while
            // updateLocationMarker adds it on top.
            mMapView.getOverlays().add(0, myLocation);
            locationMarkers.add(myLocation);

            // Only this method moves the camera to the user's fix.
            mMapView.getController().animateTo(new GeoPoint(latLng[1], latLng[0]));

        }
    }

    // applies group list and renders car markers on map
    private void applyGroupList(List groups) {
        // Clears the names and the list before refilling; because the same list object is shared
        // with PosApp.monitorDevices and displayDevices, they are emptied too.
        clearDeviceNameMarkers();
        deviceList.clear();
        // The raw list is cast to Group per item. Only the group whose carGroupId equals the
        // manager's company id, and that has at least one car, contributes cars.
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (((Group) groups.get(i)).carGroupId == MonitorManager.getInstance().getCompanyId() && ((Group) groups.get(i)).cars != null && ((Group) groups.get(i)).cars.length > 0) {

                    int length = ((Group) groups.get(i)).cars.length;
                    // 过滤出状态信息不为空、活跃日期不为空且服务状态不为1的车辆
                    for (int j = 0; j < length; j++) {
                        Device device = ((Group) groups.get(i)).cars[j];
                        // A car is kept only if it has status data, a non-empty activeTime and a
                        // serviceState other than 1; filterDevice then applies the online filter.
                        if (device.carStatus != null && !TextUtils.isEmpty(device.activeTime) && device.serviceState != 1) {
                            filterDevice(device);
                        }
                    }
                }
            }
        }
        // Shares the list by reference, so later clears and refills of deviceList show up in both
        // places.
        PosApp.getInstance().monitorDevices = deviceList;
        displayDevices = deviceList;
        refreshCarMarkers();
        if (mMapView != null) {
            mMapView.invalidate();
        }
    }

    // anchors the car switch operator to the parent start or end depending on whether it overlaps the operation view
    private void adjustSwitchOperatorPosition(int bottom) {
        // Compares the switch buttons' top on screen with the bottom of the operation view. If the
        // top is at or above that bottom, for example 850 against 900, they go to the start side
        // above fl_refresh_time; otherwise to the end side above ll_map_operator.
        int[] params = new int[2];
        llCarSwitchOperator.getLocationOnScreen(params);
        if ((params[1] - bottom) <= 0) {
            // New layout params replace every old constraint, so only the chosen anchors apply.
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.bottomMargin = DensityUtil.dp2px(getContext(), 22);
            param.setMarginStart(DensityUtil.dp2px(getContext(), 8));
            param.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            param.bottomToTop = R.id.fl_refresh_time;
            llCarSwitchOperator.setLayoutParams(param);
        } else {
            ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.bottomMargin = DensityUtil.dp2px(getContext(), 22);
            param.setMarginEnd(DensityUtil.dp2px(getContext(), 8));
            param.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            param.bottomToTop = R.id.ll_map_operator;
            llCarSwitchOperator.setLayoutParams(param);
        }
    }

    // initialises views map and click listeners
    private void initView() {
        // Map configuration must run before the zoom and tile setup, which clears the overlays and
        // sets the tiles on the configured view.
        initMapConfig();
        initZoomAndTileSource();
        initTouchListeners();
        vSingleDeviceOperation.setMListener(this);
        setUpDownListener(this);
    }

    // reschedules position update for car switch operator
    private void updateOperatorPosition() {
        // The bottom edge is the on-screen y plus the visible height, for example 200 + 600 = 800,
        // and it is handed to a posted adjustSwitchOperatorPosition.
        Rect out = new Rect();
        vSingleDeviceOperation.getGlobalVisibleRect(out);
        int[] params = new int[2];
        vSingleDeviceOperation.getLocationOnScreen(params);
        int correctHeight = params[1] + out.height();
        llCarSwitchOperator.post(() -> adjustSwitchOperatorPosition(correctHeight));
    }

    // requests normal location permission
    @AfterPermissionGranted(122)
    private void locationNormalTask() {
        // Once the user has denied, the "denied_location" flag stops this path from prompting
        // again; the locate button goes through locationPassiveTask instead.
        if (EasyPermissions.hasPermissions(getActivity(), locationPermissions)) {
            SharedPrefs.putBoolean("denied_location", false);
            startLocationUpdates();
            requestLocationUpdate();
        } else if (!SharedPrefs.getBoolean("denied_location")) {
            // The request code matches @AfterPermissionGranted(122), so EasyPermissions runs this
            // method again after a grant.
            EasyPermissions.requestPermissions(MonitorFragmentGoogle.this, PermissionDialogHelper.buildPermissionMessage(getActivity(), Arrays.asList(locationPermissions)), 122, locationPermissions);
        }
    }

    // requests passive location permission
    @AfterPermissionGranted(125)
    private void locationPassiveTask() {
        // Unlike locationNormalTask, this asks even after an earlier denial, because it runs from
        // the user's tap on the locate button.
        if (EasyPermissions.hasPermissions(getActivity(), locationPermissions)) {
            SharedPrefs.putBoolean("denied_location", false);
            startLocationUpdates();
            requestLocationUpdate();
        } else {
            // Uses request code 122, the same as locationNormalTask, so a grant is reported
            // through onPermissionsGranted with code 122.
            EasyPermissions.requestPermissions(MonitorFragmentGoogle.this, PermissionDialogHelper.buildPermissionMessage(getActivity(), Arrays.asList(locationPermissions)), 122, locationPermissions);
        }
    }

    // updates or adds user location marker on map
    private void updateLocationMarker(Location location) throws Exception {
        // A null location changes nothing; otherwise the previous marker is removed so only one
        // remains.
        if (location != null) {
            mMapView.getOverlays().removeAll(locationMarkers);
            locationMarkers.clear();
            double[] latLng = new double[]{location.longitude, location.latitude};

            Marker myLocation = new Marker(mMapView);
            myLocation.setPosition(new GeoPoint(latLng[1], latLng[0]));
            myLocation.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_my_location));
            myLocation.setRotation(location.direction);
            myLocation.setInfoWindow(null);
            // Added at the end of the overlay list, so the marker draws on top without moving the
            // camera.
            mMapView.getOverlays().add(myLocation);
            locationMarkers.add(myLocation);
        }

    }

    // fetches child user list and opens user select screen
    private void openUserSelect() {
        // A non-empty cache opens the picker at once; an empty one is fetched first and the picker
        // opens from the callback.
        if (childList.isEmpty()) {
            AddressResolver.getApi().getChildStructures(AddressResolver.getToken()).enqueue(new Callback<UResponse<List<ChildStruc>>>() {
                @Override
                public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                    if (response != null && response.body() != null && response.body().data != null) {

                        // Clearing before addAll keeps a single copy of each entry in the shared
                        // static list.
                        childList.clear();
                        childList.addAll(response.body().data);
                        // Passes the current user id and pageTag so the picker's result event can
                        // be matched back to this fragment.
                        UserSelectListActivity.Starter.start(getContext(), childList, "" + UserCache.getInstance().getUserId(), pageTag);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable t) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            UserSelectListActivity.Starter.start(getContext(), childList, "" + UserCache.getInstance().getUserId(), pageTag);
        }
    }

    // requests a location update and centres the map on it
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Same helper setup as requestLocationUpdate, but the single fix goes to
        // animateToLocation, which also moves the camera.
        if (LocationHelper.isReleased()) {
            LocationHelper.create(getContext());
        }
        LocationHelper.get().observeLocation().take(1L).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(location -> {
            animateToLocation(location);
        }, createErrorConsumer(false));
    }

    // clears and redraws all car markers based on device list
    private void refreshCarMarkers() {
        // Old car markers are always removed first. With an empty list the cluster overlay is
        // taken off as well, and nothing is focused.
        clearMarkers(carMarkers);
        if (deviceList == null || deviceList.size() <= 0) {
            if (clusterOverlay != null) {
                mMapView.getOverlays().remove(clusterOverlay);
            }
            return;
        }
        // The clustered branch runs the same follow-up steps as the plain branch: re-centre the
        // selection, redraw the names and apply any pending focus.
        if (clusterEnabled) {
            showClusterMarkers(deviceList);
            focusSelectedCar();
            refreshDeviceNames();
            if (pendingCarFocus) {
                focusCar(selectedDevice);
                pendingCarFocus = false;
            }
            return;
        } else {
            if (clusterOverlay != null) {
                mMapView.getOverlays().remove(clusterOverlay);
            }
        }

        // One plain marker per device, keyed by carId so a tap can be traced back to its device.
        for (int i = 0, len = deviceList.size(); i < len; i++) {
            Device mData = deviceList.get(i);
            Marker mMarker = new Marker(mMapView);
            mMarker.setId(mData.carId);

            if (getContext() != null) {
                Drawable drawable = CarIconHelper.getStatusDrawable(getContext(), deviceList.get(i).carType, deviceList.get(i).carStatus);
                mMarker.setIcon(drawable);
            }

            if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
                mMarker.setPosition(new GeoPoint(mData.carStatus.latc, mData.carStatus.lonc));
            } else {
                mMarker.setPosition(new GeoPoint(mData.carStatus.lat, mData.carStatus.lon));
            }
            // Cars of type 1 and 2 keep their icon upright; every other type turns to the reported
            // direction.
            if (mData.carType != 1 && mData.carType != 2) {
                mMarker.setRotation(mData.carStatus.dir);
            }
            mMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    // Looks the tapped id up in the current list; if the id appears more than
                    // once, the last match wins. Returning true consumes the tap.
                    if (marker.getId() != null && getActivity() != null && ((MainActivity) getActivity()).getLeftView() != null && deviceList != null) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (deviceList.get(i).carId.equals(marker.getId())) {
                                selectedCar = deviceList.get(i);
                                selectedIndex = i;
                            }
                        }
                        if (selectedCar != null && selectedCar.carId != null) {
                            focusOnDevice(selectedCar);
                        }
                    }
                    return true;
                }
            });
            carMarkers.add(mMarker);
            mMapView.getOverlays().add(mMarker);
        }
        // Re-centring runs after the markers exist, so the selection marker is drawn above them.
        focusSelectedCar();
        refreshDeviceNames();
        if (pendingCarFocus) {
            focusCar(selectedDevice);
            pendingCarFocus = false;
        }
    }

    // removes given markers from map and list
    private void clearMarkers(List<Marker> markers) {
        // Marker.remove detaches each marker from the map, then the list is emptied so the caller
        // can fill it again.
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).remove(mMapView);
        }
        markers.clear();
    }

    // 根据筛选条件，过滤车辆
    private void filterDevice(Device device) {
        // Example: a car with online 0 is kept when listType is 0 or 2 and dropped when it is 1.
        switch (listType) {
            case 0:
                deviceList.add(device);
                break;
            case 1:
                if (device.carStatus.online == 1) {
                    deviceList.add(device);
                }
                break;
            case 2:
                if (device.carStatus.online != 1) {
                    deviceList.add(device);
                }
                break;
        }
    }

    // sets side bar mode and opens drawer
    private void setSideBarMode(int mode) {
        // The drawer is locked closed to gestures, but openDrawer still opens it from code.
        sideBarMode = mode;
        drawerLayout.openDrawer(Gravity.END);
    }

    // switches clustering and restarts the refresh
    private void setClusterEnabled(boolean enabled) {
        // Restarting the refresh makes the next onGroups redraw in the new mode instead of waiting
        // for the timer.
        clusterEnabled = enabled;
        MonitorManager.getInstance().restartRefresh();
        closeDrawer();
    }

    // refreshes the selected car from the list and centres the map on it
    private void focusSelectedCar() {
        // Takes the fresh copy of the selected car from the new list by carId, so position and
        // status are current; if the car is no longer listed, the old object is kept.
        if (hasSelectedCar) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (deviceList.get(i).carId.equals(selectedCar.carId)) {
                    selectedCar = deviceList.get(i);
                }
            }
            clearSelectedMarker();
            showCarMarker(selectedCar);
            updateInfoWindow(selectedCar);
            // Zooms to street level and follows the car on every refresh while a car is selected.
            mMapView.getController().setZoom(zoomStreet);
            if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
                mMapView.getController().animateTo(new GeoPoint(selectedCar.carStatus.latc, selectedCar.carStatus.lonc));
            } else {
                mMapView.getController().animateTo(new GeoPoint(selectedCar.carStatus.lat, selectedCar.carStatus.lon));
            }

        }
    }

    // resets location button icon to locating state
    private void resetLocateIcon() {
        // Only acts when a locate request is active, turning the icon back and ending it.
        if (!isLocating) {
            ivFindItself.setImageResource(R.drawable.ic_location_pressed);
            isLocating = true;
        }
    }

    // posts operator reposition after layout settles
    private void scheduleOperatorReposition() {
        // Posting defers until after the current layout pass, so the operation view has its final
        // size when it is measured.
        vSingleDeviceOperation.post(() -> updateOperatorPosition());
    }

    // removes all poi markers from map
    private void clearPoiMarkers() {
        // Invalidates only when something was removed, so an empty list costs no redraw.
        if (poiMarkers != null && poiMarkers.size() > 0) {
            for (int i = 0; i < poiMarkers.size(); i++) {
                poiMarkers.get(i).remove(mMapView);
            }
            poiMarkers.clear();
            mMapView.invalidate();
        }
    }

    // sets bottom margin for map control buttons
    private void setBottomMargins(int margin) {
        // Margins are given in dp and converted to pixels; 10 is used with the panel shown and 38
        // with it hidden.
        ConstraintLayout.LayoutParams flLayoutParams = (ConstraintLayout.LayoutParams) flFindItself.getLayoutParams();
        flLayoutParams.bottomMargin = QMUIDisplayHelper.dp2px(getContext(), margin);
        flFindItself.setLayoutParams(flLayoutParams);

        ConstraintLayout.LayoutParams llLayoutParams = (ConstraintLayout.LayoutParams) llMapOperator.getLayoutParams();
        llLayoutParams.bottomMargin = QMUIDisplayHelper.dp2px(getContext(), margin);
        llMapOperator.setLayoutParams(llLayoutParams);
    }

    // configures map zoom level and tile source for current map type
    private void initZoomAndTileSource() {
        // Clears every overlay first, then sets the zoom range per map type: type 0 allows 2 to
        // 22, type 2 allows 4 to 20, type 3 allows 4 to 19, and any other type 2 to 22.
        IMapController mapController = mMapView.getController();
        mMapView.getOverlayManager().clear();
        if (MapTypeResolver.getMapType() == 0) {
            mapController.setZoom(zoomCity);
            mMapView.setMaxZoomLevel(22d);
            mMapView.setMinZoomLevel(2d);
            mMapView.setTileSource(TileSources.defaultTileSource);
        } else if (MapTypeResolver.getMapType() == 2) {
            mapController.setZoom(zoomNationwide);
            mMapView.setMaxZoomLevel(20d);
            mMapView.setMinZoomLevel(4d);
            mMapView.setTileSource(TileSources.satelliteTileSource);
        } else if (MapTypeResolver.getMapType() == 3) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mapController.setZoom(zoomNationwide);
                mMapView.setMaxZoomLevel(19d);
                mMapView.setMinZoomLevel(4d);
                // osmdroid needs the Bing key before a Bing tile source can fetch its metadata.
                BingMapTileSource.retrieveBingKey(getActivity());
                bingTileSource = new BingMapTileSource(null);
                // initMetaData does network work, so it runs on its own thread instead of the main
                // thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bingTileSource.initMetaData();
                    }
                }).start();
                // The source is only registered with the factory here; the tile setters pick type
                // 3 tiles from the factory list.
                TileSourceFactory.addTileSource(bingTileSource);
            }
        } else {
            mapController.setZoom(zoomNationwide);
            mMapView.setMaxZoomLevel(22d);
            mMapView.setMinZoomLevel(2d);
            mMapView.setTileSource(TileSources.defaultTileSource);
        }
    }

    // centres map on a device and marks it as selected
    private void focusOnDevice(Device device) {
        // Zooms before animating, so the car is centred at street level.
        mMapView.getController().setZoom(zoomStreet);
        if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
            mMapView.getController().animateTo(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
        } else {
            mMapView.getController().animateTo(new GeoPoint(device.carStatus.lat, device.carStatus.lon));
        }
        clearSelectedMarker();
        showCarMarker(device);
        // Setting the flag lets focusSelectedCar keep tracking this car on later refreshes.
        hasSelectedCar = true;
        showCarInfo(device);
    }

    // updates the info window data unless clicked too fast
    private void updateInfoWindow(Device device) {
        // The panel's info window is updated only when ClickGuard.isEnabled() returns false.
        if (!ClickGuard.isEnabled()) {
            vUpAndDownWrapper.setInfoWindowData(device);
        }
    }

    // closes the side bar drawer
    private void closeDrawer() {
        // Safe to call before initSideBar because the drawer may still be null.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }

    // registers the audio callback on the operator wrapper
    private void setUpDownListener(UpAndDownWrapperView.OnDeviceAudioListener listener) {
        // Routes the panel's audio callback to onDeviceAudio.
        vUpAndDownWrapper.setMListener(listener);
    }

    // opens the fence screen for the selected device
    @Override
    public void onFenceClick() {
        // Test users are always refused. When limitPermissions is set, fencePermission must also
        // be true; otherwise the fence screen opens for selectedCar.
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().limitPermissions) {
                if (PosApp.getInstance().fencePermission) {
                    FenceRouter.startFenceActivity(getContext(), selectedCar);
                } else {
                    showToast(getString(R.string.err_102));
                }
            } else {
                FenceRouter.startFenceActivity(getContext(), selectedCar);
            }
        } else {
            showToast(getString(R.string.err_102));
        }
    }

    // switches map to satellite layer and saves preference
    @Override
    public void onSatelliteSelected() {
        // Writes 2 so applyMapSettings picks the alternative tiles on the next resume.
        setAltTileSource();
        SharedPrefs.putInt("map_layer_type", 2);
    }

    // 遍历列表，逐个生成车辆名称
    public void showDeviceNames() {
        // Old labels are cleared first; an empty or null list then leaves the map without labels.
        clearDeviceNameMarkers();
        if (displayDevices == null || displayDevices.size() <= 0) {

        } else {
            for (int i = 0; i < displayDevices.size(); i++) {
                Marker mMarker;
                if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
                    // The position comes from deviceList and the label device from displayDevices
                    // at the same index; applyGroupList makes both the same list.
                    mMarker = TrackMarkerHelper.createCarMarker(getContext(), mMapView, new GeoPoint(deviceList.get(i).carStatus.latc, deviceList.get(i).carStatus.lonc), displayDevices.get(i));
                } else {
                    mMarker = TrackMarkerHelper.createCarMarker(getContext(), mMapView, new GeoPoint(deviceList.get(i).carStatus.lat, deviceList.get(i).carStatus.lon), displayDevices.get(i));
                }

                mMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        return false;
                    }
                });
                deviceNameMarkers.add(mMarker);
                mMapView.getOverlays().add(mMarker);
            }
            mMapView.invalidate();
        }
    }

    // opens command screen for the selected device
    @Override
    public void onCommandClick() {
        // Uses the same checks as onFenceClick, but with commandPermission; the router passes
        // selectedCar as "device".
        if (!AddressResolver.isTestUser()) {
            if (PosApp.getInstance().limitPermissions) {
                if (PosApp.getInstance().commandPermission) {
                    Router.build("command").with("device", selectedCar).go(this);
                } else {
                    showToast(getString(R.string.err_102));
                }
            } else {
                Router.build("command").with("device", selectedCar).go(this);
            }
        } else {
            showToast(getString(R.string.err_102));
        }
    }

    /**
     * Non-null only after the first clustered draw; it is removed whenever clustering is off or
     * the list is empty.
     */
    private ClusterOverlay clusterOverlay;

    // draws the car markers into a new cluster overlay
    void showClusterMarkers(List<Device> deviceBeanList) {
        // Each call replaces the overlay with a new one, so old clusters never remain beside new
        // ones.
        if (clusterOverlay != null) {
            mMapView.getOverlays().remove(clusterOverlay);
        }
        clusterOverlay = new ClusterOverlay(getContext());// 实例化ClusterOverlay
        mMapView.getOverlays().add(clusterOverlay);

        for (int i = 0, len = deviceBeanList.size(); i < len; i++) {

            // Reads positions from deviceList while counting by the parameter; refreshCarMarkers
            // passes deviceList itself.
            Device mData = deviceList.get(i);
            Marker mMarker = new Marker(mMapView);
            mMarker.setId(mData.carId);

            if (getContext() != null) {
                Drawable drawable = CarIconHelper.getStatusDrawable(getContext(), deviceList.get(i).carType, deviceList.get(i).carStatus);
                mMarker.setIcon(drawable);
            }

            if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
                mMarker.setPosition(new GeoPoint(mData.carStatus.latc, mData.carStatus.lonc));
            } else {
                mMarker.setPosition(new GeoPoint(mData.carStatus.lat, mData.carStatus.lon));
            }
            if (mData.carType != 1 && mData.carType != 2) {
                mMarker.setRotation(mData.carStatus.dir);
            }
            mMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    if (marker.getId() != null && getActivity() != null && ((MainActivity) getActivity()).getLeftView() != null && deviceList != null) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            if (deviceList.get(i).carId.equals(marker.getId())) {
                                selectedCar = deviceList.get(i);
                                selectedIndex = i;
                            }
                        }
                        if (selectedCar != null && selectedCar.carId != null) {
                            focusOnDevice(selectedCar);
                        }
                    }
                    return true;
                }
            });

            // Markers go into the cluster overlay instead of the map's overlay list, and are also
            // tracked in carMarkers for the next clear.
            carMarkers.add(mMarker);
            clusterOverlay.addMarker(mMarker);
        }
        clusterOverlay.setName("");
        // refreshClusters groups the added markers before the map is redrawn.
        clusterOverlay.refreshClusters();

        mMapView.invalidate();
    }

    /**
     * Moves the map in by one zoom level through its controller.
     */
    public void zoomIn() {
        mMapView.getController().zoomIn();
    }

    /**
     * Moves the map out by one zoom level.
     */
    public void zoomOut() {
        mMapView.getController().zoomOut();
    }

    /**
     * Both request codes lead to the same steps: clear the denied flag, centre on a fix and place
     * the location marker.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> deniedPermissions) {
        if (requestCode == 122) {
            SharedPrefs.putBoolean("denied_location", false);
            startLocationUpdates();
            requestLocationUpdate();
        } else if (requestCode == 125) {
            SharedPrefs.putBoolean("denied_location", false);
            startLocationUpdates();
            requestLocationUpdate();
        }
    }

    /**
     * Applies the change locally, mirrors it in the side bar switch, sends it to the server and
     * stores it in "cluster_status".
     */
    @Override
    public void onClusterChanged(boolean enabled) {
        setClusterEnabled(enabled);
        if (enabled) {
            mapSettingsBar.setClusterStatus(true);
            updateClusterStatus(1);
            SharedPrefs.putInt("cluster_status", 1);
        } else {
            mapSettingsBar.setClusterStatus(false);
            updateClusterStatus(0);
            SharedPrefs.putInt("cluster_status", 0);
        }
    }

    // switches map to normal layer and saves preference
    @Override
    public void onNormalMapSelected() {
        // Writes 1, which applyMapSettings treats as the default layer.
        setDefaultTileSource();
        SharedPrefs.putInt("map_layer_type", 1);
    }

    // toggles device name overlay and saves preference
    @Override
    public void onShowDeviceNameChanged(boolean enabled) {
        // Updates the flag before drawing, so later refreshes follow the same choice.
        showDeviceName = enabled;
        if (enabled) {
            showDeviceNames();
        } else {
            clearDeviceNameMarkers();
        }

        SharedPrefs.putBoolean("show_device_name_setting", enabled);
    }

    // opens layer selection side bar mode
    @Override
    public void onLayerClick() {
        // Mode 1 shows the map settings bar when the drawer opens.
        setSideBarMode(1);
    }


    // opens group selection side bar mode
    @Override
    public void onGroupClick() {
        // Mode 2 shows the group list and reloads it when the drawer opens.
        setSideBarMode(2);
    }

    // receives device group response from manager
    @Override
    public void onGroups(List<Group> groupList) {
        // The spinner hides first; drawing is moved to the UI thread because this callback may
        // arrive on another thread, and is skipped when the activity is gone.
        hideLoading();
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> applyGroupList(groupList));
        }
    }

    // receives selected device event and focuses map that car
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithChangeCarEvent(DeviceEvent event) {
        // If the list filter changed, the car may be missing from the current list, so focus waits
        // for the next refresh with the car's group as company; otherwise the car is focused now.
        if (event != null && event.getDevice() != null) {
            if (listTypeChanged) {
                MonitorManager.getInstance().setCompanyId(event.getDevice().carGroupId);
                pendingCarFocus = true;
                selectedDevice = event.getDevice();
            } else {
                focusCar(event.getDevice());
            }
            // The token names the car for the manager, and restartRefresh brings the new data at
            // once.
            MonitorManager.getInstance().setToken(event.getDevice().carId);
            MonitorManager.getInstance().restartRefresh();
        }

    }

    // receives selected user event and loads that user data
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(SelectedUserEvent event) {
        // Only picks started from this page are handled, and a pick with an empty name is ignored.
        if (event != null && event.getType().equals(pageTag)) {
            ChildStruc mChildStruc = event.getSelectedUser();
            if (!TextUtils.isEmpty(mChildStruc.name)) {
                dismissCarOperator();
                // The user id is parsed as int and as long; a non-numeric id throws
                // NumberFormatException.
                UserCache.getInstance().setUserId(Integer.parseInt(mChildStruc.userId));
                SwitchCar.instance().currentAccountId = Integer.parseInt(mChildStruc.userId);
                PosApp.getInstance().selectedUserId = mChildStruc.userId;
                PosApp.getInstance().selectedUserName = mChildStruc.name;
                DealerUser.instance().superiorCustomer = mChildStruc.name + "[" + mChildStruc.totalNum + "/" + mChildStruc.underNum + "]";
                DealerUser.instance().userId = Long.parseLong(mChildStruc.userId);
                // For example name "B", totalNum 7 and underNum 2 give the title "B[7/2]", which
                // is also stored in DeviceTree.
                String title = mChildStruc.name + "[" + mChildStruc.totalNum + "/" + mChildStruc.underNum + "]";
                tvTitle.setText(title);
                DeviceTree.instance().setDeviceNumber(title);
                showLoading();
                MonitorManager.getInstance().restartRefresh();
            }
        }
    }

    // updates refresh countdown text
    @Override
    public void onRefresh(int second) {
        // -1 clears the text; any other value is shown as whole seconds.
        if (second == -1) {
            tvCountDown.setText("");
        } else {
            tvCountDown.setText(second + "");
        }
    }

    // opens road condition map for the current map type
    @Override
    public void onRoadConditionChanged(boolean checked) {
        // Map type 2 opens the traffic app checked in openAmapNavigation; every other type opens
        // Google Maps. The checked flag is not used.
        if (MapTypeResolver.getMapType() == 0) {
            openGoogleMaps();
        } else if (MapTypeResolver.getMapType() == 2) {
            openAmapNavigation();
        } else {
            openGoogleMaps();
        }
    }

    // resets list type filter and dismisses operator
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleListTypeChangeEvent(PageEvent event) {
        if (event != null) {
            // The new filter takes effect on the next applyGroupList; listTypeChanged makes
            // onResume restart the refresh and makes device events wait for it.
            listType = event.getValue();
            listTypeChanged = true;
            dismissCarOperator();
        }
    }

    // called after activity is created
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initSideBar must come first, because the group manager and the settings bar are fetched
        // from the activity there.
        super.onActivityCreated(savedInstanceState);
        initSideBar();
        initGroupManager();
        mapSettingsBar.setMOnComponentClickListener(this);
        restoreClusterStatus();

    }

    // inflates layout and registers event bus here
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before initView, which uses them; registering with EventBus here pairs
        // with unregistering in onDestroyView.
        View contextView = inflater.inflate(R.layout.fragment_monitor_google, container, false);
        unbinder = ButterKnife.bind(this, contextView);
        EventBus.getDefault().register(this);
        initView();
        return contextView;
    }

    // cleans up views and unregisters listeners
    @Override
    public void onDestroyView() {
        // Unregisters the bus and the refresh listener so no callback reaches unbound views; the
        // map is detached last.
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        MonitorManager.getInstance().removeRefreshListener(this);
        if (mMapView != null) {
            mMapView.onDetach();
        }
    }

    // opens the voice message screen for the device
    @Override
    public void onDeviceAudio() {
        // Opens the voice screen with the car's id, online flag and machine name as extras.
        if (getContext() != null && selectedCar.carStatus != null) {
            Intent intent = new Intent(getContext(), VoiceMsgActivity.class);
            intent.putExtra("carId", selectedCar.carId);
            intent.putExtra("status", selectedCar.carStatus.online);
            intent.putExtra("car_name", selectedCar.machineName);
            getContext().startActivity(intent);
        }

    }

    @Override
    public void onPause() {
        // Releases the location helper and removes the group listener so no refresh draws while
        // paused; onResume adds the listener back.
        super.onPause();
        if (!LocationHelper.isReleased()) {
            LocationHelper.destroy();
        }
        if (mMapView != null) {
            mMapView.onPause();  // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
            MonitorManager.getInstance().removeGroupListener(this);
        }
    }

    // delegates permission results to easypermissions
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding lets EasyPermissions call onPermissionsGranted, onPermissionsDenied and the
        // @AfterPermissionGranted methods.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    // resumes map, starts refresh and applies stored map settings
    @Override
    public void onResume() {
        // Map lifecycle, listeners, permission visibility and stored map settings are all handled
        // here, so they follow changes made while the fragment was hidden.
        super.onResume();
        updateLoginBar();
        if (mMapView != null) {
            mMapView.onResume(); //在activity执行onResume时执行mMapView. onResume (),实现地图生命周期管理
            // 首次进入时请求一次定位权限
            if (firstResume) {
                // The permission prompt runs only on the first resume that has a map view.
                locationNormalTask();
                firstResume = false;
            }
            MonitorManager.getInstance().addGroupListener(this);
            MonitorManager.getInstance().addRefreshListener(this);
            // Restarts when the filter changed or needRefresh was set elsewhere, then clears both
            // flags.
            if (listTypeChanged || needRefresh) {
                MonitorManager.getInstance().restartRefresh();
                listTypeChanged = false;
                needRefresh = false;
            }
        }
        refreshTitle();

        // The POI switch is shown only with the place group list permission.
        if (PermissionUtils.hasPermission("place:group:list")) {
            mapSettingsBar.setPoiVisible(true);
        } else {
            mapSettingsBar.setPoiVisible(false);
        }

        // Group management shows if any one of the add, update or delete permissions is held.
        if (PermissionUtils.hasPermission("device:group:add") || PermissionUtils.hasPermission("device:group:update") || PermissionUtils.hasPermission("device:group:delete")) {
            groupManagerList.setManagementVisible(true);
        } else {
            groupManagerList.setManagementVisible(false);
        }

        // The settings bar reloads its stored layer state before applyMapSettings applies the same
        // preferences to the map.
        mapSettingsBar.getLocalMapLayerSettings();

        applyMapSettings();
    }

    // handles all button click events
    @OnClick({R.id.fl_find_itself, R.id.fl_map_plus, R.id.fl_map_minus, R.id.fl_car_switch_up, R.id.fl_car_switch_down, R.id.loginTv, R.id.fl_menu, R.id.fl_search, R.id.fl_refresh_time, R.id.fl_arrow_status, R.id.tv_title})
    public void onViewClicked(View view) {
        // Clicks are ignored while ClickGuard.isEnabled() returns true.
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_title:
                // Users of type 5 cannot open the account picker from the title.
                if (PosApp.getInstance().userType != 5) {
                    openUserSelect();
                }
                break;
            case R.id.fl_refresh_time:
                // A manual refresh shows the spinner, which onGroups hides.
                showLoading();
                MonitorManager.getInstance().restartRefresh();
                break;
            case R.id.fl_menu:
                Intent intent = new Intent(getContext(), DeviceListActivity.class);
                // The device list screen gets the current filter so it shows the same set.
                intent.putExtra("type", listType);
                startActivity(intent);
                break;
            case R.id.fl_find_itself:
                // The first tap zooms to street level and locates; a second tap before any map
                // touch only restores the icon.
                if (isLocating) {
                    ivFindItself.setImageResource(R.drawable.ic_location);
                    isLocating = false;
                    mMapView.getController().setZoom(zoomStreet);
                    locationPassiveTask();
                } else {
                    ivFindItself.setImageResource(R.drawable.ic_location_pressed);
                    isLocating = true;
                }
                break;
            case R.id.fl_map_minus:
                zoomOut();
                break;
            case R.id.fl_map_plus:
                zoomIn();
                break;
            case R.id.fl_search:
                MonitorSearchDeviceActivity.Companion.launch(getContext());
                getActivity().overridePendingTransition(2130772021, 0);
                break;
            case R.id.fl_car_switch_down:
                // The address placeholder is shown before the next car's data loads.
                vUpAndDownWrapper.showAddressPlaceholder();
                if (deviceList != null && deviceList.size() > 0) {
                    // Nothing happens at the last car. An index past the end is clamped: with 5
                    // cars, index 2 becomes 3 and a stale index 7 becomes 4.
                    if (selectedIndex != deviceList.size() - 1) {
                        if (selectedIndex < deviceList.size() - 1) {
                            selectedIndex = selectedIndex + 1;
                        } else {
                            selectedIndex = deviceList.size() - 1;
                        }
                        selectedCar = deviceList.get(selectedIndex);
                        focusOnDevice(deviceList.get(selectedIndex));
                    }
                }
                break;
            case R.id.fl_car_switch_up:
                vUpAndDownWrapper.showAddressPlaceholder();
                if (deviceList != null && deviceList.size() > 0) {
                    // Nothing happens at the first car. Otherwise, with 5 cars, index 3 becomes 2,
                    // and a stale index 7 becomes min(7, 5) - 1 = 4.
                    if (selectedIndex != 0) {
                        if (selectedIndex > 0) {
                            selectedIndex = Math.min(selectedIndex, deviceList.size()) - 1;
                        } else {
                            selectedIndex = 0;
                        }
                        selectedCar = deviceList.get(selectedIndex);
                        focusOnDevice(deviceList.get(selectedIndex));
                    }
                }
                break;
            case R.id.loginTv:
                // Opens login and closes the panel, so no car stays selected across the login.
                Router.build("login").go(this);
                dismissCarOperator();
                break;
            default:
                break;
        }
    }

    // show guide hints once view is ready
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Guides are started after the view exists because they post onto bound views.
        super.onViewCreated(view, savedInstanceState);
        showGuideIfNeeded();
    }

    // restores cluster preference
    public void restoreClusterStatus() {
        // Any stored value other than 1 counts as off, and writing it back stores it as exactly 0
        // or 1; setClusterEnabled also restarts the refresh.
        if (SharedPrefs.getInt("cluster_status") == 1) {
            setClusterEnabled(true);
            mapSettingsBar.setClusterStatus(true);
            SharedPrefs.putInt("cluster_status", 1);
        } else {
            setClusterEnabled(false);
            mapSettingsBar.setClusterStatus(false);
            SharedPrefs.putInt("cluster_status", 0);
        }
    }

    // saves preference when location permission denied
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial stops the automatic prompt in locationNormalTask until a later grant clears
        // the flag.
        SharedPrefs.putBoolean("denied_location", true);
    }

    // toggles poi markers and saves preference
    @Override
    public void onPoiChanged(boolean enabled) {
        // Stores the choice so applyMapSettings reapplies it on the next resume.
        if (enabled) {
            loadPoiGroups();
        } else {
            clearPoiMarkers();
        }
        SharedPrefs.putBoolean("my_poi_setting", enabled);
    }

    // receives scroll event from bottom sheet
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveScrollEvent(ScrollEvent2 event) {
        // Scrolling the bottom panel moves the operation view, so the switch buttons are
        // positioned again.
        scheduleOperatorReposition();
    }

    // receives device operator action event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceOperatorEvent(DeviceOperatorEvent event) {
        // 1 opens live tracking, 2 opens replay, 3 opens more info for selectedCar, and 4 closes
        // the panel; other codes are ignored.
        switch (event.getCode()) {
            case 1:
                TileTrackActivity.Companion.start(getContext(), selectedCar);
                break;
            case 2:
                TileReplayActivity.Companion.start(getContext(), selectedCar);
                break;
            case 3:
                MoreDeviceInfoActivity.Companion.launch(getContext(), selectedCar.carId);
                break;
            case 4:
                dismissCarOperator();
                break;
        }
    }

    // refreshes user preference after login
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverLoginSuccessEvent(LogoutEvent event) {
        // Being sticky, an event posted before registration is still delivered when the fragment
        // registers, and this class does not remove it.
        requestUserPreference();
    }

    // focuses map on a specific device from event
    public synchronized void focusCar(Device device) {
        // Synchronized, and does nothing for null or when the car is not in the current list; a
        // match is selected, centred at street level and shown in the panel.
        if (device == null) {
            return;
        }
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                if (device.carId.equals(deviceList.get(i).carId)) {
                    hasSelectedCar = true;
                    selectedCar = deviceList.get(i);
                    selectedIndex = i;
                    clearSelectedMarker();
                    showCarMarker(selectedCar);
                    mMapView.getController().setZoom(zoomStreet);
                    if (CoordinateTypeUtil.isMainlandChinaSim(PosApp.getInstance())) {
                        mMapView.getController().animateTo(new GeoPoint(selectedCar.carStatus.latc, selectedCar.carStatus.lonc));
                    } else {
                        mMapView.getController().animateTo(new GeoPoint(selectedCar.carStatus.lat, selectedCar.carStatus.lon));
                    }
                    showCarInfo(selectedCar);
                }
            }
        }
    }

    /**
     * Each label is removed from the map and the list emptied; the redraw happens only when there
     * was something to remove.
     */
    public void clearDeviceNameMarkers() {     //清除车辆名称

        if (deviceNameMarkers != null && deviceNameMarkers.size() > 0) {
            for (int i = 0; i < deviceNameMarkers.size(); i++) {
                deviceNameMarkers.get(i).remove(mMapView);
            }
            deviceNameMarkers.clear();
            mMapView.invalidate();
        }
    }

    /**
     * Only removes the marker from the map; the reference stays until showCarMarker replaces it.
     */
    public void clearSelectedMarker() {     //清除关联车辆图标
        if (selectedMarker != null) {
            selectedMarker.remove(mMapView);
            mMapView.invalidate();
        }
    }
}
