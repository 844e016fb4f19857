/*
 * Base for report list fragments. Subclasses call getBundleData for the ids and report type, and
 * initListView before any load. They supply a row holder and a one-page request. The paging model
 * calls loadData, and the request's result comes back to onSuccess or onFail. These feed the
 * model, set the empty view's icon and text, refresh the adapter and report emptiness and
 * more-pages to the list.
 */
package com.wellebex.report.a1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.response.report.ReportSheetListRes;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;

import java.util.List;

/**
 * 报告列表基类：读取医院、就诊人、报告类型参数，管理分页列表(reportListView)及其空/失败提示；
 * 子类提供列表项(createReportListViewHolder)和一页数据的请求(requestListData)，请求结果回到onSuccess/onFail
 */
public abstract class ReportListBaseFragment extends WellebexBaseFragment
		implements PagedListDataModel.PagedListDataHandler, IHttpRequestListener<ReportSheetListRes> {

	/**
	 * Each is -1 when its key is missing, but stays 0 when there are no arguments at all.
	 */
	protected long hosId, patId, pcId;
	protected String hosName;
	/**
	 * Read with the enum's class name as key; null when absent.
	 */
	protected BridgeContants.ReportType reportType;

	@InjectView
	protected RefreshAndMoreListView reportListView;
	protected PagedListDataModel<ReportSheetRes> pageListDataModel;
	private PagedListViewDataAdapter<ReportSheetRes> adapter;
	/**
	 * Lives inside the empty view, and its icon and text are rewritten after each result, so one
	 * view serves both the empty and the failure case.
	 */
	private TextView emptyTextView;
	// 当前请求是否为刷新(第一页)
	private boolean isRefresh;

	protected void getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			hosId = bundle.getLong("hosId", -1L);
			patId = bundle.getLong("patId", -1L);
			pcId = bundle.getLong("pcId", -1L);
			hosName = bundle.getString("hosName");
			reportType = (BridgeContants.ReportType) bundle.getSerializable(BridgeContants.ReportType.class.getName());
		}
	}

	/**
	 * 初始化列表：分页模型、列表项、空数据提示
	 */
	protected void initListView() {
		// Page size comes from an integer resource; onSuccess and onFail use the model, adapter
		// and emptyTextView created here.
		pageListDataModel = new PagedListDataModel<>(getResources().getInteger(R.integer.wellebex_report_config_page_size));
		pageListDataModel.setPageListDataHandler(this);
		adapter = new PagedListViewDataAdapter<>();
		// Every row gets a new holder from the subclass, whatever the position.
		adapter.setViewHolderCreator(new ViewHolderCreator<ReportSheetRes>() {
			@Override
			public ViewHolderBase<ReportSheetRes> createViewHolder(int position) {
				return createReportListViewHolder();
			}
		});
		// The adapter shares the model's page info, so results added to the model show once the
		// adapter is notified.
		adapter.setListPageInfo(pageListDataModel.getListPageInfo());
		reportListView.setPagedListDataModel(pageListDataModel);
		reportListView.setAdapter(adapter);

		View emptyView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_common_empty_view_a1, null);
		emptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
		reportListView.setEmptyView(emptyView, null);
	}

	/**
	 * 列表项
	 */
	protected abstract ViewHolderBase<ReportSheetRes> createReportListViewHolder();

	/**
	 * 请求一页报告单，结果回调onSuccess/onFail
	 */
	protected abstract void requestListData(int numPerPage, int pageOff);

	@Override
	public void loadData(int numPerPage, int pageOff, boolean isRefresh) {
		// Stored because the result arrives later in onSuccess, which passes it to
		// addRequestResult; the field holds only the latest load's flag.
		this.isRefresh = isRefresh;
		requestListData(numPerPage, pageOff);
	}

	@Override
	public void onSuccess(ReportSheetListRes data, List<ReportSheetListRes> dataList, String html) {
		endProgress();
		// A null response is passed on as a null list with total 0, e.g. addRequestResult(null, 0,
		// isRefresh).
		pageListDataModel.addRequestResult(data == null ? null : data.getList(), data == null ? 0 : data.getTotal(), isRefresh);
		// Resets to the normal empty icon and text, undoing a failure hint left by an earlier
		// onFail.
		setEmptyText(R.drawable.wellebex_emptyview_img, R.string.wellebex_report_empty_hint);
		adapter.notifyDataSetChanged();
		// Called after the model is updated, so isEmpty and hasMore reflect the new result.
		reportListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
	}

	@Override
	public void onFail(String kind, String errMsg) {
		endProgress();
		ToastUtil.showCustomToast(mParent, errMsg);
		pageListDataModel.loadFail();
		// kind selects the hint: a function-building error code shows the no-function text, any
		// other failure the generic request-failed text.
		setEmptyText(R.drawable.wellebex_failview_without_text_img, ErrorCode.isFunctionBuilding(kind)
				? R.string.wellebex_no_function_hint : R.string.wellebex_common_request_fail_hint);
		adapter.notifyDataSetChanged();
		reportListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
	}

	private void setEmptyText(int imageResId, int textResId) {
		// The drawable goes in the top slot (left, top, right, bottom order), and 0 leaves the
		// other sides empty.
		emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, imageResId, 0, 0);
		emptyTextView.setText(textResId);
	}
}
