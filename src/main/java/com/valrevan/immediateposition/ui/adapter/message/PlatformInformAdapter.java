/*
 * Renders platform notifications, choosing the icon, title, content text and action label from
 * each bean's primary kind. onBindViewHolder fills a row through bindContent and attaches a click
 * handler. When a listener is registered and ClickGuard does not report a fast repeat click, that
 * handler passes the bean to OnInformClickListener. setActionVisible keeps the action area's space
 * when the action is hidden, so rows with and without an action keep the same height.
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

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.message.PlatformInformBean;
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * des 系统消息适配器
 */
public class PlatformInformAdapter extends CommandBaseAdapter {

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnInformClickListener listener;

    public PlatformInformAdapter(Context context) {
        super(context);
    }


    @NotNull
    private String getStringRes(int resourceId) {
        return context.getResources().getString(resourceId);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlatformInformViewHolder myHolder = (PlatformInformViewHolder) holder;
        PlatformInformBean bean = (PlatformInformBean) items.get(position);

        bindContent(myHolder, bean);

        myHolder.itemView.setOnClickListener(v -> onItemClick(bean, v));

    }

    private void onItemClick(PlatformInformBean bean, View v) {
        if (listener != null && !ClickGuard.isFastClick()) {
            listener.onInformClick(bean);
        }
    }

    /**
     * 绑定数据
     */
    private void bindContent(PlatformInformViewHolder holder, PlatformInformBean bean) {

        // The red dot shows only while the bean's read flag is false.
        if (bean.isReadFlag()) {
            holder.unreadDot.setVisibility(View.GONE);
        } else {
            holder.unreadDot.setVisibility(View.VISIBLE);
        }

        holder.timeView.setText(DateTimeUtils.formatRecentTimeOrDate(context, bean.getCreateUTCTime()));

        // Kinds other than 2 to 6 match no case, so the icon, title, content and action keep
        // whatever this recycled holder showed last.
        switch (bean.getPrimaryKind()) {
            case 2:
                holder.iconView.setBackgroundResource(R.drawable.ic_inform_custom_reminder);
                holder.titleView.setText(getStringRes(R.string.custom_reminder));
                // The title is split on ":" and only its first two parts are used. For example,
                // "A:B" gives A and B, "A" gives A and an empty second value, and "A:B:C" drops C.
                String[] split = bean.getTitle().split(":");
                if (split.length == 1) {
                    holder.contentView.setText(String.format(getStringRes(R.string.custom_reminder_content), split[0], ""));
                } else {
                    holder.contentView.setText(String.format(getStringRes(R.string.custom_reminder_content), split[0], split[1]));
                }
                setActionVisible(holder, true);
                holder.actionText.setText(getStringRes(R.string.view_details));
                break;
            case 3:
                holder.iconView.setBackgroundResource(R.drawable.ic_inform_maintenance);
                holder.titleView.setText(getStringRes(R.string.maintenance_remind));
                holder.contentView.setText(String.format(getStringRes(R.string.maintenance_remind_content), bean.getTitle()));
                setActionVisible(holder, true);
                holder.actionText.setText(getStringRes(R.string.view_details));
                break;
            case 4:
                holder.iconView.setBackgroundResource(R.drawable.ic_inform_renewal);
                holder.titleView.setText(getStringRes(R.string.renewal_notice_title));
                // exData must parse as an integer: "3" formats the text with 3, while null or
                // non-numeric text makes Integer.parseInt throw NumberFormatException.
                holder.contentView.setText(String.format(getStringRes(R.string.renewal_success_device), Integer.parseInt(bean.getExData())));
                setActionVisible(holder, true);
                holder.actionText.setText(getStringRes(R.string.view_details));
                break;

            case 5:
                holder.iconView.setBackgroundResource(R.drawable.ic_inform_expiration);
                holder.titleView.setText(getStringRes(R.string.expiration_reminder_title));
                // exData must hold two ';'-separated key=value pairs, and only the values after
                // '=' are read. For "a=10;b=3" the second value 3 is shown, and for "a=10;b=0" the
                // first value 10 is shown instead. Fewer parts make the array lookups throw.
                String[] data = bean.getExData().split(";");
                int trafficUsed = Integer.parseInt(data[0].split("=")[1]);
                int trafficNotUsed = Integer.parseInt(data[1].split("=")[1]);
                if (trafficNotUsed > 0) {
                    holder.contentView.setText(String.format(getStringRes(R.string.renew_tip1), trafficNotUsed));
                } else {
                    holder.contentView.setText(String.format(getStringRes(R.string.renew_tip1), trafficUsed));
                }
                setActionVisible(holder, false);
                break;
            case 6:
                holder.iconView.setBackgroundResource(R.drawable.ic_inform_feedback_reply);
                holder.titleView.setText(getStringRes(R.string.feedback_reply_tip));
                // Minor kind 3 gets the alternate text and no action; every other minor kind gets
                // the standard text and the look action.
                if (bean.getMinorKind() == 3) {
                    holder.contentView.setText(getStringRes(R.string.feedback_custom_content2));
                    setActionVisible(holder, false);
                } else {
                    holder.contentView.setText(getStringRes(R.string.feedback_custom_content));
                    setActionVisible(holder, true);
                    holder.actionText.setText(getStringRes(R.string.feedback_look));
                }

        }
    }


    /**
     * When hidden, the layout becomes INVISIBLE so it still holds its place, while the label
     * becomes GONE.
     */
    private void setActionVisible(PlatformInformViewHolder holder, boolean visible) {
        if (visible) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.actionText.setVisibility(View.VISIBLE);
        } else {
            //占位
            holder.actionLayout.setVisibility(View.INVISIBLE);
            holder.actionText.setVisibility(View.GONE);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_platform_inform, parent, false);
        return new PlatformInformViewHolder(view);
    }

    public void setOnInformClickListener(OnInformClickListener listener) {
        this.listener = listener;
    }

    public interface OnInformClickListener {
        void onInformClick(PlatformInformBean bean);
    }


    /**
     * Each view is looked up once per holder and reused every time the holder is rebound.
     */
    public class PlatformInformViewHolder extends RecyclerView.ViewHolder {


        public ImageView iconView;
        public View unreadDot;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;
        public View actionLayout;
        public TextView actionText;

        public PlatformInformViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            unreadDot = itemView.findViewById(R.id.vRed);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            timeView = itemView.findViewById(R.id.tvInformTime);
            actionLayout = itemView.findViewById(R.id.rl_action);
            actionText = itemView.findViewById(R.id.tv_action);
            TextView renewText = itemView.findViewById(R.id.tvRenew);
        }

    }


}
