/*
 * Immutable event value that carries a code, a count and a message. All three are fixed at
 * construction and read back through getters only.
 */
package com.valrevan.immediateposition.event;

public class RoleEvent {
    private int code;
    private int count;
    private String message;

    public RoleEvent(int code, int count, String message) {
        this.code = code;
        this.count = count;
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
