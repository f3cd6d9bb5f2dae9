/*
 * Wraps a Group as tree node content. GroupAdapter casts to it and reads group.name, and both
 * report the layout_group id.
 */
package com.valrevan.immediateposition.ui.tree;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.ui.widget.tree.ListItem;

public class GroupItem implements ListItem {
    public Group group;

    public GroupItem(Group group) {
        this.group = group;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_group;
    }
}
