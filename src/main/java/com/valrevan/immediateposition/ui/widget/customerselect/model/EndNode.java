package com.valrevan.immediateposition.ui.widget.customerselect.model;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.ui.widget.tree.ListItem;

/**
 * 用户树中没有下级的用户节点
 */
public class EndNode implements ListItem {
    public ChildStruc struc;

    public EndNode(ChildStruc struc) {
        this.struc = struc;
    }

    public ChildStruc getChildStruc() {
        return struc;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_leaf_customer;
    }
}
