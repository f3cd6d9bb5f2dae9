/*
 * Code and message pair used to override a mapped error; a null message reads as empty.
 */
package com.cyriro.net;

public class ErrorInfo {
   private String message;
   private int code;


    public String getMessage() {
        return message == null ? "" : message;
    }

    public int getCode() {
        return code;
    }

}
