/*
 * Shows a paged prescription list for one patient and hospital, choosing between two requests by
 * whether the arguments carried a comma-separated id string. initLayout reads the arguments, fills
 * the header texts and shows or hides the time filter, then builds the data model and adapter and
 * starts the first load. That step must come last, because loadData reads the ids, the hospital
 * and patient fields and the dates. loadData implements the model's PagedListDataHandler, and both
 * request callbacks lead into doAfterSuccess or doAfterFail, which update the model, the empty
 * view and the list footer. Picking a time radio moves the start date back, clears the model and
 * reloads. Item clicks open a detail screen by intent, or an online purchase screen through
 * mParent.
 */
package com.wellebex.prescription.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PrescriptionRequestManager;
import com.wellebex.netbus.a1.response.prescription.PrescriptionListRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;
import com.wellebex.prescription.a1.listener.IPrescriptionItemOnClickListener;
import com.wellebex.prescription.a1.viewholder.PrescriptionListViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 *
 *	处方单列表页
 *
 */
public class PrescriptionListFragment extends WellebexBridgeFragment implements PagedListDataModel.PagedListDataHandler, IPrescriptionItemOnClickListener {
	//处方单Activity向该fragment所传的处方单id数据（已处理过的，多个id是以","分割的。）
	private String pscriptIds;
	/**
	 * Shares the model's page info, so it shows whatever rows the model has collected.
	 */
	private PagedListViewDataAdapter<PrescriptionRes> mAdapter;
	//页面静态数据
	//注入
	@InjectView
	private LinearLayout includeLlPatient;
	@InjectView
	private RadioButton timeRadioFirst;
	@InjectView
	private RadioButton timeRadioSecond;
	@InjectView
	private RadioButton timeRadioThird;
	@InjectView
	private RadioButton timeRadioForth;
	@InjectView
	private RadioGroup timeRadioGroup;
	@InjectView
	private LinearLayout prescriptionLlTime;
	@InjectView
	private RefreshAndMoreListView prescriptionListView;
	@InjectView
	private TextView includeTvName;
	@InjectView
	private TextView includeTvHos;
	@InjectView
	private RelativeLayout prescriptionBgLine;
	//患者id
	private long patId;
	//医院id
	private long hosId;
	/**
	 * Read from the arguments with -1 as the default; it is sent with the his request and put into
	 * the detail intent.
	 */
	private long pcId;
	//患者姓名
	private String patName;
	//医院名字
	private String hosName;
	//开始结束时间（用于his处方查询）
	private String startTime ;
	/**
	 * Set to today in initDataView; only startTime changes when a time radio is picked.
	 */
	private String endTime ;
	//页面数据
	private PagedListDataModel<PrescriptionRes> pageListDataModel;
	/**
	 * Text of the empty view, which also acts as a retry button that reloads on click.
	 */
	private TextView commonEmptyTextView;

	/**
	 * Read from an integer resource in initAdapter, before the model is built with it.
	 */
	private int PAGE_SIZE ;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_prescription_list_a1;
	}


	@Override
	protected void initLayout() {
		// The arguments are read first because initDataView uses pscriptIds and the names;
		// initAdapter runs last because it starts the first load.
		getBundleData();
		initDataView();
		initWholeView();
        // Prepares the fail view that doAfterFail shows when the error kind reports a function
        // still being built.
        setFailViewDatas(-1, getString(R.string.wellebex_no_function_hint));
		initViewListener();
		initAdapter();

	}

	private void getBundleData() {
		Bundle bundle= getArguments();
		if(null!=bundle){
			// A null value switches the page to his mode, with the time filter and paged requests.
			pscriptIds= bundle.getString("pscriptListId");
			patName= bundle.getString("patName");
			hosName= bundle.getString("hosName");
			// Missing ids default to -1 and are sent as they are.
			hosId= bundle.getLong("hosId", -1L);
			patId= bundle.getLong("patId", -1L);
			pcId= bundle.getLong("pcId",-1L);

		}
	}


	private void initViewListener() {
		//监听时间Radio事件
		timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//判断checkId 获取startTime取值
				if(checkedId==timeRadioFirst.getId()){
					// Dates count back from today: 7, 90, 180 or 365 days. Picking the second
					// radio sets startTime to 90 days ago, while endTime stays today.
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
				}else if(checkedId==timeRadioSecond.getId()){
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(90);
				}else if(checkedId==timeRadioThird.getId()){
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(180);
				}else if(checkedId==timeRadioForth.getId()){
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(365);
				}
				//清空处方List，执行listview的loadData方法,恢复页面为初始动画
				pageListDataModel.addRequestResult(null, 0, true);
				// The adapter is notified before the reload so the old rows disappear while the
				// new request runs.
				mAdapter.notifyDataSetChanged();
				prescriptionListView.autoLoadData();
			}
		});

	}

	// 初始化adapter
	private void initAdapter() {

		PAGE_SIZE = getResources().getInteger(R.integer.wellebex_prescription_config_page_size);
		pageListDataModel = new PagedListDataModel<>(PAGE_SIZE);
		pageListDataModel.setPageListDataHandler(this);

		mAdapter = new PagedListViewDataAdapter<>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<PrescriptionRes>() {
			@Override
			public ViewHolderBase<PrescriptionRes> createViewHolder(int position) {
				return new PrescriptionListViewHolder(PrescriptionListFragment.this);
			}
		});
		mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
		prescriptionListView.setPagedListDataModel(pageListDataModel);
		prescriptionListView.setAdapter(mAdapter);
		// Inflated without a parent and handed to the list view as its empty view.
		View emptyView = getActivity().getLayoutInflater().inflate(R.layout.wellebex_prescription_empty_view_a1, null);
		commonEmptyTextView = (TextView) emptyView
				.findViewById(R.id.commonEmptyTextView);
		// Kept hidden until a load fails or a refresh comes back empty.
		commonEmptyTextView.setVisibility(View.GONE);
		commonEmptyTextView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				prescriptionListView.autoLoadData();
			}
		});
		prescriptionListView.setEmptyView(emptyView,null);
		// The progress shown here is ended by doAfterSuccess or doAfterFail.
		startProgress();
		prescriptionListView.autoLoadData();
	}

	@Override
	public void onClickItem(PrescriptionRes itemRes) {
		Intent intentJson = new Intent(
				PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
		//处方单ID
		intentJson.putExtra(
				"pscriptId",
				itemRes.getPscriptId());
		//医院ID
		intentJson.putExtra(
				"hosId",
				hosId);
		//检查单ID
		String accBizId = itemRes.getAccPscriptId();
		// Holds at most one id; when accPscriptId is null the list is empty, but the extra is
		// still put into the intent.
		ArrayList<String> accessprescriptIds = new ArrayList<String>();
		if(accBizId!=null)
			accessprescriptIds.add(accBizId);
		intentJson.putStringArrayListExtra("accessPrescriptId",accessprescriptIds);
		//患者ID
		intentJson.putExtra("patId",	patId);
		//处方单类型
		intentJson.putExtra(
				"pcId",
				pcId);
		//费用类型(自费医保)
		intentJson.putExtra("feeType",itemRes.getFeeType());
		//门诊住院
		intentJson.putExtra("OpmFlag",itemRes.getOpmFlag());
		// Any Throwable from starting the activity is printed and swallowed, so a click cannot
		// crash the page.
		try{
			mParent.startActivity(intentJson);
		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	@Override
	public void onPurchaseButtonClick(PrescriptionRes itemRes) {
		// Only the prescription id goes to the purchase screen.
		BaseJSONObject intentJson = new BaseJSONObject();
		intentJson.put("pscriptId", itemRes.getPscriptId());
		mParent.openNewActivity(
				OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(),
				intentJson);
	}

	private void initDataView() {
		//初始化控件值
		includeTvName.setText(Handler_String.isEmpty(patName)?"":patName);
		includeTvHos.setText(Handler_String.isEmpty(hosName)?"":hosName);

		//处理相应界面(门诊页处理为处方单,住院处理为his处方单)
		if(pscriptIds!=null){ // 传递过来参数有数据
            // Ids were passed in, so there is no date range to choose.
            prescriptionLlTime.setVisibility(View.GONE);
        }else{ // 传递过来参数没数据,则将界面换为选择时间，走his医院请求。
			prescriptionLlTime.setVisibility(View.VISIBLE);
		}
		//设置默认日期 (结束)
		endTime = Handler_Time.getInstance().getYYYYMMDD();
		startTime= Handler_Time.getInstance().getYYYYMMDDPreDays(7);
	}

	/**
	 * Each button is switched along with the group, so no radio can be tapped while a request is
	 * running.
	 */
	private void setTimeRadioEnable(boolean enable){
		timeRadioGroup.setEnabled(enable);
		timeRadioFirst.setEnabled(enable);
		timeRadioSecond.setEnabled(enable);
		timeRadioThird.setEnabled(enable);
		timeRadioForth.setEnabled(enable);
	}

	/**
	 * 加载数据
	 * @param mNumPerPage 每页个数
	 * @param mPageOff 第几页
	 * @param isRefresh 是否刷新
     */
	@Override
	public void loadData(int mNumPerPage, int mPageOff,final boolean isRefresh) {
		//禁用时间的RadioGroup
		setTimeRadioEnable(false);
		// The background line is hidden during a refresh and stays visible while more pages are
		// being appended.
		prescriptionBgLine.setVisibility(isRefresh ? View.INVISIBLE : View.VISIBLE);
		if(pscriptIds != null) {
			String[] pscrStr = null;
			JSONArray pscriIDS = new JSONArray();
			// "12,34" becomes the JSON array [12,34]. A part that is not a number makes
			// Long.valueOf throw NumberFormatException.
			pscrStr = pscriptIds.split(",");
			for (String s : pscrStr) {
				pscriIDS.put(Long.valueOf(s));
			}

			// This request ignores mPageOff and mNumPerPage and returns the whole set for the
			// given ids.
			PrescriptionRequestManager.getOnlinePrescriptionListRes(getActivity(), hosId, patId, pscriIDS, new IHttpRequestListener<PrescriptionRes>() {
				@Override
				public void onSuccess(PrescriptionRes authPurchaseRes, List<PrescriptionRes> authPurchaseResList, String s) {
					// The total is the size of the returned list, since this request is not paged;
					// a null or empty list gives 0.
					int i = Handler_Verify.isListTNull(authPurchaseResList) ? 0 : authPurchaseResList.size();
					doAfterSuccess(authPurchaseResList, i, isRefresh);
				}
				@Override
				public void onFail(String kind, String errMsg) {
					doAfterFail(kind, errMsg, isRefresh);
				}
			});
		}else{
			// Paged request over startTime to endTime, using the model's page offset and page
			// size.
			PrescriptionRequestManager.getHisPrescriptionListRes(getActivity(), hosId,pcId,patId, startTime, endTime, mPageOff,mNumPerPage, new IHttpRequestListener<PrescriptionListRes>() {
				@Override
				public void onSuccess(PrescriptionListRes prescriptionListRes, List<PrescriptionListRes> prescriptionListReses, String s) {
					List<PrescriptionRes> prescriptionResList = prescriptionListRes==null? null:prescriptionListRes.getList();
					// The total comes from the response rather than from the page size, so the
					// model can tell whether more pages exist; a null response gives 0.
					int i = prescriptionListRes==null? 0:prescriptionListRes.getTotal();
					doAfterSuccess(prescriptionResList, i, isRefresh);
				}
				@Override
				public void onFail(String kind, String errMsg) {
					doAfterFail(kind, errMsg, isRefresh);
				}
			});
		}
	}

	private void doAfterFail(String kind, String errMsg, boolean isRefresh) {
		endProgress();
		// The function-building error kind switches the page to the fail view; any other error
		// only shows a toast.
		if(ErrorCode.isFunctionBuilding(kind)){
			setViewByStatus(FAIL_VIEW);
		}else{
			ToastUtil.showCustomToast(getActivity(), errMsg);
		}
		// Emptiness is read before loadFail. With no rows, the empty view becomes an enabled retry
		// with the fail icon and text. With rows already loaded, it is hidden and the loaded rows
		// stay.
		boolean isEmpty = pageListDataModel.isEmpty();
		commonEmptyTextView.setEnabled(isEmpty);
		commonEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, isEmpty ? R.drawable.wellebex_failview_without_text_img : R.drawable.wellebex_emptyview_img, 0, 0);
		commonEmptyTextView.setText(isEmpty ? R.string.wellebex_common_request_fail_hint : R.string.wellebex_prescription_empty_view_hint);
		pageListDataModel.loadFail();
		commonEmptyTextView.setVisibility(isEmpty ? View.VISIBLE :View.GONE);
		mAdapter.notifyDataSetChanged();
		prescriptionListView.loadMoreFinish(isRefresh, pageListDataModel.hasMore());
		// The radios come back on in both the fail and success paths, balancing the disable at the
		// start of loadData.
		setTimeRadioEnable(true);
	}

	private void doAfterSuccess(List<PrescriptionRes> list, int total, boolean isRefresh) {
		// Switches the page back to the success view, which undoes a fail view left by an earlier
		// request.
		setViewByStatus(SUCCESS_VIEW);
		endProgress();
		pageListDataModel.addRequestResult(list, total, isRefresh);
		// Rows arrived, so the background line is shown.
		if(!Handler_Verify.isListTNull(list)){
			prescriptionBgLine.setVisibility(View.VISIBLE);
		}else{
			// An empty result is marked as failed, and the empty hint is shown only on a refresh.
			// An empty later page keeps the existing rows without the hint.
			pageListDataModel.loadFail();
			commonEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wellebex_emptyview_img, 0, 0);
			commonEmptyTextView.setText(R.string.wellebex_prescription_empty_view_hint);
			commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
		}
		// The footer gets whether the model is empty and whether more pages remain after adding
		// this result.
		prescriptionListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
		//刷新数据跟新页面
		mAdapter.notifyDataSetChanged();
		// Requests are finished, so the time filter can be used again.
		setTimeRadioEnable(true);
	}

}
