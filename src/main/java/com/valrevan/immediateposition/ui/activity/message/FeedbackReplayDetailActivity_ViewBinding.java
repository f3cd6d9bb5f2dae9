/*
 * Binds FeedbackReplayDetailActivity's WebView, back button and title view from its layout by id.
 * unbind() clears them and throws if the bindings were already cleared.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public
class FeedbackReplayDetailActivity_ViewBinding implements Unbinder {
    private FeedbackReplayDetailActivity target;

    @UiThread
    public FeedbackReplayDetailActivity_ViewBinding(FeedbackReplayDetailActivity target, View source) {
        this.target = target;

        // A missing id or a mismatched view type throws here, naming the field, rather than
        // failing later.
        target.wvView = Utils.findRequiredViewAsType(source, R.id.wv_view, "field 'wvView'", WebView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackReplayDetailActivity target = this.target;
        // Nulling target right after the check is what makes a repeated call detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.wvView = null;
        target.ivBack = null;
        target.tvTitle = null;
    }
}
