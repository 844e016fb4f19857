/*
 * Lists the user's doctors for one selected patient and opens a chat when a doctor is tapped.
 * initLayout registers with the user manager and fetches the patient list over the network; on
 * success it picks a patient (the id saved in preferences, else the one flagged "Y", else the
 * first), saves that id, then builds the paged model, adapter and list view and starts the first
 * load. loadData fetches the full doctor list from the network until one call returns rows, keeps
 * it in docList, and serves every later load, including patient switches, from that copy filtered
 * by patient id. Logging out finishes the activity, and onDestroy unregisters it from the user
 * manager.
 */
package com.wellebex.message.a1.activity;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.message.a1.adapter.MessagePatientListAdapter;
import com.wellebex.message.a1.view.MessagePatientSleSpinner;
import com.wellebex.message.a1.viewholder.MessageMyDocListViewHolder;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的医生列表类
 * use：查看我的医生列表
 */
public class MessageMyDocLisActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {

    /**
     * 选择哪个就诊人
     */
    @InjectView
    private MessagePatientSleSpinner patSelSpn;
    /**
     * 就诊人列表adapter
     */
    private MessagePatientListAdapter patientAdapter;
    /**
     * 选中的就诊人
     */
    private PatientRes patientSel;
    /**
     * 医生列表
     */
    @InjectView
    private RefreshAndMoreListView docListView;
    /**
     * 医生列表adapter
     */
    private PagedListViewDataAdapter<MessageMyDocRes> mAdapter;
    /**
     * 是否是第一次加载医生
     */
    private boolean isFirstLoadDoc = true;
    /**
     * 所有医生列表
     */
    private List<MessageMyDocRes> docList;
    /**
     * 数据解析model
     */
    private PagedListDataModel<MessageMyDocRes> pagedListDataModel;
    /**
     * toolbar
     */
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * 空view
     */
    private  TextView commonEmptyTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_message_mydoc_list_a1;
    }

    @Override
    protected void initLayout() {
        // 设置标题栏
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy; through this registration onUserLogout closes the
        // screen.
        WellebexUserManager.getInstance().register(this);
        // 设置通用view
        initWholeView(R.id.wellebexWholeView, null, 0,getString(R.string.wellebex_message_doc_data_empty), R.drawable.wellebex_message_blank_nodoctor, true, -1);
        // 加载就诊人列表
        getPatientList();
    }

    /**
     * 获取就诊人列表
     */
    private void getPatientList() {
        // The progress indicator stays until one of the two callbacks below ends it.
        startProgress();
        PatientRequestManager.getPatientListRes(this, new IHttpRequestListener<PatientRes>() {

            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                endProgress();
                // With no patients the page switches to the empty state and the doctor list is
                // never set up, so loadData is never called.
                if (!Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(SUCCESS_VIEW);
                    // 设置就诊人可选择
                    patientAdapter = new MessagePatientListAdapter(MessageMyDocLisActivity.this, dataList);
                    patSelSpn.setAdapter(patientAdapter);
                    // Choosing another patient goes through patItemSelListener, which reloads the
                    // doctor list.
                    patSelSpn.setOnItemClickListener(patItemSelListener);
                    // 处理选中的就诊人
                    try {
                        // 已保存的就诊人
                        Long patIdSaved = SharedPreferencesUtil.getXmlLongData("myDocSelPatId");
                        // Any exception from reading or comparing the saved id is swallowed,
                        // leaving patientSel null so the fallbacks below choose the patient.
                        if (patIdSaved > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                PatientRes patientRes = dataList.get(i);
                                // Compared with equals on boxed Long values, so equal ids match
                                // even when they are different objects.
                                if (patIdSaved.equals(patientRes.getPatId())) {
                                    patientSel = patientRes;
                                    patientAdapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Second choice: the first patient whose default flag is "Y".
                    if (patientSel == null) {
                        // 查找默认就诊人
                        for (int i = 0; i < dataList.size(); i++) {
                            PatientRes patientRes = dataList.get(i);
                            if ("Y".equals(patientRes.getDefaultPatFlag())) {
                                patientSel = patientRes;
                                patientAdapter.setSelectedPosition(i);
                                break;
                            }
                        }
                    }
                    // Last choice: index 0, which exists because the list was checked as non-empty
                    // above.
                    if (patientSel == null) { // 取第一位
                        patientSel = dataList.get(0);
                        patientAdapter.setSelectedPosition(0);
                    }
                    // Saved even when the patient came from a fallback, so the next visit
                    // preselects the same one.
                    SharedPreferencesUtil.setData("myDocSelPatId", patientSel.getPatId());
                    // 列表数据解析、展示model
                    pagedListDataModel = new PagedListDataModel<>(150);
                    // loadData uses patientSel, so it must only run after the selection above,
                    // which autoLoadData at the end of this block ensures.
                    pagedListDataModel.setPageListDataHandler(MessageMyDocLisActivity.this);
                    // 列表样式
                    mAdapter = new PagedListViewDataAdapter<>();
                    final DisplayImageOptions options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
                    mAdapter.setViewHolderCreator(new ViewHolderCreator<MessageMyDocRes>() {
                        @Override
                        public ViewHolderBase<MessageMyDocRes> createViewHolder(int position) {
                            return new MessageMyDocListViewHolder(options);
                        }
                    });
                    // Adapter and model are given one page info object, so what the model receives
                    // is what the adapter shows.
                    mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
                    docListView.setPagedListDataModel(pagedListDataModel);
                    docListView.setAdapter(mAdapter);
                    docListView.setOnItemClickListener(itemClickListener);
                    View emptyView = getLayoutInflater().inflate(R.layout.wellebex_common_empty_view_a1, null);
                    commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
                    commonEmptyTextView.setVisibility(View.GONE);
                    commonEmptyTextView.setText(getResources().getString(R.string.wellebex_message_doc_data_empty));
                    //获取资源图片
                    Drawable drawableTop = getResources().getDrawable(R.drawable.wellebex_message_blank_nodoctor);
                    //设置图片宽高
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    //设置组件的setCompoundDrawables属性，显示图片
                    commonEmptyTextView.setCompoundDrawables(null, drawableTop, null, null);
                    docListView.setEmptyView(emptyView, null);
                    // Called only after model, adapter, listener and empty view are all in place,
                    // since the load reads each of them.
                    docListView.autoLoadData();
                } else {
                    // An empty patient list uses the page-wide empty state rather than the list's
                    // own empty view.
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                ToastUtil.showCustomToast(MessageMyDocLisActivity.this,errMsg);
                // Tapping the failure view repeats the whole patient fetch, including the
                // selection steps.
                setViewByStatus(FAIL_VIEW).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getPatientList();
                            }
                        });
            }
        });
    }

    /**
     * 医生列表点击事件处理
     */
    private AdapterView.OnItemClickListener itemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View v, int position, long id) {
            // instanceof is false for null as well as for rows that are not doctors, so those taps
            // do nothing.
            if (parent.getItemAtPosition(position) instanceof MessageMyDocRes) {
                MessageMyDocRes docRes = (MessageMyDocRes) parent.getItemAtPosition(position);
                if (docRes != null) {
                    BaseJSONObject jsonIntent = new BaseJSONObject();
                    // 我的医生
                    jsonIntent.put("classType", MessageClassType.MYP.getClassType());
                    // The doctor's relation id goes under regId, with the MYP class type above
                    // telling the chat screen which kind of session it is.
                    jsonIntent.put("regId", docRes.getRelationId());
                    openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
                }
            }
        }
    };

    /**
     * 就诊人切换处理
     */
    private MessagePatientSleSpinner.OnSpinnerItemSelectedListener patItemSelListener = new MessagePatientSleSpinner.OnSpinnerItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (parent.getItemAtPosition(position) instanceof PatientRes) {
                PatientRes pat = (PatientRes) parent.getItemAtPosition(position);
                if (pat != null) {
                    // The selection is shown, stored and saved before the reload, because loadData
                    // reads patientSel to filter.
                    patientAdapter.setSelectedPosition(position);
                    patientSel = pat;
                    // 保存切换
                    SharedPreferencesUtil.setData("myDocSelPatId", patientSel.getPatId());
                    // Once the doctor list is cached this reload is served locally; until then it
                    // repeats the network request.
                    docListView.autoLoadData();
                }
            }
        }
    };


    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    /**
     * 分页加载相关数据接口
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        // 设置选择框状态
        enableSpinner(false);
        // The hint text names the current patient; patientSel was set in getPatientList before the
        // first load could start.
        patSelSpn.setText(getString(R.string.wellebex_message_pat_doc_hint, patientSel.getPatName()));
        // isFirstLoadDoc only turns false after a non-empty network result, so an empty or failed
        // fetch sends the next load back to the network.
        if (isFirstLoadDoc) {
            // 首次加载，我的医生走网络请求
            MessageRequestManager.getMyDocListRes(this, null, new IHttpRequestTimeListener<MessageMyDocRes>() {
                @Override
                public void onSuccess(MessageMyDocRes data, List<MessageMyDocRes> dataList, String html, String msg, String nowTime) {
                    // 恢复选择框状态
                    enableSpinner(true);
                    if (!Handler_Verify.isListTNull(dataList)) {
                        isFirstLoadDoc = false;
                        // docList must be assigned before filtering, because sortDocListByPatId
                        // reads the field, not its argument.
                        docList = dataList;
                        // 按就诊人筛选
                        if (patientSel != null) {
                            dataList = sortDocListByPatId(patientSel.getPatId());
                        }
                        // The filtered list's size is given as the total; an empty filtered list
                        // is still passed here, not through the failure path.
                        pagedListDataModel.addRequestResult(dataList, dataList.size(), isRefresh);
                    } else {
                        // A null result with count 0 empties the model before it is marked failed.
                        pagedListDataModel.addRequestResult(null, 0, isRefresh);
                        pagedListDataModel.loadFail();
                        if (isRefresh) {
                            mAdapter.clearListWithNotify();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    docListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
                    // Visibility follows isRefresh alone, as in the other branches.
                    commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // 恢复选择框状态
                    enableSpinner(true);
                    // 解析错误
                    pagedListDataModel.loadFail();
                    if (isRefresh) {
                        // On a failed refresh the old rows are cleared so a different patient's
                        // doctors do not stay shown.
                        mAdapter.clearListWithNotify();
                    }
                    mAdapter.notifyDataSetChanged();
                    docListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
                    commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
                    // The server message is shown after the list state is settled.
                    ToastUtil.showCustomToast(MessageMyDocLisActivity.this,errMsg);
                }
            });
        } else { // 使用已缓存的医生列表
            // This branch is synchronous, so the spinner is re-enabled at once.
            enableSpinner(true);
            List<MessageMyDocRes> dataList = docList;
            if (patientSel != null) {
                // Example: with cached doctors for patients 7, 7 and 9 and patient 7 selected, the
                // list shows two doctors.
                dataList = sortDocListByPatId(patientSel.getPatId());
            }
            if (!Handler_Verify.isListTNull(dataList)) {
                pagedListDataModel.addRequestResult(dataList, dataList.size(), isRefresh);
            } else {
                pagedListDataModel.addRequestResult(null, 0, isRefresh);
                pagedListDataModel.loadFail();
                // Unlike the network branch, the adapter is cleared here whether or not this is a
                // refresh.
                mAdapter.clearListWithNotify();
            }
            mAdapter.notifyDataSetChanged();
            docListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置选择框状态
     *
     * @param enable 使能
     */
    private void enableSpinner(boolean enable) {
        patSelSpn.setEnabled(enable);
    }

    /**
     * 按PatId筛选医生
     *
     * @param patId 就诊人
     * @return 当前的医生
     */
    private List<MessageMyDocRes> sortDocListByPatId(Long patId) {
        // A new list is built on each call, so filtering never changes docList; it stays empty
        // when the cache is empty or no doctor matches.
        List<MessageMyDocRes> docs = new ArrayList<>();
        if (!Handler_Verify.isListTNull(docList)) {
            for (MessageMyDocRes messageMyDocRes : docList) {
                // equals is called on each doctor's own patient id, so a doctor entry with a null
                // patient id would throw here.
                if (messageMyDocRes.getPatId().equals(patId)) {
                    docs.add(messageMyDocRes);
                }
            }
        }
        return docs;
    }

    @Override
    protected void onDestroy() {
        // Releases the registration made in initLayout before the activity is torn down.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
