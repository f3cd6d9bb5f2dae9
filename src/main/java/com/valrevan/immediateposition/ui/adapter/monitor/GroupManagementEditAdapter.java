/*
 * Lists the vehicles of a group being edited, each with a name, an IMEI and a delete icon. Whether
 * the icon shows is read from the shared GroupManagementAddList instance at bind time, so a change
 * to that flag appears only after the rows are bound again. A tap on the icon reports carGroupId,
 * the row position and carId to the OnCarRemoveListener, filtered by ClickGuard.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList;

import java.util.ArrayList;
import java.util.List;

public class GroupManagementEditAdapter extends RecyclerView.Adapter<GroupManagementEditAdapter.ViewHolder> {

    public List<GroupManagementEditList> getItems() {
        return items;
    }

    /**
     * Public and also returned by getItems, so callers can change it directly and must then notify
     * the adapter themselves.
     */
    public List<GroupManagementEditList> items = new ArrayList<>();

    private Context context;
    private OnCarRemoveListener listener;

    public GroupManagementEditAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        holder.carNameTv.setText(items.get(position).carName);
        holder.carImeiTv.setText(items.get(position).imei);
        if (GroupManagementAddList.instance().isShowDeleteIcon)
            holder.deleteIv.setVisibility(View.VISIBLE);
        else
            holder.deleteIv.setVisibility(View.GONE);
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not null-checked, so it must be set before a delete icon is
                // tapped; the position passed is the one captured at bind time.
                if (!ClickGuard.isFastClick())
                    listener.onCarRemove(items.get(position).carGroupId, position, items.get(position).carId);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_management_edit, parent, false);
        return new ViewHolder(view);
    }

    public void setOnCarRemoveListener(OnCarRemoveListener listener) {
        this.listener = listener;
    }

    public interface OnCarRemoveListener {
        void onCarRemove(int carGroupId, int position, String carId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies entries into the adapter's own list, so later changes to data do not reach it; data
     * must not be null.
     */
    public void setData(List<GroupManagementEditList> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.carNameTv)
        TextView carNameTv;
        @BindView(R.id.carImeiTv)
        TextView carImeiTv;
        @BindView(R.id.deleteIv)
        ImageView deleteIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
