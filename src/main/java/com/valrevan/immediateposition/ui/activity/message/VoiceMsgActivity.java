package com.valrevan.immediateposition.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.util.VoicePlayer;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarInfo;
import com.valrevan.immediateposition.data.entity.command.Voice;
import com.valrevan.immediateposition.data.entity.command.VoiceBean;
import com.valrevan.immediateposition.data.entity.command.VoiceDelBody;
import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;
import com.valrevan.immediateposition.data.entity.user.AvatarRep;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.message.VoiceDetailAdapter;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;
import com.valrevan.immediateposition.ui.widget.pop.RecordVoiceSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.S16LLikeRecordVoiceSettingPop;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

public class VoiceMsgActivity extends MySwipBaseBackActivity implements AdapterView.OnItemClickListener, VoiceDetailAdapter.OnSelectListener {
    @BindView(R.id.view_status)
    View view_status;

    @BindView(R.id.title_tv)
    TextView titleTv;

    @BindView(R.id.setting_iv)
    ImageView settingIv;

    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.check_all_iv)
    ImageView checkAllIv;

    @BindView(R.id.check_all_tv)
    TextView checkAllTv;

    @BindView(R.id.cancel_delete_iv)
    ImageView cancelDeleteIv;

    @BindView(R.id.delete_iv)
    ImageView deleteIv;

    @BindView(R.id.voice_tv)
    TextView voiceTv;

    @BindView(R.id.header)
    ClassicsHeader header;

    @BindView(R.id.footer)
    ClassicsFooter footer;

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;

    @BindView(R.id.remove_ly)
    LinearLayout removeLy;

    private TextView timeTv;
    private TextView summaryTv;

    private TextView voiceListTv;
    private TextView countTv;
    private View headerView;

    private VoiceDetailAdapter adapter;
    private int pageIndex = 1;

    private static long tickInterval = 5000L;
    private static long totalDuration = Long.MAX_VALUE;
    private CountDownTimer countDownTimer;

    private String recordDuration = "030";
    private String sensitivity = "5";

    private boolean autoRecord = false;
    private int recordingTime = 0;
    private List<Integer> typeCodes = new ArrayList<>();
    private boolean recordOn = false;

    private QMUITipDialog loadingDialog;
    private boolean editMode = false;
    private VoiceDelBody deleteBody = new VoiceDelBody();

    private List<VoiceMsgDetail> messages = new ArrayList<>();
    private int deviceType = -1;
    private String carName = "--";
    private String carId;
    private String carImei;
    private String avatarId;
    private boolean hasVoices = false;
    private String endTime = DateTimeUtils.currentTimeString();

    private boolean smartRecordOn = false;
    private String smartRecordFormat = "SODALM,ON,0,3,2,%s#";
    private String smartRecordOff = "SODALM,OFF#";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_msg);
        ButterKnife.bind(this);
        initStatusBar();

        readIntent();
        initBaseView();
        loadAvatar();

        adapter = new VoiceDetailAdapter(this, messages);
        adapter.setOnSelectListener(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        initHeaderView();
        initRefresh();
        reloadList();
        loadCarInfo(carId);
        initCommandCodes();
        startCountDown(totalDuration, tickInterval);
        loadEndTime();
        setVoiceTip(null);
        initLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoicePlayer.release();
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            carId = intent.getStringExtra("carId");
            carName = intent.getStringExtra("car_name");
            setTitle(carName);
        }
    }

    private void loadAvatar() {
        String token = AddressResolver.getToken();
        AddressResolver.getApiService().getAvatarInfo(token).enqueue(new Callback<AvatarRep>() {
            @Override
            public void onResponse(Call<AvatarRep> call, Response<AvatarRep> response) {
                if (null != response && null != response.body() && null != response.body().data) {
                    avatarId = response.body().data.imageId;
                    adapter.setImageId(avatarId);
                }
            }

            @Override
            public void onFailure(Call<AvatarRep> call, Throwable t) {
            }
        });
    }

    // polls the device's recording state on every tick
    private void startCountDown(final long totalDuration, long tickInterval) {
        countDownTimer = new CountDownTimer(totalDuration, tickInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                queryRecordState(carImei);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    private void initCommandCodes() {
        typeCodes.add(7);
        typeCodes.add(40);
        typeCodes.add(43);
        typeCodes.add(68);
        typeCodes.add(86);
        typeCodes.add(96);
        typeCodes.add(97);
        typeCodes.add(98);
    }

    private void loadCarInfo(String id) {
        String token = AddressResolver.getToken();
        AddressResolver.getApiService().getCarInfo(token, id).enqueue(new Callback<UResponse<CarInfo>>() {
            @Override
            public void onResponse(Call<UResponse<CarInfo>> call, Response<UResponse<CarInfo>> response) {
                if (null != response && null != response.body() && null != response.body().getData()) {
                    if(response.body().getResultCode() == 1) {
                        deviceType = response.body().getData().machineType;
                        carImei = response.body().getData().imei;
                        bindSettingClick();
                        sendRecordCommand();

                        queryRecordState(carImei);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<CarInfo>> call, Throwable t) {
                showErrorTip(getString(R.string.network_error));
            }
        });
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_img, null);
        timeTv = headerView.findViewById(R.id.end_time_tv);
        summaryTv = headerView.findViewById(R.id.summary_tv);
        voiceListTv = headerView.findViewById(R.id.voice_list_tv);
        countTv = headerView.findViewById(R.id.count_tv);
    }

    private void initRefresh() {
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.msg_header_pull);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.msg_header_refresh);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.msg_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.msg_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.msg_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.msg_header_failed);
        ClassicsHeader.REFRESH_HEADER_UPDATE = "";

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.msg_footer_pull);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.msg_footer_release);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.msg_footer_refresh);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.msg_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.msg_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.msg_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_NOTHING = getString(R.string.msg_footer_nothing);

        header.setEnableLastTime(false);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(VoicePlayer.isPlaying()) {
                    VoicePlayer.pausePlayback();
                    adapter.setPlaying(false);
                }
                pageIndex++;
                loadPage(pageIndex);
                refreshLayout.finishRefresh(800);
            }
        });


        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(VoicePlayer.isPlaying()) {
                    VoicePlayer.pausePlayback();
                    adapter.setPlaying(false);
                }
                reloadList();
                removeEmptyView();
                refreshLayout.finishLoadMore(800);
            }
        });
    }

    private void initBaseView() {
        findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void reloadList() {
        messages.clear();
        pageIndex = 1;
        clearUnread(carId);
        String token = AddressResolver.getToken();
        AddressResolver.getApiService().listVoiceMessages(token, carId, 20, pageIndex).enqueue(new Callback<UResponse<List<VoiceMsgDetail>>>() {
            @Override
            public void onResponse(Call<UResponse<List<VoiceMsgDetail>>> call, Response<UResponse<List<VoiceMsgDetail>>> response) {
                if (null != response && null != response.body() && null != response.body().getData()) {
                    if(response.body().getResultCode() != 1) return;
                    messages.addAll(flattenVoices(response.body().getData()));
                    Collections.sort(messages);
                    adapter.notifyDataSetChanged();
                    listview.setSelection(messages.size() - 1);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<VoiceMsgDetail>>> call, Throwable t) {

            }
        });
    }

    private void clearUnread(String carId) {
        String token = AddressResolver.getToken();
        AddressResolver.getApiService().markVoiceMessageRead(token, carId).enqueue(new Callback<UResponse>() {
            @Override
            public void onResponse(Call<UResponse> call, Response<UResponse> response) {
            }

            @Override
            public void onFailure(Call<UResponse> call, Throwable t) {
            }
        });
    }

    private void loadPage(int page) {
        String token = AddressResolver.getToken();
        AddressResolver.getApiService().listVoiceMessages(token, carId, 20, page).enqueue(new Callback<UResponse<List<VoiceMsgDetail>>>() {
            @Override
            public void onResponse(Call<UResponse<List<VoiceMsgDetail>>> call, Response<UResponse<List<VoiceMsgDetail>>> response) {
                if (null != response && null != response.body() && null != response.body().getData()) {
                    if(response.body().getResultCode() != 1) {
                        pageIndex--;
                        return;
                    }
                    List<VoiceMsgDetail> details = flattenVoices(response.body().getData());
                    messages.addAll(details);
                    Collections.sort(messages);
                    adapter.notifyDataSetChanged();
                    if (details.size() != 0) listview.setSelection(details.size());
                    if (details.size() == 0 && hasVoices) {
                        showEmptyView();
                    }
                } else {
                    pageIndex--;
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<VoiceMsgDetail>>> call, Throwable t) {
                pageIndex--;
            }
        });
    }

    private void loadEndTime() {
        String token = AddressResolver.getToken();
        AddressResolver.getApiService().getFirstVoiceMessage(token, carId).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (null != response && null != response.body() && null != response.body().getData()
                        && response.body().getResultCode() == 1) {
                    String time = response.body().getData();
                    char[] chars = time.toCharArray();
                    StringBuilder builder = new StringBuilder();
                    if (chars.length > 19) {
                        for (int i = 0; i < 19; i++) {
                            builder.append(chars[i]);
                        }
                        endTime = builder.toString();
                    } else if (chars.length == 19) {
                        endTime = time;
                    }
                }
                loadVoiceSummary();
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                loadVoiceSummary();
            }
        });
    }

    private void loadVoiceSummary() {
        AddressResolver.getApiService().queryVoicePage(AddressResolver.getToken(), carId, 1, 20, null,
                endTime).enqueue(new Callback<UResponse<List<Voice>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Voice>>> call, Response<UResponse<List<Voice>>> response) {
                if (null != response && null != response.body() && null != response.body().getData()) {
                    if(response.body().getResultCode() != 1) return;
                    List<Voice> voices = response.body().getData();
                    int total = response.body().getTotal();
                    if (total != 0) {
                        hasVoices = true;
                        timeTv.setText(DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss",
                                voices.get(0).recTime));
                        summaryTv.setText(getString(R.string.latest_msg));

                        String temp = String.valueOf(total);
                        String template = getString(R.string.msg_cnt);
                        int start = template.indexOf("%s");
                        String element = template.replace("%s", temp);

                        int end = start + temp.length();

                        SpannableStringBuilder builder = new SpannableStringBuilder(element);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
                        builder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                        countTv.setText(builder);

                        String voice = carName + "：" + getString(R.string.recording);
                        StringBuilder listText = new StringBuilder();
                        listText.append("");
                        int cnt = (total >= 3) ? 3 : total;
                        for (int a = 0; a < cnt; a++) {
                            listText.append(voice);
                            if (a + 1 != cnt)
                                listText.append("\n");
                        }
                        voiceListTv.setText(listText);
                        headerView.setOnClickListener(view -> {
                            Intent intent = new Intent(VoiceMsgActivity.this, VoiceMsgSecondaryActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("car_name", carName);
                            bundle.putString("carId", carId);
                            bundle.putString("end_time", endTime);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        });
                    } else {
                        hasVoices = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Voice>>> call, Throwable t) {

            }
        });
    }

    private void setVoiceTip(String text) {
        voiceTv.setBackground(getDrawable(R.drawable.bg_grey));
        voiceTv.setTextColor(getResources().getColor(R.color.white));
        voiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(text != null) Toast.makeText(getApplicationContext(),
                        text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setVoiceTipRecord() {
        voiceTv.setBackground(getDrawable(R.drawable.bg_blue));
        voiceTv.setTextColor(getResources().getColor(R.color.white));
        voiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVoiceCommand();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        int index = position - listview.getHeaderViewsCount();
        List<VoiceMsgDetail> details = adapter.getDetails();
        if (null != details && details.size() > 0) {
            VoiceMsgDetail detail = details.get(index);
            if (detail.isVoiceFile()) { //只有为音频文件时 才有点击播放音频
                if(VoicePlayer.isPlaying()) {
                    VoicePlayer.pausePlayback();
                    if(index == adapter.getSelectedPosition()) {
                        adapter.setPlaying(false);
                        adapter.setSelectedPosition(index);
                        return;
                    }
                }
                //点击语音后停止
                VoicePlayer.release();
                adapter.setPlaying(true);
                adapter.setSelectedPosition(index);

                String voiceURL = com.valrevan.immediateposition.api.ApiUrls.getInstance().getBaseUrl() + "voice/getVoice.do?token=" + AddressResolver.getToken()
                        + "&voiceId=" + details.get(index).getVoiceId();
                boolean useVoiceId = true;
                if (detail.getUrl() != null && !TextUtils.isEmpty(detail.getUrl())) {
                    voiceURL = detail.getUrl();
                    useVoiceId = false;
                }

                VoicePlayer.playMedia(this, voiceURL, useVoiceId,
                        new Player.EventListener() {
                            @Override
                            public void onPlaybackStateChanged(int state) {
                                if (state == Player.STATE_ENDED) {
                                    adapter.setPlaying(false);
                                    adapter.setSelectedPosition(index);
                                }
                            }
                            @Override
                            public void onPlayerError(ExoPlaybackException error) {
                                VoicePlayer.pausePlayback();
                                adapter.setPlaying(false);
                                adapter.setSelectedPosition(index);
                            }
                        }, new MediaPlayer.EventListener() {
                            @Override
                            public void onEvent(MediaPlayer.Event event) {
                                if (event.type == 262) {
                                    adapter.setPlaying(false);
                                    adapter.setSelectedPosition(index);
                                }
                            }
                        });

                if (details.get(index).getReadFlag() == 0) {
                    adapter.updateReadFlag(details.get(index).getVoiceId(), 1);
                    applyNetworkRequest(getApiService().updateVoiceState(details.get(index).getVoiceId(),
                            AddressResolver.getToken(), 1)).subscribe(ret -> {
                    }, createErrorHandler(false));
                }
            } else { //不是音频文件
                if (detail.getVoiceType() == 1 && detail.getMsgType() == 4) {
                    Intent intent = new Intent(this, VoiceMsgSecondaryActivity.class);

                    String startTime = detail.getCreateTime();
                    String endTime = DateTimeUtils.currentTimeString();
                    if (detail.getUpdateTime() != null) endTime = detail.getUpdateTime();
                    Bundle bundle = new Bundle();
                    bundle.putString("start_time", startTime);
                    bundle.putString("end_time", endTime);
                    bundle.putString("car_name", carName);
                    bundle.putString("carId", carId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }

    }

    private List<VoiceMsgDetail> flattenVoices(List<VoiceMsgDetail> details) {
        List<VoiceMsgDetail> lists = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            VoiceMsgDetail detail = details.get(i);
            detail.setSelected(false);
            if (detail.getMsgType() == 5) continue;
            if (detail.getVoiceType() == 1 && detail.getMsgType() == 4 && detail.getState
                    () == 2) {
                if (detail.getVoices().size() == 0) continue;
            }
            lists.add(detail);
            if (detail.getVoiceType() == 0) { // 只有语音文件才展开
                if (null != detail.getVoices()) {
                    if (detail.getVoices().size() == 0) continue;
                    for (int a = 0; a < detail.getVoices().size(); a++) {
                        if (null != detail.getVoices().get(a)) {
                            VoiceBean bean = detail.getVoices().get(a);
                            VoiceMsgDetail msgDetail = new VoiceMsgDetail();
                            msgDetail.setId(detail.getId());
                            msgDetail.setSender(detail.getSender());
                            msgDetail.setCarId(detail.getCarId());
                            msgDetail.setCreateTime(bean.getRecTime());
                            msgDetail.setImei(detail.getImei());
                            msgDetail.setMachineName(detail.getMachineName());
                            msgDetail.setReadFlag(bean.getState());
                            msgDetail.setSerNO(detail.getSerNO());
                            msgDetail.setState(detail.getState());
                            msgDetail.setVoiceId(bean.getVoiceId());
                            msgDetail.setRecTime(bean.getRecTime());
                            msgDetail.setVoiceFile(true);
                            if (null != bean.getUrl())
                                msgDetail.setUrl(bean.getUrl());
                            lists.add(msgDetail);
                        }
                    }
                }
            }
        }
        return lists;
    }

    private void sendVoiceCommand() {
        String code = "";
        switch (deviceType) {
            case 1:
            case 95:
            case 102:
                code = "SOUND," + recordDuration + ",1#";
                break;
            case 24:
                code = "JT," + recordDuration + "#";
                break;
            case 7:
                code = "SOUND," + recordDuration + ",2# ";
                break;
            case 26:
            case 40:
                code = "SOUND,1#";
                break;
            case 43:
            case 86:
                code = "SOUND," + recordDuration + ",2#";
                break;
            case 18:
            case 42:
                code = "JT," + recordDuration + "#";
                break;
            case 68:
            case 99:
                code = "MSREC,"+ recordDuration +"#";
                break;
            case 48:
                code = "REC," + recordDuration + "#";
                break;
            case 66:
            case 96:
            case 97:
            case 98:
                code = "LY," + recordDuration + "#";
                break;
        }
        sendCommand(code);
    }

    private void sendCommand(String code) {
        String token = AddressResolver.getToken();
        showLoading();
        AddressResolver.getApiService().sendVoiceControl(token, carId, 0, 3, code, null, null)
                .enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                dismissLoading();
                if (null != response && null != response.body() && null != response.body().getData()
                        && response.body().getResultCode() == 1) {
                    showCustomTip(R.layout.success_notification);
                    setVoiceTip(getString(R.string.record_number_tip));
                    reloadList();
                } else if (null != response && null != response.body() && null != response.body().getData()
                        && response.body().getErrCode() == -90010) {
                    showCustomTip(R.layout.record_user);
                    reloadList();
                } else if (null != response && null != response.body() && response.body().errCode == -90011) {
                    showCustomTip(R.layout.record_end);
                } else {
                    showCustomTip(R.layout.failed_notification);
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoading();
                reloadList();
            }
        });
    }

    private void removeEmptyView() {
        if (listview.getHeaderViewsCount() != 0)
            listview.removeHeaderView(headerView);
    }

    private void showEmptyView() {
        if (listview.getHeaderViewsCount() == 0) listview.addHeaderView(headerView);
    }

    @OnClick({R.id.back_iv, R.id.delete_iv, R.id.voice_tv, R.id.cancel_delete_iv, R.id.check_all_layout,
            R.id.delete_confirm})
    public void onViewClicked(View view) {
        if(ClickGuard.isFastClick()) return;
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.delete_iv:
                toggleEditMode();
                adapter.toggleEditMode();

                removeLy.setVisibility(View.VISIBLE);
                cancelDeleteIv.setVisibility(View.VISIBLE);
                voiceTv.setVisibility(View.GONE);
                deleteIv.setVisibility(View.GONE);
                break;
            case R.id.voice_tv:
                sendVoiceCommand();
                break;
            case R.id.cancel_delete_iv:
                toggleEditMode();
                adapter.toggleEditMode();

                removeLy.setVisibility(View.GONE);
                cancelDeleteIv.setVisibility(View.GONE);
                voiceTv.setVisibility(View.VISIBLE);
                deleteIv.setVisibility(View.VISIBLE);
                break;
            case R.id.check_all_layout:
                //处理全选
                int cnt = 0;
                for (VoiceMsgDetail detail : adapter.getDetails()) {
                    if (detail.isSelected()) cnt++;
                }
                if (cnt == adapter.getCount()) {
                    deselectAll();
                } else {
                    selectAll();
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.delete_confirm:
                deleteBody.setCarId(carId);
                deleteBody.clearVoiceIds();
                deleteBody.clearMessageIds();
                List<VoiceMsgDetail> toDelete = new ArrayList<>();
                List<String> messageIds = new ArrayList<>();
                List<String> voiceIds = new ArrayList<>();
                for (VoiceMsgDetail detail : adapter.getDetails()) {
                    if (detail.isSelected()) {
                        if (detail.isVoiceFile()) voiceIds.add(detail.getVoiceId());
                        else messageIds.add(String.valueOf(detail.getId()));
                        toDelete.add(detail);
                    }
                }
                if (messageIds.size() != 0) deleteBody.setMessageIds(messageIds);
                if (voiceIds.size() != 0) deleteBody.setVoiceIds(voiceIds);
                String token = AddressResolver.getToken();
                showLoadingDialog();
                AddressResolver.getApiService().deleteVoiceMessages(token, deleteBody).enqueue(new Callback<UResponse>() {
                    @Override
                    public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                        dismissLoadingDialog();
                        if (null != response && null != response.body() && response.body().getResultCode() == 1) {
                            showSuccessTip(getString(R.string.delete_success));
                            messages.removeAll(toDelete);
                            adapter.notifyDataSetChanged();
                        } else {
                            showErrorTip(getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse> call, Throwable t) {
                        dismissLoadingDialog();
                        showErrorTip(getString(R.string.network_error));
                    }
                });
                break;
            default:
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onItemSelected(int position, boolean selectState) {
        adapter.getDetails().get(position).setSelected(selectState);
        adapter.notifyDataSetChanged();
        updateCheckAll();
    }

    private void updateCheckAll() {
        int cnt = 0;
        for (VoiceMsgDetail detail : adapter.getDetails()) {
            if (detail.isSelected()) cnt++;
        }
        if (cnt == adapter.getCount()) {
            checkAllTv.setText(R.string.deselect_all);
            checkAllIv.setImageResource(R.drawable.ic_check_selected);
        } else {
            checkAllTv.setText(R.string.select_all);
            checkAllIv.setImageResource(R.drawable.ic_not_check_selected);
        }
    }

    private void deselectAll() {
        checkAllTv.setText(R.string.select_all);
        checkAllIv.setImageResource(R.drawable.ic_not_check_selected);
        for (int a = 0; a < adapter.getDetails().size(); a++) {
            adapter.getDetails().get(a).setSelected(false);
        }
    }

    private void selectAll() {
        checkAllTv.setText(R.string.deselect_all);
        checkAllIv.setImageResource(R.drawable.ic_check_selected);
        for (int a = 0; a < adapter.getDetails().size(); a++) {
            adapter.getDetails().get(a).setSelected(true);
        }
    }

    private void toggleEditMode() {
        this.editMode = !editMode;
        if (editMode) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    private void setTitle(String title) {
        this.titleTv.setText(title);
    }

    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    private void initLoadingDialog() {
        QMUITipDialog.CustomBuilder builder =
                new QMUITipDialog.CustomBuilder(this).setContent(R.layout.qmui_loading);
        loadingDialog = builder.create();
        loadingDialog.setCancelable(true);
    }

    private void bindSettingClick() {
        if(deviceType == 26) settingIv.setVisibility(View.GONE);
        settingIv.setOnClickListener(new View.OnClickListener() {

            private void applyRecordSettings(String code) {
                try {
                    JSONObject jsonObject = new JSONObject(code);
                    if (jsonObject.has("recording_time")) {
                        recordingTime = jsonObject.getInt("recording_time");
                        setRecordingTime(jsonObject.getInt("recording_time"));
                    }

                    if (jsonObject.has("recording_sensitivity")) {
                        sensitivity = jsonObject.getString("recording_sensitivity");
                    }

                    if (jsonObject.has("auto_record")) {
                        autoRecord = jsonObject.getBoolean("auto_record");
                    }

                    if(recordOn != autoRecord) sendAutoRecord();

                } catch (Exception e) { e.printStackTrace();}
            }

            private void applySmartSettings(String code) {
                try {
                    JSONObject jsonObject = new JSONObject(code);
                    if (jsonObject.has("recording_time")) {
                        recordingTime = jsonObject.getInt("recording_time");
                        setRecordingTime(jsonObject.getInt("recording_time"));
                    }

                    boolean smart = jsonObject.has("smart_record") && jsonObject.getBoolean("smart_record");
                    changeSmartRecord(smart, smartRecordOn);
                } catch (Exception e) { e.printStackTrace(); }
            }

            @Override
            public void onClick(View view) {
                if (deviceType == 96 || deviceType == 97 || deviceType == 98) {
                    S16LLikeRecordVoiceSettingPop pop =
                            new S16LLikeRecordVoiceSettingPop();
                    pop.setListener(code -> applySmartSettings(code));
                    pop.showNow(getSupportFragmentManager(), null);
                    pop.setDeviceType(deviceType, carId, recordingTime);

                } else {
                    RecordVoiceSettingPop pop = new RecordVoiceSettingPop();
                    pop.setListener(code -> applyRecordSettings(code));
                    pop.showNow(getSupportFragmentManager(), null);
                    pop.setDeviceType(deviceType, carId, recordingTime);
                }
                if (deviceType != -1) sendRecordCommand();
            }
        });
    }

    private void reloadSettings() {
        bindSettingClick();
    }


    private void sendDeviceCommand(String code, String msg) {
        String token = AddressResolver.getToken();
        applyNetworkRequest(getApiService().controlObservable(carId, 1, code, null, msg, token))
                .subscribe(ret -> {

                }, error -> {

                });
    }

    private void sendAutoRecord() {
        switch (deviceType) {
            case 7:
                String command;
                if(autoRecord) {
                    JsonCache.putValue("on", "1");
                    command = "<SPBSJ*P:BSJGPS*6M:1>";
                } else {
                    JsonCache.putValue("on", "0");
                    command = "<SPBSJ*P:BSJGPS*6M:0>";
                }

                sendRecordSetting(command, JsonCache.drainValuesAsJson());
                break;
            case 86:
            case 43:
                if(autoRecord) {
                    JsonCache.putValue("on", "1");
                    command = "<SPBSJ*P:BSJGPS*7J:1>";
                } else {
                    JsonCache.putValue("on", "0");
                    command = "<SPBSJ*P:BSJGPS*7J:0>";
                }
                sendRecordSetting(command, JsonCache.drainValuesAsJson());
                break;
            case 40:
            case 68:
                if(autoRecord) {
                    JsonCache.putValue("on", "1");
                    command = "SNDREC,1#";
                } else {
                    JsonCache.putValue("on", "0");
                    command = "SNDREC,0#";
                }
                sendRecordSetting(command, JsonCache.drainValuesAsJson());
                break;
        }
    }

    private void sendRecordSetting(String command, String msg) {
        showLoading();
        String token = AddressResolver.getToken();
        int type = autoRecord ? 1 : 2;
        AddressResolver.getApiService().sendVoiceControl(token, carId, type, 3, command, null, msg)
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoading();
                        if (null != response && null != response.body() && response.body().getResultCode() == 1) {
                            showCustomTip(R.layout.success_notification);
                            showRecordState(autoRecord);
                            reloadList();
                            recordOn = autoRecord;
                            if(autoRecord && (deviceType == 40 || deviceType == 68)) {
                                String syncCommand = "ALSND," + sensitivity + "#";
                                JsonCache.putValue("level", sensitivity);
                                String syncCode = JsonCache.drainValuesAsJson();
                                sendDeviceCommand(syncCommand, syncCode);
                            }
                        } else {
                            if(response != null && response.body() != null && response.body().errCode == -90010) {
                                showCustomTip(R.layout.record_user);
                            } else if(response != null && response.body() != null && response.body().errCode == -90011) {
                                showCustomTip(R.layout.record_end);
                            } else showCustomTip(R.layout.failed_notification);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoading();
                        reloadList();
                    }
                });
    }

    private void changeSmartRecord(boolean smart, boolean original) {
        if (smart != original) {
            String command;
            int type = 2;
            if(smart) {
                command = String.format(smartRecordFormat, recordDuration);
                type = 1;
                JsonCache.putValue("smartRecord", 1);
            } else {
                command = smartRecordOff;
                JsonCache.putValue("smartRecord", 0);
            }
            String msg = JsonCache.drainValuesAsJson();
            showLoading();
            AddressResolver.getApiService().sendVoiceControl(AddressResolver.getToken(), carId, type, 3, command,
                    null, msg).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    dismissLoading();
                    if (null != response && null != response.body() && response.body().resultCode == 1) {
                        showRecordState(smart);
                    } else {
                        if( response != null && response.body() != null && response.body().errCode == -90010) {
                            showCustomTip(R.layout.record_user);
                        } else if(response != null && response.body() != null && response.body().errCode == -90011) {
                            showCustomTip(R.layout.record_end);
                        }
                        else showCustomTip(R.layout.failed_notification);
                    }
                    reloadList();
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    dismissLoading();
                    reloadList();
                }
            });
        } else {
            if(smart) {
                String command = String.format(smartRecordFormat, recordDuration);
                JsonCache.putValue("smartRecord", 1);
                String msg = JsonCache.drainValuesAsJson();
                showLoading();
                AddressResolver.getApiService().sendVoiceControl(AddressResolver.getToken(), carId, 1, 3, command,
                        null, msg).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoading();
                        if (null != response && null != response.body() && response.body().resultCode == 1) {
                            showRecordState(smart);
                        } else {
                            if( response != null && response.body() != null && response.body().errCode == -90010) {
                                showCustomTip(R.layout.record_user);
                            } else if(response != null && response.body() != null && response.body().errCode == -90011) {
                                showCustomTip(R.layout.record_end);
                            }
                            else showCustomTip(R.layout.failed_notification);
                        }
                        reloadList();
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoading();
                        reloadList();
                    }
                });
            }
        }
    }


    private void showRecordState(boolean autoRecord) {
        if(autoRecord) {
            setVoiceTip(getString(R.string.record_on_tip));
        } else {
            setVoiceTipRecord();
        }
    }

    private void setRecordingTime(int val) {
        switch (val) {
            case 0:
                recordDuration = "030";
                break;
            case 1:
                recordDuration = "060";
                break;
            case 2:
                recordDuration = "120";
                break;
            case 3:
                recordDuration = "180";
                break;
            case 4:
                recordDuration = "240";
                break;
            case 5:
                recordDuration = "300";
                break;
        }
    }

    private void sendRecordCommand() {
        String key = "";
        switch (deviceType) {
            case 7:
                JsonCache.addKey("<SPBSJ*P:BSJGPS*6M:1>");
                JsonCache.addKey("<SPBSJ*P:BSJGPS*6M:0>");
                key = JsonCache.drainKeysAsJson();
                break;
            case 43:
            case 86:
                JsonCache.addKey("<SPBSJ*P:BSJGPS*7J:1>");
                JsonCache.addKey("<SPBSJ*P:BSJGPS*7J:0>");
                key = JsonCache.drainKeysAsJson();
                break;
            case 40:
            case 68:
                JsonCache.addKey("SNDREC,1#");
                JsonCache.addKey("SNDREC,0#");
                key = JsonCache.drainKeysAsJson();
                break;
            case 96:
            case 97:
            case 98:
                JsonCache.addKey(CommandEncoder.toParamKey(smartRecordFormat));
                JsonCache.addKey(CommandEncoder.toParamKey(smartRecordOff));
                key = JsonCache.drainKeysAsJson();
        }
        if (deviceType == 7 || deviceType == 43 || deviceType == 86 || deviceType == 40 || deviceType == 68 ||
                (deviceType >= 96 && deviceType <= 98)) {
            DeviceControlBase.queryParams(carId, key, AddressResolver.getToken(), deviceType, new DeviceControlBase.ParamQueryCallback() {
                @Override
                public void onSuccess(int type, JSONObject jsonObject) throws JSONException {
                    if (deviceType != 96 && deviceType != 97 && deviceType != 98) {
                        String mixedVideoSound = jsonObject.getString("on");
                        if (!TextUtils.isEmpty(mixedVideoSound)) {
                            recordOn = mixedVideoSound.equals("1");//记住自动录音原始设置
                            queryRecordState(carImei);
                        }
                    }
                    else {
                        String mixedVideoSound = jsonObject.getString("smartRecord");
                        if(!TextUtils.isEmpty(mixedVideoSound)) {
                            smartRecordOn = mixedVideoSound.equals("1");
                            queryRecordState(carImei);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                }
            });

        }
    }

    private void queryRecordState(String carImei) {
        AddressResolver.getApiService().getVoiceRecording(AddressResolver.getToken(), carImei).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (null != response && null != response.body() && null != response.body().getData()) {
                    if(response.body().getResultCode() != 1) return;

                    boolean onRecording = response.body().getData().equals("true");
                    if(onRecording) {
                        setVoiceTipRecord();
                        reloadSettings();
                    } else {
                        if(deviceType == 96 || deviceType == 97 || deviceType == 98) {
                            if(smartRecordOn) {
                                setVoiceTip(getString(R.string.record_on_tip));
                                reloadSettings();
                            } else {
                                setVoiceTip(getString(R.string.record_number_tip));
                            }
                            return;
                        }
                        if(recordOn) {
                            setVoiceTip(getString(R.string.record_on_tip));
                            reloadSettings();
                        } else {
                            setVoiceTip(getString(R.string.record_number_tip));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {

            }
        });
    }
}
