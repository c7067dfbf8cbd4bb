/*
 * Shows an HTML guide page from the app's bundled guide assets, chosen by the "GuidePage" intent
 * extra. The WebView is set up with JavaScript and DOM storage, and the page loads only when
 * isInsideGuideFolder accepts the name. Page scripts get a GuideJsInterface named "nativeBridge".
 * The back key steps back through web history before leaving the activity.
 */
package com.velvera.collabpdf.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.processing.util.CommonUtils;

import android.net.Uri;

import app.ids.ViewIds;
import app.ids.Layout2;

import app.handlers.GuideJsInterface;

/**
 * 引导界面，
 */
public class GuideActivity extends AppCompatActivity {
    public WebView webView;
    /**
     * Stays null when the extra is missing, and then nothing is loaded.
     */
    public String guidePage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout2.activity_guide);

        if (getIntent() != null && getIntent().hasExtra("GuidePage")) {
            guidePage = getIntent().getStringExtra("GuidePage");
        }

        webView = findViewById(ViewIds.web_view);

        // 配置WebView
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Overview mode together with a wide viewport scales pages to the screen width.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // 加载HTML内容
        try {
            if (guidePage != null && isInsideGuideFolder(guidePage)) {
               webView.loadUrl("file:///android_asset/guide/" + guidePage);
           }
        } catch (Exception e) {
            CommonUtils.logError("setupWebView: ", e, "GuideActivity");
        }

        // 添加JavaScript接口
        webView.addJavascriptInterface(new GuideJsInterface(GuideActivity.this), "nativeBridge");
    }

    private static boolean isInsideGuideFolder(String page) {
        // Tabs and line breaks are removed before parsing, so they cannot split or hide a ".."
        // segment.
        String stripped = page.replaceAll("[\\t\\n\\r]", "");
        java.util.List<String> segments = Uri.parse("file:///android_asset/guide/" + stripped).getPathSegments();
        // After parsing, the first two segments must still be android_asset and guide.
        if (segments.size() < 2 || !"android_asset".equals(segments.get(0)) || !"guide".equals(segments.get(1))) {
            return false;
        }
        for (String segment : segments) {
            // Each segment is split on both slash kinds and trimmed. For example, "a/../b.html"
            // gives the segments android_asset, guide, a, .., b.html and is refused.
            for (String part : segment.split("[/\\\\]")) {
                if (part.trim().equals("..")) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through page history first; the activity handles it only when no history is
        // left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
