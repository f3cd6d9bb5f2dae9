/*
 * Dialog that edits a device's list of alarm phone numbers and hands the result to a
 * caller-supplied OnPopListener as one command string. setQueryParam queries the device's current
 * numbers through DeviceControlBase and feeds each parsed number into both the phones list and the
 * RecyclerView adapter. The add button validates the input field and appends to the same pair. On
 * confirm, the stored numbers plus any still-typed number are joined in a format chosen by
 * mDeviceType; with nothing entered, a per-type unbind string goes to onUnbound instead. Device
 * type and maximum count should be set before setQueryParam and before confirming, since both
 * paths read them.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.ui.adapter.command.AlarmPhoneSettingPopAdapter;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * phones and the adapter are filled together by addNumber and addPhone, while removals reach this
 * class through the adapter's listener calling removePhone.
 */
public class AlarmPhoneSettingPop extends DialogFragment {
    private AlarmPhoneSettingPopAdapter adapter;
    private String mCommandContent;

    // 设置手机号最大可添加量
    private int MAX_PHONE_SIZE = 5;

    /**
     * Per-type unbind strings, each sent through onUnbound when confirming with no numbers;
     * loadHistoryData also queues the matching one as a query key. S13 serves types 43 and 86, S15
     * types 1 and 102, S288G type 46, and S208 every other type.
     */
    private static String UNBOUND_NUMBER_S208 = "SZPHONE," +
            "<>" +
            "<>" +
            "<>" +
            "<>" +
            "<>";

    private static String UNBOUND_NUMBER_S288G = "SZPHONE," +
            "<>" +
            "<>" +
            "<>" +
            "<>" +
            "<>";

    private static String UNBOUND_NUMBER_S13 = "<SPBSJ*P:BSJGPS*6F:,,>";

    private static String UNBOUND_NUMBER_S15 = "<SPBSJ*P:BSJGPS*6F:,,,,>";


    private TextView titleTv;
    private EditText etNum;
    private RelativeLayout rlAddNum;
    private RecyclerView phonesRv;
    public OnPopListener mListener;
    private int mDeviceType;
    private String mCarId;

    /**
     * Set once a typed number has been appended during confirm, so the padding loop reserves one
     * fewer empty slot.
     */
    private boolean isEtNumHasAdd = false;

    /**
     * Accepted numbers in the order they were added; removePhone removes by the index the adapter
     * reports.
     */
    private LinkedList<String> phones = new LinkedList<>();

    /**
     * The adapter is only created in initAction, so this works only after onViewCreated; it
     * matters because loadHistoryData's callback calls it.
     */
    public void addNumber(String number) {
        phones.add(number);
        adapter.addNumber(number);
    }

    /**
     * Finds views in the inflated layout and wires cancel and confirm; the add button and the list
     * adapter are wired later, in initAction.
     */
    public void initView(View view) {
        titleTv = view.findViewById(R.id.title_tv);
        etNum = view.findViewById(R.id.et_num);
        rlAddNum = view.findViewById(R.id.rl_add_num);
        phonesRv = view.findViewById(R.id.phones_rv);
        phonesRv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        view.findViewById(R.id.cancel_btn).setOnClickListener(this::onCancelClick);

        view.findViewById(R.id.ok_btn).setOnClickListener(this::onConfirmClick);
    }

    /**
     * Empty input is ignored, a number failing Patterns.PHONE shows a format toast, and a valid
     * number below MAX_PHONE_SIZE clears the field and goes into both the list and the adapter.
     */
    private void addPhone(View view) {
        String num = etNum.getText().toString();
        if (!TextUtils.isEmpty(num)) {
            if (Patterns.PHONE.matcher(num).matches()) {
                if (phones.size() < MAX_PHONE_SIZE) {
                    etNum.setText(null);
                    phones.add(num);
                    adapter.addNumber(num);
                } else {
                    // At the limit the toast depends on type: 35 gets the two-number text, 43 and
                    // 86 the three-number text, 1, 23, 46 and 102 the five-number text, and any
                    // other type returns with no message.
                    if (!(mDeviceType == 1 || mDeviceType == 23)) {
                        if (mDeviceType == 35) {
                            Toast.makeText(getContext(), getString(R.string.tip_alarm_phone_number_max_two), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (mDeviceType == 43) {
                            Toast.makeText(getContext(), getString(R.string.tip_alarm_phone_number_max_three), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (mDeviceType == 86) {
                            Toast.makeText(getContext(), getString(R.string.tip_alarm_phone_number_max_three), Toast.LENGTH_SHORT).show();
                            return;
                        } else if (!(mDeviceType == 46 || mDeviceType == 102)) {
                            return;
                        }
                    }

                    Toast.makeText(getContext(), getString(R.string.tip_alarm_phone_number_max_five), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.tip_phone_number_format), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called by the adapter's item listener with the position of the removed entry.
     */
    private void removePhone(int position) {
        phones.remove(position);
    }

    // 拼接已有的手机号
    private void loadHistoryData() {
        // Queues the caller's command key and the per-type unbind key, then drainKeysAsJson turns
        // the queued keys into the query string.
        JsonCache.addKey(CommandEncoder.toParamKey(mCommandContent));
        if (mDeviceType == 43 || mDeviceType == 86) {
            JsonCache.addKey(CommandEncoder.toParamKey(UNBOUND_NUMBER_S13));
        } else if (mDeviceType == 1 || mDeviceType == 102) {
            JsonCache.addKey(CommandEncoder.toParamKey(UNBOUND_NUMBER_S15));
        } else if (mDeviceType == 46) {
            JsonCache.addKey(CommandEncoder.toParamKey(UNBOUND_NUMBER_S288G));
        } else {
            JsonCache.addKey(CommandEncoder.toParamKey(UNBOUND_NUMBER_S208));
        }
        String cmd = JsonCache.drainKeysAsJson();
        // onFailure is empty, so a failed query leaves the list unchanged.
        DeviceControlBase.queryDeviceParams(mCarId, cmd, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject jsonObject) throws JSONException {
                // Types 43, 1, 86 and 102 read key num, 23 and 46 read alarmNumber, and any other
                // type keeps the empty string and loads nothing. getString throws JSONException
                // when the key is absent.
                String numStr = "";
                if (mDeviceType == 43 || mDeviceType == 1 || mDeviceType == 86 || mDeviceType == 102) {
                    numStr = jsonObject.getString("num");
                } else if (mDeviceType == 23 || mDeviceType == 46) {
                    numStr = jsonObject.getString("alarmNumber");
                }
                if (!TextUtils.isEmpty(numStr)) {
                    // 去掉头尾的括号
                    numStr = numStr.substring(1, numStr.length() - 1);
                    // Parsing drops the outer first and last characters, splits on commas, skips
                    // empty pieces and drops the first and last character of each remaining piece;
                    // for example {'12','34'} becomes '12','34', then 12 and 34.
                    String[] split = numStr.split(",");
                    for (String number : split) {
                        if (TextUtils.isEmpty(number)) continue;
                        number = number.substring(1, number.length() - 1);
                        addNumber(number);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the content view is set; the transparent
        // window lets the layout draw its own background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.layout_alarm_phone_setting_pop, container, false);

        initView(view);

        return view;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Nothing happens without a listener. Each successful path reports once and dismisses, while a
     * typed number failing Patterns.PHONE shows a toast and keeps the dialog open.
     */
    private void onConfirmClick(View view) {
        if (mListener != null) {
            String number = etNum.getText().toString();
            String content = "";

            // 未添加过手机号
            if (phones.size() == 0) {
                // 当前输入框不为空
                if (!TextUtils.isEmpty(number)) {
                    // With an empty list and a typed number: 43 and 86 send the number alone, 1
                    // and 102 append MAX_PHONE_SIZE minus one commas, 23 and 46 wrap it and add
                    // four empty <> slots, and other types send an empty string without a format
                    // check.
                    content = number;
                    if (!(mDeviceType == 43 || mDeviceType == 86)) {
                        if (!(mDeviceType == 1 || mDeviceType == 102)) {
                            if (!(mDeviceType == 23 || mDeviceType == 46)) {
                                content = "";
                            } else {
                                if (!Patterns.PHONE.matcher(content).matches()) {
                                    Toast.makeText(getContext(), getString(R.string.tip_phone_number_format), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                content = "<" + content + ">";
                                content += "<>";
                                content += "<>";
                                content += "<>";
                                content += "<>";
                            }
                        } else {
                            if (!Patterns.PHONE.matcher(content).matches()) {
                                Toast.makeText(getContext(), getString(R.string.tip_phone_number_format), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // With MAX_PHONE_SIZE 5 and input 123, four commas give 123,,,, which
                            // is five comma-separated slots.
                            for (int i = 1; i < MAX_PHONE_SIZE; i++) {
                                content += ",";
                            }
                        }
                    } else {
                        if (!Patterns.PHONE.matcher(content).matches()) {
                            Toast.makeText(getContext(), getString(R.string.tip_phone_number_format), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    mListener.onResult(content);
                    dismiss();
                } else {
                    // 输入框没有输入 (解绑)
                    if (mDeviceType == 43 || mDeviceType == 86) {
                        // Empty list and empty field means unbinding; the same per-type choice as
                        // in loadHistoryData picks the string.
                        content = UNBOUND_NUMBER_S13;
                    } else if (mDeviceType == 1 || mDeviceType == 102) {
                        content = UNBOUND_NUMBER_S15;
                    } else if (mDeviceType == 46) {
                        content = UNBOUND_NUMBER_S288G;
                    } else {
                        content = UNBOUND_NUMBER_S208;
                    }
                    mListener.onUnbound(content);
                    dismiss();
                }
            } else {
                // Each stored number is wrapped in angle brackets, the typed number joins if there
                // is room, and <> fills the rest; with 5 slots, stored a and b and typed c give
                // <a><b><c><><>.
                if (mDeviceType == 23 || mDeviceType == 46) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < phones.size(); i++) {
                        sb.append("<");
                        sb.append(phones.get(i));
                        sb.append(">");
                    }
                    // In all three formats the typed number is used only while the list is below
                    // MAX_PHONE_SIZE; at the limit it is dropped without a message.
                    if (!TextUtils.isEmpty(number) && phones.size() < MAX_PHONE_SIZE) {
                        if (!Patterns.PHONE.matcher(number).matches()) {
                            Toast.makeText(getContext(), getString(R.string.tip_phone_number_format), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sb.append("<" + number + ">");
                        isEtNumHasAdd = true;
                     }
                     // 空号码
                     int remaining = MAX_PHONE_SIZE - phones.size();
                     if (isEtNumHasAdd) remaining--;
                     for (int i = 0; i < remaining; i++) {
                         sb.append("<>");
                     }
                     content = sb.toString();
                } else if (mDeviceType == 1 || mDeviceType == 102) {
                    // Every number is written with a trailing comma, each empty slot adds one
                    // comma, and the final comma is removed; with 5 slots, stored a and b and
                    // typed c go a,b,c, then a,b,c,,, then a,b,c,, which still lists five slots.
                    StringBuilder sb = new StringBuilder();

                    // 合并已有的手机号码
                    for (String phone : phones) {
                        sb.append(phone + ",");
                    }

                    if (!TextUtils.isEmpty(number) && phones.size() < MAX_PHONE_SIZE) {
                        if (!Patterns.PHONE.matcher(number).matches()) {
                            Toast.makeText(getContext(), getString(R.string.tip_phone_number_format), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sb.append(number + ",");
                        isEtNumHasAdd = true;
                    }
                    int remaining = MAX_PHONE_SIZE - phones.size();
                    if (isEtNumHasAdd) remaining--;
                    for (int i = 0; i < remaining; i++) {
                        sb.append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    content = sb.toString();
                } else if (mDeviceType == 43 || mDeviceType == 86) {
                    // Stored numbers are joined by commas without padding and a typed number is
                    // appended after a comma; types outside the three branches reach onResult with
                    // an empty string.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < phones.size(); i++) {
                        sb.append(phones.get(i));
                        if (i != phones.size() - 1) {
                            sb.append(",");
                        }
                    }
                    if (!TextUtils.isEmpty(number) && phones.size() < MAX_PHONE_SIZE) {
                        if (!Patterns.PHONE.matcher(number).matches()) {
                            Toast.makeText(getContext(), getString(R.string.tip_phone_number_format), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sb.append("," + number);
                    }
                    content = sb.toString();
                }
                mListener.onResult(content);
                dismiss();
            }


        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAction();
    }

    /**
     * Runs from onViewCreated, after initView has found phonesRv and rlAddNum; creating the
     * adapter here is what makes addNumber usable.
     */
    private void initAction() {
        adapter = new AlarmPhoneSettingPopAdapter(getContext());
        // 设置item监听事件
        adapter.setListener(this::removePhone);
        // 设置RecyclerView
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        phonesRv.setLayoutManager(llm);
        phonesRv.setAdapter(adapter);

        rlAddNum.setOnClickListener(this::addPhone);
    }

    public void setListener(OnPopListener listener) {
        mListener = listener;
    }

    /**
     * onResult receives the joined number string; onUnbound receives the per-type unbind string.
     */
    public interface OnPopListener {
        void onResult(String content);

        void onUnbound(String cmd);
    }

    /**
     * Uses views found by initView, so call it only after onCreateView.
     */
    public void setTitleAndHint(String title, String hint) {
        titleTv.setText(title);
        etNum.setHint(hint);
    }

    // 设置最大可以添加多少个手机号
    public void setMaxNumberOfPhone(int maxNumberOfPhone) {
        MAX_PHONE_SIZE = maxNumberOfPhone;
    }

    public void setDeviceType(int deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * Starts the query at once, so set the device type first; the view must exist by the time the
     * result arrives, since parsed numbers go to the adapter.
     */
    public void setQueryParam(String cmdId, String cmdContent) {
        mCarId = cmdId;
        mCommandContent = cmdContent;
        // 回显已有的报警手机号
        loadHistoryData();
    }
}
