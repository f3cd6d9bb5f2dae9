/*
 * Lists alarm categories with their total and unread counts, optionally for one car whose id,
 * number and name come from the fragment arguments. Each onResume and each pull-to-refresh
 * requests the category counts, merges alarm types 10 and 11 into a single type-10 row, sorts rows
 * by alarm time newest first, keeps those accepted by TypeResources.isInSecondSet and hands them
 * to WarningNoticeAdapter. Tapping a row opens WarningNoticeSubListActivity for that alarm type,
 * adding the car details only when a car id is set.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.event.RefreshNoticeEvent;
import com.valrevan.immediateposition.core.device.TypeResources;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.message.MessageTypeResultBean;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.ui.activity.message.WarningNoticeSubListActivity;
import com.valrevan.immediateposition.ui.adapter.message.WarningNoticeAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WarningNoticeFragment extends BaseFragment {

    @BindView(R.id.rv_warning_notice)
    RecyclerView rv_warning_notice;

    @BindView(R.id.ll_no_data)
    RelativeLayout ll_no_data;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.refresh_header)
    ClassicsHeader refresh_header;

    private Unbinder unbinder;

    private Activity activity;
    private WarningNoticeAdapter adapter;
    /**
     * Stays empty without arguments, and getString may give null for an absent key, which is why
     * every check uses TextUtils.isEmpty.
     */
    private String carId = "";
    private String carNo = "";
    private String carName = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            carId = getArguments().getString("carId");
            carNo = getArguments().getString("car_no");
            carName = getArguments().getString("car_name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_warning_notice, container, false);
        unbinder = ButterKnife.bind(this, root);
        initView();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null carId is passed as null so the request is not tied to a car; the
        // refresh listener repeats the same choice.
        if(TextUtils.isEmpty(carId)){
            loadWarningNotices(null);
        }else{
            loadWarningNotices(carId);
        }
    }

    /**
     * Callbacks can arrive after the fragment lost its view, when onDestroyView has already nulled
     * the bound fields, so both return before touching views if getActivity() or getView() is
     * null; hideLoading runs before that check.
     */
    private void loadWarningNotices(String carId){
        AddressResolver.getApi().getUnreadAlarmCategoryCount(AddressResolver.getToken(), carId).enqueue(new Callback<MessageTypeResultBean>() {
            @Override
            public void onFailure(Call<MessageTypeResultBean> call, Throwable t) {
                hideLoading();
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // A network failure shows the no-data view instead of the list.
                ll_no_data.setVisibility(View.VISIBLE);
                rv_warning_notice.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<MessageTypeResultBean> call, Response<MessageTypeResultBean> response) {
                hideLoading();
                if(getActivity() == null || getView() == null){
                    return;
                }
                if(response != null){
                    MessageTypeResultBean bean = response.body();
                    if(bean != null && bean.getData() != null && bean.getData().size() > 0){
                        List<MessageTypeResultBean.DataBean> data = bean.getData();
                        // Accumulator for types 10 and 11, reported as type 10. Example: type 10
                        // with allCount 3 and unReadCount 1 plus type 11 with allCount 2 and
                        // unReadCount 2 merge into one row with allCount 5 and unReadCount 3.
                        MessageTypeResultBean.DataBean faultBean = new MessageTypeResultBean.DataBean();
                        faultBean.setAlarmType(10);
                        faultBean.setAlarmTime("");
                        faultBean.setAllCount(0);
                        faultBean.setUnReadCount(0);

                        //提取类型10和11的数据，并将其合并为一条
                        Iterator<MessageTypeResultBean.DataBean> iterator = data.iterator();
                        // Removal goes through the iterator so the list can be edited while it is
                        // being walked.
                        while (iterator.hasNext()) {
                            MessageTypeResultBean.DataBean next = iterator.next();
                            if (next.getAlarmType() == 10 || next.getAlarmType() == 11) {
                                String alarmTime = faultBean.getAlarmTime();
                                String pullAlarmTime = next.getAlarmTime();
                                // The merged time is the larger string by compareTo, which is the
                                // latest only when all times share one sortable format; the first
                                // match simply copies its time because the accumulator starts
                                // empty.
                                if (!TextUtils.isEmpty(alarmTime)) {
                                    if (alarmTime.compareTo(pullAlarmTime) < 0) {
                                        faultBean.setAlarmTime(pullAlarmTime);
                                    }
                                } else {
                                    faultBean.setAlarmTime(pullAlarmTime);
                                }
                                faultBean.setAllCount(faultBean.getAllCount() + next.getAllCount());
                                faultBean.setUnReadCount(faultBean.getUnReadCount() + next.getUnReadCount());
                                iterator.remove();
                            }
                        }
                        // If types 10 and 11 are absent or all their counts are zero, they are
                        // dropped and no merged row is added.
                        if (faultBean.getAllCount() != 0 || faultBean.getUnReadCount() != 0) {
                            data.add(faultBean);
                        }
                        Collections.sort(data, new Comparator<MessageTypeResultBean.DataBean>() {
                            @Override
                            public int compare(MessageTypeResultBean.DataBean o1, MessageTypeResultBean.DataBean o2) {
                                // Integer.compare(0, x) flips the sign of x, giving descending
                                // order: when o1's time compares greater than o2's, x is positive,
                                // the result is -1 and o1 comes first.
                                return Integer.compare(0, o1.getAlarmTime().compareTo(o2.getAlarmTime()));
                            }
                        });
                        ll_no_data.setVisibility(View.GONE);
                        rv_warning_notice.setVisibility(View.VISIBLE);

                        // Filtering iterates bean.getData(), from which data was taken above, and
                        // keeps only rows whose alarm type TypeResources.isInSecondSet accepts.
                        List<MessageTypeResultBean.DataBean> firstList = new ArrayList<>();
                        for (MessageTypeResultBean.DataBean item : bean.getData()) {
                            if (TypeResources.isInSecondSet(item.getAlarmType())) {
                                firstList.add(item);
                            }
                        }
                        adapter.setData(firstList);
                    }else{
                        // A null body or an empty or missing data list shows the no-data view.
                        ll_no_data.setVisibility(View.VISIBLE);
                        rv_warning_notice.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initView(){
        rv_warning_notice.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new WarningNoticeAdapter(activity);
        rv_warning_notice.setAdapter(adapter);
        adapter.setOnWarningClickListener(new WarningNoticeAdapter.OnWarningClickListener() {
            @Override
            public void onWarningClick(MessageTypeResultBean.DataBean data) {
                // Taps for which ClickGuard.isFastClick returns true are dropped before any Intent
                // is built.
                if (ClickGuard.isFastClick()) return;
                Intent intent = new Intent(activity, WarningNoticeSubListActivity.class);
                // For the merged row this is 10, which here covers both types 10 and 11.
                intent.putExtra("ALERT_TYPE", data.getAlarmType());
                if(!TextUtils.isEmpty(carId)){
                    intent.putExtra("carId", carId);
                    intent.putExtra("car_no", carNo);
                    intent.putExtra("car_name", carName);
                }
                startActivity(intent);
            }
        });

        // These assign static ClassicsHeader fields, so the labels are shared with every header
        // created afterwards, including the one installed just below.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.header_pulldown);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.header_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";

        refresh_header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity).setEnableLastTime(false));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NotNull RefreshLayout refreshLayout) {
                // The header closes after 800 ms independent of the request; RefreshNoticeEvent is
                // posted so any EventBus subscriber can refresh together with this list.
                refreshLayout.finishRefresh(800);
                EventBus.getDefault().post(new RefreshNoticeEvent());
                if(TextUtils.isEmpty(carId)){
                    loadWarningNotices(null);
                }else{
                    loadWarningNotices(carId);
                }
            }
        });
    }
}
