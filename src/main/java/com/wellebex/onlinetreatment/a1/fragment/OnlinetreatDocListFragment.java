/*
 * Shows a paged list of doctors that the user can narrow with filters, and opens a doctor's detail
 * page on tap. The mode comes from consType. In consult mode a consulting-office popup is the only
 * filter. Otherwise there are hospital, section and screen spinners, plus a banner for the user's
 * existing registrations. Each filter list starts with a local "all" entry at index 0, and server
 * rows are appended after it. A selection writes hosId, yunSectId, hasShift or the conSectId
 * fields and restarts the list, and loadData reads those shared fields to build the request.
 * enableSpinner disables the filter containers while a request is running and turns them back on
 * when it ends.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectPageRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDoctorHosListAdapter;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatlistAdapter;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.onlinetreatment.a1.view.ConsOfficeSelectView;
import com.wellebex.onlinetreatment.a1.view.OnlinetreatDoctorSelectSpinner;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineDoctorListViewHolder;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Class Comments : 查询医生列表
 */
@SuppressLint("InflateParams")
public class OnlinetreatDocListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler, AdapterView.OnItemClickListener {
    //view bind begin
    protected @InjectView
    RefreshAndMoreListView doctorListLv;
    /**
     * Shown only in consult mode, but enableSpinner enables and disables it in both modes.
     */
    protected @InjectView
    SelectSpinner consOfficeSpinner;
    /**
     * Its popup lists hosList, so a popup position is also an index into hosList.
     */
    protected @InjectView
    OnlinetreatDoctorSelectSpinner docSpnhos;
    protected @InjectView
    OnlinetreatDoctorSelectSpinner docSpnsect;
    protected @InjectView
    OnlinetreatDoctorSelectSpinner docSpnScreen;
    /**
     * Arrow beside the hospital spinner. The show and dismiss listeners swap it between up and
     * down drawables.
     */
    protected @InjectView
    ImageView docSpnHosRight;
    protected @InjectView
    ImageView docSpnSectRight;
    protected @InjectView
    ImageView docSpnScreenRight;
    /**
     * Tapping this container opens the hospital popup through hosSpinnerClick. enableSpinner
     * toggles it together with the other filter containers.
     */
    protected @InjectView
    RelativeLayout hosLlSel;
    @InjectView
    private View hossecSpnDivide;
    @InjectView
    private View screensecSpnDivide;
    @InjectView
    protected RelativeLayout secLlSel;
    protected @InjectView
    RelativeLayout screenLlSel;
    @InjectView
    protected LinearLayout docListLlHead;
    /**
     * Registration banner, made visible by getDocadissonListHttp only when the server reports at
     * least one registration.
     */
    protected @InjectView
    RelativeLayout onlineDocadissonRl;
    private @InjectView
    View onlineDoclineView;
    /**
     * Logo of the chosen hospital. It is hidden again when the "all hospitals" entry is picked.
     */
    protected @InjectView
    RoundedImageView onlineDoclistHosheadImg;
    //view bind end
    //data bind begin
    private Long sectionId;
    /**
     * Comes from the fragment arguments. It is 0 rather than null when the key is missing, because
     * Bundle.getLong returns 0 by default, so callers test for a value above 0.
     */
    private String sectionName;
    /**
     * Chooses the mode: OnlineChatUtil.isConsult picks the consult layout, and an OLT name match
     * picks the request in loadData and the biz type in onItemClick.
     */
    private String consType;
    /**
     * Comma-separated id string from the parent intent. loadData splits it into a JSONArray on
     * every load.
     */
    private String conSectIds;/**所选的会诊科室列表*/
    /**
     * Consult filters taken from the popup or the intent. loadData sends -1 as null.
     */
    private Long conSectId1;
    private Long conSectId2;
    private Long[] lconSectIds;
    protected TextView commonEmptyTextView;
    /**
     * Paging state for the doctor list. This fragment is its data handler, so every page request
     * arrives in loadData.
     */
    protected PagedListDataModel<OnlineDocListRes> docpagedListDataModel;
    protected PagedListViewDataAdapter<OnlineDocListRes> mAdapter;
    /**
     * Avatar options for doctor rows, set by setupImageOptions before any view holder is created.
     */
    private DisplayImageOptions options;
    //data bind end
    //tag bind begin
    private DisplayImageOptions hosOptions;
    private OnlinetreatlistAdapter onlineYunsectlistAdapter;
    private OnlinetreatlistAdapter onlineScreenlistAdapter;
    private OnlinetreatDoctorHosListAdapter hosAdapter;
    /**
     * Index 0 is always the local "all hospitals" entry with id -1, added before the server rows.
     */
    private List<HosListRes> hosList=new ArrayList<HosListRes>();
    private List<OnlineYunsectListRes> secList=new ArrayList<OnlineYunsectListRes>();
    /**
     * Holds only two local entries, ids 0 and 2. A non-zero id becomes hasShift.
     */
    private List<OnlineYunsectListRes> screenList=new ArrayList<OnlineYunsectListRes>();
    private OnlineSectRes selectedConsSectRes;
    /**
     * A null value means no hospital filter. Index 0 of the popup resets it to null instead of
     * sending -1.
     */
    private Long hosId = null;
    /**
     * A null value means "all doctors". Otherwise it is the id of the chosen screen entry.
     */
    private Integer hasShift = null;
    private Long yunSectId=null;
    private HosListRes hosSelected;
    private OnlineYunsectListRes sectSelected;
    private OnlineYunsectListRes screenSelected;
   /**
    * Passed unchanged to getConsultDoclistRes, together with filteStopedBiz.
    */
   protected String reportType;
   protected Boolean filteStopedBiz;
    //tag bind end
    
    @Override
    protected int getLayoutId() {
	return R.layout.wellebex_activity_onlinetreat_doctorlist_a1;
    }
    
    /**
     * Order matters. getBundleDatas must run first because the other steps read consType and
     * sectionId. initDocListView starts the first load, so filters from the arguments are already
     * in sectSelected when it runs, even before the section list arrives.
     */
    @Override
    protected void initLayout() {
        getBundleDatas();
        initHosList();
        initScreenList();
        initDocListView();
        // Consult mode swaps the section spinner for the office popup. Other modes fetch the
        // section list.
        if(OnlineChatUtil.isConsult(consType)){
            consOfficeSpinner.setVisibility(View.VISIBLE);
            if(secLlSel!=null){
                secLlSel.setVisibility(View.GONE);
            }
            initConsOfficeSpinner();
        } else {
            consOfficeSpinner.setVisibility(View.GONE);
            secLlSel.setVisibility(View.VISIBLE);
            initSectList();
        }
        // The registration banner is fetched only outside consult mode and only for a real login.
        if(!OnlineChatUtil.isConsult(consType) && WellebexUserManager.isUserRealLogined()){
            getDocadissonListHttp();
        }
    }

    /**
     * Only runs when arguments exist. The consult section and conSectIds come from the parent
     * activity's intent, not from the arguments.
     */
    protected void getBundleDatas() {
        Bundle bundle=getArguments();
        if(bundle!=null){
            consType=bundle.getString("consType");
            sectionId=bundle.getLong("sectionId");
            sectionName=bundle.getString("sectionName");
            Intent intent = mParent.getIntent();
            if(intent != null){
                selectedConsSectRes=intent.getParcelableExtra(OnlineSectRes.class.getName());
                if(selectedConsSectRes != null){
                    // A section passed in the intent pre-fills both consult ids, so the first
                    // consult load is already filtered.
                    conSectId1 = selectedConsSectRes.getPid();
                    conSectId2 = selectedConsSectRes.getConSectId();
                }
                conSectIds=intent.getStringExtra("conSectIds");
            }
            reportType=bundle.getString("reportType");
        }
    }

        /**
         * The sentinel entry is added before the fetch so it stays at index 0. docSpnhos is
         * disabled on its own because enableSpinner is shared: the screen list's synchronous setup
         * re-enables every container before the hospital reply arrives.
         */
        protected void initHosList() {
                if (hosList == null) {
                        hosList=new ArrayList<HosListRes>();
                }
                enableSpinner(false);
                docSpnhos.setEnabled(false);
                docSpnhos.getListView().setDivider(null);
                docSpnhos.getListView().setDividerHeight(0);
                HosListRes hos = new HosListRes();
                // The -1 id is never sent. Selecting position 0 clears hosId instead.
                hos.setHosId(-1l);
                hos.setName(getString(R.string.wellebex_onlinetreat_all_hos));
                hosList.add(hos);
                getHosList();
        }

    /**
     * Requests page 1 with 1000 rows to get every hospital at once. Consult mode uses the
     * doctor-version endpoint. Otherwise the section id is sent only when it is above 0, so a
     * missing argument (0) becomes null.
     */
    private void getHosList(){
        IHttpRequestListener<HosListPageRes> listener=new IHttpRequestListener<HosListPageRes>() {
            @Override
            public void onSuccess(HosListPageRes bt,
                                    List<HosListPageRes> datas, String raw) {
                // If the reply is empty, nothing is wired: docSpnhos stays disabled and holds only
                // the "all" entry.
                if(bt != null && !Handler_Verify.isListTNull(bt.getList())){
                    hosList.addAll(bt.getList());
                    hosPopwindowHandle();
                }
            }
            @Override
            public void onFail(String kind, String message) {
                // The containers are re-enabled on failure, but docSpnhos itself stays disabled
                // because hosPopwindowHandle never runs.
                enableSpinner(true);
                ToastUtil.showCustomToast(mParent, message);
            }
        };
        if(OnlineChatUtil.isConsult(consType)){
            DoctorVersionRequestManager.getHosListRes(mParent, 1, 1000, listener);
        } else {
            Long sectId = (sectionId != null && sectionId > 0) ? sectionId : null;
            HosRequestManager.getHosListRes(mParent, null, 1, 1000, sectId, null, listener);
        }
    }
	/**
	 * Same pattern as initHosList. A sentinel with id -1 sits at index 0, and the spinner stays
	 * disabled until getSectList succeeds.
	 */
	private void initSectList() {
		if (secList== null) {
			secList=new ArrayList<OnlineYunsectListRes>();
		}
		enableSpinner(false);
		docSpnsect.setEnabled(false);
		OnlineYunsectListRes onlineYunsectRes = new OnlineYunsectListRes();
		onlineYunsectRes.setYunSectId(-1l);
		onlineYunsectRes.setYunSectName(getString(R.string.wellebex_onlinetreat_all_sec));
		secList.add(onlineYunsectRes);
		getSectList();
	}

    /**
     * Fetches page 1 with 20 rows of the user's registrations. The reported total decides both
     * visibility and the click action: 0 hides the banner, 1 opens that chat directly, and more
     * than 1 opens the order list.
     */
    private void getDocadissonListHttp() {
        OnlinetreatRequestManager.getOnlineRegListRes(mParent, 1, 20, 0, new IHttpRequestListener<OnlineRegListRes>() {
            @Override
            public void onSuccess(final OnlineRegListRes data, List<OnlineRegListRes> datas, String raw) {
                if (null != data) {
                    final int size = data.getTotal();
                    // Totals of 1 and above show the same views. The branches differ only inside
                    // the click handler.
                    if (1 == size) {
                        onlineDoclineView.setVisibility(View.VISIBLE);
                        onlineDocadissonRl.setVisibility(View.VISIBLE);
                    } else if (size > 1) {
                        onlineDoclineView.setVisibility(View.VISIBLE);
                        onlineDocadissonRl.setVisibility(View.VISIBLE);
                    } else {
                        onlineDoclineView.setVisibility(View.GONE);
                        onlineDocadissonRl.setVisibility(View.GONE);
                    }
                    // The listener captures the data and size from this reply, so a later reply
                    // replaces it together with its own values.
                    onlineDocadissonRl.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (1 == size) {
                                // With a total of 1, the first list element is assumed to be that
                                // registration. Its fields are copied into the chat intent.
                                OnlineRegRes onlineRegData = data.getList().get(0);
                                BaseJSONObject jsonIntent = new BaseJSONObject();
                                jsonIntent.put("onlinechattype", 279);
                                jsonIntent.put("hosId", onlineRegData.getHosId());
                                jsonIntent.put("doctorId", onlineRegData.getDocId());
                                jsonIntent.put("patId", onlineRegData.getPatId());
                                jsonIntent.put("patName", onlineRegData.getPatName());
                                jsonIntent.put("regId", onlineRegData.getRegId());
                                jsonIntent.put("doctorLogo", onlineRegData.getHeadPhoto());
                                jsonIntent.put("doctorName", onlineRegData.getDocName());
                                jsonIntent.put("doctorTitle", onlineRegData.getMediLevelName());
                                jsonIntent.put("hosName", onlineRegData.getHosName());
                                jsonIntent.put("sectionName", onlineRegData.getSectName());
                                jsonIntent.put("classType", MessageClassType.OLT.getClassType());
                                jsonIntent.put("createTime", onlineRegData.getCreateTime());
                                jsonIntent.put("finishTime",onlineRegData.getOltEndTime());
                                jsonIntent.put("state", 0);
                                mParent.openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
                            } else if (size > 1) {
                                mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERLIST_A1.val());
                            }
                        }
                    });
                } else {
                    onlineDocadissonRl.setVisibility(View.GONE);
                    onlineDoclineView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String taskId, String errno) {
                onlineDocadissonRl.setVisibility(View.GONE);
                onlineDoclineView.setVisibility(View.GONE);
            }
        });

    }
	/**
	 * Fetches only page 1 with 20 sections, appended after the "all" entry.
	 */
	private void getSectList(){
		OnlinetreatRequestManager.getOnlineYunSectlistRes(mParent, 1, 20, new IHttpRequestListener<OnlineYunsectPageRes>() {
					@Override
					public void onSuccess(OnlineYunsectPageRes bt,
							List<OnlineYunsectPageRes> datas, String raw) {
						if (bt != null && !Handler_Verify.isListTNull(bt.getList())) {
							secList.addAll(bt.getList());
							sectPopwindowHandle();
						}
					}

					@Override
					public void onFail(String kind, String message) {
						// The containers are re-enabled, but docSpnsect stays disabled and holds
						// only the sentinel.
						ToastUtil.showCustomToast(mParent, message);
						enableSpinner(true);
					}
				});
	}

	/**
	 * Needs no network. The two entries are built locally and wired at once, which also re-enables
	 * every filter container through enableSpinner.
	 */
	private void initScreenList() {
		if (OnlineChatUtil.isConsult(consType)) {
			if (screenLlSel != null) {
				screenLlSel.setVisibility(View.GONE);
			}
		} else {
                    if (screenList == null) {
                        screenList = new ArrayList<OnlineYunsectListRes>();
                    }
                    enableSpinner(false);
                    docSpnScreen.setEnabled(false);
                    OnlineYunsectListRes onlineAlldocRes = new OnlineYunsectListRes();
                    // Id 0 belongs to the "all doctors" entry and is never sent. Id 2 belongs to
                    // "today's doctors" and becomes hasShift 2 when chosen.
                    onlineAlldocRes.setYunSectId(0l);
                    onlineAlldocRes.setYunSectName(getString(R.string.wellebex_onlinetreat_all_doc));
                    screenList.add(onlineAlldocRes);
                    OnlineYunsectListRes onlineTodaydocRes = new OnlineYunsectListRes();
                    onlineTodaydocRes.setYunSectId(2l);
                    onlineTodaydocRes.setYunSectName(getString(R.string.wellebex_onlinetreat_todayvisit_doc));
                    screenList.add(onlineTodaydocRes);
                    screenPopwindowHandle();
		}
	}
    
    /**
     * Builds the paging model with the small page size and wires it to the list view, with this
     * fragment as handler. Each row's view holder receives the avatar options and consType.
     */
    protected void initDocListView() {
        setupImageOptions();
        docpagedListDataModel = new PagedListDataModel<OnlineDocListRes>(BridgeListPageContants.PAGE_SIZE_SMALL);
        docpagedListDataModel.setPageListDataHandler(this);
        mAdapter = new PagedListViewDataAdapter<OnlineDocListRes>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<OnlineDocListRes>() {
            public ViewHolderBase<OnlineDocListRes> createViewHolder(int viewType) {
                return new OnlineDoctorListViewHolder(mParent, options, consType);
            }
        });
        mAdapter.setListPageInfo(docpagedListDataModel.getListPageInfo());
        doctorListLv.setPagedListDataModel(docpagedListDataModel);
        doctorListLv.setAdapter(mAdapter);
        doctorListLv.setOnItemClickListener(this);
        // This first empty view keeps its text hidden. displaySuccess and displayFail set its
        // visibility from the model state.
        View emptyView = mParent.getLayoutInflater().inflate(
                R.layout.wellebex_onlinetreat_empty_sch_view_a1, null);
        commonEmptyTextView = (TextView) emptyView
                .findViewById(R.id.commonEmptyTextView);
        commonEmptyTextView.setVisibility(View.GONE);
        doctorListLv.setEmptyView(emptyView, null);
        // Pre-selects the section from the arguments, so loadData can read its id before the
        // section list arrives.
        if(sectionId != null && sectionId > 0){
            sectSelected = new OnlineYunsectListRes();
            sectSelected.setYunSectId(sectionId);
            sectSelected.setYunSectName(sectionName);
        }
        // Starts the first page load, which calls loadData.
        doctorListLv.autoLoadData();
    }
    
	/**
	 * Runs only after hospitals arrive. The container and the spinner share one listener, so both
	 * open the popup through the overridable hosSpinnerClick.
	 */
	private void hosPopwindowHandle(){
			hosAdapter = new OnlinetreatDoctorHosListAdapter(hosList);
			docSpnhos.setAdapter(hosAdapter);
			docSpnhos.setOnItemClickListener(onHosItemClickListener);
			docSpnhos.setOnPopWindowDisMissListener(onHosDisMissListener);
			docSpnhos.setOnPopuWindowShowListener(onHosShowListener);
			View.OnClickListener clickListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hosSpinnerClick();
				}
			};
			hosLlSel.setOnClickListener(clickListener);
			docSpnhos.setOnClickListener(clickListener);
			docSpnhos.setEnabled(true);
			enableSpinner(true);
    }

    /**
     * Hook for subclasses to change how the hospital popup opens.
     */
    protected void hosSpinnerClick() {
        docSpnhos.showPopupWindow();
    }


    /**
     * Wires the section popup once the list arrives. Then it matches the argument's sectionId
     * against each entry's id and selects the first match with loadData false, because the initial
     * load already used that section.
     */
    private void sectPopwindowHandle() {
        onlineYunsectlistAdapter = new OnlinetreatlistAdapter(secList);
        docSpnsect.setAdapter(onlineYunsectlistAdapter);
        docSpnsect.setOnItemClickListener(onSectItemClickListener);
        docSpnsect.setOnPopWindowDisMissListener(onSectDisMissListener);
        docSpnsect.setOnPopuWindowShowListener(onSectShowListener);
        secLlSel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                docSpnsect.performClick();
            }
        });
        enableSpinner(true);
        docSpnsect.setEnabled(true);

        if(sectionId != null && sectionId > 0){
            int size = secList.size();
            for(int i=0; i<size; i++){
                OnlineYunsectListRes sectListRes = secList.get(i);
                Long yunSectId = sectListRes.getYunSectId();
                if(sectionId == yunSectId || sectionId.equals(yunSectId)){
                    selectedSection(i, false);
                    break;
                }
            }
        }
    }

    /**
     * Same wiring as for sections, but there is no pre-selection, because the list is built
     * locally.
     */
    private void screenPopwindowHandle(){
			onlineScreenlistAdapter = new OnlinetreatlistAdapter(screenList);
			docSpnScreen.setAdapter(onlineScreenlistAdapter);
			docSpnScreen.setOnItemClickListener(onScreenItemClickListener);
			docSpnScreen.setOnPopWindowDisMissListener(onScreenDisMissListener);
			docSpnScreen.setOnPopuWindowShowListener(onScreenShowListener);
			screenLlSel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					docSpnScreen.performClick();
				}
			});
			enableSpinner(true);
			docSpnScreen.setEnabled(true);
    }


    /**
     * The popup callback stores the parent's FconSectId as conSectId1 and the child's conSectId as
     * conSectId2, either of which may be null. It then reloads. The popup height comes from a
     * dimension resource.
     */
    protected void initConsOfficeSpinner() {
        ConsOfficeSelectView popContentView = new ConsOfficeSelectView(mParent, consOfficeSpinner, selectedConsSectRes,
                new ConsOfficeSelectView.OnConsSectItemClickListener() {
                    public void onItemClick(OnlineSectRes parentSectRes, OnlineSectRes sectRes) {
                        selectedConsSectRes = sectRes;
                        conSectId1 = parentSectRes == null ? null : parentSectRes.getFconSectId();
                        conSectId2 = sectRes == null ? null : sectRes.getConSectId();
                        doctorListLv.autoLoadData();
                    }
                });
        consOfficeSpinner.setContentView(popContentView);
        consOfficeSpinner.setContentViewHeight((int)getResources().getDimension(R.dimen.wellebex_cons_sel_office_popwidonw_max_height));
        consOfficeSpinner.setCommonClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                consOfficeSpinnerClick();
            }
        });
    }

    /**
     * Hook for subclasses to change how the office popup opens.
     */
    protected void consOfficeSpinnerClick(){
        consOfficeSpinner.showPopupWindow();
    }
	


    /**
     * An OLT consType (case-insensitive) opens the detail page with DocBizType.OLT, and any other
     * type with CONS. The biz type is keyed by the DocBizType class name.
     */
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Object docItem = parent.getItemAtPosition(position);
        if (docItem != null) {
            // Assumes every adapter item is an OnlineDocListRes, which is the adapter's element
            // type.
            OnlineDocListRes onlineDoclistData = (OnlineDocListRes) docItem;
            final DocBizType bizType;
            if(ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType)){
                bizType = DocBizType.OLT;
            } else {
                bizType = DocBizType.CONS;
            }
            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId", onlineDoclistData.getDocId());
            intentJson.put(DocBizType.class.getName(), bizType);
            mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
        }
    }

    //用户选择医院
    private OnlinetreatDoctorSelectSpinner.OnSpinnerItemSelectedListener onHosItemClickListener = new OnlinetreatDoctorSelectSpinner.OnSpinnerItemSelectedListener() {

        // Position 0 clears hosSelected and hosId and hides the logo. Any other position shows the
        // logo centered and stores the hospital. Unlike the section and screen filters, the rows
        // are not cleared before startRefreshing. Any exception is only logged, so a failed
        // selection changes nothing further.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {
                try {
                        HosListRes hos = hosList.get(position);
                        if (hos != null) {
                                hosAdapter.setSelectedPosition(position);
                                hosAdapter.notifyDataSetChanged();
                                docSpnhos.setTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
                                if (position >= 0 && position < hosList.size()) {
                            if (position == 0) {
                                docSpnHosRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down_sel));
										onlineDoclistHosheadImg.setVisibility(View.GONE);
										docSpnhos.setVisibility(View.VISIBLE);
										docSpnhos.setText(hos.getName());
										hosSelected = null;
										hosId=null;
									} else {
                                        docSpnHosRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down_sel));
										onlineDoclistHosheadImg.setVisibility(View.VISIBLE);
										((RelativeLayout.LayoutParams)(onlineDoclistHosheadImg.getLayoutParams())).addRule(RelativeLayout.CENTER_IN_PARENT);
										docSpnhos.setVisibility(View.VISIBLE);
										docSpnhos.setText(hos.getName());
										onlineDoclistHosheadImg.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												docSpnhos.performClick();
											}
										});
										// An empty logo is swapped for a fixed non-empty string
										// before it is passed to displayImage.
										String logo=hos.getLogo();
										if(TextUtils.isEmpty(logo)){
											logo="empty";
										}
										if(hosOptions==null){
											hosOptions=ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
										}
										ImageLoader.getInstance().displayImage(logo, onlineDoclistHosheadImg,hosOptions);
                                        hosSelected = hos;
                                        hosId = hos.getHosId();
									}
                                    doctorListLv.startRefreshing();
								}
						}
				} catch (Exception e) {
					Log.e(mParent.getLocalClassName(),e.toString());
					e.printStackTrace();
				}
		}
     };

    private OnlinetreatDoctorSelectSpinner.OnSpinnerItemSelectedListener onSectItemClickListener = new OnlinetreatDoctorSelectSpinner.OnSpinnerItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id)  {
            selectedSection(position, true);
        }
    };

    /**
     * When the popup opens, the arrow turns up. The plain drawable is used while the text still
     * equals the hospital prompt string, and the highlighted one after a choice. The dismiss
     * listener below mirrors this with down arrows.
     */
    private OnlinetreatDoctorSelectSpinner.OnPopuWindowShowListener onHosShowListener = new OnlinetreatDoctorSelectSpinner.OnPopuWindowShowListener() {

        @Override
        public void onShow() {
            if (docSpnhos.getText().toString().equals(getResources().getString(R.string.wellebex_onlinetreat_condition_hos))) {
                docSpnHosRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_up));
            } else {
                docSpnHosRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_up_sel));
            }
        }
    };

    private OnlinetreatDoctorSelectSpinner.OnPopWindowDismissListener onHosDisMissListener = new OnlinetreatDoctorSelectSpinner.OnPopWindowDismissListener() {

        @Override
        public void onDismiss() {
            if (docSpnhos.getText().toString().equals(getResources().getString(R.string.wellebex_onlinetreat_condition_hos))) {
                docSpnHosRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down));
            } else {
                docSpnHosRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down_sel));
            }
        }
    };

    /**
     * Same show and dismiss logic as the hospital arrows, compared against the section prompt
     * string.
     */
    private OnlinetreatDoctorSelectSpinner.OnPopuWindowShowListener onSectShowListener = new OnlinetreatDoctorSelectSpinner.OnPopuWindowShowListener() {

        @Override
        public void onShow() {
            if (docSpnsect.getText().toString().equals(getResources().getString(R.string.wellebex_onlinetreat_condition_type))) {
                docSpnSectRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_up));
            } else {
                docSpnSectRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_up_sel));
            }
        }
    };

    private OnlinetreatDoctorSelectSpinner.OnPopWindowDismissListener onSectDisMissListener = new OnlinetreatDoctorSelectSpinner.OnPopWindowDismissListener() {

        @Override
        public void onDismiss() {
            if (docSpnsect.getText().toString().equals(getResources().getString(R.string.wellebex_onlinetreat_condition_type))) {
                docSpnSectRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down));
            } else {
                docSpnSectRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down_sel));
            }
        }
    };

    /**
     * Same show and dismiss logic, compared against the screen prompt string.
     */
    private OnlinetreatDoctorSelectSpinner.OnPopuWindowShowListener onScreenShowListener = new OnlinetreatDoctorSelectSpinner.OnPopuWindowShowListener() {

        @Override
        public void onShow() {
            if (docSpnScreen.getText().toString().equals(getResources().getString(R.string.wellebex_onlinetreat_condition_choose))) {
                docSpnScreenRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_up));
            } else {
                docSpnScreenRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_up_sel));
            }
        }
    };

    private OnlinetreatDoctorSelectSpinner.OnPopWindowDismissListener onScreenDisMissListener = new OnlinetreatDoctorSelectSpinner.OnPopWindowDismissListener() {

        @Override
        public void onDismiss() {
            if (docSpnScreen.getText().toString().equals(getResources().getString(R.string.wellebex_onlinetreat_condition_choose))) {
                docSpnScreenRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down));
            } else {
                docSpnScreenRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down_sel));
            }
        }
    };

    /**
     * [某就诊类型被选择]<BR>
     * @param position
     */
    private void selectedSection(int position, boolean loadData) {
        // Position 0 clears sectSelected and yunSectId and shows the sentinel name cut by
        // subTextString(…, 10). Other positions show the full name and store the entry. With
        // loadData false only the display and filter state change, which is how
        // sectPopwindowHandle pre-selects without a second request.
        try {
                OnlineYunsectListRes Sect = secList.get(position);
                if (Sect != null) {
                        onlineYunsectlistAdapter.setPosition(position);
                        onlineYunsectlistAdapter.notifyDataSetChanged();
                        docSpnsect.setTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
                        if (position >= 0 && position < secList.size()) {
                    if (position == 0) {
                        docSpnSectRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down_sel));
									docSpnsect.setVisibility(View.VISIBLE);
									docSpnsect.setText(OnlinetreatToolsMethod
											.subTextString(Sect.getYunSectName(), 10));
									sectSelected = null;
									yunSectId=null;
								} else {
                        docSpnSectRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down_sel));
									docSpnsect.setVisibility(View.VISIBLE);
									docSpnsect.setText(Sect.getYunSectName());
									
									sectSelected = Sect;
									yunSectId=Sect.getYunSectId();
								}
                        // Clearing first keeps rows from the previous filter from showing while
                        // the new first page loads.
                        if (loadData) {
                            mAdapter.clearListWithNotify();
                            doctorListLv.startRefreshing();
                        }
                }
        }
        }catch (Exception e) {
	    	Log.e(mParent.getLocalClassName(),e.toString());
	    	e.printStackTrace();
	}
    }
    //选择服务类型  全部医生，已出诊
    private OnlinetreatDoctorSelectSpinner.OnSpinnerItemSelectedListener onScreenItemClickListener = new OnlinetreatDoctorSelectSpinner.OnSpinnerItemSelectedListener() {
               
            // Position 0 clears hasShift. Other positions parse the entry id into an int, so the
            // "today" entry with id 2 gives hasShift 2. Every selection clears the rows and
            // restarts loading.
            public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                    try {
                            OnlineYunsectListRes screen = screenList.get(position);
                            if (screen != null) {
                                    onlineScreenlistAdapter.setPosition(position);
                                    onlineScreenlistAdapter.notifyDataSetChanged();
                                    docSpnScreen.setTextColor(getResources().getColor(R.color.wellebex_app_color_primary));
                                    if (position>= 0 && position < screenList.size()) {
                                       
                                        if (position == 0) {
                                            docSpnScreenRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down_sel));
											docSpnScreen.setVisibility(View.VISIBLE);
											docSpnScreen.setText(screen.getYunSectName());
											screenSelected = null;
											hasShift = null;
										} else {
                                            docSpnScreenRight.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_arrow_down_sel));
											docSpnScreen.setVisibility(View.VISIBLE);
											docSpnScreen.setText(OnlinetreatToolsMethod
													.subTextString(screen.getYunSectName(), 10));
											screenSelected = screen;
											hasShift = Integer.parseInt(screen.getYunSectId().toString());
										}
                                        mAdapter.clearListWithNotify();
                                        doctorListLv.startRefreshing();
                                    }
                            }
                    } catch (Exception e) {
                    	Log.e(mParent.getLocalClassName(),e.toString());
    					e.printStackTrace();
                    }
            }
    };
 
    private void setupImageOptions() {
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
    }

    /**
     * Called by the paging model with page size and offset. The filter containers are disabled
     * until displaySuccess or displayFail re-enables them. The OLT branch sends hospital, section
     * and shift filters. Any other consType sends the consult filters.
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        enableSpinner(false);
        IHttpRequestListener<OnlineDocPageListRes> listener=new IHttpRequestListener<OnlineDocPageListRes>() {
            @Override
            public void onSuccess(OnlineDocPageListRes bt,
                                  List<OnlineDocPageListRes> datas, String raw) {
                displaySuccess(bt, isRefresh);
            }

            @Override
            public void onFail(String kind, String message) {
                displayFail(kind, message, isRefresh);
            }
        };
        // hosSelected takes precedence over hosId. When "all" is picked, both are null, so no
        // hospital is sent.
        if(hosSelected != null){
            hosId =  hosSelected.getHosId();
        }
        if(ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType)){
            if(sectSelected != null){
                yunSectId = sectSelected.getYunSectId();
            }
            if(screenSelected != null){
                hasShift =Integer.parseInt("" + screenSelected.getYunSectId());
            }
            // Sort key and the numeric argument before the page size are passed as fixed values.
            OnlinetreatRequestManager.getOnlineDoclistRes(mParent, hosId, yunSectId, null, null, hasShift, null, "oltRecIdx", 5, mNumPerPage, mPageOff, listener);
        } else {
            // A -1 from the office popup means no filter. For example, conSectId1 = -1 is sent as
            // null.
            conSectId1 = conSectId1 == null || conSectId1  == -1 ? null : conSectId1 ;
            conSectId2 = conSectId2 == null || conSectId2  == -1 ? null : conSectId2 ;
            JSONArray conSectIdArray = null;
            // Parsed on every load. For example, "12,34" becomes [12,34]. A bad token is skipped
            // by the catch, so "12,x" sends [12] and leaves lconSectIds[1] null.
            if(!TextUtils.isEmpty(conSectIds)){
                String[] conSectIdStrs = conSectIds.split(",");
                lconSectIds = new Long[conSectIdStrs.length];
                conSectIdArray = new JSONArray();
                for(int i=0; i< conSectIdStrs.length; i++){
                    try {
                        conSectIdArray.put(Long.valueOf(conSectIdStrs[i]));
                        lconSectIds[i] = Long.valueOf(conSectIdStrs[i]);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            OnlinetreatRequestManager.getConsultDoclistRes(mParent, hosId, conSectId1, conSectId2,conSectIdArray,reportType, filteStopedBiz,mNumPerPage, mPageOff, listener);
        }
    }
    
    /**
     * A null reply gives null rows and falls back to the adapter's current count as the total. The
     * empty text shows only when the model holds no rows, and loadMoreFinish gets the model's
     * empty and has-more flags.
     */
    protected void displaySuccess(OnlineDocPageListRes bt, boolean isRefresh) {
            List<OnlineDocListRes> datas = bt == null ? null: bt.getList();
            int total = bt == null ? mAdapter.getCount() : bt.getTotal();
            docpagedListDataModel.addRequestResult(datas, total, isRefresh);
            commonEmptyTextView.setVisibility((docpagedListDataModel.isEmpty()) ? View.VISIBLE : View.GONE);
            enableSpinner(true);
            mAdapter.notifyDataSetChanged();
            doctorListLv.loadMoreFinish(docpagedListDataModel.isEmpty(), docpagedListDataModel.hasMore());
    }
    
    /**
     * A failed refresh clears the rows and shows the empty text. A failed next page keeps the
     * existing rows. The empty view is replaced with the no-doctor layout on every failure. A
     * failure of kind "3003" shows no toast.
     */
    protected void displayFail(String kind, String message, boolean isRefresh) {
        commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
        enableSpinner(true);
        setCustomEmptyView();
        docpagedListDataModel.loadFail();
        if (isRefresh) {
            mAdapter.clearListWithNotify();
        }
        mAdapter.notifyDataSetChanged();
        doctorListLv.loadMoreFinish(docpagedListDataModel.isEmpty(), docpagedListDataModel.hasMore());
        if (!"3003".equals(kind)) {
            ToastUtil.showCustomToast(mParent, message);
        }
    }

    /**
     * [是否可点击操作]<BR>
     * @param enabled
     */
    protected void enableSpinner(boolean enabled){
	   
            // Toggles only the containers, not the spinner views, which keep their own enabled
            // state. hosLlSel and consOfficeSpinner are used without a null check. The section and
            // screen containers are null-checked.
            hosLlSel.setEnabled(enabled);
            if(secLlSel!=null){
                secLlSel.setEnabled(enabled);
            }
            if(screenLlSel!=null){
                screenLlSel.setEnabled(enabled);
            }
        consOfficeSpinner.setEnabled(enabled);
    }

    private void setCustomEmptyView() {
            // A new view is inflated on each failure and replaces whatever empty view the list had
            // before.
            View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_onlinetreat_view_doctor_nodata_a1, null);
            TextView viewDoctorEmptyText = (TextView) emptyView.findViewById(R.id.viewDoctorEmptyText);
            viewDoctorEmptyText.setText(getString(R.string.wellebex_onlinetreat_no_doctor_data));
            doctorListLv.setEmptyView(emptyView, null);
    }

}
