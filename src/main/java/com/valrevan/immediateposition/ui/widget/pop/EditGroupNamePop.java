/*
 * A window for renaming a group. It starts with the current name, with the cursor placed after the
 * last character. Confirm closes the window and passes the group id and the edited text to the
 * listener; cancel only closes it. The listener must be set through onClickDetermine before
 * confirm is tapped.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;

/**
 * 编辑组名
 */
public class EditGroupNamePop extends BaseWindow implements View.OnClickListener{

    private onClickDetermine listener;
    private TextView cancelTv,determineTv;
    private EditText nameEt;
    private Context context;
    private int placeGroupId;
    private String groupName;

    public EditGroupNamePop(FragmentActivity context, int placeGroupId, String groupName) {
        super(context);
        this.context = context;
        this.placeGroupId = placeGroupId;
        this.groupName = groupName;
        setLayout(R.layout.pop_group_name_layout);
        nameEt = (EditText) mainView.findViewById(R.id.nameEt);
        cancelTv = (TextView) mainView.findViewById(R.id.cancelTv);
        determineTv = (TextView) mainView.findViewById(R.id.confirmTv);

        nameEt.setText(groupName);
        // groupName must be non-null, since both setText and length use it. Selecting at the
        // length puts the cursor at the end of the name.
        nameEt.setSelection(groupName.length());
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelTv) {
            dismiss();
        } else if (id == R.id.confirmTv) {//确定
            // Passes the text unchecked, so an empty or unchanged name reaches the listener as it
            // is.
            dismiss();
            listener.onClick(placeGroupId,nameEt.getText().toString());
        }
    }

    public void onClickDetermine(onClickDetermine listener) {
        this.listener = listener;
    }

    public interface onClickDetermine{
        void onClick(int placeGroupId,String groupName);
    }
}
