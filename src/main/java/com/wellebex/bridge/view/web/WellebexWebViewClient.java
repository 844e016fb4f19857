/*
 * Routes WebView navigation for a CustomWebView: tel: links open the dialer, other URLs go to
 * customWebView.loadNorUrl, and .apk URLs seen at page start are also sent to an ACTION_VIEW
 * intent. SSL errors are put to the user in a MaterialDialog when the context is a running
 * Activity and the error maps to a message; otherwise the load is cancelled. setCustomWebView and
 * setContext should be called before navigation, since without a CustomWebView every URL is
 * blocked.
 */
package com.wellebex.bridge.view.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.R;
import com.wellebex.base.util.WebViewSSLHandlerUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.app.Ioc;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

public class WellebexWebViewClient extends WebViewClient {
    protected Context context;
    protected CustomWebView customWebView;
    protected WellebexJavascriptInterface javaScriptInterface;

    public void setCustomWebView(CustomWebView webView) {
        this.customWebView = webView;
    }

    public void setJavascriptInterface(WellebexJavascriptInterface javascriptInterface) {
        this.javaScriptInterface = javascriptInterface;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true always stops WebView's own loading, so with no customWebView the URL is
        // simply dropped.
        if (customWebView != null) {
            if (url.startsWith("tel:")) {
                try {
                    Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    // NEW_TASK lets the dial intent start from a context that is not an Activity.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                } catch (Exception ex) {
                    // A missing dialer, or a null context causing a NullPointerException, ends up
                    // here and is only logged.
                    Ioc.getIoc().getLogger().e(ex);
                }
            } else {
                customWebView.loadNorUrl(url);
            }
        }

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // Without a visible activity the user cannot be asked, so the connection is refused
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            handler.cancel();
            return;
        }

        // A result of 0 means the error has no message, and that error is cancelled without
        // asking.
        int errorStringId = WebViewSSLHandlerUtil.getSSLErrorMsg(error.getPrimaryError());
        if (errorStringId != 0) {
            // cancelable(false) forces a button choice, so the handler is always either proceeded
            // or cancelled.
            new MaterialDialog.Builder((Activity) context).theme(Theme.LIGHT).cancelable(false).content(errorStringId).positiveText(android.R.string.yes)
                .negativeText(android.R.string.cancel).positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                .negativeColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_negative)).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        handler.proceed();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        handler.cancel();
                    }
                }).show();
        } else {
            handler.cancel();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The match is case-sensitive and on the whole URL, so a query string after .apk prevents
        // it; the page still starts loading through super.
        if (url.endsWith(".apk")) {
            try {
                Intent its = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Uses the web view's context rather than the context field; a null customWebView
                // throws here and is caught and logged.
                customWebView.getContext().startActivity(its);
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }

        super.onPageStarted(view, url, favicon);
    }

    public void onDestroy() {

    }
}
