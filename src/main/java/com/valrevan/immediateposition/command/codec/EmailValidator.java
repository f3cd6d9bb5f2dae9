package com.valrevan.immediateposition.command.codec;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for the account screens: e-mail addresses and new passwords.
 */
public class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * 判断邮箱格式
     */
    public static boolean isValid(String email) {
        return !TextUtils.isEmpty(email) && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * 判断密码是否合法（与 CommonUtils.isValidPassword 同一规则）
     */
    public static boolean isValidPassword(String password) {
        return password != null && CommonUtils.isValidPassword(password);
    }
}
