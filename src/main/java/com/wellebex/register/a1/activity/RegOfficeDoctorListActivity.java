/*
 * Shows the doctors of one department and routes a tapped doctor into registration. Launch extras
 * (department, type, caller, hospital ids) are read in initLayout or restored in initBundle. They
 * are then passed as arguments to a list fragment whose class name comes from a string resource.
 * onItemClick, the DoctorListItemOnClickListener callback, sends type 0 to the doctor's schedule
 * screen. For type 1 it fetches today's schedules into a dialog, and a chosen schedule either goes
 * straight to confirmation or first loads its number slots into a second dialog. selectedDoc and
 * selectedSchedule carry the choice across these asynchronous steps and must both be set before
 * goRegDetailConfirmView runs.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.listener.IRegNoSourceSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.dialog.RegResourceDialog;
import com.wellebex.doctor.a1.listener.DoctorListItemOnClickListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchListRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocListRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.register.a1.dialog.RegTodayScheduleDialog;
import com.wellebex.register.a1.listener.IRegTodayScheduleSelectListener;

import java.util.List;

/**
 * @包名 : com.wellebex.register.a1.activity
 * @类名 : RegOfficeDoctorListActivity
 * @描述 : 科室下的专家列表界面
 */
public class RegOfficeDoctorListActivity extends WellebexBaseActivity implements DoctorListItemOnClickListener {
	@InjectView
	private Toolbar wellebexToolBar;

	// 科室Id
	private long sectionId = -1;
	// 科室名称
	private String sectionName;
	private int regType = -1;// 0 为预约挂号 1 为名医出诊
	/**
	 * Defaults to 1; the value 2 changes which department argument getClinicDocSchRes sends.
	 */
	private int regCaller = 1;
	private long hosId = -1;
	/**
	 * Replaced by a non-null district id from onItemClick and forwarded to the schedule screen; it
	 * is not written to the saved state.
	 */
	private long hosDistId = -1;// 院区Id
	private FragmentManager fragmentManager;

	// 选中的出诊信息
	private DocClinicSchRes selectedSchedule;
	// 选中的医生信息
	private DocListRes selectedDoc;

	/**
	 * Today's-schedule dialog, kept in a field so later steps can dismiss it once the next screen
	 * or dialog takes over.
	 */
	private RegTodayScheduleDialog dialog;

	private RegResourceDialog timeDialog;
	/**
	 * Handles a pick in the number-slot dialog: closes it, then opens confirmation with the picked
	 * slot. It returns early when the slot or either earlier selection is missing, because
	 * goRegDetailConfirmView reads selectedSchedule and selectedDoc without null checks.
	 */
	private IRegNoSourceSelectListener NoSourceItemClickListener = new IRegNoSourceSelectListener() {

		@Override
		public void OnItemClick(DocNoSourceRes data) {
			if (timeDialog != null) {
				timeDialog.dismiss();
			}
			if (data == null || selectedSchedule == null || selectedDoc == null) {
				return;
			}
			goRegDetailConfirmView(data, null, null);
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_reg_office_doctor_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		// View setup only proceeds when both required extras are present; otherwise the screen
		// keeps just the toolbar.
		if (getBundleData()) {
			intViewData();
		}
	}

	/**
	 * Copies launch extras into fields, using -1 (or 1 for regCaller) when absent. Returns false
	 * when sectionId or regType is still -1, e.g. with no intent or no "regType" extra.
	 */
	private boolean getBundleData() {
		Intent intent = getIntent();
		if (intent != null) {
			sectionId = intent.getLongExtra("sectionId", -1);
			sectionName = intent.getStringExtra("sectionName");
			regType = intent.getIntExtra("regType", -1);// 0 为预约挂号 1 为名医出诊
			regCaller = intent.getIntExtra("regCaller", 1);
			hosId = intent.getLongExtra("hosId", -1);
			hosDistId = intent.getLongExtra("hosDistId", -1);
		}
		if (sectionId == -1 || regType == -1) {
			return false;
		}
		return true;
	}

	/**
	 * Sets the title (empty when there is no name), adds the resource-hint menu only for type 1
	 * and attaches the doctor list fragment; also reached from initBundle on restore.
	 */
	private void intViewData() {
		setTitle(Handler_String.isEmpty(sectionName) ? "" : sectionName);
		if (regType == 1) {
			wellebexToolBar.inflateMenu(R.menu.wellebex_menu_resource_hint);
			wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					BaseJSONObject intentJson = new BaseJSONObject();
					intentJson.put("hosId", hosId);
					openNewActivity(RegisterActionContants.ACTION_REG_RES_HINT_A1.val(), intentJson);
					return false;
				}
			});
		}
		initFragment(R.id.deptDocListContainer, R.string.wellebex_reg_doclist_fragment);
	}

	/**
	 * Builds the fragment reflectively from the class name held in the string resource and hands
	 * it sectionId, regType, hosId and regCaller. The container check stops a second copy being
	 * added when a restored fragment already sits there. Any failure (unknown class, no public
	 * no-arg constructor, failed cast) is logged and nothing is added.
	 */
	private void initFragment(int layoutId, int id) {
		try {
			Resources res = getResources();
			String className = res.getString(id);
			if (fragmentManager == null) {
				fragmentManager = getSupportFragmentManager();
			}
			if (fragmentManager.findFragmentById(layoutId) != null) {
				return;
			}
			Fragment fragment = (Fragment) Class.forName(className).newInstance();
			Bundle arg = new Bundle();
			arg.putLong("sectionId", sectionId);
			arg.putInt("regType", regType);
			arg.putLong("hosId", hosId);
			arg.putInt("regCaller", regCaller);
			fragment.setArguments(arg);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(layoutId, fragment);
			fragmentTransaction.commit();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	/**
	 * ListItem 的点击事件
	 *
	 * @param doctorRes 选中的医生信息
	 * @param hosDistId 院区ID
	 */
	@Override
	public void onItemClick(DocListRes doctorRes, String schDates, Long hosDistId) {
		if (doctorRes == null) {
			return;
		}
		selectedDoc = doctorRes;
		// A null district id keeps the previous value, initially the launch extra, so the schedule
		// screen still gets one.
		if (hosDistId != null) {
			this.hosDistId = hosDistId;
		}
		// The doctor is recorded first; a regType other than 0 or 1 then does nothing more.
		if (regType == 1) {// 名医出诊
			getClinicDocSchRes(doctorRes);
		} else if (regType == 0) {// 预约挂号
			gotoDoctorClinicSchActivity(selectedDoc, schDates);
		}
	}

	/**
	 * The progress dialog opened here is cancelled on the success path and the failure path alike.
	 */
	private void getClinicDocSchRes(final DocListRes doctorRes) {
		showProgressDialog(this);
		Long deptId = null;
		// 2,合约医院专家。1级科室列表放进来的，因此需要传入deptId
		if (regCaller == 2) {
			deptId = sectionId;
		}
		DocRequestManager.getClinicDocSchRes(this, regCaller == 2 ? null : sectionId, doctorRes.getHosId(), deptId, doctorRes.getDocId(), null, null, BridgeContants.TodaySch.Today.getCode(), null, null, null, new IHttpRequestListener<DocClinicSchListRes>() {
			@Override
			public void onSuccess(DocClinicSchListRes data, List<DocClinicSchListRes> dataList, String flag) {
				// A null response or empty list shows the no-schedule toast instead of an empty
				// dialog.
				if (data != null && !Handler_Verify.isListTNull(data.getList())) {
					dialog = new RegTodayScheduleDialog(RegOfficeDoctorListActivity.this, data.getList(), doctorRes.getName());
					dialog.setItemClickListener(new IRegTodayScheduleSelectListener() {

						@Override
						public void onItemSelected(DocClinicSchRes data) {
							if (data.getState() != null && data.getState().intValue() == 1) {// 有效挂号，无号源类型也填1
								selectedSchedule = data;// 存储选中的出诊信息
								Integer numSrcType = selectedSchedule.getNumSrcType();
								// Slot type Noting needs no slot pick: the schedule's own start
								// and end times become the expected window.
								if (numSrcType == BridgeContants.NumSrcType.Noting.getCode()) {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
									goRegDetailConfirmView(null, data.getStartTime(), data.getEndTime());
								} else if (numSrcType == BridgeContants.NumSrcType.Index.getCode() || numSrcType == BridgeContants.NumSrcType.TimeRange.getCode() || numSrcType == BridgeContants.NumSrcType.IndexAndTimeRange.getCode() || numSrcType == BridgeContants.NumSrcType.TimePoint.getCode() || numSrcType == BridgeContants.NumSrcType.IndexAndTimePoint.getCode()) {
									getNoResource(data, doctorRes);
								}
							}
						}
					});
					dialog.show();
				} else {
					ToastUtil.showCustomToast(RegOfficeDoctorListActivity.this, getResources().getString(R.string.wellebex_register_today_schedule_fail));
				}
				cancelProgressDialog();
			}

			@Override
			public void onFail(String flag, String msg) {
				ToastUtil.showCustomToast(RegOfficeDoctorListActivity.this, msg);
				cancelProgressDialog();
			}
		});
	}

	/**
	 * 跳转专家出诊列表
	 */
	private void gotoDoctorClinicSchActivity(DocBaseRes docParcel, String schDates) {
		BaseJSONObject intentJson = new BaseJSONObject();
		intentJson.put("docParcel", docParcel);
		intentJson.put("sectionId", sectionId);
		intentJson.put("hosDistId", hosDistId);
		intentJson.put("schedueDate", schDates);
		intentJson.put("regType", regType);
		openNewActivity(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), intentJson);
	}

	/**
	 * Loads the slots of one schedule. data1 is ignored; dataList feeds the slot dialog together
	 * with the schedule date, half-day label and doctor details.
	 */
	private void getNoResource(final DocClinicSchRes data, final DocListRes doctorRes) {
		showProgressDialog(this);
		DocRequestManager.getNoSourceListRes(this, data.getHosId(), data.getSchId(), data.getAccessSchId(), new IHttpRequestListener<DocNoSourceRes>() {
			@Override
			public void onSuccess(DocNoSourceRes data1, List<DocNoSourceRes> dataList, String flag) {
				if (!Handler_Verify.isListTNull(dataList)) {
					BaseJSONObject intentJson = new BaseJSONObject();
					intentJson.put("dateTime", data.getSchDate());
					intentJson.put("dayType", Handler_String.getDayType(data.getDayType()));
					intentJson.put("numSrcType", data.getNumSrcType());
					intentJson.put("doctorLogo", doctorRes.getHeadPhoto());
					intentJson.put("doctorName", doctorRes.getName());
					intentJson.put("doctorTitle", doctorRes.getMediLevelName());
					timeDialog = new RegResourceDialog(RegOfficeDoctorListActivity.this, dataList, intentJson);
					timeDialog.setOnItemClickListener(NoSourceItemClickListener);
					timeDialog.show();
					// The schedule dialog closes only after the slot dialog is up, so an empty or
					// failed load leaves the user in the schedule list.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				} else {
					ToastUtil.showCustomToast(RegOfficeDoctorListActivity.this, getResources().getString(R.string.wellebex_register_today_schedule_nosource_fail));
				}
				cancelProgressDialog();
			}

			@Override
			public void onFail(String flag, String msg) {
				ToastUtil.showCustomToast(RegOfficeDoctorListActivity.this, msg);
				cancelProgressDialog();
			}

		});
	}

	/**
	 * 跳转确认页面
	 *
	 * @param data 当前选中的号源信息，可为空
	 */
	private void goRegDetailConfirmView(DocNoSourceRes data, String startTime, String endTime) {
		// Hospital, fee and department values come from selectedSchedule; hospital name, doctor
		// name, title and photo come from selectedDoc.
		BaseJSONObject intentJson = new BaseJSONObject();
		intentJson.put("hosId", selectedSchedule.getHosId());
		intentJson.put("hosLogo", selectedSchedule.getHosLogo());
		intentJson.put("schedueId", selectedSchedule.getSchId());
		intentJson.put("dateTime", selectedSchedule.getSchDate());
		intentJson.put("dayType", Handler_String.getDayType(selectedSchedule.getDayType()));
		intentJson.put("regCost", selectedSchedule.getRegFee());
		intentJson.put("serviceFee", selectedSchedule.getServiceFee());
		intentJson.put("hosName", selectedDoc.getHosName());
		intentJson.put("depName", selectedSchedule.getDeptName());
		intentJson.put("depAddr", selectedSchedule.getClinicAddr());
		intentJson.put("doctorName", selectedDoc.getName());
		intentJson.put("doctorTitle", selectedDoc.getMediLevelName());
		intentJson.put("doctorLogo", selectedDoc.getHeadPhoto());
		intentJson.put("regType", regType);

		intentJson.put("schLevel", selectedSchedule.getSchLevel());
		intentJson.put("hfucFlag", selectedSchedule.getHfucFlag());

		// 出诊 同时无号源类型为1的，可以没选号源
		if (data != null) {
			intentJson.put("expectStime", data.getExpectStime());
			intentJson.put("expectEtime", data.getExpectEtime());
			intentJson.put("takeIndex", data.getTakeIndex());
			intentJson.put("signalId", data.getSignalId());
		} else {
			intentJson.put("expectStime", startTime);
			intentJson.put("expectEtime", endTime);
			intentJson.put("takeIndex", "");
		}

		openNewActivity(RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val(), intentJson);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// hosDistId and the two selections are not saved, only the launch values below.
		outState.putLong("sectionId", sectionId);
		outState.putString("sectionName", sectionName);
		outState.putInt("regType", regType);
		outState.putInt("regCaller", regCaller);
		outState.putLong("hosId", hosId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		super.initBundle(savedInstanceState);
		// Restores the saved fields and repeats view setup under the same -1 checks as
		// getBundleData; the container check in initFragment keeps the restored list fragment.
		sectionId = savedInstanceState.getLong("sectionId", -1);
		sectionName = savedInstanceState.getString("sectionName");
		regType = savedInstanceState.getInt("regType", -1);
		regCaller = savedInstanceState.getInt("regCaller", 1);
		hosId = savedInstanceState.getLong("hosId", -1);
		if (sectionId != -1 && regType != -1) {
			intViewData();
		}
	}
}
