/*
 * Splash screen that shows a cached advert image, starts the background services listed in
 * resources, and starts the analytics upload service. After a delay it opens either the welcome
 * pages or the main screen. The delay is scheduled on the handler field, and onDestroy clears that
 * handler, so both parts share it. The flag "wellebexSplashRunned" in shared preferences chooses
 * the target screen, and WelcomeActivity sets it.
 */
package com.wellebex.main.a1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.analytics.AnalyticsUploadService;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.core.app.Ioc;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * ClassName: SplashActivity <br/>
 * Function: 欢迎界面. <br/>
 */
public class SplashActivity extends WellebexBaseActivity {
    @InjectView
    private View noToolbarView;
    @InjectView
    private ImageView splashIvAd;
    @InjectView
    private ImageView splashIvBottomLogo;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * delayed switch runs on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_splash_a1;
    }

    @Override
    protected void initLayout() {
        setNoToolbar(noToolbarView);
        setBackAwayMode(BackAwayContants.Double);

        // Besides showing the image, this schedules the move to the next screen, so it must run
        // inside initLayout.
        loadAdvertisePic();

        startService();

        // 启动上传统计数据的服务
        AnalyticsUploadService.runAnalyticsUploadService(this);
    }

    // 加载广告图片
    private void loadAdvertisePic() {
        String adUrl = SharedPreferencesUtil
                .getXmlStringData("wellebexAdvertiseUrl");

        // A missing or empty URL shows white through showImageForEmptyUri, and failures also show
        // white. The image is cached in memory and on disk so later launches can show it without a
        // download.
        ImageLoader.getInstance()
                .displayImage(adUrl, splashIvAd, new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .showImageOnLoading(android.R.color.white)
                        .showImageForEmptyUri(android.R.color.white)
                        .showImageOnFail(android.R.color.white)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .build());

        // 前往下一个
        gotoNextActivity(adUrl);
    }

    // 前往下一Activity
    private void gotoNextActivity(String adUrl) {
        // The flag stays false until the entry button in WelcomeActivity stores true, so only runs
        // before that reach the welcome pages.
        final boolean isFisrtRuned = SharedPreferencesUtil
                .getXmlBooleanData("wellebexSplashRunned");

        // With no advert URL the delay stays 0 and the next screen opens on the next handler turn.
        // With a URL the delay is 3000 ms, unless the integer resource can be read, in which case
        // the resource value is used.
        int showTime = 0;
        if (!TextUtils.isEmpty(adUrl)) {
            showTime = 3000;
            try {
                showTime = getResources().getInteger(R.integer.wellebex_splash_show_time);
            } catch (Exception e) {
            }
        }

        handler.postDelayed(new Runnable() {
            public void run() {
                if (!isFisrtRuned) {
                    openNewActivity(MainActionContants.ACTION_MAIN_WELCOME_A1.val());
                } else {
                    openNewActivity(MainActionContants.ACTION_MAIN_MAIN_A1.val());
                }

                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, showTime);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen before the delay ends opens no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void startService() {
        // If the boolean resource cannot be read, push stays enabled.
        boolean isPushEnable = true;
        try {
            isPushEnable = getResources().getBoolean(R.bool.wellebex_app_push_switch);
        } catch (Exception e) {
        }

        try {
            String[] serviceArray = getResources().getStringArray(
                    R.array.wellebex_splash_service_list_actions);
            if (serviceArray != null && serviceArray.length > 0) {
                for (int i = 0; i < serviceArray.length; i++) {
                    // When push is switched off, every entry containing "push" is skipped and the
                    // rest are still handled.
                    if (!isPushEnable && serviceArray[i].contains("push")) {

                    } else {
                        // 防止服务重复启动
                        try {
                            // The action is the package name followed by the array entry; for
                            // example, package "a.b" with entry ".X" gives "a.b.X". setPackage
                            // limits the Intent to this app. A failure on one entry is logged and
                            // the loop moves on to the next.
                            stopService(new Intent(new StringBuffer(getPackageName()).append(serviceArray[i])
                                    .toString()).setPackage(getPackageName()));
                            startService(new Intent(new StringBuffer(getPackageName()).append(serviceArray[i])
                                    .toString()).setPackage(getPackageName()));
                        } catch (Exception e) {
                            Ioc.getIoc().getLogger().e(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached if the string array resource itself cannot be read. In that case no service
            // is started.
            Ioc.getIoc().getLogger().e(e);
        }
    }

}
