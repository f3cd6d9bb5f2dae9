/*
 * Lists monitor groups in a RecyclerView with a name, a vehicle count, and edit and delete icons
 * gated by permissions read once in the constructor. A group with no name is shown as the
 * ungrouped row and gets no delete icon. Taps on the icons go to the OnGroupActionListener with
 * the group's carGroupId, filtered by ClickGuard.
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
import com.valrevan.immediateposition.command.codec.PermissionUtils;
import com.valrevan.immediateposition.data.entity.monitor.group.MonitorGroupList;

import java.util.ArrayList;
import java.util.List;

public class GroupManagementAdapter extends RecyclerView.Adapter<GroupManagementAdapter.ViewHolder> {

    private List<MonitorGroupList> groups = new ArrayList<>();
    private Context context;
    private boolean canDelete;
    private boolean canEdit;

    private OnGroupActionListener listener;

    public GroupManagementAdapter(Context context) {
        this.context = context;
        // Permissions are checked only here, so a later change is not reflected until a new
        // adapter is created.
        canDelete = PermissionUtils.hasPermission("device:group:delete");
        canEdit = PermissionUtils.hasPermission("device:group:update");
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // A null name marks the ungrouped row; INVISIBLE hides the delete icon but keeps its space
        // in the row.
        if (groups.get(position).name !=null){
            holder.group_nameTv.setText(groups.get(position).name);
            holder.deleteIv.setVisibility(View.VISIBLE);
            if (!canDelete)
                holder.deleteIv.setVisibility(View.INVISIBLE);
        }else {
            holder.group_nameTv.setText(context.getString(R.string.ungrouped));
            holder.deleteIv.setVisibility(View.INVISIBLE);
        }
        // allCount is turned into text and filled into the out_of format; for example, 12 yields
        // that text with "12" in place of the placeholder.
        String countAll = String.format(context.getString(R.string.out_of), groups.get(position).allCount + "");
        holder.carNumTv.setText(countAll);

        // edit methods
        holder.editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is not null-checked, so setOnGroupActionListener must be called
                // before an icon is tapped. For the ungrouped row the name passed is null.
                if (!ClickGuard.isFastClick()){
                    listener.onEditGroup(groups.get(position).name,groups.get(position).carGroupId);
                }
            }
        });

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ClickGuard.isFastClick()){
                    listener.onDeleteGroup(groups.get(position).carGroupId);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_management, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Edit visibility depends only on canEdit, which is fixed for the adapter's life, so it is
        // set once per holder rather than on every bind.
        if (canEdit)
            holder.editIv.setVisibility(View.VISIBLE);
        else
            holder.editIv.setVisibility(View.GONE);
        return holder;
    }

    public void setOnGroupActionListener(OnGroupActionListener listener) {
        this.listener = listener;
    }

    public interface OnGroupActionListener {
        void onDeleteGroup(int carGroupId);
        void onEditGroup(String groupName, int carGroupId);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setData(List<MonitorGroupList> groupsList) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show after the
        // next refresh.
        groups = groupsList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.group_nameTv)
        TextView group_nameTv;
        @BindView(R.id.carNumTv)
        TextView carNumTv;
        @BindView(R.id.editIv)
        ImageView editIv;

        @BindView(R.id.deleteIv)
        ImageView deleteIv;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
