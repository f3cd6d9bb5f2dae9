/*
 * Polls getControlResult for a sent command on every tick until a final result arrives or the
 * countdown runs out. Each request gets a CommandResponseCallback that shares this timer, its
 * owner and its done flag. onFinish closes the loading tip and shows a timeout or failure message.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.os.CountDownTimer;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;

/**
 * 用于完成发送远程指令后的轮询功能，在一定时间内没有成功响应指令的话就停止轮询
 */
class CommandPollTimer extends CountDownTimer {
    final DeviceControlBase owner;
    final String token;
    final int mode;
    /**
     * Set by whichever side reaches a final outcome first; once true, later replies and onFinish
     * do nothing.
     */
    boolean done;

    CommandPollTimer(DeviceControlBase owner, long millisInFuture, long countDownInterval, String token, int mode) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.token = token;
        this.mode = mode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        //轮询应答
        AddressResolver.getApiService().getControlResult(token, mode, AddressResolver.getToken()).enqueue(new CommandResponseCallback(this));
    }

    @Override
    public void onFinish() {
        //到一定时间没有应答就停止轮询
        if (done) return;
        done = true;
        if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
            owner.dismissLoadingTip();
        }
        if (mode == 4) {
            owner.showErrorTip(owner.context.getString(R.string.send_fail_timeout));
        } else {
            owner.showErrorTip(owner.context.getString(R.string.send_fail_reason));
        }
        owner.retrying = false;
        cancel();
    }
}
