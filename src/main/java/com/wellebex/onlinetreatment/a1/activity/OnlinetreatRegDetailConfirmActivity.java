/*
 * Shows the details of one online consultation slot passed in by the previous screen and walks the
 * user from choosing a patient and describing the illness to a submitted, paid or free,
 * registration. The submit button runs a chain of checks and network calls: consent, patient and
 * description checks first, then card verification or the hospital's no-card rule, then an
 * availability check, image upload, saving the illness text, the registration request, and finally
 * either the pay screen or a free order followed by the doctor chat. The selected patient, card
 * and description are held in fields and updated by activity results and by EventBus events from
 * the patient and card screens. A progress dialog is opened before the network chain and stays up
 * across several steps until a final success or any failure closes it.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientReadmeRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineIsneedRegRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.patientreadme.PatientReadmediscRes;
import com.wellebex.netbus.a1.response.register.RegSubmitRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.entity.DiseaseDescription;
import com.wellebex.onlinetreatment.a1.event.OnlinetreatRegEvent;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Registers itself with the user manager and EventBus in initLayout and unregisters from both in
 * onDestroy, so login changes and the onEventMainThread handlers only reach it while it is alive.
 */
public class OnlinetreatRegDetailConfirmActivity extends WellebexBaseActivity implements IUserStatusListener {

	@InjectView private TextView regTvPatHint;
	@InjectView private RelativeLayout regRlPatSelect;

	@InjectView private TextView regOnlineTvDetailHos;
	@InjectView private TextView regOnlineTvDetailDate;
	@InjectView private TextView regOnlineTvDetailDept;
	@InjectView private TextView regOnlineTvDetailDoc;

	@InjectView private View regTvDisWordsLayout;
	@InjectView private TextView regTvDisWords;
	
	@InjectView private RoundCornerButton roundCornerBtnGreen;
	@InjectView private TextView regTvDetailNotice;
	@InjectView private TextView regTxDetailTitleNotice;

	@InjectView private TextView regOnlineTvDetailTime;
	@InjectView private TextView regOnlineTvDetailFee;

	@InjectView private LinearLayout regOnlineLayoutDetailInfo;

	@InjectView private TextView onlineRegMyCouponText;
	@InjectView private RadioGroup chatTypeRadioGroup;
	/**
	 * Consultation mode sent with the registration: 1, 2 or 3 as set by the radio group listener;
	 * the default of 1 is the same value the photo-and-text option maps to.
	 */
	private int expectChatType=1;
	/**
	 * Request code for the illness description screen; onActivityResult uses it to tell that
	 * result apart from the patient picker's.
	 */
	private final int disDescRequestCode = 17;

	/**
	 * Slot and doctor details below are filled once from the launching intent and then only read
	 * for display and request arguments.
	 */
	private long schId;
	private String schDate;
	private String dayType;
	private int regType;
	private String expectStime;
	private String expectEtime;
	private String takeIndex;
	private long docId;
	private String docName;
	private String docTitle;
	private String hosName;
	private String depName;
	private String docLogo;
	private String signalId;
	private String hosLogo;
	/**
	 * Current patient and card; null means none chosen, and the delete events reset them to null.
	 */
	private PatientRes selPatient;
	private PatientCardRes selCard;

	/**
	 * Consent flag toggled by tapping the notice title; starts true, and while false the submit
	 * button only shows a hint.
	 */
	private boolean isChecked = true;//选中是为true
	/**
	 * Decides whether the coupon entry is shown; stays false if the resource lookup fails.
	 */
	private boolean isCoupon = false;
	private long hosId;
	private String regProtocol;//用户挂号许可
	/**
	 * Registration fee and service fee from the previous screen, used only to build the fee text.
	 */
	private double cost;
	private double serviceFee;
	/**
	 * Illness description returned by its editing screen; must be non-null before submitting, and
	 * supplies both the image paths and the text.
	 */
	private DiseaseDescription disDesc;

	@InjectView private Toolbar wellebexToolBar;

	@Override protected int getLayoutId() {
		return R.layout.wellebex_activity_onlinetreat_reg_detail_confirm_a1;
	}

	/**
	 * The order matters: intent data must be read before the detail views are filled, and the
	 * coupon switch must be read before the listeners set the coupon entry's visibility.
	 */
	@Override protected void initLayout() {
	    setToolBar(wellebexToolBar);
	    
		WellebexUserManager.getInstance().register(this);
		EventBus.getDefault().register(this);

		getBundleData();

		getOtherConfig();

		setActivityTitle();

		setPatientSelectedViewStates();

		// Starts the description row in its red not-added state, since no description exists yet.
		setDiseaseDescView(null);
		
		initOnlineDiagView();

		initViewLinstener();
	}

	/**
	 * Ids default to -1 and regType and the fees to 0 when the extras are absent; the date, time
	 * and names stay null and show as blank text later.
	 */
	private void getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			// 获取bundle中的数据
			hosId = intent.getLongExtra("hosId",-1);

			schId = intent.getLongExtra("schedueId",-1);
			schDate = intent.getStringExtra("dateTime");
			dayType = intent.getStringExtra("dayType");
			hosName = intent.getStringExtra("hosName");
			depName = intent.getStringExtra("sectionName");
			docName = intent.getStringExtra("doctorName");
			docTitle = intent.getStringExtra("doctorTitle");
			docLogo = intent.getStringExtra("doctorLogo");
			regType = intent.getIntExtra("regType",0);

			expectStime = intent.getStringExtra("expectStime");
			expectEtime = intent.getStringExtra("expectEtime");
			takeIndex = intent.getStringExtra("takeIndex");
			docId = intent.getLongExtra("doctorId", -1);
			signalId = intent.getStringExtra("signalId");

			hosLogo = intent.getStringExtra("hosLogo");
			//从上个activity中获取的数据
			cost = intent.getDoubleExtra("regCost",0);
			serviceFee = intent.getDoubleExtra("serviceFee",0);
		}

	}

	/**
	 * Reads a boolean resource switch; any exception is only logged, leaving isCoupon false and
	 * the coupon entry hidden.
	 */
	private void getOtherConfig() {

		try {
			isCoupon = getResources().getBoolean(R.bool.wellebex_app_coupon_switch);
		}catch (Exception e){
			Ioc.getIoc().getLogger().e(e);
		}
	}

	private void setActivityTitle() {
		setTitle(getString(R.string.wellebex_onlinetreatment_name));
	}

	/**
	 * Fills the read-only summary. Doctor text is name, four spaces, title, then trimmed: a name
	 * with no title gives just the name, a title with no name gives just the title.
	 */
	private void initOnlineDiagView(){
		regOnlineLayoutDetailInfo.setVisibility(View.VISIBLE);
		/*
		 * 医生名称和职称的拼接
		 */
		StringBuffer docInfo = new StringBuffer();
		docInfo.append(Handler_String.isEmpty(docName) ?  "" : docName)
		.append(Handler_String.isEmpty(docName) ? "" : "    ")
		.append(Handler_String.isEmpty(docTitle) ? "" : docTitle);
		regOnlineTvDetailDoc.setText(docInfo.toString().trim());
		/*
		 * 设置科室名称
		 */
		regOnlineTvDetailDept.setText(Handler_String.isEmpty(depName) ? "" : depName);
		/*
		 * 设置医院名称
		 */
		regOnlineTvDetailHos.setText(Handler_String.isEmpty(hosName) ? "" : hosName);
		/*
		 * 设置日期
		 */
		regOnlineTvDetailDate.setText(Handler_String.isEmpty(schDate) ? "" : schDate + "(今天)");
		/*
		 * 设置时间
		 */
		StringBuffer text = new StringBuffer();
		if (!Handler_String.isEmpty(expectStime)  && Handler_String.isEmpty(expectEtime) ) {
			text.append(expectStime);
		} else if (Handler_String.isEmpty(expectStime)&& !Handler_String.isEmpty(expectEtime) ){
			text.append(expectEtime);
		} else if (!Handler_String.isEmpty(expectStime)  && !Handler_String.isEmpty(expectEtime)){
			text.append(expectStime).append("~").append(expectEtime).append("    ")
					.append(Handler_String.isEmpty(dayType) ? "" : dayType);
		}
		//有取号号
		if (!Handler_String.isEmpty(takeIndex)) {
			text.append("    ").append(takeIndex).append("号");
		}
		regOnlineTvDetailTime.setText(text.toString());
		/*
		 * 挂号费用
		 */
		String regFeeText = StringUtil.getRegFeeText(this, cost, serviceFee);
		regOnlineTvDetailFee.setText(regFeeText);

		roundCornerBtnGreen.setButtonText(getString(R.string.wellebex_register_detail_confirm_online_btn));
		//在线就诊提示信息
		regTxDetailTitleNotice.setText(getString(R.string.wellebex_register_detail_confirm_online_notice));
		//在线就诊提示信息确定按钮内容
		regTvDetailNotice.setText(getString(R.string.wellebex_register_detail_confirm_notice_online_nem));
	}

	/**
	 * Builds the protocol page address by formatting the app's hospital id string into a fixed
	 * template, then opens the protocol screen with it and the registration type.
	 */
	private void openRegPotocolActivity() {
		String potocolUrl = String.format("http://hsknowledgebase.oss.aliyuncs.com/%s/yun_dtNotice.html",
			getString(R.string.wellebex_app_hosid));

		BaseJSONObject param = new BaseJSONObject();
		param.put("userRegProtocol", potocolUrl);
		param.put("regType", regType);
		openNewActivity(RegisterActionContants.ACTION_REG_PROTOCOL_A1.val(), param);
	}

	/**
	 * All taps go through one OnClickEffectiveListener, which tells views apart by identity.
	 */
	private void initViewLinstener() {
		regRlPatSelect.setOnClickListener(onClickEffectListener);
		regTvDetailNotice.setOnClickListener(onClickEffectListener);
		roundCornerBtnGreen.setOnClickListener(onClickEffectListener);
		regTxDetailTitleNotice.setOnClickListener(onClickEffectListener);
		onlineRegMyCouponText.setOnClickListener(onClickEffectListener);
		onlineRegMyCouponText.setVisibility(isCoupon?View.VISIBLE:View.GONE);
		regTvDisWordsLayout.setOnClickListener(onClickEffectListener);
		// Checked ids other than the three known options leave expectChatType as it was.
		chatTypeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.chatTypePhotoText)
					expectChatType=1;
				else if(checkedId==R.id.chatTypePhone)
					expectChatType=2;
				else if(checkedId==R.id.chatTypeVideo)
					expectChatType=3;
			}
		});
	}

	private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {

		@Override public void onClickEffective(View v) {
			// Picking a patient needs a real login; otherwise the login screen opens instead and
			// nothing is selected.
			if (v == regRlPatSelect){//就诊人选择
				if (!WellebexUserManager.isUserRealLogined()) {					
					openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
				} else {
					Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
					intent.putExtra("hosId", hosId);
					intent.putExtra("hosName", hosName);
					intent.putExtra("hosLogo", hosLogo);
					// The current patient id is passed so the list can know which one is already
					// chosen; the choice returns through onActivityResult.
					if(selPatient!=null) 
						intent.putExtra("patId", selPatient.getPatId());
					intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.OnlineTreatRegister);
					startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT);
				}
			} else if (v == regTvDetailNotice) {
				openRegPotocolActivity();
			} else if (v == roundCornerBtnGreen){
			    if (!isChecked) {
			        ToastUtil.showCustomToast(getApplicationContext(), R.string.wellebex_onlinetreat_register_detail_not_confirm_notice_hint);
			    } else if (selPatient == null || selPatient.getPatId() <= 0) {
	                ToastUtil.showCustomToast(getApplicationContext(), getString(R.string.wellebex_onlinetreat_register_detail_not_patient_notice_hint));
			    } else if (disDesc == null) {
			        ToastUtil.showCustomToast(getApplicationContext(), R.string.wellebex_onlinetreat_register_detail_not_disdesc_hint);
			    } else if (selCard != null && "N".equals(selCard.getPsvFlag())) {
			        // 没通过校验，提示去验证
			        showPhoneVerificationDialog();
			    } else if (selCard != null && selCard.getPcId() > 0) {
			        // 验证是否可以预约挂号
			        isCanOnlineRegHttp();
			    } else {
			        // 判断医院是否允许无卡挂号，决定是否提示绑定就诊卡
			        checkRegNoCardHttp();
				}
			}else if(v==regTxDetailTitleNotice) {
				// setRegisterButtonEnable always enables the button, so unticked consent is
				// enforced only by the toast in the submit branch.
				isChecked=!isChecked;
				setRegisterButtonEnable();
				Drawable isCheckBoxActive = getResources().
					getDrawable(isChecked ? R.drawable.wellebex_user_chkbox_select : R.drawable.wellebex_user_chkbox_normal);
				regTxDetailTitleNotice.setCompoundDrawablesWithIntrinsicBounds(isCheckBoxActive, null, null, null);
			}else if(onlineRegMyCouponText==v) {
				OnlinetreatRegDetailConfirmActivity.this.openNewActivity(CouponActionContants.ACTION_COUPON_LIST_A1.val());
			} else if (v == regTvDisWordsLayout){
				// Passes the current description, possibly null, so the editor can start from it;
				// the edited one comes back under the same class-name key.
				BaseJSONObject jsonIntent = new BaseJSONObject();
				jsonIntent.put(DiseaseDescription.class.getName(), disDesc);
				jsonIntent.put("consType", ChatMessageConsType.OLT.getName());
				openNewActivityForResult(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), disDescRequestCode, jsonIntent);
			}
		}
	};

	/**
	 * Only the positive button acts: it opens the authentication screen for the selected card's
	 * hospital, patient, card and phone in authenticate-only mode. Cancelling does nothing, and
	 * submit keeps landing here while the card's flag is "N"; the PatientRefreshEvent handler is
	 * what changes that flag to "Y".
	 */
	private void showPhoneVerificationDialog() {
	    MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
        mBuilder.theme(Theme.LIGHT);
        mBuilder.content(R.string.wellebex_register_dialog_bind_warn_info);
        mBuilder.positiveText(R.string.wellebex_register_dialog_now_bind);
        mBuilder.negativeText(R.string.wellebex_dialog_cancel);
        mBuilder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        mBuilder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        mBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                BaseJSONObject json = new BaseJSONObject();
                json.put("hosId", selCard.getHosId());
                json.put("patId", selCard.getPatId());
                json.put("pcId", selCard.getPcId());
                json.put("phoneNo", selCard.getPhoneNo());
                json.put("isOnlyAuthenticate", true);
                openNewActivity(PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), json);
            }
        });
        mBuilder.show();
    }

    /**
     * Looks up the hospital parameter isRegisterNoCard in the register group for hosId. Only the
     * first returned entry counts: a value of "0" means no card is not allowed, so the dialog
     * closes and the bind-card prompt appears; any other value goes on to the availability check
     * with the dialog still open.
     */
    private void checkRegNoCardHttp() {
        showProgressDialog(this);
        final String paramcode = "isRegisterNoCard";
        SystemRequestManager.getAppParamsRes(this, hosId, "register", paramcode, 2,
                new IHttpRequestTimeListener<AppParamsRes>() {

                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String errMsg,
                            String time) {
                        // When the list is empty, the progress dialog is cancelled so the user can
                        // try again.
                        if (!Handler_Verify.isListTNull(dataList)) { 
                            if ("0".equalsIgnoreCase(dataList.get(0).getValue())){
                                cancelProgressDialog();
                                manBindPatCardDialog();
                            } else {
                                isCanOnlineRegHttp();
                            }
                        } else {
                            cancelProgressDialog();
                        }
                    }

                    @Override
                    public void onFail(String code, String errMsg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(getApplicationContext(), errMsg);
                    }
                });
    }

    /**
     * The positive button opens the add-card screen with this hospital, the online-treatment
     * business type and the selected patient. It is started without waiting for a result, so a new
     * card can only reach this screen through PatientCardAddEvent or the patient picker.
     */
    private void manBindPatCardDialog() {
        MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
        mBuilder.theme(Theme.LIGHT);
        mBuilder.content(R.string.wellebex_register_detail_confirm_dialog_content);
        mBuilder.negativeText(R.string.wellebex_dialog_cancel_hint);
        mBuilder.positiveText(R.string.wellebex_register_detail_dialog_binding_hint);
        mBuilder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        mBuilder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        mBuilder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_ADD_A1.val());
                Bundle bundle = new Bundle();
                HosListRes hosData = new HosListRes();
                hosData.setHosId(hosId);
                hosData.setName(hosName);
                hosData.setLogo(hosLogo);
                bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.OnlineTreatRegister);
                bundle.putParcelable("hosListRes", hosData);
                bundle.putParcelable("patientListRes", selPatient);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mBuilder.show();
	}

    /**
     * Relies on selPatient being non-null, which the submit checks ensure before either path gets
     * here. The response says whether this patient is already registered for this slot and doctor,
     * or whether they may register.
     */
    private void isCanOnlineRegHttp() {

        showProgressDialog(this);
	    OnlinetreatRequestManager.isRegOnlinetreatRes(
                this,
                schId,
                docId,
                selPatient.getPatId(),
                new IHttpRequestListener<OnlineIsneedRegRes>() {

                    @Override
                    public void onSuccess(OnlineIsneedRegRes data, List<OnlineIsneedRegRes> dataList, String html) {
                        cancelProgressDialog();
                        // Outcomes in order: already registered gives a fixed toast; allowed
                        // reopens the progress dialog and starts the upload chain; otherwise the
                        // server's info text is shown, or a default text if it is empty. A null
                        // response also gets the default text.
                        if (data != null){
                            if (data.isReged()) {
                                // 已预约
                                ToastUtil.showCustomToast(
                                        getApplicationContext(), 
                                        R.string.wellebex_onlinetreat_register_already_reged);
                            } else if (data.isCanReg()){
                                showProgressDialog(getApplicationContext());
                                uploadImages();
                            } else {
                                String info = data.getInfo();
                                if (TextUtils.isEmpty(info)) {
                                    info = getString(R.string.wellebex_onlinetreat_register_cannot_reg);
                                }
                                ToastUtil.showCustomToast(
                                        getApplicationContext(), info);
                            }
                        } else {
                            ToastUtil.showCustomToast(
                                    getApplicationContext(), 
                                    R.string.wellebex_onlinetreat_register_cannot_reg);
                        }
                    }

                    @Override
                    public void onFail(String code, String errMsg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(getApplicationContext(), errMsg);
                    }
                });
    }

	/**
	 * Last network step of the chain, fed by the saved description result. patId becomes -1 if the
	 * patient's id is null, and pcId is -1 when there is no card. pwId is sent only when the
	 * description result exists and its id is positive; otherwise null is passed.
	 */
	private void submitOnlineRegHttp(final PatientReadmediscRes readmediscRes) {
		/*
		 * 调用挂号接口
		 */
        long patId = selPatient.getPatId() == null ? -1 : selPatient.getPatId();
        long pcId = selCard == null ? -1 : selCard.getPcId(); // 可能没有就诊卡
        Long pwId = (readmediscRes == null || readmediscRes.getPwId() <= 0) ? null : readmediscRes.getPwId();
		OnlinetreatRequestManager.getOnlineRegSubmitRes(this, schId, patId, 1, pcId, expectStime, expectEtime ,
		                signalId, pwId, expectChatType, new IHttpRequestListener<RegSubmitRes>() {

			@Override public void onSuccess(RegSubmitRes data, List<RegSubmitRes> dataList, String html) {
				// A non-null response moves to the outcome step, which also closes the dialog; a
				// null response closes it here and shows the no-data message.
				if (data != null) {
					doWithRegSuccess(readmediscRes, data);
				} else {
		        	cancelProgressDialog();
		        	ToastUtil.showCustomToast(getApplicationContext()
		        			, getResources().getString(R.string.wellebex_register_detail_dialog_online_regnodate));
		        }
			}

			@Override public void onFail(String code, String errMsg) {
				cancelProgressDialog();
				ToastUtil.showCustomToast(getApplicationContext(), errMsg);
			}
		});
	}

	/**
	 * Image paths come from the description. With no description or an empty list, the upload is
	 * skipped and a null URL list is passed on; otherwise the uploaded URLs continue the chain,
	 * and an upload failure ends it with a toast.
	 */
	private void uploadImages() {
	    List<String> files = null;
	    if (disDesc != null) {
	        files = disDesc.getImagePaths();
	    }
	    if (Handler_Verify.isListTNull(files)) { // 没有文件
	        submitDiseaseDescWords(null);
	    } else {
	        OnlinetreatUploadFileManager.getInstance().
	        uploadFiles(files, new UploadFileListener() {

                @Override
                public void uploadSuccess(List<Object> fileUrls) {
                    submitDiseaseDescWords(fileUrls);
                }

                @Override
                public void uploadFail() {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(getApplicationContext(), R.string.wellebex_ontreat_upload_image_fail);
                }
            });
	    }
    }

    /**
     * Joins the URLs with commas and no trailing comma, so three URLs a, b and c become "a,b,c"; a
     * null or empty list leaves picUrlList null.
     */
    private void submitDiseaseDescWords(List<Object> fileUrls) {
        String picUrlList = null;
        if (!Handler_Verify.isListTNull(fileUrls)) {
            StringBuilder picUrlSB = new StringBuilder();
            for (int i = 0; i < fileUrls.size(); i++) {
                picUrlSB.append(fileUrls.get(i));
                if (i != fileUrls.size() - 1) {
                    picUrlSB.append(","); 
                }
            }
            picUrlList = picUrlSB.toString();
        }
        // The description builds its own text with the selected patient as context.
        String words = disDesc == null ? null : disDesc.getWords(selPatient);

        // Saves the description as an online-treatment readme entry for the patient with text and
        // image URLs only; the null arguments are left empty, and the file id is not needed.
        PatientReadmeRequestManager.getPatientReadmeDesRes(OnlinetreatRegDetailConfirmActivity.this
                , selPatient.getPatId()
                , null
                , null
                , words // 拼接文字内容
                , null // 不用填文件id
                , picUrlList
                , BridgeContants.PatientReadmeType.ONLINETREAT.getCode()
                            , new IHttpRequestListener<PatientReadmediscRes>() {

                                @Override
                                public void onSuccess(final PatientReadmediscRes data, List<PatientReadmediscRes> dataList, String html) {
                                    submitOnlineRegHttp(data);
                                }

                                @Override
                                public void onFail(String code, String errMsg) {
                                    ToastUtil.showCustomToast(
                                            getApplicationContext(), 
                                            errMsg);
                                    cancelProgressDialog();
                                }
                            });
    }

    /**
     * Closes the dialog first. The pay-or-free choice depends on the saved description result
     * being non-null; if it is null, the no-data message is shown even though the registration
     * response arrived. A cost of exactly 0 takes the free path; a null or non-zero cost finishes
     * this screen and opens the pay screen with the registration id and the online-treatment class
     * type.
     */
    private void doWithRegSuccess(PatientReadmediscRes data, RegSubmitRes regData) {
		cancelProgressDialog();
		if (data != null) {
			if (regData.getCost() != null && regData.getCost() == 0) {
				// 免费，再请求一次创建订单接口
				doWithFreeRegister(regData.getRegId());
			} else {
				finish();
				Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val());
				intent.putExtra("regId",regData.getRegId());
				intent.putExtra("classType", MessageClassType.OLT.getClassType());
				startActivity(intent);
			}
		}else {//初始化失败的情况
			ToastUtil.showCustomToast(
					getApplicationContext(),
					getResources().getString(R.string.wellebex_register_detail_dialog_online_regnodate));
		}
		
	}

	/*
	 * 免费情况下，查询此单
	 */
	private void doWithFreeRegister(final long regId) {
		showProgressDialog(this);
		Long patId = selPatient == null ? null : selPatient.getPatId();
		Long pcId = selCard == null ? null : selCard.getPcId();
        PayRequestManager.getYunHosCreateOrderRes(this, hosId, PayBizType.OnlineDiag.getCode(), 
        		regId, null, patId, pcId, 0.0, null,
				new IHttpRequestListener<PayCreateOrderRes>() {

					@Override
					public void onSuccess(PayCreateOrderRes data,
							List<PayCreateOrderRes> dataList, String html) {
						cancelProgressDialog();
						Intent intent = new Intent();
						intent.setPackage(getPackageName());
						intent.putExtra("regId", regId);
						intent.putExtra("classType",MessageClassType.OLT.getClassType());
						intent.putExtra("onlinechattype", 277);
						intent.setAction(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val());
						startActivity(intent);
						finish();
					}

					@Override
					public void onFail(String code, String errMsg) {
						cancelProgressDialog();
						ToastUtil.showCustomToast(OnlinetreatRegDetailConfirmActivity.this, errMsg);
					}
				});

	}

	/**
	 * A patient result replaces both the patient and the card, and both become null when their
	 * extras are absent; the view is refreshed even when no data came back. A description result
	 * is taken from any non-null data whatever the result code, and a null extra returns the row
	 * to not added.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than 34 leaves the current selection unchanged.
		if (requestCode == BridgeContants.REQUEST_CODE_PATIENT && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT) {
			if (data != null) {
				selPatient = data.getParcelableExtra("patientListRes");
				selCard = data.getParcelableExtra("patientCard");
			}
			setPatientSelectedViewStates();
		} else if (requestCode == disDescRequestCode && data != null) {
			disDesc = data.getParcelableExtra(DiseaseDescription.class.getName());			
			setDiseaseDescView(disDesc);
		}
	}

	@Override public void onUserLogin() {

	}

	/**
	 * Logging out closes this screen, since registration needs a logged-in user.
	 */
	@Override public void onUserLogout() {
	    finish();
	}

	@Override protected void onDestroy() {
		WellebexUserManager.getInstance().unRegister(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Closes this confirm screen once payment for the registration is reported as successful.
	 */
	public void onEventMainThread(OnlinetreatRegEvent regEvent) {
		if (regEvent.isRegPaySuccess()) {
			finish();
		}
	}

    /**
     * Clears both the patient and the card only when the deleted id equals the selected patient's
     * id; the Long values are compared with equals.
     */
    public void onEventMainThread(PatientDeleteEvent event) {
        if (selPatient != null && event.getPatId() != null && event.getPatId().equals(selPatient.getPatId())) {
            selPatient = null;
            selCard = null;
            setPatientSelectedViewStates();            
        }
    }

    /**
     * Removing the selected card keeps the patient but drops the card, so the next submit goes
     * through the no-card check.
     */
    public void onEventMainThread(PatientCardDeleteEvent event) {
        if (selCard != null && event.getPcId() != null && event.getPcId().equals(selCard.getPcId())) {
            selCard = null;
            setPatientSelectedViewStates();
        }
    }

    /**
     * Only card additions marked as coming from registration are used: they replace both the
     * patient and the card, then show the event's message as a toast or a dialog, or not at all
     * for other hint types.
     */
    public void onEventMainThread(PatientCardAddEvent event) {
        if (event.isFromRegister()) {
            selPatient = event.getPatientData();
            selCard = event.getCard();
            setPatientSelectedViewStates();

            if (event.getShowHintType() == PatientCardAddEvent.ShowHintType.Toast) {
                ToastUtil.showCustomToast(this, event.getMsg());
            } else if (event.getShowHintType() == PatientCardAddEvent.ShowHintType.Dialog) {
                showDailog(event.getMsg());
            }
        }
    }
	
    /**
     * Marks the selected card as verified, changing its flag to "Y", so submit no longer shows the
     * verification dialog; a pcId of 0 in the event is ignored.
     */
    public void onEventMainThread(PatientRefreshEvent event) {
        if (selCard != null && event.getPcId() != 0 && selCard.getPcId() == event.getPcId()) {
            selCard.setPsvFlag("Y");
        }
    }

    /**
     * An empty message shows nothing; otherwise a single confirm button just closes the dialog.
     */
    private void showDailog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            MaterialDialog.Builder mBuilder = new MaterialDialog.Builder(this);
            mBuilder.theme(Theme.LIGHT);
            mBuilder.content(msg);
            mBuilder.positiveText(R.string.wellebex_dialog_sure_hint);
            mBuilder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            mBuilder.callback(new MaterialDialog.ButtonCallback() {

                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                }
            });
            mBuilder.show();
        }
    }

    /**
     * A missing patient shows a red prompt; otherwise the patient's name is shown and the card is
     * not displayed.
     */
    private void setPatientSelectedViewStates() {
        setRegisterButtonEnable();

        if (selPatient == null) { // 没有选任何就诊人
            regTvPatHint.setTextColor(getResources().getColor(R.color.wellebex_color_text_red_common));
            regTvPatHint.setText(getResources().getString(R.string.wellebex_onlinetreat_register_patient_choose_hint));
        } else {
            // 此版本不选就诊卡，只显示就诊人
            regTvPatHint.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
            regTvPatHint.setText(selPatient.getPatName());
        }
    }

    /**
     * Uses the argument rather than the field, so the caller chooses what is shown; any non-null
     * description counts as added.
     */
    private void setDiseaseDescView(DiseaseDescription disDesc) {
        boolean isAdded = disDesc != null;
        regTvDisWords.setTextColor(getResources()
                .getColor(isAdded ? R.color.wellebex_app_color_87_black : R.color.wellebex_app_color_red));
        regTvDisWords.setText(isAdded ? R.string.wellebex_onlinetreat_register_added : R.string.wellebex_onlinetreat_register_not_added);
    }

    private void setRegisterButtonEnable() {
		roundCornerBtnGreen.setEnabled(true);
    }
    
    /**
     * Builds "name：   card", where the name and full-width colon get a lighter colour and smaller
     * size. For a name "Li" the span covers characters 0 to 3 and the card number keeps the
     * default style.
     */
    private CharSequence getPatientCardText(String patName, String patCard) {
        StringBuffer text = new StringBuffer(patName);
        int start = 0;
        text.append("：");
        int end = text.length();
        text.append("   ").append(patCard);
        final SpannableString span = new SpannableString(text);
        int textColor = getResources().getColor(R.color.wellebex_app_color_54_black);
        span.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.wellebex_dimen_small_text)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * True only when a card is selected with a positive patient id and a non-empty card name and
     * card number.
     */
    private boolean isCardValid() {
        return selCard != null && selCard.getPatId() > 0
		                && !TextUtils.isEmpty(selCard.getPatCardName())
		                && !TextUtils.isEmpty(selCard.getPatCardNo());
    }
}
