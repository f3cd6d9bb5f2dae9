/*
 * Shows a dialog for naming a new place group; OK hands the entered name to the listener given at
 * construction and then closes, while cancel closes without a callback.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;

/**
 * 添加地点分组弹框
 */
public class AddPoiGroupPop extends BaseWindow implements View.OnClickListener {
    private EditText add_groupEt;
    private TextView cancelTv;
    private TextView determineTv;
    private AddPoiGroupListener listener;

    /**
     * The listener must be non-null, because the OK branch calls it without a check.
     */
    public AddPoiGroupPop(FragmentActivity activity, AddPoiGroupListener listener) {
        super(activity);
        setLayout(R.layout.add_poi_group);
        add_groupEt = (EditText) mainView.findViewById(R.id.add_group_et);
        cancelTv = (TextView) mainView.findViewById(R.id.cancel);
        determineTv = (TextView) mainView.findViewById(R.id.ok);

        // Clicks on the text field reach onClick but fall through to default and do nothing.
        add_groupEt.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);

        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Empty input returns without dismissing, so the pop stays open; whitespace such
                // as "  " has length 2 and passes.
                if (add_groupEt.getText().toString().length() <= 0) return;
                listener.onClick(add_groupEt.getText().toString());
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface AddPoiGroupListener {
        void onClick(String groupName);
    }
}
