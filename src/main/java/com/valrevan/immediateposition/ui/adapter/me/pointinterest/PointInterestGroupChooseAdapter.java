/*
 * Lists point-of-interest groups so the user can pick one. setGroups copies the given groups into
 * the adapter's own list and refreshes it. Each row shows the group name, except that the group
 * whose placeGroupId is "0" shows a fixed string resource instead. A tap hands that same displayed
 * name and the id to the listener set through setListener.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;

import java.util.ArrayList;
import java.util.List;

public class PointInterestGroupChooseAdapter extends RecyclerView.Adapter<PointInterestGroupChooseAdapter.ViewHolder> {

    /**
     * Owned by the adapter and changed only by setGroups, so the caller's list can change
     * afterwards without affecting the rows.
     */
    private List<PointInterestGroup> groups = new ArrayList<>();
    private Context context;
    private OnGroupChooseListener listener;

    public PointInterestGroupChooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // placeGroupId must not be null, since equals is called on it; the match against "0" is an
        // exact string comparison.
        if (groups.get(position).placeGroupId.equals("0")) {
            holder.group_nameTv.setText(context.getResources().getString(R.string.default_grouping));
        } else {
            holder.group_nameTv.setText(groups.get(position).name);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While ClickGuard.isEnabled() returns true, the tap is dropped without calling
                // the listener.
                if (ClickGuard.isEnabled()) return;
                String name;
                if (groups.get(position).placeGroupId.equals("0")) {
                    name = context.getResources().getString(R.string.default_grouping);
                } else {
                    name = groups.get(position).name;
                }
                // setListener must have been called before the first tap, or this throws
                // NullPointerException.
                listener.onClickItem(name, groups.get(position).placeGroupId);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_point_interest_group_choose, parent, false);
        return new ViewHolder(rootView);
    }

    public void setListener(OnGroupChooseListener listener) {
        this.listener = listener;
    }

    public void setGroups(List<PointInterestGroup> groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_name)
        TextView group_nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public interface OnGroupChooseListener {
        void onClickItem(String name, String placeGroupId);
    }
}
