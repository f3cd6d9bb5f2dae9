/*
 * Drives a two-level expandable list of Groups and their Devices. Each group row shows the name,
 * the car count and an arrow chosen by isArrow. Each child row shows a status text, a state icon
 * and a check mark, drawn checked when the car's imei appears in GroupManagementAddList's
 * chooseList or in the edit list. getChildView either calls bindCarStatus, which picks one status
 * view and then the icon through updateCarIcon, or falls back to status 5 with icon 0. setGroups
 * and setEditChosenList swap in the caller's lists and redraw.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分组车辆的适配器
 */
public class GroupCarAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Group> groups = new ArrayList<>();
    /**
     * Scratch value that bindCarStatus overwrites on every bind; it holds the date string last
     * chosen for a device.
     */
    private String latestDate; //最近的时间
    /**
     * Indexed by the icon state from updateCarIcon (0 to 3); loadStateIcons fills those slots.
     */
    private Drawable[] stateIcons = new Drawable[6];
    private OnCarSelectListener carClickListener;// 机构下车辆的选择

    // 车辆列表被复选框选中的状态
    private List<GroupManagementEditList> editChosenList = new ArrayList<>();

    public GroupCarAdapter(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        // Without resources the constructor returns early and every stateIcons slot stays null.
        if (resources == null) {
            return;
        }
        resources.getStringArray(R.array.device_status_titles);
        loadStateIcons(resources);
    }

    /**
     * The icon state comes only from carStatus: offline gives 0; online with lat and lon both 0
     * gives 3; online with speed above 0 gives 2; otherwise 1. Example: online, lat 0, lon 0,
     * speed 40 gives 3, because the coordinate test runs first. carStatus must be non-null, which
     * getChildView checks before it calls bindCarStatus.
     */
    private void updateCarIcon(Device device, ChildViewHolder holder) {
        // 0:离线      1:在线静止        2:行驶          3:无经纬度
        int state = 0;
        Status carStatus = device.carStatus;
        if (carStatus.online == 1) {
            if (carStatus.lat == 0 && carStatus.lon == 0) {
                state = 3;
            } else if (carStatus.speed > 0) {
                state = 2;
            } else {
                state = 1;
            }
        }
        setStateIcon(holder, state);
    }

    private void bindCarStatus(ChildViewHolder holder, Device device) {
        // Only the day part is parsed, so each date becomes midnight of that day in the default
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date webDate = new Date();//获取当前系统时间
        try {
            // Keeps the earlier of platformTime and serviceTime. When both fall on the same day,
            // serviceTime is used.
            if (formatter.parse(device.platformTime).before(formatter.parse(device.serviceTime))) {
                latestDate = device.platformTime;//获取距离最近的时间。
            } else {
                latestDate = device.serviceTime;
            }
            webDate = formatter.parse(latestDate);//获取合适的时间。
        } catch (ParseException e) {
            // If a string fails to parse, webDate keeps the current time from new Date(), which
            // counts as not after now in the checks below.
            e.printStackTrace();
        }
        int state = 1;
        // 0:行驶     1:静止     2:离线          3:无经纬度       4:服务到期
        if (device.serviceState == 1) {
            state = 4;
        } else if (webDate.getTime() + 604800000 <= System.currentTimeMillis() && webDate.getTime() < System.currentTimeMillis() + 604800000 + 86400000) {
            state = 4;
        } else if (webDate.getTime() + 518400000 <= System.currentTimeMillis() && webDate.getTime() < System.currentTimeMillis() + 518400000 + 86400000) {
            state = 4;
        } else if (webDate.getTime() + 432000000 <= System.currentTimeMillis() && webDate.getTime() < System.currentTimeMillis() + 432000000 + 86400000) {
            state = 4;
        } else if (webDate.getTime() + 345600000 <= System.currentTimeMillis() && webDate.getTime() < System.currentTimeMillis() + 345600000 + 86400000) {
            state = 4;
        } else if (webDate.getTime() + 259200000 <= System.currentTimeMillis() && webDate.getTime() < System.currentTimeMillis() + 259200000 + 86400000) {
            state = 4;
        } else if (webDate.getTime() + 172800000 <= System.currentTimeMillis() && webDate.getTime() < System.currentTimeMillis() + 172800000 + 86400000) {
            state = 4;
        } else if (webDate.getTime() + 86400000 <= System.currentTimeMillis() && webDate.getTime() < System.currentTimeMillis() + 86400000 + 86400000) {
            state = 4;
        } else if (webDate.getTime() <= System.currentTimeMillis() && webDate.getTime() < System.currentTimeMillis() + 86400000) {
            state = 4;
        } else {
            // This branch is reached only when webDate is after now. Moving shows speed (state 0);
            // online and still shows the elapsed staticTime (state 1, the default); offline shows
            // the elapsed heartTime (state 2); online with no coordinates shows the stop view
            // (state 3).
            Status carStatus = device.carStatus;
            if (carStatus.online == 1) {
                if (carStatus.lat == 0 && carStatus.lon == 0) {
                    state = 3;
                } else if (carStatus.speed > 0) {
                    String speed = device.carStatus.speed + "km/h";
                    // For simplified Chinese, Taiwan or Hong Kong locales, a localized label and a
                    // space go in front of the value; other locales show it bare. Example: speed
                    // 60 becomes "60km/h", or the label followed by " 60km/h".
                    if (DeviceUtils.isSimplifiedChinese() || DeviceUtils.isTaiwan() || DeviceUtils.isHongKong()) {
                        speed = context.getString(R.string.motion) + " " + speed;
                    }
                    holder.speedTv.setText(speed);
                    state = 0;
                } else {
                    String staticStr = DateTimeUtils.formatElapsed(context, carStatus.staticTime);
                    if (DeviceUtils.isSimplifiedChinese() || DeviceUtils.isTaiwan() || DeviceUtils.isHongKong()) {
                        staticStr = context.getString(R.string.still) + " " + staticStr;
                    }
                    holder.staticTv.setText(staticStr);
                }
            } else {
                String offline = DateTimeUtils.formatElapsed(context, carStatus.heartTime);
                if (DeviceUtils.isSimplifiedChinese() || DeviceUtils.isTaiwan() || DeviceUtils.isHongKong()) {
                    offline = context.getString(org.osmdroid.library.R.string.offline) + " " + offline;
                }
                holder.offlineTv.setText(offline);
                state = 2;
            }
        }
        // The icon is computed from carStatus apart from the text state, so a row showing state 4
        // still gets the icon for its live status.
        showStatusView(holder, state);
        updateCarIcon(device, holder);
    }

    /**
     * Hides all six status views first, so a recycled row never shows two at once, then shows the
     * one for state 0 to 5. Any other value leaves all six hidden.
     */
    private void showStatusView(ChildViewHolder holder, int state) {
        holder.speedTv.setVisibility(View.GONE);
        holder.staticTv.setVisibility(View.GONE);
        holder.offlineTv.setVisibility(View.GONE);
        holder.stopTv.setVisibility(View.GONE);
        holder.alarmLayout.setVisibility(View.GONE);
        holder.alarmTv.setVisibility(View.GONE);
        switch (state) {
            case 0:
                holder.speedTv.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.staticTv.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.offlineTv.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.stopTv.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.alarmLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                holder.alarmTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void loadStateIcons(Resources res) {
        stateIcons[0] = res.getDrawable(R.drawable.icon_status_0);
        stateIcons[1] = res.getDrawable(R.drawable.icon_status_1);
        stateIcons[2] = res.getDrawable(R.drawable.icon_status_2);
        stateIcons[3] = res.getDrawable(R.drawable.icon_status_4);
    }

    private void setStateIcon(ChildViewHolder holder, int state) {
        // state must index stateIcons, which has length 6; the callers pass 0 to 3.
        holder.stateIv.setImageDrawable(stateIcons[state]);
    }

    public List<Group> getGroups() {
        // Returns the live list reference, so edits the caller makes appear after the next
        // notifyDataSetChanged.
        return groups;
    }

    /**
     * 机构下的车辆选择事件
     */
    public interface OnCarSelectListener {
        /**
         * carGroupId is the group's id cast to int; the three strings come straight from the
         * tapped Device.
         */
        void onCarSelected(int carGroupId, String machineName, String imei, String carId);
    }

    // 选择车辆的监听
    public void setOnCarClickListener(OnCarSelectListener onCarSelectListener) {
        carClickListener = onCarSelectListener;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ChildViewHolder viewHolder;
        // Inflates the layout and caches the views only for a new row; a recycled convertView
        // reuses the ChildViewHolder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_car_child, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.nameTv = convertView.findViewById(R.id.tv_car_name);
            viewHolder.stateIv = convertView.findViewById(R.id.iv_car_state);
            TextView timeTv = convertView.findViewById(R.id.tv_car_time);
            TextView positionTypeTv = convertView.findViewById(R.id.tv_location_type);
            TextView posTv = convertView.findViewById(R.id.tv_pos);
            viewHolder.chooseIv = convertView.findViewById(R.id.car_chooseIv);
            TextView kindTv = convertView.findViewById(R.id.kind);
            viewHolder.speedTv = convertView.findViewById(R.id.speedTv);
            viewHolder.staticTv = convertView.findViewById(R.id.staticTv);
            viewHolder.offlineTv = convertView.findViewById(R.id.offlineTv);
            viewHolder.stopTv = convertView.findViewById(R.id.stopTv);
            viewHolder.alarmTv = convertView.findViewById(R.id.alarmTv);
            viewHolder.alarmLayout = convertView.findViewById(R.id.alarmLayout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // 把位置监控中原来所有车辆作为未选中
        viewHolder.chooseIv.setImageResource(R.drawable.ic_group_car_unchecked);

        // === 车辆被选中 ===
        // 车辆列表
        if (GroupManagementAddList.instance().chooseList.size() > 0 && groups.get(groupPosition).cars[childPosition] != null) {
            // Scans the whole chooseList and marks the row checked on any imei match; duplicates
            // just set the same image again.
            for (int i = 0; i < GroupManagementAddList.instance().chooseList.size(); i++) {
                if (groups.get(groupPosition).cars[childPosition].imei.equals(GroupManagementAddList.instance().chooseList.get(i).imei)) {
                    viewHolder.chooseIv.setImageResource(R.drawable.ic_group_car_checked);
                }
            }
        }
        // 车辆管理中编辑车辆
        if (editChosenList.size() > 0 && groups.get(groupPosition).cars[childPosition] != null) {
            for (int i = 0; i < editChosenList.size(); i++) {
                // The edit list can also check the row, so a car found in either list shows as
                // checked. Neither list can uncheck it, because the unchecked image is set before
                // both scans.
                if (editChosenList.get(i).imei.equals(groups.get(groupPosition).cars[childPosition].imei)) {
                    viewHolder.chooseIv.setImageResource(R.drawable.ic_group_car_checked);
                }
            }
        }

        // 车辆名称
        viewHolder.nameTv.setText(groups.get(groupPosition).cars[childPosition] == null ? "" : groups.get(groupPosition).cars[childPosition].machineName);
        // 车辆状态图标
        if (groups.get(groupPosition).cars[childPosition] != null &&
                groups.get(groupPosition).cars[childPosition].carStatus != null &&
                !TextUtils.isEmpty(groups.get(groupPosition).cars[childPosition].activeTime)) {
            // bindCarStatus runs only when the device, its carStatus and a non-empty activeTime
            // are all present; otherwise the row shows alarmTv (state 5) with icon 0.
            bindCarStatus(viewHolder, groups.get(groupPosition).cars[childPosition]);
        } else {
            showStatusView(viewHolder, 5);
            setStateIcon(viewHolder, 0);
        }

        viewHolder.chooseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickGuard.isEnabled() returns true, the tap is ignored. Otherwise
                // carClickListener must already be set, and the row is drawn checked at once. It
                // stays checked on the next redraw only if the car is then in one of the two
                // lists.
                if (ClickGuard.isEnabled()) return;
                carClickListener.onCarSelected((int) groups.get(groupPosition).carGroupId,
                        groups.get(groupPosition).cars[childPosition].machineName,
                        groups.get(groupPosition).cars[childPosition].imei,
                        groups.get(groupPosition).cars[childPosition].carId);
                viewHolder.chooseIv.setImageResource(R.drawable.ic_group_car_checked);
            }
        });
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_car_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.titleTv = convertView.findViewById(R.id.tv_group_title);
            groupViewHolder.arrowIv = convertView.findViewById(R.id.iv_arrow);
            RelativeLayout bg_selected = convertView.findViewById(R.id.bg_selected);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        if (groups.get(groupPosition).name == null) {
            // The fallback name is written into the Group itself, so it persists for later binds
            // and for callers of getGroups.
            groups.get(groupPosition).name = context.getString(R.string.default_grouping);
        }
        //第一级列表
        groupViewHolder.titleTv.setText(groups.get(groupPosition).name + "(" + groups.get(groupPosition).allCount + ")");
        // isArrow on the Group, not the isExpanded argument, chooses the arrow image.
        if (groups.get(groupPosition).isArrow) {
            groupViewHolder.arrowIv.setImageResource(R.drawable.ic_group_arrow_expanded);
        } else {
            groupViewHolder.arrowIv.setImageResource(R.drawable.ic_group_arrow_collapsed);
        }
        return convertView;
    }

    /**
     * 设置车辆集合
     */
    public void setGroups(List<Group> data) {
        // Keeps the caller's list itself; notifyDataSetChanged rebuilds all visible group and
        // child rows.
        groups = data;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).cars.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null cars array has no children, so it shows only its header.
        if (groups.get(groupPosition).cars == null) {
            return 0;
        } else {
            return groups.get(groupPosition).cars.length;

        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.size();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child and group ids are simply the positions within their level.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    // 车辆列表被复选框选中的状态
    public void setEditChosenList(List<GroupManagementEditList> editChosenList) {
        // Stores the caller's list itself and redraws, so check marks follow its current imeis.
        this.editChosenList = editChosenList;
        notifyDataSetChanged();
    }

    // 子车辆
    static class ChildViewHolder {
        TextView nameTv;
        ImageView stateIv;
        ImageView chooseIv;
        /**
         * showStatusView makes at most one of these six views visible per bind.
         */
        private TextView speedTv;
        private TextView staticTv;
        private TextView offlineTv;
        private TextView stopTv;
        private TextView alarmTv;
        private LinearLayout alarmLayout;
    }

    // 主分组
    static class GroupViewHolder {
        TextView titleTv;
        ImageView arrowIv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so the list also delivers child-row clicks in addition to
        // the check-mark listener.
        return true;
    }
}
