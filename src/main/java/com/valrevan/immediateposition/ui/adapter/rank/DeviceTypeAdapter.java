/*
 * Supplies rows for a list of device models, each showing the model's machineTypeName, with the
 * model's first letter as a header above the first row of each letter. Header rows come from
 * comparing each row's first character with the previous row's, so the list must already be sorted
 * by first character. getPositionForSection applies the same first-character rule to find where a
 * letter begins, so the list can be jumped to a section.
 */
package com.valrevan.immediateposition.ui.adapter.rank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.car.DeviceModel;

import java.util.List;

public class DeviceTypeAdapter extends BaseAdapter {

    /**
     * The caller's list itself, not a copy, so later edits to it show once the list is refreshed.
     */
    private List<DeviceModel> models;
    private Context context;
    private DeviceModel current;

    public DeviceTypeAdapter(Context context, List<DeviceModel> models) {
        this.models = models;
        this.context = context;

    }

    // First position whose type name starts with the given letter, or -1
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            // Every machineTypeName must be non-empty, since charAt(0) throws on an empty string;
            // the match is exact and case-sensitive, so section "a" does not find "A100".
            String sortStr = models.get(i).machineTypeName.charAt(0) + "";
            if (sortStr.equals(section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_device_type, null);
        TextView tvInitial = mView.findViewById(R.id.tv_initial);
        TextView tvCategoryName = mView.findViewById(R.id.tv_category_name);
        current = models.get(position);
        if (current != null) {
            if (position == 0) {
                tvInitial.setVisibility(View.VISIBLE);
                tvInitial.setText("" + current.machineTypeName.charAt(0));
            } else {
                DeviceModel lastModel = models.get(position - 1);
                // A header shows only when the first character's code grows: for names
                // "A1","A2","B1", rows 0 and 2 show A and B and row 1 hides its header, while an
                // unsorted "B","A" hides the A header.
                if (lastModel.machineTypeName.charAt(0) < current.machineTypeName.charAt(0)) {
                    tvInitial.setVisibility(View.VISIBLE);
                    tvInitial.setText("" + current.machineTypeName.charAt(0));
                } else {
                    tvInitial.setVisibility(View.GONE);
                }
            }
            tvCategoryName.setText(current.machineTypeName + "");
        }

        return mView;
    }
}
