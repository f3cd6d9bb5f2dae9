package com.valrevan.immediateposition.data.entity.me;

/**
 * data of user/info.do as read by DealerDeviceDetailsActivity, which shows the owner's name.
 */
public class ParentUser {

    public String name;
}
