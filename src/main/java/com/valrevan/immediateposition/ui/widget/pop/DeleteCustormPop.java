/*
 * A confirmation window on BaseWindow that asks about deleting or editing a custom area. The tag
 * "delete" chooses the delete title and text, and any other tag chooses the edit texts. Confirm
 * closes the window and then calls deleteCustomListener; cancel only closes it.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;

/**
 * 删除自定义区域弹窗
 */
public class DeleteCustormPop extends BaseWindow implements View.OnClickListener {

    private TextView delete_titleTv, cancelTv, determineTv, delete_contentTv;
    private FragmentActivity context;
    private DeleteCustomListener listener;

    public DeleteCustormPop(FragmentActivity context, String tag) {
        super(context);
        this.context = context;
        setLayout(R.layout.delete_custom_window_layout);
        delete_titleTv = (TextView) mainView.findViewById(R.id.delete_titleTv);
        cancelTv = (TextView) mainView.findViewById(R.id.cancel_tv);
        determineTv = (TextView) mainView.findViewById(R.id.determineTv);
        delete_contentTv = (TextView) mainView.findViewById(R.id.delete_contentTv);
        cancelTv.setOnClickListener(this);
        determineTv.setOnClickListener(this);
        initView(tag);
    }

    private void initView(String tag) {
        // The comparison is exact and case sensitive, so only "delete" chooses the delete texts. A
        // null tag throws here.
        if (tag.equals("delete")) {//删除
            delete_titleTv.setText(R.string.delete2);
            delete_contentTv.setText(R.string.determine_delete_custom_area);
        } else {
            delete_titleTv.setText(R.string.edit);
            delete_contentTv.setText(R.string.editing_areas);
        }
    }

    /**
     * Must be called before the user confirms, because onClick calls the listener without a null
     * check.
     */
    public void onDeleteCustom(DeleteCustomListener listener) {
        this.listener = listener;
    }

    /**
     * 删除自定义区域
     */
    public interface DeleteCustomListener {
        void deleteCustomListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_tv) {
            dismiss();
        } else if (id == R.id.determineTv) {//删除自定义区域
            // The window is closed before the callback, so the callback runs after this window is
            // gone.
            dismiss();
            listener.deleteCustomListener();
        }
    }
}
