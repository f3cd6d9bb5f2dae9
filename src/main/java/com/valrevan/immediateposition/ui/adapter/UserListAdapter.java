/*
 * Lists User entries in a RecyclerView, showing for each the name from its userFic when present
 * and otherwise its userName. setUsers keeps the caller's list by reference and refreshes. Each
 * bind wires the row and its icon to a UserListActionListener through two private handlers, which
 * drop the tap while no listener is set or while ClickGuard.isEnabled returns true.
 */
package com.valrevan.immediateposition.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.protocol.ClickGuard;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListViewHolder> {

    private Context context;

    private UserListActionListener listener;

    /**
     * Null until setUsers is called; getItemCount treats that as zero rows.
     */
    private ArrayList<User> users;

    public UserListAdapter(Context context) {
        this.context = context;
    }

    private void onIconClicked(User user, View view) {
        if (listener != null && !ClickGuard.isEnabled()) {
            listener.onIconClick(user);
        }
    }

    private void onItemClicked(User user, View view) {
        if (listener != null && !ClickGuard.isEnabled()) {
            listener.onItemClick(user);
        }
    }

    @Override
    public void onBindViewHolder(UserListViewHolder holder, int position) {
        // A null entry skips the whole block, so a reused holder keeps the text and click handlers
        // from whatever it showed last.
        User user = users.get(position);
        if (user != null) {
            // Example: a user whose userFic is non-null shows userFic.name even if userName is
            // also set.
            if (user.userFic != null) {
                holder.nameView.setText(user.userFic.name);
            } else {
                holder.nameView.setText(user.userName);
            }
            // The lambdas capture the user object, not the position, so the callbacks name the
            // right user even after the list shifts.
            holder.iconView.setOnClickListener((v) -> onIconClicked(user, v));
            holder.itemView.setOnClickListener((v) -> onItemClicked(user, v));
        }
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.device_attr_positionhist_user_item, null);
        return new UserListViewHolder(view);
    }

    /**
     * Stores the reference, so later changes to the same list show up once a notify call is made.
     */
    public void setUsers(ArrayList<User> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.users == null ? 0 : this.users.size();
    }

    public void setListener(UserListActionListener listener) {
        this.listener = listener;
    }

    class UserListViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView iconView;

        public UserListViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_user_name);
            this.iconView = itemView.findViewById(R.id.iv_user_position);
        }
    }

    public interface UserListActionListener {

        void onIconClick(User user);

        void onItemClick(User user);

    }
}
