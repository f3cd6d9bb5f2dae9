/*
 * Shows the monitored vehicles as a two-level tree in a RecyclerView, with groups as parents and
 * devices as children, and keeps that tree in step with MonitorManager. While resumed, the
 * fragment is registered as MonitorManager's group and device listener. Each callback moves to the
 * UI thread, reads the host DeviceListActivity's tab index, rebuilds the shared items list and
 * hands it to TreeAdapter2; the list is built either from the groups or as one default group of
 * devices. Tapping a group switches MonitorManager's company id and re-enters monitor mode.
 * Tapping a device either opens its detail screen or posts a DeviceEvent and closes the host
 * activity.
 */
package com.valrevan.immediateposition.ui.fragment.list.base;

import com.valrevan.immediateposition.R;
import android.os.Bundle;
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

import com.valrevan.immediateposition.event.DeviceEvent;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupListData;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.ui.tree.DeviceAdapter;
import com.valrevan.immediateposition.ui.tree.DeviceItem;
import com.valrevan.immediateposition.ui.tree.GroupAdapter;
import com.valrevan.immediateposition.ui.tree.GroupItem;
import com.valrevan.immediateposition.ui.activity.list.DeviceListActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.DeviceDetailInfoActivity;
import com.valrevan.immediateposition.ui.widget.tree.ListItem;
import com.valrevan.immediateposition.ui.widget.tree.TreeAdapter2;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseListFragment extends BaseFragment implements MonitorManager.GroupListener, MonitorManager.DeviceListener {

    /**
     * Filled by BaseListFragment_ViewBinding in onCreateView and set back to null by unbind in
     * onDestroyView.
     */
    @BindView(R.id.list_group)
    RecyclerView recyclerView;
    Unbinder unbinder;
    /**
     * The same list object is passed to the adapter at construction and on every refresh. Each
     * rebuild clears it and then refills it.
     */
    private List<TreeNode> items = new ArrayList<>();
    private TreeAdapter2 adapter;
    /**
     * Only a scratch value: it holds the last group name cut down in buildGroupItems.
     */
    private String groupName;

    @Override
    public void onGroups(List<Group> value) {
        // Returns early when the fragment is detached, the host is finishing, or the host is some
        // other activity, because showGroups casts the host to DeviceListActivity to read its tab
        // index. runOnUiThread keeps the list and adapter work on the main thread, running at once
        // if already there.
        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof DeviceListActivity)) {
            return;
        }
        getActivity().runOnUiThread(() -> showGroups(value));
    }

    @Override
    public void onDevices(List<Device> value) {
        // Same guard as onGroups, because showDevices makes the same cast.
        if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof DeviceListActivity)) {
            return;
        }
        getActivity().runOnUiThread(() -> showDevices(value));
    }

    private void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    private void showGroups(List<Group> value) {
        buildGroupItems(value, ((DeviceListActivity) getActivity()).getTabIndex());
    }

    private void showDevices(List<Device> value) {
        updateDevices(value, ((DeviceListActivity) getActivity()).getTabIndex());
    }

    /**
     * The user setting picks where the count goes: count 5 and name "Trucks" give "(5)Trucks" or
     * "Trucks(5)".
     */
    private String formatNameWithCount(long count, String name) {
        if (DeviceUtils.isCountFirst()) {
            return "(" + count + ")" + name;
        } else {
            return name + "(" + count + ")";
        }
    }

    private void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh(items);
        }
    }

    /**
     * Null or empty groups fall back to a single default group with no device list. Otherwise
     * there is one node per group, and its children are the devices that pass the tab filter.
     * hideLoading clears the spinner that a group tap shows.
     */
    private void buildGroupItems(List<Group> groups, int index) {
        hideLoading();
        clearItems();
        if (groups == null || groups.size() <= 0) {
            buildUngroupedItems(null, index);
        } else {
            for (int i = 0; i < groups.size(); i++) {
                TreeNode group = new TreeNode<>(new GroupItem(groups.get(i)));
                Device[] devices = MonitorManager.getInstance().filterDevices(groups.get(i).cars, index);
                // A group with no matching devices gets no children and stays collapsed.
                if (devices != null && devices.length > 0) {
                    for (Device device : devices) {
                        TreeNode child = new TreeNode<>(new DeviceItem(device));
                        child.setExpandable(false);
                        group.addChild(child);
                    }
                    // Only the group whose id equals the current company id is expanded, and its
                    // id is stored as isCheckId. The (int) cast narrows the long id.
                    if (MonitorManager.getInstance().getCompanyId() == groups.get(i).carGroupId) {
                        MonitorGroupListData.instance().isCheckId = (int) groups.get(i).carGroupId;
                        group.expand();
                    } else {
                        group.collapse();
                    }
                } else {
                    group.collapse();
                }
                // Id 0 marks the default group: its label is replaced by the localized
                // default_group string plus its count.
                if (groups.get(i).carGroupId == 0) {
                    ((GroupItem) group.getContent()).group.name = formatNameWithCount(MonitorManager.getInstance().getGroupCount(groups.get(i), index), getString(R.string.default_group));
                } else {
                    // Cuts the name at its first '(' when that is not the first character. For
                    // example, "Fleet(3)" becomes "Fleet" and is written back into the caller's
                    // Group, so a count from an earlier pass does not pile up. A name that starts
                    // with '(' is left as is.
                    if (groups.get(i).name != null && groups.get(i).name.indexOf("(") > 0) {
                        groupName = groups.get(i).name.substring(0, groups.get(i).name.indexOf("("));
                        groups.get(i).name = groupName;
                    }
                    ((GroupItem) group.getContent()).group.name = formatNameWithCount(MonitorManager.getInstance().getGroupCount(groups.get(i), index), groups.get(i).name);
                }
                items.add(group);
            }
        }
        refreshAdapter();
    }

    /**
     * Builds one group with id 0 and an empty name that holds the tab-filtered devices. The group
     * is always expanded, and isCheckId becomes 0. It clears items itself, so it can run alone as
     * well as inside the other builders. It does not refresh the adapter; callers do that
     * afterwards.
     */
    private void buildUngroupedItems(List<Device> devices, int index) {
        clearItems();
        Group ungrouped = new Group();
        ungrouped.name = "";
        ungrouped.carGroupId = 0;
        TreeNode group = new TreeNode<>(new GroupItem(ungrouped));
        if (devices != null) {
            // Converted to an array because filterDevices takes the same Device[] form as
            // Group.cars.
            ungrouped.cars = devices.toArray(new Device[devices.size()]);
            Device[] filter = MonitorManager.getInstance().filterDevices(ungrouped.cars, index);
            if (filter != null && filter.length > 0) {
                for (Device device : filter) {
                    TreeNode child = new TreeNode<>(new DeviceItem(device));
                    child.setExpandable(false);
                    group.addChild(child);
                }
            }
        }
        ((GroupItem) group.getContent()).group.name = formatNameWithCount(MonitorManager.getInstance().filterDevices(ungrouped.cars, index).length, getString(R.string.default_group));
        group.expand();
        MonitorGroupListData.instance().isCheckId = (int) ((GroupItem) group.getContent()).group.carGroupId;
        items.add(group);
    }


    /**
     * Each TreeNode is rendered through one of the two binders, group or device. Every branch of
     * the click listener returns false.
     */
    private void initAdapter() {
        adapter = new TreeAdapter2(items, Arrays.asList(new GroupAdapter(), new DeviceAdapter(getContext())));
        adapter.setOnTreeClickListener(new TreeAdapter2.TreeClickListener() {
            @Override
            public boolean onClick(TreeNode node, RecyclerView.ViewHolder holder) {
                ListItem item = node.getContent();

                if (item instanceof GroupItem) {
                    // Only a tap on a different group acts. It stores the new company id, shows
                    // loading and re-enters monitor mode; the next buildGroupItems or
                    // updateDevices hides the loading view. Tapping the group that is already
                    // selected does nothing here.
                    if (MonitorManager.getInstance().getCompanyId() != ((GroupItem) item).group.carGroupId) {
                        MonitorManager.getInstance().setCompanyId(((GroupItem) item).group.carGroupId);
                        showLoading();
                        MonitorManager.getInstance().enterMonitorMode();
                        // The arrow only turns for groups with children, and it turns toward the
                        // opposite of the node's current expand state.
                        if (!node.isLeaf()) {
                            rotateArrow(!node.isExpand(), holder);
                        }
                    }
                } else {
                    // A device with a null carStatus, or one with serviceState 1, opens the detail
                    // screen. Any other device posts a DeviceEvent and closes the host, but only
                    // when the host is a live DeviceListActivity.
                    if (((DeviceItem) node.getContent()).device.carStatus != null) {
                        if (((DeviceItem) node.getContent()).device.serviceState == 1) {
                            openDeviceDetail(((DeviceItem) node.getContent()).device);
                        } else {
                            EventBus.getDefault().post(new DeviceEvent(((DeviceItem) node.getContent()).device));
                            if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof DeviceListActivity)) {
                                return false;
                            }
                            getActivity().finish();
                        }
                    } else {
                        openDeviceDetail(((DeviceItem) node.getContent()).device);
                    }
                }
                return false;
            }

            // Rotation 0 shows expanded and -90 shows collapsed. The holder is cast to
            // GroupViewHolder, so this may only be called for group rows.
            public void rotateArrow(boolean expand, RecyclerView.ViewHolder holder) {
                ImageView ivExpandCollapse = ((GroupAdapter.GroupViewHolder) holder).getExpandIcon();
                if (expand) {
                    ivExpandCollapse.animate().rotation(0).start();
                } else {
                    ivExpandCollapse.animate().rotation(-90).start();
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Rebuilds the list as the single default group from a flat device list, then refreshes.
     */
    private void updateDevices(List<Device> devices, int index) {
        hideLoading();
        clearItems();
        buildUngroupedItems(devices, index);
        refreshAdapter();
    }

    private void openDeviceDetail(Device device) {
        DeviceDetailInfoActivity.start(getContext(), device.carId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to come before the two init calls, because both use recyclerView. Each new
        // view gets a new adapter over the same items list.
        View v = inflater.inflate(R.layout.fragment_base_list, container, false);
        unbinder = ButterKnife.bind(this, v);
        initLayoutManager();
        initAdapter();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears recyclerView. The adapter and items stay in the fragment until the next
        // onCreateView replaces the adapter.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so group and device callbacks arrive only while the fragment is
        // resumed.
        MonitorManager.getInstance().removeGroupListener(this);
        MonitorManager.getInstance().removeDeviceListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MonitorManager.getInstance().addGroupListener(this);
        MonitorManager.getInstance().addDeviceListener(this);
        // The listeners are registered before refreshViews and toggleMode, so any callbacks these
        // calls cause reach this fragment.
        MonitorManager.getInstance().refreshViews();
        MonitorManager.getInstance().toggleMode();
    }
}
