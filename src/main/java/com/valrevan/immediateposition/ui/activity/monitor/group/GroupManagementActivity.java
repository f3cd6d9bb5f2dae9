/*
 * Shows the current user's vehicle groups in a list and lets the user add, edit or delete them.
 * onCreate inflates and binds the views, sets up the title bar, hides the add entry without the
 * group-add permission and wires the adapter; onResume then fetches the list, so it refreshes each
 * time the screen comes back to the front. Add and edit both reset the shared
 * GroupManagementAddList singleton before routing to GroupManagementEditActivity, and a confirmed
 * delete calls the server and reloads on success.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupList;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.monitor.GroupManagementAdapter;
import com.valrevan.immediateposition.ui.widget.pop.DeleteGroupPop;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * 分組管理
 */
@Route("GroupManagementActivity")
public class GroupManagementActivity extends MySwipBaseBackActivity {

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.group_management_recycle)
    RecyclerView group_management_recycle;
    @BindView(R.id.add_groupLv)
    LinearLayout add_groupLv;
    private GroupManagementAdapter adapter;
    /**
     * Group filter sent with every list request; it stays "0" because nothing here reassigns it,
     * and the int parameter of the same name in deleteGroup shadows it.
     */
    private String groupId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which throws if a required view is
        // missing; the init methods below rely on the bound fields.
        setContentView(R.layout.activity_group_management);
        /** 初始化状态栏**/
        StatusBarUtils.setStatusBar(this, null);
        ButterKnife.bind(this);
        initTitleBar();
        initView();
        initData();
        // Works only because super.onCreate has already created the swipe-back helper.
        setSwipeBackEnable(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate picks up changes made in the edit screen; the
        // adapter already exists because onCreate always runs first.
        loadGroups();
    }
    @OnClick({R.id.add_groupLv})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped here, on top of the debouncing listener installed by the
        // view binding.
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.add_groupLv) {
            // Puts the shared edit state into add mode with no chosen entries, no name and an
            // empty deleteCarId, so leftovers from an earlier edit don't carry over.
            GroupManagementAddList.instance().isEditGroup = false;
            GroupManagementAddList.instance().chooseList.clear();
            GroupManagementAddList.instance().groupName = null;
            GroupManagementAddList.instance().deleteCarId = "";
            Router.build("GroupManagementEditActivity").go(this);
        }
    }

    private void deleteGroup(int groupId) {
        AddressResolver.getApiService().deleteCarGroup(groupId, AddressResolver.getToken()).enqueue(new Callback<UResponse>() {
            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
                showToast(getString(R.string.delete_error));
            }

            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                // Only resultCode 1 counts as success and triggers a reload; a null body or any
                // other code, such as 0, shows the same error toast as a network failure.
                if (response.body()!=null && response.body().getResultCode()==1) {
                    loadGroups();
                }else {
                    showToast(getString(R.string.delete_error));
                }
            }
        });
    }
    private void loadGroups() {
        // A missing userId is sent as an empty string rather than null.
        String u = PosApp.getInstance().userId != null ? PosApp.getInstance().userId : "";
        AddressResolver.getApiService().getMonitorGroupList(u, MapTypeResolver.getMapType(), groupId, false,AddressResolver.getToken()).enqueue(new Callback<UResponse<List<MonitorGroupList>>>() {
            @Override
            public void onFailure(Call<UResponse<List<MonitorGroupList>>> call, Throwable t) {
                Toast.makeText(GroupManagementActivity.this,getString(R.string.null_data),Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<UResponse<List<MonitorGroupList>>> call, Response<UResponse<List<MonitorGroupList>>> response) {
                // A non-empty list replaces the adapter data; an empty but present list is still
                // set so stale rows are cleared before the no-group toast, while a null body or
                // null data keeps the old rows and only shows the toast.
                if (response.body()!=null && response.body().getData()!=null && response.body().getData().size()>0) {
                    adapter.setData(response.body().getData());
                }else {
                    if (response.body()!=null && response.body().getData()!=null) {
                        adapter.setData(response.body().getData());
                    }
                    Toast.makeText(GroupManagementActivity.this,getString(R.string.no_group),Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    private void initTitleBar() {
        titleTv.setText(R.string.group_management);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
    private void initData() {
        adapter = new GroupManagementAdapter(this);
        group_management_recycle.setLayoutManager(new LinearLayoutManager(this));
        group_management_recycle.setAdapter(adapter);
        adapter.setOnGroupActionListener(new GroupManagementAdapter.OnGroupActionListener() {
            @Override
            public void onDeleteGroup(int groupId) {
                // Deletion waits for confirmation in a popup centred over the whole window;
                // deleteGroup runs only from its confirm callback.
                DeleteGroupPop deleteGroup = new DeleteGroupPop(GroupManagementActivity.this);
                deleteGroup.onItemClickListener(new DeleteGroupPop.onClickDetermine() {
                    @Override
                    public void onClick() {
                        deleteGroup(groupId);
                    }
                });
                deleteGroup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }

            @Override
            public void onEditGroup(String groupName, int groupId) {
                // Edit mode clears the chosen entries, keeps the group's name in the singleton and
                // passes its id to the editor as a string extra.
                GroupManagementAddList.instance().chooseList.clear();
                GroupManagementAddList.instance().isEditGroup = true;
                GroupManagementAddList.instance().groupName = groupName;
                GroupManagementAddList.instance().deleteCarId = "";
                Router.build("GroupManagementEditActivity")
                        .with("editGroup", "editGroup")
                        .with("groupId", ""+groupId)
                        .go(GroupManagementActivity.this);
            }
        });

    }
    private void initView() {
        // The add entry is shown only when the permission check for "device:group:add" passes.
        if(PermissionUtils.hasPermission("device:group:add")){
            add_groupLv.setVisibility(View.VISIBLE);
        }else{
            add_groupLv.setVisibility(View.GONE);
        }
    }
}
