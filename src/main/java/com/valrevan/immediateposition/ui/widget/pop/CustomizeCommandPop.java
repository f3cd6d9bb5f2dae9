/*
 * A dialog where the user enters a custom command and a password. Confirm passes both to the
 * listener and closes the dialog only when both fields are non-empty. Otherwise a toast appears
 * and the entered text stays. Cancel only closes the dialog.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valrevan.immediateposition.R;

/**
 * 发送自定义指令
 */
public class CustomizeCommandPop extends DialogFragment {
    /**
     * While this is null, the confirm button does nothing and the dialog stays open.
     */
    public OnPopListener mListener;
    private EditText mCommandEdit;
    private EditText mPasswordEdit;

    public interface OnPopListener {
        void onResult(String command, String password);
    }

    public void setListener(OnPopListener listener) {
        this.mListener = listener;
    }

    private void submit(View v) {
        if (mListener != null) {
            String command = mCommandEdit.getText().toString();
            String password = mPasswordEdit.getText().toString();
            // Both fields are required. The values are not trimmed, so spaces count as content and
            // are passed through unchanged.
            if (!TextUtils.isEmpty(command) && !TextUtils.isEmpty(password)) {
                mListener.onResult(command, password);
                dismiss();
            } else {
                Toast.makeText(getContext(), getString(R.string.please_complete_the_information), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void cancel(View v) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title before the content is added and makes the window background
        // transparent, so only the inflated layout is visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        View view = inflater.inflate(R.layout.pop_customize_command, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        mCommandEdit = v.findViewById(R.id.commandEdit);
        mPasswordEdit = v.findViewById(R.id.passwordEdit);
        v.findViewById(R.id.confirmTv).setOnClickListener(this::submit);
        v.findViewById(R.id.cancelTv).setOnClickListener(this::cancel);

    }

}
