/*
 * Shows message types as a single-selection list with one highlighted row. On bind, each row
 * compares its position with selectedPosition to pick its text colour and whether its indicator
 * shows. Tapping a different row reports that type to the registered OnTypeSelectListener, moves
 * selectedPosition and redraws every row, and setData puts the selection back on the first row.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.message.MessageTypeBean;
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter;

import java.util.List;

/**
 * des 消息类型适配器
 */
public class MessageTypeAdapter extends CommandBaseAdapter {

    /**
     * Index of the highlighted row. It starts at 0, so the first item is highlighted before any
     * tap, and nothing checks it against the list size.
     */
    private int selectedPosition = 0;

    private OnTypeSelectListener listener;

    public MessageTypeAdapter(Context context) {
        super(context);
    }


    /**
     * A tap on the row that is already selected does nothing. Otherwise the listener must already
     * be set, and a full refresh is needed so the previously highlighted row also rebinds and
     * loses its colour and indicator.
     */
    private void onItemClick(int position, MessageTypeBean bean, View v) {
        if (selectedPosition != position) {
            listener.onTypeSelected(bean, position);
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageTypeViewHolder myHolder = (MessageTypeViewHolder) holder;
        MessageTypeBean bean = (MessageTypeBean) items.get(position);


        myHolder.nameText.setText(bean.getName());
        if (selectedPosition == position) {
            myHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_highlight));
            myHolder.indicator.setVisibility(View.VISIBLE);
        } else {
            myHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_normal));
            myHolder.indicator.setVisibility(View.INVISIBLE);
        }
        myHolder.itemView.setOnClickListener(v -> onItemClick(position, bean, v));

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message_type, parent, false));
    }


    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(List<?> data) {
        super.setData(data);
        // The reset runs after the new items are stored, so the first row of the new list starts
        // highlighted.
        selectedPosition = 0;
    }

    public interface OnTypeSelectListener {
        void onTypeSelected(MessageTypeBean bean, int position);
    }


    public class MessageTypeViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        View indicator;

        public MessageTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            indicator = itemView.findViewById(R.id.v_indicator);
        }

    }
}
