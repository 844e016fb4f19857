/*
 * Fetches the signed-in user's profile (photo, nickname, phone, sex) from the server, shows it,
 * and lets the user change the nickname, sex or photo, or open address management. Loading goes
 * from loadUserInfo into showSuccessView, which stores the response in userInfo, and every click
 * handler waits until that field is non-null. A photo change passes through three activity results
 * in order: camera or gallery, then a square crop written to headPhotoPath, then an upload whose
 * returned URL updates userInfo and WellebexUserManager. A reported logout finishes the screen,
 * and the listener registered in initLayout is removed in onDestroy.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.PhotoUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserPhotoRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.user.a1.contants.UserContants;
import com.wellebex.user.a1.entity.event.UserInfoEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class UserInfoActivity extends WellebexBaseActivity implements IUserStatusListener{

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_info_a1;
    }
    //标题栏
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private View userLlHead;
    @InjectView
    private View userLlNickname;
    @InjectView
    private View userLlSex;
    @InjectView
    private View userLlAddressManager;

    @InjectView
    private RoundedImageView userIvPhoto;
    @InjectView
    private TextView userInfoTvNickname;
    @InjectView
    private TextView userInfoTvPhone;
    @InjectView
    private TextView userInfoTvSex;

    /**
     * Null until the first successful load, and the click listener ignores taps while it is null.
     * Later results edit this same object, so the labels and WellebexUserManager are refreshed
     * from it.
     */
    private UserInfoRes userInfo;

    private DisplayImageOptions imageOption;
    /**
     * Edge length in pixels for the cropped avatar, read from an integer resource in initLayout.
     */
    private int photoSize;
    /**
     * Set by selectHeadPhoto before the camera or gallery opens. The crop writes its output to
     * this path, and the resize result uploads the file found here.
     */
    private String headPhotoPath; //记录头像的路径

    @Override
    protected void initLayout() {
        // Registration here is matched by unRegister in onDestroy. imageOption is built before
        // loadUserInfo, so showSuccessView can display the photo with it.
        setToolBar(wellebexToolBar);
        //注册登录状态改变时的监听
        WellebexUserManager.getInstance().register(this);
        //初始化整个界面
        initWholeView();
        //加载图像配置
        initImageLoaderOption();
        //加载用户信息
        loadUserInfo();
        //加载尺寸
        photoSize = getResources().getInteger(R.integer.wellebex_user_photo_resize_size);
        //初始化控件监听
        userLlHead.setOnClickListener(viewOnClickListener);
        userLlNickname.setOnClickListener(viewOnClickListener);
        userLlSex.setOnClickListener(viewOnClickListener);
        userLlAddressManager.setOnClickListener(viewOnClickListener);
    }



    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // Progress is started before the request and ended by both showSuccessView and
        // showFailView. A null body on success is treated like a failure.
        startProgress();
        UserRequestManager.getUserInfoRes(this, new IHttpRequestListener<UserInfoRes>() {
            @Override
            public void onSuccess(UserInfoRes data, List<UserInfoRes> dataList, String html) {
                if(data != null) {
                    showSuccessView(data);
                } else {
                    showFailView();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                showFailView();
            }
        });
    }

    /**
     * 展示数据界面
     */
    private void showSuccessView(UserInfoRes userInfo) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        this.userInfo = userInfo;
        ImageLoader.getInstance().displayImage(userInfo.getHeadPhoto(), userIvPhoto, imageOption);

        userInfoTvNickname.setText(userInfo.getNickName());
        userInfoTvPhone.setText(userInfo.getPhoneNo());
        userInfoTvSex.setText(userInfo.getSexText());

        // Copies the fetched photo URL and nickname into WellebexUserManager. The nickname result
        // and the upload success repeat this call after their own edits.
        WellebexUserManager.updateUserInfo(userInfo.getHeadPhoto(), userInfo.getNickName());
    }

    /**
     * 展示失败界面
     */
    private void showFailView() {
        endProgress();
        // Tapping the fail view calls loadUserInfo again, so the whole fetch is retried with
        // progress shown.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadUserInfo();
            }
        });
    }


    /**
     * 点击监听
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            //必须要加载完
            if(userInfo == null) {
                return;
            }
            //修改头像
            if(v.getId() == R.id.userLlHead) {
                String[] photoSel = getResources().getStringArray(R.array.wellebex_get_photo_type);
                AlertDialogUtil.showSettingAlert(UserInfoActivity.this, photoSel, 0, new IDialogSelectListener() {
                    @Override
                    public void onItemSelect(String content, int position) {
                        selectHeadPhoto(position);
                    }
                });
            } else {
                // type stays 0 unless the nickname row was tapped, so the sex and address
                // branches, which launch their own screens, skip the generic modify launch below.
                // Type 1 is the code onActivityResult checks for a nickname.
                int type = 0;
                String title = null;
                String data = null;

                if(v.getId() == R.id.userLlNickname) {
                    type = 1;
                    title = getString(R.string.wellebex_user_nickname_hint);
                    data = userInfo.getNickName();
                } else if(v.getId() == R.id.userLlSex) {
                    String sexTitle = getString(R.string.wellebex_user_sex_hint);
                    // A missing sex is sent as -1, and the REQUEST_CODE_MODIFY_SEX result maps -1
                    // back to null, so an unset value comes back unset.
                    int userSex = userInfo.getSex() == null ? -1 : userInfo.getSex();
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("modifyTitle", sexTitle);
                    param.put("modifyData", userSex);
                    openNewActivityForResult(UserCenterActionContants.ACTION_USER_INFOSEXSELECT_A1.val(), UserContants.REQUEST_CODE_MODIFY_SEX, param);

                } else if(v.getId() == R.id.userLlAddressManager) {
                    // Opened without a request code, so closing the address screen changes nothing
                    // here.
                    openNewActivity(UserCenterActionContants.ACTION_USER_RECV_ADDR_MANAGER_A1.val());
                }
                //修改其他信息
                if(type != 0) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("modifyType", type);
                    param.put("modifyTitle", title);
                    param.put("modifyData", data);
                    openNewActivityForResult(UserCenterActionContants.ACTION_USER_INFOMODIFY_A1.val(), UserContants.REQUEST_CODE_MODIFY_TEXT, param);
                }
            }
        }
    };

    /**
     * 选择头像
     * @param viewId
     */
    private void selectHeadPhoto(int viewId) {
        String dir = PhotoUtil.getImagePath(this);
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // headPhotoPath is set before either intent starts because the later results read it.
        String photoname = PhotoUtil.formatDatetimeforPic(WellebexUserManager.getInstance().getUsId());
        headPhotoPath = dir + photoname;
        if (viewId == 0) {
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file, photoname)));
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(cameraIntent, UserContants.REQUEST_CODE_TAKE_PHOTO);
        } else if(viewId == 1) {
            // The picked image comes back as the result intent's data URI, which the
            // REQUEST_CODE_SELECT_PHOTO branch passes to resizeImage.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(galleryIntent, UserContants.REQUEST_CODE_SELECT_PHOTO);
        }
    }

    /**
     * 调用裁剪图片
     *
     * @param uri 资源路径
     */
    private void resizeImage(Uri uri) throws Exception{

        // Asks a crop activity for a 1:1 selection scaled to photoSize by photoSize, for example
        // 200 by 200 if the resource held 200. The result is written to headPhotoPath rather than
        // returned in the intent, since return-data is false.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪模式
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", photoSize);
        intent.putExtra("outputY", photoSize);
        //指定图片输出地址
        intent.putExtra("output", Uri.fromFile(new File(headPhotoPath)));

        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, UserContants.REQUEST_CODE_RESIZE_PHOTO);
    }

    /**
     * 接受返回值
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Branches are chosen by request code. Every branch except the camera one also needs a
        // non-null intent, because the camera result is read from headPhotoPath.
        if(requestCode == UserContants.REQUEST_CODE_MODIFY_TEXT && resultCode == RESULT_OK && intent != null) {
            int type = intent.getIntExtra("modifyType", 0);
            String data = intent.getStringExtra("modifyData");
            // Only type 1, the nickname, is handled, and any other modifyType leaves the screen
            // unchanged.
            switch (type) {
                case 1:
                    userInfo.setNickName(data);
                    userInfoTvNickname.setText(data);
                    WellebexUserManager.updateUserInfo(userInfo.getHeadPhoto(), userInfo.getNickName());
                    break;
            }
        } else if(requestCode == UserContants.REQUEST_CODE_MODIFY_SEX && resultCode == RESULT_OK && intent != null) {
            // For example, a returned 1 is stored as 1, while -1 or a missing extra (default -1)
            // stores null. The label then shows getSexText for the new value.
            int userSex = intent.getIntExtra("modifyData", -1);
            if(userSex != -1) {
                userInfo.setSex(userSex);
            } else {
                userInfo.setSex(null);
            }
            userInfoTvSex.setText(userInfo.getSexText());
        } else if(requestCode == UserContants.REQUEST_CODE_TAKE_PHOTO && resultCode == RESULT_OK){
            // A blank headPhotoPath means no target file was recorded, so the take-photo-failed
            // toast is shown instead of cropping.
            if(!Handler_String.isBlank(headPhotoPath)) {
                try {
                    resizeImage(Uri.fromFile(new File(headPhotoPath)));
                } catch (Exception e) {
                    ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_handle_hint);
                }
            } else {
                ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_take_fail_hint);
            }
        } else if(requestCode == UserContants.REQUEST_CODE_SELECT_PHOTO && resultCode == RESULT_OK && intent != null) {
            try {
                resizeImage(intent.getData());
            } catch (Exception e) {
                ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_handle_hint);
            }
        } else if(requestCode == UserContants.REQUEST_CODE_RESIZE_PHOTO && resultCode == RESULT_OK && intent != null) {
            try {
                File uploadFile = new File(headPhotoPath);
                if(uploadFile.exists()) {
                    updateUserHead(uploadFile);
                } else {
                    ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_found_hint);
                }
            } catch (Exception e) {
                ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_handle_hint);
            }
        }
    }

    /**
     * 更新用户头像
     * @param headPhoto
     */
    private void updateUserHead(File headPhoto) {
        // The progress dialog is cancelled on success, in onFail, and when the request call itself
        // throws.
        showProgressDialog(this);
        try {
            UserRequestManager.updateUserHeadRes(this, headPhoto, new IHttpRequestListener<UserPhotoRes>() {
                @Override
                public void onSuccess(UserPhotoRes data, List<UserPhotoRes> dataList, String html) {
                    cancelProgressDialog();
                    if (data != null) {
                        // Stores the URL returned by the server, not the local file, then posts
                        // UserInfoEvent to EventBus subscribers.
                        userInfo.setHeadPhoto(data.getHeadPhoto());
                        WellebexUserManager.updateUserInfo(userInfo.getHeadPhoto(), userInfo.getNickName());

                        EventBus.getDefault().post(new UserInfoEvent());

                        // The new image is shown 1500 ms after success rather than at once, so the
                        // old photo stays visible until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoader.getInstance().displayImage(userInfo.getHeadPhoto(), userIvPhoto, imageOption);
                            }
                        }, 1500);
                    }
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(getApplicationContext(), errMsg);
                }
            });
        } catch (Exception e) {
            cancelProgressDialog();
            ToastUtil.showCustomToast(this, R.string.wellebex_user_info_photo_canot_found_hint);
        }
    }


    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Closes the profile once a logout is reported. Login reports need no action here.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
    /**
     * 初始化显示图片的参数
     */
    private void initImageLoaderOption() {
        // Builds display options from the default head drawable, and both displayImage calls here
        // use them.
        imageOption = Handler_Image.getImageOptions(R.drawable.wellebex_user_default_head);
    }

}
