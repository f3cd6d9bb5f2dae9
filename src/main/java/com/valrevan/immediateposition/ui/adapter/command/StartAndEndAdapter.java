/*
 * Edits a list of start and end time periods, one CustomPeriodView per row with a delete control
 * and an add control. The last row swaps its delete control for an add control, which appends an
 * empty period and reports the new count to PeriodAddedListener; other rows delete themselves by
 * index, and row index 7 always shows delete instead. setPeriods copies in the initial periods
 * without a refresh, so it should run before the adapter is attached or be followed by a notify
 * call. setFragmentManager must also come before binding, since each row's period view receives
 * that manager.
 */
package com.valrevan.immediateposition.ui.adapter.command;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.command.StartAndEnd;
import com.valrevan.immediateposition.ui.widget.view.CustomPeriodView;

import java.util.ArrayList;

public class StartAndEndAdapter extends RecyclerView.Adapter<StartAndEndAdapter.PeriodViewHolder> {

    private Context context;
    private FragmentManager fragmentManager;

    private final ArrayList<StartAndEnd> periods = new ArrayList<>();

    private PeriodAddedListener listener;

    /**
     * Removes by the index captured at bind; the full refresh rebinds every row with its new
     * index.
     */
    private void onRemoveClick(int pos, View v) {
        periods.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Adds when the list holds 0 to 8 periods; at 9 it passes the upper-limit string resource to
     * t.o and adds nothing.
     */
    private void onAddClick(View v) {
        if (periods.size() <= 8) {
            periods.add(new StartAndEnd("", ""));
            notifyDataSetChanged();
            if (listener != null) {
                // Passes the count after adding, e.g. 3 when a third period was just appended.
                listener.onAdded(periods.size());
            }
        } else {
            ToastUtils.showShort(R.string.worksheet_period_upper_limit);
        }

    }

    private void onRemoveLastClick(int pos, View v) {
        periods.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PeriodViewHolder holder, int position) {
        // Rows are kept out of RecyclerView's recycle pool, so each bound holder stays with its
        // own view.
        holder.setIsRecyclable(false);
        if (position <= periods.size()) {
            StartAndEnd startAndEnd = periods.get(position);

            holder.periodView.setFragmentManager(fragmentManager);
            holder.periodView.setStartTime(startAndEnd.getStartTime());
            holder.periodView.setEndTime(startAndEnd.getEndTime());

            // The add control is hidden first and shown only for the last row below.
            holder.addLayout.setVisibility(View.GONE);

            holder.deleteLayout.setOnClickListener(v -> onRemoveClick(position, v));
            if (periods.size() != 0) {
                // Example: with 3 periods, rows 0 and 1 show delete and row 2 shows add.
                if (position == periods.size() - 1) {
                    holder.deleteLayout.setVisibility(View.GONE);
                    holder.addLayout.setVisibility(View.VISIBLE);
                    holder.addLayout.setOnClickListener(this::onAddClick);
                }
            }
            // Checked after the last-row case, so with 8 periods the last row, index 7, ends up
            // showing delete instead of add, and no add control is visible.
            if (position == 7) {
                holder.addLayout.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.VISIBLE);
                // Same removal as onRemoveClick, wired through onRemoveLastClick for this row.
                holder.deleteLayout.setOnClickListener(v -> onRemoveLastClick(position, v));

            }
        }
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    @NonNull
    @Override
    public PeriodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_period_view, parent, false);
        return new PeriodViewHolder(view);
    }

    public void setListener(PeriodAddedListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter.
     */
    public void setPeriods(ArrayList<StartAndEnd> periods) {
        this.periods.clear();
        this.periods.addAll(periods);
    }

    static class PeriodViewHolder extends RecyclerView.ViewHolder {

        FrameLayout deleteLayout;
        FrameLayout addLayout;

        CustomPeriodView periodView;

        public PeriodViewHolder(@NonNull View itemView) {
            super(itemView);
            periodView = itemView.findViewById(R.id.period_view);
            deleteLayout = itemView.findViewById(R.id.action_delete);
            ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
            addLayout = itemView.findViewById(R.id.action_add);
            ImageView ivAdd = itemView.findViewById(R.id.iv_add);
        }
    }

    public interface PeriodAddedListener {
        /**
         * Receives the period count after an add, not a row index.
         */
        void onAdded(int pos);
    }
}
