/*
 * Shows a paged list of doctors for one section, filtered by schedule date, doctor level and sort
 * order. Start-up reads the section, registration type, caller and hospital ids from the
 * arguments, and aborts if the section or type is missing. It then fetches the maximum bookable
 * date from the server, builds the date grid from it, and only after that asks the list view to
 * load its first page. loadData is called back by the paged model and by onResume, and builds each
 * request from the filter fields the spinner listeners keep updated. All three spinners are
 * disabled while a request is running.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.adapter.DoctorSortTypeAdapter;
import com.wellebex.doctor.a1.contants.DoctorContants;
import com.wellebex.doctor.a1.entity.DocDateTimeRes;
import com.wellebex.doctor.a1.entity.DocMedLevelRes;
import com.wellebex.doctor.a1.listener.DoctorListItemOnClickListener;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.doctor.a1.view.DoctorDateSelectSpinner;
import com.wellebex.doctor.a1.view.DoctorMedLevelSelectSpinner;
import com.wellebex.doctor.a1.viewholder.DoctorListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocListPageRes;
import com.wellebex.netbus.a1.response.doctor.DocListRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Acts as the data handler of its own PagedListDataModel, so the list view's refresh and load-more
 * actions end up in loadData.
 */
public class DoctorListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler{
	@InjectView
	private DoctorDateSelectSpinner docDateSpinner;
	@InjectView
	private RefreshAndMoreListView doctorListLv;
	@InjectView
	private DoctorMedLevelSelectSpinner docMedLevelSpinner;
	@InjectView
	private SelectSpinner sortTypeSpinner;
	@InjectView
	private View titleAndDateDivide;
	@InjectView
	private View hosAndTitleDivide;

	/**
	 * Stays -1 when the argument is absent, and then no views are initialized.
	 */
	private long sectionId = -1;//科室id
	private long hosId = -1;
	private long hosDistId = -1;
	
	/**
	 * Read with a default of 1; the value 2 hides the sort spinner.
	 */
	private int regCaller;
	/**
	 * -1 means the argument is missing. 1 hides the date spinner, and loadData sends code 1 for 0
	 * and code 2 for any other value.
	 */
	private int regType = -1;
	/**
	 * Starts at 0, which loadData treats as no level filter, because only values above 0 are sent.
	 */
	private int docMedLevel;
	/**
	 * null means no date filter; otherwise it holds the selected dates as a JSON array.
	 */
	private JSONArray schDates;
	private List<DocDateTimeRes> dateTimeList = new ArrayList<DocDateTimeRes>();
	private PagedListViewDataAdapter<DocListRes> mAdapter;
	private PagedListDataModel<DocListRes> pagedListDataModel;
	private TextView commonEmptyTextView;

	private DisplayImageOptions options;
	/**
	 * The date grid has 7 columns and 4 rows; both values go to the spinner and to the date list
	 * builder.
	 */
	private int DATE_COLUMN = 7;
	private int DATE_ROW = 4;
	private boolean isChangeHos = false;
	/**
	 * Set once the first list load has been issued, so that later resumes reload the list.
	 */
	private boolean isNeedRefresh = false;//是否需要刷新
	private DoctorContants.DocSortType sortType = DoctorContants.DocSortType.Complex;
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_list_a1;
	}

	@Override
	protected void initLayout() {
		// Without both a section id and a registration type, the fragment is left uninitialized.
		if(getArgumentsData()){
			initViewData();
		}
	}

	private void initViewData(){
		initDocMedLevel();
		initDateTime();
		initSortTypeSpinner();
		initDocListAdapter();
		if(regType == 1){
			docDateSpinner.setVisibility(View.GONE);//隐藏日期
			titleAndDateDivide.setVisibility(View.GONE);//隐藏分割线
		}
		// When a hospital is fixed or the caller is 2, the sort choice is hidden and the list
		// keeps its default Complex order.
		if(regCaller == 2 || hosId != -1){
			sortTypeSpinner.setVisibility(View.GONE);
			hosAndTitleDivide.setVisibility(View.GONE);
		}
		// Shows the progress dialog and loads doctors once the date grid is ready.
		getDateTimeListHttp(false, true);
	}

	private boolean getArgumentsData(){
		Bundle bundle = getArguments();
		if (bundle != null) {
			sectionId = (long) bundle.getLong("sectionId", -1);
			regType = bundle.getInt("regType", -1) ;
			regCaller = bundle.getInt("regCaller", 1);
			hosId = bundle.getLong("hosId", -1);
			hosDistId = bundle.getLong("hosDistId", -1);
		}
		// regCaller, hosId and hosDistId have defaults, so only these two values are required.
		return (sectionId != -1 && regType != -1);
	}
	private void initSortTypeSpinner(){
		final DoctorSortTypeAdapter adapter = new DoctorSortTypeAdapter(mParent);
		DoctorContants.DocSortType[] sortTypeArr = DoctorContants.DocSortType.values();
		for(DoctorContants.DocSortType sortType : sortTypeArr){
			adapter.add(sortType);
		}
		sortTypeSpinner.setListViewAdapter(adapter);
		sortTypeSpinner.setOnItemClickListener(new OnItemClickEffectiveListener() {
			@Override
			public void onItemClickEffective(AdapterView<?> parent,
					View view, int position, long id) {
				// The chosen type is stored before the refresh, so the new request uses it.
				sortType = (DoctorContants.DocSortType) adapter.getItem(position);
				sortTypeSpinner.setText(sortType.getSortName());
				sortTypeSpinner.dismissPopupWindow();
				adapter.setSelPosition(position);
				doctorListLv.startRefreshing();
			}
		});
	}
	
	private void initDocMedLevel(){
		List<DocMedLevelRes> medLevelList = DoctorUtil.getDocMedLevelList(mParent);
		docMedLevelSpinner.setMedLevelList(medLevelList);
		docMedLevelSpinner.setOnSelectedListener(onMedLevelSelectListener);
	}
	
	private DoctorMedLevelSelectSpinner.OnMedLevelSelectListener onMedLevelSelectListener = new DoctorMedLevelSelectSpinner.OnMedLevelSelectListener() {
		@Override
		public void onSelectedRes(DocMedLevelRes medLevelRes) {
			// A null result or an unchanged level code does not trigger a reload.
			if(medLevelRes != null && docMedLevel != medLevelRes.getDocLevelCode()){//如果又变化
				docMedLevel = medLevelRes.getDocLevelCode() ;
				doctorListLv.autoLoadData();
			}
		}

	};
	
	private void initDateTime(){
		docDateSpinner.setRowAndColumn(DATE_ROW, DATE_COLUMN);
		docDateSpinner.setOnSelectedListener(onDateSelectedListener);
	}
	
	private DoctorDateSelectSpinner.OnDateTimeSelectedListener onDateSelectedListener = new DoctorDateSelectSpinner.OnDateTimeSelectedListener() {
		@Override
		public void onSelectedRes(List<DocDateTimeRes> selectDateList, boolean isAll) {
			// Selecting all dates, or none, clears the filter instead of sending an empty array.
			if(isAll || Handler_Verify.isListTNull(selectDateList)){
				schDates = null;
			}
			else{
				if(!Handler_Verify.isListTNull(selectDateList)){
					schDates = new JSONArray();
					for(DocDateTimeRes dateTimeRes : selectDateList){
						schDates.put(dateTimeRes.getDate());
					}
				}
			}
			// Reloads even when the filter ends up the same as before.
			doctorListLv.autoLoadData();
		}
	};
	
	/**
	 * isBackground suppresses the progress dialog, and docRefresh decides whether a successful
	 * fetch also loads the doctor list.
	 */
	private void getDateTimeListHttp(boolean isBackground, final boolean docRefresh){
		if(!isBackground){
			mParent.showProgressDialog(mParent);
		}
		// The list is cleared because it is passed to DoctorUtil.getDateTimeList, which rebuilds
		// the grid.
		if(dateTimeList == null){
			dateTimeList = new ArrayList<DocDateTimeRes>();
		}
		else{
			dateTimeList.clear();
		}
		// Re-enabled in both callbacks so the user cannot change filters while the date range is
		// still unknown.
		enableSpinner(false);
		// -1 is sent as null, so the parameter is requested without a hospital scope.
		Long curHosId = (hosId == -1) ? null : hosId;
		SystemRequestManager.getAppParamsRes(mParent, curHosId ,"schedule", "maxExpectDate", 2, new IHttpRequestTimeListener<AppParamsRes>() {
				@Override
				public void onSuccess(AppParamsRes res,
						List<AppParamsRes> resList, String json, String message, String nowTime) {
					mParent.cancelProgressDialog();
					enableSpinner(true);
					// The first returned parameter's value is taken as the maximum bookable date.
					if(!Handler_Verify.isListTNull(resList)){
						String maxTimeStr = resList.get(0).getValue();
						makeDateTimeList(maxTimeStr,nowTime,docRefresh);
					}
					else{
						// Without a date range, the list still loads unfiltered, and isNeedRefresh
						// is set so a resume reloads it.
						doctorListLv.autoLoadData();//默认加载
						isNeedRefresh = true;
					}
				}
				
				@Override
				public void onFail(String message, String errCode) {
					mParent.cancelProgressDialog();
					enableSpinner(true);
					ToastUtil.showCustomToast(mParent, errCode);
					doctorListLv.autoLoadData();//默认加载
					isNeedRefresh = true;
				}
			});
	}
	
	private void makeDateTimeList(String maxTimeStr,String nowTimeStr,boolean docRefresh){
		// The grid runs from the server's current time up to the max date, laid out in 7 columns
		// and 4 rows.
		List<DocDateTimeRes> dateTimeRess = DoctorUtil.getDateTimeList(maxTimeStr, nowTimeStr, DATE_COLUMN, DATE_ROW, dateTimeList);
		docDateSpinner.setDateTimeList(dateTimeRess, isChangeHos);
		// Without docRefresh, only the date grid is rebuilt.
		if (docRefresh) {
			doctorListLv.autoLoadData();
			isNeedRefresh = true;
		}
	}
	
	private void initDocListAdapter() {
		options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
		// Pages use the small page size; the model tracks the page offset and the total count.
		pagedListDataModel = new PagedListDataModel<DocListRes>(BridgeListPageContants.PAGE_SIZE_SMALL);// 每页加载多少条
		pagedListDataModel.setPageListDataHandler(this);
		// 创建PagedListViewDataAdapter适配器，并添加进ListView中
		mAdapter = new PagedListViewDataAdapter<DocListRes>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<DocListRes>() {
			@Override
			public ViewHolderBase<DocListRes> createViewHolder(int position) {
				return new DoctorListViewHolder(mParent, options);
			}
		});
		// The adapter and the model share one page-info object, so results added to the model are
		// what the adapter shows.
		mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
		doctorListLv.setPagedListDataModel(pagedListDataModel);
		doctorListLv.setAdapter(mAdapter);
		doctorListLv.setOnItemClickListener(docItemClickListener);
		// The empty-state text starts hidden, so nothing shows before the first refresh finishes.
		View emptyView = getActivity().getLayoutInflater().inflate(R.layout.wellebex_doctor_empty_sch_view_a1, null);//空布局
		commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
		commonEmptyTextView.setVisibility(View.GONE);
		doctorListLv.setEmptyView(emptyView, null);
	}
	
	private OnItemClickEffectiveListener docItemClickListener = new OnItemClickEffectiveListener() {

		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view,
				int position, long id) {
			// Clicks are passed on only when the host activity implements the listener. The date
			// filter goes as JSON text, or as null for all dates.
			if(mParent instanceof DoctorListItemOnClickListener){
				String schDateStr = null;
				if(schDates != null){
					schDateStr = schDates.toString();
				}
				Long hosDistrictId = (hosDistId == -1) ? null : hosDistId; 
				((DoctorListItemOnClickListener)mParent).onItemClick((DocListRes) parent.getItemAtPosition(position), schDateStr, hosDistrictId);
			}
		}
	};

	@Override
	public void loadData(int mNumPerPage, final int mPageOff, final boolean isRefresh) {
		enableSpinner(false);
		Long curSectId = null;
		Long curHosId = (hosId == -1) ? null : hosId;
		// A level of 0 is sent as null, meaning any level.
		Integer curMedLevel = (docMedLevel > 0) ? docMedLevel : null;
		// For example, regType 0 gives code 1, and regType 1 gives code 2.
		int regTypeCode = (regType == 0) ? 1 : 2;
		// With no hospital, the section goes as curSectId. With a hospital, it goes as hosSectId:
		// for sectionId 12 and hosId 5, curSectId is null and hosSectId is 12.
		curSectId = (curHosId == null) ? sectionId : null;
		Long hosSectId = (curHosId == null) ? null : sectionId; 
		
		Long hosDistrictId = (hosDistId == -1) ? null : hosDistId; 
		Integer sortTypeCode = (sortType == null) ? null : sortType.getCode();
		HosRequestManager.getDoctorListRes(mParent, curSectId, hosSectId
				, curHosId, hosDistrictId, regTypeCode, schDates, null, null, curMedLevel 
				,sortTypeCode, mPageOff, mNumPerPage,
	            new IHttpRequestListener<DocListPageRes>() {

		                @Override
		                public void onSuccess(DocListPageRes pageRes, List<DocListPageRes> resList, String html) {
		                    // A null page or an empty list is reported to the model as a failure,
		                    // and on a refresh the old rows are cleared.
		                    if(pageRes == null || Handler_Verify.isListTNull(pageRes.getList())){//加载失败
								pagedListDataModel.loadFail();
			                	if(isRefresh){
			                		mAdapter.clearListWithNotify();
			                	}
		                    }
		                    else{
		                    	pagedListDataModel.addRequestResult(pageRes.getList(), pageRes.getTotal(), isRefresh);
		                    }
		            		enableSpinner(true);
		                    mAdapter.notifyDataSetChanged();
		                    // Tells the list view whether the data is empty and whether more pages
		                    // remain, so it can show the empty view or stop loading more.
		                    doctorListLv.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
		                    // The empty-state text is shown only after a refresh, not after a
		                    // load-more.
		                    commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
		                }

		                @Override
		                public void onFail(String message, String errCode) {
		                	// Failure mirrors the empty-result path and also shows the error code
		                	// as a toast.
		                	enableSpinner(true);
		                	pagedListDataModel.loadFail();
		                	if(isRefresh){
		                		mAdapter.clearListWithNotify();
		                	}
		                	mAdapter.notifyDataSetChanged();
		                    doctorListLv.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
		                    commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
		                    ToastUtil.showCustomToast(mParent,errCode);
		                }

		            });
	}

	/**
	 * Shared by every request path, so the filters are locked between sending a request and
	 * handling its result.
	 */
	private void enableSpinner(boolean enable){
		sortTypeSpinner.setEnabled(enable);
		docMedLevelSpinner.setEnabled(enable);
		docDateSpinner.setEnabled(enable);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isNeedRefresh){
			try {
				// Reloads at least as many rows as are already shown, so earlier pages are not
				// lost. For example, 25 rows with PAGE_SIZE 10 request 25 rows from page 1.
				int pageSize = mAdapter.getCount();
				if(pageSize < ListPageContants.PAGE_SIZE){
					pageSize = ListPageContants.PAGE_SIZE;
				}
				loadData(pageSize, 1, true);//重新刷新
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
