/*
 * A centred popup that asks for one non-negative integer, such as a radius, can prefill it from a
 * device's stored parameters and passes the accepted text to an OnPopListener. Construction
 * inflates the layout, wires confirm and cancel, and dims the host window to half alpha; any
 * dismissal restores full alpha. loadHistory may be called to fill the field from a device query,
 * and showPop sets the title and label and shows the window. The Context passed in must be an
 * Activity, because the dimming casts it to one.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.util.CommandEncoder;
import com.valrevan.immediateposition.command.codec.JsonCache;
import com.valrevan.immediateposition.ui.widget.settings.DeviceControlBase;

import org.json.JSONException;
import org.json.JSONObject;

public class RadiusSettingPop  extends PopupWindow {

    private Context mContext;
    private View mPopView;

    // 控件引用
    private TextView titleTv;
    /**
     * The only input field; its trimmed text is what the listener receives.
     */
    private EditText num1Et;
    private TextView tvNum1;
    private TextView unit1Tv;
    private LinearLayout llNum1;

    public RadiusSettingPop(Context context) {
        super(context);
        this.mContext = context;
        init(context);
    }
    
    private void init(final Context context) {
        this.mContext = context;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_radius_setting, null);
        titleTv = (TextView) mPopView.findViewById(R.id.tv_post);
        llNum1 = mPopView.findViewById(R.id.ll_num1);
        num1Et = mPopView.findViewById(R.id.et_num1);
        tvNum1 = mPopView.findViewById(R.id.tv_num1);


        // 确定按钮点击事件
        mPopView.findViewById(R.id.tv_confirm).setOnClickListener(this::confirmInput);
        
        // 取消按钮点击事件
        mPopView.findViewById(R.id.dialog_calcle_group_btn).setOnClickListener(this::cancelInput);
        
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dimming starts here when the pop is built, not when showPop is called, and lasts until a
        // dismissal restores it.
        setBackgroundAlpha((float) 0.5);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        getContentView().setFocusableInTouchMode(true);
        getContentView().setFocusable(true);
        // Runs on every dismissal, whether from confirm, cancel or a touch outside the pop.
        setOnDismissListener(this::restoreBackgroundAlpha);
    }
    
    /**
     * 确认按钮点击事件处理
     */
    private void confirmInput(View v) {
        // With no listener set, confirm does nothing: no message is shown and the pop stays open.
        if (mListener != null) {
            // 检查输入框是否有值
            String value = num1Et.getText().toString().trim();

            if (TextUtils.isEmpty(value)) {
                Toast.makeText(mContext, mContext.getString(R.string.dialog_input_please_integer), Toast.LENGTH_SHORT).show();
            } else if (parseOrNegative(value) < 0) {
                Toast.makeText(mContext, mContext.getString(R.string.dialog_input_please_integer), Toast.LENGTH_SHORT).show();
            } else {

                // 输入有效,调用监听器并关闭弹窗
                mListener.onResult(value);
                dismiss();
            }
        }
    }

    /**
     * 解析整数,无法解析时返回-1
     */
    private static int parseOrNegative(String value) {
        // Any text Integer.parseInt rejects, including overflow, becomes -1, which confirmInput
        // treats as invalid like a real negative number.
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    
    /**
     * 取消按钮点击事件处理
     */
    private void cancelInput(View v) {
        dismiss();
    }
    
    /**
     * PopupWindow关闭时恢复背景透明度
     */
    private void restoreBackgroundAlpha() {
        setBackgroundAlpha(1.0f);
    }
    
    /**
     * 设置当前activity窗口的背景透明度
     * @param bgAlpha 背景透明度(0-1)
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Throws ClassCastException if mContext is not an Activity.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }
    
    /**
     * 加载历史输入数据
     * @param deviceId 设备ID
     * @param paramsKey 参数键名
     * @param instructionType 指令类型
     */
    public void loadHistory(String deviceId, String paramsKey, int instructionType) {
        // The parameter key is registered with JsonCache first, and JsonCache.drainKeysAsJson then
        // supplies the key JSON sent with the query.
        JsonCache.addKey(CommandEncoder.toParamKey(paramsKey));
        
        // 查询设备参数,获取历史输入值
        DeviceControlBase.queryParams(deviceId, JsonCache.drainKeysAsJson(), AddressResolver.getToken(), instructionType, new DeviceControlBase.ParamQueryCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject obj) throws JSONException {
                // 检查是否包含radius参数
                if (obj.has("radius")) {
                    String value = obj.getString("radius");
                    if (!TextUtils.isEmpty(value)) {
                        // 设置历史值到输入框
                        num1Et.setText(value);
                    }
                }
            }
            
            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }


    // 回调
    public OnPopListener mListener;

    public interface OnPopListener {
        /**
         *
         * @param resSMS 输入的数值
         */
        void onResult(String resSMS);
    }

    /**
     * 提供set方法创建监听器对象
     *
     * @param listener 监听器
     */
    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }


    /**
     * 显示弹窗并设置标题
     * @param title 弹窗标题
     */
    public void showPop(String title){
        // The label gets the title plus a full-width colon, and the pop is shown centred, using
        // its own content view as the parent.
        titleTv.setText(title);
        tvNum1.setText(title+"："); // 设置输入框标签
        showAtLocation(this.getContentView(), Gravity.CENTER, 0, 0);
    }
}
