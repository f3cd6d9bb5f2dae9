/*
 * A confirmation window for deleting a group. Confirm calls the listener and then closes the
 * window; cancel only closes it. The listener is set through onItemClickListener and must be set
 * before confirm is tapped.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;

/**
 * 删除分组弹窗
 */
public class DeleteGroupPop extends BaseWindow implements View.OnClickListener {

    private onClickDetermine listener;
    private TextView cancelTv, determineTv;

    public DeleteGroupPop(FragmentActivity context) {
        super(context);
        setLayout(R.layout.delete_group_layout);
        cancelTv = (TextView) mainView.findViewById(R.id.cancelTv);
        determineTv = (TextView) mainView.findViewById(R.id.confirmTv);
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelTv) {
            dismiss();
        } else if (id == R.id.confirmTv) {//确定
            // The listener runs before dismiss, so a callback that throws leaves the window open.
            listener.onClick();
            dismiss();
        }
    }

    public void onItemClickListener(onClickDetermine listener) {
        this.listener = listener;
    }

    public interface onClickDetermine {
        void onClick();
    }
}
