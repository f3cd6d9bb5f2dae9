/*
 * Handles each poll reply for a CommandPollTimer and turns final result codes into UI outcomes on
 * the timer's owner. Codes 3, 4, 10 and 11 are final: they set the shared done flag, close the
 * loading tip, show a tip or result popup, clear retrying and cancel the timer. Any other code
 * leaves polling running. onFailure treats a transport failure as final too.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.text.TextUtils;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.command.ControlRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 往服务器发送指令响应之后的回调，用于更新 UI 和管理计时器等
 */
class CommandResponseCallback implements Callback<UResponse<ControlRes>> {
    final CommandPollTimer timer;

    CommandResponseCallback(CommandPollTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onResponse(Call<UResponse<ControlRes>> call, Response<UResponse<ControlRes>> response) {
        // Replies after a final outcome, or with no data, are ignored; requests enqueued before
        // cancel() can still come back here.
        if (timer.done || response == null || response.body() == null || response.body().getData() == null) {
            return;
        }
        int resCode = response.body().getData().resCode;
        // done is set before any UI work, so a reply from another in-flight poll stops at the
        // check above.
        if (resCode == 3 || resCode == 4 || resCode == 10 || resCode == 11) timer.done = true;
        if (response.body().getData().resCode == 4) {
            timer.owner.dismissLoadingTip();
            // Mode 4 gets the dialog_custom_command_fail layout instead of the send_fail_reason
            // text.
            if (timer.mode == 4) {
                timer.owner.showErrorTipById(R.layout.dialog_custom_command_fail);
            } else {
                timer.owner.showErrorTip(timer.owner.context.getString(R.string.send_fail_reason));
            }
            timer.owner.retrying = false;
            timer.cancel();
        } else if (response.body().getData().resCode == 3) {
            timer.owner.dismissLoadingTip();
            timer.owner.showErrorTip(timer.owner.context.getString(R.string.query_device_offline));
            timer.owner.retrying = false;
            timer.cancel();
        } else if (response.body().getData().resCode == 10) {
            timer.owner.dismissLoadingTip();
            timer.owner.showSuccessTip(timer.owner.context.getString(R.string.command_success));
            // Mode 0 and mode 4 successes open the result popup with paramValue, or with an empty
            // string when none came back; other modes only show the success tip.
            if (timer.mode == 0) {
                String paramValue = "";
                if (!TextUtils.isEmpty(response.body().getData().paramValue)) {
                    paramValue = response.body().getData().paramValue;
                    timer.owner.showQueryResult(paramValue, timer.owner.context.getString(R.string.query_result));
                } else {
                    timer.owner.showQueryResult("", timer.owner.context.getString(R.string.query_result));
                }

            } else if (timer.mode == 4) {
                String paramValue = "";
                if (!TextUtils.isEmpty(response.body().getData().paramValue)) {
                    paramValue = response.body().getData().paramValue;
                    timer.owner.showQueryResult(paramValue, timer.owner.context.getString(R.string.custom_command_result));
                } else {
                    timer.owner.showQueryResult("", timer.owner.context.getString(R.string.custom_command_result));
                }

            }

            // When the owner had set retrying, one extra popup with retry_result_tip follows and
            // the flag is reset.
            if (timer.owner.retrying) {
                timer.owner.showQueryResult(timer.owner.context.getString(R.string.retry_result_tip), "");
                timer.owner.retrying = false;
            }
            timer.cancel();
        } else if (response.body().getData().resCode == 11) {
            timer.owner.dismissLoadingTip();
            timer.owner.showErrorTip(timer.owner.context.getString(R.string.parse_exception_nonstandard_instruction));
            timer.owner.retrying = false;
            timer.cancel();
        }

    }

    @Override
    public void onFailure(Call<UResponse<ControlRes>> call, Throwable t) {
        // A transport failure of any single poll ends the whole poll with send_failed.
        if (timer.done) return;
        timer.done = true;
        timer.owner.dismissLoadingTip();
        timer.owner.showErrorTip(timer.owner.context.getString(R.string.send_failed));
        timer.owner.retrying = false;
        timer.cancel();
    }
}
