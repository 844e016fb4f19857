/*
 * Shows the first-run introduction as swipeable pages. Two string arrays name the drawables: a
 * background and a guide image for each page. Only the page at the last index of the background
 * array gets the entry button. That button stores the flag SplashActivity reads, then opens the
 * main screen.
 */
package com.wellebex.main.a1.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.main.a1.adapter.WelcomePagerAdapter;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends WellebexBaseActivity {
    @InjectView
    private JazzyViewPager welcomeViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_welcome_a1;
    }

    @Override
    protected void initLayout() {
        setBackAwayMode(BackAwayContants.Double);

        String[] imgSources = getResources().getStringArray(
                R.array.wellebex_welcome_bg_pics);
        String[] imgPoints = getResources().getStringArray(
                R.array.wellebex_welcome_bg_point_pics);

        // Both arrays must be non-empty. Otherwise the error is logged and no adapter is set, so
        // the pager stays empty.
        if (imgSources == null || imgSources.length <= 0 || imgPoints == null
                || imgPoints.length <= 0) {
            Ioc.getIoc().getLogger().e("未添加介绍页图片资源");
            return;
        }

        List<View> viewList = new ArrayList<View>();

        int imgSource, imgPoint;
        for (int i = 0; i < imgSources.length; i++) {
            // Both ids are reset on each pass, so a failed lookup leaves 0 instead of the previous
            // page's id.
            imgSource = imgPoint = 0;
            try {
                imgSource = getResourcesId(imgSources[i], "drawable");
                // imgPoints is read at the same index as imgSources, so a lookup that throws is
                // logged and leaves 0 only for the ids not yet assigned.
                imgPoint = getResourcesId(imgPoints[i], "drawable");
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
            // A background name that resolves to 0 produces no page, so later pages simply move
            // up.
            if (imgSource == 0) {
                continue;
            }

            // Inflated without a parent, because the adapter adds the view to the pager later.
            View view = getLayoutInflater().inflate(
                    R.layout.wellebex_item_welcome_a1, null);
            ImageView welcomeIvBg = (ImageView) view
                    .findViewById(R.id.welcomeIvBg);
            ImageView welcomeIvGuide = (ImageView) view
                    .findViewById(R.id.welcomeIvGuide);
            LinearLayout welcomeBtnEntry = (LinearLayout) view
                    .findViewById(R.id.welcomeBtnEntry);

            welcomeIvBg.setImageResource(imgSource);
            welcomeIvGuide.setImageResource(imgPoint);
            // The check is against the last index of imgSources, not the last page actually added.
            if (i == imgSources.length - 1) {
                welcomeBtnEntry.setVisibility(View.VISIBLE);

                welcomeBtnEntry.setOnClickListener(openMainBtnClickListener);
            }

            viewList.add(view);
        }

        // 设置JazzyViewPager
        welcomeViewPager.setFadeEnabled(true);
        welcomeViewPager
                .setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        WelcomePagerAdapter adapter = new WelcomePagerAdapter(viewList);
        welcomeViewPager.setAdapter(adapter);
    }

    // 打开主页面按钮
    OnClickEffectiveListener openMainBtnClickListener = new OnClickEffectiveListener() {
        public void onClickEffective(View v) {
            // Storing true makes SplashActivity go straight to the main screen on later launches.
            SharedPreferencesUtil.setData(
                    "wellebexSplashRunned", true);
            openNewActivity(MainActionContants.ACTION_MAIN_MAIN_A1.val());
            // Finishing keeps the welcome pages out of the back stack.
            finish();
        }
    };
}
