package com.valrevan.immediateposition.ui.widget.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.ui.widget.pop.AbstractUploadIntervalPop;

/**
 * 位置 上传信息配置页面
 */
public class LocationUploadPage extends DeviceControlBase {

    private static String queryUploadCmd = "<CKBSJ>";
    private static String uploadIntervalCmdFormat = "<SPBSJ*P:BSJGPS*C:%s>";
    private static String stopOilCmd = "stopoil";
    private static String supplyOilCmd = "supplyoil";
    private static String queryVersionCmd = "<CKVER>";

    private int defaultIntervalCode = 61;
    private Device device;

    public LocationUploadPage(Context context, FragmentManager fragmentManager, QMUIGroupListView groupListView) {
        super(context, fragmentManager, groupListView);
    }

    private void onIntervalItemClick(View v) {
        showUploadIntervalPop(context.getString(R.string.upload_interval), device.carId, uploadIntervalCmdFormat, defaultIntervalCode);
    }

    private void onOilItemClick(View v) {
        showOilElectricitySettingPop(device.carId, stopOilCmd, supplyOilCmd, defaultIntervalCode);
    }

    private void onVersionItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.device_firmware_version), context.getString(R.string.version), queryVersionCmd);
    }

    private void onPositionItemClick(View v) {
        showToggleInfoPop(device.carId, context.getString(R.string.pos_packet), context.getString(R.string.now_status), queryUploadCmd);
    }

    private void onDetailItemClick(View v) {
        showCustomCommandPop(device);
    }

    private void sendUploadInterval(String result) {
        String command = String.format(uploadIntervalCmdFormat, result);
        JsonCache.putValue("uploadInterval", result);
        var values = JsonCache.drainValuesAsJson();
        sendCommand(device.carId, 1, command, null, values);
    }

    private void showUploadIntervalPop(String title, String deviceTag, String keyFormat, int queryCode) {
        AbstractUploadIntervalPop popup = new AbstractUploadIntervalPop(context) {
            @Override
            protected void setEditTextStatus() {
                tvNum1.setText(LocationUploadPage.this.context.getString(R.string.upload_interval));
                num1Et.setHint(LocationUploadPage.this.context.getString(R.string.enter_upload_interval));
                unit1Tv.setText(LocationUploadPage.this.context.getString(R.string.unit_num_second));
                llNum2.setVisibility(View.GONE);
            }

            @Override
            protected void setPositiveAction() {
                mPopView.findViewById(R.id.btn_positive).setOnClickListener(v -> onConfirmClick(v));
            }

            private void onConfirmClick(View v) {
                if (mListener != null) {
                    String num1 = num1Et.getText().toString().trim();
                    if (TextUtils.isEmpty(num1)) {
                        LocationUploadPage.this.showErrorTip(LocationUploadPage.this.context.getString(R.string.enter_value_between_3_10800));
                    } else {
                        int num;
                        try {
                            num = Integer.parseInt(num1);
                        } catch (NumberFormatException e) {
                            LocationUploadPage.this.showErrorTip(LocationUploadPage.this.context.getString(R.string.enter_value_between_3_10800));
                            return;
                        }
                        if (num < 3 || num > 10800) {
                            LocationUploadPage.this.showErrorTip(LocationUploadPage.this.context.getString(R.string.enter_value_between_3_10800));
                        } else {
                            mListener.onResult(num1);
                            dismiss();
                        }
                    }
                }
            }
        };
        AbstractUploadIntervalPop.OnPopListener listener = value -> {
            sendUploadInterval(value);
        };
        popup.loadHistory(deviceTag, keyFormat, queryCode);
        popup.setListener(listener);
        popup.showPop(title);
    }

    public void populate(Device device) {
        this.device = device;
        basicSection.setTitle(context.getString(R.string.tips));
        basicSection.setDescription("");
        basicSection.addItemView(createTextItemView(context.getString(R.string.upload_interval)), v -> onIntervalItemClick(v));
        basicSection.addItemView(createTextItemView(context.getString(R.string.oil_electricity_setting)), v -> onOilItemClick(v));
        basicSection.addTo(groupListView);

        advancedSection.setTitle(context.getString(R.string.tips_advanced));
        advancedSection.setDescription("");
        advancedSection.addItemView(createTextItemView(context.getString(R.string.device_firmware_version)), v -> onVersionItemClick(v));
        advancedSection.addItemView(createTextItemView(context.getString(R.string.pos_packet)), v -> onPositionItemClick(v));
        advancedSection.addTo(groupListView);

        if (customControlEnabled) {
            extraSection.setTitle(context.getString(R.string.custom_command));
            extraSection.setDescription("");
            extraSection.addItemView(createTextItemView(context.getString(R.string.detail)), v -> onDetailItemClick(v));
            extraSection.addTo(groupListView);
        }
    }
}
