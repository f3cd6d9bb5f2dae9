/*
 * Attaches the voice message screen's views to the activity's fields and routes six of them to the
 * activity's single onViewClicked handler. The constructor finds each view by ID, casts it where
 * the activity holds a field, and installs a debouncing click listener on the clickable ones. It
 * keeps its own reference to each clicked view so that unbind can remove those listeners, and it
 * clears every field it set.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public class VoiceMsgActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and so marks the bindings as cleared.
   */
  private VoiceMsgActivity target;

  /**
   * These seven references exist only so unbind can find the views whose listeners it must detach,
   * including the four that have no field in the activity.
   */
  private View deleteIvView;

  private View cancelDeleteIvView;

  private View voiceTvView;

  private View deleteView;

  private View cancelView;

  private View callView;

  private View checkAllLayoutView;

  @UiThread
  public VoiceMsgActivity_ViewBinding(final VoiceMsgActivity target, View source) {
    this.target = target;

    View view;
    // view_status is bound as a plain View, so no cast or type check is made.
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
    // The description string names both the field and the method, so a missing view is reported
    // against each of them.
    view = Utils.findRequiredView(source, R.id.delete_iv, "field 'deleteIv' and method 'onViewClicked'");
    target.deleteIv = Utils.castView(view, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    deleteIvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Every listener here passes the clicked
    // view to the same onViewClicked, which receives the view that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_delete_iv, "field 'cancelDeleteIv' and method 'onViewClicked'");
    target.cancelDeleteIv = Utils.castView(view, R.id.cancel_delete_iv, "field 'cancelDeleteIv'", ImageView.class);
    cancelDeleteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_tv, "field 'voiceTv' and method 'onViewClicked'");
    target.voiceTv = Utils.castView(view, R.id.voice_tv, "field 'voiceTv'", TextView.class);
    voiceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.removeLy = Utils.findRequiredViewAsType(source, R.id.removeLy, "field 'removeLy'", LinearLayout.class);
    target.checkAllTv = Utils.findRequiredViewAsType(source, R.id.checkAllTv, "field 'checkAllTv'", TextView.class);
    target.checkAllIv = Utils.findRequiredViewAsType(source, R.id.checkAllIv, "field 'checkAllIv'", ImageView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    // The refresh layout, header and footer come from the layout file here rather than being
    // created in code.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.settingIv = Utils.findRequiredViewAsType(source, R.id.settingIv, "field 'settingIv'", ImageView.class);
    // delete_confirm, cancel and call get a click listener but no activity field, so they are reached only
    // through deleteView, cancelView and callView.
    view = Utils.findRequiredView(source, R.id.delete_confirm, "method 'onViewClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.call, "method 'onViewClicked'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_all_layout, "method 'onViewClicked'");
    checkAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceMsgActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_status = null;
    target.deleteIv = null;
    target.titleTv = null;
    target.cancelDeleteIv = null;
    target.voiceTv = null;
    target.removeLy = null;
    target.checkAllTv = null;
    target.checkAllIv = null;
    target.listview = null;
    target.refreshLayout = null;
    target.header = null;
    target.footer = null;
    target.settingIv = null;

    // The anonymous listeners capture target. Removing them from the views, which may outlive the
    // binding, stops those views from keeping the activity reachable. This step needs the stored
    // view references, because the activity has no field for four of these views.
    deleteIvView.setOnClickListener(null);
    deleteIvView = null;
    cancelDeleteIvView.setOnClickListener(null);
    cancelDeleteIvView = null;
    voiceTvView.setOnClickListener(null);
    voiceTvView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    callView.setOnClickListener(null);
    callView = null;
    checkAllLayoutView.setOnClickListener(null);
    checkAllLayoutView = null;
  }
}
