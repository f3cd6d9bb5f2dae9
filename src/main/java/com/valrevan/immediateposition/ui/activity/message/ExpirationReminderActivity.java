/*
 * Shows a paged list of devices whose service is about to run out or has run out, with the expired
 * and soon-to-expire totals, and lets the user renew one device or a selected batch. onCreate
 * checks the batch-renew permission and the intent flag, sets up the list and pull-to-refresh,
 * then fetches the superior info and the first page; each page response goes through
 * handleOverviewResponse, or showEmptyState on failure. The pageNum, expiredFilter and counter
 * fields are shared by every load and result path. selectedCar, selectedPosition and selectedImeis
 * are set before a renewal screen opens and read back in onActivityResult, which patches the rows
 * and counters locally without reloading.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyriro.util.StatusBarUtils;
import com.chenenyu.router.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.message.ExpireOverviewBean;
import com.valrevan.immediateposition.data.entity.user.SuperiorInfoBean;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.dealersearch.device.DealerDeviceDetailsActivity;
import com.valrevan.immediateposition.ui.activity.me.devicemanagement.BatchRenewalKotlinActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.message.ExpirationReminderAdapter;
import com.valrevan.immediateposition.ui.widget.pop.RenewWarnPromptPop;
import com.valrevan.immediateposition.ui.widget.pop.UserRenewTipPop;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 到期提醒
 */
@Route(value = "ExpirationReminderActivity")
public class ExpirationReminderActivity extends MySwipBaseBackActivity implements ExpirationReminderAdapter.OnSelectionChangeListener {
    /**
     * ButterKnife.bind in onCreate fills every view field below, so they stay null until then and
     * no method that touches them may run earlier.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_batch_renewal)
    TextView tvBatchRenewal;
    @BindView(R.id.iv_select_all_status)
    ImageView ivSelectAllStatus;
    @BindView(R.id.rv_expiration_reminder)
    RecyclerView rvExpirationReminder;
    @BindView(R.id.cl_bottom)
    ConstraintLayout clBottom;
    @BindView(R.id.sr_header)
    ClassicsHeader srHeader;
    @BindView(R.id.sr_layout)
    SmartRefreshLayout srLayout;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.tv_quick_expiration_reminder_number)
    TextView tvQuickExpirationReminderNumber;
    @BindView(R.id.tv_quick_expiration_reminder_pcs)
    TextView tvQuickExpirationReminderPcs;
    @BindView(R.id.tv_quick_expiration_reminder)
    TextView tvQuickExpirationReminder;
    @BindView(R.id.tv_expired_reminder_number)
    TextView tvExpiredReminderNumber;
    @BindView(R.id.tv_expired_reminder_pcs)
    TextView tvExpiredReminderPcs;
    @BindView(R.id.tv_expired_reminder)
    TextView tvExpiredReminder;
    @BindView(R.id.tv_statistics_time_content)
    TextView tvStatisticsTimeContent;
    /**
     * True while the list is not in multi-select mode; the tv_batch_renewal tap toggles it, and
     * the expired and expiring filter taps work only while it is true.
     */
    private boolean normalMode = true;//非多选模式
    private ExpirationReminderAdapter adapter;//适配器
    /**
     * Sent unchanged with each overview request. It also decides which counter label is zeroed
     * when the list is empty and whether a renewed device's row is updated or removed.
     */
    private Boolean expiredFilter = null;//null 全部，false 快到期，true 已到期
    /**
     * Built on the first renew tap made without permission and reused after that; superiorInfo is
     * applied only when it is built.
     */
    private RenewWarnPromptPop renewWarnPop;
    /**
     * Set by loadSuperiorInfo only when the result code is 1 and data is present; otherwise it
     * stays null.
     */
    private SuperiorInfoBean superiorInfo = null;
    /**
     * One-based page index. onLoadMore raises it before its request, and showEmptyState lowers it
     * again when a later page comes back empty or fails.
     */
    private int pageNum = 1;
    /**
     * A returned page shorter than this marks the end of the list for the footer.
     */
    private int pageSize = 20;
    /**
     * Read once in onCreate. It decides whether renew taps open renewal or only the warning pop,
     * and whether the batch button is shown.
     */
    private boolean batchRenewalEnabled = false;
    private UserRenewTipPop renewTipPop;
    /**
     * Comma-separated IMEIs sent to the batch renewal screen; the request-1 branch of
     * onActivityResult splits it to find which listed devices were renewed.
     */
    private String selectedImeis = "";
    /**
     * Local copies of the two totals, taken from the first page's overview and then adjusted after
     * renewals so the labels change without a reload.
     */
    private int expiredCount = 0;
    private int expiringCount = 0;
    /**
     * The row picked in the expired-renew flow and its adapter position; the request-2 branch of
     * onActivityResult uses them to update or remove that row.
     */
    private ExpireOverviewBean.CarListBean selectedCar = null;
    private int selectedPosition = 0;
    /**
     * Chooses between the two overview endpoints; set from the launch intent.
     */
    private boolean includeSubordinates = false;


    /**
     * 初始化监听器
     */
    private void initListeners() {
        ivBack.setOnClickListener(this::onBackClick);
        // The adapter reports two kinds of renew tap. Without the batch-renew permission both show
        // the same warning pop instead of renewing.
        adapter.setActionListener(new ExpirationReminderAdapter.OnExpirationRenewListener() {
            @Override
            public void onRenewClicked(ExpireOverviewBean.CarListBean item) {
                if (!batchRenewalEnabled) {
                    //没权限
                    if (renewWarnPop == null) {
                        renewWarnPop = new RenewWarnPromptPop(ExpirationReminderActivity.this);
                        if (superiorInfo != null) {
                            renewWarnPop.initDate(superiorInfo);
                        }
                    }
                    renewWarnPop.showPop();
                } else {
                    //有权限
                    selectedImeis = item.getImei();
                    Intent intent = new Intent(ExpirationReminderActivity.this, BatchRenewalKotlinActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("imeis", item.getImei());
                    // Same bundle keys and extra name as the multi-select path, so the renewal
                    // screen gets a one-item list here.
                    bundle.putString("carIds", "" + item.getCarId());
                    intent.putExtra("open_batch_device_renew", bundle);
                    // Request code 1 sends the result to the batch branch of onActivityResult,
                    // which acts only when the result code is 2.
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void onExpiredRenewClicked(ExpireOverviewBean.CarListBean item, int pos) {
                if (!batchRenewalEnabled) {
                    //没权限
                    if (renewWarnPop == null) {
                        renewWarnPop = new RenewWarnPromptPop(ExpirationReminderActivity.this);
                        if (superiorInfo != null) {
                            renewWarnPop.initDate(superiorInfo);
                        }
                    }
                    renewWarnPop.showPop();
                } else {
                    //有权限，弹出提示框，确认后打开设备详情
                    selectedPosition = pos;
                    selectedCar = item;
                    // A new tip pop is built on every tap; confirming opens the device details for
                    // this item.
                    renewTipPop = new UserRenewTipPop(ExpirationReminderActivity.this);
                    renewTipPop.setOnClickSureListener(() -> openDeviceDetail(item));
                    renewTipPop.showPop();
                }
            }

            /**
             * @param item
             * 打开设备详情页面
             */
            private void openDeviceDetail(ExpireOverviewBean.CarListBean item) {
                Intent intent = new Intent(ExpirationReminderActivity.this, DealerDeviceDetailsActivity.class);
                intent.putExtra("carId", item.getCarId() + "");
                intent.putExtra("userId", item.getUserId() + "");
                // Request code 2 is handled in onActivityResult only with result code 1 and a
                // "result_time" extra.
                startActivityForResult(intent, 2);
                renewTipPop.dismiss();
            }
        });
    }

    /**
     * @param expiredFilter:为null表示加载全部，为true表示加载已到期的设备列表，为false表示加载快到期的设备列表
     * @param pageNum:页码
     * 加载到期概览列表
     */
    private void loadOverview(Boolean expiredFilter, int pageNum) {
        // Both endpoints take the same token, filter, page and size arguments and share the same
        // response handling.
        if (includeSubordinates) {
            AddressResolver.getApiService().getExpireOverviewSub(AddressResolver.getToken(), expiredFilter, pageNum, pageSize).enqueue(new Callback<UResponse<ExpireOverviewBean>>() {
                @Override
                public void onResponse(Call<UResponse<ExpireOverviewBean>> call, Response<UResponse<ExpireOverviewBean>> resp) {
                    // A missing body is treated as an empty page; a body whose result code is not
                    // 1 is rejected later in handleOverviewResponse.
                    if (resp != null && resp.body() != null) {
                        handleOverviewResponse(resp);
                    } else {
                        showEmptyState();
                    }
                }

                @Override
                public void onFailure(Call<UResponse<ExpireOverviewBean>> call, Throwable t) {
                    // A network failure goes the same way as an empty page, so on a later page
                    // pageNum steps back for a retry.
                    showEmptyState();
                }
            });
        } else {
            AddressResolver.getApiService().getExpireOverview(AddressResolver.getToken(), expiredFilter, pageNum, pageSize).enqueue(new Callback<UResponse<ExpireOverviewBean>>() {
                @Override
                public void onResponse(Call<UResponse<ExpireOverviewBean>> call, Response<UResponse<ExpireOverviewBean>> resp) {
                    if (resp != null && resp.body() != null) {
                        handleOverviewResponse(resp);
                    } else {
                        showEmptyState();
                    }
                }

                @Override
                public void onFailure(Call<UResponse<ExpireOverviewBean>> call, Throwable t) {
                    showEmptyState();
                }
            });
        }
    }

    /**
     * 加载上级信息
     */
    private void loadSuperiorInfo() {
        // Runs alongside the first overview load. Failures are ignored, so superiorInfo stays null
        // and the warning pop is built without it.
        AddressResolver.getApiService().getParentUserInfo(AddressResolver.getToken()).enqueue(new Callback<UResponse<SuperiorInfoBean>>() {
            @Override
            public void onResponse(Call<UResponse<SuperiorInfoBean>> call, Response<UResponse<SuperiorInfoBean>> resp) {
                if (resp != null) {
                    UResponse<SuperiorInfoBean> response = resp.body();
                    if (response != null && response.getResultCode() == 1 && response.getData() != null) {
                        superiorInfo = response.getData();
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<SuperiorInfoBean>> call, Throwable t) {

            }
        });
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The flag defaults to false when the extra is absent, which selects the endpoint
            // without subordinates.
            includeSubordinates = intent.getBooleanExtra("include_subordinates", false);
        }
    }

    /**
     * @return:当前列表是否既不在加载也不在刷新
     * 判断当前列表是否可以刷新
     */
    private boolean canRefresh() {
        // True only when the layout is neither loading more nor refreshing. It guards the mode
        // toggle and the filter switches so the list is not changed while a request is in flight.
        return srLayout.getState() != RefreshState.Loading && srLayout.getState() != RefreshState.Refreshing;
    }

    /**
     * @param view:被点击的View
     * 返回按钮点击事件
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * @param refreshLayout: SmartRefreshLayout
     * 刷新监听器
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes handleOverviewResponse replace the rows and read the overview
        // totals again.
        pageNum = 1;
        loadOverview(expiredFilter, pageNum);
        // The header closes after a fixed 800 ms, whenever the response actually arrives.
        refreshLayout.finishRefresh(800);
    }

    /**
     * @param refreshLayout: SmartRefreshLayout
     * 加载更多监听器
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with pageNum 2, page 3 is requested; if it comes back empty, showEmptyState
        // sets pageNum back to 2, so the next pull asks for page 3 again.
        pageNum = pageNum + 1;
        loadOverview(expiredFilter, pageNum);
        refreshLayout.finishLoadMore(800);
    }

    /**
     * @param resp:响应
     * 处理设备到期概览
     */
    private void handleOverviewResponse(Response<UResponse<ExpireOverviewBean>> resp) {
        // Result code 1 means success; any other code shows the empty state.
        if (resp.body().getResultCode() == 1) {
            // The statistics time shows the device clock at each successful response, later pages
            // included.
            tvStatisticsTimeContent.setText(DateTimeUtils.currentDateTime());
            ExpireOverviewBean data = resp.body().getData();
            List<ExpireOverviewBean.CarListBean> carList = data.getCarList();
            // Ascending by expireDay, so the most overdue (most negative) come first. Only this
            // page is sorted; rows from later pages are added after the earlier ones.
            Collections.sort(carList, new Comparator<ExpireOverviewBean.CarListBean>() {
                @Override
                public int compare(ExpireOverviewBean.CarListBean o1, ExpireOverviewBean.CarListBean o2) {
                    return Integer.compare(o1.getExpireDay(), o2.getExpireDay());
                }
            });
            if (carList.size() > 0) {
                if (pageNum == 1) {
                    adapter.setData(carList);
                } else {
                    adapter.addItems(carList);
                }
                // Example: 20 rows with pageSize 20 keeps load-more on; 13 rows sets no-more-data.
                // A last page of exactly 20 needs one more request, which comes back empty and
                // steps pageNum back.
                if (carList.size() < pageSize) {
                    srLayout.setNoMoreData(true);
                } else {
                    srLayout.setNoMoreData(false);
                }
                // Totals, the batch button and the list visibility are set from page 1 only; later
                // pages only append rows.
                if (pageNum == 1) {
                    ExpireOverviewBean.OverviewBean overview = data.getOverview();
                    tvExpiredReminderNumber.setText("" + overview.getExpiredCount());
                    tvQuickExpirationReminderNumber.setText("" + overview.getExpiringCount());
                    expiredCount = overview.getExpiredCount();
                    expiringCount = overview.getExpiringCount();
                    if (!batchRenewalEnabled) {
                        tvBatchRenewal.setVisibility(View.GONE);
                    } else {
                        tvBatchRenewal.setVisibility(View.VISIBLE);
                    }
                    rvExpirationReminder.setVisibility(View.VISIBLE);
                    rlNoData.setVisibility(View.GONE);
                }
            } else {
                showEmptyState();
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * 删除已经续费成功的设备
     */
    private void removeSelectedCar() {
        // Drops the row chosen in the expired-renew flow and tells the adapter about the position
        // saved when it was tapped.
        adapter.getItems().remove(selectedCar);
        adapter.notifyItemRemoved(selectedPosition);
    }

    /**
     * @param result:最新到期天数
     * 显示全部时更新到期天数，否则从当前筛选的列表中删除
     */
    private void updateOrRemoveCar(int result) {
        // Called only when a renewal moved the device between expired and expiring. Under "all"
        // the row stays with its new day count; under a filter the row no longer belongs to the
        // list.
        if (expiredFilter == null) {
            setExpireDay(result);
        } else {
            removeSelectedCar();
        }
    }

    /**
     * @param strRes:按钮文本
     * @param resId:按钮背景
     * 根据当前的模式显示对应的按钮文本和按钮图片
     */
    private void setBatchButton(int strRes, int resId) {
        // The first argument is a string resource for the text, the second a drawable for the
        // background.
        tvBatchRenewal.setText(getString(strRes));
        tvBatchRenewal.setBackgroundResource(resId);
    }

    /**
     * @param idExpired:到期板块文本颜色
     * @param idExpiring:快到期板块文本颜色
     * 设置统计到期板块和快到期板块文本颜色
     */
    private void setStatisticsColors(int idExpired, int idExpiring) {
        // The first colour goes to the three expired-section labels and the second to the three
        // expiring-section labels, so the active filter stands out.
        tvExpiredReminderNumber.setTextColor(getResources().getColor(idExpired));
        tvExpiredReminder.setTextColor(getResources().getColor(idExpired));
        tvExpiredReminderPcs.setTextColor(getResources().getColor(idExpired));
        tvQuickExpirationReminderNumber.setTextColor(getResources().getColor(idExpiring));
        tvQuickExpirationReminder.setTextColor(getResources().getColor(idExpiring));
        tvQuickExpirationReminderPcs.setTextColor(getResources().getColor(idExpiring));
    }

    /**
     * 需要通过判断pageNum来决定是否把rlNoData显示
     * 如果pageNum是1，就显示rlNoData，否则把页码退回上一页
     */
    private void showEmptyState() {
        // An empty first page hides the list and shows the no-data view. Only the counter for the
        // current filter is zeroed, and both are zeroed under "all".
        if (pageNum == 1) {
            srLayout.setNoMoreData(true);
            if (expiredFilter == null) {
                //当前是正在显示全部，需要把两个板块文本设置为0
                tvExpiredReminderNumber.setText("0");
                tvQuickExpirationReminderNumber.setText("0");
            } else {
                if (expiredFilter) {
                    //当前是正在显示已到期
                    tvExpiredReminderNumber.setText("0");
                } else {
                    //当前是正在显示即将到期
                    tvQuickExpirationReminderNumber.setText("0");
                }
            }
            rvExpirationReminder.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
            tvBatchRenewal.setVisibility(View.GONE);
            // The multi-select bottom bar is hidden as well, since there is nothing to select.
            clBottom.setVisibility(View.GONE);
        } else {
            // On a later page the rows already shown stay, and the page index steps back so the
            // same page is asked for again.
            pageNum = pageNum - 1;
        }
    }

    /**
     * Entry point for other screens; readIntent reads the flag back under the same key.
     */
    public static void launch(Context context, boolean includeSubordinates) {
        Intent intent = new Intent(context, ExpirationReminderActivity.class);
        intent.putExtra("include_subordinates", includeSubordinates);
        context.startActivity(intent);
    }

    /**
     * @param expiringNum:最新到期时长
     * 设置当前到期时长
     */
    private void setExpireDay(int expiringNum) {
        // Changes the held item in place, then rebinds its row at the saved position.
        selectedCar.setExpireDay(expiringNum);
        adapter.notifyItemChanged(selectedPosition);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        adapter = new ExpirationReminderAdapter(this);
        rvExpirationReminder.setLayoutManager(new LinearLayoutManager(this));
        rvExpirationReminder.setAdapter(adapter);
        // initView runs only from onCreate, before any tap, so normalMode is still true and the
        // first branch is taken.
        if (normalMode) {
            setBatchButton(R.string.statistics_data_amount, R.drawable.bg_solid_50a2ff_r10);
        } else {
            setBatchButton(R.string.cancel, R.drawable.element_item_local_pre);
        }
        //刷新控件国际化
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_down_to_refresh);
        // These are static fields, so they apply to every header and footer built afterwards,
        // including the two created below; they must be set before those constructors.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_to_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_finished);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.refresh_fail);
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";
        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.load_more_data);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.release_load_data);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.loading_data);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.load_data_finished);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.load_data_fail);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.nothing_data);
        //刷新控件
        srHeader.setEnableLastTime(false);
        srLayout.setRefreshHeader(srHeader);
        srLayout.setRefreshFooter(new ClassicsFooter(this));
        //没有更多数据后设置不跟随
        srLayout.setEnableFooterFollowWhenNoMoreData(false);
        // Both listeners go through loadOverview with the current expiredFilter.
        srLayout.setOnRefreshListener(this::onRefresh);//刷新监听器
        srLayout.setOnLoadMoreListener(this::onLoadMore);//加载更多监听器
    }

    /**
     * @param isAllSelected:是否处于选中状态
     * 选中状态发生改变后
     */
    @Override
    public void onSelectionChanged(boolean isAllSelected) {
        // The adapter calls this on row taps, so the select-all icon follows the rows' state.
        if (isAllSelected) {
            ivSelectAllStatus.setBackground(getDrawable(R.drawable.element_manager_leftlview_new_selected));
        } else {
            ivSelectAllStatus.setBackground(getDrawable(R.drawable.element_manager_leftlview_new_default));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the batch renewal screen. The devices treated as renewed are the
        // requested IMEIs minus any listed in the "failImeis" extra.
        if (requestCode == 1 && resultCode == 2) {
            if (data == null) {
                return;
            }
            //更新页面
            String[] imeis = selectedImeis.split(",");
            List<String> imeiList = new ArrayList<>(Arrays.asList(imeis));
            String failImeis = data.getStringExtra("failImeis");
            if (!TextUtils.isEmpty(failImeis)) {
                String[] parts = failImeis.split(",");
                List<String> failImeiList = new ArrayList<>(Arrays.asList(parts));
                // removeAll drops every copy of each failed IMEI.
                imeiList.removeAll(failImeiList);
            }
            List<ExpireOverviewBean.CarListBean> carList = (List<ExpireOverviewBean.CarListBean>) adapter.getItems();
            List<ExpireOverviewBean.CarListBean> removeList = new ArrayList<>();
            int expiredRenewSuccessCount = 0;
            int expiringRenewSuccessCount = 0;
            // Each remaining IMEI is looked up in the loaded rows. A row counts as renewed only
            // when the date part of its platform time (before the space) is not later than that of
            // its service time. The parts are compared as strings, which follows date order only
            // for zero-padded dates laid out the same way.
            for (String imei : imeiList) {
                for (ExpireOverviewBean.CarListBean carBean : carList) {
                    if (imei.equals(carBean.getImei())) {
                        String[] installTimes = carBean.getPlatformTime().split(" ");
                        String[] serviceTimes = carBean.getServiceTime().split(" ");
                        //如果平台时间的日期不晚于服务时间的日期，表示续费成功，加一
                        if (installTimes[0].compareTo(serviceTimes[0]) <= 0) {
                            removeList.add(carBean);
                            // Here a negative day count counts as expired, and zero or more counts
                            // as expiring.
                            if (carBean.getExpireDay() < 0) {
                                expiredRenewSuccessCount = expiredRenewSuccessCount + 1;
                            } else {
                                expiringRenewSuccessCount = expiringRenewSuccessCount + 1;
                            }
                        }
                    }
                }
            }
            // If no listed device qualified, the counters and rows stay as they were.
            if (expiredRenewSuccessCount == 0 && expiringRenewSuccessCount == 0) {
                return;
            }
            // Example: with 5 expired and 8 expiring, renewing two expired devices and one
            // expiring device leaves 3 and 7.
            expiredCount = expiredCount - expiredRenewSuccessCount;
            expiringCount = expiringCount - expiringRenewSuccessCount;
            tvExpiredReminderNumber.setText("" + expiredCount);
            tvQuickExpirationReminderNumber.setText("" + expiringCount);
            // carList is the list returned by adapter.getData, so the rows are removed from it and
            // then handed back to the adapter.
            carList.removeAll(removeList);
            adapter.setData(carList);
            // When the last row is gone, this shows the same layout as showEmptyState on page 1,
            // but without the page check.
            if (adapter.getItems().size() <= 0) {
                srLayout.setNoMoreData(true);
                if (expiredFilter == null) {
                    //当前是正在显示全部，需要把两个板块文本设置为0
                    tvExpiredReminderNumber.setText("0");
                    tvQuickExpirationReminderNumber.setText("0");
                } else {
                    if (expiredFilter) {
                        //当前是正在显示已到期
                        tvExpiredReminderNumber.setText("0");
                    } else {
                        //当前是正在显示即将到期
                        tvQuickExpirationReminderNumber.setText("0");
                    }
                }
                rvExpirationReminder.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
                tvBatchRenewal.setVisibility(View.GONE);
                clBottom.setVisibility(View.GONE);
            }
        } else if (requestCode == 2 && resultCode == 1) {
            if (data == null || selectedCar == null) {
                return;
            }
            int expireDay = selectedCar.getExpireDay();//获取原到期时长对比是否过期
            // Adds the returned days, or 0 if the extra is absent. Example: expireDay -5 with 30
            // gives 25, so the device leaves the expired total and joins the expiring one; with 40
            // it gives 35, above 30, so the row is removed and the expired total drops by one.
            int result = selectedCar.getExpireDay() + data.getIntExtra("result_time", 0);//计算最新的过期时长
            // Above 30 days the device is in neither group, so it leaves the list under any
            // filter.
            if (result > 30) {
                if (expireDay <= 0) {
                    expiredCount = expiredCount - 1;
                } else {
                    expiringCount = expiringCount - 1;
                }
                removeSelectedCar();
            } else {
                // On this path zero or fewer days counts as expired.
                if (expireDay <= 0) {
                    //原始设备是到期的
                    if (result > 0) {
                        expiredCount = expiredCount - 1;
                        expiringCount = expiringCount + 1;
                        updateOrRemoveCar(result);
                    } else {
                        //原始设备是到期的,到期时间仍然小于等于0
                        setExpireDay(result);
                    }
                } else {
                    if (result <= 0) {
                        expiredCount = expiredCount + 1;
                        expiringCount = expiringCount - 1;
                        updateOrRemoveCar(result);
                    } else {
                        // Still between 1 and 30 days: the row is updated in place and the totals
                        // stay as they were.
                        setExpireDay(result);
                    }
                }
            }
            // The adjusted totals are shown, and the block below sets them to 0 if no rows remain.
            tvExpiredReminderNumber.setText("" + expiredCount);
            tvQuickExpirationReminderNumber.setText("" + expiringCount);
            if (adapter.getItems().size() <= 0) {
                if (expiredFilter == null) {
                    //当前是正在显示全部，需要把两个板块文本设置为0
                    tvExpiredReminderNumber.setText("0");
                    tvQuickExpirationReminderNumber.setText("0");
                } else {
                    if (expiredFilter) {
                        //当前是正在显示已到期
                        tvExpiredReminderNumber.setText("0");
                    } else {
                        //当前是正在显示即将到期
                        tvQuickExpirationReminderNumber.setText("0");
                    }
                }
                srLayout.setNoMoreData(true);
                rvExpirationReminder.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
                tvBatchRenewal.setVisibility(View.GONE);
                clBottom.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_batch_renewal, R.id.ll_select_all, R.id.tv_renew, R.id.ll_expired_reminder, R.id.ll_expiring_reminder})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_batch_renewal:
                //切换批量续费模式
                if (canRefresh()) {
                    if (normalMode) {
                        setBatchButton(R.string.cancel, R.drawable.element_item_local_pre);
                        normalMode = false;
                        adapter.setEditMode(true);
                        clBottom.setVisibility(View.VISIBLE);
                        // Pull actions are disabled in select mode so the rows cannot change while
                        // a selection is being made.
                        srLayout.setEnableRefresh(false);
                        srLayout.setEnableLoadMore(false);
                    } else {
                        setBatchButton(R.string.statistics_data_amount, R.drawable.bg_solid_50a2ff_r10);
                        normalMode = true;
                        adapter.setEditMode(false);
                        clBottom.setVisibility(View.GONE);
                        // Leaving select mode clears every selection and resets the select-all
                        // icon.
                        adapter.selectAll(false);
                        adapter.setEditMode(false);
                        srLayout.setEnableRefresh(true);
                        srLayout.setEnableLoadMore(true);
                        ivSelectAllStatus.setBackground(getDrawable(R.drawable.element_manager_leftlview_new_default));
                    }
                }
                break;
            case R.id.fl_quick:
                // The adapter's current state decides the new one, and the icon follows the new
                // state.
                boolean allSelected = adapter.isAllSelected();
                adapter.selectAll(!allSelected);
                if (!allSelected) {
                    ivSelectAllStatus.setBackground(getDrawable(R.drawable.element_manager_leftlview_new_selected));
                } else {
                    ivSelectAllStatus.setBackground(getDrawable(R.drawable.element_manager_leftlview_new_default));
                }
                break;
            case R.id.tv_statistics_time:
                //续费
                StringBuilder carId = new StringBuilder();//carId拼接字符串
                StringBuilder imei = new StringBuilder();//imei拼接字符串
                List<ExpireOverviewBean.CarListBean> carBeans = (List<ExpireOverviewBean.CarListBean>) adapter.getItems();
                for (ExpireOverviewBean.CarListBean item : carBeans) {
                    if (item.isSelected()) {
                        carId.append(item.getCarId()).append(",");
                        imei.append(item.getImei()).append(",");
                    }
                }
                String cars = carId.toString();
                selectedImeis = imei.toString();
                // With nothing selected only a toast shows, and selectedImeis is left empty.
                if (TextUtils.isEmpty(cars)) {
                    showToast(getString(R.string.no_select_device));
                } else {
                    cars = cars.substring(0, cars.length() - 1);//去除最后一个逗号
                    selectedImeis = selectedImeis.substring(0, selectedImeis.length() - 1);
                    Intent intent = new Intent(this, BatchRenewalKotlinActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("imeis", selectedImeis);
                    bundle.putString("carIds", cars);
                    intent.putExtra("open_batch_device_renew", bundle);
                    // Uses the same request code 1 as single renewal, so both are handled by the
                    // batch result branch.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.fl_expired_reminder:
                // autoRefresh fires onRefresh, which loads page 1 with the new filter; taps are
                // ignored in select mode or while a load is running.
                if (normalMode) {
                    //已到期
                    if (canRefresh()) {
                        expiredFilter = true;
                        srLayout.autoRefresh();
                        setStatisticsColors(R.color.statistics_data_expired_reminder, R.color.off_line);
                    }
                }
                break;
            case R.id.fl_quick_reminder:
                //快到期
                if (normalMode) {
                    if (canRefresh()) {
                        expiredFilter = false;
                        srLayout.autoRefresh();
                        // The colours are swapped compared with the expired tap, so the expiring
                        // section is highlighted.
                        setStatisticsColors(R.color.off_line, R.color.statistics_data_expired_reminder);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiration_reminder);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this, null);
        // The permission is checked only here, so a change takes effect the next time the screen
        // is created.
        batchRenewalEnabled = PermissionUtils.hasPermission("account:batch:renew");
        // readIntent must come before loadOverview so the right endpoint is used, and initView
        // before initListeners because the listener is attached to the adapter that initView
        // creates.
        readIntent();
        initView();
        initListeners();
        loadSuperiorInfo();
        // The first load uses a null filter (all devices) and page 1.
        loadOverview(expiredFilter, pageNum);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any pop still showing is dismissed as the screen is destroyed.
        if (renewWarnPop != null && renewWarnPop.isShowing()) {
            renewWarnPop.dismiss();
        }
        if (renewTipPop != null && renewTipPop.isShowing()) {
            renewTipPop.dismiss();
            renewTipPop = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics agent's pause and resume calls are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
