/*
 * Shared base for device-setting controls: it builds setting rows and tip popups, sends a control
 * command to the server, and then follows that command until it is delivered or times out.
 * sendControlCommand posts the command and treats a non-empty returned data string as a command
 * id. It then shows a loading dialog and starts CommandRetryTimer, which polls getControlResult
 * about every 500 ms for up to 10 s. The poll callbacks and onFinish share the timer's done flag
 * and the helper's tipDialog and sending fields, so only the first terminal outcome dismisses the
 * dialog and shows a result. queryParamKv is a separate static read of stored parameter values,
 * decoded from raw JSON.
 */
package com.valrevan.immediateposition.ui.widget.devicesetting;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.ErrorMessages;
import com.valrevan.immediateposition.model.placeholder.ControlResultEvent;
import com.valrevan.immediateposition.util.permission.TipDialogController;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.command.ControlRes;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryResultPop;
import com.valrevan.immediateposition.ui.widget.view.ArrowItemView;
import com.valrevan.immediateposition.ui.widget.view.SettingRowView;
import com.valrevan.immediateposition.ui.widget.view.WorkModelConstraintLayout;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ControlCommandHelper {

    /**
     * Poll period and total polling window for CommandRetryTimer, in milliseconds; they are
     * static, so every helper instance shares them and a change affects all of them.
     */
    protected static int tickIntervalMillis = 500;
    protected static int timeoutMillis = 10000;

    protected FragmentManager fragmentManager;
    private Activity activity;
    protected Context context;
    protected Context mContext;
    /**
     * Refers to the loading dialog once showSendingTip replaces it; dismissTipDialog and the
     * timer's onFinish close whatever dialog this field points to at that moment.
     */
    QMUITipDialog tipDialog;
    /**
     * Cleared by every terminal path of the poll; if it is still set when resCode 10 arrives, an
     * extra command-sent pop is shown.
     */
    protected boolean sending = false;

    private QMUIPopup tipPopup;
    /**
     * True from show until the popup's dismiss listener runs; it stops showTipPopup from opening
     * the popup a second time.
     */
    private boolean tipShowing;
    private TextView popupText;

    /**
     * The context must be an Activity, because it is cast here and later used for the window alpha
     * and the isFinishing checks; any other Context throws ClassCastException.
     */
    public ControlCommandHelper(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.mContext = context;
        this.activity = (Activity) context;
        this.fragmentManager = fragmentManager;
        tipDialog = new QMUITipDialog(context);
    }

    /**
     * 设置窗口透明度
     */
    private void setWindowAlpha(float bgAlpha) {
        // Dims or restores the whole activity window: 0.5f while a tip popup is open, and 1f once
        // it is dismissed.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    // 查询参数键值 paramKv
    public static final void queryParamKv(String carId, String paramKey, String token, int type, @NotNull JsonResultCallback jsonResultCallback) {
        // Static, so it needs no helper instance; type is never sent to the server and is only
        // handed back to onSuccess, so one callback can tell calls apart.
        AddressResolver.getApiService().getLastOrderLog(carId, paramKey, token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                jsonResultCallback.onFailure(t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call,Response<ResponseBody> response) {
                try {
                    // A null body throws here; like malformed JSON or a JSONException thrown by
                    // onSuccess itself, that exception is caught below and reported through
                    // onFailure.
                    String json = response.body().string();
                    JSONObject obj = new JSONObject(json);
                    int ret = obj.getInt("ret");
                    // Only ret == 1 counts as success; any other value, for example 0, becomes a
                    // failure whose message is "ErrorCode = 0".
                    if (ret == 1) {
                        JSONObject paramKv = obj.getJSONObject("data").getJSONObject("paramKv");
                        jsonResultCallback.onSuccess(type, paramKv);
                    } else {
                        jsonResultCallback.onFailure(new Throwable("ErrorCode = " + ret));
                    }
                } catch (Exception e) {
                    jsonResultCallback.onFailure(e);
                }
            }
        });
    }

    /**
     * Receives the data.paramKv object of a successful queryParamKv reply along with the caller's
     * type; exceptions thrown from onSuccess end up in onFailure.
     */
    public interface JsonResultCallback {
        void onSuccess(int type, JSONObject paramKv) throws JSONException;

        void onFailure(Throwable error);
    }

    /**
     * Confirm handler of the plain confirm pop: it sends command as the parameter name, with type
     * 1, a null parameter value and the prepared paramKv JSON.
     */
    private void sendDefaultCommand(String carId, String command, String paramKv, String value) { //普通指令窗确定键
        sendControlCommand(carId, 1, command, null, paramKv);
    }

    /**
     * Starts a fresh timer for each command; with the default values it polls roughly twenty times
     * (10000 / 500) before onFinish reports a timeout.
     */
    protected void startRetryTimer(String originalMsg, int type) { //每隔500ms向服务端请求指令状态，最多10s
        new CommandRetryTimer(this, timeoutMillis, tickIntervalMillis, originalMsg, type).start();
    }

    /**
     * 带有箭头的选择框
     *
     * @param stringId 标题
     */
    protected ArrowItemView createTitleItem(int stringId, View.OnClickListener clickListener) {
        ArrowItemView itemView = new ArrowItemView(context);
        itemView.setTitle(context.getString(stringId));
        itemView.setOnClickListener(clickListener);
        return itemView;
    }

    /**
     * 带有标题和说明的设置项
     */
    protected SettingRowView createTitleContentItem(int titleId, int contentId, View.OnClickListener clickListener) {
        SettingRowView settingRowView = new SettingRowView(context);
        settingRowView.setTitle(context.getString(titleId));
        settingRowView.setContent(context.getString(contentId));
        settingRowView.setOnClickListener(clickListener);
        return settingRowView;
    }

    /**
     * 可选项列表
     */
    protected WorkModelConstraintLayout createContentLayout(int contentId, View.OnClickListener clickListener) {
        WorkModelConstraintLayout layout = new WorkModelConstraintLayout(context);
        layout.setContent(context.getString(contentId));
        // The same listener goes on the right-hand image and on the whole layout, so tapping
        // either one runs it.
        layout.getContentRightImageView().setOnClickListener(clickListener);
        layout.setOnClickListener(clickListener);
        return layout;
    }

    /**
     * 点击箭头显示的弹窗
     */
    protected void showTipPopup(View view, int stringId) {
        // The popup and its TextView are created once and reused; the dismiss listener registered
        // with them resets tipShowing and the window alpha.
        if (tipPopup == null) {
            tipPopup = new QMUIPopup(context, QMUIDisplayHelper.dp2px(context, 300), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (popupText == null) {
            popupText = new TextView(context);
            popupText.setLayoutParams(new ViewGroup.LayoutParams(
                    QMUIDisplayHelper.dp2px(context, 300),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            popupText.setLineSpacing(QMUIDisplayHelper.dp2px(context, 4), 1.0f);
            popupText.setPadding(QMUIDisplayHelper.dp2px(context, 20),
                    QMUIDisplayHelper.dp2px(context, 20),
                    QMUIDisplayHelper.dp2px(context, 20),
                    QMUIDisplayHelper.dp2px(context, 20));
            popupText.setText(context.getString(stringId));
            popupText.setTextColor(ContextCompat.getColor(context, R.color.edit_text_color));
            tipPopup.view(popupText);
            tipPopup.onDismiss(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    tipShowing = false;
                    setWindowAlpha(1f);
                }
            });
        }
        // While the popup is open, a second call is ignored, even one for a different string.
        if (tipPopup != null && tipShowing) {
            return;
        }
        // Set on every call so that a reused popup shows the text for this stringId.
        popupText.setText(context.getString(stringId));
        tipPopup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
        tipPopup.preferredDirection(QMUIPopup.DIRECTION_BOTTOM);
        // The window is dimmed before show and is restored only by the dismiss listener above.
        setWindowAlpha(0.5f);
        tipShowing = true;
        tipPopup.show(view);
    }

    protected void sendControlCommand(String carId, int type, String paramName, String paramValue, String paramKv) {
        // type, paramName, paramValue and paramKv go to the server as given; the token is read
        // from AddressResolver at call time.
        AddressResolver.getApiService().getParameters(carId, type, paramName, paramValue, paramKv, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissTipDialog();
                showErrorTip(t.getMessage());
            }

            @Override
            public void onResponse(Call<UResponse<String>> call,Response<UResponse<String>> response) {
                // The reply must carry non-empty data, which becomes the command id for polling.
                // Otherwise the server's error code is translated, or send_fail is shown when
                // there is no body at all, and no polling starts.
                if (response == null || response.body() == null || TextUtils.isEmpty(response.body().getData())) {
                    if (response != null && response.body() != null) {
                        showErrorTip(ErrorMessages.getErrorMessage(response.body().getErrCode(), context));
                    } else {
                        showErrorTip(context.getString(R.string.send_fail));
                    }
                    return;
                }
                // The loading dialog stays up until a terminal poll result or the timer's onFinish
                // dismisses it.
                showSendingTip();
                startRetryTimer(response.body().getData(), type);
            }
        });
    }

    protected void showQueryInfoPop(String title, String detail, GeneralQueryInfoPop.OnPopListener listener) {
        // Nothing is shown while DealerUser's isDiss flag is set; showConfirmPop and showResultPop
        // check the same flag.
        if (DealerUser.instance().isDiss) return;
        GeneralQueryInfoPop pop = new GeneralQueryInfoPop(context);
        pop.setListener(listener);
        pop.showPop(title, detail);
    }

    protected void showCustomTip(int stringId) {
        // Skipped when the activity is finishing, so no dialog is attached to a window that is
        // being torn down; the other tip methods do the same.
        if (activity.isFinishing()) {
            return;
        }
        new TipDialogController().show(new QMUITipDialog.CustomBuilder(context)
                .setContent(stringId)
                .create());
    }

    protected void showErrorTip(String msg) {
        if (activity.isFinishing()) {
            return;
        }
        new TipDialogController().show(new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(msg)
                .create());
    }

    protected void showConfirmPop(String carId, int titleStringId, int detailStringId, String command, String paramKv) {
        if (DealerUser.instance().isDiss) return;

        GeneralQueryInfoPop pop = new GeneralQueryInfoPop(context);
        // The command and paramKv are fixed when the pop is built; the pop's value reaches
        // sendDefaultCommand, which sends paramValue as null.
        pop.setListener((String value) -> {
            sendDefaultCommand(carId, command, paramKv, value);
        });
        pop.showPop(context.getString(titleStringId), context.getString(detailStringId));
    }

    protected void showSendingTip() {
        if (activity.isFinishing()) {
            return;
        }
        // The field is replaced on each call, so dismissTipDialog only closes the most recent
        // loading dialog.
        tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(context.getString(R.string.command_sending))
                .create();
        tipDialog.show();
    }

    protected void dismissTipDialog() {
        // Does nothing when no dialog is showing, which lets several terminal paths call it.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    protected void showResultPop(String result, String title) {
        if (DealerUser.instance().isDiss) return;

        GeneralQueryResultPop pop = new GeneralQueryResultPop(context);
        pop.showPop(title, result);
    }

    protected void showSuccessTip(String string) {
        if (activity.isFinishing()) {
            return;
        }
        new TipDialogController().show(new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(string)
                .create());
    }

    /**
     * Empty hook; subclasses override it to reload the state they display.
     */
    public void refresh() {
    }

    /**
     * Counts down timeoutMillis and polls the command status on every tick. The done flag records
     * that a terminal result or the timeout has already been handled, since poll replies can still
     * arrive afterwards.
     */
    class CommandRetryTimer extends CountDownTimer {
        final ControlCommandHelper helper;
        final String commandId;
        final int type;
        boolean done;

        CommandRetryTimer(ControlCommandHelper helper, long millisInFuture, long countDownInterval, String commandId, int type) {
            super(millisInFuture, countDownInterval);
            this.helper = helper;
            this.commandId = commandId;
            this.type = type;
        }

        /**
         * Handles one poll reply. Several replies may be in flight at once, so each checks done
         * first and only the first terminal reply acts.
         */
        class CommandResponseCallback implements Callback<UResponse<ControlRes>> {
            final CommandRetryTimer retryTimer;

            CommandResponseCallback(CommandRetryTimer retryTimer) {
                this.retryTimer = retryTimer;
            }

            public void onFailure(Call<UResponse<ControlRes>> call, Throwable t) {
                // A network failure on any single poll ends the whole wait with a server error and
                // cancels further ticks.
                if (retryTimer.done) return;
                retryTimer.done = true;
                retryTimer.helper.dismissTipDialog();
                retryTimer.helper.showErrorTip(retryTimer.helper.context.getString(R.string.server_error));
                retryTimer.helper.sending = false;
                retryTimer.cancel();
            }

            public void onResponse(Call<UResponse<ControlRes>> call, Response<UResponse<ControlRes>> response) {
                if (retryTimer.done) return;
                // A reply without a body or data is ignored, and the timer keeps polling.
                if (response != null && response.body() != null && response.body().getData() != null) {
                    int resCode = response.body().getData().resCode;
                    // Codes 3, 4, 10 and 11 are terminal and set done. Any other code leaves done
                    // false so the next tick polls again; a reply with resCode 1, for example,
                    // changes nothing.
                    if (resCode == 3 || resCode == 4 || resCode == 10 || resCode == 11) retryTimer.done = true;
                    if (response.body().getData().resCode == 4) {
                        retryTimer.helper.dismissTipDialog();
                        // For type 4 the failure appears as a custom-layout dialog instead of a
                        // text tip.
                        if (retryTimer.type == 4) {
                            retryTimer.helper.showCustomTip(R.layout.dialog_custom_command_fail);
                        } else {
                            retryTimer.helper.showErrorTip(retryTimer.helper.context.getString(R.string.send_command_failed));
                        }
                        retryTimer.helper.sending = false;
                        retryTimer.cancel();
                    } else if (response.body().getData().resCode == 3) {
                        retryTimer.helper.dismissTipDialog();
                        retryTimer.helper.showErrorTip(retryTimer.helper.context.getString(R.string.command_send_fail));
                        retryTimer.helper.sending = false;
                        retryTimer.cancel();
                    } else if (response.body().getData().resCode == 10) {
                        // Posted on the default EventBus before any dialog work, so subscribers
                        // learn that the command reached the device.
                        EventBus.getDefault().post(new ControlResultEvent());
                        retryTimer.helper.dismissTipDialog();
                        retryTimer.helper.showSuccessTip(retryTimer.helper.context.getString(R.string.command_reached_device));
                        // Types 0 and 4 also show the returned paramValue in a result pop, under
                        // different titles. An empty value is shown as an empty string, and other
                        // types get no result pop.
                        if (retryTimer.type == 0) {
                            if (!TextUtils.isEmpty(response.body().getData().paramValue)) {
                                retryTimer.helper.showResultPop(response.body().getData().paramValue, retryTimer.helper.context.getString(R.string.device_info));
                            } else {
                                retryTimer.helper.showResultPop("", retryTimer.helper.context.getString(R.string.device_info));
                            }
                        } else if (retryTimer.type == 4) {
                            if (!TextUtils.isEmpty(response.body().getData().paramValue)) {
                                retryTimer.helper.showResultPop(response.body().getData().paramValue, retryTimer.helper.context.getString(R.string.q_sms));
                            } else {
                                retryTimer.helper.showResultPop("", retryTimer.helper.context.getString(R.string.q_sms));
                            }
                        }
                        // The extra command-sent pop appears only if sending is still set, and the
                        // flag is then cleared.
                        if (retryTimer.helper.sending) {
                            retryTimer.helper.showResultPop(retryTimer.helper.context.getString(R.string.command_sent), "");
                            retryTimer.helper.sending = false;
                        }
                        retryTimer.cancel();
                    } else if (response.body().getData().resCode == 11) {
                        retryTimer.helper.dismissTipDialog();
                        retryTimer.helper.showErrorTip(retryTimer.helper.context.getString(R.string.send_command_failed1));
                        retryTimer.helper.sending = false;
                        retryTimer.cancel();
                    }
                }
            }
        }

        /**
         * Runs when the countdown ends. If a terminal reply already set done, it does nothing;
         * otherwise it reports a timeout, using no_device_reply for type 4 and send_command_failed
         * for all other types.
         */
        public void onFinish() {
            //10秒结束后关闭
            if (done) return;
            done = true;
            if (helper.tipDialog != null && helper.tipDialog.isShowing()) {
                helper.dismissTipDialog();
            }
            if (type == 4) {
                helper.showErrorTip(helper.context.getString(R.string.no_device_reply));
            }else {
                helper.showErrorTip(helper.context.getString(R.string.send_command_failed));
            }
            helper.sending = false;
            cancel();
        }

        /**
         * Each tick starts an independent asynchronous request. Replies can arrive out of order or
         * after cancel, and the done flag absorbs this.
         */
        public void onTick(long millisUntilFinished) {
            //每隔500ms向服务端请求指令状态，最多10s
            AddressResolver.getApiService().getControlResult(commandId,type, AddressResolver.getToken()).enqueue(new CommandResponseCallback(this));
        }
    }
}
