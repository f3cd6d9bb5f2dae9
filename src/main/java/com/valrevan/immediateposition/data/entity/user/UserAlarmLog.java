/*
 * Holds six String fields: client time and type, device and its name, location and router.
 */
package com.valrevan.immediateposition.data.entity.user;

public class UserAlarmLog {

    public String clientTime;
    public String clientType;
    public String device;
    public String deviceName;
    public String location;
    public String router;
}
