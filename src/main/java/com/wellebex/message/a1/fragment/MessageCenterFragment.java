package com.wellebex.message.a1.fragment;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.message.a1.viewholder.MessageDiagAndConsListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.ui.viewbadger.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

/**
 * 【说明】 消息中心
 *
 */
public class MessageCenterFragment extends WellebexBaseFragment implements
		PagedListDataModel.PagedListDataHandler,IUserStatusListener {
	private PagedListDataModel<MessageDiagResDB> diagConsPagedListDataModel;
	private PagedListViewDataAdapter<MessageDiagResDB> diagConsAdapter;
	private BadgeView sysBadgeView;
	private BadgeView consBadgeView;
	@InjectView
	private RefreshAndMoreListView messageListView;
	@InjectView
	private LinearLayout msgSysBadgeContainer, msgConsBadgeContainer;
	@InjectView
	private View msgAboveListLineView;
	@InjectView
	private TextView msgSysTvSummary, msgSysTvDate;
	@InjectView
	private TextView msgConsTvSummary,msgConsTvDate;
	@InjectView
	private LinearLayout msgSysLl, msgConsLl;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_message_center_a1;
	}

	@Override
	protected void initLayout() {
		EventBus.getDefault().register(this);
		initWholeView(R.id.wellebexWholeView, null, 0, getResources()
						.getString(R.string.wellebex_message_nodata),
				R.drawable.wellebex_emptyview_img, true, -1);
		sysBadgeView = new BadgeView(mParent, msgSysBadgeContainer);
		sysBadgeView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.wellebex_shape_badge_oval));
		sysBadgeView.setGravity(Gravity.CENTER);
		sysBadgeView.setTextSize(10f);
		sysBadgeView.hide();
		consBadgeView = new BadgeView(mParent, msgConsBadgeContainer);
		consBadgeView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.wellebex_shape_badge_oval));
		consBadgeView.setGravity(Gravity.CENTER);
		consBadgeView.setTextSize(10f);
		consBadgeView.hide();
		msgSysLl.setOnClickListener(msgClickListener);
		msgConsLl.setOnClickListener(msgClickListener);
		initAdapter();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if(!hidden){
			messageListView.autoLoadData();
		}
		super.onHiddenChanged(hidden);
	}
	/**
	 * 初始化adapter
	 */
	private void initAdapter() {
		diagConsPagedListDataModel = new PagedListDataModel<MessageDiagResDB>(
				150);
		diagConsPagedListDataModel.setPageListDataHandler(this);
		final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);
		diagConsAdapter = new PagedListViewDataAdapter<MessageDiagResDB>();
		diagConsAdapter
				.setViewHolderCreator(new ViewHolderCreator<MessageDiagResDB>() {
					@Override
					public ViewHolderBase<MessageDiagResDB> createViewHolder(
							int position) {
						return new MessageDiagAndConsListViewHolder(mParent,options);
					}
				});

		diagConsAdapter
				.setListPageInfo(diagConsPagedListDataModel.getListPageInfo());
		messageListView.setPagedListDataModel(diagConsPagedListDataModel);
		messageListView.setAdapter(diagConsAdapter);

		messageListView.setOnItemClickListener(messageItemClickListener);
		refreshSysMsgView();
		messageListView.autoLoadData();
	}

	/**
	 * 刷新系统和咨询消息
	 */
	private void refreshSysMsgView() {
		try {
			MessageResDB sysMsg = MessageDataBaseUtil.getLastSysMessage();
			if (sysMsg != null) {
				msgSysTvDate.setText(BridgeUtil.formateTime(mParent,
						sysMsg.getDate()));
				String content = sysMsg.getContent();
				JSONObject json = new JSONObject(content);
				String title = json.getString("t");
				msgSysTvSummary
						.setText(Handler_String.isBlank(title) ? "" : title);
			} else {
				msgSysTvDate.setText("");
				msgSysTvSummary.setText("");
			}
			int countNum = MessageDataBaseUtil.getSysMessageNotReadCount();
			if (countNum > 0 && countNum < 100) {
				sysBadgeView.setText(countNum + "");
				sysBadgeView.show();
			} else if (countNum > 99) {
				sysBadgeView.setText(getString(R.string.wellebex_message_num_99_more));
				sysBadgeView.show();
			} else {
				sysBadgeView.setText("");
				sysBadgeView.hide();
			}
			MessageResDB consMsg = MessageDataBaseUtil.getLastConsMessage();
			if (consMsg != null) {
				msgConsTvDate.setText(BridgeUtil.formateTime(mParent,
						consMsg.getDate()));
				String title = consMsg.getSummary();
				msgConsTvSummary
						.setText(Handler_String.isBlank(title) ? "" : title);
			} else {
				msgConsTvDate.setText("");
				msgConsTvSummary.setText("");
			}
			countNum = MessageDataBaseUtil.countConsUnReadNum();
			if (countNum > 0 && countNum < 100) {
				consBadgeView.setText(countNum + "");
				consBadgeView.show();
			} else if (countNum > 99) {
				consBadgeView.setText(getString(R.string.wellebex_message_num_99_more));
				consBadgeView.show();
			} else {
				consBadgeView.setText("");
				consBadgeView.hide();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
		int count = MessageDataBaseUtil.getFriendConsMsgCount();
		List<MessageDiagResDB> messageList = MessageDataBaseUtil
				.getFriendConsMsgList();

		diagConsPagedListDataModel.addRequestResult(messageList, count,
				isRefresh);
		if(diagConsPagedListDataModel.getListPageInfo().getDataList()!=null&&
				diagConsPagedListDataModel.getListPageInfo().getDataList().size()>0){
			msgAboveListLineView.setVisibility(View.VISIBLE);
		}else{
			msgAboveListLineView.setVisibility(View.INVISIBLE);
		}
		diagConsAdapter.notifyDataSetChanged();
		messageListView.loadMoreFinish(diagConsPagedListDataModel.isEmpty(),
				diagConsPagedListDataModel.hasMore());
		refreshSysMsgView();
	}

	/**
	 * 消息列表的监听，跳转到聊天界面
	 */
	private OnItemClickEffectiveListener messageItemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view,
										 int position, long id) {
			if (parent.getItemAtPosition(position) != null
					&& parent.getItemAtPosition(position) instanceof MessageDiagResDB) {
				MessageDiagResDB mes = (MessageDiagResDB) parent
						.getItemAtPosition(position);
				mes.setIsRead(1);
				MessageDataBaseUtil.updateDiagMessageReadState(mes);
				MultimediaIMManager.getInstance().clearUnreadCountByAccount(
						mes.getSessionId());
				diagConsAdapter.notifyDataSetChanged();
				EventBus.getDefault().post(
						new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_BADGE));
				if (mes != null) {
					try {
						BaseJSONObject contentJson = new BaseJSONObject(mes.getContent());
						String orderIdStr = mes.getOrderId();
						if (orderIdStr != null) {
							long orderId = Long.parseLong(orderIdStr);
							String classType = contentJson.getString("classType");
							Long docId = contentJson.getLong("docId");
							if (classType != null && classType.equals(MessageClassType.MYP.getClassType())) {
								BaseJSONObject jsonIntent = new BaseJSONObject();
								jsonIntent.put("patId", mes.getPatid());
								jsonIntent.put("classType", MessageClassType.MYP.getClassType());
								jsonIntent.put("regId", orderId);
								jsonIntent.put("doctorId", docId);
								mParent.openNewActivity(
										OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1
												.val(), jsonIntent);
							}
						}
					} catch (Exception e) {

					}
				}
			}
		}
	};

	/**
	 * 系统消息和咨询的点击条目监听
	 */
	private OnClickEffectiveListener msgClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			if (v.getId() == R.id.msgSysLl) {
				mParent.openNewActivity(MessageActionContants.ACTION_MESSAGE_SYSTEM_LIST_A1
						.val());
			} else if (v.getId() == R.id.msgConsLl) {
				mParent.openNewActivity(MessageActionContants.ACTION_MESSAGE_CONSULATION_LIST_A1
						.val());
			}
		}
	};

	/**
	 * 监听消息刷新通知
	 */
	public void onEventMainThread(MessageRefreshEvent event) {
		if (event != null
				&& (event.getType() == MessageRefreshTypeEnum.TYPE_MESSAGE || event
				.getType() == MessageRefreshTypeEnum.TYPE_ALL)) {
			messageListView.autoLoadData();
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onUserLogin() {
		EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
	}

	@Override
	public void onUserLogout() {
		EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
	}
}
