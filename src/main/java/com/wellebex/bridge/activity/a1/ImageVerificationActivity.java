/*
 * Shows a dialog that cannot be cancelled, asks the user to type the text of an image code fetched
 * from the server, and closes the activity once the server accepts the answer. initLayout reads
 * the target URL and the error type from the launching intent, builds the dialog once, shows it
 * and requests the first image. updateImageCode loads a new bitmap into the image view, and
 * checkImageCode sends the typed text along with the image-code kind and the URL. A rejected
 * answer loads a fresh image and shows the server's message. A passed check or the cancel button
 * both end in finish, which dismisses the dialog before the activity closes.
 */
package com.wellebex.bridge.activity.a1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.enums.UserImageCodeEnum;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.ui.materialdialogs.DialogAction;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * @desc 图片验证模块入口
 */
public class ImageVerificationActivity extends WellebexBaseActivity {

    //region ------------------------------------------ Members

    private EditText interceptEtImage;
    private ImageView interceptIvImage;
    private MaterialDialog dialog;
    private View positiveAction;

    /**
     * Comes from the intent's VerifyErrorKeyUrl extra and is sent with the typed code in the check
     * request; it stays null when the intent has no such extra.
     */
    private String interceptUrl;
    /**
     * The same kind is used to fetch the image and to check the answer, so the two requests always
     * match; it becomes LoginImage only when the error type is VerifyErrorValLogin.
     */
    private UserImageCodeEnum imageCodeEnum = UserImageCodeEnum.CommonImage;

    //endregion

    //region ------------------------------------------ Override Methods

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_intercept_image_a1;
    }

    @Override
    protected void initLayout() {
        Intent intent = getIntent();
        if (intent != null) {
            interceptUrl = intent.getStringExtra("VerifyErrorKeyUrl");
            String errorType = intent.getStringExtra("VerifyErrorKeyType");

            // The constant is on the left of equals, so a missing (null) error type keeps the
            // default kind without a null check.
            if ("VerifyErrorValLogin".equals(errorType)) {
                imageCodeEnum = UserImageCodeEnum.LoginImage;
            }
        }

        // The dialog is built only once per instance. If initLayout runs again on the same
        // instance, the existing dialog, its views and its listeners are reused, and only show and
        // the image fetch run again.
        if (dialog == null) {
            // cancelable(false) and autoDismiss(false) keep the dialog open on back press and
            // after either button. It closes only through finish, which is reached from the cancel
            // button or from a passed check.
            dialog = new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .title(R.string.wellebex_intercept_image_name)
                    .customView(R.layout.wellebex_include_intercept_image_a1, true)
                    .cancelable(false)
                    .autoDismiss(false)
                    .positiveText(android.R.string.yes)
                    .negativeText(android.R.string.cancel)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .negativeColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The dialog stays open while the check runs, so after a failure the
                            // user can type an answer for the new image.
                            checkImageCode();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            finish();
                        }
                    })
                    .build();

            //默认的通过项
            positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            //初始化view
            interceptEtImage = (EditText) dialog.getCustomView().findViewById(R.id.interceptEtImage);
            interceptIvImage = (ImageView) dialog.getCustomView().findViewById(R.id.interceptIvImage);
            //为interceptEtImage添加监听器
            interceptEtImage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Enables the OK button only when the input has a non-whitespace character;
                    // for example "  " leaves it disabled. The check sends the same trimmed text.
                    positiveAction.setEnabled(editable.toString().trim().length() > 0);
                }
            });
            //图片处理
            interceptIvImage.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    updateImageCode();
                    //点击图片后，输入框应该获得焦点
                    interceptEtImage.requestFocus();
                }
            });
            // Starts disabled because the input is empty and afterTextChanged has not fired yet.
            positiveAction.setEnabled(false);
            //输入框获得焦点
            interceptEtImage.requestFocus();
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }

        // Runs on every initLayout call, after the dialog is shown, so an image is always
        // requested even when the dialog was reused.
        updateImageCode();
    }

    @Override
    public void finish() {
        // Both dismissal paths end here, so the dialog is closed before the activity's window goes
        // away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null) {
            // Clearing the field drops this activity's hold on the dialog, whose callbacks refer
            // back to the activity.
            dialog = null;
        }
        super.onDestroy();
    }

    //endregion

    //region ------------------------------------------ Custom Methods

    private void updateImageCode() {
        // Blocks taps on the image and shows a loading placeholder until the request answers.
        interceptIvImage.setEnabled(false);
        interceptIvImage.setImageResource(R.drawable.wellebex_app_big_image_loading);
        UserCenterRequestManager.getImageCodeRes(this, imageCodeEnum, null, null, null, 30, new IHttpRequestListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap data, List<Bitmap> dataList, String message) {
                // A success without a bitmap shows the same empty placeholder as a failed request.
                if (data != null) {
                    interceptIvImage.setImageBitmap(data);
                } else {
                    interceptIvImage.setImageResource(R.drawable.wellebex_app_big_image_null);
                }
            }

            @Override
            public void onFail(String errorCode, String message) {
                // Turns the image back on after a failure so that a tap can retry the fetch.
                interceptIvImage.setEnabled(true);
                interceptIvImage.setImageResource(R.drawable.wellebex_app_big_image_null);
            }
        });
    }

    private void checkImageCode() {
        showProgressDialog(this);
        // Sends the trimmed input. The Boolean result is never read: reaching onSuccess alone
        // counts as a pass.
        UserCenterRequestManager.checkImageCodeRes(this, interceptEtImage.getText().toString().trim(), imageCodeEnum, interceptUrl, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String message) {
                cancelProgressDialog();
                finish();
            }

            @Override
            public void onFail(String errorCode, String message) {
                cancelProgressDialog();
                // A rejected answer replaces the image, so the user has to answer a new code
                // rather than retry the old one.
                updateImageCode();
                ToastUtil.showCustomToast(ImageVerificationActivity.this, message);
            }
        });
    }

    //endregion
}
