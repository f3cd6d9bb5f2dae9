/*
 * Static helpers with no shared state: clipboard copying with a toast, metre-to-kilometre text,
 * rounding doubles to fixed decimal places, fixed-width string splitting, password length checks
 * and generation, and turning coordinate lists into text. joinCoordinates is the only method that
 * calls another, passing each coordinate through roundToSixDecimals.
 */
package com.valrevan.immediateposition.command.codec;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.map.LatLng;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用工具类
 */
public class CommonUtils {
    public static void copyToClipboard(Context context, String content) {
        ClipboardManager myClipboard;
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (myClipboard != null) {
            ClipData myClip;
            myClip = ClipData.newPlainText(null, content);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(context, context.getString(R.string.copy) + ":" + content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Truncates to one decimal digit and never rounds: "1234" gives 1.234 and then "1.2", while
     * "500" gives "0.5" unchanged; non-numeric input makes Float.parseFloat throw
     * NumberFormatException.
     */
    public static String metersToKilometers(String meter) {
        float mea = Float.parseFloat(meter);
        double result = mea / 1000;
        String strReuslt = BigDecimal.valueOf(result).toPlainString();
        if (strReuslt.contains(".")) {
            int length = strReuslt.substring(strReuslt.indexOf(".")).length();
            if (length > 2) {
                int endIndex = strReuslt.indexOf(".") + 2;
                strReuslt = strReuslt.substring(0, endIndex);
            }
        }

        return strReuslt;
    }

    public static double roundToSixDecimals(Double needHandleDate) {
        // Double.toString gives BigDecimal the shortest decimal text of the double, so rounding
        // works on that text; DecimalFormat rounds half-even, so 116.3974275 gives 116.397428.
        BigDecimal needHandle = new BigDecimal(needHandleDate.toString());
        DecimalFormat df = new DecimalFormat("0.000000");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        //设置小数点符号为"."，不用本地默认的","
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        String temp = df.format(needHandle);
        double d = 0;
        if (!TextUtils.isEmpty(temp)) {
            d = new BigDecimal(temp).doubleValue();
        }
        return d;
    }

    public static double roundToTwoDecimals(double value) {
        Double needHandleDate = value;
        BigDecimal needHandle = new BigDecimal(needHandleDate.toString());
        double d = 0;
        // Zero returns 0 without formatting; other values round half-even to two places, so 2.345
        // gives 2.34.
        if (value != 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            //设置小数点符号为"."，不用本地默认的","
            dfs.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(dfs);
            String temp = df.format(needHandle);
            if (!TextUtils.isEmpty(temp)) {
                d = new BigDecimal(temp).doubleValue();
            }
        }
        return d;
    }

    public static List<String> splitByLength(String text, int len) {
        // Integer division drops any tail shorter than len: "abcdefg" with len 3 gives ["abc",
        // "def"], and a len of 0 throws ArithmeticException.
        int count = text.length() / len;
        List<String> textList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String s = TextUtils.substring(text, i * len, (i + 1) * len);
            textList.add(s);
        }
        return textList;
    }

    /**
     * 判断密码是否合法
     */
    public static boolean isValidPassword(String pass) {
        // Only the length is checked: 8 to 20 characters inclusive.
        return pass.length() >= 8 && pass.length() <= 20;
    }

    /**
     * A temporary password for a reset: 10 letters and digits drawn by SecureRandom, so it passes
     * isValidPassword
     */
    public static String randomPassword() {
        // The alphabet leaves out I, O, l, o, 0 and 1, and a new SecureRandom is made on each
        // call.
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) password.append(chars.charAt(random.nextInt(chars.length())));
        return password.toString();
    }

    public static String joinCoordinates(List<LatLng> points) {
        if (points == null || points.size() == 0) {return "";}
        String joinString = new String();
        for (int i = 0; i < points.size(); i++) {
            if (i != 0) {
                joinString += ";";
            }
            // Longitude comes before latitude, and pairs are joined with ';'. Each value is
            // rounded to six places and then printed by Double.toString, so 116.400000 shows as
            // "116.4".
            joinString += (roundToSixDecimals(points.get(i).longitude) + "," + roundToSixDecimals(points.get(i).latitude));
        }
        return joinString;
    }
}
