/*
 * Describes a group that can nest child groups of the same type in groupList and holds its
 * PointPlaces. instance() returns one shared object built at class load.
 */
package com.valrevan.immediateposition.data.entity.pointinterest;

import java.util.ArrayList;
import java.util.List;

public class PointInterestGroup {
    public List<PointInterestGroup> groupList;
    public String name;
    public String remark;
    public String sequence;
    public String placeGroupId;
    public String userId;
    public String userType;
    public boolean isArrow;
    public PointPlaces[] places;

    public PointInterestGroup(){
        groupList = new ArrayList<>();
    }

    private static final PointInterestGroup mInstance = new PointInterestGroup();

    public static final PointInterestGroup instance() {
        return mInstance;
    }
}
