/*
 * Shows a looping image banner with a row of dot indicators. It is fed either by banner records
 * passed in the fragment arguments or, when none arrive, by drawable names listed in a
 * string-array resource. initLayout reads the arguments, then initBanner builds one dot per item,
 * and initBannerAdapter wraps a BannerPagerAdatper in an InfiniteLoopViewPagerAdapter.
 * Auto-scrolling runs through MyHandler: onResume posts message 1, which queues message 0, and
 * each message 0 advances one page and requeues itself while the shared LoopPagerObject has isRun
 * set and isDown clear. onPause and onDestroy empty the queue and clear isRun, which stops the
 * timer.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.a1.adapter.BannerPagerAdatper;
import com.wellebex.main.a1.utils.FunctionClickUtil;
import com.wellebex.main.a1.view.BannerViewPager;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.ui.loopviewpager.InfiniteLoopViewPagerAdapter;
import com.wellebex.ui.loopviewpager.LoopPagerObject;
import com.wellebex.ui.loopviewpager.MyViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * banner 功能
 */
public class BannerFragment extends WellebexBaseFragment {

    /**
     * 自动轮播间隔（毫秒）
     */
    private static int bannerInterval;

    @InjectView
    private BannerViewPager bannerViewPager;
    @InjectView
    private LinearLayout bannerIndicator;
    private ImageView[] mIndicatorImages; // 指示器视图数组

    /**
     * Index of the highlighted dot, from 0 to the item count minus 1; pager positions are reduced
     * modulo the item count before being stored here.
     */
    private int mCurrentPosition = 0;

    private BannerPagerAdatper bannerPagerAdapter;
    /**
     * Wraps bannerPagerAdapter so the pager can loop; both are created together on the first
     * initBannerAdapter call and reused by later calls.
     */
    private InfiniteLoopViewPagerAdapter pagerAdapter;

    /**
     * loop模式控制工具
     */

    private LoopPagerObject loopPagerObject;

    /**
     * Banner records read from the arguments under the BannerInfoRes class name; null or empty
     * makes initViews use the resource pictures instead.
     */
    private ArrayList<BannerInfoRes> banners;
    /**
     * Kept so initViews can hand it to the pager even when setRefreshAndMoreListView runs before
     * the pager view exists.
     */
    private RefreshAndMoreListView refreshView;

    /**
     * Drives auto-scrolling and is also handed to the pager through setInfinateAdapter, so the
     * pager can post to the same queue.
     */
    Handler mHandler = new MyHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_banner_a1;
    }

    @Override
    protected void initLayout() {
        // Arguments must be read first because initViews chooses between the passed records and
        // the resource pictures.
        getBundleData();
        initViews();
    }

    private void initViews() {
        bannerViewPager.setRefreshAndMoreListView(refreshView);
        // A missing or unreadable integer resource falls back to a 5000 ms interval.
        try {
            bannerInterval = getResources().getInteger(R.integer.wellebex_banner_interval_time);
        } catch (Exception e) {
            bannerInterval = 5000;
        }
        // Passed records take priority; the resource array is used only when no records arrived.
        if (Handler_Verify.isListTNull(banners)) {
            String[] imgSources = getResources().getStringArray(R.array.wellebex_main_banner_pics);
            if (imgSources != null && imgSources.length > 0) {
                initBanner(imgSources, null);
            } else {
                Ioc.getIoc().getLogger().e("未设置banner图片");
            }
        } else {
            initBanner(null, banners);
        }
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            banners = bundle.getParcelableArrayList(BannerInfoRes.class.getName());
        }
    }

    /**
     * 初始化banner
     * 分为两种：网络数据与本地资源
     *
     * @param imgSources  资源文件集合
     * @param bannerItemDBs 网络数据集
     */
    private void initBanner(String[] imgSources, List<BannerInfoRes> bannerItemDBs) {
        // With both sources null nothing is rebuilt and the indicator array keeps its previous
        // value.
        if (imgSources != null || bannerItemDBs != null) {
            bannerIndicator.removeAllViews();
            // Restarts at the first dot because the indicators are recreated from scratch.
            mCurrentPosition = 0;
            if (bannerItemDBs != null) {
                mIndicatorImages = new ImageView[bannerItemDBs.size()];
                for (int i = 0; i < bannerItemDBs.size(); i++) {
                    //添加指示器视图
                    initIndicator(i);
                }
                initBannerAdapter(null, bannerItemDBs);
            } else {
                mIndicatorImages = new ImageView[imgSources.length];
                List<Integer> imageSources = new ArrayList<>();
                for (int i = 0; i < imgSources.length; i++) {
                    // Each name is looked up as a drawable resource id, in the same order as its
                    // dot.
                    imageSources.add(getResourcesId(imgSources[i], "drawable"));
                    //添加指示器视图
                    initIndicator(i);
                }
                initBannerAdapter(imageSources, null);
            }
        }
    }


    private void initIndicator(int position) {

        // One dot per banner item, stored at its index so setBannerIndicator can recolor it later.
        final ImageView mImageView = new ImageView(mParent);
        mIndicatorImages[position] = mImageView;
        // Dots are 7 dp square with 10 px margins on the left and right.
        int pix = Handler_System.dip2px(7);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pix, pix);
        layoutParams.rightMargin = 10;
        layoutParams.leftMargin = 10;
        mImageView.setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);

        bannerIndicator.addView(mImageView, layoutParams);
    }


    private void initBannerAdapter(List<Integer> imageSources, List<BannerInfoRes> bannerItemDBs) {
        // Adapters and the page listener are built once; later calls only swap the data and the
        // click listener.
        if (loopPagerObject == null || pagerAdapter == null || bannerPagerAdapter == null) {
            loopPagerObject = LoopPagerObject.getIntance();
            bannerPagerAdapter = new BannerPagerAdatper();
            pagerAdapter = new InfiniteLoopViewPagerAdapter(bannerPagerAdapter);
            bannerViewPager.setInfinateAdapter(mHandler, pagerAdapter);

            bannerViewPager.setOnPageChangeListener(bannerChangedListener);
        }
        if (bannerItemDBs != null) {
            // Network records get a click listener; resource pictures get none.
            bannerPagerAdapter.refreshInfos(bannerItemDBs);
            bannerPagerAdapter.setItemClickListener(new BannerPagerAdatper.OnItemClickListener() {

                @Override
                public void OnItemClick(BannerInfoRes bannerInfo) {
                    if (bannerInfo != null) {
                        // Web banners with a link open the article screen with id, title and URL;
                        // other banners route through their scheme, and a banner with neither
                        // opens nothing but is still logged.
                        if (bannerInfo.isWeb() && !Handler_String.isEmpty(bannerInfo.getLink())) {
                            BaseJSONObject params = new BaseJSONObject();
                            params.put("articlelId", bannerInfo.getArchiveId());
                            params.put("articleTitle", bannerInfo.getTitle());
                            params.put("articlelUrl", bannerInfo.getLink());
                            mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), params);
                        } else {
                            if (!TextUtils.isEmpty(bannerInfo.getScheme())) {
                                FunctionClickUtil.startToOtherActivity(mParent,bannerInfo.getScheme(),String.valueOf(bannerInfo.getLinkType()) ,bannerInfo.getLink() ,bannerInfo.getTitle(),null);
                            }
                        }
                        // Every click on a non-null record is logged under HOME-BANNER with its
                        // archive id converted to a Long.
                        CustomHsAnalyticsManager.collectLog("HOME-BANNER", Long.valueOf(bannerInfo.getArchiveId()));
                    }
                }
            });
        } else if (imageSources != null) {
            bannerPagerAdapter.refreshIds(imageSources);
            bannerPagerAdapter.setItemClickListener(null);
        }

        // The loop adapter is refreshed after the data swap, then the stored position is marked.
        pagerAdapter.notifyDataSetChanged();
        setBannerIndicator(mCurrentPosition);
    }

    /**
     * Marks only the dot at position as selected and resets every other one, e.g. position 2 of 4
     * dots highlights the third.
     */
    private void setBannerIndicator(int position) {
        for (int i = 0; i < mIndicatorImages.length; i++) {
            if (i == position) {
                mIndicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_selected);
            } else {
                mIndicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);
            }
        }
    }


    MyViewPager.OnPageChangeListener bannerChangedListener = new MyViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Pager positions can exceed the item count in loop mode, so the modulo maps them back
            // to a dot: with 4 banners, position 9 lights dot 1.
            mCurrentPosition = position % mIndicatorImages.length;
            setBannerIndicator(mCurrentPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * The list is stored for initViews and also applied at once if the pager already exists, so
     * call order does not matter.
     */
    public void setRefreshAndMoreListView(RefreshAndMoreListView refreshAndMoreListView) {
        this.refreshView = refreshAndMoreListView;
        if (bannerViewPager != null) {
            bannerViewPager.setRefreshAndMoreListView(refreshView);
        }
    }


    /**
     * 消息 0：翻到下一页并继续轮播；消息 1：开始轮播
     */
    static class MyHandler extends Handler {
        /**
         * Weak reference, so queued delayed messages do not keep a removed fragment reachable.
         */
        WeakReference<BannerFragment> mFragmentReference;

        MyHandler(BannerFragment fragment) {
            mFragmentReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerFragment fragment = mFragmentReference.get();
            // Messages arriving after the fragment is gone or while it is being removed are only
            // logged.
            if (fragment != null && !fragment.isRemoving()) {
                switch (msg.what) {
                    case 0: {
                        // Advances one page with animation, then syncs the dot to the new pager
                        // position modulo the item count.
                        fragment.bannerViewPager.setCurrentItem(fragment.bannerViewPager.getCurrentItem() + 1, true);
                        fragment.mCurrentPosition = fragment.bannerViewPager.getCurrentItem() % fragment.mIndicatorImages.length;
                        fragment.setBannerIndicator(fragment.mCurrentPosition);
                        // Requeues only while isRun is set and isDown is clear; otherwise the
                        // chain stops until message 1 is sent again.
                        if (fragment.loopPagerObject.isRun && !fragment.loopPagerObject.isDown) {
                            sendEmptyMessageDelayed(0, bannerInterval);
                        }
                        break;
                    }
                    case 1: {
                        // Message 1 moves nothing; it only starts the chain by queuing the first
                        // message 0 one interval later.
                        if (fragment.loopPagerObject.isRun && !fragment.loopPagerObject.isDown) {
                            sendEmptyMessageDelayed(0, bannerInterval);
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                Ioc.getIoc().getLogger().i("Fragment已经销毁");
            }

        }
    }

    @Override
    public void onPause() {
        // Pending ticks are dropped before isRun is cleared, so no queued message advances the
        // pager while paused.
        mHandler.removeCallbacksAndMessages(null);
        if (loopPagerObject != null) {
            loopPagerObject.isRun = false;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restarts only once initBannerAdapter has created the adapter; message 1 then queues the
        // first tick.
        if (pagerAdapter != null) {
            loopPagerObject.isRun = true;
            mHandler.sendEmptyMessage(1);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Same cleanup as onPause, so no delayed message outlives the fragment.
        mHandler.removeCallbacksAndMessages(null);
        if (loopPagerObject != null) {
            loopPagerObject.isRun = false;
        }
        super.onDestroy();
    }

}
