/*
 * Shows user alarms, each row with a new-alarm marker, device name, resolved address, local alarm
 * time, and either a selection checkbox or a message icon depending on choose mode. setAlarms must
 * be called before the list asks for its count, because alarms starts null. Every bind starts an
 * AddressResolver lookup, whose callback fills the row and the alarm's address field. Selection
 * lives in each UserAlarm's isChoose flag.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;

import java.util.ArrayList;
import java.util.List;

public class AlertAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference: isChoose and address writes land on the same UserAlarm objects the caller
     * holds.
     */
    private List<UserAlarm> alarms;
    private OnItemClickListener listener;

    private boolean chooseMode;

    /**
     * Each checkbox tap appends the tapped alarm to one of these lists. For example, checking then
     * unchecking one alarm leaves it once in each list. selectAll does not touch them.
     */
    private List<UserAlarm> unselectedAlarms = new ArrayList<>();
    private List<UserAlarm> selectedAlarms = new ArrayList<>();

    public AlertAdapter(Context context) {
        this.context = context;
    }

    public List<UserAlarm> getAlarms() {
        return alarms;
    }

    @Override
    public UserAlarm getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return alarms.size();
    }

    /**
     * No notifyDataSetChanged here, so a list already on screen needs a separate refresh.
     */
    public void setAlarms(List<UserAlarm> alarms) {
        this.alarms = alarms;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_alert, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final UserAlarm alarm = getItem(position);
        if (alarm.isNew) {
            holder.alarm_green.setVisibility(View.VISIBLE);
        } else {
            holder.alarm_green.setVisibility(View.GONE);
        }
        holder.textDeviceId.setText(context.getString(R.string.title_device) + alarm.machineName);
        // Tags the address view with the alarm it now shows. The callbacks compare against this
        // tag, so a reply arriving after the row was reused for another alarm leaves the row's
        // text alone.
        holder.textAddress.setTag(R.id.alarm_address_tv, alarm);
        AddressResolver.resolveAddress(alarm.lat, alarm.lon, alarm.latC, alarm.lonC, alarm.carId, new AddressResolver.GeocodeCallback() {
            @Override
            public void onSuccess(String address) {
                if (holder.textAddress.getTag(R.id.alarm_address_tv) == alarm) {
                    holder.textAddress.setText(context.getString(R.string.title_address) + address);
                }
                // The resolved address is stored on the alarm even when the row no longer shows
                // it.
                alarm.address = address;
            }

            @Override
            public void onFail() {
                // On failure, both the row, if it still shows this alarm, and the alarm's address
                // get the no-data string.
                if (holder.textAddress.getTag(R.id.alarm_address_tv) == alarm) {
                    holder.textAddress.setText(context.getString(R.string.title_address) + context.getResources().getString(R.string.no_data));
                }
                alarm.address = context.getResources().getString(R.string.no_data);
            }
        });
        holder.textTime.setText(DateTimeUtils.utcToLocalString(alarm.alarmTime));

        if (chooseMode) {
            //选择模式进入
            holder.chooseIv.setVisibility(View.VISIBLE);
            holder.alarm_messageIv.setVisibility(View.GONE);
        } else {
            //不是选择模式进入
            holder.chooseIv.setVisibility(View.GONE);
            holder.alarm_messageIv.setVisibility(View.VISIBLE);
        }

        // Re-set on every bind so a reused row reports its current position, not the one it was
        // first bound with.
        holder.itemLv.setOnClickListener(v -> dispatchItemClick(position, v));

        holder.chooseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // The CheckBox toggles its own checked state on a tap. This keeps isChoose in
                // step, and the next bind resyncs the box from the flag.
                if (alarms.get(position).isChoose) {
                    alarms.get(position).isChoose = false;
                    unselectedAlarms.add(alarms.get(position));
                } else {
                    alarms.get(position).isChoose = true;
                    selectedAlarms.add(alarms.get(position));
                }
            }
        });
        // Set on every bind because a reused row may still show the previous alarm's checked
        // state.
        if (alarms.get(position).isChoose) {
            holder.chooseIv.setChecked(true);
        } else {
            holder.chooseIv.setChecked(false);
        }
        return view;
    }

    /**
     * Marks every alarm, then redraws so each visible checkbox shows the new flag.
     */
    public void selectAll(boolean isChoose) {
        //遍历所有数据做标记
        for (int index = 0; index < alarms.size(); index++) {
            alarms.get(index).isChoose = isChoose;
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.alarm_time_tv)
        TextView textTime;
        @BindView(R.id.alarm_device_tv)
        TextView textDeviceId;
        @BindView(R.id.alarm_address_tv)
        TextView textAddress;
        @BindView(R.id.alarm_green)
        ImageView alarm_green;
        @BindView(R.id.choose_iv)
        CheckBox chooseIv;
        @BindView(R.id.item_lv)
        LinearLayout itemLv;
        @BindView(R.id.alarm_message_iv)
        ImageView alarm_messageIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnAlertListener {
    }

    public void setOnAlertListener(OnAlertListener listener) {
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws so every visible row swaps between the checkbox and the message icon.
     */
    public void toggleChooseMode() {
        chooseMode = !chooseMode;
        notifyDataSetChanged();
    }

    /**
     * Taps inside ClickGuard's fast-click window are dropped. The listener is called without a
     * null check, so setOnItemClickListener must run before rows are tapped.
     */
    private void dispatchItemClick(int position, View view) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        listener.onItemClick(position);
    }

}
