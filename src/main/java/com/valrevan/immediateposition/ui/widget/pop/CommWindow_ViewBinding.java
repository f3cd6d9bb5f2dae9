/*
 * Butter Knife binding for CommWindow. The constructor copies the three annotated views from
 * source into the window's fields, and findRequiredViewAsType fails if a view is missing or has
 * the wrong type. unbind sets those fields back to null.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.valrevan.immediateposition.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CommWindow_ViewBinding implements Unbinder {
    private CommWindow target;

    @UiThread
    public CommWindow_ViewBinding(CommWindow target, View source) {
        this.target = target;

        target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
        target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
        target.board_2 = Utils.findRequiredViewAsType(source, R.id.board_2, "field 'board_2'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommWindow target = this.target;
        // target is cleared before the fields, so a second unbind call finds it null and throws
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.text1 = null;
        target.text2 = null;
        target.board_2 = null;
    }
}
