/*
 * Builds one bottom-anchored share dialog for an Activity and sends the chosen content to a social
 * platform through the Umeng share API. Callers first store content with an addShareInfo overload
 * and set options (cancel button, platforms, layout type, custom view, auto toast), then call
 * startShare, which builds the dialog only on its first call. Tapping a platform runs the cached
 * item listener. It closes the dialog, checks that the QQ or WeChat app is installed, fills title,
 * text, link and image for that platform, and starts the share. Results go to the Activity when it
 * implements IShareResultListener, and user messages go out as a package-local broadcast.
 */
package com.wellebex.umeng.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.umeng.R;
import com.wellebex.umeng.listener.IShareItemClickListener;
import com.wellebex.umeng.listener.IShareResultListener;
import com.wellebex.umeng.view.HorShareContentView;
import com.wellebex.umeng.view.VerShareContentView;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

import java.util.Map;

/**
 * 功能说明: 分享内容管理器 <br>
 */
public class ShareContentManager {
    /**分享链接中的平台占位符*/
    private static final String SHARE_TO_PREFIX = "WELLEBEX_ANDROID_SHARE_TO";

    /**弹出窗样式类型*/
    public enum ContentViewType{
        Ver,
        Hor
    }

    /**
     * The Activity that hosts the dialog and is passed to every share API call; it is also the
     * only source of shareResultListener.
     */
    private Activity context;
    /**
     * Set only in the constructor; every callback checks it for null before use.
     */
    private IShareResultListener shareResultListener;
    private IShareItemClickListener itemClickListener;
    /**
     * Created once and reused, so options changed after the first startShare call never reach the
     * dialog.
     */
    private AlertDialog shareDialog;
    /**
     * Holds the latest addShareInfo values; each call overwrites title, text, link and image, and
     * the item listener reads them at tap time, not when the dialog is built.
     */
    private ShareContent shareContent;
    /**
     * Null and Hor both give the horizontal view; only Ver gives the vertical one.
     */
    private ContentViewType contentViewType;

    private View customView;
    private boolean showCancelBtn = false;
    private boolean autoToast = false;
    /**
     * Null lets the content view fall back to its default platform list.
     */
    private SHARE_MEDIA[] platforms;

    public ShareContentManager(Activity context){
        shareContent = new ShareContent();
        this.context = context;
        // When the Activity does not implement IShareResultListener, results are only toasted and
        // never reported back.
        if (context != null && context instanceof IShareResultListener){
            shareResultListener = (IShareResultListener)context;
        }
        //默认用户默认的自动吐司配置
        try{
            // If the resource is missing or context is null, the exception is swallowed and
            // autoToast stays false; autoToast() can still turn it on later.
            autoToast = context.getResources().getBoolean(R.bool.wellebex_socialize_share_auto_toast);
        }catch (Exception e){
        }
        Config.IsToastTip = false;//取消吐司提示以自己的toast为准
    }

    /**
     * 包含自定义的分享视图
     * @param customView  一般需初始化好大小
     */
    public void addCustomView(View customView){
        this.customView = customView;
    }

    /**
     * 显示默认分享视图下方的取消按钮
     */
    public void showCancelBtn(){
        this.showCancelBtn = true;
    }

    /**
     * 需要分享结果时toast提示(默认不提示)
     * 运行时可更改配置
     */
    public void autoToast(){
        this.autoToast = true;
    }

    /**
     * 添加分享内容
     */
    public void addShareInfo(String shareTitle, String shareText, String targetUrl, int imageId){
        try {
            // If building the image from the resource id throws, the content is still stored, just
            // without an image.
            addShareInfo(shareTitle, shareText, targetUrl, new UMImage(context, imageId));
        }catch (Exception e){
            addShareInfo(shareTitle, shareText, targetUrl, (UMImage)null);
        }
    }

    /**
     * 添加分享内容
     */
    public void addShareInfo(String shareTitle, String shareText, String targetUrl, String imageUrl){
        // Null or empty image URLs skip image loading and store no image.
        if (imageUrl == null || imageUrl.equals("")){
            addShareInfo(shareTitle, shareText, targetUrl, (UMImage)null);
        }else {
            try {
                addShareInfo(shareTitle, shareText, targetUrl, new UMImage(context, imageUrl));
            }catch (Exception e){
                addShareInfo(shareTitle, shareText, targetUrl, (UMImage)null);
            }
        }
    }

    /**
     * 添加分享内容
     */
    public void addShareInfo(String shareTitle, String shareText, String targetUrl, UMImage shareImage){
        if (shareText == null){
            shareText = "";
        }
        String fixTargetUrl = fixTargetUrl(targetUrl);
        if(null != fixTargetUrl){
            fixTargetUrl = fixTargetUrl.contains("?")?(fixTargetUrl + "&shareFrom=" + "1" + "&shareTo=" + SHARE_TO_PREFIX)
                    :(fixTargetUrl + "?shareFrom=" + "1" + "&shareTo=" + SHARE_TO_PREFIX);
        }
        String fixShareText = shareText;
        if(!TextUtils.isEmpty(targetUrl) && null != fixShareText && fixShareText.contains(targetUrl)){
            fixShareText = fixShareText.replace(targetUrl, fixTargetUrl);
        }
        shareContent.mTitle = shareTitle;
        shareContent.mText = fixShareText;
        shareContent.mTargetUrl = fixTargetUrl;
        //分享图
        shareContent.mMedia = shareImage;
    }

    /**
     * 重构目标URL
     * @param targetUrl 目标URL
     * @return 规范化的URL
     */
    private String fixTargetUrl(String targetUrl){
        String fixedTargetUrl = targetUrl;
        if (null != targetUrl && !targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            StringBuffer stringBuffer = new StringBuffer();
            fixedTargetUrl = stringBuffer.append("http://").append(targetUrl).toString();
        }
        return fixedTargetUrl;
    }

    /**
     * 将内容中的平台占位符替换为分享去向标识
     */
    private String addPrefix(String shareInfo, String from){
        if(null == shareInfo || null== from){
            return shareInfo;
        }
        // replaceAll treats the placeholder as a regex, which matches only itself since it holds
        // just letters and underscores; each occurrence becomes the platform code, so for WEIXIN
        // "...shareTo=WELLEBEX_ANDROID_SHARE_TO" turns into "...shareTo=1".
        return (shareInfo.contains(SHARE_TO_PREFIX))?shareInfo.replaceAll(SHARE_TO_PREFIX, from):shareInfo;
    }

    /**
     * 使用自定义的分享平台
     * @param platforms 分享平台可参考 @see SHARE_MEDIA
     */
    public void usePlatforms(SHARE_MEDIA... platforms){
        // Stored only; it takes effect when startShare builds the dialog for the first time.
        this.platforms = platforms;
    }

    /**
     * 更改分享对话框样式
     */
    public void setContentViewType(ContentViewType contentViewType) {
        this.contentViewType = contentViewType;
    }

    /**
     * 显示对话框开启分享功能, 对话框为单例的
     */
    public void startShare() {
        // The dialog and its views are built only on this branch, so the cancel button flag,
        // layout type, platforms and custom view are read just once, here.
        if (shareDialog == null) {
            shareDialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(context,
                            R.style.WellebexStyleShareAlertDialog)).create();
            shareDialog.setCanceledOnTouchOutside(true);
            // show() runs before the window content is set, so the dialog is already created when
            // setContentView puts the share board layout into its window.
            shareDialog.show();

            Window win = shareDialog.getWindow();

            View container = LayoutInflater.from(context).inflate(R.layout.wellebex_socialize_shareboard, null);
            ViewGroup shareView = (ViewGroup)container.findViewById(R.id.wellebex_socialize_shareboard_wholeview);

            win.setContentView(container);
            win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            win.setWindowAnimations(R.style.WellebexStyleShareAlertDialogAnims);
            win.setGravity(Gravity.BOTTOM);
            win.setTitle(null);

            WindowManager.LayoutParams lp = win.getAttributes();
            // The width is taken from the system display metrics, which give the full screen width
            // of the device.
            lp.width = Resources.getSystem().getDisplayMetrics().widthPixels;
            //是否显示取消按钮
            if(showCancelBtn){
                View cancelContainer = container.findViewById(R.id.wellebex_socialize_shareboard_cancel_container);
                cancelContainer.setVisibility(View.VISIBLE);
                container.findViewById(R.id.wellebex_socialize_shareboard_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                    }
                });
            }
            // Both branches add the platform view at full width and content height into the same
            // container.
            if (contentViewType == null || contentViewType == ContentViewType.Hor) {
                HorShareContentView shareContentView = new HorShareContentView(context);
                shareContentView.setScrollContainer(false);
                //指定配置的自定义分享平台
                if(platforms == null){
                    shareContentView.useDefaultPlatorms();
                }else {
                    shareContentView.usePlatforms(platforms);
                }
                // Both layouts get the one cached item listener, so tap handling is the same for
                // either.
                shareContentView.setItemClickListener(getItemClickListener());
                shareView.addView(shareContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }else {
                VerShareContentView shareContentView = new VerShareContentView(context);
                //指定配置的自定义分享平台
                if(platforms == null){
                    shareContentView.useDefaultPlatorms();
                }else {
                    shareContentView.usePlatforms(platforms);
                }
                shareContentView.setItemClickListener(getItemClickListener());
                shareView.addView(shareContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            //增加用户自定义的分享视图
            if(customView != null){
                // The custom view goes into the same container after the platform view.
                shareView.addView(customView);
            }
        } else {
            // Later calls only reshow the existing dialog without rebuilding it.
            if (!shareDialog.isShowing()) {
                shareDialog.show();
            }
        }
    }

    public IShareItemClickListener getItemClickListener() {
        if (itemClickListener == null) {
            // Created lazily on first request and cached, so every caller and layout shares one
            // instance.
            itemClickListener = new IShareItemClickListener() {
                @Override
                public void onClick(SHARE_MEDIA platform) {
                    // The dialog closes before any check, so it is gone even when the share stops
                    // early.
                    dismissDialog();
                    // QZONE also needs the QQ app and WEIXIN_CIRCLE the WeChat app; passing true
                    // forces the toast even when autoToast is off, and the failure is reported
                    // without calling the share API.
                    if ((platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE)
                            && !UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.QQ)) {
                        showToast(context.getString(R.string.umeng_socialize_text_qq_no_install), true);
                        if(shareResultListener != null){
                            shareResultListener.onShareFail(platform);
                        }
                        return;
                    }
                    if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE)
                            && !UMShareAPI.get(context).isInstall(context, SHARE_MEDIA.WEIXIN)) {
                        showToast(context.getString(R.string.umeng_socialize_text_wechat_no_install), true);
                        if(shareResultListener != null){
                            shareResultListener.onShareFail(platform);
                        }
                        return;
                    }
                    String title = null;
                    String shareText = null;
                    String targetUrl = null;
                    UMediaObject shareImage = null;
                    // Platforms not listed leave all four values null. WEIXIN_CIRCLE uses the text
                    // as its title, SMS sends only text, and SINA sends no separate link, so its
                    // link is only what the text already carries.
                    switch (platform) {
                        case WEIXIN_CIRCLE:
                            shareText = addPrefix(shareContent.mText,"2");
                            title = shareText;
                            targetUrl = addPrefix(shareContent.mTargetUrl,"2");
                            shareImage = shareContent.mMedia;
                            break;
                        case WEIXIN:
                            title = shareContent.mTitle;
                            shareText = addPrefix(shareContent.mText,"1");
                            targetUrl = addPrefix(shareContent.mTargetUrl,"1");
                            shareImage = shareContent.mMedia;
                            break;
                        case QQ:
                            title = shareContent.mTitle;
                            if (TextUtils.isEmpty(title)) {
                                // A null or empty title falls back to a fixed label.
                                title = "QQ分享";
                            }
                            shareText = addPrefix(shareContent.mText,"3");
                            targetUrl = addPrefix(shareContent.mTargetUrl,"3");
                            shareImage =shareContent.mMedia;
                            break;
                        case SMS:
                            shareText = addPrefix(shareContent.mText,"5");
                            break;
                        case SINA:
                            title = shareContent.mTitle;
                            shareText = addPrefix(shareContent.mText,"6");
                            shareImage = shareContent.mMedia;
                            break;
                        case QZONE:
                            title = shareContent.mTitle;
                            shareText = addPrefix(shareContent.mText,"4");
                            targetUrl = addPrefix(shareContent.mTargetUrl,"4");
                            shareImage = shareContent.mMedia;
                            break;
                    }


                    // Sina authorization is deleted before every share, whichever platform was
                    // tapped; the outcome of that call is ignored.
                    UMShareAPI.get(context).deleteOauth(context, SHARE_MEDIA.SINA, new UMAuthListener() {
                        @Override
                        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform, int action) {

                        }
                    });

                    // The cast holds because addShareInfo stores only UMImage values or null in
                    // mMedia.
                    UMShareAPI.get(context).doShare(context, new ShareAction(context)
                            .setPlatform(platform)
                            .withTitle(title)
                            .withText(shareText)
                            .withTargetUrl(targetUrl)
                            .withMedia((UMImage) shareImage), new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA shareMedia) {
                            // Result toasts pass null, so they appear only when autoToast is on;
                            // the listener is told either way.
                            showToast(context.getString(R.string.umeng_socialize_share_success), null);
                            if(shareResultListener != null){
                                shareResultListener.onShareSuccess(shareMedia);
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                            showToast(context.getString(R.string.umeng_socialize_share_fail), null);
                            if(shareResultListener != null){
                                shareResultListener.onShareFail(shareMedia);
                            }
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA shareMedia) {
                            showToast(context.getString(R.string.umeng_socialize_share_cancel), null);
                            if(shareResultListener != null){
                                shareResultListener.onShareCancel(shareMedia);
                            }
                        }
                    });
                }
            };
        }
        return itemClickListener;
    }

    /**
     * A null showFlag defers to autoToast, while true or false overrides it; for example,
     * showToast(msg, null) with autoToast false sends nothing.
     */
    private void showToast(String msg, Boolean showFlag){
        boolean showToast = false;
        if(showFlag == null){
            showToast = autoToast;
        }else {
            showToast = showFlag;
        }
        if(showToast){
            try {
                Context appContext=context.getApplicationContext();
                // The action is the app's package name plus ".toast" with the text under the "msg"
                // extra; this class only sends the broadcast and never shows a Toast itself, and
                // any failure while sending is ignored.
                Intent intent=new Intent(appContext.getPackageName()+".toast");
                //广播仅发给本应用
                intent.setPackage(appContext.getPackageName());
                intent.putExtra("msg",msg);
                context.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    }

    public void dismissDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to the share API; the host Activity is to call this from its own
        // onActivityResult.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
