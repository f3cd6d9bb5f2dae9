/*
 * Shared, stateless dialog action listener that closes whichever QMUIDialog it is attached to, no
 * matter which action index was clicked.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

/**
 * 内部QMUIDialog关闭监听器类
 */
internal object BaiduReplayDismissListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        // 关闭对话框
        dialog.dismiss()
    }
}
