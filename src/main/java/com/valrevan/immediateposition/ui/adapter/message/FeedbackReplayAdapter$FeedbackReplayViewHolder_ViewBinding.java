/*
 * Binds the four views of a feedback reply row into the holder and releases them on unbind. The
 * divider is stored as a plain View because it is looked up with findRequiredView, without a type
 * cast. Unbind clears the holder reference first, so a second call throws IllegalStateException
 * instead of running twice.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class FeedbackReplayAdapter$FeedbackReplayViewHolder_ViewBinding implements Unbinder {
    private FeedbackReplayAdapter.FeedbackReplayViewHolder holder;

    @UiThread
    public FeedbackReplayAdapter$FeedbackReplayViewHolder_ViewBinding(FeedbackReplayAdapter.FeedbackReplayViewHolder feedbackReplayViewHolder, View view) {
        this.holder = feedbackReplayViewHolder;
        feedbackReplayViewHolder.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        feedbackReplayViewHolder.tvTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'tvTip'", TextView.class);
        // The adapter only toggles this view's visibility, so no specific widget class is
        // required.
        feedbackReplayViewHolder.view = Utils.findRequiredView(view, R.id.line, "field 'view'");
        feedbackReplayViewHolder.tvLook = Utils.findRequiredViewAsType(view, R.id.tv_look, "field 'tvLook'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackReplayAdapter.FeedbackReplayViewHolder feedbackReplayViewHolder = this.holder;
        if (feedbackReplayViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        feedbackReplayViewHolder.tvTime = null;
        feedbackReplayViewHolder.tvTip = null;
        feedbackReplayViewHolder.view = null;
        feedbackReplayViewHolder.tvLook = null;
    }
}
