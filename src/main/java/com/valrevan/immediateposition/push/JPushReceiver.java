/*
 * Handles JPush broadcast intents by action. Opening a notification starts the main screen with
 * fixed extras. Receiving one plays the chosen alarm sound, hands off to the notification helper
 * and posts an empty bus message, unless push notifications are turned off in the app. onReceive
 * stores its context in a field that playNotificationSound reads, so that method relies on
 * onReceive running first.
 */
package com.valrevan.immediateposition.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.protocol.notification.NotificationHelper;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class JPushReceiver extends BroadcastReceiver {

    private Context context;

    /**
     * Shared by all instances, so the pool and its load listener are created once per process;
     * sLastSampleId holds the most recently loaded sample, with 0 meaning none yet.
     */
    private static SoundPool sPool;
    private static int sLastSampleId;

    /**
     * 自定义通知提醒
     */
    public void playNotificationSound() {
        if (sPool == null) {
            sPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 5);
            sPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Frees the previous alarm sample once a different one finishes loading, so
                    // only the latest sample stays in the pool, then plays it at full volume with
                    // no loop and normal rate.
                    if (sLastSampleId != 0 && sLastSampleId != sampleId) {
                        soundPool.unload(sLastSampleId);
                    }
                    sLastSampleId = sampleId;
                    soundPool.play(sampleId, 1, 1, 10, 0, 1);
                }
            });
        }
        // Sound types 0 to 5 map to six raw sounds, and any other value uses the default sound;
        // playback starts in the load listener, not here.
        switch (PosApp.getInstance().alarmSoundType) {
            case 0:
                sPool.load(context, R.raw.alarm_sound_default, 1);
                break;
            case 1:
                sPool.load(context, R.raw.alarm_sound_2, 1);
                break;
            case 2:
                sPool.load(context, R.raw.alarm_sound_3, 1);
                break;
            case 3:
                sPool.load(context, R.raw.alarm_sound_4, 1);
                break;
            case 4:
                sPool.load(context, R.raw.alarm_sound_5, 1);
                break;
            case 5:
                sPool.load(context, R.raw.alarm_sound_6, 1);
                break;
            default:
                sPool.load(context, R.raw.alarm_sound_default, 1);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            intent.getExtras();
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Intent intent_ = new Intent(context, MainActivity.class);
                intent_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent_.putExtra("loginType", 1);
                intent_.putExtra("clickIndex", 1);
                context.startActivity(intent_);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                if (PosApp.getInstance().pushNotificationDisabled){ //推送通知已关闭时不提醒
                    return;
                }
                playNotificationSound();
                NotificationHelper.onNotificationReceived(context);

                EventBus.getDefault().post(new EventBusMessage());
            }
        } catch (Exception e) {
        }
    }

}
