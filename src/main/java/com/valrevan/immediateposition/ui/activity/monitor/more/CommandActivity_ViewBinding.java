/*
 * Connects CommandActivity's annotated view fields to views found under a root view and clears
 * them again later. The constructor looks up each id and assigns the typed view; unbind nulls
 * every field and the stored target, so it can succeed only once.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;

public class CommandActivity_ViewBinding implements Unbinder {
  private CommandActivity target;

  @UiThread
  public CommandActivity_ViewBinding(CommandActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its id is missing from the layout or the view has
    // another type, so dropping any of these ids breaks binding when the screen is created.
    target.backFl = Utils.findRequiredViewAsType(source, R.id.back_fl, "field 'backFl'", FrameLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.capaLayout = Utils.findRequiredViewAsType(source, R.id.capaPanel, "field 'capaLayout'", CapaLayout.class);
    target.groupListView = Utils.findRequiredViewAsType(source, R.id.group_listView, "field 'groupListView'", QMUIGroupListView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.menu_iv, "field 'rightIv'", ImageView.class);
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommandActivity target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFl = null;
    target.titleTv = null;
    target.capaLayout = null;
    target.groupListView = null;
    target.rightIv = null;
    target.view_status = null;
  }
}
