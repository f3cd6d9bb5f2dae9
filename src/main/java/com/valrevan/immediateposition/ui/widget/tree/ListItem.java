package com.valrevan.immediateposition.ui.widget.tree;

/**
 * 树形列表的一项：它的布局 id 决定由哪个 ItemBinder 绑定。
 */
public interface ListItem {
    int getLayoutId();
}
