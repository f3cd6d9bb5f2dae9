/*
 * Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.header.ClassicsHeader, which the
 * registry does not serve, with only the members this app calls: the static texts it assigns, the two
 * constructors and setEnableLastTime. It is a plain header view: a title that shows the text of the layout's
 * state (the static texts as they were when the header was built; English defaults where null) and, when
 * enabled, a line with REFRESH_HEADER_UPDATE and the time of the last finished refresh.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    public static String REFRESH_HEADER_PULLING = null;
    public static String REFRESH_HEADER_REFRESHING = null;
    public static String REFRESH_HEADER_LOADING = null;
    public static String REFRESH_HEADER_RELEASE = null;
    public static String REFRESH_HEADER_FINISH = null;
    public static String REFRESH_HEADER_FAILED = null;
    public static String REFRESH_HEADER_UPDATE = null;

    private final String textPulling = or(REFRESH_HEADER_PULLING, "Pull down to refresh");
    private final String textRefreshing = or(REFRESH_HEADER_REFRESHING, "Refreshing...");
    private final String textLoading = or(REFRESH_HEADER_LOADING, "Loading...");
    private final String textRelease = or(REFRESH_HEADER_RELEASE, "Release to refresh");
    private final String textFinish = or(REFRESH_HEADER_FINISH, "Refresh finished");
    private final String textUpdate = or(REFRESH_HEADER_UPDATE, "Last update");

    private final TextView titleText;
    private final TextView lastUpdateText;
    private boolean enableLastTime = true;
    private Date lastTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(Math.round(60 * getResources().getDisplayMetrics().density));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleText.setTextColor(Color.DKGRAY);
        titleText.setText(textPulling);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        lastUpdateText = new TextView(context);
        lastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lastUpdateText.setTextColor(Color.GRAY);
        lastUpdateText.setVisibility(GONE);
        addView(lastUpdateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        showLastTime();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case ReleaseToRefresh:
                titleText.setText(textRelease);
                break;
            case Refreshing:
                titleText.setText(textRefreshing);
                break;
            case Loading:
                titleText.setText(textLoading);
                break;
            case RefreshFinish:
                titleText.setText(textFinish);
                lastTime = new Date();
                showLastTime();
                break;
            default:
                titleText.setText(textPulling);
                break;
        }
    }

    /** Shows or hides the last-update line. */
    private void showLastTime() {
        if (enableLastTime && lastTime != null && !textUpdate.isEmpty()) {
            lastUpdateText.setText(textUpdate + " " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(lastTime));
            lastUpdateText.setVisibility(VISIBLE);
        } else {
            lastUpdateText.setVisibility(GONE);
        }
    }

    private static String or(String text, String fallback) {
        return text != null ? text : fallback;
    }
}
