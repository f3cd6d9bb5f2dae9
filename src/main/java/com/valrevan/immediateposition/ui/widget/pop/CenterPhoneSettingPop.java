/*
 * Shows a dialog where the user enters a device's center phone number, or leaves the field empty
 * to clear it with a delete command chosen by device type. setQueryParam stores the car id, set
 * command and device type, then queries the saved parameters; a successful reply prefills the
 * input. On confirm, a number matching the phone pattern goes to onResult, an empty field sends
 * the matching delete command to onDelete, and anything else shows a toast and keeps the dialog
 * open. The views are looked up in onCreateView, so setTitleTv, setInputHint and the query reply
 * need the view to exist first.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置中心号码
 */
public class CenterPhoneSettingPop extends DialogFragment {
    /**
     * Delete commands sent through onDelete when the field is empty. saveNumber and
     * loadHistoryData choose among them with the same device type branches.
     */
    private static final String delCenterNumberS13 = "<SPBSJ*P:BSJGPS*3C:0>";
    private static final String delCenterNumberS15 = "<SPBSJ*P:BSJGPS*3C:00000000000>";
    private static final String delCenterNumberS710 = "adm123456,";
    private static final String delS100Number = "SZCS,USER=000";
    private static final String delCenterNumberOther = "CENTER,D#";

    /**
     * While this is null, the confirm button does nothing and the dialog stays open.
     */
    public OnPopListener mListener;

    private TextView titleTv;
    private EditText etNum;

    private String mCarId;
    private String mCommadContent;
    /**
     * Chooses the delete command and the reply field that is read: type 35 reads alarmNumber and
     * every other type reads centerNumber.
     */
    private int mDeviceType;

    public interface OnPopListener {
        void onResult(String num);

        void onDelete(String deleteContent);
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    /**
     * The text is not trimmed, so a field holding only spaces counts as non-empty and is checked
     * against the phone pattern.
     */
    private void saveNumber(View v) {
        if (mListener != null) {
            String trim = etNum.getText().toString();
            if (TextUtils.isEmpty(trim)) {
                // Device types map to delete commands as follows: 35 uses delS100Number, 1 or 102
                // uses delCenterNumberS15, 43 or 86 uses delCenterNumberS13, and 82 uses
                // delCenterNumberS710. Any other value, such as 7, uses delCenterNumberOther.
                if (mDeviceType == 35) {
                    mListener.onDelete(delS100Number);
                } else if (mDeviceType == 1 || mDeviceType == 102) {
                    mListener.onDelete(delCenterNumberS15);
                } else if (mDeviceType == 43 || mDeviceType == 86) {
                    mListener.onDelete(delCenterNumberS13);
                } else if (mDeviceType == 82) {
                    mListener.onDelete(delCenterNumberS710);
                } else {
                    mListener.onDelete(delCenterNumberOther);
                }
                dismiss();
            } else {
                // Only a match closes the dialog. On a mismatch the toast appears and the text
                // stays, so the user can correct it.
                if (Patterns.PHONE.matcher(trim).matches()) {
                    mListener.onResult(trim);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), getString(R.string.please_complete_the_information), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void cancel(View v) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is added. onCreateView
        // runs before that point.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        View view = inflater.inflate(R.layout.pop_background_layout, container, false);
        initView(view);
        return view;
    }

    public void initView(View v) {
        titleTv = v.findViewById(R.id.titleTv);
        etNum = v.findViewById(R.id.etNum);

        v.findViewById(R.id.cancelTv).setOnClickListener(this::cancel);
        v.findViewById(R.id.confirmTv).setOnClickListener(this::saveNumber);
    }

    public void setInputHint(String hint) {
        etNum.setHint(hint);
    }

    /**
     * 查询历史数据,显示上次设置的号码
     */
    private void loadHistoryData() {
        // Collects two parameter keys into JsonCache, one for the set command and one for the
        // device type's delete command. They are then turned into a single JSON key list for one
        // query.
        JsonCache.addKey(CommandEncoder.toParamKey(mCommadContent));
        if (mDeviceType == 35) {
            JsonCache.addKey(CommandEncoder.toParamKey(delS100Number));
        } else if (mDeviceType == 1 || mDeviceType == 102) {
            JsonCache.addKey(CommandEncoder.toParamKey(delCenterNumberS15));
        } else if (mDeviceType == 43 || mDeviceType == 86) {
            JsonCache.addKey(CommandEncoder.toParamKey(delCenterNumberS13));
        } else if (mDeviceType == 82) {
            JsonCache.addKey(CommandEncoder.toParamKey(delCenterNumberS710));
        } else {
            JsonCache.addKey(CommandEncoder.toParamKey(delCenterNumberOther));
        }
        String keysAsJson = JsonCache.drainKeysAsJson();
        // For a successful reply, a null or empty value leaves the field as it is. A missing key
        // makes getString throw JSONException, which onSuccess declares. Failures are ignored, so
        // the field stays blank.
        DeviceControlBase.queryParam(mCarId, keysAsJson, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject data) throws JSONException {
                String json;
                if (mDeviceType == 35) {
                    json = data.getString("alarmNumber");
                } else {
                    json = data.getString("centerNumber");
                }
                if (!TextUtils.isEmpty(json)) {
                    etNum.setText(json);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });

    }

    /**
     * Starts the network query at once, so this should be called only after the view exists; the
     * reply writes into etNum.
     */
    public void setQueryParam(String carId, String commandContent, int deviceType) {
        this.mCarId = carId;
        this.mCommadContent = commandContent;
        this.mDeviceType = deviceType;
        loadHistoryData();
    }

    /**
     * 设置标题,并设置输入框提示
     */
    public void setTitleTv(String title) {
        // This replaces any hint set earlier through setInputHint with the fixed alarm number
        // hint. Call setInputHint afterwards to keep a custom hint.
        titleTv.setText(title);
        etNum.setHint(getString(R.string.please_input_alarm_phone_number));
    }
}
