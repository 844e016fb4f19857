/*
 * Full-screen confirmation page where the user agrees to a credit-medical payment authorization
 * identified by the "pprId" extra. initLayout reads the extras, shows the hint text and wires the
 * two buttons. The agree button sends the request behind a progress dialog and finishes the page
 * on success. The close button and the hardware back key both open the same confirm dialog, whose
 * positive button finishes the activity.
 */
package com.wellebex.creditmedical.a1.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.response.creditmedical.CreditAuthPayRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

public class CreditMedicalAgreePayActivity extends WellebexBaseActivity implements
		View.OnClickListener{

	@InjectView
	private ImageView closeBtn;
	@InjectView
	private TextView hintTV;
	@InjectView
	private TextView agreeBtn;
	
	/**
	 * Holds -1 when the intent carries no "pprId" extra; that value is sent to the request
	 * unchanged.
	 */
	private Long pprId;
	
	private String pprHintMsg;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_creditmedical_agree_auth_a1;
	}

	@Override
	protected void initLayout() {
		// 去掉当前Activity的Toolbar，同时设置关闭按钮
		setNoToolbar(closeBtn);
		//获得bundle数据
		getBundleData();
		//设置提示文字
		hintTV.setText(pprHintMsg);
		
		closeBtn.setOnClickListener(this);
		agreeBtn.setOnClickListener(this);
	}

	/**
	 * 获得传递数据
	 */
	private void getBundleData() {
		
		Intent intent = getIntent();
		pprId = intent.getLongExtra("pprId", -1);
		
		pprHintMsg = intent.getStringExtra("pprHintMsg");
	}

	@Override
	public void onClick(View v) {
		if (v == closeBtn) {
			showCloseDialog();
		} else if (v == agreeBtn) {
			// The progress dialog is dismissed in both the success and the failure callback.
			showProgressDialog(CreditMedicalAgreePayActivity.this);
			CreditMedicalRequestManager.agreeCreditMedicalPay(this,
					pprId, new IHttpRequestListener<CreditAuthPayRes>() {

						@Override
						public void onSuccess(CreditAuthPayRes data,
								List<CreditAuthPayRes> dataList, String html) {
							//销毁当前页面
							cancelProgressDialog();
							// On success the page is finished first, and the success toast is then
							// raised with the base context.
							finish();
							ToastUtil.showCustomToast(
									CreditMedicalAgreePayActivity.this
											.getBaseContext(),
									R.string.wellebex_credit_medical_agree_auth_success_toast);
						}

						@Override
						public void onFail(String kind, String errMsg) {
							// On failure the page stays open so the user can tap agree again, and
							// the server's message is shown.
							cancelProgressDialog();
							ToastUtil.showCustomToast(
									CreditMedicalAgreePayActivity.this
											.getBaseContext(), errMsg);
						}
					});

		}

	}

	private void showCloseDialog() {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.theme(Theme.LIGHT);
		builder.content(R.string.wellebex_credit_medical_cancel_patient_auth);
		builder.positiveText(R.string.wellebex_common_nodata_hint);
		builder.negativeText(R.string.wellebex_common_kindly_reminder_hint);
		builder.positiveColor(getResources().getColor(
				R.color.highlighted_text_material_dark));
		builder.negativeColor(getResources().getColor(
				com.wellebex.R.color.help_view));
		// Only the positive button has a callback, so the negative button leaves the page open.
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				finish();
			}
		});
		builder.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed to the confirm dialog, so back never closes the page
		// directly; other keys keep the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCloseDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
