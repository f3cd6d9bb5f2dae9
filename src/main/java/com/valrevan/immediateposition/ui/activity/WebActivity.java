/*
 * In-app browser screen that shows the page named by the "url" extra under a top bar titled by the
 * "title" extra. onCreate fixes the order: the extras are read first because the top bar needs the
 * title. The WebView is looked up next because both the settings step and the loader use it, and
 * loadPage runs last. Links followed inside the page load in the same WebView, a progress bar
 * tracks loading, and the WebView is destroyed with the activity.
 */
package com.valrevan.immediateposition.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chenenyu.router.annotation.Route;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

@Route("browser")
public class WebActivity extends BaseActivity {
    /**
     * Assigned only in initView; configureWebSettings and loadPage dereference it, so they must
     * run after that call.
     */
    private WebView webView;


    private QMUIProgressBar progressBar;

    private QMUITopBar topBar;
    /**
     * Both come from the launching intent and stay null when it lacks the extra; a null or empty
     * title makes the top bar fall back to the browser string.
     */
    private String url;
    private String title;

    private void initTopBar() {
        topBar = findViewById(R.id.topbar);
        if (TextUtils.isEmpty(title)) {
            topBar.setTitle(getString(R.string.browser));
        } else {
            topBar.setTitle(title);
        }
        topBar.addLeftBackImageButton().setVisibility(View.GONE);
        topBar.addLeftBackImageButton().setOnClickListener(WebActivity.this::onBackClick);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void loadPage() {
        progressBar = findViewById(R.id.progressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) { // 网页加载完毕,关闭ProgressBar
                    progressBar.setVisibility(View.GONE);
                } else { // 网页正在加载,打开ProgressBar
                    // Example: a report of 45 shows the bar at 45, while a report of 0 keeps it
                    // hidden.
                    if (newProgress > 0) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        //设置在webView点击打开的新网页在当前界面显示,而不跳转到新的浏览器中
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true marks the navigation as handled here, since this method has
                // already started loading it in the same view.
                view.loadUrl(url);
                return true;
            }
        });

        // The Referer header is set to the page's own address and goes only with this first
        // request; links followed later pass through loadUrl above without it.
        Map<String, String> map = new HashMap<>();
        map.put("Referer", url);
        webView.loadUrl(url, map);
    }

    private void initView() {
        webView = findViewById(R.id.bwebview);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes each load fetch from the network rather than reuse the WebView
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode opens pages zoomed out to their full width,
        // and the zoom settings let the user zoom back in.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // With multiple windows unsupported, this WebView does not create separate child windows
        // for pages.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is requested on the window before setContentView creates the
        // layout and its WebView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_web);
        readIntent();
        initTopBar();
        initView();
        configureWebSettings();
        loadPage();
    }

    @Override
    protected void onDestroy() {
        // destroy releases the WebView's internal state; the view is not used again after this
        // point.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call below to report the analytics session for
        // this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
