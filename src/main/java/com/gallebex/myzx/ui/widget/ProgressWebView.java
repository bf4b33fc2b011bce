/*
 * A WebView that lays a thin horizontal ProgressBar over its own content and drives it from
 * page-load progress. Each constructor calls initProgressBar, which adds the bar as a child at the
 * top edge and installs a WebChromeClient that holds the view only weakly. That client shows and
 * updates the bar while a page loads and hides it at the full value. onScrollChanged moves the bar
 * by the scroll offset so it stays at the top of what is shown. A static block also looks up a
 * private framework field by reflection and keeps it if found.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.gallebex.myzx.constants.AppConstants;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;
    private static Field browserFrameConfigCallback = null;

    public ProgressWebView(Context context) {
        super(context);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressBar(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProgressBar(context);
    }

    private void initProgressBar(Context context) {
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // Full width, 5 pixels high, placed at (0,0). WebView positions children by these x and y
        // values, which is why onScrollChanged can move the bar by changing them.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0));
        addView(progressBar);
        // Installed here, so a later setWebChromeClient call from outside replaces this client and
        // the bar stops updating.
        setWebChromeClient(new WebProgressClient(this));
    }

    // Keeps the progress bar pinned to the top of the visible area while scrolling
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    static {
        // Any failure, including the class or field not existing on the running platform, is
        // swallowed and leaves the field null.
        try {
            Class<?> browserFrameClass = Class
                    .forName("android.webkit.BrowserFrame");
            browserFrameConfigCallback = browserFrameClass
                    .getDeclaredField("sConfigCallback");
            browserFrameConfigCallback.setAccessible(true);
        } catch (Exception e) { // ClassNotFoundException for Class.forName,
            // NoSuchFieldException
            // for getDeclaredField
        }
    }

    static class WebProgressClient extends WebChromeClient {
        WeakReference<ProgressWebView> webViewRef;

        WebProgressClient(ProgressWebView webView) {
            // The reference is weak so the client does not keep the view alive. Once it is
            // cleared, progress callbacks only reach the superclass.
            webViewRef = new WeakReference<>(webView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (webViewRef == null) {
                return;
            }
            ProgressWebView progressWebView = webViewRef.get();
            if (progressWebView != null) {
                // At AppConstants.MAX_PERCENT the bar is hidden. Any other value shows the bar
                // again if it was hidden, so a new load after a finished one brings it back.
                if (newProgress == AppConstants.MAX_PERCENT) {
                    progressWebView.progressBar.setVisibility(GONE);
                } else {
                    if (progressWebView.progressBar.getVisibility() == GONE)
                        progressWebView.progressBar.setVisibility(VISIBLE);
                    progressWebView.progressBar.setProgress(newProgress);
                }

            }

            super.onProgressChanged(view, newProgress);
        }
    }
}
