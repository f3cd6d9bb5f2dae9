/*
 * Callbacks that the up/down layout calls when it expands or collapses.
 */
package com.valrevan.immediateposition.ui.widget.view.updownlayout;

public interface UpDownListener {
    // 当UpAndDownLayout展开时调用的回调方法
    void onExpand();

    // 当UpAndDownLayout收起时调用的回调方法
    void onCollapse();
}
