/*
 * Receives JPush callbacks through the library's message receiver class and reacts to two of them.
 * An arriving notification plays the chosen alarm sound, calls the notification helper and posts
 * an empty bus message, unless push notifications are turned off in the app. An opened
 * notification starts the main screen with fixed extras. The other callbacks either do nothing or
 * only call the parent. onNotifyMessageArrived sets the context field that playNotificationSound
 * reads, so that callback must run first.
 */
package com.valrevan.immediateposition.push;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.protocol.notification.NotificationHelper;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class PushMessageReceiver extends JPushMessageReceiver {

    private Context context;

    /**
     * Static, so one pool and listener serve every instance of this receiver in the process; it is
     * a separate pool from the one in the broadcast receiver.
     */
    private static SoundPool soundPool;

    /**
     * Id of the last loaded sample; 0 means nothing has been loaded yet.
     */
    private static int lastSampleId;

    /**
     * 自定义通知提醒
     */
    public void playNotificationSound() {
        if (soundPool == null) {
            soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 5);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Unloads whatever sample was loaded before, without comparing ids, then
                    // records the new id and plays it at full volume with no loop and normal rate.
                    if (lastSampleId != 0) {
                        soundPool.unload(lastSampleId);
                    }
                    lastSampleId = sampleId;
                    soundPool.play(sampleId, 1, 1, 10, 0, 1);
                }
            });
        }
        // Types 0 to 5 pick one of six raw sounds, and anything else falls back to the default;
        // the load runs asynchronously and the listener plays the sound.
        switch (PosApp.getInstance().alarmSoundType) {
            case 0:
                soundPool.load(context, R.raw.alarm_sound_default, 1);
                break;
            case 1:
                soundPool.load(context, R.raw.alarm_sound_2, 1);
                break;
            case 2:
                soundPool.load(context, R.raw.alarm_sound_3, 1);
                break;
            case 3:
                soundPool.load(context, R.raw.alarm_sound_4, 1);
                break;
            case 4:
                soundPool.load(context, R.raw.alarm_sound_5, 1);
                break;
            case 5:
                soundPool.load(context, R.raw.alarm_sound_6, 1);
                break;
            default:
                soundPool.load(context, R.raw.alarm_sound_default, 1);
        }
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

    }

    @Override
    public void onConnected(Context context, boolean b) {

    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        // Stored before anything else, because playNotificationSound loads the sound with this
        // context.
        this.context = context;
        if (PosApp.getInstance().pushNotificationDisabled){ //推送通知已关闭时不提醒
            return;
        }
        playNotificationSound();
        NotificationHelper.onNotificationReceived(context);

        EventBus.getDefault().post(new EventBusMessage());
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {

    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because a receiver context is not an Activity; CLEAR_TOP closes any
        // screens stacked above an existing main screen instead of adding another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("loginType", 1);
        intent.putExtra("clickIndex", 1);
        context.startActivity(intent);
    }

    @Override
    public void onRegister(Context context, String s) {

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }
}
