/*
 * A dialog for editing a device's SOS numbers. It loads the numbers set earlier through a
 * parameter query and lets the user add up to three valid numbers to a list shown by the adapter.
 * On confirm it hands OnPopListener a comma-joined string, or a fixed delete command when list and
 * input are both empty. Additions go to both phones and the adapter, and removals arrive by
 * position from the adapter's listener. setTitle needs the created view, and history loading
 * relies on the adapter made in onViewCreated.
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

public class SOSPhoneSettingPop extends DialogFragment {
    private static final int MAX_PHONE_SIZE = 3;//最多三个电话
    private static final String DEL_NUMBER = "SOS,D,1,2,3#";//删除三个电话的指令

    private TextView titleTv;
    private EditText etNum;
    private RelativeLayout rlAddNum;
    private RecyclerView phonesRv;

    public OnPopListener mListener;//事件回调

    /**
     * This list is what confirm submits, in the order its numbers appear in the joined result.
     */
    private LinkedList<String> phones = new LinkedList<>();//用于提交SOS的电话集合

    private AlarmPhoneSettingPopAdapter adapter;

    private String mCommandContent;
    private String mCarId;
    private int mDeviceType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the dialog's title area and clears the window background, so only the inflated
        // layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.pop_command_plus, container, false);
        initView(view);
        return view;
    }

    /**
     * Runs inside onCreateView, so these view fields, titleTv included, are null until the
     * dialog's view exists.
     */
    public void initView(View view) {
        titleTv = view.findViewById(R.id.titleTv);
        etNum = view.findViewById(R.id.etNum);
        rlAddNum = view.findViewById(R.id.rlAddNum);
        phonesRv = view.findViewById(R.id.phonesRv);
        phonesRv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        view.findViewById(R.id.cancel_tv).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.confirm_tv).setOnClickListener(this::onConfirmClick);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAction();
    }

    /**
     * Runs in onViewCreated, after initView has found phonesRv and rlAddNum; addNumber writes to
     * the adapter created here.
     */
    private void initAction() {
        //1.适配器初始化
        adapter = new AlarmPhoneSettingPopAdapter(getContext());
        //点击删除一个号码
        adapter.setListener(position -> {
            // The adapter reports a position; removePhone drops the same index from phones so the
            // two stay aligned.
            removePhone(position);
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        phonesRv.setLayoutManager(layoutManager);
        phonesRv.setAdapter(adapter);

        // 2. 子项中添加号码按钮点击事件
        rlAddNum.setOnClickListener(this::addPhoneFromInput);
    }

    /**
     * 点击添加按钮，集合添加一个号码
     */
    private void addPhoneFromInput(View v) {
        // Empty input is ignored with no message, and input failing Patterns.PHONE shows
        // phone_pop_tip. A valid number with the list already at MAX_PHONE_SIZE shows
        // insufficient_number and stays in the box. Only a successful add clears the box.
        String number = etNum.getText().toString();
        if (!TextUtils.isEmpty(number)) {
            if (Patterns.PHONE.matcher(number).matches()) {
                String num = etNum.getText().toString();
                if (phones.size() < MAX_PHONE_SIZE) {
                    //清空输入框
                    etNum.setText(null);
                    phones.add(num);
                    adapter.addNumber(num);
                } else {
                    Toast.makeText(getContext(), getString(R.string.insufficient_number), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.phone_pop_tip), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 点击子项，集合删除一个号码
     */
    private void removePhone(int index) {
        // phones is a LinkedList, so remove(int) removes by position, not by value; the index must
        // be in range.
        phones.remove(index);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    //点击确定，回调给外界
    private void onConfirmClick(View v) {
        // Without a listener confirm does nothing and the dialog stays open.
        if (mListener == null) return;
        String result = etNum.getText().toString();
        // With an empty list the input alone decides. A valid number is sent as the whole result,
        // and an invalid one shows a tip and keeps the dialog open. An empty box sends DEL_NUMBER
        // through onDelete.
        if (phones.size() == 0) {
            if (!TextUtils.isEmpty(result)) {
                if (Patterns.PHONE.matcher(result).matches()) {
                    mListener.onResult(result);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), getString(R.string.phone_pop_tip), Toast.LENGTH_SHORT).show();
                }
            } else {
                //上传删除的指令
                mListener.onDelete(DEL_NUMBER);
                dismiss();
            }
        } else {
            // Joins the list with commas and no trailing separator; A and B give "A,B".
            StringBuilder phoneString = new StringBuilder();
            for (int i = 0; i < phones.size(); i++) {
                phoneString.append(phones.get(i));
                if (i != phones.size() - 1) {
                    phoneString.append(",");
                }
            }

            // Pending input is added only while there is room. With three numbers listed it is
            // ignored, so A,B,C plus a typed D still sends "A,B,C". With A,B listed and a valid
            // typed C the result is "A,B,C".
            if (!TextUtils.isEmpty(result) && phones.size() < MAX_PHONE_SIZE) {
                //输入框不为空，而且子项数量未满
                if (Patterns.PHONE.matcher(result).matches()) {
                    // 输入框可能存在未加进去的情况，手机号正确合格才把它添加
                    phoneString.append(",");
                    phoneString.append(result);
                } else {
                    Toast.makeText(getContext(), getString(R.string.phone_pop_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            mListener.onResult(phoneString.toString());
            dismiss();
        }


    }

    /**
     * 添加联系人电话
     */
    public void addNumber(String phone) {
        // Unlike addPhoneFromInput this applies no size or pattern check, and the adapter must
        // already exist.
        phones.add(phone);
        adapter.addNumber(phone);
    }

    /**
     * 设置查询命令与查询参数
     *
     * @param carId       设备id
     * @param cmdContent  查询的指令
     * @param mDeviceType 设备类型
     */
    public void setQueryParam(String carId, String cmdContent, int mDeviceType) {
        // These fields must be set before loadHistoryData, which reads mCarId and mDeviceType for
        // the query.
        this.mDeviceType = mDeviceType;
        this.mCarId = carId;
        this.mCommandContent = cmdContent;
        //加载设备上次设置的号码
        loadHistoryData();
    }

    /**
     * 获取设备中上一次设置的参数，并加载到ui中
     */
    private void loadHistoryData() {
        // The SOS key is added first, and drainKeysAsJson then yields the query string passed to
        // queryParam.
        JsonCache.addKey(CommandEncoder.toParamKey("SOS,"));
        String query = JsonCache.drainKeysAsJson();

        DeviceControlBase.queryParam(mCarId, query, AddressResolver.getToken(), mDeviceType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int code, JSONObject response) throws JSONException {
                // getString throws JSONException when SOSnumber is absent, which onSuccess
                // declares.
                String sosNumber = response.getString("SOSnumber");
                if (!TextUtils.isEmpty(sosNumber)) {
                    // Strips the outer characters, splits on commas, then strips each piece's
                    // first and last character: ["A","B"] becomes "A","B", splits into "A" and
                    // "B", and adds A and B.
                    String replace = sosNumber.substring(1, sosNumber.length() - 1);
                    String[] split = replace.split(",");
                    for (String s : split) {
                        String piece = s.substring(1, s.length() - 1);
                        addNumber(piece);
                    }
                }
            }

            @Override
            public void onFailure(Throwable ex) {
            }
        });

    }

    /**
     * 设置按钮点击方法回调
     *
     * @param listener okBtn点击回调事件
     */
    public void setListener(OnPopListener listener) {
        mListener = listener;
    }


    /**
     * 设置弹窗标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // titleTv is set in initView, so call this only after the dialog's view has been created;
        // it also sets the input hint.
        titleTv.setText(title);
        etNum.setHint(getString(R.string.sos_phone_num));
    }

    //用于外接回调
    public interface OnPopListener {
        void onResult(String content);//结果回调
        void onDelete(String content);//删除按钮回调
    }
}
