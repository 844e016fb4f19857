/*
 * Shows one registration record, identified by the regId fragment argument, and lets the user act
 * on it. initLayout reads the id, wires the clicks and starts getRegDetailHttp. A successful fetch
 * stores regDetailRes, and displaySuccessView fills every row, picks the footer buttons, starts
 * the payment countdown and finally requests the reminder text. Click handlers, the cancel
 * request, the timer and the comment handler all read that shared regDetailRes and the
 * countDown/mc pair. EventBus is registered in initLayout and unregistered in onDestroy. While
 * registered, RegEvent posts trigger a full refetch and CommentEntity posts update only the
 * comment button.
 */
package com.wellebex.register.a1.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.comment.a1.dialog.CommentTypeDialog;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.textview.CustomTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 预约挂号记录
 */
public class RegRecordDetailFragment extends WellebexBaseFragment {
    @InjectView
    private TextView regTvHosName;
    @InjectView
    private TextView regTvState;
    @InjectView
    private CustomDetailInfoView regDetailDepText;
    @InjectView
    private CustomDetailInfoView regDetailDocText;
    @InjectView
    private CustomDetailInfoView regDetailDepTypeText;
    @InjectView
    private TextView regDetailDocHomeText;
    @InjectView
    private CustomDetailInfoView regDetailVisitTimeText;
    @InjectView
    private CustomDetailInfoView regDetailVisitIndexText;
    @InjectView
    private CustomDetailInfoView regDetailTakePasswordText;
    @InjectView
    private CustomDetailInfoView regDetailVisitAddrText;
    @InjectView
    private CustomDetailInfoView regDetailWaitAddrText;
    @InjectView
    private CustomDetailInfoView regDetailPatText;
    @InjectView
    private CustomDetailInfoView regDetailPatAccountText;
    @InjectView
    private CustomDetailInfoView regDetailPatPhoneText;
    @InjectView
    private CustomDetailInfoView regDetailAppOrderText;
    @InjectView
    private CustomDetailInfoView regDetailHosOrderText;
    @InjectView
    private CustomDetailInfoView regDetailOrderTimeText;
    @InjectView
    private CustomDetailInfoView regDetailCostText;
    @InjectView
    private CustomDetailInfoView regDetailCouponText;
    @InjectView
    private CustomDetailInfoView regDetailSelfCostText;
    @InjectView
    private CustomDetailInfoView regDetailPayChannelText;
    @InjectView
    private CustomDetailInfoView regDetailPayStateText;
    @InjectView
    private LinearLayout regWarningLayout;
    @InjectView
    private CustomTextView regWarningText;
    @InjectView
    private LinearLayout regDetailFooterLayout;
    @InjectView
    private TextView footerRegCancelText;
    @InjectView
    private TextView footerRegPayText;
    @InjectView
    private TextView footerRegPraiseText;
    @InjectView
    private TextView footerTimeLeftText;
    @InjectView
    private LinearLayout footerTimeLeftLayout;
    @InjectView
    private TextView footerConsText;

    /**
     * Set from the "regId" argument, with -1 meaning the key was absent. It is sent as the id for
     * detail, cancel and pay requests.
     */
    private long regId;// 预约单号
    /**
     * Null until the first detail fetch succeeds; each later fetch replaces it. The cancel flow
     * and the comment handler also change its status fields in place.
     */
    private RegDetailRes regDetailRes;
    /**
     * Remaining payment time in seconds, taken from getPayCountDown on each successful load and
     * reset to 0 when the timer finishes.
     */
    private int countDown; // 支付剩余时间
    /**
     * Holds the one live payment timer. showMcTime cancels the old one before creating a new one,
     * and onDestroy cancels it.
     */
    private MyCount mc; // 支付倒计时

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_reg_record_detail_a1;
    }

    /**
     * EventBus is registered before the bundle check, so it is registered on both paths, matching
     * the unconditional unregister in onDestroy.
     */
    @Override
    protected void initLayout() {
        // 注册EventBus
        EventBus.getDefault().register(this);
        initWholeView();
        // Without a usable regId, no listeners are wired and no request is sent; only the empty
        // view is shown.
        if (getBundleData()) {
            initViewData();
            initViewListener();
            getRegDetailHttp();
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * 获取bundle值
     */
    private boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong falls back to -1 when the key is missing, which makes this method return
            // false.
            regId = bundle.getLong("regId", -1);
        }
        return regId != -1;
    }

    private void initViewData() {
        regWarningLayout.setVisibility(View.GONE);
        // The footer starts hidden; only initBottomButtons and the countdown block in
        // displaySuccessView make parts of it visible again.
        setBottomViewGone();// 底部提示全部设置gone
    }

    /**
     * 底部按钮全部设为gone
     */
    private void setBottomViewGone() {
        // footerTimeLeftLayout is not touched here; its visibility is decided only by the
        // countdown block in displaySuccessView.
        regDetailFooterLayout.setVisibility(View.GONE);
        footerRegPayText.setVisibility(View.GONE);
        footerRegCancelText.setVisibility(View.GONE);
        footerConsText.setVisibility(View.GONE);
        footerRegPraiseText.setVisibility(View.GONE);
    }

    private void initViewListener() {
        regDetailDocHomeText.setOnClickListener(viewOnClickListener);
        footerRegCancelText.setOnClickListener(viewOnClickListener);
        footerRegPraiseText.setOnClickListener(viewOnClickListener);
        footerRegPayText.setOnClickListener(viewOnClickListener);
        footerConsText.setOnClickListener(viewOnClickListener);
    }

    /**
     * One listener serves five views and dispatches by view identity. Clicks that go to the doctor
     * page or the comment dialog read regDetailRes directly, so they depend on a completed load.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            if (v == regDetailDocHomeText) {
                gotoDocDetailActivity(null);
            } else if (v == footerRegCancelText) {
                // When hfucFlag is "Y", a follow-up cost warning is shown; otherwise the generic
                // refund confirmation is shown. Both dialogs end in getCancelRegHttp.
                if (regDetailRes != null && "Y".equals(regDetailRes.getHfucFlag())) { // hfucFlag
                    // 是否复诊：Y是
                    showFollowUpCostDialog();
                } else {
                    showComfirmDialog();
                }
            } else if (v == footerRegPraiseText) {
                // The entity carries the REGISTER type and this regId, which is what
                // onEventMainThread(CommentEntity) later matches to mark this record as commented.
                CommentEntity commentEntity = new CommentEntity(regDetailRes.getRegId(), CommentType.REGISTER,
                        regDetailRes.getHosId(), regDetailRes.getDocId(), regDetailRes.getDocName(),
                        regDetailRes.getMediLevelName(), regDetailRes.getHeadPhoto());
                new CommentTypeDialog(mParent).setCommentEntity(commentEntity).show();
            } else if (v == footerRegPayText) {
                // hfucFlag is added only once the detail is loaded, but payBizId always uses the
                // argument regId, so the pay page can open before the load finishes.
                BaseJSONObject jsonIntent = new BaseJSONObject();
                if (regDetailRes != null) {
                    jsonIntent.put("hfucFlag", regDetailRes.getHfucFlag());
                }
                jsonIntent.put("payBizId", regId);
                mParent.openNewActivity(RegisterActionContants.ACTION_REG_PAY_A1.val(), jsonIntent);
            } else if (v == footerConsText) {
                // Same doctor page as the doctor-home link, but with the CONS biz type instead of
                // null.
                gotoDocDetailActivity(DocBizType.CONS);
            }
        }
    };

    /**
     * 跳转到医生详情页面
     */
    private void gotoDocDetailActivity(DocBizType bizType) {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        // The biz type is stored under the DocBizType class name as its key; a null value is
        // passed when the page is opened from the doctor-home text.
        jsonIntent.put("doctorId", regDetailRes.getDocId());
        jsonIntent.put("sectionId", regDetailRes.getSectId());
        jsonIntent.put("regType", regDetailRes.getRegType());
        jsonIntent.put(DocBizType.class.getName(), bizType);
        mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), jsonIntent);
    }

    /**
     * 查询订单详情
     */
    private void getRegDetailHttp() {
        // startProgress is paired with endProgress in both callbacks. A null body shows the empty
        // view, which has no retry, while a failure shows the retryable fail view.
        startProgress();
        RegRequestManager.getRegDetailRes(getActivity(), regId, new IHttpRequestListener<RegDetailRes>() {
            @Override
            public void onSuccess(RegDetailRes data, List<RegDetailRes> dataList, String html) {
                endProgress();
                if (data != null) {
                    regDetailRes = data;
                    displaySuccessView();
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                ToastUtil.showCustomToast(getActivity(), errMsg);
                displayFailView();
            }
        });
    }

    /**
     * 查询成功更新UI界面
     */
    private void displaySuccessView() {
        // The success view is shown first, then the rows and buttons are filled. The reminder
        // request goes last because it needs the hosId of the loaded record.
        setViewByStatus(SUCCESS_VIEW);
        String hosName = regDetailRes.getHosName();
        if (TextUtils.isEmpty(hosName)) {
            hosName = "";
        }
        // Example: hosName "A" with district "B" shows "A-B"; an empty district shows "A"; both
        // empty show "".
        StringBuilder hosDistInfo = new StringBuilder(hosName);
        // 预约医院院区信息
        String hosDistName = regDetailRes.getHosDistName();
        if (!TextUtils.isEmpty(hosDistName)) {
            hosDistInfo.append("-").append(hosDistName);
        }
        regTvHosName.setText(hosDistInfo);
        // Buttons are reset and chosen before the countdown block, which may make the footer
        // visible again afterwards.
        initBottomButtons();

        // Each text row falls back to the double-dash hint when its value is empty; only the
        // patient card row uses its own no-card hint.
        regDetailDepText.setContentText(Handler_String.isEmpty(regDetailRes.getDeptName())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getDeptName());
        regDetailDocText.setContentText(Handler_String.isEmpty(regDetailRes.getDocName())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getDocName());
        regDetailDepTypeText.setContentText(Handler_String.isEmpty(regDetailRes.getSchLevel())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getSchLevel());
        regDetailVisitTimeText.setContentText(Handler_String.isEmpty(regDetailRes.getExpectDate())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getExpectDate());
        // Builds start time, optional end time, day type, then queue number. With start "08:00"
        // and end "08:30", it shows "08:00", the single-dash hint, "08:30", two spaces, the
        // day-type text, then the take index plus the number hint. When the end is empty or equals
        // the start ignoring case, only the start is shown and no spaces are added.
        StringBuffer takeIndexSB = new StringBuffer();
        if (!Handler_String.isEmpty(regDetailRes.getExpectStime())) {
            takeIndexSB.append(regDetailRes.getExpectStime());
            if (!Handler_String.isEmpty(regDetailRes.getExpectEtime())
                    && !regDetailRes.getExpectStime().equalsIgnoreCase(regDetailRes.getExpectEtime())) {
                takeIndexSB.append(getString(R.string.wellebex_common_single_dash_hint))
                        .append(regDetailRes.getExpectEtime()).append("  ");
            }
        } else if (!Handler_String.isEmpty(regDetailRes.getExpectEtime())) {
            takeIndexSB.append(regDetailRes.getExpectEtime()).append("  ");
        }
        takeIndexSB.append(StringUtil.getDayType(regDetailRes.getDayType()));
        if (!Handler_String.isEmpty(regDetailRes.getTakeIndex())) {
            takeIndexSB.append(regDetailRes.getTakeIndex()).append(getString(R.string.wellebex_common_number_hint));
        }
        // trim drops the two trailing spaces when nothing was appended after the time.
        regDetailVisitIndexText.setContentText(takeIndexSB.toString().trim());
        regDetailTakePasswordText.setContentText(Handler_String.isEmpty(regDetailRes.getTakePassword())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getTakePassword());
        regDetailVisitAddrText.setContentText(Handler_String.isEmpty(regDetailRes.getExpectAddr())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getExpectAddr());
        regDetailWaitAddrText.setContentText(Handler_String.isEmpty(regDetailRes.getWaitAddr())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getWaitAddr());
        regDetailPatText.setContentText(Handler_String.isEmpty(regDetailRes.getPatName())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getPatName());
        regDetailPatAccountText.setContentText(Handler_String.isEmpty(regDetailRes.getPatCardNo())
                ? getString(R.string.wellebex_register_detail_no_patcard_hint) : regDetailRes.getPatCardNo());
        regDetailPatPhoneText.setContentText(Handler_String.isEmpty(regDetailRes.getPhoneNo())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getPhoneNo());
        // A non-positive regId shows the double-dash hint instead of a number.
        regDetailAppOrderText.setContentText(regDetailRes.getRegId() <= 0 ? getString(R.string.wellebex_common_double_dash_hint) : String.valueOf(regDetailRes.getRegId()));
        regDetailHosOrderText.setContentText(Handler_String.isEmpty(regDetailRes.getAccessRegId())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getAccessRegId());
        regDetailOrderTimeText.setContentText(Handler_String.isEmpty(regDetailRes.getCreateTime())
                ? getString(R.string.wellebex_common_double_dash_hint) : regDetailRes.getCreateTime());
        double regFee = regDetailRes.getRegFee();
        // The displayed cost combines the registration fee and the service fee through StringUtil.
        // Only regFee decides the red color.
        String regFeeText = StringUtil.getRegFeeText(mParent, regFee, regDetailRes.getServiceFee());
        regDetailCostText.setContentText(regFeeText);
        if (regFee > 0) { // 挂号费大于0，字体颜色红色
            regDetailCostText.setContentTextColor(getResources().getColor(R.color.wellebex_color_text_red_common));
        }
        // With a zero discount, the coupon and self-pay rows are hidden. Otherwise the coupon
        // shows the single-dash hint, the currency prefix and the discount to two decimals, and
        // self-pay shows the actual paid amount the same way.
        if (regDetailRes.getDiscountAmount() == 0) {
            regDetailCouponText.setVisibility(View.GONE);
            regDetailSelfCostText.setVisibility(View.GONE);
        } else {
            regDetailCouponText.setVisibility(View.VISIBLE);
            regDetailSelfCostText.setVisibility(View.VISIBLE);
            regDetailCouponText.setContentText(getString(R.string.wellebex_common_single_dash_hint)
                    + getString(R.string.wellebex_common_money_perffix_china_hint)
                    + Handler_String.keepDecimal(regDetailRes.getDiscountAmount(), 2));
            regDetailSelfCostText.setContentText(getString(R.string.wellebex_common_money_perffix_china_hint)
                    + Handler_String.keepDecimal(regDetailRes.getActualPayAmount(), 2));
        }
        StringBuffer payByName = new StringBuffer();
        // A negative payBy makes the label come from olPayFlag: offline, online, or empty if
        // neither code matches. With a non-negative payBy: unpaid shows online, paid with zero
        // actual amount shows free, and anything else shows the channel name, which may be empty.
        if (regDetailRes.getPayBy() < 0) {
            if (regDetailRes.getOlPayFlag() == BridgeContants.OlPayFlag.OffLine.getCode()) {
                // 挂号单下单API中的[是否网上支付]状态为线下支付
                payByName.append(getString(R.string.wellebex_register_pay_offline));
            } else if (regDetailRes.getOlPayFlag() == BridgeContants.OlPayFlag.OnLine.getCode()) {
                // 挂号单下单API中的[是否网上支付]状态为网上支付
                payByName.append(getString(R.string.wellebex_register_pay_online));
            }
        } else {
            if (regDetailRes.getPayStatus() == BridgeContants.PayStatus.NotPay.getCode()) {
                // 未支付时显示为网上支付
                payByName.append(getString(R.string.wellebex_register_pay_online));
            } else if (regDetailRes.getActualPayAmount() == 0) {
                // 已支付，但实际支付金额为0，则是免费的
                payByName.append(getString(R.string.wellebex_register_payby_free));
            } else {
                // 按支付渠道显示名称
                String payName = RegUtil.getChannelName(mParent, regDetailRes.getPayBy());
                if (!Handler_String.isEmpty(payName)) {
                    payByName.append(payName);
                }
            }
        }

        regDetailPayChannelText.setContentText(payByName.toString().trim());
        // A zero actual payment shows free whatever the pay status is; otherwise the status text
        // comes from StringUtil.
        if (regDetailRes.getActualPayAmount() == 0) {
            regDetailPayStateText.setContentText(getString(R.string.wellebex_register_payby_free));
        } else {
            regDetailPayStateText.setContentText(StringUtil.getPayStatusStr(mParent, regDetailRes.getPayStatus()));
        }

        countDown = regDetailRes.getPayCountDown();
        // The timer runs only when time remains and payStatus is 0. In that case the footer and
        // the time-left row are forced visible, and the timer is restarted from the fresh value.
        if (countDown > 0 && regDetailRes.getPayStatus() == 0) { // 未支付（倒计时存在）
            regDetailFooterLayout.setVisibility(View.VISIBLE);
            footerTimeLeftLayout.setVisibility(View.VISIBLE);
            showMcTime();
        } else { // 无倒计时或已支付
            footerTimeLeftLayout.setVisibility(View.GONE);
        }
        // The pay button text is reset on every load, whatever processRegStatus set.
        footerRegPayText.setText(getString(R.string.wellebex_pay_common_hint));

        // 获取温馨提示
        String paramcode = "reminderRegDetail";
        // regType 1 selects "reminderRegNowDetail"; 0 and any other value keep
        // "reminderRegDetail".
        if (regDetailRes.getRegType() == 0) {
            paramcode = "reminderRegDetail";
        } else if (regDetailRes.getRegType() == 1) {
            paramcode = "reminderRegNowDetail";
        }
        getReminderHttp(paramcode);
    }

    /**
     * 初始化底部按钮
     */
    private void initBottomButtons() {
        // Hiding everything first keeps buttons from a previous load, or from before a cancel,
        // from staying visible.
        setBottomViewGone();
        CommentStateType commentStateType = CommentStateType.getCommentStateTypeByCode(regDetailRes.getCmtFlag());
        // RegUtil.processRegStatus decides the cancel, pay and praise buttons and the state text
        // from the expired, registration, online-pay and pay statuses, the countdown and the
        // comment state.
        RegUtil.processRegStatus(mParent, regDetailFooterLayout, null, footerRegCancelText, footerRegPayText,
                footerRegPraiseText, regTvState, regDetailRes.getExpiredStatus(), regDetailRes.getRegStatus(),
                regDetailRes.getOlPayFlag(), regDetailRes.getPayStatus(), regDetailRes.getPayCountDown(), commentStateType);
        // The consult button is decided apart from processRegStatus and forces the footer visible
        // when shown.
        if ("Y".equals(regDetailRes.getCanConsFlag())) { // canConsFlag 为Y时显示该按钮
            regDetailFooterLayout.setVisibility(View.VISIBLE);
            footerConsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置评论状态文字并显示
     */
    private void setCommentState() {
        // Updates only the praise button after a comment event, without a refetch. An unknown
        // cmtFlag yields a null type, which sets the text to null.
        CommentStateType commentStateType = CommentStateType.getCommentStateTypeByCode(regDetailRes.getCmtFlag());
        footerRegPraiseText.setEnabled(CommentStateType.isCanComment(commentStateType));
        footerRegPraiseText.setText(commentStateType == null ? null : commentStateType.getName());

    }

    /**
     * 获取温馨提示
     *
     * @param paramcode 参数代码，用于标识不同参数
     */
    private void getReminderHttp(String paramcode) {
        // Only the first list element is used. An empty list or a failure leaves the warning
        // layout as it was, and failures are silent.
        SystemRequestManager.getAppParamsRes(getActivity(), regDetailRes.getHosId(), "register", paramcode, 3,
                new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg,
                                          String nowTime) {
                        if (!Handler_Verify.isListTNull(dataList)) {
                            regWarningLayout.setVisibility(View.VISIBLE);
                            regWarningText.setHtmlText(
                                    Handler_String.isEmpty(dataList.get(0).getValue()) ? getString(R.string.wellebex_common_double_dash_hint)
                                            : dataList.get(0).getValue());
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                    }
                });
    }

    /**
     * 查询失败显示界面
     */
    private void displayFailView() {
        // Tapping the fail view repeats the whole detail fetch.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getRegDetailHttp();
            }
        });
    }

    /**
     * 退号处理
     */
    private void getCancelRegHttp() {
        mParent.showProgressDialog(mParent);
        // Needs the loaded detail for the patient id. On success, the state text changes to
        // refunded, the local regStatus is set to BackNumber and the buttons are recomputed. The
        // posted RegEvent then refreshes the list page and, through onEventMainThread, refetches
        // this detail too.
        RegRequestManager.getRegCancelRes(mParent, regId, regDetailRes.getPatId(), new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String data, List<String> dataList, String html) {
                mParent.cancelProgressDialog();
                regDetailFooterLayout.setVisibility(View.GONE);
                regTvState.setText(getString(R.string.wellebex_reg_order_status_refunded_number_hint));
                regTvState.setTextColor(getResources().getColor(R.color.wellebex_color_text_54_black_common));
                if (regDetailRes != null) {
                    regDetailRes.setRegStatus(BridgeContants.RegStatus.BackNumber.getCode());
                    initBottomButtons();
                }
                RegEvent regEvent = new RegEvent();
                regEvent.setCancelSuccess(true);
                // 通知刷新列表页
                EventBus.getDefault().post(regEvent);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        });
    }

    /**
     * 支付超时处理
     */
    private void regPayTimeOut() {
        // Runs from the timer's onFinish. It disables and hides the pay button, hides the footer
        // and time text, and sets the timed-out state. The RegEvent post also makes this fragment
        // refetch the detail.
        footerRegPayText.setEnabled(false);
        regDetailFooterLayout.setVisibility(View.GONE);
        footerRegPayText.setVisibility(View.GONE);
        footerTimeLeftText.setVisibility(View.GONE);
        regTvState.setText(getString(R.string.wellebex_reg_order_status_time_out_hint));
        regTvState.setTextColor(getResources().getColor(R.color.wellebex_color_text_54_black_common));
        RegEvent regEvent = new RegEvent();
        regEvent.setCancelSuccess(true);
        // 通知刷新列表页
        EventBus.getDefault().post(regEvent);
    }

    /**
     * 显示倒计时时间
     */
    private void showMcTime() {
        // 重新加载详情时先停止旧的倒计时
        if (mc != null) {
            // Cancelling first prevents two timers from writing the time text and firing two
            // timeouts after a reload.
            mc.cancel();
        }
        // Seconds are converted to milliseconds with one-second ticks; for example, 900 becomes
        // 900000 ms.
        mc = new MyCount(countDown * 1000, 1000);
        mc.start();
    }

    /**
     * 将秒转换为 分:秒
     */
    private String convertCountDown(long timeSecond) {
        StringBuffer countDownSB = new StringBuffer();
        // Example: 125 seconds gives minute 2 and second 5, so "02:05"; 59 gives "00:59"; 6000
        // gives "100:00", since %02d only pads and never truncates.
        long minute = timeSecond / 60;
        long second = timeSecond % 60;
        if (minute > 0) {
            countDownSB.append(String.format("%02d", minute)).append(":");
        } else {
            countDownSB.append("00:");
        }
        countDownSB.append(String.format("%02d", second));
        return countDownSB.toString().trim();
    }

    /**
     * An inner, non-static class, so its callbacks reach the fragment's countDown, views and
     * methods.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() { // 倒计时完成调用
            countDown = 0;
            // Any Throwable from the timeout handling is caught and printed, so it does not
            // propagate out of the timer callback.
            try {
                regPayTimeOut();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) { // 更新剩余时间
            // Integer division floors the value, so 4999 ms displays as "00:04".
            long leftTime = millisUntilFinished / 1000;
            String leftTimeStr = convertCountDown(leftTime);
            footerTimeLeftText.setText(leftTimeStr);
        }
    }

    /**
     * 收到事件监听
     */
    public void onEventMainThread(RegEvent regEvent) {
        // Either flag causes a full refetch, including events this fragment posts itself after a
        // cancel or a timeout.
        if (regEvent.isRegSuccess() || regEvent.isCancelSuccess()) {
            getRegDetailHttp();
        }
    }

    /**
     * 有评价时，收到此事件监听
     */
    public void onEventMainThread(CommentEntity commentEntity) {
        // Reacts only to REGISTER comments for the loaded regId. It marks the record COMMENTED
        // locally and refreshes the praise button.
        if (regDetailRes != null && commentEntity.getCommentType() == CommentType.REGISTER
                && commentEntity.getId() == regDetailRes.getRegId()) {
            regDetailRes.setCmtFlag(CommentStateType.COMMENTED.getCode());
            setCommentState();
        }
    }

    /**
     * The positive button, labelled with the refund-number hint, runs the cancellation; the
     * negative button only closes the dialog.
     */
    private void showFollowUpCostDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.content(getString(R.string.wellebex_reg_return_follow_up_cost_hint));
        builder.negativeText(getString(R.string.wellebex_dialog_cancel_hint));
        builder.positiveText(getString(R.string.wellebex_reg_shortcut_refund_number_hint));
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                getCancelRegHttp();
                super.onNegative(dialog);
            }
        });
        builder.show();
    }

    /**
     * 确认弹出窗
     */
    private void showComfirmDialog() {
        // The no hint sits on the positive button and the yes hint on the negative one. The
        // cancellation runs from onNegative, so it is the yes-labelled button that triggers it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.content(getString(R.string.wellebex_reg_dialog_back_money_hint));
        builder.positiveText(getString(R.string.wellebex_common_dialog_no_hint));
        builder.negativeText(getString(R.string.wellebex_common_dialog_yes_hint));
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                getCancelRegHttp();
                super.onNegative(dialog);
            }
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer keeps onFinish from running regPayTimeOut after destruction. The
        // unregister matches the register in initLayout and runs before super.onDestroy.
        if (mc != null) {
            mc.cancel();
        }
        // 取消EventBus的注册
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
