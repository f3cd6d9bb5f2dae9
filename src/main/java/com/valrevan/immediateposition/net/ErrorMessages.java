/*
 * Turns a throwable into display text. A NetworkException gives its own error message,
 * ErrorTypes.ErrorTypeDetail goes through its messageOf helper, and anything else falls back to
 * getMessage, which may be null.
 */
package com.valrevan.immediateposition.net;

import com.valrevan.immediateposition.api.NetworkException;
import com.valrevan.immediateposition.util.ErrorTypes;

public class ErrorMessages {

    public static final String getErrorMessage(Throwable throwable) {
        if (throwable instanceof NetworkException) {
            NetworkException e = (NetworkException) throwable;
            return e.getErrMsg();
        } else if (throwable instanceof ErrorTypes.ErrorTypeDetail) {
            return ErrorTypes.ErrorTypeDetail.messageOf(throwable);
        } else {
            return throwable.getMessage();
        }
    }
}
