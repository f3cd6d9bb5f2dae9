/*
 * Butter Knife binding for AlarmSettingListActivity. It assigns the back button, title and list
 * view from source to the activity's fields, and unbind() clears them once.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AlarmSettingListActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(), which marks the bindings as cleared.
   */
  private AlarmSettingListActivity target;

  @UiThread
  public AlarmSettingListActivity_ViewBinding(AlarmSettingListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.alarmLv = Utils.findRequiredViewAsType(source, R.id.alarm_lv, "field 'alarmLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingListActivity target = this.target;
    // Throws if unbind() runs a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.alarmLv = null;
  }
}
