/*
 * Binds the language picker's views and click handlers onto its activity, and undoes that binding
 * on unbind. The constructor looks up thirteen row layouts from the root view. Each row sends its
 * clicks through a debouncing listener to the single target.onViewClicked. It also stores one
 * label TextView and one right-hand ImageView per language on the activity. Six rows (en, cn, tw,
 * reg, vn, sp) are also kept as activity fields, while the other seven are only wired for clicks.
 * The private view fields exist so unbind can detach every listener, and unbind may run only once
 * per binding.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  /**
   * Activity the views are written into; set to null by unbind, which also marks this binding as
   * spent.
   */
  private LanguageActivity target;

  /**
   * Each view* field keeps a clickable row only so unbind can remove the listener attached to it.
   */
  private View viewEn;

  private View viewCn;

  private View viewTw;

  private View viewReg;

  private View viewVn;

  private View viewSp;

  private View viewFr;

  private View viewRu;

  private View viewDe;

  private View viewFa;

  private View viewIn;

  private View viewIt;

  private View viewPt;

  /**
   * Runs on the UI thread after the layout is inflated; findRequiredView throws if an id is absent
   * from source, and the quoted description only shapes that error message.
   */
  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the row once, then castView checks it is a RelativeLayout before it is assigned to
    // the activity field.
    view = Utils.findRequiredView(source, R.id.en_layout, "field 'en' and method 'onViewClicked'");
    target.en = Utils.castView(view, R.id.en_layout, "field 'en'", RelativeLayout.class);
    viewEn = view;
    // Further clicks are ignored until a reset posted to the main thread has run, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every row calls the same method, so onViewClicked must tell languages apart by v's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cn_layout, "field 'cn' and method 'onViewClicked'");
    target.cn = Utils.castView(view, R.id.cn_layout, "field 'cn'", RelativeLayout.class);
    viewCn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tw_layout, "field 'tw' and method 'onViewClicked'");
    target.tw = Utils.castView(view, R.id.tw_layout, "field 'tw'", RelativeLayout.class);
    viewTw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_layout, "field 'reg' and method 'onViewClicked'");
    target.reg = Utils.castView(view, R.id.reg_layout, "field 'reg'", RelativeLayout.class);
    viewReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vn_layout, "field 'vn' and method 'onViewClicked'");
    target.vn = Utils.castView(view, R.id.vn_layout, "field 'vn'", RelativeLayout.class);
    viewVn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_layout, "field 'sp' and method 'onViewClicked'");
    target.sp = Utils.castView(view, R.id.sp_layout, "field 'sp'", RelativeLayout.class);
    viewSp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Label views are only assigned, with no listeners; findRequiredViewAsType fails if the view
    // is not a TextView.
    target.enTv = Utils.findRequiredViewAsType(source, R.id.en, "field 'enTv'", TextView.class);
    target.cnTv = Utils.findRequiredViewAsType(source, R.id.cn, "field 'cnTv'", TextView.class);
    target.twTv = Utils.findRequiredViewAsType(source, R.id.tw, "field 'twTv'", TextView.class);
    target.regTv = Utils.findRequiredViewAsType(source, R.id.reg, "field 'regTv'", TextView.class);
    target.frTv = Utils.findRequiredViewAsType(source, R.id.fr, "field 'frTv'", TextView.class);
    target.vnTv = Utils.findRequiredViewAsType(source, R.id.vn, "field 'vnTv'", TextView.class);
    target.spTv = Utils.findRequiredViewAsType(source, R.id.sp, "field 'spTv'", TextView.class);
    target.ruTv = Utils.findRequiredViewAsType(source, R.id.ru, "field 'ruTv'", TextView.class);
    target.deTv = Utils.findRequiredViewAsType(source, R.id.de, "field 'deTv'", TextView.class);
    target.faTv = Utils.findRequiredViewAsType(source, R.id.fa, "field 'faTv'", TextView.class);
    target.inTv = Utils.findRequiredViewAsType(source, R.id.in, "field 'inTv'", TextView.class);
    target.itTv = Utils.findRequiredViewAsType(source, R.id.it, "field 'itTv'", TextView.class);
    target.ptTv = Utils.findRequiredViewAsType(source, R.id.pt, "field 'ptTv'", TextView.class);
    // The *_right ImageViews sit beside each row.
    target.enIv = Utils.findRequiredViewAsType(source, R.id.en_right, "field 'enIv'", ImageView.class);
    target.cnIv = Utils.findRequiredViewAsType(source, R.id.cn_right, "field 'cnIv'", ImageView.class);
    target.twIv = Utils.findRequiredViewAsType(source, R.id.tw_right, "field 'twIv'", ImageView.class);
    target.regIv = Utils.findRequiredViewAsType(source, R.id.reg_right, "field 'regIv'", ImageView.class);
    target.frIv = Utils.findRequiredViewAsType(source, R.id.fr_right, "field 'frIv'", ImageView.class);
    target.vnIv = Utils.findRequiredViewAsType(source, R.id.vn_right, "field 'vnIv'", ImageView.class);
    target.spIv = Utils.findRequiredViewAsType(source, R.id.sp_right, "field 'spIv'", ImageView.class);
    target.ruIv = Utils.findRequiredViewAsType(source, R.id.ru_right, "field 'ruIv'", ImageView.class);
    target.deIv = Utils.findRequiredViewAsType(source, R.id.de_right, "field 'deIv'", ImageView.class);
    target.faIv = Utils.findRequiredViewAsType(source, R.id.fa_right, "field 'faIv'", ImageView.class);
    target.inIv = Utils.findRequiredViewAsType(source, R.id.in_right, "field 'inIv'", ImageView.class);
    target.itIv = Utils.findRequiredViewAsType(source, R.id.it_right, "field 'itIv'", ImageView.class);
    target.ptIv = Utils.findRequiredViewAsType(source, R.id.pt_right, "field 'ptIv'", ImageView.class);
    // From here the rows have no activity field; they are only held in view* fields for listener
    // cleanup.
    view = Utils.findRequiredView(source, R.id.fr_layout, "method 'onViewClicked'");
    viewFr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ru_layout, "method 'onViewClicked'");
    viewRu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.de_layout, "method 'onViewClicked'");
    viewDe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_layout, "method 'onViewClicked'");
    viewFa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.in_layout, "method 'onViewClicked'");
    viewIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.it_layout, "method 'onViewClicked'");
    viewIt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pt_layout, "method 'onViewClicked'");
    viewPt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the activity's view references; a maintainer adding a bound view must clear it here
   * as well.
   */
  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // A second unbind call throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding stops pointing at the activity.
    this.target = null;

    // Nulling each field drops the activity's references to views of the old layout.
    target.en = null;
    target.cn = null;
    target.tw = null;
    target.reg = null;
    target.vn = null;
    target.sp = null;
    target.enTv = null;
    target.cnTv = null;
    target.twTv = null;
    target.regTv = null;
    target.frTv = null;
    target.vnTv = null;
    target.spTv = null;
    target.ruTv = null;
    target.deTv = null;
    target.faTv = null;
    target.inTv = null;
    target.itTv = null;
    target.ptTv = null;
    target.enIv = null;
    target.cnIv = null;
    target.twIv = null;
    target.regIv = null;
    target.frIv = null;
    target.vnIv = null;
    target.spIv = null;
    target.ruIv = null;
    target.deIv = null;
    target.faIv = null;
    target.inIv = null;
    target.itIv = null;
    target.ptIv = null;

    // The anonymous listeners capture target, so removing them breaks the view-to-activity link
    // held by each row.
    viewEn.setOnClickListener(null);
    viewEn = null;
    viewCn.setOnClickListener(null);
    viewCn = null;
    viewTw.setOnClickListener(null);
    viewTw = null;
    viewReg.setOnClickListener(null);
    viewReg = null;
    viewVn.setOnClickListener(null);
    viewVn = null;
    viewSp.setOnClickListener(null);
    viewSp = null;
    viewFr.setOnClickListener(null);
    viewFr = null;
    viewRu.setOnClickListener(null);
    viewRu = null;
    viewDe.setOnClickListener(null);
    viewDe = null;
    viewFa.setOnClickListener(null);
    viewFa = null;
    viewIn.setOnClickListener(null);
    viewIn = null;
    viewIt.setOnClickListener(null);
    viewIt = null;
    viewPt.setOnClickListener(null);
    viewPt = null;
  }
}
