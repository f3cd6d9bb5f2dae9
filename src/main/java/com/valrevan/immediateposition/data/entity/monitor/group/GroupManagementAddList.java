/*
 * Holds one shared group-editing state, built when the class loads, whose car list and flags
 * callers read and write directly.
 */
package com.valrevan.immediateposition.data.entity.monitor.group;

import java.util.ArrayList;
import java.util.List;

public class GroupManagementAddList {
    public static final GroupManagementAddList mInstance = new GroupManagementAddList();

    public static final GroupManagementAddList instance() {
        return mInstance;
    }

    public List<GroupManagementEditList> chooseList;
    public boolean isEditGroup;
    public boolean isShowDeleteIcon;
    public String editGroupId;
    public String groupName;
    public String deleteCarId;

    /**
     * Unlike the other strings, deleteCarId starts empty rather than null, and chooseList starts
     * as an empty list.
     */
    public GroupManagementAddList(){
        deleteCarId = "";
        chooseList = new ArrayList<>();
    }
}
