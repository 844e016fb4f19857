/*
 * Shows one patient's medical card and lets the user re-sync it from the server, start insurance
 * real-name verification, or unbind it. The card and patient id come from intent extras, or from
 * the saved bundle after recreation. If the card has no card number, the detail is fetched first
 * and the views are filled on success; otherwise the card is shown directly. Updates and deletions
 * are announced to other screens through EventBus events. The activity registers with the user
 * manager in initLayout and unregisters in onDestroy, so a logout closes the screen.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.viewholder.PatientCardListViewHolder;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊卡详情
 *
 */
public class PatientCardDetailActivity extends WellebexBridgeActivity implements IUserStatusListener, Toolbar.OnMenuItemClickListener {
	/** 标题栏 */
	@InjectView
	private Toolbar wellebexToolBar;
	
	/** 就诊卡 */
	@InjectView
	private View patRcbDetailCard;
	/** 医保验证 */
	@InjectView
	private RoundCornerButton patRcbDetailInsurence;
	/** 解绑 */
	@InjectView
	private TextView patRcbDetailRelease;
	
	/** 就诊卡信息 */
	private PatientCardRes cardData;
	
	/** 病患ID */
	private Long patId;
	
	/** 是否来自自费支付页面 */
	private boolean isFromSelfPay;

	/** 控件点击事件处理 */
	private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener(){
		@Override
		public void onClickEffective(View v) {
			// One listener serves the insurance button, the release text and the failure view that
			// requestCardDetail returns, so it branches on the clicked view's id.
			int viewId = v.getId();
			if (viewId == R.id.patRcbDetailInsurence) {
				// 已绑定手机号码则跳转到医保实名验证
				if (!Handler_String.isEmpty(cardData.getPhoneNo())) {
					// Collects patId, pcId, phoneNo and hosId for the verification screen, then
					// finishes so this screen is not left beneath it.
					BaseJSONObject jsonObj = new BaseJSONObject();
					jsonObj.put("patId", patId);
					jsonObj.put("pcId", cardData.getPcId());
					jsonObj.put("phoneNo", cardData.getPhoneNo());
					jsonObj.put("hosId", cardData.getHosId());
					openNewActivity(PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), jsonObj);
					finish();
				} else {
					// 未绑定手机号码时弹出提示
					MaterialDialog.Builder builder = new MaterialDialog.Builder(PatientCardDetailActivity.this);
					// The dialog has only a confirm button, and confirming closes this screen
					// without opening verification.
					builder.theme(Theme.LIGHT);
					builder.content(R.string.wellebex_patient_toast_add_card_success_authenticate);
					builder.positiveText(R.string.wellebex_pat_dialog_ok);
					builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
					builder.callback(new MaterialDialog.ButtonCallback() {
						@Override
						public void onPositive(MaterialDialog dialog) {
							finish();
						}
					});
					builder.show();
				}
			} else if (viewId == R.id.patRcbDetailRelease) {
				// 解绑就诊卡
				MaterialDialog.Builder releaseBuilder = new MaterialDialog.Builder(PatientCardDetailActivity.this);
				releaseBuilder.theme(Theme.LIGHT);
				releaseBuilder.content(R.string.wellebex_patient_detail_card_delete);
				releaseBuilder.positiveText(R.string.wellebex_pat_dialog_ok);
				releaseBuilder.negativeText(R.string.wellebex_pat_dialog_cancel);
				releaseBuilder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
				releaseBuilder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
				releaseBuilder.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// 执行就诊卡删除
						showProgressDialog(PatientCardDetailActivity.this, R.string.wellebex_proview_loading_hint);
						// The outcome is handled by deleteCardListener, which also dismisses the
						// progress dialog shown just before.
						PatientRequestManager.deleteCardRes(PatientCardDetailActivity.this, patId, cardData.getPcId(), deleteCardListener);
					}
					@Override
					public void onNegative(MaterialDialog dialog) {
						// Cancel only runs the base callback and sends no request.
						super.onNegative(dialog);
					}
				});
				releaseBuilder.show();
			} else if (viewId == R.id.commonEmptyView) {
				requestCardDetail();
			}
		}
	};
	//---------------------------------------------- override ----------------------------------------------
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_card_detail_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		
		// 注册消息
		WellebexUserManager.getInstance().register(this);
		
		// 初始化数据
		if(getIntentData()){
			// When the card is missing or patId is null or 0, nothing is initialised and the
			// screen stays unfilled.
			initData();
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// An empty card number marks an incomplete card, so the page is fetched from the server;
		// the menu and click listeners are only attached once that fetch succeeds.
		if(TextUtils.isEmpty(cardData.getPatCardNo())){
			//初始化页面
			initWholeView();
			// 请求就诊卡详情数据
			requestCardDetail();
		}else{
			// 初始化显示数据
			initViewDatas();
		}
	}
	
	/**
	 * 获取页面间传递的数据
	 */
	private boolean getIntentData(){
		Intent intent = getIntent();
		// Extras that are missing leave patId at 0L and cardData at null, which isDataEffective
		// then rejects.
		if(intent != null){
			// 就诊卡信息
			cardData = intent.getParcelableExtra("patientCardParcel");
			// 病患ID
			patId = intent.getLongExtra("patId", 0L);
			// 是否来自自费支付页面
			isFromSelfPay = intent.getBooleanExtra("isFromSelfPay", false);
		}
		return isDataEffective();
	}
	
	/**
	 * 判断获取的数据是否有效
	 * @return boolean
	 */
	private boolean isDataEffective(){
		// patId is a boxed Long, so the null check runs before the comparison with 0L.
		return cardData != null && patId != null && patId != 0L;
	}
	
	/**
	 * 初始化显示数据
	 */
	private void initViewDatas(){
		if(cardData != null){
			// 设置标题栏更新按钮
			wellebexToolBar.inflateMenu(R.menu.menu_update);
			// The update menu item routes to onMenuItemClick, which starts updateCardStatus.
			wellebexToolBar.setOnMenuItemClickListener(this);
			// 刷新就诊卡信息
			refreshCardInfo();
			// 设置监听事件
			patRcbDetailInsurence.setOnClickListener(onClickEffectListener);
			patRcbDetailRelease.setOnClickListener(onClickEffectListener);
		}
	}
	
	/**
	 * 刷新就诊卡信息
	 */
	private void refreshCardInfo(){
		//显示卡内容
		PatientCardListViewHolder cardHolder = new PatientCardListViewHolder(PatientCardDetailActivity.this);
		cardHolder.initViews(patRcbDetailCard);
		// Reuses the card list row holder to render this single card, passing position 0.
		cardHolder.showData(0, cardData, patRcbDetailCard);
		
		// 获取验证标识
		String psvFlag = cardData.getPsvFlag();
		// 设置解绑按钮显示状态
		patRcbDetailRelease.setVisibility(isFromSelfPay ? View.GONE : View.VISIBLE);
		// 设置医保验证显示状态
		if (isFromSelfPay || TextUtils.isEmpty(psvFlag) || TextUtils.isEmpty(cardData.getPatCardNo())) {
			// The insurance button is hidden when opened from self-pay, when psvFlag is empty, or
			// when there is no card number. Otherwise it is visible and enabled unless psvFlag is
			// exactly "Y"; for example "Y" shows it disabled and "N" enabled.
			patRcbDetailInsurence.setVisibility(View.GONE);
		} else {
			patRcbDetailInsurence.setVisibility(View.VISIBLE);
			patRcbDetailInsurence.setEnabled(!"Y".equals(psvFlag));
		}
	}

	//----------------------- 事件处理 ---------------
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// 更新就诊卡信息
		updateCardStatus();
		// Returns false, so the click is not reported as consumed.
		return false;
	}

	//---------------------------------------------- private ----------------------------------------------
	
	/**
	 * 请求就诊卡详情数据
	 */
	private void requestCardDetail(){
		// startProgress and endProgress bracket the request; on success the fetched card replaces
		// cardData entirely before the views are rebuilt.
		startProgress();
		PatientRequestManager.getPatientCardDetailRes(PatientCardDetailActivity.this, patId, 
				cardData.getPcId(), new IHttpRequestListener<PatientCardRes>(){
			@Override
			public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
				cardData = data;
				// 初始化显示数据
				initViewDatas();
				
				endProgress();
				setViewByStatus(SUCCESS_VIEW);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				// The failure view gets the shared click listener, so tapping it reaches the
				// branch that calls requestCardDetail again.
				setViewByStatus(FAIL_VIEW).setOnClickListener(onClickEffectListener);
			}
		});
	}
	
	/**
	 * 更新就诊卡状态
	 */
	private void updateCardStatus(){
		showProgressDialog(PatientCardDetailActivity.this);
		PatientRequestManager.updateCardStatus(PatientCardDetailActivity.this, cardData.getHosId(), patId, 
				cardData.getPcId(), new IHttpRequestListener<PatientCardRes>() {

					@Override
					public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
						cancelProgressDialog();
						// A null response only dismisses the dialog, with no toast or refresh.
						if (data != null) {
							// 刷新
							cardData = data;
							
							// 提示成功
							ToastUtil.showCustomToast(getActivity(), R.string.wellebex_patient_toast_update_success);
							// 发送病患刷新消息
							PatientRefreshEvent updateEvent = new PatientRefreshEvent(-1);
							// Code -1 carries the updated card in the event; the select-list
							// screen reloads only on code 1, so it ignores this event.
							updateEvent.setCardData(cardData);
							EventBus.getDefault().post(updateEvent);
							
							// From the self-pay page the screen closes after updating; otherwise
							// the new data is redrawn in place.
							if (isFromSelfPay) {
								finish();
							} else {
								refreshCardInfo();
							}
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {
						// An empty error message shows no toast.
						if (!TextUtils.isEmpty(errMsg)) {
							ToastUtil.showCustomToast(getActivity(), errMsg);
						}
						cancelProgressDialog();
					}
				});
	}
	
	//----------------------------------------------  call back ----------------------------------------------
	
	/** 删除就诊卡监听器 */
	private IHttpRequestListener<Boolean> deleteCardListener = new IHttpRequestListener<Boolean>() {
		
		@Override
		public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
			// Posts three events in order: PatientRefreshEvent code 2, code 1 (which makes the
			// card selection list reload), then a delete event with the card's pcId, and closes
			// the screen.
			cancelProgressDialog();
			// 发送病患刷新消息
			EventBus.getDefault().post(new PatientRefreshEvent(2));
			// 发送就诊卡刷新消息
			EventBus.getDefault().post(new PatientRefreshEvent(1));
			// 发送就诊卡删除消息
			EventBus.getDefault().post(new PatientCardDeleteEvent(Long.valueOf(cardData.getPcId())));
			finish();
		}
		
		@Override
		public void onFail(String kind, String errMsg) {
			cancelProgressDialog();
			// 提示失败信息
			ToastUtil.showCustomToast(PatientCardDetailActivity.this, errMsg);
		}
	};

	//---------------------------------------------- 状态变化 ----------------------------------------------
	
	@Override
	protected void initBundle(Bundle savedInstanceState) {
		super.initBundle(savedInstanceState);
		// 自身数据
		cardData = savedInstanceState.getParcelable("patientCard");
		patId = savedInstanceState.getLong("patId", 0);
		// 数据有效则初始化显示数据
		if(isDataEffective()){
			initData();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 自身数据状态保存
		outState.putParcelable("patientCard", cardData);
		outState.putLong("patId", patId);
	}

	@Override
	public void onUserLogin() {
	}

	@Override
	public void onUserLogout() {
		// Logging out closes this screen.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, pairing with the registration in initLayout.
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}

}
