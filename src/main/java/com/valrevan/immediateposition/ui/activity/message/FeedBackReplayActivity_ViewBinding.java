/*
 * Wires FeedBackReplayActivity's five view fields to the views of its layout by id. The
 * constructor fills them; unbind() sets them back to null and may be called only once.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.valrevan.immediateposition.R;

public
class FeedBackReplayActivity_ViewBinding implements Unbinder {
    private FeedBackReplayActivity target;

    @UiThread
    public FeedBackReplayActivity_ViewBinding(FeedBackReplayActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view has a different
        // type, so all five ids must exist in the layout.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rv_notification, "field 'rvNotification'", RecyclerView.class);
        target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
        target.rfFooter = Utils.findRequiredViewAsType(source, R.id.rf_footer, "field 'rfFooter'", ClassicsFooter.class);
        target.rfLayout = Utils.findRequiredViewAsType(source, R.id.rf_layout, "field 'rfLayout'", SmartRefreshLayout.class);
    }

    /**
     * Any later use of these fields on the activity will see null, since nothing else resets them.
     */
    @Override
    @CallSuper
    public void unbind() {
        FeedBackReplayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivBack = null;
        target.rvNotification = null;
        target.rlNoData = null;
        target.rfFooter = null;
        target.rfLayout = null;
    }
}
