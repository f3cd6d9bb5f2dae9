package com.valrevan.immediateposition.data.entity.message;

import java.util.List;

/**
 * Whole response of feedbackreply/list.do (envelope {ret,msg,code,total,data}); data is one page
 * of replies to the user's feedback.
 */
public class FeedbackReplayBean {

    private int ret;
    private int total;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int replyId;
        /** 2 = a reply that can be opened, 3 = feedback closed. */
        private int type;
        private String createTime;

        public int getReplyId() {
            return replyId;
        }

        public int getType() {
            return type;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
