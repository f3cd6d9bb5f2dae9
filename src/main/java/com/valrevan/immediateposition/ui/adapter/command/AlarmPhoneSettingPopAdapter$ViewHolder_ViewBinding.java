/*
 * Looks up the number text and the delete layout of an AlarmPhoneSettingPopAdapter.ViewHolder by
 * id and stores them in its fields, throwing when either is missing or has another type. unbind
 * clears both references and throws if called a second time.
 */
package com.valrevan.immediateposition.ui.adapter.command;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AlarmPhoneSettingPopAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlarmPhoneSettingPopAdapter.ViewHolder target;

  @UiThread
  public AlarmPhoneSettingPopAdapter$ViewHolder_ViewBinding(
      AlarmPhoneSettingPopAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rlDelNum = Utils.findRequiredViewAsType(source, R.id.rl_del_num, "field 'rlDelNum'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmPhoneSettingPopAdapter.ViewHolder target = this.target;
    // Clearing target first makes any repeated unbind reach this check and fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.rlDelNum = null;
  }
}
