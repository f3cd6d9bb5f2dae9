/*
 * Shows one row per car summarising its voice messages, fetched from the voice-message overview
 * endpoint and parsed by hand from JSON into VoiceOverViewMsg objects. The list is reloaded on
 * every onResume, on pull-to-refresh, on pull-up, and whenever a SilentEvent arrives on the
 * EventBus, to which the fragment is subscribed only between onCreateView and onDestroyView. Each
 * successful reload clears voiceMsgs, rebuilds and sorts it, hands it to the adapter, then
 * switches between the list and the no-data view. Tapping a row shows a loading indicator, opens
 * VoiceMsgActivity for that car and starts a car-status request whose callbacks hide the
 * indicator.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.event.SilentEvent;
import com.valrevan.immediateposition.core.base.BaseFragment;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;
import com.valrevan.immediateposition.data.entity.command.VoiceOverViewMsg;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgActivity;
import com.valrevan.immediateposition.ui.adapter.message.VoiceOverViewAdapter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RecordingFragment extends BaseFragment {

    @BindView(R.id.voiceRv)
    RecyclerView voiceRv;

    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.on_loadmore)
    TextView onLoadmore;
    private Unbinder unbinder;
    @BindView(R.id.tv_order_no_data_tip)
    RelativeLayout tv_order_no_data_tip;
    /**
     * Kept for the fragment's lifetime and reused across reloads: loadVoiceMessages clears and
     * refills this same instance and then passes it to the adapter.
     */
    private List<VoiceOverViewMsg> voiceMsgs = new ArrayList<>();
    private VoiceOverViewAdapter adapter;

    /**
     * Host activity captured in onAttach; it is the Context for the adapter, the layout manager,
     * the refresh header and footer, and the Intent.
     */
    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroyView, so SilentEvent is handled
        // only while the view exists.
        EventBus.getDefault().register(this);
        View root = inflater.inflate(R.layout.fragment_recording, container, false);
        // Binding must come before initRefresh and initAdapter, which both use the bound views.
        unbinder = ButterKnife.bind(this, root);
        initRefresh();
        initAdapter();
        return root;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Delivered on the main thread because the reload it starts ends in view updates; any
     * SilentEvent triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(SilentEvent event) {
        loadVoiceMessages();
    }

    /**
     * Requests car statuses for carId with 1 as the second argument; both callbacks end the
     * loading indicator that the item click listener showed.
     */
    private void loadCarStatus(String carId) {
        AddressResolver.getApi().getCarStatuses(carId, 1, AddressResolver.getToken()).enqueue(new Callback<UResponse<List<Status>>>() {

            @Override
            public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
                hideLoading();
            }

            @Override
            public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                hideLoading();
                if (response != null && response.body() != null) {
                    response.body().getData();
                }
            }
        });
    }

    private void initRefresh() {
        // These are static fields of the library classes, so the localized labels apply to every
        // ClassicsHeader and ClassicsFooter created afterwards, not only to this fragment's.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.header_pulldown);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.header_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.footer_release);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.footer_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.footer_nothing);

        header.setEnableLastTime(false);
        // The layout's header is configured, then a new ClassicsHeader built after the static
        // labels were set is installed as the refresh header.
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity).setEnableLastTime(false));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(800) closes the pull-down animation after 800 ms regardless of
                // when the request completes.
                refreshLayout.finishRefresh(800);
                loadVoiceMessages();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up does not page: it reloads the whole overview, replacing every row, then
                // closes the footer after 800 ms.
                loadVoiceMessages();
                refreshLayout.finishLoadMore(800);
            }
        });
    }

    /**
     * Passes the car id and name to VoiceMsgActivity under the keys carId and car_name.
     */
    private void openVoiceMsgPage(String carId, String carName) {
        Intent intent = new Intent(activity, VoiceMsgActivity.class);
        intent.putExtra("carId", carId);
        intent.putExtra("car_name", carName);
        startActivity(intent);
    }


    private void initAdapter() {
        adapter = new VoiceOverViewAdapter(activity);
        voiceRv.setAdapter(adapter);
        voiceRv.setLayoutManager(new LinearLayoutManager(activity));
        // 点击item,进入语音的item
        adapter.setOnItemClickListener((view, pos) -> {
            // pos indexes adapter.getMessages(), the adapter's own list, so the tapped row maps to
            // the message shown at that position.
            showLoading();
            openVoiceMsgPage(String.valueOf(adapter.getMessages().get(pos).voiceMsg.getCarId()), adapter.getMessages().get(pos).voiceMsg.getMachineName());
            // The indicator shown above is hidden only by this request's callbacks, so this call
            // has to follow showLoading.
            loadCarStatus(String.valueOf(adapter.getMessages().get(pos).voiceMsg.getCarId()));
        });
    }

    /**
     * Fetches the overview as raw JSON. Success means ret equals 1; a missing ret defaults to 0
     * and, like any other value, shows the fail toast. The data object's values each hold a
     * message object and an unReadCount; the keys of data themselves are not read.
     */
    private void loadVoiceMessages() {
        AddressResolver.getApi().getVoiceMessageOverview(AddressResolver.getToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showToast(getString(R.string.fail));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response != null) {
                    try {
                        // Retrofit gives a null body for an unsuccessful HTTP status, so string()
                        // then throws and the catch below shows the fail toast.
                        JSONObject object = new JSONObject(response.body().string());
                        int ret = 0;
                        if (object.has("ret")) {
                            ret = object.getInt("ret");
                        }
                        if (ret == 1) {
                            // Cleared only once ret is 1, so a reply with any other ret does not
                            // empty the list.
                            voiceMsgs.clear();
                            JSONObject data = new JSONObject();
                            if (object.has("data")) {
                                data = object.getJSONObject("data");
                            }
                            // Each value under data is one car's entry; a value that is not a JSON
                            // object makes the cast throw and the reload ends in the catch.
                            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                                JSONObject carVoiceMsg = (JSONObject) data.get(it.next());
                                JSONObject messageObject = new JSONObject();
                                if (carVoiceMsg.has("message")) {
                                    messageObject = carVoiceMsg.getJSONObject("message");
                                }
                                // Each optional field falls back to 0 or an empty string when
                                // absent, so an entry with no message object still yields a row,
                                // with carId 0.
                                int unReadCount = 0;
                                if (carVoiceMsg.has("unReadCount")) {
                                    unReadCount = carVoiceMsg.getInt("unReadCount");
                                }
                                int carId = 0;
                                if (messageObject.has("carId")) {
                                    carId = messageObject.getInt("carId");
                                }
                                String machineName = "";
                                if (messageObject.has("machineName")) {
                                    machineName = messageObject.getString("machineName");
                                }
                                String msg = "";
                                if (messageObject.has("msg")) {
                                    msg = messageObject.getString("msg");
                                }
                                int msgType = 0;
                                if (messageObject.has("msgType")) {
                                    msgType = messageObject.getInt("msgType");
                                }
                                int state = 0;
                                if (messageObject.has("state")) {
                                    state = messageObject.getInt("state");
                                }
                                int voiceType = 0;
                                if (messageObject.has("voiceType")) {
                                    voiceType = messageObject.getInt("voiceType");
                                }
                                // createTime is read without a has() check, so an entry lacking it
                                // throws JSONException and the reload ends with the fail toast.
                                String createTime = messageObject.getString("createTime");
                                VoiceMsgDetail voiceMsg = new VoiceMsgDetail();
                                voiceMsg.setCarId(carId);
                                voiceMsg.setMachineName(machineName);
                                voiceMsg.setMsg(msg);
                                voiceMsg.setMsgType(msgType);
                                voiceMsg.setState(state);
                                voiceMsg.setCreateTime(createTime);
                                voiceMsg.setVoiceType(voiceType);
                                VoiceOverViewMsg voiceOverViewMsg = new VoiceOverViewMsg();
                                voiceOverViewMsg.voiceMsg = voiceMsg;
                                // updateTime falls back to createTime, so it is never left unset
                                // on a built row.
                                if (messageObject.has("updateTime")) {
                                    voiceOverViewMsg.updateTime = messageObject.getString("updateTime");
                                } else {
                                    voiceOverViewMsg.updateTime = createTime;
                                }
                                voiceOverViewMsg.unReadCount = unReadCount;
                                voiceMsgs.add(voiceOverViewMsg);
                            }
                            // Ordering comes from VoiceOverViewMsg's own compareTo, so the
                            // iteration order of data's keys does not affect the displayed order.
                            Collections.sort(voiceMsgs);
                            adapter.setData(voiceMsgs);
                            // With ret 1 but an empty or missing data object the list ends empty,
                            // and the no-data view replaces the RecyclerView.
                            if (voiceMsgs.size() == 0) {
                                tv_order_no_data_tip.setVisibility(View.VISIBLE);
                                voiceRv.setVisibility(View.GONE);
                            } else {
                                tv_order_no_data_tip.setVisibility(View.GONE);
                                voiceRv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showToast(getString(R.string.fail));
                        }
                    } catch (Exception e) {
                        showToast(getString(R.string.fail));
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        //每次进入页面刷新通知内容
        loadVoiceMessages();
        // The reload above is only enqueued; its callbacks run later on the main thread, so
        // starting it before super.onResume does not touch views early.
        super.onResume();
    }

}
