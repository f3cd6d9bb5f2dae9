package com.valrevan.immediateposition.common.state;

/**
 * 用户搜索页的状态：flag 为 true 时列表显示的是最近搜索过的用户
 */
public class RecentSearchState {
    private static final RecentSearchState instance = new RecentSearchState();

    public boolean flag;

    public static RecentSearchState getInstance() {
        return instance;
    }
}
