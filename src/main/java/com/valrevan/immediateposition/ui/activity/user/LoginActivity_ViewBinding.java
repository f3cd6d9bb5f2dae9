/*
 * Connects LoginActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each required view in source, assigns the eight view fields on the target
 * and wires five click listeners; unbind reverses all of this. Each listener is a
 * DebouncingOnClickListener, so rapid repeat taps are dropped before they reach the activity. The
 * three buttons that share onViewClicked pass the tapped view, so the activity can switch on its
 * id.
 */
package com.valrevan.immediateposition.ui.activity.user;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Views that carry click listeners are kept here so unbind can detach those listeners later.
   */
  private View cachedUserClickView;

  private View loginButtonView;

  private View guestButtonView;

  private View scanButtonView;

  private View forgetPasswordView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type. The description string names the field in that error.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etUserPwd = Utils.findRequiredViewAsType(source, R.id.et_user_pwd, "field 'etUserPwd'", EditText.class);
    target.cachedUserButton = Utils.findRequiredViewAsType(source, R.id.cached_user_button, "field 'cachedUserButton'", ImageView.class);
    target.rbPwd = Utils.findRequiredViewAsType(source, R.id.rb_pwd, "field 'rbPwd'", CheckBox.class);
    target.cacheUserRv = Utils.findRequiredViewAsType(source, R.id.cache_user_rv, "field 'cacheUserRv'", RecyclerView.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.infoIv = Utils.findRequiredViewAsType(source, R.id.info_iv, "field 'infoIv'", ImageView.class);
    // The click target is the container fl_cached_user, not the arrow image bound to
    // cachedUserButton.
    view = Utils.findRequiredView(source, R.id.fl_cached_user, "method 'onCachedUserButtonClicked'");
    cachedUserClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCachedUserButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "method 'onViewClicked'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guest_button, "method 'onViewClicked'");
    guestButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_button, "method 'onViewClicked'");
    scanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password_tv, "method 'onForgetPasswordClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPasswordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.etUserName = null;
    target.etUserPwd = null;
    target.cachedUserButton = null;
    target.rbPwd = null;
    target.cacheUserRv = null;
    target.llRoot = null;
    target.infoIv = null;

    // Removing the listeners means the views no longer hold the anonymous classes that reference
    // the activity.
    cachedUserClickView.setOnClickListener(null);
    cachedUserClickView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    guestButtonView.setOnClickListener(null);
    guestButtonView = null;
    scanButtonView.setOnClickListener(null);
    scanButtonView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
