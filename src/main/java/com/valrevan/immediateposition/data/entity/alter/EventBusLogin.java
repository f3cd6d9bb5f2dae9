/*
 * Declares no fields, so an instance carries nothing but its type.
 */
package com.valrevan.immediateposition.data.entity.alter;

public class EventBusLogin {

    public void EventBusLogin(){}

}
