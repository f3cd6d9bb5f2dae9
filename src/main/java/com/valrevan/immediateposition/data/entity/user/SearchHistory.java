/*
 * Holds one flag, isShowIcon, which is false until set.
 */
package com.valrevan.immediateposition.data.entity.user;

public class SearchHistory {

    public boolean isShowIcon;

}
