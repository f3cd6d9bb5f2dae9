package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrevan.immediateposition.util.DensityUtil;

/**
 * 设置项说明提示气泡：点击外部消失
 */
public class WarningTipPop extends PopupWindow {

    private final TextView tipTv;

    public WarningTipPop(Context context) {
        super(context);
        tipTv = new TextView(context);
        int padding = DensityUtil.dpToPx(context, 10);
        tipTv.setPadding(padding, padding, padding, padding);
        tipTv.setTextColor(Color.WHITE);
        tipTv.setMaxWidth(DensityUtil.dpToPx(context, 240));
        setContentView(tipTv);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xCC333333));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setWarningTip(String tip) {
        tipTv.setText(tip);
    }
}
