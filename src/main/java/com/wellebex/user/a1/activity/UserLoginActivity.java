/*
 * Signs the user in with a phone number and password, optionally gated by an image code that a
 * boolean resource switches on. The fields are prefilled from the launching intent or from saved
 * preferences, and a text watcher keeps the login button disabled until both fields hold enough
 * text. A click runs checkValidity, then singleLoginHttp fetches a token and stores it, fetches
 * the profile, saves it with setUserInfo, posts a refresh event and starts the chat server login.
 * When a login is reported through onUserLogin, the screen either returns RESULT_OK to its caller
 * or opens the forward action, then finishes.
 */
package com.wellebex.user.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.entity.UserInfoEntity;
import com.wellebex.netbus.v1.enums.UserImageCodeEnum;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.ui.edittext.CustomEditText;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 用户登录界面
 */
public class UserLoginActivity extends WellebexBaseActivity implements IUserStatusListener {

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_login_a1;
    }

    @InjectView
    private TextView userTvCancel;
    @InjectView
    private View loginImageCodeLayout;
    @InjectView
    private View loginImageCodeDivide;
    @InjectView
    private CustomEditText userCeAccount;
    @InjectView
    private CustomEditText userCePassword;
    @InjectView
    private CustomEditText userEtValiCode;
    @InjectView
    private ImageView userIvValiCode;
    @InjectView
    private RoundCornerButton userBtnLogin;
    @InjectView
    private TextView userTvForget;
    @InjectView
    private TextView userTvRegister;

    private String userAccount;
    private String password;
    private String imageCode;
    /**
     * Taken from the userLoginForward extra. When it is blank, onUserLogin returns a result to the
     * caller instead of opening another screen.
     */
    private String forwardAction;

    /**
     * Read from a boolean resource in initLayout. When false, the code row is hidden, no image is
     * fetched and the code is not checked.
     */
    private boolean needVerifyImage = false;

    @Override
    protected void initLayout() {
        setNoToolbar(userTvCancel);
        //监听用户登录状态的改变
        WellebexUserManager.getInstance().register(this);
        // Prefilling runs before initViewOnClickListener attaches the watcher, so the set text
        // does not trigger it. The button is then disabled explicitly, even when both fields are
        // already filled.
        initUserNameEdit();
        //读取资源文件
        needVerifyImage = getResources().getBoolean(R.bool.wellebex_app_login_verify_image);
        //初始化图形验证码
        if(needVerifyImage){
            updateImageCode();
        }else{
            //如果没有验证码，则隐藏布局
            loginImageCodeLayout.setVisibility(View.GONE);
            loginImageCodeDivide.setVisibility(View.GONE);
        }

        //登录按钮不可用状态
        userBtnLogin.setEnabled(false);
        //初始化监听控件监听
        initViewOnClickListener();
    }

    /**
     * 初始化用户名
     */
    private void initUserNameEdit() {
        String userName = null;
        String userPsw = null;
        try {
            Intent intent = getIntent();
            if (intent != null) {
                userName = intent.getStringExtra("userLoginName");
                userPsw = intent.getStringExtra("userLoginPsw");
                forwardAction = intent.getStringExtra("userLoginForward");
            }
            // 如果不是传递过来的参数，则从本地获取
            if (Handler_String.isBlank(userName)) {
                // The saved phone from the wellebexUser preferences is used only when the intent
                // gives no name. The password is only ever taken from the intent.
                userName = getSharedPreferences("wellebexUser", Context.MODE_PRIVATE).getString("wellebexUserPhone", null);
            }

            userCeAccount.setText(userName);
            userCePassword.setText(userPsw);

        } catch (Exception ex) {
            // Any exception while reading extras or preferences is logged, and the fields keep
            // whatever was already set.
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 更新图形验证码
     */
    private void updateImageCode() {
        //设置加载中的图片
        userIvValiCode.setImageResource(R.drawable.wellebex_app_big_image_loading);
        // Shows a loading image first, then the returned bitmap. The null image is shown when the
        // body is empty or the request fails.
        UserCenterRequestManager.getImageCodeRes(this, UserImageCodeEnum.LoginImage, null, null, null, null, new IHttpRequestListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data, List<Bitmap> dataList, String html) {
                if (data != null) {
                    userIvValiCode.setImageBitmap(data);
                } else {
                    userIvValiCode.setImageResource(R.drawable.wellebex_app_big_image_null);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                Ioc.getIoc().getLogger().e(errMsg);
                userIvValiCode.setImageResource(R.drawable.wellebex_app_big_image_null);
                ToastUtil.showCustomToast(UserLoginActivity.this, errMsg);
            }
        });
    }

    /**
     * 初始化监听事件
     */
    private void initViewOnClickListener() {
        userBtnLogin.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 验证有效性
                if (checkValidity()) {
                    // 登录操作
                    singleLoginHttp();
                }
            }
        });
        userTvRegister.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //打开注册页面
                openNewActivity(UserCenterActionContants.ACTION_USER_REGISTER_A1.val());
            }
        });

        userTvForget.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //打开忘记密码界面
                openNewActivity(UserCenterActionContants.ACTION_USER_FORGET_A1.val());
            }
        });
        userTvCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });

        userIvValiCode.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Tapping the image fetches a new code and moves focus to its input.
                updateImageCode();
                userEtValiCode.requestFocus();
            }
        });

        // Only account and password are watched, so the image code field never affects the button
        // state.
        userCeAccount.addTextChangedListener(textWatcher);
        userCePassword.addTextChangedListener(textWatcher);
    }

    /**
     * EditText输入变化
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            userAccount = userCeAccount.getText().toString().trim();
            password = userCePassword.getText().toString().trim();
            // For example, " 12345 " trims to five characters and keeps the button disabled, while
            // "123456" with a non-empty account enables it. The resource length limits are checked
            // later in checkValidity.
            if (Handler_String.isEmpty(userAccount) || Handler_String.isEmpty(password) || password.length() < 6) {
                userBtnLogin.setEnabled(false);
            } else {
                userBtnLogin.setEnabled(true);
            }
        }
    };

    /**
     * @Title: checkValidity
     * @Description: 有效性检查
     * @return: boolean
     */
    private boolean checkValidity() {

        // Checks run in order and stop at the first failure, which shows a toast and focuses its
        // field: phone format, password within the resource minimum and maximum, image code
        // present when required, then network availability. Only if all of them pass does it
        // return true.
        int pwdMinLen = getResources().getInteger(R.integer.wellebex_user_pwd_min_length);
        int pwdMaxLen = getResources().getInteger(R.integer.wellebex_user_pwd_max_length);

        boolean isValidity = false;
        userAccount= userCeAccount.getText().toString().trim();
        //密码
        password = userCePassword.getText().toString().trim();
        //验证码
        imageCode = userEtValiCode.getText().toString().trim();
        //检测手机号码输入是否正确
        if (!Handler_Verify.vaildPhone(userAccount)) {
            ToastUtil.showCustomToast(UserLoginActivity.this, getString(R.string.wellebex_user_phone_error_hint));
            //界面聚焦到用户输入框
            userCeAccount.requestFocus();
        }else if (!Handler_Verify.vaildPwdNoChina(password, pwdMinLen, pwdMaxLen)){
            ToastUtil.showCustomToast(UserLoginActivity.this, getString(R.string.wellebex_user_password_empty_hint));
            userCePassword.requestFocus();
        } else if (Handler_String.isBlank(imageCode) && needVerifyImage) {//存在验证码且为空
            ToastUtil.showCustomToast(UserLoginActivity.this, getString(R.string.wellebex_user_image_code_empty_hint));
            userEtValiCode.requestFocus();
        } else if (!Handler_System.isNetworkAvailable(this)) {
            ToastUtil.showCustomToast(this, getString(R.string.wellebex_user_no_net_hint));
        } else {
            isValidity = true;
        }
        return isValidity;
    }

    /**
     * 单一登录，重新获取Token
     */
    private void singleLoginHttp() {
        showProgressDialog(this, getString(R.string.wellebex_user_net_request_hint));
        //发起Token信息
        UserRequestManager.getPasswordAccessTokenRes(this, userAccount, password, new IHttpRequestListener<UserAccessTokenRes>() {
            @Override
            public void onSuccess(UserAccessTokenRes data, List<UserAccessTokenRes> dataList, String html) {
                //获取Token失败时提示登录失败
                if (data == null) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(UserLoginActivity.this, R.string.wellebex_user_login_fail_hint);
                } else {
                    final String accessToken = data.getAccess_token();
                    final String refreshToken = data.getRefresh_token();
                    WellebexUserManager.setUserToken(accessToken, refreshToken);
                    //获取用户信息
                    UserRequestManager.getUserInfoRes(UserLoginActivity.this, new IHttpRequestListener<UserInfoRes>() {
                        @Override
                        public void onSuccess(UserInfoRes data, List<UserInfoRes> dataList, String html) {
                            //获取信息失败时关闭进度框
                            if(data==null){
                                cancelProgressDialog();
                            } else {
                                // Combines both tokens from the first response with the id, phone,
                                // nickname and photo from the profile.
                                UserInfoEntity userInfo = new UserInfoEntity();
                                userInfo.setToken(accessToken);
                                userInfo.setRefreshToken(refreshToken);
                                userInfo.setUsId(data.getUsId());
                                userInfo.setPhoneNo(data.getPhoneNo());
                                userInfo.setNickName(data.getNickName());
                                userInfo.setHeadPhoto(data.getHeadPhoto());
                                //设置用户信息
                                WellebexUserManager.setUserInfo(userInfo);

                                EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));

                                //登录聊天服务器
                                MultimediaIMManager.getInstance().loginIMServer();
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            cancelProgressDialog();
                        }
                    });
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // When a token request fails with image codes on, a fresh code is fetched and the
                // old input is cleared, so the next attempt must use the new image.
                cancelProgressDialog();
                //如果有验证码，则登录失败，重新获取验证码
                if(needVerifyImage) {
                    updateImageCode();
                    userEtValiCode.setText("");
                }
            }
        });
    }

    /**
     * 用户登录成功后的处理
     */
    @Override
    public void onUserLogin() {
        //没有指定跳转界面时，返回结果给调用方
        if(Handler_String.isBlank(forwardAction)) {
            // Without a forward action, the result carries a copy of the launching intent, so the
            // caller gets back its own extras.
            if(getIntent() != null) {
                Intent intent = new Intent(getIntent());
                setResult(RESULT_OK, intent);
            } else {
                setResult(RESULT_OK);
            }
        } else {
             //打开界面
            openNewActivity(forwardAction);
        }
        finish();
    }

    /**
     * 用户退出时不做处理
     */
    @Override
    public void onUserLogout() {

    }

    /**
     * 按下软键盘的监听事件
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter acts like tapping login and runs the same validity check. The event is still
        // passed on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            userBtnLogin.performClick();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // The exit animation is applied on every finish, including cancel and after login.
        super.finish();
        overridePendingTransition(R.anim.wellebex_anim_stick,R.anim.wellebex_anim_slide_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // Removes the status listener that initLayout registered.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
