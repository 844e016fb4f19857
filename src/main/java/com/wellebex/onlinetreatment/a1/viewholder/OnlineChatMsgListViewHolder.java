/*
 * Renders one row of an online consultation chat list. showData clears the row's frame and asks
 * getViewByMsgDetailType to build a content view for the message's detail type. It then places
 * that view on the left with the doctor's avatar, on the right inside a send wrapper with a
 * long-press menu, or in the centre, depending on the source type. The doctor and patient values
 * given to the constructor are shared by every row this holder binds, and they feed both the
 * rendered cards and the extras of the pages opened on tap. createView must run before showData,
 * because it stores the inflater and creates the badge that the builders reuse. withdrawMsg offers
 * copy and revoke on the user's own messages, and setTotalHeightofListView gives the nested triage
 * doctor list its full height.
 */
package com.wellebex.onlinetreatment.a1.viewholder;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Network;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.PixValue;
import com.wellebex.multimedia.callback.MultimediaRevokeMessageCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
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
import com.wellebex.multimedia.entity.im.PatientMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTimeEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.listener.MultimediaAudioClickListener;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;
import com.wellebex.multimedia.view.VoiceView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.onlinetreatment.a1.event.OnlineMessageEvent;
import com.wellebex.onlinetreatment.a1.listener.ChatMessageMenuClickLinstener;
import com.wellebex.onlinetreatment.a1.listener.ChatMessageOnClickListener;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.viewbadger.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Every layout in this holder is inflated with a null parent and gets its LayoutParams only when
 * it is added to the frame, so the lint warning for that pattern is silenced for the whole class.
 */
@SuppressLint("InflateParams")
public class OnlineChatMsgListViewHolder extends ViewHolderBase<MultimediaChatMsgEntity<Object>> {

	/**
	 * Outer row layout. Its gravity is set at the end of showData to the same side and vertical
	 * centring used for the message content.
	 */
	private LinearLayout chatParentContainer;
	/**
	 * Frame that holds the avatar and the message content. showData looks it up again from the
	 * bound view and empties it before each bind.
	 */
	private View chatContainer;
	/**
	 * Anchor view for the unread red dot. badgeView is attached to it in createView.
	 */
	private View redPointContainer;
	/**
	 * Activity used for strings, toasts and dialogs, and for opening detail pages from the click
	 * handlers.
	 */
	private WellebexBaseActivity mParent;
	/**
	 * Set only by createView and reused by every inflate in showData and getViewByMsgDetailType,
	 * so binding before createView has run would find it null.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Patient name sent as the "patName" extra when the prescription card opens the self-pay list.
	 * Locals with the same name in the patient-info and report branches hide this field inside
	 * those branches.
	 */
	private String patName;
	private String docPic;
	private String docName;
	private String docTitle;
	/**
	 * Doctor id sent as "doctorId" from the avatar, the schedule card and the patient-info card.
	 */
	private long docId;
	private MultimediaAudioClickListener listener;
	private IMultimediaSendMessageObserver messageObserver;
	/**
	 * One badge per holder. Every content build hides it first, and only an unread incoming voice
	 * message shows it again, so a reused row does not keep a dot from an earlier message.
	 */
	private BadgeView badgeView;
	/**
	 * Decides whether the general-doctor label next to the avatar of incoming messages is visible.
	 */
	private boolean isGeneralDoc;
	/**
	 * Receives triage doctor picks, consummate-patient taps and consultation prescription taps.
	 * Each of those calls is skipped when this listener is null.
	 */
	private ChatMessageOnClickListener chatMessageOnClickListener;
	/**
	 * Image options built once here and reused for every education article thumbnail, instead of
	 * being rebuilt on each bind.
	 */
	private DisplayImageOptions articlePicOption;

	public OnlineChatMsgListViewHolder(WellebexBaseActivity baseActivity, String patName, long docId, String docPic,
			String docName, String docTitle, String docSect, boolean isGeneralDoc,
			MultimediaAudioClickListener listener, IMultimediaSendMessageObserver messageObserver,
			ChatMessageOnClickListener chatMessageOnClickListener) {
		this.mParent = baseActivity;
		this.patName = patName;
		this.docPic = docPic;
		this.docId = docId;
		this.docName = docName;
		this.docTitle = docTitle;
		this.isGeneralDoc = isGeneralDoc;
		this.listener = listener;
		this.messageObserver = messageObserver;
		this.chatMessageOnClickListener = chatMessageOnClickListener;
		// The article default drawable is the only image passed to the options helper here, unlike
		// the avatar options built per bind, which give the same drawable three times.
		articlePicOption = Handler_Image.getImageOptions(R.drawable.wellebex_onlinetreat_article_pic_default);
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// Kept for the builders. The row shell is inflated with no parent and returned to the
		// adapter as the reusable view.
		this.layoutInflater = layoutInflater;
		View view = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_container_a1, null);
		chatParentContainer = (LinearLayout) view.findViewById(R.id.chatParentContainer);
		chatContainer = view.findViewById(R.id.chatContainer);
		redPointContainer = view.findViewById(R.id.redPointContainer);
		// The badge is created on redPointContainer with a 10 by 10 size and starts hidden.
		// getViewByMsgDetailType decides later whether it is shown.
		badgeView = new BadgeView(layoutInflater.getContext(), redPointContainer);
		badgeView.setWidth(10, true);
		badgeView.setHeight(10, true);
		badgeView.hide();
		return view;
	}

	@Override
	public void showData(final int position, final MultimediaChatMsgEntity<Object> itemData, View convertView) {
		// Reading the frame from convertView ties it to the view being bound now, rather than to
		// the one cached when createView ran.
		chatContainer = convertView.findViewById(R.id.chatContainer);
		if (chatContainer instanceof FrameLayout) {
			((FrameLayout) chatContainer).removeAllViews();
			if (itemData == null || itemData.getMessageSourceType() == null
					|| itemData.getMessageDetailType() == null || itemData.getMessageInfo() == null)
				return;

			// 根据消息明细类型加载不同视图
			View msgDetailView = getViewByMsgDetailType(itemData.getMessageDetailType(), itemData.getMessageInfo(),
					itemData.getMessageSourceType());
			// A null view means this message is not displayed, for example an OLT service-ending
			// notice or a consultation-ending message. The cleared row stays empty.
			if (msgDetailView == null)
				return;

			// Vertical centring is combined with one horizontal side below. After the switch the
			// same value is applied to chatParentContainer.
			int gravity = Gravity.CENTER_VERTICAL;
			int headerPicGravity = Gravity.TOP;// 头像gravity
			switch (itemData.getMessageSourceType()) {
			// 左边
			case LEFT:
				gravity |= Gravity.LEFT;
				headerPicGravity |= Gravity.LEFT;
				// Incoming messages get a fresh avatar view on every bind, because the frame was
				// emptied above.
				View headerPicContainer = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_head_a1, null);
				RoundedImageView docLogoRiv = (RoundedImageView) headerPicContainer.findViewById(R.id.docLogoRiv);
				TextView generalDocTv = (TextView) headerPicContainer.findViewById(R.id.generalDocTv);
				if (isGeneralDoc) {
					generalDocTv.setVisibility(View.VISIBLE);
				} else {
					generalDocTv.setVisibility(View.GONE);
				}
				// The same default doctor drawable is passed for all three image states, so a
				// missing or failed docPic still shows a placeholder.
				ImageLoader.getInstance().displayImage(docPic, docLogoRiv,
						Handler_Image.getImageOptions(R.drawable.wellebex_onlinetreat_doc_default,
								R.drawable.wellebex_onlinetreat_doc_default, R.drawable.wellebex_onlinetreat_doc_default));
				// The avatar is a square 30dp wide. The same width is reused below to offset the
				// message bubble past it.
				int width = Handler_System.dip2px(30);
				FrameLayout.LayoutParams docLogoLp = new FrameLayout.LayoutParams(width, width, headerPicGravity);
				((FrameLayout) chatContainer).addView(headerPicContainer, docLogoLp);
				// Tapping the avatar opens the doctor detail page with docId as "doctorId".
				headerPicContainer.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						BaseJSONObject intentJson = new BaseJSONObject();
						intentJson.put("doctorId", docId);
						mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
					}
				});
				// Structured cards (schedule, both prescription kinds, triage, consummate-patient
				// and education) get a fixed width of two thirds of the screen and the "import"
				// bubble background; other incoming types wrap their content. For example, on a
				// 1080 px wide screen the card is 720 px wide.
				FrameLayout.LayoutParams msgDetailViewLp;
				// 显示消息体
				if (itemData.getMessageDetailType() == MessageDetailType.SCHEDULE
						|| itemData.getMessageDetailType() == MessageDetailType.PRESRIPTION
						|| itemData.getMessageDetailType() == MessageDetailType.PRESRIPTION_DEMO
						|| itemData.getMessageDetailType() == MessageDetailType.TRIAGE
						|| itemData.getMessageDetailType() == MessageDetailType.CONS_PRESRIPTION
						|| itemData.getMessageDetailType() == MessageDetailType.CONSUMMATEPAT
						|| itemData.getMessageDetailType() == MessageDetailType.PATEDUCATION) {
					int msgViewWidth = PixValue.width() * 2 / 3;
					msgDetailViewLp = new FrameLayout.LayoutParams(msgViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
					msgDetailView.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_left_import_bg);
				} else {
					msgDetailViewLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					msgDetailView.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_left_bg);
				}
				// The left margin is the 5dp gap plus the avatar width, so the bubble starts just
				// to the right of the avatar. At a density where 30dp is 90 px and 5dp is 15 px,
				// the margin is 105 px.
				msgDetailViewLp.leftMargin = Handler_System.dip2px(5) + width;
				msgDetailViewLp.gravity = gravity;
				((FrameLayout) chatContainer).addView(msgDetailView, msgDetailViewLp);
				break;

			// 右边
			case RIGHT:
				// Outgoing messages have no avatar. The content sits against the right edge with a
				// 1dp margin.
				gravity |= Gravity.RIGHT;
				
				// 右侧marginRight
				int rightMargin = Handler_System.dip2px(1);
				
				// Imported checks, documents, inspections and patient-info cards get two thirds of
				// the screen width and the right-side import bubble. Every other outgoing type
				// wraps its content with the normal right bubble.
				FrameLayout.LayoutParams layoutParams;
				
				// 拦截导入的报告单 实验室检查 检验 就诊人信息
				if (itemData.getMessageDetailType() == MessageDetailType.CHECK
						|| itemData.getMessageDetailType() == MessageDetailType.DOCUMENT
						|| itemData.getMessageDetailType() == MessageDetailType.INSPECTION
						|| itemData.getMessageDetailType() == MessageDetailType.PATIENT_INFO) {// 导入的报告单/实验室检查/检验/就诊人
					int msgViewWidth = PixValue.width() * 2 / 3;
					layoutParams = new FrameLayout.LayoutParams(msgViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
					msgDetailView.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_right_import_bg);
				} else {// 正常消息
					layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT);
					msgDetailView.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_right_bg);
				}
				
				
				// The content view is placed inside this send layout, and the wrapper, not the
				// bare content, is what gets added to the frame and handed to the observer.
				LinearLayout mllPro = (LinearLayout) layoutInflater.inflate(
						R.layout.wellebex_item_onlinetreat_chat_message_send_a1, null);
				
				mllPro.addView(msgDetailView);
				
				// Only custom message entities flagged isSend go to the observer, together with
				// their message id and the wrapper. Local text, picture and audio entities reach
				// it only if they are BaseCustomMessageEntity subclasses.
				if (itemData.getMessageInfo() instanceof BaseCustomMessageEntity) {
					BaseCustomMessageEntity baseCustomMessageEntitiy = (BaseCustomMessageEntity) itemData
							.getMessageInfo();
					if (baseCustomMessageEntitiy.isSend()) {
						updataView(baseCustomMessageEntitiy.getMsgId(), mllPro);
					}
				}
				
				layoutParams.rightMargin = rightMargin;
				layoutParams.gravity = gravity;
				((FrameLayout) chatContainer).addView(mllPro, layoutParams);

				// A long press on any outgoing bubble runs withdrawMsg. Returning true consumes
				// the event so no click follows. Picture messages also get a long-press handler on
				// the inner image, which makes the same call.
				msgDetailView.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						withdrawMsg(itemData.getMessageInfo(), itemData.getMessageSourceType(),
								itemData.getMessageDetailType(), v);
						return true;
					}
				});
				break;

			// 中间
			case CENTER:
				// Centre rows such as time separators, tips and system notices get no avatar and
				// no bubble background, only horizontal centring.
				gravity |= Gravity.CENTER_HORIZONTAL;
				FrameLayout.LayoutParams centerlayoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
				((FrameLayout) chatContainer).addView(msgDetailView, centerlayoutParams);
				break;

			default:
				break;
			}
			
			chatParentContainer.setGravity(gravity);
		}
	}

	/**
	 * Builds a popup menu for one outgoing custom message. Incoming messages and contents that are
	 * not BaseCustomMessageEntity return at once with no menu. Text messages get copy and revoke;
	 * every other type gets revoke only.
	 */
	private void withdrawMsg(final Object object, final MessageSourceType messageSourceType,
			final MessageDetailType messageDetailType, final View v) {
		if (!(object instanceof BaseCustomMessageEntity))
			return;
		if (messageSourceType != MessageSourceType.RIGHT)
			return;
		// The menu is rebuilt on each long press, and its labels are captured by the click
		// callback below.
		final List<String> menuList = new ArrayList<String>();
		final String revokeMenu = mParent.getString(R.string.wellebex_onlinechat_revoke_menu);
		final String copyMenu = mParent.getString(R.string.wellebex_onlinechat_copy_menu);
		if (messageDetailType == MessageDetailType.TEXT) {
			menuList.add(copyMenu);
		}
		menuList.add(revokeMenu);
		OnlineChatUtil.showPopupWindow(mParent, v, menuList, new ChatMessageMenuClickLinstener() {

			@Override
			public void onClick(int position) {
				// Items are matched by label, not by position. For a text message position 0 is
				// copy and 1 is revoke; for any other type position 0 is revoke.
				if (copyMenu.equals(menuList.get(position))) {
					// Copy takes the content only from a local text entity. The text goes through
					// OnlineChatUtil.copyText.
					if (object instanceof MultimediaChatTextEntity) {
						String text = ((MultimediaChatTextEntity) object).getContent();
						OnlineChatUtil.copyText(mParent, text);
					}
				} else if (revokeMenu.equals(menuList.get(position))) {
					// With no network the revoke request is not sent, and the generic failure
					// toast shows straight away.
					if (!Handler_Network.isNetworkAvailable(mParent)) {
						ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_revoke_failed);
						return;
					}
					// Only text, audio and picture messages are sent to the IM manager for
					// revoking. Every other type gets the not-revocable toast.
					if (messageDetailType == MessageDetailType.TEXT || messageDetailType == MessageDetailType.AUDIO
							|| messageDetailType == MessageDetailType.PIC) {
						String uuid = ((BaseCustomMessageEntity) object).getMsgId();
						// The revoke request is keyed by the entity's message id, and its outcome
						// arrives through the three callbacks below.
						MultimediaIMManager.getInstance().revokeMessage(uuid, new MultimediaRevokeMessageCallBack() {

							@Override
							public void onSuccess() {
								// After a successful revoke the message's session id, time and
								// message id are passed to saveRevokeMessage on the IM manager.
								BaseCustomMessageEntity data = (BaseCustomMessageEntity) object;
								MultimediaIMManager.getInstance().saveRevokeMessage(data.getSessionId(), false,
										data.getTime(), data.getMsgId());
								
							}

							@Override
							public void onFail(int code) {
								// A failure code of 508 shows the over-time toast; any other code
								// shows the generic failure toast.
								if (code == 508) {
									ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_revoke_over_time);
								} else {
									ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_revoke_failed);
								}
								
							}

							@Override
							public void onException(Throwable e) {
								// An exception during revoke has its own toast, separate from the
								// failure codes.
								ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_revoke_exception);
								
							}
						});
					} else {
						ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_type_not_revoke);
					}
				}
			}
		});
	}

	/**
	 * 根据消息明细类型加载不同视图
	 * 
	 * @param msgDetailType 消息明细类型
	 * @param msgDetail 消息内容
	 * @param sourceType 消息来源位置
	 * @return 消息视图, 不显示时为null
	 */
	private View getViewByMsgDetailType(final MessageDetailType msgDetailType, final Object msgDetail,
			final MessageSourceType sourceType) {
		// Hiding the badge here resets the shared dot for every message type. Only the incoming
		// unread branch of AUDIO turns it back on.
		badgeView.hide();
		switch (msgDetailType) {
		// 文本
		case TEXT:
			// Text bubbles wrap at two thirds of the screen width. If the content is not a text
			// entity, the layout's default text stays.
			TextView textView = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_text_a1, null);
			textView.setMaxWidth(PixValue.width() * 2 / 3);
			if (msgDetail instanceof MultimediaChatTextEntity) {
				MultimediaChatTextEntity chatText = (MultimediaChatTextEntity) msgDetail;
				textView.setText(chatText.getContent());
			}
			return textView;

		// 图片
		case PIC:
			// Picture rows need a MultimediaChatPicEntity to bind the image and handlers.
			// Otherwise the empty layout is returned.
			FrameLayout mRoot = (FrameLayout) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_pic_a1, null);
			if (msgDetail instanceof MultimediaChatPicEntity) {
				MultimediaChatPicEntity chatPic = (MultimediaChatPicEntity) msgDetail;
				ImageView picIv = (ImageView) mRoot.findViewById(R.id.picIv);
				// The URL is normalised once, and the same value is used both for displaying the
				// thumbnail and for the zoom page.
				final String picUrl = OnlinetreatToolsMethod.getUri(chatPic.getImageUrl());
				ImageLoader.getInstance().displayImage(picUrl, picIv,
						Handler_Image.getImageOptions(-1, -1, R.drawable.wellebex_app_small_image_loading));
				// Portrait images, taller than wide, are capped at a quarter of the screen width
				// and all others at a third. On a 1080 px screen that is 270 px or 360 px.
				if (chatPic.getHeight() > chatPic.getWidth()) {
					picIv.setMaxWidth(PixValue.width() * 1 / 4);
				} else {
					picIv.setMaxWidth(PixValue.width() * 1 / 3);
				}

				picIv.setOnClickListener(new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						// With a blank URL a tap does nothing, so the zoom page is never opened
						// without an image.
						if (!Handler_String.isBlank(picUrl)) {
							BaseJSONObject intentJson = new BaseJSONObject();
							intentJson.put("img_url", picUrl);
							// 289: 图片查看的请求码
							mParent.openNewActivityForResult(OnlinetreatActionContants.ACTION_ONLINETREAT_IMAGEZOOM_A1
									.val(), 289, intentJson);
						}
					}
				});
				// A long press on the image runs withdrawMsg with this message's own type and
				// side. That method shows a menu only for outgoing messages.
				picIv.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						withdrawMsg(msgDetail, sourceType, msgDetailType, v);
						return true;
					}
				});
			}
			return mRoot;
		// 语音
		case AUDIO: {
			// An audio row needs a MultimediaChatAudioEntity. Null or any other content produces
			// no view, which leaves the row empty.
			if (msgDetail == null)
				return null;
			final MultimediaChatAudioEntity itemData;
			if (msgDetail instanceof MultimediaChatAudioEntity) {
				itemData = (MultimediaChatAudioEntity) msgDetail;
			} else {
				return null;
			}
			int maxWidth = PixValue.width() * 2 / 3;
			// VoiceView receives both bounds: at most two thirds of the screen and at least 55dp.
			final int minVoiceWidth = Handler_System.dip2px(55);
			VoiceView vv;
			final String uri = itemData.getUri();
			// The read state is captured when the view is built. The unread dot and the click
			// behaviour use this snapshot until the row is rebuilt.
			final boolean isRead = itemData.isRead();

			final long dm = itemData.getDuration();

			// The duration in milliseconds becomes whole seconds for the label and width. Anything
			// under one second counts as 1, otherwise the value is truncated: 2500 ms gives 2, 999
			// ms gives 1 and 0 gives 1.
			int time;
			if (dm < 1000) {
				time = 1;
			} else {
				// dm / 1000 is already integer division on a long, so Math.floor does not change
				// the result.
				time = (int) Math.floor(dm / 1000);
			}

			// Incoming voice messages use the left drawable, layout type 0 and the unread dot.
			// Outgoing messages and any other source use the right drawable and layout type 1.
			switch (sourceType) {
			// 左边
			case LEFT:
				vv = new VoiceView(mParent, maxWidth, minVoiceWidth, R.drawable.wellebex_drawable_onlinetreat_voice_left,
						uri);
				vv.setLayoutType(0);
				// 未读小红点逻辑处理
				if (isRead) {
					badgeView.hide();
				} else {
					badgeView.show();
				}
				break;
			// 右边
			default:
				vv = new VoiceView(mParent, maxWidth, minVoiceWidth, R.drawable.wellebex_drawable_onlinetreat_voice_right,
						uri);
				vv.setLayoutType(1);
				break;
			}
			// The width is set from the seconds value. The label shows the seconds followed by two
			// apostrophes, for example "2''".
			vv.setWidth(time);
			vv.setPadding(Handler_System.dip2px(5), Handler_System.dip2px(5), Handler_System.dip2px(5),
					Handler_System.dip2px(5));
			vv.setCompoundDrawablePadding(Handler_System.dip2px(14));
			vv.setText(time + "''");
			vv.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(final View v) {
					if (msgDetail == null || !(msgDetail instanceof MultimediaChatAudioEntity)) {
						return;
					}
					// Without an audio listener a tap does nothing, so the view is not disabled.
					if (listener != null) {
						listener.onVoicePlayClick(uri, (VoiceView) v);
						// For a message that was unread when built, an OnlineMessageEvent carrying
						// the entity is posted on the default EventBus. Because isRead is a
						// captured snapshot, this happens on every tap until the row is rebuilt
						// from updated data.
						if (!isRead) {
							OnlineMessageEvent event = new OnlineMessageEvent();
							event.setAudioMessage(itemData);
							EventBus.getDefault().post(event);
						}
						v.setEnabled(false);// 禁止再次点击
						// After the full duration dm in milliseconds the stop callback runs and
						// the view is enabled again. A 2500 ms clip labelled 2 therefore stays
						// disabled for 2.5 seconds.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								listener.onVoiceStopClick((VoiceView) v);
								v.setEnabled(true);
							}
						}, dm);
					}
				}
			});
			return vv;
		}

		// 通话时间
		case DURATION:
			// The call-duration label is formatted by BridgeUtil.calculationDurTime into a string
			// resource. Any exception is swallowed and leaves the label empty.
			TextView labView = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_duration_a1, null);
			if (msgDetail instanceof VideoFinishEntity) {
				VideoFinishEntity chatVideoDuration = (VideoFinishEntity) msgDetail;
				String durationTime = "";
				try {
					durationTime = mParent.getString(R.string.wellebex_multimedia_chat_video_last_label, BridgeUtil
							.calculationDurTime(chatVideoDuration.getDuration()));
				} catch (Exception e) {
				}
				labView.setText(String.valueOf(durationTime));
			}
			return labView;
			
		// 视频拒绝
		case VIDEO_REFUSE:
			// Refused, cancelled and timed-out video calls reuse the duration layout with a fixed
			// string each. The text is set only when the content has the matching entity type.
			TextView refuseLabView = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_duration_a1, null);
			if (msgDetail instanceof VideoRefuseMessageEntity) {
				refuseLabView.setText(mParent.getString(R.string.wellebex_multimedia_chat_video_refuse_label));
			}
			return refuseLabView;
		
		// 视频取消
		case VIDEO_CANCEL:
			TextView cancelLabView = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_duration_a1, null);
			if (msgDetail instanceof VideoCancelMessageEntity) {
				cancelLabView.setText(mParent.getString(R.string.wellebex_multimedia_chat_video_cancel_label));
			}
			return cancelLabView;

		// 视频时间超时
		case VIDEO_OVER_TIME:
			TextView overTimeLabView = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_duration_a1, null);
			if (msgDetail instanceof VideoOverTimeMessageEntity) {
				overTimeLabView.setText(mParent.getString(R.string.wellebex_multimedia_chat_video_over_time_label));
			}
			return overTimeLabView;
			
		// 就诊人信息
		case PATIENT_INFO: {
			// The patient-info card needs a PatientMessageEntity. Other contents produce no view,
			// so the row stays empty.
			if (msgDetail == null)
				return null;
			if (!(msgDetail instanceof PatientMessageEntity))
				return null;
			final PatientMessageEntity messageEntity = (PatientMessageEntity) msgDetail;
			LinearLayout patInfoView = (LinearLayout) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_pat_a1, null);
			// A minimum of two thirds of the screen width matches the fixed width showData gives
			// outgoing patient-info cards.
			patInfoView.setMinimumWidth(PixValue.width() * 2 / 3);

			TextView patTitle = (TextView) patInfoView.findViewById(R.id.patTitle);
			TextView patName = (TextView) patInfoView.findViewById(R.id.patName);
			TextView patAge = (TextView) patInfoView.findViewById(R.id.patAge);
			TextView patSex = (TextView) patInfoView.findViewById(R.id.patSex);

			patTitle.setText(messageEntity.getUserTitle());
			patName.setText(messageEntity.getPatName());
			patAge.setText(messageEntity.getPatAge());
			patSex.setText(messageEntity.getPatSex());
			patInfoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BaseJSONObject param = new BaseJSONObject();
					// A tap opens the patient-info page. If adding "regId" throws, the error is
					// logged and the page still opens with the other extras.
					param.put("patId", messageEntity.getPatId());
					try {
						param.put("regId", messageEntity.getOrderId());
					} catch (Exception e) {
						Ioc.getIoc().getLogger().e(e);
					}
					param.put("doctorId", docId);
					param.put("doctorName", docName);
					mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAT_INFO_A1.val(), param);

				}
			});

			return patInfoView;
		}
			
		// 排班
		case SCHEDULE:
			// The schedule card shows the holder's doctor picture, name and title, not fields of
			// the message. A tap opens the doctor detail page, like the avatar does.
			View schView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_sch_a1, null);
			schView.setMinimumWidth(PixValue.width() * 2 / 3);
			ImageView docImageView = (ImageView) schView.findViewById(R.id.multimediaTreatSchDocImageView);
			TextView docNameView = (TextView) schView.findViewById(R.id.multimediaTreatSchDocNameView);
			TextView docTitleView = (TextView) schView.findViewById(R.id.multimediaTreatSchDocTitleView);

			ImageLoader.getInstance().displayImage(docPic, docImageView,
					Handler_Image.getImageOptions(R.drawable.wellebex_onlinetreat_doc_default,
							R.drawable.wellebex_onlinetreat_doc_default, R.drawable.wellebex_onlinetreat_doc_default));
			docNameView.setText(docName);
			docTitleView.setText(docTitle);
			schView.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View v) {
					BaseJSONObject intentJson = new BaseJSONObject();
					intentJson.put("doctorId", docId);
					mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
				}
			});
			if (msgDetail instanceof SchedulingMessageEntity) {
				SchedulingMessageEntity chatSchedulToTime = (SchedulingMessageEntity) msgDetail;
			}
			return schView;
		// 处方单
		case PRESRIPTION:
			// The prescription card binds no message fields when built. The entity is read only
			// when the card is tapped.
			View consPrescriptionView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_prescript_a1,
					null);
			consPrescriptionView.setMinimumWidth(PixValue.width() * 2 / 3);
			consPrescriptionView.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View v) {
					// A tap on a card whose content is not a PrescriptionMessageEntity does
					// nothing.
					PrescriptionMessageEntity multimeChatPrescriptionEntity = null;
					if (msgDetail instanceof PrescriptionMessageEntity)
						multimeChatPrescriptionEntity = (PrescriptionMessageEntity) msgDetail;
					if (multimeChatPrescriptionEntity == null)
						return;
					// Asynchronously fetches the patient's default card for the prescription's
					// hospital and patient. A returned card opens the self-pay list with the card
					// fields plus the holder's patName; a null card shows a light dialog saying no
					// card is bound.
					PatientRequestManager.getDefaultCard(mParent, multimeChatPrescriptionEntity.getHosId(),
							multimeChatPrescriptionEntity.getPatId(), new IHttpRequestListener<PatientCardRes>() {

								@Override
								public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
									if (data != null) {
										BaseJSONObject intentJson = new BaseJSONObject();
										intentJson.put("patId", data.getPatId());
										intentJson.put("patName", patName);
										intentJson.put("hosId", data.getHosId());
										intentJson.put("hosName", data.getHosName());
										intentJson.put("pcId", data.getPcId());
										intentJson.put("patientCardType", data.getPatCardType());

										intentJson.put("patientCard", data.getPatCardNo());
										intentJson.put("medInsFlag", data.getMedInsFlag());
										mParent.openNewActivity(
												SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val(),
												intentJson);
									} else {
										MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
										builder.theme(Theme.LIGHT);
										builder.content(R.string.wellebex_common_patient_toast_empty_card);
										builder.positiveText(R.string.wellebex_multimedia_dialog_ok);
										builder.positiveColor(mParent.getResources().getColor(
												R.color.wellebex_app_color_dialog_positive));
										builder.callback(new MaterialDialog.ButtonCallback() {

											@Override
											public void onPositive(MaterialDialog dialog) {
												// The positive button only runs the default callback
												// behaviour.
												super.onPositive(dialog);
											}
										});
										builder.show();
									}

								}

								@Override
								public void onFail(String kind, String errMsg) {
									// A failed request shows the error message it returned as a
									// toast.
									ToastUtil.showCustomToast(mParent, errMsg);
								}
							});
				}
			});
			return consPrescriptionView;
			
		// 模拟
		case PRESRIPTION_DEMO: {
			// The demo prescription reuses the medical-record layout. Line one holds the patient
			// name and diagnosis, line two the title, and line three the hospital name with an
			// empty prefix.
			View presriptionView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_med_record_a1,
					null);

			TextView patInfoTxt = (TextView) presriptionView.findViewById(R.id.patInfoTxt);
			ImageView logoImageView = (ImageView) presriptionView.findViewById(R.id.logoImageView);
			TextView medRecordNameTxt = (TextView) presriptionView.findViewById(R.id.medRecordNameTxt);
			TextView medRecordInfoTxt = (TextView) presriptionView.findViewById(R.id.medRecordInfoTxt);

			if (msgDetail instanceof PrescriptionDemoMessageEntity) {
				logoImageView.setImageResource(R.drawable.wellebex_onlinetreat_chat_msg_list_prescription);
				final PrescriptionDemoMessageEntity entity = (PrescriptionDemoMessageEntity) msgDetail;

				// The buffers start as null. Each addStrToStringBuffer result is assigned back
				// before the next call, so later appends go to the buffer it returned.
				StringBuffer patInfoStrBuff = null;
				patInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuff,
						entity.getPatName());
				patInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuff,
						entity.getDiagnosis());
				patInfoTxt.setText(patInfoStrBuff);

				StringBuffer recordTitleStrBuff = null;
				recordTitleStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, recordTitleStrBuff,
						entity.getTitle());
				medRecordNameTxt.setText(recordTitleStrBuff);

				StringBuffer recordInfoStrBuff = null;
				recordInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(recordInfoStrBuff, "",
						entity.getHosName());
				medRecordInfoTxt.setText(recordInfoStrBuff);
				presriptionView.setOnClickListener(new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						BaseJSONObject param = new BaseJSONObject();
						// A tap opens the self-pay item detail for this prescription id, marked
						// with the Prescription unpaid-detail type.
						param.put("pscriptId", entity.getPrescriptionId());
						param.put(BridgeContants.UnpaidDetailType.class.getName(),
								BridgeContants.UnpaidDetailType.Prescription);
						mParent.openNewActivity(SelfPayActionContants.ACTION_SELFPAY_ITEM_DETAIL_A1.val(), param);
					}
				});
			}
			return presriptionView;
		}

		// 时间标签
		case TIME:
			// Time separator row. The entity's time is formatted by BridgeUtil.formateTime; any
			// other content leaves the layout text.
			TextView timeView = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_time_a1,
					null);
			if (msgDetail instanceof MultimediaChatTimeEntity) {
				MultimediaChatTimeEntity chatTime = (MultimediaChatTimeEntity) msgDetail;
				long time = chatTime.getTime();
				timeView.setText(BridgeUtil.formateTime(mParent, time));
			}
			return timeView;
		case TIP:
			// A tip marks a revoked message. The text depends on whether the revoked message was
			// the user's own (RIGHT) or the other side's. Content of another type breaks out to
			// the final null.
			if (msgDetail != null && msgDetail instanceof MultimediaChatTipEntity) {
				MultimediaChatTipEntity messageEntity = (MultimediaChatTipEntity) msgDetail;
				View tip = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_system_a1, null);
				TextView tv = (TextView) tip;
				if (messageEntity.getRealSourceType() == MessageSourceType.RIGHT) {
					tv.setText(mParent.getString(R.string.wellebex_onlinechat_revoke_myself));
				} else {
					tv.setText(mParent.getString(R.string.wellebex_onlinechat_revoke_other));
				}
				return tip;
			}
			break;
		// 系统提醒
		case SYSTEM:
			// The system row's text depends on the runtime class of the content. Content types not
			// listed fall through with the layout's default text.
			TextView systemView = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_system_a1,
					null);
			if (msgDetail instanceof String) {
				// 当前为文本消息
				systemView.setText(msgDetail.toString());
			} else if (msgDetail instanceof TreatmentEndingMessageEntity) {
				// 当前为收到服务结束系统消息
				TreatmentEndingMessageEntity resultMessage = (TreatmentEndingMessageEntity) msgDetail;

				// OLT-class ending notices are hidden by returning null. Consultation classes get
				// the end-request text, and any other class keeps the layout text.
				if (MessageClassType.OLT.getClassType().equals(resultMessage.getClassType())) {
					return null;
				} else if (OnlineChatUtil.isConsult(resultMessage.getClassType())) {
					String content = mParent.getResources().getString(R.string.wellebex_message_type_system_end_cons_request);
					systemView.setText(content);
				}
				return systemView;
			} else if (msgDetail instanceof ConsulationEndingMessageEntity) {
				// 会诊结束系统消息不显示
				return null;
			} else if (msgDetail instanceof TreatmentEndingResponseEntity) {
				// 当前为内容为收到回应消息
				TreatmentEndingResponseEntity endingResponseEntity = (TreatmentEndingResponseEntity) msgDetail;
				// The response entity's result picks either the agreed or the declined
				// end-of-consultation text.
				if (endingResponseEntity.isResult()) {
					systemView.setText(mParent.getResources().getString(R.string.wellebex_message_type_system_end_cons_yes));
				} else {
					systemView.setText(mParent.getResources().getString(R.string.wellebex_message_type_system_end_cons_no));
				}
				return systemView;
			} else if (msgDetail instanceof QueueStatusMessageEntity) {
				systemView.setText(mParent.getResources().getString(R.string.wellebex_message_summary_begin_threat));
			} else if (msgDetail instanceof CommonNoticeMessageEntity) {
				CommonNoticeMessageEntity noticeEntity = (CommonNoticeMessageEntity) msgDetail;
				String content = noticeEntity.getNotification();
				// A blank notification is shown as an empty string rather than keeping the
				// layout's default text.
				if (Handler_String.isBlank(content)) {
					content = "";
				}
				systemView.setText(content);
			} else if (msgDetail instanceof PatientDeleteMessageEntity) {
				PatientDeleteMessageEntity patientDeleteEntity = (PatientDeleteMessageEntity) msgDetail;
				String content = patientDeleteEntity.getExcMsg();
				// Patient deletion notices show the exception message, and a blank one is shown as
				// an empty string.
				if (Handler_String.isBlank(content)) {
					content = "";
				}
				systemView.setText(content);
			}
			return systemView;

		// 报告单、检验和检查三报
		case CHECK:
		case INSPECTION:
		case DOCUMENT: {
			// Checks, inspections and documents share one layout. The fields a kind does not carry
			// stay null, and emrType stays 0.
			View documentView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_med_record_a1,
					null);
			documentView.setMinimumWidth(PixValue.width() * 2 / 3);

			TextView patInfoTextView = (TextView) documentView.findViewById(R.id.patInfoTxt);
			ImageView logoImageView2 = (ImageView) documentView.findViewById(R.id.logoImageView);
			TextView medRecordNameTextView = (TextView) documentView.findViewById(R.id.medRecordNameTxt);
			TextView medRecordInfoTextView = (TextView) documentView.findViewById(R.id.medRecordInfoTxt);

			String patName = null;
			String patSex = null;
			String patAge = null;
			String sheetName = null;
			String emrTypeName = null;
			String diagnosis = null;
			String hosName = null;
			String sheetId = null;
			String accessVisitId = null;
			String accessEmrId = null;
			String sectName = null;
			String checkDate = null;
			Long patId = null;
			Long hosId = null;
			BridgeContants.ReportType reportType = null;
			// Only documents read emrType from the entity. Checks and inspections keep 0, which is
			// later mapped to a report visit type on tap.
			Integer emrType = 0;

			if (msgDetail instanceof CheckMessageEntity) {
				logoImageView2.setImageResource(R.drawable.wellebex_onlinetreat_chat_check_logo);
				CheckMessageEntity entity = (CheckMessageEntity) msgDetail;
				patName = entity.getPatName();
				patSex = entity.getPatSex();
				patAge = entity.getPatAge();
				sheetName = entity.getSheetName();
				hosId = entity.getHosId();
				hosName = entity.getHosName();
				sheetId = entity.getSheetId();
				checkDate = entity.getCheckDate();
				patId = entity.getPatId();
				// Each report kind sets its own logo and report type here, JC for checks, JY for
				// inspections and MH for documents, and the click handler below branches on that
				// type.
				reportType = BridgeContants.ReportType.JCReport;
			} else if (msgDetail instanceof InspectionMessageEntity) {
				logoImageView2.setImageResource(R.drawable.wellebex_onlinetreat_chat_inspect_logo);
				InspectionMessageEntity entity = (InspectionMessageEntity) msgDetail;
				patName = entity.getPatName();
				patSex = entity.getPatSex();
				patAge = entity.getPatAge();
				sheetName = entity.getSheetName();
				hosId = entity.getHosId();
				hosName = entity.getHosName();
				sheetId = entity.getSheetId();
				checkDate = entity.getCheckDate();
				patId = entity.getPatId();
				reportType = BridgeContants.ReportType.JYReport;
			} else if (msgDetail instanceof DocumentMessageEntity) {
				logoImageView2.setImageResource(R.drawable.wellebex_onlinetreat_chat_document_logo);
				DocumentMessageEntity entity = (DocumentMessageEntity) msgDetail;
				patName = entity.getPatName();
				patSex = entity.getPatSex();
				patAge = entity.getPatAge();
				emrTypeName = entity.getEmrTypeName();
				diagnosis = entity.getDiagResult();
				hosId = entity.getHosId();
				hosName = entity.getHosName();
				accessVisitId = entity.getAccessVisitId();
				accessEmrId = entity.getAccessEmrId();
				sectName = entity.getDeptName();
				checkDate = entity.getExpectDate();
				patId = entity.getPatId();
				reportType = BridgeContants.ReportType.MHReport;
				emrType = entity.getEmrType();

			}

			// Line one is built from name, sex and age, using the context overload of
			// addStrToStringBuffer.
			StringBuffer patInfoStrBuff = null;
			patInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuff, patName);
			patInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuff, patSex);
			patInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuff, patAge);
			patInfoTextView.setText(patInfoStrBuff);

			StringBuffer recordTitleStrBuff = null;
			// Line two gets the sheet name for checks and inspections, or the record type name and
			// diagnosis for documents, because the other fields are null for each kind.
			recordTitleStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, recordTitleStrBuff, sheetName);
			recordTitleStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, recordTitleStrBuff, emrTypeName);
			recordTitleStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, recordTitleStrBuff, diagnosis);
			medRecordNameTextView.setText(recordTitleStrBuff);

			StringBuffer recordInfoStrBuff = null;
			// Line three uses the prefix overload, pairing each of hospital, department and date
			// with its resource prefix.
			String hosNamePre = mParent.getString(R.string.wellebex_onlinetreat_chat_hos_name_pre);
			recordInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(recordInfoStrBuff, hosNamePre, hosName);
			String sectNamePre = mParent.getString(R.string.wellebex_onlinetreat_chat_sect_name_pre);
			recordInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(recordInfoStrBuff, sectNamePre, sectName);
			String checkDatePre = mParent.getString(R.string.wellebex_onlinetreat_chat_check_date_pre);
			recordInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(recordInfoStrBuff, checkDatePre, checkDate);
			medRecordInfoTextView.setText(recordInfoStrBuff);

			// The click listener is an anonymous class, so it needs final copies of the locals
			// that were assigned in the branches above.
			final String sheetIdTemp = sheetId;
			final String accessVisitIdTemp = accessVisitId;
			final String accessEmrIdTemp = accessEmrId;
			final Long patIdTemp = patId;
			final Long hosIdTemp = hosId;
			final BridgeContants.ReportType reportTypeTemp = reportType;
			final Integer emrTypeTemp = emrType;
			documentView.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View v) {
					// Documents open the medical-type report page keyed by their access ids.
					// Checks and inspections open the report detail with the sheet id and report
					// type, the interpret button turned off, and a visit type mapped from
					// emrTypeTemp.
					if (reportTypeTemp == BridgeContants.ReportType.MHReport) {
						BaseJSONObject intentJson = new BaseJSONObject();
						intentJson.put("accessEmrId", accessEmrIdTemp);
						intentJson.put("accessVisitId", accessVisitIdTemp);
						intentJson.put("hosId", hosIdTemp);
						intentJson.put("patId", patIdTemp);
						mParent.openNewActivity(ReportActionContants.ACTION_REPORT_MEDICAL_TYPE_A1.val(), intentJson);
					} else {
						BaseJSONObject param = new BaseJSONObject();
						param.put(BridgeContants.ReportType.class.getName(), reportTypeTemp);
						param.put("reportId", sheetIdTemp);
						param.put("hosId", hosIdTemp);
						param.put("patId", patIdTemp);
						param.put("isShowInterpretReportButton", false);
						param.put(BridgeContants.ReportVisitType.class.getName(),
								BridgeContants.ReportVisitType.getReportVisitTypeByCode(emrTypeTemp));
						mParent.openNewActivity(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), param);
					}

				}
			});
			return documentView;
		}

		// 导诊
		case TRIAGE:
			// The triage card has a fixed width of two thirds of the screen. showData passes its
			// own frame params when it adds the view.
			View triageView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_triage_a1, null);
			triageView.setMinimumWidth(PixValue.width() * 2 / 3);
			triageView.setLayoutParams(new LinearLayout.LayoutParams(PixValue.width() * 2 / 3,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView titieView = (TextView) triageView.findViewById(R.id.titleTxt);
			ListView docListLv = (ListView) triageView.findViewById(R.id.docListLv);
			LinearLayout couponTipsContainer = (LinearLayout) triageView.findViewById(R.id.couponTipsContainer);
			TextView couponTipsTxt = (TextView) triageView.findViewById(R.id.couponTipsTxt);

			if (msgDetail instanceof TriageMessageEntity) {
				TriageMessageEntity triageMessageEntity = (TriageMessageEntity) msgDetail;
				titieView.setText(triageMessageEntity.getTitle());
				// 设置优惠券提示
				if (triageMessageEntity.isCouponTips()) {
					couponTipsContainer.setVisibility(View.VISIBLE);
					String couponTips = couponTipsTxt.getText().toString().trim();
					String coupon = mParent.getString(R.string.wellebex_onlinetreat_coupon);
					SpannableString spStr = new SpannableString(couponTips);
					spStr.setSpan(new ForegroundColorSpan(Color.RED), couponTips.indexOf(coupon),
							couponTips.indexOf(coupon) + coupon.length(), 18);
					couponTipsTxt.setText(spStr);
				} else {
					couponTipsContainer.setVisibility(View.GONE);
				}

				// The recommended doctors are listed in a nested ListView with
				// OnlineChatDocListViewHolder rows, fed from getDocs.
				ListViewDataAdapter<TriageDoctorEntity> adapter = new ListViewDataAdapter<TriageDoctorEntity>();
				adapter.setViewHolderCreator(new ViewHolderCreator<TriageDoctorEntity>() {

					@Override
					public ViewHolderBase<TriageDoctorEntity> createViewHolder(int position) {
						return new OnlineChatDocListViewHolder(mParent);
					}
				});
				adapter.refreshDataList(triageMessageEntity.getDocs());
				docListLv.setAdapter(adapter);
				// The nested list gets the summed height of its rows so every doctor shows inside
				// the chat row.
				setTotalHeightofListView(docListLv);
				// The consultation and triage ids are captured so each doctor tap can report them
				// with the chosen doctor.
				final Long consId = triageMessageEntity.getConsId();
				final Long triageId = triageMessageEntity.getTriageId();
				docListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Items that are not TriageDoctorEntity are ignored, and taps are passed
						// on only when a listener is set.
						Object docItem = parent.getItemAtPosition(position);
						if (docItem instanceof TriageDoctorEntity) {
							TriageDoctorEntity doctorEntity = (TriageDoctorEntity) docItem;
							if (chatMessageOnClickListener != null) {
								chatMessageOnClickListener.onTriageDocOnClic(doctorEntity, consId, triageId);
							}
						}
					}
				});
			}
			return triageView;

		// The consummate-patient card binds no text here. A tap passes the entity to
		// chatMessageOnClickListener, and any other content produces no view.
		case CONSUMMATEPAT:
			if (msgDetail == null) {
				return null;
			} else {
				if (msgDetail instanceof ConsummatePatMessageEntity) {
					final ConsummatePatMessageEntity entity = (ConsummatePatMessageEntity) msgDetail;
					View enView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_consummatepat_a1, null);
					enView.setOnClickListener(new OnClickEffectiveListener() {

						@Override
						public void onClickEffective(View view) {
							if (chatMessageOnClickListener != null) {
								chatMessageOnClickListener.ConsummatePatClick(entity);
							}
						}
					});
					return enView;
				} else {
					return null;
				}
			}
		case CONSUMMATEPATSUCCESS:
			// The success notice reuses the text bubble layout, with the same two-thirds maximum
			// width, to show the entity's message.
			if (msgDetail == null || !(msgDetail instanceof ConsummatePatSuccessMessageEntity)) {
				return null;
			} else {
				ConsummatePatSuccessMessageEntity messageEntity = (ConsummatePatSuccessMessageEntity) msgDetail;
				TextView textView2 = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_text_a1, null);
				textView2.setMaxWidth(PixValue.width() * 2 / 3);
				textView2.setText(messageEntity.getMsg());
				return textView2;
			}
		// 处方单
		case CONS_PRESRIPTION:
			// The consultation prescription card shows name and diagnosis on line one, a fixed
			// title and a click hint. A tap is passed on to chatMessageOnClickListener.
			View consPrescriptionValueView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_med_record_a1,
					null);

			TextView patInfoTxt1 = (TextView) consPrescriptionValueView.findViewById(R.id.patInfoTxt);
			ImageView logoImageView1 = (ImageView) consPrescriptionValueView.findViewById(R.id.logoImageView);
			TextView medRecordNameTxt1 = (TextView) consPrescriptionValueView.findViewById(R.id.medRecordNameTxt);
			TextView medRecordInfoTxt1 = (TextView) consPrescriptionValueView.findViewById(R.id.medRecordInfoTxt);

			if (msgDetail instanceof ConsPrescriptionMessageEntity) {
				logoImageView1.setImageResource(R.drawable.wellebex_onlinetreat_chat_msg_list_prescription);
				final ConsPrescriptionMessageEntity entity = (ConsPrescriptionMessageEntity) msgDetail;

				StringBuffer patInfoStrBuff = null;
				patInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuff,
						entity.getPatName());
				patInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuff,
						entity.getDiagResult());
				patInfoTxt1.setText(patInfoStrBuff);

				StringBuffer recordTitleStrBuff = null;
				recordTitleStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, recordTitleStrBuff, "处方单");
				medRecordNameTxt1.setText(recordTitleStrBuff);

				StringBuffer recordInfoStrBuff = null;
				recordInfoStrBuff = OnlinetreatToolsMethod.addStrToStringBuffer(
						recordInfoStrBuff,
						"",
						mParent.getResources().getString(R.string.wellebex_onlinechat_chat_prescription_click));
				medRecordInfoTxt1.setText(recordInfoStrBuff);
				consPrescriptionValueView.setOnClickListener(new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						if (chatMessageOnClickListener != null) {
							chatMessageOnClickListener.onConsPresriptionClick(entity);
						}
					}
				});
			}
			return consPrescriptionValueView;
		// The education article card has a two-thirds width, a thumbnail loaded with
		// articlePicOption, and an empty title when the entity's title is blank.
		case PATEDUCATION: {
			View patEducationView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_article_a1, null);

			patEducationView.setMinimumWidth(PixValue.width() * 2 / 3);
			patEducationView.setLayoutParams(new LinearLayout.LayoutParams((int) (PixValue.width() * 2 / 3),
					ViewGroup.LayoutParams.WRAP_CONTENT));

			ImageView logoImageView = (ImageView) patEducationView.findViewById(R.id.logoImageView);
			TextView articleTitle = (TextView) patEducationView.findViewById(R.id.articleTitle);
			if (msgDetail instanceof PatEducationArticleEntity) {
				final PatEducationArticleEntity entity = (PatEducationArticleEntity) msgDetail;
				ImageLoader.getInstance().displayImage(entity.getPicUrl(), logoImageView, articlePicOption);
				articleTitle.setText(Handler_String.isBlank(entity.getTitle()) ? "" : entity.getTitle());
				patEducationView.setOnClickListener(new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View view) {
						// A tap opens the article page with a MenuShareRes built from the article
						// id, URL, title and picture.
						String url = entity.getUrl();
						BaseJSONObject param = new BaseJSONObject();
						param.put(MenuShareRes.class.getName(), new MenuShareRes(entity.getArticleId(), url, entity.getTitle(),
								entity.getPicUrl()));
						mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), param);

					}
				});
			}
			return patEducationView;
		}
		// Types not handled above, and types whose branch breaks, return null, which leaves the
		// row empty.
		default:
			break;
		}

		return null;
	}

	/**
	 * Sets a ListView's height to the sum of its rows so it can sit fully expanded inside another
	 * scrolling list. A list with no adapter is left unchanged.
	 */
	public static void setTotalHeightofListView(ListView listView) {
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Each row is created from the adapter with no recycled view and measured with
			// unspecified specs, which gives its natural height.
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += mView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The divider height is added once between each pair of rows. For three rows of 80 px and
		// a 2 px divider the height is 240 + 4 = 244 px.
		params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	/**
	 * Hands the message id and the send wrapper to the observer given to the constructor. It is
	 * called from showData only for outgoing entities flagged isSend.
	 */
	private void updataView(String msgId, View view) {
		messageObserver.updataView(msgId, view);
	}
}
