/*
 * Supplies plain rows for a list of device models, one row per model showing only its
 * machineTypeName, with no letter headers.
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

public class FilteredDeviceTypeAdapter extends BaseAdapter {

    /**
     * The caller's list itself; the adapter neither copies nor sorts it.
     */
    private List<DeviceModel> models;
    private Context context;
    private DeviceModel current;

    public FilteredDeviceTypeAdapter(Context context, List<DeviceModel> models) {
        this.models = models;
        this.context = context;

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
        // Each call inflates a new row without a parent, so convertView is never reused and every
        // row is built from scratch.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_filtered_device_type, null);
        TextView tvCategoryName = mView.findViewById(R.id.tv_category_name);
        current = models.get(position);
        if (current != null) {
            tvCategoryName.setText(current.machineTypeName + "");
        }
        return mView;
    }
}
