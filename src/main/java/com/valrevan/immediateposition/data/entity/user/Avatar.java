/*
 * Holds an avatar's id, image id, type and update time as public fields.
 */
package com.valrevan.immediateposition.data.entity.user;

public class Avatar {

    public int id;
    public String imageId;
    public int type;
    public long updateTime;
}
