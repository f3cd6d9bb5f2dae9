/*
 * Combines summary counts, all Strings, with an int ret, the account as a User and its parent as a
 * UserInformation.
 */
package com.valrevan.immediateposition.data.entity.user;

public class WebPlatfromInfo {

    public String allCount;
    public String allSubuser;
    public String commonImportCount;
    public String expireCount;
    public String lifeCardCount;
    public String lifeImportCount;
    public String onlineCount;
    public UserInformation parentUser;
    public int ret;
    public User user;
    public String yearCardCount;
}
