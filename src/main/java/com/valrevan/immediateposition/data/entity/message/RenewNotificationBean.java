package com.valrevan.immediateposition.data.entity.message;

/**
 * One renewal record from userMsgDigest/getRenewMsgByDetailId.do.
 */
public class RenewNotificationBean {

    private String machineName;
    /** 3 = one kind of card, anything else the other (see RenewNotificationAdapter). */
    private int cardType;
    private String createTime;
    private String newExpireTime;
    private String platformTime;
    /** Id of the user who did the renewal; compared with PosApp's userId, which is a String. */
    private String opeartUserId;

    public String getMachineName() {
        return machineName;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNewExpireTime() {
        return newExpireTime;
    }

    public String getPlatformTime() {
        return platformTime;
    }

    public String getOpeartUserId() {
        return opeartUserId;
    }
}
