/*
 * Shows feedback reply entries, each with a creation time, a tip text and, for some entries, a
 * look action that hands the entry to the hosting context. The constructor casts the context to
 * OnFeedbackLookListener, so the host must implement it. A look tap goes straight to that
 * listener. Bound items come from the inherited items list as feedback data beans.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.message.FeedbackReplayBean;
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter;

public class FeedbackReplayAdapter extends CommandBaseAdapter {

    private OnFeedbackLookListener listener;

    public FeedbackReplayAdapter(Context context) {
        super(context);
        listener = (OnFeedbackLookListener) context;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FeedbackReplayViewHolder viewHolder = (FeedbackReplayViewHolder) holder;
        final FeedbackReplayBean.DataBean feedbackReplayBean = (FeedbackReplayBean.DataBean) this.items.get(position);
        // Type 3 shows the list tip with the divider and look action hidden. Type 2 shows the
        // reply content with both visible and attaches a fresh click listener. Only these two
        // types change the row's views.
        if (feedbackReplayBean.getType() == 3) {
            // DateTimeUtils formats the create time as local time using the pattern yyyy-MM-dd
            // HH:mm:ss.
            viewHolder.tvTime.setText(DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", feedbackReplayBean.getCreateTime()));
            viewHolder.view.setVisibility(View.GONE);
            viewHolder.tvLook.setVisibility(View.GONE);
            viewHolder.tvTip.setText(context.getString(R.string.feedback_list_tip));
        } else if (feedbackReplayBean.getType() == 2) {
            viewHolder.tvTime.setText(DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", feedbackReplayBean.getCreateTime()));
            viewHolder.tvTip.setText(context.getString(R.string.feedback_list_item_content2));
            viewHolder.view.setVisibility(View.VISIBLE);
            viewHolder.tvLook.setVisibility(View.VISIBLE);
            viewHolder.tvLook.setOnClickListener(view -> onLookClick(feedbackReplayBean, view));
        }
    }

    private void onLookClick(FeedbackReplayBean.DataBean feedbackReplayBean, View view) {
        // The listener is non-null here because the constructor either sets it from the context or
        // throws.
        listener.onLookClicked(feedbackReplayBean);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedbackReplayViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_feedback_reply, parent, false));
    }

    public class FeedbackReplayViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_tip)
        TextView tvTip;
        @BindView(R.id.line)
        View view;
        @BindView(R.id.tv_look)
        TextView tvLook;

        public FeedbackReplayViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnFeedbackLookListener {
        void onLookClicked(FeedbackReplayBean.DataBean bean);
    }
}
