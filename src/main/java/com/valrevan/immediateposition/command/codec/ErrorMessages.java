/*
 * Maps a numeric result code to a localized message through a switch with exact matches; any code
 * not listed, including 0 or positive values, gets R.string.message.
 */
package com.valrevan.immediateposition.command.codec;

import android.content.Context;

import com.valrevan.immediateposition.R;

public class ErrorMessages {

    public static String getErrorMessage(int code, Context context) {
        switch (code) {
            case -90010:
                return context.getString(R.string.sms_cannot_delete);
            case -70006:
                return context.getString(R.string.sms_reply_over_time);
            case -70003:
                return context.getString(R.string.cmd_offline);
            case -20012:
                return context.getString(R.string.account_not_exists);
            case -3005:
                return context.getString(R.string.limit_sos_set);
            case -20002:
                return context.getString(R.string.group_error);
            case -20001:
                return context.getString(R.string.group_name_repeat);
            case -10003:
                return context.getString(R.string.wrong_verification_code);
            case -10002:
                return context.getString(R.string.send_verification_code_error);
            // A code without a case of its own shows this generic message.
            default:
                return context.getString(R.string.message);
        }
    }
}
