/*
 * Holds a start and end time string, a cache flag and an integer position, read from and written
 * to the same-named JSON keys through Gson annotations.
 */
package com.valrevan.immediateposition.data.entity.replay;

import com.google.gson.annotations.SerializedName;

public class LastTimeData {

    @SerializedName("startTime")
    String startTime;

    @SerializedName("endTime")
    String endTime;

    @SerializedName("hasCache")
    boolean hasCache;

    /**
     * The constructor does not set this field, so it stays 0 until setPosition runs or Gson fills
     * it.
     */
    @SerializedName("position")
    int position;

    public LastTimeData(String startTime, String endTime, boolean hasCache) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.hasCache = hasCache;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getPosition() {
        return position;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
