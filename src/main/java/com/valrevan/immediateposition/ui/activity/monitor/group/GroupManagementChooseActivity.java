/*
 * Lets the user pick vehicles for a group being added or edited, browsing them either per group or
 * as one flat list from a search or QR scan, filtered by online status. It drives the shared
 * MonitorManager: setting a company id or a device filter and then entering monitor or device mode
 * leads to the onGroups or onDevices callbacks, which apply statusFilter and refill the adapter.
 * Each tap on a vehicle toggles it in chooseList, which is taken from and written back to
 * GroupManagementAddList before routing to GroupManagementEditActivity. Listeners are registered
 * in onCreate, and the manager settings this screen changes are reset in onDestroy.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.monitor.GroupCarAdapter;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

@Route("GroupManagementChooseActivity")
public class GroupManagementChooseActivity extends MySwipBaseBackActivity implements MonitorManager.GroupListener, MonitorManager.DeviceListener, MonitorManager.CountsListener {

    @BindView(R.id.iv_scan)
    ImageView iv_scan;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.choose_car_expandable)
    ExpandableListView choose_car_expandable;

    @BindView(R.id.text_tab_all)
    TextView text_tab_all;
    @BindView(R.id.text_tab_online)
    TextView text_tab_online;
    @BindView(R.id.text_tab_offline)
    TextView text_tab_offline;
    @BindView(R.id.text_tab_unuse)
    TextView text_tab_unuse;
    @BindView(R.id.view_status)
    View view_status;
    @BindView(R.id.iv_customer_chose)
    ImageView iv_customer_chose;
    @BindView(R.id.iv_close_search)
    ImageView iv_close_search;
    /**
     * Vehicles picked so far, matched by carId; it may be the same list object held by
     * GroupManagementAddList (see readIntentExtras).
     */
    private List<GroupManagementEditList> chooseList = new ArrayList<>();
    /**
     * Empty by default, so unless the intent supplies "groupType", confirming routes nowhere.
     */
    private String groupType = "", groupId = "";
    private GroupCarAdapter carAdapter;
    private int expandedGroupIndex = 0;//父条目索引
    private int clickedGroupIndex = 0;//当前点击的父条目的层索引
    private boolean noSearchActive = true;//是否未处于搜索状态
    private int selectedGroupId;
    private int statusFilter = 0; // 当前选择的状态过滤：0=全部，1=在线，2=离线

    /**
     * Reads the mode from the intent and adopts an existing non-empty selection. The list is taken
     * by reference, so later toggles also change the singleton's list.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("groupType") != null) {
            groupType = intent.getStringExtra("groupType");
            groupId = intent.getStringExtra("groupId");
        }
        if (GroupManagementAddList.instance().chooseList.size() > 0)
            chooseList = GroupManagementAddList.instance().chooseList;
    }

    @OnEditorAction(R.id.et_search)
    public boolean onSearch(TextView view, int actionId, KeyEvent event) {
        String key = view.getText().toString();
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND
                || (null != event && event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER && event.getAction() == android.view.KeyEvent.ACTION_DOWN)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The dialog is dismissed in onGroups or onDevices once the manager answers.
            showLoadingDialog();
            // A non-empty key switches to a flat, filtered device list and marks search as active.
            // An empty key resets the company id to 0 and returns to grouped monitor mode.
            if (!TextUtils.isEmpty(key)) {
                MonitorManager.getInstance().setDeviceFilter(key);
                MonitorManager.getInstance().enterDeviceMode();
                noSearchActive = false;
            } else {
                MonitorManager.getInstance().setCompanyId(0L);
                MonitorManager.getInstance().enterMonitorMode();
                noSearchActive = true;
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the QR scanner with request code 1 only when no permissions are missing; otherwise it
     * asks for the missing ones with request code 100 and does not open the scanner.
     */
    private void startScan() {
        // 有未授权权限时申请权限
        String[] permissions = PermissionUtils.getPermissions(GroupManagementChooseActivity.this);
        if (permissions.length == 0) {
            Intent intent = new Intent(GroupManagementChooseActivity.this, CaptureActivity.class);
            startActivityForResult(intent, 1);
        } else
            ActivityCompat.requestPermissions(GroupManagementChooseActivity.this, permissions, 100);
    }

    private void initStatusBarView() {
        (findViewById(R.id.status_bar)).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.tab_hover));
    }

    private void initToolbar() {
        titleTv.setText(R.string.group_management_choose_car);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClick);
        iv_customer_chose.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText(R.string.confirm);
        tv_confirm.setOnClickListener(this::onConfirmClick);

        updateTabStyle(statusFilter);
    }

    /**
     * Empties the field and goes back to grouped monitor mode with company id 0, the same state as
     * an empty search.
     */
    private void clearSearch(View view) {
        iv_close_search.setVisibility(View.GONE);
        et_search.setText("");
        MonitorManager.getInstance().setCompanyId(0L);
        MonitorManager.getInstance().enterMonitorMode();
        noSearchActive = true;
    }

    private void onScanClick(View view) {
        startScan();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Stores the selection back into the singleton first so the edit screen can read it.
     * "editGroup" also passes groupId and a chooseCar marker, and "addGroup" passes nothing; any
     * other groupType only stores the list.
     */
    private void onConfirmClick(View view) {
        GroupManagementAddList.instance().chooseList = chooseList;
        if (groupType.equals("editGroup")) {
            Router.build("GroupManagementEditActivity").with("groupId", groupId).with("chooseCar", "chooseCar").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
        } else if (groupType.equals("addGroup")) {
            Router.build("GroupManagementEditActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
        }
    }

    /**
     * Resets the three status tabs, then highlights the one for filter 0, 1 or 2; any other value
     * leaves all three unhighlighted.
     */
    private void updateTabStyle(int filter) {
        // 重置所有Tab为未选中状态
        text_tab_all.setTextColor(getResources().getColor(R.color.text_common));
        text_tab_online.setTextColor(getResources().getColor(R.color.text_common));
        text_tab_offline.setTextColor(getResources().getColor(R.color.text_common));

        text_tab_all.setBackground(getResources().getDrawable(R.drawable.background_tab_unchecked));
        text_tab_online.setBackground(getResources().getDrawable(R.drawable.background_tab_unchecked));
        text_tab_offline.setBackground(getResources().getDrawable(R.drawable.background_tab_unchecked));

        // 根据筛选条件设置选中状态
        switch (filter) {
            case 0: // 全部
                text_tab_all.setTextColor(getResources().getColor(R.color.tab_hover));
                text_tab_all.setBackground(getResources().getDrawable(R.drawable.background_tab_checked));
                break;
            case 1: // 在线
                text_tab_online.setTextColor(getResources().getColor(R.color.tab_hover));
                text_tab_online.setBackground(getResources().getDrawable(R.drawable.background_tab_checked));
                break;
            case 2: // 离线
                text_tab_offline.setTextColor(getResources().getColor(R.color.tab_hover));
                text_tab_offline.setBackground(getResources().getDrawable(R.drawable.background_tab_checked));
                break;
        }
    }

    private void initData() {
        carAdapter = new GroupCarAdapter(this);
        choose_car_expandable.setAdapter(carAdapter);
        choose_car_expandable.setGroupIndicator(null);
        // Toggles the row's arrow flag and records the clicked index. Returning false lets
        // ExpandableListView do its own expand or collapse after this runs.
        choose_car_expandable.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean isArrow = carAdapter.getGroups().get(groupPosition).isArrow;
                carAdapter.getGroups().get(groupPosition).isArrow = !isArrow;
                clickedGroupIndex = groupPosition;
                // A tap on the group that is already expanded just collapses it and does not
                // reload.
                if (expandedGroupIndex == groupPosition && choose_car_expandable.isGroupExpanded(groupPosition)) {
                    carAdapter.setGroups(carAdapter.getGroups());
                    choose_car_expandable.collapseGroup(groupPosition);
                } else {
                    // In grouped mode, opening a group loads its devices by using its carGroupId
                    // (narrowed to int) as the company id. During a search the list already holds
                    // all results, so only the index changes.
                    if (noSearchActive) {
                        //获取监控车辆信息 --当前的key:groupId
                        showLoadingDialog();
                        selectedGroupId = (int) carAdapter.getGroups().get(groupPosition).carGroupId;
                        MonitorManager.getInstance().setCompanyId(selectedGroupId);
                        MonitorManager.getInstance().enterMonitorMode();
                    }
                    expandedGroupIndex = groupPosition;
                }
                return false;
            }
        });

        // Toggles a vehicle by carId. Example: with "A" already in chooseList, tapping "A" removes
        // it; tapping "B" appends a new entry. An empty list always appends. The adapter is
        // updated after each change so the check marks follow.
        carAdapter.setOnCarClickListener(new GroupCarAdapter.OnCarSelectListener() {
            @Override
            public void onCarSelected(int carGroupId, String carName, String imei, String carId) {
                if (chooseList.size() > 0) {
                    boolean addItem = true;
                    int addIndex = -1;
                    for (int i = 0; i < chooseList.size(); i++) {
                        if (chooseList.get(i).carId.equals(carId)) {
                            addIndex = i;
                            addItem = false;
                            break;
                        }
                    }
                    if (addItem) {
                        GroupManagementEditList item = new GroupManagementEditList();
                        item.carGroupId = carGroupId;
                        item.carName = carName;
                        item.imei = imei;
                        item.carId = carId;
                        chooseList.add(item);
                    } else {
                        chooseList.remove(addIndex);
                    }
                    carAdapter.setEditChosenList(chooseList);
                } else {
                    GroupManagementEditList item = new GroupManagementEditList();
                    item.carGroupId = carGroupId;
                    item.carName = carName;
                    item.imei = imei;
                    item.carId = carId;
                    chooseList.add(item);
                    carAdapter.setEditChosenList(chooseList);
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear button only while the field has text.
                if (!TextUtils.isEmpty(s)) {
                    iv_close_search.setVisibility(View.VISIBLE);
                } else {
                    iv_close_search.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        iv_close_search.setOnClickListener(this::clearSearch);
        iv_scan.setOnClickListener(this::onScanClick);
    }

    @Override
    public void onCountsChanged(int on, int off, int not, int notActive) {

        if (isFinishing()) {
            return;
        }
        on = on > 999 ? 999 : on;

        off = off > 999 ? 999 : off;

        not = Math.min(not + notActive, 999);

        String all = getString(R.string.all);
        String online = getString(R.string.online);
        String offline = getString(R.string.offline);

        text_tab_all.setText(all + "(" + on + ")");
        text_tab_online.setText(online + "(" + off + ")");
        text_tab_offline.setText(offline + "(" + not + ")");
    }

    // 分组列表（包含设备）
    @Override
    public void onGroups(List<Group> result) {
        dismissLoadingDialog();
        if (isFinishing()) {
            return;
        }
        if (result.size() <= 0) {
            Toast.makeText(this, getString(R.string.empty_group), Toast.LENGTH_SHORT).show();
        } else {
            result.get(clickedGroupIndex).isArrow = true;
            // 处理每个集团的设备数组：在Group转换后应用过滤和计算统计
            for (Group group : result) {
                // 设置该集团内的设备总数为过滤后的设备数量
                group.allCount = MonitorManager.getInstance().getGroupCount(group, statusFilter);
                // 过滤该集团内的设备
                group.cars = MonitorManager.getInstance().filterDevices(group.cars, statusFilter);
            }
            carAdapter.setGroups(result);
            choose_car_expandable.expandGroup(expandedGroupIndex);
        }
    }

    // 车辆信息（不分组）
    @Override
    public void onDevices(List<Device> result) {
        dismissLoadingDialog();
        if (isFinishing()) {
            return;
        }
        expandedGroupIndex = 0;
        Group g = new Group();
        g.isArrow = true;
        g.name = getResources().getString(R.string.all_devices);
        if (result.size() <= 0) {
            g.allCount = 0;
            g.cars = new Device[0];
        } else {
            // 创建原始设备数组
            Device[] originalDevices = result.toArray(new Device[result.size()]);
            // 根据统一的筛选状态对单层级设备数据进行过滤
            g.cars = MonitorManager.getInstance().filterDevices(originalDevices, statusFilter);
            g.allCount = g.cars.length;
        }
        List<Group> groups = new ArrayList<>();
        groups.add(g);
        carAdapter.setGroups(groups);
        choose_car_expandable.expandGroup(expandedGroupIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_SUCCESS) {
                String result = bundle.getString(CodeUtils.RESULT_STRING);
                if (result != null && !TextUtils.isEmpty(result)) {
                    et_search.setText(result);
                    et_search.setSelection(result.length());
                    MonitorManager.getInstance().setDeviceFilter(result);
                    MonitorManager.getInstance().enterDeviceMode();
                    noSearchActive = false;
                } else {
                    Toast.makeText(this, getString(R.string.no_car), Toast.LENGTH_LONG).show();
                }
            } else if (bundle.getInt(CodeUtils.RESULT_TYPE) == CodeUtils.RESULT_FAILED) {
                Toast.makeText(this, getString(R.string.parse_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_management_choose);
        ButterKnife.bind(this);
        StatusBarUtils.setTranslucentStatus(this, null);
        initStatusBarView();
        readIntentExtras();
        initToolbar();
        initData();
        MonitorManager.getInstance().setIncludeChildren(false);
        // 接收监控车辆信息
        MonitorManager.getInstance().addGroupListener(this);
        MonitorManager.getInstance().addDeviceListener(this);
        MonitorManager.getInstance().addDataListener(this);
        showLoadingDialog();
        MonitorManager.getInstance().enterMonitorMode();
        setSwipeBackEnable(true);

    }

    @Override
    protected void onDestroy() {
        MonitorManager.getInstance().setIncludeChildren(true);
        MonitorManager.getInstance().setCompanyId(0L);
        MonitorManager.getInstance().setDeviceFilter("");
        MonitorManager.getInstance().refreshViews();
        MonitorManager.getInstance().setMonitoring(true);
        MonitorManager.getInstance().removeGroupListener(this);
        MonitorManager.getInstance().removeDeviceListener(this);
        MonitorManager.getInstance().removeDataListener(this);
        super.onDestroy();
    }

    @OnClick({R.id.text_tab_all, R.id.text_tab_online, R.id.text_tab_offline})
    public void onViewClicked(View view) {
        showLoadingDialog();
        switch (view.getId()) {
            case R.id.text_tab_all:
                // 全部 -> 所有车辆
                statusFilter = 0;
                if (!noSearchActive) {
                    MonitorManager.getInstance().enterDeviceMode();
                } else {
                    MonitorManager.getInstance().enterMonitorMode();
                }
                updateTabStyle(statusFilter);
                break;
            case R.id.text_tab_offline:
                // 离线 -> 离线车辆
                statusFilter = 2;
                if (!noSearchActive) {
                    MonitorManager.getInstance().enterDeviceMode();
                } else {
                    MonitorManager.getInstance().enterMonitorMode();
                }
                updateTabStyle(statusFilter);
                break;
            case R.id.text_tab_online:
                // 在线 -> 在线车辆
                statusFilter = 1;
                if (!noSearchActive) {
                    MonitorManager.getInstance().enterDeviceMode();
                } else {
                    MonitorManager.getInstance().enterMonitorMode();
                }
                updateTabStyle(statusFilter);
                break;
            default:
                break;
        }
    }
}
