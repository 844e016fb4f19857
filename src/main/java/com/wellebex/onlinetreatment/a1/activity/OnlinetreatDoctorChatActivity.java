/*
 * Runs a chat screen for one order with a doctor, with an optional two-party video call layered
 * over it. When videoSourceFlag is left at -1, it polls the order-detail request that matches
 * classType and copies the response into its fields. Consult and MYP orders then also load patient
 * details. After that it adds a chat fragment that receives those fields as arguments and becomes
 * dataInteractionCallBack. An IM video notice opens a calling screen; an OK result there calls
 * joinVideo, which builds videoController, and leaveVideo tears it down. Any other videoSourceFlag
 * skips the chat, joins the call at once and finishes the screen when the call ends.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.event.VideoCloseFromUserMessageEvent;
import com.wellebex.bridge.event.VideoCloseMessageEvent;
import com.wellebex.bridge.event.VideoResponseResolutionEvent;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.animation.MultimediaAnimation;
import com.wellebex.multimedia.callback.MultimediaDataInteractionCallBack;
import com.wellebex.multimedia.callback.MultimediaVideoCallback;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.controller.IMultimediaVideoController;
import com.wellebex.multimedia.controller.impl.MultimediaVideoForAgoreController;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoResponseResolutionEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.errcode.MultimediaVideoErrorCode;
import com.wellebex.multimedia.listener.MultimediaAnimationListener;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.fragment.OnlinetreatChatMsgFragment;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OnlinetreatDoctorChatActivity extends WellebexBaseActivity implements MultimediaVideoCallback,
        MultimediaDataInteractionCallBack, IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View onlineShrinkSwitchLayout;
    @InjectView
    private View onlineCarSwitchLayout;
    @InjectView
    private LinearLayout frame_local_area;
    @InjectView
    private LinearLayout frame_remote_area;
    @InjectView
    private Button onlineBtnVideoEndses;
    @InjectView
    private View onlineVideoLayout;
    @InjectView
    private LinearLayout onlineVideoSuperRootLayout;
    private String hosName;
    private String patName;
    private long patId;                            //患者id
    private long orderId;                          //订单id
    private String classType;                      //消息类型
    private String consType;                       //咨询类型
    private Integer onlineChatType;                //是否跳过会话页面  277优惠券列表跳，0不跳
    private long docId;                            //医生id
    private String docName;                        //医生姓名
    private String docPic;                         //医生头像
    private String docTitle;                       //医生职称
    private String docSect;                        //科室
    private long hosId;                            //医院id
    private String createTime;                     //创建时间
    private String finishTime;                     //结束时间
    private String expireTime;                     //过期时间
    private Integer payStatus;                     //支付状态 0-待支付、2-支付完成
    private String consStatus;                     //服务状态
    private Integer regStatus;                     //服务状态 1-待结束、2-已完成
    private Double price;                          //价格
    /**
     * Non-null only while a call is running: joinVideo creates it and leaveVideo releases and
     * clears it. Back handling and the click handlers test it to decide whether a call is active.
     */
    private IMultimediaVideoController videoController;
    private String idCardNo;                       //身份证号
    private boolean isGeneralDoc = false;          //是否一般医生
    private String excMsg;                         //异常描述
    private String docFirstReplyTime;              //医生首次响应时长
    private Integer terminalType;                  //购买终端
    private String consTypeName;                   //咨询类型名称
    private String dcbId;                          //优惠券catchId
    private Integer remainMsgCount;                //剩余有效消息条数
    /**
     * Computed by setReadLocalStatus and handed to the chat fragment through its arguments, so it
     * must be set before initFragment runs.
     */
    private boolean isReadLocalInfo = false;       //是否读取本地数据
    /**
     * Set in initFragment when the added fragment implements the callback interface. It stays null
     * until details load, and always in direct-video mode, where end-call and back handling fall
     * back to sending IM messages or finishing directly.
     */
    private MultimediaDataInteractionCallBack dataInteractionCallBack;
    /**
     * Room number and key of the current or pending call. Both are cleared on a cancelled calling
     * screen and in leaveVideo, so that a later notice for the same room is not skipped by
     * onGetMessageFromIM.
     */
    private String channel;
    private String key;
    private Integer videoSource;                   //-1 表示该view 被发起视频 ，其他 表示 在im极端中直接拨打视频
    private Integer cmtFlag; //评价状态
    private FragmentManager fragmentManager;
    private String sessionId;
    /**
     * Server time in milliseconds, parsed from the detail response; setReadLocalStatus measures
     * the age of finishTime against it rather than against the device clock.
     */
    private long nowTime;
    private String remark;
    /**
     * Counts detail requests. It starts at -1 and each call of getRecordDetailRes checks it before
     * incrementing it, so calls made at -1, 0, 1, 2, 3 and 4 send a request. At most six requests
     * go out, and the seventh call only closes the progress dialog.
     */
    private int requestFrequency = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_chat_a1;
    }

    @Override
    protected void initLayout() {
        // statusBarHeight is zeroed only for the setToolBar call and restored straight after, so
        // whatever setToolBar derives from it sees 0 while the rest of the screen keeps the
        // original value.
        int tempStatusBarHeight = statusBarHeight;
        statusBarHeight = 0;
        setToolBar(wellebexToolBar);
        statusBarHeight = tempStatusBarHeight;
        // The title holds the doctor name plus an optional second line (see setChatTitle), so it
        // must allow wrapping and be centred.
        getTitleView().setSingleLine(false);
        getTitleView().setGravity(Gravity.CENTER_HORIZONTAL);
        setBackAwayMode(BackAwayContants.Confirm);
        // Both registrations are undone in onDestroy; the user listener is what drives onUserLogin
        // and onUserLogout.
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        // Two entry paths. With -1 the screen loads order details behind a progress dialog and
        // later builds the chat view. Otherwise it hides the shrink button, wires the click
        // handlers and joins the call at once using the key and room from the intent, without
        // loading details or adding the chat fragment.
        if (getBundleData()) {
            if(videoSource == -1){
                showProgressDialog(this);
                getRecordDetailRes();
            }else {
                onlineShrinkSwitchLayout.setVisibility(View.GONE);
                initListener();
                joinVideo();
            }
        }
    }

    /**
     * Copies the launch extras into fields, with -1 as the default for ids, chat type and video
     * source. It returns false only when there is no intent, in which case initLayout does nothing
     * further.
     */
    private boolean getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            patName = intent.getStringExtra("patName");
            patId = intent.getLongExtra("patId", -1);
            orderId = intent.getLongExtra("regId", -1);
            classType = intent.getStringExtra("classType");
            // Derived from classType here; for consult orders the detail response later replaces
            // it with the server value.
            consType = OnlineChatUtil.getConsType(classType);
            onlineChatType = intent.getIntExtra("onlinechattype", -1);
            //视频协议关键字和通道号
            key = intent.getStringExtra("videoKey");
            channel = intent.getStringExtra("roomNo");
            sessionId = intent.getStringExtra("sessionId");
            videoSource =intent.getIntExtra("videoSourceFlag", -1);// -1 表示该view 被发起视频 ，其他 表示 在im极端中直接拨打视频
            return true;
        }
        return false;
    }

    /**
     * Loads order details through the request that matches classType: OLT, consult types or MYP.
     * Unpaid or new orders are re-requested every 3 s until the requestFrequency limit, which at
     * most leaves the dialog closed with no chat view. Any other classType just closes the dialog.
     */
    private void getRecordDetailRes() {
        if(requestFrequency > 4){
            cancelProgressDialog();
        }else {
            requestFrequency++;
            if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
                // An orderId still at its -1 default is sent as 0.
                OnlinetreatRequestManager.getOnlineRegDetailRes(this, orderId != -1 ? orderId : 0, new IHttpRequestTimeListener<OnlineRegRes>() {
                    @Override
                    public void onSuccess(OnlineRegRes onlineRegRes, List<OnlineRegRes> list, String tip, String replyId, String nowTime) {
                        if (onlineRegRes != null) {
                            // While the order is paying or not paid, the view is not built; the
                            // same request is retried after 3 seconds and each retry counts toward
                            // the limit.
                            if (BridgeContants.PayStatus.Paying.getCode() == onlineRegRes.getPayStatus()
                                    || BridgeContants.PayStatus.NotPay.getCode() == onlineRegRes.getPayStatus()) {
                                // The Handler is created on the thread running this callback and
                                // reposts the retry there after 3000 ms.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getRecordDetailRes();
                                    }
                                }, 3000);
                            } else {
                                cancelProgressDialog();
                                // The server's nowTime string is parsed with the same pattern used
                                // for finishTime, so both are millisecond values that
                                // setReadLocalStatus can subtract.
                                setNowTime(OnlinetreatToolsMethod.formatDate(nowTime,
                                        "yyyy-MM-dd HH:mm:ss"));
                                docId = onlineRegRes.getDocId();
                                patId = onlineRegRes.getPatId();
                                patName = onlineRegRes.getPatName();
                                idCardNo = onlineRegRes.getIdCardNo();
                                docPic = onlineRegRes.getHeadPhoto();
                                hosId = onlineRegRes.getHosId();
                                docName = onlineRegRes.getDocName();
                                docTitle = onlineRegRes.getMediLevelName();
                                hosName = onlineRegRes.getHosName();
                                docSect = onlineRegRes.getSectName();
                                createTime = onlineRegRes.getCreateTime();
                                finishTime = onlineRegRes.getOltEndTime();
                                regStatus = onlineRegRes.getRegStatus();
                                payStatus = onlineRegRes.getPayStatus();
                                // The shown price is the sum of both fees; for example a
                                // registration fee of 20.0 and a service fee of 5.0 give 25.0.
                                price = onlineRegRes.getRegFee() + onlineRegRes.getServiceFee();
                                excMsg = onlineRegRes.getCancleReason();
                                docFirstReplyTime = onlineRegRes.getDocFirstReplyTime();
                                cmtFlag = onlineRegRes.getCmtFlag();
                                consTypeName = onlineRegRes.getConsTypeName();
                                // OLT orders carry no coupon id or message quota, so fixed
                                // defaults are used; remainMsgCount must not stay null because
                                // initFragment stores it with putInt.
                                dcbId = "";
                                remainMsgCount = -1;
                                // OLT responses already include idCardNo and patName, so this path
                                // builds the view directly and skips getPatientDetailRes.
                                initViewData();
                            }
                        }else {
                            cancelProgressDialog();
                        }
                    }

                    @Override
                    public void onFail(String s, String msg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(OnlinetreatDoctorChatActivity.this, msg);
                    }
                });
            } else if (OnlineChatUtil.isConsult(classType)) {
                // Consult orders are fetched with the derived consType; the progress dialog stays
                // open on success because getPatientDetailRes closes it.
                OnlinetreatRequestManager.getConsultationByIdRes(this, orderId != -1 ? orderId : 0, consType, new IHttpRequestTimeListener<ConsultationDetailRes>() {
                    @Override
                    public void onSuccess(ConsultationDetailRes consultationDetailRes, List<ConsultationDetailRes> list, String tip, String replyId, String nowTime) {
                        if (consultationDetailRes != null) {
                            // A consult still in NEW status is polled again after 3 seconds,
                            // counted the same way as the OLT retries.
                            if (OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(consultationDetailRes.getConsStatus())) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getRecordDetailRes();
                                    }
                                }, 3000);
                            } else {
                                setNowTime(OnlinetreatToolsMethod.formatDate(nowTime,
                                        "yyyy-MM-dd HH:mm:ss"));
                                docId = consultationDetailRes.getDocId();
                                patId = consultationDetailRes.getPatId();
                                docPic = consultationDetailRes.getHeadPhoto();
                                docName = consultationDetailRes.getDocName();
                                docTitle = consultationDetailRes.getMediLevelName();
                                // Nullable boxed values from the response fall back to -1 here so
                                // the primitive field and the later bundle writes get a number.
                                hosId = consultationDetailRes.getHosId() == null ? -1 : consultationDetailRes.getHosId();
                                hosName = consultationDetailRes.getHosName();
                                docSect = consultationDetailRes.getSectName();
                                createTime = consultationDetailRes.getCreateTime();
                                finishTime = consultationDetailRes.getFinishTime();
                                expireTime = consultationDetailRes.getExpireTime();
                                payStatus = consultationDetailRes.getPayStatus();
                                consStatus = consultationDetailRes.getConsStatus();
                                // True only when the response value is exactly "Y"; null or any
                                // other value gives false.
                                isGeneralDoc = !(consultationDetailRes.getIsGeneralDoc() == null || !"Y".equals(consultationDetailRes.getIsGeneralDoc()));
                                consType = consultationDetailRes.getConsType();
                                excMsg = consultationDetailRes.getExcMsg();
                                docFirstReplyTime = consultationDetailRes.getDocFirstReplyTime();
                                terminalType = consultationDetailRes.getTerminalType() == null ?  -1 : consultationDetailRes.getTerminalType();
                                cmtFlag = consultationDetailRes.getCmtFlag();
                                consTypeName = consultationDetailRes.getConsTypeName();
                                dcbId = consultationDetailRes.getDcbId();
                                remainMsgCount = consultationDetailRes.getRemainMsgCount() == null ? -1 : consultationDetailRes.getRemainMsgCount();
                                getPatientDetailRes();
                            }
                        }else {
                            cancelProgressDialog();
                        }
                    }

                    @Override
                    public void onFail(String s, String msg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(OnlinetreatDoctorChatActivity.this, msg);
                    }
                });
            } else if (MessageClassType.MYP.getClassType().equalsIgnoreCase(classType)) {
                // MYP lists are fetched by orderId as well, with -1 sent as 0.
                MessageRequestManager.getMyDocListRes(this, orderId != -1 ? orderId : 0, new IHttpRequestTimeListener<MessageMyDocRes>() {
                    @Override
                    public void onSuccess(MessageMyDocRes messageMyDocRe, List<MessageMyDocRes> list, String tip, String replyId, String nowTime) {
                        // Only the first entry of the list is used; its relationId replaces
                        // orderId, so later bundles, the read-state update in finish and saved
                        // state all use that id.
                        if (!Handler_Verify.isListTNull(list)) {
                            setNowTime(OnlinetreatToolsMethod.formatDate(nowTime,
                                    "yyyy-MM-dd HH:mm:ss"));
                            orderId = list.get(0).getRelationId();
                            patId = list.get(0).getPatId();
                            patName = list.get(0).getPatName();
                            docId = list.get(0).getDocId();
                            docName = list.get(0).getDocName();
                            docPic = list.get(0).getDocHeadPhoto();
                            docTitle = list.get(0).getMediLevelName();
                            docSect = list.get(0).getSectName();
                            hosName = list.get(0).getHosName();
                            consTypeName = "";
                            dcbId = "";
                            remainMsgCount = -1;
                            getPatientDetailRes();
                        }else {
                            cancelProgressDialog();
                        }
                    }

                    @Override
                    public void onFail(String s, String msg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(OnlinetreatDoctorChatActivity.this, msg);
                    }
                });
            } else {
                // A classType that matches none of the three kinds loads nothing and shows no chat
                // view.
                cancelProgressDialog();
            }
        }
    }

    /**
     * Completes the consult and MYP paths: it closes the progress dialog either way, but builds
     * the view only when a patient record comes back, taking idCardNo and patName from it.
     */
    private void getPatientDetailRes() {
        PatientRequestManager.getPatientDetailRes(this, patId, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes patientRes, List<PatientRes> list, String tip) {
                cancelProgressDialog();
                if(patientRes != null) {
                    idCardNo = patientRes.getIdCardNo();
                    patName = patientRes.getPatName();
                    initViewData();
                }
            }

            @Override
            public void onFail(String s, String msg) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * setReadLocalStatus must run before initFragment, because the fragment's arguments snapshot
     * isReadLocalInfo at that moment; showIMView(false) hides all video panels before the chat is
     * shown.
     */
    private void initViewData() {
        setReadLocalStatus();
        initListener();
        showIMView(false);
        initFragment(R.id.multimediaChattingFrame, new OnlinetreatChatMsgFragment());
        showTitleView();
    }

    /**
     * Decides whether the chat fragment may read locally stored messages. An active session always
     * may. A closed one may only when finishTime lies within the 24 h before nowTime. For
     * example, finishTime 1 h before nowTime gives dur = 3,600,000, which is below 86,400,000, so
     * the result is true. A finishTime later than nowTime makes dur negative, so the result is
     * false.
     */
    private void setReadLocalStatus() {
        if (OnlineChatUtil.isConsult(classType)) {
            if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status.equals(consStatus)) {
                isReadLocalInfo = true;
            } else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus)
                    || OnlineChatEnums.OnlineChatConsStatus.EXPIRED.status.equals(consStatus)
                    || OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus)) {
                if (Handler_String.isBlank(finishTime)) {
                    isReadLocalInfo = false;
                } else {
                    long dur = nowTime - OnlinetreatToolsMethod.formatDate(finishTime, "yyyy-MM-dd HH:mm:ss");
                    if (dur >= 0 && dur < 86400000L) {
                        isReadLocalInfo = true;
                    } else {
                        isReadLocalInfo = false;
                    }
                }
            } else {
                isReadLocalInfo = false;
            }
        } else if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            // For OLT orders, regStatus 1 with payStatus 2, or regStatus 11, is treated like an
            // active session; statuses 2, 3, 4, 5 and 9 use the same 24-hour window on finishTime
            // as closed consults.
            if ((regStatus == 1 && payStatus == 2) || regStatus == 11) {
                isReadLocalInfo = true;
            } else if (regStatus == 2 || regStatus == 3 || regStatus == 4 || regStatus == 5 || regStatus == 9) {
                if (Handler_String.isBlank(finishTime)) {
                    isReadLocalInfo = false;
                } else {
                    long dur = nowTime - OnlinetreatToolsMethod.formatDate(finishTime, "yyyy-MM-dd HH:mm:ss");
                    if (dur >= 0 && dur < 86400000L) {
                        isReadLocalInfo = true;
                    } else {
                        isReadLocalInfo = false;
                    }
                }
            } else {
                isReadLocalInfo = false;
            }
        } else if (MessageClassType.MYP.getClassType().equalsIgnoreCase(classType)) {
            // MYP conversations always allow reading local messages.
            isReadLocalInfo = true;
        } else {
            isReadLocalInfo = false;
        }
    }

    /**
     * Builds the two-part title from classType and, when onlineChatType is 277, asks for
     * receivable coupons using the coupon operation type chosen for that class type.
     */
    private void showTitleView() {
        CouponOpTypeEnums couponOpTypeEnums = null;
        String secondTxt = "";
        String title = "";
        // Class types are matched case-sensitively here, whereas getRecordDetailRes and
        // setReadLocalStatus use equalsIgnoreCase for OLT and MYP.
        if (MessageClassType.MYP.getClassType().equals(classType)) {
            secondTxt = docSect;
        } else if (MessageClassType.OLT.getClassType().equals(classType)) {
            couponOpTypeEnums = CouponOpTypeEnums.OnlineDiagPayComplete;
            title = getResources().getString(R.string.wellebex_multimedia_chattype_treatment);
            secondTxt = docSect;
        } else if (OnlineChatUtil.isConsult(classType)) {
            couponOpTypeEnums = CouponOpTypeEnums.OnlineAdvicePayComplete;
            // Consult titles append the consult type name directly after the doctor name and have
            // no second line, since secondTxt stays empty.
            title = "·" + consTypeName;
        }
        setChatTitle(title, secondTxt);
        if(277 == onlineChatType){
            CouponUtil.getReceivableCouponHttp(this, couponOpTypeEnums);
            // The coupon dialog shows only when remark has text; remark is only read in the shown
            // code, so this depends on it being set elsewhere.
            if(!Handler_String.isEmpty(remark)) {
                showCouponDiag();
            }
        }
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    //设置标题
    private void setChatTitle(String title, String secondTxt) {
        // Builds "docName + title" and, when secondTxt is not blank, a newline and secondTxt. For
        // example, a 3-character name, empty title and 4-character section give an 8-character
        // text, and the span covers positions 4 to 8, the second line. Nothing is shown while
        // docName is null.
        if (docName != null) {
            StringBuffer sb = new StringBuffer("");
            sb.append(docName).append(title);
            if(!Handler_String.isBlank(secondTxt)) {
                sb.append("\n").append(secondTxt);
            }
            String tipS = sb.toString();
            int secondLength = secondTxt == null ? 0 : secondTxt.length();
            SpannableString msp = new SpannableString(tipS);
            // AbsoluteSizeSpan with a single int argument sizes the text in pixels; a null
            // secondTxt gives length 0, so the span covers an empty range at the end.
            msp.setSpan(new AbsoluteSizeSpan(22),  tipS.length() - secondLength, tipS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getTitleView().setText(msp);
        }
    }

    @Override
    public void onGetFinishTreatmentFromIM() {

    }

    /**
     * One listener serves all five clickable video views, told apart by view id;
     * OnClickEffectiveListener is the project's click wrapper and onClickEffective receives the
     * clicked view.
     */
    private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            int viewId = v.getId();
            if (viewId == R.id.onlineBtnVideoEndses) {
                // When the chat fragment exists it is asked to end the call for this room;
                // otherwise, as in direct-video mode, a video-break IM message with event code
                // 5006 is built and sent here.
                if (null != dataInteractionCallBack) {
                    dataInteractionCallBack.onGetFinishVideoEventFromIM(channel);
                } else {
                    // Sender details are set on the IM manager before sending; an orderId still at
                    // -1 is sent as null rather than "-1".
                    MultimediaIMManager.getInstance().setSendOtherInfo(patId, patName, WellebexUserManager.getInstance().getPhoneNo(), classType, orderId == -1 ? null : String.valueOf(orderId), dcbId);
                    VideoBreakMessageEntity msgEntity = new VideoBreakMessageEntity();
                    msgEntity.setEvent(5006);
                    msgEntity.setClassType(classType);
                    msgEntity.setRoomNo(channel);
                    msgEntity.setSessionId(sessionId);
                    MultimediaIMManager.getInstance().sendCustomMessage(msgEntity);
                }
                // The local side always leaves the call after notifying, whichever way the notice
                // was sent.
                leaveVideo();
            } else if (viewId == R.id.onlineCarSwitchLayout) {//切换摄像头
                if (videoController != null) {
                    videoController.switchCamera();
                }
            } else if (viewId == R.id.onlineShrinkSwitchLayout) {//画面切换
                // Shrinking keeps the remote video but hides the rest of the video overlay and
                // re-enables the remote area, so a later tap on it runs the restore branch below.
                showIMView(true);
                setVideoLayoutSize(true, frame_remote_area);
            } else if (viewId == R.id.onlineVideoSuperRootLayout) {
                //视频弹出缩放动画
                if (onlineVideoLayout.getVisibility() == View.VISIBLE) {
                    // Tapping the overlay toggles the video controls with a fade. The local
                    // preview moves up by the control layout's height minus the status-bar
                    // dimension when the controls hide, and back down by the same amount before
                    // they show again.
                    MultimediaAnimation multimediaAnimation = new MultimediaAnimation(OnlinetreatDoctorChatActivity.this,
                            R.anim.wellebex_anim_fade_out, new MultimediaAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            onlineVideoLayout.setVisibility(View.GONE);
                            setVideoLayoutPosition(frame_local_area, true, onlineVideoLayout.getHeight() - (int) getResources().getDimension(R.dimen.wellebex_multimedia_dimen_status_height));
                        }
                    });
                    multimediaAnimation.startAnimation(onlineVideoLayout);
                } else {
                    MultimediaAnimation multimediaAnimation = new MultimediaAnimation(OnlinetreatDoctorChatActivity.this,
                            R.anim.wellebex_anim_fade_in, new MultimediaAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            setVideoLayoutPosition(frame_local_area, false, onlineVideoLayout.getHeight() - (int) getResources().getDimension(R.dimen.wellebex_multimedia_dimen_status_height));
                            onlineVideoLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    multimediaAnimation.startAnimation(onlineVideoLayout);
                }
            } else if (viewId == R.id.frame_remote_area) {
                if (null != dataInteractionCallBack) {
                    // Restoring the call first asks the chat fragment to close any open panel so
                    // it does not cover the video.
                    dataInteractionCallBack.onGetClosePanelFromVideo();
                }
                if (videoController != null) {
                    // 画面切换
                    frame_local_area.removeAllViews();
                    videoController.addLocalVideo(frame_local_area);
                    frame_remote_area.removeAllViews();
                    // The tag holds the remote uid stored by onFirstRemoteVideoDecoded; without it
                    // no remote video is re-added until one is decoded.
                    if (frame_remote_area.getTag() != null) {
                        int remoteUid = Integer.parseInt(frame_remote_area.getTag().toString());
                        videoController.addRemoteVideo(frame_remote_area, remoteUid);
                    }
                    setVideoLayoutSize(false, frame_remote_area);
                }
                showVideoView();
            }
        }

    };

    /**
     * Stores the fragment as dataInteractionCallBack when it implements the interface, then passes
     * every loaded field as arguments and adds it to layoutId. Boxed fields that may be null are
     * written only when set. Any exception is logged and the chat is not shown.
     */
    private void initFragment(int layoutId, Fragment fragment) {
        try {
            if (fragment != null && fragment instanceof MultimediaDataInteractionCallBack) {
                dataInteractionCallBack = (MultimediaDataInteractionCallBack) fragment;
            }

            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            // The fragment reads the order id under "regId" and the status under "regState", so
            // these keys must stay in step with it.
            bundle.putLong("regId", orderId);
            bundle.putLong("doctorId", docId);
            bundle.putLong("patId", patId);
            bundle.putString("patName", patName);
            bundle.putString("patIdCard", idCardNo);
            bundle.putString("doctorLogo", docPic);
            bundle.putString("doctorName", docName);
            bundle.putString("doctorTitle", docTitle);
            bundle.putString("sectionName", docSect);
            bundle.putString("createTime", createTime);
            bundle.putString("finishTime", finishTime);
            bundle.putString("expireTime", expireTime);
            if(price != null) {
                bundle.putDouble("consPrice", price);
            }
            if(payStatus != null) {
                bundle.putInt("payStatus", payStatus);
            }
            bundle.putString("consStatus", consStatus);
            if(regStatus != null) {
                bundle.putInt("regState", regStatus);
            }
            bundle.putString("classType", classType);
            bundle.putBoolean("isReadLocalInfo", isReadLocalInfo);
            if(terminalType != null) {
                bundle.putInt("terminalType", terminalType);
            }
            bundle.putSerializable(CommentStateType.class.getName(), CommentStateType.getCommentStateTypeByCode(cmtFlag));
            bundle.putString("excMsg", excMsg);
            bundle.putString("docFirstReplyTime", docFirstReplyTime);
            bundle.putLong("hosId", hosId);
            bundle.putBoolean("isGeneralDoc", isGeneralDoc);
            bundle.putString("consTypeName", consTypeName);
            bundle.putString("dcbId", dcbId);
            // Unboxed directly; each loading path assigns remainMsgCount before initViewData calls
            // here.
            bundle.putInt("remainMsgCount", remainMsgCount);
            fragment.setArguments(bundle);
            // initViewData always passes a new fragment, so in practice it is added rather than
            // shown.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(layoutId, fragment);
            }
            // commitAllowingStateLoss lets the add go through even when the response arrives after
            // the activity's state was saved, where a plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void initListener() {
        onlineBtnVideoEndses.setOnClickListener(onClickEffectListener);
        onlineCarSwitchLayout.setOnClickListener(onClickEffectListener);
        frame_remote_area.setOnClickListener(onClickEffectListener);
        onlineShrinkSwitchLayout.setOnClickListener(onClickEffectListener);
        onlineVideoSuperRootLayout.setOnClickListener(onClickEffectListener);
    }

    //显示聊天界面
    private void showIMView(boolean isShowRemote) {
        // Hides the whole video overlay and clears the local preview. With isShowRemote true the
        // remote area keeps its video and is made clickable for restoring; with false it is also
        // emptied and hidden.
        onlineVideoSuperRootLayout.setVisibility(View.GONE);
        frame_local_area.removeAllViews();
        frame_local_area.setVisibility(View.GONE);
        if (isShowRemote) {
            frame_remote_area.setEnabled(true);
        } else {
            frame_remote_area.removeAllViews();
            frame_remote_area.setVisibility(View.GONE);
        }
    }

    //显示视频界面
    private void showVideoView() {
        // Makes every video panel visible but disables both frames, so a tap on the full-size
        // remote video does nothing until showIMView(true) re-enables it.
        onlineVideoSuperRootLayout.setVisibility(View.VISIBLE);
        onlineVideoLayout.setVisibility(View.VISIBLE);
        frame_local_area.setVisibility(View.VISIBLE);
        frame_local_area.setEnabled(false);
        frame_remote_area.setVisibility(View.VISIBLE);
        frame_remote_area.setEnabled(false);

    }

    /**
     * Shifts a frame vertically by size pixels while keeping a fixed 5 dp right margin. For
     * example, a top margin of 240 moved up by 300 becomes -60, and moving down by 300 restores
     * 240.
     */
    private void setVideoLayoutPosition(LinearLayout layout, boolean isUpTranslation, int size) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        if (isUpTranslation) {
            topMargin -= size;
            layoutParams.setMargins(0, topMargin, Handler_System.dip2px(5), 0);
        } else {
            topMargin += size;
            layoutParams.setMargins(0, topMargin, Handler_System.dip2px(5), 0);
        }
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Small mode plays the shrink animation and only then resizes the frame to a quarter of the
     * screen width and a fifth of its height, 1/8 of the height from the top. Large mode starts
     * the magnify animation and immediately sets full-screen size with zero margins.
     */
    private void setVideoLayoutSize(boolean isSmall, final LinearLayout layout) {
        DisplayMetrics dMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
        if (isSmall) {
            MultimediaAnimation multimediaAnimation = new MultimediaAnimation(OnlinetreatDoctorChatActivity.this,
                    R.anim.wellebex_anim_video_shrink, new MultimediaAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    DisplayMetrics dMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layout.getLayoutParams();
                    // On a 1080 x 1920 screen this gives a 270 x 384 frame with a top margin of
                    // 240.
                    float zoomWidth = dMetrics.widthPixels / 4f;
                    float zoomHeight = dMetrics.heightPixels / 5f;
                    int topMargin = dMetrics.heightPixels / 8;
                    layoutParams.setMargins(0, topMargin, Handler_System.dip2px(5), 0);
                    layoutParams.width = (int) zoomWidth;
                    layoutParams.height = (int) zoomHeight;
                    layout.setLayoutParams(layoutParams);
                }
            });
            multimediaAnimation.startAnimation(layout);
        } else {
            MultimediaAnimation multimediaAnimation = new MultimediaAnimation(OnlinetreatDoctorChatActivity.this,
                    R.anim.wellebex_anim_video_magnify, null);
            multimediaAnimation.startAnimation(layout);
            float zoomWidth = dMetrics.widthPixels;
            float zoomHeight = dMetrics.heightPixels;
            layoutParams.setMargins(0, 0, 0, 0);
            layoutParams.width = (int) zoomWidth;
            layoutParams.height = (int) zoomHeight;
            layout.setLayoutParams(layoutParams);
        }
    }

    /**
     * A one-button information dialog; the callback only forwards to the default button handling.
     */
    private void showCouponDiag() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_coupon_dialog_label);
        builder.positiveText(R.string.wellebex_multimedia_coupon_dialog_ok_label);
        builder.positiveColor(this.getResources().getColor(R.color.wellebex_app_color_text));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }

        });
        builder.show();

    }

    @Override
    public void onGetMessageFromIM(BaseCustomMessageEntity entity) {
        // A video notice is acted on only when no call is known or its room or key differs from
        // the stored ones; a repeated notice for the same room and key is ignored. The new values
        // are stored before being verified.
        if (entity instanceof VideoInNoticeMessageEntity) {
            String channelId = ((VideoInNoticeMessageEntity) entity).getRoomNo();
            String videoKey = ((VideoInNoticeMessageEntity) entity).getKey();
            if (Handler_String.isBlank(channel) || Handler_String.isBlank(key) || !channel.equals(channelId) || !key.equals(videoKey)) {
                channel = channelId;
                key = videoKey;
                if (isVerifyKeyAndRoomNo()) {
                    // Other panels from the chat fragment are closed before the calling screen
                    // opens on top of them.
                    if (null != dataInteractionCallBack) {//通知视频弹屏之前，先关闭其他类型的弹屏
                        dataInteractionCallBack.onGetClosePanelFromVideo();
                    }
                    openCallingActivity(key, channel, entity.getClassType(), entity.getSessionId());
                }
            }
        } else if (entity instanceof VideoBreakMessageEntity || entity instanceof VideoCancelMessageEntity) {
            // A break or cancel from the other side closes the calling screen if it is still open
            // and leaves any running call.
            ActivityManager activityManager = ActivityManager.getActivityManager();
            String ActivityKey = getString(R.string.wellebex_multimedia_video_calling_activity);
            if (activityManager.isActivityExist(ActivityKey)) {
                activityManager.finish(ActivityKey);
            }
            leaveVideo();
        } else if (entity instanceof VideoResponseResolutionEntity) {
            if (videoController != null) {
                // A resolution change is applied only when a call exists and the response reports
                // success.
                if (((VideoResponseResolutionEntity) entity).isResult()) {
                    videoController.setVideoResolutionType(((VideoResponseResolutionEntity) entity).getResolutionType());
                }
            }
        }
    }

    /**
     * Checks the room number first, then the key, logging a local error for the first one that is
     * empty; it returns true only when both have text.
     */
    private boolean isVerifyKeyAndRoomNo() {
        if (Handler_String.isEmpty(channel)) {
            onLocalError(MultimediaVideoErrorCode.ERR_EMPTY_CHANNEL_NAME.getCode());
        } else if (Handler_String.isEmpty(key)) {
            onLocalError(MultimediaVideoErrorCode.ERR_EMPTY_VENDOR_KEY.getCode());
        } else {
            return true;
        }
        return false;
    }

    private void openCallingActivity(String key, String roomNo, String classType, String sessionId) {
        ActivityManager activityManager = ActivityManager.getActivityManager();
        // Only one calling screen is opened at a time; its result returns through onActivityResult
        // with REQUEST_CODE_FROMCHATVIEW.
        if (!activityManager.isActivityExist(getString(R.string.wellebex_multimedia_video_calling_activity))) {
            BaseJSONObject bundle = new BaseJSONObject();
            bundle.put("doctorLogo", docPic);
            bundle.put("doctorName", docName);
            bundle.put("doctorTitle", docTitle);
            bundle.put("hosName", hosName);
            bundle.put("patName", patName);
            bundle.put("patId", patId);
            bundle.put("regId", orderId);
            bundle.put("videoKey", key);
            bundle.put("roomNo", roomNo);
            bundle.put("classType", classType);
            bundle.put("sessionId", sessionId);
            openNewActivityForResult(OnlinetreatActionContants.ACTION_MUTIMEDIA_CALLING_A1.val(),
                    BridgeContants.REQUEST_CODE_FROMCHATVIEW, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == BridgeContants.REQUEST_CODE_FROMCHATVIEW) {
            // An accepted call starts the video connection here, so the video only begins after
            // the calling screen returns OK.
            joinVideo();
        } else if (resultCode == RESULT_CANCELED && requestCode == BridgeContants.REQUEST_CODE_FROMCHATVIEW) {

            // A declined call forgets the room and key so that a new notice for the same room
            // passes the check in onGetMessageFromIM.
            if (key != null) {
                key = null;
            }
            if (channel != null) {
                channel = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void joinVideo() {
        // The panels are laid out first: local preview small, remote area full screen. The remote
        // video itself is attached later in onFirstRemoteVideoDecoded.
        showVideoView();
        setVideoLayoutSize(true, frame_local_area);
        setVideoLayoutSize(false, frame_remote_area);
        // This activity is passed twice, which shows it is used both as the context and as the
        // callback receiving onFirstRemoteVideoDecoded, onUserOffline and the other video events.
        videoController = new MultimediaVideoForAgoreController(this, this);
        // The connection is created with the key before joining the room; the join result is only
        // logged and not checked.
        videoController.createVideoConnection(key);
        int joinValue = videoController.joinVideoRoom(channel);
        Ioc.getIoc().getLogger().e(String.valueOf(joinValue));
        videoController.addLocalVideo(frame_local_area);
    }

    @Override
    public void onGetFinishVideoEventFromIM(String roomNo) {
        leaveVideo();
    }

    @Override
    public void onGetFinishVideoInvitationEventFromIM() {
        // When the calling screen is still open it is simply closed, since no call has been joined
        // yet; otherwise the running call is left.
        ActivityManager activityManager = ActivityManager.getActivityManager();
        String ActivityKey = getString(R.string.wellebex_multimedia_video_calling_activity);
        if (activityManager.isActivityExist(ActivityKey)) {
            activityManager.finish(ActivityKey);
        } else {
            leaveVideo();
        }
        // In direct-video mode the screen has no chat to return to, so it closes.
        if(videoSource != -1){
            finish();
        }
    }

    @Override
    public void onGetDataLoadingEventFromIM(boolean isLoading) {

    }

    @Override
    public boolean onGetClosePanelFromVideo() {
        return false;
    }

    @Override
    public void onJoinVideo(String channel, int uid, int elapsed) {

    }

    @Override
    public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        // The view work is posted with runOnUiThread so it runs on the main thread, where views
        // may be changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The uid is kept on the view so the restore branch of the click listener can
                // re-attach this remote stream after shrinking.
                frame_remote_area.setTag(uid);
                videoController.addRemoteVideo(frame_remote_area, uid);
            }
        });
    }

    @Override
    public void onConnectionInterrupted() {

    }

    @Override
    public void onConnectionLost() {
        // Reports the loss and leaves the call on the main thread, because leaveVideo changes
        // views and may finish the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onError(MultimediaVideoErrorCode.ERR_NETWORK_LOST.getCode());
                leaveVideo();
            }
        });
    }

    @Override
    public void onError(int code) {
        // Maps known video error codes to logged messages; any other code is ignored.
        if (code == MultimediaVideoErrorCode.ERR_INVALID_VENDOR_KEY.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_invalid_vendor_key));
        } else if (code == MultimediaVideoErrorCode.ERR_INVALID_CHANNEL_NAME.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_invalid_channel_name));
        } else if (code == MultimediaVideoErrorCode.ERR_LOAD_MEDIA_ENGINE.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_load_media_engine));
        } else if (code == MultimediaVideoErrorCode.ERR_LOOKUP_CHANNEL_REJECTED.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_lookup_channel_rejected));
        } else if (code == MultimediaVideoErrorCode.ERR_OPEN_CHANNEL_REJECTED.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_open_channel_rejected));
        } else if (code == MultimediaVideoErrorCode.ERR_START_CAMERA.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_start_camera));
        }
    }

    public void onLocalError(int code) {
        // Handles checks made locally, such as an empty key or room; only a lost network is also
        // shown to the user as a toast.
        if (code == MultimediaVideoErrorCode.ERR_EMPTY_VENDOR_KEY.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_empty_vendor_key));
        } else if (code == MultimediaVideoErrorCode.ERR_EMPTY_CHANNEL_NAME.getCode()) {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_empty_channel_name));
        } else if (code == MultimediaVideoErrorCode.ERR_NETWORK_LOST.getCode()) {
            ToastUtil.showCustomToast(this, R.string.wellebex_multimedia_err_network_lost);
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_multimedia_err_network_lost));
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        // When the other party goes offline, the call is ended locally and the user is told the
        // remote side hung up.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveVideo();
                ToastUtil.showCustomToast(OnlinetreatDoctorChatActivity.this, R.string.wellebex_multimedia_msg_remote_hangup);
            }
        });
    }

    /**
     * Releases the controller and clears room and key so later notices are accepted, then posts
     * VideoCloseFromUserMessageEvent. In normal mode it returns to the chat layout; in
     * direct-video mode it finishes the activity.
     */
    private void leaveVideo() {
        if (videoController != null) {
            videoController.leaveVideo();
            videoController = null;
        }
        if (channel != null){
            channel = null;
        }
        if (key != null){
            key = null;
        }
        EventBus.getDefault().post(new VideoCloseFromUserMessageEvent());
        if(videoSource == -1) {
            showIMView(false);
        }else{
            finish();
        }
    }

    @Override
    public void onLeaveVideo() {

    }

    /**
     * Shown on back while a call is active; confirming leaves the call and then either offers to
     * go back to the main tabs when onlineChatType is 277 or finishes.
     */
    private void showIsHangUpDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_multimedia_video_confirm_back_toast);
        builder.positiveText(android.R.string.yes);
        builder.negativeText(android.R.string.cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                leaveVideo();
                if(277 == onlineChatType){
                    backMainmineView();
                }else {
                    finish();
                }
            }
        });
        builder.show();
    }

    /**
     * Confirming posts a MainTabEvent selecting the personal tab before finishing; cancelling
     * keeps the chat open.
     */
    private void backMainmineView() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_multimedia_video_back_mytreatlist);
        builder.positiveText(android.R.string.yes);
        builder.negativeText(android.R.string.cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.PERSONAL.getCode()));
                finish();
            }
        });
        builder.show();
    }

    /**
     * Stops audio playback and closes the fragment's panel, then asks for confirmation during a
     * call, offers the main-tab return for type 277, or finishes. Unlike onKeyDown, the
     * panel-close result is ignored here.
     */
    @Override
    protected void backConfirmEvent() {
        if (dataInteractionCallBack != null) {
            dataInteractionCallBack.onGetClosePlayAudio();
        }
        if (null != dataInteractionCallBack) {
            dataInteractionCallBack.onGetClosePanelFromVideo();
        }
        if (videoController != null) {
            showIsHangUpDialog();
        } else if(277 == onlineChatType){
            backMainmineView();
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first stops audio. If the fragment reports that it closed a panel, the press is
        // consumed and nothing else happens. Otherwise the same three-way choice as
        // backConfirmEvent applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (dataInteractionCallBack != null) {
                dataInteractionCallBack.onGetClosePlayAudio();
            }
            if (null == dataInteractionCallBack || !dataInteractionCallBack.onGetClosePanelFromVideo()) {
                if (videoController != null) {
                    showIsHangUpDialog();
                } else if(277 == onlineChatType){
                    backMainmineView();
                }else {
                    finish();
                    // Returns false only on the direct finish path; every other back press returns
                    // true so the system does not handle it again.
                    return false;
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onGetClosePlayAudio() {

    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so leaveVideo can change
     * views here directly.
     */
    public void onEventMainThread(VideoCloseMessageEvent event) {
        leaveVideo();
    }

    public void onEventMainThread(VideoResponseResolutionEvent event) {
        if (videoController != null) {
            if (event.isResult()) {
                // An unrecognised resolution code falls back to HD; the change is applied only
                // when a call exists and the event reports success.
                MultimediaVideoResolutionType type = MultimediaVideoResolutionType.HD;
                if (MultimediaVideoResolutionType.HD.getCode() == event.getResolutionTypeCode()) {
                    type = MultimediaVideoResolutionType.HD;
                } else if (MultimediaVideoResolutionType.SD.getCode() == event.getResolutionTypeCode()) {
                    type = MultimediaVideoResolutionType.SD;
                } else if (MultimediaVideoResolutionType.SSD.getCode() == event.getResolutionTypeCode()) {
                    type = MultimediaVideoResolutionType.SSD;
                }
                videoController.setVideoResolutionType(type);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the order id, chat type and class type are saved, under the same keys as the launch
        // extras; initBundle reads them back with -1 defaults for the numbers.
        outState.putLong("regId", orderId);
        outState.putInt("onlinechattype", onlineChatType);
        outState.putString("classType", classType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        orderId = savedInstanceState.getLong("regId", -1);
        onlineChatType = savedInstanceState.getInt("onlinechattype", -1);
        classType = savedInstanceState.getString("classType");
        super.initBundle(savedInstanceState);
    }

    @Override
    public void finish() {
        // Every normal close marks this order's messages as read in the local database and asks
        // message lists to refresh, using the current orderId.
        MessageDataBaseUtil.updateMessageReadStateByOrderId(String.valueOf(orderId));
        EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
        super.finish();
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logout ends any call and calls super.finish() directly, which skips the read-state
        // update and refresh event in finish().
        leaveVideo();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in initLayout so no user-status or bus event reaches a
        // destroyed activity.
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
