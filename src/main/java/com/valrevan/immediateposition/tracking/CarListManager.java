/*
 * Keeps one shared list of either vehicle groups or searched vehicles, fetched through Retrofit,
 * together with four status counts, and pushes every change to registered group, device and count
 * listeners. Two flags pick the mode: showGroups and showDevices each set one flag and clear the
 * other, empty the stale list and start an asynchronous load. Each load uses its fence variant
 * when a FenceManager is set. A reply replaces the list and recomputes the counts, summed from
 * groups or filtered from devices, and count listeners are told before list listeners. The
 * callbacks of loadGroups and of both device loads return early when their mode flag is off, so a
 * late reply after a switch is dropped.
 */
package com.valrevan.immediateposition.tracking;

import android.text.TextUtils;

import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceList;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.GroupList;
import com.valrevan.immediateposition.data.entity.map.FenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("ALL")
public class CarListManager {
    /**
     * Created eagerly, so every caller of getInstance shares the same lists, modes and listeners.
     */
    private static final CarListManager instance = new CarListManager();
    private List<CountListener> countListeners = new ArrayList<>();
    private FenceManager fenceManager;
    /**
     * For group results offlineCount already includes notActiveCount (see accumulateGroups), while
     * device results always leave notActiveCount at 0 because filterDevices has no type 3.
     */
    private int allCount = 0, onlineCount = 0, offlineCount = 0, notActiveCount = 0;
    /**
     * The same list object is cleared and refilled in place and is handed to listeners, so a
     * listener that keeps it sees later changes.
     */
    private List<Group> groups = new ArrayList<>();
    private List<GroupListener> groupListeners = new ArrayList<>();
    /**
     * Sent with both group requests; the device searches do not use it.
     */
    private long cursor = 0;
    private String searchText = "";
    private List<Device> devices = new ArrayList<>();
    private List<DeviceListener> deviceListeners = new ArrayList<>();

    public List<String> selectedIds = new ArrayList<>();
    public List<String> expandedIds = new ArrayList<>();
    public List<String> hiddenIds = new ArrayList<>();
    public boolean pendingRefresh;
    public static Set<String> keys = new LinkedHashSet<>();
    public String deviceTag;
    /**
     * Sent as text to the group endpoints and as an int to the device searches.
     */
    public int queryId;

    private boolean groupMode = true, deviceMode = false;

    private CarListManager() {

    }

    private void setCounts(int allCount, int onlineCount, int offlineCount, int notActiveCount) {
        this.allCount = allCount;
        this.onlineCount = onlineCount;
        this.offlineCount = offlineCount;
        this.notActiveCount = notActiveCount;
    }

    public static CarListManager getInstance() {
        return instance;
    }

    /**
     * Setting or clearing the fence immediately reloads the active mode, and the fence request is
     * chosen only when the new value is non-null, so passing null returns to the unfenced
     * requests.
     */
    public void setFenceManager(FenceManager fenceManager) {
        this.fenceManager = fenceManager;
        // 如果是分组模式
        if (groupMode) {
            if (this.fenceManager != null) {
                loadGroupsInFence();
            } else {
                loadGroups();
            }
        }
        // 如果是设备模式
        if (deviceMode) {
            if (this.fenceManager != null) {
                loadDevicesInFence();
            } else {
                loadDevicesBySearch();
            }
        }
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Reloads the mode that is currently set: groups when groupMode is true, otherwise devices;
     * groupMode itself is not flipped here.
     */
    public void toggleMode() {
        if (groupMode) {
            showGroups();
        } else {
            showDevices();
        }
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    /**
     * Publishes the counts unchanged, then empties only the active mode's list and tells its
     * listeners, without fetching anything.
     */
    public void refreshAll() {
        notifyCountListeners();
        if (groupMode) {
            clearGroups();
            notifyGroupListeners();
        } else {
            clearDevices();
            notifyDeviceListeners();
        }
    }

    /**
     * The search is reset, so a later showDevices makes no request until setSearchText is called
     * again. Device listeners are not told that the device list was emptied.
     */
    public void showGroups() {
        setSearchText("");
        disableDeviceMode();
        groupMode = true;
        clearDevices(); // 先清设备数据
        if (fenceManager != null) {
            loadGroupsInFence();
        } else {
            loadGroups();
        }
    }

    /**
     * Device listeners get the empty list at once, before the asynchronous search returns; with
     * empty search text no request is made, so that empty list stays. Group listeners are not told
     * that groups were cleared.
     */
    public void showDevices() {
        deviceMode = true;
        disableGroupMode();
        clearGroups();    // 先清分组数据
        clearDevices();   // 再清设备数据
        if (fenceManager != null) {
            loadDevicesInFence();
        } else {
            loadDevicesBySearch();
        }
        notifyDeviceListeners();
    }

    public void disableGroupMode() {
        this.groupMode = false;
    }

    public void disableDeviceMode() {
        this.deviceMode = false;
    }

    public void loadGroups() {
        // The callback replaces the groups only when the body is non-null, so a reply without a
        // body leaves the previous groups and counts in place.
        AddressResolver.getApiService().getCarAllMessage(queryId + "", cursor, MapTypeResolver.getMapType(), AddressResolver.getToken()).enqueue(new Callback<GroupList>() {
            @Override
            public void onResponse(Call<GroupList> call, Response<GroupList> response) {
                if (!groupMode) return;   // 如果已经切到设备模式，就不处理
                if (response != null && response.body() != null) {
                    clearGroups();
                    accumulateGroups(response.body());
                    notifyCountListeners();
                    notifyGroupListeners();
                }
            }

            @Override
            public void onFailure(Call<GroupList> call, Throwable t) {
                if (!groupMode) return;   // 如果已经切到设备模式，就不处理
                clearGroups();
                // A network failure zeroes every count and publishes an empty group list.
                setCounts(0, 0, 0, 0);
                notifyCountListeners();
                notifyGroupListeners();
            }
        });
    }
    // 加载围栏内的分组数据
    private void loadGroupsInFence() {
        // Reads fenceManager, so it is only reached after a non-null check. These callbacks do not
        // check groupMode, so a reply that arrives after a switch to device mode still refills
        // groups and counts.
        AddressResolver.getApiService().getFenceCarGroupAndStatus(queryId + "", cursor, MapTypeResolver.getMapType(), fenceManager.carFenceId, AddressResolver.getToken()).enqueue(new Callback<GroupList>() {
            @Override
            public void onResponse(Call<GroupList> call, Response<GroupList> response) {
                if (response == null || response.body() == null) return;
                clearGroups();
                accumulateGroups(response.body());
                notifyCountListeners();
                notifyGroupListeners();
            }

            @Override
            public void onFailure(Call<GroupList> call, Throwable t) {
                clearGroups();
                setCounts(0, 0, 0, 0);
                notifyCountListeners();
                notifyGroupListeners();
            }
        });
    }

    // 加载搜索设备数据
    private void loadDevicesBySearch() {
        // With empty search text no request is sent and no listener is called.
        if (TextUtils.isEmpty(searchText)) return;
        AddressResolver.getApiService().searchCarsWithStatus(queryId, searchText, true, MapTypeResolver.getMapType(), AddressResolver.getToken())
                .enqueue(new Callback<DeviceList>() {
                    @Override
                    public void onResponse(Call<DeviceList> call, Response<DeviceList> response) {
                        if (!deviceMode) return;  // 保险：切换模式时不处理
                        clearDevices();
                        if (response != null && response.body() != null) {
                            // applyDevices clears devices itself, so it must run before
                            // addDevices; in the other order the published list would be empty.
                            applyDevices(response.body());
                            addDevices(response.body().data);
                        }
                        notifyDeviceListeners();
                    }

                    @Override
                    public void onFailure(Call<DeviceList> call, Throwable t) {
                        if (!deviceMode) return;
                        // Empties the list and zeroes the counts; count listeners are told inside
                        // applyDevices before device listeners.
                        applyDevices(null);      // 重置
                        notifyDeviceListeners();
                    }
                });
    }
    // 围栏内的设备数据
    private void loadDevicesInFence() {
        // Has the same empty-search guard as the unfenced search, and fenceManager must be
        // non-null here too.
        if (TextUtils.isEmpty(searchText)) return;
        AddressResolver.getApiService().searchFenceCarsWithStatus(queryId, this.searchText, true, MapTypeResolver.getMapType(), fenceManager.carFenceId, AddressResolver.getToken())
                .enqueue(new Callback<DeviceList>() {
                    @Override
                    public void onResponse(Call<DeviceList> call, Response<DeviceList> response) {
                        if (!deviceMode) return; // 切走了就不处理
                        clearDevices();
                        if (response != null && response.body() != null) {
                            applyDevices(response.body());
                            addDevices(response.body().data);
                        }
                        notifyDeviceListeners();
                    }

                    @Override
                    public void onFailure(Call<DeviceList> call, Throwable t) {
                        if (!deviceMode) return;
                        applyDevices(null);      // 重置
                        notifyDeviceListeners();
                    }
                });
    }

    // 分组数据
    private void clearGroups() {
        if (groups != null && groups.size() > 0) {
            groups.clear();
        }
    }



    public void notifyGroupListeners() {
        if (groupListeners != null && groupListeners.size() > 0) {
            for (int i = 0; i < groupListeners.size(); i++) {
                // Each listener receives the live groups field itself, the same object later
                // cleared and refilled.
                groupListeners.get(i).onGroupsChanged(groups);
            }
        }
    }

    // 设备数据
    private void clearDevices() {
        if (devices != null && devices.size() > 0) {
            devices.clear();
        }
    }

    /**
     * The caller passes a non-null GroupList and clears groups first, because this only appends.
     * Offline totals fold in not-active devices: groups with offline 2 and 1 and notActive 3 and 0
     * give offline 6 and notActive 3. A null or empty data array leaves the previous counts
     * untouched.
     */
    private void accumulateGroups(GroupList groupList) {
        if (groupList.data != null && groupList.data.length > 0) {
            groups.addAll(Arrays.asList(groupList.data));
            int allCount = 0, onlineCount = 0, offlineCount = 0, notActiveCount = 0;
            for (Group g : groupList.data) {
                allCount += g.allCount;
                onlineCount += g.onlineCount;
                offlineCount += g.offlineCount;
                notActiveCount += g.notActiveCount;
            }
            setCounts(allCount, onlineCount, offlineCount + notActiveCount, notActiveCount);
        }
    }

    private void addDevices(Device[] arr) {
        if (arr != null && arr.length > 0) {
            devices.addAll(Arrays.asList(arr));
        }
    }

    /**
     * Counts come from filtering the returned devices, and null or empty input zeroes them.
     * Example: A online with activeTime, B without carStatus and C with online 0 give 3, 1, 2 and
     * 0; the last is 0 because filterDevices returns nothing for type 3.
     */
    private void applyDevices(DeviceList dataList) {
        if (dataList == null || dataList.data == null || dataList.data.length == 0) {
            clearDevices();
            setCounts(0, 0, 0, 0);
            notifyCountListeners();
            return;
        }

        clearDevices();
        setCounts(filterDevices(dataList.data, 0).length
                , filterDevices(dataList.data, 1).length
                , filterDevices(dataList.data, 2).length
                , filterDevices(dataList.data, 3).length);
        notifyCountListeners();
    }

    public void notifyDeviceListeners() {
        if (deviceListeners == null || deviceListeners.size() <= 0) return;
        for (int i = 0; i < deviceListeners.size(); i++) {
            deviceListeners.get(i).onDevicesChanged(devices);
        }
    }

    public void notifyCountListeners() {
        if (countListeners != null && countListeners.size() > 0) {
            for (int i = 0; i < countListeners.size(); i++) {
                countListeners.get(i).onCountsChanged(allCount, onlineCount, offlineCount, notActiveCount);
            }
        }
    }

    public void removeGroupListener(GroupListener groupListener) {
        if (groupListeners != null && groupListeners.contains(groupListener)) {
            groupListeners.remove(groupListener);
        }
    }

    public void removeDeviceListener(DeviceListener deviceListener) {
        deviceListeners.remove(deviceListener);
    }

    public void removeCountListener(CountListener countListener) {
        countListeners.remove(countListener);
    }


    /**
     * No duplicate check, so a listener added twice is notified twice, and each remove takes out
     * one occurrence.
     */
    public void addGroupListener(GroupListener groupListener) {
        groupListeners.add(groupListener);
    }

    public void addDeviceListener(DeviceListener deviceListener) {
        deviceListeners.add(deviceListener);
    }

    public void addCountListener(CountListener countListener) {
        countListeners.add(countListener);
    }

    public interface GroupListener {
        void onGroupsChanged(List<Group> groups);
    }

    public interface DeviceListener {
        void onDevicesChanged(List<Device> devices);
    }

    public interface CountListener {
        void onCountsChanged(int all, int online, int offline, int newCount);
    }

    // filterType: 0 all, 1 online, 2 offline or not active; any other type yields none
    public Device[] filterDevices(Device[] sourceDevices, int filterType) {
        List<Device> filteredList = new ArrayList<>();

        if (sourceDevices == null || sourceDevices.length <= 0) {
            // Null or empty input gives an empty array for every type.
            return filteredList.toArray(new Device[0]);
        }

        switch (filterType) {
            case 0:
                filteredList.addAll(Arrays.asList(sourceDevices));
                break;
            case 1:
                for (int i = 0; i < sourceDevices.length; i++) {
                    if (sourceDevices[i].carStatus != null && !TextUtils.isEmpty(sourceDevices[i].activeTime) && sourceDevices[i].carStatus.online == 1) {
                        filteredList.add(sourceDevices[i]);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < sourceDevices.length; i++) {
                    if (sourceDevices[i].carStatus == null || TextUtils.isEmpty(sourceDevices[i].activeTime)) {
                        filteredList.add(sourceDevices[i]);
                    } else if (sourceDevices[i].carStatus.online != 1) {
                        filteredList.add(sourceDevices[i]);
                    }
                }
                break;
        }
        return filteredList.toArray(new Device[0]);
    }

    public long getCursor() {
        return cursor;
    }

    /**
     * Type 2 adds not-active devices to offline, matching the offline total in accumulateGroups;
     * any other type returns 0. group must be non-null.
     */
    public long getCount(Group group, int type) {
        switch (type) {
            case 0:
                return group.allCount;
            case 1:
                return group.onlineCount;
            case 2:
                return group.offlineCount + group.notActiveCount;
        }
        return 0;
    }
}
