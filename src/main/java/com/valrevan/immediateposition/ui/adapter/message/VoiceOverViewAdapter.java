/*
 * Shows one summary row per voice conversation in a RecyclerView: the device name, a relative
 * update time, an unread badge and the latest message text formatted by AlarmMessageFormatter.
 * setData replaces the contents of the adapter's own list. A tap on a row is forwarded with its
 * position to the OnItemClickListener unless there is no listener or ClickGuard reports a fast
 * repeat click.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.command.codec.AlarmMessageFormatter;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.command.VoiceOverViewMsg;

import java.util.ArrayList;
import java.util.List;

public class VoiceOverViewAdapter extends RecyclerView.Adapter<VoiceOverViewAdapter.MessageViewHolder> {

    private Context context;
    /**
     * Owned by the adapter; setData copies entries into it, so getMessages returns this list and
     * not the caller's.
     */
    private List<VoiceOverViewMsg> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public VoiceOverViewAdapter(Context context) {
        this.context = context;
    }

    public List<VoiceOverViewMsg> getMessages() {
        return this.messages;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        VoiceOverViewMsg message = messages.get(position);
        holder.machineNameTv.setText(message.voiceMsg.getMachineName());
        // A missing time arrives as the text "null" and leaves the label empty; updateTime itself
        // must not be null, because equals is called on it.
        if (!message.updateTime.equals("null"))
            holder.timeTv.setText(DateTimeUtils.formatRecentTime(context, message.updateTime));
        else
            holder.timeTv.setText("");
        // Counts above 99 show the more_unread string (150 shows that string); 1 to 99 show the
        // number, and 0 hides the badge.
        if (message.unReadCount > 99) {
            holder.unreadTv.setText(context.getString(R.string.more_unread));
        } else {
            holder.unreadTv.setText(String.valueOf(message.unReadCount));
        }
        if (message.unReadCount == 0)
            holder.unreadTv.setVisibility(View.GONE);
        else
            holder.unreadTv.setVisibility(View.VISIBLE);

        holder.contentTv.setText(AlarmMessageFormatter.formatMessage(
                message.voiceMsg.getMsg(),
                message.voiceMsg.getVoiceType(),
                message.voiceMsg.getMsgType(),
                message.voiceMsg.getState(),
                message.voiceMsg.getMachineName(),
                context
        ));
        //для отработки нажатия на Item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null && !ClickGuard.isFastClick()) {
                    // The position is the one captured when this row was bound.
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout params but does not attach, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_voice, parent, false);
        return new MessageViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Clears and then copies, so later changes to the caller's list do not reach the adapter; data
     * must not be null.
     */
    public void setData(List<VoiceOverViewMsg> data) {
        messages.clear();
        messages.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * An inner class, not static, so it can read the adapter's context for dimension values.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView machineNameTv, timeTv, unreadTv, contentTv;

        public MessageViewHolder(View itemView) {
            super(itemView);
            machineNameTv = itemView.findViewById(R.id.machineNameTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            unreadTv = itemView.findViewById(R.id.unreadTv);
            contentTv = itemView.findViewById(R.id.contentTv);
            // On pads and large screens the badge gets new layout params that replace those from
            // the layout: wrap content, a dp_15 top margin, placement after avatarFl, then a
            // horizontal shift of dp_minus_20.
            if (DeviceUtils.isPadDevice() || DeviceUtils.isLargeScreen()) {
                RelativeLayout.LayoutParams unreadTvParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                unreadTvParam.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_15);
                unreadTvParam.addRule(RelativeLayout.END_OF, R.id.avatarFl);
                unreadTv.setLayoutParams(unreadTvParam);
                unreadTv.setTranslationX(context.getResources().getDimensionPixelSize(R.dimen.dp_minus_20));
            }
        }
    }
}
