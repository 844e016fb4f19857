/*
 * Hosts the home screen: it shows cached menu data first, then loads fresh data from the network
 * and installs a classic or modern template child fragment. initLayout starts a background thread
 * that reads the cached MainMenusRes from a file, then on the UI thread renders it if present and
 * calls loadMenus. A successful response is rendered through doAfterSuccess and written back to
 * the cache on another thread. A failure shows the retry view only when nothing has been rendered
 * yet, and isLoading keeps requests from overlapping.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.util.FileUtils;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.MD5;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MainRequestManager;
import com.wellebex.netbus.a1.response.main.MainMenusRes;

import java.util.List;

/**
 * 首页主组件
 *
 */
public class MainFragment extends WellebexBaseFragment{
    
    /**
     * Current template child; replaced only when the template kind changes.
     */
    private TemplateBaseFragment fragment;
    /**
     * Last data rendered; null means nothing has been shown yet, which decides whether a failure
     * or a visibility change leads to another load.
     */
    private MainMenusRes mainMenusRes;
    private boolean isLoading = false;
    
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_a1;
    }
    
    @Override
    protected void initLayout() {
        initWholeView();
        setTitle();
        readMenuDatasFromFile();
    }
    
    /**
     * 加载menus数据
     * 提取成方法，防止重复调用
     */
    private void loadMenus() {
        // Calls made while a request is pending are ignored, so the cache read, retry taps and
        // onHiddenChanged cannot start two requests at once.
        if (!isLoading) {
            isLoading = true;
            MainRequestManager.getMainFunctionMenus(mParent, new IHttpRequestListener<MainMenusRes>() {
                @Override
                public void onSuccess(MainMenusRes response, List<MainMenusRes> resLst, String opts) {
                    doAfterSuccess(response);
                    saveMainMenusRes(response);
                    isLoading = false;
                }
                
                @Override
                public void onFail(String code, String msg) {
                    isLoading = false;
                    endProgress();
                    // On failure, data already on screen stays; only an empty screen gets the
                    // retry view.
                    if (mainMenusRes == null) {
                        doAfterFail();
                    }
                }
            });
        }
    }
    
    private void doAfterSuccess(MainMenusRes response) {
        endProgress();
        if (response == null) {
            // A null response is handled the same way as a failed request.
            doAfterFail();
        } else {
            mainMenusRes = response;
            String templateCode = response.getTemplateCode();
            Template template = null;
            if (!TextUtils.isEmpty(templateCode)) {
                try {
                    // Template.valueOf throws for codes not in the enum; those fall back to null,
                    // which counts as classic.
                    template = Template.valueOf(templateCode);
                } catch (IllegalArgumentException e) {
                    template = null;
                }
            }
            // A missing or unknown code is treated like the classic template.
            boolean isOldTemplate = (template == null || template == Template.classic);
            if (isEmpty(isOldTemplate, response)) {
                setViewByStatus(EMPTY_VIEW);
            } else {
                setViewByStatus(SUCCESS_VIEW);
                initFragment(isOldTemplate, response);
            }
        }
    }
    
    /**
     * True only when banners, top and middle buttons are all empty and, for the classic layout, no
     * recommended docs exist, or for the modern layout, no bottom or cons buttons exist.
     */
    public boolean isEmpty(boolean isOldTemplate, MainMenusRes response) {
        boolean isPublicDataEmpty = Handler_Verify.isListTNull(response.getBanners()) && Handler_Verify.isListTNull(response.getTopButtons()) && Handler_Verify.isListTNull(response.getMiddleButtons());
        return (isOldTemplate && isPublicDataEmpty && Handler_Verify.isListTNull(response.getRecommendDocs())) || (!isOldTemplate && isPublicDataEmpty && Handler_Verify.isListTNull(response.getBottomButtons()) && Handler_Verify.isListTNull(response.getConsButtons()));
    }
    
    private void doAfterFail() {
        View failView = setViewByStatus(FAIL_VIEW);
        if (failView != null) {
            // Tapping the fail view shows progress and requests again.
            failView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    startProgress();
                    loadMenus();
                }
            });
        }
    }
    
    private void saveMainMenusRes(final MainMenusRes response) {
        new Thread() {
            @Override
            public void run() {
                // Cache file named by the MD5 of the class name, the same key
                // readMenuDatasFromFile reads.
                FileUtils.saveObjectToFile(MD5.Md5(MainMenusRes.class.getName()), response);
            }
        }.start();
    }
    
    private void readMenuDatasFromFile() {
        startProgress();
        new Thread() {
            @Override
            public void run() {
                MainMenusRes data = null;
                // Any error, including a failed cast or an unreadable file, leaves data null, and
                // the flow goes on to the network load.
                try {
                    data = (MainMenusRes) FileUtils.getObjectFromFile(MD5.Md5(MainMenusRes.class.getName()));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                final MainMenusRes res = data;
                // Rendering must run on the UI thread; loadMenus follows in either case, so cached
                // data is always refreshed.
                mParent.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (res != null) {
                            doAfterSuccess(res);
                        }
                        loadMenus();
                    }
                });
                
            }
        }.start();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            setTitle();
        }
        // Retries whenever visibility changes while nothing has loaded and no request is pending.
        if (!isLoading && mainMenusRes == null) {
            startProgress();
            loadMenus();
        }
        super.onHiddenChanged(hidden);
    }
    
    private void setTitle() {
        mParent.setTitle("");
    }
    
    private void initFragment(boolean isOldTemplate, MainMenusRes response) {
        if (fragment == null) {
            if (isOldTemplate) {
                fragment = new TemplateClassicFragment();
            } else {
                fragment = new TemplateModernFragment();
            }
        } else {
            // 模板类型变化时替换为对应模板，否则只刷新数据
            if (isOldTemplate && fragment instanceof TemplateModernFragment) {
                fragment = new TemplateClassicFragment();
            } else if (!isOldTemplate && fragment instanceof TemplateClassicFragment) {
                fragment = new TemplateModernFragment();
            } else {
                // A matching kind returns here without a transaction, so the child gets the new
                // data only through setMainMenusRes, not through arguments.
                fragment.setMainMenusRes(response);
                return;
            }
        }
        // A new child receives the response in its arguments under the MainMenusRes class name;
        // commitAllowingStateLoss lets the swap run even after state has been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.templateLayout, fragment);
        Bundle bundle = new Bundle();
        if (response != null) {
            bundle.putParcelable(MainMenusRes.class.getName(), response);
        }
        fragment.setArguments(bundle);
        transaction.commitAllowingStateLoss();
    }
}
