package com.valrevan.immediateposition.data.entity.message;

import java.util.List;

/**
 * Whole response of carAlarm/getAllUnReadCategoryCountByUser.do: per alarm type, the total and
 * unread counts and the time of the latest alarm.
 */
public class MessageTypeResultBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int alarmType;
        private String alarmTime;
        private int allCount;
        private int unReadCount;

        public DataBean() {
        }

        public int getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(int alarmType) {
            this.alarmType = alarmType;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }
    }
}
