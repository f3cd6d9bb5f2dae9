package com.valrevan.immediateposition.ui.widget.tree;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形 RecyclerView 适配器：把展开的节点摊平成列表，按布局 id 找 ItemBinder。
 */
public abstract class BaseTreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<TreeNode> roots;
    protected final List<TreeNode> visible = new ArrayList<>();
    protected final List<? extends ItemBinder> binders;

    protected BaseTreeAdapter(List<TreeNode> roots, List<? extends ItemBinder> binders) {
        this.roots = roots == null ? new ArrayList<>() : roots;
        this.binders = binders;
        flatten();
    }

    protected void flatten() {
        visible.clear();
        for (TreeNode node : roots) {
            add(node);
        }
    }

    private void add(TreeNode node) {
        visible.add(node);
        if (node.isExpanded()) {
            for (Object child : node.getChildren()) {
                add((TreeNode) child);
            }
        }
    }

    public void refresh(List<TreeNode> nodes) {
        this.roots = nodes == null ? new ArrayList<>() : nodes;
        flatten();
        notifyDataSetChanged();
    }

    public void notifyNodeChanged(TreeNode node) {
        flatten();
        notifyDataSetChanged();
    }

    public void refreshNode(TreeNode node) {
        notifyNodeChanged(node);
    }

    protected void toggle(TreeNode node) {
        if (node.isLeaf()) {
            return;
        }
        node.toggle();
        notifyNodeChanged(node);
    }

    private ItemBinder binderFor(int layoutId) {
        for (ItemBinder binder : binders) {
            if (binder.getLayoutId() == layoutId) {
                return binder;
            }
        }
        return binders.get(0);
    }

    @Override
    public int getItemViewType(int position) {
        return visible.get(position).getContent().getLayoutId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binderFor(viewType).createViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TreeNode node = visible.get(position);
        View pad = holder.itemView;
        pad.setPaddingRelative(node.getLevel() * 40, pad.getPaddingTop(), pad.getPaddingEnd(), pad.getPaddingBottom());
        binderFor(getItemViewType(position)).bindView((ItemBinder.BaseViewHolder) holder, position, node);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos >= 0 && pos < visible.size()) {
                onItemClick(visible.get(pos), holder);
            }
        });
    }

    /** 点击一项：回调未处理（返回 false）时展开/收起 */
    protected abstract void onItemClick(TreeNode node, RecyclerView.ViewHolder holder);

    @Override
    public int getItemCount() {
        return visible.size();
    }
}
