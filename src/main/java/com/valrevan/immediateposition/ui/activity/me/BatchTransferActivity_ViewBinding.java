/*
 * Binds the batch-transfer screen's views to BatchTransferActivity. The constructor finds each
 * view by id in source, stores it in the activity's field, and attaches click listeners that
 * forward to onViewClicked. unbind reverses this exactly once by nulling the fields and detaching
 * the listeners; a second call throws.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class BatchTransferActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
     */
    private BatchTransferActivity target;

    /**
     * Views that received a listener, kept only so unbind can detach it later.
     */
    private View view2131363849;
    private View view2131362035;
    private View view2131362917;
    private View view2131363189;

    @UiThread
    public BatchTransferActivity_ViewBinding(final BatchTransferActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is not in the layout or the view has another
        // type, and uses the quoted description in the message.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.user_chooseLy, "field 'user_chooseLy' and method 'onViewClicked'");
        target.user_chooseLy = Utils.castView(view, R.id.user_chooseLy, "field 'user_chooseLy'", LinearLayout.class);
        view2131363849 = view;
        // DebouncingOnClickListener ignores clicks arriving right after one it has just passed on
        // to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.imei_deviceEt = Utils.findRequiredViewAsType(source, R.id.imei_deviceEt, "field 'imei_deviceEt'", EditText.class);
        target.user_chooseTv = Utils.findRequiredViewAsType(source, R.id.user_chooseTv, "field 'user_chooseTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.choose_customerIv, "field 'choose_customerIv' and method 'onViewClicked'");
        target.choose_customerIv = Utils.castView(view, R.id.choose_customerIv, "field 'choose_customerIv'", ImageView.class);
        view2131362035 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
        view2131362917 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // scanIv gets only a listener, because the activity declares no field for it.
        view = Utils.findRequiredView(source, R.id.scanIv, "method 'onViewClicked'");
        view2131363189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BatchTransferActivity target = this.target;
        // A second call throws here instead of running against a null target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.backIv = null;
        target.user_chooseLy = null;
        target.imei_deviceEt = null;
        target.user_chooseTv = null;
        target.choose_customerIv = null;
        target.okBtn = null;

        // Removing the listeners stops these views from holding the activity through the captured
        // target.
        view2131363849.setOnClickListener(null);
        view2131363849 = null;
        view2131362035.setOnClickListener(null);
        view2131362035 = null;
        view2131362917.setOnClickListener(null);
        view2131362917 = null;
        view2131363189.setOnClickListener(null);
        view2131363189 = null;
    }
}
