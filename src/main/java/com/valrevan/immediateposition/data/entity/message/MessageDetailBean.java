package com.valrevan.immediateposition.data.entity.message;

import com.valrevan.immediateposition.data.entity.alter.UserAlarm;

import java.util.List;

/**
 * Whole response of carAlarm/getNotReadList.do; data is the alarm list shown by
 * WarningNoticeSubListActivity.
 */
public class MessageDetailBean {

    private List<UserAlarm> data;

    public List<UserAlarm> getData() {
        return data;
    }
}
