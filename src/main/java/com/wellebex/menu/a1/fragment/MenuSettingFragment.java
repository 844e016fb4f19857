/*
 * Runs the settings screen: it fills the version label, sends every row and the logout button to
 * one click listener, loads hotline contact data and reads the user's push setting into the
 * toggle. initLayout starts these in order. Two fields are shared across callbacks. hotlineData is
 * filled by a background thread, from a file or else from the network, and read when the hotline
 * dialog opens. setId comes from the push-setting response and is sent back when the toggle is
 * changed. Each network action shows a progress dialog on mParent and cancels it in both success
 * and failure callbacks.
 */
package com.wellebex.menu.a1.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.menu.a1.utils.MenuUtils;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.a1.response.menu.UpgradeMsgRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.request.UserSettingRequestManager;
import com.wellebex.netbus.v1.response.user.UserPushSetRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用设置
 */
public class MenuSettingFragment extends WellebexBaseFragment {
    @InjectView
    private LinearLayout menuLlModifyPassword, menuLlHotLine, menuLlOnService, menuLlShare, menuLlUpdate;
    @InjectView
    private TextView userTvVersion, menuLlFeedback, menuLlHelp, menuLlAbout, menuLlStatement;
    @InjectView
    private Button loginOutBtn;
    @InjectView
    private ToggleButton menuSettingTbSwitch;

    /**
     * Written by the thread in initHotlineData or its network callback, and read by
     * showHotlineDialog. It can still be null when the user taps the hotline row.
     */
    private CallPhoneMsgRes hotlineData;
    /**
     * Stays null if the push-setting request fails or returns null, and is then passed as null to
     * saveYunUserSettingRes.
     */
    private Long setId;
    private String[] logoutStr = {"退出登录"};

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_menu_setting_a1;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initLayout() {
        initHotlineData();// 初始化客户端配置数据
        initViewData();// 初始化视图数据
        initViewListener();// 初始化视图监听
        // Runs last and asynchronously; until it answers, the toggle keeps its layout state.
        getUserPushSetting();

    }

    @Override
    public void onResume() {
        // Runs on every resume, so a user who has logged out never sees the logout button; this
        // code never makes it visible again.
        if (!WellebexUserManager.isUserRealLogined()) {
            loginOutBtn.setVisibility(View.GONE);//未登录，则无须显示注销按钮
        }
        super.onResume();
    }

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        // For example, "2.1.0" gives the label "当前版本：v2.1.0". In debug builds
        // MenuUtils.getDebugVersionName replaces it. An empty result leaves the label blank.
        String versionNumber = Handler_System.getAppVersionNumber();
        if (Ioc.getIoc().isDebug()){
            versionNumber = MenuUtils.getDebugVersionName();//非线上环境，显示具体版本号
        }
        userTvVersion.setText(Handler_String.isEmpty(versionNumber) ? "" : "当前版本：v" + versionNumber);
    }

    /**
     * 初始化视图监听
     */
    private void initViewListener() {
        menuLlShare.setOnClickListener(viewOnClickListener);
        menuLlFeedback.setOnClickListener(viewOnClickListener);
        menuLlHelp.setOnClickListener(viewOnClickListener);
        menuLlAbout.setOnClickListener(viewOnClickListener);
        menuLlStatement.setOnClickListener(viewOnClickListener);
        menuLlUpdate.setOnClickListener(viewOnClickListener);
        menuLlModifyPassword.setOnClickListener(viewOnClickListener);
        menuLlHotLine.setOnClickListener(viewOnClickListener);
        menuLlOnService.setOnClickListener(viewOnClickListener);
        menuSettingTbSwitch.setOnClickListener(viewOnClickListener);
        loginOutBtn.setOnClickListener(viewOnClickListener);

    }

    private void getUserPushSetting() {
        UserSettingRequestManager.getYunUserSettingRes(mParent, false, new IHttpRequestListener<UserPushSetRes>() {
            @Override
            public void onSuccess(UserPushSetRes data, List<UserPushSetRes> userPushSetResList, String msg) {
                // A null body is handled like a failure, and setId keeps its previous value.
                if (data == null) {
                    doFailEvent();
                } else {
                    setId = data.getSetId();
                    // The server's pushSet is inverted: 1 means push off. Any other value, or
                    // null, means on. So pushSet 1 gives setUsePush(false) and the toggle off,
                    // while 0 gives setUsePush(true) and the toggle on.
                    if (data.getPushSet() != null && data.getPushSet() == 1) {
                        WellebexUserManager.getInstance().setUsePush(false);
                        menuSettingTbSwitch.setToggleOff(false);
                    } else {
                        WellebexUserManager.getInstance().setUsePush(true);
                        menuSettingTbSwitch.setToggleOn(false);
                    }
                }
            }

            @Override
            public void onFail(String code, String errMsg) {
                doFailEvent();
            }

        });
    }

    /**
     * On failure only the toggle is shown off; the push flag in WellebexUserManager is left
     * unchanged.
     */
    private void doFailEvent() {
        menuSettingTbSwitch.setToggleOff(false);
    }

    private void gotoOnlineService() {//转到在线客服
        mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_SERVICE_A1.val());
    }

    /**
     * 视图监听
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {// 视图监听
        @Override
        public void onClickEffective(View view) {
            if (view == menuLlShare) {// 应用分享
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_SHARE_A1.val());
            } else if (view == menuLlFeedback) {// 意见反馈
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_FEEDBACK_A1.val());
            } else if (view == menuLlHelp) {// 帮助文档
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_HELP_A1.val());
            } else if (view == menuLlAbout) {// 关于我们
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_ABOUT_A1.val());
            } else if (view == menuLlStatement) {// 免责声明
                mParent.openNewActivity(MenuActionContants.ACTION_MENU_STATEMENT_A1.val());
            } else if (view == menuLlUpdate) {// 检查并更新应用
                getUpgradeMsgHttp();
            } else if (view == menuLlModifyPassword) {// 修改登录密码
                if (!WellebexUserManager.isUserRealLogined()) {// 未登录
                    mParent.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());// 登录
                } else {
                    mParent.openNewActivity(UserCenterActionContants.ACTION_USER_MODIFY_PWD_A1.val());// 修改密码
                }
            } else if (view == menuLlHotLine) {// 客服热线
                showHotlineDialog();
            } else if (view == menuLlOnService) {// 在线客服
                gotoOnlineService();
            } else if (view.getId() == R.id.menuSettingTbSwitch) {
                // Turning push off needs a confirmation dialog, and only its positive button calls
                // setSwitchStatus(false). Turning it on is sent right away. In both cases the
                // toggle and the local flag change only after the server accepts.
                if (menuSettingTbSwitch.isToggleOn()) {
                    new MaterialDialog.Builder(mParent).theme(Theme.LIGHT)
                            .content(R.string.wellebex_menu_push_setting_toast).positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                            .positiveColor(getResources().getColor(R.color.wellebex_app_color_text))
                            .negativeColor(getResources().getColor(R.color.wellebex_app_color_text))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    setSwitchStatus(false);
                                }
                            }).show();
                } else {
                    setSwitchStatus(true);
                }
            } else if (view == loginOutBtn) {// 退出登录
                // Any selection in this one-item list starts the logout request.
                AlertDialogUtil.showSettingAlert(mParent, logoutStr, 1, new IDialogSelectListener() {
                    @Override
                    public void onItemSelect(String content, int selectedIndex) {
                        userLogout();
                    }
                });
            }
        }
    };

    /**
     * 检查更新
     */
    public void getUpgradeMsgHttp() {
        mParent.showProgressDialog(mParent);

        // The app version and the channel meta-data go to the server. A null response or a blank
        // path means no update, and only a toast is shown.
        String curUpVersion = Handler_System.getAppVersionNumber();// 获取app版本号
        String pathType = Handler_System.getAppMetaData(R.string.wellebex_socialize_channel_label);// 渠道号做pathType字段
        MenuRequestManager.getUpgardeInfoRes(mParent, curUpVersion, pathType, true, new IHttpRequestListener<UpgradeMsgRes>() {

            @Override
            public void onSuccess(UpgradeMsgRes upgradeMsgRes, List<UpgradeMsgRes> upgradeMsgResList, String msg) {
                mParent.cancelProgressDialog();
                if (upgradeMsgRes == null || Handler_String.isBlank(upgradeMsgRes.getPath())) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_update_no_update_toast);
                } else {
                    open_upgrade_activity(upgradeMsgRes);// 打开升级界面
                }
            }

            @Override
            public void onFail(String code, String errMsg) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        });

    }

    /**
     * 打开应用包名+升级action对应的界面
     *
     * @param upgradeMsgRes
     */
    private void open_upgrade_activity(UpgradeMsgRes upgradeMsgRes) {
        try {
            // The implicit action is the package name plus a suffix from resources. If no activity
            // matches, startActivity throws, and the catch logs the message instead of crashing
            // the screen.
            String action = mParent.getPackageName() + getString(R.string.wellebex_app_upgrade_action);
            Intent intent = new Intent(action);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The receiving screen must read the response under this exact key.
            intent.putExtra("upgradeParcel", upgradeMsgRes);
            startActivity(intent);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e.getMessage());
        }
    }

    /**
     * 初始化客户端配置数据
     */
    public void initHotlineData() {
        // The file read runs off the main thread. The network fallback is posted back to the UI
        // thread, and the mParent null check skips it when the fragment has no host.
        final Thread thread = new Thread() {// 预先初始化客户端配置数据
            @Override
            public void run() {
                hotlineData = HotlineUtil.getHotlineDataFromFile();
                if (hotlineData == null && mParent != null) {
                    mParent.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MenuRequestManager.getCallPhoneListRes(mParent, new IHttpRequestListener<CallPhoneMsgRes>() {
                                @Override
                                public void onSuccess(CallPhoneMsgRes data, List<CallPhoneMsgRes> dataList, String msg) {
                                    hotlineData = data;
                                    // Caching to file lets later screens load the data from disk
                                    // without a request. On failure nothing is stored, and the
                                    // dialog falls back to built-in values.
                                    HotlineUtil.saveHotlineToFile(hotlineData);
                                }

                                @Override
                                public void onFail(String code, String errMsg) {

                                }
                            });
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showHotlineDialog() {
        // The fallback is stored in the field, so later openings reuse it and do not retry
        // loading.
        if (hotlineData == null) {
            hotlineData = new CallPhoneMsgRes();
            hotlineData.setHotPhone("4000000000");
            hotlineData.setPhoneRemark("工作时间：8:30-17:00");
        }
        List<String> hotLineList = new ArrayList<>();
        // The first item is always the remark, or "" if it is empty. Each space-separated number
        // follows, so hotPhone "111 222" gives [remark, "111", "222"].
        hotLineList.add(Handler_String.isEmpty(hotlineData.getPhoneRemark()) ? "" : hotlineData.getPhoneRemark());
        String hotPhone = hotlineData.getHotPhone();
        if (!Handler_String.isEmpty(hotPhone)) {
            hotLineList.addAll(Arrays.asList(hotPhone.split(" ")));
        } else {
            hotLineList.add("");
        }

        AlertDialogUtil.showSettingAlert(mParent, hotLineList.toArray(new String[hotLineList.size()]), 2, new IDialogSelectListener() {
            @Override
            public void onItemSelect(String content, int selectedIndex) {
                // Empty entries are ignored. ACTION_DIAL opens the dialer with the number filled
                // in but does not place the call.
                if (!Handler_String.isEmpty(content)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 注销登录
     */
    private void userLogout() {

        mParent.showProgressDialog(mParent);
        UserRequestManager.userLogout(mParent, new IHttpRequestListener<Boolean>() {

            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String msg) {
                mParent.cancelProgressDialog();
                // User data is cleared before the badge-refresh event is posted, so subscribers
                // see the logged-out state. The host activity is then closed.
                WellebexUserManager.clearUserInfo();
                EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_BADGE));
                mParent.finish();
            }

            @Override
            public void onFail(String code, String errMsg) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        });
    }

    private void setSwitchStatus(final boolean open) {
        mParent.showProgressDialog(mParent);
        // Uses the same inverted mapping as the read: open true sends 0 and false sends 1.
        final int pushSet = open ? 0 : 1;
        UserSettingRequestManager.saveYunUserSettingRes(mParent, setId, pushSet, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> booleans, String msg) {
                mParent.cancelProgressDialog();
                // On success the toggle and WellebexUserManager are updated together. On failure
                // neither changes and the server message is shown.
                if (open) {
                    menuSettingTbSwitch.setToggleOn(false);
                } else {
                    menuSettingTbSwitch.setToggleOff(false);
                }
                WellebexUserManager.getInstance().setUsePush(open);
            }

            @Override
            public void onFail(String code, String errMsg) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        });
    }

}
