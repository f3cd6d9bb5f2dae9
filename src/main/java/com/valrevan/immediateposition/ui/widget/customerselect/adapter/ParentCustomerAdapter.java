/*
 * Renders one customer node that can have children as a row in the customer tree. bindData reads
 * the node's ChildStrucItem and picks an arrow drawable from the node's expanded and selected
 * state, but only when the customer has children. It chooses a root or ordinary icon by list
 * position and applies the selected or unselected colours. As a side effect, binding a selected
 * row copies its displayed label into a DealerUser field chosen by DealerUser's activityType.
 */
package com.valrevan.immediateposition.ui.widget.customerselect.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.ui.widget.customerselect.item.ChildStrucItem;
import com.valrevan.immediateposition.ui.widget.tree.ItemBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

public class ParentCustomerAdapter extends ItemBinder<ParentCustomerAdapter.ParentViewHolder> {
    /**
     * Holds the row's views; leftArea and rightArea are looked up but not used by bindData.
     */
    public class ParentViewHolder extends BaseViewHolder {
        private View leftArea;
        private ImageView arrowImage;
        private ImageView iconImage;
        private TextView nameText;
        private View rightArea;
        private LinearLayout container;

        public ParentViewHolder(View v) {
            super(v);
            iconImage = (ImageView) v.findViewById(R.id.iv_Image);
            nameText = (TextView) v.findViewById(R.id.tvName);
            container = (LinearLayout) v.findViewById(R.id.llContainer);
            leftArea = v.findViewById(R.id.leftArea);
            rightArea = v.findViewById(R.id.rightArea);
            arrowImage = (ImageView) v.findViewById(R.id.ivArrow);
        }

        /**
         * Exposed so the tree click handler in CustomerSelectWindow can swap the icon directly on
         * the clicked row's holder.
         */
        public ImageView getIconImage() {
            return iconImage;
        }
    }

    @Override
    public void bindData(ParentViewHolder viewHolder, int position, TreeNode node) {
        // The cast assumes the node holds a ChildStrucItem; a node holding an EndNode would throw
        // ClassCastException here.
        ChildStrucItem tnode = (ChildStrucItem) node.getItem();

        // The arrow is only assigned for customers with children, choosing one of four drawables
        // from expanded/collapsed crossed with selected/unselected.
        if (tnode.struc.hasChild) {
            if (node.isExpanded()) {
                if (node.isSelected()) {
                    viewHolder.arrowImage.setImageResource(R.drawable.ic_customer_arrow_expanded_selected);
                } else {
                    viewHolder.arrowImage.setImageResource(R.drawable.ic_customer_arrow_expanded);
                }
            } else {
                if (node.isSelected()) {
                    viewHolder.arrowImage.setImageResource(R.drawable.ic_customer_arrow_collapsed_selected);
                } else {
                    viewHolder.arrowImage.setImageResource(R.drawable.ic_customer_arrow_collapsed);
                }
            }
        }
        viewHolder.nameText.setText(tnode.struc.name + "  [ " + tnode.struc.totalNum + "/" + tnode.struc.underNum + " ]");
        if (node.isSelected()) {
            // Position 0 is the first row of the list, which gets the root icon whichever node is
            // there.
            if (position == 0) {
                viewHolder.iconImage.setImageResource(R.drawable.ic_customer_root_selected);
            } else {
                viewHolder.iconImage.setImageResource(R.drawable.ic_customer_node_selected);
            }
            viewHolder.nameText.setTextColor(Color.parseColor("#3385F8"));
            viewHolder.container.setBackgroundColor(Color.parseColor("#EFF8FF"));
            // Runs on every bind of a selected row, not only on click. The stored text keeps the
            // spaced "  [ n/m ]" format shown in the row. activityType values 5, 4 and 6 each pick
            // a field; any other value writes nothing.
            if (DealerUser.instance().activityType == 5) {
                DealerUser.instance().userNameSales = viewHolder.nameText.getText().toString();
            } else if (DealerUser.instance().activityType == 4) {
                DealerUser.instance().userNameRenewal = viewHolder.nameText.getText().toString();
            } else if (DealerUser.instance().activityType == 6) {
                DealerUser.instance().userNameTransfer = viewHolder.nameText.getText().toString();
            }
        } else {
            if (position == 0) {
                viewHolder.iconImage.setImageResource(R.drawable.ic_customer_root);
            } else {
                viewHolder.iconImage.setImageResource(R.drawable.ic_customer_node);
            }
            viewHolder.nameText.setTextColor(Color.parseColor("#333333"));
            viewHolder.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_parent_customer;
    }

    @Override
    public ParentViewHolder createViewHolder(View itemView) {
        return new ParentViewHolder(itemView);
    }
}
