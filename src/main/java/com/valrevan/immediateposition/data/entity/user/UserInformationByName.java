/*
 * Wraps an array of UserInformation with ret and total, both kept as Strings; userInform is null
 * until assigned.
 */
package com.valrevan.immediateposition.data.entity.user;

public class UserInformationByName {

    public String ret;
    public String total;
    public UserInformation[] userInform;

}
