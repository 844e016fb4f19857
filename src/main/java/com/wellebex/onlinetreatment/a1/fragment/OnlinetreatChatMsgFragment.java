/*
 * Runs the chat screen of one online consultation. It reads the order, doctor and patient from the
 * fragment arguments and finds the doctor's IM account, from a cache or by request. It then logs
 * into the IM server, pulls the message history page by page and listens for live messages. Sent
 * and received messages reach the list adapter through addChatMsg, usually by way of
 * addIMMassageToList. That path also adds time separators, drops repeats and updates the top tip
 * and the evaluate button. History pages are inserted at the top in onGetHistoryMessage. The class
 * type and consultation status decide whether the input panel or the finish and comment bar is
 * shown, and custom IM commands change that state while the screen is open.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.ConsFinishTypeEnum;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.util.IDCardUtil;
import com.wellebex.comment.a1.activity.CommentSubmitActivity;
import com.wellebex.comment.a1.dialog.CommentTypeDialog;
import com.wellebex.comment.a1.emuns.CommentLevelType;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.multimedia.cache.MultimediaIMCache;
import com.wellebex.multimedia.callback.MultimediaDataInteractionCallBack;
import com.wellebex.multimedia.callback.MultimediaIMLoginCallback;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.controller.IMultimediaAudioController;
import com.wellebex.multimedia.controller.impl.MultimediaAudioForWellebexController;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.CommonNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatSuccessMessageEntity;
import com.wellebex.multimedia.entity.im.DocumentMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.PatEducationArticleEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoReceiveResolutionEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.VideoResponseResolutionEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTimeEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.listener.MultimediaAudioClickListener;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;
import com.wellebex.multimedia.observer.impl.MultimediaSendMessageObsever;
import com.wellebex.multimedia.utils.MultimediaImageUtil;
import com.wellebex.multimedia.view.VoiceView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineConsFinishRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineQuqueCountRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserIMRequestManager;
import com.wellebex.netbus.v1.response.user.UserIMAccountRes;
import com.wellebex.onlinetreatment.a1.config.OnlinetreatChatMenuConfig;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatContants;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatMenus;
import com.wellebex.onlinetreatment.a1.dialog.MultimediaChoosePicDialog;
import com.wellebex.onlinetreatment.a1.event.OnlineMessageEvent;
import com.wellebex.onlinetreatment.a1.event.OnlineMsgSendSuccessEvent;
import com.wellebex.onlinetreatment.a1.listener.ChatMessageOnClickListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatIMLocalMessageCacheManager;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatmentIMMessageManager;
import com.wellebex.onlinetreatment.a1.util.MessageUtils;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineChatMsgListViewHolder;
import com.wellebex.ui.chatwidget.ChatInputWidget;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import com.wellebex.ui.materialdialogs.GravityEnum;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.supertoasts.SuperToast;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** 
* @ClassName: OnlinetreatChatMsgFragment 
* @Description: 在线问诊图文消息页面
*/
public class OnlinetreatChatMsgFragment extends WellebexBaseFragment implements MultimediaIMMessageCallBack,MultimediaDataInteractionCallBack,MultimediaAudioClickListener,OnChatOperationListener{

	/**
	 * Read from the arguments with -1 as the default. A patId of -1 is passed to setSendOtherInfo
	 * as null. The values stay 0 when there are no arguments at all.
	 */
	private long docId, patId;
	private String docName, docTitle, docPic, docSect;
	private String patName, idCardNo;
	private String sessionId;
	private  long hosId;//医院id
	private long orderId;//订单id
	private long userId;
	/**
	 * beforeTime holds the time of the last message that went through the ten-minute separator
	 * check. pullTime is the end of the first history window, kept for the final retry in
	 * onGetHistoryMessage.
	 */
	private long beforeTime = 0, pullTime = 0;  
	/**
	 * The file path the camera is told to write to. It is set in choosePicHandle and read back
	 * when the take-photo result arrives.
	 */
	private String selectPicPath = null;
	/**
	 * Guard flags for the doctor account lookup. initIMConfig does nothing while isDocImLoading is
	 * true, so a retry dialog cannot start a second request.
	 */
	private boolean hasDocImLoaded = false, isDocImLoading = false;
	private String patSex, patAge;
	private String createTime;//创建时间
	private String finishTime;//结束时间
	private String expireTime;//到期时间
	private String docFirstReplyTime;//医生第一次回复时间
	/**
	 * remainMsgCount defaults to -1, which means no message limit is tracked. Otherwise each
	 * OnlineMsgSendSuccessEvent lowers it, and at 0 or below the consultation is closed.
	 */
	private int payStatus, regStatus ,remainMsgCount;
	private String excMsg;
	/**
	 * isReceiveTimelyMessage stays false until a history pull ends. Until then, live audio, emoji
	 * and custom messages are dropped. isFirstPullHistory lets only the first history page act on
	 * its last message.
	 */
	private boolean isShowTopTip,isFirstPullHistory,isReceiveTimelyMessage;
	/**
	 * isReadLocalInfo is passed to every history pull. onGetHistoryMessage turns it off once, for
	 * a final pull, when nothing at all came back.
	 */
	private boolean isReadLocalInfo ,isGeneralDoc = false;
	
	private VoiceView currentVoiceView;
	private String audioPath;
	/**
	 * The time of the oldest loaded message. It is used as the end time when the next, older page
	 * is pulled.
	 */
	private long lastMsgTime;
	/**
	 * Set only when the host activity implements the interface. Every call through it is guarded
	 * against null.
	 */
	private MultimediaDataInteractionCallBack dataInteractionCallBack;
	private String consStatus;
	private String consType;
	private String consTypeName; //问诊类型名称
	private String classType;
	private String dcbId; //电子处方笺id

	@InjectView
	private ListView multimediaMessageList;
	@InjectView
	private ProgressBar mulpbloadPb;
	@InjectView
	private RelativeLayout multimediaInputLayout;
	@InjectView
	private TextView multimediaQueueTip;//排队提示
	@InjectView
	private ChatInputWidget multimediaInputPanel;
	@InjectView
	private TextView multimediaChatFinishTxt;

	/**
	 * Its data list is changed in place and then notifyDataSetChanged is called. It is created in
	 * initViewControl, and addChatMsg ignores messages until then.
	 */
	private ListViewDataAdapter<MultimediaChatMsgEntity<Object>> multimediaMessageListAdapter;
	private IMultimediaAudioController audioMultimediaController;
	@InjectView
	private RelativeLayout onlineClickPraiseLayout;//点评布局
	@InjectView
	private TextView onlineClickPraiseText;//点评按钮
	@InjectView
	private LinearLayout evaluateLayout;//评价按钮布局
	private MultimediaChoosePicDialog choosePicDialog;
	private MultimediaIMManager imMultimediaManager;
	/**
	 * One observer instance is shared by the IM manager's send-status callback and every list view
	 * holder.
	 */
	private IMultimediaSendMessageObserver messageObsever =  new MultimediaSendMessageObsever();
	private MaterialDialog firstEnterChattipDialog;
	private Handler  uiHandler;
	/**
	 * Pulling older pages on scroll happens only while this is true. onGetHistoryMessage updates
	 * it from each page.
	 */
	private boolean haveMoreData = true;//是否有更多历史数据
	/**
	 * Keeps a second recording from starting until onChatAudioEnd has cancelled or stopped the
	 * current one.
	 */
	private boolean audioRecordHasFinish = true;//录音是否完成    true 完成   false 未完成
	/**
	 * null or OTHER hides the comment button in setCommentButtonState. Set from the arguments, the
	 * end-of-consultation flag or a comment event.
	 */
	private CommentStateType commentStateType;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinetreat_chat_message_a1;
	}

	@Override
	protected void initLayout() {
		EventBus.getDefault().register(this);
		getInitData();
		if(mParent instanceof MultimediaDataInteractionCallBack){
			dataInteractionCallBack = (MultimediaDataInteractionCallBack) mParent;
		}
		
		initViewControl();
		imMultimediaManager = MultimediaIMManager.getInstance();
		initIMConfig();
		audioMultimediaController = new MultimediaAudioForWellebexController(mParent);
	}
	
	/**
	 * Copies all launch arguments into fields. regId becomes orderId, and a missing regId, hosId,
	 * doctorId or patId becomes -1. remainMsgCount defaults to -1 and payStatus and regState to 0.
	 * consType is derived from classType.
	 */
	private void getInitData(){
		Bundle bundle = this.getArguments();
		if(bundle!=null){
			orderId = bundle.getLong("regId", -1);
			classType = bundle.getString("classType");
			consType = OnlineChatUtil.getConsType(classType);
			hosId = bundle.getLong("hosId", -1);
			docId  = bundle.getLong("doctorId", -1);
			patId  = bundle.getLong("patId", -1);
			patName = bundle.getString("patName");
			idCardNo = bundle.getString("patIdCard");
			docName = bundle.getString("doctorName");
			docTitle = bundle.getString("doctorTitle");
			docPic = bundle.getString("doctorLogo");
			docSect = bundle.getString("sectionName");
			createTime = bundle.getString("createTime");
			finishTime = bundle.getString("finishTime");
			expireTime = bundle.getString("expireTime");
			payStatus = bundle.getInt("payStatus");
			consStatus = bundle.getString("consStatus");
			regStatus = bundle.getInt("regState");
			commentStateType =  (CommentStateType) bundle.getSerializable(CommentStateType.class.getName());
			excMsg = bundle.getString("excMsg");
			docFirstReplyTime = bundle.getString("docFirstReplyTime");
			isReadLocalInfo = bundle.getBoolean("isReadLocalInfo");
			isGeneralDoc =  bundle.getBoolean("isGeneralDoc", false);;
			// The isGeneralDoc flag from the arguments is kept only for the triage-consult and
			// GREAT_PAT consultation types. Any other type forces it to false before the view
			// holders read it.
			if(!ChatMessageConsType.TRIAGE_CONSULT.getName().equals(consType) && !ChatMessageConsType.GREAT_PAT.getName().equals(consType)){
				isGeneralDoc =  false;
			}
			 // Sex and age are derived only when an ID card number is present. Otherwise both stay
			 // null, and report messages built later carry null for them.
			 if( !Handler_String.isBlank(idCardNo)){
				 patSex = IDCardUtil.getGender(idCardNo).name;
				 patAge = String.valueOf(IDCardUtil.getAgeByIdCard(idCardNo));
			 }
			consTypeName = bundle.getString("consTypeName");
			dcbId = bundle.getString("dcbId");
			remainMsgCount = bundle.getInt("remainMsgCount", -1);
		}
		
		// Parses the logged-in user ID into a long. A null or non-numeric value leaves userId at
		// 0, and that value then goes to the queue-count request.
		try {
			String uId = WellebexUserManager.getInstance().getUsId();
			if(uId!=null){
				userId = Long.valueOf(uId);
			}
		} catch (Exception e) {
		}
	}
	
	private void initIMConfig(){
		// Checks the shared cache first, so an account resolved on an earlier screen skips the
		// network call. The host is told that loading started before either path runs.
		if(!isDocImLoading){
			sessionId = MultimediaIMCache.getInstance().getDocIMAccount(docId);
			if(sessionId != null){
				hasDocImLoaded = true;
			}
			
			if(dataInteractionCallBack!=null){
				dataInteractionCallBack.onGetDataLoadingEventFromIM(true);
			}
			
			if(!hasDocImLoaded){
				getDocImAccount();
			}else{
				setImMessageObserver();
			}
		}
	}
	
	/**
	 * Wires this fragment into the IM manager: message observer, send-status callback, scroll
	 * paging and the context sent with each message. A null classType is sent as an empty string,
	 * and an orderId of -1 as null. Then it logs in if needed; otherwise it goes straight to the
	 * success handling.
	 */
	private void setImMessageObserver(){
		imMultimediaManager.registerIMObserver(this);
		imMultimediaManager.setSendStatusCallback(messageObsever);
		multimediaMessageList.setOnScrollListener(new ListScrollListener());
		if(classType==null){
			imMultimediaManager.setSendOtherInfo(patId == -1 ? null : patId,patName, WellebexUserManager.getInstance().getPhoneNo(),"",orderId==-1?null:String.valueOf(orderId),dcbId);
		}else{
			imMultimediaManager.setSendOtherInfo(patId == -1 ? null : patId,patName, WellebexUserManager.getInstance().getPhoneNo(),classType,orderId==-1?null:String.valueOf(orderId),dcbId);
		}
		if(imMultimediaManager.isNeedLogin()){
			//开始IM登陆
			imMultimediaManager.loginIMServer(new MultimediaIMLoginCallback() {
				
				@Override
				public void onSuccess() {
					onIMLoginResult(true);
				}
				
				@Override
				public void onFailed() {
					onIMLoginResult(false);
				}
			});
		}else{
			onIMLoginResult(true);
		}
	}
	
	/**
	 * 获取对方IM登陆账号
	 */
	private void getDocImAccount(){
		// Marks the lookup as running first. A second initIMConfig call in the meantime is
		// ignored.
		isDocImLoading = true;
		mParent.showProgressDialog(mParent);
		// Asks the server for the doctor's IM account, using the doctor ID and the fixed type
		// argument shown.
		UserIMRequestManager.getUserIMAccountRes(mParent, null, docId, "D", new IHttpRequestListener<UserIMAccountRes>() {
			
			@Override
			public void onSuccess(UserIMAccountRes data, List<UserIMAccountRes> dataList, String html) {
				// A missing response or a blank accid counts as failure. A good account is cached
				// by doctor ID for later screens.
				if(data != null && !Handler_String.isBlank(data.getAccid())){
					sessionId = data.getAccid();
					MultimediaIMCache.getInstance().putDocIMAccount(docId, sessionId);
					hasDocImLoaded = true;
				}else{
					hasDocImLoaded = false;
				}
				isDocImLoading = false;
				doLoadCompleteEvent();
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				isDocImLoading = false;
				hasDocImLoaded = false;
				doLoadCompleteEvent();
			}
			
		});
	}
	
	/**
	 * Runs only when no lookup is in flight. On success it goes on to observer setup and login. On
	 * failure it tells the host that loading stopped and offers a retry dialog. Choosing cancel
	 * leaves the screen without IM.
	 */
	private synchronized void doLoadCompleteEvent(){
		if(!isDocImLoading){
			mParent.cancelProgressDialog();
			if(hasDocImLoaded){
				setImMessageObserver();
			}else{
				if(dataInteractionCallBack!=null){
					dataInteractionCallBack.onGetDataLoadingEventFromIM(false);
				}
				new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(R.string.wellebex_multimedia_chat_err_account_toast)
				.negativeText(android.R.string.cancel).positiveText(android.R.string.ok).positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
				.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						  //重新获取
						initIMConfig();
					}
					
				}).show();
			}
		}
	}
	
	/**
	 * 初始化医生首次回复时间
	 */
	private void setConsTopStatus(String docReplyTime){
		if(MessageClassType.NML.getClassType().equals(classType)){//面向客户问诊
			if(Handler_String.isBlank(dcbId)){
				if( isShowTopTip && Handler_String.isBlank(docFirstReplyTime)){
					multimediaQueueTip.setText(mParent.getString(R.string.wellebex_multimedia_chat_cons_top_tip));
					multimediaQueueTip.setVisibility(View.VISIBLE);
				}else{
					docFirstReplyTime = docReplyTime;
					multimediaQueueTip.setVisibility(View.GONE);
				}
			}else{//个性化服务
				if( isShowTopTip ){
					if(Handler_String.isBlank(docFirstReplyTime)){
						
						multimediaQueueTip.setText(mParent.getString(R.string.wellebex_onlinechat_chat_personal_service_top_tip));
						multimediaQueueTip.setVisibility(View.VISIBLE);
					}else if(!Handler_String.isBlank(docFirstReplyTime) && remainMsgCount == 10){
						
						multimediaQueueTip.setText(mParent.getString(R.string.wellebex_onlinechat_chat_personal_service_remain_tip));
						// In every branch that does not show the first tip, docFirstReplyTime is
						// replaced by the passed value. Callers pass either a message time in
						// milliseconds as text, or the field itself.
						docFirstReplyTime = docReplyTime;
						multimediaQueueTip.setVisibility(View.VISIBLE);
					}else{
						docFirstReplyTime = docReplyTime;
						multimediaQueueTip.setVisibility(View.GONE);
					}
				}else{
					docFirstReplyTime = docReplyTime;
					multimediaQueueTip.setVisibility(View.GONE);
				}
			}
			
		}
	}
	/**
	 * 评价按钮布局是否可见
	 */
	private void setEvaluateOrderVisibility(){
		if(OnlineChatUtil.isConsult(classType) || MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)){
			if(!Handler_String.isBlank(docFirstReplyTime)){
				evaluateLayout.setVisibility(View.VISIBLE);
			}else{
				evaluateLayout.setVisibility(View.GONE);
			}
		}else{
			evaluateLayout.setVisibility(View.GONE);
		}
	}
	
	private void onIMLoginResult(boolean isSuccess){
		if(isSuccess){
			// Picks the end of the first history window: finishTime, else expireTime, else now.
			// Text after the first '.' is cut off before parsing, so a fractional-second suffix
			// such as ".0" does not break the pattern.
			if(!Handler_String.isBlank(finishTime)){
				finishTime =  finishTime.split("\\.")[0];
				pullTime = OnlinetreatToolsMethod.formatDate(finishTime, "yyyy-MM-dd HH:mm:ss");
			}else if(!Handler_String.isBlank(expireTime)){
				expireTime =  expireTime.split("\\.")[0];
				pullTime = OnlinetreatToolsMethod.formatDate(expireTime, "yyyy-MM-dd HH:mm:ss");
			}else{
				pullTime = System.currentTimeMillis();
			}
			// One hour is added, so messages up to 3,600,000 ms after the finish or expire time
			// are still pulled.
			pullTime = pullTime+3600*1000l;
			isFirstPullHistory = true;
			pullMessageList(pullTime);
			if(OnlineChatUtil.isConsult(classType)){
				// A consult that is closed, finished or expired, or a dcbId service with no
				// messages left, shows the finish bar with excMsg and turns the top tip off.
				if(OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus)||OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus)||OnlineChatEnums.OnlineChatConsStatus.EXPIRED.status.equals(consStatus)||
						!Handler_String.isBlank(dcbId)&&remainMsgCount==0){//过期，结束,关闭
					multimediaChatFinishTxt.setText(excMsg==null?"":excMsg);
					chatFinishHandle(true);
					isShowTopTip = false;
				}else{
					multimediaInputLayout.setVisibility(View.VISIBLE);
					multimediaInputPanel.setVisibility(View.VISIBLE);
					isShowTopTip = true;
					setEvaluateOrderVisibility();
				}
				// Runs after the branch above, so isShowTopTip is already set for the tip
				// decision.
				setConsTopStatus(docFirstReplyTime);
			}else if(MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)){//陪护，需要判断一下
				// For OLT, any of the listed payStatus or regStatus codes shows the finish bar
				// instead of the input.
				if(payStatus == 4||payStatus == 5||payStatus == 6||(regStatus==5||regStatus==2||regStatus==3||regStatus==4||regStatus==9)){//过期，关闭，结束
					if(excMsg!=null){
						multimediaChatFinishTxt.setText(excMsg);
					}
					chatFinishHandle(true);
				}else{
					multimediaInputLayout.setVisibility(View.VISIBLE);
					multimediaInputPanel.setVisibility(View.VISIBLE);
					setEvaluateOrderVisibility();
					// The first-entry tip is shown once, until the stored preference flag is
					// cleared. The flag is written before the dialog is shown.
					boolean isFirstEnter = (Boolean) SharedPreferencesUtil.getXmlBooleanData("onlinechatfirstenter");
					if(!isFirstEnter){
						SharedPreferencesUtil.setData("onlinechatfirstenter", true);
						firstEnterChatTip();
					}
					
					updateQueueInfo();
				}
				
			}else if(MessageClassType.MYP.getClassType().equalsIgnoreCase(classType)){//随访
				multimediaInputLayout.setVisibility(View.VISIBLE);
				multimediaInputPanel.setVisibility(View.VISIBLE);			
			}
		}else{//登陆失败,需要重新获取登陆
			// A failed login stops the host's loading state and offers a retry. The retry goes
			// through the whole account and login sequence again.
			if(dataInteractionCallBack!= null){
				dataInteractionCallBack.onGetDataLoadingEventFromIM(false);
			}
			new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(R.string.wellebex_multimedia_chat_err_login_toast)
				.negativeText(android.R.string.cancel).positiveText(android.R.string.ok).positiveColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_positive))
				.negativeColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_negative))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						 //重新注册登陆
						initIMConfig();
					}
					
				}).show();
		}
	}
	
	/**
	 * 面聊结束
	 */
	private void chatFinishHandle(boolean isShowBottom){
		multimediaInputLayout.setVisibility(View.GONE);
		multimediaInputPanel.setVisibility(View.GONE);
		if(!isShowBottom){
			onlineClickPraiseLayout.setVisibility(View.GONE);
		}else{
			onlineClickPraiseLayout.setVisibility(View.VISIBLE);
			setCommentButtonState();
		}
	}
	
	/**
	 * 获取当前排队状态信息
	 */
	private void updateQueueInfo(){
		// A progress dialog covers the request and is dismissed on both outcomes.
		mParent.showProgressDialog(mParent);
		OnlinetreatRequestManager.getOnlineQueueCountRes(mParent, orderId,userId,patId , new IHttpRequestListener<OnlineQuqueCountRes>() {
			
			@Override
			public void onSuccess(OnlineQuqueCountRes data, List<OnlineQuqueCountRes> dataList,
					String html) {
				mParent.cancelProgressDialog();
				if(data ==  null){
					return;
				}
				
				// A count of 0 or more is shown. A null or negative count hides the tip, the same
				// rule used for live queue messages.
				Integer rangeCount = data.getRangeCount();
				if(rangeCount !=  null && rangeCount >= 0){
					setQueueInfo(rangeCount);
				}else{
					hideQueueView();
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
			}
		});
	}
	
	/**
	 * 拉取消息记录
	 */
	private void pullMessageList(long pullTime){
		try {
			if(!Handler_String.isBlank(createTime)){
				createTime =  createTime.split("\\.")[0];
				long startTime = OnlinetreatToolsMethod.formatDate(createTime, "yyyy-MM-dd HH:mm:ss");
				imMultimediaManager.pullMessageHistory(startTime,pullTime,50,sessionId,isReadLocalInfo);
			}else{
				imMultimediaManager.pullMessageHistory(pullTime,50,sessionId,isReadLocalInfo);
			}
		} catch (NumberFormatException e) {
		}
	}
	
	/**
	 * 添加时间显示数据
	 * @param nowTime
	 */
	private void addTimeMessage(long nowTime,long patId,String sessionId,String classType){
		// Adds a separator row only when more than ten minutes (600,000 ms) have passed since
		// beforeTime. While beforeTime is still 0, any real timestamp gets one. Messages at t, t+5
		// min and t+16 min give separators before the first and third only. beforeTime moves
		// forward in both cases.
		if( nowTime - beforeTime>10*60*1000 ){
			
			MultimediaChatTimeEntity timeEntity = new MultimediaChatTimeEntity(String.valueOf(-1),patId,sessionId,classType,orderId,nowTime);
			addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.TIME, timeEntity));
		}
		beforeTime = nowTime;
	}
	
	/**
	 * Every custom message shown or seen in history is recorded here for the whole life of the
	 * fragment. Repeats are found through the entities' equals and hashCode.
	 */
	private Set<BaseCustomMessageEntity> allMsgList = new HashSet<BaseCustomMessageEntity>();
	/**
	 * 消息添加到页面
	 * @param customMessage
	 * @param soureType
	 * @param detailType
	 */
	private void addIMMassageToList(BaseCustomMessageEntity customMessage,MessageSourceType soureType,MessageDetailType detailType){
		// The order is: drop repeats, add a time separator (except for tips), save to the local
		// cache, add to the list, then update the tip, the first reply time and the evaluate
		// button.
		if(customMessage==null || !isCanAddMesssage(customMessage)){
			return;
		}
		if(detailType != MessageDetailType.TIP){
			addTimeMessage(customMessage.getTime(), customMessage.getPatId(), customMessage.getSessionId(), customMessage.getClassType());
		}
		OnlinetreatIMLocalMessageCacheManager.saveOrUpdataIMMessageInLocal(customMessage);//保存或更新到本地
		addChatMsg(new MultimediaChatMsgEntity<Object>(soureType, detailType, customMessage));
		
		// A LEFT message turns the top tip off, and a message from any other source turns it on.
		// setConsTopStatus then gets this message's time.
		isShowTopTip = !(customMessage.getMessageSourceType() == MessageSourceType.LEFT);
		setConsTopStatus(String.valueOf(customMessage.getTime()));
		// Records the first LEFT message time for consult and OLT, unless setConsTopStatus already
		// stored a time just above.
		if(customMessage.getMessageSourceType() == MessageSourceType.LEFT && Handler_String.isBlank(docFirstReplyTime) && 
				(OnlineChatUtil.isConsult(classType)||MessageClassType.OLT.getClassType().equalsIgnoreCase(classType))){
			 docFirstReplyTime = String.valueOf(customMessage.getTime());
		}
		setEvaluateOrderVisibility();
	}
	
	/**
	 * 该消息已经添加过了，就不能添加了 
	 * @param customMessage
	 * @return
	 */
	private boolean isCanAddMesssage(BaseCustomMessageEntity customMessage){
		int count = allMsgList.size();
		allMsgList.add(customMessage);
		return count != allMsgList.size();
	}
	
	@Override
	public void onGetTextMessage(MultimediaChatTextEntity textEntity) {
		// Messages for another class type, patient, session or order are ignored. Text, tip and
		// image messages are not held back by isReceiveTimelyMessage.
		if(!OnlinetreatmentIMMessageManager.isCurrentMessage(classType,patId,sessionId,orderId,textEntity.getClassType(),textEntity.getPatId(),textEntity.getSessionId(),textEntity.getOrderId())){
			return;
		}
		addIMMassageToList(textEntity, textEntity.getMessageSourceType(), MessageDetailType.TEXT);
	}

	@Override
	public void onGetTipMessage(MultimediaChatTipEntity tipEntity) {
		// Tips go through addChatMsg, which replaces the message being revoked instead of
		// appending.
		if(!OnlinetreatmentIMMessageManager.isCurrentMessage(classType,patId,sessionId,orderId,tipEntity.getClassType(),tipEntity.getPatId(),tipEntity.getSessionId(),tipEntity.getOrderId())){
			return;
		}
		addIMMassageToList(tipEntity, tipEntity.getMessageSourceType(), MessageDetailType.TIP);
	}
	
	@Override
	public void onGetImageMessage(MultimediaChatPicEntity picEntity) {
		if(!OnlinetreatmentIMMessageManager.isCurrentMessage(classType,patId,sessionId,orderId,picEntity.getClassType(),picEntity.getPatId(),picEntity.getSessionId(),picEntity.getOrderId())){
			return;
		}
		addIMMassageToList(picEntity, picEntity.getMessageSourceType(), MessageDetailType.PIC);
	}

	@Override
	public void onGetAudioMessage(MultimediaChatAudioEntity audioEntity) {
		// Live audio is ignored until the history pull has finished.
		if(!isReceiveTimelyMessage || !OnlinetreatmentIMMessageManager.isCurrentMessage(classType,patId,sessionId,orderId,audioEntity.getClassType(),audioEntity.getPatId(),audioEntity.getSessionId(),audioEntity.getOrderId())){
			return;
		}
		addIMMassageToList(audioEntity, audioEntity.getMessageSourceType(), MessageDetailType.AUDIO);
	}

	@Override
	public void onGetEmojiMessage(MultimediaChatEmojiEntity emojiEntity) {
		// Passes through the same filter, but nothing is added to the list.
		if(!isReceiveTimelyMessage || !OnlinetreatmentIMMessageManager.isCurrentMessage(classType,patId,sessionId,orderId,emojiEntity.getClassType(),emojiEntity.getPatId(),emojiEntity.getSessionId(),emojiEntity.getOrderId())){
			return;
		}
		//TODO 表情消息处理
	}

	@Override
	public void onGetCustomMessage(BaseCustomMessageEntity customCommand) {
		// Handles each custom command by its class. Video invites, breaks and some cancels go to
		// the host. Card messages are added to the list. End, delete and queue messages change the
		// panels. Resolution requests get a reply.
		if(!isReceiveTimelyMessage || !OnlinetreatmentIMMessageManager.isCurrentMessage(classType,patId,sessionId,orderId,customCommand.getClassType(),customCommand.getPatId(),customCommand.getSessionId(),customCommand.getOrderId())){
			return;
		}
		if(customCommand instanceof VideoInNoticeMessageEntity){
				openVideoOperation(customCommand);
		}else if(customCommand instanceof VideoBreakMessageEntity){
			if(dataInteractionCallBack!=null){
				dataInteractionCallBack.onGetMessageFromIM(customCommand);
			}
		}else if(customCommand instanceof VideoRefuseMessageEntity){
			// The refusal is shown on the opposite side: LEFT becomes RIGHT and RIGHT becomes
			// LEFT. Any other source gives a null side.
			MessageSourceType sourceType = null;
			if(customCommand.getMessageSourceType() == MessageSourceType.LEFT){
				sourceType = MessageSourceType.RIGHT;
			}else if(customCommand.getMessageSourceType() == MessageSourceType.RIGHT){
				sourceType = MessageSourceType.LEFT;
			}
			addIMMassageToList(customCommand, sourceType, MessageDetailType.VIDEO_REFUSE);
		}else if(customCommand instanceof VideoCancelMessageEntity){
			// Only a cancel from the LEFT side is forwarded to the host. Every cancel is added to
			// the list.
			if (customCommand.getMessageSourceType() == MessageSourceType.LEFT) {// 对方主动取消
				if (dataInteractionCallBack != null) {
					dataInteractionCallBack.onGetMessageFromIM(customCommand);
				}
			}
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.VIDEO_CANCEL);
		}else if(customCommand instanceof VideoOverTimeMessageEntity){
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.VIDEO_OVER_TIME);
		}else if(customCommand instanceof InspectionMessageEntity){//检验结果
			// The report card is followed by a centered system line from resources.
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.INSPECTION);
			String info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_inspection_info);
			addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, info));
		}else if(customCommand instanceof CheckMessageEntity){//检查结果
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.CHECK);
			String info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_check_info);
			addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, info));
		}else if(customCommand instanceof PrescriptionMessageEntity){//处方单
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.PRESRIPTION);
		}else if(customCommand instanceof SchedulingMessageEntity){//排班信息
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.SCHEDULE);
		}else if(customCommand instanceof PrescriptionDemoMessageEntity){//处方信息演示
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.PRESRIPTION_DEMO);
		}else if(customCommand instanceof VideoFinishEntity){//视频结束时长
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.DURATION);
		}else if(customCommand instanceof ConsulationEndingMessageEntity){//结束问诊消息
			// Ends the chat: tells the host, closes the input extras, shows excMsg and takes the
			// comment state from cmtFlag when it is present. The finish bar always includes the
			// comment bar here.
			if(dataInteractionCallBack!=null){
				dataInteractionCallBack.onGetFinishTreatmentFromIM();
			}
			onGetClosePanelFromVideo();//设置键盘
			String excMsg = ((ConsulationEndingMessageEntity) customCommand).getExcMsg();
			multimediaChatFinishTxt.setText(excMsg==null?"":excMsg);
			Integer cmtFlag = ((ConsulationEndingMessageEntity) customCommand).getCmtFlag();
			if(cmtFlag != null){
				commentStateType = CommentStateType.getCommentStateTypeByCode(cmtFlag);
			}
			chatFinishHandle(true);
		}else if(customCommand instanceof QueueStatusMessageEntity){//排队状态消息
			// A negative count means the queue is over. The tip slides away and the message is
			// shown as a system row. 0 or more updates the count.
			int rangeCount = ((QueueStatusMessageEntity) customCommand).getRangeCount();
			if(rangeCount < 0){
				hideQueueView();
				addIMMassageToList(customCommand, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
			}else{
				setQueueInfo(rangeCount);
			}
		}else if(customCommand instanceof TreatmentEndingMessageEntity){//结束面聊消息
			// For consults the user is asked to confirm the end. For other class types only the
			// queue tip is hidden.
			if(OnlineChatUtil.isConsult(classType)){
				treatEndRequestOperation(customCommand);
			}else{
				hideQueueView();
			}
		}else if(customCommand instanceof VideoReceiveResolutionEntity){
			// An HD request builds a confirm dialog once, with a hint that depends on the network.
			// Wi-Fi and mobile have their own text. With no active connection or another network
			// type, no dialog is built and nothing is shown.
			if(((VideoReceiveResolutionEntity) customCommand).getResolution()==MultimediaVideoResolutionType.HD.getCode()){//高清
				if(resolutionChangeDialog == null){
					int resId = 0;
					ConnectivityManager connectManager = (ConnectivityManager)mParent.getSystemService(Context.CONNECTIVITY_SERVICE);  
					NetworkInfo info = connectManager.getActiveNetworkInfo();
					if(info!=null&&info.isConnected()){
						if(ConnectivityManager.TYPE_WIFI == info.getType()){ //wifi
							resId = R.string.wellebex_multimedia_video_resolution_wifi_hint;
						}else if(info.getType() == ConnectivityManager.TYPE_MOBILE){//cmwap cmnet
							resId = R.string.wellebex_multimedia_video_resolution_md_hint;
						}
					}
					if(resId != 0){
						resolutionChangeDialog = new MaterialDialog.Builder(mParent).theme(Theme.LIGHT)
								.content(resId).positiveText(android.R.string.yes)
								.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).negativeText(android.R.string.cancel)
								.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
								.callback(new MaterialDialog.ButtonCallback() {
									@Override
									public void onPositive(MaterialDialog dialog) {
										// Both buttons send a reply with the same event code and
										// the HD type. Only the accepted flag differs. The reply
										// is also passed to the host.
										VideoResponseResolutionEntity entity = new VideoResponseResolutionEntity(true);
										entity.setEvent(5011);
										entity.setResolutionType(MultimediaVideoResolutionType.HD);
										entity.setClassType(classType);
										sendResolutionMessage(entity);
										if(dataInteractionCallBack!= null){
											dataInteractionCallBack.onGetMessageFromIM(entity);
										}
									}
									
									@Override
									public void onNegative(MaterialDialog dialog) {
										VideoResponseResolutionEntity entity = new VideoResponseResolutionEntity(false);
										entity.setEvent(5011);
										entity.setResolutionType(MultimediaVideoResolutionType.HD);
										entity.setClassType(classType);
										sendResolutionMessage(entity);
										if(dataInteractionCallBack!= null){
											dataInteractionCallBack.onGetMessageFromIM(entity);
										}
									}
									
								}).build();
					}
				}
				
				if(resolutionChangeDialog != null && !resolutionChangeDialog.isShowing()){
					resolutionChangeDialog.show();
				}
			}else if(((VideoReceiveResolutionEntity) customCommand).getResolution()==MultimediaVideoResolutionType.SD.getCode()){//标清
				// An SD request is accepted at once, without asking, and a toast tells the user.
				VideoResponseResolutionEntity entity = new VideoResponseResolutionEntity(true);
				entity.setEvent(5011);
				entity.setResolutionType(MultimediaVideoResolutionType.SD);
				entity.setClassType(classType);
				sendResolutionMessage(entity);
				if(dataInteractionCallBack!= null){
					dataInteractionCallBack.onGetMessageFromIM(entity);
				}
				ToastUtil.showCustomToast(mParent, R.string.wellebex_multimedia_video_change_resolution_to_sd_toast);
			}
		}else if(customCommand instanceof TriageMessageEntity){
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.TRIAGE);
		}else if(customCommand instanceof CommonNoticeMessageEntity){//系统通知消息
			addIMMassageToList(customCommand, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
		}else if(customCommand instanceof ConsummatePatMessageEntity){
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.CONSUMMATEPAT);
		}else if(customCommand instanceof ConsummatePatSuccessMessageEntity){
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.CONSUMMATEPATSUCCESS);
		}else if(customCommand instanceof ConsPrescriptionMessageEntity){
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.CONS_PRESRIPTION);
		}else if(customCommand instanceof PatientDeleteMessageEntity){
			PatientDeleteMessageEntity entityDelMsg = (PatientDeleteMessageEntity) customCommand;
			// "Y" ends the chat without the comment bar, clears the comment state and shows the
			// notice as a system row. "N" reattaches the host callback and shows the input again.
			// Any other value changes nothing.
			if("Y".equals(entityDelMsg.getDelete())){
				if(dataInteractionCallBack!=null){
					dataInteractionCallBack.onGetFinishTreatmentFromIM();
				}
				onGetClosePanelFromVideo();//设置键盘
				multimediaChatFinishTxt.setText((Handler_String.isBlank(entityDelMsg.getExcMsg())?"":entityDelMsg.getExcMsg()));
				commentStateType = null;
				chatFinishHandle(false);
				addIMMassageToList(customCommand, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
			}else if("N".equals(entityDelMsg.getDelete())){
				if(mParent instanceof MultimediaDataInteractionCallBack){
					dataInteractionCallBack = (MultimediaDataInteractionCallBack) mParent;
				}
				multimediaInputLayout.setVisibility(View.VISIBLE);
				multimediaInputPanel.setVisibility(View.VISIBLE);			
			}
		} else if (customCommand instanceof  PatEducationArticleEntity){
			addIMMassageToList(customCommand, customCommand.getMessageSourceType(), MessageDetailType.PATEDUCATION);
		}
	}
	
	/**
	 * 结束面聊请求处理
	 * @param customCommand
	 */
	private void treatEndRequestOperation(BaseCustomMessageEntity customCommand) {
		// Shows the end request as a system row, then asks the user through the confirm dialog.
		if(OnlineChatUtil.isConsult(classType)){
			addIMMassageToList(customCommand, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
			finishTreatment(customCommand);
		}
	}
	
	/**
	 * 打开视频
	 * @param customCommand
	 */
	private void openVideoOperation(BaseCustomMessageEntity customCommand){
		// Forwards the invite to the host, then applies the same tip, first-reply and evaluate
		// updates as addIMMassageToList, without adding a row to the list.
		if(dataInteractionCallBack!=null){
			dataInteractionCallBack.onGetMessageFromIM(customCommand);
		}
		isShowTopTip = !(customCommand.getMessageSourceType() == MessageSourceType.LEFT);
		setConsTopStatus(String.valueOf(customCommand.getTime()));
		if(customCommand.getMessageSourceType() == MessageSourceType.LEFT && Handler_String.isBlank(docFirstReplyTime) && 
				(OnlineChatUtil.isConsult(classType)||MessageClassType.OLT.getClassType().equalsIgnoreCase(classType))){
			 docFirstReplyTime = String.valueOf(customCommand.getTime());
		}
		setEvaluateOrderVisibility();
	}
	
	
	/**
	 * Both dialogs are built on first use and reused afterwards.
	 */
	private MaterialDialog resolutionChangeDialog,finishTreatmentDialog;
	private void finishTreatment(final BaseCustomMessageEntity customMessage){
		// Built once, so its callbacks keep the message from the first call. It cannot be
		// cancelled, so the user must choose. Both callers pass a TreatmentEndingMessageEntity,
		// which the positive button casts to read regId.
		if(finishTreatmentDialog == null){
			finishTreatmentDialog = new MaterialDialog.Builder(mParent).theme(Theme.LIGHT).content(R.string.wellebex_multimedia_chat_finish_treatment_toast)
					.contentGravity(GravityEnum.CENTER).positiveText(android.R.string.yes)
					.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).negativeText(android.R.string.cancel)
					.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
					.callback(new MaterialDialog.ButtonCallback() {
						
						@Override
						public void onPositive(MaterialDialog dialog) {
							// Confirming asks the server to finish, using the regId from the
							// message, with no finish type.
							setTreatmentFinishedRes(((TreatmentEndingMessageEntity) customMessage).getRegId(),false);//接口请求结束面聊
						}
						
						@Override
						public void onNegative(MaterialDialog dialog) {
							//返回给服务器的通知
							TreatmentEndingResponseEntity customMessageEntity = new TreatmentEndingResponseEntity();
							customMessageEntity.setEvent(112);
							customMessageEntity.setResult(false);
							customMessageEntity.setSessionId(sessionId);
							customMessageEntity.setClassType(classType);
							String uuid = imMultimediaManager.sendCustomMessage(customMessageEntity);
							customMessageEntity.setMsgId(uuid);
							customMessageEntity.setTime(System.currentTimeMillis());
							customMessageEntity.setIsSend(true);
							
							String summary = getResources().getString(R.string.wellebex_message_summary_end_consulation_response_no);
					
							MessageUtils.savePatientMessage(""+orderId, patId, docPic, docName, summary, patName,docSect, classType, sessionId, docId,dcbId,consTypeName);
							onGetClosePanelFromVideo();//设置键盘
							addIMMassageToList(customMessageEntity, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
						}
						
					}).build();
			finishTreatmentDialog.setCancelable(false);
		}
		// Shown only while no finishTime is known, so a consultation that already finished is not
		// asked again.
		if(!finishTreatmentDialog.isShowing()&&Handler_String.isBlank(finishTime)){
			finishTreatmentDialog.show();
		}
	}
	
	/**
	 * 接口请求结束面聊
	 */
	private void setTreatmentFinishedRes(final Long consId,boolean isDcb){
		// A null consId is sent as -1. isDcb chooses the user-client finish type; otherwise no
		// type is sent. Success does nothing here.
		OnlinetreatRequestManager.setTreatmentFinishedRes(mParent, consId==null?-1:consId, consType,isDcb?ConsFinishTypeEnum.USER_CLIENT_FINISH.getType():null,  new IHttpRequestListener<OnlineConsFinishRes>() {
			
			@Override
			public void onSuccess(OnlineConsFinishRes data,
					List<OnlineConsFinishRes> dataList, String html) {
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				//如果请求失败，则发通知给平台，未结束问诊
				ToastUtil.showCustomToast(mParent, errMsg);
				// On failure a toast is shown. Without dcbId, the same refusal response as the
				// dialog's cancel button is sent, so the other side learns the consultation is
				// still open.
				if(Handler_String.isBlank(dcbId)){//不是个性话处方的情况下才处理接口异常
					//返回给服务器的通知
					TreatmentEndingResponseEntity customMessageEntity = new TreatmentEndingResponseEntity();
					customMessageEntity.setEvent(112);
					customMessageEntity.setResult(false);
					customMessageEntity.setSessionId(sessionId);
					customMessageEntity.setClassType(classType);
					String uuid = imMultimediaManager.sendCustomMessage(customMessageEntity);
					customMessageEntity.setMsgId(uuid);
					customMessageEntity.setTime(System.currentTimeMillis());
					customMessageEntity.setIsSend(true);
					
					String summary = getResources().getString(R.string.wellebex_message_summary_end_consulation_response_no);
			
					MessageUtils.savePatientMessage(""+orderId, patId, docPic, docName, summary, patName, docSect, classType, sessionId, docId,dcbId,consTypeName);
					addIMMassageToList(customMessageEntity, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
				}
			}
		});
	}
	
	
	@Override
	public void onGetHistoryMessage(
			List<MultimediaChatMsgEntity<Object>> historyMessageListTemp, boolean hasMore,long lmt) {
		mulpbloadPb.setVisibility(View.GONE);
		List<MultimediaChatMsgEntity<Object>> historyMessageList = null;
		List<MultimediaChatMsgEntity<Object>> historyAllMessageList = null;
		if(!Handler_Verify.isListTNull(historyMessageListTemp)){
			haveMoreData = true;
			historyMessageList = new ArrayList<>();
			historyAllMessageList = new ArrayList<>();
			BaseCustomMessageEntity entity;
			MultimediaChatAudioEntity audioEntity;
			for(MultimediaChatMsgEntity<Object> historyMessage : historyMessageListTemp){
				// Entries whose payload is not a custom message entity are dropped completely.
				if(BaseCustomMessageEntity.class.isAssignableFrom(historyMessage.getMessageInfo().getClass())){//历史消息实体
					entity = (BaseCustomMessageEntity) historyMessage.getMessageInfo();
					if(!OnlinetreatmentIMMessageManager.isCurrentMessage(classType,patId,sessionId,orderId,entity.getClassType(),entity.getPatId(),entity.getSessionId(),entity.getOrderId())){
						continue;
					}
					if(historyMessage.getMessageDetailType() != MessageDetailType.NONE && !(historyMessage.getMessageInfo() instanceof BaseCustomMessageEntity && !isCanAddMesssage((BaseCustomMessageEntity) historyMessage.getMessageInfo()))){
					
				    	// Uses the same ten-minute rule as addTimeMessage, but the separator takes
				    	// the message's own ID and order.
				    	if( entity.getTime()-beforeTime>10*60*1000 ){//时间判断
							MultimediaChatTimeEntity timeEntity = new MultimediaChatTimeEntity(entity.getMsgId(),entity.getPatId(),entity.getSessionId(),entity.getClassType(),entity.getOrderId(),entity.getTime());
							historyMessageList.add(new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.TIME, timeEntity));
				    	}
				    	beforeTime = entity.getTime();
						
						
						if(historyMessage.getMessageInfo() instanceof MultimediaChatAudioEntity){
							audioEntity = (MultimediaChatAudioEntity)historyMessage.getMessageInfo();
							String msgId = audioEntity.getMsgId();
							// Read state is restored only when a local record with that ID exists.
							if(OnlinetreatmentIMMessageManager.isMessageExsit(msgId)){
								((MultimediaChatAudioEntity) historyMessage.getMessageInfo()).setRead(OnlinetreatmentIMMessageManager.isMessageRead(msgId));
							}
						}
						
						// Entities whose deprecated value is 21 or more are not shown. They still
						// count as seen and as received.
						if(entity.getDeprecated()==null||entity.getDeprecated()<21){
							historyMessageList.add(historyMessage);
						}
					}
					historyAllMessageList.add(historyMessage);
				}
			}
		}else{
			// An empty page takes hasMore from the source. A non-empty page assumes there may be
			// more.
			haveMoreData = hasMore;
		}
		// On the first page only, the newest conversation entity decides a pending action. An end
		// request brings up the confirm dialog. A video invite less than ten minutes old is
		// reopened. A "Y" patient deletion closes the chat without the comment bar.
		if(isFirstPullHistory && !Handler_Verify.isListTNull(historyAllMessageList)){
			Object lastMessage = historyAllMessageList.get(historyAllMessageList.size()-1).getMessageInfo();
			if(lastMessage instanceof TreatmentEndingMessageEntity){
				TreatmentEndingMessageEntity entity = (TreatmentEndingMessageEntity) lastMessage;
				if(OnlinetreatmentIMMessageManager.isCurrentMessage(classType,patId,sessionId,orderId,entity.getClassType(),entity.getPatId(),entity.getSessionId(),entity.getOrderId())){
					treatEndRequestOperation(entity);
				}
			}else if(lastMessage instanceof VideoInNoticeMessageEntity){
				VideoInNoticeMessageEntity entity = (VideoInNoticeMessageEntity) lastMessage;
				if(OnlinetreatmentIMMessageManager.isCurrentMessage(classType,patId,sessionId,orderId,entity.getClassType(),entity.getPatId(),entity.getSessionId(),entity.getOrderId())){
					if ((System.currentTimeMillis() - entity.getTime()) < (10 * 60 * 1000)) {// 10分钟还可以继续用，十分钟前的消息不做处理了
						openVideoOperation((VideoInNoticeMessageEntity) lastMessage);
					}
				}
			}else if(lastMessage instanceof PatientDeleteMessageEntity){
				PatientDeleteMessageEntity entityDelMsg = (PatientDeleteMessageEntity) lastMessage;
				if("Y".equals(entityDelMsg.getDelete())){
					if(dataInteractionCallBack!=null){
						dataInteractionCallBack.onGetFinishTreatmentFromIM();
					}
					onGetClosePanelFromVideo();//设置键盘
					multimediaChatFinishTxt.setText((Handler_String.isBlank(entityDelMsg.getExcMsg())?"":entityDelMsg.getExcMsg()));
					commentStateType = null;
					chatFinishHandle(false);
				}
			}
			isFirstPullHistory = false;
		}
		if(!Handler_Verify.isListTNull(historyMessageList)){
			
			// Older messages go in at index 0, then the list jumps to the last item. Showing any
			// page lets live messages through.
			multimediaMessageListAdapter.getDataList().addAll(0, historyMessageList);
			multimediaMessageListAdapter.notifyDataSetChanged();
			int cout =  multimediaMessageListAdapter.getCount();
			if(cout > 0){
				multimediaMessageList.setSelection(multimediaMessageListAdapter.getCount()-1);
			}
			
			isReceiveTimelyMessage = true;
		}else if(haveMoreData&&!Handler_Verify.isListTNull(historyMessageListTemp)){//只过来了接口消息
			Object messageObj = historyMessageListTemp.get(0).getMessageInfo();
			if(messageObj  != null && BaseCustomMessageEntity.class.isAssignableFrom(messageObj.getClass())){
				BaseCustomMessageEntity entity = (BaseCustomMessageEntity) messageObj;; 
				lastMsgTime = entity.getTime();
				pullMessageList(lastMsgTime);
			}
		}else if(haveMoreData&&lmt!=0){//本地、接口均没有过来消息
			  pullMessageList(lmt);
		}else if(!haveMoreData && Handler_Verify.isListTNull(historyAllMessageList) && isReadLocalInfo ){
			isReadLocalInfo = false;
			pullMessageList(0!=lastMsgTime?lastMsgTime:pullTime);
		}else{
			// History is finished, so live messages are let through.
			isReceiveTimelyMessage = true;	
		}
	}
	
	@Override
	public boolean onGetClosePanelFromVideo() {
		if (choosePicDialog != null && choosePicDialog.isShowing()) {
			choosePicDialog.dismiss();
		}
		boolean result = multimediaInputPanel.isChatInputWidgetUsing();
		if (result) {
			multimediaInputPanel.hideChatInputMore();
		}
		return result;
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 18 carries either picked images or a chosen patient card.
		if (resultCode == Activity.RESULT_OK) {
			// The camera wrote to selectPicPath. A gallery pick gives a content URI, which is
			// turned into a file path. Any exception drops the image without a message.
			if (requestCode == OnlinetreatChatContants.REQUEST_CODE_TAKE_PHOTO
					|| requestCode == OnlinetreatChatContants.REQUEST_CODE_SELECT_PHOTO) {
				try {
					String imageUrl = null;;
					if (requestCode == OnlinetreatChatContants.REQUEST_CODE_TAKE_PHOTO) {
						imageUrl = selectPicPath;
					} else {
						if(data != null){
							imageUrl = MultimediaImageUtil.getRealFilePath(mParent, data.getData());
						}
					}
					sendImageMessage(imageUrl);
				} catch (Exception e) {}
			} else if (requestCode == 18 && resultCode == Activity.RESULT_OK && data != null && !data.hasExtra("patientCard")) {
				List<ImageFolderBean> folderBeanList = ImageSelectResultUtil.getResult(data);
				sendPhotos(folderBeanList);
			} else if (requestCode == 18) {
				if (data != null) {
					PatientCardRes cardData = data.getParcelableExtra("patientCard");
					// A chosen card opens that hospital's report list. The sheets chosen there
					// come back under REQUEST_CODE_REPORT.
					if (cardData != null) {
						Intent intent = new Intent(ReportActionContants.ACTION_REPORT_HIS_A1.val());
						intent.putExtra("hosId", hosId);
						intent.putExtra("patId", patId);
						intent.putExtra("hosName", cardData.getHosName());
						intent.putExtra("pcId", cardData.getPcId());
						intent.putExtra("patIdCard", idCardNo);
						mParent.startActivityFromFragment(this, intent, OnlinetreatChatContants.REQUEST_CODE_REPORT);
					}
				}
			} else if (requestCode == OnlinetreatChatContants.REQUEST_CODE_REPORT) {
				if(data!=null){
					ArrayList<ReportSheetRes> sheetList = data.getParcelableArrayListExtra(ReportSheetRes.class.getName());
					if(!Handler_Verify.isListTNull(sheetList)){
						// Each sheet is sent as its own message. The report type chooses the
						// entity class, event code, system line and list summary.
						for(ReportSheetRes sheet : sheetList){
							BaseCustomMessageEntity entity = null;
							MessageDetailType detailType = null;
							String info = null,content = null;
							if(BridgeContants.ReportType.JCReport == sheet.getReportType()){//检查
								entity = new CheckMessageEntity(patName, patSex, patAge, null,sheet.getSheetName(),
										hosId, sheet.getHosName(), sheet.getSheetId(), sheet.getCheckDate());
								entity.setEvent(7001);
								detailType = MessageDetailType.CHECK;
								info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_check_info);
								content = getResources().getString(R.string.wellebex_message_summary_report_check);
								
							}else if(BridgeContants.ReportType.JYReport == sheet.getReportType()){//检验
								entity = new InspectionMessageEntity(patName, patSex, patAge, null,
										sheet.getSheetName(), hosId, sheet.getHosName(), sheet.getSheetId(), sheet.getCheckDate());
								entity.setEvent(7002);
								detailType = MessageDetailType.INSPECTION;
								info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_inspection_info);
								content = getResources().getString(R.string.wellebex_message_summary_report_inspection);
							}else if(BridgeContants.ReportType.MHReport == sheet.getReportType()){//文书
								entity = new DocumentMessageEntity(patName, patSex, patAge, null,
										sheet.getEmrType(), sheet.getEmrTypeName(), sheet.getDiagResult(), hosId, sheet.getHosName(), 
										sheet.getAccessEmrId(), sheet.getAccessVisitId(),sheet.getExpectDate(),sheet.getDeptName());
								entity.setEvent(7003);
								detailType = MessageDetailType.DOCUMENT;
								info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_document_info);
								content = getResources().getString(R.string.wellebex_message_summary_report_document);
							}
							
							// The send returns the message ID. It and the current time are set
							// after sending, before the entity is added to the list and
							// deduplicated.
							entity.setSessionId(sessionId);
							entity.setClassType(classType);
							String uuid = imMultimediaManager.sendCustomMessage(entity);
							entity.setMsgId(uuid);
							entity.setTime(System.currentTimeMillis());
							entity.setIsSend(true);
							
							addIMMassageToList(entity, MessageSourceType.RIGHT, detailType);
							addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, info));
							
							MessageUtils.savePatientMessage(""+orderId, patId, docPic, docName, content, patName, docSect, classType, sessionId, docId,dcbId,consTypeName);
						}
					}
				}
			}
		}else if(requestCode == BridgeContants.REQUEST_CODE_PAT_PERFECT_INFO){
			ConsummatePatSuccessMessageEntity customMessageEntity =new ConsummatePatSuccessMessageEntity();
			customMessageEntity.setEvent(206);
			customMessageEntity.setClassType(classType);
			customMessageEntity.setMsg(getResources().getString(R.string.wellebex_message_content_type_consummate_pat_success));
			customMessageEntity.setSessionId(sessionId);
			String uuid = imMultimediaManager.sendCustomMessage(customMessageEntity);//完善病患信息成功
			customMessageEntity.setMsgId(uuid);
			customMessageEntity.setTime(System.currentTimeMillis());
			customMessageEntity.setIsSend(true);
			String summary = getResources().getString(R.string.wellebex_message_content_type_consummate_pat_success);
			MessageUtils.savePatientMessage(""+orderId, patId, docPic, docName, summary, patName, docSect, classType, sessionId, docId,dcbId,consTypeName);
			addIMMassageToList(customMessageEntity, MessageSourceType.RIGHT, MessageDetailType.CONSUMMATEPATSUCCESS);
		}
	}
	
	/**
	 * 批量发送图片
	 * @param folderBeanList
	 */
	private void sendPhotos(List<ImageFolderBean> folderBeanList){
		// Entries with an empty path or a missing file are skipped. Each remaining image is sent
		// as a separate message.
		if(!Handler_Verify.isListTNull(folderBeanList)){
			for(ImageFolderBean folderBean : folderBeanList){
				
				String photoPath = folderBean.getPath();
				if(TextUtils.isEmpty(photoPath)){
					continue;
				}
				File photoFile = new File(photoPath);
				if(photoFile == null || !photoFile.exists()){
					continue;
				}
				sendImageMessage(photoPath);
			}
		}
	}
	
	/**
	 * 发送图片消息
	 * @param imgUrl
	 */
	private void sendImageMessage(String imgUrl){
		// Sent images go straight to addChatMsg, so no time separator, duplicate check or local
		// cache save is done for them here. A null drawable, a null bitmap or any exception shows
		// the send-failed toast.
		try{
			int degree = OnlinetreatToolsMethod.readPictureDegree(imgUrl);
			// Rotated photos are scaled down, rotated and re-compressed as JPEG at quality 60 into
			// a new file in the image folder before sending, and their width and height come from the new
			// bitmap. Unrotated images are sent as they are, with their size in dp, for example
			// 1080 px at density 3.0 gives 360.
			if(degree!=0){
				Bitmap bm;
				// The temp file is created in the app's image folder before the bitmap is decoded.
				String mScaledImagePath = File.createTempFile("IMG_", ".jpg", new File(MultimediaImageUtil.getImagePath(mParent))).getPath();
				bm = OnlinetreatToolsMethod.getSmallBitmap(imgUrl);
				if(bm !=null){
					OutputStream stream = new FileOutputStream(mScaledImagePath);
					bm = OnlinetreatToolsMethod.rotateBitmap(bm, degree);
					bm.compress(Bitmap.CompressFormat.JPEG, 60, stream);
					if(stream!=null){
						MultimediaChatPicEntity picEntity = new MultimediaChatPicEntity(mScaledImagePath, mScaledImagePath, bm.getWidth(), bm.getHeight());
						picEntity.setSessionId(sessionId);
						String uuid = imMultimediaManager.sendImageMessage(picEntity);
						
						picEntity.setMsgId(uuid);
						picEntity.setTime(System.currentTimeMillis());
						picEntity.setIsSend(true);
						addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT, MessageDetailType.PIC, picEntity));
						
						String content = getResources().getString(R.string.wellebex_message_summary_pic);
						MessageUtils.savePatientMessage(""+orderId, patId, docPic, docName, content, patName, docSect, classType, sessionId, docId,dcbId,consTypeName);
					}
				}else{
					ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreatchar_sendfail);
				}
			}else{
				float density = mParent.getResources().getDisplayMetrics().density;;
				Drawable drawable = OnlinetreatToolsMethod.getImageDrawable(imgUrl);
				if(drawable != null){
					// Pixel size divided by screen density. For example, a 900 px height at
					// density 2.0 becomes 450.
					int width = (int) (drawable.getIntrinsicWidth() / density);
					int height = (int) (drawable.getIntrinsicHeight() / density);
					MultimediaChatPicEntity picEntity = new MultimediaChatPicEntity(imgUrl, imgUrl, width, height);
					picEntity.setSessionId(sessionId);
					String uuid = imMultimediaManager.sendImageMessage(picEntity);
					picEntity.setTime(System.currentTimeMillis());
					picEntity.setMsgId(uuid);
					picEntity.setIsSend(true);
					addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT, MessageDetailType.PIC, picEntity));
					
					String content = getResources().getString(R.string.wellebex_message_summary_pic);
					MessageUtils.savePatientMessage(""+orderId, patId, docPic, docName, content, patName, docSect, classType, sessionId, docId,dcbId,consTypeName);
				}else{
					ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreatchar_sendfail);
				}
			}
		}catch(Exception e){
			ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreatchar_sendfail);
		}
	}
	
	/**
	 * 发送分辨率修改消息
	 * @param customMessage
	 */
	private void sendResolutionMessage(VideoResponseResolutionEntity customMessage){
		// The reply gets the session and class type, but it is not added to the chat list.
		customMessage.setSessionId(sessionId);
		customMessage.setClassType(classType);
		imMultimediaManager.sendCustomMessage(customMessage);
	}
	
	/**
	 * 发送文本消息
	 * @param textStr
	 */
	private void sendTextMessage(String textStr){
		// The typed text is also used as the summary saved for the message list.
		MultimediaChatTextEntity textEntity = new MultimediaChatTextEntity(textStr);
		textEntity.setSessionId(sessionId);
		String uuid = imMultimediaManager.sendTextMessage(textEntity);
		textEntity.setMsgId(uuid);
		textEntity.setTime(System.currentTimeMillis());
		textEntity.setIsSend(true);
		addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT, MessageDetailType.TEXT, textEntity));
		
		MessageUtils.savePatientMessage(""+orderId, patId, docPic, docName, textStr, patName, docSect, classType, sessionId, docId,dcbId,consTypeName);
	}
	
	private void addChatMsg(MultimediaChatMsgEntity<Object> chatMsg){
		// Messages arriving before the adapter exists are ignored. Every type except TIP is
		// appended.
		if(chatMsg!=null && multimediaMessageListAdapter!=null){
			List<MultimediaChatMsgEntity<Object>> dataList = multimediaMessageListAdapter.getDataList();
			
			if (chatMsg.getMessageDetailType() != MessageDetailType.TIP) {
				dataList.add(chatMsg);
			} else {
				// A tip replaces the row whose message ID equals the tip's revokeId. If several
				// rows match, the last one is used. With no match, the tip is not shown.
				MultimediaChatTipEntity currentMessage = (MultimediaChatTipEntity) chatMsg.getMessageInfo();
				int index = -1;
				int i = 0;
				for (MultimediaChatMsgEntity<Object> msg : dataList) {
					if (msg.getMessageInfo() instanceof BaseCustomMessageEntity) {
						BaseCustomMessageEntity message = (BaseCustomMessageEntity) (BaseCustomMessageEntity) msg.getMessageInfo();
						if (message.getMsgId() != null && message.getMsgId().equals(currentMessage.getRevokeId())) {
							index = i;
						}
					}
					i++;
				}
				if (index != -1) {
					dataList.remove(index);
					dataList.add(index, chatMsg);
				}
			}
			
			
			
			multimediaMessageListAdapter.notifyDataSetChanged();
			// Image rows are scrolled to after 300 ms, giving the new row time to lay out.
			// postDelayed drops earlier pending scrolls, so only the latest one runs.
			if(chatMsg.getMessageDetailType()!=MessageDetailType.PIC){
				if(multimediaMessageListAdapter.getCount() > 0 ){
					multimediaMessageList.smoothScrollToPosition(multimediaMessageListAdapter.getCount()-1);
				}
			}else{
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if(multimediaMessageListAdapter.getCount() > 0 ){
							multimediaMessageList.smoothScrollToPosition(multimediaMessageListAdapter.getCount()-1);
						}
					}
				}, 300);
			}
		}
	}
	
	private boolean isHasCommwords(List<ChatFunctionRes> optionDataList,int id){
		// Linear search over the menu entries for the given function ID.
		boolean ret = false;
		for (ChatFunctionRes fun : optionDataList) {
			if(fun.getFunId() == id){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	@TargetApi(21)
	private void initViewControl() {
		String[] menuCodes ;
		if(OnlineChatUtil.isConsult(classType)){//问诊
			menuCodes = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_cons_menus);
		}else if(MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)){//陪护
			menuCodes = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_teat_menus);
		}else{//好友
			menuCodes = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_friend_menus);
		}
		
		List<ChatFunctionRes> optionDataList = OnlinetreatChatMenuConfig.getInstance().getChatMenuList(menuCodes, R.raw.wellebex_config_onlinechat_for_cons_menu);
		
		// Common phrases load only if that menu is present. They are read from a JSON array in
		// preferences, with one default phrase when nothing is stored. A parse error leaves the
		// phrases unset.
		if(isHasCommwords(optionDataList,OnlinetreatChatMenus.COMMWORDS.getId())){
			try {
				String cacheWords = SharedPreferencesUtil.getXmlStringData("XML_ONLINETREAT_COMMON_WORDS");
				List<String> commonWordsList = null;
				if(!Handler_String.isBlank(cacheWords)){
					commonWordsList = JSON.parseArray(cacheWords,String.class);
					
				}
				
				if(Handler_Verify.isListTNull(commonWordsList)){
					commonWordsList = new ArrayList<String>();
					commonWordsList.add(getString(R.string.wellebex_ontreat_chat_commonwords_one));
				}
				
				multimediaInputPanel.setPhraseData(commonWordsList);
			} catch (Exception e) {
			}
		}
		multimediaInputPanel.setFunctionData(mParent, optionDataList);
		multimediaInputPanel.setOnOperationListener(this);

		multimediaInputLayout.setVisibility(View.VISIBLE);
		multimediaInputPanel.setVisibility(View.VISIBLE);
		multimediaMessageList.setOnTouchListener(onTouchListener);
		onlineClickPraiseText.setOnClickListener(onClickListener);
		evaluateLayout.setOnClickListener(onClickListener);

		// Each view holder gets the doctor and patient fields and the shared observers as they are
		// at creation time.
		multimediaMessageListAdapter = new ListViewDataAdapter<MultimediaChatMsgEntity<Object>>();
		multimediaMessageListAdapter.setViewHolderCreator(new ViewHolderCreator<MultimediaChatMsgEntity<Object>>() {

			@Override
			public ViewHolderBase<MultimediaChatMsgEntity<Object>> createViewHolder(int position) {
				return new OnlineChatMsgListViewHolder(mParent,patName, docId, docPic, docName, docTitle,docSect,isGeneralDoc, OnlinetreatChatMsgFragment.this, messageObsever,chatMessageOnClickListener);
			}
		});
		multimediaMessageList.setAdapter(multimediaMessageListAdapter);
	}
	
	/**
	 * A touch-down on the message list collapses the extra input panel. Returning false lets the
	 * list still scroll and handle clicks.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v.getId() == R.id.multimediaMessageList) {
					multimediaInputPanel.hideChatInputMore();
				}
			}
			return false;
		}
	};
	/**
	 * The praise button opens the comment-type dialog. The evaluate layout opens the comment form
	 * with positive level, source 1 and the consultation type. Class types other than consult and
	 * OLT do nothing there.
	 */
	private OnClickEffectiveListener onClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			if(v.getId() == R.id.onlineClickPraiseText){//点评按钮
				CommentType commentType = OnlineChatUtil.isConsult(classType) ? CommentType.CONSULT : CommentType.ONLINE_TREAT; 
				CommentEntity commentEntity =  new CommentEntity(orderId, commentType, hosId, docId, 
					docName, docTitle,  docPic );
				new CommentTypeDialog(mParent)
					.setCommentEntity(commentEntity)
					.show();
			}else if(v.getId() == R.id.evaluateLayout){ //评价按钮
				CommentType commentType = null;
				if(OnlineChatUtil.isConsult(classType)){
					commentType = CommentType.CONSULT;
				}else if(MessageClassType.OLT.getClassType().equals(classType)) {
					commentType = CommentType.ONLINE_TREAT;
				}else{
					return;
				}
				CommentEntity commentEntity =  new CommentEntity(orderId, commentType, hosId, docId, 
						docName, docTitle,  docPic );
				commentEntity.setLevelType(CommentLevelType.POSITIVE);
				commentEntity.setEvaluateSource(1);
				commentEntity.setConsType(consType);
				Intent intent = new Intent(mParent, CommentSubmitActivity.class);
				intent.putExtra(CommentEntity.class.getName(), commentEntity);
				mParent.startActivity(intent);
			}
		}
	};
	
	@Override
	public void onChatSendMessage(String content) {
		// A blank message is not sent. A white toast is shown for 4500 ms instead.
		if (Handler_String.isBlank(content)) {
			ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_multimedia_chat_msg_notnull),SuperToast.Background.WHITE,4500);
		} else {
			sendTextMessage(content);
		}
	}
	
	/**
	 * Handles clicks on message cards: opening prescription details, completing patient
	 * information, or choosing a triage doctor.
	 */
	private ChatMessageOnClickListener chatMessageOnClickListener = new ChatMessageOnClickListener() {
		
		@Override
		public void onConsPresriptionClick(ConsPrescriptionMessageEntity customMessageEntity) {
		    Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
		    intent.putExtra("hosId", hosId);
		    intent.putExtra("batchNo", customMessageEntity.getBatchNo());
		    intent.putExtra("accessVisitId", customMessageEntity.getAccessVisitId());
			startActivity(intent);
		}

		@Override
		public void ConsummatePatClick(ConsummatePatMessageEntity chatMessage) {
			mParent.showProgressDialog(mParent);
			//第一步：获取病患信息
			PatientRequestManager.getPatientDetailRes(mParent, patId, new IHttpRequestListener<PatientRes>() {
				
				@Override
				public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
					mParent.cancelProgressDialog();
					if(data!=null){
						Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
						intent.putExtra(PatientEnums.PatientAddMode.class.getName(),PatientEnums.PatientAddMode.PERFECT);
						intent.putExtra(PatientRes.class.getName(), data);
						intent.putExtra("doctorId", docId);
						intent.putExtra("regId", orderId);
						mParent.startActivityFromFragment(OnlinetreatChatMsgFragment.this, intent, BridgeContants.REQUEST_CODE_PAT_PERFECT_INFO);
					}
				}
				
				@Override
				public void onFail(String kind, String errMsg) {
					mParent.cancelProgressDialog();
				}
			});
		}
		@Override
		public void onTriageDocOnClic(TriageDoctorEntity doc, Long consId, Long triageId) {
			createTriageOrderRes(doc.getDocId(),consId, triageId);
		}
	};
	
	@Override
	public void onChatRequestAudio() {
		try {
			// Without a controller or record permission, a toast is shown and nothing is recorded.
			// Any exception or error during the check stops without a message.
			if(audioMultimediaController==null || !audioMultimediaController.hasRecordPermission()){
				ToastUtil.showCustomToast(mParent, R.string.wellebex_multimedia_voice_no_permission);
				return;
			}
		}catch(Exception e){
			return;
		}catch(Throwable e){
			return;
		}
		// The input widget is always readied. Recording starts only if the previous one has ended.
		multimediaInputPanel.audioRecordReday(0);
		if(audioRecordHasFinish){
			audioPath = audioMultimediaController.recordStartAudio();
			audioRecordHasFinish = false;
		}
	}

	@Override
	public void onChatAudioEnd(long duration) {
		// A duration of 0 cancels the recording and discards the file. Any other duration stops it
		// and sends it, but only if a recording was running and gave a path.
		if(duration == 0){//暂时放弃
			if(audioMultimediaController!=null){
				try {
					audioMultimediaController.recordCancelAudio();
				} catch (Exception e) {
					
				}
			}
			audioRecordHasFinish = true;
		}else{
			if(!audioRecordHasFinish && audioMultimediaController!=null){
				audioMultimediaController.recordStopAudio();
				audioRecordHasFinish = true;
				
				if(!Handler_String.isBlank(audioPath)){
					MultimediaChatAudioEntity audioEntity = new MultimediaChatAudioEntity(audioPath, duration, true);
					audioEntity.setSessionId(sessionId);
					String uuid = imMultimediaManager.sendAudioMessage(audioEntity);
					audioEntity.setMsgId(uuid);
					audioEntity.setTime(System.currentTimeMillis());
					audioEntity.setIsSend(true);
					addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT, MessageDetailType.AUDIO, audioEntity));
					
					String content = getResources().getString(R.string.wellebex_message_summary_audio);
					MessageUtils.savePatientMessage(""+orderId, patId, docPic, docName, content, patName, docSect, classType, sessionId, docId,dcbId,consTypeName);
				}
			}
		}
	}

	@Override
	public void onChatFunctionSelect(View view, ChatFunctionRes funRes) {
		if(funRes!=null){
			int funId = funRes.getFunId();
			// Camera and gallery go through choosePicHandle. The document entry opens the patient
			// card list for reports under request code 18, and the chosen card comes back as the
			// patientCard extra.
			if(funId == OnlinetreatChatMenus.CAMERA.getId()){
				choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum.TAKE_PHOTO);
			}else if(funId == OnlinetreatChatMenus.PHOTO.getId()){
				choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum.CHOOSE_PHOTO);
			}else if(funId == OnlinetreatChatMenus.COMMWORDS.getId()){//常用语
				multimediaInputPanel.getPhraseRequest();
			}else if(funId == OnlinetreatChatMenus.DOCUMENT.getId()){//病历
				Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_LIST_FOR_SEL_A1.val());
				intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Report);// Report
				PatientRes patientRes = new PatientRes();
				patientRes.setPatId(patId);
				intent.putExtra("patientListRes", patientRes); 
				mParent.startActivityFromFragment(this, intent,18);
			}
			
		}
	}

	@Override
	public void onChatPhraseSelect(boolean success, String phrase) {
		
	}
	
	private void choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum id) {
		// Makes sure the image folder exists. selectPicPath is built by joining the folder and
		// file name as text, while the camera gets a File made from the same two parts.
		final String dir = MultimediaImageUtil.getImagePath(mParent);
        final File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String imageName = MultimediaImageUtil.getImageName();
        selectPicPath = dir+ imageName ;
        switch (id) {
        case TAKE_PHOTO:
        	Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file, imageName)));
        	cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        	mParent.startActivityFromFragment(this, cameraIntent, OnlinetreatChatContants.REQUEST_CODE_TAKE_PHOTO);
            break;
        case CHOOSE_PHOTO:
        	// Earlier picks are cleared before the picker opens. Its result returns under request
        	// code 18 without a patientCard extra.
        	ImageSelectObservable.getInstance().clearSelectImgs();
			ImageSelectActivity.startPhotoSelectGridFragment(this, null, null, false, 9, 18);
            break;
        default:
            break;
        }
    }
	
	/**
	 * 设置排队信息，带动画显示
	 */
	private void setQueueInfo(int rangeCount){
		try {
			// The count text is updated every time. A formatting failure leaves the old text.
			multimediaQueueTip.setText(getString(R.string.wellebex_multimedia_chat_queue_wait_tip_label, rangeCount));
		} catch (Exception e) {
		}
		
		// Slides in only when the tip is not already shown. It starts one tip-height above and
		// moves down over 500 ms, becoming visible when the animation starts.
		if(!multimediaQueueTip.isShown()){
			int tipHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_multimedia_dimen_chat_queue_tip_height);
			ViewHelper.setTranslationY(multimediaQueueTip, -tipHeight);
			ViewPropertyAnimator.animate(multimediaQueueTip).cancel();
			ViewPropertyAnimator.animate(multimediaQueueTip).translationY(0).setDuration(500).setListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {
					multimediaQueueTip.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {}
				
				@Override
				public void onAnimationEnd(Animator arg0) {}
				
				@Override
				public void onAnimationCancel(Animator arg0) {}
			}).start();
		}
	}
	
	/**
	 * 隐藏排队信息，带动画显示
	 */
	private void hideQueueView(){
		// Slides up over 500 ms. Only at the end is the tip hidden and its offset reset to 0, so
		// the next setQueueInfo starts from the right place.
		if(multimediaQueueTip.isShown()){
			int tipHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_multimedia_dimen_chat_queue_tip_height);
			
			ViewPropertyAnimator.animate(multimediaQueueTip).cancel();
			ViewPropertyAnimator.animate(multimediaQueueTip).translationY(-tipHeight).setDuration(500).setListener(new Animator.AnimatorListener() {
				
				@Override
				public void onAnimationStart(Animator arg0) {		}
				
				@Override
				public void onAnimationRepeat(Animator arg0) {		}
				
				@Override
				public void onAnimationEnd(Animator arg0) {
					multimediaQueueTip.setVisibility(View.GONE);
					ViewHelper.setTranslationY(multimediaQueueTip, 0);
				}
				
				@Override
				public void onAnimationCancel(Animator arg0) {		}
			}).start();
		}
	}
	
	/**
	 * Loads older history when scrolling stops. This happens only while more data may exist and no
	 * page is loading, which is shown by the spinner being gone.
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				if( haveMoreData ){
					if(View.GONE==mulpbloadPb.getVisibility()){
						try {
							if(multimediaMessageListAdapter.getDataList()!=null&&multimediaMessageListAdapter.getDataList().size() > 0){
								// The first row's time is the end for the next page. If the first
								// row is not a custom message entity, nothing is pulled. The
								// spinner is hidden again in onGetHistoryMessage.
								Object messageObj = multimediaMessageListAdapter.getDataList().get(0).getMessageInfo();
								if(messageObj  != null && BaseCustomMessageEntity.class.isAssignableFrom(messageObj.getClass())){
									BaseCustomMessageEntity entity = (BaseCustomMessageEntity) messageObj;; 
									lastMsgTime = entity.getTime();
									mulpbloadPb.setVisibility(View.VISIBLE);
					        		
					        		pullMessageList(lastMsgTime);
								}
				        	}
						} catch (Exception e) {
							mulpbloadPb.setVisibility(View.GONE);
						}
		            }
				}
				
				break;

			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			
		}
		
	}
	
	
	/**
	 * The handler is created on first use on the calling thread. All pending posts are removed
	 * before posting, so only the latest delayed task runs.
	 */
	private void postDelayed(Runnable r, long delayMillis){
    	if(uiHandler == null){
    		uiHandler = new Handler();
    	}
		uiHandler.removeCallbacksAndMessages(null);
		uiHandler.postDelayed(r, delayMillis);
	}

	@Override
	public void onGetFinishVideoEventFromIM(String roomNo) {
	    //由于视频界面已经关闭，因此主动给对方发送VideoBreakMessageEntity消息
	    VideoBreakMessageEntity entity = new VideoBreakMessageEntity();
	    entity.setEvent(5006);
	    entity.setRoomNo(roomNo);
	    entity.setSessionId(sessionId);
	    entity.setClassType(classType);
	    imMultimediaManager.sendCustomMessage(entity);
	}
	
	@Override
	public void onGetMessageFromIM(BaseCustomMessageEntity customMessage) {
		
	}

	@Override
	public void onGetDataLoadingEventFromIM(boolean loading) {
		
	}

	@Override
	public void onGetFinishTreatmentFromIM() {
		
	}
	
	
	@Override
	public void onDestroy() {
		if(uiHandler != null){
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
		if(choosePicDialog!=null){
			if(choosePicDialog.isShowing()){
				choosePicDialog.dismiss();
			}
			choosePicDialog = null;
		}
		
		imMultimediaManager.setIMLoginCallBack(null);
		imMultimediaManager.unRegisterIMObserver(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	private void firstEnterChatTip(){
		// Built on first use and reused, and shown only if it is not already on screen.
		if(firstEnterChattipDialog == null){
			firstEnterChattipDialog = 
					new MaterialDialog.Builder(mParent).theme(Theme.LIGHT)
					.content(R.string.wellebex_multimedia_chat_first_enterchat_toast)
					.positiveText(R.string.wellebex_multimedia_chat_past_num_positive_btn)
					.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
					.build();
		}
		if(!firstEnterChattipDialog.isShowing()){
			firstEnterChattipDialog.show();
		}
	
	}

	@Override
	public void onVoicePlayClick(String uri, VoiceView voiceView) {
		if(audioMultimediaController!=null){
    		try {
				currentVoiceView = voiceView;
				audioMultimediaController.startPlayVoiceInfo(uri, voiceView);
			} catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}
    	}
	} 

	@Override
	public void onVoiceStopClick(VoiceView voiceView) {
		audioMultimediaController.stopPlayVoiceInfo(voiceView);
		currentVoiceView = null;
	}
	
	@Override
	public void onGetClosePlayAudio() {//关闭语音播放
		if(currentVoiceView != null){
			audioMultimediaController.stopPlayVoiceInfo(currentVoiceView);
		}
	}
	
	/**
	 * 接收语音消息
	 * @param event
	 */
	public void onEventMainThread(OnlineMessageEvent event) { 
		// Marks every unread audio row with the played URI as read. The change is saved to the
		// local cache, then the list is redrawn.
		if(event.getAudioMessage()!= null){
			String uri = event.getAudioMessage().getUri();
			for(MultimediaChatMsgEntity<Object> entity : multimediaMessageListAdapter.getDataList()){
				if(entity != null && entity.getMessageInfo() instanceof MultimediaChatAudioEntity && !((MultimediaChatAudioEntity) entity.getMessageInfo()).isRead() 
						&& uri != null && uri.equals(((MultimediaChatAudioEntity) entity.getMessageInfo()).getUri())){
					((MultimediaChatAudioEntity) entity.getMessageInfo()).setRead(true);
					OnlinetreatIMLocalMessageCacheManager.saveOrUpdataIMMessageInLocal(entity.getMessageInfo());
				}
			}
			multimediaMessageListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 订单评论接收
	 * @param commentEntity
	 */
	public void onEventMainThread(CommentEntity commentEntity){
		// Only a comment for this order changes the button, which then shows the commented state.
		if(commentEntity.getId() == orderId){
			commentStateType = CommentStateType.COMMENTED;
			setCommentButtonState();
		}
	}
	
	/**
	 *  个性化服务消息发送成功
	 * @param event
	 */
	public void onEventMainThread(OnlineMsgSendSuccessEvent event){
		// Runs only when a limit is tracked. Going from 1 to 0 closes the consultation as a
		// user-client finish. Going from 11 to 10 sets isShowTopTip to true, so the
		// remaining-count tip appears once a reply time is known. Going from 12 to 11 after a
		// reply hides the tip.
		if(-1 != remainMsgCount){
			--remainMsgCount;
			if(remainMsgCount<=0){//满足关闭问诊
				// 调用关闭问诊
				setTreatmentFinishedRes(orderId, true);
			}else if(remainMsgCount != 10 && !Handler_String.isBlank(docFirstReplyTime)){
				isShowTopTip = false;
				setConsTopStatus(docFirstReplyTime);
			}else{
				isShowTopTip = true;
				setConsTopStatus(docFirstReplyTime);
			}
		}
	}
	
	
	/**
	 * 视频拒绝消息接收
	 * @param event
	 */
	public void onEventMainThread(VideoRefuseMessageEntity event){
		// Same side swap as the IM path. A refusal that arrives by both paths as an equal entity
		// is shown only once.
		if(event != null){
			MessageSourceType sourceType = null;
			if(event.getMessageSourceType() == MessageSourceType.LEFT){
				sourceType = MessageSourceType.RIGHT;
			}else if(event.getMessageSourceType() == MessageSourceType.RIGHT){
				sourceType = MessageSourceType.LEFT;
			}
			addIMMassageToList(event, sourceType, MessageDetailType.VIDEO_REFUSE);
			
		}
	}

	@Override
	public String getObserverName() {
		return WellebexBaseFragment.class.getName();
	}

	@Override
	public void logoutIMServer() {
		// Passes the logout to the host as the end of the video invitation.
		if(dataInteractionCallBack != null){
			dataInteractionCallBack.onGetFinishVideoInvitationEventFromIM();
		}
		
	}
	
	@Override
	public void onGetFinishVideoInvitationEventFromIM() {}

	
	/**
	 * 设置点评按钮状态
	 */
	private void setCommentButtonState(){
		// When shown, the button is enabled only for states that allow a comment, and its label
		// comes from the state's name.
		if(commentStateType ==  null || commentStateType == CommentStateType.OTHER){
			onlineClickPraiseText.setVisibility(View.GONE);
		}else{
			onlineClickPraiseText.setVisibility(View.VISIBLE);
			onlineClickPraiseText.setEnabled(CommentStateType.isCanComment(commentStateType));
			onlineClickPraiseText.setText(commentStateType.getName());
		}
	}
	
	/**
	 * 创建服务单（创建分诊单）
	 * @param docId 医生id
	 */
	private void createTriageOrderRes(Long docId,Long consId,Long triageId){
		// Creates a photo-text order for the chosen triage doctor. A zero price creates the
		// payment order directly. A positive price opens the pay screen.
		mParent.showProgressDialog(mParent);
		OnlinetreatRequestManager.createTriageOrderRes(mParent, ChatMessageConsType.PHOTO_TEXT.getName(), docId, consId, triageId, new IHttpRequestListener<ConsultationDetailRes>() {
			@Override
			public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> dataList, String html) {
				if(data != null){
					Long consId = data.getConsId();
					Double price = data.getConsPrice();
					
					if(price.doubleValue() == 0){//免费时直接创建订单
						OnlineChatUtil.createPayOrder(mParent,hosId, consId,data.getConsType());
					}else{
						mParent.cancelProgressDialog();
						startToPayActivity(consId);
					}
				}else{
					mParent.cancelProgressDialog();
				}
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		});
	}
	
	private void startToPayActivity(Long consId){
		// Opens the pay screen for the new consultation as NML class type, with the countdown and
		// dialog turned off.
		BaseJSONObject param = new BaseJSONObject();
		param.put("regId", consId);
		param.put("classType", MessageClassType.NML.getClassType());
		param.put("isShowTimeCount", false);
		param.put("isShowDialog", false);
		mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), param);
	}
}
