/*
 * Declares a dialog whose seven weekday cells, start-time row, switch row, end view and interval
 * view all send clicks to one onViewClicked handler. It also keeps the weekday cells as a list.
 * WeekdayPickerDialog_ViewBinding fills the fields.
 */
package com.valrevan.immediateposition.ui.widget.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.valrevan.immediateposition.R;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import java.util.List;

public class WeekdayPickerDialog extends DialogFragment {

    @BindView(R.id.layoutStartTime)
    LinearLayout layoutStartTime;
    @BindView(R.id.switchWeekday)
    SwitchCompat switchWeekday;
    /**
     * The order of these ids fixes the list order: index 0 is Monday and index 6 is Sunday.
     */
    @BindViews({R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday, R.id.tvThursday,
            R.id.tvFriday, R.id.tvSaturday, R.id.tvSunday})
    List<ViewGroup> items;

    @OnClick({R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday, R.id.tvThursday,
            R.id.tvFriday, R.id.tvSaturday, R.id.tvSunday, R.id.layoutStartTime, R.id.layout_switch, R.id.tvEnd, R.id.tvInterval})
    public void onViewClicked(View view) {

    }
}
