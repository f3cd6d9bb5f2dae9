/*
 * Result popup for a batch operation: it reports how many devices succeeded and lists the failed
 * ones, one per line. The constructor must call setLayout before looking up views, since mainView
 * exists only afterwards. activityType picks the texts: 7 add, 4 renewal, 5 delete, 6 the
 * extension text with the transfer-failed label; other values keep the layout's own text.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;

import java.util.List;

public class BatchRenewSuccessDialog extends BaseWindow implements View.OnClickListener {

    private FragmentActivity activity;
    private int successful;
    private TextView error_tipTv,sucessfulTv,add_failTv;
    private Button error_tipBt;
    private List failimei;
    private int activityType;

    public BatchRenewSuccessDialog(FragmentActivity _activity, int _successful, List _failimei,int activityType) {
        super(_activity);
        this.activity = _activity;
        this.successful = _successful;
        this.failimei = _failimei;
        this.activityType = activityType;
        setLayout(R.layout.devices_renewal_error_tip_pop);
        error_tipTv = (TextView) mainView.findViewById(R.id.error_tipTv);
        sucessfulTv = (TextView) mainView.findViewById(R.id.sucessfulTv);
        error_tipBt = (Button) mainView.findViewById(R.id.error_tipBt);
        add_failTv = (TextView) mainView.findViewById(R.id.add_failTv);
        error_tipBt.setOnClickListener(this);
        initView();
    }

    private void initView() {

        if (activityType == 7){
            sucessfulTv.setText(String.format(activity.getString(R.string.text_add_device_sucessful), successful + ""));
            add_failTv.setText(R.string.add_failed);
        }else if (activityType == 4){
            sucessfulTv.setText(String.format(activity.getString(R.string.text_renewal_sucessful), successful + ""));
            add_failTv.setText(R.string.renewal_failed);
        }else if (activityType == 5){
            sucessfulTv.setText(String.format(activity.getString(R.string.text_delete_sucessful), successful + ""));
            add_failTv.setText(R.string.delete_failed);
        }else if (activityType == 6){
            sucessfulTv.setText(String.format(activity.getString(R.string.text_extension_sucessful), successful + ""));
            add_failTv.setText(R.string.text_transfer_failed);
        }

        String error = "";
        // Every entry, the last included, is followed by a newline: two entries A and B give
        // "A\nB\n". An empty list leaves the field blank; failimei must not be null.
        for (int i = 0; i < failimei.size(); i++) {
            error+=failimei.get(i)+"\n";
        }
        error_tipTv.setText(error);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_tipBt:
                // Closes through BaseWindow's animated slide-out.
                dismiss();
                break;
        }

    }
}
