/*
 * Stand-in for donkingliang LabelsView (com.donkingliang.labels.LabelsView), which the registry does not
 * serve, with only the members this app calls: setLabels (plain texts, or data with a LabelTextProvider),
 * setSelectType, setSelects, clearAllSelect, setOnLabelClickListener, and the nested SelectType,
 * OnLabelClickListener and LabelTextProvider. It is a working view: a ViewGroup that lays its labels out as
 * TextViews in rows (wrapping to the next row when one is full), keeps which are selected (View.isSelected
 * on each label, drawn with a stronger colour) and reports clicks.
 *
 * Selection: SINGLE keeps at most one selected label and a click on the selected one clears it;
 * SINGLE_IRREVOCABLY keeps one selected and a click on it leaves it selected. A click first updates the
 * selection, then calls the OnLabelClickListener with the label view, its data and its position.
 */
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    public enum SelectType {
        SINGLE,
        SINGLE_IRREVOCABLY
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_SELECTED = Color.parseColor("#1E6FD9");

    private final List<Object> labelData = new ArrayList<>();
    private SelectType selectType = SelectType.SINGLE;
    private OnLabelClickListener onLabelClickListener;
    private final int spacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, (label, position, data) -> data);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        labelData.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            TextView label = new TextView(getContext());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(12), dp(6), dp(12), dp(6));
            label.setText(provider.getLabelText(label, i, data));
            final int position = i;
            label.setOnClickListener(v -> onLabelClicked(position));
            labelData.add(data);
            addView(label);
            style(label, false);
        }
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        if (selectType != null) {
            int first = -1;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    if (first < 0) {
                        first = i;
                    } else {
                        select(i, false);
                    }
                }
            }
        }
    }

    /** Selects the labels at these positions; with a single type only the first position given is kept. */
    public void setSelects(int... positions) {
        clearAllSelect();
        if (positions == null) {
            return;
        }
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                select(position, true);
                break;
            }
        }
    }

    public void clearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            select(i, false);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    private void onLabelClicked(int position) {
        TextView label = (TextView) getChildAt(position);
        if (label.isSelected()) {
            if (selectType == SelectType.SINGLE) {
                select(position, false);
            }
        } else {
            clearAllSelect();
            select(position, true);
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, labelData.get(position), position);
        }
    }

    private void select(int position, boolean selected) {
        TextView label = (TextView) getChildAt(position);
        label.setSelected(selected);
        style(label, selected);
    }

    private void style(TextView label, boolean selected) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setStroke(dp(1), selected ? COLOR_SELECTED : Color.LTGRAY);
        background.setColor(selected ? Color.argb(0x22, 0x1E, 0x6F, 0xD9) : Color.WHITE);
        label.setBackground(background);
        label.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        int width = widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
