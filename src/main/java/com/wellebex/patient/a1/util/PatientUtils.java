/*
 * Builds intents for the patient screens (hospital list, card add, card transact, patient detail
 * and card selection) and runs the flow that checks whether a hospital supports card binding. In
 * that flow, checkSupportBindCard queries the hospital's bind-card state and then, where needed,
 * checkSupportNoCardToRegister reads an app parameter. showDialog then offers the choices:
 * finishForResult to pause and return, or checkNoCardRegister to open the card-add screen. A
 * progress dialog spans both requests. postAddCardEvent posts a PatientCardAddEvent on the default
 * EventBus, which carries a dialog hint when a card is added during registration.
 */
package com.wellebex.patient.a1.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.TransactActionContants;
import com.wellebex.bridge.enums.PatientEnums.PatientAddMode;
import com.wellebex.bridge.enums.PatientEnums.PatientOpBizType;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.bridge.event.PatientCardAddEvent.ShowHintType;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PatientUtils {

	/**
	 * 病案信息管理
	 * 
	 * @param context
	 */
	public static void startToPatientHosListActivity(final WellebexBaseActivity context, final PatientRes patientData) {
		BaseJSONObject json = new BaseJSONObject();
		// The patient travels under the key "patientListRes", the same key every launcher here
		// uses for the patient, so receiving screens can read it the same way.
		json.put("patientListRes", patientData);
		context.openNewActivity(PatientActionContants.ACTION_PATIENT_HOS_LIST_A1.val(), json);
	}
	
	/**
	 * Hospital and patient go in as parcelables, and the business type goes in under the enum's
	 * class name as key; a null opBizType is still stored, as a null extra.
	 */
	public static void startToPatientCardAddActivity(final WellebexBaseActivity context, final HosListRes hosData, final PatientRes patientData, PatientOpBizType opBizType) {
		Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_ADD_A1.val());
		Bundle bundle = new Bundle();
		bundle.putParcelable("hosListRes", hosData);
		bundle.putParcelable("patientListRes", patientData);
		bundle.putSerializable(PatientOpBizType.class.getName(), opBizType);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 就诊人诊疗卡列表
	 * @param context
	 * @param hosData
	 * @param canCreateCardList
	 * @param patientData
	 */
	public static void startToPatientCardTransactActivity(final WellebexBaseActivity context, final HosListRes hosData, final ArrayList<PatientCardRes> canCreateCardList, final PatientRes patientData, PatientOpBizType pBizType) {
		Intent intent = new Intent(TransactActionContants.ACTION_TRANSACT_A1.val());
		Bundle bundle = new Bundle();
		bundle.putParcelable("hosListRes", hosData);
		bundle.putParcelableArrayList("cardList", canCreateCardList);
		bundle.putParcelable("patientListRes", patientData);
        // Unlike the other launchers, a null business type is left out entirely; the bundle added
        // by putExtras below is merged into the same extras, so both reach the screen.
        if (pBizType != null)
            intent.putExtra(PatientOpBizType.class.getName(), pBizType);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 就诊人详情
	 * @param context
	 * @param patientRes
	 * @param patId 默认的就诊人或者用户的id
	 */
	public static void startToPatientDetailActivity(final WellebexBaseActivity context, final PatientRes patientRes, final Long patId) {
	    // Delegates with isNeedClearTop false, which in turn uses PatientAddMode.STANDARD, so
	    // callers of the short forms always get a standard-mode detail screen on a new task entry.
	    startToPatientDetailActivity(context, patientRes, patId, false);
	}
	
	/**
	 * 就诊人详情
	 * @param context
	 * @param patientRes
	 * @param patId 默认的就诊人或者用户的id
	 * @param isNeedClearTop
	 */
	public static void startToPatientDetailActivity(final WellebexBaseActivity context, final PatientRes patientRes, final Long patId, boolean isNeedClearTop) {
		startToPatientDetailActivity(context, PatientAddMode.STANDARD, patientRes, patId, isNeedClearTop);
	}
	
	/**
	 * 显示就诊人详情
	 * @param context
	 * @param mode
	 * @param patientRes
	 * @param patId 默认的就诊人或者用户的id
	 * @param isNeedClearTop
	 */
	public static void startToPatientDetailActivity(final WellebexBaseActivity context, final PatientAddMode mode, final PatientRes patientRes, final Long patId, boolean isNeedClearTop) {
		Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_DETAIL_A1.val());
		Bundle bundle = new Bundle();
		bundle.putParcelable("patientListRes", patientRes);
		bundle.putSerializable(PatientAddMode.class.getName(), mode);
		// patId is stored only when non-null, so a receiver reading it with a default value gets
		// that default for a null id.
		if (patId != null) {
			bundle.putLong("patId", patId);
		}
		intent.putExtras(bundle);
		// With CLEAR_TOP and SINGLE_TOP, an existing detail screen in the back stack is brought
		// forward, and the activities above it are closed, instead of a second copy being stacked.
		if (isNeedClearTop) {
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		context.startActivity(intent);
	}
	
	/**
	 * 选择就诊卡列表
	 * @param context
	 * @param fragment
	 * @param hosData
	 * @param patientRes
	 * @param opBizType
	 */
	public static void startToPatientCardListForSelectActivity(final FragmentActivity context, final Fragment fragment, final HosListRes hosData, final PatientRes patientRes, PatientOpBizType opBizType) {
		Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_LIST_FOR_SEL_A1.val());
		intent.putExtra(PatientOpBizType.class.getName(), opBizType);
		intent.putExtra("hosListRes", hosData);
		intent.putExtra("patientListRes", patientRes);
		// With a fragment, the result is routed to that fragment's onActivityResult; otherwise it
		// goes to the activity. Either way, the receiver must match REQUEST_CODE_CARD.
		if (fragment != null) {
			context.startActivityFromFragment(fragment, intent, BridgeContants.REQUEST_CODE_CARD);
		} else {
			context.startActivityForResult(intent, BridgeContants.REQUEST_CODE_CARD);
		}
	}
	
	/**
	 * 检测院内是否支持省内就诊卡绑定,先调用该接口判断院内是否绑定就诊卡,如果没有开通
	 * 调后台接口 :checkHosOpenState查询院内是否支持绑卡
     * 如果院内开通绑卡功能需要调后台接口,判断院内是否支持不绑卡就诊
	 * @param context
	 * @param hosId
	 * @param hosName
	 * @param hosLogo
	 * @param patientData
	 * @param opBizType
	 */
	public static void checkSupportBindCard(final WellebexBaseActivity context, final Long hosId, final String hosName, final String hosLogo, final PatientRes patientData, final PatientOpBizType opBizType) {
	    // The dialog opened here is closed on every path: on failure, in the not-open branch
	    // below, or in either callback of checkSupportNoCardToRegister.
	    context.showProgressDialog(context);
	    SystemRequestManager.checkHosOpenState(context, hosId, "BIND_CARD", new IHttpRequestListener<Object>() {
            @Override
            public void onSuccess(Object data, List<Object> list, String html) {
                // Only a non-null reply other than the string "true" (for example "false") ends
                // the flow with the paused result; "true" or a null reply goes on to the no-card
                // check, still under the same progress dialog.
                if (null != data && !"true".equals(data)) {
                    // 院内未开通绑卡,直接返回
                    context.cancelProgressDialog();
                    PatientUtils.finishForResult(context, patientData, null, false);
                } else {
                    checkSupportNoCardToRegister(context, hosId, hosName, hosLogo, patientData, opBizType);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(context, errMsg);
                context.cancelProgressDialog();
            }
	    });
	}
	
	/**
	 * 调后台APP参数设置接口，获取是否需要身份证绑定再挂号，如果否：就诊人身份证无有效身份证弹出提示 and 允许就诊人身份证号挂号
	 * @param context
	 * @param hosId
	 * @param hosName
	 * @param hosLogo
	 * @param patientData
	 * @param opBizType
	 */
	public static void checkSupportNoCardToRegister(final WellebexBaseActivity context, final Long hosId, final String hosName, final String hosLogo, final PatientRes patientData, final PatientOpBizType opBizType) {
        // Asks for the "isRegisterNoCard" parameter of the "register" group for this hospital;
        // both callbacks close the progress dialog opened in checkSupportBindCard.
        SystemRequestManager.getAppParamsRes(context, hosId, "register", "isRegisterNoCard", 2, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                context.cancelProgressDialog();
                boolean isSupportNoCard = false;
                // Only the first list entry counts: a value of "1" enables registering without a
                // card, while "0", another value, an empty or null list, or a null first entry
                // leave it false.
                if (!Handler_Verify.isListTNull(dataList)) {
                    AppParamsRes appParamsRes = dataList.get(0);
                    if (appParamsRes != null) {
                        isSupportNoCard = "1".equals(appParamsRes.getValue());
                    }
                }
                showDialog(context, hosId, hosName, hosLogo, patientData, isSupportNoCard, opBizType);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(context, errMsg);
                context.cancelProgressDialog();
            }
        });
	}
	
	/**
	 * 绑定就诊卡挂号
	 * @param context
	 * @param hosId
	 * @param hosName
	 * @param hosLogo
	 * @param patientData
	 * @param isCanNoCardRegister
	 * @param opBizType
	 */
    public static void checkNoCardRegister(final WellebexBaseActivity context, final Long hosId, final String hosName, final String hosLogo, final PatientRes patientData, boolean isCanNoCardRegister, final PatientOpBizType opBizType) {
        // Rebuilds a hospital object from just id, name and logo, so the card-add screen sees the
        // same hospital; finishing afterwards removes the current screen, so back leads past it.
        HosListRes hosData = new HosListRes();
        hosData.setHosId(hosId);
        hosData.setName(hosName);
        hosData.setLogo(hosLogo);
        startToPatientCardAddActivity(context, hosData, patientData, opBizType);
        context.finish();
    }
    
    /**
     * 绑卡状态暂停，返回上一个页面
     * @param activity
     * @param patientData 就诊人信息
     * @param isSupportNoCardRegister 是否支持不绑就诊卡直接挂号
     */
    public static void finishForResult(final WellebexBaseActivity activity, final PatientRes patientData, final PatientCardRes cardData, final boolean isSupportNoCardRegister) {
        // The activity's own launching intent is reused as the result data, with the patient and
        // any card added; when there is no intent, no result is set, but the activity still
        // finishes.
        Intent intent = activity.getIntent();
        if (null != intent) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("patientListRes", patientData);
            if (null != cardData) {
                bundle.putParcelable("patientCard", cardData);
            }
            intent.putExtras(bundle);
            // This result means binding was paused. The caller must match this value.
            activity.setResult(BridgeContants.RESULT_CODE_PATIENT_PATIENT, intent);
        }
        activity.finish();
    }
    
    /**
     * The dialog text and both button labels depend on isCanNoCardRegister. Negative returns
     * through finishForResult, and positive opens card adding through checkNoCardRegister, so each
     * button ends the current screen.
     */
    public static void showDialog(final WellebexBaseActivity context, final Long hosId, final String hosName, final String hosLogo, final PatientRes patientData, final boolean isCanNoCardRegister, final PatientOpBizType opBizType) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        // 如果院内支持不绑卡挂号,弹窗描述不同
        builder.content(isCanNoCardRegister ? R.string.wellebex_pat_dialog_content_can_no_card_register : R.string.wellebex_pat_dialog_content_cannot_no_card_register);
        builder.negativeText(isCanNoCardRegister ? R.string.wellebex_pat_dialog_user_idcard_register : R.string.wellebex_dialog_cancel);
        builder.positiveText(isCanNoCardRegister ? R.string.wellebex_pat_dialog_bind_card_register : R.string.wellebex_pat_dialog_goto_bind);
        builder.positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
                // Ends with the paused-binding result; when no-card registering is allowed, this
                // button is labelled for registering by ID card, otherwise as cancel.
                finishForResult(context, patientData, null, isCanNoCardRegister);
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                checkNoCardRegister(context, hosId, hosName, hosLogo, patientData, isCanNoCardRegister, opBizType);
            }
        });
        builder.show();
    }
    
    /**
     * 发送增加省内诊疗卡EventBus
     * @param context
     * @param hosName
     * @param patientData
     * @param card
     * @param opBizType
     */
    public static void postAddCardEvent(final Context context, final String hosName, final PatientRes patientData, final PatientCardRes card, PatientOpBizType opBizType) {
        PatientCardAddEvent event = new PatientCardAddEvent(patientData, card);
        // The event records whether the add came from a registration flow; that flag is set on
        // every event posted, with or without a hint.
        boolean isFromRegister = PatientOpBizType.isRegister(opBizType);
        // A dialog hint is built only for registration flows with a card whose pcId is positive;
        // all other cases post the event without a message.
        if (isFromRegister && null != card && card.getPcId() > 0) {
            // 从挂号页面跳转过来
            String patCardName = card.getPatCardName();
            String patCardNo = card.getPatCardNo();
            String buttonText = null;
            // The button name quoted in the hint follows the flow: OnlineTreatRegister gives the
            // confirm-online text, Register gives the register text, and any other registration
            // type gives the same-day register text.
            if (opBizType == PatientOpBizType.OnlineTreatRegister) {
                buttonText = context.getString(R.string.wellebex_patient_confirm_online);
            } else {
                buttonText = context.getString(opBizType == PatientOpBizType.Register ? R.string.wellebex_patient_register : R.string.wellebex_patient_today_register);
            }
            // An empty card name is shown as blank, and an empty card number is replaced by the
            // no-number hint string; the four values fill the register hint format in this order.
            String msg = context.getString(R.string.wellebex_pat_dialog_register_hint, hosName, TextUtils.isEmpty(patCardName) ? "" : patCardName, TextUtils.isEmpty(patCardNo) ? context.getString(R.string.wellebex_patient_card_no_card_number_hint) : patCardNo, buttonText);
            event.setMsg(msg);
            event.setShowHintType(ShowHintType.Dialog);
        }
        event.setFromRegister(isFromRegister);
        EventBus.getDefault().post(event);
    }
}
