/*
 * Butter Knife binding for AlarmSettingActivity. It assigns the top bar, text views and layouts to
 * the activity's fields. The switch, the list row and the ringtone row also get click listeners
 * that all call onViewClicked. Those three views are kept in this binder so that unbind() can
 * detach their listeners after clearing the fields.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;

public class AlarmSettingActivity_ViewBinding implements Unbinder {
  private AlarmSettingActivity target;

  /**
   * These references exist only so unbind() can remove the click listeners it attached.
   */
  private View msgSCView;

  private View listLyView;

  private View musicView;

  @UiThread
  public AlarmSettingActivity_ViewBinding(final AlarmSettingActivity target, View source) {
    this.target = target;

    View view;
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    // findRequiredView followed by castView lets one lookup serve both as the field value and as
    // the click target.
    view = Utils.findRequiredView(source, R.id.msg_sc, "field 'msgSC' and method 'onViewClicked'");
    target.msgSC = Utils.castView(view, R.id.msg_sc, "field 'msgSC'", SwitchCompat.class);
    msgSCView = view;
    // Butter Knife's debouncing listener drops a repeated click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.typeNumber = Utils.findRequiredViewAsType(source, R.id.type_number, "field 'typeNumber'", TextView.class);
    target.music_name = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'music_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.list_ly, "field 'listLy' and method 'onViewClicked'");
    target.listLy = Utils.castView(view, R.id.list_ly, "field 'listLy'", LinearLayout.class);
    listLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.Music, "field 'Music' and method 'onViewClicked'");
    target.Music = Utils.castView(view, R.id.Music, "field 'Music'", LinearLayout.class);
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.line_music = Utils.findRequiredViewAsType(source, R.id.line_music, "field 'line_music'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmSettingActivity target = this.target;
    // A second unbind() throws rather than clearing listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.msgSC = null;
    target.typeNumber = null;
    target.music_name = null;
    target.listLy = null;
    target.Music = null;
    target.line_music = null;

    // Removing the listeners breaks the link from each view back to the activity.
    msgSCView.setOnClickListener(null);
    msgSCView = null;
    listLyView.setOnClickListener(null);
    listLyView = null;
    musicView.setOnClickListener(null);
    musicView = null;
  }
}
