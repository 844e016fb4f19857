/*
 * Lists recommended doctors for a report interpretation and forwards the chosen one to the next
 * screen. initLayout reads the arguments and then requests the FREE_CONS_SWITCH parameter.
 * requestDocList runs only after that call succeeds, so the free-consultation flag is settled
 * before the list is built. initListView adds a blank top entry when the flag is on, and
 * onItemClick treats any entry without a doctor id as a triage consultation. When a request fails,
 * the fail view appears, and clicking it retries only the failed step.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatRecommendDoctorListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OnlinetreatRecommendDocListFragment extends WellebexBaseFragment implements AdapterView.OnItemClickListener
{
	@InjectView
	private ListView listView;
	private OnlinetreatRecommendDoctorListAdapter adapter;
	// 就诊信息
	private Long sheetHosId;
	private Long patId;
	private String patName;
	private String sheetId;
	private BridgeContants.ReportType reportType;
	/**
	 * Set only in requestConsFuncOpen and read by initListView; it stays false when the parameter
	 * is missing or not an integer.
	 */
	private boolean isFreeConsFuncOpen = false; // 是否开通免费义诊
	
	public OnlinetreatRecommendDocListFragment(){}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.wellebex_fragment_onlinetreat_recommend_doc_a1;
	}
	
	private void getBundleData()
	{
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			// Fields are filled only when arguments exist. A missing key gives -1 for the ids,
			// while a missing bundle leaves every field null. The hosDistId value is later sent on
			// as hosId.
			sheetHosId = bundle.getLong("hosDistId", -1);
			patId = bundle.getLong("patId", -1);
			patName = bundle.getString("patName");
			sheetId = bundle.getString("sheetId");
			reportType = (BridgeContants.ReportType)bundle.getSerializable(BridgeContants.ReportType.class.getName());
		}
	}

	@Override
	protected void initLayout()
	{
		initWholeView(R.id.listView);
		getBundleData();
		mParent.setTitle(R.string.wellebex_onlinetreat_recommend_doc);
		requestConsFuncOpen();
	}

	private void initListView(List<OnlineDocListRes> docList)
	{
		listView.setOnItemClickListener(this);
		// A null list is replaced so that the blank entry can still be inserted; otherwise the
		// given list itself is changed.
		if(docList == null) docList = new ArrayList<OnlineDocListRes>();
		if(isFreeConsFuncOpen) // 开通了免费义诊
		{
			OnlineDocListRes model = new OnlineDocListRes();
			// Relies on a freshly built model reporting a null or zero doctor id, which is how
			// onItemClick recognises the free-consultation row.
			docList.add(0, model);
		}
		adapter = new OnlinetreatRecommendDoctorListAdapter();
		adapter.refreshAdapter(docList);
		listView.setAdapter(adapter);
	}
	
	private void requestConsFuncOpen()
	{
		endProgress();
		SystemRequestManager.getPersonalizedParamsRes(mParent, "FREE_CONS_SWITCH", new IHttpRequestTimeListener<PersonalizedParamsRes>()
		{

			@Override
			public void onSuccess(PersonalizedParamsRes dataObj, List<PersonalizedParamsRes> dataList, String methodName, String callId, String serverTime)
			{
				String paramVal = dataObj == null ? null : dataObj.getParamValue();
				try
				{
					// A null or non-numeric value throws inside parseInt and is caught, leaving
					// the flag unchanged. Only 1 turns it on, so "1" gives true and "0" gives
					// false. The doctor list is requested in every success case.
					isFreeConsFuncOpen = Integer.parseInt(paramVal) == 1;
				}
				catch(Throwable e)
				{
					e.printStackTrace();
				}
				requestDocList();
			}

			@Override
			public void onFail(String methodName, String erroInfo)
			{
				endProgress();
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener()
				{
					@Override
					public void onClickEffective(View view)
					{
						requestConsFuncOpen();
					}
				});
			}
			
		});
	}
	
	/**
	 * 获取报告推荐医生列表
	 */
	private void requestDocList()
	{
		// A missing report type falls back to code 1.
		Integer reportCode = this.reportType == null ? 1 : this.reportType.getCode();
		OnlinetreatRequestManager.getInterpretReportDoclistRes(mParent, reportCode, sheetId, sheetHosId, patId, 1024, 1, new IHttpRequestListener<OnlineDocPageListRes>()
		{
			@Override
			public void onSuccess(OnlineDocPageListRes dataObj, List<OnlineDocPageListRes> dataList, String methodName)
			{
				endProgress();
				setViewByStatus(SUCCESS_VIEW);
				// This runs only after the switch request has succeeded, so isFreeConsFuncOpen
				// already holds its final value.
				initListView(dataObj.getList());
			}

			@Override
			public void onFail(String methodName, String erroInfo)
			{
				endProgress();
				setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener()
				{
					@Override
					public void onClickEffective(View view)
					{
						requestDocList();
					}
				});
			}
			
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		OnlineDocListRes model = (OnlineDocListRes)parent.getItemAtPosition(position);
		BaseJSONObject obj = new BaseJSONObject();
		Long docId = model.getDocId();
		// Null or 0 marks the free-consultation row, which opens a triage consult with no doctor
		// or price. A real doctor sends its id, its photo-text price and the interpret-report
		// type.
		if(docId == null || docId.longValue() == 0) // 义诊
		{
			obj.put("consType", ChatMessageConsType.TRIAGE_CONSULT.getName());
		}
		else
		{
			obj.put("consPrice", getDocConsPrice(model));
			obj.put("doctorId", docId);
			obj.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
		}
		obj.put("hosId", sheetHosId);
		obj.put("patId", patId);
		obj.put("patName", patName);
		obj.put("sheetId", sheetId);
		obj.put(BridgeContants.ReportType.class.getName(), reportType);
		mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), obj);
	}
	
	/**
	 * 获取医生报告解读价格
	 */
	public Double getDocConsPrice(OnlineDocListRes model)
	{
		// Takes the price of the first PHOTO_TEXT business, or null when the list is empty or has
		// none. For example, [other 30, PHOTO_TEXT 20, PHOTO_TEXT 25] gives 20.
		Double price = null;
		List<DocConsBizRes> docBizList = model.getConsBizs();
		if(!Handler_Verify.isListTNull(docBizList))
		{
			for(DocConsBizRes consBizModel : docBizList)
			{
				if("PHOTO_TEXT".equals(consBizModel.getConsType()))
				{
					price = consBizModel.getConsPrice();
					break;
				}
			}
		}
		return price;
	}
}
