/*
 * Shows one vehicle's voice messages as a paged list, plays a tapped item, and lets the user
 * select and delete rows in an edit mode. onCreate reads the vehicle id, name and optional time
 * window from the launching intent, sets up the pull-to-refresh layout and the adapter, then
 * fetches page 1. Each pull-down fetches the next page and merges it into the same voiceDetails
 * list that the adapter was built with. Playback goes through the static VoicePlayer, and the
 * adapter's playing flag and selected position track it. Edit mode is flipped in the adapter and
 * in this activity together and disables refreshing while it is on; deletion sends the selected
 * ids to the server before removing rows locally.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.util.VoicePlayer;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.command.Voice;
import com.valrevan.immediateposition.data.entity.command.VoiceDelBody;
import com.valrevan.immediateposition.data.entity.command.VoiceMsgDetail;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.adapter.message.VoiceDetailAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.videolan.libvlc.MediaPlayer;

/**
 * 语音二级界面
 *
 */
public class VoiceMsgSecondaryActivity extends MySwipBaseBackActivity implements AdapterView.OnItemClickListener, VoiceDetailAdapter.OnSelectListener {

    @BindView(R.id.listview)
    ListView listview;
    /**
     * Created in onCreate with voiceDetails; every network callback here notifies it, so it must
     * exist before the first request is sent.
     */
    private VoiceDetailAdapter voiceAdapter;
    /**
     * Backing list for all loaded pages; only loadFirstPage clears it, and a successful delete
     * trims it.
     */
    private List<VoiceMsgDetail> voiceDetails = new ArrayList<>();
    /**
     * 1-based number of the last page requested; incremented before a pull-down fetch and
     * decremented again when that fetch fails, so the next pull asks for the same page.
     */
    private int pageIndex = 1;

    @BindView(R.id.tv_check_all)
    TextView checkAllTv;
    @BindView(R.id.iv_check_all)
    ImageView checkAllIv;
    @BindView(R.id.iv_del)
    ImageView deleteIv;
    /**
     * Filled by readIntentExtras. carId stays null if the intent lacks it; startTime starts null
     * and endTime empty, and both go unchanged into every page query.
     */
    private String carId, startTime = null, endTime = "";
    private String carName = "";
    /**
     * Must flip together with the adapter's own edit mode, since each side only inverts its flag.
     */
    private boolean editMode = false;   // true  处于编辑状态
    @BindView(R.id.iv_cancel_del)
    ImageView cancelDeleteIv;
    @BindView(R.id.ll_remove)
    LinearLayout removeLy;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.footer)
    ClassicsFooter footer;

    @BindView(R.id.tv_title)
    TextView titleTv;
    /**
     * Reused for every delete; its id lists are cleared before each request so an earlier
     * selection never carries into the next one.
     */
    private VoiceDelBody delBody = new VoiceDelBody();
    @BindView(R.id.rl_order_no_data_tip)
    RelativeLayout tv_order_no_data_tip;
    @BindView(R.id.status_view)
    View view_status;

    /**
     * Handles the back, enter-edit, leave-edit, check-all and delete taps; a tap that ClickGuard
     * reports as too fast after the previous one is dropped.
     */
    @OnClick({R.id.iv_back, R.id.iv_del, R.id.iv_cancel_del, R.id.ll_check_all, R.id.ll_delete})
    public void onViewClicked(View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.iv_del) {
            // Entering edit mode swaps the delete icon for the cancel icon and removal bar. The
            // adapter and the activity each invert their own flag, so these two toggles must
            // always run as a pair or the states drift apart.
            deleteIv.setVisibility(View.GONE);
            removeLy.setVisibility(View.VISIBLE);
            cancelDeleteIv.setVisibility(View.VISIBLE);
            voiceAdapter.toggleEditMode();
            toggleEditMode();
        } else if (i == R.id.iv_cancel_del) {
            // Leaving edit mode restores the delete icon; selections made on rows are not cleared
            // here.
            deleteIv.setVisibility(View.VISIBLE);
            cancelDeleteIv.setVisibility(View.GONE);
            removeLy.setVisibility(View.GONE);
            voiceAdapter.toggleEditMode();
            toggleEditMode();
        } else if (i == R.id.ll_check_all) {
            int count = 0;
            for (VoiceMsgDetail detail : voiceAdapter.getDetails()) {
                if (detail.isSelected()) {
                    count++;
                }
            }
            // All rows selected means this tap clears the selection; otherwise it selects
            // everything. With an empty list the count is 0, which equals a zero adapter count, so
            // deselectAll runs.
            if (count == voiceAdapter.getCount()) {
                deselectAll();
            } else {
                selectAll();
            }
            voiceAdapter.notifyDataSetChanged();
        } else if (i == R.id.ll_delete) {
            // Selected voice files are sent by voiceId and other rows by their numeric id;
            // deleteDetails keeps the row objects so the same rows can be dropped locally once the
            // server confirms.
            delBody.setCarId(carId);
            delBody.clearVoiceIds();
            delBody.clearMessageIds();
            final List<VoiceMsgDetail> deleteDetails = new ArrayList<>();
            List<String> deleteMIds = new ArrayList<>(), deleteVIds = new ArrayList<>();
            for (VoiceMsgDetail detail : voiceAdapter.getDetails()) {
                if (detail.isSelected()) {
                    if (detail.isVoiceFile()) {
                        deleteVIds.add(detail.getVoiceId());
                    } else {
                        deleteMIds.add(String.valueOf(detail.getId()));
                    }
                    deleteDetails.add(detail);
                }
            }
            // A list is attached only when it has entries, so deleting only voice files leaves the
            // message ids cleared, and the reverse.
            if (deleteMIds.size() != 0) {
                delBody.setMessageIds(deleteMIds);
            }
            if (deleteVIds.size() != 0) {
                delBody.setVoiceIds(deleteVIds);
            }
            showLoadingDialog();
            AddressResolver.getApiService().deleteVoiceMessages(AddressResolver.getToken(), delBody).enqueue(new Callback<UResponse>() {
                @Override
                public void onResponse(Call<UResponse> call, Response<UResponse> response) {
                    dismissLoadingDialog();
                    // Anything but result code 1 counts as failure; the list and the selection
                    // stay unchanged so the user can retry.
                    if (response == null || response.body() == null || response.body().getResultCode() != 1) {
                        showErrorTip(getString(R.string.fail));
                        return;
                    }
                    showSuccessTip(getString(R.string.success));
                    // Rows leave the local list only after success, and edit mode stays on
                    // afterwards.
                    voiceDetails.removeAll(deleteDetails);
                    voiceAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<UResponse> call, Throwable t) {
                    dismissLoadingDialog();
                    showErrorTip(getString(R.string.fail));
                }
            });
        }
    }

    /**
     * Marks every adapter row selected and switches the check-all text and icon to their selected
     * form; the caller redraws the list.
     */
    private void selectAll() {
        checkAllTv.setText(R.string.voice_select_no);
        checkAllIv.setImageResource(R.drawable.ic_check_selected);
        for (int i = 0; i < voiceAdapter.getDetails().size(); i++) {
            voiceAdapter.getDetails().get(i).setSelected(true);
        }
    }

    /**
     * Counterpart of selectAll: clears every row's flag and restores the unselected text and icon.
     */
    private void deselectAll() {
        checkAllTv.setText(R.string.voice_select_all);
        checkAllIv.setImageResource(R.drawable.ic_not_check_selected);
        for (int i = 0; i < voiceAdapter.getDetails().size(); i++) {
            voiceAdapter.getDetails().get(i).setSelected(false);
        }
    }

    /**
     * Disabling both refresh and load-more while editing keeps page loads from adding rows during
     * selection; leaving edit mode turns both on.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * A missing intent or extras bundle leaves the defaults. start_time brings end_time with it,
     * and getString gives null for an absent key, so start_time alone yields a null endTime;
     * end_time alone forces startTime to null.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("car_name")) {
            carName = extras.getString("car_name");
        }
        if (extras.containsKey("carId")) {
            carId = extras.getString("carId");
        }
        if (extras.containsKey("start_time")) {
            startTime = extras.getString("start_time");
            endTime = extras.getString("end_time");
        } else if (extras.containsKey("end_time")) {
            startTime = null;
            endTime = extras.getString("end_time");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_msg_secondary);
        ButterKnife.bind(this);
        // Runs after binding and before initTitle, which shows carName, and before loadFirstPage,
        // which sends carId.
        readIntentExtras();
        initTitle();
        initStatusView();
        initStatusBar();
        initRefreshLayout();
        // The adapter must exist before loadFirstPage, whose callback notifies it; setShowTime
        // makes rows display their time.
        voiceAdapter = new VoiceDetailAdapter(this, voiceDetails);
        voiceAdapter.setShowTime(true);
        voiceAdapter.setOnSelectListener(this);
        listview.setAdapter(voiceAdapter);
        listview.setOnItemClickListener(this);
        loadFirstPage();
    }

    private void initTitle() {
        titleTv.setText(carName);
    }

    private void initStatusView() {
        findViewById(R.id.statusBarView).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.accent_selected));
    }

    private void initRefreshLayout() {
        // These are static fields of the refresh library, so the texts apply to every header and
        // footer created afterwards in the process, including the two built below.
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
        header.setEnableLastTime(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-down loads the next page instead of reloading: playback is paused first, and the
        // header closes after 800 ms whether or not the request has returned.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (VoicePlayer.isPlaying()) {
                    VoicePlayer.pausePlayback();
                    voiceAdapter.setPlaying(false);
                }
                pageIndex++;
                loadPage(pageIndex);
                refreshLayout.finishRefresh(800);
            }
        });
        //禁止上拉加载
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 加载第一页消息
     */
    private void loadFirstPage() {
        // Restarts from page 1 with 20 items per page. A failed call is ignored, so the list stays
        // empty and the no-data tip keeps its current visibility.
        voiceDetails.clear();
        pageIndex = 1;
        AddressResolver.getApiService().queryVoicePage(AddressResolver.getToken(), carId, pageIndex, 20,
                startTime, endTime).enqueue(new Callback<UResponse<List<Voice>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Voice>>> call, Response<UResponse<List<Voice>>> response) {
                if (response != null && response.body() != null && response.body().getData() != null && response.body().getResultCode() == 1) {
                    List<Voice> datas = response.body().getData();
                    voiceDetails.addAll(convertToDetails(datas));
                    // Rows are ordered by VoiceMsgDetail's own comparison after each merge. On
                    // success the list scrolls to its last row, or the no-data tip replaces the
                    // list when the response held nothing.
                    Collections.sort(voiceDetails);
                    voiceAdapter.notifyDataSetChanged();
                    if (voiceDetails.size() == 0) {
                        tv_order_no_data_tip.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    } else {
                        tv_order_no_data_tip.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        listview.setSelection(voiceDetails.size() - 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Voice>>> call, Throwable t) {
            }
        });
    }

    /**
     * 加载指定页消息
     *
     * @param pageIndex 页号
     */
    private void loadPage(int pageIndex) {
        // Fetches one 20-item page for the same car and time window and merges it into
        // voiceDetails without clearing it.
        AddressResolver.getApiService().queryVoicePage(AddressResolver.getToken(), carId, pageIndex, 20,
                startTime, endTime).enqueue(new Callback<UResponse<List<Voice>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Voice>>> call, Response<UResponse<List<Voice>>> response) {
                if (response != null && response.body() != null && response.body().getData() != null && response.body().getResultCode() == 1) {
                    List<Voice> datas = response.body().getData();
                    voiceDetails.addAll(convertToDetails(datas));
                    Collections.sort(voiceDetails);
                    voiceAdapter.notifyDataSetChanged();
                    // Selects the row whose index equals the number fetched, e.g. a full page of
                    // 20 selects row 20; an empty page leaves the scroll position alone.
                    if (datas.size() != 0) {
                        listview.setSelection(datas.size());
                    }
                } else {
                    // Undoes the increment from onRefresh so the same page is requested again:
                    // pageIndex 2 that fails goes back to 1, and the next pull asks for 2 again.
                    VoiceMsgSecondaryActivity.this.pageIndex--;
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Voice>>> call, Throwable t) {
                VoiceMsgSecondaryActivity.this.pageIndex--;
            }
        });
    }

    /**
     * Maps server Voice records to list rows, each marked as a voice file from sender 1, with
     * recTime used as both creation and record time. carId must be a numeric string:
     * Long.parseLong throws NumberFormatException on null or non-digits. The url is copied only
     * when non-empty, and it later decides where playback reads from.
     */
    private List<VoiceMsgDetail> convertToDetails(List<Voice> vs) {
        List<VoiceMsgDetail> details = new ArrayList<>();
        VoiceMsgDetail detail;
        for (Voice voice : vs) {
            detail = new VoiceMsgDetail();
            detail.setSender(1);
            detail.setCarId(Long.parseLong(carId));
            detail.setCreateTime(voice.recTime);
            detail.setImei(voice.imei);
            detail.setMachineName(carName);
            detail.setReadFlag(voice.state);
            detail.setVoiceId(voice.voiceId);
            detail.setRecTime(voice.recTime);
            detail.setVoiceFile(true);
            if (voice.url != null && !TextUtils.isEmpty(voice.url)) {
                detail.setUrl(voice.url);
            }
            details.add(detail);
        }
        return details;
    }

    /**
     * A tap on the row that is playing pauses it; a tap on any other row, or on the paused row
     * again, releases the player and starts that row from the beginning. Non-voice rows and an
     * empty list are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (voiceDetails == null || voiceDetails.size() <= 0) {
            return;
        }
        final VoiceMsgDetail detail = voiceDetails.get(position);
        if (!detail.isVoiceFile()) {
            return;
        }
        if (VoicePlayer.isPlaying()) {
            VoicePlayer.pausePlayback();
            // Same row while playing means pause only; the adapter keeps this row selected but
            // shows it as not playing.
            if (position == voiceAdapter.getSelectedPosition()) {
                voiceAdapter.setPlaying(false);
                voiceAdapter.setSelectedPosition(position);
                return;
            }
        }
        // The previous player is released before this item's stream starts, and the adapter is
        // updated first so the row shows as playing at once.
        VoicePlayer.release();
        voiceAdapter.setPlaying(true);
        voiceAdapter.setSelectedPosition(position);
        // Defaults to the server's voice endpoint built from the token and voiceId with isLocal
        // true; a non-empty per-row url replaces it and sets isLocal false.
        String voiceUrl = com.valrevan.immediateposition.api.ApiUrls.getInstance().getBaseUrl() + "voice/getVoice.do?token=" + AddressResolver.getToken() + "&voiceId=" + voiceDetails.get(position).getVoiceId();
        boolean isLocal = true;
        if (detail.getUrl() != null && !TextUtils.isEmpty(detail.getUrl())) {
            voiceUrl = detail.getUrl();
            isLocal = false;
        }
        // Both listeners reset the adapter to not-playing at the captured position: the ExoPlayer
        // one when playback ends or fails, the libVLC one on the event type checked below.
        VoicePlayer.playMedia(this, voiceUrl, isLocal, new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    voiceAdapter.setPlaying(false);
                    voiceAdapter.setSelectedPosition(position);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                VoicePlayer.pausePlayback();
                voiceAdapter.setPlaying(false);
                voiceAdapter.setSelectedPosition(position);
            }
        }, new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event) {
                if (event.type == 262) {
                    voiceAdapter.setPlaying(false);
                    voiceAdapter.setSelectedPosition(position);
                }
            }
        });
        // An unread row (flag 0) is marked read in the adapter at once and the new state is
        // posted; the response body is ignored.
        if (voiceDetails.get(position).getReadFlag() == 0) {
            voiceAdapter.updateReadFlag(voiceDetails.get(position).getVoiceId(), 1);
            // 上传语音已读状态
            applyNetworkRequest(getApiService().updateVoiceState(voiceDetails.get(position).getVoiceId(), AddressResolver.getToken(), 1))
                    .subscribe(bodyUResponse -> {
                    }, createErrorHandler(false));
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the static VoicePlayer when the screen is destroyed.
        super.onDestroy();
        VoicePlayer.release();
    }

    @Override
    public void onItemSelected(int position, boolean check) {
        voiceAdapter.getDetails().get(position).setSelected(check);
        voiceAdapter.notifyDataSetChanged();
        updateCheckAllState();
    }

    /**
     * Same counting rule as the check-all tap: the selected form shows only when the count equals
     * the adapter count, which includes an empty list.
     */
    private void updateCheckAllState() {
        int count = 0;
        for (VoiceMsgDetail detail : voiceAdapter.getDetails()) {
            if (detail.isSelected()) {
                count++;
            }
        }
        if (count == voiceAdapter.getCount()) {
            checkAllTv.setText(R.string.voice_select_no);
            checkAllIv.setImageResource(R.drawable.ic_check_selected);
        } else {
            checkAllTv.setText(R.string.voice_select_all);
            checkAllIv.setImageResource(R.drawable.ic_not_check_selected);
        }
    }
}
