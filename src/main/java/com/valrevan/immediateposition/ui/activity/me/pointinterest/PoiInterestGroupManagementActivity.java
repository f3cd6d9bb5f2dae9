/*
 * Shows the user's point-of-interest groups in a swipeable list and lets them add, rename and
 * delete groups through the server API. onCreate binds the views, sets up the title bar and the
 * list, then calls loadGroups. Each successful add, rename or delete calls loadGroups again, so
 * the adapter always reflects the server's list rather than a local edit. Permission strings
 * control the add controls, the swipe delete menu and the rename popup. Every request carries
 * AddressResolver.getToken(), and the mutating calls pair showLoading with hideLoading on both the
 * success and the failure path.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroupMessage;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.me.pointinterest.PointInterestGroupManagementAdapter;
import com.valrevan.immediateposition.ui.widget.pop.AddPoiGroupPop;
import com.valrevan.immediateposition.ui.widget.pop.EditGroupNamePop;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

/**
 * POI管理
 */
@Route("PoiInterestGroupManagementActivity")
public class PoiInterestGroupManagementActivity extends MySwipBaseBackActivity {

    @BindView(R.id.poi_group_recycle)
    SwipeRecyclerView poi_group_recycle;
    /**
     * Created in initData. The swipe menu listener reads getGroups() from it, so it must exist
     * before any menu item can be clicked.
     */
    private PointInterestGroupManagementAdapter adapter;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.backIv)
    ImageView backIv;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    /**
     * Sent as the group type with every addPlaceGroup request; nothing here changes it from 1.
     */
    private int groupType = 1;

    @BindView(R.id.add_iconLv)
    LinearLayout add_iconLv;

    // 菜单点击监听
    private OnItemMenuClickListener menuItemClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position) {
            // Closes the swipe menu before the request starts, so the row slides back whatever the
            // request returns.
            menuBridge.closeMenu();
            // The adapter position indexes straight into getGroups(): swiping the third row gives
            // position 2, and the id of the group at index 2 is deleted.
            int placeGroupId = adapter.getGroups().get(position).placeGroupId;
            deleteGroup(placeGroupId);
        }
    };

    //添加poi分组
    private void addGroup(String groupName) {
        // The loading indicator stays up until one of the two callbacks hides it.
        showLoadingDialog();
        AddressResolver.getApiService().addPlaceGroup(groupName, groupType, AddressResolver.getToken())
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onFailure(Call<UResponse> call, Throwable t) {
                        dismissLoadingDialog();
                        showErrorTip(getResources().getString(R.string.add_failed));
                    }

                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        dismissLoadingDialog();
                        // Success needs both a parsed body and resultCode 1. Any other code, or a
                        // missing body, is reported as a failed add and the list is not reloaded.
                        if (response.body() != null && response.body().getResultCode() == 1) {
                            showSuccessTip(getString(R.string.add_success));
                            loadGroups(); //重新加载分组列表
                        } else {
                            showErrorTip(getResources().getString(R.string.add_failed));
                        }
                    }
                });
    }

    /**
     * Deletes by the server's group id, not by list position. On resultCode 1 the list is fetched
     * again instead of removing the row locally.
     */
    private void deleteGroup(int placeGroupId) {
        showLoadingDialog();
        AddressResolver.getApiService().deletePlaceGroup(placeGroupId, AddressResolver.getToken())
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onFailure(Call<UResponse> call, Throwable t) {
                        dismissLoadingDialog();
                        showErrorTip(getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        dismissLoadingDialog();
                        if (response.body() != null && response.body().getResultCode() == 1) {
                            showSuccessTip(getString(R.string.delete_success));
                            loadGroups(); //重新加载分组列表
                        } else {
                            showErrorTip(getResources().getString(R.string.request_failed));
                        }
                    }
                });
    }

    /**
     * 加载分组列表
     */
    private void loadGroups() {

        // Shows no loading indicator, unlike the mutating calls. The adapter is replaced whenever
        // the server returns a list, an empty one too (the last group deleted). A null body or
        // null data leaves the current rows as they are.
        AddressResolver.getApiService().getAllPlaceGroups(AddressResolver.getToken())
                .enqueue(new Callback<UResponse<List<PointInterestGroupMessage>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<PointInterestGroupMessage>>> call, Response<UResponse<List<PointInterestGroupMessage>>> response) {

                        if (response.body() != null && response.body().getData() != null) {
                            adapter.setData(response.body().getData());
                        }

                    }

                    @Override
                    public void onFailure(Call<UResponse<List<PointInterestGroupMessage>>> call, Throwable t) {
                        // A failure shows a message and keeps whatever rows are already displayed.
                        showErrorTip(getString(R.string.request_failed));
                    }
                });

    }

    /**
     * Touches bound views, so it must run after ButterKnife.bind. The confirm text and the add row
     * both start visible and are hidden together when the user lacks place:group:add.
     */
    private void initTitleBar() {
        titleTv.setText(R.string.point_management);
        backIv.setVisibility(View.VISIBLE);
        backIv.setOnClickListener(this::onBackClick);

        tv_confirm.setText(R.string.confirm);
        tv_confirm.setVisibility(View.VISIBLE);
        if (!PermissionUtils.hasPermission("place:group:add")) {
            tv_confirm.setVisibility(View.GONE);
            add_iconLv.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Callback target for AddPoiGroupPop; it passes the typed name straight to addGroup.
     */
    private void submitNewGroup(String groupName) {
        addGroup(groupName);
    }

    /**
     * Sends a new name for an existing group id. On resultCode 1 it shows a toast and reloads the
     * list. It reports through Toast directly rather than through showSuccessMessage or
     * showErrorMessage, and treats a missing body the same as a result code other than 1.
     */
    private void renameGroup(int placeGroupId, String name) {
        showLoadingDialog();
        AddressResolver.getApiService().updatePlaceGroup(placeGroupId, name, AddressResolver.getToken())
                .enqueue(new Callback<UResponse>() {
                    @Override
                    public void onFailure(Call<UResponse> call, Throwable t) {
                        dismissLoadingDialog();
                        Toast.makeText(PoiInterestGroupManagementActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        dismissLoadingDialog();
                        if (response.body() != null) {
                            if (response.body().getResultCode() == 1) {
                                Toast.makeText(PoiInterestGroupManagementActivity.this, getString(R.string.revise_success), Toast.LENGTH_LONG).show();
                                loadGroups();
                            } else {
                                Toast.makeText(PoiInterestGroupManagementActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(PoiInterestGroupManagementActivity.this, getString(R.string.add_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * 初始化控件
     */
    private void initData() {
        // Configures poi_group_recycle, so it must follow ButterKnife.bind. The adapter is
        // attached last, after the menu creator and the listeners are in place.
        adapter = new PointInterestGroupManagementAdapter(this);

        poi_group_recycle.setLayoutManager(new LinearLayoutManager(this));

        // 监听菜单点击
        poi_group_recycle.setOnItemMenuClickListener(menuItemClickListener);

        // Only users with place:group:delete get a swipe menu. Each row then gets a single red
        // delete button on its right side, full row height and width 200.
        if (PermissionUtils.hasPermission("place:group:delete")) {
            poi_group_recycle.setSwipeMenuCreator(new SwipeMenuCreator() {
                @Override
                public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                    // 我这里返回的单按钮
                    rightMenu.addMenuItem(new SwipeMenuItem(PoiInterestGroupManagementActivity.this)
                            .setBackground(com.qmuiteam.qmui.R.color.qmui_config_color_red)
                            .setText(R.string.delete)
                            .setTextColor(getResources().getColor(R.color.white))
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                            .setWidth(200));
                }

            });
        }

        adapter.setListener(new PointInterestGroupManagementAdapter.OnItemActionListener() {
            @Override
            public void onGroupClicked(int position, int placeGroupId, String name) {
                // Without place:group:update, tapping a row does nothing. Otherwise it opens a
                // centred popup prefilled with the group's id and name, and the popup's confirm
                // passes the edited name to renameGroup.
                if (!PermissionUtils.hasPermission("place:group:update")) {
                    return;
                }

                EditGroupNamePop editGroupNamePop = new EditGroupNamePop(PoiInterestGroupManagementActivity.this, placeGroupId, name);
                editGroupNamePop.onClickDetermine(new EditGroupNamePop.onClickDetermine() {
                    @Override
                    public void onClick(int groupId, String name) {
                        renameGroup(groupId, name);
                    }
                });
                editGroupNamePop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            }

            @Override
            public void onGroupDeleted(int currentGroupId) {
                poi_group_recycle.smoothOpenRightMenu(currentGroupId);
            }

        });

        poi_group_recycle.setAdapter(adapter);
    }

    /**
     * Order matters here. setContentView and bind make the views exist. initData then creates the
     * adapter, and only after that does loadGroups run, because its callback calls
     * adapter.setData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_interest_group_management);
        ButterKnife.bind(this);

        initTitleBar();
        //初始化ui
        initData();
        //加載分組列表
        loadGroups();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The confirm text and the add row both route here through the binding class. When
     * ClickGuard.isEnabled() returns true, the click is dropped. The add row opens a bottom popup
     * that hands the typed name to submitNewGroup. Confirm just leaves the screen, the same as the
     * back arrow.
     */
    @OnClick({R.id.tv_confirm, R.id.add_iconLv})
    public void onViewClicked(View view) {
        if (ClickGuard.isEnabled()) {
            return;
        }
        switch (view.getId()) {
            case R.id.add_iconLv:
                new AddPoiGroupPop(this, groupName -> submitNewGroup(groupName))
                        .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_confirm:
                onBackPressed();
                break;
        }
    }
}
