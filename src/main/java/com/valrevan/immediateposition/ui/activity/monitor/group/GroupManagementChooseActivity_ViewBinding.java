/*
 * Connects the activity's view fields and its onViewClicked and onSearch handlers to the views
 * under a given layout root, and unbind undoes this. Every lookup is required, so a layout that
 * lacks one of these ids fails when the binding is built, not later.
 */
package com.valrevan.immediateposition.ui.activity.monitor.group;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class GroupManagementChooseActivity_ViewBinding implements Unbinder {
  private GroupManagementChooseActivity target;

  /**
   * The views that got listeners are kept so unbind can remove those listeners after the target's
   * fields are cleared.
   */
  private View viewTextTabAll;

  private View viewTextTabOnline;

  private View viewTextTabOffline;

  private View viewEtSearch;

  @UiThread
  public GroupManagementChooseActivity_ViewBinding(final GroupManagementChooseActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.backIv, "field 'backIv'", ImageView.class);
    target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    target.choose_car_expandable = Utils.findRequiredViewAsType(source, R.id.choose_car_expandable, "field 'choose_car_expandable'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.text_tab_all, "field 'text_tab_all' and method 'onViewClicked'");
    target.text_tab_all = Utils.castView(view, R.id.text_tab_all, "field 'text_tab_all'", TextView.class);
    viewTextTabAll = view;
    // The tab clicks go through a debouncing listener, so rapid repeat taps do not each trigger a
    // reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_tab_online, "field 'text_tab_online' and method 'onViewClicked'");
    target.text_tab_online = Utils.castView(view, R.id.text_tab_online, "field 'text_tab_online'", TextView.class);
    viewTextTabOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_tab_offline, "field 'text_tab_offline' and method 'onViewClicked'");
    target.text_tab_offline = Utils.castView(view, R.id.text_tab_offline, "field 'text_tab_offline'", TextView.class);
    viewTextTabOffline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.text_tab_unuse = Utils.findRequiredViewAsType(source, R.id.text_tab_unuse, "field 'text_tab_unuse'", TextView.class);
    target.view_status = Utils.findRequiredView(source, R.id.view_status, "field 'view_status'");
    target.iv_customer_chose = Utils.findRequiredViewAsType(source, R.id.iv_customer_chose, "field 'iv_customer_chose'", ImageView.class);
    target.iv_close_search = Utils.findRequiredViewAsType(source, R.id.iv_close_search, "field 'iv_close_search'", ImageView.class);
    target.iv_scan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onSearch'");
    target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
    viewEtSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onSearch(v, actionId, event);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagementChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.backIv = null;
    target.tv_confirm = null;
    target.choose_car_expandable = null;
    target.text_tab_all = null;
    target.text_tab_online = null;
    target.text_tab_offline = null;
    target.text_tab_unuse = null;
    target.view_status = null;
    target.iv_customer_chose = null;
    target.iv_close_search = null;
    target.iv_scan = null;
    target.et_search = null;

    viewTextTabAll.setOnClickListener(null);
    viewTextTabAll = null;
    viewTextTabOnline.setOnClickListener(null);
    viewTextTabOnline = null;
    viewTextTabOffline.setOnClickListener(null);
    viewTextTabOffline = null;
    ((TextView) viewEtSearch).setOnEditorActionListener(null);
    viewEtSearch = null;
  }
}
