/*
 * Shows a QMUI tip dialog and dismisses it automatically 1.5 seconds later, using a Handler on the
 * main thread, unless cancel has been called. The first show across the app only sets PosApp's
 * tipDialogEnabled flag and displays nothing. After cancel, the controller ignores every later
 * show call, because nothing resets the cancelled flag.
 */
package com.valrevan.immediateposition.util.permission;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.PosApp;

/**
 * tip 控制
 */
public class TipDialogController implements Handler.Callback {

    private boolean dismissScheduled = false;
    private QMUITipDialog tipDialog;
    private boolean cancelled = false;
    /**
     * Bound to the main looper, so the delayed dismissal runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    public boolean handleMessage(Message msg) {
        // Posted runnables bypass this callback; returning false lets the Handler's own
        // handleMessage run for any plain Message.
        return false;
    }

    private void onTipTimeout() {
        if (!cancelled) {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }

        // Cleared even when cancelled, so the guard in show no longer blocks; show still returns
        // early because cancelled stays true.
        this.dismissScheduled = false;
    }

    public void cancel() {
        this.cancelled = true;
        // Drops the pending timeout so it cannot run after cancellation.
        handler.removeCallbacksAndMessages(null);

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    public void show(QMUITipDialog builder) {
        if (cancelled) return;
        // While a dismissal is pending, later show calls are ignored even if they pass a different
        // dialog.
        if (dismissScheduled) return;

        builder.setCancelable(true);
        this.tipDialog = builder;

        // 首次调用只打开开关，不显示
        if (!PosApp.getInstance().tipDialogEnabled) {
            // The flag lives on PosApp, so it is shared by every controller; dismissScheduled
            // stays false, so the next call goes on to show.
            PosApp.getInstance().tipDialogEnabled = true;
            return;
        }

        if (!cancelled) {
            tipDialog.show();
        }

        dismissScheduled = true;
        // The dialog is dismissed 1500 ms after being shown, unless cancel removes the callback
        // first.
        handler.postDelayed(() -> onTipTimeout(), 1500);
    }
}
