/*
 * Same String counts and int ret as WebPlatfromInfo, but user here is a UserInformation and there
 * is no parentUser.
 */
package com.valrevan.immediateposition.data.entity.user;

public class WebPlatfromUserInfo {

    public String allCount;
    public String allSubuser;
    public String commonImportCount;
    public String expireCount;
    public String lifeCardCount;
    public String lifeImportCount;
    public String onlineCount;
    public UserInformation user;
    public int ret;
    public String yearCardCount;

}
