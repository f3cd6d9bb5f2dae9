/*
 * Holds a final reference to an AlertListActivity so it can serve as that activity's
 * AlertAdapter.OnAlertListener.
 */
package com.valrevan.immediateposition.ui.activity.message;

import com.valrevan.immediateposition.ui.adapter.message.AlertAdapter;

public final class AlertListClickListener implements AlertAdapter.OnAlertListener {

    public final AlertListActivity activity;

    public AlertListClickListener(AlertListActivity activity) {
        this.activity = activity;
    }

}
