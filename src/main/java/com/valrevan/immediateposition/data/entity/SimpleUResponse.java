/*
 * Holds only the status of a server reply decoded by Gson: a result code, a message, an error code
 * and a total, with no payload. toLzyResponse copies these four values into a new raw UResponse,
 * and its data field stays null.
 */
package com.valrevan.immediateposition.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleUResponse implements Serializable {
    private static final long serialVersionUID = -1477609349345966116L;

    /**
     * Gson fills this from either "ret" or "res". It keeps -1 when the reply has neither key.
     */
    @SerializedName(value = "ret", alternate = {"res"})
    public int resultCode = -1;
    @SerializedName(value = "msg")
    public String message;
    @SerializedName(value = "code")
    public int errCode;
    @SerializedName(value = "total")
    public int total;

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Each call builds a separate object, so later changes to this instance do not reach the
     * returned one.
     */
    public UResponse toLzyResponse() {
        UResponse response = new UResponse();
        response.resultCode = resultCode;
        response.errCode = errCode;
        response.message = message;
        response.total = total;
        return response;
    }
}
