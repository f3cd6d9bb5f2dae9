/*
 * A window for deleting a point of interest. Tapping the delete row calls the listener and then
 * closes the window; the other text only closes it. The listener comes from onDeletePoi and must
 * be set before the delete row is tapped, since it is called without a check.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;

/**
 * 删除兴趣点弹窗
 */
public class DeletePoiPop extends BaseWindow implements View.OnClickListener {

    private FragmentActivity activity;
    private DeletePoiListener listener;
    private LinearLayout deleteLv;
    private TextView disTv;

    public DeletePoiPop(FragmentActivity context) {
        super(context);
        activity = context;
        setLayout(R.layout.pop_delete_poi);
        deleteLv = (LinearLayout) mainView.findViewById(R.id.deleteLv);
        disTv = (TextView) mainView.findViewById(R.id.disTv);
        deleteLv.setOnClickListener(this);
        disTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.deleteLv) {
            // Callback first and dismiss second, so the window is still showing while the listener
            // runs.
            listener.onClick();
            dismiss();
        } else if (id == R.id.disTv) {
            dismiss();
        }
    }

    public void onDeletePoi(DeletePoiListener listener) {
        this.listener = listener;
    }

    public interface DeletePoiListener {
        void onClick();
    }
}
