/*
 * Holds one child entry filled by Gson from the JSON keys named in each @SerializedName, and
 * implements Serializable so the whole object can go through Java serialization; counts such as
 * underNum and totalNum stay strings.
 */
package com.valrevan.immediateposition.data.entity.custom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChildStruc implements Serializable {

    @SerializedName("userType")
    public int userType;
    @SerializedName("name")
    public String name;
    @SerializedName("userId")
    public String userId;
    @SerializedName("underNum")
    public String underNum;
    @SerializedName("hasChild")
    public boolean hasChild;
    @SerializedName("totalNum")
    public String totalNum;
}
