/*
 * Binds one device row of the tree: its name, a status icon, one visible status text and two
 * checkboxes. bindView reads the DeviceItem's Device and restores both checkboxes from state kept
 * by position. Each toggle is mirrored into the shared DealerUser list and the CarListManager id
 * sets. Fence permissions then decide the fence box's visibility and whether it is enabled. Status
 * goes first through bindTimeInfo, which picks a status view from the expiry date and live Status.
 * updateStatus then picks the icon from live Status alone, and the two use different code
 * numberings.
 */
package com.valrevan.immediateposition.ui.tree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.tracking.CarListManager;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.ui.widget.tree.ItemBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceAdapter extends ItemBinder<DeviceAdapter.DeviceViewHolder> {
    private Context context;
    /**
     * Indexed by updateStatus codes: 0 offline, 1 parked, 2 driving, 3 no position. Only slots 0–3
     * are loaded, by loadStatusIcons.
     */
    private Drawable[] statusIcons = new Drawable[6];
    /**
     * Dealer checkbox states keyed by adapter position, not by device. Checked positions hold
     * true, and unchecked ones are deleted rather than stored as false.
     */
    private SparseBooleanArray checkedItems = new SparseBooleanArray();
    /**
     * Fence checkbox states keyed by adapter position. Entries are set by user toggles and by the
     * pre-check of listed or bound cars in bindView.
     */
    private SparseBooleanArray fenceCheckedItems = new SparseBooleanArray();

    /**
     * Scratch value overwritten on every bind. It holds the earlier of platformTime and
     * serviceTime as a yyyy-MM-dd string.
     */
    private String displayTime;

    public DeviceAdapter(Context context) {
        this.context = context;
        Resources resources = context.getResources();
        // With null Resources the icons are never loaded, and every statusIcons slot stays null.
        if (resources == null) {
            return;
        }

        String[] statusTitles = resources.getStringArray(R.array.device_status_titles);
        // 加载资源图片
        loadStatusIcons(resources);
    }

    /**
     * 更新图标
     */
    private void updateStatus(Device device, DeviceViewHolder holder) {
        // The icon code comes from live status alone. Offline gives 0. Online with lat and lon
        // both 0 gives 3 even when moving. Otherwise speed above 0 gives 2 and anything else gives
        // 1. Example: online, lat 0, lon 0, speed 40 gives 3.
        int status = 1;
        Status carStatus = device.carStatus;
        if(carStatus.online == 1) {
            if (carStatus.lat == 0 && carStatus.lon == 0) { // 无位置
                status = 3;
            } else if(carStatus.speed > 0) {    // 行驶
                status = 2;
            } else {                            // 停车
                status = 1;
            }
        } else { // 离线
            status = 0;
        }
        setStatusIcon(holder, status);
    }

    /**
     * 设置时间，状态
     */
    private void bindTimeInfo(DeviceViewHolder holder, Device device) {
        // 日期格式化对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // This is the fallback when parsing fails. It is never later than the currentTimeMillis
        // reads below, so an unparseable date ends in the expired view.
        Date now = new Date();
        // 取平台到期时间和服务到期时间中较早的一个
        try {
            // Dates parse to local midnight of that day. On a tie, serviceTime is chosen.
            if(dateFormat.parse(device.platformTime).before(dateFormat.parse(device.serviceTime))) {
                displayTime = device.platformTime;
            } else {
                displayTime = device.serviceTime;
            }
            // From here on, now holds the parsed deadline, not the current time.
            now = dateFormat.parse(displayTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 已过期
        int status = 1;
        // serviceState 1 forces view code 4. The eight date branches after it also set 4. Branch k
        // requires deadline + k days <= current time, and its upper bound then always holds.
        // Together they mean the deadline is at or before the current time. Example: a deadline of
        // today parses to today's midnight, which has already passed, so the row shows expired.
        // Tomorrow's midnight falls through to the live status branches.
        if(device.serviceState == 1) { // 过期状态
            status = 4;
        } else if(now.getTime() + DateUtils.DAY_IN_MILLIS * 7 <= System.currentTimeMillis() && now.getTime() < System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 8) {
            // 到期时间已过
            status = 4;
        } else if(now.getTime() + DateUtils.DAY_IN_MILLIS * 6 <= System.currentTimeMillis()&& now.getTime() < System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 7) {
            status = 4;
        } else if(now.getTime() + DateUtils.DAY_IN_MILLIS * 5 <= System.currentTimeMillis()&& now.getTime() < System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 6) {
            status = 4;
        } else if(now.getTime() + DateUtils.DAY_IN_MILLIS * 4 <= System.currentTimeMillis()&& now.getTime() < System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 5) {
            status = 4;
        } else if(now.getTime() + DateUtils.DAY_IN_MILLIS * 3 <= System.currentTimeMillis()&& now.getTime() < System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 4) {
            status = 4;
        } else if(now.getTime() + DateUtils.DAY_IN_MILLIS * 2 <= System.currentTimeMillis()&& now.getTime() < System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 3) {
            status = 4;
        } else if(now.getTime() + DateUtils.DAY_IN_MILLIS <= System.currentTimeMillis()&& now.getTime() < System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS * 2){
            status = 4;
        } else if(now.getTime() <= System.currentTimeMillis()&& now.getTime() < System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS) {
            status = 4;
        } else if (device.carStatus.online == 1) {
            // Reached only when the deadline is still in the future. A row with no position gets
            // view code 3, and no text is set.
            if (device.carStatus.lat == 0 && device.carStatus.lon == 0) { // 无位置
                status = 3;
            } else if (device.carStatus.speed > 0) {                        // 行驶
                // Example: speed 60 gives "60km/h". For the three editions DeviceUtils checks, the
                // energy_0x1021_name string is prefixed.
                String value = device.carStatus.speed + "km/h";
                if(DeviceUtils.isStandardEdition() || DeviceUtils.isDomesticEdition() || DeviceUtils.isPartnerEdition()) {
                    value = context.getString(R.string.energy_0x1021_name) + " " + value;
                }
                holder.speedText.setText(value);
                // View code 0 shows speedText, while updateStatus uses icon 2 for the same driving
                // case.
                status = 0;
            } else {                                                        // 静止
                // Elapsed time since staticTime. status stays 1, so parkedText is the view shown.
                String timeInfo = DateTimeUtils.formatElapsed(context, device.carStatus.staticTime);
                if(DeviceUtils.isStandardEdition() || DeviceUtils.isDomesticEdition() || DeviceUtils.isPartnerEdition()) {
                    timeInfo = context.getString(R.string.parking) + " " + timeInfo;
                }
                holder.parkedText.setText(timeInfo);
            }
        } else {                                                            // 离线
            // Offline rows show the time since heartTime under view code 2. updateStatus maps the
            // same case to icon 0.
            String timeInfo = DateTimeUtils.formatElapsed(context, device.carStatus.heartTime);
            if(DeviceUtils.isStandardEdition() || DeviceUtils.isDomesticEdition() || DeviceUtils.isPartnerEdition()) {
                timeInfo = context.getString(R.string.offline) + " " + timeInfo;
            }
            holder.offlineText.setText(timeInfo);
            status = 2;
        }
        // The view is chosen first. The icon call after it ignores expiry, so expired rows still
        // get their live icon.
        showStatusView(holder, status);
        updateStatus(device, holder);
    }

    private void showStatusView(DeviceViewHolder holder, int status) {
        // 全部隐藏后在显示需要显示的
        holder.speedText.setVisibility(View.GONE);
        holder.parkedText.setVisibility(View.GONE);
        holder.offlineText.setVisibility(View.GONE);
        holder.stoppedText.setVisibility(View.GONE);
        holder.expiredLayout.setVisibility(View.GONE);
        holder.noDataText.setVisibility(View.GONE);

        // Codes outside 0–5 leave every status view hidden.
        switch (status) {
            case 0:// 行驶
                holder.speedText.setVisibility(View.VISIBLE);
                break;
            case 1:// 停车
                holder.parkedText.setVisibility(View.VISIBLE);
                break;
            case 2:// 离线
                holder.offlineText.setVisibility(View.VISIBLE);
                break;
            case 3:// 无位置
                holder.stoppedText.setVisibility(View.VISIBLE);
                break;
            case 4:// 过期
                holder.expiredLayout.setVisibility(View.VISIBLE);
                break;
            case 5:// 无数据
                holder.noDataText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 加载状态图片资源
     *
     * @param resources
     */
    private void loadStatusIcons(Resources resources) {
        // Slot numbers follow updateStatus codes. Slot 3 is loaded from icon_status_4.
        statusIcons[0] = resources.getDrawable(R.drawable.icon_status_0);
        statusIcons[1] = resources.getDrawable(R.drawable.icon_status_1);
        statusIcons[2] = resources.getDrawable(R.drawable.icon_status_2);
        statusIcons[3] = resources.getDrawable(R.drawable.icon_status_4);
    }

    /**
     * 设置状态图标
     */
    private void setStatusIcon(DeviceViewHolder holder, int index) {
        // index must be 0–3, the only loaded slots of the six-slot array.
        holder.statusIcon.setImageDrawable(statusIcons[index]);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_device;
    }

    @Override
    public void bindView(DeviceAdapter.DeviceViewHolder holder, int position, TreeNode node) {
        // The node content must be a DeviceItem or the cast throws. Its device may be null, in
        // which case name, imei and carId are null.
        DeviceItem item = (DeviceItem) node.getContent();
        Device device = item.device;
        String name = null == device ? null : device.machineName;
        final String imei = null == device ? null : device.imei;
        final String carId = null == device ? null : device.carId;
        holder.nameText.setText(name);

        // The position is stored as a tag and read back in the listener, so the callback uses the
        // position of the current binding.
        holder.checkBox.setTag(position);
        // The listener is replaced before setChecked below. That restore call fires the listener
        // when the state changes, so it acts on this row's imei and not on a previously bound
        // row's.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (int) buttonView.getTag();
                if (isChecked) {
                    // The shared DealerUser list is guarded by contains checks, which keep each
                    // imei in it at most once.
                    if (!DealerUser.instance().list.contains(imei)) {
                        DealerUser.instance().list.add(imei);
                    }
                    checkedItems.put(position, true);
                } else {
                    if (DealerUser.instance().list.contains(imei)) {
                        DealerUser.instance().list.remove(imei);
                    }
                    checkedItems.delete(position);
                }
            }
        });
        // Restores the saved state. A changed state fires the listener above, which rewrites the
        // shared list and checkedItems to match.
        holder.checkBox.setChecked(checkedItems.get(position, false));

        holder.fenceCheckBox.setTag(position);
        holder.fenceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = (int) buttonView.getTag();
                if (isChecked) {
                    // Checking a car not in expandedIds adds it to selectedIds. Checking a car
                    // that is in expandedIds removes it from hiddenIds instead.
                    if (!CarListManager.getInstance().selectedIds.contains(carId) && !CarListManager.getInstance().expandedIds.contains(carId)) {
                        CarListManager.getInstance().selectedIds.add(carId);
                    }
                    if (CarListManager.getInstance().expandedIds.contains(carId)) {
                        CarListManager.getInstance().hiddenIds.remove(carId);
                    }
                    fenceCheckedItems.put(position, true);
                } else {
                    // Unchecking reverses both: the car leaves selectedIds, and an expandedIds
                    // member is added to hiddenIds.
                    if (CarListManager.getInstance().selectedIds.contains(carId)) {
                        CarListManager.getInstance().selectedIds.remove(carId);
                    }
                    if (!CarListManager.getInstance().hiddenIds.contains(carId) && CarListManager.getInstance().expandedIds.contains(carId)) {
                        CarListManager.getInstance().hiddenIds.add(carId);
                    }
                    fenceCheckedItems.delete(position);
                }
            }
        });
        // The dealer box appears only on leaf rows with isShowDealerCheck set, and other rows get
        // the fence box. Both are hidden when isShowCheckbox is off. The permission block below
        // can still hide the fence box.
        if (DealerUser.instance().isShowCheckbox) {
            if (node.isLeaf() && DealerUser.instance().isShowDealerCheck) {
                holder.fenceCheckBox.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.fenceCheckBox.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }
        } else {
            holder.fenceCheckBox.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        }

        //围栏选中
        if (CarListManager.keys.size() > 0) {
            if (CarListManager.keys.contains(carId) && !CarListManager.getInstance().expandedIds.contains(carId)) {
                CarListManager.getInstance().expandedIds.add(carId);
                fenceCheckedItems.put(position, true);
            }
        } else {
            if (null != device && device.boundFence && !CarListManager.getInstance().expandedIds.contains(carId)) {
                CarListManager.getInstance().expandedIds.add(carId);
                fenceCheckedItems.put(position, true);
            }
        }

        // Runs after the pre-check so a newly added car shows as checked. Like the dealer box, a
        // changed state fires the listener, which removes an expandedIds car from hiddenIds.
        holder.fenceCheckBox.setChecked(fenceCheckedItems.get(position, false));

        //同时拥有绑定围栏和解绑围栏权限
        if (PermissionUtils.hasPermission("fence:bind") && PermissionUtils.hasPermission("fence:unbind")) {

        } else if (!PermissionUtils.hasPermission("fence:bind") && !PermissionUtils.hasPermission("fence:unbind")) {
            // With both permissions, the box keeps the state set above. With neither, a checked
            // box stays visible but disabled, and an unchecked box is hidden.
            if (!holder.fenceCheckBox.isChecked()) {
                holder.fenceCheckBox.setVisibility(View.GONE);
            }
            holder.fenceCheckBox.setEnabled(false);
        } else {
            // With only bind, a checked box for a car with boundFence is disabled, and any other
            // box is enabled. With only unbind, a box is hidden when it is unchecked and the
            // device has no bound fence.
            if (PermissionUtils.hasPermission("fence:bind")) {
                if (holder.fenceCheckBox.isChecked() && null != device && device.boundFence) {
                    holder.fenceCheckBox.setEnabled(false);
                } else {
                    holder.fenceCheckBox.setEnabled(true);
                }
            } else if (PermissionUtils.hasPermission("fence:unbind")) {
                if (!holder.fenceCheckBox.isChecked() && (null == device || !device.boundFence)) {
                    holder.fenceCheckBox.setVisibility(View.GONE);
                }
            }
        }

        // Rows without a device, a Status or an activeTime show view code 5 and icon 0.
        // bindTimeInfo is skipped for them.
        if (null == device || null == device.carStatus || TextUtils.isEmpty(device.activeTime)) {
            showStatusView(holder, 5);
            setStatusIcon(holder, 0);
        } else {
            bindTimeInfo(holder, item.device);
        }
    }

    @Override
    public DeviceViewHolder createViewHolder(View root) {
        return new DeviceViewHolder(root);
    }

    public class DeviceViewHolder extends ItemBinder.BaseViewHolder {
        private TextView nameText;
        private ImageView statusIcon;

        private TextView speedText;
        private TextView parkedText;
        private TextView offlineText;
        private TextView stoppedText;
        private TextView noDataText;
        private LinearLayout expiredLayout;
        private CheckBox checkBox;
        private CheckBox fenceCheckBox;

        /**
         * Each row layout's views are looked up once here. The fields are private, but
         * DeviceAdapter can reach them because this is its inner class.
         */
        public DeviceViewHolder(View root) {
            super(root);
            nameText = root.findViewById(R.id.text_device_name);
            noDataText = root.findViewById(R.id.no_data_txt);
            statusIcon = root.findViewById(R.id.img_status);
            expiredLayout = root.findViewById(R.id.ll_expire);

            speedText = root.findViewById(R.id.std_speed);
            parkedText = root.findViewById(R.id.parked_time);
            offlineText = root.findViewById(R.id.offline_time);
            stoppedText = root.findViewById(R.id.no_position);

            checkBox = root.findViewById(R.id.check_dealer);
            fenceCheckBox = root.findViewById(R.id.check_fence);
        }
    }

}
