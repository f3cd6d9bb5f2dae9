package com.valrevan.immediateposition.ui.widget.tree;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TreeAdapter2 extends BaseTreeAdapter {
    private TreeClickListener listener;

    public interface TreeClickListener {
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);
    }

    public TreeAdapter2(List<TreeNode> nodes, List<? extends ItemBinder> binders) {
        super(nodes, binders);
    }

    public void setOnTreeClickListener(TreeClickListener listener) {
        this.listener = listener;
    }

    public void setOnNodeClickListener(TreeClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(TreeNode node, RecyclerView.ViewHolder holder) {
        if (listener == null || !listener.onClick(node, holder)) {
            toggle(node);
        }
    }
}
