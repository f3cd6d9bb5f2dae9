/*
 * Backs a Spinner with a fixed list of strings copied in the constructor. The closed spinner shows
 * the text of the chosen position through a holder kept in the row tag. The drop-down builds a
 * fresh row on each call and shows a check icon on the row whose index equals selectedPosition.
 */
package com.valrevan.immediateposition.ui.adapter.command;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.valrevan.immediateposition.R;

import java.util.ArrayList;
import java.util.List;

public class StringSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;
    private List<String> items = new ArrayList<>();

    /**
     * Starts at 0, so the first row is marked until setSelectedPosition is called.
     */
    private int selectedPosition;

    public StringSpinnerAdapter(Context context, List<String> models) {
        this.context = context;
        items.addAll(models);
    }

    /**
     * Does not notify; the new value shows the next time drop-down rows are built.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so the check icon
        // starts in the layout's own state and only needs turning on for the selected row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_spinner_string_select, null);
        TextView titleView = (TextView) view.findViewById(R.id.item_title);
        ImageView checkView = (ImageView) view.findViewById(R.id.item_check);
        titleView.setText(items.get(position));
        // Example: with selectedPosition 2, only the third row gets its check made visible.
        if (selectedPosition == position) {
            checkView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder = null;
        View view = null;
        // First use inflates the row and stores the holder in the tag; later calls reuse
        // convertView and only reset its text.
        if (convertView == null) {
            holder = new SpinnerViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_spinner_string_select, null);
            holder.textView = (TextView) view.findViewById(R.id.item_title);
            ImageView checkView = (ImageView) view.findViewById(R.id.item_check);
            view.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.textView.setText(items.get(position));
        return view;
    }

    class SpinnerViewHolder {

        TextView textView;
    }

}
