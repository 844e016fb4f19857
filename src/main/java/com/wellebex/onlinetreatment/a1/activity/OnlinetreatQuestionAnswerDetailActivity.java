/*
 * Shows one question-and-answer consultation as a chat-style list with a doctor header. On layout
 * setup it reads the qa id from the intent and requests the detail. On success a background thread
 * turns the message records into chat entities, and the UI thread then stores the response, builds
 * the header and list and shows the success view. A null response shows the empty view. A request
 * or parsing failure shows a fail view whose click repeats the whole request. The three buttons
 * read the stored response to open doctor detail or doctor list screens.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTimeEntity;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerContentRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatQuestionAnswerMsgAdapter;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinetreatQuestionAnswerDetailActivity extends WellebexBaseActivity implements View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_onlinetreat_question_answer_detail_a1;
	}

	/**
	 * Holds -1 when the intent has no "qaId" extra; the request and the analytics log still use
	 * that value.
	 */
	private long qaId;

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private ListView listView;
	@InjectView
	private View askBtn;
	@InjectView
	private View viewExpertsBtn;
	@InjectView
	private View bottomView;

	/**
	 * Assigned only on the UI thread after parsing succeeds. onClick dereferences it, and the
	 * click listeners are attached in initViews only after this assignment.
	 */
	private QuestionAnswerDetailRes qaDetailRes;

	private String patName;// 咨询患者姓名
	private long patId;// 咨询患者id

	private void getIntentData() {
		qaId = getIntent().getLongExtra("qaId", -1);
	}

	@Override
	protected void initLayout() {
		// Must run before the request and the analytics call, since both read qaId.
		getIntentData();
		initWholeView();
		setToolBar(wellebexToolBar);
		setTitle(R.string.wellebex_ontreat_question_answer);

		requestQuestionAnswerDetail();

		CustomHsAnalyticsManager.collectLog("DCT_HOT_QA", qaId);
	}

	private void requestQuestionAnswerDetail() {
		// Every later path ends this progress: null data, request failure, and both UI-thread
		// branches of doAfterSuccess.
		startProgress();
		DoctorVersionRequestManager.getQuestionAnswerDetailRes(this, qaId, new IHttpRequestListener<QuestionAnswerDetailRes>() {
			@Override
			public void onSuccess(QuestionAnswerDetailRes data, List<QuestionAnswerDetailRes> systemConfigRes, String str) {
				// Only a null response counts as empty; a detail whose content list is empty still
				// goes through doAfterSuccess.
				if (null == data) {
					endProgress();
					setViewByStatus(EMPTY_VIEW);
					return;
				}

				doAfterSuccess(data);
			}

			@Override
			public void onFail(String errorcode, String errMsg) {
				endProgress();
				// A click on the fail view restarts requestQuestionAnswerDetail, which shows
				// progress again.
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

					@Override
					public void onClickEffective(View v) {
						requestQuestionAnswerDetail();
					}
				});
			}
		});
	}

	/**
	 * Parsing runs off the UI thread, and any Throwable lands in the catch. For example, a null
	 * content list throws at content.size() and ends in the retryable fail view. View work is
	 * posted back with runOnUiThread.
	 */
	private void doAfterSuccess(final QuestionAnswerDetailRes data) {
		new Thread() {
			public void run() {
				try {
					analysisJsonMsg(data);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							endProgress();

							qaDetailRes = data;
							initViews();
							setViewByStatus(SUCCESS_VIEW);
						}
					});
				} catch (Throwable e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							endProgress();
							setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

								@Override
								public void onClickEffective(View v) {
									requestQuestionAnswerDetail();
								}
							});
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Send time of the last message that had one; analysisJsonMsg compares each new message with
	 * it to decide on a time divider.
	 */
	private long beforeTime;
	/**
	 * The same list instance is handed to the adapter in initViews, so the adapter shows whatever
	 * analysisJsonMsg leaves in it.
	 */
	private List<MultimediaChatMsgEntity<Object>> msgs = new ArrayList<MultimediaChatMsgEntity<Object>>();

	/**
	 * For each content record, in order, it may add a centred time entity and then always adds one
	 * text entity. A message goes to the RIGHT when its sender equals the response's userAccid and
	 * to the LEFT otherwise.
	 */
	private void analysisJsonMsg(QuestionAnswerDetailRes data) {
		msgs.clear();
		// Reset so a retry rebuilds the list instead of appending. With beforeTime at 0, the first
		// timed message gets a divider whenever its time exceeds ten minutes in milliseconds.
		beforeTime = 0;
		List<QuestionAnswerContentRes> content = data.getContent();
		int size = content.size();
		String userAccid = data.getUserAccid();
		// a time divider is inserted when two messages are more than 10 minutes apart
		int time = 10 * 60 * 1000;
		for (int i = 0; i < size; i++) {
			QuestionAnswerContentRes res = content.get(i);
			MultimediaChatMsgEntity<Object> msgEntity = new MultimediaChatMsgEntity<Object>();
			msgEntity.setMessageDetailType(MessageDetailType.TEXT);

			// The null check keeps equals off a null accid; messages with a null sender go to the
			// LEFT.
			if (null != userAccid && userAccid.equals(res.getFrom())) {
				msgEntity.setMessageSourceType(MessageSourceType.RIGHT);
			} else {
				msgEntity.setMessageSourceType(MessageSourceType.LEFT);
			}

			Long sendTime = res.getSendTime();

			// The test is strict. For sends at T, T+5min and T+16min, dividers appear before the
			// first and the third (16−5 = 11 > 10) but not the second; a gap of exactly ten
			// minutes adds none.
			if (sendTime != null && sendTime - beforeTime > time) {
				MultimediaChatTimeEntity timeEntity = new MultimediaChatTimeEntity();
				timeEntity.setTime(sendTime);

				MultimediaChatMsgEntity<Object> msgEntityTime = new MultimediaChatMsgEntity<Object>(MessageSourceType.CENTER, MessageDetailType.TIME, timeEntity);
				msgs.add(msgEntityTime);
			}

			// A record without a send time leaves beforeTime alone, so the next timed message is
			// compared with the last timed one.
			if (sendTime != null) {
				beforeTime = sendTime;
			}

			// The body is JSON carrying "msg". If it fails to parse, the entity keeps no text
			// info, but it is still added to msgs below.
			try {
				JSONObject bodyJson = new JSONObject(res.getBody());
				MultimediaChatTextEntity textEntity = new MultimediaChatTextEntity(bodyJson.getString("msg"));

				msgEntity.setMessageInfo(textEntity);

				if (sendTime != null) {
					textEntity.setTime(sendTime);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Runs until patName is non-empty, and patName is never reset between runs. patName is
			// assigned before patId is read, so an ext with patName but no patId stops further
			// lookups and leaves patId unchanged.
			if (TextUtils.isEmpty(patName) && null != res.getExt()) {
				try {
					JSONObject bodyJson = new JSONObject(res.getExt());
					patName = bodyJson.getString("patName");
					patId = bodyJson.getLong("patId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			msgs.add(msgEntity);
		}
	}

	/**
	 * The header is added before setAdapter, as older ListView versions require.
	 */
	private void initViews() {
		initHeaderView();
		String docName = qaDetailRes.getDocName();
		if (!TextUtils.isEmpty(docName)) {
			// The title becomes the doctor name followed by the consultation string; with no name,
			// the title set in initLayout stays.
			setTitle(String.format("%s%s", docName, getString(R.string.wellebex_multimedia_chattype_consultation)));
		}

		OnlinetreatQuestionAnswerMsgAdapter questionAnswserAdapter = new OnlinetreatQuestionAnswerMsgAdapter(this, msgs, qaDetailRes);
		listView.setAdapter(questionAnswserAdapter);

		askBtn.setOnClickListener(this);
		viewExpertsBtn.setOnClickListener(this);
	}

	private TextView consBtn;
	private void initHeaderView() {
		View headerView = View.inflate(this, R.layout.wellebex_headerview_onlinetreat_question_answer_detail_a1, null);

		LabelView labelView = (LabelView) headerView.findViewById(R.id.labelView);

		// Dimensions are cast to whole pixels before they are passed to the label view.
		int labelTextSize = (int) getResources().getDimension(R.dimen.wellebex_dimen_wee_text);
		int labelTextPadding = (int) getResources().getDimension(R.dimen.wellebex_dimen_huge_corners);
		int labelTextColor = getResources().getColor(R.color.wellebex_app_color_54_black);
		int labelTextBackgroundRes = R.drawable.wellebex_selector_label_view_black_default_bg;
		int labelTextMarginH = (int) getResources().getDimension(R.dimen.wellebex_dimen_small_spacing);
		int labelTextMarginV = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
		labelView.setLabelViewParams(labelTextSize, labelTextPadding, labelTextColor, labelTextBackgroundRes, labelTextMarginH, labelTextMarginV);

		RoundedImageView docHeadImg = (RoundedImageView) headerView.findViewById(R.id.docHeadImg);
		TextView consCountTV = (TextView) headerView.findViewById(R.id.consCountTV);
		TextView docNameTV = (TextView) headerView.findViewById(R.id.docNameTV);
		TextView docDutyTV = (TextView) headerView.findViewById(R.id.docDutyTV);
		TextView hosInfoTV = (TextView) headerView.findViewById(R.id.hosInfoTV);
		consBtn = (TextView) headerView.findViewById(R.id.consBtn);

		listView.addHeaderView(headerView);

		labelView.setLabels(qaDetailRes.getTagInfo());

		Integer visitorNum = qaDetailRes.getVisitorNum();
		// A null visitor count is shown as 0.
		consCountTV.setText(getString(R.string.wellebex_ontreat_visitor_num_hint, visitorNum == null ? 0 : visitorNum));
		docNameTV.setText(qaDetailRes.getDocName());
		docDutyTV.setText(qaDetailRes.getMediLevelName());

		String sectName = qaDetailRes.getSectName();
		String hosName = qaDetailRes.getHosName();
		// For section "Cardiology" and hospital "City Hospital" this gives "Cardiology   City
		// Hospital". With only a section, three trailing spaces remain.
		StringBuilder sb = new StringBuilder();
		if (!Handler_String.isEmpty(sectName)) {
			sb.append(sectName);
			sb.append("   ");
		}
		if (!Handler_String.isEmpty(hosName)) {
			sb.append(hosName);
		}

		hosInfoTV.setText(sb);

		ImageLoader.getInstance().displayImage(qaDetailRes.getHeadPhoto(), docHeadImg, ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default));

		consBtn.setOnClickListener(this);
	}

	/**
	 * askBtn and consBtn open the same doctor detail screen with the doctor id and the CONS
	 * business type. viewExpertsBtn opens the doctor list filtered by this answer's section, with
	 * the photo-text consultation type.
	 */
	@Override
	public void onClick(View v) {
		// 去咨询
		if (v == askBtn) {
			BaseJSONObject intentJson = new BaseJSONObject();
			intentJson.put("doctorId", qaDetailRes.getDocId());
			intentJson.put(DocBizType.class.getName(), DocBizType.CONS);

			openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
		}
		// 查看热门提问科室专家
		else if (v == viewExpertsBtn) {
			BaseJSONObject params = new BaseJSONObject();
			params.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
			params.put(OnlineSectRes.class.getName(), new OnlineSectRes(qaDetailRes.getSecId(), qaDetailRes.getSectName()));

			openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), params);
		}
		// 医生详情，去咨询
		else if (v == consBtn) {
			BaseJSONObject intentJson = new BaseJSONObject();
			intentJson.put("doctorId", qaDetailRes.getDocId());
			intentJson.put(DocBizType.class.getName(), DocBizType.CONS);

			openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
		}
	}
}
