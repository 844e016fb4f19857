/*
 * An abstract activity that shows an article web page inside a fragment, with back and close
 * navigation, optional sharing, and handling of bridge events raised by the page. initLayout reads
 * the article URL and title from the intent, then creates a fragment whose class name comes from a
 * string resource, passing the subclass's client and interface names as arguments. That fragment
 * reports page start, finish, home-page and pending-back state through the listener callbacks.
 * Back presses either dispatch a WellebexBack DOM event, step back in WebView history, or finish
 * the activity. Sharing needs a real login, and a successful share triggers a coupon request on
 * the next onResume when the page enabled coupons.
 */
package com.wellebex.article.a1.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.article.a1.listener.IArticleWebViewListener;
import com.wellebex.article.a1.listener.ICustomBackListener;
import com.wellebex.article.a1.listener.IWebClientListener;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.CallJSFunctionEvent;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.umeng.listener.IShareResultListener;
import com.wellebex.umeng.manager.ShareContentManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 话题详情
 */
public abstract class ArticleDetailActivity extends WellebexBaseActivity implements IShareResultListener, ICustomBackListener, IWebClientListener, View.OnClickListener {

    /**
     * 回退按钮
     */
    @InjectView
    protected TextView backBtn;
    /**
     * 标题
     */
    @InjectView
    protected TextView titleTV;
    /**
     * 关闭按钮
     */
    @InjectView
    protected TextView closeBtn;
    /**
     * 分享按钮
     */
    @InjectView
    protected ImageView shareBtn;

    /**
     * Passed to setNoToolbar as the activity's title bar view.
     */
    @InjectView
    protected View titleLayout;

    /**
     * 前一个页面传递过来的话题id
     */
    private long articleId;
    /**
     * 前一个页面传递过来的话题标题
     */
    private String articleTitle;
    /**
     * 前一个页面传递过来的话题url
     */
    private String articleUrl;

    /**
     * 话题详情页主布局
     */
    @InjectView
    private FrameLayout articleContainer;

    /**
     * 实现article详情具体webview控件的Fragment，必须实现IArticleWebViewListener接口
     */
    private IArticleWebViewListener articleWebViewListener = null;

    /**
     * Cached on the first initFragment call.
     */
    private FragmentManager fragmentManager;

    /**
     * 是否领券
     */
    private boolean isCoupon = false;
    /**
     * 是否需要获取优惠券
     */
    private boolean needCoupon = false;

    /**
     * 是否需要书签模式的Title
     */
    private boolean needHtmlTitle = true;

    /**
     * 分享主体框架
     */
    private ShareContentManager shareContentManager;
    /**
     * 分享信息
     */
    private MenuShareRes shareInfo;

    /**
     * 自定义分享样式
     */
    private View shareCustomView;

    /**
     * H5页面判断能否回退
     */
    private boolean isCanGoBack = true;

    /**
     * TextView分享到微信好友
     */
    private TextView tableTvWxFriend;
    /**
     * TextView分享到微信朋友圈
     */
    private TextView tableTvWxCircle;
    /**
     * TextView分享到QQ
     */
    private TextView tableTvQQ;
    /**
     * TextView分享到空间
     */
    private TextView tableTvQzone;
    /**
     * TextView分享到新浪
     */
    private TextView tableTvSina;
    /**
     * TextView分享到短信
     */
    private TextView tableTvSms;

    /**
     * Maps each TextView of the custom share panel to its platform. The views exist only after
     * initShareViewData has run.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            if (view == tableTvWxFriend) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.WEIXIN);
            } else if (view == tableTvWxCircle) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.WEIXIN_CIRCLE);
            } else if (view == tableTvQQ) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.QQ);
            } else if (view == tableTvQzone) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.QZONE);
            } else if (view == tableTvSina) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.SINA);
            } else if (view == tableTvSms) {
                shareContentManager.getItemClickListener().onClick(SHARE_MEDIA.SMS);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_article_detail_a1;
    }

    @Override
    protected void initLayout() {
        setNoToolbar(titleLayout);
        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // Registration lets onEventMainThread receive CallJSFunctionEvent posts. It is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        // When the subclass disables sharing, the button keeps its layout visibility and gets no
        // click handler.
        if (isShareEnabled()) {
            shareBtn.setVisibility(View.VISIBLE);
            shareBtn.setOnClickListener(this);
        }

        // The fragment is only created when a non-blank URL arrived and none was restored with
        // the activity (initBundle then takes the restored one as listener). Otherwise
        // getInitData has already inflated the empty view.
        if (getInitData() && getSupportFragmentManager().findFragmentById(R.id.articleContainer) == null) {
            initViewData();
        }
    }

    /**
     * These three strings are passed unchanged to the fragment's arguments in initViewData.
     */
    protected abstract String getJavascriptInterface();

    protected abstract String getWebViewClient();

    protected abstract String getWebChromeClient();

    protected abstract boolean isShareEnabled();

    @Override
    public void setTitle(String title) {
        // needHtmlTitle is true when the article came as plain extras, so page titles replace the
        // header. When it came with share info, the passed title wins. For example, an
        // articleTitle of "Flu tips" stays shown even if the page title is "Home", and only an
        // empty articleTitle lets the page title through.
        if (needHtmlTitle) {
            titleTV.setText(title);
        } else {
            titleTV.setText(!TextUtils.isEmpty(articleTitle) ? articleTitle : title);
        }
    }

    /**
     * 返回按钮的返回点击事件
     */
    private boolean isClickToGoBack;

    /**
     * 是否进行了后退点击事件
     */
    private boolean isGoBack;

    /**
     * 是否需要触发页面的后退事件
     */
    private boolean isNeedBackEvent;

    /**
     * With a pending back event, this only asks the page to handle the back by dispatching a
     * WellebexBack DOM event and does not navigate. The flag is cleared first, so the next back
     * press really goes back. isGoBack marks a real back navigation so that onPageStarted can show
     * the close button.
     */
    @SuppressLint("JavascriptInterface")
    private void goBack() {
        // 只回退一个页面，不需要回退到主页面
        isClickToGoBack = true;
        // Callers reach this only after isWebViewCanGoBack, which guarantees the listener and its
        // WebView are non-null.
        final CustomWebView webView = articleWebViewListener.getCustomWebView();
        if (isNeedBackEvent) {
            isGoBack = false;

            isNeedBackEvent = false;

            // 调用页面事件，如果能够触发，则不进行后退
            String extraJs = new StringBuffer().append("var ev = document.createEvent('Events');")
                    .append("ev.initEvent('" + "WellebexBack" + "');")
                    .append("document.dispatchEvent(ev)").toString();
            // A javascript: URL runs the script in the current document instead of navigating, so
            // the page history is untouched.
            final StringBuffer call = new StringBuffer().append("javascript:").append(extraJs);
            webView.loadUrl(call.toString());
        } else {
            // 不需要触发页面事件，就直接后退
            isGoBack = true;
            // Marks a real history step so the following onPageStarted can reveal the close
            // button.
            webView.goBack();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The close button appears only on a page reached by going back while history remains. Any
        // other page start hides it, because isGoBack is reset here. For example, after going back
        // from C to B it shows, and following a link from B to D hides it again.
        setCloseButtonVisible(isWebViewCanGoBack() && isGoBack);
        isGoBack = false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A new navigation drops a pending page back handler and re-allows history back until the
        // page reports itself as home. Returning false lets the WebView load the URL itself.
        setNeedBackEvent(false);
        isCanGoBack = true;
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String title = view.getTitle();
        // The title is refreshed here only when the load came from a back click. The flag is
        // cleared on every finish, so a later forward load does not change the title.
        if (isClickToGoBack && !TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        isClickToGoBack = false;
    }

    /**
     * 是否显示关闭按钮
     */
    private void setCloseButtonVisible(boolean isVisible) {
        // The title gets wider side padding while the close button is shown, so the two do not
        // overlap.
        closeBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        // Title左右边距
        int size = (int) getResources().getDimension(
                isVisible ? R.dimen.wellebex_dimen_large_title_spacing
                        : R.dimen.wellebex_dimen_default_title_spacing);
        titleTV.setPadding(size, 0, size, 0);
    }

    /**
     * 处理前一个页面传递过来的参数
     */
    private boolean getInitData() {
        // Share info in the intent takes priority and fixes the title, otherwise separate extras
        // are read with the keys exactly as spelled here, which onSaveInstanceState also uses. The
        // result is true only for a non-blank URL. A blank URL inflates the empty-data view, and a
        // null intent returns false without it.
        boolean result = false;
        final Intent intent = getIntent();
        if (intent != null) {
            shareInfo = intent.getParcelableExtra(MenuShareRes.class.getName());
            if (shareInfo != null) {
                articleId = shareInfo.getShareId();
                articleTitle = shareInfo.getShareTitle();
                articleUrl = shareInfo.getShareUrl();
                needHtmlTitle = false;
            } else {
                articleId = intent.getLongExtra("articlelId", 0);
                articleTitle = intent.getStringExtra("articleTitle");
                articleUrl = intent.getStringExtra("articlelUrl");
            }

            setTitle(articleTitle);
            if (!Handler_String.isBlank(articleUrl)) {
                result = true;
            } else {
                getLayoutInflater().inflate(R.layout.wellebex_view_no_data_a1,
                        articleContainer);
            }
        }
        return result;
    }

    /**
     * 初始化页面数据
     */
    private void initViewData() {
        // The URL key matches the intent extra key, and the fragment reads all four values from
        // these arguments.
        final Bundle bundle = new Bundle();
        bundle.putString("articlelUrl", articleUrl);
        bundle.putString("articleWebViewClient", getWebViewClient());
        bundle.putString("articleWebChromeClient", getWebChromeClient());
        bundle.putString("articleJavascriptInterface", getJavascriptInterface());

        initFragment(R.id.articleContainer, R.string.wellebex_article_detail_fragment, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so each successful share leads to at most one
        // coupon request, made when the activity returns to the foreground.
        if (needCoupon) {
            needCoupon = false;
            CouponUtil.getReceivableCouponHttp(this, CouponOpTypeEnums.RegisterComplete);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // Back steps through WebView history while possible, and otherwise leaves the
            // activity.
            if (isWebViewCanGoBack()) {
                goBack();
            } else {
                finish();
            }
        } else if (v == closeBtn) {
            finish();
        } else if (v == shareBtn) {
            // Sharing requires a real login, otherwise the login screen opens and nothing is
            // shared.
            if (!WellebexUserManager.isUserRealLogined()) {
                openLoginActivity();
            } else {
                //初始化分享
                checkForShare();
            }
        }
    }

    /**
     * 分享
     */
    private void checkForShare() {
        // The share manager is built once with the vertical layout. Share info is fetched from the
        // server only when none came with the intent, and the fetched value is cached in shareInfo
        // so later shares skip the request.
        if (shareContentManager == null) {
            shareContentManager = new ShareContentManager(ArticleDetailActivity.this);
            shareContentManager.setContentViewType(ShareContentManager.ContentViewType.Ver);
        }

        if (shareInfo == null) {
            showProgressDialog(ArticleDetailActivity.this);
            SystemRequestManager.getShareInfoRes(ArticleDetailActivity.this, SystemRequestManager.AppShareEnum.Article, articleId, new IHttpRequestListener<MenuShareRes>() {
                @Override
                public void onSuccess(MenuShareRes object, List<MenuShareRes> objectList, String returnMessage) {
                    cancelProgressDialog();
                    shareInfo = object;
                    if (shareInfo != null) {
                        startShare();
                    } else {
                        // A successful response without a body is treated as a failure and shown
                        // as a toast.
                        ToastUtil.showCustomToast(ArticleDetailActivity.this, R.string.wellebex_article_share_content_fail_toast);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMessage) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(ArticleDetailActivity.this, errorMessage);
                }
            });
        } else {
            startShare();
        }
    }

    private void startShare() {
        // The custom panel and share content are built from shareInfo once, and later shares reuse
        // them.
        if (shareCustomView == null) {
            initShareViewData();
        }
        shareContentManager.startShare();
    }

    /**
     * 初始化分享视图的数据
     */
    private void initShareViewData() {
        String shareCode = shareInfo.getShareCode();
        // Without a share code, the app logo is attached as the share image; otherwise the code is
        // passed on instead.
        if (TextUtils.isEmpty(shareCode)) {
            shareContentManager.addShareInfo(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(), R.drawable.wellebex_app_logo);
        } else {
            shareContentManager.addShareInfo(shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getShareUrl(), shareCode);
        }
        shareContentManager.usePlatforms();

        shareCustomView = getLayoutInflater().inflate(R.layout.wellebex_dialog_share_a1, null);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixValue.width(), LinearLayout.LayoutParams.WRAP_CONTENT);
        shareCustomView.setLayoutParams(params);

        tableTvWxFriend = (TextView) shareCustomView.findViewById(R.id.tableTvWxFriend);
        tableTvWxFriend.setOnClickListener(viewOnClickListener);

        tableTvWxCircle = (TextView) shareCustomView.findViewById(R.id.tableTvWxCircle);
        tableTvWxCircle.setOnClickListener(viewOnClickListener);

        tableTvQQ = (TextView) shareCustomView.findViewById(R.id.tableTvQQ);
        tableTvQQ.setOnClickListener(viewOnClickListener);

        tableTvQzone = (TextView) shareCustomView.findViewById(R.id.tableTvQzone);
        tableTvQzone.setOnClickListener(viewOnClickListener);

        tableTvSina = (TextView) shareCustomView.findViewById(R.id.tableTvSina);
        tableTvSina.setOnClickListener(viewOnClickListener);

        tableTvSms = (TextView) shareCustomView.findViewById(R.id.tableTvSms);
        tableTvSms.setOnClickListener(viewOnClickListener);

        shareContentManager.addCustomView(shareCustomView);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(int resId, int fragmentClass, Bundle bundle) {
        // The fragment class is instantiated by reflection from its name. Any exception here, such
        // as an unknown class, a non-Fragment class or no public no-arg constructor, is only
        // logged. In that case no fragment is shown and articleWebViewListener stays null, so back
        // presses simply finish the activity.
        try {
            String fragmentClassStr = getResources().getString(fragmentClass);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            Fragment fragment = (Fragment) Class.forName(fragmentClassStr).newInstance();
            // A fragment that does not implement the interface still loads, but history back and
            // the close button are never used.
            if (fragment instanceof IArticleWebViewListener) {
                articleWebViewListener = (IArticleWebViewListener) fragment;
            }
            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(resId, fragment);
            }
            // The commit is allowed after state has been saved, at the cost that this transaction
            // may be lost if the activity is recreated.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // These keys match those written in onSaveInstanceState.
        articleId = savedInstanceState.getLong("articlelId", 0);
        articleTitle = savedInstanceState.getString("articleTitle");
        articleUrl = savedInstanceState.getString("articlelUrl");

        setTitle(articleTitle);
        Fragment restoredFragment = getSupportFragmentManager().findFragmentById(R.id.articleContainer);
        // A fragment restored by the framework is reused as the listener instead of adding a
        // second one; a new fragment is created only when none survived and the URL is non-blank.
        if (restoredFragment != null) {
            if (restoredFragment instanceof IArticleWebViewListener) {
                articleWebViewListener = (IArticleWebViewListener) restoredFragment;
            }
        } else if (!Handler_String.isBlank(articleUrl)) {
            initViewData();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("articlelId", articleId);
        outState.putString("articleTitle", articleTitle);
        outState.putString("articlelUrl", articleUrl);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when the WebView can step back; otherwise the default
        // handling finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && isWebViewCanGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断当前WebView是否可以回退，如果webView为主页，返回false，否则返回true
     *
     * @return boolean
     */
    private boolean isWebViewCanGoBack() {
        // isCanGoBack is false while the page reports itself as home, so back leaves the activity
        // there even if the WebView still has history.
        return articleWebViewListener != null
                && articleWebViewListener.getCustomWebView() != null
                && isCanGoBack && articleWebViewListener
                .getCustomWebView().canGoBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (shareContentManager != null) {
            // Results are forwarded so the share platform callbacks started from this activity can
            // complete.
            shareContentManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * EventBus calls this on the main thread. Function names are compared ignoring case, and
     * unknown or null names are ignored.
     */
    public void onEventMainThread(CallJSFunctionEvent event) {
        String eventType = event.getFunctionName();
        if (null != eventType) {
            if ("CallConfigBridgeHandler".equalsIgnoreCase(eventType)) {
                // The page's config call decides whether a later successful share should request a
                // coupon.
                isCoupon = event.isActive();
            } else if ("CallShareBridgeHandler".equalsIgnoreCase(eventType)) {
                if (WellebexUserManager.isUserRealLogined()) {
                    //初始化分享
                    checkForShare();
                } else {
                    openLoginActivity();
                }
            } else if ("CallRegisterBridgeHandler".equalsIgnoreCase(eventType)) {
                if (WellebexUserManager.isUserRealLogined()) {
                    // A register request from an already logged-in user opens a dialog offering to
                    // log out first.
                    showLoginedDialog();
                } else {
                    openNewActivity(UserCenterActionContants.ACTION_USER_REGISTER_A1.val());
                }
            }
        }
    }

    /**
     * 登录状态再次点击免注册按钮进入已注册提示框
     */
    private void showLoginedDialog() {
        // Confirming logs the user out and then opens registration; cancelling only closes the
        // dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_common_dialog_logined_hint);
        builder.negativeText(R.string.wellebex_dialog_cancel_hint);
        builder.positiveText(R.string.wellebex_dialog_sure_hint);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_text));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_text));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                userLogout();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });
        builder.show();
    }

    /**
     * 用户注销
     */
    private void userLogout() {
        // On success the local user data is cleared, a badge refresh is posted, and registration
        // opens. On failure the server message is shown and the user stays logged in.
        showProgressDialog(ArticleDetailActivity.this);
        UserRequestManager.userLogout(ArticleDetailActivity.this, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean object, List<Boolean> objectList, String returnMessage) {
                cancelProgressDialog();
                WellebexUserManager.clearUserInfo();
                EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_BADGE));
                openNewActivity(UserCenterActionContants.ACTION_USER_REGISTER_A1.val());
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(ArticleDetailActivity.this, errorMessage);
            }
        });
    }

    @Override
    public void onShareSuccess(SHARE_MEDIA platformName) {
        // The coupon request is deferred to onResume instead of being made while the share flow is
        // still in front.
        if (isCoupon) {
            needCoupon = true;
        }
    }

    @Override
    public void onShareFail(SHARE_MEDIA platformName) {

    }

    @Override
    public void onShareCancel(SHARE_MEDIA platformName) {

    }

    @Override
    public void setNeedBackEvent(boolean isNeedBackEvent) {
        // Set from the page side and cleared by goBack and shouldOverrideUrlLoading, so a page
        // handler intercepts at most one back press per request.
        this.isNeedBackEvent = isNeedBackEvent;
    }

    @Override
    public void setHomePage(CustomWebView customWebView, boolean isHomePage) {
        // After a login, the first home-page report reloads the page once. The flag is cleared
        // before reload, so the reload's own home report does not reload again.
        isCanGoBack = !isHomePage;

        if (isJustLogin && isHomePage && customWebView != null) {
            isJustLogin = false;
            customWebView.reload();
        }
    }

    /**
     * 当前页面是否属于刚登陆后的页面，用于解决登录过程中，页面无法刷新的问题
     */
    private boolean isJustLogin;

    @Override
    public void setJustLogin(boolean isJustLogin) {
        this.isJustLogin = isJustLogin;
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering events to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
