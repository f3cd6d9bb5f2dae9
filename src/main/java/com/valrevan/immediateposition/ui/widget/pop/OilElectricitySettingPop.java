/*
 * A dialog that lets the user pick one oil/electricity setting option from a string-array resource
 * and hands the chosen index to a listener when OK is tapped. setQueryParam stores the car, both
 * commands and the device type, then asks the server for the stored parameter values. A reply
 * whose "on" value is "1" or "0" preselects index 1 or 0. currentPosition is the shared selection:
 * the dropdown, the query callback and the OK handler all read or write it. Cancel closes the
 * dialog without notifying the listener.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.protocol.PopupHelper;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.ui.adapter.command.CommandSpinnerAdapter;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OilElectricitySettingPop extends DialogFragment {

    @BindView(R.id.this_title_tv)
    TextView titleTv;
    @BindView(R.id.type_setting_tv)
    TextView oilElectricityTv;
    @BindView(R.id.ok_btn)
    TextView okBtn;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    Unbinder unbinder;

    /**
     * Holds the option labels. initView replaces it with the fixed-size list backed by the
     * resource array, so every position indexes that array directly.
     */
    private List<String> listData = new ArrayList<>();
    /**
     * Index of the selected option in listData. It starts at 0, so the first option shows until
     * the user picks another or the query reply sets one.
     */
    private int currentPosition;
    public OnPopListener mListener;

    private String mCarId;
    private int mDeviceType;
    private String mCutCommand;
    private String mReCommand;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog title bar and gives the window a transparent background, so only the
        // inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.pop_set_oil_electricity_fragment, container, false);
        // Binding fills the @BindView fields and wires onViewClicked. It must run before initView,
        // which uses titleTv and oilElectricityTv.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind the bound view fields are null. The query callback checks oilElectricityTv
        // for null because of this.
        unbinder.unbind();
    }

    private void initView() {
        titleTv.setText(getString(R.string.oil_set_person));

        listData.clear();
        String[] items = getResources().getStringArray(R.array.settings_oil_electricity_type);
        listData = Arrays.asList(items);

        // Shows the label for currentPosition, which a query reply may already have set before the
        // view was created.
        oilElectricityTv.setText(listData.get(currentPosition));
        oilElectricityTv.setOnClickListener(this::showOptionSpinner);
    }

    private void showOptionSpinner(View v) {
        ArrayList<String> arrayList = new ArrayList<>(listData);
        CommandSpinnerAdapter customSpinnerAdapter = new CommandSpinnerAdapter(getContext(), arrayList);
        customSpinnerAdapter.setSelectedPosition(currentPosition);
        // Opens a dropdown anchored under the label with the current row highlighted. Picking a
        // row only changes the local selection; nothing is reported until OK.
        PopupHelper.showDropdown(getContext(), oilElectricityTv, 95, customSpinnerAdapter, new PopupHelper.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                oilElectricityTv.setText(listData.get(position));
                customSpinnerAdapter.setSelectedPosition(position);
                currentPosition = position;
            }
        });
    }

    /**
     * Registers the parameter keys of both commands in JsonCache, drains them into one JSON key
     * list and queries that car's values. For example, a reply with "on" = "1" selects index 1 and
     * "0" selects index 0. Any other non-empty value keeps the current index but still refreshes
     * the label. A failed query is ignored.
     */
    private void loadHistoryData() {
        JsonCache.addKey(CommandEncoder.toParamKey(mCutCommand));
        JsonCache.addKey(CommandEncoder.toParamKey(mReCommand));
        String keysJson = JsonCache.drainKeysAsJson();
        DeviceControlBase.queryParams(mCarId, keysJson, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject json) throws JSONException {
                // org.json's getString throws JSONException when "on" is missing, so the label is
                // then left unchanged.
                String on = json.getString("on");
                if (!TextUtils.isEmpty(on)) {
                    if (on.equals("1"))
                        currentPosition = 1;
                    else if (on.equals("0"))
                        currentPosition = 0;
                    if (oilElectricityTv != null)
                        oilElectricityTv.setText(listData.get(currentPosition));
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @OnClick({R.id.ok_btn, R.id.cancel_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                // The listener is not null-checked here, so setListener must be called before OK
                // can be tapped.
                dismiss();
                mListener.onResult(currentPosition);
                break;
            case R.id.cancel_btn:
                // Cancel only closes the dialog and reports nothing.
                dismissAllowingStateLoss();
                break;
        }
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    public interface OnPopListener {
        void onResult(int position);
    }

    /**
     * Stores the query inputs and starts the parameter query at once.
     */
    public void setQueryParam(String carId, String cutCommand, String reCommand, int dvcType) {
        mCarId = carId;
        mCutCommand = cutCommand;
        mReCommand = reCommand;
        mDeviceType = dvcType;
        loadHistoryData();
    }
}
