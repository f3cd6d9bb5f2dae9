/*
 * Adds nothing to BaseWindow and sets no layout, so mainView stays null.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;

/**
 * 批量续期时间 提示
 */

public class BatchrenewalTimePop extends BaseWindow {

    public BatchrenewalTimePop(Activity _activity) {
        super(_activity);

    }

}
