/*
 * Binds the seven views of OperationModeCommandActivity by resource id and clears them again on
 * unbind. It attaches no click listeners, since the activity wires its back control itself.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;

public class OperationModeCommandActivity_ViewBinding implements Unbinder {
    private OperationModeCommandActivity target;

    /**
     * Must run on the main thread. Each lookup throws when the id is missing or the view has
     * another type, so the layout must hold all seven views.
     */
    @UiThread
    public OperationModeCommandActivity_ViewBinding(OperationModeCommandActivity target, View source) {
        this.target = target;

        target.backFl = Utils.findRequiredViewAsType(source, R.id.back_fl, "field 'backFl'", FrameLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.capaLayout = Utils.findRequiredViewAsType(source, R.id.capaLayout, "field 'capaLayout'", CapaLayout.class);
        target.groupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'groupListView'", QMUIGroupListView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        // Bound as a plain View, without a type check.
        target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
        target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OperationModeCommandActivity target = this.target;
        // Clearing target first makes a second unbind throw here rather than touch the activity
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the activity's fields are released; the views stay in their hierarchy.
        target.backFl = null;
        target.titleTv = null;
        target.capaLayout = null;
        target.groupListView = null;
        target.llContent = null;
        target.view_status = null;
        target.rightIv = null;
    }
}
