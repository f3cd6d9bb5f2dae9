package com.valrevan.immediateposition.data.entity.message;

/**
 * One entry of the Messages drawer: its title and the page it opens (0 warnings, 1 platform,
 * 2 orders, 3 recordings).
 */
public class MessageTypeBean {

    private String name;
    private int type;

    public MessageTypeBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
