/*
 * Shows the monitor groups as a RecyclerView list, one row per MonitorGroupList, and reports which
 * group the user taps. setData swaps in the backing list and redraws. onBindViewHolder fills each
 * row with the group name, or a fallback string, and marks as chosen the row whose carGroupId
 * equals the company id held by MonitorManager. Taps go to the OnGroupCheckedListener passed to
 * setOnItemClickListener, which must be registered before the first tap.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.tracking.MonitorManager;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupList;

import java.util.ArrayList;
import java.util.List;

public class MonitorGroupListAdapter extends RecyclerView.Adapter<MonitorGroupListAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setData runs. setData then stores the caller's
     * list itself, not a copy.
     */
    private List<MonitorGroupList> groups = new ArrayList<>();
    //监听点击
    private OnGroupCheckedListener itemClickListener;

    public MonitorGroupListAdapter(Context context){
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_monitor_group_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A group with no name gets a fixed fallback string, so a recycled row never keeps the
        // name of the group it showed before.
        if (groups.get(position).name != null){
            holder.group_nameTv.setText(groups.get(position).name);
        }else {
            holder.group_nameTv.setText(context.getString(R.string.default_monitor_group_manager_list));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When ClickGuard.isEnabled() returns true the tap is dropped and the listener is
                // not called.
                if (ClickGuard.isEnabled()) return;
                itemClickListener.onItemClick(position,groups.get(position).carGroupId);
            }
        });
        // Both branches set the selection state, the check icon visibility and the text color, so
        // a recycled holder never keeps its earlier look. Only the row whose carGroupId equals
        // MonitorManager's company id appears chosen.
        if (MonitorManager.getInstance().getCompanyId() == groups.get(position).carGroupId){
            holder.itemLv.setSelected(true);
            holder.group_chooseIv.setVisibility(View.VISIBLE);
            holder.group_nameTv.setTextColor(context.getResources().getColor(R.color.accent_selected));
        }else {
            holder.itemLv.setSelected(false);
            holder.group_chooseIv.setVisibility(View.GONE);
            holder.group_nameTv.setTextColor(context.getResources().getColor(R.color.text_normal));
        }
    }

    public void setOnItemClickListener(OnGroupCheckedListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setData(List<MonitorGroupList> list){
        // notifyDataSetChanged rebinds every visible row, which also redraws the chosen mark
        // against the current company id.
        groups = list;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_chooseIv)
        ImageView group_chooseIv;
        @BindView(R.id.group_nameTv)
        TextView group_nameTv;
        @BindView(R.id.itemLv)
        LinearLayout itemLv;


        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three @BindView fields through
            // MonitorGroupListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    //回调方法传值
    public interface OnGroupCheckedListener {

        /**
         * Receives the adapter position of the tapped row and that group's carGroupId.
         */
        void onItemClick(int position,int carGroupId);
    }


}
