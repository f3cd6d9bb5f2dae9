/*
 * A dropdown popup that lists three or seven text rows, lets the user pick one, and reports the
 * pick only when the popup closes. The constructor inflates the layout and sets up the window,
 * then binds the rows and fills them from the items array. Rows four to seven are shown only in
 * Type.STATE mode. A row tap updates mItem and moves the highlight (green text plus a visible
 * icon) to that row without closing the popup. Every dismissal, including one from an outside tap,
 * passes the last mItem and the mode to the OnClick listener.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

/**
 * The selection is held twice, in mItem and in the row styling, and initView and onClick keep the
 * two in step.
 */
public class TypeAndStatusPop extends PopupWindow implements View.OnClickListener {
    private View mPopView;

    /**
     * Either Type.TYPE or Type.STATE; any value other than STATE gives the three-row layout, and
     * the value is passed back unchanged in the listener callback.
     */
    private int type;

    /**
     * Row labels by position: at least three entries are needed, and at least seven in STATE mode,
     * or initView throws ArrayIndexOutOfBoundsException.
     */
    private String[] items;
    /**
     * Starts at ITEM1 to match the first row that initView highlights, so closing without any tap
     * reports ITEM1.
     */
    private Item mItem = Item.ITEM1;
    /**
     * Called from dismiss on every close, so it must be set before the popup can be dismissed.
     */
    private OnClick mOnClick;

    private RelativeLayout tyep1Rl;
    private RelativeLayout tyep2Rl;
    private RelativeLayout tyep3Rl;
    private RelativeLayout tyep4Rl;
    private RelativeLayout tyep5Rl;
    private RelativeLayout tyep6Rl;
    private RelativeLayout tyep7Rl;
    private TextView type1Tv;
    private TextView type2Tv;
    private TextView type3Tv;
    private TextView type4Tv;
    private TextView type5Tv;
    private TextView type6Tv;
    private TextView type7Tv;
    private ImageView type1Iv;
    private ImageView type2Iv;
    private ImageView type3Iv;
    private ImageView type4Iv;
    private ImageView type5Iv;
    private ImageView type6Iv;
    private ImageView type7Iv;

    public void setOnClick(OnClick onClick) {
        mOnClick = onClick;
    }

    /**
     * One constant per row, in order: ITEMn is row n and shows label items[n-1].
     */
    public enum Item {
        ITEM1, ITEM2, ITEM3, ITEM4, ITEM5, ITEM6, ITEM7
    }

    /**
     * The order matters: init inflates mPopView, which initView then searches for the row views.
     */
    public TypeAndStatusPop(Context context, String[] items, int type) {
        super(context);
        this.items = items;
        this.type = type;
        init(context);
        initView();
    }

    /**
     * Full width, height following the content, and focusable with outside touches enabled, so a
     * tap elsewhere closes the popup.
     */
    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_list_type_and_status, null);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimTop);
        // 0x80000000 is black with alpha 0x80, about half opacity.
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Being focusable also lets the back key close the window, and that close goes through the
        // dismiss override below.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
    }

    /**
     * All seven rows are looked up even in TYPE mode, because rows four to seven must still be
     * found in order to hide them.
     */
    private void initView() {
        tyep1Rl = mPopView.findViewById(R.id.tyep1_rl);
        tyep1Rl.setOnClickListener(this);

        tyep2Rl = mPopView.findViewById(R.id.tyep2_rl);
        tyep2Rl.setOnClickListener(this);

        tyep3Rl = mPopView.findViewById(R.id.tyep3_rl);
        tyep3Rl.setOnClickListener(this);

        tyep4Rl = mPopView.findViewById(R.id.tyep4_rl);
        tyep4Rl.setOnClickListener(this);

        tyep5Rl = mPopView.findViewById(R.id.tyep5_rl);
        tyep5Rl.setOnClickListener(this);

        tyep6Rl = mPopView.findViewById(R.id.tyep6_rl);
        tyep6Rl.setOnClickListener(this);

        tyep7Rl = mPopView.findViewById(R.id.tyep7_rl);
        tyep7Rl.setOnClickListener(this);

        type1Tv = mPopView.findViewById(R.id.type1_tv);
        type2Tv = mPopView.findViewById(R.id.type2_tv);
        type3Tv = mPopView.findViewById(R.id.type3_tv);
        type4Tv = mPopView.findViewById(R.id.type4_tv);
        type5Tv = mPopView.findViewById(R.id.type5_tv);
        type6Tv = mPopView.findViewById(R.id.type6_tv);
        type7Tv = mPopView.findViewById(R.id.type7_tv);

        type1Iv = mPopView.findViewById(R.id.type1_iv);
        type2Iv = mPopView.findViewById(R.id.type2_iv);
        type3Iv = mPopView.findViewById(R.id.type3_iv);
        type4Iv = mPopView.findViewById(R.id.type4_iv);
        type5Iv = mPopView.findViewById(R.id.type5_iv);
        type6Iv = mPopView.findViewById(R.id.type6_iv);
        type7Iv = mPopView.findViewById(R.id.type7_iv);

        // Rows one to three are always filled and styled, and row one starts selected to match the
        // initial mItem.
        type1Tv.setText(items[0]);
        type2Tv.setText(items[1]);
        type3Tv.setText(items[2]);

        type1Tv.setTextColor(getContentView().getResources().getColor(R.color.greencyc));
        type1Iv.setVisibility(View.VISIBLE);

        type2Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
        type2Iv.setVisibility(View.GONE);

        type3Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
        type3Iv.setVisibility(View.GONE);

        // In STATE mode the extra four rows are shown, labelled from items[3] to items[6], and
        // styled as unselected.
        if (type == Type.STATE) {
            tyep4Rl.setVisibility(View.VISIBLE);
            tyep5Rl.setVisibility(View.VISIBLE);
            tyep6Rl.setVisibility(View.VISIBLE);
            tyep7Rl.setVisibility(View.VISIBLE);

            type4Tv.setText(items[3]);
            type5Tv.setText(items[4]);
            type6Tv.setText(items[5]);
            type7Tv.setText(items[6]);

            type4Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
            type4Iv.setVisibility(View.GONE);

            type5Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
            type5Iv.setVisibility(View.GONE);

            type6Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
            type6Iv.setVisibility(View.GONE);

            type7Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
            type7Iv.setVisibility(View.GONE);
        } else {
            // In any other mode rows four to seven are GONE, so they take no space and cannot be
            // tapped; their text and colours stay as the layout defines them.
            tyep4Rl.setVisibility(View.GONE);
            tyep5Rl.setVisibility(View.GONE);
            tyep6Rl.setVisibility(View.GONE);
            tyep7Rl.setVisibility(View.GONE);
        }
    }

    /**
     * The current selection is delivered before closing. Row taps never close the popup, so this
     * is the only point where the caller learns the choice.
     */
    @Override
    public void dismiss() {
        mOnClick.onClick(mItem, type);
        super.dismiss();
    }

    /**
     * Each case records the tapped row in mItem, gives that row alone the greencyc colour and a
     * visible icon, and resets every other row to f_9b with its icon GONE. For example, tapping
     * tyep2_rl sets ITEM2 and greys rows one and three.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tyep1_rl:
                mItem = Item.ITEM1;

                type1Iv.setVisibility(View.VISIBLE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.greencyc));

                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                // Rows four to seven are visible only in STATE mode, so they are reset only then.
                if (type == Type.STATE) {
                    type4Iv.setVisibility(View.GONE);
                    type4Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                    type5Iv.setVisibility(View.GONE);
                    type5Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                    type6Iv.setVisibility(View.GONE);
                    type6Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                    type7Iv.setVisibility(View.GONE);
                    type7Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
                }
                break;

            case R.id.tyep2_rl:
                mItem = Item.ITEM2;

                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type2Iv.setVisibility(View.VISIBLE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.greencyc));

                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                if (type == Type.STATE) {
                    type4Iv.setVisibility(View.GONE);
                    type4Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                    type5Iv.setVisibility(View.GONE);
                    type5Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                    type6Iv.setVisibility(View.GONE);
                    type6Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                    type7Iv.setVisibility(View.GONE);
                    type7Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
                }
                break;

            case R.id.tyep3_rl:
                mItem = Item.ITEM3;

                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type3Iv.setVisibility(View.VISIBLE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.greencyc));

                if (type == Type.STATE) {
                    type4Iv.setVisibility(View.GONE);
                    type4Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                    type5Iv.setVisibility(View.GONE);
                    type5Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                    type6Iv.setVisibility(View.GONE);
                    type6Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                    type7Iv.setVisibility(View.GONE);
                    type7Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
                }
                break;

            // Cases four to seven reset every row without checking the mode, because those rows
            // can be tapped only after STATE mode has made them visible.
            case R.id.tyep4_rl:
                mItem = Item.ITEM4;

                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type4Iv.setVisibility(View.VISIBLE);
                type4Tv.setTextColor(getContentView().getResources().getColor(R.color.greencyc));

                type5Iv.setVisibility(View.GONE);
                type5Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type6Iv.setVisibility(View.GONE);
                type6Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type7Iv.setVisibility(View.GONE);
                type7Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
                break;

            case R.id.tyep5_rl:
                mItem = Item.ITEM5;

                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type4Iv.setVisibility(View.GONE);
                type4Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type5Iv.setVisibility(View.VISIBLE);
                type5Tv.setTextColor(getContentView().getResources().getColor(R.color.greencyc));

                type6Iv.setVisibility(View.GONE);
                type6Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type7Iv.setVisibility(View.GONE);
                type7Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
                break;

            case R.id.tyep6_rl:
                mItem = Item.ITEM6;

                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type4Iv.setVisibility(View.GONE);
                type4Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type5Iv.setVisibility(View.GONE);
                type5Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type6Iv.setVisibility(View.VISIBLE);
                type6Tv.setTextColor(getContentView().getResources().getColor(R.color.greencyc));

                type7Iv.setVisibility(View.GONE);
                type7Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));
                break;

            case R.id.tyep7_rl:
                mItem = Item.ITEM7;

                type1Iv.setVisibility(View.GONE);
                type1Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type2Iv.setVisibility(View.GONE);
                type2Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type3Iv.setVisibility(View.GONE);
                type3Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type4Iv.setVisibility(View.GONE);
                type4Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type5Iv.setVisibility(View.GONE);
                type5Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type6Iv.setVisibility(View.GONE);
                type6Tv.setTextColor(getContentView().getResources().getColor(R.color.f_9b));

                type7Iv.setVisibility(View.VISIBLE);
                type7Tv.setTextColor(getContentView().getResources().getColor(R.color.greencyc));
                break;
        }
    }

    /**
     * Places the popup just below the anchor view, with its right edge lined up with the anchor's
     * right edge. With the anchor at screen x 100 and y 200, width 300, height 50, and a content
     * width of 400, x is 100 + 300 - 400 = 0 and y is 200 + 50 + 2 = 252.
     */
    public void showPop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // NO_GRAVITY makes x and y offsets from the top-left, which matches the screen coordinates
        // from getLocationOnScreen. The width used is the content view's current width.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() - mPopView.getWidth(), location[1] + view.getHeight() + 2);
    }

    /**
     * Receives the chosen row and the popup's mode, so one listener can tell a TYPE popup from a
     * STATE popup.
     */
    public interface OnClick {
        void onClick(Item item, int type);
    }

    /**
     * Mode values for the constructor's type argument: TYPE shows three rows and STATE shows
     * seven.
     */
    public interface Type {
        int TYPE = 0;
        int STATE = 1;
    }
}
