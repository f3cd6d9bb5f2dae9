/*
 * Plain public-field holder of user id, name, perfenceId and perfenceString.
 */
package com.valrevan.immediateposition.data.entity.user.perference;

public class UserPerfence {
    public String userId;
    public String userName;
    public String perfenceId;
    public String perfenceString;
}
