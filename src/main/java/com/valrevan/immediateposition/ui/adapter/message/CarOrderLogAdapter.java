/*
 * Lists sent command logs in a RecyclerView. addOrders appends CarOrderLog entries, and
 * onBindViewHolder shows each one's device name, command name, formatted send time, status and
 * send channel. Each bind also copies the log's fields into a Record, which a tap on the card
 * passes to RecordDetailActivity under the key "record". Callers use clear before loading a fresh
 * list, since addOrders only appends.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.command.CarOrderLog;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.ui.activity.message.RecordDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CarOrderLogAdapter extends RecyclerView.Adapter<CarOrderLogAdapter.ViewHolder> {
    private Context context;

    private List<CarOrderLog> orders = new ArrayList<>();

    public CarOrderLogAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the item gets layout parameters from the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_car_order_log, parent, false);
        return new ViewHolder(view);
    }

    public void clear() {
        orders.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws the whole list. A null argument makes addAll throw.
     */
    public void addOrders(List<CarOrderLog> orders) {
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String orderName = orders.get(position).getOrderName();
        // A new Record per bind lets the click listener set below capture this row's data, not
        // whatever the reused holder showed before.
        final Record record = new Record();
        record.machineName = orders.get(position).getMachineName();
        record.carNO = orders.get(position).getCarNO();
        record.imei = orders.get(position).getImei();
        record.sendType = orders.get(position).getSendType();
        // A null or empty command name falls back to the localized custom-command label in the
        // Record sent to the detail screen.
        if (orderName != null && !orderName.equals("")) {
            record.orderName = orderName;
        } else {
            record.orderName = context.getString(R.string.customize_command);
        }
        record.sendTime = orders.get(position).getSendTime();
        record.respTime = orders.get(position).getRespTime();
        record.state = orders.get(position).getState();
        record.response = orders.get(position).getResponse();

        // Fast repeated taps are dropped by ClickGuard. Otherwise the Record travels to the detail
        // screen as an intent extra.
        holder.order_notice_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(context, RecordDetailActivity.class);
                intent.putExtra("record", record);
                context.startActivity(intent);
            }
        });

        holder.tv_car_name.setText(orders.get(position).getMachineName());
        // The row also treats the literal text 自定义指令 as a custom command. For example, a log with
        // that name shows R.string.customize_command here, while its Record keeps the literal
        // text.
        if (orderName != null && !orderName.equals("") && !orderName.equals("自定义指令")) {
            holder.tv_order_name.setText(orderName);
        } else {
            holder.tv_order_name.setText(context.getString(R.string.customize_command));
        }
        String sendTimeText = DateTimeUtils.formatRecentTime(context, orders.get(position).getSendTime());
        holder.tv_order_time.setText(sendTimeText);
        // States 0 to 5 each set both color and text, and only 3 and 4 use the success and failed
        // colors. Any other state sets neither, so a reused holder keeps the previous row's
        // status.
        switch (orders.get(position).getState()) {
            case 0:
                holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.order_status_normal));
                holder.tv_order_status.setText(context.getString(R.string.message_recording_unsent));
                break;
            case 1:
                holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.order_status_normal));
                holder.tv_order_status.setText(context.getString(R.string.expired));
                break;
            case 2:
                holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.order_status_normal));
                holder.tv_order_status.setText(context.getString(R.string.been_issued));
                break;
            case 3:
                holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.order_status_success));
                holder.tv_order_status.setText(context.getString(R.string.message_recording_success));
                break;
            case 4:
                holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.order_status_failed));
                holder.tv_order_status.setText(context.getString(R.string.message_recording_failed));
                break;
            case 5:
                holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.order_status_normal));
                holder.tv_order_status.setText(context.getString(R.string.message_recording_no_answer));
                break;
        }
        // Send type 0 maps to the online label and 1 to the offline label. Any other value leaves
        // a reused holder's previous text.
        switch (orders.get(position).getSendType()) {
            case 0:
                holder.tv_send_type.setText(context.getString(R.string.online_instructions));
                break;
            case 1:
                holder.tv_send_type.setText(context.getString(R.string.offline_command));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter. ButterKnife
     * binds the fields when the holder is constructed.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.order_notice_item)
        CardView order_notice_item;

        @BindView(R.id.tv_car_name)
        TextView tv_car_name;

        @BindView(R.id.tv_order_name)
        TextView tv_order_name;

        @BindView(R.id.tv_order_time)
        TextView tv_order_time;

        @BindView(R.id.tv_order_status)
        TextView tv_order_status;

        @BindView(R.id.tv_send_type)
        TextView tv_send_type;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
