package com.valrevan.immediateposition.ui.widget.tree;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 把一种 ListItem（同一布局 id）绑定到视图。子类实现 bindView 或 bindData 之一。
 */
public abstract class ItemBinder<VH extends ItemBinder.BaseViewHolder> {

    public abstract int getLayoutId();

    public abstract VH createViewHolder(View itemView);

    public void bindView(VH holder, int position, TreeNode node) {
        bindData(holder, position, node);
    }

    public void bindData(VH holder, int position, TreeNode node) {
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
