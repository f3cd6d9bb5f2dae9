/*
 * Checked exception that carries a numeric error code and a message from a failed API result.
 */
package com.valrevan.immediateposition.api;

public class NetworkException extends Exception {
    private String errMsg;
    private int errCode;

    public NetworkException(int code, String msg) {
        // getMessage() returns the "errCode: … errMsg: …" text built here, while toString below
        // builds a separate NetworkError{…} form.
        super("errCode: " + code + " errMsg: " + msg);
        errCode = code;
        errMsg = msg;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NetworkError{")
                .append("errCode=")
                .append(errCode)
                .append(", errMsg='")
                .append(errMsg)
                .append('\'')
                .append('}');

        return sb.toString();
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrCode() {
        return errCode;
    }
}
