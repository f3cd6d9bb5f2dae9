/*
 * Shows the groups and devices supplied by the CarListManager singleton as a two-level tree in a
 * RecyclerView, and turns a tap on a device into navigation driven by one-shot flags in
 * OperationStatics and ProfessionalAllStatics. While resumed, the fragment is registered as group
 * and device listener; each callback hops to the UI thread, rebuilds the shared nodes list and
 * hands it to the TreeAdapter2 created in onCreateView. Tapping a different group moves the
 * manager's cursor and requests groups again, and the next rebuild expands only the group that
 * matches the cursor. The host must be a ContactDeviceActivity, because the tab index is read from
 * it and the bound-fence carIds are written to it by cast.
 */
package com.valrevan.immediateposition.ui.fragment.fence.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.SPUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.event.CarInfoEvent;
import com.valrevan.immediateposition.model.event.ReplayRefreshEvent;
import com.valrevan.immediateposition.model.event.ReplayRefreshEventType;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.reportstatistics.OperationStatics;
import com.valrevan.immediateposition.ui.tree.DeviceItem;
import com.valrevan.immediateposition.ui.tree.DeviceAdapter;
import com.valrevan.immediateposition.ui.tree.GroupItem;
import com.valrevan.immediateposition.ui.tree.GroupAdapter;
import com.valrevan.immediateposition.ui.activity.me.ContactDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.AccStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.BarCodeStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.MileageStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.SpeedingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.StayingStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.me.statistics.TemperatureStatisticsActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.DeviceDetailInfoActivity;
import com.valrevan.immediateposition.ui.widget.tree.ItemBinder;
import com.valrevan.immediateposition.ui.widget.tree.ListItem;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;
import com.valrevan.immediateposition.ui.widget.tree.TreeAdapter2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both listener interfaces, so the data that arrives decides the shape of the tree: a
 * group list gives one node per group, while a flat device list gives one synthetic group with id
 * 0.
 */
public class BaseListFragment extends BaseFragment implements CarListManager.GroupListener, CarListManager.DeviceListener {


    /**
     * Root nodes of the tree. The adapter gets this list when it is built and again on every
     * refresh, and each rebuild clears and refills this same list rather than creating a new one.
     */
    private List<TreeNode> nodes = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private TreeAdapter2 adapter;

    Unbinder unbinder;

    /**
     * Must run after ButterKnife has bound recyclerView, because it ends by attaching the adapter
     * to it. The binders are given in group-then-device order.
     */
    private void initAdapter() {
        List<ItemBinder> binders = Arrays.asList(new GroupAdapter(), new DeviceAdapter(getContext()));
        adapter = new TreeAdapter2(nodes, binders);
        adapter.setOnNodeClickListener(new TreeAdapter2.TreeClickListener() { // 点击
            @Override
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                ListItem listItem = node.getContent();
                if (listItem instanceof GroupItem) { // 点击的是组
                    // Only a tap on a group other than the current cursor does anything. It shows
                    // the loading indicator and asks the manager for groups again, and
                    // buildGroupNodes or loadDevices hides the indicator when the data comes back.
                    long oldGroupId = CarListManager.getInstance().getCursor();
                    GroupItem selectedGroup = (GroupItem) listItem;
                    if (oldGroupId != selectedGroup.group.carGroupId) {
                        CarListManager.getInstance().setCursor(selectedGroup.group.carGroupId);
                        showLoading();
                        CarListManager.getInstance().showGroups();
                        // The arrow is turned to the state opposite the node's current one. The
                        // actual expansion comes from the rebuild, which expands the group that
                        // now matches the cursor.
                        if (!node.isLeaf()) { // 点击后展开/收起
                            rotateArrow(!node.isExpanded(), holder);
                        }

                    }
                } else { // 点击的是设备
                    // Any exception thrown while handling a device tap is caught and dropped, so
                    // such a tap leaves the screen unchanged.
                    try {
                        Device device = ((DeviceItem) node.getContent()).device;
                        // The flag chain runs only for a device that has a status, a non-empty
                        // activeTime and a serviceState other than 1. Every other device falls to
                        // the else branch and opens the detail screen.
                        if (device != null && device.carStatus != null && !TextUtils.isEmpty(device.activeTime) && device.serviceState != 1) {
                            //统计------行驶状况
                            if (OperationStatics.instance().isMileage){
                                // Flags are tested in this fixed order and only the first one that
                                // is set acts. Each statistics branch passes carId as "card_ids"
                                // and machineName as "name", then clears its own flag so the
                                // choice is used up by this one tap.
                                Intent intent = new Intent(getActivity(), MileageStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isMileage = false;
                                // The key is the current userId as text, so each user has one
                                // remembered carId and a later pick overwrites it. For example,
                                // userId 42 stores carId under the key "42".
                                SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().userId), "" + device.carId);
                            }else if (OperationStatics.instance().isSpeeding){
                                Intent intent = new Intent(getActivity(), SpeedingStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isSpeeding = false;
                                SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().userId), "" + device.carId);
                            } else if (OperationStatics.instance().isStaying){
                                Intent intent = new Intent(getActivity(), StayingStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isStaying = false;
                                SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().userId), "" + device.carId);
                            }else if (OperationStatics.instance().isAccStatics){
                                Intent intent = new Intent(getActivity(), AccStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isAccStatics = false;
                                SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().userId), "" + device.carId);
                            }else if (OperationStatics.instance().isBarCode){
                                Intent intent = new Intent(getActivity(), BarCodeStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                OperationStatics.instance().isBarCode = false;
                                SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().userId), "" + device.carId);
                            }else if (ProfessionalAllStatics.instance().isProfessionalTempertureStatistics){
                                Intent intent = new Intent(getActivity(), TemperatureStatisticsActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("card_ids", device.carId);
                                intent.putExtra("name", device.machineName);
                                startActivity(intent);
                                ProfessionalAllStatics.instance().isProfessionalTempertureStatistics = false;
                                SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().userId), "" + device.carId);
                            } else if (OperationStatics.instance().isSingleCar) {
                                // Single-car selection returns no result intent; the chosen carId
                                // leaves only through the SPUtils entry, and then the host
                                // activity is finished.
                                OperationStatics.instance().isSingleCar = false;
                                SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().userId), "" + device.carId);
                                if (BaseListFragment.this.getActivity() != null) BaseListFragment.this.getActivity().finish();
                            } else if (OperationStatics.instance().isAlarmOverviewDetail) {
                                OperationStatics.instance().isAlarmOverviewDetail = false;
                                // The alarm-overview path hands the pick over EventBus as a
                                // CarInfoEvent and does not store it in SPUtils. The oil branch
                                // below does both.
                                EventBus.getDefault().post(new CarInfoEvent(device.carId, device.machineName));
                                if (BaseListFragment.this.getActivity() != null) BaseListFragment.this.getActivity().finish();
                            } else if (OperationStatics.instance().isOilStatistics) {
                                OperationStatics.instance().isOilStatistics = false;
                                EventBus.getDefault().post(new CarInfoEvent(device.carId, device.machineName));
                                SPUtils.getInstance().put(String.valueOf(PosApp.getInstance().userId), "" + device.carId);
                                if (BaseListFragment.this.getActivity() != null) BaseListFragment.this.getActivity().finish();

                            } else if (OperationStatics.instance().isTileTrack) {
                                OperationStatics.instance().isTileTrack = false;
                                // Each of the four track and replay flags posts a
                                // ReplayRefreshEvent whose type matches the flag, carrying carId
                                // and machineName, and then closes the host activity.
                                EventBus.getDefault().post(new ReplayRefreshEvent(ReplayRefreshEventType.TILE_TRACK, device.carId, device.machineName));
                                if (BaseListFragment.this.getActivity() != null) BaseListFragment.this.getActivity().finish();

                            } else if (OperationStatics.instance().isBaiduTrack) {
                                OperationStatics.instance().isBaiduTrack = false;
                                EventBus.getDefault().post(new ReplayRefreshEvent(ReplayRefreshEventType.BAIDU_TRACK, device.carId, device.machineName));
                                if (BaseListFragment.this.getActivity() != null) BaseListFragment.this.getActivity().finish();
                            } else if (OperationStatics.instance().isTileReplay) {
                                OperationStatics.instance().isTileReplay = false;
                                EventBus.getDefault().post(new ReplayRefreshEvent(ReplayRefreshEventType.TILE_REPLAY, device.carId, device.machineName));
                                if (BaseListFragment.this.getActivity() != null) BaseListFragment.this.getActivity().finish();
                            } else if (OperationStatics.instance().isBaiduReplay) {
                                OperationStatics.instance().isBaiduReplay = false;
                                EventBus.getDefault().post(new ReplayRefreshEvent(ReplayRefreshEventType.BAIDU_REPLAY, device.carId, device.machineName));
                                if (BaseListFragment.this.getActivity() != null) BaseListFragment.this.getActivity().finish();
                            }
                        } else {
                            openDeviceDetail(device);
                        }

                    } catch (Exception ignored) {
                    }
                }
                return false;
            }

            // Called only from the group branch, so the holder can be cast to GroupViewHolder.
            // Expanding animates the icon to 0 degrees and collapsing to -90, starting from
            // whatever rotation it has now.
            public void rotateArrow(boolean expand, RecyclerView.ViewHolder holder) {
                // 更新列表展开图标
                ImageView expandIcon = ((GroupAdapter.GroupViewHolder) holder).getExpandIcon();
                if (expand) {
                    expandIcon.animate().rotation(0).start();
                } else {
                    expandIcon.animate().rotation(-90).start();
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    public void filterByKeyword(String keyword) {

    }

    private void showGroups(List<Group> groups) {
        // The tab selected in the host activity is passed on to filterDevices, so the same groups
        // can show different devices on each tab.
        int selectedTabIndex = ((ContactDeviceActivity) getActivity()).getSelectedTabIndex();
        buildGroupNodes(groups, selectedTabIndex);
    }

    private void showDevices(List<Device> devices) {
        int selectedTabIndex = ((ContactDeviceActivity) getActivity()).getSelectedTabIndex();
        loadDevices(devices, selectedTabIndex);
    }

    /**
     * adapter is null until onCreateView has run; a rebuild before that only fills nodes, and the
     * new adapter picks the list up when it is created.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh(nodes);
        }

    }

    /**
     * Gives each group a node whose children are the devices that filterDevices keeps for the tab.
     * Groups with no kept devices stay collapsed, and a group is expanded only when its id equals
     * the cursor. An empty or null group list falls back to one synthetic group.
     */
    private void buildGroupNodes(List<Group> groups, int selectedTab) {
        hideLoading();
        clearNodes();
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                TreeNode<GroupItem> groupNode = new TreeNode<>(new GroupItem(groups.get(i)));
                // The group's full car array is filtered by tab, and only the devices that survive
                // become child nodes and count toward the bound-fence list.
                Device[] sourceValidDeviceList = CarListManager.getInstance().filterDevices(groups.get(i).cars, selectedTab);
                if (sourceValidDeviceList != null && sourceValidDeviceList.length > 0) {
                    // A new list is built for each group and passed to the host activity once for
                    // every group that has kept devices. Groups without kept devices do not call
                    // setSelectedImeis.
                    List<String> selectedCarImeiList = new ArrayList<>();
                    // 组下的设备
                    for (Device device : sourceValidDeviceList) {
                        // Devices flagged boundFence add their carId to the list, and every kept
                        // device still becomes a leaf child, bound or not.
                        if (device.boundFence) {
                            selectedCarImeiList.add(device.carId);
                        }
                        TreeNode<DeviceItem> deviceNode = new TreeNode<>(new DeviceItem(device));
                        deviceNode.setLeaf(true);
                        groupNode.addChild(deviceNode);
                    }
                    ((ContactDeviceActivity) getContext()).setSelectedImeis(selectedCarImeiList);
                    // Example: with the cursor at 7, the group whose carGroupId is 7 is expanded
                    // and every other group is collapsed.
                    if (CarListManager.getInstance().getCursor() == groups.get(i).carGroupId) {
                        groupNode.expand(); // 展开分组
                    } else {
                        groupNode.collapse(); // 收起分组
                    }
                } else {
                    groupNode.collapse(); // 收起分组
                }
                // 设备数量
                if (groups.get(i).carGroupId == 0) {
                    // Group id 0 is labelled with string_null_car instead of its own name. The
                    // count comes from the manager's getCount for the tab and not from the number
                    // of child nodes.
                    groupNode.getContent().group.name = appendCount(CarListManager.getInstance().getCount(groups.get(i), selectedTab), getString(R.string.string_null_car));
                } else {
                    // This writes into the name field of the Group object that the listener
                    // delivered, so the label with its count replaces the plain name on that
                    // object.
                    groupNode.getContent().group.name = appendCount(CarListManager.getInstance().getCount(groups.get(i), selectedTab), groups.get(i).name);
                }
                nodes.add(groupNode);
            }
        } else {
            // This leaves a single empty synthetic group and also resets the manager's cursor to
            // 0.
            buildDeviceNodes(null, selectedTab);
        }
        // buildDeviceNodes neither refreshes nor hides loading itself, so this single refresh
        // covers both branches.
        refreshAdapter();

    }

    /**
     * Wraps a flat device list in a synthetic group with id 0 and an empty name, and sets the
     * cursor to 0 to match. Callers must hide loading and call refreshAdapter themselves.
     */
    private void buildDeviceNodes(List<Device> devices, int selectedTab) {
        clearNodes();
        Group group = new Group();
        group.name = "";
        group.carGroupId = 0L;
        // With the cursor at 0, a later tap on this synthetic group finds oldGroupId equal to its
        // id and does nothing.
        CarListManager.getInstance().setCursor(0L);
        TreeNode<GroupItem> groupNode = new TreeNode<>(new GroupItem(group));
        if (devices != null) {
            // cars is set only when a list was given, so a null list leaves the synthetic group
            // without cars.
            group.cars = devices.toArray(new Device[devices.size()]);
            Device[] sourceValidDeviceList = CarListManager.getInstance().filterDevices(group.cars, selectedTab);
            if (sourceValidDeviceList != null && sourceValidDeviceList.length > 0) {
                List<String> selectedCarImeiList = new ArrayList<>();
                // 组下的设备
                for (Device device : sourceValidDeviceList) {
                    if (device.boundFence) {
                        selectedCarImeiList.add(device.carId);
                    }
                    TreeNode<DeviceItem> deviceNode = new TreeNode<>(new DeviceItem(device));
                    deviceNode.setLeaf(true);
                    groupNode.addChild(deviceNode);
                }
                ((ContactDeviceActivity) getContext()).setSelectedImeis(selectedCarImeiList);
            }
        }
        // 设备数量
        groupNode.getContent().group.name = appendCount(CarListManager.getInstance().filterDevices(group.cars, selectedTab).length, getString(R.string.string_null_car));
        // The synthetic group is expanded even when it has no children.
        groupNode.expand();

        nodes.add(groupNode);
    }

    private void clearNodes() {
        if (nodes != null) nodes.clear();
    }

    /**
     * Example: count 5 and name "Fleet" give "(5)Fleet" when DeviceUtils.isCountFirst() is true,
     * and "Fleet(5)" when it is false.
     */
    private String appendCount(long count, String name) {
        if (DeviceUtils.isCountFirst()) {
            return "(" + count + ")" + name;
        } else {
            return name + "(" + count + ")";
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Hides the loading indicator started by a group tap, then rebuilds the single synthetic group
     * and refreshes the adapter.
     */
    private void loadDevices(List<Device> devices, int selectedTab) {
        hideLoading();
        clearNodes();
        buildDeviceNodes(devices, selectedTab);
        refreshAdapter();
    }

    private void openDeviceDetail(Device device) {
        DeviceDetailInfoActivity.start(getContext(), device.carId);
    }

    @Override
    public void onGroupsChanged(List<Group> groups) {
        // Callbacks may arrive on any thread, so the rebuild is posted to the UI thread. It is
        // skipped when the fragment has no activity or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> showGroups(groups));
        }
    }

    @Override
    public void onDevicesChanged(List<Device> devices) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> showDevices(devices));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view must be bound before setupRecyclerView and initAdapter run, because both use
        // recyclerView.
        View view = inflater.inflate(R.layout.basefragment_fence_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupRecyclerView();
        initAdapter();
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets recyclerView to null. The adapter field and nodes are kept until a later
        // onCreateView replaces the adapter.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment is registered only between onResume and onPause, so data that changes while
        // paused is not shown until the next resume.
        CarListManager.getInstance().removeGroupListener(this);
        CarListManager.getInstance().removeDeviceListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are added before refreshAll is called, so the results of that refresh
        // reach this fragment.
        CarListManager.getInstance().addGroupListener(this);
        CarListManager.getInstance().addDeviceListener(this);
        CarListManager.getInstance().refreshAll();
        CarListManager.getInstance().toggleMode();
    }
}
