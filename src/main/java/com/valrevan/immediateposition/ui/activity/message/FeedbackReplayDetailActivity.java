/*
 * Shows one feedback reply as a web page inside a WebView. start() passes the reply id in an
 * Intent extra. onCreate builds the page URL from that id, the current token and the device
 * language, then hands it to setupWebView, which enables JavaScript and loads it.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.api.AddressResolver;
import com.valrevan.immediateposition.util.DeviceUtils;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.umeng.analytics.MobclickAgent;

import org.jetbrains.annotations.Nullable;

/**
 * 反馈回复详情
 *
 */
public class FeedbackReplayDetailActivity extends MySwipBaseBackActivity {

    @BindView(R.id.wv_view)
    WebView wvView;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    private AlertDialog dialog;

    private String url = "";

    /**
     * The only entry point shown for this screen; replyId travels as an int extra under the key
     * "replyId".
     */
    public static void start(Context context, int replyId) {

        Intent starter = new Intent(context, FeedbackReplayDetailActivity.class);
        starter.putExtra("replyId", replyId);
        // With CLEAR_TOP, an existing instance of this activity in the task is brought forward and
        // any activities above it are closed, instead of another copy being stacked.
        starter.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(starter);
    }

    /**
     * JavaScript is turned on for the page, and the user-agent string is replaced outright by a
     * fixed value rather than having text appended.
     */
    private void setupWebView(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUserAgentString("User-Agent:Android");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_reply_detail);
        ButterKnife.bind(this);

        initStatusBar();

        ivBack.setOnClickListener(view -> onBackClick(view));
        tvTitle.setText(getString(R.string.message_3));

        // A missing extra gives replyId 0. The token and language tag are read at creation, so a
        // later change is not reflected until the screen is opened again.
        url = "https://h5.example/H5/page/reply.html?replyId=" + getIntent().getIntExtra("replyId", 0) + "&token=" + AddressResolver.getToken() + "&lang=" + DeviceUtils.getLanguageTag();
        // url must be assigned before this call, because setupWebView loads whatever url holds at
        // that moment.
        setupWebView(wvView);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking; onPause and onResume must stay paired for session timing.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
