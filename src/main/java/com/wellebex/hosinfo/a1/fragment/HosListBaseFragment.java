/*
 * Shows a paged, pull-to-refresh list of hospitals and hands a tapped hospital to the host
 * activity, which must implement HosListItemSelectListener or the list is never set up. Arguments
 * supply an optional module and platform. initListView wires a PagedListDataModel, an adapter and
 * the list view so they share one ListPageInfo, and registers this fragment as the model's page
 * handler. The model then calls loadData, which fires a request whose result arrives in onSuccess
 * or onFail. Those callbacks merge the page into the model, choose the success, empty or fail
 * view, and tell the list that loading has finished. Subclasses supply the row view holder and may
 * replace the request.
 */
package com.wellebex.hosinfo.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.enums.PltType;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.hosinfo.a1.listener.HosListItemSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * app-医院列表基类fragment
 */
public abstract class HosListBaseFragment extends WellebexBridgeFragment implements PagedListDataModel.PagedListDataHandler, View.OnClickListener, IHttpRequestListener<HosListPageRes> {

	@InjectView
	protected RefreshAndMoreListView hosListLv; // 列表

	protected PagedListDataModel<HosListRes> pagedListDataModel;
	private PagedListViewDataAdapter<HosListRes> adapter;
	/**
	 * Refresh flag of the request in flight, kept so onSuccess knows whether to replace or append
	 * rows.
	 */
	private boolean isRefresh;
	private HosListItemSelectListener itemSelectListener;
	private ModuleType moduleType;
	private PltType pltType;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_hos_list;
	}

	@Override
	protected void initLayout() {
		// Without a host that implements the select listener nothing is initialised, so hosListLv,
		// the model and the adapter stay null.
		if (getInitData()) {
			initWholeView(R.id.hosListLv, null, 0, true, -1);
			initListView();
		}
	}

	private boolean getInitData() {
		Bundle arg = getArguments();
		if (arg != null) {
			// The keys are the enum class names. Both values may be absent, in which case
			// requestHospital uses its module-less overload.
			moduleType = (ModuleType) arg.getSerializable(ModuleType.class.getName());
			pltType = (PltType) arg.getSerializable(PltType.class.getName());
			if (moduleType != null && pltType == null) { //如果有模块,没有平台值,默认是APP
				pltType = PltType.APP;
			}
		}
		if (mParent instanceof HosListItemSelectListener) {
			itemSelectListener = (HosListItemSelectListener) mParent;
		}
		return itemSelectListener != null;
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
		pagedListDataModel = new PagedListDataModel(BridgeListPageContants.PAGE_SIZE_SMALL);
		// The same list instance backs the model and is handed to each view holder, so holders see
		// rows as pages are added.
		final List<HosListRes> dataList = pagedListDataModel.getListPageInfo().getDataList();
		pagedListDataModel.setPageListDataHandler(this);

		adapter = new PagedListViewDataAdapter();
		adapter.setViewHolderCreator(new ViewHolderCreator<HosListRes>() {
			@Override
			public ViewHolderBase<HosListRes> createViewHolder(int position) {
				return createListViewHolder(options, dataList);
			}
		});
		adapter.setListPageInfo(pagedListDataModel.getListPageInfo());
		hosListLv.setPagedListDataModel(pagedListDataModel);
		// A blank view stands in as the list's empty view, because the fragment's own status views
		// show the empty and failure states.
		hosListLv.setEmptyView(new View(mParent), null);
		hosListLv.setAdapter(adapter);

		hosListLv.setOnItemClickListener(itemClickListener);
		hosListLv.autoLoadData();
	}


	@Override
	public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
		setViewByStatus(SUCCESS_VIEW);
		this.isRefresh = isRefresh;
		requestHospital(mNumPerPage, mPageOff, isRefresh);
	}

	protected void requestHospital(int mNumPerPage, int mPageOff, boolean isRefresh) {
		if (moduleType != null) {
			HosRequestManager.getHosListRes(getActivity(), pltType, moduleType, mPageOff, mNumPerPage,
					this);
		} else {
			HosRequestManager.getHosListRes(getActivity(), null, mPageOff, mNumPerPage, null, null, this);
		}
	}

	protected abstract ViewHolderBase<HosListRes> createListViewHolder(DisplayImageOptions options, List<HosListRes> dataList);

	@Override
	public void onSuccess(HosListPageRes data, List<HosListPageRes> dataList, String html) {
		if (data != null) {
			int total = 0;
			if (!isRefresh) {
				// On a load-more the count starts from the rows already held; a refresh starts
				// from zero.
				total = (pagedListDataModel.getListPageInfo() == null) ? 0 : pagedListDataModel.getListPageInfo().getListLength();
			}
			List<HosListRes> list = data.getList();
			// While more pages exist the server total is used. On the last page the total is the
			// rows held plus this page: 10 held and 4 received gives 14, or just 4 on a refresh.
			if (data.isHasNextPage()) {
				total = data.getTotal();
			} else {
				total += list.size();
			}
			pagedListDataModel.addRequestResult(list,total, isRefresh);
		} else {
			pagedListDataModel.loadFail();
		}

		if (pagedListDataModel.isEmpty()) {
			setViewByStatus(EMPTY_VIEW);
		} else {
			setViewByStatus(SUCCESS_VIEW);
		}
		adapter.notifyDataSetChanged();
		hosListLv.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
	}

	@Override
	public void onFail(String kind, String errMsg) {
		// Only an empty list is replaced by the fail view, whose click retries through onClick.
		// Otherwise the loaded rows stay and a toast reports the error.
		if (pagedListDataModel.isEmpty()) {
			setViewByStatus(FAIL_VIEW).setOnClickListener(this);
		}
		ToastUtil.showCustomToast(getActivity(), errMsg);
		pagedListDataModel.loadFail();
		adapter.notifyDataSetChanged();
		hosListLv.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
	}

	/**
	 * 医院列表Item点击事件
	 */
	private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {
		@Override
		public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
			HosListRes data = (HosListRes) parent.getItemAtPosition(position);
			// itemSelectListener is set whenever mParent passes this check, since getInitData
			// assigned it from the same parent.
			if (data != null && mParent instanceof HosListItemSelectListener) {
				itemSelectListener.onSelectHos(data);
			}
		}
	};

	@Override
	public void onClick(View v) {
		hosListLv.autoLoadData();
	}
}
