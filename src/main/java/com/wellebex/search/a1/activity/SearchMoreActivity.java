/*
 * Shows the full, paged list for one category of global search results: doctors, sections,
 * hospitals or Q&A. getInitData reads the category name, keyword, page size and registration
 * context from the intent and maps the name to a GlobalSearchType. Only when that succeeds does
 * initListView build the paged model and adapter and start loading. The list view then drives
 * loadData, which queries SearchRequestManager and feeds the matching category block back into the
 * model through doSuccessOperation or doFailOperation. Taps on rows, and on controls inside the
 * view holders, go to resultClickListener, which opens the next screen with the registration
 * context attached.
 */
package com.wellebex.search.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SearchRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchResultRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;
import com.wellebex.search.a1.listener.IGlobalSearchResultClickListener;
import com.wellebex.search.a1.viewholder.SearchMoreResultListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索更多结果（点击更多进入）
 */
public class SearchMoreActivity extends WellebexBaseActivity implements PagedListDataModel.PagedListDataHandler {

    @InjectView
    private Toolbar wellebexToolBar;
    // 搜索类型
    private String searchType;
    private String searchTitle;
    /**
     * Set only by getInitData from the searchType string. It stays null when the string matches
     * none of the four types, which keeps the list from being built.
     */
    private SearchRequestManager.GlobalSearchType searchTyleEnum;
    private String searchKey;
    @InjectView
    private RefreshAndMoreListView searchLvResult;
    private PagedListViewDataAdapter<Object> mAdapter;
    private DisplayImageOptions option;
    private PagedListDataModel<Object> pageListDataModel;
    /**
     * Page size, used both to create the paged model and as the count in each request. It defaults
     * to 10 when the intent has no value.
     */
    private int searchNum;
    private int regType;
    private int regCaller;
    private long hosId;

    /**
     * Shared by the row click handler and by every SearchMoreResultListViewHolder, so both routes
     * open the same screens.
     */
    private IGlobalSearchResultClickListener resultClickListener = new IGlobalSearchResultClickListener() {
        /**
         * 选择更多
         */
        @Override
        public void onShowMore(SearchRequestManager.GlobalSearchType searchType, String searchContent) {

        }

        /**
         * 搜索结果  选择医院 进行预约
         */
        @Override
        public void onSearchHosReg(SearchHosRes searchHosItem) {
            // A hospital with a non-empty district list goes to the district picker, carrying the
            // whole hospital object. Otherwise it goes straight to the office list by hosId. In
            // both cases the display name from getNameTxt is used, copied into name first for the
            // district route.
            if (!Handler_Verify.isListTNull(searchHosItem.getHosDists())) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                jsonObject.put("regType", regType);
                jsonObject.put("regCaller", regCaller);
                searchHosItem.setName(searchHosItem.getNameTxt());
                jsonObject.put("hosListRes", searchHosItem);
                openNewActivity(RegisterActionContants.ACTION_REG_DISTRICT_A1.val(), jsonObject);
            } else {
                BaseJSONObject jsonObject = new BaseJSONObject();
                jsonObject.put("regType", regType);
                jsonObject.put("regCaller", regCaller);
                jsonObject.put("hosId", searchHosItem.getHosId());
                jsonObject.put("activityTitle", searchHosItem.getNameTxt());
                jsonObject.put("isShowToolbarBtn", true);
                openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), jsonObject);
            }
        }

        /**
         * 搜索结果  选择医院 当天挂号
         */
        @Override
        public void onSearchHosRegToday(SearchHosRes searchHosItem) {
            // Routing is the same as in onSearchHosReg, except that regType is fixed at 1 instead
            // of the value this activity received.
            if (!Handler_Verify.isListTNull(searchHosItem.getHosDists())) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                jsonObject.put("regType", 1);
                jsonObject.put("regCaller", regCaller);
                searchHosItem.setName(searchHosItem.getNameTxt());
                jsonObject.put("hosListRes", searchHosItem);
                openNewActivity(RegisterActionContants.ACTION_REG_DISTRICT_A1.val(), jsonObject);
            } else {
                BaseJSONObject jsonObject = new BaseJSONObject();
                jsonObject.put("regType", 1);
                jsonObject.put("regCaller", regCaller);
                jsonObject.put("hosId", searchHosItem.getHosId());
                jsonObject.put("activityTitle", searchHosItem.getNameTxt());
                jsonObject.put("isShowToolbarBtn", true);
                openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val(), jsonObject);
            }
        }

        /**
         * 打开医院服务窗口
         */
        @Override
        public void onSearchHosWin(SearchHosRes searchHosItem) {
            // Launched with a plain Intent by action string, with the hospital passed as an extra
            // rather than inside a BaseJSONObject.
            Intent intent = new Intent(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_ENTRY_A1.val());
            searchHosItem.setName(searchHosItem.getNameTxt());
            intent.putExtra("hosListRes", searchHosItem);
            startActivity(intent);
        }

        @Override
        public void onSearchQa(SearchQaRes searchQaItem) {
            BaseJSONObject json = new BaseJSONObject();
            json.put("qaId", searchQaItem.getQaId());
            openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1.val(),json);
        }

        @Override
        public void onSearchQa(QuestionAnswerDetailRes questionAnswerDetailRes) {
        }

        @Override
        public void refreshQa() {

        }

        /**
         * 选择医生 进入医生详情
         */
        @Override
        public void onSelectDoc(SearchDocRes searchDocItem) {


            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId", searchDocItem.getDocId());
            intentJson.put("sectionId", searchDocItem.getSectId());
            // regType is fixed at 0 here, regardless of the regType this activity received.
            intentJson.put("regType", 0);
            SearchMoreActivity.this.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
        }

        @Override
        public void onSelectDoc(OnlineDocListRes onlineDocListRes) {

        }

        /**
         * 选择科室 (可图文)进行预约
         */
        @Override
        public void onSelectOff(SearchSectionRes searchOffItem) {
            // Sections of type 1 open the online consultation doctor list in photo-text mode,
            // wrapping the section in a new OnlineSectRes stored under its class name. Any other
            // type opens the registration doctor list for the section, passing hosId, regType and
            // regCaller.
            if (searchOffItem.getType() == 1) {
                BaseJSONObject jsonObject = new BaseJSONObject();
                jsonObject.put("isFromOnlineCons", false);
                jsonObject.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
                OnlineSectRes onlineSectRes=new OnlineSectRes();
                onlineSectRes.setConSectId(searchOffItem.getSectId());
                onlineSectRes.setName(searchOffItem.getNoHtmlName());
                jsonObject.put(OnlineSectRes.class.getName(),onlineSectRes);
                openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), jsonObject);
            } else {
                BaseJSONObject json = new BaseJSONObject();
                json.put("sectionId", searchOffItem.getSectId());
                json.put("sectionName", searchOffItem.getNameTxt());
                json.put("hosId", hosId);
                json.put("regType", regType);
                json.put("regCaller", regCaller);
                openNewActivity(RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1.val(), json);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_atcivity_search_more_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // When the intent lacks a usable type or keyword, the list is never initialized and only
        // the toolbar and title appear.
        if (getInitData()) {
            initListView();
        }
    }

    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getStringExtra("searchType");
            searchTitle = intent.getStringExtra("searchTitle");
            searchKey = intent.getStringExtra("searchKey");
            searchNum = intent.getIntExtra("searchResultNum", 10);
            regCaller = intent.getIntExtra("regCaller", -1);
            regType = intent.getIntExtra("regType", -1);
            hosId=intent.getLongExtra("hosId",-1);
            setTitle(searchTitle);
            // Both type and keyword are required. For example, a searchType equal to
            // Hos.getTypeName() selects Hos, while an unknown name leaves searchTyleEnum null and
            // the method returns false.
            if (searchType != null && searchKey != null) {
                if (searchType.equals(SearchRequestManager.GlobalSearchType.Doc.getTypeName())) {
                    searchTyleEnum = SearchRequestManager.GlobalSearchType.Doc;
                } else if (searchType.equals(SearchRequestManager.GlobalSearchType.SEARCH_SECT.getTypeName())) {
                    searchTyleEnum = SearchRequestManager.GlobalSearchType.SEARCH_SECT;
                } else if (searchType.equals(SearchRequestManager.GlobalSearchType.Hos.getTypeName())) {
                    searchTyleEnum = SearchRequestManager.GlobalSearchType.Hos;
                } else if (searchType.equals(SearchRequestManager.GlobalSearchType.AQ.getTypeName())) {
                    searchTyleEnum = SearchRequestManager.GlobalSearchType.AQ;
                }
                if (searchTyleEnum != null)
                    return true;
            }
        }
        return false;
    }

    private void initListView() {
        // Only doctor rows get image options, with a default doctor drawable. For other types,
        // option stays null when it is handed to the view holders.
        if (searchTyleEnum == SearchRequestManager.GlobalSearchType.Doc)
            option = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
        pageListDataModel = new PagedListDataModel<>(searchNum);
        mAdapter = new PagedListViewDataAdapter<>();
        // Every row gets the same holder class, which receives the image options and
        // resultClickListener. The position argument is not used.
        mAdapter.setViewHolderCreator(new ViewHolderCreator<Object>() {
            @Override
            public ViewHolderBase<Object> createViewHolder(int position) {
                return new SearchMoreResultListViewHolder(SearchMoreActivity.this, option, resultClickListener);
            }
        });
        // Registering this activity as the data handler is what routes the model's page requests
        // into loadData.
        pageListDataModel.setPageListDataHandler(this);
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        searchLvResult.setPagedListDataModel(pageListDataModel);
        searchLvResult.setAdapter(mAdapter);
        searchLvResult.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> adapterView, View view, int i, long l) {

                // Rows are dispatched by the runtime type of the item. Doctors, Q&A and sections
                // go to the listener, while hospital rows are not handled by a row tap here.
                if (adapterView.getItemAtPosition(i) != null) {
                    if (adapterView.getItemAtPosition(i) instanceof SearchDocRes) {
                        SearchDocRes docInfo = (SearchDocRes) adapterView.getItemAtPosition(i);
                        resultClickListener.onSelectDoc(docInfo);
                    } else if (adapterView.getItemAtPosition(i) instanceof SearchQaRes) {
                        resultClickListener.onSearchQa((SearchQaRes) adapterView.getItemAtPosition(i));
                    } else if (adapterView.getItemAtPosition(i) instanceof SearchSectionRes) {
                        resultClickListener.onSelectOff((SearchSectionRes) adapterView.getItemAtPosition(i));
                    }
                }
            }
        });
        // Starts the first load, which arrives in loadData through the handler registered above.
        searchLvResult.autoLoadData();
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {

        // A hospital filter is sent only when hosId is not -1, the default when the intent carries
        // no hosId. Otherwise filter stays null.
        BaseJSONObject filter = null;
        if (hosId!=-1){
            filter=new BaseJSONObject();
            filter.put("hosId",hosId);
        }

        List<String> searchTyleEnumList=new ArrayList<>();
        searchTyleEnumList.add(searchTyleEnum.getTypeName());
        // The request uses searchNum as the page size and mPageOff from the model. A null response
        // skips doSuccessOperation and is not routed to doFailOperation either.
        SearchRequestManager.searchAllRes(this, searchKey, null, filter, mPageOff, searchNum, new IHttpRequestListener<SearchResultRes>() {
            @Override
            public void onSuccess(SearchResultRes searchResultRes, List<SearchResultRes> last, String from) {
                if (searchResultRes != null)
                    doSuccessOperation(searchResultRes, isRefresh);
            }

            @Override
            public void onFail(String failType, String errMsg) {
                doFailOperation(errMsg);
            }
        });
    }

    private void doSuccessOperation(SearchResultRes data, boolean isRefresh) {
        if (data == null) {
            pageListDataModel.loadFail();
        } else {
            // Only the block matching searchTyleEnum is read. If that block is null, the load is
            // marked failed; for example, a Hos search whose response has getHos() null.
            if (searchTyleEnum == SearchRequestManager.GlobalSearchType.Doc && data.getDoc() != null) {
                pageListDataModel.addRequestResult(parseData(data.getDoc().getList()), data.getDoc().getTotal(), isRefresh);
                mAdapter.notifyDataSetChanged();
            } else if (searchTyleEnum == SearchRequestManager.GlobalSearchType.SEARCH_SECT && data.getYunsect() != null) {
                pageListDataModel.addRequestResult(parseData(data.getYunsect().getList()), data.getYunsect().getTotal(), isRefresh);
                mAdapter.notifyDataSetChanged();
            } else if (searchTyleEnum == SearchRequestManager.GlobalSearchType.Hos && data.getHos() != null) {
                pageListDataModel.addRequestResult(parseData(data.getHos().getList()), data.getHos().getTotal(), isRefresh);
                mAdapter.notifyDataSetChanged();
            } else if (searchTyleEnum == SearchRequestManager.GlobalSearchType.AQ && data.getQa() != null) {
                pageListDataModel.addRequestResult(parseData(data.getQa().getList()), data.getQa().getTotal(), isRefresh);
                mAdapter.notifyDataSetChanged();
            } else {
                pageListDataModel.loadFail();
            }

        }
        // Runs after every success-path outcome so the list view stops its loading state and
        // learns whether the list is empty and whether more pages remain.
        searchLvResult.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
    }

    private void doFailOperation(String errMsg) {
        ToastUtil.showCustomToast(SearchMoreActivity.this, errMsg);
        // A failure shows the server message, then marks the load failed and finishes loading the
        // same way as the success path.
        pageListDataModel.loadFail();
        searchLvResult.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
    }

    /**
     * Copies the typed list into a List<Object> that the adapter accepts. A null input returns
     * null instead of an empty list.
     */
    private List<Object> parseData(List<?> datas) {
        List<Object> result = null;
        if (datas != null) {
            result = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                result.add(datas.get(i));
            }
        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys mirror the intent extras read by getInitData, so initBundle can restore the
        // same fields after the activity is recreated.
        outState.putString("searchType", searchType);
        outState.putString("searchTitle",searchTitle);
        outState.putString("searchKey",searchKey);
        outState.putInt("searchResultNum",searchNum);
        outState.putInt("regCaller", regCaller);
        outState.putInt("regType", regType);
        outState.putLong("hosId",hosId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        searchType=savedInstanceState.getString("searchType");
        searchKey=savedInstanceState.getString("searchKey");
        searchTitle=savedInstanceState.getString("searchTitle");
        searchNum=savedInstanceState.getInt("searchResultNum",5);
        regCaller = savedInstanceState.getInt("regCaller", -1);
        regType = savedInstanceState.getInt("regType", -1);
        hosId=savedInstanceState.getLong("hosId",0);
        super.initBundle(savedInstanceState);
    }
}
