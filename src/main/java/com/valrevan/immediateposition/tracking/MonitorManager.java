/*
 * Holds the monitoring screen's data and pushes it to registered listeners. That data is either a
 * list of groups with per-group device counts or a list of devices found by a search filter, plus
 * aggregate counts. A countdown loop on the main looper ticks once per second. When the tick
 * equals the refresh interval read from preferences, it starts the network fetches on a single
 * background thread. The monitoring and devicePolling flags pick which fetch runs and make late
 * callbacks from the other mode be ignored; enterMonitorMode and enterDeviceMode switch between
 * them.
 */
package com.valrevan.immediateposition.tracking;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.storage.cache.UserCache;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceList;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.GroupList;
import com.valrevan.immediateposition.data.entity.car.Status;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 描述：管理监控页面列表中的显示数据（分组|设备）、与用户关联的公司
 */
public class MonitorManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MonitorManager instance;
    public boolean enabled;

    private String deviceId;

    /**
     * 分组数据更新时回调
     */
    public interface GroupListener {
        void onGroups(List<Group> groupList);
    }

    public interface DeviceListener {
        void onDevices(List<Device> deviceList);
    }

    /**
     * 监听设备条目总数的变化
     */
    public interface CountsListener {
        void onCountsChanged(int all, int online, int offline, int notActive);
    }

    public interface RefreshListener {
        void onRefresh(int timeRemaining);
    }

    public interface StatusListener {
        void onStatus(Status status);
    }

    private List<CountsListener> dataListeners = new ArrayList<>();
    private int allCount = 0;
    private int onlineCount = 0;
    private int offlineCount = 0;
    private int notActiveCount = 0;

    /**
     * This same list object is handed to group listeners, so clearing or refilling it later
     * changes what they already hold.
     */
    private List<Group> groups = new ArrayList<>();

    private List<GroupListener> groupListeners = new ArrayList<>();
    private long companyId = 0;
    private String deviceFilter = "";
    private StatusListener statusListener = null;

    private List<Device> devices = new ArrayList<>();
    private List<DeviceListener> deviceListeners = new ArrayList<>();

    private ScheduledExecutorService scheduler
            = Executors.newSingleThreadScheduledExecutor();

    private List<RefreshListener> refreshListeners = new ArrayList<>();
    private int refreshDuration;
    private int countdown;
    private boolean includeChildren = true;
    private String token;

    /**
     * Must be declared before handler, because field initializers run in order and handler must
     * receive this callback already assigned.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 倒计时每秒一次，等于刷新间隔时拉取数据，到 1 时重新开始计时
            int countdown = msg.what;
            notifyRefreshTick(countdown);
            if (countdown == refreshDuration) {
                // Each fetch is gated on its flag as read when the task runs on the background
                // thread, not when the tick fired.
                scheduler.execute(() -> {
                    if (monitoring) {
                        fetchGroups();
                    }
                    if (devicePolling) {
                        fetchDevices();
                    }
                    if (!TextUtils.isEmpty(deviceId)) {
                        fetchStatus();
                    }
                });
                // Reached only when refreshDuration is -1; returning before the next post stops
                // the loop.
                if (countdown == -1) {
                    return false;
                }
                MonitorManager.this.countdown--;
            } else if (countdown == 1) {
                MonitorManager.this.countdown = refreshDuration;
            } else {
                MonitorManager.this.countdown--;
            }
            // Each tick posts the next one a second later. This chain alone keeps the loop alive,
            // so removing the handler's callbacks and messages stops it.
            handler.postDelayed(() -> sendRefresh(), 1000);
            return false;
        }

        private void sendRefresh() {
            handler.sendEmptyMessage(MonitorManager.this.countdown);
        }
    };

    private Handler handler =
            new Handler(Looper.getMainLooper(), handlerCallback);

    private boolean monitoring = true;
    private boolean devicePolling = false;

    /**
     * Requires SP_MONITOR_REFRESH_DURATION to hold a decimal integer string. If the key is absent,
     * getString returns null and parseInt throws NumberFormatException, so getInstance fails. The
     * first tick is sent one second after construction.
     */
    private MonitorManager() {
        refreshDuration = Integer.parseInt(SharedPrefs.getString("SP_MONITOR_REFRESH_DURATION"));
        countdown = refreshDuration;
        handler.postDelayed(() -> scheduleRefresh(), 1000);
    }

    public static MonitorManager getInstance() {
        if (instance == null) {
            synchronized (MonitorManager.class) {
                if (instance == null) {
                    instance = new MonitorManager();
                }
            }
        }
        return instance;
    }

    private void scheduleRefresh() {
        handler.sendEmptyMessage(countdown);
    }

    /**
     * 重新开始倒计时刷新
     */
    private void sendRefreshMessage() {
        handler.sendEmptyMessage(countdown);
    }

    /**
     * Requests the group list with token. The callbacks change state only while still in
     * monitoring mode, so a reply arriving after enterDeviceMode is dropped. A failure empties the
     * groups and zeroes the counts; a reply without a body leaves the previous groups in place.
     */
    private void fetchGroups() {
        AddressResolver.getApiService().getCarGroupAndStatus(UserCache.getInstance().getUserId() + "",
                companyId,
                MapTypeResolver.getMapType(),
                AddressResolver.getToken(), token)
                .enqueue(new Callback<GroupList>() {
                    @Override
                    public void onFailure(Call<GroupList> call, Throwable throwable) {
                        if (monitoring) {
                            clearGroups();
                            updateCounts(0, 0, 0, 0);
                            notifyCounts();
                            notifyGroups();
                        }
                    }

                    @Override
                    public void onResponse(Call<GroupList> call, Response<GroupList> response) {
                        if (monitoring && response != null && response.body() != null) {
                            clearGroups();
                            applyGroups(response.body());
                            notifyCounts();
                            notifyGroups();
                        }
                    }
                });
    }

    /**
     * Same handling as fetchGroups, but a different endpoint and no token argument;
     * enterMonitorMode uses it for an immediate load.
     */
    private void fetchGroupSummary() {
        AddressResolver.getApiService().getCarAllMessage(UserCache.getInstance().getUserId() + "",
                companyId,
                MapTypeResolver.getMapType(),
                AddressResolver.getToken())
                .enqueue(new Callback<GroupList>() {
                    @Override
                    public void onFailure(Call<GroupList> call, Throwable throwable) {
                        if (monitoring) {
                            clearGroups();
                            updateCounts(0, 0, 0, 0);
                            notifyCounts();
                            notifyGroups();
                        }
                    }

                    @Override
                    public void onResponse(Call<GroupList> call, Response<GroupList> response) {
                        if (monitoring && response != null && response.body() != null) {
                            clearGroups();
                            applyGroups(response.body());
                            notifyCounts();
                            notifyGroups();
                        }
                    }
                });
    }

    private void clearGroups() {
        if (groups == null || groups.size() <= 0) {
            return;
        }
        groups.clear();
    }

    private void clearDevices() {
        if (devices == null || devices.size() <= 0) {
            return;
        }
        devices.clear();
    }

    /**
     * Null or empty data returns before updateCounts, so the counts from the previous update stay.
     * Otherwise the per-group counts are summed in longs and narrowed to int: groups with allCount
     * 3 and 4 give an allCount of 7.
     */
    private void applyGroups(GroupList groupList) {
        if (groupList.data == null || groupList.data.length <= 0) {
            return;
        }
        groups.addAll(Arrays.asList(groupList.data));
        long allCount = 0;
        long onlineCount = 0;
        long offlineCount = 0;
        long notActiveCount = 0;
        for (Group group : groupList.data) {
            allCount += group.allCount;
            onlineCount += group.onlineCount;
            offlineCount += group.offlineCount;
            notActiveCount += group.notActiveCount;
        }
        updateCounts((int) allCount, (int) onlineCount, (int) offlineCount, (int) notActiveCount);
    }

    /**
     * Does nothing while deviceFilter is empty and leaves devicePolling set, so a filter set later
     * is picked up at the next refresh tick. Every reply or failure clears devicePolling, so one
     * search completes per enterDeviceMode, and later ticks skip this call.
     */
    private void fetchDevices() {
        if (TextUtils.isEmpty(deviceFilter)) {
            return;
        }
        AddressResolver.getApiService().searchCarsWithStatus(UserCache.getInstance().getUserId(),
                deviceFilter, includeChildren, MapTypeResolver.getMapType(), AddressResolver.getToken())
                .enqueue(new Callback<DeviceList>() {
                    @Override
                    public void onFailure(Call<DeviceList> call, Throwable throwable) {
                        if (devicePolling) {
                            applyDevices(null);
                            notifyDevices();
                            devicePolling = false;
                        }
                    }

                    @Override
                    public void onResponse(Call<DeviceList> call, Response<DeviceList> response) {
                        // Devices are cleared here and again inside applyDevices, and the counts
                        // are computed before the array is added. notifyDevices fires even when
                        // the body is null, sending an empty list with the counts left unchanged.
                        if (devicePolling) {
                            clearDevices();
                            if (response != null && response.body() != null) {
                                applyDevices(response.body());
                                addDevices(response.body().data);
                            }
                            notifyDevices();
                            devicePolling = false;
                        }
                    }
                });
    }

    /**
     * A null list or null data empties the devices and sends zero counts. Otherwise the counts
     * come from filterDevices: with one online device, one offline device and one lacking
     * activeTime, all is 3, online 1 and offline 2. notActiveCount becomes 0 because filter 3
     * returns an empty array.
     */
    private void applyDevices(DeviceList deviceList) {
        if (deviceList == null || deviceList.data == null) {
            clearDevices();
            updateCounts(0, 0, 0, 0);
            notifyCounts();
            return;
        }
        clearDevices();
        allCount = filterDevices(deviceList.data, 0).length;
        onlineCount = filterDevices(deviceList.data, 1).length;
        offlineCount = filterDevices(deviceList.data, 2).length;
        notActiveCount = filterDevices(deviceList.data, 3).length;
        notifyCounts();
    }

    private void addDevices(Device[] deviceArr) {
        if (deviceArr == null || deviceArr.length <= 0) {
            return;
        }
        devices.addAll(Arrays.asList(deviceArr));
    }

    /**
     * Only sets the fields; listeners see the change only after a later notifyCounts.
     */
    private void updateCounts(int all, int online, int offline, int notActive) {
        allCount = all;
        onlineCount = online;
        offlineCount = offline;
        notActiveCount = notActive;
    }

    private void notifyRefreshTick(int countdown) {
        if (refreshListeners.size() > 0) {
            for (int i = 0; i < refreshListeners.size(); i++) {
                refreshListeners.get(i).onRefresh(countdown);
            }
        }
    }

    public void clearListeners() {
        // Refresh listeners are left registered.
        deviceListeners.clear();
        groupListeners.clear();
        dataListeners.clear();
    }

    /**
     * 按条件过滤设备：0 全部，1 在线，2 离线（含未激活），其他返回空数组
     */
    public Device[] filterDevices(Device[] deviceArr, int filter) {
        // Filter 2 takes every device that filter 1 rejects, so online plus offline always equals
        // all. A device with empty activeTime counts as offline even when carStatus.online is 1.
        // Null elements throw NullPointerException for filters 1 and 2.
        List<Device> filtered = new ArrayList<>();
        if (deviceArr != null && deviceArr.length > 0) {
            if (filter == 0) {
                filtered.addAll(Arrays.asList(deviceArr));
            } else if (filter == 1) {
                for (int i = 0; i < deviceArr.length; i++) {
                    if (deviceArr[i].carStatus != null
                            && !TextUtils.isEmpty(deviceArr[i].activeTime)
                            && deviceArr[i].carStatus.online == 1) {
                        filtered.add(deviceArr[i]);
                    }
                }
            } else if (filter == 2) {
                for (int i = 0; i < deviceArr.length; i++) {
                    if (deviceArr[i].carStatus != null
                            && !TextUtils.isEmpty(deviceArr[i].activeTime)) {
                        if (deviceArr[i].carStatus.online != 1) {
                            filtered.add(deviceArr[i]);
                        }
                    } else {
                        if (deviceArr[i].carStatus == null
                                || TextUtils.isEmpty(deviceArr[i].activeTime)) {
                            filtered.add(deviceArr[i]);
                        }
                    }
                }
            }
        }
        return filtered.toArray(new Device[filtered.size()]);
    }

    public long getCompanyId() {
        return companyId;
    }

    /**
     * 返回分组在条件过滤后的设备数
     */
    public long getGroupCount(Group group, int filter) {
        // Filter 2 adds notActiveCount to offlineCount, matching filterDevices, where devices that
        // are not activated count as offline. Any filter other than 0, 1 or 2 returns 0.
        long count = 0;
        if (filter == 0) {
            count = group.allCount;
        } else if (filter == 1) {
            count = group.onlineCount;
        } else if (filter == 2) {
            count = group.offlineCount + group.notActiveCount;
        }
        return count;
    }

    /**
     * Requests statuses for deviceId and passes only the first element to the status listener. An
     * empty list, a missing body, no listener or a failure produce no callback.
     */
    public void fetchStatus() {
        AddressResolver.getApiService().getCarStatuses(deviceId, MapTypeResolver.getMapType(), AddressResolver.getToken())
                .enqueue(new Callback<UResponse<List<Status>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                        if (response != null && response.body() != null && response.body().getData() != null
                                && MonitorManager.this.statusListener != null && response.body().getData().size() > 0) {
                            MonitorManager.this.statusListener.onStatus(response.body().getData().get(0));
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<Status>>> call, Throwable throwable) {
                    }
                });
    }

    public void notifyGroups() {
        if (groupListeners != null) {
            for (int i = 0; i < groupListeners.size(); i++) {
                groupListeners.get(i).onGroups(groups);
            }
        }
    }

    /**
     * 仅更新 UI 展示
     */
    public void notifyChanged() {
        if (monitoring) {
            notifyGroups();
        } else {
            notifyDevices();
        }
    }

    public void notifyDevices() {
        if (deviceListeners != null && deviceListeners.size() > 0) {
            for (int i = 0; i < deviceListeners.size(); i++) {
                deviceListeners.get(i).onDevices(devices);
            }
        }
    }

    public void notifyCounts() {
        if (dataListeners != null && dataListeners.size() > 0) {
            for (int i = 0; i < dataListeners.size(); i++) {
                dataListeners.get(i).onCountsChanged(
                        allCount,
                        onlineCount,
                        offlineCount,
                        notActiveCount);
            }
        }
    }

    public void removeGroupListener(GroupListener listener) {
        if (groupListeners != null && groupListeners.contains(listener)) {
            groupListeners.remove(listener);
        }
    }

    public void removeRefreshListener(RefreshListener refreshListener) {
        refreshListeners.remove(refreshListener);
    }

    public void removeDeviceListener(DeviceListener listener) {
        deviceListeners.remove(listener);
    }

    public void removeDataListener(CountsListener listener) {
        dataListeners.remove(listener);
    }

    /**
     * Rereads the interval, then drops every pending message and delayed post so the old chain
     * stops before a new one starts; without that, two chains would tick in parallel. The new
     * first tick equals refreshDuration, so it fetches immediately.
     */
    public void restartRefresh() {
        refreshDuration = Integer.parseInt(SharedPrefs.getString("SP_MONITOR_REFRESH_DURATION"));
        countdown = refreshDuration;
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> sendRefreshMessage());
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
        // The next fetchGroups sends a null token until setToken is called.
        token = null;
    }

    public void setIncludeChildren(boolean includeChildren) {
        this.includeChildren = includeChildren;
    }

    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
    }

    public void setDeviceFilter(String filter) {
        this.deviceFilter = filter;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Re-enters whichever mode is currently active instead of switching, which repeats that mode's
     * fetch.
     */
    public void toggleMode() {
        if (monitoring) {
            enterMonitorMode();
        } else {
            enterDeviceMode();
        }
    }

    public void enterMonitorMode() {
        // Clearing the filter and the polling flag makes pending device replies be dropped. The
        // summary is fetched at once instead of waiting for the next refresh tick.
        setDeviceFilter("");
        disableDevicePolling();
        monitoring = true;
        clearDevices();
        fetchGroupSummary();
    }

    public void enterDeviceMode() {
        // devicePolling is set before the fetch so its callbacks are accepted, and monitoring is
        // cleared so group replies still in flight are dropped. The filter must be set beforehand,
        // otherwise fetchDevices returns at once. notifyDevices then sends the emptied list, so
        // views clear before results arrive.
        devicePolling = true;
        disableMonitoring();
        clearGroups();
        clearDevices();
        fetchDevices();
        notifyDevices();
    }

    public void disableMonitoring() {
        monitoring = false;
    }

    public void disableDevicePolling() {
        devicePolling = false;
    }

    public void addGroupListener(GroupListener listener) {
        // No duplicate check, unlike addRefreshListener: adding one listener twice makes it called
        // twice per notification. The same holds for addDeviceListener and addDataListener.
        groupListeners.add(listener);
    }

    public void addRefreshListener(RefreshListener refreshListener) {
        if (refreshListeners.contains(refreshListener)) {
            return;
        }
        refreshListeners.add(refreshListener);
    }

    public void addDeviceListener(DeviceListener listener) {
        deviceListeners.add(listener);
    }

    public void addDataListener(CountsListener listener) {
        dataListeners.add(listener);
    }

    /**
     * Stops the tick loop and the background thread and drops the singleton, so the next
     * getInstance builds a fresh manager that rereads the interval and starts a new loop. This
     * object must not be used afterwards: handler is null and the scheduler accepts no new tasks.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        scheduler.shutdown();

        instance = null;
    }

    /**
     * Sends the current counts, then clears the active mode's list and notifies listeners with it
     * empty; nothing is fetched.
     */
    public void refreshViews() {
        notifyCounts();
        if (monitoring) {
            clearGroups();
            notifyGroups();
        } else {
            clearDevices();
            notifyDevices();
        }
    }
}
