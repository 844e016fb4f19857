/*
 * Wraps the NIM SDK as one shared controller for one-to-one chat. It fetches IM credentials from
 * the app backend, logs in, and tracks the login-time data sync and the online status. Each
 * outgoing message is stamped with patient and order context held in fields set by
 * setSendOtherInfo, and a message whose context is incomplete is not sent. History pages and uuid
 * lookups turn SDK messages into the app's chat entities, reading the same context back from each
 * message's remote extension. Results reach the app through the IMultimediaIMMessageObservered
 * broadcaster, a settable send observer and per-call callbacks, while sync listeners wait in a
 * list that a 20 second timer can release early.
 */
package com.wellebex.multimedia.controller.impl;

import android.content.Context;
import android.os.Handler;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_SharedPreferences;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.callback.MultimediaIMLoginCallback;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactChangeCallBack;
import com.wellebex.multimedia.callback.MultimediaRevokeMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaSendMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaSyncDataStatusObserve;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.RecentContactEntity;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.CommonNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatSuccessMessageEntity;
import com.wellebex.multimedia.entity.im.DocumentMessageEntity;
import com.wellebex.multimedia.entity.im.GroupMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.PatEducationArticleEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PatientMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.handler.MultimediaNIMMessageHandler;
import com.wellebex.multimedia.listener.MutimediaFileUploadListener;
import com.wellebex.multimedia.observer.IMultimediaIMMessageObservered;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;
import com.wellebex.multimedia.observer.impl.MultimediaIMMessageObervered;
import com.wellebex.multimedia.parser.attach.CustomAttachMent;
import com.wellebex.multimedia.parser.attach.StickerAttachMent;
import com.wellebex.multimedia.utils.MultimediaUtils;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserIMRequestManager;
import com.wellebex.netbus.v1.response.user.UserIMAccountRes;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.nos.NosService;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多媒体：网易IM用的controller
 */
public class MultimediaIMForNimController {
	/** 实例对象 */
	private static MultimediaIMForNimController instance;
	/** 服务器端同步数据状态 */
	private LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;
	/** 服务器端同步数据回调 */
	private ArrayList<MultimediaSyncDataStatusObserve> syncDataCallBackList = new ArrayList<MultimediaSyncDataStatusObserve>();
	/** IM消息观察者 */
	private MultimediaNIMMessageHandler inCommingMessageObserver;
	/** IM消息广播类 */
	private IMultimediaIMMessageObservered imObservered;
	/** 处理时间 */
	private Handler uiHandler;
	/**
	 * Seconds the sync wait may last before the timer in observeSyncDataCompletedEvent fires; it
	 * is multiplied by 1000 when posted, so 20 becomes a 20000 ms delay.
	 */
	private static final int TIME_OUT_SECONDS = 20;
	/**
	 * Created on the first observeSyncDataCompletedEvent call that finds sync incomplete, then
	 * reused, so removeCallbacks always cancels the same instance before it is posted again.
	 */
	private Runnable timeoutRunnable;
	/**
	 * Passed to the backend credential request and to the send observer before each send; it stays
	 * null until setIMContext is called.
	 */
	private Context context;
	/** IM登陆回调接口 */
	private MultimediaIMLoginCallback imLoginCallback;
	/** IM登陆用户名 */
	private String imAccount;
	/**IM登陆密码*/
	private String imToken;
	/** 发送消息用户信息 */
	private Long orderId, patId;
	/**
	 * With patId and orderId, these fields form the sending context copied into every outgoing
	 * message's remote extension, and patName also starts every push text. They persist across
	 * sends until setSendOtherInfo overwrites them.
	 */
	private String phone, patName, classType, dcbId;
	/** IM发送消息观察者 */
	private IMultimediaSendMessageObserver sendObserver;
	/**
	 * Makes setSendObserver register the SDK status and progress observers only on its first call,
	 * however often a send observer is set.
	 */
	private boolean sendStatusObserved;

	/**
	 * Called only from getInstance. The constructor already calls NIMClient services, so the SDK
	 * must be usable by the first getInstance call. The sync observer is registered here, before
	 * any login, so the SYNC_COMPLETED event of a later login is seen.
	 */
	private MultimediaIMForNimController() {
		imObservered = new MultimediaIMMessageObervered();
		// The incoming-message handler shares imObservered, so messages it receives reach the
		// callbacks added through registerIMObserver; it is attached to the SDK only once login
		// sync completes.
		inCommingMessageObserver = new MultimediaNIMMessageHandler(imObservered);
		initObserveLoginSyncDataStatus();
		registerRevokeMessageCallBack();
	}

	/**
	 * Lazily creates the controller; every caller, including the return value of loginIMServer(),
	 * gets this same object.
	 */
	public static MultimediaIMForNimController getInstance() {
		if (instance == null) {
			instance = new MultimediaIMForNimController();
		}
		return instance;
	}

	/**
	 * IM包装类上下文
	 *
	 * @param context
	 */
	public void setIMContext(Context context) {
		// Stored for later use: getUserIMAccount passes it to the backend request and sendMessage
		// hands it to the send observer, so set it before logging in or sending.
		this.context = context;
	}

	/**
	 * 注册IM消息回调
	 */
	public void registerIMObserver(MultimediaIMMessageCallBack observer) {
		// Observers added here receive incoming messages, history pages and logout events from the
		// shared broadcaster.
		if (imObservered != null) {
			imObservered.registerObserver(observer);
		}
	}

	/**
	 * 取消IM消息回调
	 */
	public void unRegisterIMObserver(MultimediaIMMessageCallBack observer) {
		if (imObservered != null) {
			imObservered.unRegisterObserver(observer);
		}
	}

	/**
	 * 登陆IM
	 *
	 * @param account      用户名
	 * @param psw          IM密码
	 */
	private void loginIMServer(final String account, final String psw) {
		// Second step of login, called with the accid and token the backend returned. Only result
		// code 200 counts as success; the credentials are then stored, an online-status observer
		// is attached and the login callback fires. Any other code goes straight to onFailed and
		// leaves stored data alone.
		final LoginInfo loginInfo = new LoginInfo(account, psw);
		RequestCallback<LoginInfo> callBack = new RequestCallbackWrapper<LoginInfo>() {
			@Override
			public void onResult(int code, LoginInfo arg1, Throwable exception) {
				if (code == 200) {
					// 保存IM登陆信息
					setIMUserInfo(account, psw);
					// Every successful login calls this, so each one registers another
					// online-status observer with the SDK.
					loginStatusObserver();
					// 回调
					if (imLoginCallback != null) {
						imLoginCallback.onSuccess();
					}
				} else {
					if (imLoginCallback != null) {
						imLoginCallback.onFailed();
					}
				}
			}
		};
		// The SDK request is asynchronous: this method returns at once and onResult above runs
		// when the login finishes.
		AbortableFuture<LoginInfo> loginRequest = NIMClient.getService(AuthService.class).login(loginInfo);
		loginRequest.setCallback(callBack);
	}

	/**
	 * 注册服务器数据同步完成观察者
	 */
	public void initObserveLoginSyncDataStatus() {
		// Called on every sync state change. On SYNC_COMPLETED it attaches the incoming-message
		// handler and releases waiting listeners. onLoginSyncDataCompleted(false) calls reset,
		// which sets syncStatus to NO_BEGIN. The assignment below then stores SYNC_COMPLETED, so
		// after a full sync the status reads completed and the listener list is empty.
		Observer<LoginSyncStatus> statusObserver = new Observer<LoginSyncStatus>() {
			private static final long serialVersionUID = 400913906089145659L;

			@Override
			public void onEvent(LoginSyncStatus status) {
				if (status == LoginSyncStatus.SYNC_COMPLETED) {
					registerMessageObserver();
					onLoginSyncDataCompleted(false);
				}
				// Must stay after the completion call; if it came first, reset inside that call
				// would overwrite the completed state with NO_BEGIN.
				syncStatus = status;
			}
		};
		// The flag true registers the observer, and the observer is a local object with no kept
		// reference, so it stays registered for the controller's lifetime.
		NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(statusObserver, true);
	}

	/**
	 * 设置IM登陆回调
	 *
	 * @param imLoginCallback
	 */
	public void setIMLoginCallBack(MultimediaIMLoginCallback imLoginCallback) {
		this.imLoginCallback = imLoginCallback;
	}

	/**
	 * 登陆IM
	 * 
	 */
	public MultimediaIMForNimController loginIMServer() {
		// 获取登陆账号和密码
		String usId = "";
		// Login starts from the app's own user session. Without a real app login the callback
		// fails at once and no backend request is made.
		if (WellebexUserManager.isUserRealLogined()) {
			usId = WellebexUserManager.getInstance().getUsId();
			try {
				// Long.valueOf throws NumberFormatException for an empty or non-numeric usId, and
				// the catch turns that into onFailed. Example: a usId of "" fails here and never
				// reaches the backend.
				this.getUserIMAccount(Long.valueOf(usId));
			} catch (Exception e) {
				if (imLoginCallback != null) {
					imLoginCallback.onFailed();
				}
			}
		} else {
			if (imLoginCallback != null) {
				imLoginCallback.onFailed();
			}
		}
		// Returns the singleton, which is this same object, so calls can be chained; the login
		// result arrives later through imLoginCallback.
		return MultimediaIMForNimController.getInstance();
	}

	/**
	 * 请求后台IM登陆信息
	 *
	 * @param userId
	 */
	private void getUserIMAccount(Long userId) {
		try {
			// Asks the backend for the user's IM account with type "U". The listener continues
			// login only when data, accid and token are all present and non-blank; every other
			// outcome, including a thrown exception, ends in onFailed.
			UserIMRequestManager.getUserIMAccountRes(context, userId, null, "U", new IHttpRequestListener<UserIMAccountRes>() {
				@Override
				public void onSuccess(UserIMAccountRes data, List<UserIMAccountRes> arg1, String arg2) {
					if (data == null || Handler_String.isBlank(data.getAccid()) || Handler_String.isBlank(data.getToken())) {
						if (imLoginCallback != null) {
							imLoginCallback.onFailed();
						}
					} else {
						// The credentials are kept in memory here and are written to preferences
						// only after the SDK login succeeds.
						imAccount = data.getAccid();
						imToken = data.getToken();
						// 登陆IM
						loginIMServer(imAccount, imToken);
					}
				}

				@Override
				public void onFail(String arg0, String arg1) {
					if (imLoginCallback != null) {
						imLoginCallback.onFailed();
					}
				}
			});
		} catch (Exception e) {
			if (imLoginCallback != null) {
				imLoginCallback.onFailed();
			}
		}
	}

	/**
	 * 退出IM
	 * 
	 */
	public void logoutIMServer() {
		logoutIMServer(true);
	}

	/**
	 * 退出IM
	 * 
	 * @param clearAccount
	 *            是否清除账号和密码
	 */
	public void logoutIMServer(boolean clearAccount) {
		// Acts only when the client is not already UNLOGIN, so a second logout does nothing. The
		// incoming-message handler is detached before the SDK logout, so no further messages reach
		// the broadcaster.
		if (NIMClient.getStatus() != StatusCode.UNLOGIN) {
			unRegisterMessageObserver();
			NIMClient.getService(AuthService.class).logout();
			// The SDK reports no sync status on logout; the next login syncs again.
			syncStatus = LoginSyncStatus.NO_BEGIN;
			// logoutIMServer() passes true; passing false keeps the stored account and token in
			// preferences.
			if (clearAccount) {
				clearIMUserInfo();
			}
			// Broadcasts the logout to registered IM observers after local state has been cleared.
			if (imObservered != null) {
				imObservered.logoutIMServer();
			}
		}
	}

	/**
	 * 保存IM用户信息
	 *
	 * @param account   账号
	 * @param psw       密码
	 */
	private void setIMUserInfo(String account, String psw) {
		// Both values must be non-blank; otherwise nothing is written and any pair stored earlier
		// remains.
		if (!Handler_String.isBlank(account) && !Handler_String.isBlank(psw)) {
			Handler_SharedPreferences.saveObject("wellebexDocIMXml",
					"wellebexDocIMAccount", account);
			Handler_SharedPreferences.saveObject("wellebexDocIMXml", "wellebexDocIMToken",
					psw);
		}
	}

	/**
	 * 清除IM缓存用户信息
	 */
	private void clearIMUserInfo() {
		// Removes the same two keys from the same preferences file that setIMUserInfo writes.
		Handler_SharedPreferences.removeSharedPreferences("wellebexDocIMXml", "wellebexDocIMAccount");
		Handler_SharedPreferences.removeSharedPreferences("wellebexDocIMXml", "wellebexDocIMToken");
	}

	/**
	 * 监听消息
	 * 
	 */
	private void registerMessageObserver() {
		// Attached when sync completes and detached on logout or when the client will not log back
		// in; the boolean in the SDK call chooses register or unregister.
		if (inCommingMessageObserver != null) {
			NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(inCommingMessageObserver, true);
		}
	}

	/**
	 * 取消监听消息
	 * 
	 */
	private void unRegisterMessageObserver() {
		if (inCommingMessageObserver != null) {
			NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(inCommingMessageObserver, false);
		}
	}

	/**
	 * 拉取历史聊天记录（根据开始时间）
	 * 
	 * @param startTimePos
	 *            开始时间
	 * @param pageSize
	 *            每页显示多少条
	 * @param sessionId
	 *            session
	 * @param isReadLocalInfo
	 *            是否读取本地数据库
	 */
	public void pullMessageHistory(long startTimePos, int pageSize, String sessionId, boolean isReadLocalInfo) {
		// Passes -1 as the end time, which pullMessageHistoryEx reads as "no end time".
		pullMessageHistoryEx(startTimePos, -1, pageSize, sessionId, isReadLocalInfo);
	}

	public void pullMessageHistory(long startTimePos, long endTimePos, int pageSize, String sessionId, boolean isReadLocalInfo) {
		pullMessageHistoryEx(startTimePos, endTimePos, pageSize, sessionId, isReadLocalInfo);
	}

	/**
	 * 拉取历史聊天记录（根据结束时间）
	 * 
	 * @param startTimePos
	 *            开始时间
	 * @param pageSize
	 *            每页显示多少条
	 * @param sessionId
	 *            session
	 * @param isReadLocalInfo
	 *            是否读取本地数据库
	 */
	private void pullMessageHistoryEx(long startTimePos, long endTimePos, int pageSize, String sessionId, boolean isReadLocalInfo) {
		// Results and failures go only through imObservered, so without it no query is made.
		if (imObservered == null) {
			return;
		}
		// Both failure paths report an empty page: a null list, hasMore false and time 0.
		RequestCallback<List<IMMessage>> requestCallback = new RequestCallback<List<IMMessage>>() {
			@Override
			public void onSuccess(List<IMMessage> messages) {
				doSuccessEvent(messages);
			}

			@Override
			public void onFailed(int arg0) {
				imObservered.onGetHistoryMessage(null, false, 0);
			}

			@Override
			public void onException(Throwable arg0) {
				imObservered.onGetHistoryMessage(null, false, 0);
			}
		};
		try {
			if (isReadLocalInfo) {
				// For the local query both bounds move back by one millisecond, so the -1 "no end"
				// marker becomes -2 and the next check detects it. Example: start 5000 and end -1
				// become start 4999 and end -2, and the query anchors at 4999.
				endTimePos = endTimePos - 1;
				startTimePos = startTimePos - 1;
				if (endTimePos == -2) {
					// Reads up to pageSize older messages from the local database, anchored on an
					// empty P2P message that carries the start time.
					NIMClient.getService(MsgService.class)
							.queryMessageListEx(MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, startTimePos), QueryDirectionEnum.QUERY_OLD, pageSize, false)
							.setCallback(requestCallback);
				} else {
					// With an end time, the shifted end time is the anchor and the start time
					// plays no part in the query.
					NIMClient.getService(MsgService.class)
							.queryMessageListEx(MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, endTimePos), QueryDirectionEnum.QUERY_OLD, pageSize, false)
							.setCallback(requestCallback);
				}
			} else {
				// Server path: without an end time the SDK pulls pageSize messages before
				// startTimePos; with one it pulls older messages from endTimePos toward the
				// startTimePos limit.
				if (endTimePos == -1) {
					NIMClient.getService(MsgService.class).pullMessageHistory(MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, startTimePos), pageSize, false)
							.setCallback(requestCallback);
				} else {
					NIMClient.getService(MsgService.class).pullMessageHistoryEx(MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, endTimePos), startTimePos, pageSize, QueryDirectionEnum.QUERY_OLD, false)
							.setCallback(requestCallback);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 读取消息详情并处理之
	 * 
	 * @param messages
	 */
	private void doSuccessEvent(List<IMMessage> messages) {
		// A null or empty page is reported as a null list with hasMore false.
		if (Handler_Verify.isListTNull(messages)) {
			imObservered.onGetHistoryMessage(null, false, 0);
		} else {
			List<MultimediaChatMsgEntity<?>> historyMessageList = new ArrayList<MultimediaChatMsgEntity<?>>();
			// In this branch the page is non-empty, so hasMore becomes true and lmt takes the time
			// of the list's last element.
			boolean hasMore = false;
			long lmt = 0;
			if (!Handler_Verify.isListTNull(messages)) {
				hasMore = true;
				lmt = messages.get(messages.size() - 1).getTime();
			}
			// Walks the page from last to first, so historyMessageList is in the reverse of the
			// SDK order. Null messages, messages without a type and failed sends are skipped.
			for (int i = messages.size() - 1; i >= 0; i--) {
				// 常用变量初始化
				IMMessage message = messages.get(i);
				if (message == null || message.getMsgType() == null || message.getStatus() == MsgStatusEnum.fail) {
					continue;
				}
				// Context is read from the remote extension that getAddOthersIMMessage writes; a
				// missing or unparsable patId or orderId falls back to 0.
				Map<String, Object> ext = message.getRemoteExtension();
				String classType = MultimediaUtils.getMapValue(ext, "classType");
				long patId = 0;
				try {
					// The value is turned into a string before parsing, so a stored number and a
					// numeric string both work; for example 42L becomes "42" and then 42.
					patId = ext == null ? 0 : ext.get("patId") == null ? 0 : Long.parseLong(ext.get("patId") + "");
				} catch (Exception e) {
				}
				long orderId = 0;
				try {
					orderId = ext == null ? 0 : ext.get("orderId") == null ? 0 : Long.parseLong(ext.get("orderId") + "");
				} catch (Exception e) {
				}
				String patName = MultimediaUtils.getMapValue(ext, "patName");
				String dcbId = MultimediaUtils.getMapValue(ext, "dcbId");
				// deprecated stays null when the key is blank or not an integer; only the text and
				// picture entities receive it.
				String isDeprecated = MultimediaUtils.getMapValue(ext, "deprecated");
				// The key "reokeId" matches the one saveRevokeMessage writes, so revoke tips saved
				// by this controller carry the uuid of the revoked message.
				String revokeID = MultimediaUtils.getMapValue(ext, "reokeId");
				Integer deprecated = null;
				if (!Handler_String.isBlank(isDeprecated)) {
					try {
						deprecated = Integer.parseInt(isDeprecated);
					} catch (Exception e) {
					}
				}

				// Incoming messages go on the left and outgoing ones on the right; several custom
				// types below use CENTER or swap the side instead.
				MessageSourceType messageSourceType = message.getDirect() == MsgDirectionEnum.In ? MessageSourceType.LEFT : MessageSourceType.RIGHT;
				switch (message.getMsgType()) {
				case text:
					// 文本消息
					MultimediaChatTextEntity textEntity = new MultimediaChatTextEntity(message.getContent(), message.getUuid(), patId, message.getSessionId(), classType, orderId, message.getTime(),
							patName, dcbId, deprecated);
					historyMessageList.add(new MultimediaChatMsgEntity<MultimediaChatTextEntity>(messageSourceType, MessageDetailType.TEXT, textEntity));
					break;
				case image:
					// 图片消息
					if (message.getAttachment() != null && message.getAttachment() instanceof ImageAttachment) {
						ImageAttachment imageAttachMent = (ImageAttachment) message.getAttachment();
						MultimediaChatPicEntity picEntity = new MultimediaChatPicEntity(imageAttachMent.getThumbPath(), imageAttachMent.getUrl(), imageAttachMent.getWidth(), imageAttachMent.getHeight(), message
								.getUuid(), patId, message.getSessionId(), classType, orderId, message.getTime(), patName, dcbId, deprecated);
						historyMessageList.add(new MultimediaChatMsgEntity<MultimediaChatPicEntity>(messageSourceType, MessageDetailType.PIC, picEntity));
					}
					break;
				case audio:
					// 音频消息
					if (message.getAttachment() != null && message.getAttachment() instanceof AudioAttachment) {
						AudioAttachment voiceAttachMent = (AudioAttachment) message.getAttachment();
						// Whether the message status is read sets the entity's boolean flag, and
						// the attachment's local path is used, where getMessageByUuidList uses the
						// remote URL.
						MultimediaChatAudioEntity audioEntity = new MultimediaChatAudioEntity(voiceAttachMent.getPath(), voiceAttachMent.getDuration(), message.getStatus() == MsgStatusEnum.read, message
								.getUuid(), patId, message.getSessionId(), classType, orderId, message.getTime(), patName, dcbId);
						historyMessageList.add(new MultimediaChatMsgEntity<MultimediaChatAudioEntity>(messageSourceType, MessageDetailType.AUDIO, audioEntity));
					}
					break;
				case tip:
					// tips消息
					MultimediaChatTipEntity tipEntity = new MultimediaChatTipEntity(messageSourceType, message.getUuid(), patId, message.getSessionId(), classType, orderId, message.getTime(), patName,
							dcbId, revokeID);
					if (!Handler_String.isBlank(revokeID)) {
						messageSourceType = MessageSourceType.CENTER;
					}
					historyMessageList.add(new MultimediaChatMsgEntity<MultimediaChatTipEntity>(messageSourceType, MessageDetailType.TIP, tipEntity));
					break;
				case custom:
					// Only CustomAttachMent payloads are converted; other custom attachments yield
					// no row. Each branch sets the message context on the payload entity and wraps
					// it with a detail type.
					if (message.getAttachment() != null && message.getAttachment() instanceof CustomAttachMent) {
						CustomAttachMent<BaseCustomMessageEntity> customAttachMent = (CustomAttachMent<BaseCustomMessageEntity>) message.getAttachment();
						if (customAttachMent.getCustomMessage() instanceof PrescriptionMessageEntity) {
							// 处方消息
							PrescriptionMessageEntity entity = (PrescriptionMessageEntity) customAttachMent.getCustomMessage();
							entity.setMsgId(message.getUuid());
							entity.setPatId(patId);
							entity.setSessionId(message.getSessionId());
							entity.setClassType(classType);
							entity.setOrderId(orderId);
							entity.setTime(message.getTime());
							entity.setPatName(patName);
							entity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<PrescriptionMessageEntity>(messageSourceType, MessageDetailType.PRESRIPTION, entity));
						} else if (customAttachMent.getCustomMessage() instanceof SchedulingMessageEntity) {
							// 排班消息
							SchedulingMessageEntity entity = (SchedulingMessageEntity) customAttachMent.getCustomMessage();
							entity.setMsgId(message.getUuid());
							entity.setPatId(patId);
							entity.setSessionId(message.getSessionId());
							entity.setClassType(classType);
							entity.setOrderId(orderId);
							entity.setTime(message.getTime());
							entity.setPatName(patName);
							entity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<SchedulingMessageEntity>(messageSourceType, MessageDetailType.SCHEDULE, entity));
						} else if (customAttachMent.getCustomMessage() instanceof VideoFinishEntity) {
							// 音视频结束
							VideoFinishEntity entity = (VideoFinishEntity) customAttachMent.getCustomMessage();
							entity.setMsgId(message.getUuid());
							entity.setPatId(patId);
							entity.setSessionId(message.getSessionId());
							entity.setClassType(classType);
							entity.setOrderId(orderId);
							entity.setTime(message.getTime());
							entity.setPatName(patName);
							entity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<VideoFinishEntity>(messageSourceType, MessageDetailType.DURATION, entity));
						} else if (customAttachMent.getCustomMessage() instanceof QueueStatusMessageEntity) {
							// 排队消息
							QueueStatusMessageEntity entity = (QueueStatusMessageEntity) customAttachMent.getCustomMessage();
							// Queue status enters the history only when rangeCount is negative.
							// Example: rangeCount -1 becomes a centered system row, while
							// rangeCount 3 is left out.
							if (entity.getRangeCount() < 0) {
								entity.setMsgId(message.getUuid());
								entity.setPatId(patId);
								entity.setSessionId(message.getSessionId());
								entity.setClassType(classType);
								entity.setOrderId(orderId);
								entity.setTime(message.getTime());
								entity.setPatName(patName);
								entity.setDcbId(dcbId);
								historyMessageList.add(new MultimediaChatMsgEntity<QueueStatusMessageEntity>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, entity));
							}
						} else if (customAttachMent.getCustomMessage() instanceof TreatmentEndingMessageEntity) {
							// 诊疗结束
							TreatmentEndingMessageEntity entity = (TreatmentEndingMessageEntity) customAttachMent.getCustomMessage();
							entity.setMsgId(message.getUuid());
							entity.setPatId(patId);
							entity.setSessionId(message.getSessionId());
							entity.setClassType(classType);
							entity.setOrderId(orderId);
							entity.setTime(message.getTime());
							entity.setPatName(patName);
							entity.setDcbId(dcbId);
							// Treatment-end notices appear only for the classTypes OLT, NML,
							// TRIAGE and GREAT, each as a centered system row; other class types
							// add nothing.
							if (classType.equals(MessageClassType.OLT.getClassType())) {
								historyMessageList.add(new MultimediaChatMsgEntity<TreatmentEndingMessageEntity>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, entity));
							} else if (classType.equals(MessageClassType.NML.getClassType()) || classType.equals(MessageClassType.TRIAGE.getClassType())
									|| classType.equals(MessageClassType.GREAT.getClassType())) {
								historyMessageList.add(new MultimediaChatMsgEntity<TreatmentEndingMessageEntity>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, entity));
							}
						} else if (customAttachMent.getCustomMessage() instanceof ConsulationEndingMessageEntity) {
							// 会诊结束
						} else if (customAttachMent.getCustomMessage() instanceof TreatmentEndingResponseEntity) {
							// 诊疗结束评价问卷
							TreatmentEndingResponseEntity entity = (TreatmentEndingResponseEntity) customAttachMent.getCustomMessage();
							entity.setMsgId(message.getUuid());
							entity.setPatId(patId);
							entity.setSessionId(message.getSessionId());
							entity.setClassType(classType);
							entity.setOrderId(orderId);
							entity.setTime(message.getTime());
							entity.setPatName(patName);
							entity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<TreatmentEndingResponseEntity>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, entity));
						} else if (customAttachMent.getCustomMessage() instanceof CheckMessageEntity) {
							// 检验
							CheckMessageEntity checkMessageEntity = (CheckMessageEntity) customAttachMent.getCustomMessage();
							checkMessageEntity.setMsgId(message.getUuid());
							checkMessageEntity.setPatId(patId);
							checkMessageEntity.setSessionId(message.getSessionId());
							checkMessageEntity.setClassType(classType);
							checkMessageEntity.setOrderId(orderId);
							checkMessageEntity.setTime(message.getTime());
							// For check, inspection, document and prescription-demo payloads, a
							// blank extension patName leaves the name the payload already has.
							if (!Handler_String.isBlank(patName)) {
								checkMessageEntity.setPatName(patName);
							}
							checkMessageEntity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<CheckMessageEntity>(messageSourceType, MessageDetailType.CHECK, checkMessageEntity));
						} else if (customAttachMent.getCustomMessage() instanceof InspectionMessageEntity) {
							// 检查结果
							InspectionMessageEntity inspectionMessageEntity = (InspectionMessageEntity) customAttachMent.getCustomMessage();
							inspectionMessageEntity.setMsgId(message.getUuid());
							inspectionMessageEntity.setPatId(patId);
							inspectionMessageEntity.setSessionId(message.getSessionId());
							inspectionMessageEntity.setClassType(classType);
							inspectionMessageEntity.setOrderId(orderId);
							inspectionMessageEntity.setTime(message.getTime());
							if (!Handler_String.isBlank(patName)) {
								inspectionMessageEntity.setPatName(patName);
							}
							inspectionMessageEntity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<InspectionMessageEntity>(messageSourceType, MessageDetailType.INSPECTION, inspectionMessageEntity));
						} else if (customAttachMent.getCustomMessage() instanceof DocumentMessageEntity) {
							// 文书
							DocumentMessageEntity documentMessageEntity = (DocumentMessageEntity) customAttachMent.getCustomMessage();
							documentMessageEntity.setMsgId(message.getUuid());
							documentMessageEntity.setPatId(patId);
							documentMessageEntity.setSessionId(message.getSessionId());
							documentMessageEntity.setClassType(classType);
							documentMessageEntity.setOrderId(orderId);
							documentMessageEntity.setTime(message.getTime());
							if (!Handler_String.isBlank(patName)) {
								documentMessageEntity.setPatName(patName);
							}
							documentMessageEntity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<DocumentMessageEntity>(messageSourceType, MessageDetailType.DOCUMENT, documentMessageEntity));
						} else if (customAttachMent.getCustomMessage() instanceof PrescriptionDemoMessageEntity) {
							// 处方
							PrescriptionDemoMessageEntity prescriptionDemoEntity = (PrescriptionDemoMessageEntity) customAttachMent.getCustomMessage();
							prescriptionDemoEntity.setMsgId(message.getUuid());
							prescriptionDemoEntity.setPatId(patId);
							prescriptionDemoEntity.setSessionId(message.getSessionId());
							prescriptionDemoEntity.setClassType(classType);
							prescriptionDemoEntity.setOrderId(orderId);
							prescriptionDemoEntity.setTime(message.getTime());
							if (!Handler_String.isBlank(patName)) {
								prescriptionDemoEntity.setPatName(patName);
							}
							prescriptionDemoEntity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<PrescriptionDemoMessageEntity>(messageSourceType, MessageDetailType.PRESRIPTION_DEMO, prescriptionDemoEntity));
						} else if (customAttachMent.getCustomMessage() instanceof TriageMessageEntity) {
							// 预问诊
							TriageMessageEntity entity = (TriageMessageEntity) customAttachMent.getCustomMessage();
							entity.setMsgId(message.getUuid());
							entity.setPatId(patId);
							entity.setSessionId(message.getSessionId());
							entity.setClassType(classType);
							entity.setOrderId(orderId);
							entity.setTime(message.getTime());
							entity.setPatName(patName);
							entity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<TriageMessageEntity>(messageSourceType, MessageDetailType.TRIAGE, entity));
						} else if (customAttachMent.getCustomMessage() instanceof GroupMessageEntity) {
							// 集团消息
							GroupMessageEntity groupMsg = (GroupMessageEntity) customAttachMent.getCustomMessage();
							// Group messages become plain text rows whose content is the payload's
							// title.
							MultimediaChatTextEntity textGroupEntity = new MultimediaChatTextEntity(groupMsg.getTitle(), message.getUuid(), patId, message.getSessionId(), classType, orderId, message.getTime(),
									patName, dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<MultimediaChatTextEntity>(messageSourceType, MessageDetailType.TEXT, textGroupEntity));
						} else if (customAttachMent.getCustomMessage() instanceof CommonNoticeMessageEntity) {
							// 通用消息
							CommonNoticeMessageEntity commonNoticeEntity = (CommonNoticeMessageEntity) customAttachMent.getCustomMessage();
							commonNoticeEntity.setMsgId(message.getUuid());
							commonNoticeEntity.setPatId(patId);
							commonNoticeEntity.setSessionId(message.getSessionId());
							commonNoticeEntity.setClassType(classType);
							commonNoticeEntity.setOrderId(orderId);
							commonNoticeEntity.setTime(message.getTime());
							commonNoticeEntity.setPatName(patName);
							commonNoticeEntity.setDcbId(dcbId);
							// Common notices are always centered system rows, whatever their
							// direction.
							historyMessageList.add(new MultimediaChatMsgEntity<CommonNoticeMessageEntity>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, commonNoticeEntity));
						} else if (customAttachMent.getCustomMessage() instanceof ConsummatePatMessageEntity) {
							// 完善患者信息消息
							ConsummatePatMessageEntity storyMsgEntity = (ConsummatePatMessageEntity) customAttachMent.getCustomMessage();
							storyMsgEntity.setMsgId(message.getUuid());
							storyMsgEntity.setPatId(patId);
							storyMsgEntity.setSessionId(message.getSessionId());
							storyMsgEntity.setClassType(classType);
							storyMsgEntity.setOrderId(orderId);
							storyMsgEntity.setTime(message.getTime());
							storyMsgEntity.setPatName(patName);
							storyMsgEntity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<ConsummatePatMessageEntity>(messageSourceType, MessageDetailType.CONSUMMATEPAT, storyMsgEntity));
						} else if (customAttachMent.getCustomMessage() instanceof ConsummatePatSuccessMessageEntity) {
							// 完善患者信息成功消息
							ConsummatePatSuccessMessageEntity successMsgEntity = (ConsummatePatSuccessMessageEntity) customAttachMent.getCustomMessage();
							successMsgEntity.setMsgId(message.getUuid());
							successMsgEntity.setPatId(patId);
							successMsgEntity.setSessionId(message.getSessionId());
							successMsgEntity.setClassType(classType);
							successMsgEntity.setOrderId(orderId);
							successMsgEntity.setTime(message.getTime());
							successMsgEntity.setPatName(patName);
							successMsgEntity.setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<ConsummatePatSuccessMessageEntity>(messageSourceType, MessageDetailType.CONSUMMATEPATSUCCESS, successMsgEntity));
						} else if (customAttachMent.getCustomMessage() instanceof ConsPrescriptionMessageEntity) {
							// 会诊处方消息
							ConsPrescriptionMessageEntity prescriptionEntity = (ConsPrescriptionMessageEntity) customAttachMent.getCustomMessage();
							prescriptionEntity.setMsgId(message.getUuid());
							prescriptionEntity.setPatId(patId);
							prescriptionEntity.setSessionId(message.getSessionId());
							prescriptionEntity.setClassType(classType);
							prescriptionEntity.setOrderId(orderId);
							prescriptionEntity.setTime(message.getTime());
							prescriptionEntity.setDcbId(dcbId);
							// Consultation prescriptions are not given the extension's patient
							// name.
							historyMessageList.add(new MultimediaChatMsgEntity<ConsPrescriptionMessageEntity>(messageSourceType, MessageDetailType.CONS_PRESRIPTION, prescriptionEntity));
						} else if (customAttachMent.getCustomMessage() instanceof PatientDeleteMessageEntity) {
							// 患者删除消息
							PatientDeleteMessageEntity patientDeleteMessageEntity = (PatientDeleteMessageEntity) customAttachMent.getCustomMessage();
							patientDeleteMessageEntity.setMsgId(message.getUuid());
							patientDeleteMessageEntity.setPatId(patId);
							patientDeleteMessageEntity.setSessionId(message.getSessionId());
							patientDeleteMessageEntity.setClassType(classType);
							patientDeleteMessageEntity.setOrderId(orderId);
							patientDeleteMessageEntity.setTime(message.getTime());
							patientDeleteMessageEntity.setPatName(patName);
							patientDeleteMessageEntity.setDcbId(dcbId);
							// A patient-delete notice is listed only when its delete flag equals
							// "Y"; any other value drops the row.
							if ("Y".equals(patientDeleteMessageEntity.getDelete())) {
								historyMessageList.add(new MultimediaChatMsgEntity<PatientDeleteMessageEntity>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, patientDeleteMessageEntity));
							}
						} else if (customAttachMent.getCustomMessage() instanceof PatientMessageEntity) {
							// 患者信息消息
							PatientMessageEntity patientMessageEntity = (PatientMessageEntity) customAttachMent.getCustomMessage();
							patientMessageEntity.setMsgId(message.getUuid());
							patientMessageEntity.setPatId(patId);
							patientMessageEntity.setSessionId(message.getSessionId());
							patientMessageEntity.setClassType(classType);
							patientMessageEntity.setOrderId(orderId);
							patientMessageEntity.setTime(message.getTime());
							patientMessageEntity.setDcbId(dcbId);
							// Patient info keeps its own patName, and the direction is stored on
							// the payload as well as on the wrapper.
							patientMessageEntity.setMessageSourceType(messageSourceType);
							historyMessageList.add(new MultimediaChatMsgEntity<PatientMessageEntity>(messageSourceType, MessageDetailType.PATIENT_INFO, patientMessageEntity));
						} else if (customAttachMent.getCustomMessage() instanceof PatEducationArticleEntity) {
							// 患者科普
							PatEducationArticleEntity baseStoryMsg = (PatEducationArticleEntity) customAttachMent.getCustomMessage();
							baseStoryMsg.setMsgId(message.getUuid());
							baseStoryMsg.setPatId(patId);
							baseStoryMsg.setSessionId(message.getSessionId());
							baseStoryMsg.setClassType(classType);
							baseStoryMsg.setOrderId(orderId);
							baseStoryMsg.setTime(message.getTime());
							baseStoryMsg.setPatName(patName);
							baseStoryMsg.setDcbId(dcbId);
							baseStoryMsg.setMessageSourceType(messageSourceType);
							historyMessageList.add(new MultimediaChatMsgEntity<PatEducationArticleEntity>(messageSourceType, MessageDetailType.PATEDUCATION, baseStoryMsg));
						} else if (customAttachMent.getCustomMessage() instanceof VideoRefuseMessageEntity) {
							// 用户拒绝
							VideoRefuseMessageEntity baseStoryMsg = (VideoRefuseMessageEntity) customAttachMent.getCustomMessage();
							// Refusals are shown on the opposite side from their sender: an
							// incoming refusal goes RIGHT and an outgoing one LEFT.
							MessageSourceType msourceType = null;
							if (messageSourceType == MessageSourceType.LEFT) {
								msourceType = MessageSourceType.RIGHT;
							} else if (messageSourceType == MessageSourceType.RIGHT) {
								msourceType = MessageSourceType.LEFT;
							}
							baseStoryMsg.setMsgId(message.getUuid());
							baseStoryMsg.setPatId(patId);
							baseStoryMsg.setSessionId(message.getSessionId());
							baseStoryMsg.setClassType(classType);
							baseStoryMsg.setOrderId(orderId);
							baseStoryMsg.setTime(message.getTime());
							baseStoryMsg.setPatName(patName);
							baseStoryMsg.setDcbId(dcbId);
							baseStoryMsg.setMessageSourceType(msourceType);
							historyMessageList.add(new MultimediaChatMsgEntity<VideoRefuseMessageEntity>(msourceType, MessageDetailType.VIDEO_REFUSE, baseStoryMsg));
						} else if (customAttachMent.getCustomMessage() instanceof VideoCancelMessageEntity) {
							// 用户关闭
							VideoCancelMessageEntity baseStoryMsg = (VideoCancelMessageEntity) customAttachMent.getCustomMessage();
							baseStoryMsg.setMsgId(message.getUuid());
							baseStoryMsg.setPatId(patId);
							baseStoryMsg.setSessionId(message.getSessionId());
							baseStoryMsg.setClassType(classType);
							baseStoryMsg.setOrderId(orderId);
							baseStoryMsg.setTime(message.getTime());
							baseStoryMsg.setPatName(patName);
							baseStoryMsg.setDcbId(dcbId);
							baseStoryMsg.setMessageSourceType(messageSourceType);
							historyMessageList.add(new MultimediaChatMsgEntity<VideoCancelMessageEntity>(messageSourceType, MessageDetailType.VIDEO_CANCEL, baseStoryMsg));
						} else if (customAttachMent.getCustomMessage() instanceof VideoOverTimeMessageEntity) {
							// 视频超时
							VideoOverTimeMessageEntity baseStoryMsg = (VideoOverTimeMessageEntity) customAttachMent.getCustomMessage();
							baseStoryMsg.setMsgId(message.getUuid());
							baseStoryMsg.setPatId(patId);
							baseStoryMsg.setSessionId(message.getSessionId());
							baseStoryMsg.setClassType(classType);
							baseStoryMsg.setOrderId(orderId);
							baseStoryMsg.setTime(message.getTime());
							baseStoryMsg.setPatName(patName);
							baseStoryMsg.setDcbId(dcbId);
							baseStoryMsg.setMessageSourceType(messageSourceType);
							historyMessageList.add(new MultimediaChatMsgEntity<VideoOverTimeMessageEntity>(messageSourceType, MessageDetailType.VIDEO_OVER_TIME, baseStoryMsg));
						} else {
							// Any other custom payload gets the common context and
							// MessageDetailType.NONE.
							customAttachMent.getCustomMessage().setSessionId(message.getSessionId());
							customAttachMent.getCustomMessage().setClassType(classType);
							customAttachMent.getCustomMessage().setPatId(patId);
							customAttachMent.getCustomMessage().setMsgId(message.getUuid());
							customAttachMent.getCustomMessage().setTime(message.getTime());
							customAttachMent.getCustomMessage().setOrderId(orderId);
							customAttachMent.getCustomMessage().setPatName(patName);
							customAttachMent.getCustomMessage().setDcbId(dcbId);
							historyMessageList.add(new MultimediaChatMsgEntity<BaseCustomMessageEntity>(messageSourceType, MessageDetailType.NONE, customAttachMent.getCustomMessage()));
						}
					}
					break;
				}
			}
			// The raw List cast lets the typed entity list pass to the broadcaster together with
			// hasMore and lmt from above.
			imObservered.onGetHistoryMessage((List) historyMessageList, hasMore, lmt);
		}
	}

	/**
	 * 发送文本消息
	 * 
	 * @param textEntity
	 * @return
	 */
	public String sendTextMessage(MultimediaChatTextEntity textEntity) {
		return sendTextMessage(textEntity, null);
	}

	/**
	 * 发送文本消息
	 * 
	 * @param textEntity
	 *            文本实体
	 * @return 返回uuid，用来关联发送失败时，进行主页面通知消息状态
	 */
	public String sendTextMessage(MultimediaChatTextEntity textEntity, MultimediaSendMessageCallBack sendCallback) {
		String curUuid = null;
		String content = textEntity.getContent();
		String sessionId = textEntity.getSessionId();
		// A null content or session sends nothing and returns null; an empty string is still sent.
		if (content != null && sessionId != null) { // 内容和对方IM不能为空
			IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, content);
			// The push text is the current patName field, a full-width colon and the content;
			// patName "A" and content "hi" give "A：hi".
			message.setPushContent(patName + "：" + content);
			sendMessage(message, sendCallback);
			// The uuid is read from the built message, so it is returned whether or not
			// sendMessage went on to send it.
			curUuid = message.getUuid();
		}
		return curUuid;
	}

	/**
	 * 发送图片消息
	 * 
	 * @param picEntity
	 *            图片实体
	 * @return 返回uuid，用来关联发送失败时，进行主页面通知消息状态
	 */
	public String sendImageMessage(MultimediaChatPicEntity picEntity) {
		return sendImageMessage(picEntity, null);
	}

	public String sendImageMessage(MultimediaChatPicEntity picEntity, MultimediaSendMessageCallBack sendCallback) {
		String curUuid = null;
		// The image URL is treated as a local file path; if the file does not exist, null is
		// returned and nothing is sent.
		File file = new File(picEntity.getImageUrl());
		String sessionId = picEntity.getSessionId();
		if (file != null && file.exists() && sessionId != null) {
			IMMessage message = MessageBuilder.createImageMessage(sessionId, SessionTypeEnum.P2P, file);
			// The push text carries a localized image label instead of any content.
			message.setPushContent(patName + "：" + Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_message_content_type_image));
			sendMessage(message, sendCallback);
			curUuid = message.getUuid();
		}
		return curUuid;
	}

	/**
	 * 发送音频消息
	 * 
	 * @param audioEntity
	 *            音频实体
	 * @return 返回uuid，用来关联发送失败时，进行主页面通知消息状态
	 */
	public String sendAudioMessage(MultimediaChatAudioEntity audioEntity) {
		return sendAudioMessage(audioEntity, null);
	}

	public String sendAudioMessage(MultimediaChatAudioEntity audioEntity, MultimediaSendMessageCallBack sendCallback) {
		String curUuid = null;
		String uri = audioEntity.getUri();
		String sessionId = audioEntity.getSessionId();
		// Null and empty URIs are both rejected.
		if (uri != null && !"".equals(uri) && sessionId != null) {
			long duration = audioEntity.getDuration();
			IMMessage message = MessageBuilder.createAudioMessage(sessionId, SessionTypeEnum.P2P, new File(uri), duration);
			message.setPushContent(patName + "：" + Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_message_content_type_audio));
			sendMessage(message, sendCallback);
			curUuid = message.getUuid();
		}
		return curUuid;
	}

	/**
	 * 发送表情包
	 * 
	 * @param emojiEntity
	 *            表情实体
	 * @return 返回uuid，用来关联发送失败时，进行主页面通知消息状态
	 */
	public String sendEmojiMessage(MultimediaChatEmojiEntity emojiEntity) {
		return sendEmojiMessage(emojiEntity, null);
	}

	public String sendEmojiMessage(MultimediaChatEmojiEntity emojiEntity, MultimediaSendMessageCallBack sendCallback) {
		String curUuid = null;
		String catalog = emojiEntity.getCatalog();
		String chartlet = emojiEntity.getChartlet();
		String sessionId = emojiEntity.getSessionId();
		if (catalog != null && chartlet != null && sessionId != null) {
			// Stickers travel as custom messages that carry the catalog and chartlet names.
			IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, new StickerAttachMent(catalog, chartlet));
			message.setPushContent(patName + "：" + Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_message_content_type_emoji));
			sendMessage(message, sendCallback);
			curUuid = message.getUuid();
		}
		return curUuid;
	}

	/**
	 * 发送自定义消息
	 * 
	 * @param customMsg
	 *            消息实体
	 * @return 返回uuid，用来关联发送失败时，进行主页面通知消息状态
	 */
	public String sendCustomMessage(BaseCustomMessageEntity customMsg) {
		return sendCustomMessage(customMsg, null);
	}

	/**
	 * 发送自定义消息
	 * 
	 * @param customMsg
	 * @param sendCallback
	 * @return
	 */
	public String sendCustomMessage(BaseCustomMessageEntity customMsg, MultimediaSendMessageCallBack sendCallback) {
		String curUuid = null;
		// A null payload or a null session returns null without sending.
		String sessionId = customMsg != null ? customMsg.getSessionId() : null;
		if (customMsg != null && sessionId != null) {
			IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P, new CustomAttachMent(customMsg));
			String pushContent = patName + "：";
			// Check, inspection, document and completed-patient-info payloads add a type label to
			// the push text; any other payload pushes only the patient name and the colon.
			if (customMsg instanceof CheckMessageEntity) {
				// 检验
				pushContent = pushContent + Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_message_content_type_check);
			} else if (customMsg instanceof InspectionMessageEntity) {
				// 检查
				pushContent = pushContent + Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_message_content_type_inspection);
			} else if (customMsg instanceof DocumentMessageEntity) {
				// 文书
				pushContent = pushContent + Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_message_content_type_document);
			} else if (customMsg instanceof ConsummatePatSuccessMessageEntity) {
				// 完善患者信息
				pushContent = pushContent + Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_message_content_type_consummate_pat_success);
			}
			message.setPushContent(pushContent);
			// Custom messages are sent with save false, while the text, image, audio and sticker
			// sends go through the overload that passes true.
			sendMessage(message, false, sendCallback);
			curUuid = message.getUuid();
		}
		return curUuid;
	}

	/**
	 * 发送IM 消息
	 * @param message
	 */
	private void sendMessage(IMMessage message) {
		// The single-argument form sends with save true and no callback.
		sendMessage(message, true, null);
	}

	/**
	 * 发送IM 消息
	 * @param message
	 */
	private void sendMessage(IMMessage message, MultimediaSendMessageCallBack sendCallback) {
		sendMessage(message, true, sendCallback);
	}

	/**
	 * 发送IM消息
	 * 
	 * @param message
	 *            消息
	 * @param save
	 *            是否保存数据库
	 */
	private void sendMessage(IMMessage message, boolean save, final MultimediaSendMessageCallBack sendCallback) {
		// Stamps the sending context. A null result means the context is incomplete: nothing is
		// sent, the send observer is not told and the callback is never called.
		message = getAddOthersIMMessage(message);
		if (message != null) {
			if (sendObserver != null) {
				// The send observer learns the uuid before the SDK send starts, ahead of any
				// status or progress event for that uuid.
				sendObserver.setContext(context);
				sendObserver.onPrepare(message.getUuid());
			}
			// The message is stamped again here, rebuilding the extension from the same fields. A
			// failure passes on the SDK code; an exception passes -1 with the throwable.
			NIMClient.getService(MsgService.class).sendMessage(getAddOthersIMMessage(message), save).setCallback(new RequestCallback<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					if (sendCallback != null) {
						sendCallback.onSuccess();
					}
				}

				@Override
				public void onFailed(int i) {
					if (sendCallback != null) {
						sendCallback.onFail(i, null);
					}
				}

				@Override
				public void onException(Throwable throwable) {
					if (sendCallback != null) {
						sendCallback.onFail(-1, throwable);
					}
				}
			});
		}
	}

	/**
	 * 获取额外提供的信息
	 * 
	 * @param message
	 * @return
	 */
	private IMMessage getAddOthersIMMessage(IMMessage message) {
		// Every field except dcbId is required; if patId, patName, phone, classType or orderId is
		// missing or blank, null is returned and the message is neither logged nor changed.
		if (patId == null) {
			return null;
		}
		if (Handler_String.isBlank(patName) || Handler_String.isBlank(phone)) {
			return null;
		}
		if (Handler_String.isBlank(classType) || orderId == null) {
			return null;
		}
		Map<String, Object> ext = new HashMap<String, Object>();
		ext.put("patId", patId);
		ext.put("patName", patName);
		ext.put("phone", phone);
		ext.put("classType", classType);
		ext.put("orderId", orderId);
		if (!Handler_String.isBlank(dcbId)) {
			ext.put("dcbId", dcbId);
		}
		// Each stamped message is also written as a log line through
		// MultimediaUtils.writeLogToSDCard.
		String msg = "发送消息：classType=" + classType + " --> orderId=" + orderId + " --> time=" + new Date() + " --> patId=" + patId + " --> dcbId=" + dcbId + " --> msgId=" + message.getUuid()
				+ " --> 对方IM账号=" + message.getSessionId() + "\n";
		MultimediaUtils.writeLogToSDCard(msg);
		// The new map replaces any extension the message already had.
		message.setRemoteExtension(ext);
		return message;
	}

	/**
	 * 登陆情况观察
	 * 
	 */
	public void loginStatusObserver() {
		// Each call builds and registers another observer.
		Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
			private static final long serialVersionUID = 1L;

			@Override
			public void onEvent(StatusCode status) {
				// A status after which the client will not log back in is handled like a logout:
				// the message handler is detached, stored credentials are removed, sync state is
				// reset and the logout is broadcast. Other status changes are ignored.
				if (status.wontAutoLogin()) {
					unRegisterMessageObserver();
					clearIMUserInfo();
					syncStatus = LoginSyncStatus.NO_BEGIN;
					// 账号被踢出
					if (imObservered != null) {
						imObservered.logoutIMServer();
					}
				}
			}
		};
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
	}

	/**
	 * 监听发送消息结果
	 * 
	 */
	public void observeMsgStatus() {
		Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
			@Override
			public void onEvent(IMMessage imMessage) {
				if (sendObserver != null) {
					// Only the final success and fail states are forwarded; other statuses, such
					// as sending, are ignored.
					if (imMessage.getStatus() == MsgStatusEnum.success) {
						sendObserver.onSuccess(imMessage.getUuid());
					} else if (imMessage.getStatus() == MsgStatusEnum.fail) {
						sendObserver.onFailed(imMessage.getUuid());
					}
				}
			}
		};
		NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);
	}

	/**
	 * 监听发送图片消息附件上传进度
	 * 
	 */
	public void observeAttachmentProgress() {
		Observer<AttachmentProgress> attachmentObserve = new Observer<AttachmentProgress>() {
			@Override
			public void onEvent(AttachmentProgress attachmentProgress) {
				if (sendObserver != null) {
					// A zero total is skipped before dividing, since division by zero would throw.
					if (attachmentProgress == null || attachmentProgress.getTotal() == 0) {
						return;
					}
					BigDecimal transfered = new BigDecimal(attachmentProgress.getTransferred());
					BigDecimal sum = new BigDecimal(attachmentProgress.getTotal());
					try {
						// The ratio is rounded to two decimals with HALF_EVEN, then scaled to a
						// whole percent. Example: 512 of 2048 bytes gives 0.25 and a progress of
						// 25; 1 of 3 gives 0.33 and 33.
						BigDecimal rate = transfered.divide(sum, 2, RoundingMode.HALF_EVEN);
						int progress = (int) (rate.doubleValue() * 100);
						// The percent goes out as a string of digits, such as "25", with the
						// attachment's uuid.
						sendObserver.onUpload(String.format(String.valueOf(progress)), attachmentProgress.getUuid());
					} catch (Exception e) {
						Ioc.getIoc().getLogger().e(e.getMessage());
						return;
					}
				}
			}
		};
		NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(attachmentObserve, true);
	}

	/**
	 * 根据状态判断是否需要登陆IM
	 * 
	 */
	public boolean isNeedLogin() {
		StatusCode status = NIMClient.getStatus();
		// True when the client cannot reconnect by itself or was never logged in; other states,
		// such as connecting, give false.
		boolean result = status.wontAutoLogin() || status == StatusCode.UNLOGIN ? true : false;
		return result;
	}

	/**
	 * 传值
	 * 
	 * @param patId 患者ID
	 * @param otherInfo "patName","phone","classType","orderId","dcbId"
	 */
	public void setSendOtherInfo(Long patId, String... otherInfo) {
		// The arguments are positional: patName, phone, classType, orderId, dcbId, and fewer
		// arguments leave the later fields as they were. Example: (7L, "A", "p", "NML", "42") sets
		// orderId 42; a blank fourth value sets 0, and a non-numeric one keeps the previous
		// orderId.
		this.patId = patId;
		for (int i = 0; i < otherInfo.length; i++) {
			if (i == 0) {
				this.patName = otherInfo[i];
			} else if (i == 1) {
				this.phone = otherInfo[i];
			} else if (i == 2) {
				this.classType = otherInfo[i];
			} else if (i == 3) {
				try {
					this.orderId = Handler_String.isBlank(otherInfo[i]) ? 0 : Long.valueOf(otherInfo[i]);
				} catch (Exception e) {
				}
			} else if (i == 4) {
				this.dcbId = otherInfo[i];
			}
		}
	}

	/**
	 * 获取最近联系人列表
	 * 
	 */
	public void getRecentContactList(final MultimediaIMRecentContactCallBack callBack) {
		try {
			// The result code is not checked: a null or empty list gives an empty result, and the
			// callback still runs.
			NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
				@Override
				public void onResult(int code, List<RecentContact> recents, Throwable e) {
					// recents参数即为最近联系人列表（最近会话列表)
					List<RecentContactEntity> recentContactList = new ArrayList<RecentContactEntity>();
					if (!Handler_Verify.isListTNull(recents)) {
						RecentContactEntity contactEntity = null;
						for (RecentContact recent : recents) {
							contactEntity = new RecentContactEntity();
							contactEntity.setContactId(recent.getContactId());
							contactEntity.setContent(recent.getContent());
							contactEntity.setTime(recent.getTime());
							contactEntity.setUnReadCount(recent.getUnreadCount());
							// The recent message id is stored as the entity's uuid, in the form
							// getMessageByUuidList takes.
							contactEntity.setUuId(recent.getRecentMessageId());
							recentContactList.add(contactEntity);
						}
					}
					if (callBack != null) {
						callBack.onGetRecentContact(recentContactList);
					}
				}
			});
		} catch (Exception e) {
		}
	}

	/**
	 * 根据uuid集合，拉取消息
	 * 
	 * @param uuIdList
	 *            uuid集合
	 * @return 基础消息实体，可根据消息属性，强转为更上一级的属性
	 */
	public List<BaseCustomMessageEntity> getMessageByUuidList(List<String> uuIdList) {
		List<BaseCustomMessageEntity> messageList = new ArrayList<BaseCustomMessageEntity>();
		try {
			// The blocking SDK query returns matching local messages directly. An exception while
			// converting ends the loop through the outer catch, which returns what was built so
			// far.
			List<IMMessage> imMessageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuIdList);
			if (!Handler_Verify.isListTNull(imMessageList)) {
				for (IMMessage imMessage : imMessageList) {
					if (imMessage == null) {
						continue;
					}
					// Only P2P messages that have a type are converted.
					if (imMessage.getSessionType() != SessionTypeEnum.P2P || imMessage.getMsgType() == null) {
						continue;
					}
					String classType = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "classType");
					String orderIdStr = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "orderId");
					Long orderId = 0L;
					try {
						orderId = Handler_String.isBlank(orderIdStr) ? 0 : Long.valueOf(orderIdStr);
					} catch (Exception e) {
					}
					String patIdStr = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "patId");
					// patId defaults to -1 here, not 0 as in history; a non-numeric patId throws
					// and ends the whole conversion.
					Long patId = Handler_String.isBlank(patIdStr) ? -1 : Long.parseLong(patIdStr);
					String patName = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "patName");
					String dcbId = MultimediaUtils.getMapValue(imMessage.getRemoteExtension(), "dcbId");

					MultimediaChatTextEntity textEntity;
					switch (imMessage.getMsgType()) {
					case text:
						// 文本消息
						textEntity = new MultimediaChatTextEntity(imMessage.getContent(), imMessage.getUuid(), patId, imMessage.getSessionId(), classType, orderId, imMessage.getTime(),
								patName, dcbId);
						// Each converted entity also carries the message's push text as its push
						// title.
						textEntity.setPushTitle(imMessage.getPushContent());
						messageList.add(textEntity);
						break;
					case image:
						// 图片消息
						if (imMessage.getAttachment() != null && imMessage.getAttachment() instanceof ImageAttachment) {
							ImageAttachment imageAttachMent = (ImageAttachment) imMessage.getAttachment();
							MultimediaChatPicEntity picEntity = new MultimediaChatPicEntity(imageAttachMent.getThumbPath(), imageAttachMent.getUrl(), imageAttachMent.getWidth(),
									imageAttachMent.getHeight(), imMessage.getUuid(), patId, imMessage.getSessionId(), classType, orderId, imMessage.getTime(), patName, dcbId);
							picEntity.setPushTitle(imMessage.getPushContent());
							messageList.add(picEntity);
						}
						break;
					case audio:
						// 音频消息
						if (imMessage.getAttachment() != null && imMessage.getAttachment() instanceof AudioAttachment) {
							AudioAttachment audioAttachMent = (AudioAttachment) imMessage.getAttachment();
							// Audio here uses the attachment's remote URL instead of the local
							// path.
							MultimediaChatAudioEntity audioEntity = new MultimediaChatAudioEntity(audioAttachMent.getUrl(), audioAttachMent.getDuration(), imMessage.getStatus() == MsgStatusEnum.read,
									imMessage.getUuid(), patId, imMessage.getSessionId(), classType, orderId, imMessage.getTime(), patName, dcbId);
							audioEntity.setPushTitle(imMessage.getPushContent());
							messageList.add(audioEntity);
						}
						break;
					case custom:
						if (imMessage.getAttachment() != null) {
							// Stickers become emoji entities here; CustomAttachMent payloads are
							// returned as their base entity with the context set.
							if (imMessage.getAttachment() instanceof StickerAttachMent) {
								StickerAttachMent stickerAttachMent = (StickerAttachMent) imMessage.getAttachment();
								MultimediaChatEmojiEntity emojiEntity = new MultimediaChatEmojiEntity(stickerAttachMent.getCatalog(), stickerAttachMent.getChartlet(), imMessage.getUuid(), patId, imMessage
										.getSessionId(), classType, orderId, imMessage.getTime(), patName, dcbId);
								emojiEntity.setPushTitle(imMessage.getPushContent());
								messageList.add(emojiEntity);
							} else if (imMessage.getAttachment() instanceof CustomAttachMent) {
								CustomAttachMent<BaseCustomMessageEntity> customAttachMent = (CustomAttachMent<BaseCustomMessageEntity>) imMessage.getAttachment();
								customAttachMent.getCustomMessage().setSessionId(imMessage.getSessionId());
								customAttachMent.getCustomMessage().setClassType(classType);
								customAttachMent.getCustomMessage().setPatId(patId);
								customAttachMent.getCustomMessage().setMsgId(imMessage.getUuid());
								customAttachMent.getCustomMessage().setTime(imMessage.getTime());
								customAttachMent.getCustomMessage().setOrderId(orderId);
								customAttachMent.getCustomMessage().setPushTitle(imMessage.getPushContent());
								customAttachMent.getCustomMessage().setPatName(patName);
								customAttachMent.getCustomMessage().setDcbId(dcbId);
								messageList.add(customAttachMent.getCustomMessage());
							}
						}
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return messageList;
	}

	/**
	 * 同步服务器完成回调
	 * 
	 * @param observer
	 * @return
	 */
	public boolean observeSyncDataCompletedEvent(MultimediaSyncDataStatusObserve observer) {
		// Returns true at once when sync has already completed, and in that case the observer is
		// not stored. Otherwise the observer is queued once, even if passed again, and the caller
		// waits for onEvent.
		if (syncStatus == LoginSyncStatus.SYNC_COMPLETED) {
			return true;
		}
		if (!syncDataCallBackList.contains(observer)) {
			syncDataCallBackList.add(observer);
		}
		// The handler uses the main looper, so the timeout runs on the UI thread.
		if (uiHandler == null) {
			uiHandler = new Handler(Ioc.getIoc().getApplication().getMainLooper());
		}
		if (timeoutRunnable == null) {
			timeoutRunnable = new Runnable() {
				@Override
				public void run() {
					// The timeout reports completion only while sync is still in progress. It does
					// not reset, so the queued observers stay and are called again when the real
					// completion arrives.
					if (syncStatus == LoginSyncStatus.BEGIN_SYNC) {
						// 同步超时，按照同步完成处理
						onLoginSyncDataCompleted(true);
					}
				}
			};
		}
		// Each call restarts the full 20 second wait, so the latest registration sets the
		// deadline.
		uiHandler.removeCallbacks(timeoutRunnable);
		uiHandler.postDelayed(timeoutRunnable, TIME_OUT_SECONDS * 1000);
		return false;
	}

	/**
	 * 同步服务器完成处理
	 * 
	 * @param timeout
	 *            是否超时完成
	 */
	private void onLoginSyncDataCompleted(boolean timeout) {
		// Cancels any pending timeout so it cannot report a second time after a real completion.
		if (timeoutRunnable != null) {
			uiHandler.removeCallbacks(timeoutRunnable);
		}
		// Observers are called in registration order on the thread that delivered the event.
		for (MultimediaSyncDataStatusObserve o : syncDataCallBackList) {
			o.onEvent();
		}
		// 如果同步完成，结束同步状态
		if (!timeout) {
			reset();
		}
	}

	/**
	 * 结束同步状态
	 */
	public void reset() {
		// Empties the waiting list without notifying anyone and sets the status back to not
		// started.
		syncStatus = LoginSyncStatus.NO_BEGIN;
		syncDataCallBackList.clear();
	}

	/**
	 * 对方账户未读清零
	 * 
	 * @param account
	 *            对方账号
	 */
	public void clearUnreadCountByAccount(String account) {
		
		// Sets the unread count of the P2P session with that account to zero.
		NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
	}

	/**
	 * 观察最近联系人改变，实时刷新最近联系人
	 * 
	 * @param callBack
	 *            最近联系人回调
	 */
	public void observeRecentContact(final MultimediaIMRecentContactChangeCallBack callBack) {
		try {
			// Converts the same way as getRecentContactList, but the SDK calls it on every change;
			// each call of this method registers another observer.
			Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
				private static final long serialVersionUID = -681237062742323015L;

				@Override
				public void onEvent(List<RecentContact> recents) {
					// recents参数即为最近联系人列表（最近会话列表)
					List<RecentContactEntity> recentContactList = new ArrayList<RecentContactEntity>();
					if (!Handler_Verify.isListTNull(recents)) {
						RecentContactEntity contactEntity;
						for (RecentContact recent : recents) {
							contactEntity = new RecentContactEntity();
							contactEntity.setContactId(recent.getContactId());
							contactEntity.setContent(recent.getContent());
							contactEntity.setTime(recent.getTime());
							contactEntity.setUnReadCount(recent.getUnreadCount());
							contactEntity.setUuId(recent.getRecentMessageId());
							recentContactList.add(contactEntity);
						}
					}
					if (callBack != null) {
						callBack.onRecentContactChanged(recentContactList);
					}
				}
			};
			NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
		} catch (Exception e) {
		}
	}

	/**
	 * 撤回消息
	 * 
	 * @param msgId
	 *            撤回消息id
	 */
	public void revokeMessage(String msgId, final MultimediaRevokeMessageCallBack revokeMessageCallBack) {
		// Looks up the local message by uuid. If none is found, nothing happens and the callback
		// is never called; the callback is used without a null check, so callers must pass one.
		List<String> uuidList = new ArrayList<String>();
		uuidList.add(msgId);
		List<IMMessage> messageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
		if (!Handler_Verify.isListTNull(messageList)) {
			// Only the first match is revoked.
			NIMClient.getService(MsgService.class).revokeMessage(messageList.get(0)).setCallback(new RequestCallback<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					revokeMessageCallBack.onSuccess();
				}

				@Override
				public void onFailed(int i) {
					revokeMessageCallBack.onFail(i);
				}

				@Override
				public void onException(Throwable throwable) {
					revokeMessageCallBack.onException(throwable);
				}
			});
		}
	}

	/**
	 * 注册撤回消息监听观察者
	 */
	public void registerRevokeMessageCallBack() {
		Observer<IMMessage> revokeMessageObserver = new Observer<IMMessage>() {
			@Override
			public void onEvent(IMMessage message) {
				// Every revoke event saves a tip at the revoked message's time, with unread
				// counting off and direction In.
				saveRevokeMessage(message.getSessionId(), false, message.getTime(), message.getUuid(), false);
			}
		};
		NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeMessageObserver, true);
	}

	/**
	 * 保存撤回消息到本地消息
	 * 
	 * @param sessionId
	 *            IM账号
	 * @param enableUnreadCount
	 *            是否更新未读消息
	 * @param time
	 *            保存的位置，time=null时，更新在最下面
	 * @param revokeID
	 *            撤回消息的uuid
	 */
	public void saveRevokeMessage(String sessionId, boolean enableUnreadCount, Long time, String revokeID, boolean isMine) {
		// Builds a local P2P tip and passes it through getAddOthersIMMessage, so without a full
		// sending context no tip is saved.
		IMMessage message = MessageBuilder.createTipMessage(sessionId, SessionTypeEnum.P2P);
		message = getAddOthersIMMessage(message);
		if (message != null) {
			Map<String, Object> ext = message.getRemoteExtension();
			// "reokeId" is the key doSuccessEvent reads to center the tip and hand over the
			// revoked uuid.
			ext.put("reokeId", revokeID);
			message.setRemoteExtension(ext);
			CustomMessageConfig config = new CustomMessageConfig();
			// enableUnreadCount decides whether this local tip raises the session's unread count.
			config.enableUnreadCount = enableUnreadCount;
			message.setConfig(config);
			// Marked as a success so history conversion does not skip it as a failed message.
			message.setStatus(MsgStatusEnum.success);
			// isMine sets the direction to Out, so the tip counts as sent by this user; otherwise
			// it is In.
			if (isMine) {
				message.setDirect(MsgDirectionEnum.Out);
			} else {
				message.setDirect(MsgDirectionEnum.In);
			}
			if (time == null) {
				NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
			} else {
				NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, true, time);
			}
		}
	}

	/**
	 * 文件上传
	 *
	 * @param files
	 * @param uploadListener
	 */
	public void upload(File[] files, MutimediaFileUploadListener uploadListener) {
		// Each file starts its own independent upload and gets its own listener calls; files must
		// not be null.
		for (File file : files) {
			upload(file, uploadListener);
		}
	}

	/**
	 * 文件上传
	 *
	 * @param file
	 * @param uploadListener
	 */
	public void upload(final File file, final MutimediaFileUploadListener uploadListener) {
		// The MIME type comes from MultimediaUtils, and the SDK's result object is passed to
		// onSuccess unchanged; uploadListener must not be null.
		NIMClient.getService(NosService.class).upload(file, MultimediaUtils.getMIMEType(file)).setCallback(new RequestCallback() {
			@Override
			public void onSuccess(Object o) {
				uploadListener.onSuccess(file, o);
			}

			@Override
			public void onFailed(int i) {
				uploadListener.onFiled(file);
			}

			@Override
			public void onException(Throwable throwable) {
				uploadListener.onException(file, throwable);
			}
		});
	}

	/**
	 * 设置消息发送的观察者
	 * @param sendObserver 消息发送的观察者对象
	 */
	public void setSendObserver(IMultimediaSendMessageObserver sendObserver) {
		// Passing null stops send events being forwarded, but the SDK observers stay registered.
		this.sendObserver = sendObserver;
		// The first call registers the status and progress observers with the SDK. These observers read
		// whatever sendObserver is current at event time.
		if (!sendStatusObserved) {
			sendStatusObserved = true;
			observeMsgStatus();
			observeAttachmentProgress();
		}
	}
}
