package com.valrevan.immediateposition.ui.widget.tree;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;

import java.util.List;

/**
 * 点击一项选中它（onClick）；点击箭头区域（R.id.leftArea）展开/收起后回调 onToggle。
 */
public class TreeNodeAdapter extends BaseTreeAdapter {
    private OnNodeClickListener listener;

    public interface OnNodeClickListener {
        boolean onClick(TreeNode<?> node, RecyclerView.ViewHolder holder);

        boolean onToggle(TreeNode<?> node, RecyclerView.ViewHolder holder);
    }

    public TreeNodeAdapter(List<? extends TreeNode<?>> nodes, List<? extends ItemBinder> binders) {
        super((List) nodes, binders);
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View arrow = holder.itemView.findViewById(R.id.leftArea);
        if (arrow != null) {
            arrow.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos < 0 || pos >= visible.size()) {
                    return;
                }
                TreeNode node = visible.get(pos);
                node.toggle();
                if (listener == null || !listener.onToggle(node, holder)) {
                    notifyNodeChanged(node);
                }
            });
        }
    }

    @Override
    protected void onItemClick(TreeNode node, RecyclerView.ViewHolder holder) {
        if (listener == null || !listener.onClick(node, holder)) {
            toggle(node);
        }
    }
}
