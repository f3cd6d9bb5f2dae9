/*
 * Lists command send records in a BaseAdapter. Every loaded record is kept in allRecords, and only
 * those matching the current send type and state filter are kept in filteredRecords. appendRecords
 * adds to the full list and reapplies the stored filter, while filterByTypeAndState applies a new
 * filter to what is already loaded. Both rebuild the shown list from scratch and refresh. getView
 * reuses row views through a tagged ViewHolder and maps state codes to texts from a string array.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.command.Record;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.library.R;

public class RecordAdapter extends BaseAdapter {
    private Context context;
    /**
     * Texts indexed by the state codes 0 to 5 used in getView.
     */
    String[] stateTexts;
    private List<Record> filteredRecords = new ArrayList<>();
    private List<Record> allRecords = new ArrayList<>();


    /**
     * A value of -1 in either filter field means that field is not filtered. The values persist,
     * so appended records get the same filter.
     */
    int filterSendType = -1;
    int filterState = -1;


    public RecordAdapter(final Context context) {
        this.context = context;
        stateTexts = context.getResources().getStringArray(R.array.record_state);
    }

    /**
     * Both lists are cleared but the filter values stay, so records appended afterwards are
     * filtered the same way.
     */
    public void clearRecords() {
        if (filteredRecords != null) {
            filteredRecords.clear();
            allRecords.clear();
            // 通知列表视图进行更新
            notifyDataSetChanged();
        }
    }


    /**
     * Stores the new filter and rebuilds the shown list from allRecords. With type -1 and state 2,
     * for example, only the state is checked, and every record with state 2 is kept whatever its
     * send type.
     */
    public void filterByTypeAndState(final int filterType, final int filterState) {
        // 清空已有的显示数据列表
        filteredRecords.clear();
        this.filterSendType = filterType;
        this.filterState = filterState;
        // 检查过滤条件的有效性
        if ((filterType == 0 || filterType == 1 || filterType == -1)
                || (filterState == -1 || filterState == 0 || filterState == 1 || filterState == 2 || filterState == 3 || filterState == 4 || filterState == 5)) {
            // 如果filterType和filterState都为-1值，说明是所有类型和状态
            if (filterType == -1 && filterState == -1) {
                filteredRecords.addAll(allRecords);
            } else if (filterType == -1 && filterState != -1) {
                // 如果只传入了filterState，只会筛选出对应的状态数据，不管类型
                for (int i = 0; i < allRecords.size(); i++) {
                    if ((allRecords.get(i).state == filterState)) {
                        filteredRecords.add(allRecords.get(i));
                    }
                }
            } else if (filterType != -1 && filterState == -1) {
                // 如果只传入了filterType，只会筛选出对应的类型数据，不管状态
                for (int i = 0; i < allRecords.size(); i++) {
                    if ((allRecords.get(i).sendType == filterType)) {
                        filteredRecords.add(allRecords.get(i));
                    }
                }
            } else {
                // 如果同时传入了filterType和filterState，会筛选出对应的类型和状态数据
                for (int i = 0; i < allRecords.size(); i++) {
                    if ((allRecords.get(i).state == filterState) && (allRecords.get(i).sendType == filterType))
                        filteredRecords.add(allRecords.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the same matching as filterByTypeAndState but takes the source list as a parameter;
     * appendRecords passes allRecords. The stored filter is updated either way.
     */
    public void filterRecords(final int filterType, final int filterState, List<Record> dataList) {
        // 清空已有的显示数据列表
        filteredRecords.clear();
        this.filterSendType = filterType;
        this.filterState = filterState;
        // 检查过滤条件的有效性
        if ((filterType == 0 || filterType == 1 || filterType == -1)
                || (filterState == -1 || filterState == 0 || filterState == 1 || filterState == 2 || filterState == 3 || filterState == 4 || filterState == 5)) {
            // 如果filterType和filterState都为-1值，说明是所有类型和状态
            if (filterType == -1 && filterState == -1) {
                // addAll copies references, so the same Record objects appear in both lists.
                filteredRecords.addAll(dataList);
            } else if (filterType == -1 && filterState != -1) {
                // 如果只传入了filterState，只会筛选出对应的状态数据，不管类型
                for (int i = 0; i < dataList.size(); i++) {
                    if ((dataList.get(i).state == filterState)) {
                        filteredRecords.add(dataList.get(i));
                    }
                }
            } else if (filterType != -1 && filterState == -1) {
                // 如果只传入了filterType，只会筛选出对应的类型数据，不管状态
                for (int i = 0; i < dataList.size(); i++) {
                    if ((dataList.get(i).sendType == filterType)) {
                        filteredRecords.add(dataList.get(i));
                    }
                }
            } else {
                // 如果同时传入了filterType和filterState，会筛选出对应的类型和状态数据
                for (int i = 0; i < dataList.size(); i++) {
                    if ((dataList.get(i).state == filterState) && (dataList.get(i).sendType == filterType))
                        filteredRecords.add(dataList.get(i));
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Record getItem(int position) {
        return filteredRecords.get(position);
    }

    /**
     * A null or empty batch returns without a refresh. Otherwise the batch joins allRecords and
     * the whole filtered list is rebuilt, not just the new part.
     */
    public void appendRecords(List<Record> records) {
        if (records == null || records.size() <= 0) {
            return;
        }
        this.allRecords.addAll(records);
        filterRecords(filterSendType, filterState, allRecords);

    }


    @Override
    public int getCount() {
        return filteredRecords != null ? filteredRecords.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only when none is offered for reuse. Its holder is kept in the
        // tag, so later calls skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Record entry = getItem(position);
        // The title prefers the machine name, then the car number, then the imei, each after its
        // label. TextUtils.isEmpty treats null and empty text alike.
        if (!TextUtils.isEmpty(entry.machineName)) {
            holder.imeiTv.setText(this.context.getString(R.string.device_name_title) + entry.machineName);
        } else if (!TextUtils.isEmpty(entry.carNO)) {
            holder.imeiTv.setText(this.context.getString(R.string.machine_name_title) + entry.carNO);
        } else {
            holder.imeiTv.setText(this.context.getString(R.string.imei) + ":" + entry.imei);
        }
        // Send type 1 shows the offline text; any other value shows online.
        if (entry.sendType == 1) {
            holder.sendTypeTv.setText(context.getString(org.osmdroid.library.R.string.offline));
        } else {
            holder.sendTypeTv.setText(context.getString(R.string.online));
        }
        holder.orderNameTv.setText(entry.orderName);

        // 显示状态
        if (entry.state == 0) {
            holder.stateTv.setText(stateTexts[0]);
        } else if (entry.state == 1) {
            holder.stateTv.setText(stateTexts[1]);
        } else if (entry.state == 2) {
            holder.stateTv.setText(stateTexts[2]);
        } else if (entry.state == 3) {
            holder.stateTv.setText(stateTexts[3]);
        } else if (entry.state == 4) {
            holder.stateTv.setText(stateTexts[4]);
        } else if (entry.state == 5) {
            holder.stateTv.setText(stateTexts[5]);
        } else {
            // Codes 0 to 5 each use the text at their own index; any other code falls back to the
            // state 0 text.
            holder.stateTv.setText(stateTexts[0]);
        }
        // DateTimeUtils converts sendTime from UTC to a local time string.
        holder.timeTv.setText(DateTimeUtils.utcToLocalString(entry.sendTime));
        return convertView;
    }


    /**
     * Declared static so it holds no adapter reference; ButterKnife binds its fields in the
     * constructor.
     */
    static class ViewHolder {
        @BindView(com.valrevan.immediateposition.R.id.imei_tv)
        TextView imeiTv;
        @BindView(com.valrevan.immediateposition.R.id.send_type)
        TextView sendTypeTv;
        @BindView(com.valrevan.immediateposition.R.id.order_name)
        TextView orderNameTv;
        @BindView(com.valrevan.immediateposition.R.id.state_tv)
        TextView stateTv;
        @BindView(com.valrevan.immediateposition.R.id.time_tv)
        TextView timeTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
