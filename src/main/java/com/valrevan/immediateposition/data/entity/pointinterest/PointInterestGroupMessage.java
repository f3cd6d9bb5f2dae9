/*
 * Same fields as PointInterestGroup without groupList and isArrow, but placeGroupId is an int
 * here.
 */
package com.valrevan.immediateposition.data.entity.pointinterest;

public class PointInterestGroupMessage {
    public String name;
    public String remark;
    public String sequence;
    public int placeGroupId;
    public String userId;
    public String userType;
    public PointPlaces[] places;
}
