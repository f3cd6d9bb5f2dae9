/*
 * Keeps an ordered list of phone number strings for a RecyclerView, one row per number with a
 * delete area. addNumber appends and refreshes. Tapping a row's delete area removes that index
 * from the list, refreshes, and then tells the NumberRemovedListener which index was removed so
 * the owner can mirror the change.
 */
package com.valrevan.immediateposition.ui.adapter.command;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;

import java.util.LinkedList;

public class AlarmPhoneSettingPopAdapter extends RecyclerView.Adapter<AlarmPhoneSettingPopAdapter.ViewHolder> {

    private LinkedList<String> numbers = new LinkedList<>();

    private Context context;
    private NumberRemovedListener listener;

    public AlarmPhoneSettingPopAdapter(Context context) {
        this.context = context;
    }

    /**
     * The int argument selects LinkedList.remove by index, not by object; the full refresh rebinds
     * every row, so captured positions stay in step with the list.
     */
    private void removeNumber(int pos) {
        numbers.remove(pos);
        notifyDataSetChanged();
    }

    private void onDeleteClick(int pos, View v) {
        removeNumber(pos);
        // listener is not checked for null here, so setListener must be called before any delete
        // can be tapped.
        listener.onNumberRemoved(pos);
    }

    public void addNumber(String stringExtra) {
        this.numbers.add(stringExtra);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvNum.setText(numbers.get(position));
        // position is captured at bind time; after each removal the full refresh rebinds rows, so
        // the index matches the current list.
        holder.rlDelNum.setOnClickListener((v) -> onDeleteClick(position, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row's layout parameters from
        // the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_alarm_number, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(NumberRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.rl_del_num)
        RelativeLayout rlDelNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * pos is the index the number held before it was removed.
     */
    public interface NumberRemovedListener {
        void onNumberRemoved(int pos);
    }

}
