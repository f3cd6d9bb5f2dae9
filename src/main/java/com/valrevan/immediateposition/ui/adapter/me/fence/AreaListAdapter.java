/*
 * Shows administrative regions as a single-choice list with letter headers, reading the rows from
 * the items list inherited from CommandBaseAdapter. Tapping a row unchecks every region, checks
 * the tapped one and redraws the list, then reports the region to the listener, which is the
 * context the adapter was built with. A checked row shows the check icon and uses a different text
 * colour.
 */
package com.valrevan.immediateposition.ui.adapter.me.fence;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.map.AdministrativeRegionBean;
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter;

import java.util.List;

public class AreaListAdapter extends CommandBaseAdapter {

    /**
     * The cast runs as soon as the superclass constructor returns, so a non-null context that does
     * not implement OnAreaClickListener makes construction fail with ClassCastException.
     */
    private OnAreaClickListener listener = (OnAreaClickListener) context;

    public AreaListAdapter(Context context) {
        super(context);
    }

    private void selectArea(AdministrativeRegionBean areaBean) {
        // Unchecked cast through the raw List: items must hold only AdministrativeRegionBean, or
        // this loop throws ClassCastException.
        for (AdministrativeRegionBean bean : (List<AdministrativeRegionBean>) (List) items) {
            bean.setChecked(false);
        }
        areaBean.setChecked(true);
        notifyDataSetChanged();
    }

    private void onAreaClicked(AdministrativeRegionBean areaBean, View view) {
        // The selection is updated before the listener runs, so the listener already sees the new
        // checked state.
        selectArea(areaBean);
        listener.onAreaClick(areaBean);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AreaListViewHolder viewHolder = (AreaListViewHolder) holder;
        AdministrativeRegionBean bean = (AdministrativeRegionBean) items.get(position);
        if (bean.isFirst()) {
            viewHolder.tvInitial.setText(bean.getInitial());
            viewHolder.tvInitial.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the header's space, so region names stay aligned
            // with rows that do show a letter.
            viewHolder.tvInitial.setVisibility(View.INVISIBLE);
        }
        viewHolder.tvAreaName.setText(bean.getName());
        if (bean.isChecked()) {
            viewHolder.ivChecked.setVisibility(View.VISIBLE);
            viewHolder.tvAreaName.setTextColor(context.getResources().getColor(R.color.area_name_checked));
        } else {
            viewHolder.ivChecked.setVisibility(View.GONE);
            viewHolder.tvAreaName.setTextColor(context.getResources().getColor(R.color.text_normal));
        }
        // The lambda captures the bean, not the position, so a tap reports the region this row was
        // bound to.
        viewHolder.itemView.setOnClickListener((View view) -> {
            onAreaClicked(bean, view);
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AreaListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_area_list, parent, false));
    }


    public class AreaListViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.ivChecked)
        ImageView ivChecked;
        @BindView(R.id.tvAreaName)
        TextView tvAreaName;
        @BindView(R.id.tvInitial)
        TextView tvInitial;

        public AreaListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnAreaClickListener {
        void onAreaClick(AdministrativeRegionBean bean);
    }


}
