/*
 * A result window shown after a batch operation. activityType chooses the success line and the
 * failure heading. The success line is built from the success count, and the failed items are
 * listed one per line. The button closes the window and finishes the activity.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;

import java.util.List;

/**
 * 添加失败提示图层
 */
public class ErrorDialogTip extends BaseWindow implements View.OnClickListener {

    private FragmentActivity activity;
    private Button error_tipBt;
    private int successful;
    /**
     * A raw list whose items are joined by string concatenation, so each item appears as its
     * toString text.
     */
    private List failimei;
    private TextView error_tipTv,add_failTv, sucessfulTv;
    private int activityType;

    public ErrorDialogTip(FragmentActivity context, int successful, List failimei, int activityType) {
        super(context);
        activity = context;
        this.successful = successful;
        this.failimei = failimei;
        this.activityType = activityType;
        setLayout(R.layout.error_dialog_tip);
        error_tipTv = (TextView) mainView.findViewById(R.id.error_tipTv);
        sucessfulTv = (TextView) mainView.findViewById(R.id.sucessfulTv);
        error_tipBt = (Button) mainView.findViewById(R.id.error_tipBt);
        add_failTv = (TextView) mainView.findViewById(R.id.add_failTv);
        error_tipBt.setOnClickListener(this);
        initView();
    }

    private void initView() {
        // Only types 7, 4, 5 and 6 set the two labels; any other value leaves them as the layout
        // defines. The count goes into the format as text, so successful 3 fills the placeholder
        // with "3".
        if (activityType == 7){
            sucessfulTv.setText(String.format(activity.getString(R.string.add_successful),successful+""));
            add_failTv.setText(R.string.failed_to_add_equipment);//添加失败设备
        }else if (activityType == 4){
            sucessfulTv.setText(String.format(activity.getString(R.string.complete_hitch),successful+""));//完成悬挂
            add_failTv.setText(R.string.add_equipment_fails);//添加失败设备
        }else if (activityType == 5){
            sucessfulTv.setText(String.format(activity.getString(R.string.expired_sucssful),successful+""));//续费成功
            add_failTv.setText(R.string.renew_equipment_failed);//续费失败设备
        }else if (activityType == 6){
            sucessfulTv.setText(String.format(activity.getString(R.string.modify_success),successful+""));//修改成功
            add_failTv.setText(R.string.failed_to_bind_box);//绑定盒子失败
        }

        // Each item is followed by a newline, so [A, B] gives "A\nB\n". An empty list gives an
        // empty text.
        String errorImei = "";
        for (int i = 0; i < failimei.size(); i++) {
            errorImei = errorImei + failimei.get(i) + "\n";
        }
        error_tipTv.setText(errorImei);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.error_tipBt){
            dismiss();
            // Closing the tip also finishes the activity held in context, unless that activity is
            // already finishing.
            if (!context.isFinishing()){
                context.finish();
            }
        }
    }
}
