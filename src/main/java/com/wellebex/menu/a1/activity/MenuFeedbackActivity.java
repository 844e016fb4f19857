/*
 * Collects a feedback text and an optional phone number, checks both when the toolbar's submit
 * item is clicked, and sends them with MenuRequestManager.submitFeedbackInfo. initLayout connects
 * the inflated submit menu to the click listener and fills in the phone for a logged-in user. The
 * listener calls submitFeedContent only after both checks pass. The request callback cancels the
 * progress dialog, then either closes the screen or shows the server's message.
 */
package com.wellebex.menu.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.edittext.EmojiTextWatcher;

import java.util.List;

/**
 * 意见反馈
 */
public class MenuFeedbackActivity extends WellebexBaseActivity {
	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private EditText feedbackEdtContent;
	@InjectView
	private EditText feedbackEdtPhone;

	/**
	 * Returns true only when the click led to a submission. Empty content (after trim) or a bad
	 * phone shows a toast and returns false.
	 */
	Toolbar.OnMenuItemClickListener toolBarBtnClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			boolean flag = false;
			String feedBackContent = feedbackEdtContent.getText().toString()
					.trim();
			if (Handler_String.isEmpty(feedBackContent)) {
				ToastUtil.showCustomToast(getApplicationContext(),
						R.string.wellebex_feed_no_content_toast);
			} else {
				String phoneContent = feedbackEdtPhone.getText().toString()
						.trim();
				// The phone is optional: an empty field skips Handler_Verify.vaildPhone, so
				// content "app crashes" with phone "" still submits.
				if (!Handler_String.isEmpty(phoneContent)
						&& !Handler_Verify.vaildPhone(phoneContent)) {
					ToastUtil.showCustomToast(getApplicationContext(),
							R.string.wellebex_feed_wrong_phone_toast);
				} else {
					submitFeedContent(feedBackContent, phoneContent);
					flag = true;
				}
			}
			return flag;
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_menu_feedback_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);

		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_submit);
		wellebexToolBar.setOnMenuItemClickListener(toolBarBtnClickListener);


		// The prefilled number stays editable, and validation checks whatever the field holds at
		// click time.
		if (WellebexUserManager.isUserRealLogined()) {
			feedbackEdtPhone.setText(WellebexUserManager.getInstance()
					.getPhoneNo());//填入手机号
		}
		feedbackEdtContent.addTextChangedListener(new EmojiTextWatcher(
				feedbackEdtContent));
	}

	/**
	 * 提交反馈内容
	 *
	 * @param feedBackContent
	 * @param phoneContent
	 */
	private void submitFeedContent(String feedBackContent, String phoneContent) {
		// Each callback branch below cancels this dialog, so it is never left open after a
		// response.
		this.showProgressDialog(this);

		MenuRequestManager.submitFeedbackInfo(this, feedBackContent,
				phoneContent, new IHttpRequestListener<Boolean>() {

					@Override
					public void onSuccess(Boolean data,
										  List<Boolean> dataList, String html) {
						cancelProgressDialog();
						ToastUtil.showCustomToast(MenuFeedbackActivity.this, R.string.wellebex_feed_success_toast);
						// Closing the screen after success discards the typed text, so the same
						// feedback is not sent twice from this instance.
						finish();
					}

					@Override
					public void onFail(String msgCode, String msgInfo) {
						cancelProgressDialog();
						ToastUtil.showCustomToast(MenuFeedbackActivity.this, msgInfo);
					}
				});
	}

}
