/*
 * Binds the views of a feedback layout to fields of a FeedbackActivity, wires their listeners, and
 * undoes all of it on unbind. The constructor finds each view by id in the source view, casts it
 * to the field's type, and keeps every view that gets a listener in a private field. Text changes
 * in the content box go to target.onTextChanged. Clicks on the three image containers, the three
 * delete icons and the commit button all go to the single target.onViewClicked, which must tell
 * them apart by the clicked view. unbind may run only once: it clears the target's fields,
 * detaches each listener and drops the kept views.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null in unbind, which is how a second unbind
   * call is detected.
   */
  private FeedbackActivity target;

  private View contentEtView;

  /**
   * Kept so unbind can pass removeTextChangedListener the same watcher instance that was added,
   * since removal matches by instance.
   */
  private TextWatcher contentEtTextWatcher;

  /**
   * Views that receive click listeners are kept here so unbind can still reach them after the
   * target's fields have been set to null.
   */
  private View oneImageLvView;

  private View twoImageLvView;

  private View threeImageLvView;

  private View oneDeleteIvView;

  private View twoDeleteIvView;

  private View threeDeleteIvView;

  /**
   * The commit view has no matching field on the target, so this is the only reference to it.
   */
  private View commitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    View view;
    // The description names both the field and the method, so an error for a missing view points
    // at both uses of it.
    view = Utils.findRequiredView(source, R.id.et_other, "field 'contentEt' and method 'onTextChanged'");
    target.contentEt = Utils.castView(view, R.id.et_other, "field 'contentEt'", EditText.class);
    contentEtView = view;
    // Only onTextChanged is forwarded to the activity; the before and after callbacks do nothing.
    contentEtTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged(text, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(contentEtTextWatcher);
    view = Utils.findRequiredView(source, R.id.one_image_lv, "field 'one_imageLv' and method 'onViewClicked'");
    target.one_imageLv = Utils.castView(view, R.id.one_image_lv, "field 'one_imageLv'", LinearLayout.class);
    oneImageLvView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a rapid double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The picture ImageViews are only assigned to fields and get no listener.
    target.one_pictureIv = Utils.findRequiredViewAsType(source, R.id.one_picture_iv, "field 'one_pictureIv'", ImageView.class);
    target.two_pictureIv = Utils.findRequiredViewAsType(source, R.id.two_picture_iv, "field 'two_pictureIv'", ImageView.class);
    target.three_pictureIv = Utils.findRequiredViewAsType(source, R.id.three_picture_iv, "field 'three_pictureIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.two_image_lv, "field 'two_imageLv' and method 'onViewClicked'");
    target.two_imageLv = Utils.castView(view, R.id.two_image_lv, "field 'two_imageLv'", LinearLayout.class);
    twoImageLvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_image_lv, "field 'three_imageLv' and method 'onViewClicked'");
    target.three_imageLv = Utils.castView(view, R.id.three_image_lv, "field 'three_imageLv'", LinearLayout.class);
    threeImageLvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_delete_iv, "field 'one_deleteIv' and method 'onViewClicked'");
    target.one_deleteIv = Utils.castView(view, R.id.one_delete_iv, "field 'one_deleteIv'", ImageView.class);
    oneDeleteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.two_delete_iv, "field 'two_deleteIv' and method 'onViewClicked'");
    target.two_deleteIv = Utils.castView(view, R.id.two_delete_iv, "field 'two_deleteIv'", ImageView.class);
    twoDeleteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.three_delete_iv, "field 'three_deleteIv' and method 'onViewClicked'");
    target.three_deleteIv = Utils.castView(view, R.id.three_delete_iv, "field 'three_deleteIv'", ImageView.class);
    threeDeleteIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views are looked up for field access only, without listeners.
    target.contactEt = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'contactEt'", EditText.class);
    target.content_numTv = Utils.findRequiredViewAsType(source, R.id.content_num_tv, "field 'content_numTv'", TextView.class);
    target.picture_numTv = Utils.findRequiredViewAsType(source, R.id.picture_num_tv, "field 'picture_numTv'", TextView.class);
    target.feedback_titleEt = Utils.findRequiredViewAsType(source, R.id.feedback_title_et, "field 'feedback_titleEt'", TextView.class);
    target.recording_time_spinner = Utils.findRequiredViewAsType(source, R.id.recording_time_spinner, "field 'recording_time_spinner'", AppCompatSpinner.class);
    // tv_commit is bound only for its click; no target field receives it.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so that this.target can be cleared before the fields are reset.
    FeedbackActivity target = this.target;
    // Calling unbind a second time throws instead of failing later on the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.contentEt = null;
    target.one_imageLv = null;
    target.one_pictureIv = null;
    target.two_pictureIv = null;
    target.three_pictureIv = null;
    target.two_imageLv = null;
    target.three_imageLv = null;
    target.one_deleteIv = null;
    target.two_deleteIv = null;
    target.three_deleteIv = null;
    target.contactEt = null;
    target.content_numTv = null;
    target.picture_numTv = null;
    target.feedback_titleEt = null;
    target.recording_time_spinner = null;

    ((TextView) contentEtView).removeTextChangedListener(contentEtTextWatcher);
    contentEtTextWatcher = null;
    contentEtView = null;
    // Clearing each listener releases the anonymous classes, which hold a reference to the
    // activity.
    oneImageLvView.setOnClickListener(null);
    oneImageLvView = null;
    twoImageLvView.setOnClickListener(null);
    twoImageLvView = null;
    threeImageLvView.setOnClickListener(null);
    threeImageLvView = null;
    oneDeleteIvView.setOnClickListener(null);
    oneDeleteIvView = null;
    twoDeleteIvView.setOnClickListener(null);
    twoDeleteIvView = null;
    threeDeleteIvView.setOnClickListener(null);
    threeDeleteIvView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
