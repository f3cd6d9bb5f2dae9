/*
 * Connects ListSearchActivity's annotated fields to views in the given layout: the title, back and
 * search controls, the RecyclerView, the refresh header, footer and layout, and a load-more label.
 * Each lookup throws if the id is missing or the view has the wrong type. No click handlers are
 * set, and unbind clears the fields and can run only once.
 */
package com.valrevan.immediateposition.ui.activity.list;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;

public class ListSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to mark the bindings as cleared.
   */
  private ListSearchActivity target;

  @UiThread
  public ListSearchActivity_ViewBinding(ListSearchActivity target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.searchLv = Utils.findRequiredViewAsType(source, R.id.search_lv, "field 'searchLv'", LinearLayout.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'searchIv'", ImageView.class);
    target.car_tree = Utils.findRequiredViewAsType(source, R.id.car_tree, "field 'car_tree'", RecyclerView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    // RefreshLayout is an interface, so the cast succeeds only if the layout's view implements it.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.onLoadmore = Utils.findRequiredViewAsType(source, R.id.onLoadmore, "field 'onLoadmore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListSearchActivity target = this.target;
    // A second unbind fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.backIv = null;
    target.searchLv = null;
    target.searchEt = null;
    target.searchIv = null;
    target.car_tree = null;
    target.header = null;
    target.footer = null;
    target.refreshLayout = null;
    target.onLoadmore = null;
  }
}
