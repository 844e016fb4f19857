/*
 * Lists the user's patients so that credit-medical authorization can be switched on or off for one
 * hospital, whose id, name and logo come from the intent. initLayout reads the extras, sets up the
 * view and toolbar, attaches an add-patient fragment, loads the list and wires the listeners.
 * getPatientListData hands its result to successOperation, which switches the status view, reports
 * the patient count to the fragment and refreshes the adapter. A PatientRefreshEvent reloads the
 * list. Tapping a patient either prompts to complete the profile or opens the authorization
 * dialog, and a successful change flips the local flag and redraws the row.
 */
package com.wellebex.creditmedical.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IPatientAddButtonFragmentListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.creditmedical.a1.adapter.CreditMedicalPatientAdapter;
import com.wellebex.creditmedical.a1.util.CreditMedicalUtils;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import java.util.List;

public class CreditMedicalAuthActivity extends WellebexBaseActivity {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private ListView listView;
	@InjectView
	private TextView creditMAuthWhatBtn;
	private CreditMedicalPatientAdapter adapter;
	private IPatientAddButtonFragmentListener addButtonFragmentListener;
	/**
	 * hosId defaults to 0 when the extra is missing. These three values are forwarded to the
	 * add-button fragment and to the profile-completion dialog.
	 */
	protected Long hosId;
	protected String hosName;
	protected String hosLogo;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_creditmedical_auth_a1;
	}

	@Override
	protected void initLayout() {
		// 初始化数据
		getBundleData();
		// 初始化列表
		initWholeView();
		// toolbar设置
		setToolBar(wellebexToolBar);
		// toolbar标题
		setTitle(R.string.wellebex_creditmedical_title);

		// The fragment is set up before the list request, so the listener reference can exist by
		// the time successOperation reports the count.
		initAddBtnFragment();

		getPatientListData();

		setListener();

	}

	private void getBundleData() {
		Intent intent = getIntent();
		hosId = intent.getLongExtra("hosId", 0);
		hosName = intent.getStringExtra("hosName");
		hosLogo = intent.getStringExtra("hosLogo");
	}

	private void setListener() {
		creditMAuthWhatBtn.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View arg0) {
				CreditMedicalUtils.showCreditMedicalHintDialog(CreditMedicalAuthActivity.this);
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view,
					int position, long id) {
				final PatientRes patientRes = (PatientRes) parent
						.getItemAtPosition(position);
				// A patient without a complete profile gets the completion dialog instead of the
				// authorization dialog.
				if (!patientRes.isVerbosePat()) {
					CreditMedicalUtils.showToPerfectDialog(getBaseContext(), patientRes,hosId, hosName, hosLogo);
					return;
				}
				// 征信认证授权
				final boolean isCreditMedicalAuth = "1".equals(patientRes.getCmAuthFlag()) ? false
						: true;
				
				CreditMedicalUtils.showCreditMedicalAuthDialog(CreditMedicalAuthActivity.this,
						patientRes.getPatId(), isCreditMedicalAuth,
						new IHttpRequestListener<String>() {
							@Override
							public void onSuccess(String data,
									List<String> dataList, String html) {
								// The local record is updated and the list redrawn instead of
								// fetching the list again.
								patientRes.setCmAuthFlag(isCreditMedicalAuth ? "1"
										: "0");
								adapter.notifyDataSetChanged();
							}

							// A failed change leaves the flag and the list as they were.
							@Override
							public void onFail(String kind, String errMsg) {
							}
						});
			}
		});
	}

	private void initAddBtnFragment() {
		try {
			// The fragment class name is read from a string resource and instantiated by
			// reflection. A fragment already in addBtnFrame, for example after recreation, is
			// reused instead.
			String className = getResources().getString(
					com.wellebex.R.string.wellebex_debug_test_environment_hint);
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			Fragment fragment = supportFragmentManager.findFragmentById(R.id.addBtnFrame);
			if (fragment == null) {
				fragment = (Fragment) Class.forName(className)
						.newInstance();
			}
			// Only a fragment that implements the listener interface receives patient-count
			// updates.
			if (fragment instanceof IPatientAddButtonFragmentListener) {
				addButtonFragmentListener = (IPatientAddButtonFragmentListener) fragment;
			}

			Bundle bundle = new Bundle();
			bundle.putLong("hosId", hosId);
			bundle.putString("hosLogo", hosLogo);
			bundle.putString("hosName", hosName);
			// Arguments are set only on a fragment that is not yet added, because a support
			// Fragment rejects setArguments once it is active.
			if (!fragment.isAdded()) {
				fragment.setArguments(bundle);
			}
			FragmentTransaction beginTransaction = supportFragmentManager
					.beginTransaction();
			if (fragment.isAdded()) {
				beginTransaction.show(fragment);
			} else {
				beginTransaction.add(R.id.addBtnFrame, fragment);
			}
			// commitAllowingStateLoss lets the transaction go through even after state has been
			// saved. Any exception here, including a class that cannot be found, is only logged,
			// and the page runs without the add button.
			beginTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	/**
	 * 获取就诊人列表数据
	 */
	private void getPatientListData() {
		// The progress indicator is ended on both paths: in successOperation and in onFail.
		startProgress();
		CreditMedicalRequestManager.getPatientListRes(this,
				new IHttpRequestListener<PatientRes>() {

					@Override
					public void onSuccess(PatientRes data,
							List<PatientRes> dataList, String html) {
						successOperation(dataList);
					}

					@Override
					public void onFail(String kind, String errMsg) {
						endProgress();
						ToastUtil.showCustomToast(
								CreditMedicalAuthActivity.this.getBaseContext(),
								errMsg);
						// The fail view's click handler reruns the same request, acting as a
						// retry.
						setViewByStatus(FAIL_VIEW).setOnClickListener(
								new OnClickEffectiveListener() {
									@Override
									public void onClickEffective(View v) {
										getPatientListData();
									}
								});
					}
				});
	}

	protected void successOperation(List<PatientRes> patientList) {
		endProgress();
		// A null or empty list shows the empty view, but the count and the adapter are still
		// updated below.
		if (Handler_Verify.isListTNull(patientList)) {
			setViewByStatus(EMPTY_VIEW);
		} else {
			setViewByStatus(SUCCESS_VIEW);
		}
		if (addButtonFragmentListener != null) {
			// A null list is reported as a count of 0.
			addButtonFragmentListener.setPatientCount(null == patientList ? 0
					: patientList.size());
		}
		// The adapter is created on the first load only; later loads refresh it with the new list.
		if (adapter == null) {
			adapter = new CreditMedicalPatientAdapter(patientList);
			listView.setAdapter(adapter);
		}
		adapter.refreshAdapter(patientList);
	}

	/**
	 * Event handler for PatientRefreshEvent, delivered on the main thread; it reloads the whole
	 * patient list.
	 */
	public void onEventMainThread(PatientRefreshEvent event) {
		getPatientListData();
	}

}
