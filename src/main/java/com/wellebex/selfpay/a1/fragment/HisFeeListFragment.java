/*
 * Shows a paged list of past fee bills for the hospital, patient and card ids passed in the
 * fragment arguments, limited to a date window chosen with four radio buttons. The paging list
 * view calls loadData for each page. On the first call, loadData fetches two app parameters one
 * after the other, caches them, and only then requests the fee list, so later pages go straight to
 * the list request. Every result goes into one PagedListDataModel whose data list also backs the
 * adapter. One emptyView is reused for both the empty state and the failure state by changing its
 * text, image and clickability. The radio buttons are disabled while a request is running.
 */
package com.wellebex.selfpay.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.selfpay.HisFeeVoListRes;
import com.wellebex.netbus.a1.response.selfpay.HisFeeVoRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.selfpay.a1.adapter.HisFeeAdapter;

import java.util.List;

/***************************************************************************
 * 
 * @内容摘要： 历史账单列表页
 * 
 */
public class HisFeeListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

	// 控件绑定
	@InjectView
	private RadioGroup timeRadioGroup;
	@InjectView
	private ListView hisFeeLV;
	@InjectView
	private RefreshAndMoreListView hisFeeListView;
	@InjectView
	private View promptLayout;
	@InjectView
	private View hisFeeListLine;
	@InjectView
	private TextView promptTV;
	@InjectView
	private RadioButton timeRadioFirst, timeRadioSecond, timeRadioThird, timeRadioForth;

	// 自定义变量
	private String notSupportQueryFeeDtl, notSupportQueryOfflineFee;
	private HisFeeAdapter mAdapter;
	private PagedListDataModel<HisFeeVoRes> pageListDataModel;
	/**
	 * Read from a resource in initAdapter and passed to the paging model.
	 */
	private int PAGE_SIZE;
	/**
	 * These are -1 when a key is missing from the arguments, and stay 0 when there is no arguments
	 * bundle at all.
	 */
	private long hosId, patId, pcId;
	/**
	 * endTime is set to today only once, in initAdapter; startTime changes with the selected radio
	 * button.
	 */
	private String endTime, startTime;
	private TextView emptyView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_hisfee_list_a1;
	}

	@Override
	protected void initLayout() {

		// 添加header增加分割线
		TextView headerView = new TextView(getActivity());
		// A 1x1 header gives a divider above the first item, but it also takes list position 0.
		headerView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
		hisFeeLV.addHeaderView(headerView);

		// This order is needed: the ids must be read and emptyView created before initAdapter
		// calls autoLoadData, because loadData uses both.
		getBundleData();
		setEmptyView();
		initViewListener();
		initAdapter();
	}

	private void getBundleData() {

		Bundle args = getArguments();
		if (args != null) {
			hosId = args.getLong("hosId", -1);
			patId = args.getLong("patId", -1);
			pcId = args.getLong("pcId", -1);
		}

	}

	/**
	 * @方法功能说明：设置列表的空状态布局，点击时重新加载数据
	 */
	private void setEmptyView() {

		// 隐藏空布局下方的分割线
		hisFeeListLine.setVisibility(View.INVISIBLE);

		// 添加空状态的布局
		emptyView = (TextView) View.inflate(getActivity(), R.layout.wellebex_selfpay_list_nodata_view, null);
		emptyView.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// The retry goes through the paging control, which calls loadData again.
				hisFeeListView.autoLoadData();
			}
		});

		// 设置空状态的布局
		hisFeeListView.setEmptyView(emptyView, null);
		// The empty view starts hidden and not clickable until a request finishes.
		setNoDataViewShow(false, false);
	}

	private void initViewListener() {

		timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// For example, choosing the third button sets startTime to 180 days before today;
				// endTime stays at today.
				if (checkedId == timeRadioFirst.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
				} else if (checkedId == timeRadioSecond.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(90);
				} else if (checkedId == timeRadioThird.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(180);
				} else if (checkedId == timeRadioForth.getId()) {
					startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(365);
				}

				// 切换标签前，清空分页控件上数据，以达到回到初始请求下一页的状态
				pageListDataModel.addRequestResult(null, 0, true);
				// The model was just cleared, so this reload fetches the first page in the new
				// window.
				hisFeeListView.autoLoadData(); // 启动分页控件的刷新数据逻辑
			}
		});

	}

	// 初始化adapter和分页数据
	@SuppressWarnings("deprecation")
	private void initAdapter() {

		// 结束时间默认值为当天，开始时间默认值为七天前
		endTime = Handler_Time.getInstance().getYYYYMMDD();
		// The default window matches the first button's 7-day span.
		startTime = Handler_Time.getInstance().getYYYYMMDDPreDays(7);

		PAGE_SIZE = getResources().getInteger(R.integer.wellebex_selfpay_config_page_size);
		pageListDataModel = new PagedListDataModel<HisFeeVoRes>(PAGE_SIZE);
		pageListDataModel.setPageListDataHandler(this);

		// 初始化历史账单adapter
		mAdapter = new HisFeeAdapter(pageListDataModel.getListPageInfo().getDataList(), new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {

				// The cached app parameter "1" blocks opening the detail and shows a toast
				// instead.
				if ("1".equals(notSupportQueryFeeDtl)) {
					ToastUtil.showCustomToast(mParent, R.string.wellebex_selfpay_not_support_query_fee);
				} else {

					// The clicked view's tag is cast to HisFeeVoRes, and its ids are forwarded
					// together with the fragment's hospital, patient and card ids.
					HisFeeVoRes itemRes = (HisFeeVoRes) v.getTag();
					// 费用也封装数据 成JSOnObject 放进intent
					BaseJSONObject intentJson = new BaseJSONObject();
					intentJson.put("feeId", itemRes.getFeeId());
					intentJson.put("feeType", itemRes.getFeeType());
					intentJson.put("hosId", hosId);
					intentJson.put("patId", patId);
					intentJson.put("pcId", pcId);
					intentJson.put("costId", itemRes.getCostId());
					intentJson.put("feeFb1", itemRes.getFb1());
					mParent.openNewActivity(SelfPayActionContants.ACTION_HISFEE_ITEM_DETAIL_A1.val(), intentJson);

				}

			}
		});
		hisFeeListView.setPagedListDataModel(pageListDataModel);
		hisFeeListView.setAdapter(mAdapter);
		// Starts the first load, which enters loadData through the paging data handler.
		hisFeeListView.autoLoadData();

	}

	@Override
	public void loadData(final int mNumPerPage, final int mPageOff, final boolean isRefresh) {
		setNoDataViewShow(false, false);// 请求数据前，隐藏错误和空态的提示
		setTimeRadioEnable(false);
		// Once both flags are non-null, every later page skips the config requests.
		if (notSupportQueryFeeDtl == null) {
			// 查看app配置：是否可查询每笔费用明细
			requestSupportQuery(mNumPerPage, mPageOff, isRefresh, true);
		} else if (notSupportQueryOfflineFee == null) {
			// 查看app配置：是否可查询线下缴费记录
			requestSupportQuery(mNumPerPage, mPageOff, isRefresh, false);
		} else {
			// 请求后台的费用列表数据
			requestListData(mNumPerPage, mPageOff, isRefresh);
		}

	}

	/**
	 * @方法功能说明：查询app配置信息，是否可查看费用明细
	 * @参数：@param mNumPerPage
	 * @参数：@param mPageOff
	 * @参数：@param isRefresh
	 * @参数：@param isSupportQueryFeeDtl
	 * @返回值：void
	 */
	private void requestSupportQuery(final int mNumPerPage, final int mPageOff, final boolean isRefresh, final boolean isSupportQueryFeeDtl) {

		// The flag selects which app parameter key is requested.
		String preName = isSupportQueryFeeDtl ? "notSupportQueryFeeDtl" : "notSupportQueryOfflineFee";
		SystemRequestManager.getAppParamsRes(mParent, hosId, "query", preName, 4, new IHttpRequestTimeListener<AppParamsRes>() {

			@Override
			public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
				String value = null;
				if (!Handler_Verify.isListTNull(dataList)) {
					value = dataList.get(0).getValue();
				}
				// A missing value is stored as "0", so the flag becomes non-null and is not
				// requested again.
				value = value == null ? "0" : value;
				if (isSupportQueryFeeDtl) {
					notSupportQueryFeeDtl = value;
					// Calling again with false fetches the second flag; that call then requests
					// the list, so the three requests run one after the other.
					requestSupportQuery(mNumPerPage, mPageOff, isRefresh, false);// 继续询问线下缴费记录是否可查询
				} else {
					notSupportQueryOfflineFee = value;

					// 显示底部灰色字说明
					if (("1".equals(notSupportQueryFeeDtl) || "1".equals(notSupportQueryOfflineFee)) && promptLayout.getVisibility() == View.GONE) {
						promptLayout.setVisibility(View.VISIBLE);
						promptTV.setText(R.string.wellebex_selfpay_his_bottom_prompt);
					}
					requestListData(mNumPerPage, mPageOff, isRefresh);// 开始获取费用列表
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// A config failure is handled like a list failure; the flag stays null, so the
				// next loadData asks for it again.
				doAfterRequestListDataFail(kind, errMsg);
			}
		});

	}

	/**
	 * @方法功能说明：查询历史费用列表
	 * @参数：@param mNumPerPage
	 * @参数：@param mPageOff
	 * @参数：@param isRefresh
	 * @返回值：void
	 */
	private void requestListData(final int mNumPerPage, final int mPageOff, final boolean isRefresh) {
		SelfpayRequestManager.getHisFeeListRes(getActivity(), mPageOff, mNumPerPage, patId, hosId, pcId, startTime, endTime, new IHttpRequestListener<HisFeeVoListRes>() {

			@Override
			public void onSuccess(HisFeeVoListRes data, List<HisFeeVoListRes> dataList, String html) {

				if (data != null && data.getList() != null && data.getList().size() > 0) {
					// The page is added to the model with the server's total, which lets hasMore
					// work out whether another page exists.
					pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
				} else {
					// An empty page resets the whole model as a refresh, so rows shown from an
					// earlier window or page are dropped as well.
					pageListDataModel.addRequestResult(null, 0, true);// 使没有存货的区间的数据不在显示
				}
				// The empty state appears only when the model holds nothing after this page.
				setNoDataViewShow(false, pageListDataModel.isEmpty());
				mAdapter.refreshAdapter(pageListDataModel.getListPageInfo().getDataList());
				// Tells the paging control whether the list is empty and whether more pages can be
				// loaded.
				hisFeeListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
				hisFeeListLine.setVisibility(pageListDataModel.isEmpty() ? View.INVISIBLE : View.VISIBLE);

				// The radios are unlocked only after the list has loaded, so the window can't
				// change in the middle of a page.
				setTimeRadioEnable(true);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				doAfterRequestListDataFail(kind, errMsg);
			}
		});
	}

	/**
	 * @方法功能说明：请求失败后清空列表并显示错误提示
	 * @参数：@param kind
	 * @参数：@param errMsg
	 * @返回值：void
	 */
	private void doAfterRequestListDataFail(String kind, String errMsg) {

		// 请求列表数据失败，隐藏分割线
		hisFeeListLine.setVisibility(View.INVISIBLE);

		// 显示错误状态语
		setNoDataViewShow(true, false); // 显示错误状态的提示布局

		// 通知列表数据刷新adapter
		pageListDataModel.addRequestResult(null, 0, true);
		mAdapter.refreshAdapter(pageListDataModel.getListPageInfo().getDataList());
		hisFeeListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());

		// 判断错误码的逻辑
		String showText = null;
		boolean enabled = false;
		// The error kind picks the text and whether tapping retries. A function-building kind
		// gives a fixed hint and no retry. Kind "-1" or an empty errMsg gives the generic fail
		// hint with retry. Any other kind shows errMsg without retry.
		boolean notFunction = ErrorCode.isFunctionBuilding(kind);// 功能建设中
		if (notFunction) {
			enabled = false;
			showText = getString(R.string.wellebex_no_function_hint);
		} else if ("-1".equals(kind) || TextUtils.isEmpty(errMsg)) { // 可刷新状态
			enabled = true;
			showText = getString(R.string.wellebex_common_request_fail_hint);
		} else { // 不可刷新状态
			enabled = false;
			showText = errMsg;
		}

		// These calls overwrite the text and enabled state that setNoDataViewShow(true, false) set
		// above.
		emptyView.setText(showText);
		emptyView.setEnabled(enabled);
		// The radios stay locked when the function is reported as still being built.
		setTimeRadioEnable(notFunction ? false : true);
	}

	/**
	 * @方法功能说明：设置错误提示的显示
	 * @参数：@param isShowFailView
	 * @参数：@param isShowEmptyView
	 * @返回值：void
	 */
	@SuppressWarnings("deprecation")
	private void setNoDataViewShow(boolean isShowFailView, boolean isShowEmptyView) {

		// INVISIBLE keeps the view's space in the layout. When both flags are true, the failure UI
		// wins because it is checked first.
		emptyView.setVisibility(isShowEmptyView || isShowFailView ? View.VISIBLE : View.INVISIBLE);
		// Only the failure state is clickable, and clicking it reloads through the listener set in
		// setEmptyView.
		emptyView.setEnabled(isShowFailView ? true : false); // 有错态时，可点击重新加载
		if (isShowFailView) { // 需要显示错误界面时，立即显示错误UI
			emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.wellebex_common_fail_image_top_small_space), 0, 0);
			emptyView.setText(R.string.wellebex_common_request_fail_hint);
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wellebex_failview_without_text_img, 0, 0);
		} else if (isShowEmptyView) { // 需要显示空态界面时，立即显示空态UI
			emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.wellebex_emptyview_img, 0, 0);
			emptyView.setPadding(0, (int) getResources().getDimension(R.dimen.wellebex_common_empty_image_top_space), 0, 0);
			emptyView.setText(R.string.wellebex_selfpay_no_his_pay);
		}
	}

	/**
	 * 设置radio的点击切换
	 */
	private void setTimeRadioEnable(boolean enable) {
		// Disabling a RadioGroup does not disable its child views, so each button is also set on
		// its own.
		timeRadioGroup.setEnabled(enable);
		timeRadioFirst.setEnabled(enable);
		timeRadioSecond.setEnabled(enable);
		timeRadioThird.setEnabled(enable);
		timeRadioForth.setEnabled(enable);
	}

}
