/*
 * Renders one childless customer node as a row in the customer tree. bindData shows the node's
 * EndNode data as the name plus its totalNum/underNum counts. It also sets the text colour, row
 * background and icon to either the selected or the unselected look.
 */
package com.valrevan.immediateposition.ui.widget.customerselect.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.customerselect.model.EndNode;
import com.valrevan.immediateposition.ui.widget.tree.ItemBinder;
import com.valrevan.immediateposition.ui.widget.tree.TreeNode;

public class LeafCustomerAdapter extends ItemBinder<LeafCustomerAdapter.LeafViewHolder> {
    /**
     * Looks up the three row views once per inflated row, so bindData can reuse them without
     * searching the view tree again.
     */
    public class LeafViewHolder extends BaseViewHolder {
        private TextView nameText;
        private ImageView iconImage;
        private RelativeLayout container;

        public LeafViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.tvName);
            iconImage = (ImageView) v.findViewById(R.id.iv_Image);
            container = (RelativeLayout) v.findViewById(R.id.rlContainer2);
        }
    }

    @Override
    public void bindData(LeafViewHolder viewHolder, int position, TreeNode node) {
        // The cast assumes the node holds an EndNode; any other item type throws
        // ClassCastException here.
        EndNode endNode = (EndNode) node.getItem();
        // Example: name "A", totalNum 12, underNum 3 shows as "A  [ 12/3 ]".
        viewHolder.nameText.setText(endNode.struc.name + "  [ " + endNode.struc.totalNum + "/" + endNode.struc.underNum + " ]");
        // Both branches set all three properties, so a recycled row never keeps the previous
        // node's highlight.
        if (node.isSelected()) {
            viewHolder.nameText.setTextColor(Color.parseColor("#3385F8"));
            viewHolder.container.setBackgroundColor(Color.parseColor("#EFF8FF"));
            viewHolder.iconImage.setBackgroundResource(R.drawable.ic_leaf_customer_selected);
        } else {
            viewHolder.nameText.setTextColor(Color.parseColor("#333333"));
            viewHolder.container.setBackgroundColor(Color.parseColor("#FFFFFF"));
            viewHolder.iconImage.setBackgroundResource(R.drawable.ic_leaf_customer);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_leaf_customer;
    }

    @Override
    public LeafViewHolder createViewHolder(View itemView) {
        return new LeafViewHolder(itemView);
    }
}
