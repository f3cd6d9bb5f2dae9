/*
 * Shows the details of one record passed in the launching intent under "record", and lets the user
 * copy the IMEI, order value and response text by tapping them. onCreate binds the views, sets up
 * the status bar, title and back arrow, then fills each field from the record, converting times
 * and mapping the send type and state to strings. If the intent or the record is missing, the
 * fields keep whatever the layout shows.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyriro.util.StatusBarUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.protocol.ClickGuard;
import com.valrevan.immediateposition.command.codec.DateTimeUtils;
import com.valrevan.immediateposition.command.codec.CommonUtils;
import com.valrevan.immediateposition.data.entity.command.Record;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 记录->记录详情页
 *
 */
public class RecordDetailActivity extends MySwipBaseBackActivity {

    @BindView(R.id.view_status)
    View view_status;
    @BindView(R.id.back)
    ImageView backIv;
    @BindView(R.id.iv_customer_chose)
    ImageView ivCustomerChose;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.imeiTv)
    TextView imeiTv;
    @BindView(R.id.sendTypeTv)
    TextView sendTypeTv;
    @BindView(R.id.orderNameTv)
    TextView orderNameTv;
    @BindView(R.id.orderValueTv)
    TextView orderValueTv;
    @BindView(R.id.sendTimeTv)
    TextView sendTimeTv;
    @BindView(R.id.respTimeTv)
    TextView respTimeTv;
    @BindView(R.id.stateTv)
    TextView stateTv;
    @BindView(R.id.responseTv)
    TextView responseTv;
    @BindView(R.id.carNoTv)
    TextView carNoTv;
    @BindView(R.id.machineNameTv)
    TextView machineNameTv;


    /**
     * Loaded from R.array.record_state in onCreate and indexed by record.state, so it needs at
     * least six entries.
     */
    String[] stateNames;

    /**
     * rl_top is looked up directly because it has no bound field.
     */
    private void showStatusView() {
        findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        view_status.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

    /**
     * The back arrow is wired here by hand, since the binding only assigns backIv and adds no
     * click handler to it.
     */
    private void initTitleAndBack() {
        this.ivCustomerChose.setVisibility(View.GONE);
        this.titleTv.setText(R.string.command_detail);
        this.backIv.setOnClickListener(v -> this.onBackClicked(v));
    }

    private void onBackClicked(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this, null);

        stateNames = getResources().getStringArray(R.array.record_state);

        showStatusView();
        initTitleAndBack();
        setStatusBarDark(true);
        Intent intent = getIntent();
        if (null != intent) {
            Record record = (Record) intent.getSerializableExtra("record");
            if (null != record) {
                machineNameTv.setText(record.machineName);
                carNoTv.setText(record.carNO);
                imeiTv.setText(record.imei);
                // sendType 1 selects the SMS label; every other value, including 0, shows the
                // protocol label.
                if (record.sendType == 1) {
                    sendTypeTv.setText(getString(R.string.record_sms));
                } else {
                    sendTypeTv.setText(getString(R.string.record_protocol));
                }
                orderNameTv.setText(record.orderName);
                orderValueTv.setText(record.orderValue);
                // Times are converted from UTC to local text only when present; a null or empty
                // value leaves the view's layout text unchanged.
                if (!TextUtils.isEmpty(record.sendTime)) {
                    sendTimeTv.setText(DateTimeUtils.utcToLocalString(record.sendTime));
                }
                if (!TextUtils.isEmpty(record.respTime)) {
                    respTimeTv.setText(DateTimeUtils.utcToLocalString(record.respTime));
                }
                // States 0 to 5 pick the entry at the same index, so state 4 shows stateNames[4];
                // any other value, such as -1 or 6, falls back to stateNames[0].
                if (record.state == 0) {
                    stateTv.setText(stateNames[0]);
                } else if (record.state == 1) {
                    stateTv.setText(stateNames[1]);
                } else if (record.state == 2) {
                    stateTv.setText(stateNames[2]);
                } else if (record.state == 3) {
                    stateTv.setText(stateNames[3]);
                } else if (record.state == 4) {
                    stateTv.setText(stateNames[4]);
                } else if (record.state == 5) {
                    stateTv.setText(stateNames[5]);
                } else {
                    stateTv.setText(stateNames[0]);
                }
                responseTv.setText(record.response);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Ignored when ClickGuard.isEnabled() returns true; otherwise the tapped view's current text
     * is copied to the clipboard.
     */
    @OnClick({R.id.imeiTv, R.id.orderValueTv, R.id.responseTv})
    public void onViewClicked(View view) {
        if (ClickGuard.isEnabled()) return;
        switch (view.getId()) {
            case R.id.imeiTv:
                CommonUtils.copyToClipboard(this, imeiTv.getText().toString());
                break;
            case R.id.orderValueTv:
                CommonUtils.copyToClipboard(this, orderValueTv.getText().toString());
                break;
            case R.id.responseTv:
                CommonUtils.copyToClipboard(this, responseTv.getText().toString());
                break;
        }
    }
}
