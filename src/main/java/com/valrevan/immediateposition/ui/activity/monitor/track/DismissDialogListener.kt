/*
 * Stateless, shared QMUI dialog action listener: tapping the action's button dismisses the dialog
 * it belongs to.
 */
package com.valrevan.immediateposition.ui.activity.monitor.track

import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction

internal object DismissDialogListener : QMUIDialogAction.ActionListener {
    override fun onClick(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }
}
