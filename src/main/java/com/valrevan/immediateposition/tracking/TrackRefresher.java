/*
 * Runs a once-a-second countdown on the main thread that periodically requests the status of one
 * tracked device and passes it to a single callback. Handler messages carry the current countdown
 * second in what. Each tick notifies refresh listeners, and when the second equals refreshDuration
 * a status fetch is queued on a background executor. The duration is read from shared preferences
 * at construction and in restartRefresh, which also cancels the pending tick so that only one
 * chain runs.
 */
package com.valrevan.immediateposition.tracking;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.map.MapTypeResolver;
import com.valrevan.immediateposition.core.prefs.SharedPrefs;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Status;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 持续获取数据
 */
@SuppressWarnings("ConstantConditions")
public class TrackRefresher {
    private String imei;
    private StatusCallback statusListener = null;
    private long offset = 0;
    private boolean fastMode = false;
    private int mode = 1;
    private int refreshDuration;
    private int countdown;
    /**
     * Single background thread, used only to start status requests off the main thread.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private List<RefreshListener> refreshListeners = new ArrayList<>();
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TrackRefresher instance;

    private TrackRefresher() {
        // Integer.parseInt throws if the stored preference is missing or not a number. handler is
        // already set here, because field initializers run before the constructor body.
        refreshDuration = Integer.parseInt(SharedPrefs.getString("SP_TRACK_REFRESH_DURATION"));
        countdown = refreshDuration;
        // Start ticking after init stuff done.
        handler.postDelayed(() -> startTicking(), 1000);
    }

    public static TrackRefresher getInstance() {
        if (instance == null) {
            synchronized (TrackRefresher.class) {
                if (instance == null) {
                    instance = new TrackRefresher();
                }
            }
        }
        return instance;
    }

    private void startTicking() {
        handler.sendEmptyMessage(countdown);
    }

    private void postStart() {
        handler.sendEmptyMessage(countdown);
    }

    private void notifyRefresh(int countdown) {
        if (refreshListeners.size() > 0) {
            for (int i = 0; i < refreshListeners.size(); i++) {
                refreshListeners.get(i).onRefresh(countdown);
            }
        }
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setStatusListener(StatusCallback statusCallback) {
        this.statusListener = statusCallback;
    }

    public void addRefreshListener(RefreshListener refreshListener) {
        if (!refreshListeners.contains(refreshListener)) {
            refreshListeners.add(refreshListener);
        }
    }

    /**
     * Cancelling pending messages ends the tick chain, and clearing instance lets getInstance
     * build a fresh refresher with a new executor.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        executor.shutdown();
        instance = null;
    }

    public void fetchStatus() {
        // Only the first status in the reply is delivered, with the current offset; failures and
        // empty replies are dropped silently.
        AddressResolver.getApiService().getCarStatuses(imei, MapTypeResolver.getMapType(), AddressResolver.getToken()).enqueue(new Callback<UResponse<List<Status>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Status>>> call, Response<UResponse<List<Status>>> response) {
                if (response != null && response.body() != null && response.body().getData() != null) {
                    if (null != statusListener && response.body().getData().size() > 0) {
                        statusListener.onStatusUpdated(response.body().getData().get(0), offset);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Status>>> call, Throwable t) {
            }
        });
    }


    public void clearTarget() {
        statusListener = null;
        imei = "";
    }

    public void removeRefreshListener(RefreshListener refreshListener) {
        refreshListeners.remove(refreshListener);
    }

    public void restartRefresh() {
        refreshDuration = Integer.parseInt(SharedPrefs.getString("SP_TRACK_REFRESH_DURATION"));
        // Modes 85 and 60 force a one-second period unless the preference is -1.
        if ((mode == 85 || mode == 60) && (refreshDuration != -1)) {
            // In fast mode, refresh every second.
            refreshDuration = 1;
        }
        countdown = refreshDuration;
        // Without this, the old delayed tick would keep running beside the new one and double the
        // tick rate.
        handler.removeCallbacksAndMessages(null); // Remove all messages and callback, restart the refresh progress.
        handler.post(() -> postStart());
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 85 || mode == 60) {
            fastMode = true;
        } else {
            fastMode = false;
        }
    }

    public interface StatusCallback {
        void onStatusUpdated(Status status, long offset);
    }

    public interface RefreshListener {
        void onRefresh(int countdown);
    }

    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        private void fetchStatusIfSet() {

            // clearTarget sets imei to empty, so ticks continue but no request is sent.
            if (!TextUtils.isEmpty(imei)) {
                fetchStatus();
            }
        }

        private void scheduleNextTick() {
            handler.sendEmptyMessage(countdown);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Example with refreshDuration 3 outside fast mode: tick 3 fetches and sets countdown
            // to 2, tick 2 sets it to 1, tick 1 resets it to 3, so listeners see 3, 2, 1 and a
            // fetch runs every three seconds. With duration 1, or in fast mode once the countdown
            // equals the duration, the first branch never decrements, so every tick fetches.
            int curSecond = msg.what;
            notifyRefresh(curSecond);
            if (curSecond == refreshDuration) {
                // Get status.
                executor.execute(() -> fetchStatusIfSet());
                if (curSecond == -1) {
                    // A duration of -1 fetches once and schedules no further tick, so ticking
                    // stops until restartRefresh.
                    return false;
                }
                // Decrease countdown if in none-fast mode.
                if (!fastMode && refreshDuration != 1) {
                    countdown -= 1;
                }
            } else if (curSecond == 1) {
                countdown = refreshDuration;
            } else {
                countdown -= 1;
            }
            handler.postDelayed(() -> scheduleNextTick(), 1000);

            return false;
        }
    });
}
