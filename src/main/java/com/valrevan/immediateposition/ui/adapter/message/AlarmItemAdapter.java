/*
 * Backs a ListView of alarm switches. setAlarms merges related alarm types into one type and
 * appends the states to the held list. getView renders each entry as a type icon, a type name, and
 * an on or off image chosen from isOpen. Rows are reused by keeping a ViewHolder as the view tag.
 * setAlarms and clear redraw the list through notifyDataSetChanged.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.device.TypeResources;
import com.valrevan.immediateposition.data.entity.alter.AlarmSwitchState;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警开关列表适配器
 */
public class AlarmItemAdapter extends BaseAdapter {
    private Context context;
    private List<AlarmSwitchState> alarms = new ArrayList<>();

    public AlarmItemAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        if (alarms != null) {
            alarms.clear();
            notifyDataSetChanged();
        }
    }

    public List<AlarmSwitchState> getAlarms() {
        return alarms;
    }

    @Override
    public AlarmSwitchState getItem(int position) {
        if (alarms == null) {
            return null;
        }
        return alarms.get(position);
    }

    /**
     * A non-empty list is appended to what is already held, so a caller wanting a fresh list calls
     * clear first. A null or empty argument replaces the held list instead, and getCount then
     * reports 0.
     */
    public void setAlarms(List<AlarmSwitchState> states) {
        if (states != null && states.size() > 0) {
            if (this.alarms == null) {
                this.alarms = new ArrayList<>();
            }
            for (int i = 0; i < states.size(); i++) {
                // The item's type is rewritten in place on the caller's object. For example, type
                // 19 becomes 29 and type 26 becomes 28. Neither 28 nor 29 is in the other group,
                // so the second check never undoes the first.
                AlarmSwitchState item = states.get(i);
                //对type为6,19,27合并成29
                if (item.type == 6 || item.type == 19 || item.type == 27 || item.type == 29) {
                    item.type = 29;
                }
                //对type为17,18,26合并成28
                if (item.type == 17 || item.type == 18 || item.type == 26 || item.type == 28) {
                    item.type = 28;
                }
                this.alarms.add(item);
            }
        } else {
            this.alarms = states;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent view, so the row is created detached and the ListView
            // attaches it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_switch, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlarmSwitchState state = alarms.get(position);

        // Icon and label are both looked up in TypeResources by the merged type, so all types in a
        // merged group share one icon and one name.
        holder.alarmIcon.setImageResource(TypeResources.getIconResId(context, state.type));
        holder.alarmTv.setText(TypeResources.getTypeName(context, state.type));
        if (state.isOpen) {
            holder.checkIv.setImageResource(R.drawable.ic_alarm_switch_on);
        } else {
            holder.checkIv.setImageResource(R.drawable.ic_alarm_switch_off);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.alarm_icon)
        ImageView alarmIcon;
        @BindView(R.id.alarm_tv)
        TextView alarmTv;
        @BindView(R.id.check_iv)
        ImageView checkIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
