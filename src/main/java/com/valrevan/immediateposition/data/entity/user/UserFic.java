/*
 * Groups string fields with an int userFicId; functions is one String, and userId is a String
 * here.
 */
package com.valrevan.immediateposition.data.entity.user;

/**
 * 用户权限配置
 */

public class UserFic {

    public String addTime;
    public String functions;
    public String name;
    public String password;
    public String remark;
    public int userFicId;
    public String userId;
}
