package com.valrevan.immediateposition.data.entity.message;

/**
 * Whole response of userMsg/getMsgStatus.do: whether unread alarm or voice messages exist.
 */
public class HasNewInfoBean {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean alarmMsg;
        private boolean voiceMsg;

        public boolean isAlarmMsg() {
            return alarmMsg;
        }

        public boolean isVoiceMsg() {
            return voiceMsg;
        }
    }
}
