/*
 * Shows a dialog with two dropdown pickers, one for a sensitivity level and one for an alarm mode,
 * and reports the choice to an OnPopListener when OK is tapped. Views are bound in onCreateView,
 * so every setter that touches a view, and the query reply, works only once the view exists.
 * setQueryParam asks DeviceControlBase.queryParams for the stored level and mode and moves both
 * pickers to them. sensitivityPosition and modePosition are shared by the pickers, the query reply
 * and the OK handler, which reads them to build the result.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.protocol.PopupHelper;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 震动灵敏度模式pop
 *
 */

public class VibSensititySettingPop extends DialogFragment {
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.ll_select_sensitivity)
    LinearLayout sensitivitySelectLL;
    @BindView(R.id.tv_sensitivity_spinner)
    TextView sensitivitySpinnerTv;
    @BindView(R.id.tv_mode_spinner)
    TextView modeSpinnerTv;
    @BindView(R.id.ok)
    TextView okBtn;
    @BindView(R.id.cancel)
    TextView cancelBtn;
    @BindView(R.id.ll_alarm_type)
    LinearLayout alarmTypeLL;
    @BindView(R.id.rl_sensitivity_mode_switch)
    RelativeLayout sensitivitySwitchRL;

    /**
     * Level labels shown by the sensitivity picker; sensitivityPosition indexes into it, and in
     * S13 mode the label at that index is what the listener receives.
     */
    private List<String> listData = new ArrayList<>();
    /**
     * Mode labels shown by the mode picker, indexed by modePosition.
     */
    private List<String> modeData = new ArrayList<>();
    private String mCarId;
    private String mOrderValue;

    Unbinder unbinder;
    public OnPopListener mListener;

    /**
     * Both positions start at 0 and are 0-based indexes into modeData and listData; they change on
     * a picker choice or a query reply.
     */
    private int modePosition;
    private int sensitivityPosition;
    private int mDeviceType;

    /**
     * Receives the choice on OK; onS13Result has an empty default, so a listener that only needs
     * onResult can skip it.
     */
    public interface OnPopListener {
        void onResult(int sensitivity, int mode);

        default void onS13Result(String sensitivity, int mode) {
        }
    }

    /**
     * Set by setS13DeviceAlarmMode or setS13DeviceSensitivity; makes onOkClick send the level
     * label instead of its index.
     */
    private boolean s13Mode;

    private void showModePicker(View v) {
        // The adapter gets its own copy of the labels and is seeded with the current position, so
        // the open list marks the existing choice.
        CommandSpinnerAdapter spinnerAdapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(modeData));
        spinnerAdapter.setSelectedPosition(modePosition);
        PopupHelper.showDropdown(getContext(), modeSpinnerTv, 120, spinnerAdapter, position -> {
            modeSpinnerTv.setText(modeData.get(position));
            spinnerAdapter.setSelectedPosition(position);
            modePosition = position;
        });
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Dismisses only when a listener is set; with none, OK does nothing. Example: with listData
     * ["Low","Mid","High"] and sensitivityPosition 1, S13 mode sends "Mid", otherwise 1.
     */
    private void onOkClick(View v) {
        if (mListener != null) {
            if (s13Mode) {
                mListener.onS13Result(listData.get(sensitivityPosition), modePosition);
            } else {
                mListener.onResult(sensitivityPosition, modePosition);
            }
            dismiss();
        }
    }

    private void showSensitivityPicker(View v) {
        CommandSpinnerAdapter spinnerAdapter = new CommandSpinnerAdapter(getContext(), new ArrayList<>(listData));
        spinnerAdapter.setSelectedPosition(sensitivityPosition);
        PopupHelper.showDropdown(getContext(), sensitivitySpinnerTv, 120, spinnerAdapter, position -> {
            sensitivitySpinnerTv.setText(listData.get(position));
            spinnerAdapter.setSelectedPosition(position);
            sensitivityPosition = position;
        });
    }

    private void loadHistoryData() {
        DeviceControlBase.queryParams(mCarId, mOrderValue, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int paramCount, JSONObject json) throws JSONException {
                // getString throws JSONException when either key is missing, which leaves both
                // pickers unchanged.
                String level = json.getString("level");
                String mode = json.getString("mode");
                if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(mode)) {
                    // The stored level is 1-based and the mode 0-based: level "3" and mode "0"
                    // give sensitivityPosition 2 and modePosition 0. Both lists must already hold
                    // enough entries by then, or get throws.
                    sensitivityPosition = Integer.parseInt(level) - 1;
                    sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
                    modePosition = Integer.parseInt(mode);
                    modeSpinnerTv.setText(modeData.get(modePosition));
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    public void initView() {
        sensitivitySpinnerTv.setOnClickListener(this::showSensitivityPicker);
        modeSpinnerTv.setOnClickListener(this::showModePicker);
        cancelBtn.setOnClickListener(this::onCancelClick);
        okBtn.setOnClickListener(this::onOkClick);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog's own title bar and background are removed so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.pop_vib_sensitivity_setting, container, false);
        // Binding must come before initView, which attaches listeners to the bound fields.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; any setter called after this reaches null views.
        unbinder.unbind();
    }

    /**
     * Shows the mode row and replaces the labels; the text shown is the entry at the current
     * modePosition, so modes needs more than modePosition entries.
     */
    public void setAlarmMode(ArrayList<String> modes) {
        alarmTypeLL.setVisibility(View.VISIBLE);
        modeData.clear();
        modeData = new ArrayList<>(modes);
        modeSpinnerTv.setText(modeData.get(modePosition));
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public void setQueryParam(String deviceToken, String commandOrder, int deviceType) {
        mCarId = deviceToken;
        mOrderValue = commandOrder;
        mDeviceType = deviceType;
        loadHistoryData();
    }

    /**
     * The text shown is the entry at the current sensitivityPosition, so levels needs more than
     * sensitivityPosition entries.
     */
    public void setSensitivityData(ArrayList<String> levels) {
        listData.clear();
        listData = new ArrayList<>(levels);
        sensitivitySpinnerTv.setText(listData.get(sensitivityPosition));
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setS11AndS709Mode() {
        sensitivitySwitchRL.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the mode row; modePosition keeps its value and is still sent on OK.
     */
    public void setRecordingSesitivityMode() {
        alarmTypeLL.setVisibility(View.GONE);
    }

    public void setS13DeviceAlarmMode() {
        s13Mode = true;
    }

    /**
     * Turns on S13 reporting and hides the mode row, whereas setS13DeviceAlarmMode only turns on
     * S13 reporting.
     */
    public void setS13DeviceSensitivity() {
        s13Mode = true;
        alarmTypeLL.setVisibility(View.GONE);
    }
}
