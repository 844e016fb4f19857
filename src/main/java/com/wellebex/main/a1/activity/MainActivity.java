/*
 * Hosts the app's main screen. It builds a bottom tab bar from BottomBarTabConfig entries and maps
 * each tab, by index, to a Fragment class that is created by reflection and shown in
 * mainContentFrame with its index as the tag. The toolbar's search bar, title and menu buttons
 * follow the selected tab. It also reacts to login and logout, IM message callbacks and EventBus
 * events. Each incoming IM message is either saved at once through MessageUtils or, while
 * MessageManager reports an HTTP request in progress, queued by type and drained one per
 * MessageSaveEvent. Tab state goes out in onSaveInstanceState and comes back through initBundle.
 */
package com.wellebex.main.a1.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.EimgActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.MainTabEvent.MainTab;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.event.VideoCloseFromUserMessageEvent;
import com.wellebex.bridge.event.VideoCloseMessageEvent;
import com.wellebex.bridge.listener.IBundleTitleViewListener;
import com.wellebex.bridge.manager.MessageManager;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.main.a1.config.BottomBarTabConfig;
import com.wellebex.main.a1.config.DynamicConfig;
import com.wellebex.main.a1.entity.config.BottomBarTabConfigEntity;
import com.wellebex.main.a1.entity.event.MessageSaveEvent;
import com.wellebex.main.a1.utils.MessageUtils;
import com.wellebex.main.a1.view.BottomBarTab;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactCallBack;
import com.wellebex.multimedia.callback.MultimediaSyncDataStatusObserve;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.RecentContactEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.menu.UpgradeMsgRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.textview.CustomTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主Ac
 */
public class MainActivity extends WellebexBaseActivity implements IUserStatusListener, IBundleTitleViewListener, MultimediaIMMessageCallBack, Toolbar.OnMenuItemClickListener {
    /**
     * Search bar over the content; setSelectedTab shows it only while tab 0 is selected.
     */
    @InjectView
    private CustomTextView searchView;//搜索Btn
    /**
     * Holds one BottomBarTab per config entry, in config order, so a child's index equals its tab
     * position and its fragment tag.
     */
    @InjectView
    private LinearLayout mainBarGroup;
    /**
     * Fully qualified Fragment class names indexed by tab position; setSelectedFragment
     * instantiates them with Class.forName when no fragment with that tag exists yet.
     */
    private List<String> fragmentClassList;
    private FragmentManager fragmentManager;
    /**
     * Index of the tab whose fragment is showing. setSelectedFragment updates it only after a
     * commit, so during that method it still names the previous tab.
     */
    private int currentSelectedPosition;

    /**
     * Per-tab isNeedLogined flags indexed like fragmentClassList; onUserLogout reads them to
     * decide whether to fall back to the first tab.
     */
    private List<Boolean> fragmentLoginPowerList;
    /**
     * Display settings copied from the selected tab's config entry; they are written to and read
     * back from the saved-instance Bundle.
     */
    private boolean isShowToolBar;
    private boolean isCanSlide;
    private int toolBarTitle;
    private boolean isShowSearchBtn;//是否显示影像搜索

    /**
     * Bundle keys for saved state; CURRENT_POSITION is also the key for the tab position sent to
     * the login screen and read from its result.
     */
    private static final String CURRENT_POSITION = "currentPosition";
    private static final String IS_SHOW_TOOLBAR = "isShowToolBar";
    private static final String IS_CAN_SILDE = "isCanSlide";
    private static final String TOOLBAR_TITLE = "toolBarTitle";
    private static final String IS_SHOW_SEARCHBTN = "isShowSearchBtn";

    /**
     * Number of quick taps on the toolbar that opens the debug settings screen.
     */
    private static final int GOAL_COUNT = 5;
    /**
     * Request code for the login screen opened when an unlogged user taps a tab that needs login.
     */
    private static final int LOGIN_REQUEST_CDOE = 1666;

    /**
     * The tab at MainTab.Message's index, which shows the unread red point; it stays null when the
     * config has no tab at that index.
     */
    private BottomBarTab messageBadge;

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Found after the my-doc menu is inflated in initToolBar; setMenuVisible relies on it being
     * non-null.
     */
    private ActionMenuItemView toolbarMyDocBtn;
    /**
     * Inflated lazily the first time the main tab is shown with isEimg on, so it can be null and
     * is null-checked before use.
     */
    private ActionMenuItemView toolbarScanBtn;

    /**
     * Read from boolean resources in initToolBar; if that lookup throws, the flags not yet read
     * keep their default false.
     */
    private boolean isEimg;
    private boolean isShowMyDoc;

    /**
     * Static, so it outlives this instance: set by an incoming-call event and cleared by either
     * close event, then read by other classes through isOpenVideo.
     */
    private static boolean openVideo;

    /**
     * Passed to MessageUtils when saving messages, and used to cancel every id in MessageManager's
     * notification list on finish and destroy.
     */
    private NotificationManager notificationManager;

    /**
     * Per-type queues of IM messages received while MessageManager.isRequestHttp() is true; they
     * are created on first use and drained in onEventMainThread(MessageSaveEvent).
     */
    private List<MultimediaChatTextEntity> textMsgList;

    private List<MultimediaChatTipEntity> tipMsgList;

    private List<MultimediaChatPicEntity> picMsgList;

    private List<MultimediaChatAudioEntity> audioMsgList;

    private List<MultimediaChatEmojiEntity> emojiMsgList;

    private List<BaseCustomMessageEntity> customMsgList;

    /**
     * Last incoming-call notice, kept static together with openVideo and exposed through
     * getVideoInNoticeMessageEntity.
     */
    private static VideoInNoticeMessageEntity videoEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_main_a1;
    }

    @Override
    protected void initLayout() {
        // The toolbar must be set up before the tab bar, because initBottomBarTabConfig ends in
        // setMenuVisible, which uses toolbarMyDocBtn found here.
        initToolBar();

        //注册监听
        WellebexUserManager.getInstance().register(this);

        //注册eventbus
        EventBus.getDefault().register(this);

        //是否需要同步云信服务器消息
        SharedPreferencesUtil.setData("appMustUserIm", true);

        //向IM注册观察者
        MultimediaIMManager.getInstance().registerIMObserver(this);

        // Fetched before any sync runs, because the sync callbacks hand it to
        // MessageUtils.saveIMMessage.
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        setBackAwayMode(BackAwayContants.Double);

        // Builds the tabs and shows the first fragment; it must run before switchTabByIntent,
        // whose delayed click needs the tab views to exist.
        initBottomBarTabConfig();

        if (WellebexUserManager.isUserRealLogined()) {
            // Only a real login syncs now; otherwise onUserLogin starts the sync once the user
            // logs in.
            doSyncData();
        }

        switchTabByIntent(getIntent());
    }

    private void initToolBar() {
        setToolBar(wellebexToolBar);
        // A failed resource lookup is only logged, which leaves the remaining switch false.
        try {
            this.isEimg = getResources().getBoolean(R.bool.wellebex_app_eimg_switch);
            this.isShowMyDoc = getResources().getBoolean(R.bool.wellebex_app_my_doc_switch);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }

        //根布局设置导航图标null
        wellebexToolBar.setNavigationIcon(null);

        // The my-doc menu is inflated once and hidden; setMenuVisible shows it only on the message
        // tab when isShowMyDoc is on.
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_my_doc);
        toolbarMyDocBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarMyDocBtn);
        toolbarMyDocBtn.setVisibility(View.GONE);
        wellebexToolBar.setOnMenuItemClickListener(this);
        // In debug builds only, toolbar taps feed the tap counter that opens developer settings.
        if (Ioc.getIoc().isDebug()) {
            wellebexToolBar.setOnClickListener(viewToDebugClickListener);
        }

        FrameLayout.LayoutParams searchViewParams = (FrameLayout.LayoutParams) searchView.getLayoutParams();
        //开启影像入口时，搜索条右边距改用影像入口的间距
        searchViewParams.rightMargin = (int) getResources().getDimension(isEimg ? R.dimen.wellebex_search_right_margin : R.dimen.wellebex_dimen_large_spacing);
        searchViewParams.leftMargin = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
        searchView.setLayoutParams(searchViewParams);
        searchView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Opens search with regType 0 and records the HOME-SEARCH analytics event.
                BaseJSONObject callParam = new BaseJSONObject();
                callParam.put("regType", 0);
                openNewActivity(SearchActionContants.ACTION_SEARCH_A1.val(), callParam);
                CustomHsAnalyticsManager.collectLog("HOME-SEARCH");
            }
        });
    }

    /**
     * IM对话框数据拉取
     */
    private void doSyncData() {
        // The observer fetches recent contacts when the IM sync completes; when the call reports
        // the sync already finished, they are fetched right away below.
        boolean isHasFinished = MultimediaIMManager.getInstance().observeSyncDataCompletedEvent(new MultimediaSyncDataStatusObserve() {
            @Override
            public void onEvent() {
                getRecentContactList();
            }
        });

        if (isHasFinished) {
            getRecentContactList();
        }
    }

    /**
     * 获取最近会话历史消息
     */
    private void getRecentContactList() {

        // For each recent contact, messages are looked up by that contact's uuid alone and the
        // first returned entry is saved through MessageUtils. With an unread count above 1 it is
        // saved that many times: a count of 3 gives three saves of list.get(0), each with isRead
        // 0. A count of 1 saves it once with isRead 0, and 0 saves it once with isRead 1. The IM
        // unread count is then cleared for every contact, including those with no messages, so the
        // local store carries the count from here on.
        MultimediaIMManager.getInstance().getRecentContactList(new MultimediaIMRecentContactCallBack() {
            @Override
            public void onGetRecentContact(List<RecentContactEntity> recentContactEntityList) {
                if (!Handler_Verify.isListTNull(recentContactEntityList)) {
                    for (RecentContactEntity recentContactEntity : recentContactEntityList) {
                        List<String> uuidList = new ArrayList<String>();
                        uuidList.add(recentContactEntity.getUuId());
                        List<BaseCustomMessageEntity> list = MultimediaIMManager.getInstance().getMessageListByUuidList(uuidList);

                        if (!Handler_Verify.isListTNull(list)) {
                            if (recentContactEntity.getUnReadCount() > 1) {
                                //自定义推送消息
                                for (int i = 0; i < recentContactEntity.getUnReadCount(); i++) {
                                    MessageUtils.saveIMMessage(MainActivity.this, notificationManager, list.get(0), (recentContactEntity.getUnReadCount() > 0) ? 0 : 1);
                                }
                            } else {
                                //自定义推送消息
                                MessageUtils.saveIMMessage(MainActivity.this, notificationManager, list.get(0), (recentContactEntity.getUnReadCount() > 0) ? 0 : 1);
                            }
                        }

                        //更新红点未读数量
                        MultimediaIMManager.getInstance().clearUnreadCountByAccount(recentContactEntity.getContactId());
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        //检测动态配置
        DynamicConfig dynamicConfig = new DynamicConfig(getApplicationContext());
        // Every resume re-checks the dynamic config, asks the server for upgrade info and recounts
        // the badge, before the base class's onResume.
        dynamicConfig.updateDynamicConfig();

        //升级提示框
        getUpgradeMsgHttp();

        refreshMessageBadge();

        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchTabByIntent(intent);
    }

    /**
     * Reads a MainTab extra keyed by the MainTab class name; after 500 ms it clicks that tab
     * through switchMainBarGroup, so login gating and analytics apply as for a user tap. A null
     * intent or a missing extra does nothing.
     */
    private void switchTabByIntent(Intent itt) {
        if (itt != null) {
            final MainTab mainTab = (MainTab) itt.getSerializableExtra(MainTab.class.getName());
            if (mainTab != null) {
                //延迟500ms再切换Tab
                wellebexToolBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchMainBarGroup(mainTab.getCode());
                    }
                }, 500);

            }
        }
    }

    /**
     * 获取升级数据
     */
    private void getUpgradeMsgHttp() {
        // Sends the app version and the channel meta-data value. A reply with a blank path shows
        // nothing, and a failure is ignored.
        final String curUpVersion = Handler_System.getAppVersionNumber();
        String pathType = Handler_System.getAppMetaData(R.string.wellebex_socialize_channel_label);

        MenuRequestManager.getUpgardeInfoRes(this, curUpVersion, pathType, true, new IHttpRequestListener<UpgradeMsgRes>() {
            @Override
            public void onSuccess(UpgradeMsgRes upgradeMsgRes, List<UpgradeMsgRes> list, String str) {
                if (upgradeMsgRes != null && !Handler_String.isBlank(upgradeMsgRes.getPath())) {

                    // Only isUp equal to 1 forces the upgrade. A null isUp counts as optional.
                    boolean isFourceUpdate = upgradeMsgRes.getIsUp() != null && upgradeMsgRes.getIsUp() == 1;
                    //如果不是强制更新，取缓存是否更新
                    if (!isFourceUpdate) {
                        //非强制更新时，根据缓存判断显示不显示
                        String saveTime = SharedPreferencesUtil.getXmlStringData("upgradeTime");
                        // An optional upgrade is skipped only when the saved upgradeTime equals
                        // today's YYYYMMDD string and the upgradeCancel flag is set. On any other
                        // day, or when the flag is unset, the dialog opens again.
                        String curTime = Handler_Time.getInstance().getYYYYMMDD();

                        //相同，不再提示
                        if (saveTime.equalsIgnoreCase(curTime) && SharedPreferencesUtil.getXmlBooleanData("upgradeCancel")) {
                            return;
                        }
                    }

                    //强制更新或者需要显示升级窗口
                    openUpgradeActivity(upgradeMsgRes);
                }
            }

            @Override
            public void onFail(String msgId, String msgContent) {
            }
        });
    }

    /**
     * Builds an implicit intent whose action is this package name followed by the upgrade action
     * string, limited to this package. REORDER_TO_FRONT brings an already running instance
     * forward. Any failure is only logged.
     */
    private void openUpgradeActivity(UpgradeMsgRes upgradeData) {
        try {
            //以包名+版本更新action，地址指向主包
            String verifyActivityAction = this.getPackageName() + getString(R.string.wellebex_app_upgrade_action);
            Intent intent = new Intent(verifyActivityAction);
            intent.setPackage(this.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            intent.putExtra("upgradeParcel", upgradeData);
            startActivity(intent);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex.getMessage());
        }
    }

    /**
     * 初始化底部Tab数据信息
     */
    private void initBottomBarTabConfig() {

        // Tabs share the screen width evenly: 1080 px and 5 entries give 216 px each.
        List<BottomBarTabConfigEntity> list = BottomBarTabConfig.getBarTabConfig(this);
        if (!Handler_Verify.isListTNull(list)) {
            int originIndex = 0;

            int size = list.size();
            int itemWidth = PixValue.width() / size;

            fragmentClassList = new ArrayList<>();
            fragmentLoginPowerList = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {
                BottomBarTabConfigEntity info = list.get(i);
                // The entry at index 3 always gets the empty-hint string as its toolbar title,
                // whatever its config says.
                if (i == 3) {
                    info.setToolBarTitle(R.string.wellebex_common_empty_hint);
                }

                // Index 0 is selected by default, but any later entry marked isSelected overwrites
                // it, so the last match wins. If entries 0 and 2 are marked, tab 2 opens first.
                if (i == originIndex || info.isSelected()) {
                    toolBarTitle = info.getToolBarTitle();
                    isShowToolBar = info.isShowToolBar();
                    isCanSlide = info.isCanSlide();
                    isShowSearchBtn = info.isShowSearchBtn();
                    currentSelectedPosition = i;
                }

                // Entries are added in loop order, so list index, child index and fragment tag all
                // equal the tab position.
                fragmentClassList.add(i, info.getFragmentClass());
                fragmentLoginPowerList.add(i, info.isNeedLogined());

                BottomBarTab bottomBarTabItem = new BottomBarTab(this, info.isNeedRedPoint());
                bottomBarTabItem.setText(info.getTabName());
                bottomBarTabItem.setDrawableResource(info.getTabLogo());
                bottomBarTabItem.setWidth(itemWidth);
                bottomBarTabItem.setOnClickListener(new BarTabClickListener(i, info));
                mainBarGroup.addView(bottomBarTabItem);

                if (i == MainTab.Message.getCode()) {
                    messageBadge = bottomBarTabItem;
                }
            }
            setSelectedBaseInfo();
            // currentSelectedPosition already equals this position, so setSelectedFragment takes
            // its same-tab branch. With no fragments added yet, that branch adds the fragment with
            // replace.
            setSelectedTab(currentSelectedPosition);
        } else {
            Ioc.getIoc().getLogger().e("未设置BarTab信息");
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.toolbarMyDocBtn) {
            openNewActivity(MessageActionContants.ACTION_MESSAGE_MYDOC_LIST_A1.val());
        } else if (item.getItemId() == R.id.toolbarScanBtn) {
            openNewActivity(EimgActionContants.ACTION_EIMG_SCAN_A1.val());
        }
        // Returning false leaves the menu event open to other handlers after the action is opened.
        return false;
    }

    /**
     * 基础信息更新
     */
    private void setSelectedBaseInfo() {
        if (isShowToolBar) {
            showToolbar();
        } else {
            hideToolBar();
        }
        // toolBarTitle is a string resource id taken from the tab config.
        setTitle(toolBarTitle);
    }

    private void setSelectedTab(int position) {
        int childCount = mainBarGroup.getChildCount();
        // Out-of-range positions are ignored without changing selection, fragment or menu.
        if (position >= 0 && position < childCount) {
            searchView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            //Tab选中Tab
            for (int j = 0; j < childCount; j++) {
                if (j == position) {
                    mainBarGroup.getChildAt(j).setSelected(true);
                } else {
                    mainBarGroup.getChildAt(j).setSelected(false);
                }
            }
            setSelectedFragment(position);
            setMenuVisible(position);
        }
    }

    /**
     * 底部Tab与子View切换
     *
     * @param position
     */
    private void setSelectedFragment(int position) {
        // Fragments are tagged with their tab index as a string, so each tab's fragment is created
        // once and reused afterwards.
        String toFragmentTag = String.valueOf(position);

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        Fragment replaceFragment = fragmentManager.findFragmentByTag(toFragmentTag);
        if (replaceFragment == null) {
            try {
                // If the class cannot be loaded or built, the error is logged and nothing changes;
                // currentSelectedPosition keeps the old tab.
                replaceFragment = (Fragment) Class.forName(fragmentClassList.get(position)).newInstance();
            } catch (Exception ex) {
                Ioc.getIoc().getLogger().e(ex);
            }
        }

        if (replaceFragment != null) {
            FragmentManager fragmentManager = this.fragmentManager;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            //切换到不同Frag
            if (position != currentSelectedPosition) {
                Fragment rawFragment = fragmentManager.findFragmentByTag(String.valueOf(currentSelectedPosition));
                fragmentTransaction.setCustomAnimations(R.anim.wellebex_anim_fade_in, R.anim.wellebex_anim_fade_out);
                if (rawFragment != null) {
                    fragmentTransaction.hide(rawFragment);
                }

                if (replaceFragment.isAdded()) {
                    fragmentTransaction.show(replaceFragment);
                } else {
                    fragmentTransaction.add(R.id.mainContentFrame, replaceFragment, toFragmentTag);
                }
            }
            //点击相同Tab
            else {
                // Re-selecting the current tab, as happens at startup, after login or on restore,
                // shows the fragment whose tag matches and hides every other one, which keeps the
                // screen consistent after recreation.
                List<Fragment> fragmentList = fragmentManager.getFragments();
                if (!Handler_Verify.isListTNull(fragmentList)) {
                    for (Fragment fragment : fragmentList) {
                        if (fragment.getTag().equalsIgnoreCase(replaceFragment.getTag())) {
                            fragmentTransaction.show(fragment);
                        } else {
                            fragmentTransaction.hide(fragment);
                        }
                    }
                } else {
                    if (replaceFragment.isAdded()) {
                        fragmentTransaction.show(replaceFragment);
                    } else {
                        fragmentTransaction.replace(R.id.mainContentFrame, replaceFragment, toFragmentTag);
                    }
                }
            }
            // commitAllowingStateLoss does not throw when the commit comes after the state has
            // been saved, as a delayed tab switch or a login result can.
            fragmentTransaction.commitAllowingStateLoss();

            currentSelectedPosition = position;
        }
    }

    /**
     * Scan shows only on the main tab with isEimg on, and my-doc only on the message tab with
     * isShowMyDoc on; all other tabs hide both.
     */
    private void setMenuVisible(int tabIndex) {
        if (tabIndex == MainTab.Main.getCode() && isEimg) {
            if (toolbarScanBtn == null) {
                wellebexToolBar.inflateMenu(R.menu.wellebex_menu_scan);
                toolbarScanBtn = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarScanBtn);
            }

            toolbarScanBtn.setVisibility(View.VISIBLE);
            toolbarMyDocBtn.setVisibility(View.GONE);
        } else if (tabIndex == MainTab.Message.getCode() && isShowMyDoc) {
            toolbarMyDocBtn.setVisibility(View.VISIBLE);
            if (toolbarScanBtn != null) {
                toolbarScanBtn.setVisibility(View.GONE);
            }
        } else {
            if (toolbarScanBtn != null) {
                toolbarScanBtn.setVisibility(View.GONE);
            }
            toolbarMyDocBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 显示ToolBar
     */
    private void showToolbar() {
        wellebexToolBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏ToolBar
     */
    private void hideToolBar() {
        wellebexToolBar.setVisibility(View.GONE);
    }

    /**
     * 同步消息红点数量
     */
    private void refreshMessageBadge() {
        if (messageBadge != null) {
            int unreadCount = MessageDataBaseUtil.countUnReadMessageNum();
            if (unreadCount > 0) {
                messageBadge.setRedPointVisible(true);
                if (unreadCount < 10) {
                    messageBadge.setRedPointText(" " + unreadCount + " ");
                } else if (10 <= unreadCount && unreadCount < 100) {
                    messageBadge.setRedPointText(String.valueOf(unreadCount));
                } else {
                    messageBadge.setRedPointText(getString(R.string.wellebex_message_num_99_more));
                }
            } else {
                messageBadge.setRedPointVisible(false);
                messageBadge.setRedPointText("");
            }
        }
    }

    /**
     * Sync observation and the IM observer are set up again because logout unregisters them.
     * Re-selecting the current tab then refreshes its fragment and menu for the logged-in user.
     */
    @Override
    public void onUserLogin() {
        //同步云信服务器消息
        MultimediaIMManager.getInstance().initObserveLoginSyncDataStatus();
        MultimediaIMManager.getInstance().registerIMObserver(this);

        doSyncData();
        //更新消息红点
        refreshMessageBadge();
        setSelectedTab(currentSelectedPosition);
    }

    @Override
    public void onUserLogout() {
        // Defaults to true, so when the lookup fails the first tab is clicked anyway.
        boolean loginPower = true;
        try {
            loginPower = fragmentLoginPowerList.get(currentSelectedPosition);
        } catch (Exception ex) {
        }

        //需要登录的页面退出，回首页
        if (loginPower && mainBarGroup.getChildCount() > 0) {
            // Clicking goes through BarTabClickListener; if tab 0 is already current it only logs.
            mainBarGroup.getChildAt(0).performClick();
        }

        //更新消息红点数
        refreshMessageBadge();
        //向IM注销观察者
        MultimediaIMManager.getInstance().unRegisterIMObserver(this);

        //退出IM服务器
        MultimediaIMManager.getInstance().logoutIMServer();

    }

    /**
     * Tab切换器
     *
     * @param index Tab序号
     */
    private void switchMainBarGroup(int index) {
        int childCount = mainBarGroup.getChildCount();
        if (index >= 0 && index < childCount) {
            mainBarGroup.getChildAt(index).performClick();
        }
    }

    /**
     * Tab点击内部实现
     */
    private class BarTabClickListener extends OnClickEffectiveListener {

        private int clickPosition;
        private BottomBarTabConfigEntity tabInfo;

        public BarTabClickListener(int index, BottomBarTabConfigEntity info) {
            clickPosition = index;
            tabInfo = info;
        }

        @Override
        public void onClickEffective(View v) {
            //点中非当前Tab
            if (clickPosition != currentSelectedPosition) {
                if (tabInfo.isNeedLogined() && !WellebexUserManager.isUserRealLogined()) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put(CURRENT_POSITION, clickPosition);
                    //需要登录的显示登录框
                    openLoginActivityForResult(param, LOGIN_REQUEST_CDOE);
                } else {
                    toolBarTitle = tabInfo.getToolBarTitle();
                    isShowToolBar = tabInfo.isShowToolBar();
                    isCanSlide = tabInfo.isCanSlide();
                    isShowSearchBtn = tabInfo.isShowSearchBtn();
                    setSelectedBaseInfo();
                    setSelectedTab(clickPosition);
                    // Clears any click listener left on the inherited title view by the tab left
                    // behind.
                    toolBarTitleView.setOnClickListener(null);
                    collectMainTabLog(clickPosition);
                }
            } else {
                Ioc.getIoc().getLogger().i("点击的是同一个Tab");
            }
        }
    }

    /**
     * 各Tab点击打点
     *
     * @param clickPosition
     */
    private void collectMainTabLog(int clickPosition) {
        String bpId = null;
        if (clickPosition == MainTab.Main.getCode()) {
            bpId = "HOME";
        } else if (clickPosition == MainTab.Message.getCode()) {
            bpId = "NEWS";
        } else if (clickPosition == MainTab.ServiceWindow.getCode()) {
            bpId = "APPFWC";
        } else if (clickPosition == MainTab.ARCHIVE.getCode()) {
            bpId = "JKDA";
        } else if (clickPosition == MainTab.PERSONAL.getCode()) {
            bpId = "MINE";
        }
        CustomHsAnalyticsManager.collectLog(bpId);
    }

    /**
     * Handles the login result: the position stored in the request comes back, and clicking that
     * tab again now passes the login check. A missing extra or a missing child does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOGIN_REQUEST_CDOE && resultCode == RESULT_OK && data != null && data.hasExtra(CURRENT_POSITION)) {
            int clickPosition = data.getIntExtra(CURRENT_POSITION, -1);
            if (clickPosition != -1 && mainBarGroup != null && mainBarGroup.getChildAt(clickPosition) != null) {
                mainBarGroup.getChildAt(clickPosition).performClick();
            }
        }
    }

    private long lastClickTime = 0;

    //点击次数：1,2,3,4,5
    private int curClickTimes = 0;

    /**
     * Taps less than 500 ms apart count up; a longer gap, or a non-positive one, restarts at 1.
     * Taps 2 to 4 show how many remain, so the third tap shows 2. The fifth tap opens debug
     * settings and resets the count to 1.
     */
    View.OnClickListener viewToDebugClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.wellebexToolBar) {
                long curTime = System.currentTimeMillis();
                long timeInterval = curTime - lastClickTime;
                lastClickTime = curTime;
                if (timeInterval <= 0 || timeInterval >= 500) {
                    curClickTimes = 1;
                } else {
                    curClickTimes++;
                }
                if (curClickTimes >= 2 && curClickTimes < GOAL_COUNT) {
                    ToastUtil.showCustomToast(MainActivity.this, "再点" + (GOAL_COUNT - curClickTimes) + "次进入开发者模式");
                } else if (curClickTimes == GOAL_COUNT) {
                    curClickTimes = 1;
                    openNewActivity(MenuActionContants.ACTION_MENU_DEBUGSETTING_V1.val());
                }

            }
        }
    };

    @Override
    public TextView bundleTitleView() {
        // Hands the inherited toolbar title view to callers of IBundleTitleViewListener.
        return toolBarTitleView;
    }

    //-------------------------------------IM start-------------------------------------

    /**
     * 默认
     * 返回观察者名称,让ActivityStacks知道哪个观察者订阅着IM消息
     */
    @Override
    public String getObserverName() {
        // The observer name is this class's fully qualified name.
        return MainActivity.class.getName();
    }

    @Override
    public void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> historyMessageList, boolean hasMore, long lmt) {

    }

    /**
     * 退出IM服务器
     */
    @Override
    public void logoutIMServer() {
        ActivityManager activityManager = ActivityManager.getActivityManager();
        String callingActivity = getString(R.string.wellebex_multimedia_video_calling_activity);
        if (activityManager.isActivityExist(callingActivity)) {
            activityManager.finish(callingActivity);
        }

        EventBus.getDefault().post(new VideoCloseMessageEvent());
    }

    @Override
    public void onGetTextMessage(MultimediaChatTextEntity textEntity) {
        // Same pattern for every message type: while MessageManager reports an HTTP request in
        // progress the message is queued, otherwise it is saved now.
        if (MessageManager.getInstance().isRequestHttp()) {
            if (textMsgList == null) {
                textMsgList = new ArrayList<>();
            }
            textMsgList.add(textEntity);
        } else {
            saveMessage(textEntity);
        }

    }

    @Override
    public void onGetTipMessage(MultimediaChatTipEntity tipEntity) {
        if (MessageManager.getInstance().isRequestHttp()) {
            if (tipMsgList == null) {
                tipMsgList = new ArrayList<>();
            }
            tipMsgList.add(tipEntity);
        } else {
            saveMessage(tipEntity);
        }
    }

    @Override
    public void onGetImageMessage(MultimediaChatPicEntity picEntity) {
        if (MessageManager.getInstance().isRequestHttp()) {
            if (picMsgList == null) {
                picMsgList = new ArrayList<>();
            }
            picMsgList.add(picEntity);
        } else {
            saveMessage(picEntity);
        }
    }

    @Override
    public void onGetAudioMessage(MultimediaChatAudioEntity audioEntity) {
        if (MessageManager.getInstance().isRequestHttp()) {
            if (audioMsgList == null) {
                audioMsgList = new ArrayList<>();
            }
            audioMsgList.add(audioEntity);
        } else {
            saveMessage(audioEntity);
        }
    }

    @Override
    public void onGetEmojiMessage(MultimediaChatEmojiEntity emojiEntity) {
        if (MessageManager.getInstance().isRequestHttp()) {
            if (emojiMsgList == null) {
                emojiMsgList = new ArrayList<>();
            }
            emojiMsgList.add(emojiEntity);
        } else {
            saveMessage(emojiEntity);
        }
    }

    @Override
    public void onGetCustomMessage(BaseCustomMessageEntity customMessage) {
        if (MessageManager.getInstance().isRequestHttp()) {
            if (customMsgList == null) {
                customMsgList = new ArrayList<>();
            }
            customMsgList.add(customMessage);
        } else {
            saveMessage(customMessage);
        }
    }

    /**
     * Messages with source RIGHT are this user's own and are stored as read (1); all others are
     * stored unread (0).
     */
    private void saveMessage(BaseCustomMessageEntity customMessage) {
        int isRead = 0;
        if (customMessage.getMessageSourceType() == MessageSourceType.RIGHT) {
            //自己发的
            isRead = 1;
        }
        MessageUtils.saveIMMessage(this, notificationManager, customMessage, isRead);
    }

    /**
     * Each event replays at most one queued message, and only when no HTTP request is in progress.
     * Queues are checked in a fixed order: tip, text, image, audio, emoji, custom. The replay
     * calls the matching onGet method, which saves the message because the request flag is now
     * false, and the head of the queue is then removed.
     */
    public void onEventMainThread(MessageSaveEvent messageSaveEvent) {
        if (!MessageManager.getInstance().isRequestHttp() && tipMsgList != null && tipMsgList.size() > 0) {
            onGetTipMessage(tipMsgList.get(0));
            tipMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && textMsgList != null && textMsgList.size() > 0) {
            onGetTextMessage(textMsgList.get(0));
            textMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && picMsgList != null && picMsgList.size() > 0) {
            onGetImageMessage(picMsgList.get(0));
            picMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && audioMsgList != null && audioMsgList.size() > 0) {
            onGetAudioMessage(audioMsgList.get(0));
            audioMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && emojiMsgList != null && emojiMsgList.size() > 0) {
            onGetEmojiMessage(emojiMsgList.get(0));
            emojiMsgList.remove(0);
        } else if (!MessageManager.getInstance().isRequestHttp() && customMsgList != null && customMsgList.size() > 0) {
            // When the first queued custom message is an incoming-call notice and the next one
            // ends that call, the notice is dropped and only the ending message is saved. A queue
            // of VideoIn, VideoFinish, X becomes just X after one event.
            if (customMsgList.size() > 1 && customMsgList.get(0) instanceof VideoInNoticeMessageEntity && (customMsgList.get(1) instanceof VideoFinishEntity || customMsgList.get(1) instanceof VideoBreakMessageEntity
                    || customMsgList.get(1) instanceof VideoRefuseMessageEntity || customMsgList.get(1) instanceof VideoCancelMessageEntity
                    || customMsgList.get(1) instanceof VideoOverTimeMessageEntity)) {
                //流程结束，校正VideoIn和VideoFinish值的问题
                customMsgList.remove(0);
                onGetCustomMessage(customMsgList.get(0));
                customMsgList.remove(0);
            } else {
                onGetCustomMessage(customMsgList.get(0));
                customMsgList.remove(0);
            }
        }

    }

    /**
     * 显示 消息红点
     */
    public void onEventMainThread(MessageRefreshEvent event) {
        // Only badge or full-refresh events recount; other types and null are ignored.
        if (null != event && (event.getType() == MessageRefreshTypeEnum.TYPE_BADGE || event.getType() == MessageRefreshTypeEnum.TYPE_ALL)) {
            refreshMessageBadge();
        }
    }

    /**
     * 主界面切换tab
     *
     * @param mainTabEvent
     */
    public void onEventMainThread(MainTabEvent mainTabEvent) {
        if (mainTabEvent != null) {
            int tabIndex = mainTabEvent.getTabIndex();
            // Calls ActivityManager.only with this activity's local class name, then switches tabs
            // through a click like any other tab change.
            ActivityManager.getActivityManager().only(this.getLocalClassName());
            switchMainBarGroup(tabIndex);
        }
    }

    /**
     * 此消息是来电消息
     *
     * @param event
     */
    public void onEventMainThread(VideoInNoticeMessageEntity event) {
        // The call notice is stored in the static fields even when the app is in the background,
        // so later readers still see it; the video screen is driven only while in the foreground.
        if (null != event) {
            openVideo = true;
            videoEntity = event;
            if (!BridgeUtil.isBackground(MainActivity.this)) {
                MessageUtils.operationVideo(MainActivity.this, openVideo, videoEntity);
            }
        }
    }

    /**
     * 此消息是关闭视频的消息
     *
     * @param event
     */
    public void onEventMainThread(VideoCloseMessageEvent event) {
        // Clears the shared video state and, in the foreground, passes the cleared state to
        // MessageUtils.operationVideo.
        openVideo = false;
        videoEntity = null;
        if (!BridgeUtil.isBackground(MainActivity.this)) {
            MessageUtils.operationVideo(MainActivity.this, openVideo, videoEntity);
        }
    }

    /**
     * 主动取消视频聊
     *
     * @param event
     */
    public void onEventMainThread(VideoCloseFromUserMessageEvent event) {
        // State is cleared for any event, but the video UI is updated only when the event is
        // non-null, its source is not 2, and the app is in the foreground.
        openVideo = false;
        videoEntity = null;
        if (null != event && 2 != event.getSource()) {
            if (!BridgeUtil.isBackground(MainActivity.this)) {
                MessageUtils.operationVideo(MainActivity.this, openVideo, videoEntity);
            }
        }
    }

    /**
     * Lets other classes check for a pending incoming call without holding this activity.
     */
    public static boolean isOpenVideo() {
        return openVideo;
    }

    public static VideoInNoticeMessageEntity getVideoInNoticeMessageEntity() {
        return videoEntity;
    }

    //-------------------------------------IM end-------------------------------------

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Missing keys fall back to tab 0, a shown toolbar, sliding on, title id 0 and search
        // shown. The position is applied through setSelectedTab, which sets
        // currentSelectedPosition only after its fragment commit.
        int currentSelectedPositionTmp = savedInstanceState.getInt(CURRENT_POSITION, 0);

        isShowToolBar = savedInstanceState.getBoolean(IS_SHOW_TOOLBAR, true);
        isCanSlide = savedInstanceState.getBoolean(IS_CAN_SILDE, true);
        toolBarTitle = savedInstanceState.getInt(TOOLBAR_TITLE, 0);
        isShowSearchBtn = savedInstanceState.getBoolean(IS_SHOW_SEARCHBTN, true);

        setSelectedBaseInfo();
        setSelectedTab(currentSelectedPositionTmp);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All five per-tab values are saved so that initBundle can rebuild the same tab, toolbar
        // and title.
        outState.putInt(CURRENT_POSITION, currentSelectedPosition);
        outState.putBoolean(IS_SHOW_TOOLBAR, isShowToolBar);
        outState.putBoolean(IS_CAN_SILDE, isCanSlide);
        outState.putInt(TOOLBAR_TITLE, toolBarTitle);
        outState.putBoolean(IS_SHOW_SEARCHBTN, isShowSearchBtn);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Drops the user, IM and EventBus registrations made in initLayout, then cancels every
        // notification id that MessageManager lists, skipping null entries.
        WellebexUserManager.getInstance().unRegister(this);
        //向IM注销观察者
        MultimediaIMManager.getInstance().unRegisterIMObserver(this);
        EventBus.getDefault().unregister(this);

        List<Integer> notificationList = MessageManager.getInstance().getNotificationIdList();
        if (null != notificationManager && !Handler_Verify.isListTNull(notificationList)) {
            for (Integer integer : notificationList) {
                if (integer != null) {
                    notificationManager.cancel(integer);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Logs out of IM while keeping the user, and cancels listed notifications before the
        // activity finishes.
        MultimediaIMManager.getInstance().logoutIMServerWithOutClearUser();
        List<Integer> notificationList = MessageManager.getInstance().getNotificationIdList();
        if (null != notificationManager && !Handler_Verify.isListTNull(notificationList)) {
            for (Integer integer : notificationList) {
                if (integer != null) {
                    notificationManager.cancel(integer);
                }
            }
        }
        super.finish();
    }
}
