/*
 * Lists point-of-interest groups for management, each row with a name that opens the group and a
 * delete icon. setData replaces the rows with a copy of the given list. Taps on the name or the
 * icon go to the OnItemActionListener with the row position. The delete icon is hidden when the
 * user lacks the "place:group:delete" permission.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest;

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
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroupMessage;

import java.util.ArrayList;
import java.util.List;

public class PointInterestGroupManagementAdapter extends RecyclerView.Adapter<PointInterestGroupManagementAdapter.ViewHolder> {

    private List<PointInterestGroupMessage> groups = new ArrayList<>();
    private Context context;
    private OnItemActionListener listener;

    /**
     * Returns the adapter's own list, not a copy, so edits made through it show only after the
     * adapter is refreshed.
     */
    public List<PointInterestGroupMessage> getGroups() {
        return groups;
    }


    public PointInterestGroupManagementAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.NameTt.setText(groups.get(position).name);

        holder.NameTt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isEnabled()) return;;

                // The position is the one captured when the row was bound; the id and name are
                // read from the list at tap time.
                listener.onGroupClicked(position, groups.get(position).placeGroupId, groups.get(position).name);
            }
        });

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isEnabled()) return;;

                // Only the position is reported; the adapter removes nothing itself.
                listener.onGroupDeleted(position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_point_interest_group_management, parent, false);
        return new ViewHolder(rootView);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.NameTt)
        TextView NameTt;
        @BindView(R.id.delete)
        ImageView deleteIv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Checked once per holder, when it is created; onBindViewHolder never sets this icon's
            // visibility, so a hidden icon stays hidden for every row that holder later shows.
            if (!PermissionUtils.hasPermission("place:group:delete")) {
                deleteIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Copies the items into the adapter's own list; addAll throws if list is null.
     */
    public void setData(List<PointInterestGroupMessage> list) {
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemActionListener {
        void onGroupClicked(int adapterPosition, int placeGroupId, String groupName);

        void onGroupDeleted(int adapterPosition);

    }
}
