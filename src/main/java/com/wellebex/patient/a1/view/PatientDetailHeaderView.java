/*
 * Builds the top of a patient detail screen from one PatientRes: the constructor settles the
 * relation type and the credit switch, includeViews inflates and stacks three layouts (identity
 * rows, phone/default/credit controls, a hidden empty-state view), and initInfoData fills the
 * identity rows. Clicks land in onClick, which opens the phone editor or shows confirm dialogs.
 * The default-patient toggle shares the isCancleDefault flag between showDefaultDialog and this
 * view's own onSuccess/onFail, so a dialog must be confirmed before a result arrives. Confirmed
 * results are written back into patientData and shown on the toggles.
 */
package com.wellebex.patient.a1.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.creditmedical.a1.util.CreditMedicalUtils;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.wellebex.ui.textview.EncryptIdCardUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 患者详情 头部布局
 */
public class PatientDetailHeaderView extends LinearLayout
	implements View.OnClickListener, IHttpRequestListener<Boolean>{
	
	/**
	 * Mutable record: default-flag and credit-auth results are written back into it, and the same
	 * object is passed to the phone editor.
	 */
	private final PatientRes patientData;
	private TextView phoneTV;
	private ToggleButton defaultTB;
	private ToggleButton creditMAuthTB;
	
	private final Fragment fragment;
	/** 信用就诊用户授权按钮上的什么是网络授权 */
	private TextView creditMAuthWhatBtn;
	private PatientEnums.PatientRelationType relationType;
	/**
	 * True only for a child with no ID card number; it picks the child layout, the child label
	 * set, the wider title column and the empty-view spacing.
	 */
	private boolean isNoIdCardNo = false;
	/**
	 * Set by showDefaultDialog before the request and read by onSuccess/onFail to know which way
	 * the toggle was heading.
	 */
	private boolean isCancleDefault;
	/**
	 * Stays true if the resource lookup below throws.
	 */
	private boolean isCanCredit = true;
	private LinearLayout infoLayout;
	private View emptyView;
	
	public PatientDetailHeaderView(Context context, Fragment fragment, PatientRes res) {
		super(context);
		this.fragment = fragment;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setClickable(true);
		this.patientData = res;
		// An unknown relation name falls back to 其他; a 子女 with an empty ID number becomes
		// 子女未领取身份证.
		relationType = PatientEnums.PatientRelationType.getRelationTypeByName(res.getRelation());
		if (relationType == null) {
			relationType = PatientEnums.PatientRelationType.其他;
		} else if (TextUtils.isEmpty(patientData.getIdCardNo()) && relationType == PatientEnums.PatientRelationType.子女) {
			relationType = PatientEnums.PatientRelationType.子女未领取身份证;
			// Always true on this branch, since relationType was just assigned.
			isNoIdCardNo = relationType == PatientEnums.PatientRelationType.子女未领取身份证;
		}
		try {
			isCanCredit = getResources().getBoolean(R.bool.wellebex_app_credit_switch);
		} catch(Exception e) {
			
		}
		// Must run after relationType and isNoIdCardNo are settled, because the layout choice and
		// labels depend on them.
		includeViews(context);
	}
	
	private void includeViews(Context context) {
		int infoResId;
		LayoutInflater inflater = LayoutInflater.from(context);
		if (isNoIdCardNo) {
			infoResId = R.layout.wellebex_include_no_idcardno_patient_info_a1;
		} else {
			infoResId = R.layout.wellebex_include_has_idcardno_patient_info_a1;
		}
		infoLayout = (LinearLayout) inflater.inflate(infoResId, null);
		this.addView(infoLayout);
		
		View phoneDefaultLayout = inflater.inflate(R.layout.wellebex_include_patient_phone_default_a1, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_middle_spacing);
		this.addView(phoneDefaultLayout, params);
		
		// These lookups search the whole view, so they need the inflated layouts added to this
		// view just above.
		findViewById(R.id.creditLayout).setVisibility(isCanCredit ? View.VISIBLE : View.GONE);
		phoneTV = (TextView) findViewById(R.id.patTvDetailPhone);
		phoneTV.setText(patientData.getPhoneNo());
		phoneTV.setOnClickListener(this);
		defaultTB = (ToggleButton) findViewById(R.id.patSwbDetailDefault);
		// Only the exact flag "Y" starts the toggle on; null or any other value starts it off.
		if ("Y".equals(patientData.getDefaultPatFlag())) {
			defaultTB.setToggleOn();
		} else {
			defaultTB.setToggleOff();
		}
		defaultTB.setOnClickListener(this);

		creditMAuthTB = (ToggleButton) findViewById(R.id.creditMAuthTB);
		if (isCreditMedicalAuth()) {
			creditMAuthTB.setToggleOn();
		} else {
			creditMAuthTB.setToggleOff();
		}
		// 授权按钮的点击在onClick中处理,授权请求成功后才改变按钮状态
		creditMAuthTB.setOnClickListener(this);
		creditMAuthWhatBtn = (TextView) findViewById(R.id.creditMAuthWhatBtn);
		creditMAuthWhatBtn.setOnClickListener(this);
		
		// Added hidden and shown later through showEmpty; its top margin follows the same
		// child/adult split as the info layout.
		emptyView = inflater.inflate(R.layout.wellebex_view_patient_no_card_a1, null);
		LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		emptyParams.topMargin = (int) context.getResources().getDimension(isNoIdCardNo
				? R.dimen.wellebex_patient_detail_empty_top_no_idcardno_spacing
														: R.dimen.wellebex_patient_detail_empty_top_has_idcardno_spacing);
		this.addView(emptyView, emptyParams);
		emptyView.setVisibility(View.GONE);
		
		initInfoData();
	}
	
	private void initInfoData() {
		int size;
		String[] leftTextArray;
		CharSequence[] infoArray;
		String leftTextFormat = "%s：";
		int leftEms;
		// The child layout gets 7-em titles and the child label array; the adult layout gets 5-em
		// titles.
		if (isNoIdCardNo) {
			leftEms = 7;
			leftTextArray = getResources().getStringArray(R.array.patientChildInfoLeftTextArray);
		} else {
			leftEms = 5;
			leftTextArray = getResources().getStringArray(R.array.patientInfoLeftTextArray);
		}
		int i = 0;
		String idCardNo = patientData.getIdCardNo();
		CharSequence cardIdStr;
		// An empty ID number shows the not-filled hint instead of a masked number.
		if (TextUtils.isEmpty(idCardNo)) {
			cardIdStr = getResources().getString(R.string.wellebex_patient_detail_not_filling_hint);
		} else {
			cardIdStr = EncryptIdCardUtil.encryptIdCard(idCardNo, true, true, false);
		}
		if (isNoIdCardNo) {
			String sexText = SexEnum.getSexNameByCode(patientData.getSex());
			CharSequence guardianIdCardNo = EncryptIdCardUtil.encryptIdCard(
					patientData.getGuardianIdCardNo(), true, true, false);
			infoArray = new CharSequence[]{
					relationType.name,
					patientData.getPatName(),
					cardIdStr,
					patientData.getBirthday(),
					sexText,
					patientData.getGuardianName(),
					guardianIdCardNo
			};
		} else {
			infoArray = new CharSequence[]{
					relationType.name,
					patientData.getPatName(),
					cardIdStr
			};
		}
		// i advances only on CustomDetailInfoView children, so the k-th such child gets label k
		// and value k whatever other views sit between them. The layout must hold no more such
		// children than infoArray (7 for a child, 3 otherwise) and the label array, or indexing
		// throws; in the adult layout three rows get relation, name and ID.
		size = infoLayout.getChildCount();
		for (int j = 0; j < size; j++) {
			View view = infoLayout.getChildAt(j);
			if (view instanceof CustomDetailInfoView) {
				CustomDetailInfoView infoView = (CustomDetailInfoView) view;
				// A label "X" is shown as "X：" with the full-width colon.
				infoView.setTitleText(String.format(leftTextFormat, leftTextArray[i]));
				infoView.setContentText(infoArray[i]);
				infoView.setTitleEms(leftEms);
				i++;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// The phone editor receives the whole record under "patientListRes"; the caller can then
		// pass the new number to setPhone.
		if (v.getId() == R.id.patTvDetailPhone) {
			Intent intent = new Intent(
					PatientActionContants.ACTION_PATIENT_PHONE_MODIFY_A1.val());
			Bundle bundle = new Bundle();
			bundle.putParcelable("patientListRes", patientData);
			intent.putExtras(bundle);
			// Starting through the fragment sends the result to that fragment; without one the
			// activity receives it.
			if (fragment != null) {
				getBaseActivity().startActivityFromFragment(fragment, intent, BridgeContants.REQUEST_CODE_PATIENT_MODIFY_PHONE);
			} else {
				getBaseActivity().startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT_MODIFY_PHONE);
			}
		} 
		else if (creditMAuthTB == v) {
			// Requests the opposite of the current auth state; the toggle itself changes only in
			// the success callback.
			showCreditMedicalAuthDialog(!isCreditMedicalAuth());
		}
		else if (defaultTB == v) {
			// If the toggle is on, confirming means cancelling the default; if off, setting it.
			showDefaultDialog(defaultTB.isToggleOn());
		}
		else if (creditMAuthWhatBtn == v) {
			CreditMedicalUtils.showCreditMedicalHintDialog(getContext());
		}
	}

	/**
	 * 判断当前就诊人是否授权
	 */
	private boolean isCreditMedicalAuth() {
		// Only "1" counts as authorised; null, which a successful revoke writes, reads as not
		// authorised.
		return "1".equals(patientData.getCmAuthFlag());
	}

	private void showDefaultDialog(boolean isCancle) {
		isCancleDefault = isCancle;
		// Only the positive button sends a request; the negative one just closes the dialog and
		// leaves the toggle as it is.
		new MaterialDialog.Builder(getContext())
				.theme(Theme.LIGHT)
				.content(isCancleDefault ? R.string.wellebex_patient_detail_cancel_default : R.string.wellebex_patient_detail_set_default)
				.positiveText(R.string.wellebex_pat_dialog_ok)
				.negativeText(R.string.wellebex_pat_dialog_cancel)
				.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
				.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// The progress dialog opened here is closed in onSuccess or onFail.
						getBaseActivity().showProgressDialog(getContext(), R.string.wellebex_proview_loading_hint);
						if (isCancleDefault) {
							PatientRequestManager.cancelDefaultPatientRes(getContext(), patientData.getPatId(), PatientDetailHeaderView.this);
						} else {
							PatientRequestManager.setDefaultPatientRes(getContext(), patientData.getPatId(), PatientDetailHeaderView.this);
						}
					}
				}).show();
	}

	/**
	 * 开通/取消授权就诊
	 */
	private void showCreditMedicalAuthDialog(final boolean isOK) {
		CreditMedicalUtils.showCreditMedicalAuthDialog((WellebexBaseActivity) getContext(), patientData.getPatId(), isOK, new IHttpRequestListener<String>() {
			@Override
			public void onSuccess(String data, List<String> dataList, String html) {
				if (isOK) {
					patientData.setCmAuthFlag("1");
					creditMAuthTB.setToggleOn();
				} else {
					patientData.setCmAuthFlag(null);
					creditMAuthTB.setToggleOff();
				}
			}

			// On failure neither the flag nor the toggle changes, so the toggle keeps the last
			// confirmed state.
			@Override
			public void onFail(String kind, String error) {
			}
		});
	}

	private WellebexBaseActivity getBaseActivity() {
		// This cast assumes the view was created with a WellebexBaseActivity context. Any other
		// context throws ClassCastException on the first click or callback.
		return (WellebexBaseActivity) getContext();
	}

	@Override
	public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
		// 网络请求动画 - 结束
		getBaseActivity().cancelProgressDialog();
		// Writes the confirmed state into patientData, updates the toggle and posts a refresh
		// event for other subscribers.
		if(isCancleDefault) {
			patientData.setDefaultPatFlag("N");
			defaultTB.setToggleOff();
		} else {
			patientData.setDefaultPatFlag("Y");
			defaultTB.setToggleOn();
		}
		EventBus.getDefault().post(new PatientRefreshEvent(1));
	}
	
	@Override
	public void onFail(String kind, String error) {
		// 网络请求动画 - 结束
		getBaseActivity().cancelProgressDialog();
		// Puts the toggle back to its state before the request: on if a cancel failed, off if a
		// set failed.
		if(isCancleDefault) {
			defaultTB.setToggleOn();
		} else {
			defaultTB.setToggleOff();
		}
		ToastUtil.showCustomToast(getContext(), error);
	}
	
	/**
	 * Updates only the label; the phone number in patientData is not changed here.
	 */
	public void setPhone(String phone) {
		phoneTV.setText(phone);
	}
	
	public void showEmpty(boolean isShow) {
		emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
