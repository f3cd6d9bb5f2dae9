/*
 * Lists alarm categories, one row per alarm type, with a summary for each. A row's icon and name
 * come from TypeResources keyed by the bean's alarm type, and it also shows an unread badge, a
 * total count and the latest alarm time. Tapping a row hands its bean to OnWarningClickListener
 * when one is set. The holder's view fields are filled by ButterKnife.bind, which applies the
 * matching _ViewBinding class.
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
import com.valrevan.immediateposition.core.device.TypeResources;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.message.MessageTypeResultBean;
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter;

public class WarningNoticeAdapter extends CommandBaseAdapter {

    private OnWarningClickListener clickListener;

    public WarningNoticeAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WarningNoticeViewHolder warningNoticeViewHolder = (WarningNoticeViewHolder) holder;

        final MessageTypeResultBean.DataBean dataBean = (MessageTypeResultBean.DataBean) items.get(position);

        warningNoticeViewHolder.ivWarningIcon.setImageResource(TypeResources.getSecondIconResId(context, dataBean.getAlarmType()));

        // The badge shows only for a positive unread count. A count of 7 displays "7", while 150
        // displays the fixed number_big_ninety_nine text.
        if (dataBean.getUnReadCount() > 0) {
            warningNoticeViewHolder.tvRemind.setVisibility(View.VISIBLE);
            if (dataBean.getUnReadCount() > 99) {
                warningNoticeViewHolder.tvRemind.setText(context.getText(R.string.number_big_ninety_nine));
            } else {
                warningNoticeViewHolder.tvRemind.setText(dataBean.getUnReadCount() + "");
            }

            //调整未读角标的水平位置
            if (DeviceUtils.isBadgeShiftedModel() || DeviceUtils.isBadgeShiftedVariant()) {
                warningNoticeViewHolder.tvRemind.setTranslationX(context.getResources().getDimensionPixelSize(R.dimen.dp_minus_20));
            }

        } else {
            warningNoticeViewHolder.tvRemind.setVisibility(View.GONE);
        }
        warningNoticeViewHolder.tvWarningTypeName.setText(TypeResources.getTypeName(context, dataBean.getAlarmType()));

        // Counts above 999 are capped: 1000 shows "999+", while 999 shows "999". Either value is
        // inserted into the message_statistics_number format.
        if (dataBean.getAllCount() > 999) {
            warningNoticeViewHolder.tvInformNumber.setText(String.format(context.getString(R.string.message_statistics_number), "999+"));
        } else {
            warningNoticeViewHolder.tvInformNumber.setText(String.format(context.getString(R.string.message_statistics_number), dataBean.getAllCount() + ""));
        }

        warningNoticeViewHolder.tvInformTime.setText(DateTimeUtils.formatRecentTimeOrDate(context, dataBean.getAlarmTime()));
        warningNoticeViewHolder.itemView.setOnClickListener(v -> onItemClick(dataBean, v));
    }

    private void onItemClick(MessageTypeResultBean.DataBean dataBean, View v) {
        // With no listener registered, a tap has no effect.
        if (clickListener != null) {
            clickListener.onWarningClick(dataBean);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WarningNoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_warning_notice, parent, false));
    }

    public void setOnWarningClickListener(OnWarningClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnWarningClickListener {
        void onWarningClick(MessageTypeResultBean.DataBean bean);
    }

    public class WarningNoticeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivWarningIcon)
        ImageView ivWarningIcon;

        @BindView(R.id.tvRemind)
        TextView tvRemind;

        @BindView(R.id.tvWarningTypeName)
        TextView tvWarningTypeName;

        @BindView(R.id.tvInformNumber)
        TextView tvInformNumber;

        @BindView(R.id.tvInformTime)
        TextView tvInformTime;

        public WarningNoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; views that are missing or of the wrong
            // type make this throw.
            ButterKnife.bind(this, itemView);
        }
    }

}
