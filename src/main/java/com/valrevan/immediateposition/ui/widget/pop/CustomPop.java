/*
 * A full-screen popup holding a RecyclerView and a search row. The caller fills the list through
 * getRecyclerView, and taps on the search row go to the listener. Outside taps close the popup. On
 * API 24 and higher, showAsDropDown shrinks the height so the popup fits between the anchor's
 * bottom edge and the bottom of the screen.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 车辆分组列表弹窗
 */
public class CustomPop extends PopupWindow {
    private View mPopView;
    @BindView(R.id.car_tree_recycle)
    RecyclerView car_tree_recycle;
    /**
     * Must be non-null, because onViewClicked calls it without a check.
     */
    private onItemClicked listener;
    public LinearLayout searchLv;
    public RelativeLayout topbar;
    public TextView titleTv;
    public ImageView rightIv;
    public EditText searchEt;

    public CustomPop(Context context, onItemClicked listener) {
        super(context);
        this.listener = listener;
        init(context);
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.custom_select_group_pop_layout, null);
        setContentView(mPopView);
        // Binding must follow inflation, since it binds car_tree_recycle and the search_lv click
        // handler from mPopView.
        ButterKnife.bind(this, mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background combined with outside touch lets taps outside the popup dismiss it. Focus
        // lets the search field take keyboard input.
        setBackgroundDrawable(context.getDrawable(R.color.translucence));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        initView();
    }

    private void initView() {
        searchLv = (LinearLayout) mPopView.findViewById(R.id.search_lv);
    }

    public RecyclerView getRecyclerView() {
        return car_tree_recycle;
    }

    @OnClick(R.id.search_lv)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.search_lv) {
            listener.onClick();
        }
    }

    public interface onItemClicked {
        void onClick();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Example: with a screen 2000 px tall, an anchor bottom at 300 and a navigation bar 96 px
        // tall, h = 1700 + 48 = 1748. Below API 24 the height stays MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= 24) { //高度为锚点下方到屏幕底部,再加半个导航栏高度
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            h = h + anchor.getResources().getDimensionPixelSize(anchor.getResources().getIdentifier("navigation_bar_height", "dimen", "android")) / 2;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
