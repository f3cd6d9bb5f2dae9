/*
 * Wraps an Avatar in data alongside a separate integer ret value.
 */
package com.valrevan.immediateposition.data.entity.user;

public class AvatarRep {

    public Avatar data;
    public int ret;
}
