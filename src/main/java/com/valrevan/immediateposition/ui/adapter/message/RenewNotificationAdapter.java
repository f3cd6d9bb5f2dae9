/*
 * Renders each renew notification as one formatted sentence in an MTextView. The template and its
 * argument order depend on three things. The first is whether the logged-in user made the renewal,
 * and the second is whether this user type sees the platform time. The third, for the operator
 * without platform time, is the device layout reported by DeviceUtils. showPlatformTime is read
 * once from the app instance at construction, so a later change of user type needs a new adapter.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.data.entity.message.RenewNotificationBean;
import com.valrevan.immediateposition.ui.adapter.command.CommandBaseAdapter;
import com.valrevan.immediateposition.ui.widget.view.MTextView;

public class RenewNotificationAdapter extends CommandBaseAdapter {

    /**
     * True for user types 0 and 1, which get the templates that include the platform time.
     */
    private boolean showPlatformTime = false;

    public RenewNotificationAdapter(Context context) {
        super(context);
        showPlatformTime = PosApp.getInstance().userType == 0 || PosApp.getInstance().userType == 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RenewSuccessNotificationViewHolder viewHolder = (RenewSuccessNotificationViewHolder) holder;
        RenewNotificationBean renewItem = (RenewNotificationBean) this.items.get(position);
        String cardType;
        // The create time is formatted as yyyy-MM-dd HH:mm:ss in local time. createTimeStr splits
        // it at the space, so index 0 holds only the date part.
        String createTime = DateTimeUtils.convertToLocalString("yyyy-MM-dd HH:mm:ss", renewItem.getCreateTime());
        // Card type 3 picks the first renew type text; any other value picks the second.
        if (renewItem.getCardType() == 3) {
            cardType = context.getString(R.string.renew_type1);
        } else {
            cardType = context.getString(R.string.renew_type2);
        }
        String[] createTimeStr = createTime.split(" ");
        // Objects.equals compares the ids without throwing when either one is null.
        if (java.util.Objects.equals(PosApp.getInstance().userId, renewItem.getOpeartUserId())) {// 当前登录用户为续费操作人
            if (showPlatformTime) {
                viewHolder.tvNotificationContent.setMText(String.format(context.getString(R.string.renew_notification_tip4), createTime, renewItem.getMachineName(), cardType, DateTimeUtils.toUtcDate(renewItem.getNewExpireTime()), DateTimeUtils.toUtcDate(renewItem.getPlatformTime())));
            } else {
                // Both branches use the same template and differ only in argument order; a
                // name-first layout puts the machine name into the first placeholder and the
                // create time into the third.
                if (DeviceUtils.isNameFirstLayout() || DeviceUtils.isAltNameFirstLayout()) {
                    viewHolder.tvNotificationContent.setMText(String.format(context.getString(R.string.renew_notification_tip1), renewItem.getMachineName(), cardType, createTime, DateTimeUtils.toUtcDate(renewItem.getNewExpireTime())));
                } else {
                    viewHolder.tvNotificationContent.setMText(String.format(context.getString(R.string.renew_notification_tip1), createTime, renewItem.getMachineName(), cardType, DateTimeUtils.toUtcDate(renewItem.getNewExpireTime())));
                }
            }
        } else {
            if (showPlatformTime) {
                viewHolder.tvNotificationContent.setMText(String.format(context.getString(R.string.renew_notification_tip3), renewItem.getMachineName(), createTime, cardType, DateTimeUtils.toUtcDate(renewItem.getNewExpireTime()), DateTimeUtils.toUtcDate(renewItem.getPlatformTime())));
            } else {
                // This template receives only the date part of the create time, not the full
                // timestamp.
                viewHolder.tvNotificationContent.setMText(String.format(context.getString(R.string.renew_notification_tip2), renewItem.getMachineName(), createTimeStr[0], cardType, DateTimeUtils.toUtcDate(renewItem.getNewExpireTime())));
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RenewSuccessNotificationViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_renew_notification, parent, false));
    }

    class RenewSuccessNotificationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_notification_content)
        MTextView tvNotificationContent;

        public RenewSuccessNotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
