/*
 * Shows a confirmation page for booking a common or same-day appointment from the launching
 * intent's extras, lets the user pick a patient and card, and submits the booking. initLayout
 * reads the extras, loads the coupon switch, quietly caches the booking notice, fills the rows and
 * attaches one shared click listener. Confirm checks the agreement, the patient and then the card,
 * and may pass through phone verification, the no-card switch or an options dialog before
 * submitting. The result opens the pay page, creates a free order, or opens the result page.
 * selPatient and selCard are shared by onActivityResult and the EventBus handlers, and logout or a
 * successful RegEvent closes the page.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.register.RegOptionRes;
import com.wellebex.netbus.a1.response.register.RegSubmitRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.a1.response.system.AppointNoticeRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.register.a1.dialog.RegOptionDialog;
import com.wellebex.register.a1.listener.IRegOptionSelectListener;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 普通号、当日号 挂号详情页面
 */
public class RegDetailConfirmActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private CustomDetailInfoView regDetailHosText;// 医院Item

    @InjectView
    private CustomDetailInfoView regDetailDepText;// 科室Item

    @InjectView
    private CustomDetailInfoView regDetailDistrictText;// 院区Item

    @InjectView
    private CustomDetailInfoView regDetailDocText;// 医生Item

    @InjectView
    private CustomDetailInfoView regDetailVisitDateText;// 就诊日期Item

    @InjectView
    private CustomDetailInfoView regDetailVisitTimeText;// 就诊时间段Item

    @InjectView
    private CustomDetailInfoView regDetailDepTypeText;// 科室分类Item

    @InjectView
    private CustomDetailInfoView regDetailCostText;// 挂号费用Item
    @InjectView
    private RelativeLayout regPatLayout;// 患者布局
    @InjectView
    private CustomDetailInfoView regTvPatName;// 患者名字

    @InjectView
    private CustomDetailInfoView regTvPatCard;// 患者就诊卡
    /**
     * Cleared when a patient is chosen or a card is added, and set to the not-selected hint when
     * the chosen patient is deleted.
     */
    @InjectView
    private TextView regPatArrowText;// 患者是否有就诊卡
    @InjectView
    private TextView regTvPatHint;// 添加就诊人提示
    /**
     * Tapping this row flips isChecked and swaps its left checkbox drawable, and the confirm
     * button will not go on while it is unchecked.
     */
    @InjectView
    private TextView regTxDetailTitleNotice;// 确认挂号信息item

    @InjectView
    private TextView regTvDetailNotice;// 挂号须知Item

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * 确认按钮
     */
    @InjectView
    private RoundCornerButton regBtnConfirm;

    /**
     * Shown only when the coupon resource switch is on. Otherwise it is INVISIBLE, which keeps its
     * space in the layout, and tapping it opens the coupon list.
     */
    @InjectView
    private TextView regMyCouponText;

    /**
     * Set by onActivityResult or PatientCardAddEvent and cleared by PatientDeleteEvent. Confirm
     * needs it non-null with a positive patId.
     */
    private PatientRes selPatient;// 选择就诊人

    /**
     * May be null. Its psvFlag and pcId decide which confirm path runs, and PatientRefreshEvent
     * can set psvFlag to "Y".
     */
    private PatientCardRes selCard;// 选择就诊人卡

    private String schDate;// 排版时间

    private String dayType;// 星期

    private String expectStime;// 预约开始时间

    private String expectEtime;// 预约结束时间

    private String takeIndex;// 预约索引

    private String signalId;// 信号Id

    private String docName;// 医生名称

    private String hosName;// 医院名称

    private String depName;// 科室名称

    private String depAddr;// 科室地址

    private String mediLevelName;// 职称

    private String schLevel;// 号源分类

    private String hosLogo;// 医院标识

    /**
     * regCost and serviceFee are only summed for the cost row, and neither is sent with the submit
     * request.
     */
    private double regCost;// 挂号费

    private double serviceFee;// 挂号费服务费

    /**
     * Filled by the background fetch in initLayout, so a later tap on the notice row can open it
     * without another request.
     */
    private String regProtocol;// 保存挂号协议

    /**
     * Passed unchanged to the pay and result pages, and the value "Y" also shows the follow-up
     * cost dialog on entry.
     */
    private String hfucFlag;

    /**
     * -1 when the intent lacks the extra, as is schId, which is read from the "schedueId" extra.
     */
    private long hosId;// 医院ID

    private long schId;// 号源ID

    /**
     * 挂号类型
     */
    private int regType;// 挂号类型

    /**
     * Starts true, so the notice agreement is already checked when the page opens.
     */
    private boolean isChecked = true;

    /**
     * Loaded by getOtherConfig, and stays false when the resource lookup throws.
     */
    private boolean isCoupon = false;// 是否支持优惠券

    /**
     * A single listener serves all five clickable views and tells them apart by comparing the
     * clicked view with each field.
     */
    private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v == regPatLayout) { // 就诊人
                // When isUserRealLogined is false the login page opens instead and the patient
                // list is not shown.
                if (!WellebexUserManager.isUserRealLogined()) {
                    openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
                } else {
                    // Opens the patient picker for this hospital and preselects the current
                    // patient's id when one is chosen. The pick comes back through
                    // onActivityResult under REQUEST_CODE_PATIENT.
                    Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                    intent.putExtra("hosId", RegDetailConfirmActivity.this.hosId);
                    intent.putExtra("hosName", RegDetailConfirmActivity.this.hosName);
                    intent.putExtra("hosLogo", RegDetailConfirmActivity.this.hosLogo);
                    if (selPatient != null) {
                        intent.putExtra("patId", selPatient.getPatId());
                    }
                    intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), getPatientOpBizType());
                    startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT);
                }

            } else if (v == regTvDetailNotice) {// 挂号须知
                // Uses the cached notice when the background fetch has filled it. Otherwise it
                // fetches in the foreground, which opens the notice page on success.
                if (!Handler_String.isBlank(regProtocol)) {
                    openRegPotocolActivity(regProtocol);
                } else {
                    getRegPotocolHttp(false);
                }
            } else if (v == regBtnConfirm) {// 确认按钮
                // The checks run in order: the agreement is ticked, then a patient with a positive
                // id is chosen, then the card decides the path.
                if (!isChecked) {// 须知选择
                    ToastUtil.showCustomToast(getApplicationContext(),
                            getString(R.string.wellebex_register_detail_not_confirm_notice_hint));
                } else if (selPatient == null || selPatient.getPatId() <= 0) { // 是否选择就诊人
                    ToastUtil.showCustomToast(getApplicationContext(),
                            getString(R.string.wellebex_register_detail_not_patient_notice_hint));
                } else {
                    // A card whose psvFlag is "N" must first verify its phone. A card with a
                    // positive pcId asks the server for registration options. No card, or a pcId
                    // that is not positive, checks whether the hospital allows booking without a
                    // card. For example, a card with psvFlag "Y" and pcId 12 goes to
                    // requestRegOptions.
                    if (selCard != null && "N".equals(selCard.getPsvFlag())) {
                        showPhoneVerificationDialog();
                    } else if (selCard != null && selCard.getPcId() > 0) {
                        requestRegOptions();
                    } else {
                        checkRegNoCardHttp();
                    }
                }
            } else if (v == regTxDetailTitleNotice) {// 须知选择
                // Only the flag and the icon change here, and nothing is sent to the server.
                isChecked = !isChecked;
                Drawable drawable = isChecked ? getResources().getDrawable(R.drawable.wellebex_user_chkbox_select) :
                        getResources().getDrawable(R.drawable.wellebex_user_chkbox_normal);
                regTxDetailTitleNotice.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (v == regMyCouponText) {// 我的优惠券
                openNewActivity(CouponActionContants.ACTION_COUPON_LIST_A1.val());
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_detail_confirm_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Both registrations are undone in onDestroy. They let the logout callback and the
        // onEventMainThread handlers below reach this page.
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        // Bundle data is read first because the title, the notice request's hosId and the row
        // texts all depend on it. getOtherConfig runs before initViewLinstener so the coupon
        // visibility uses the loaded switch.
        getBundleData();
        getOtherConfig();
        setActivityTitle();
        // true makes this a silent background fetch that only fills regProtocol.
        getRegPotocolHttp(true);
        initViewData();
        initViewLinstener();
        // Runs last, so the follow-up notice comes after the page has been filled.
        showFollowUpCostDialog();
    }

    /**
     * 获取Bundle参数
     */
    private void getBundleData() {
        // Missing extras fall back to -1 for ids, 0 for the costs and for regType, and null for
        // strings. A regType of 0 gives the common, not same-day, flow.
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", -1);
            schId = intent.getLongExtra("schedueId", -1);
            schDate = intent.getStringExtra("dateTime");
            dayType = intent.getStringExtra("dayType");
            regCost = intent.getDoubleExtra("regCost", 0);
            serviceFee = intent.getDoubleExtra("serviceFee", 0);
            hosName = intent.getStringExtra("hosName");
            depName = intent.getStringExtra("depName");
            depAddr = intent.getStringExtra("depAddr");
            docName = intent.getStringExtra("doctorName");
            mediLevelName = intent.getStringExtra("doctorTitle");
            regType = intent.getIntExtra("regType", 0);
            expectStime = intent.getStringExtra("expectStime");
            expectEtime = intent.getStringExtra("expectEtime");
            takeIndex = intent.getStringExtra("takeIndex");
            signalId = intent.getStringExtra("signalId");
            schLevel = intent.getStringExtra("schLevel");
            hosLogo = intent.getStringExtra("hosLogo");
            hfucFlag = intent.getStringExtra("hfucFlag");
        }
    }

    private void getOtherConfig() {
        try {
            // A missing or failing resource is logged and leaves isCoupon false, which hides the
            // coupon link.
            Resources res = getResources();
            isCoupon = res.getBoolean(R.bool.wellebex_app_coupon_switch);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }

    }

    /**
     * 设置ToolBar标题
     */
    private void setActivityTitle() {
        // Only regType 1 is same-day, and any other value, including the default 0, uses the
        // common title.
        if (regType == 1) {
            setTitle(getString(R.string.wellebex_register_today_name));
        } else {
            setTitle(getString(R.string.wellebex_register_common_name));
        }
    }

    /**
     * 初始化Item显示数据
     */
    private void initViewData() {
        // The patient rows start hidden behind a red select-a-patient hint until a patient is
        // chosen.
        regTvPatName.setVisibility(View.GONE);
        regTvPatCard.setVisibility(View.GONE);
        regTvPatHint.setText(getString(R.string.wellebex_reg_patient_sel_hint));
        regTvPatHint.setTextColor(getResources().getColor(R.color.wellebex_color_text_red_common));
        // Empty hospital, department and district values show a double-dash placeholder.
        regDetailHosText.setContentText(Handler_String.isEmpty(hosName)
                ? getString(R.string.wellebex_common_double_dash_hint) : hosName);
        regDetailDepText.setContentText(Handler_String.isEmpty(depName)
                ? getString(R.string.wellebex_common_double_dash_hint) : depName);
        regDetailDistrictText.setContentText(Handler_String.isEmpty(depAddr)
                ? getString(R.string.wellebex_common_double_dash_hint) : depAddr);
        StringBuffer docInfo = new StringBuffer();
        // Name and title are joined by four spaces, added only when the name is present, and the
        // result is trimmed. A missing name leaves just the title, a missing title leaves just the
        // name, and when both are missing the row is empty, with no placeholder.
        docInfo.append(Handler_String.isEmpty(docName) ? "" : docName).append(Handler_String.isEmpty(docName) ? "" : "    ").append(
                Handler_String.isEmpty(mediLevelName) ? "" : mediLevelName);
        regDetailDocText.setContentText(docInfo.toString().trim());
        StringBuffer visitDate = new StringBuffer();
        // Date and weekday are joined the same way.
        visitDate.append(Handler_String.isEmpty(schDate) ? "" : schDate).append(Handler_String.isEmpty(schDate) ? "" : "    ")
                .append(Handler_String.isEmpty(dayType) ? "" : dayType);
        regDetailVisitDateText.setContentText(visitDate.toString().trim());
        StringBuffer takeIndexSB = new StringBuffer();
        // The time row holds the start time, then a range sign and the end time when the end
        // differs ignoring case, then two spaces, then the queue number with its suffix. For
        // example "08:00", "08:30" and "5" give "08:00", the range sign, "08:30", two spaces, "5"
        // and the suffix, while equal start and end show only "08:00". This text is not trimmed.
        if (!Handler_String.isEmpty(expectStime)) {
            takeIndexSB.append(expectStime);
            if (!Handler_String.isEmpty(expectEtime) && !expectStime.equalsIgnoreCase(expectEtime)) {
                takeIndexSB.append(getString(R.string.wellebex_common_wave_hint)).append(expectEtime);
            }
            takeIndexSB.append("  ");

        } else if (!Handler_String.isEmpty(expectEtime)) {
            // With only an end time present, it is shown alone.
            takeIndexSB.append(expectEtime).append("  ");
        }
        if (!Handler_String.isEmpty(takeIndex)) {
            takeIndexSB.append(takeIndex).append(getString(R.string.wellebex_common_number_hint));
        }
        regDetailVisitTimeText.setContentText(takeIndexSB.toString());
        regDetailDepTypeText.setContentText(Handler_String.isEmpty(schLevel) ? getString(R.string.wellebex_common_double_dash_hint) : schLevel);
        // The row shows the sum of the fee and the service fee, so 10 and 2.5 give the money unit
        // followed by 12.5 passed to keepDecimal with 2 places. The placeholder appears only when
        // both are exactly 0.
        if (regCost == 0 && serviceFee == 0) {
            regDetailCostText.setContentText(getString(R.string.wellebex_common_double_dash_hint));
        } else {
            regDetailCostText.setContentText(getString(R.string.wellebex_money_unit_hint) + Handler_String.keepDecimal(regCost + serviceFee, 2));
        }
        // The button text follows the same regType 1 rule as the title.
        if (regType == 1) {
            regBtnConfirm.setButtonText(getString(R.string.wellebex_register_detail_confirm_today_btn));
        } else {
            regBtnConfirm.setButtonText(getString(R.string.wellebex_register_detail_confirm_btn));
        }
        regTxDetailTitleNotice.setText(getString(R.string.wellebex_register_detail_confirm_notice));
        // 挂号手续文案
        regTvDetailNotice.setText(getString(R.string.wellebex_register_detail_confirm_notice_nem));

    }

    /**
     * 获取挂号须知
     *
     * @param isBackGround 为false时显示进度框，并在获取成功后打开须知页面
     */
    private void getRegPotocolHttp(final boolean isBackGround) {
        // Foreground fetches show a progress dialog and open the notice on success. Background
        // fetches only cache the text and stay silent on empty results and failures.
        if (!isBackGround) {
            showProgressDialog(this);
        }
        SystemRequestManager.getAppointNoticeRes(this, hosId, new IHttpRequestListener<AppointNoticeRes>() {
            @Override
            public void onSuccess(final AppointNoticeRes data, List<AppointNoticeRes> dataList, String html) {
                if (!isBackGround) {
                    cancelProgressDialog();
                }
                // A null or blank notice keeps the old cached value and, in the foreground, shows
                // a no-protocol toast.
                if (data != null && !Handler_String.isBlank(data.getNotice())) {
                    regProtocol = data.getNotice();
                    if (!isBackGround) {
                        openRegPotocolActivity(regProtocol);
                    }
                } else {
                    if (!isBackGround) {
                        ToastUtil.showCustomToast(RegDetailConfirmActivity.this,
                                R.string.wellebex_register_no_protocol_toast);
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                if (!isBackGround) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(RegDetailConfirmActivity.this, errMsg);
                }
            }
        });
    }

    /**
     * 挂号协议
     */
    private void openRegPotocolActivity(String potocolUrl) {
        // The notice text is sent under the key userRegProtocol together with regType.
        BaseJSONObject param = new BaseJSONObject();
        param.put("userRegProtocol", potocolUrl);
        param.put("regType", regType);
        openNewActivity(RegisterActionContants.ACTION_REG_PROTOCOL_A1.val(), param);
    }

    /**
     * 初始化事件
     */
    private void initViewLinstener() {
        // All five views share one listener, which is why onClickEffective tells them apart by
        // identity.
        regPatLayout.setOnClickListener(onClickEffectListener);
        regTvDetailNotice.setOnClickListener(onClickEffectListener);
        regBtnConfirm.setOnClickListener(onClickEffectListener);
        regTxDetailTitleNotice.setOnClickListener(onClickEffectListener);
        regMyCouponText.setOnClickListener(onClickEffectListener);
        // 优惠券开关
        regMyCouponText.setVisibility(isCoupon ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 验证无卡挂号开关
     **/
    private void checkRegNoCardHttp() {
        showProgressDialog(this);
        // 参数code
        String paramcode = "isRegisterNoCard";
        // Looks up the hospital's "register" parameter isRegisterNoCard, whose first value decides
        // whether a user without a card may go on.
        SystemRequestManager.getAppParamsRes(this, hosId, "register", paramcode, 2, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                if (!Handler_Verify.isListTNull(dataList)) {
                    // A first value of "0" means no-card registration is off, so the user is sent
                    // to bind a card. Any other value goes on to fetch the reminder text and keeps
                    // the progress dialog open, because that request shows its own and cancels it.
                    // An empty list only closes the progress dialog, and a null value is treated
                    // like any other value that is not "0".
                    if ("0".equalsIgnoreCase(dataList.get(0).getValue())) {
                        cancelProgressDialog();
                        manBindPatCardDialog();
                    } else {
                        getReminderNoCardYesHttp();
                    }
                } else {
                    cancelProgressDialog();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(getApplicationContext(), errMsg);
            }
        });
    }

    /**
     * 开启无卡挂号功能后获取文案
     **/
    private void getReminderNoCardYesHttp() {
        // Fetches the reminder shown before booking without a card. An empty list or an empty
        // value only closes the progress dialog and shows nothing, so the flow stops there.
        showProgressDialog(this);
        // 参数code
        String paramcode = "reminderNoCardYes";
        SystemRequestManager.getAppParamsRes(this, hosId, "register", paramcode, 3, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                cancelProgressDialog();
                // Continuing from this dialog submits directly with no options, so
                // requestRegOptions is skipped on the no-card path.
                if (!Handler_Verify.isListTNull(dataList) && !Handler_String.isEmpty(dataList.get(0).getValue())) {
                    reminderNoCardYesDialog(dataList.get(0).getValue());
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(getApplicationContext(), errMsg);
            }
        });
    }

    private void requestRegOptions() {
        // Reached only for a card with a positive pcId, so both the patient and card ids are known
        // here.
        showProgressDialog(this);
        Long patId = selPatient.getPatId() == null ? null : selPatient.getPatId();
        Long pcId = selCard == null ? null : selCard.getPcId();
        // This local regType shadows the field. A field value of 1 sends 1, and any other value
        // sends 0, so 2 also sends 0.
        Integer regType = getPatientOpBizType() == PatientEnums.PatientOpBizType.TodayRegister ? 1 : 0;
        RegRequestManager.requestRegOptions(this, hosId, schId, patId, pcId, regType, new IHttpRequestListener<RegOptionRes>() {

            @Override
            public void onSuccess(RegOptionRes data, List<RegOptionRes> dataList, String html) {
                cancelProgressDialog();
                // A non-empty list lets the user pick in RegOptionDialog, whose selection JSON is
                // then submitted. An empty list submits right away with no options.
                if (!Handler_Verify.isListTNull(dataList)) {
                    showRegOptionDialog(dataList);
                } else {
                    getRegSubmitHttp(null);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(RegDetailConfirmActivity.this, errMsg);
            }
        });
    }

    /**
     * 选择就诊人,手机号未经过认证时显示弹框
     */
    private void showPhoneVerificationDialog() {
        // The positive button opens phone authentication for the chosen card only, and cancel just
        // closes the dialog. When a PatientRefreshEvent for this card arrives later, its psvFlag
        // becomes "Y" and the next confirm skips this dialog.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_register_dialog_bind_warn_info);
        builder.positiveText(R.string.wellebex_register_dialog_now_bind);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // selCard is non-null here because the confirm handler shows this dialog only for
                // a card whose psvFlag is "N".
                BaseJSONObject json = new BaseJSONObject();
                json.put("hosId", selCard.getHosId());
                json.put("patId", selCard.getPatId());
                json.put("pcId", selCard.getPcId());
                json.put("phoneNo", selCard.getPhoneNo());
                json.put("isOnlyAuthenticate", true);// 此次操作只是要认证不需要处理后面的逻辑
                openNewActivity(PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), json);
            }
        });
        builder.show();
    }

    private void showRegOptionDialog(List<RegOptionRes> dataList) {
        // Each selection made in the dialog starts a submit with the chosen items as JSON.
        RegOptionDialog dialog = new RegOptionDialog(RegDetailConfirmActivity.this, statusBarHeight, dataList, new IRegOptionSelectListener() {
            @Override
            public void onSelected(BaseJSONObject jsonObject) {
                getRegSubmitHttp(jsonObject);
            }
        });
        dialog.show();
    }

    /***
     * @param regSelectItems 挂号选择项
     */
    private void getRegSubmitHttp(BaseJSONObject regSelectItems) {
        // Submits the booking with the schedule, patient, card, time slot and queue index.
        // regSelectItems is null when there were no options or when the no-card path was taken.
        showProgressDialog(this);

        // A null patient id is sent as -1, and a missing card is sent as pcId -1, so the no-card
        // path always submits pcId -1.
        long patId = selPatient.getPatId() == null ? -1 : selPatient.getPatId();
        long pcId = selCard == null ? -1 : selCard.getPcId();

        RegRequestManager.getRegSubmitRes(this, hosId, schId, patId, pcId, signalId, expectStime,
                expectEtime, takeIndex, regType, regSelectItems, new IHttpRequestListener<RegSubmitRes>() {

                    @Override
                    public void onSuccess(RegSubmitRes data, List<RegSubmitRes> dataList, String html) {
                        cancelProgressDialog();
                        if (data != null) {
                            // An online payment with a cost of exactly 0 creates a free order. Any
                            // other online cost, null included, opens the pay page with
                            // needConfirm true plus the chosen patient and card, and this page
                            // then finishes.
                            if (data.getOlPayFlag() == BridgeContants.OlPayFlag.OnLine.getCode()) {
                                if (data.getCost() != null && data.getCost() == 0) {
                                    doWithFreeRegister(data);
                                } else {
                                    BaseJSONObject jsonIntent = new BaseJSONObject();
                                    jsonIntent.put("hosId", hosId);
                                    jsonIntent.put("payBizId", data.getRegId());
                                    jsonIntent.put("regType", regType);
                                    jsonIntent.put("olPayFlag", data.getOlPayFlag());
                                    jsonIntent.put("needConfirm", true);
                                    jsonIntent.put("hfucFlag", hfucFlag);
                                    jsonIntent.put(PatientRes.class.getName(), selPatient);
                                    jsonIntent.put(PatientCardRes.class.getName(), selCard);
                                    openNewActivity(RegisterActionContants.ACTION_REG_PAY_A1.val(), jsonIntent);
                                    finish();
                                }

                            } else if (data.getOlPayFlag() == BridgeContants.OlPayFlag.OffLine.getCode()) {
                                // 线下支付
                                String payBy = getString(R.string.wellebex_register_pay_offline);
                                // An offline payment goes straight to the result page with the
                                // take password as the registration number. A null response, or
                                // any other pay flag, only closes the progress dialog and leaves
                                // this page open.
                                gotoPayResultActivity(data, data.getTakePassword(), payBy, data.getOlPayFlag());
                            }
                        }

                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(getApplicationContext(), errMsg);
                    }
                });
    }

    /**
     * 0元挂号：创建免费订单后跳转挂号结果页
     **/
    private void doWithFreeRegister(final RegSubmitRes regSubmitRes) {
        // Creates an order for the registration id with amount 0 and the free channel. The result
        // page opens only after this succeeds, and on failure the user stays here and sees a
        // toast.
        showProgressDialog(this);
        Long patId = selPatient == null ? null : selPatient.getPatId();
        Long pcId = selCard == null ? null : selCard.getPcId();
        PayRequestManager.getYunHosCreateOrderRes(this, hosId, PayBizType.Register.getCode(),
                regSubmitRes.getRegId(), null, patId, pcId, 0d, PayChannel.ForFree.getCode(),
                new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String html) {
                        cancelProgressDialog();
                        String payBy = getString(R.string.wellebex_register_payby_free);
                        // The order response is not read. No registration number is passed, and
                        // the pay flag is given as 1.
                        gotoPayResultActivity(regSubmitRes, null, payBy, 1);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(RegDetailConfirmActivity.this, errMsg);
                    }
                });
    }

    /**
     * 跳转挂号结果页
     */
    private void gotoPayResultActivity(RegSubmitRes data, String regNo, String payBy, int olPayFlag) {
        // Passes a fixed success title, the cost, creation time and phone number from the submit
        // response, and the current patient and card. Finishing removes this page from the back
        // stack.
        RegUtil.startToPayResultActivity(this, hosId, data.getRegId(), regNo, null, regType, olPayFlag, getString(R.string
                .wellebex_register_success_title_for_reg), data.getCost(), data.getCreateTime(), payBy, data.getPhoneNo(), null, hfucFlag, selPatient,
                selCard);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 34 with a non-null intent replaces the selection, so a cancelled pick
        // keeps the previous patient and card.
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT && data != null) {
            // A null card here leads to the no-card hint below.
            selPatient = data.getParcelableExtra("patientListRes");
            selCard = data.getParcelableExtra("patientCard");
            if (selPatient != null) {
                regTvPatName.setVisibility(View.VISIBLE);
                regTvPatName.setContentText(selPatient.getPatName());
                regPatArrowText.setText("");
                // For a card named A with number 123, the title is A followed by a colon and the
                // content is 123. A named card with an empty number shows the account hint as the
                // title and the no-card text as the content.
                if (selCard != null && !Handler_String.isEmpty(selCard.getPatCardName())) {
                    regTvPatHint.setVisibility(View.GONE);
                    regTvPatCard.setVisibility(View.VISIBLE);
                    StringBuffer patCardSB = new StringBuffer();
                    if (Handler_String.isEmpty(selCard.getPatCardNo())) {
                        patCardSB.append(getString(R.string.wellebex_reg_pat_account_hint));
                    } else {
                        patCardSB.append(selCard.getPatCardName()).append(getString(R.string.wellebex_common_china_colon_hint));
                    }
                    regTvPatCard.setTitleText(patCardSB.toString().trim());
                    regTvPatCard.setContentText(Handler_String.isEmpty(selCard.getPatCardNo())
                            ? getString(R.string.wellebex_reg_patient_have_no_card_hint) : selCard.getPatCardNo());
                } else {
                    // No card, or a card without a name, hides the card row and shows the no-card
                    // hint.
                    regTvPatCard.setVisibility(View.GONE);
                    regTvPatHint.setVisibility(View.VISIBLE);
                    regTvPatHint.setText(getResources().getString(R.string.wellebex_register_detail_confirm_no_card));
                }
            }
        }
    }

    /**
     * Logging in needs no refresh here, and only logout changes this page.
     */
    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Logging out closes the page, and the chosen patient and card are dropped with it.
        finish();
    }

    public void onEventMainThread(RegEvent regEvent) {
        // Any RegEvent that reports success closes this page, whichever screen posted it.
        if (regEvent.isRegSuccess()) {
            finish();
        }
    }

    public void onEventMainThread(PatientDeleteEvent event) {
        // Only the deletion of the chosen patient matters here. It clears both the patient and the
        // card and restores the hint state from initViewData.
        if (selPatient != null && (event.getPatId() != null) && event.getPatId().equals(selPatient.getPatId())) {
            selPatient = null;
            selCard = null;
            regTvPatHint.setText(getResources().getString(R.string.wellebex_reg_patient_sel_hint));
            regPatArrowText.setText(getResources().getString(R.string.wellebex_register_detail_not_patient_notice_hint));
            regTvPatHint.setVisibility(View.VISIBLE);
            regTvPatName.setVisibility(View.GONE);
            regTvPatCard.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(PatientCardDeleteEvent event) {
        // Deleting the chosen card keeps the patient but hides the card row and shows the no-card
        // hint. The next confirm then takes the no-card path.
        if (selCard != null && (event.getPcId() != null) && event.getPcId().equals(selCard.getPcId())) {
            selCard = null;
            regTvPatName.setVisibility(View.VISIBLE);
            regTvPatCard.setVisibility(View.GONE);
            regTvPatHint.setVisibility(View.VISIBLE);
            regTvPatHint.setText(getResources().getString(R.string.wellebex_register_detail_confirm_no_card));
            regPatArrowText.setText("");
        }
    }

    public void onEventMainThread(PatientCardAddEvent event) {
        if (event.getPatientData() != null) {
            PatientCardRes card = event.getCard();
            // The event is accepted when it has no card or its card belongs to this hospital, so a
            // card from another hospital is ignored, its patient included. It replaces the current
            // selection and refreshes the rows as onActivityResult does, then reports the message.
            if (card == null || hosId == card.getHosId()) {
                selPatient = event.getPatientData();
                selCard = card;
                regTvPatName.setVisibility(View.VISIBLE);
                regTvPatName.setContentText(selPatient.getPatName());
                regPatArrowText.setText("");
                if (selCard != null && !Handler_String.isEmpty(selCard.getPatCardName())) {
                    regTvPatHint.setVisibility(View.GONE);
                    regTvPatCard.setVisibility(View.VISIBLE);
                    StringBuffer patCardSB = new StringBuffer();
                    if (Handler_String.isEmpty(selCard.getPatCardNo())) {
                        patCardSB.append(getString(R.string.wellebex_reg_pat_account_hint));
                    } else {
                        patCardSB.append(selCard.getPatCardName()).append(getString(R.string.wellebex_common_china_colon_hint));
                    }
                    regTvPatCard.setTitleText(patCardSB.toString().trim());
                    regTvPatCard.setContentText(Handler_String.isEmpty(selCard.getPatCardNo())
                            ? getString(R.string.wellebex_reg_patient_have_no_card_hint) : selCard.getPatCardNo());
                } else {
                    regTvPatCard.setVisibility(View.GONE);
                    regTvPatHint.setVisibility(View.VISIBLE);
                    regTvPatHint.setText(getResources().getString(R.string.wellebex_register_detail_confirm_no_card));
                }
                // Any other hint type shows nothing.
                if (event.getShowHintType() == PatientCardAddEvent.ShowHintType.Toast) {
                    ToastUtil.showCustomToast(this, event.getMsg());
                } else if (event.getShowHintType() == PatientCardAddEvent.ShowHintType.Dialog) {
                    autoBindPatCardDialog(event.getMsg());
                }
            }
        }
    }

    public void onEventMainThread(PatientRefreshEvent event) {
        // A pcId of 0 never matches. A matching card is marked phone-verified, so confirm stops
        // showing the verification dialog for it.
        if (selCard != null && (event.getPcId() != 0L) && selCard.getPcId() == event.getPcId()) {
            selCard.setPsvFlag("Y");
        }
    }

    private void autoBindPatCardDialog(String msg) {
        // An empty message shows no dialog, and the single button only dismisses it.
        if (!Handler_String.isEmpty(msg)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.theme(Theme.LIGHT);
            builder.content(msg);
            builder.positiveText(R.string.wellebex_dialog_sure_hint);
            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                }
            });
            builder.show();
        }

    }

    /**
     * 开启无卡挂号功能后提示内容
     */
    private void reminderNoCardYesDialog(String msg) {
        // Cancel closes the dialog and stops, while continue submits the booking without a card.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(msg);
        builder.negativeText(R.string.wellebex_dialog_cancel_hint);
        builder.positiveText(R.string.wellebex_dialog_continue_hint);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                getRegSubmitHttp(null);
            }
        });
        builder.show();
    }

    /**
     * 关闭无卡挂号功能绑定就诊人
     */
    private void manBindPatCardDialog() {
        // The positive button opens the card-binding page for this hospital and patient without
        // waiting for a result. A new card reaches this page only through PatientCardAddEvent.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_register_detail_confirm_dialog_content);
        builder.negativeText(R.string.wellebex_dialog_cancel_hint);
        builder.positiveText(R.string.wellebex_register_detail_dialog_binding_hint);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_ADD_A1.val());
                Bundle bundle = new Bundle();
                // The binding page receives a HosListRes, so one is built from this page's
                // hospital id, name and logo.
                HosListRes hosData = new HosListRes();
                hosData.setHosId(hosId);
                hosData.setName(hosName);
                hosData.setLogo(hosLogo);
                bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), getPatientOpBizType());
                bundle.putParcelable("hosListRes", hosData);
                bundle.putParcelable("patientListRes", selPatient);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * 复诊号源预约时弹框提示
     */
    private void showFollowUpCostDialog() {
        // Only the exact, case-sensitive value "Y" shows this one-button notice.
        if ("Y".equals(hfucFlag)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.theme(Theme.LIGHT);
            builder.content(R.string.wellebex_register_detail_dialog_follow_up_cost);
            builder.positiveText(R.string.wellebex_dialog_iknow_hint);
            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            builder.show();
        }
    }

    /**
     * 挂号类型判断
     * <p>
     * regType为1时为当日挂号，否则为普通挂号
     * </p>
     */
    private PatientEnums.PatientOpBizType getPatientOpBizType() {
        // Used for the patient picker, for the card-binding page, and to derive the regType sent
        // with the options request.
        PatientEnums.PatientOpBizType type = regType == 1 ? PatientEnums.PatientOpBizType.TodayRegister :
                PatientEnums.PatientOpBizType.Register;
        return type;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from initLayout, so neither the user manager nor EventBus keeps
        // calling a destroyed page.
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
