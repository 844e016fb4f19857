/*
 * Hosts a web view whose bridge object, page client and chrome client are built by reflection from
 * class names in the fragment arguments, then loads the given URL. Page events go first to the
 * configured WellebexWebViewClient through the ArticleWebViewClient wrapper, and then to the host
 * activity if it implements the listener interfaces. This way the activity learns about page
 * starts, URL loads and finishes, and whether the current page is the start URL. The activity can
 * also reach the web view through getCustomWebView.
 */
package com.wellebex.article.a1.fragment;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.R;
import com.wellebex.article.a1.listener.IArticleWebViewListener;
import com.wellebex.article.a1.listener.ICustomBackListener;
import com.wellebex.article.a1.listener.IWebClientListener;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.bridge.view.web.WellebexJavascriptInterface;
import com.wellebex.bridge.view.web.WellebexWebViewClient;
import com.wellebex.core.app.Ioc;

/**
 * 文章详情的网页：按参数中的类名设置JS接口、WebViewClient与WebChromeClient后加载articlelUrl；
 * 页面的加载事件转给所在的Activity（IWebClientListener），回到articlelUrl时告知其为首页（ICustomBackListener）
 */
public class ArticleDetailFragment extends WellebexBaseFragment implements IArticleWebViewListener {

    @InjectView
    private CustomWebView articleWebView;

    private String articleUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_article_detail_a1;
    }

    @Override
    protected void initLayout() {
        Bundle bundle = getArguments();
        // The key must match the one the launching screen writes. A missing key leaves articleUrl
        // null, and then no finished page counts as the home page.
        articleUrl = bundle.getString("articlelUrl");
        WebView webView = articleWebView.getWebView();
        // Any reflection failure, such as a missing name or a wrong type, is only logged. The
        // setup steps after it are skipped, but the URL is still loaded.
        try {
            Object javascriptInterface = Class.forName(bundle.getString("articleJavascriptInterface")).newInstance();
            webView.addJavascriptInterface(javascriptInterface, WellebexJavascriptInterface.NAME);
            // The named class must extend WellebexWebViewClient, or the cast throws and is caught
            // below.
            WellebexWebViewClient client = (WellebexWebViewClient) Class.forName(bundle.getString("articleWebViewClient")).newInstance();
            client.setContext(mParent);
            client.setCustomWebView(articleWebView);
            // The bridge is handed to the client only when it is a WellebexJavascriptInterface.
            if (javascriptInterface instanceof WellebexJavascriptInterface) {
                client.setJavascriptInterface((WellebexJavascriptInterface) javascriptInterface);
            }
            // The wrapper lets the fragment add its activity callbacks around the configured
            // client's behavior.
            webView.setWebViewClient(new ArticleWebViewClient(client));
            webView.setWebChromeClient((WebChromeClient) Class.forName(bundle.getString("articleWebChromeClient")).newInstance());
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        articleWebView.loadNorUrl(articleUrl);
    }

    @Override
    public CustomWebView getCustomWebView() {
        return articleWebView;
    }

    @Override
    public void onDestroy() {
        // Releases the custom web view before the fragment's own teardown.
        articleWebView.onDestroy();
        super.onDestroy();
    }

    /**
     * 先交给指定的WebViewClient处理，再告知Activity
     */
    private class ArticleWebViewClient extends WebViewClient {

        private final WellebexWebViewClient client;

        ArticleWebViewClient(WellebexWebViewClient client) {
            this.client = client;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
            if (getActivity() instanceof IWebClientListener) {
                ((IWebClientListener) getActivity()).onPageStarted(view, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The activity's return value is ignored; only the configured client decides whether
            // loading is overridden.
            if (getActivity() instanceof IWebClientListener) {
                ((IWebClientListener) getActivity()).shouldOverrideUrlLoading(view, url);
            }
            return client.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            client.onPageFinished(view, url);
            if (getActivity() instanceof ICustomBackListener) {
                ((ICustomBackListener) getActivity()).setHomePage(articleWebView, url != null && url.equals(articleUrl));
            }
            if (getActivity() instanceof IWebClientListener) {
                ((IWebClientListener) getActivity()).onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Only these four callbacks reach the configured client; other WebViewClient events
            // use the platform defaults.
            client.onReceivedSslError(view, handler, error);
        }
    }
}
