/*
 * Shows devices whose service is expiring or has expired, each with a renew action, plus an edit
 * mode in which rows can be ticked. Rows are bound from the inherited items list as car list
 * beans. The selected flag lives on each bean, so it survives rebinding, and updateSelectAllState
 * scans it. A checkbox tap or setData recomputes allSelected and reports it to the selection
 * listener. selectAll sets the flags and the field directly without reporting.
 */
package com.valrevan.immediateposition.ui.adapter.message;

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
import com.valrevan.immediateposition.data.entity.message.ExpireOverviewBean;
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter;

import java.util.List;

public class ExpirationReminderAdapter extends CommandBaseAdapter {

    /**
     * Decides whether checkboxes show and whether taps on the row or on the renew label toggle
     * selection instead of renewing.
     */
    private boolean editMode = false;
    /**
     * Cached result of the last scan or selectAll call; it is true for an empty list.
     */
    private boolean allSelected = false;
    private OnSelectionChangeListener selectionListener;
    private OnExpirationRenewListener actionListener;

    public ExpirationReminderAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException if the context does not implement
        // OnSelectionChangeListener. setData relies on this listener being non-null.
        selectionListener = (OnSelectionChangeListener) context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ExpirationReminderViewHolder viewHolder = (ExpirationReminderViewHolder) holder;
        final ExpireOverviewBean.CarListBean carListBean = (ExpireOverviewBean.CarListBean) this.items.get(position);
        viewHolder.tvDeviceName.setText(carListBean.getMachineName());

        // A negative expire day means days past expiry: Math.abs turns -3 into 3 for the expired
        // text. A value of 0 or more is shown as days remaining with the highlight colour.
        if (carListBean.getExpireDay() < 0) {
            viewHolder.tvDueTime.setText(String.format(context.getString(R.string.expired_reminder_content), Math.abs(carListBean.getExpireDay())));
            viewHolder.tvDueTime.setTextColor(context.getResources().getColor(R.color.text_alert));
            viewHolder.tvDueTime.setBackgroundResource(R.drawable.bg_due_time_expired);
        } else {
            viewHolder.tvDueTime.setText(String.format(context.getString(R.string.quick_expiration_reminder_content), carListBean.getExpireDay()));
            viewHolder.tvDueTime.setTextColor(context.getResources().getColor(R.color.text_highlight));
            viewHolder.tvDueTime.setBackgroundResource(R.drawable.bg_due_time_soon);
        }

        // The checkbox image follows the bean's own flag, so a recycled holder shows the state of
        // the bean it now displays.
        if (editMode) {
            viewHolder.ivCheckBox.setVisibility(View.VISIBLE);
            if (carListBean.isSelected()) {
                viewHolder.ivCheckBox.setBackground(context.getDrawable(R.drawable.ic_check_selected));
            } else {
                viewHolder.ivCheckBox.setBackground(context.getDrawable(R.drawable.ic_checkbox_unchecked));
            }
        } else {
            viewHolder.ivCheckBox.setVisibility(View.GONE);
        }

        // Only the text before the first space of each time string is compared, with
        // String.compareTo, so the comparison is lexical. expired is true when the platform part
        // sorts after the service part.
        String[] platformTime = carListBean.getPlatformTime().split(" ");
        String[] expiredTime = carListBean.getServiceTime().split(" ");
        boolean expired = platformTime[0].compareTo(expiredTime[0]) > 0;

        if (expired) {
            viewHolder.tvRenew.setText(context.getString(R.string.due_to_renew));
        } else {
            viewHolder.tvRenew.setText(context.getString(R.string.due_to_renew));
        }

        // Enabled is set in both branches because holders are recycled and would otherwise keep a
        // disabled label from an earlier row.
        if (expired && editMode) {
            viewHolder.tvRenew.setEnabled(false);
            viewHolder.itemView.setOnClickListener(view -> viewHolder.ivCheckBox.performClick());
        } else {
            viewHolder.tvRenew.setEnabled(true);
        }

        // Listeners are set on every bind and capture this bind's bean and position, replacing
        // those of any earlier bean the holder showed.
        viewHolder.tvRenew.setOnClickListener(view -> onRenewClick(viewHolder, expired, carListBean, position, view));
        viewHolder.itemView.setOnClickListener(view -> onItemClick(viewHolder, view));
        viewHolder.ivCheckBox.setOnClickListener(view -> onCheckBoxClick(carListBean, position, view));
    }

    /**
     * In edit mode a renew tap only toggles the checkbox. Otherwise it goes to the action
     * listener, which may be unset, and only expired rows also pass their position.
     */
    private void onRenewClick(@NonNull ExpirationReminderViewHolder viewHolder, boolean expired, ExpireOverviewBean.CarListBean carListBean, int position, View view) {
        if (editMode) {
            viewHolder.ivCheckBox.performClick();
        } else {
            if (actionListener != null) {
                if (expired) {
                    actionListener.onExpiredRenewClicked(carListBean, position);
                } else {
                    actionListener.onRenewClicked(carListBean);
                }
            }
        }
    }

    private void onItemClick(@NonNull ExpirationReminderViewHolder viewHolder, View view) {
        if (editMode) {
            viewHolder.ivCheckBox.performClick();
        }
    }

    /**
     * Flips the bean's flag and recomputes allSelected so the listener hears the new state. It
     * then redraws only this row.
     */
    private void onCheckBoxClick(ExpireOverviewBean.CarListBean carListBean, int position, View view) {
        carListBean.setSelected(!carListBean.isSelected());
        updateSelectAllState();
        notifyItemChanged(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExpirationReminderViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_expiration_reminder, parent, false));
    }

    @Override
    public void setData(List<?> list) {
        super.setData(list);
        updateSelectAllState();
    }

    /**
     * Stops at the first unselected bean: flags true, false, true stop at the second and report
     * false. The cast of the raw items list assumes every item is a car list bean.
     */
    private void updateSelectAllState() {
        if (getItems().size() > 0) {
            boolean allTempSelected = true;
            for (ExpireOverviewBean.CarListBean carListBean : (List<ExpireOverviewBean.CarListBean>) (List) this.items) {
                if (!carListBean.isSelected()) {
                    allTempSelected = false;
                    break;
                }
            }
            this.allSelected = allTempSelected;
            selectionListener.onSelectionChanged(allSelected);
        } else {
            // An empty list counts as all selected
            this.allSelected = true;
            selectionListener.onSelectionChanged(true);
        }
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Rebinds every row so checkboxes appear or hide at once.
     */
    public void setEditMode(boolean value) {
        this.editMode = value;
        notifyDataSetChanged();
    }

    /**
     * Sets every bean's flag to the value and redraws all rows; the selection listener is not
     * called here.
     */
    public void selectAll(boolean value) {
        this.allSelected = value;
        if (value) {
            if (getItems().size() > 0) {
                for (ExpireOverviewBean.CarListBean carListBean : (List<ExpireOverviewBean.CarListBean>) (List) this.items) {
                    carListBean.setSelected(true);
                }
            }
            notifyDataSetChanged();
        } else {
            if (getItems().size() > 0) {
                for (ExpireOverviewBean.CarListBean carListBean : (List<ExpireOverviewBean.CarListBean>) (List) this.items) {
                    carListBean.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setActionListener(OnExpirationRenewListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor through the matching binding
     * class.
     */
    class ExpirationReminderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;
        @BindView(R.id.tv_due_time)
        TextView tvDueTime;
        @BindView(R.id.tv_renew)
        TextView tvRenew;
        @BindView(R.id.iv_checkBox)
        ImageView ivCheckBox;

        public ExpirationReminderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(boolean allSelected);
    }

    public interface OnExpirationRenewListener {
        void onRenewClicked(ExpireOverviewBean.CarListBean carListBean);

        void onExpiredRenewClicked(ExpireOverviewBean.CarListBean carListBean, int position);
    }
}
