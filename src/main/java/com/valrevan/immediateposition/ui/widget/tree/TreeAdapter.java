package com.valrevan.immediateposition.ui.widget.tree;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TreeAdapter extends BaseTreeAdapter {
    private OnNodeClickListener listener;

    public interface OnNodeClickListener {
        boolean onNodeClick(TreeNode node, RecyclerView.ViewHolder holder);
    }

    public TreeAdapter(List<TreeNode> nodes, List<? extends ItemBinder> binders) {
        super(nodes, binders);
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemClick(TreeNode node, RecyclerView.ViewHolder holder) {
        if (listener == null || !listener.onNodeClick(node, holder)) {
            toggle(node);
        }
    }
}
