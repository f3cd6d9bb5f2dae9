/*
 * Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.footer.ClassicsFooter, which the
 * registry does not serve, with only the members this app calls: the static texts it assigns and the two
 * constructors. It is a plain footer view: a title that shows the text of the layout's state (the static texts
 * as they were when the footer was built; English defaults where null), or REFRESH_FOOTER_NOTHING while the
 * layout has no more data.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    public static String REFRESH_FOOTER_PULLING = null;
    public static String REFRESH_FOOTER_RELEASE = null;
    public static String REFRESH_FOOTER_LOADING = null;
    public static String REFRESH_FOOTER_REFRESHING = null;
    public static String REFRESH_FOOTER_FINISH = null;
    public static String REFRESH_FOOTER_FAILED = null;
    public static String REFRESH_FOOTER_NOTHING = null;

    private final String textPulling = or(REFRESH_FOOTER_PULLING, "Pull up to load more");
    private final String textRelease = or(REFRESH_FOOTER_RELEASE, "Release to load more");
    private final String textLoading = or(REFRESH_FOOTER_LOADING, "Loading...");
    private final String textRefreshing = or(REFRESH_FOOTER_REFRESHING, "Refreshing...");
    private final String textFinish = or(REFRESH_FOOTER_FINISH, "Load finished");
    private final String textNothing = or(REFRESH_FOOTER_NOTHING, "No more data");

    private final TextView titleText;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(Math.round(60 * getResources().getDisplayMetrics().density));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.DKGRAY);
        titleText.setText(textPulling);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // the arrow, which callers look up by its id 2
        ImageView arrow = new ImageView(context);
        arrow.setId(2);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData) {
            titleText.setText(textNothing);
            return;
        }
        switch (newState) {
            case ReleaseToLoad:
                titleText.setText(textRelease);
                break;
            case Loading:
                titleText.setText(textLoading);
                break;
            case Refreshing:
                titleText.setText(textRefreshing);
                break;
            case LoadFinish:
                titleText.setText(textFinish);
                break;
            default:
                titleText.setText(textPulling);
                break;
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        titleText.setText(noMoreData ? textNothing : textPulling);
        return true;
    }

    private static String or(String text, String fallback) {
        return text != null ? text : fallback;
    }
}
