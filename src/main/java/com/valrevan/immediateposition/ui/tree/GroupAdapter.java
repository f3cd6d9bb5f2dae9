/*
 * Binds a group row of the tree: the group name and an expand arrow whose drawable follows the
 * node's children and its expanded state. The row's views are looked up once per inflated layout
 * in GroupViewHolder.
 */
package com.valrevan.immediateposition.ui.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.tree.ItemBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

public class GroupAdapter extends ItemBinder<GroupAdapter.GroupViewHolder> {

    @Override
    public int getLayoutId() {
        return R.layout.layout_group;
    }

    @Override
    public void bindView(GroupAdapter.GroupViewHolder holder, int position, TreeNode node) {
        // The content must be a GroupItem, and item.group is read without a null check.
        GroupItem item = (GroupItem) node.getContent();
        holder.nameText.setText(item.group.name);
        // xkicon3_small_down appears only when the node has at least one child and is expanded. A
        // null or empty child list, or a collapsed node, shows xkicon3_small.
        if (node.getChildren() == null || node.getChildren().size() <= 0 || !node.isExpanded()) {
            holder.getExpandIcon().setImageResource(R.drawable.xkicon3_small);
        } else {
            holder.getExpandIcon().setImageResource(R.drawable.xkicon3_small_down);
        }
    }

    @Override
    public GroupViewHolder createViewHolder(View root) {
        return new GroupViewHolder(root);
    }

    public class GroupViewHolder extends ItemBinder.BaseViewHolder {
        private TextView nameText;
        private ImageView expandIcon;

        public GroupViewHolder(View root) {
            super(root);
            nameText = root.findViewById(R.id.text_name);
            expandIcon = root.findViewById(R.id.icon_expand);
        }

        public ImageView getExpandIcon() {
            return expandIcon;
        }
    }
}
