/*
 * Holds account, contact and session values, including token and timeZoneSecond, plus a nested
 * UserFic that stays null until assigned.
 */
package com.valrevan.immediateposition.data.entity.user;

/**
 * 登录的用户信息
 */
public class User {

    public String address;
    public String currentName;
    public String email;
    public String imageId;
    public String joinTime;
    public String lang;
    public String linkMan;
    public String linkPhone;

    public String name;
    public int parentId;

    public String password;
    public String rechargeURL;

    public String remark;
    public int timeZoneSecond;

    public String token;

    public String updateTime;
    public UserFic userFic;

    public int userId;
    public String userName;
    public int userType;
    /**
     * Unlike the other fields, available starts true, so it stays true unless set otherwise.
     */
    public boolean available = true;//是否有效

}
