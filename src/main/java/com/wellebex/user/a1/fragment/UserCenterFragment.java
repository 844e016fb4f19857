/*
 * Shows the user's avatar and name, the counts of patients and followed doctors, and a grouped
 * list of function entries, and opens other screens by action string. initLayout wires everything
 * once: it registers with EventBus and the user manager and reads the coupon switch before the
 * list is built, because the list layout depends on it. Counts are fetched from the server on
 * init, when the fragment becomes visible, and on patient or doctor-follow events. The header is
 * redrawn on login, on profile-change events and when the fragment is shown. onDestroy undoes both
 * registrations.
 */
package com.wellebex.user.a1.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.bridge.contants.MenuActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.DoctorAttentionEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IToolbarStatusListener;
import com.wellebex.bridge.view.BlockListView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.a1.response.system.UserExtraRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.user.a1.entity.UserFunctionInfo;
import com.wellebex.user.a1.entity.event.UserInfoEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 用户中心
 */
public class UserCenterFragment extends WellebexBaseFragment implements IUserStatusListener, BlockListView.OnItemClickListener {
    @InjectView
    private RoundedImageView userRoundImageHead;
    @InjectView
    private TextView userTvName;
    @InjectView
    private TextView userTvPatientNum;
    @InjectView
    private View userTvPatient;
    @InjectView
    private TextView userTvAttentionNum;
    @InjectView
    private View userTvAttention;
    @InjectView
    private BlockListView userListView;
    @InjectView
    private View userLlInfo;

    /**
     * Stays false when the resource cannot be read, which hides the coupon entry.
     */
    private boolean isCoupon = false;
    /**
     * 优惠券功能项在List中索引
     */
    private int couponItemIndex = 2;
    /**
     * 图片缓存加载器选项参数
     */
    private DisplayImageOptions imageOption;
    /**
     * 我的护工订单地址
     */
    private String nurseOrderUrl;

    /**
     * Toolbar状态监听器
     */
    private IToolbarStatusListener toolbarStatusListener;

    /**
     * 点击交互接口
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {

            // The login check comes first, so for a logged-out user every header tap opens the
            // login screen, whichever view was tapped.
            if (!WellebexUserManager.isUserRealLogined()) {
                mParent.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
            } else if (v == userLlInfo) {
                mParent.openNewActivity(UserCenterActionContants.ACTION_USER_INFO_A1.val());
            } else if (v == userTvPatient) {
                mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_LIST_A1.val());
            } else if (v == userTvAttention) {
                mParent.openNewActivity(UserCenterActionContants.ACTION_USER_ATTENTION_A1.val());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_user_center_a1;
    }

    /**
     * The order matters: getOtherConfig sets isCoupon before initBlockListView reads it, and
     * imageOption is built before initViewData may use it for the avatar.
     */
    @Override
    protected void initLayout() {
        // Stays null when the host does not implement the interface.
        if (mParent instanceof IToolbarStatusListener) {
            toolbarStatusListener = (IToolbarStatusListener) mParent;
        }

        // 注册事件
        EventBus.getDefault().register(this);

        // 注册用户状态变更监听器
        WellebexUserManager.getInstance().register(this);
        // 初始化图片加载选项
        initImageLoaderOption();
        // 其他配置
        getOtherConfig();
        // 初始化点击事件
        initViewClickListener();

        //初始化数据
        initViewData();

        //初始化功能列表模块
        initBlockListView();

        //获取用户关注和就诊人数量
        getUserExtraHttp();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Work is only done when the fragment becomes visible, not when it is hidden.
        if (!hidden) {
            // 获取用户业务数据，主要是用户关注和就诊人数据
            getUserExtraHttp();
            //从应用程序信息区域获取用户信息并显示
            if (WellebexUserManager.isUserRealLogined()) {
                initUserBaseInfo();
            }
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 设置数据
     */
    private void initViewData() {
        //设置用户头像，用户昵称
        if (WellebexUserManager.isUserRealLogined()) {
            //用户信息显示数据的初始化
            initUserBaseInfo();
        } else {
            // Same logged-out state that onUserLogout restores.
            userRoundImageHead.setImageResource(R.drawable.wellebex_user_default_head);
            userTvName.setText("\u8bf7\u767b\u5f55");
            userTvName.setCompoundDrawables(null, null, null, null);
        }
        //用户的就诊人数量
        userTvPatientNum.setText("0");

        //用户关注的专家数量
        userTvAttentionNum.setText("0");
    }

    /**
     * 初始化功能列表模块
     */
    private void initBlockListView() {
        // The three arrays are parallel: index i in each describes one row, five rows in all.
        int[] leftImageResIds = {R.drawable.wellebex_user_my_ordercenter, R.drawable.wellebex_user_my_recommend,
                R.drawable.wellebex_user_my_coupon, R.drawable.wellebex_user_revisit_card, R.drawable.wellebex_user_setting};

        int[] leftTextResIds = {R.string.wellebex_user_orders_center, R.string.wellebex_user_referral_code_hint,
                R.string.wellebex_user_coupon_hint, R.string.wellebex_user_revisit__card_center, R.string.wellebex_user_setting_hint};

        String[] actions = {UserCenterActionContants.ACTION_USER_ORDER_CENTER_A1.val(), MenuActionContants.ACTION_MENU_SHARE_A1.val(),
                CouponActionContants.ACTION_COUPON_LIST_A1.val(), UserCenterActionContants.ACTION_USER_MY_REVISI_A1.val(), MenuActionContants.ACTION_MENU_SETTING_A1.val()};

        ArrayAdapter<UserFunctionInfo> adapter = new ArrayAdapter<UserFunctionInfo>(mParent,
                R.layout.wellebex_item_user_center_a1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                UserFunctionInfo itemData = getItem(position);
                // The default ArrayAdapter view is a TextView inflated from the item layout. Its
                // text is replaced with the string resource, and icons are added on both sides.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                view = textView;
                textView.setCompoundDrawablesWithIntrinsicBounds(itemData.getLeftImageResId(), 0, R.drawable.wellebex_right_arrow, 0);
                textView.setText(itemData.getLeftTextResId());
                // The tag is how onItemClick recovers the row's action.
                view.setTag(itemData);
                return view;
            }
        };
        // With isCoupon false, i equal to 2 is skipped, giving 4 rows: order center, recommend,
        // revisit card and setting. With it true, all 5 rows are added.
        for (int i = 0, length = leftImageResIds.length; i < length; i++) {
            // 是否显示优惠券
            if (i == couponItemIndex && !isCoupon) {
                continue;
            }

            adapter.add(new UserFunctionInfo(leftImageResIds[i], leftTextResIds[i], actions[i]));
        }
        //设置模块显示信息
        if (isCoupon) {
            // The group sizes add up to the item count: 1+3+1 = 5 with coupons, 1+2+1 = 4 without.
            userListView.setBlockViewNums(1, 3, 1);
        } else {
            userListView.setBlockViewNums(1, 2, 1);
        }

        userListView.setAdapter(adapter);
        userListView.setOnItemClickListener(this);
    }

    /**
     * 初始化用户信息数据
     */
    private void initUserBaseInfo() {
        //用户头像显示
        ImageLoader.getInstance().displayImage(WellebexUserManager.getInstance().getHeadPhoto(), userRoundImageHead, imageOption);

        String nickName = WellebexUserManager.getInstance().getNickName();
        // 设置用户默认名称
        if (Handler_String.isEmpty(nickName)) {
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size.
            Drawable rightDrawable = getResources().getDrawable(R.drawable.wellebex_user_info_input);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            userTvName.setCompoundDrawables(null, null, rightDrawable, null);
            userTvName.setText(getString(R.string.wellebex_user_nickname_empty_hint));
            userTvName.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_white));
        } else {
            userTvName.setText(nickName);
            userTvName.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 初始化点击事件
     */
    private void initViewClickListener() {
        userLlInfo.setOnClickListener(viewOnClickListener);
        userTvPatient.setOnClickListener(viewOnClickListener);
        userTvAttention.setOnClickListener(viewOnClickListener);
    }

    @Override
    public void onItemClick(BlockListView parent, View view, int position, long id) {
        // The row's action comes from the tag set in getView, not from the position.
        UserFunctionInfo functionInfo = (UserFunctionInfo) view.getTag();
        String action = functionInfo.getAction();
        //判断返回用户是否登录,未登录的时候，点击会跳转到登录页面
        if (!WellebexUserManager.isUserRealLogined() && !UserCenterActionContants.ACTION_USER_LOGIN_A1.equals(action)) {
            mParent.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
        } else if (MenuActionContants.ACTION_MENU_SHARE_A1.val().equals(action)) {
            BaseJSONObject json = new BaseJSONObject();
            // The share screen gets an extra flag parameter; other actions open with no
            // parameters.
            json.put("recommendFlag", "recommendCode");
            mParent.openNewActivity(action, json);
        } else if (OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERLIST_A1.val().equals(action)) {
            BaseJSONObject json = new BaseJSONObject();
            json.put("treatingList", false);
            mParent.openNewActivity(action, json);
        } else if (ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val().equals(action)) {
            // The first tap fetches the address and then opens the page; later taps open it
            // directly.
            if (nurseOrderUrl == null) {
                getNurseOrderUrl();
            } else {
                gotoNurseOrderActivity();
            }
        } else {
            mParent.openNewActivity(action);
        }
    }

    /**
     * 调转到我的护工订单中心
     */
    private void gotoNurseOrderActivity() {
        // 护工订单中心使用资讯模块显示
        BaseJSONObject param = new BaseJSONObject();
        param.put("articleTitle", getString(R.string.wellebex_user_nurse_order));
        param.put("articlelUrl", nurseOrderUrl);
        mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), param);
    }

    /**
     * 获取用户相关数据 的网络请求
     */
    private void getUserExtraHttp() {
        //网络请求用户关注共就诊人的信息
        SystemRequestManager.getUserExtraRes(getActivity(), new IHttpRequestListener<UserExtraRes>() {
            @Override
            public void onSuccess(UserExtraRes data, List<UserExtraRes> dataList, String html) {

                if (data != null) {
                    // The numbers are turned into text by concatenation. On a null response or a
                    // failure, the displayed counts stay unchanged.
                    userTvAttentionNum.setText(data.getStoreupDocNum() + "");
                    userTvPatientNum.setText(data.getPatNum() + "");
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {

            }
        });

    }

    /**
     * 初始化图片加载选项
     */
    private void initImageLoaderOption() {
        // The default head image covers the loading, empty-URI and failed cases. RGB_565 drops
        // alpha to use less memory per pixel, and the image is cached in memory and on disk.
        imageOption = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.wellebex_user_default_head)
                .showImageForEmptyUri(R.drawable.wellebex_user_default_head)
                .showImageOnFail(R.drawable.wellebex_user_default_head)// 加载失败显示图片
                .cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    private void getOtherConfig() {

        // getBoolean throws when the resource is missing; the error is only logged, and isCoupon
        // keeps its false default.
        try {
            // 优惠券功能的开关
            isCoupon = getResources().getBoolean(R.bool.wellebex_app_coupon_switch);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 获取我的护工订单地址
     */
    private void getNurseOrderUrl() {
        mParent.showProgressDialog(mParent);
        // The address is read as an application parameter. Only the first returned entry is used,
        // and only when its value is non-empty.
        SystemRequestManager.getAppParamsRes(mParent, null, "other", "myNurseOrderWebAddr", 2, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                mParent.cancelProgressDialog();
                if (!Handler_Verify.isListTNull(dataList) && !Handler_String.isEmpty(dataList.get(0).getValue())) {
                    nurseOrderUrl = dataList.get(0).getValue();
                }
                // Setting an empty string marks the address as fetched, so later taps skip the
                // request. The page still opens with an empty address.
                if (nurseOrderUrl == null) {
                    nurseOrderUrl = "";
                }
                gotoNurseOrderActivity();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure nurseOrderUrl stays null, so the next tap requests it again.
                mParent.cancelProgressDialog();
            }
        });
    }


    @Override
    public void onUserLogin() {
        // 更新用户信息界面
        initUserBaseInfo();
    }

    @Override
    public void onUserLogout() {
        // Puts back the same logged-out header as initViewData and zeroes both counts without a
        // server call.
        userRoundImageHead.setImageResource(R.drawable.wellebex_user_default_head);
        userTvName.setText("\u8bf7\u767b\u5f55");
        userTvName.setCompoundDrawables(null, null, null, null);
        //用户的就诊人数量
        userTvPatientNum.setText("0");
        //用户关注的专家数量
        userTvAttentionNum.setText("0");
    }

    /**
     * 用户信息修改事件
     *
     * @param userInfoEvent
     */
    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        initUserBaseInfo();
    }

    /**
     * 就诊人信息变更后刷新
     *
     * @param patEvent 就诊人信息修改
     */
    public void onEventMainThread(PatientRefreshEvent patEvent) {
        // Only code 1 triggers a refresh; other codes are ignored.
        if (patEvent.getCode() == 1) {
            getUserExtraHttp();
        }
    }

    /**
     * 专家关注信息
     */
    public void onEventMainThread(DoctorAttentionEvent event) {
        getUserExtraHttp();
    }

    @Override
    public void onDestroy() {
        // Both registrations made in initLayout are removed here, so neither notifier keeps
        // calling a destroyed fragment.
        WellebexUserManager.getInstance().unRegister(this);
        // 解注册事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
