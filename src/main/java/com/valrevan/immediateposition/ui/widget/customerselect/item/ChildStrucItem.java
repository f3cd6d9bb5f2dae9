package com.valrevan.immediateposition.ui.widget.customerselect.item;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.ui.widget.tree.ListItem;

/**
 * 用户树中有下级的用户节点
 */
public class ChildStrucItem implements ListItem {
    public ChildStruc struc;

    public ChildStrucItem(ChildStruc struc) {
        this.struc = struc;
    }

    public ChildStruc getChildStruc() {
        return struc;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_parent_customer;
    }
}
