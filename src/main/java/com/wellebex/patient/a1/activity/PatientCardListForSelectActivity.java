/*
 * Lists a patient's medical cards so one can be picked, and returns the chosen card to the caller
 * through setResult under the "patientCard" extra. The operation type, hospital and patient are
 * read from intent extras; without a non-zero patient id the empty view is shown and no list is
 * built. The list pages through PagedListDataModel, which calls back into loadData. Tapping a card
 * either returns it directly or first asks the server whether the hospital allows the operation.
 * An empty list offers to bind a card, and EventBus events reload the list or close the screen.
 */
package com.wellebex.patient.a1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MainRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientCardUsableRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.patient.a1.viewholder.PatientCardListForSelViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 选择就诊卡列表
 *
 */
public class PatientCardListForSelectActivity extends WellebexBridgeActivity implements PagedListDataModel.PagedListDataHandler {
	/** 标题栏 */
	@InjectView
	private Toolbar wellebexToolBar;
	/** 就诊卡列表 */
	@InjectView
	private ListView patSelLvCardLV;
	/** 上拉刷新列表 */
	@InjectView
	private RefreshAndMoreListView patSelLvCardList;
	
	/** 医院ID */
	private Long hosId;
	
	/** 病患ID */
	private Long patId;
	
	/** 业务操作类型 */
	private PatientEnums.PatientOpBizType opBizType;

	/** 就诊卡列表数据提供者 */
	private PagedListDataModel<PatientCardRes> pagedListDataModel;

	/** adapter **/
	private PagedListViewDataAdapter<PatientCardRes> mAdapter;
	
	/** 头部 */
	private TextView headerView;
	
	/** 医院数据 */
	private HosListRes hosData;
	
	/** 病患数据 */
	private PatientRes patientRes;
	
	/** 就诊卡列表点击事件 */
	private OnItemClickEffectiveListener cardItemClickListener = new OnItemClickEffectiveListener() {
		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
			// ListView wraps the adapter when a header is added, so getItemAtPosition already
			// matches positions to items.
			final PatientCardRes itemData = (PatientCardRes) parent.getItemAtPosition(position);
			// 根据业务操作类型获取账户业务类型
			PatientEnums.PatientCardAccBizType accBizType = PatientEnums.PatientCardAccBizType.getAccBizTypeByPatientOpBizType(opBizType);
			// A null account type means this operation needs no permission check, and the card is
			// returned at once.
			if (accBizType == null) {
				// 就诊卡选中完成
				selectedCard(itemData);
			} else {
				// 判断该就诊卡是否有权限
				checkPatientCardUsable(itemData, accBizType);
			}
		}
	};
	
	/** 绑定就诊卡事件 */
	private OnClickEffectiveListener bindAccountListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			// Without hospital data the binding flow starts at the patient detail screen (last
			// argument true); with it, it goes straight to adding a card for that hospital.
			if (hosData == null) {
				// 绑定就诊卡
				PatientUtils.startToPatientDetailActivity(getActivity(), patientRes, patId, true);
			} else {
				// 绑定就诊卡
				PatientUtils.startToPatientCardAddActivity(getActivity(), hosData, patientRes, opBizType);
			}
		}
	};
	
	//---------------------------------------------- override ----------------------------------------------
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_card_list_for_sel_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// Empty-view content is set before initWholeView and before any load can show EMPTY_VIEW.
		setEmptyViewDatas(R.drawable.wellebex_patients_dataless_card, 
				getResources().getString(R.string.wellebex_patient_no_card_to_selected));
		
		initWholeView();
		// Registered before loading so refresh and delete events are received; unregistered in
		// onDestroy.
		EventBus.getDefault().register(this);
		if(getIntentData()){
			initViewData();
		}else{
			setViewByStatus(EMPTY_VIEW);
		}
	}
	
	/**
	 * 获取页面间传递的数据
	 */
	private boolean getIntentData(){
		Intent intent = getIntent();
		if(intent != null){
			// 业务操作类型
			opBizType = (PatientEnums.PatientOpBizType) intent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
			hosData = (HosListRes) intent.getParcelableExtra("hosListRes");
			// hosId comes from the hospital object when present, otherwise from the "hosId" extra,
			// defaulting to 0.
			hosId = (hosData == null)? intent.getLongExtra("hosId", 0L): hosData.getHosId();
			patientRes = (PatientRes) intent.getParcelableExtra("patientListRes");
			if (patientRes != null) {
				// patId is only taken from the patient object, so without it getIntentData returns
				// false.
				patId = patientRes.getPatId();
			}
		}
		return patId != null && patId != 0L;
	}
	
	/**
	 * 初始化 就诊卡列表页面数据
	 */
	private void initViewData(){
		addHeaderVew();
		//显示卡列表
		pagedListDataModel = new PagedListDataModel<PatientCardRes>(BridgeListPageContants.PAGE_SIZE_SMALL);
		pagedListDataModel.setPageListDataHandler(PatientCardListForSelectActivity.this);
		mAdapter = new PagedListViewDataAdapter<PatientCardRes>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<PatientCardRes>() {
			@Override
			public ViewHolderBase<PatientCardRes> createViewHolder(int position) {
				return new PatientCardListForSelViewHolder(PatientCardListForSelectActivity.this);
			}
		});
		// Adapter and model share one page-info object so the adapter sees the model's paging
		// state.
		mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
		patSelLvCardList.setPagedListDataModel(pagedListDataModel);
		patSelLvCardList.setAdapter(mAdapter);
		// autoLoadData starts the first load; item clicks are attached afterwards.
		patSelLvCardList.autoLoadData();
		
		// 绑定就诊卡列表监听器
		patSelLvCardList.setOnItemClickListener(cardItemClickListener); 
	}
	
	/**
	 * 增加头部显示内容
	 */
	private void addHeaderVew(){
		// The header is a centred TextView whose text is set after each load, blank when the list
		// is empty or fails.
		patSelLvCardLV.setHeaderDividersEnabled(false);
		headerView = new TextView(this);
		headerView.setTextAppearance(this, R.style.WellebexStyle_Clor_54_Black_Size_14_Text);
		int padding = (int)getResources().getDimension(R.dimen.wellebex_dimen_middle_spacing);
		headerView.setPadding(0, padding, 0, padding);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(layoutParams);
		headerView.setGravity(Gravity.CENTER);
		patSelLvCardLV.addHeaderView(headerView);
	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		// A hosId of 0 is passed as null. The page size and offset arguments are not sent; the
		// request uses hosId, patId and opBizType.
		PatientRequestManager.getPatientCardListRes(this, hosId == 0 ? null : hosId, patId, 
				opBizType, new IHttpRequestListener<PatientCardRes>() {
					
					@Override
					public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) { 
						// A null list is recorded as an empty result so the model still ends the
						// load.
						if (dataList != null) {
							pagedListDataModel.addRequestResult(dataList, dataList.size(),
									isRefresh);	
						} else {
							pagedListDataModel.addRequestResult(null, 0, isRefresh);
						}
			            
						mAdapter.notifyDataSetChanged();
						patSelLvCardList.loadMoreFinish(pagedListDataModel.isEmpty(),
								pagedListDataModel.hasMore());
						
						// When empty, the header text is cleared and the empty view shows the
						// bind-account text, with a click opening the binding flow.
						if (pagedListDataModel.isEmpty()) {
							headerView.setText(null);
							setViewByStatus(EMPTY_VIEW, true, getString(R.string.wellebex_patient_select_bind_account))
									.setOnClickListener(bindAccountListener);
						} else {
							headerView.setText(R.string.wellebex_patient_card_list_hint);
							setViewByStatus(SUCCESS_VIEW);
						}
					}
					
					@Override
					public void onFail(String kind, String errMsg) {
						// On failure the fail view and error toast are shown, and an empty result
						// is recorded so loading ends.
						setViewByStatus(FAIL_VIEW);
						
						headerView.setText(null);
						ToastUtil.showCustomToast(PatientCardListForSelectActivity.this, errMsg);
						pagedListDataModel.addRequestResult(null, 0, isRefresh);
			            
						mAdapter.notifyDataSetChanged();
						patSelLvCardList.loadMoreFinish(pagedListDataModel.isEmpty(),
								pagedListDataModel.hasMore());
					}
				});
		
		
	}
	
	/**
	 * 判断就诊卡是否有权限
	 * @param itemData 就诊卡数据
	 * @param accBizType 业务类型
	 */
	private void checkPatientCardUsable(final PatientCardRes itemData, PatientEnums.PatientCardAccBizType accBizType) {
		showProgressDialog(this);
		MainRequestManager.checkPatientCardUsable(this, itemData.getHosId(), 
				accBizType.toString(), new IHttpRequestListener<PatientCardUsableRes>() {

					@Override
					public void onSuccess(PatientCardUsableRes data, List<PatientCardUsableRes> dataList, String html) {
						cancelProgressDialog();
						// A null response or closed access both give the no-function toast instead
						// of returning the card.
						if (data != null && data.isAccessOpened()) {
							// 有权限，就诊卡选中完成
							selectedCard(itemData);
						} else {
							// 没权限，提示
							ToastUtil.showCustomToast(PatientCardListForSelectActivity.this, R.string.wellebex_no_function_hint);
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {
						cancelProgressDialog();
						// 提示失败
						ToastUtil.showCustomToast(PatientCardListForSelectActivity.this, errMsg);
					}
				});
	}
	
	/**
	 * 就诊卡选中完成
	 */
	private void selectedCard(PatientCardRes itemData) {
		if(itemData != null){
			// The card is added to the intent that started this activity and handed back with
			// RESULT_OK; if there is no intent, nothing is returned and the screen stays open.
			Intent intent = getIntent();
			if(intent != null){
				Bundle bundle = new Bundle();
				bundle.putParcelable("patientCard", itemData);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}
	
	//---------------------------------------------- 状态变化 ----------------------------------------------
	
	@Override
	protected void initBundle(Bundle savedInstanceState) {
		super.initBundle(savedInstanceState);
		//获取病患ID
		patId = savedInstanceState.getLong("patId");
		
		//初始化页面数据
		if (patId != null && patId != 0 && pagedListDataModel == null) {
			// Builds the list only when a non-zero patient id was restored and initLayout did not build it.
			initViewData();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//保存病患ID
		outState.putLong("patId", patId != null ? patId : 0L);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	//---------------------------------------------- 广播 ----------------------------------------------
	
	/**
	 * 病患刷新广播
	 * @param event 刷新类型
	 */
	public void onEventMainThread(PatientRefreshEvent event) {
		// Only code 1 reloads the list; codes such as -1 and 2 are ignored here.
		if(event.getCode() == 1){
			patSelLvCardList.autoLoadData();
		}
	}
	
	/**
	 * 监听病患删除消息
	 * @param event 病患删除消息
	 */
	public void onEventMainThread(PatientDeleteEvent event){
		Long deletePatId = event.getPatId();
		// equals compares Long values, so the screen closes only when the deleted patient is the
		// one being shown.
		if( deletePatId != null && deletePatId.equals(this.patId) ){
			finish();
		}
	}

	
}
