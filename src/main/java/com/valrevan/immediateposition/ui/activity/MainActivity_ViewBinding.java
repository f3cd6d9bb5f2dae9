/*
 * Connects fifteen view fields of MainActivity to the views in its inflated layout and later
 * releases them. The constructor looks up each view by resource id in the given source view and
 * assigns it, cast to the declared widget type, directly into the activity's fields. unbind
 * reverses this by nulling every one of those fields. The binding holds the activity in its target
 * field from construction until unbind, and unbind may run only once.
 */
package com.valrevan.immediateposition.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorBottomOperationView;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorGroupManagerList;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorMapSettingsSideBar;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is set in the constructor and cleared by unbind, which
     * uses null here to detect a repeated call.
     */
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each lookup is required. ButterKnife's findRequiredViewAsType fails with an exception
        // naming the quoted field when the id is absent from source or the view is not of the
        // given class. A layout edit that drops or retypes one of these views therefore breaks
        // construction rather than leaving a null field.
        target.leftLy = Utils.findRequiredViewAsType(source, R.id.leftLy, "field 'leftLy'", LinearLayout.class);
        target.message_alarm = Utils.findRequiredViewAsType(source, R.id.message_alarm, "field 'message_alarm'", ImageView.class);
        target.layout_meIv = Utils.findRequiredViewAsType(source, R.id.layout_meIv, "field 'layout_meIv'", ImageView.class);
        target.layout_monitor = Utils.findRequiredViewAsType(source, R.id.layout_monitor, "field 'layout_monitor'", LinearLayout.class);
        target.layout_msg = Utils.findRequiredViewAsType(source, R.id.layout_msg, "field 'layout_msg'", LinearLayout.class);
        target.layout_me = Utils.findRequiredViewAsType(source, R.id.layout_me, "field 'layout_me'", LinearLayout.class);
        // Field and id names need not match: flBottom is bound to R.id.fl_bottom, and several
        // fields below are bound the same way to snake-case ids, so renaming either side means
        // editing the line.
        target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
        target.vMonitorBottomOperation = Utils.findRequiredViewAsType(source, R.id.v_monitor_bottom_operation, "field 'vMonitorBottomOperation'", MonitorBottomOperationView.class);
        target.tv_monitor = Utils.findRequiredViewAsType(source, R.id.tv_monitor, "field 'tv_monitor'", TextView.class);
        target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
        target.tv_me = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tv_me'", TextView.class);
        target.dlLayout = Utils.findRequiredViewAsType(source, R.id.dl_layout, "field 'dlLayout'", DrawerLayout.class);
        target.ll_monitor_side_bar = Utils.findRequiredViewAsType(source, R.id.ll_monitor_side_bar, "field 'll_monitor_side_bar'", LinearLayout.class);
        target.groupManagementList = Utils.findRequiredViewAsType(source, R.id.groupManagementList, "field 'groupManagementList'", MonitorGroupManagerList.class);
        target.sbMonitorMapSetting = Utils.findRequiredViewAsType(source, R.id.sb_monitor_map_setting, "field 'sbMonitorMapSetting'", MonitorMapSettingsSideBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding itself stops referencing the activity; the
        // local copy is used for the nulling that follows.
        this.target = null;

        // Nulls the same fifteen fields the constructor set, so the activity keeps no references
        // to its views after unbinding; a field added to the constructor needs a matching line
        // here.
        target.leftLy = null;
        target.message_alarm = null;
        target.layout_meIv = null;
        target.layout_monitor = null;
        target.layout_msg = null;
        target.layout_me = null;
        target.flBottom = null;
        target.vMonitorBottomOperation = null;
        target.tv_monitor = null;
        target.tv_message = null;
        target.tv_me = null;
        target.dlLayout = null;
        target.ll_monitor_side_bar = null;
        target.groupManagementList = null;
        target.sbMonitorMapSetting = null;
    }
}
