/*
 * Generic wrapper for a server reply decoded by Gson: a payload of type T under "data", plus the
 * result code, message, error code and total. Gson needs the concrete T, for example through a
 * TypeToken, to build data as that type.
 */
package com.valrevan.immediateposition.data.entity;

import com.google.gson.annotations.SerializedName;

public class UResponse<T> {
    @SerializedName(value = "data")
    public T data;
    /**
     * Read from "ret" or "res". It stays -1 when neither key is present.
     */
    @SerializedName(value = "ret", alternate = {"res"})
    public int resultCode = -1;
    @SerializedName(value = "msg")
    public String message;
    @SerializedName(value = "code")
    public int errCode;
    @SerializedName(value = "total")
    public int total;

    public T getData() {
        return data;
    }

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
     * Prints data through its own toString, so the output is only as useful as the payload type's
     * toString.
     */
    @Override
    public String toString() {
        return "UResponse{" +
                "resultCode=" + resultCode +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", errCode=" + errCode +
                ", total=" + total +
                '}';
    }
}
