/*
 * Connects RecordActivity's annotated fields and handlers to the views under a given layout root.
 * The constructor finds each view by id, casts it to the field's type and assigns it. The type
 * row, status row and back button get a DebouncingOnClickListener that forwards to onViewClicked,
 * and the search field gets an editor-action listener that forwards to onSearch. Views that
 * received listeners are kept so unbind can detach them after nulling every field on the activity.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  /**
   * Kept only so unbind can remove the listener installed on this view.
   */
  private View typeLyView;

  private View statusLyView;

  private View searchEtView;

  private View backView;

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has the wrong type, so a layout mismatch surfaces at bind time.
    target.typeTv = Utils.findRequiredViewAsType(source, R.id.typeTv, "field 'typeTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.typeLy, "field 'typeLy' and method 'onViewClicked'");
    target.typeLy = Utils.castView(view, R.id.typeLy, "field 'typeLy'", RelativeLayout.class);
    typeLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.statusLy, "field 'statusLy' and method 'onViewClicked'");
    target.statusLy = Utils.castView(view, R.id.statusLy, "field 'statusLy'", RelativeLayout.class);
    statusLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.typeIv = Utils.findRequiredViewAsType(source, R.id.typeIv, "field 'typeIv'", ImageView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.statusIv, "field 'statusIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_et, "field 'searchEt' and method 'onSearch'");
    target.searchEt = Utils.castView(view, R.id.search_et, "field 'searchEt'", EditText.class);
    searchEtView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.onSearch(v, actionId, event);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", ClassicsHeader.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", ClassicsFooter.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.onLoadmore = Utils.findRequiredViewAsType(source, R.id.on_loadmore, "field 'onLoadmore'", TextView.class);
    // The back button has no field on the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is nulled on the first. Fields are
   * nulled before listeners are removed, and afterwards the activity holds no view references from
   * this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeTv = null;
    target.statusTv = null;
    target.typeLy = null;
    target.statusLy = null;
    target.typeIv = null;
    target.statusIv = null;
    target.searchEt = null;
    target.listview = null;
    target.header = null;
    target.footer = null;
    target.refreshLayout = null;
    target.onLoadmore = null;

    typeLyView.setOnClickListener(null);
    typeLyView = null;
    statusLyView.setOnClickListener(null);
    statusLyView = null;
    ((TextView) searchEtView).setOnEditorActionListener(null);
    searchEtView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
