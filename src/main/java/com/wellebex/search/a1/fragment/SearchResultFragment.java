/*
 * Runs a keyword search taken from the fragment arguments, optionally limited to one hospital, and
 * shows the results as a sectioned list. initLayout reads the arguments and starts the request;
 * the response listener switches between the empty view and the list, and parseSearchResult builds
 * one section for each result group that is present, adding a trailing "more" item where needed.
 * Row clicks go to resultClickListener, which opens other screens by action string and forwards
 * keyWord, regType, regCaller and hosId from the arguments. onHiddenChanged searches again when
 * the last attempt left both views hidden.
 */
package com.wellebex.search.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SearchRequestManager;
import com.wellebex.netbus.a1.request.SearchRequestManager.GlobalSearchType;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchResultRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;
import com.wellebex.search.a1.adapter.GlobalSearchResultAdapter;
import com.wellebex.search.a1.entity.GlobalSearchResultEntity;
import com.wellebex.search.a1.listener.IGlobalSearchResultClickListener;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索结果
 */

public class SearchResultFragment extends WellebexBaseFragment
{

    /**
     * Empty-state view. onFail hides it together with the list, and onHiddenChanged treats that
     * combination as "nothing loaded yet".
     */
    @InjectView
    private LinearLayout searchLlNoData;

    @InjectView
    private PinnedHeaderListView searchLvResult;

    /**
     * Replaced by a new adapter on every parseSearchResult call; the item click handler reads
     * whichever adapter is current.
     */
    private GlobalSearchResultAdapter mAdapter;

    private String keyWord;

    /**
     * Defaults to -1 when the argument key is absent. It is forwarded unchanged to the show-more,
     * department and hospital registration screens.
     */
    private int regType;

    /**
     * Defaults to -1 when absent, and is forwarded to every registration-related screen opened
     * from here.
     */
    private int regCaller;

    // 当前医院id
    private long hosId;

    /**
     * Page size read from an integer resource. onShowMore sends twice this value, so the fallback
     * of 5 becomes 10.
     */
    private int searchResultNum;

    /**
     * A response counts as a hit if any one of the four groups is non-null, even if that group's
     * list is empty. A null response, or one with all groups null, shows the empty view.
     */
    private IHttpRequestListener<SearchResultRes> searchResultListener = new IHttpRequestListener<SearchResultRes>()
    {

        @Override
        public void onSuccess(SearchResultRes data, List<SearchResultRes> dataList, String html)
        {
            // getSearchResult opened this dialog, so each callback path closes it before touching
            // the views.
            mParent.cancelProgressDialog();
            if (data != null
                    && (data.getDoc() != null || data.getHos() != null || data.getYunsect() != null || data.getQa() != null))
            {
                searchLlNoData.setVisibility(View.GONE);
                searchLvResult.setVisibility(View.VISIBLE);
                parseSearchResult(data);
            }
            else
            {
                searchLlNoData.setVisibility(View.VISIBLE);
                searchLvResult.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFail(String kind, String errMsg)
        {
            mParent.cancelProgressDialog();
            // Both views are hidden on failure, which is the exact state onHiddenChanged checks
            // before it retries.
            searchLlNoData.setVisibility(View.GONE);
            searchLvResult.setVisibility(View.GONE);
            ToastUtil.showCustomToast(mParent, errMsg);
        }
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.wellebex_fragment_search_result_a1;
    }

    @Override
    protected void initLayout()
    {
        // The search runs only when a non-empty keyword arrived. Otherwise nothing is requested
        // and both views keep their layout visibility.
        if (getBundleData())
        {
            try
            {
                // If the resource lookup throws, the catch below falls back to 5 items.
                searchResultNum = getResources().getInteger(R.integer.wellebex_search_result_item_num);
            }
            catch (Exception e)
            {
                searchResultNum = 5;
            }
            getSearchResult();
        }
    }

    /**
     * 获取bundle传递的参数
     *
     * @return 搜索关键字是否不为空
     */
    private boolean getBundleData()
    {
        // With no arguments, keyWord stays null, so false is returned and no search starts. The
        // other fields then keep their zero defaults, not -1.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            keyWord = bundle.getString("keyWord");
            // A missing key yields -1, and the same holds for regCaller and hosId below.
            regType = bundle.getInt("regType", -1);
            regCaller = bundle.getInt("regCaller", -1);
            hosId = bundle.getLong("hosId", -1L);
        }
        // The return value controls whether initLayout issues the request at all.
        return !Handler_String.isEmpty(keyWord);
    }


    /**
     * 全局搜索
     */
    private void getSearchResult()
    {
        // Called from initLayout and from onHiddenChanged. Each call shows a dialog that only the
        // listener callbacks close.
        mParent.showProgressDialog(mParent);
        BaseJSONObject filter = null;

        // 有值代表是去找当前医院
        if (hosId != -1L)
        {
            // hosId is a real id here (not -1L), so the filter sent is {"hosId": id}. Without a
            // hospital the filter argument is null.
            filter = new BaseJSONObject();
            filter.put("hosId", hosId);
        }

        SearchRequestManager.searchAllRes(getActivity(), keyWord, null, filter, null, null, searchResultListener);
    }

    /**
     * 解析成各种数据显示
     */
    protected void parseSearchResult(SearchResultRes data)
    {
        // Sections appear in the order of the blocks below: hospitals, departments, doctors, then
        // Q&A.
        List<GlobalSearchResultEntity> dataList = new ArrayList<>();

        GlobalSearchResultEntity tmp;
        if (data != null)
        {
            // 医院搜索
            if (data.getHos() != null)
            {
                tmp = new GlobalSearchResultEntity();
                tmp.setSectType(GlobalSearchType.Hos);
                tmp.setSectName(getString(R.string.wellebex_search_hos));
                tmp.setHasMore(data.getHos().isHasNextPage());

                // Placeholder "more" row, marked by id -1 and a label string. It is always built,
                // but it is only added on the paths below.
                SearchHosRes hosRes = new SearchHosRes();
                hosRes.setHosId(-1L);
                hosRes.setName(getString(R.string.wellebex_search_result_more_hos_label));

                // 只显示前3条,超出则添加查看更多按钮
                if (data.getHos().getList().size() > 3)
                {
                    List<SearchHosRes> newHosList = new ArrayList<>();
                    for (int i = 0; i < 3; i++)
                    {
                        newHosList.add(data.getHos().getList().get(i));
                    }
                    newHosList.add(hosRes);

                    tmp.setDatas(newHosList);
                }
                else
                {
                    // 查看更多按钮
                    if (tmp.isHasMore())
                    {
                        // The placeholder is appended to the response's own list, so data keeps
                        // this extra element after the call.
                        data.getHos().getList().add(hosRes);
                    }

                    tmp.setDatas(data.getHos().getList());
                }

                dataList.add(tmp);
            }

            // 科室搜索
            if (data.getYunsect() != null)
            {
                // Departments are never cut to three rows. Every returned department is shown, and
                // the placeholder is appended only when another page exists.
                GlobalSearchResultEntity tmp1 = new GlobalSearchResultEntity();
                tmp1.setSectType(GlobalSearchType.SEARCH_SECT);
                tmp1.setSectName(getString(R.string.wellebex_search_section));
                tmp1.setHasMore(data.getYunsect().isHasNextPage());

                if (tmp1.isHasMore())
                {
                    // Id -1 marks this department row as the "more" entry, not a real department.
                    SearchSectionRes sectionRes = new SearchSectionRes();
                    sectionRes.setSectId(-1L);
                    sectionRes.setName(getString(R.string.wellebex_search_result_more_section_label));
                    data.getYunsect().getList().add(sectionRes);
                }
                tmp1.setDatas(data.getYunsect().getList());
                dataList.add(tmp1);
            }

            // 医生搜索
            if (data.getDoc() != null)
            {
                tmp = new GlobalSearchResultEntity();
                tmp.setSectType(GlobalSearchType.Doc);
                tmp.setSectName(getString(R.string.wellebex_search_doctor));
                tmp.setHasMore(data.getDoc().isHasNextPage());

                SearchDocRes docRes = new SearchDocRes();
                docRes.setDocId(-1L);
                docRes.setName(getString(R.string.wellebex_search_result_more_doctor_label));

                // Doctors follow the same rule as hospitals: more than 3 means 3 rows plus the
                // placeholder; otherwise the full list, plus the placeholder only when hasNextPage
                // is true.
                if (data.getDoc().getList().size() > 3)
                {
                    List<SearchDocRes> newDocList = new ArrayList<>();
                    for (int i = 0; i < 3; i++)
                    {
                        newDocList.add(data.getDoc().getList().get(i));
                    }
                    newDocList.add(docRes);

                    tmp.setDatas(newDocList);
                }
                else
                {
                    // 查看更多按钮
                    if (tmp.isHasMore())
                    {
                        data.getDoc().getList().add(docRes);
                    }

                    tmp.setDatas(data.getDoc().getList());
                }

                dataList.add(tmp);
            }

            // qa搜索
            if (data.getQa() != null)
            {
                tmp = new GlobalSearchResultEntity();
                tmp.setSectType(GlobalSearchType.AQ);
                tmp.setSectName(getString(R.string.wellebex_search_qa));
                tmp.setHasMore(data.getQa().isHasNextPage());

                // Q&A rows show their label through the symptom field, so the placeholder's text
                // goes there.
                SearchQaRes qaRes = new SearchQaRes();
                qaRes.setQaId(-1L);
                qaRes.setSymptom(getString(R.string.wellebex_search_result_more_qa_label));

                if (data.getQa().getList().size() > 3)
                {
                    List<SearchQaRes> newQaList = new ArrayList<>();
                    for (int i = 0; i < 3; i++)
                    {
                        newQaList.add(data.getQa().getList().get(i));
                    }
                    newQaList.add(qaRes);

                    tmp.setDatas(newQaList);
                }
                else
                {
                    // 查看更多按钮
                    if (tmp.isHasMore())
                    {
                        data.getQa().getList().add(qaRes);
                    }

                    tmp.setDatas(data.getQa().getList());
                }

                dataList.add(tmp);
            }
        }
        // Turning pinning off lets section headers scroll away with their rows.
        searchLvResult.setPinHeaders(false);
        mAdapter = new GlobalSearchResultAdapter(mParent);
        // The item click handler below handles only doctor, Q&A and department items. The hospital
        // and show-more callbacks here can therefore be reached only through the adapter.
        mAdapter.setListener(resultClickListener);
        searchLvResult.setAdapter(mAdapter);

        // The adapter is attached before the data is set, so the list redraws from updateDatas.
        mAdapter.updateDatas(dataList);
        searchLvResult.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener()
        {
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id)
            {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id)
            {
                // Items are dispatched by their runtime class. Hospital items match no branch
                // here, and a null item or a missing listener is ignored.
                if (mAdapter != null && mAdapter.getItem(section, position) != null)
                {
                    if (resultClickListener != null)
                    {
                        Object searchResultItem = mAdapter.getItem(section, position);
                        if (searchResultItem instanceof SearchDocRes)
                        {
                            // The cast selects the SearchDocRes overload of onSelectDoc, not the
                            // OnlineDocListRes one.
                            resultClickListener.onSelectDoc((SearchDocRes) searchResultItem);
                        }
                        else if (searchResultItem instanceof SearchQaRes)
                        {
                            resultClickListener.onSearchQa((SearchQaRes) searchResultItem);
                        }
                        else if (searchResultItem instanceof SearchSectionRes)
                        {
                            resultClickListener.onSelectOff((SearchSectionRes) searchResultItem);
                        }
                    }
                }
            }
        });

    }

    /**
     * 搜索结果点击事件监听
     */
    private IGlobalSearchResultClickListener resultClickListener = new IGlobalSearchResultClickListener()
    {

        // A null type is ignored. Otherwise the show-more screen gets the type name, the title,
        // the keyword, the doubled page size and the registration context.
        @Override
        public void onShowMore(GlobalSearchType searchType, String title)
        {
            if (searchType != null)
            {
                BaseJSONObject param = new BaseJSONObject();
                param.put("searchType", searchType.getTypeName());
                param.put("searchTitle", title);
                // 每次请求条数的两倍
                param.put("searchResultNum", searchResultNum * 2);
                param.put("searchKey", keyWord);
                param.put("regType", regType);
                param.put("regCaller", regCaller);
                // Still -1L when the search was not limited to a hospital.
                param.put("hosId", hosId);
                mParent.openNewActivity(SearchActionContants.ACTION_SEARCH_MORE_A1.val(), param);
            }
        }

        // A section of type 1 opens the photo-text consultation doctor list, with an OnlineSectRes
        // built from the section id and name. Any other type opens the registration doctor list
        // for that section with hosId, regType and regCaller.
        @Override
        public void onSelectOff(SearchSectionRes sectInfo)
        {
            // 判断是否为开通图文的科室
            if (sectInfo.getType() == 1)
            {
                // 跳转到图文咨询的医生列表
                BaseJSONObject params = new BaseJSONObject();
                // The consultation branch sends no hosId, regType or regCaller, only the
                // consultation type and the section object keyed by its class name.
                params.put("isFromOnlineCons", false);
                params.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
                OnlineSectRes consSectRes = new OnlineSectRes();
                consSectRes.setConSectId(sectInfo.getSectId());
                consSectRes.setName(sectInfo.getNoHtmlName());
                params.put(OnlineSectRes.class.getName(), consSectRes);
                mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), params);
            }
            else
            {
                BaseJSONObject json = new BaseJSONObject();
                json.put("sectionId", sectInfo.getSectId());
                json.put("sectionName", sectInfo.getNameTxt());
                json.put("hosId", hosId);
                json.put("regType", regType);
                json.put("regCaller", regCaller);
                mParent.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), json);
            }
        }

        // This overload, the QuestionAnswerDetailRes overload of onSearchQa and refreshQa do
        // nothing in this fragment.
        @Override
        public void onSelectDoc(OnlineDocListRes docInfo)
        {

        }

        @Override
        public void onSearchQa(QuestionAnswerDetailRes qaInfo)
        {
        }

        @Override
        public void refreshQa()
        {

        }

        @Override
        public void onSelectDoc(SearchDocRes docInfo)
        {
            // regType is always sent as 0 here, whatever regType came in with the arguments.
            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId", docInfo.getDocId());
            intentJson.put("sectionId", docInfo.getSectId());
            intentJson.put("regType", 0);
            mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
        }

        @Override
        public void onSearchQa(SearchQaRes qaInfo)
        {
            // Only the Q&A id is passed; the detail screen receives nothing else from this search.
            BaseJSONObject json = new BaseJSONObject();
            json.put("qaId", qaInfo.getQaId());
            mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1.val(), json);
        }

        // Same routing as onSearchHosReg except that regType is fixed to 1. Hospitals with a
        // non-empty district list go to the district screen; all others go straight to the
        // department list by hosId.
        @Override
        public void onSearchHosRegToday(SearchHosRes hosInfo)
        {

            if (!Handler_Verify.isListTNull(hosInfo.getHosDists()))
            {
                BaseJSONObject params = new BaseJSONObject();
                params.put("regType", 1);
                params.put("regCaller", regCaller);
                // The item's name is overwritten with getNameTxt before the object is passed on.
                // This changes the row object held by the adapter as well.
                hosInfo.setName(hosInfo.getNameTxt());
                params.put("hosListRes", hosInfo);
                mParent.openNewActivity(RegisterActionContants.ACTION_REG_DISTRICT_A1.val(), params);
            }
            else
            {
                BaseJSONObject params = new BaseJSONObject();
                params.put("regType", 1);
                params.put("regCaller", regCaller);
                params.put("hosId", hosInfo.getHosId());
                params.put("activityTitle", hosInfo.getNameTxt());
                params.put("isShowToolbarBtn", true);
                mParent.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), params);
            }
        }

        @Override
        public void onSearchHosReg(SearchHosRes hosInfo)
        {
            // The branch depends on whether the hospital has districts; the district screen
            // receives the whole hospital object rather than its id.
            if (!Handler_Verify.isListTNull(hosInfo.getHosDists()))
            {
                BaseJSONObject params = new BaseJSONObject();
                params.put("regType", regType);
                params.put("regCaller", regCaller);
                hosInfo.setName(hosInfo.getNameTxt());
                params.put("hosListRes", hosInfo);
                mParent.openNewActivity(RegisterActionContants.ACTION_REG_DISTRICT_A1.val(), params);
            }
            else
            {
                BaseJSONObject params = new BaseJSONObject();
                // Unlike onSearchHosRegToday, this forwards regType from the arguments.
                params.put("regType", regType);
                params.put("regCaller", regCaller);
                params.put("hosId", hosInfo.getHosId());
                params.put("activityTitle", hosInfo.getNameTxt());
                params.put("isShowToolbarBtn", true);
                mParent.openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), params);
            }
        }

        @Override
        public void onSearchHosWin(SearchHosRes hosInfo)
        {
            // This path starts the activity with a plain Intent and startActivity instead of
            // mParent.openNewActivity, passing only the hospital object.
            Intent intent = new Intent(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_ENTRY_A1.val());
            hosInfo.setName(hosInfo.getNameTxt());
            intent.putExtra("hosListRes", hosInfo);
            startActivity(intent);
        }
    };


    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // 如果还没有加载出数据，再次发起搜索
        if (!hidden && searchLlNoData.getVisibility() == View.GONE && searchLvResult.getVisibility() == View.GONE)
        {
            // Both views are hidden only after a failed search, so showing the fragment again
            // retries the request. A loaded list or the empty view leaves the current results as
            // they are.
            getSearchResult();
        }
    }

}
