package com.valrevan.immediateposition.ui.widget.listTree.bean

/** 用户树中有下级的用户节点（与用户选择窗口用的是同一种节点） */
typealias ParentNode = com.valrevan.immediateposition.ui.widget.customerselect.item.ChildStrucItem
