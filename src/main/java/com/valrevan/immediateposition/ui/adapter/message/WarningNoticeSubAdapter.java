/*
 * Lists one device's alarm records, with optional multi-selection and address lookup. Every holder
 * it binds is kept in viewHolders, so selectAll and setChooseMode can update checkboxes on rows
 * already on screen without rebinding; setData empties that set. Selection is stored in each
 * UserAlarm's isChoose flag, and after a change made by tapping refreshSelectAllState tells the
 * hosting WarningNoticeSubListActivity whether every item is chosen. Addresses come from
 * AddressResolver, either on bind or when the address line is tapped, and are stored on the bean
 * so later binds show them directly.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.data.entity.alter.UserAlarm;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.activity.message.WarningNoticeSubListActivity;
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WarningNoticeSubAdapter extends CommandBaseAdapter {

    private OnAlarmClickListener clickListener;
    /**
     * When true, checkboxes are shown and row taps toggle selection instead of opening the alarm.
     */
    private boolean chooseMode;

    /**
     * Grows with each distinct holder that is bound, and is cleared only in setData.
     */
    private Set<WarningNoticeSubViewHolder> viewHolders = new HashSet<>();

    private WarningNoticeSubListActivity activity;

    public WarningNoticeSubAdapter(Context context) {
        super(context);
        // The context must be a WarningNoticeSubListActivity; any other context makes this cast
        // throw ClassCastException.
        activity = (WarningNoticeSubListActivity) context;
    }


    /**
     * 加载地址
     */
    private void loadAddress(WarningNoticeSubViewHolder holder, UserAlarm dataBean) {

        // The callback can arrive after the holder has been recycled for another alarm, so both
        // branches store the result on the bean first and then check the tag.
        AddressResolver.resolveAddress(dataBean.lat, dataBean.lon, dataBean.latC, dataBean.lonC, dataBean.carId, new AddressResolver.GeocodeCallback() {
            @Override
            public void onFail() {
                // Storing the no_data text makes the address non-empty. Later binds therefore show
                // it directly instead of starting another lookup.
                dataBean.address = context.getResources().getString(R.string.no_data);
                // The tag holds the alarm this holder currently shows. If it differs, only the
                // bean keeps the result and the view is left alone.
                if (holder.tvAddress.getTag() != dataBean) return;
                holder.tvAddress.setText(String.format(context.getString(R.string.message_address), context.getResources().getString(R.string.no_data)));
                holder.tvAddress.setTextColor(context.getResources().getColor(R.color.text_secondary));
                holder.tvAddress.setOnClickListener(null);
            }

            @Override
            public void onSuccess(String address) {
                dataBean.address = address;
                if (holder.tvAddress.getTag() != dataBean) return;
                holder.tvAddress.setText(String.format(context.getString(R.string.message_address), address));
                holder.tvAddress.setTextColor(context.getResources().getColor(R.color.text_secondary));
                holder.tvAddress.setOnClickListener(null);
            }
        });


    }


    /**
     * 同步全选状态
     */
    private void refreshSelectAllState() {
        // An empty list reports all-selected, because the loop never finds an unchosen item.
        // Otherwise the loop stops at the first unchosen item.
        boolean isAllSelect = true;
        for (int i = 0; i < items.size(); i++) {
            boolean isChoose = ((UserAlarm) items.get(i)).isChoose;
            if (!isChoose) {
                isAllSelect = false;
                break;
            }
        }
        activity.setAllSelected(isAllSelect);
    }

    private void onItemClick(UserAlarm dataBean, WarningNoticeSubViewHolder holder, View v) {
        // Fast repeat taps are ignored. With no click listener registered, a tap does nothing in
        // either mode.
        if (!ClickGuard.isFastClick()) {

            if (clickListener != null) {
                if (!chooseMode) {
                    clickListener.onAlarmClick(dataBean);
                    // Only the dot view is hidden here and isNew is not changed, so the next bind
                    // sets the dot from isNew again.
                    if (holder.vRed.getVisibility() == View.VISIBLE) {
                        holder.vRed.setVisibility(View.GONE);
                    }
                } else {
                    if (dataBean.isChoose) {
                        //当前选中状态，点击后取消选中状态
                        dataBean.isChoose = false;
                        holder.cb_btn.setChecked(false);
                    } else {
                        //当前不是选中状态，点击后改为选中状态
                        dataBean.isChoose = true;
                        holder.cb_btn.setChecked(true);
                    }

                    //同步全选状态
                    refreshSelectAllState();
                }
            }
        }
    }

    /**
     * The CheckBox toggles its own checked state, so only the bean is updated. This handler is not
     * guarded by ClickGuard or by the listener check.
     */
    private void onCheckClick(UserAlarm dataBean, View v) {
        if (dataBean.isChoose) {
            //当前已选中，则改为未选中状态
            dataBean.isChoose = false;
        } else {
            //未选中，则改为选中状态
            dataBean.isChoose = true;
        }
        refreshSelectAllState();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WarningNoticeSubViewHolder warningNoticeSubViewHolder = (WarningNoticeSubViewHolder) holder;
        // The holder is recorded so that selectAll and setChooseMode can reach it later.
        viewHolders.add(warningNoticeSubViewHolder);

        if (chooseMode) {
            warningNoticeSubViewHolder.cb_btn.setVisibility(View.VISIBLE);
        } else {
            warningNoticeSubViewHolder.cb_btn.setVisibility(View.GONE);
        }

        final UserAlarm dataBean = (UserAlarm) items.get(position);

        warningNoticeSubViewHolder.tvCarName.setText(dataBean.machineName);
        // The tag lets loadAddress callbacks tell whether this holder still shows this alarm.
        warningNoticeSubViewHolder.tvAddress.setTag(dataBean);

        // The status views are reset first because holders are recycled; types without a branch
        // below keep the icon hidden and the text empty.
        warningNoticeSubViewHolder.ivStatus.setVisibility(View.GONE);
        warningNoticeSubViewHolder.tvStatusContent.setText("");

        // For type 5 the speed is shown in the alert colour, for example speed 60 shows "60km/h".
        // Types 45 and 40 set an icon and the remark but do not change the text's visibility.
        if (dataBean.alarmType == 5) {
            //显示速度
            warningNoticeSubViewHolder.tvStatusContent.setVisibility(View.VISIBLE);
            warningNoticeSubViewHolder.tvStatusContent.setText(dataBean.speed + "km/h");
            warningNoticeSubViewHolder.tvStatusContent.setTextColor(context.getResources().getColor(R.color.text_alert));
        } else if (dataBean.alarmType == 45) {
            //显示状态图标和备注
            warningNoticeSubViewHolder.ivStatus.setVisibility(View.VISIBLE);
            warningNoticeSubViewHolder.ivStatus.setBackgroundResource(R.drawable.ic_alarm_type45_status);
            warningNoticeSubViewHolder.tvStatusContent.setText(dataBean.remark);
            warningNoticeSubViewHolder.tvStatusContent.setTextColor(context.getResources().getColor(R.color.text_highlight));
        } else if (dataBean.alarmType == 40) {
            //显示状态图标和备注
            warningNoticeSubViewHolder.ivStatus.setVisibility(View.VISIBLE);
            warningNoticeSubViewHolder.ivStatus.setBackgroundResource(R.drawable.ic_alarm_type40_status);
            warningNoticeSubViewHolder.tvStatusContent.setText(dataBean.remark);
            warningNoticeSubViewHolder.tvStatusContent.setTextColor(context.getResources().getColor(R.color.text_alert));
        }

        if (dataBean.isNew) {
            //显示红点
            warningNoticeSubViewHolder.vRed.setVisibility(View.VISIBLE);
        } else {
            warningNoticeSubViewHolder.vRed.setVisibility(View.GONE);
        }

        warningNoticeSubViewHolder.tvOccurrenceTime.setText(DateTimeUtils.utcToLocalString(dataBean.alarmTime));

        // An empty or null address starts a lookup: automatically when DeviceUtils allows it,
        // otherwise only when the highlighted prompt is tapped.
        if (TextUtils.isEmpty(dataBean.address)) {
            if (DeviceUtils.isAutoLoadAddress()) {
                //自动加载地址
                loadAddress(warningNoticeSubViewHolder, dataBean);
                warningNoticeSubViewHolder.tvAddress.setOnClickListener(null);
            } else {
                warningNoticeSubViewHolder.tvAddress.setText(context.getResources().getString(R.string.check_the_address));
                warningNoticeSubViewHolder.tvAddress.setTextColor(context.getResources().getColor(R.color.text_highlight));
                //点击加载地址
                warningNoticeSubViewHolder.tvAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadAddress(warningNoticeSubViewHolder, dataBean);
                    }
                });
            }
        } else {
            // A stored address is shown as it is, without the message_address format that the
            // lookup callbacks apply.
            warningNoticeSubViewHolder.tvAddress.setText(dataBean.address);
            warningNoticeSubViewHolder.tvAddress.setTextColor(context.getResources().getColor(R.color.text_secondary));
        }

        if (dataBean.isChoose) {
            warningNoticeSubViewHolder.cb_btn.setChecked(true);
        } else {
            warningNoticeSubViewHolder.cb_btn.setChecked(false);
        }

        // Listeners are replaced on every bind so that they capture the alarm now shown in this
        // recycled holder.
        warningNoticeSubViewHolder.itemView.setOnClickListener(v -> onItemClick(dataBean, warningNoticeSubViewHolder, v));
        warningNoticeSubViewHolder.cb_btn.setOnClickListener(v -> onCheckClick(dataBean, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WarningNoticeSubViewHolder(LayoutInflater.from(context).inflate(R.layout.item_warning_notice_sub, parent, false));
    }

    /**
     * 设置全部条目的选中状态
     */
    public void selectAll(boolean select) {
        // Every bean is updated, but only holders in viewHolders get their checkboxes updated;
        // other rows pick up isChoose on their next bind. refreshSelectAllState is not called
        // here.
        for (int i = 0; i < items.size(); i++) {
            ((UserAlarm) items.get(i)).isChoose = select;
        }
        if (select) {
            for (WarningNoticeSubViewHolder viewHolder : viewHolders) {
                viewHolder.cb_btn.setChecked(true);
            }
        } else {
            for (WarningNoticeSubViewHolder viewHolder : viewHolders) {
                viewHolder.cb_btn.setChecked(false);
            }
        }
    }

    public void setOnAlarmClickListener(OnAlarmClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Visibility is switched on the holders bound so far; rows bound later read chooseMode in
     * onBindViewHolder.
     */
    public void setChooseMode(boolean chooseMode) {
        this.chooseMode = chooseMode;
        if (chooseMode) {
            for (WarningNoticeSubViewHolder viewHolder : viewHolders) {
                viewHolder.cb_btn.setVisibility(View.VISIBLE);
            }
        } else {
            for (WarningNoticeSubViewHolder viewHolder : viewHolders) {
                viewHolder.cb_btn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setData(List<?> data) {
        // Holders recorded for the old list are dropped, and the rows bound for the new data are
        // collected again.
        viewHolders.clear();
        super.setData(data);
    }

    public interface OnAlarmClickListener {
        void onAlarmClick(UserAlarm userAlarm);
    }

    public class WarningNoticeSubViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cb_btn)
        CheckBox cb_btn;

        @BindView(R.id.tvCarName)
        TextView tvCarName;

        @BindView(R.id.ivStatus)
        ImageView ivStatus;

        @BindView(R.id.tvStatusContent)
        TextView tvStatusContent;

        @BindView(R.id.vRed)
        View vRed;

        @BindView(R.id.tvOccurrenceTime)
        TextView tvOccurrenceTime;

        @BindView(R.id.tvAddress)
        TextView tvAddress;


        public WarningNoticeSubViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

}
