/*
 * Lets the user create a vehicle group or edit an existing one: the screen shows the group name
 * and the vehicles chosen for it, and on save sends the name and the vehicle membership to the
 * server. State is shared with the choose-vehicle screen through the GroupManagementAddList
 * singleton. Its isEditGroup flag picks edit or create mode, chooseList holds the chosen vehicles,
 * and deleteCarId collects removed vehicle ids. onCreate wires the list adapter, then fills the
 * name and list from the intent, the singleton or the server. Saving runs a chain of calls: create
 * or rename the group, then move carIds into it and/or deleteCarIds into group "0", closing the
 * screen at the end.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.Router;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.monitor.group.AddGroup;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupList;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.monitor.GroupManagementEditAdapter;
import com.valrevan.immediateposition.ui.widget.pop.GroupNamePop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Name under which Router opens this screen; onViewClicked opens the choose screen the same way,
 * by name.
 */
@Route("GroupManagementEditActivity")
public class GroupManagementEditActivity extends MySwipBaseBackActivity {

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.add_group_list_recycle)
    RecyclerView add_group_list_recycle;
    @BindView(R.id.tvGroupName)
    TextView tvGroupName;
    @BindView(R.id.rlNoCar)
    RelativeLayout rlNoCar;
    @BindView(R.id.ivGroupName)
    ImageView ivGroupName;

    private GroupManagementEditAdapter adapter;
    /**
     * Comma-terminated vehicle id lists such as "12,34,"; carIds holds the vehicles to place in
     * the group and deleteCarIds those to move to group "0" on save. Whether each is empty decides
     * which save branch runs.
     */
    private String carIds = "", deleteCarIds = "";
    /**
     * Id of the group being edited; "0" is shown as the default group, which cannot be renamed and
     * is the target for removed vehicles.
     */
    private String groupId = "";
    /**
     * Either "editGroup" or "addGroup", passed on to the choose screen.
     */
    private String groupType;
    private GroupNamePop namePop;

    /**
     * Filled from the server response in loadGroupCars; this same list object then becomes the
     * singleton's chooseList.
     */
    private List<GroupManagementEditList> carList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_management_edit);
        ButterKnife.bind(this);
        StatusBarUtils.setTransparent(this, null);
        rlNoCar.setVisibility(View.GONE);
        // initData must run before initFromIntent, because initFromIntent can call adapter.setData
        // right away.
        initData();
        initFromIntent();
        initViews();
        initNamePop();
        setSwipeBackEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup if it is still showing, so its window is not left open over a
        // destroyed activity.
        if (namePop.isShowing()) {
            namePop.dismiss();
            namePop = null;
        }
    }

    private void initViews() {
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClicked);
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setText(R.string.save);
    }

    private void initNamePop() {
        namePop = new GroupNamePop(GroupManagementEditActivity.this);
        // On confirm, the typed name replaces the hint in the name field.
        namePop.setOnClickSureListener(new GroupNamePop.OnClickSureListener() {
            @Override
            public void onClick(String name) {
                tvGroupName.setHint(null);
                tvGroupName.setText(name);
            }
        });
    }

    private void initData() {
        adapter = new GroupManagementEditAdapter(this);
        add_group_list_recycle.setLayoutManager(new LinearLayoutManager(this));
        add_group_list_recycle.setAdapter(adapter);
        // When a row is removed, the vehicle is dropped from the shared chooseList and its id is
        // appended to deleteCarId so that saving moves it to group "0". The list is then redrawn,
        // and when nothing remains the empty placeholder replaces it.
        adapter.setOnCarRemoveListener(new GroupManagementEditAdapter.OnCarRemoveListener() {
            @Override
            public void onCarRemove(int position, int groupPosition, String carId) {
                // Vehicles are matched by carId string equality.
                for (int i = 0; i < GroupManagementAddList.instance().chooseList.size(); i++) {
                    if (GroupManagementAddList.instance().chooseList.get(i).carId.equals(carId)) {
                        GroupManagementAddList.instance().chooseList.remove(GroupManagementAddList.instance().chooseList.get(i));
                    }
                }
                GroupManagementAddList.instance().deleteCarId += carId + ",";
                adapter.setData(GroupManagementAddList.instance().chooseList);
                if (GroupManagementAddList.instance().chooseList.size() <= 0) {
                    rlNoCar.setVisibility(View.VISIBLE);
                    add_group_list_recycle.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The title depends only on whether an "editGroup" extra is present; the mode itself
            // comes from the singleton flag.
            if (intent.getStringExtra("editGroup") != null) {
                titleTv.setText(R.string.edit_group);
            } else {
                titleTv.setText(R.string.add_group);
            }
            if (GroupManagementAddList.instance().isEditGroup) {
                groupType = "editGroup";
                // A real group id: delete icons are shown, and the id is stored in the singleton.
                // A "chooseCar" extra means the user is returning from the choose screen, so the
                // singleton's list is shown instead of reloading it from the server.
                if (intent.getStringExtra("groupId") != null && !intent.getStringExtra("groupId").equals("0")) {
                    GroupManagementAddList.instance().isShowDeleteIcon = true;
                    groupId = intent.getStringExtra("groupId");
                    GroupManagementAddList.instance().editGroupId = groupId;
                    if (intent.getStringExtra("chooseCar") != null) {
                        refreshChosenCars();
                    } else {
                        loadGroupCars(groupId);
                    }
                } else {
                    // A missing or "0" id means the default group: its name is fixed text that
                    // cannot be edited, and its rename icon is hidden below.
                    groupId = "0";
                    GroupManagementAddList.instance().isShowDeleteIcon = false;
                    GroupManagementAddList.instance().editGroupId = "";
                    tvGroupName.setText(R.string.default_group);
                    tvGroupName.setFocusableInTouchMode(false);
                    if (intent.getStringExtra("chooseCar") != null) {
                        refreshChosenCars();
                    } else {
                        loadGroupCars(groupId);
                    }
                }
                if (groupId.equals("0")) {
                    ivGroupName.setVisibility(View.GONE);
                }
            } else {
                // Create mode starts with an empty name under a hint, and its vehicles come only
                // from the singleton.
                tvGroupName.setHint(R.string.please_enter_group_name);
                GroupManagementAddList.instance().isShowDeleteIcon = true;
                groupType = "addGroup";
                refreshChosenCars();
            }
        }
    }

    @OnClick({R.id.chooseCarView, R.id.tv_confirm, R.id.renameView})
    public void onViewClicked(View view) {
        // ClickGuard drops rapid repeated taps before any branch runs.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.chooseCarView:
                // The current list and name are saved into the singleton before leaving, so the
                // choose screen and a later refreshChosenCars can restore them.
                GroupManagementAddList.instance().chooseList = adapter.getItems();
                GroupManagementAddList.instance().groupName = tvGroupName.getText().toString();
                Router.build("GroupManagementChooseActivity").with("groupType", groupType).with("groupId", groupId).go(this);
                break;
            case R.id.renameView:
                // Renaming is offered only for groups other than "0".
                if (!groupId.equals("0")) {
                    if (!namePop.isShowing()) {
                        namePop.setName(tvGroupName.getText().toString().trim());
                        namePop.showPop();
                    }
                }
                break;
            case R.id.tv_confirm:
                if (tvGroupName.getText().toString().length() <= 0) {
                    Toast.makeText(this, getString(R.string.please_enter_group_name), Toast.LENGTH_LONG).show();
                } else {
                    // Takes the removed ids collected by the row remove listener; deleteCarIds
                    // stays empty when there are none.
                    if (GroupManagementAddList.instance().deleteCarId.length() > 0) {
                        deleteCarIds = GroupManagementAddList.instance().deleteCarId;
                    }
                    if (GroupManagementAddList.instance().isEditGroup) {
                        //编辑分组
                        updateGroup();
                    } else {
                        //创建分组
                        createGroup();
                    }
                }
                break;
        }
    }

    /**
     * Restores the saved name, then rebuilds carIds from scratch out of chooseList; for example,
     * vehicles 12 and 34 give "12,34,". It also switches between the list and the empty
     * placeholder.
     */
    private void refreshChosenCars() {
        if (GroupManagementAddList.instance().groupName != null) {
            tvGroupName.setText(GroupManagementAddList.instance().groupName);
        }
        carIds = "";
        if (GroupManagementAddList.instance().chooseList.size() > 0) {
            for (int i = 0; i < GroupManagementAddList.instance().chooseList.size(); i++) {
                carIds += GroupManagementAddList.instance().chooseList.get(i).carId + ",";
            }
            adapter.setData(GroupManagementAddList.instance().chooseList);
            rlNoCar.setVisibility(View.GONE);
            add_group_list_recycle.setVisibility(View.VISIBLE);
        } else {
            rlNoCar.setVisibility(View.VISIBLE);
            add_group_list_recycle.setVisibility(View.GONE);
        }
    }

    /**
     * 分组列表
     */
    private void loadGroupCars(String groupId) {
        // Falls back to an empty user id when the app holds none.
        String userId = "";
        if (PosApp.getInstance().userId != null) {
            userId = PosApp.getInstance().userId;
        }
        AddressResolver.getApiService().getMonitorGroupList(userId, MapTypeResolver.getMapType(), groupId, true, AddressResolver.getToken())
                .enqueue(new Callback<UResponse<List<MonitorGroupList>>>() {
                    @Override
                    public void onFailure(Call<UResponse<List<MonitorGroupList>>> call, Throwable throwable) {
                        showErrorTip(getString(R.string.fail));
                    }

                    @Override
                    public void onResponse(Call<UResponse<List<MonitorGroupList>>> call, Response<UResponse<List<MonitorGroupList>>> response) {
                        // A missing body, missing data or empty list is reported as failure.
                        if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                            // For group "0" only the first returned entry is read.
                            if (groupId.equals("0")) {
                                //未分组的列表
                                if (response.body().getData().get(0).cars != null && response.body().getData().get(0).cars.length > 0) {
                                    carList.clear();
                                    for (int j = 0; j < response.body().getData().get(0).cars.length; j++) {
                                        GroupManagementEditList groupManagementEditList = new GroupManagementEditList();
                                        groupManagementEditList.carGroupId = response.body().getData().get(0).carGroupId;
                                        groupManagementEditList.imei = response.body().getData().get(0).cars[j].imei;
                                        groupManagementEditList.carName = response.body().getData().get(0).cars[j].machineName;
                                        groupManagementEditList.carId = response.body().getData().get(0).cars[j].carId;
                                        carList.add(groupManagementEditList);
                                        carIds += groupManagementEditList.carId + ",";
                                    }
                                    GroupManagementAddList.instance().chooseList = carList;
                                    adapter.setData(carList);
                                    if (carList.size() > 0) {
                                        rlNoCar.setVisibility(View.GONE);
                                        add_group_list_recycle.setVisibility(View.VISIBLE);
                                    } else {
                                        rlNoCar.setVisibility(View.VISIBLE);
                                        add_group_list_recycle.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                //分组列表
                                for (int i = 0; i < response.body().getData().size(); i++) {
                                    // carGroupId is turned into a string by prefixing "" so it can
                                    // be compared with the string groupId.
                                    if (("" + response.body().getData().get(i).carGroupId).equals(groupId)) {
                                        if (response.body().getData().get(i).cars != null && response.body().getData().get(i).cars.length > 0) {
                                            carList.clear();
                                            for (int j = 0; j < response.body().getData().get(i).cars.length; j++) {
                                                GroupManagementEditList groupManagementEditList = new GroupManagementEditList();
                                                groupManagementEditList.carGroupId = response.body().getData().get(i).carGroupId;
                                                groupManagementEditList.imei = response.body().getData().get(i).cars[j].imei;
                                                groupManagementEditList.carName = response.body().getData().get(i).cars[j].machineName;
                                                groupManagementEditList.carId = response.body().getData().get(i).cars[j].carId;
                                                carList.add(groupManagementEditList);
                                                carIds += groupManagementEditList.carId + ",";
                                            }
                                            GroupManagementAddList.instance().chooseList = carList;
                                            adapter.setData(carList);
                                            if (carList.size() > 0) {
                                                rlNoCar.setVisibility(View.GONE);
                                                add_group_list_recycle.setVisibility(View.VISIBLE);
                                            } else {
                                                rlNoCar.setVisibility(View.VISIBLE);
                                                add_group_list_recycle.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                            // Rebuilds carIds from chooseList, replacing the ids appended in the
                            // loops. If no matching group had vehicles, chooseList keeps its
                            // earlier contents.
                            refreshChosenCars();
                        } else {
                            showErrorTip(getString(R.string.fail));
                        }
                    }
                });
    }

    /* 监听返回事件 */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * 创建分组
     */
    private void createGroup() {
        showLoadingDialog();
        // Needs userId to be numeric text; otherwise Integer.parseInt throws before any request is
        // sent.
        AddressResolver.getApiService().addCarGroup(Integer.parseInt(PosApp.getInstance().userId), tvGroupName.getText().toString(), AddressResolver.getToken())
                .enqueue(new Callback<AddGroup>() {
                    @Override
                    public void onFailure(Call<AddGroup> call, Throwable throwable) {
                        dismissLoadingDialog();
                        Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<AddGroup> call, Response<AddGroup> response) {
                        // ret 1 means the group was created, and data carries its new id. With
                        // vehicles only, they move into the new group; with removals only, they
                        // move to "0"; with both, createGroupAndAddCars does each in turn; with
                        // neither, the screen closes. The loading dialog stays open across these
                        // chained calls until the last one ends.
                        if (response.body() != null && response.body().ret == 1) {
                            //1.创建分组（有车辆，无需要删除车辆）2.移动至未分组（无车辆，有需要删除车辆）3.创建分组，移动至未分组（有车辆，有需要删除车辆）
                            if (carIds.length() > 0 && deleteCarIds.length() == 0) {
                                addCarsToGroup(response.body().data, carIds);
                            } else if (carIds.length() == 0 && deleteCarIds.length() > 0) {
                                addCarsToGroup("0", deleteCarIds);
                            } else if (carIds.length() > 0 && deleteCarIds.length() > 0) {
                                createGroupAndAddCars(response.body().data, carIds, deleteCarIds);
                            } else {
                                dismissLoadingDialog();
                                Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_successfully), Toast.LENGTH_LONG).show();
                                onBackPressed();
                            }
                        } else {
                            Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                            dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Moves carIds into groupId first, and only if that succeeds moves deleteCarIds into group
     * "0"; that second step closes the screen.
     */
    private void createGroupAndAddCars(String groupId, String carIds, String deleteCarIds) {
        AddressResolver.getApiService().moveCarsToGroup(groupId, carIds, AddressResolver.getToken())
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onFailure(Call<UResponse> call, Throwable throwable) {
                        dismissLoadingDialog();
                        Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        if ((response.body() != null) && (response.body().getResultCode() == 1)) {
                            moveCarsToGroup("0", deleteCarIds);
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Calls the same endpoint as addCarsToGroup and differs only in its success message. The
     * screen closes after any server reply, whether it succeeded or not, but stays open on a
     * network failure.
     */
    private void moveCarsToGroup(String types, String carIds) {
        AddressResolver.getApiService().moveCarsToGroup(types, carIds, AddressResolver.getToken())
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onFailure(Call<UResponse> call, Throwable throwable) {
                        dismissLoadingDialog();
                        Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        dismissLoadingDialog();
                        if ((response.body() != null) && (response.body().getResultCode() == 1)) {
                            Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_successfully), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                        }
                        onBackPressed();
                    }
                });
    }

    /**
     * 移动至分组
     */
    private void addCarsToGroup(String newGroupId, String carIds) {
        // Ends the save chain: it reports the result and closes the screen after any server reply.
        AddressResolver.getApiService().moveCarsToGroup(newGroupId, carIds, AddressResolver.getToken())
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onFailure(Call<UResponse> call, Throwable throwable) {
                        dismissLoadingDialog();
                        Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        dismissLoadingDialog();
                        if ((response.body() != null) && (response.body().getResultCode() == 1)) {
                            Toast.makeText(GroupManagementEditActivity.this, getString(R.string.modify_succeed), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(GroupManagementEditActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                        }
                        onBackPressed();
                    }
                });
    }

    /**
     * 更新分组
     */
    private void updateGroup() {
        showLoadingDialog();
        // Renames the group first, then runs the same vehicle branching as createGroup, using the
        // existing groupId as the target.
        AddressResolver.getApiService().updateCarGroup(groupId, tvGroupName.getText().toString(), AddressResolver.getToken())
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onFailure(Call<UResponse> call, Throwable throwable) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.fail));
                    }

                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        if ((response.body() != null) && (response.body().getResultCode() == 1)) {
                            if (carIds.length() > 0 || deleteCarIds.length() > 0) {
                                if (carIds.length() > 0 && deleteCarIds.length() == 0) {
                                    addCarsToGroup(groupId, carIds);
                                } else if (carIds.length() == 0) {
                                    addCarsToGroup("0", deleteCarIds);
                                } else {
                                    createGroupAndAddCars(groupId, carIds, deleteCarIds);
                                }
                            } else {
                                dismissLoadingDialog();
                                showToast(getString(R.string.modify_succeed));
                                // With no vehicle changes, the screen closes right after a
                                // successful rename.
                                finish();
                            }
                        } else {
                            dismissLoadingDialog();
                            showToast(getString(R.string.fail));
                        }
                    }
                });
    }

}
