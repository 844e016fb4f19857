/*
 * Shows a payment page from HTML markup passed in the launching intent and steers every navigation
 * the page attempts. Reaching the payment return address or about:blank, or confirming a back
 * press, schedules an order status query three seconds later. The query posts a PayResultEvent on
 * the EventBus and closes the activity. mHandler is shared by the status check, dialog cancel and
 * onDestroy, so any of them can drop a query that is still pending. Logging out also closes the
 * page.
 */
package com.wellebex.pay.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cmb.pb.util.CMBKeyboardFunc;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.WebViewSSLHandlerUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.URLUtil;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.event.PayResultEvent;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayOrderStatusRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 支付WebView
 */
public class PayWebViewActivity extends WellebexBaseActivity implements IUserStatusListener {
    /**
     * Injected from the layout and used for the whole payment flow; onDestroy stops and destroys
     * it.
     */
    @InjectView
    private WebView payWebview;
    /**
     * May be the Toolbar itself or a container that holds one with the wellebexToolBar id;
     * initLayout handles both cases.
     */
    @InjectView
    private View payToolBar;
    /**
     * 招行键盘控件
     */
    private CMBKeyboardFunc kbFunc = null;
    //是否显示ToolBar
    private boolean showToolBar;
    //HtmlData
    private String htmlData;
    //跳转app
    private static final String KEY_WORD_ALIPAYS = "alipays://platformapi";
    /**
     * Only used to ask whether some installed app handles the alipays scheme; the real intent
     * always carries the page's own URL.
     */
    private final static String KEY_WORD_ALIPAYS_START = KEY_WORD_ALIPAYS + "/startApp";
    private final static String KEY_WORD_ABOUT_BLANK = "about:blank";
    //订单交易号
    private String orderTrade;
    //订单号
    private Long orderId;
    //定时器
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_pay_web;
    }

    @Override
    protected boolean isTransparentMode() {
        return false;
    }

    @Override
    protected void initLayout() {
        // With Confirm mode, confirming a back press calls backConfirmEvent, which queries the
        // order status instead of simply leaving.
        setBackAwayMode(BackAwayContants.Confirm);
        if (payToolBar != null) {
            Toolbar wellebexToolBar;
            if (payToolBar instanceof Toolbar) {
                wellebexToolBar = (Toolbar) payToolBar;
            } else {
                wellebexToolBar = (Toolbar) payToolBar.findViewById(R.id.wellebexToolBar);
            }
            if (wellebexToolBar != null) {
                setToolBar(wellebexToolBar);
            }
        }
        //注册用户登录状态改变事件
        WellebexUserManager.getInstance().register(this);
        // The page loads only when the intent carried payUrl; otherwise the WebView stays empty
        // and the toolbar visibility is left as inflated.
        if (getBundleData()) {
            payToolBar.setVisibility(showToolBar ? View.VISIBLE : View.GONE);
            initWebSetting();
            try {
                // The payUrl extra holds markup, not an address, so it is loaded as data with a
                // null base URL; load exceptions are swallowed.
                payWebview.loadDataWithBaseURL(null, htmlData, "text/html; charset=UTF-8", "UTF-8", null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取Bundle参数
     *
     * @return 是否获取成功
     */
    private boolean getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            htmlData = intent.getStringExtra("payUrl");
            orderTrade = intent.getStringExtra("payTrade");
            // A missing payOrderId becomes 0, and that 0 is still sent in the status query.
            orderId = intent.getLongExtra("payOrderId", 0L);
            showToolBar = intent.getBooleanExtra("payShowToolBar", false);
        }
        // Success depends only on htmlData; a missing trade number or order id does not stop the
        // page from loading.
        return htmlData != null;
    }

    /**
     * 初始化webview设置
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(11)
    private void initWebSetting() {
        WebSettings webSetting = payWebview.getSettings();
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // JavaScript and DOM storage are needed by the payment page scripts; saved passwords are
        // turned off.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setSavePassword(false);

        webSetting.setDomStorageEnabled(true);

        // Removes the named bridge objects that some system WebViews add by default, so page
        // script cannot call them.
        if (Build.VERSION.SDK_INT >= 11) {
            payWebview.removeJavascriptInterface("searchBoxJavaBridge_");
            payWebview.removeJavascriptInterface("accessibilityTraversal");
            payWebview.removeJavascriptInterface("accessibility");
        }

        // 适配http https
        if (Build.VERSION.SDK_INT >= 21) {
            // Mode 0 is MIXED_CONTENT_ALWAYS_ALLOW, so http resources still load inside an https
            // payment page.
            webSetting.setMixedContentMode(0);
        }
        payWebview.requestFocus();
        payWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Blank titles and titles that look like an address, with or without a scheme, are
                // ignored, so the activity keeps its last readable title.
                if (!Handler_String.isBlank(title)) {
                    if (!URLUtil.checkUrl(title) && !URLUtil.isUrlWithOutPro(title))
                        setTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        // Created before the WebViewClient so shouldOverrideUrlLoading can offer each URL to it
        // first.
        kbFunc = new CMBKeyboardFunc(this);
        payWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Each branch settles the handler exactly once: a finishing activity or an error
                // with no mapped message (msgId 0) cancels at once. Otherwise a non-cancelable
                // dialog lets the user proceed or cancel.
                if (!isFinishing()) {
                    int msgId = WebViewSSLHandlerUtil.getSSLErrorMsg(error.getPrimaryError());
                    if (msgId != 0) {
                        new MaterialDialog.Builder(PayWebViewActivity.this)
                                .theme(Theme.LIGHT)
                                .cancelable(false)
                                .content(msgId)
                                .positiveText(R.string.wellebex_pay_webview_ssl_dialog_positive_text)
                                .negativeText(R.string.wellebex_pay_webview_ssl_dialog_negative_text)
                                .positiveColor(getResources().getColor(R.color.wellebex_pay_webview_ssl_dialog_positive_color))
                                .negativeColor(getResources().getColor(R.color.wellebex_pay_webview_ssl_dialog_negative_color))
                                .callback(new MaterialDialog.ButtonCallback() {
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
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (kbFunc != null && kbFunc.HandleUrlCall(view, url)) {
                } else if (Handler_String.isEmpty(url)) {
                } else if (url.contains("http://www.payreturn.example/") || url.contains(KEY_WORD_ABOUT_BLANK)) {
                    // Reaching the return page means payment finished in the page, so the result
                    // is queried from the server rather than read from the URL.
                    checkOrderStatus();
                    // Blanks the payment page while the delayed status query runs.
                    view.loadUrl(KEY_WORD_ABOUT_BLANK);
                } else if (url.contains(KEY_WORD_ALIPAYS)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KEY_WORD_ALIPAYS_START));
                    // If no app resolves the probe intent, nothing happens and the page stays
                    // where it was.
                    ComponentName componentName = intent.resolveActivity(getPackageManager());
                    if (componentName != null) {
                        Intent intentPay = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intentPay);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    @Override
    protected void backConfirmEvent() {
        // Confirming back runs the same query as reaching the return page, so leaving always
        // reports a result once the query succeeds.
        checkOrderStatus();
    }

    /**
     * 订单支付状态查询
     */
    private void checkOrderStatus() {
        showProgressDialog(this);
        // Clearing earlier posts before scheduling means repeated triggers, such as the return
        // page followed by a back press, yield one query 3000 ms after the last trigger.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the host digital value, not the host id used by the unbind request,
                // together with the order id read from the intent.
                PayRequestManager.getOrderPayStatusRes(PayWebViewActivity.this, WellebexServerManager.getWellebexHosDigital(), orderId, new IHttpRequestListener<PayOrderStatusRes>() {
                    @Override
                    public void onSuccess(PayOrderStatusRes data, List<PayOrderStatusRes> list, String rawData) {
                        cancelProgressDialog();
                        // Trade status 1 or 2 counts as paid; null data, a null status or any
                        // other value such as 3 posts a failed result. Either way the activity
                        // closes.
                        if (data != null && data.getTradeStatus() != null
                                && (data.getTradeStatus() == 1 || data.getTradeStatus() == 2))//支付成功
                            EventBus.getDefault().post(new PayResultEvent(orderTrade, true));
                        else
                            EventBus.getDefault().post(new PayResultEvent(orderTrade, false));
                        finish();
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // On failure only the progress dialog is dismissed; the activity stays
                        // open, so the user can trigger the query again with back.
                        cancelProgressDialog();
                    }
                });
            }
        }, 3000);
    }

    @Override
    protected void dialogCancelEvent(Context context) {
        //停止查询支付状态
        mHandler.removeCallbacksAndMessages(null);
        super.dialogCancelEvent(context);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A payment page opened for one user must not stay open after that user logs out.
        finish();
    }

    @Override
    protected void onDestroy() {
        //解注册用户登录状态改变事件
        WellebexUserManager.getInstance().unRegister(this);
        // Pending queries are removed before the handler reference is dropped, so no delayed
        // callback runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        // Stops loading and removes child views before destroy, and all of this runs before the
        // superclass teardown.
        payWebview.stopLoading();
        payWebview.removeAllViews();
        payWebview.destroy();
        super.onDestroy();
    }

}
