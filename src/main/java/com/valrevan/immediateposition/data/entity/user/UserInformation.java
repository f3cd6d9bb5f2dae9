/*
 * Holds account values as public fields in which parentId, userId and userType are Strings, unlike
 * the int versions in ServiceInfo, while major and subAlarm are booleans that default to false.
 */
package com.valrevan.immediateposition.data.entity.user;

public class UserInformation{

    public String address;
    public String email;
    public String joinTime;
    public String linkMan;
    public String linkPhone;
    public boolean major;
    public String name;
    public String parentId;
    public String password;
    public String rechargeURL;
    public String remark;
    public boolean subAlarm;
    public String updateTime;
    public String userId;
    public String userName;
    public String userType;
}
