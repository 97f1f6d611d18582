/*
 * Shows a full-screen WebView that POSTs form parameters to a payment page. onCreate reads the url
 * and params extras, builds a vertical LinearLayout holding one WebView in code, and posts params
 * to url. If the extras cannot be read the activity finishes; if url or params is empty a warning
 * dialog is shown whose button finishes it. The WebView client keeps http and https navigation
 * inside the view and drops other schemes. Back walks the page history, and the lifecycle methods
 * pause, resume and destroy the view.
 */
package com.zennorel.lemapay.ui.thirdpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zennorel.business.mvp.BaseUnMvpActivity;
import com.zennorel.lemapay.R;
import com.blankj.utilcode.util.LogUtils;

public class PayH5NorraRenActivity extends BaseUnMvpActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor(R.color.black);
        Bundle bundle = null;
        // Reading the extras is guarded; any exception ends the activity before a layout is set.
        try {
            bundle = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        if (null == bundle) {
            finish();
            return;
        }
        String mUrl;
        String mPostData;
        try {
            mUrl = bundle.getString("url");
            mPostData = bundle.getString("params");
        } catch (Exception e) {
            finish();
            return;
        }
        // The dialog does not stop onCreate: the layout and WebView are still built, and the post
        // further down is skipped by its own emptiness check.
        if (TextUtils.isEmpty(mUrl) || TextUtils.isEmpty(mPostData)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("必须配置需要打开的url 站点,参数params，请在PayDemoActivity类的h5Pay中配置").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }

        LinearLayout layout = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(layout, layoutParam);

        // Built on the application context instead of the activity context.
        webView = new WebView(getApplicationContext());
        // Weight is set on the same params object already passed to setContentView, so the WebView
        // takes all of the layout's height.
        layoutParam.weight = 1;
        webView.setVisibility(View.VISIBLE);
        layout.addView(webView, layoutParam);

        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webView.setVerticalScrollbarOverlay(true);
        /**
         * post传值 必须要
         */
        if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mPostData)) {
            // postUrl sends the bytes as an application/x-www-form-urlencoded body, so params must
            // already be in that form. getBytes uses the platform default charset.
            webView.postUrl(mUrl, mPostData.getBytes());
        }
        /**
         * 接管支付的 跳转
         */
        webView.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages loaded inside the WebView and finishes the activity only when
        // no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            finish();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("paylog", "支付url=" + url);
            // Any URL not starting with "http" (which covers "https") is consumed and never
            // loaded, e.g. a custom-scheme link does nothing.
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            // Loading in the same view keeps the navigation in its back history, so onBackPressed
            // can return to earlier pages.
            view.loadUrl(url);
            return true;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is nulled after destroy, so a later onPause or onResume skips it; errors thrown
        // by destroy are swallowed.
        if (webView != null) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {
            }
            webView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, which is why
            // onResume resumes them.
            webView.pauseTimers();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }
}
