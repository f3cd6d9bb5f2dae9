/*
 * Unchecked exception for a failed server response; it keeps the formatted text as its message and
 * exposes the numeric error code.
 */
package com.valrevan.immediateposition.net.http;

/**
 * <p>描述：错误代码</p>
 */
public class ApiException extends IllegalStateException {
    private int errorCode;

    public ApiException(String s, int resultCode, int errorCode, String message) {
        super(s);
        this.errorCode = errorCode;
    }


    public int getErrorCode() {
        return errorCode;
    }
}
