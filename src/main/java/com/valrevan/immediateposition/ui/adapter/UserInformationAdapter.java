/*
 * Shows UserInformation entries by name in a RecyclerView, with a flag icon and an action icon
 * whose visibility follows the shared enabled switch in ConfigHolder for every row at once. The
 * owner supplies rows through setData or clearData, which both work on one list kept by the
 * adapter, and registers a UserActionListener. A tap on the action icon reports the bound user,
 * and a tap on the name reports the view and its adapter position. Both callbacks are dropped
 * while no listener is set or while ClickGuard.isEnabled returns true.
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
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.model.state.ConfigHolder;
import com.valrevan.immediateposition.protocol.ClickGuard;

import java.util.ArrayList;
import java.util.List;

public class UserInformationAdapter extends RecyclerView.Adapter<UserInformationAdapter.UserInformationViewHolder> {

    private Context context;

    private List<UserInformation> users = new ArrayList<>();

    private UserActionListener listener;

    public UserInformationAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        if (users != null) {
            users.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Hands out the internal list itself, so changes made through it need a notify call before
     * rows reflect them.
     */
    public List<UserInformation> getUsers() {
        return users;
    }

    @Override
    public void onBindViewHolder(UserInformationViewHolder holder, int position) {
        final UserInformation user = users.get(position);
        holder.nameView.setText(users.get(position).name);
        // The setting is read on every bind, so a change to it shows only on rows bound afterwards
        // or after a refresh.
        if (ConfigHolder.getInstance().enabled) {
            holder.flagView.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.GONE);
            holder.actionView.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so a reused holder always reports the user it
        // currently shows, captured in the final local.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!ClickGuard.isEnabled()) {
                        listener.onUserSelected(user);
                    }
                }
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!ClickGuard.isEnabled()) {
                        // position is the value at bind time; setData and clearData trigger a full
                        // refresh that rebinds every row, so it matches the list unless the list
                        // is edited through getUsers without a notify.
                        listener.onItemClick(v, position);
                    }
                }
            }
        });
    }

    @Override
    public UserInformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.user_information_item, null);
        return new UserInformationViewHolder(view);
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    /**
     * Copies the given entries, so later changes to the caller's list do not affect the adapter; a
     * full refresh follows.
     */
    public void setData(List<UserInformation> users) {
        this.users.clear();
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    class UserInformationViewHolder extends RecyclerView.ViewHolder {

        private ImageView flagView;
        private TextView nameView;
        private ImageView actionView;

        public UserInformationViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.user_name);
            flagView = (ImageView) itemView.findViewById(R.id.user_create_flag);
            actionView = (ImageView) itemView.findViewById(R.id.user_position);
        }
    }

    /**
     * onItemClick carries the tapped name view and its row index; onUserSelected carries the entry
     * behind the action icon.
     */
    public interface UserActionListener {

        void onItemClick(View v, int position);

        void onUserSelected(UserInformation u);
    }
}
