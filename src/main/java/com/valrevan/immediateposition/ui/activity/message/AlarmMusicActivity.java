/*
 * Alarm ringtone screen (route "alarmMusicActivity", opened from the alarm settings screens). It
 * lists the default sound and five more; a tap ticks that row and plays it. Save sends the chosen
 * ring to the push settings of this device's push registration (appPush/update.do ring); once the
 * server accepts it, PosApp keeps it as the ring and the sound the push receivers play.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route("alarmMusicActivity")
public class AlarmMusicActivity extends MySwipBaseBackActivity {

    /** The sounds in row order: the default sound, then music 1 to 5. */
    private static final int[] SOUNDS = {R.raw.alarm_sound_default, R.raw.alarm_sound_2, R.raw.alarm_sound_3,
            R.raw.alarm_sound_4, R.raw.alarm_sound_5, R.raw.alarm_sound_6};

    @BindView(R.id.iv_back)
    ImageView backIv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.rightContainer)
    FrameLayout rightContainer;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ivTick)
    ImageView ivTick;
    @BindView(R.id.music_default_rv)
    RelativeLayout music_defaultRv;
    @BindView(R.id.music_default_iv)
    ImageView music_defaultIv;
    @BindView(R.id.music_rv1)
    RelativeLayout musicRv1;
    @BindView(R.id.music_iv1)
    ImageView musicIv1;
    @BindView(R.id.music_rv2)
    RelativeLayout musicRv2;
    @BindView(R.id.music_iv2)
    ImageView musicIv2;
    @BindView(R.id.music_rv3)
    RelativeLayout musicRv3;
    @BindView(R.id.music_iv3)
    ImageView musicIv3;
    @BindView(R.id.music_rv4)
    RelativeLayout musicRv4;
    @BindView(R.id.music_iv4)
    ImageView musicIv4;
    @BindView(R.id.music_rv5)
    RelativeLayout musicRv5;
    @BindView(R.id.music_iv5)
    ImageView musicIv5;

    private ImageView[] ticks;
    private int selected;
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_alarm_music);
        ButterKnife.bind(this);
        initToolbar();
        initRows();
    }

    private void initToolbar() {
        backIv.setOnClickListener(v -> onBackPressed());
        titleTv.setText(R.string.ringtone_settings);
        ivTick.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.save);
        rightContainer.setOnClickListener(v -> saveRing());
    }

    private void initRows() {
        ticks = new ImageView[]{music_defaultIv, musicIv1, musicIv2, musicIv3, musicIv4, musicIv5};
        RelativeLayout[] rows = {music_defaultRv, musicRv1, musicRv2, musicRv3, musicRv4, musicRv5};
        for (int i = 0; i < rows.length; i++) {
            final int index = i;
            rows[i].setOnClickListener(v -> onRowClicked(index));
        }
        int ring = PosApp.getInstance().ring;
        showSelected(ring >= 0 && ring < SOUNDS.length ? ring : 0);
    }

    private void onRowClicked(int index) {
        showSelected(index);
        play(SOUNDS[index]);
    }

    private void showSelected(int index) {
        selected = index;
        for (int i = 0; i < ticks.length; i++) {
            ticks[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void play(int soundRes) {
        releasePlayer();
        player = MediaPlayer.create(this, soundRes);
        if (player != null) {
            player.start();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void saveRing() {
        if (TextUtils.isEmpty(AddressResolver.getToken())) return;
        showLoadingDialog();
        final int ring = selected;
        AddressResolver.getApiService()
                .updateRingMode(AddressResolver.getToken(), JPushInterface.getRegistrationID(this), ring)
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoadingDialog();
                        if (response.body() == null || response.body().getResultCode() != 1) {
                            showErrorTip(getString(R.string.request_failed_please_retry));
                            return;
                        }
                        PosApp.getInstance().ring = ring;
                        PosApp.getInstance().alarmSoundType = ring;
                        showToast(getString(R.string.success_set));
                        finish();
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoadingDialog();
                        showErrorTip(getString(R.string.request_failed_please_retry));
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        releasePlayer();
    }
}
