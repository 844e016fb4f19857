package com.wellebex.message.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.a1.viewholder.MessageSystemListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 【说明】消息列表界面
 */
public class MessageSysListActivity extends WellebexBaseActivity implements
		PagedListDataModel.PagedListDataHandler,IUserStatusListener {
	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private RefreshAndMoreListView messageListView;
	private PagedListViewDataAdapter<MessageResDB> systemAdapter;
	private PagedListDataModel<MessageResDB> systemPagedListDataModel;
	private TextView commonEmptyTextView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_message_system_list_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		setBackAwayMode(BackAwayContants.Confirm);
		EventBus.getDefault().register(this);
		initInfos();
	}

	@Override
	protected void backConfirmEvent() {
		MessageDataBaseUtil.upDateAllSysMsgState();
		EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
		finish();
	}
	

	private void initInfos() {
		systemPagedListDataModel = new PagedListDataModel<MessageResDB>(
				ListPageContants.PAGE_SIZE);
		systemPagedListDataModel.setPageListDataHandler(this);

		systemAdapter = new PagedListViewDataAdapter<MessageResDB>();

		systemAdapter.setViewHolderCreator(new ViewHolderCreator<MessageResDB>() {

			@Override
			public ViewHolderBase<MessageResDB> createViewHolder(int position) {
				return new MessageSystemListViewHolder();
			}
		});
		systemAdapter
				.setListPageInfo(systemPagedListDataModel.getListPageInfo());
		messageListView.setPagedListDataModel(systemPagedListDataModel);
		messageListView.setAdapter(systemAdapter);
		messageListView.setOnItemClickListener(messageItemClickListener);
		View emptyView = getLayoutInflater().inflate(
				R.layout.wellebex_common_empty_view_a1, null);
		commonEmptyTextView = (TextView) emptyView
				.findViewById(R.id.commonEmptyTextView);
		commonEmptyTextView.setVisibility(View.GONE);
		commonEmptyTextView.setText(getResources().getString(
				R.string.wellebex_message_system_nodata));
		messageListView.setEmptyView(emptyView, null);
		messageListView.autoLoadData();

	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
		int count = MessageDataBaseUtil.getSysMessageCount();
		List<MessageResDB> messageList = MessageDataBaseUtil
				.getSysMessageListByPaged(mPageOff - 1, mNumPerPage);
		// 判断获取不到或获取不到集合为空,认为已经到最后一页
		if (!Handler_Verify.isListTNull(messageList)) {
			systemPagedListDataModel.addRequestResult(messageList, count,
					isRefresh);
		} else {
			systemPagedListDataModel.loadFail();
			if (isRefresh) {
				systemAdapter.clearListWithNotify();
			}
		}
		systemAdapter.notifyDataSetChanged();
		messageListView.loadMoreFinish(systemPagedListDataModel.isEmpty(),
				systemPagedListDataModel.hasMore());
		commonEmptyTextView
				.setVisibility((isRefresh) ? View.VISIBLE : View.GONE);

	}

	private OnItemClickEffectiveListener messageItemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				MessageResDB sysMessage = (MessageResDB) parent
						.getItemAtPosition(position);
				if (sysMessage != null) {
					sysMessage
							.setIsRead(1);
					MessageDataBaseUtil.updateSysMessage(sysMessage);
					systemAdapter.notifyDataSetChanged();
                    // 发送消息,刷新个人中心消息的角标
					EventBus.getDefault().post(new MessageRefreshEvent());
					String content = sysMessage.getContent();
					BaseJSONObject json = new BaseJSONObject(content);
					if (json != null) {
						gotoSysDetail(json);
					}

				}

			} catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}

		}
	};

	private void gotoSysDetail(BaseJSONObject json) {
		try {
			BaseJSONObject jsonIntent = new BaseJSONObject();

			String type = json.getString("cd");
			if (Handler_String.isBlank(type)) {
				return;
			}
			// 挂号/转诊通知/停诊通知
			if (type.equals("reg") || type.equals("informdiag") || type.equals("stopdiag")) {
				jsonIntent.put("regId", json.getLong("bizid"));
				openNewActivity(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1
						.val(), jsonIntent);
			} else if (type.equals("report")) {
				// 检报告
				jsonIntent.put("hosId", json.getLong("hosid"));
				jsonIntent.put("reportId", json.getString("bizid"));

				BridgeContants.ReportType reportType = BridgeContants.ReportType.getReportTypeByCode(json.getInt("rpt"));
				jsonIntent.put(BridgeContants.ReportType.class.getName(), reportType);  //检报告消息结构Key
				openNewActivity(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1
						.val(), jsonIntent);
			} else if (type.equals("pay")) {
				String bizKey = json.getString("bizKey");
				if (!Handler_String.isEmpty(bizKey)) {
					// getPayOltPrj，getPayOltFail和getPayOltUnknow    跳转 缴费列表界面
					if (bizKey.equals("getPayOltPrj") || bizKey.equals("getPayOltFail") ||
							bizKey.equals("getPayOltUnknow")) {
						jsonIntent.put("patId", json.getLong("patid"));
						jsonIntent.put("patName", json.getString("patname"));
						jsonIntent.put("hosId", json.getLong("hosid"));
						jsonIntent.put("hosName", json.getString("hosname"));
						jsonIntent.put("pcId", json.getLong("pcid"));
						jsonIntent.put("patientCardType", json.getInt("cardtype"));
						jsonIntent.put("patientCard", json.getString("cardnum"));
						openNewActivity(SelfPayActionContants.ACTION_SELFPAY_LIST_A1
								.val(), jsonIntent);
					} else if (bizKey.equals("getPayOltSus") ||
                            bizKey.equals("getPayOltRefundSus") || bizKey.equals("getPayOltRefundFail")){
						// getPayOltSus 、getPayOltRefundSus 、getPayOltRefundFail 跳转 自费历史记录界面
						jsonIntent.put("hosId", json.getLong("hosid"));
						jsonIntent.put("patId", json.getLong("patid"));
						jsonIntent.put("pcId", json.getLong("pcid"));
						openNewActivity(SelfPayActionContants.ACTION_HISFEE_LIST_A1
								.val(), jsonIntent);
					}
				}

			} else if (type.equals("notice")) {
				// 系统公告
				jsonIntent.put("url", json.getString("url"));
				openNewActivity(
						MessageActionContants.ACTION_MESSAGE_SYSTEM_DETAIL_A1
								.val(), jsonIntent);
			} else if (type.equals("queue")) {
				// 叫号
				jsonIntent.put("patId", json.getLong("patid"));
				jsonIntent.put("patName", json.getString("patname"));
				jsonIntent.put("patIdNum", json.getString("patidnum"));
				jsonIntent.put("hosId", json.getLong("hosid"));
				jsonIntent.put("hosName", json.getString("hosname"));
				openNewActivity(QueueActionContants.ACTION_QUEUE_LIST_A1.val(),
						jsonIntent);
			} else if(type.equals("openOlt")) {
				// 去问诊界面
				Long docId = json.getLong("docId");
				showProgressDialog(this);
				if (docId==0)docId=null;
				DocRequestManager.getDocDetailsRes(this, docId, new IHttpRequestListener<DocDetailRes>() {
					@Override
					public void onSuccess(DocDetailRes data, List<DocDetailRes> dataList, String wellebexJSONObject) {
						cancelProgressDialog();
						if (data != null) {
							Intent intent = new Intent(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val());
							intent.setPackage(Ioc.getIoc().getApplication().getPackageName());
							intent.putExtra("classType", MessageClassType.NML.getClassType());
							intent.putExtra("docParcel", data);
							intent.putExtra("sectionId", data.getSectId());
							intent.putExtra("regType", 2);
							startActivity(intent);
						}
					}
					@Override
					public void onFail(String code, String errorStr) {
						cancelProgressDialog();
						ToastUtil.showCustomToast(MessageSysListActivity.this, errorStr);
					}
				});
			} else if ("sch".equals(type)) {
                    //预约
	                Long docId = json.getLong("docId");
	                Long depId = json.getLong("deptId");
	                jsonIntent.put("doctorId", docId);
	                jsonIntent.put("sectionId", depId);
	                jsonIntent.put("regType", 0);
	                openNewActivity(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), jsonIntent);
            }   else if ("prepay".equals(type)) {
            }
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	public void onEventMainThread(MessageRefreshEvent event) {
		if (event != null && event.getType() == MessageRefreshTypeEnum.TYPE_ALL)
			messageListView.autoLoadData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		finish();
	}

}
