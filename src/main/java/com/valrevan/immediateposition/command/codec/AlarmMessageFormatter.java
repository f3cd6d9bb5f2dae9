/*
 * Turns the numeric codes of a device report into one localized message line. It picks an Android
 * string resource and, for most branches, fills the resource's placeholder with String.format. The
 * method holds no state. subType picks the message family; within subtypes 2/3 and 4/6, cmd then
 * picks the command; alarm picks the variant. Subtype 1 fills the template with the device alias,
 * while the other formatted branches use the content argument. Any combination that matches no
 * case returns the empty string.
 */
package com.valrevan.immediateposition.command.codec;

import android.content.Context;

import com.valrevan.immediateposition.R;

public class AlarmMessageFormatter {

    /**
     * 根据分类和类型拼装报警内容
     *
     * @param alias   报警设备的别名
     * @param alarm   报警状态
     * @param subType 分类
     * @param cmd     子类型
     * @param content 格式化参数
     * @param context 上下文
     * @return 报警内容文字
     */
    public static String formatMessage(String alias, int alarm, int subType, int cmd, String content, Context context) {
        // Stays empty for any unmatched combination, e.g. subType 1 with alarm 3, subType 3 with
        // cmd 6, or subType 8, so callers get "" and never null.
        String result = "";
        String message;
        switch (subType) {
            // Only subtype 1 formats with alias instead of content; alarm 0, 1 and 2 pick the
            // time, route and remote report templates.
            case 1:
                switch (alarm) {
                    case 0:
                        message = context.getString(R.string.alarm_time_report);
                        result = String.format(message, alias);
                        break;

                    case 1:
                        message = context.getString(R.string.alarm_route_report);
                        result = String.format(message, alias);
                        break;

                    case 2:
                        message = context.getString(R.string.alarm_remote_report);
                        result = String.format(message, alias);
                        break;
                }
                break;

            // Subtypes 2 and 3 fall through to identical handling, so the two values give the same
            // text for the same cmd and alarm.
            case 2:
            case 3:
                switch (cmd) {
                    // cmd 0 and cmd 2 map alarm 0, 1 and 2 to the resources named gsm, gps and
                    // lbs, in that order, each formatted with content.
                    case 0:
                        switch (alarm) {
                            case 0:
                                message = context.getString(R.string.str_alarm_period_gsm_locate);
                                result = String.format(message, content);
                                break;
                            case 1:
                                message = context.getString(R.string.str_alarm_period_gps_locate);
                                result = String.format(message, content);
                                break;
                            case 2:
                                message = context.getString(R.string.str_alarm_period_lbs_locate);
                                result = String.format(message, content);
                                break;
                        }
                        break;
                    // These templates are used as-is without String.format, so content is ignored
                    // for cmd 1.
                    case 1:
                        switch (alarm) {
                            case 0:
                                result = context.getString(R.string.str_alarm_timing_off_locate);
                                break;
                            case 1:
                                result = context.getString(R.string.str_alarm_timing_on_locate);
                                break;
                            case 2:
                                result = context.getString(R.string.str_alarm_timing_period_locate);
                                break;
                        }
                        break;
                    case 2:
                        switch (alarm) {
                            case 0:
                                message = context.getString(R.string.str_alarm_remote_gsm_locate);
                                result = String.format(message, content);
                                break;
                            case 1:
                                message = context.getString(R.string.str_alarm_remote_gps_locate);
                                result = String.format(message, content);
                                break;
                            case 2:
                                message = context.getString(R.string.str_alarm_remote_lbs_locate);
                                result = String.format(message, content);
                                break;
                        }
                        break;
                    // Setting-result messages; alarm 0, 1 and 2 choose success, fail and waiting,
                    // and any other alarm leaves the result empty.
                    case 3:
                        switch (alarm) {
                            case 0:
                                result = String.format(context.getString(R.string.set_success), content);
                                break;
                            case 1:
                                result = String.format(context.getString(R.string.set_fail), content);
                                break;
                            case 2:
                                result = String.format(context.getString(R.string.set_waiting), content);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        switch (alarm) {
                            case 0:
                                message = context.getString(R.string.alarm_trans_off);
                                result = String.format(message, content);
                                break;
                            case 1:
                                message = context.getString(R.string.alarm_trans_on);
                                result = String.format(message, content);
                                break;
                            case 2:
                                message = context.getString(R.string.alarm_gsm_disconnect);
                                result = String.format(message, content);
                                break;
                        }
                        break;
                    // cmd 5 ignores alarm, so every alarm value gives the same read message.
                    case 5:
                        result = String.format(context.getString(R.string.alarm_message_read), content);
                        break;
                    default:
                        break;
                }
                break;

            // Subtypes 4 and 6 use only cmd 2, 3 and 4, and within them only alarm 0 or 1 yields
            // text; e.g. cmd 2 with alarm 2 returns "".
            case 4:
            case 6:
                switch (cmd) {
                    case 2:
                        if (alarm == 0) {
                            result = context.getString(R.string.command_padlocked);
                        } else if (alarm == 1) {
                            result = context.getString(R.string.command_opened);
                        }
                        break;
                    case 3:
                        if (alarm == 0) {
                            result = context.getString(R.string.set_call_success);
                        } else if (alarm == 1) {
                            // The literal "%s" is stripped so a template meant for String.format
                            // can be shown with no argument; only that exact token is removed, so
                            // any other format specifier in the resource would stay in the text.
                            result = context.getString(R.string.set_fail).replace("%s", "");
                        }
                        break;
                    case 4:
                        if (alarm == 0) {
                            result = context.getString(R.string.alarm_trans_off).replace("%s", "");
                        } else if (alarm == 1) {
                            result = context.getString(R.string.alarm_trans_on).replace("%s", "");
                        }
                        break;
                    default:
                        break;
                }
                break;

            // Subtype 5 yields one fixed string whatever alarm, cmd or content hold.
            case 5:
                result = context.getString(R.string.str_alarm_moved);
                break;

            // Subtype 7 is keyed on alarm alone; cmd and content do not affect it.
            case 7:
                switch (alarm){
                    case 0:
                        result = context.getString(R.string.command_status_OBD_cb_success);
                        break;
                    case 1:
                        result = context.getString(R.string.command_status_OBD_cb_failed);
                        break;
                    case 2:
                        result = context.getString(R.string.command_status_executed);
                        break;
                }
                break;

            default:
                break;
        }
        return result;
    }
}
