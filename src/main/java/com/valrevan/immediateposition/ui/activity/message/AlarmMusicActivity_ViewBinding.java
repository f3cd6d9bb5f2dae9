/*
 * Butter Knife binding for AlarmMusicActivity. The constructor looks up each required view in
 * source by its id and stores it in the matching field of the activity. unbind() later releases
 * those references. The binder must be built after the activity's layout is inflated, and unbind()
 * may run only once.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AlarmMusicActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null means the bindings have already been cleared.
   */
  private AlarmMusicActivity target;

  @UiThread
  public AlarmMusicActivity_ViewBinding(AlarmMusicActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // class; the quoted field name is used in that error message.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.rightContainer = Utils.findRequiredViewAsType(source, R.id.rightContainer, "field 'rightContainer'", FrameLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivTick = Utils.findRequiredViewAsType(source, R.id.ivTick, "field 'ivTick'", ImageView.class);
    // The default entry and the five numbered entries each bind a RelativeLayout row and its
    // ImageView, so the layout must contain all twelve ids.
    target.music_defaultRv = Utils.findRequiredViewAsType(source, R.id.music_default_rv, "field 'music_defaultRv'", RelativeLayout.class);
    target.music_defaultIv = Utils.findRequiredViewAsType(source, R.id.music_default_iv, "field 'music_defaultIv'", ImageView.class);
    target.musicRv1 = Utils.findRequiredViewAsType(source, R.id.music_rv1, "field 'musicRv1'", RelativeLayout.class);
    target.musicIv1 = Utils.findRequiredViewAsType(source, R.id.music_iv1, "field 'musicIv1'", ImageView.class);
    target.musicRv2 = Utils.findRequiredViewAsType(source, R.id.music_rv2, "field 'musicRv2'", RelativeLayout.class);
    target.musicIv2 = Utils.findRequiredViewAsType(source, R.id.music_iv2, "field 'musicIv2'", ImageView.class);
    target.musicRv3 = Utils.findRequiredViewAsType(source, R.id.music_rv3, "field 'musicRv3'", RelativeLayout.class);
    target.musicIv3 = Utils.findRequiredViewAsType(source, R.id.music_iv3, "field 'musicIv3'", ImageView.class);
    target.musicRv4 = Utils.findRequiredViewAsType(source, R.id.music_rv4, "field 'musicRv4'", RelativeLayout.class);
    target.musicIv4 = Utils.findRequiredViewAsType(source, R.id.music_iv4, "field 'musicIv4'", ImageView.class);
    target.musicRv5 = Utils.findRequiredViewAsType(source, R.id.music_rv5, "field 'musicRv5'", RelativeLayout.class);
    target.musicIv5 = Utils.findRequiredViewAsType(source, R.id.music_iv5, "field 'musicIv5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmMusicActivity target = this.target;
    // Calling unbind() a second time fails fast here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding views after unbinding.
    target.backIv = null;
    target.titleTv = null;
    target.rightContainer = null;
    target.tvRight = null;
    target.ivTick = null;
    target.music_defaultRv = null;
    target.music_defaultIv = null;
    target.musicRv1 = null;
    target.musicIv1 = null;
    target.musicRv2 = null;
    target.musicIv2 = null;
    target.musicRv3 = null;
    target.musicIv3 = null;
    target.musicRv4 = null;
    target.musicIv4 = null;
    target.musicRv5 = null;
    target.musicIv5 = null;
  }
}
