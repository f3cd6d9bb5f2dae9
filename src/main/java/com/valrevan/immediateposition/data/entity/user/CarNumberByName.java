/*
 * Holds account-style values as public mutable fields, all typed as String, including counts and
 * ids such as allCount, onlineCount, parentId and userId, so a caller needing a number must parse
 * it.
 */
package com.valrevan.immediateposition.data.entity.user;

public class CarNumberByName {

    public String address;
    public String allCount;
    public String email;
    public String joinTime;
    public String linkMan;
    public String linkPhone;
    public String major;
    public String name;
    public String onlineCount;
    public String parentId;
    public String password;
    public String rechargeURL;
    public String remark;
    public String underCount;
    public String updateTime;
    public String notActiveCount;
    public String userId;
    public String userName;
    public String userType;
    /**
     * ret is a String here, unlike the int ret in AvatarRep.
     */
    public String ret;
    public String subAlarm;

}
