/*
 * A general prompt window built on BaseWindow, with a heading, a content row and a close area.
 * Tapping the first two reports option 1 or 2 to the listener. The constructor inflates the layout
 * and looks up the views itself in initView before filling the texts. A null heading keeps text1's
 * layout visibility, and null content hides the second option.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

import butterknife.BindView;

/**
 * 通用提示框
 */
public class CommWindow extends BaseWindow implements View.OnClickListener {
    @BindView(R.id.text1)
    TextView text1;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.board_2)
    LinearLayout board_2;
    CommWindowListener listener = null;

    /**
     * When true, which is the default, every tap closes the window before the listener runs.
     * setDimiss(false) keeps it open for options 1 and 2, while board_3 still closes it.
     */
    boolean isDimiss = true;

    public CommWindow(Activity context, String head, String contentStr, CommWindowListener listener) {
        super(context);
        setLayout(R.layout.window_layout);
        initView();
        this.listener = listener;
        // The heading is shown only when it is non-null. When contentStr is null, board_2 is
        // hidden and only option 1 can be tapped.
        if (text1 != null && head != null) {
            text1.setText(head);
            text1.setVisibility(View.VISIBLE);
        }
        if (text2 != null)
            text2.setText(contentStr);
        if (contentStr == null)
            board_2.setVisibility(View.GONE);
    }

    private void initView() {
        text1 = (TextView) mainView.findViewById(R.id.text1);
        text2 = (TextView) mainView.findViewById(R.id.text2);
        findViewById(R.id.board_1).setOnClickListener(this);
        board_2 = (LinearLayout) mainView.findViewById(R.id.board_2);
        board_2.setOnClickListener(this);
        findViewById(R.id.board_3).setOnClickListener(this);
        fullScreen(mainView);
    }

    /**
     * Taps on board_1 report 1 and taps on board_2 report 2; board_3 only closes the window. A
     * null listener turns options 1 and 2 into plain taps.
     */
    @Override
    public void onClick(View v) {
        if (isDimiss)
            dismiss();
        switch (v.getId()) {
            case R.id.board_1:
                if (listener != null)
                    listener.onClick(1);
                break;
            case R.id.board_2:
                if (listener != null)
                    listener.onClick(2);
                break;
            case R.id.board_3:
                dismiss();
                break;
        }
    }

    public void setDimiss(boolean isDimiss) {
        this.isDimiss = isDimiss;
    }

    public interface CommWindowListener {
        void onClick(int option);
    }
}
