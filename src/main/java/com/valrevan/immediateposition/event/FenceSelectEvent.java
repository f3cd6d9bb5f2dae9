package com.valrevan.immediateposition.event;

/**
 * An administrative area chosen for an area fence. type 1 and 3 come from the area list (3 = the
 * last level), type 2 is the area confirmed in the area pop. name is the area's display text and
 * content the adcode (the area id) that goes with it.
 */
public class FenceSelectEvent {

    private final int type;
    private final String name;
    private final String content;

    public FenceSelectEvent(int type, String name, String content) {
        this.type = type;
        this.name = name;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAreaName() {
        return name;
    }

    public String getDisplayText() {
        return name;
    }

    public String getAreaContent() {
        return name;
    }

    public String getAreaId() {
        return content;
    }

    public String getGeoId() {
        return content;
    }

    public String getCurrentAreaContent() {
        return content;
    }
}
