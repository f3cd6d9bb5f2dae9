/*
 * A grid of icon-and-label cells that scrolls sideways (the share pops). setItems fills it from
 * parallel arrays; a tap reports the grid, the cell view and its position.
 */
package com.valrevan.immediateposition.ui.widget.view.horizontalGV;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HorizontalGridView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(GridView parent, View view, int position);
    }

    private final GridView gridView;
    private OnItemClickListener listener;

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridView = new GridView(context);
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onItemClick(gridView, view, position);
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** icons[i] and labels[i] make cell i; the cells are laid out in the given rows, columns per screen width. */
    public void setItems(final int[] icons, final String[] labels, int rows, int columns) {
        int count = icons.length;
        int perRow = (count + rows - 1) / Math.max(rows, 1);
        int cellWidth = getResources().getDisplayMetrics().widthPixels / Math.max(columns, 1);
        gridView.setNumColumns(perRow);
        gridView.setColumnWidth(cellWidth);
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setLayoutParams(new LayoutParams(cellWidth * perRow, ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return icons.length;
            }

            @Override
            public Object getItem(int position) {
                return labels[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout cell = new LinearLayout(parent.getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                ImageView icon = new ImageView(parent.getContext());
                icon.setImageResource(icons[position]);
                TextView label = new TextView(parent.getContext());
                label.setText(labels[position]);
                label.setGravity(Gravity.CENTER);
                cell.addView(icon);
                cell.addView(label);
                return cell;
            }
        });
    }
}
