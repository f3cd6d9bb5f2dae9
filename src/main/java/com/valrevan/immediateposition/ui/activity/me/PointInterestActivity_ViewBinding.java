/*
 * Binds the point-of-interest screen's six views onto its activity. Clicks on right_iv and
 * setting_iv go through debouncing listeners to onViewClicked, and the search field's editor
 * actions go to onSearch, whose boolean decides whether the action is consumed. The three view
 * fields keep these widgets so unbind can detach their listeners after clearing the activity's
 * fields, and a second unbind throws.
 */
package com.valrevan.immediateposition.ui.activity.me;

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

public class PointInterestActivity_ViewBinding implements Unbinder {
  private PointInterestActivity target;

  private View viewRight;

  private View viewSearch;

  private View viewSetting;

  @UiThread
  public PointInterestActivity_ViewBinding(final PointInterestActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.right_iv, "field 'rightIv' and method 'onViewClicked'");
    target.rightIv = Utils.castView(view, R.id.right_iv, "field 'rightIv'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.point_expandable = Utils.findRequiredViewAsType(source, R.id.point_expandable, "field 'point_expandable'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.search_edit, "field 'searchEdit' and method 'onSearch'");
    target.searchEdit = Utils.castView(view, R.id.search_edit, "field 'searchEdit'", EditText.class);
    viewSearch = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Passing onSearch's result back lets a false return fall through to the field's default
        // action.
        return target.onSearch(v, actionId, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_iv, "field 'settingIv' and method 'onViewClicked'");
    target.settingIv = Utils.castView(view, R.id.setting_iv, "field 'settingIv'", ImageView.class);
    viewSetting = view;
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
    PointInterestActivity target = this.target;
    // Unbinding twice throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references before detaching the listeners that capture it.
    target.titleTv = null;
    target.backIv = null;
    target.rightIv = null;
    target.point_expandable = null;
    target.searchEdit = null;
    target.settingIv = null;

    viewRight.setOnClickListener(null);
    viewRight = null;
    ((TextView) viewSearch).setOnEditorActionListener(null);
    viewSearch = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
