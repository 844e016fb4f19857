/*
 * Shows hospitals grouped into unbound and bound sections for credit-medical authorization.
 * requestHosList fetches a map of JSON arrays, and initListView turns it into one flat list, with
 * a header row before each non-empty section, fed to the adapter through a paged data model. When
 * the adapter reports an authorization action on a hospital, that item is remembered. On the next
 * onResume the signing status is checked with the pay service, the result is sent to the
 * credit-medical service, and the list is reloaded.
 */
package com.wellebex.creditmedical.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.creditmedical.a1.adapter.CreditMedicalHosListAdapter;
import com.wellebex.creditmedical.a1.listener.ICreditHosAuthListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreditSignRes;
import com.wellebex.pay.response.PaySignatureRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 医院列表
 */
public class CreditMedicalHosListActivity extends WellebexBaseActivity implements
		View.OnClickListener {

	@InjectView
	private Toolbar wellebexToolBar;

	@InjectView
	private ListView listView;

	private CreditMedicalHosListAdapter adapter;

	private PagedListDataModel<HosListRes> pageListDataModel;

	/**
	 * The whole flattened list is added as a single page of this size.
	 */
	private final int pageSize = 1024;

	/**
	 * Set by the adapter's authorization callback and consumed once in onResume.
	 */
	private HosListRes authHos;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_creditmedical_hos_list_a1;
	}

	@Override
	protected void initLayout() {
		// toolbar设置
		setToolBar(wellebexToolBar);

		// 初始化整个界面
		initWholeView(R.id.listView);
		// toolbar标题
		setTitle(R.string.wellebex_creditmedical_hos_title);

		// 请求医院列表
		requestHosList();

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// authHos is cleared right after refreshAuthStatus starts, so each authorization action
		// triggers only one status refresh.
		if (authHos != null) {
			refreshAuthStatus();
			authHos = null;
		}
	}

	/**
	 * 医院经过认证后，刷新认证状态
	 */
	private void refreshAuthStatus() {
		showProgressDialog(this);
		// The id is captured in a local variable because authHos is set to null as soon as this
		// method returns, before the callbacks run.
		final Long hosId = authHos.getHosId();
		PayRequestManager.checkIsSignedRes(this, hosId,
				PayResourceType.YunHos.getCode(),
				new IHttpRequestListener<PayCreditSignRes>() {

					@Override
					public void onSuccess(PayCreditSignRes data,
							List<PayCreditSignRes> dataList, String html) {

						// A hospital counts as signed only when the response is non-null and its
						// sign status is "1"; this sends 1 or 0 to the credit service.
						boolean isAuth = data != null && "1".equals(data.getSignStatus());
						CreditMedicalRequestManager.openOrCancleHosCreditAuth(
								CreditMedicalHosListActivity.this, (isAuth ? 1 : 0), hosId,
								new IHttpRequestListener<String>() {

									@Override
									public void onSuccess(String data,
											List<String> dataList, String html) {
										// The progress dialog is dismissed on every path, but the
										// list is reloaded only when both requests succeed.
										cancelProgressDialog();
										requestHosList();
									}

									@Override
									public void onFail(String kind, String msg) {
										cancelProgressDialog();
									}
								});
					}

					@Override
					public void onFail(String kind, String msg) {
						cancelProgressDialog();
					}
				});
	}

	/**
	 * 初始化界面
	 */
	private void initListView(HashMap<String, JSONArray> hosListMap) {
		// A null or empty map shows the empty view and leaves the adapter untouched.
		if (hosListMap == null || hosListMap.size() == 0) {
			setViewByStatus(EMPTY_VIEW);
			return;
		}
		// The adapter and the paged model are created once and reused on every reload.
		if (adapter == null) {
			pageListDataModel = new PagedListDataModel<HosListRes>(pageSize);
			adapter = new CreditMedicalHosListAdapter(new ICreditHosAuthListener() {
				@Override
				public void creditHosAuth(boolean isAuth, HosListRes item,
						PaySignatureRes signatureRes) {
					authHos = item;
				}
			});
			adapter.setListPageInfo(pageListDataModel.getListPageInfo());
			listView.setAdapter(adapter);
		}
		// With 2 unbound and 3 bound hospitals, the list becomes [header, u1, u2, header, b1, b2,
		// b3], and the divider index is 3.
		List<HosListRes> hosList = new ArrayList<>();
		List<HosListRes> unBindHoses = parseArrayJson(hosListMap
				.get("unBindHoses"));
		if (!Handler_Verify.isListTNull(unBindHoses)) {
			HosListRes listRes = new HosListRes();
			listRes.setName(getString(R.string.wellebex_credit_medical_unbind_hos_tab_hint));
			hosList.add(listRes);
			hosList.addAll(unBindHoses);
		}
		// The divider index is the number of rows before the bound section, which is 0 when there
		// are no unbound hospitals.
		adapter.setBindHosDividerIndex(hosList.size());
		List<HosListRes> boundHoses = parseArrayJson(hosListMap
				.get("boundHoses"));
		if (!Handler_Verify.isListTNull(boundHoses)) {
			HosListRes listRes = new HosListRes();
			listRes.setName(getString(R.string.wellebex_credit_medical_bound_hos_tab_hint));
			hosList.add(listRes);
			hosList.addAll(boundHoses);
		}
		pageListDataModel.addRequestResult(hosList, pageSize, true);
		adapter.notifyDataSetChanged();
		setViewByStatus(SUCCESS_VIEW);
	}

	/**
	 * Returns null for null or empty input and when parsing throws; callers treat null like an
	 * empty list through isListTNull.
	 */
	private List<HosListRes> parseArrayJson(JSONArray jsonContent) {
		List<HosListRes> resMap = null;
		if (jsonContent == null || jsonContent.size() == 0) {
			return resMap;
		}
		try {
			resMap = JSONArray.parseArray(jsonContent.toString(),
					HosListRes.class);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return resMap;
	}

	@Override
	public void onClick(View v) {

	}

	private void requestHosList() {
		// The progress indicator is ended on both paths, and the fail view's click handler retries
		// the request.
		startProgress();
		CreditMedicalRequestManager.getCreditMedicalHosRes(this,
				new IHttpRequestListener<HashMap<String,JSONArray>>() {
					@Override
					public void onSuccess(HashMap<String,JSONArray> data,
							List<HashMap<String,JSONArray>> dataList, String html) {
						endProgress();
						initListView(data);
					}

					@Override
					public void onFail(String kind, String errMsg) {
						endProgress();
						setViewByStatus(FAIL_VIEW).setOnClickListener(
								new OnClickEffectiveListener() {
									@Override
									public void onClickEffective(View view) {
										requestHosList();
									}
								});
					}
				});
	}
}
