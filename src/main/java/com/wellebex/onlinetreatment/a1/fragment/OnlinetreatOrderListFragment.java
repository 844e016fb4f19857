/*
 * Shows a paged list of the user's online registrations or consultations, and sends a tapped row
 * to payment or chat. initLayout registers for EventBus events and reads classType and the
 * treatingList flag from the arguments. It then builds a PagedListDataModel whose handler is this
 * fragment, so the list's page requests arrive in loadData. loadData asks
 * OnlinetreatRequestManager for either the registration list or the consultation list, and its
 * listener adds the results to the shared model before redrawing the adapter. onPause sets
 * isNeedRefresh so the next load starts again from page 1. onEventMainThread marks a row as
 * commented when a matching CommentEntity is posted.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.os.Bundle;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.onlinetreatment.a1.listener.OnlinetreatAdissionItemClickListener;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.viewholder.OnlinetreatOrderListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class OnlinetreatOrderListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

    /**
     * Read from an integer resource in initAdapter and given to the model as its page size.
     */
    private int PAGE_SIZE;
    @InjectView
    private RefreshAndMoreListView diagOnlineListView;


    private PagedListDataModel<OnlineRegRes> pageListDataModel;
    private PagedListViewDataAdapter<OnlineRegRes> mAdapter;

    /**
     * Defaults to true when the arguments carry no treatingList value; when true the registration
     * request sends status filter 0.
     */
    private boolean isTreatingList;// 是否是待就诊列表
    /**
     * Decides the consultation or registration branch through OnlineChatUtil.isConsult, and for
     * consultations also picks the consType filter in loadData.
     */
    private String classType;

    /**
     * The row last tapped; it is set before goDoctorChatActivity runs, so the routing, pay and
     * chat methods all read the same record.
     */
    private OnlineRegRes selOnlineRegRes;

    private DisplayImageOptions options;

    /**
     * Set on every onPause; the next loadData reloads from page 1 and then clears it.
     */
    private boolean isNeedRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinetreat_admission_list_a1;
    }

    @Override
    protected void initLayout() {
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posted
        // CommentEntity events while the fragment exists.
        EventBus.getDefault().register(this);
        // Bundle data is read first because the view holders and loadData both depend on
        // classType.
        getBundleData();
        initWholeView();
        initAdapter();
    }

    private void getBundleData() {
        Bundle arg = getArguments();
        if (arg != null) {
            classType = arg.getString("classType");
            isTreatingList = arg.getBoolean("treatingList", true);
        }
    }

    private void initAdapter() {
        // 设置图片显示参数
        options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default);

        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_onlinetreat_config_page_size);
        pageListDataModel = new PagedListDataModel<OnlineRegRes>(PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);

        mAdapter = new PagedListViewDataAdapter<OnlineRegRes>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<OnlineRegRes>() {
            @Override
            public ViewHolderBase<OnlineRegRes> createViewHolder(int whichItem) {
                // Only item action 2 is handled and any other value is ignored; the tapped row is
                // stored in selOnlineRegRes before routing.
                return new OnlinetreatOrderListViewHolder(mParent, mAdapter, classType, options, new OnlinetreatAdissionItemClickListener() {
                    @Override
                    public void onItemSelected(int whitchItem, OnlineRegRes whichObj) {
                        selOnlineRegRes = whichObj;
                        switch (whitchItem) {
                            case 2:
                                goDoctorChatActivity();
                                break;

                            default:
                        }
                    }
                });
            }
        });
        // The adapter shares the model's page info, and onEventMainThread later scans that page
        // info for rows.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        diagOnlineListView.setPagedListDataModel(pageListDataModel);
        diagOnlineListView.setAdapter(mAdapter);
        diagOnlineListView.autoLoadData();
    }

    private void goDoctorChatActivity() {

        // Consultations open chat only in the four listed states, and any other state does
        // nothing. A registration goes to payment when regStatus is 1, payStatus is 0 or 3 and
        // payCountDown is 1; otherwise chat opens only for the listed values. For example,
        // regStatus 1, payStatus 3 and payCountDown 0 fail the pay test. With oltStatus not 1 they
        // also fail the chat test, so the tap does nothing.
        if (selOnlineRegRes != null) {
            if (OnlineChatUtil.isConsult(classType)) {
                String consStatus = selOnlineRegRes.getConsStatus();
                if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status.equals(consStatus) // 进行中
                        || OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus) // 已结束
                        || OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus) // 异常关闭
                        || OnlineChatEnums.OnlineChatConsStatus.EXPIRED.status.equals(consStatus)) {// 过期

                    gotoChatActivity();
                }
            } else {
                int regStatus = selOnlineRegRes.getRegStatus();
                int payStatus = selOnlineRegRes.getPayStatus();
                if ((regStatus == 1) && ((selOnlineRegRes.getPayStatus() == 0) || (selOnlineRegRes.getPayStatus() == 3))
                        && (selOnlineRegRes.getPayCountDown() == 1)) {//未支付 且 交易倒计时可支付
                    gotoPayActivity();

                } else if (((regStatus == 1) && (selOnlineRegRes.getPayStatus() == 2))
                        || (selOnlineRegRes.getOltStatus() == 1)
                        || (regStatus == 9)
                        || (regStatus == 5)
                        || (regStatus == 4)
                        || (payStatus == 5)
                        || (payStatus == 4)
                        || (payStatus == 6)) { // 其余可查看的状态进入聊天
                    gotoChatActivity();
                }
            }
        }
    }

    private void gotoPayActivity() {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        // The regId key carries consId for consultation class types and regId otherwise; it is
        // sent with classType and with isShowDialog set to false.
        jsonIntent.put("isShowDialog", false);
        if (OnlineChatUtil.isConsult(classType)) {
            jsonIntent.put("regId", selOnlineRegRes.getConsId());
        } else {
            jsonIntent.put("regId", selOnlineRegRes.getRegId());
        }
        jsonIntent.put("classType", classType);
        mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), jsonIntent);
    }

    private void gotoChatActivity() {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        // The chat class type is derived from the row's consType. When that mapping is blank, the
        // record is opened as an OLT chat with its regId; otherwise its consId is sent.
        String consType = OnlineChatUtil.getClassType(selOnlineRegRes.getConsType());
        if (Handler_String.isBlank(consType)) {
            consType = MessageClassType.OLT.getClassType();
            jsonIntent.put("regId", selOnlineRegRes.getRegId());
        } else {
            jsonIntent.put("regId", selOnlineRegRes.getConsId());
        }
        jsonIntent.put("classType", consType);
        mParent.openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
    }


    @Override
    public void loadData(int pageSize, int nextPage, boolean isRefresh) {
        // After a pause the list reloads from page 1 in one request sized to the rows already
        // shown. For example, 30 loaded rows give pageSize 30 and nextPage 1; with no rows the
        // passed pageSize is kept.
        if (isNeedRefresh) {
            int pgSize = mAdapter.getCount();
            if (pgSize != 0) pageSize = pgSize;
            nextPage = 1;
            isRefresh = true;
        }
        final boolean isRefreshData = isRefresh;
        // Cleared before the request so that later scroll loads page normally.
        isNeedRefresh = false;
        IHttpRequestListener<OnlineRegListRes> listener = new IHttpRequestListener<OnlineRegListRes>() {
            @Override
            public void onSuccess(OnlineRegListRes bean, List<OnlineRegListRes> res1, String responseString) {
                if (bean != null) {
                    pageListDataModel.addRequestResult(bean.getList(), bean.getTotal(), isRefreshData);
                } else {
                    // A null body is passed as a refresh with no rows and a total of 0.
                    pageListDataModel.addRequestResult(null, 0, true);
                }
                mAdapter.notifyDataSetChanged();
                diagOnlineListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String status, String errorMsg) {
                // A failure keeps the rows already shown and steps the page back, so the failed
                // page is asked for again. The error toast is shown only when nothing is left to display.
                pageListDataModel.loadFail();
                mAdapter.notifyDataSetChanged();
                diagOnlineListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                if (pageListDataModel.isEmpty()) {
                    ToastUtil.showCustomToast(getActivity(), errorMsg);
                }
            }
        };

        if (!OnlineChatUtil.isConsult(classType)) {
            // Registration list request with status filter 0 for the pending list, and null (no
            // filter) otherwise.
            OnlinetreatRequestManager.getOnlineRegListRes(mParent, nextPage, pageSize, isTreatingList ? Integer.valueOf(0) : null,
                    listener);
        } else {
            // consType stays null for class types other than NML and TRIAGE, so no type filter is
            // sent.
            JSONArray consType = null;
            // 普通问诊
            if (MessageClassType.NML.getClassType().equalsIgnoreCase(classType)) {
                consType = new JSONArray();
                consType.put(ChatMessageConsType.PHOTO_TEXT.getName());
                consType.put(ChatMessageConsType.VIDEO.getName());
                consType.put(ChatMessageConsType.TELEPHONE.getName());
            }
            // 预诊问诊
            else if (MessageClassType.TRIAGE.getClassType().equalsIgnoreCase(classType)) {
                consType = new JSONArray();
                consType.put(ChatMessageConsType.TRIAGE_CONSULT.getName());// 预诊
                consType.put(ChatMessageConsType.GREAT_PAT.getName());
            }
            OnlinetreatRequestManager.getOnlineConsListRes(mParent, consType, nextPage, pageSize,
                    listener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isNeedRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedRefresh)
            diagOnlineListView.autoLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted CommentEntity. The id is compared
     * with consId for consultations and with regId for registrations; only the first matching row
     * is flagged as commented before the adapter redraws.
     */
    public void onEventMainThread(CommentEntity commentEntity) {
        Long entityId = commentEntity.getId();
        if (entityId == null) return;

        List<OnlineRegRes> dataList = mAdapter.getListPageInfo().getDataList();
        OnlineRegRes regRecordItemRes;

        boolean isConsult = OnlineChatUtil.isConsult(classType);
        for (Iterator<OnlineRegRes> iterator = dataList.iterator(); iterator.hasNext(); ) {
            regRecordItemRes = iterator.next();
            long id = isConsult ? regRecordItemRes.getConsId() : regRecordItemRes.getRegId();

            if (entityId.longValue() == id) {
                regRecordItemRes.setCmtFlag(CommentStateType.COMMENTED.getCode());
                mAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
