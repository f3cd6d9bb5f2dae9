/*
 * Holds account-style values as public fields; unlike UserInformation, parentId, userId and
 * userType are ints here and read 0 when unset.
 */
package com.valrevan.immediateposition.data.entity.user;

public class ServiceInfo {
    public String address;
    public String email;
    public String joinTime;
    public String linkMan;
    public String linkPhone;
    public String name;
    public int parentId;
    public String password;
    public String rechargeURL;
    public String remark;
    public String updateTime;
    public int userId;
    public String userName;
    public int userType;
}
