package com.valrevan.immediateposition.ui.widget.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点：内容、子节点、展开与选中状态。
 */
public class TreeNode<T extends ListItem> {
    private T content;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private boolean expanded;
    private boolean selected;
    private boolean leaf;
    private boolean expandable = true;

    public TreeNode(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public T getItem() {
        return content;
    }

    public TreeNode addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public void expand() {
        expanded = true;
    }

    public void collapse() {
        expanded = false;
    }

    public void toggle() {
        expanded = !expanded;
    }

    public boolean isExpand() {
        return expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** 叶子：标记为叶子、不可展开，或（未标记时）没有子节点 */
    public boolean isLeaf() {
        return leaf || !expandable || children.isEmpty();
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /** 子节点还要从服务器加载（尚无子节点）时为 true */
    public boolean isLoaded() {
        return children.isEmpty();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
