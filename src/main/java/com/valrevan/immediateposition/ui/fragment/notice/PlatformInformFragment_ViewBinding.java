/*
 * Fills PlatformInformFragment's two annotated fields from the inflated layout by id and clears
 * them on unbind. Each lookup fails if its id is missing from the layout or the view has another
 * type.
 */
package com.valrevan.immediateposition.ui.fragment.notice;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class PlatformInformFragment_ViewBinding implements Unbinder {
  private PlatformInformFragment target;

  @UiThread
  public PlatformInformFragment_ViewBinding(PlatformInformFragment target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view cannot be found or cast.
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    target.llPlatformNotice = Utils.findRequiredViewAsType(source, R.id.ll_platform_notice, "field 'llPlatformNotice'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlatformInformFragment target = this.target;
    // Throws IllegalStateException when the binding holds no target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlNoData = null;
    target.llPlatformNotice = null;
  }
}
