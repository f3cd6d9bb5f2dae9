package com.valrevan.immediateposition.data.entity.message;

/**
 * One entry of topic/list.do (frequently asked questions). No caller reads it yet.
 */
public class HotQuestionBean {

    private int id;
    private String title;
    private String content;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
