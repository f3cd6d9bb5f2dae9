/*
 * Sends remote commands for a vehicle through the API service and then polls for their outcome.
 * Subclasses build list rows with createTextItemView and createSwitchItemView and open popups;
 * each popup listener gathers input, puts parameters into JsonCache, turns them into a JSON string
 * and calls sendCommand, sendRemoteControl or sendDeviceCommand. When the server answers with a
 * non-empty data string, it becomes the token for a CommandPollTimer. That timer and its
 * CommandResponseCallback report back through the tip methods and the shared loadingDialog and
 * retrying fields. Static queryParamKv separately fetches the last stored parameters as a
 * JSONObject.
 */
package com.valrevan.immediateposition.ui.widget.settings;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.ErrorMessages;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.util.permission.TipDialogController;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.ui.widget.pop.AlarmPhoneSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.CenterPhoneSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.CustomizeCommandPop;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryResultPop;
import com.valrevan.immediateposition.ui.widget.pop.OilElectricitySettingPop;
import com.valrevan.immediateposition.ui.widget.pop.PhoneMonitorPop;
import com.valrevan.immediateposition.ui.widget.pop.SOSPhoneSettingPop;
import com.valrevan.immediateposition.ui.widget.pop.VerificationPop;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备参数下发
 */
public class DeviceControlBase {
    /**
     * Receives the parsed paramKv object from queryParamKv; a JSONException thrown by onSuccess is
     * caught there and passed to onFailure.
     */
    public interface ParamQueryCallback {
        void onSuccess(int mode, JSONObject paramKv) throws JSONException;

        void onFailure(Throwable t);
    }

    protected Context context;
    private Activity activity;
    protected FragmentManager fragmentManager;
    /**
     * Row height in pixels for every item built here, read from dp_45 and truncated to int.
     */
    protected int itemHeight;

    /**
     * 分组列表
     */
    protected QMUIGroupListView groupListView;
    protected QMUIGroupListView.Section basicSection;
    protected QMUIGroupListView.Section advancedSection;
    protected QMUIGroupListView.Section extraSection;

    /**
     * Result of the device:remote:control:custom permission check, read once at construction.
     */
    protected boolean customControlEnabled;

    /**
     * 命令下发后,查询指令结果超时时间,超时后停止轮循
     */
    protected static int timeoutMillis = 10 * 1000;
    /**
     * 命令下发后,每次查询指令结果时间间隔
     */
    protected static int tickIntervalMillis = 500;

    /**
     * 为 true 时,指令执行成功后额外弹出一次结果提示,轮询结束后复位
     */
    protected boolean retrying = false;

    /**
     * context must be an Activity, because it is cast for the finishing checks in the tip methods.
     */
    protected DeviceControlBase(Context context, FragmentManager fm, QMUIGroupListView groupListView) {
        this.context = context;
        this.activity = (Activity) context;
        this.fragmentManager = fm;
        itemHeight = (int) context.getResources().getDimension(R.dimen.dp_45);
        this.groupListView = groupListView;
        // setSeparatorStyle(0) (normal separators) is QMUI 1.x; 2.x draws the normal style by default.
        basicSection = QMUIGroupListView.newSection(context);
        QMUIGroupListView.newSection(context);
        advancedSection = QMUIGroupListView.newSection(context);
        extraSection = QMUIGroupListView.newSection(context);
        // Created up front so dismissLoadingTip has a dialog to close even if showLoadingTip never
        // ran.
        loadingDialog = new QMUITipDialog(context);
        customControlEnabled = PermissionUtils.hasPermission("device:remote:control:custom");
    }

    /**
     * 命令下发后,开启每500毫秒一次的倒计时,查询设备命令结果
     */
    private void startPolling(String token, int mode) {
        // Each call starts a new timer with its own done flag; with 10000 ms and a 500 ms interval
        // it issues about 20 result queries before onFinish reports a timeout.
        new CommandPollTimer(this, timeoutMillis, tickIntervalMillis, token, mode).start();
    }

    /**
     * Fetches the last stored parameters for carId through getLastOrderLog. data.paramKv reaches
     * the callback only when ret is 1: {"ret":1,"data":{"paramKv":{...}}} calls onSuccess(mode,
     * that object), while ret 0 reports a Throwable reading "ErrorCode = 0". mode is only passed
     * through.
     */
    public static final void queryParamKv(String carId, String key, String type, int mode, @NotNull ParamQueryCallback callback) {
        AddressResolver.getApiService().getLastOrderLog(carId, key, type).enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A missing body, malformed JSON, absent keys, or a JSONException thrown from
                // onSuccess all land in the catch below and reach onFailure.
                try {
                    String s = response.body().string();
                    JSONObject js = new JSONObject(s);
                    if (js.getInt("ret") == 1) {
                        JSONObject data = js.getJSONObject("data");
                        JSONObject paramKv = data.getJSONObject("paramKv");
                        callback.onSuccess(mode, paramKv);
                    } else {
                        callback.onFailure(new Throwable("ErrorCode = " + js.getInt("ret")));
                    }
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Same request and callback flow as queryParamKv, as are queryParam and queryDeviceParams
     * below.
     */
    public static void queryParams(String carId, String key, String type, int mode, @NotNull ParamQueryCallback callback) {
        queryParamKv(carId, key, type, mode, callback);
    }

    public static void queryParam(String carId, String key, String type, int mode, @NotNull ParamQueryCallback callback) {
        queryParamKv(carId, key, type, mode, callback);
    }

    public static void queryDeviceParams(String carId, String key, String type, int mode, @NotNull ParamQueryCallback callback) {
        queryParamKv(carId, key, type, mode, callback);
    }

    //发送自定义命令
    private void sendCommandForDevice(Device device, String cmdHex, String cmdTypeHex) {
        // Custom commands go through sendDeviceCommand, which polls with mode 4; cmdTypeHex is
        // passed as its carType argument.
        sendDeviceCommand(device.carId, cmdHex, cmdTypeHex);
    }

    /**
     * 发送查询命令
     */
    private void sendQueryCommand(String carId, String content, String s) {
        // Queries are sent, and later polled, with mode 2, with neither paramValue nor paramKv.
        int commandType = 2;
        sendCommand(carId, commandType, content, null, null);
    }

    /**
     * 发送判断开关命令
     */
    private void sendToggleCommand(String carId, String content, String s) {
        // Toggle commands use mode 0, which the poll callback treats like a query: on success it
        // shows paramValue in a result popup.
        sendCommand(carId, 0, content, null, null);
    }

    /**
     * 发送设置命令
     */
    private void sendSetCommand(String carId, String content, String paramKv, String input) {
        // Set commands use mode 1 and carry the JSON parameter string as paramKv.
        sendCommand(carId, 1, content, null, paramKv);
    }

    /**
     * 通过二次验证之后，发送命令进行查询
     */
    private void sendVerifiedCommand(String carId, String content, String paramKv, String password) {

        // The password is checked first. Only a body whose data is true goes on to send with mode
        // 2 and the paramKv captured when the popup opened. A null body or data, or a transport
        // failure, shows send_fail; false shows authentication_failure.
        AddressResolver.getApiService().validatePassword(AddressResolver.getToken(), password).enqueue(new Callback<UResponse<Boolean>>() {
            @Override
            public void onResponse(Call<UResponse<Boolean>> call, Response<UResponse<Boolean>> response) {
                if (response == null || response.body() == null || response.body().data == null) {
                    showErrorTip(context.getString(R.string.send_fail));
                    return;
                }
                Boolean success = response.body().data;
                // data was null-checked above, so unboxing here cannot throw.
                if (success) {
                    sendCommand(carId, 2, content, null, paramKv);
                } else {
                    showErrorTip(context.getString(R.string.authentication_failure));
                }
            }

            @Override
            public void onFailure(Call<UResponse<Boolean>> call, Throwable t) {
                showErrorTip(context.getString(R.string.send_fail));
            }
        });
    }

    /**
     * 二次验证弹框
     */
    private void showVerificationPop(String controlCommand, String commandLessThanFifteen, String carId, int state) {
        // A non-zero state selects commandLessThanFifteen and zero selects controlCommand; for
        // example, state 1 sends commandLessThanFifteen with an "on" value of "1".
        String content = state != 0 ? commandLessThanFifteen : controlCommand;
        JsonCache.putValue("on", "" + state);
        // The JSON is built before the popup opens, so the lambda sends the values present now
        // rather than what JsonCache holds when the password is confirmed.
        String paramKv = JsonCache.drainValuesAsJson();
        VerificationPop verificationPop = new VerificationPop(context);
        verificationPop.setConfirmListener(password -> sendVerifiedCommand(carId, content, paramKv, password));
        verificationPop.showPop(context.getString(R.string.verification_code));
    }


    public void showCustomCommandPop(Device device) {
        CustomizeCommandPop popUtils = new CustomizeCommandPop();
        popUtils.setListener((String cmdHex, String cmdTypeHex) -> sendCommandForDevice(device, cmdHex, cmdTypeHex));
        popUtils.showNow(fragmentManager, "");
    }

    /**
     * 输入后以 mode:0 发送开关命令
     */
    protected void showToggleInfoPop(String carId, String title, String hint, String value) {
        // Nothing is shown while DealerUser's isDiss flag is set; showQueryResult, showSetInfoPop
        // and showQueryInfoPop use the same guard.
        if (DealerUser.instance().isDiss) {
            return;
        }
        GeneralQueryInfoPop dialog = new GeneralQueryInfoPop(context);
        dialog.setListener(timeSet -> sendToggleCommand(carId, value, timeSet));
        dialog.showPop(title, hint);
    }

    /**
     * 显示查询结果
     */
    protected void showQueryResult(String paramValue, String text) {
        if (DealerUser.instance().isDiss) {
            return;
        }
        new GeneralQueryResultPop(context).showPop(text, paramValue);
    }

    protected void showSuccessTip(String text) {
        // Tips are skipped once the activity is finishing, since showing a dialog on a finishing
        // window can fail; the other tip methods use the same guard.
        if (!activity.isFinishing()) {
            new TipDialogController().show(new QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord(text)
                    .create());
        }
    }

    protected void showErrorTip(String t) {
        if (!activity.isFinishing()) {
            new TipDialogController().show(new QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    .setTipWord(t)
                    .create());
        }
    }

    protected void showErrorTipById(int id) {
        if (!activity.isFinishing()) {
            new TipDialogController().show(new QMUITipDialog.CustomBuilder(context)
                    .setContent(id)
                    .create());
        }
    }

    /**
     * CommandPollTimer and CommandResponseCallback also dismiss this dialog when polling ends.
     * showLoadingTip replaces it with a new instance, so dismissLoadingTip closes only the most
     * recently created one.
     */
    QMUITipDialog loadingDialog;

    protected void showLoadingTip() {
        if (!activity.isFinishing()) {
            loadingDialog = new QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(context.getString(R.string.send_success))
                    .create();
            loadingDialog.show();
        }
    }

    /**
     * 输入后以 mode:1 发送设置命令
     */
    protected void showSetInfoPop(String carId, String commandType, String hint, String value, String param) {
        if (DealerUser.instance().isDiss) {
            return;
        }
        GeneralQueryInfoPop dialog = new GeneralQueryInfoPop(context);
        // sendSetCommand sends value as paramName and param as paramKv.
        dialog.setListener(s -> sendSetCommand(carId, value, param, s));
        dialog.showPop(commandType, hint);
    }

    /**
     * 油电控制设置弹框,选择后需二次验证
     */
    protected void showOilElectricitySettingPop(String carId, String controlCommand, String commandLessThanFifteen, int deviceType) {
        OilElectricitySettingPop settingPop = new OilElectricitySettingPop();
        // The chosen state goes through the verification popup before anything is sent.
        settingPop.setListener(state -> showVerificationPop(controlCommand, commandLessThanFifteen, carId, state));
        settingPop.setQueryParam(carId, controlCommand, commandLessThanFifteen, deviceType);
        settingPop.showNow(fragmentManager, null);
    }

    protected void showQueryInfoPop(String carId, String commandType, String hint, String key) {
        if (DealerUser.instance().isDiss) {
            return;
        }
        GeneralQueryInfoPop dialog = new GeneralQueryInfoPop(context);
        // key becomes the query's paramName.
        dialog.setListener(s -> sendQueryCommand(carId, key, s));
        dialog.showPop(commandType, hint);
    }

    protected void showSosPhoneSettingPop(String carId, String title, String hint, int queryMode) {
        SOSPhoneSettingPop settingPop = new SOSPhoneSettingPop();
        settingPop.setListener(new SOSPhoneSettingPop.OnPopListener() {
            @Override
            public void onResult(String number) {
                // hint is a format pattern filled with the raw number string to build paramName;
                // the list below goes into paramKv.
                String value = String.format(hint, number);
                // Empty entries are dropped, so "123,,456," gives ["123","456"].
                String[] split = number.split(",");
                ArrayList<String> objects = new ArrayList<>();
                for (String s :
                        split) {
                    if (!s.equals("")) {
                        objects.add(s);
                    }
                }
                JsonCache.putValue("SOSnumber", objects);
                String t = JsonCache.drainValuesAsJson();
                sendCommand(carId, 1, value, null, t);
            }

            @Override
            public void onDelete(String number) {
                // Deleting sends the popup's number as paramName with an empty SOSnumber value.
                JsonCache.putValue("SOSnumber", "");
                String t = JsonCache.drainValuesAsJson();
                sendCommand(carId, 1, number, null, t);
            }
        });
        // showNow commits the fragment immediately, before the setters below run.
        settingPop.showNow(fragmentManager, "");
        settingPop.setQueryParam(carId, hint, queryMode);
        settingPop.setTitle(title);
    }

    protected void showAlarmPhoneSettingPop(String carId, String title, String hint, int maxPhoneNumber, String value, int deviceType) {
        AlarmPhoneSettingPop settingPop = new AlarmPhoneSettingPop();
        settingPop.setListener(new AlarmPhoneSettingPop.OnPopListener() {
            @Override
            public void onResult(String number) {
                String s = String.format(value, number);
                ArrayList<String> contents = new ArrayList<>();
                String[] split;
                // Types 43, 1, 86 and 102 take a comma list under key num. Every other type splits
                // on '>' and drops the first character of each part, so "1>2345>6789" gives
                // ["345","789"] under alarmNumber; the lone "1" is skipped because it is one
                // character long.
                if (deviceType == 43 || deviceType == 1 || deviceType == 86 || deviceType == 102) {
                    split = number.split(",");
                    for (String s1 : split) {
                        if (!s1.equals("")) {
                            contents.add(s1);
                        }
                    }
                } else {
                    split = number.split(">");
                    for (String part : split) {
                        StringBuilder s1 = new StringBuilder(part);
                        if (s1.length() > 1) {
                            contents.add(s1.substring(1, s1.length()));
                        }
                    }
                }
                if (deviceType == 43 || deviceType == 1 || deviceType == 86 || deviceType == 102) {
                    JsonCache.putValue("num", contents);
                } else {
                    JsonCache.putValue("alarmNumber", contents);
                }
                String t = JsonCache.drainValuesAsJson();
                sendCommand(carId, 1, s, null, t);
            }

            @Override
            public void onUnbound(String number) {
                // Unbinding sends an empty value under the same key the type selects in onResult.
                if (deviceType == 43 || deviceType == 1 || deviceType == 86 || deviceType == 102) {
                    JsonCache.putValue("num", "");
                } else {
                    JsonCache.putValue("alarmNumber", "");
                }
                String t = JsonCache.drainValuesAsJson();
                sendCommand(carId, 1, number, null, t);
            }
        });
        settingPop.showNow(fragmentManager, "");
        settingPop.setDeviceType(deviceType);
        settingPop.setMaxNumberOfPhone(maxPhoneNumber);
        settingPop.setQueryParam(carId, value);
        settingPop.setTitleAndHint(title, hint);
    }

    protected void showCenterPhoneSettingPop(String carId, String title, String hint, int deviceType) {
        CenterPhoneSettingPop settingPop = new CenterPhoneSettingPop();
        settingPop.setListener(new CenterPhoneSettingPop.OnPopListener() {
            @Override
            public void onResult(String number) {
                String value = String.format(hint, number);
                JsonCache.putValue("centerNumber", number);
                // For type 35, clearValues runs after centerNumber was put, and the number goes
                // under alarmNumber instead.
                if (deviceType == 35) {
                    JsonCache.clearValues();
                    JsonCache.putValue("alarmNumber", number);
                }
                String t = JsonCache.drainValuesAsJson();
                sendCommand(carId, 1, value, null, t);
            }

            @Override
            public void onDelete(String number) {
                JsonCache.putValue("centerNumber", "");
                if (deviceType == 35) {
                    JsonCache.clearValues();
                    JsonCache.putValue("alarmNumber", "");
                }
                String t = JsonCache.drainValuesAsJson();
                sendCommand(carId, 1, number, null, t);
            }
        });
        settingPop.showNow(fragmentManager, "");
        settingPop.setQueryParam(carId, hint, deviceType);
        settingPop.setTitleTv(title);
        // Type 35 also gets the phone_number_placeholder input hint.
        if (deviceType == 35) {
            settingPop.setInputHint(context.getString(R.string.phone_number_placeholder));
        }
    }

    protected void showPhoneMonitorPop(String carId, String title, String hint, int deviceType) {
        PhoneMonitorPop settingPop = new PhoneMonitorPop();
        settingPop.setListener(new PhoneMonitorPop.OnPopListener() {
            @Override
            public void onResult(String number) {
                String value = String.format(hint, number);
                JsonCache.putValue("phoneMonitor", number);
                // Type 66 sends the number as monitorNumber and type 95 as phone, each after
                // clearValues; other types keep the phoneMonitor key.
                if (deviceType == 66) {
                    JsonCache.clearValues();
                    JsonCache.putValue("monitorNumber", number);
                } else if (deviceType == 95) {
                    JsonCache.clearValues();
                    JsonCache.putValue("phone", number);
                }
                String t = JsonCache.drainValuesAsJson();
                sendCommand(carId, 1, value, null, t);
            }

            @Override
            public void onDelNumber(String number) {
                JsonCache.putValue("phoneMonitor", "");
                if (deviceType == 66) {
                    JsonCache.clearValues();
                    JsonCache.putValue("monitorNumber", "");
                } else if (deviceType == 95) {
                    JsonCache.clearValues();
                    JsonCache.putValue("phone", "");
                }
                String t = JsonCache.drainValuesAsJson();
                sendCommand(carId, 1, number, null, t);
            }
        });
        settingPop.showNow(fragmentManager, "");
        settingPop.setTitle(title);
        settingPop.setQueryParam(carId, hint, deviceType);
    }

    protected QMUICommonListItemView createTextItemView(String text) {
        // The title is restyled through reflection on QMUICommonListItemView's private mTextView
        // field. If that field is absent or not a TextView, the exception is printed and the item
        // keeps the library styling.
        QMUICommonListItemView itemView = groupListView.createItemView(null, text, null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE, itemHeight);
        itemView.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_NONE);
        try {
            Field tvField = QMUICommonListItemView.class.getDeclaredField("mTextView");
            tvField.setAccessible(true);
            TextView tv = (TextView) tvField.get(itemView);
            tv.setTextColor(context.getResources().getColor(R.color.colorXDM4));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    protected QMUICommonListItemView createSwitchItemView(String text) {
        // Same reflective title styling as createTextItemView, with a wrap-content SwitchCompat
        // added as the custom accessory.
        QMUICommonListItemView itemView = groupListView.createItemView(null, text, null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CUSTOM, itemHeight);
        SwitchCompat switchCompat = new SwitchCompat(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switchCompat.setLayoutParams(layoutParams);
        itemView.addAccessoryCustomView(switchCompat);
        try {
            Field tvField = QMUICommonListItemView.class.getDeclaredField("mTextView");
            tvField.setAccessible(true);
            TextView tv = (TextView) tvField.get(itemView);
            tv.setTextColor(context.getResources().getColor(R.color.colorXDM4));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    protected void dismissLoadingTip() {
        loadingDialog.dismiss();
    }


    /**
     * 发送远程指令
     *
     * @param carId        车辆Id
     * @param watchCmdFlag 指令标志
     * @param queryType    轮询指令结果时使用的模式
     */
    @SuppressWarnings("ConstantConditions")
    protected void sendRemoteControl(String carId, int watchCmdFlag, int queryType, String type, String watchcmdid, String cmdtype) {
        // The loading tip is shown before the request, so each failure branch below dismisses it;
        // on success it stays open until polling ends.
        showLoadingTip();
        AddressResolver.getApiService().sendVoiceControl(AddressResolver.getToken(), carId, watchCmdFlag, 3, type, watchcmdid, cmdtype).enqueue(new Callback<UResponse<String>>() {

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                // Success needs a body, non-null data and resultCode 1; the data string is the
                // token handed to the poll.
                if (response == null || response.body() == null || response.body().getData() == null || response.body().getResultCode() != 1) {
                    if (response == null || response.body() == null) {
                        dismissLoadingTip();
                        showErrorTip(context.getString(R.string.send_fail));
                    } else {
                        dismissLoadingTip();
                        int errCode = response.body().getErrCode();
                        // -90010 gets its own layout dialog; other codes are mapped to text
                        // through ErrorMessages.
                        if (errCode == -90010) {
                            showErrorTipById(R.layout.dialog_remote_control_error);
                        } else {
                            showErrorTip(ErrorMessages.getErrorMessage(errCode, context));
                        }
                    }
                    return;
                }
                // Polling uses queryType, not watchCmdFlag, as its mode.
                startPolling(response.body().getData(), queryType);

            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoadingTip();
                showErrorTip(context.getString(R.string.send_fail));
            }
        });

    }


    /**
     * 发送远程控制指令
     **/
    protected void sendCommand(String carId, int mode, String paramName, String paramValue, String paramKv) {
        // Unlike sendRemoteControl, the loading tip appears only after the server returns a
        // non-empty data token. Polling reuses mode so the callback picks the matching result
        // handling.
        AddressResolver.getApiService().getParameters(carId, mode, paramName, paramValue, paramKv, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (response == null || response.body() == null || TextUtils.isEmpty(response.body().getData())) {
                    // With a body but empty data, the server's errCode is mapped to text; with no
                    // body, send_fail is shown.
                    if (response != null && response.body() != null) {
                        showErrorTip(ErrorMessages.getErrorMessage(response.body().getErrCode(), context));
                    } else {
                        showErrorTip(context.getString(R.string.send_fail));
                    }
                    return;
                }
                showLoadingTip();
                startPolling(response.body().getData(), mode);
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoadingTip();
                // The tip text is the throwable's own message.
                showErrorTip(t.getMessage());
            }
        });
    }

    public void sendDeviceCommand(String carId, String cmd, String carType) {
        AddressResolver.getApiService().sendCustomControl(carId, cmd, carType, AddressResolver.getToken()).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                // resultCode must also be 1 here; resultCode 0 shows the mapped errCode text, and
                // any other rejection shows send_failed.
                if (response == null || response.body() == null || TextUtils.isEmpty(response.body().getData()) || response.body().getResultCode() != 1) {
                    if (response != null && response.body() != null && response.body().getResultCode() == 0) {
                        showErrorTip(ErrorMessages.getErrorMessage(response.body().getErrCode(), context));
                    } else {
                        showErrorTip(context.getString(R.string.send_failed));
                    }
                    return;
                }
                showLoadingTip();
                // Mode 4 makes the poll show send_fail_timeout on timeout, the
                // dialog_custom_command_fail layout on code 4 and the custom_command_result popup
                // on success.
                startPolling(response.body().getData(), 4);
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                dismissLoadingTip();
                showErrorTip(context.getString(R.string.send_fail));
            }
        });
    }

    /**
     * Call before sending so that the next successful poll shows the retry_result_tip popup; every
     * final poll outcome, including a timeout, leaves the flag false.
     */
    protected void setRetrying() {
        retrying = true;
    }
}
