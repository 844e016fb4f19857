package com.wellebex.message.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.entity.db.MessageDiagResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.enums.OnlinetreatEnums;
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
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.ui.viewbadger.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class MessageCenterActivity extends WellebexBaseActivity implements
		PagedListDataModel.PagedListDataHandler, IUserStatusListener {

	@InjectView
	private LinearLayout msgSysLl;

	@InjectView
	private TextView msgSysTvDate;

	@InjectView
	private TextView msgSysTvSummary;

	@InjectView
	private LinearLayout msgSysBadgeContainer;

	@InjectView
	private LinearLayout msgConsLl;

	@InjectView
	private TextView msgConsTvDate;

	@InjectView
	private TextView msgConsTvSummary;

	@InjectView
	 private Toolbar wellebexToolBar;
	
	@InjectView
	private RefreshAndMoreListView messageListView;

	@InjectView
	private LinearLayout msgConsBadgeContainer;
	
	@InjectView
	private View msgAboveListLineView;

	private BadgeView sysBadgeView;
	private BadgeView consBadgeView;

	private PagedListViewDataAdapter<MessageDiagResDB> diagConsAdapter;
	private PagedListDataModel<MessageDiagResDB> diagConsPagedListDataModel;
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_message_center_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		EventBus.getDefault().register(this);
		// The list registers for events before any badge or adapter setup, and onDestroy
		// unregisters it; keep the pair balanced to avoid leaking the activity.
		initWholeView(R.id.wellebexWholeView, null, 0, getResources().getString(R.string.wellebex_message_nodata), R.drawable.wellebex_emptyview_img, true, -1);
		wellebexToolBar.inflateMenu(R.menu.wellebex_menu_my_doc);
		wellebexToolBar.setOnMenuItemClickListener(menuItemOnCLickListener);

		sysBadgeView = new BadgeView(this, msgSysBadgeContainer);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sysBadgeView.setLayoutParams(params);
		sysBadgeView.setGravity(Gravity.CENTER);
		sysBadgeView.setPadding(5, 2, 5, 2);
		sysBadgeView.setTextSize(10.0f);
		// 初始状态不显示icon未读消息
		sysBadgeView.hide();

		consBadgeView = new BadgeView(this, msgConsBadgeContainer);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		consBadgeView.setLayoutParams(layoutParams);
		consBadgeView.setGravity(Gravity.CENTER);
		consBadgeView.setPadding(5, 2, 5, 2);
		consBadgeView.setTextSize(10.0f);
		// 初始状态不显示icon未读消息
		consBadgeView.hide();
		msgSysLl.setOnClickListener(msgClickListener);
		msgConsLl.setOnClickListener(msgClickListener);

		initAdapter();
	}

	@Override
	public void onResume() {
		// Reloads on every resume so read states changed elsewhere show up on return.
		messageListView.autoLoadData();
		super.onResume();
	}

	private void initAdapter() {
		// 150 is the page size handed to the data model; loadData ignores paging and fetches the
		// whole list.
		diagConsPagedListDataModel = new PagedListDataModel<MessageDiagResDB>(150);
		diagConsPagedListDataModel.setPageListDataHandler(this);


		final DisplayImageOptions options = ImageUtils
				.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);

		diagConsAdapter = new PagedListViewDataAdapter<MessageDiagResDB>();
		diagConsAdapter.setViewHolderCreator(new ViewHolderCreator<MessageDiagResDB>() {
			@Override
			public ViewHolderBase<MessageDiagResDB> createViewHolder(int position) {
				return new MessageDiagAndConsListViewHolder(MessageCenterActivity.this, options);
			}
		});
		diagConsAdapter.setListPageInfo(diagConsPagedListDataModel
				.getListPageInfo());

		messageListView.setPagedListDataModel(diagConsPagedListDataModel);
		messageListView.setAdapter(diagConsAdapter);
		messageListView.setOnItemClickListener(messageItemClickListener);
	
		refreshSysMsgView();
	}

	/**
	 * Any failure, such as content that is not JSON or lacks "t", is swallowed and leaves the rest
	 * of the header as it was. The order matters: a throw while parsing system content skips the
	 * consultation summary and badge too.
	 */
	private void refreshSysMsgView() {
		try {
			// 刷新系统消息
			MessageResDB sysMsg = MessageDataBaseUtil.getLastSysMessage();
			if (sysMsg != null) {
				msgSysTvDate.setText(BridgeUtil.formateTime(this, sysMsg.getDate())); 
				// System message content is JSON with the title under "t"; getString throws when
				// the key is absent.
				String title = new JSONObject(sysMsg.getContent()).getString("t");
				msgSysTvSummary.setText(Handler_String.isBlank(title) ? "":title); 
			}
			int sysMsgUnReadCount = MessageDataBaseUtil.getSysMessageNotReadCount();
			if (sysMsgUnReadCount > 0) {
				// A count of 3 shows "3"; zero or less clears and hides the badge.
				sysBadgeView.setText(sysMsgUnReadCount + "");
				sysBadgeView.show();
			} else {
				sysBadgeView.setText("");
				sysBadgeView.hide();
			}
			// 刷新问诊消息
			MessageResDB consMsg = MessageDataBaseUtil.getLastConsMessage();
			if (consMsg != null) {
				msgConsTvDate.setText(BridgeUtil.formateTime(this, consMsg.getDate())); 
				String title =consMsg.getSummary();
				msgConsTvSummary.setText(Handler_String.isBlank(title) ? "":title);
			}
			int consMsgUnReadCount = MessageDataBaseUtil.countConsUnReadNum();
			if (consMsgUnReadCount > 0) {
				consBadgeView.setText(consMsgUnReadCount + "");
				consBadgeView.show();
			} else {
				consBadgeView.setText("");
				consBadgeView.hide();
			}
		} catch (Exception e) {
		}

	}

	private OnClickEffectiveListener msgClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View v) {
			if (v.getId() == R.id.msgSysLl) {
				openNewActivity(MessageActionContants.ACTION_MESSAGE_SYSTEM_LIST_A1.val());
			} else if (v .getId() == R.id.msgConsLl) {
				openNewActivity(MessageActionContants.ACTION_MESSAGE_CONSULATION_LIST_A1.val());
			}
		}
	};
	
	private OnItemClickEffectiveListener messageItemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
			// Only MessageDiagResDB rows react; header or footer rows return other types or null.
			if ((parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof MessageDiagResDB)) {
				MessageDiagResDB mes = (MessageDiagResDB) parent.getItemAtPosition(position);
				// The read state is saved, the IM unread count cleared and a badge event posted
				// before navigating, so counts update even when the JSON below fails to parse.
				mes.setIsRead(1);
				MessageDataBaseUtil.updateDiagMessageReadState(mes);
				MultimediaIMManager.getInstance().clearUnreadCountByAccount(mes.getSessionId());
				diagConsAdapter.notifyDataSetChanged();
				EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_BADGE));
				if (mes != null) {
					try {
						BaseJSONObject contentJson = new BaseJSONObject(mes.getContent());
						String orderIdStr = mes.getOrderId();
						// Rows without an order id stop here; a non-numeric id throws and is
						// silently ignored.
						if (orderIdStr != null) {
							long orderId = Long.parseLong(orderIdStr);
							String classType = contentJson.getString("classType");
							Long docId = contentJson.getLong("docId");
							// Only friend messages open the doctor chat; other class types mark
							// the row read and go nowhere.
							if (classType != null && classType.equals(OnlinetreatEnums.MessageClassType.FriendMsg.getClassType())) {
								BaseJSONObject jsonIntent = new BaseJSONObject();
								jsonIntent.put("patId", mes.getPatid());
								jsonIntent.put(OnlinetreatEnums.MessageClassType.class.getName(),
										OnlinetreatEnums.MessageClassType.FriendMsg);
								jsonIntent.put("regId", orderId);
								jsonIntent.put("doctorId", docId);
								// 如果是医患消息，跳转聊天
								openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
							}
						}
					} catch (Exception e) {

					}
				}
			}
		}
	};

	/**
	 * 工具栏菜单点击：打开我的医生列表
	 */
	private Toolbar.OnMenuItemClickListener menuItemOnCLickListener = new Toolbar.OnMenuItemClickListener() {

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (item.getItemId() == R.id.toolbarMyDocBtn) {
				openNewActivity(MessageActionContants.ACTION_MESSAGE_MYDOC_LIST_A1.val());
			}
			// Returning false reports the menu click as not consumed.
			return false;
		}
	};

	/**
	 * 每次收到以及读取信息刷新界面
	 */
	public void onEventMainThread(MessageRefreshEvent event) {
		// Badge-only events are ignored here, so the event this screen posts on item click does
		// not trigger a reload loop.
		if (event != null && (event.getType() == MessageRefreshTypeEnum.TYPE_MESSAGE || event.getType() == MessageRefreshTypeEnum.TYPE_ALL)) {
			messageListView.autoLoadData();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onUserLogout() {
		// Logging out closes the screen, since the list holds the user's messages.
		finish();
	}

	@Override
	public void onUserLogin() {
	}


	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
		// Total count and list are fetched separately; if they disagree, hasMore may be wrong.
		int count = MessageDataBaseUtil.getFriendConsMsgCount();
		List<MessageDiagResDB> messageList = MessageDataBaseUtil.getFriendConsMsgList();
		diagConsPagedListDataModel.addRequestResult(messageList,count, isRefresh);
		
		if (diagConsPagedListDataModel.getListPageInfo().getDataList() != null && diagConsPagedListDataModel.getListPageInfo().getDataList().size() > 0) {
			// INVISIBLE, not GONE, keeps the divider's space so the layout does not jump when the
			// list empties.
			msgAboveListLineView.setVisibility(View.VISIBLE);
		} else {
			msgAboveListLineView.setVisibility(View.INVISIBLE);
		}
		
		diagConsAdapter.notifyDataSetChanged();		
		messageListView.loadMoreFinish(diagConsPagedListDataModel.isEmpty(), diagConsPagedListDataModel.hasMore());
		// The header is refreshed after every load so its badges follow the list.
		refreshSysMsgView();
	}

}
