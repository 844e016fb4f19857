/*
 * Shows the user's orders, filtered by a category chosen from a spinner, and sends a tapped order
 * to the screen that fits its business type and status. initLayout builds the category list from
 * two parallel string-array resources and asks the list view to auto-load, then wires the
 * listeners, then sets up the paged adapter. The list view calls back into loadData, which
 * requests one page for the current searchType and feeds the result into the shared
 * PagedListDataModel. Picking a category updates searchType before a refresh starts. The NURSING
 * category instead fetches a web address from the app parameters and opens it as an article page.
 */
package com.wellebex.user.a1.activity;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PayActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.enums.OrderCenterOrderType;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterConsultationRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterListRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterOnlineRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRevisitCardRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterTitleListRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.wellebex.user.a1.adapter.OrderCenterOrderTitleAdapter;
import com.wellebex.user.a1.util.OrderCenterUtil;
import com.wellebex.user.a1.view.UserOrderSelectSpinner;
import com.wellebex.user.a1.viewholder.OrderCenterOrderViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的订单
 */
public class UserOrderCenterActivity extends WellebexBaseActivity implements
        PagedListDataModel.PagedListDataHandler {
    /**
     * The injected views are never assigned in this class; they are used as already bound from
     * initLayout onward.
     */
    @InjectView
    private RelativeLayout wellebexToolBarRL;
    @InjectView
    private ImageView backBtn;
    @InjectView
    private UserOrderSelectSpinner orderListSpinner;
    @InjectView
    private RefreshAndMoreListView orderCenterListView;
    /**
     * Only gets the header text view; paging, items and clicks go through orderCenterListView.
     */
    @InjectView
    private LoadMoreListView orderCenterLV;
    @InjectView
    private LinearLayout emptyViewLL;
    @InjectView
    private TextView wellebexTvHint;
    @InjectView
    private ImageView wellebexIvHint;

    private View emptyView = null;
    /**
     * Category key sent with every page request: the first key at start, then the key of each
     * selected spinner entry except NURSING.
     */
    private String searchType;
    /**
     * Parallel to orderTitle: entry i of one belongs to entry i of the other, and setEmptyView
     * compares against orderKey[0] to orderKey[6].
     */
    private String[] orderKey;
    private String[] orderTitle;

    private OrderCenterOrderTitleAdapter adapter;
    private List<OrderCenterTitleListRes> orderCenterTitleList = new ArrayList<>();
    /**
     * Index of the highlighted spinner entry; the NURSING choice leaves it unchanged.
     */
    private int selectedPosition = 0;
    /**
     * Read from an integer resource in initAdapter before the paged model is built with it.
     */
    private int PAGE_SIZE;
    /**
     * Shared state: its page info backs mAdapter, the list view pages through it, and loadData
     * writes each response into it.
     */
    private PagedListDataModel<OrderCenterRes> pagedListDataModel;
    private PagedListViewDataAdapter<OrderCenterRes> mAdapter;

    private TextView headerView;
    /**
     * Stays set across taps once a non-empty value arrives; becomes an empty string if the first
     * response carried none.
     */
    private String nurseOrderUrl;

    /**
     * 选择条目监听
     */
    private UserOrderSelectSpinner.OnSpinnerItemSelectedListener onItemClick = new UserOrderSelectSpinner.OnSpinnerItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Ignores positions beyond the built category list.
            if (position < orderCenterTitleList.size()) {
                // Puts back the down arrow each time an entry is chosen.
                setDrawable(orderListSpinner, R.drawable.wellebex_user_arrow_down);
                searchType = orderCenterTitleList.get(position).getOrderSelectKey();
                // NURSING keeps the spinner text, selection and list as they were and only opens
                // the nurse order page.
                if ("NURSING".equals(searchType)) {
                    getNurseOrderUrl();
                } else {
                    orderListSpinner.setText(orderCenterTitleList.get(position)
                            .getOrderSelectTitle());
                    // searchType is updated just above, so the refresh requests pages of the newly
                    // chosen category.
                    orderCenterListView.startRefreshing();
                    selectedPosition = position;
                    // Moves the highlight in the dropdown to the chosen entry.
                    adapter.setSelPosition(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_order_center_a1;
    }

    @Override
    protected void initLayout() {
        setNoToolbar(wellebexToolBarRL);
        orderListSpinner.setText(R.string.wellebex_user_orders_center);

        // setLableData must run first: it sets searchType and the category list that the listeners
        // and later loads depend on.
        setLableData();
        initViewListener();
        initAdapter();
    }

    private void initAdapter() {
        addHeaderVew();
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_order_center_config_page_size);
        // The model is created with the configured page size, which it later hands to loadData as
        // mNumPerPage.
        pagedListDataModel = new PagedListDataModel<>(PAGE_SIZE);
        // Registering this activity is what routes page requests to loadData.
        pagedListDataModel.setPageListDataHandler(this);
        mAdapter = new PagedListViewDataAdapter<>();
        // Each row gets its own OrderCenterOrderViewHolder built with this activity.
        mAdapter.setViewHolderCreator(new ViewHolderCreator<OrderCenterRes>() {
            @Override
            public ViewHolderBase<OrderCenterRes> createViewHolder(int position) {
                return new OrderCenterOrderViewHolder(UserOrderCenterActivity.this);
            }
        });
        // The adapter and the list view share the model's page info, so both see the same loaded
        // rows.
        mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
        orderCenterListView.setPagedListDataModel(pagedListDataModel);
        orderCenterListView.setAdapter(mAdapter);
    }

    private void addHeaderVew() {
        headerView = new TextView(this);
        headerView.setTextAppearance(this, R.style.WellebexStyle_Clor_87_Black_Size_14_Text);
        // The dimension is truncated to whole pixels, for example 15.7 becomes 15.
        int padding = (int) (this.getResources().getDimension(R.dimen.wellebex_dimen_middle_spacing));
        headerView.setPadding(0, padding, 0, padding);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        headerView.setLayoutParams(params);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(getResources().getString(R.string.wellebex_order_center_orderList_hint));
        orderCenterLV.addHeaderView(headerView);
    }

    private void initViewListener() {
        backBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
        // Shows the down arrow before the first selection.
        setDrawable(orderListSpinner, R.drawable.wellebex_user_arrow_down);
        orderListSpinner.setOnItemClickListener(onItemClick);
        orderCenterListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // Rows that do not hold an OrderCenterRes are ignored; instanceof is also false
                // for null.
                if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof OrderCenterRes) {
                    final OrderCenterRes mOrderCenterRes = (OrderCenterRes) parent.getItemAtPosition(position);
                    // An order with no business type does nothing when tapped.
                    if (Handler_String.isEmpty(mOrderCenterRes.getBizType())) {
                        return;
                    }
                    // Dispatches on bizType; every type not matched by the named branches falls
                    // into the consultation branch at the end.
                    if (OrderCenterOrderType.orderType.PAYMENT.status.equals(mOrderCenterRes.getBizType())) {
                        // 缴费
                        BaseJSONObject jsonIntent = new BaseJSONObject();
                        jsonIntent.put("costOrderId", mOrderCenterRes.getBizId());
                        // For fee payments the fee flag is the constant 1, and the order id goes
                        // under costOrderId.
                        jsonIntent.put(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, 1);
                        jsonIntent.put("hosId", mOrderCenterRes.getHosId());
                        openNewActivity(SelfPayActionContants.ACTION_HISFEE_ITEM_DETAIL_A1.val(), jsonIntent);
                    } else if (OrderCenterOrderType.orderType.REG.status.equals(mOrderCenterRes.getBizType())) {
                        // 挂号
                        BaseJSONObject jsonIntent = new BaseJSONObject();
                        jsonIntent.put("regId", mOrderCenterRes.getBizId());
                        openNewActivity(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val(), jsonIntent);
                    } else if (OrderCenterOrderType.orderType.DRUG.status.equals(mOrderCenterRes.getBizType())) {
                        // 药品类型
                        BaseJSONObject intentJson = new BaseJSONObject();
                        // For drug orders the same fee flag key carries the order's bizId instead
                        // of a flag.
                        intentJson.put(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, mOrderCenterRes.getBizId());
                        intentJson.put(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
                        openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(), intentJson);
                    } else if (OrderCenterOrderType.orderType.OLT.status.equals(mOrderCenterRes.getBizType())) {
                        // 问诊
                        String content = mOrderCenterRes.getContent();
                        OrderCenterOnlineRes orderCenterOnlineRes = null;
                        if (!Handler_String.isEmpty(content)) {
                            try {
                                BaseJSONObject jsonContent = new BaseJSONObject(content);
                                orderCenterOnlineRes = (OrderCenterOnlineRes) OrderCenterUtil.json2Object(jsonContent, OrderCenterOnlineRes.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (orderCenterOnlineRes == null) {
                            return;
                        }
                        // A missing pay countdown is passed as -1, which goDoctorChatActivity
                        // reads as no countdown running.
                        goDoctorChatActivity(orderCenterOnlineRes.getPayStatus(),
                                orderCenterOnlineRes.getRegStatus(), orderCenterOnlineRes.getOltStatus(), orderCenterOnlineRes,
                                mOrderCenterRes, mOrderCenterRes.getBizType(), orderCenterOnlineRes.getPayCountDown() == null ? -1L : orderCenterOnlineRes.getPayCountDown());
                    } else if (OrderCenterOrderType.orderType.REVISIT_CARD.status.equals(mOrderCenterRes.getBizType())) {
                        //复诊卡
                        String[] revisiStatus = UserOrderCenterActivity.this.getResources().getStringArray(R.array.my_revisi_status_list);
                        String content = mOrderCenterRes.getContent();
                        OrderCenterRevisitCardRes orderCenterRevisitCardRes = null;
                        if (!Handler_String.isEmpty(content)) {
                            try {
                                BaseJSONObject jsonContent = new BaseJSONObject(content);
                                orderCenterRevisitCardRes = (OrderCenterRevisitCardRes) OrderCenterUtil.json2Object(jsonContent, OrderCenterRevisitCardRes.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (orderCenterRevisitCardRes == null) {
                            return;
                        }
                        // Index 3 opens card payment; indexes 4 and 5 do nothing; indexes 0 to 2
                        // open the revisit card list; any other status also does nothing.
                        if (revisiStatus[3].equals(orderCenterRevisitCardRes.getStatus())) {
                            goRevisitCardPay(mOrderCenterRes);
                        } else if (!revisiStatus[4].equals(orderCenterRevisitCardRes.getStatus()) && !revisiStatus[5].equals(orderCenterRevisitCardRes.getStatus())) {
                            if (revisiStatus[0].equals(orderCenterRevisitCardRes.getStatus())
                                    || revisiStatus[1].equals(orderCenterRevisitCardRes.getStatus())
                                    || revisiStatus[2].equals(orderCenterRevisitCardRes.getStatus())) {
                                openNewActivity(UserCenterActionContants.ACTION_USER_MY_REVISI_A1.val());
                            }
                        }
                    } else {//咨询服务
                        // Consultation orders route on consStatus, with endType deciding only when
                        // the order closed abnormally.
                        String content = mOrderCenterRes.getContent();
                        OrderCenterConsultationRes orderCenterConsultationRes = null;
                        if (!Handler_String.isEmpty(content)) {
                            try {
                                BaseJSONObject jsonContent = new BaseJSONObject(content);
                                orderCenterConsultationRes = (OrderCenterConsultationRes) OrderCenterUtil.json2Object(jsonContent, OrderCenterConsultationRes.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (orderCenterConsultationRes == null) {
                            return;
                        }
                        String orderType = mOrderCenterRes.getBizType();
                        String consStatus = orderCenterConsultationRes.getConsStatus();
                        String endType = orderCenterConsultationRes.getEndType();
                        if (OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(consStatus)) {//待付款
                            // Unpaid TRIAGE_CONSULT and GREAT_PAT orders show a toast instead of
                            // opening payment; other unpaid types go to payment with the
                            // consultation's countdown.
                            if (OrderCenterOrderType.orderType.TRIAGE_CONSULT.status.equals(orderType)
                                    || OrderCenterOrderType.orderType.GREAT_PAT.status.equals(orderType)) {
                                ToastUtil.showCustomToast(UserOrderCenterActivity.this, UserOrderCenterActivity.this.getResources()
                                        .getString(R.string.wellebex_order_nodoc_hint_toast));
                            } else {
                                gotoPayActivity(mOrderCenterRes.getBizId(), orderCenterConsultationRes.getPayCountDown(), mOrderCenterRes.getBizType());
                            }
                        } else if (OnlineChatEnums.OnlineChatConsStatus.PAY_OVERTIME.status.equals(consStatus)) {//支付超时

                        } else if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status.equals(consStatus)) {//进行中
                            gotoChatActivity(mOrderCenterRes.getBizId(), mOrderCenterRes.getBizType());
                        } else if (OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus)) {//已结束
                            gotoChatActivity(mOrderCenterRes.getBizId(), mOrderCenterRes.getBizType());
                        } else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus)) {//异常关闭
                            // A refunded or unrecognised end type opens the chat; an invalid
                            // request shows a toast only for TRIAGE_CONSULT and GREAT_PAT and does
                            // nothing for other types.
                            if (OnlineChatEnums.ConsEndType.REFUNDED.toString().equals(endType)) {//已退款
                                gotoChatActivity(mOrderCenterRes.getBizId(), mOrderCenterRes.getBizType());
                            } else if (OnlineChatEnums.ConsEndType.INVALID.toString().equals(endType)) {//请求无效
                                if (OrderCenterOrderType.orderType.TRIAGE_CONSULT.status.equals(orderType)
                                        || OrderCenterOrderType.orderType.GREAT_PAT.status.equals(orderType)) {
                                    ToastUtil.showCustomToast(UserOrderCenterActivity.this, UserOrderCenterActivity.this.getResources()
                                            .getString(R.string.wellebex_order_not_except_toast));
                                }
                            } else {
                                gotoChatActivity(mOrderCenterRes.getBizId(), mOrderCenterRes.getBizType());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置标题的值
     */
    private void setLableData() {
        // Requires order_key to have at least as many entries as order_title, since both are read
        // with the same index.
        orderTitle = getResources().getStringArray(R.array.order_title);
        orderKey = getResources().getStringArray(R.array.order_key);
        for (int i = 0; i < orderTitle.length; i++) {
            OrderCenterTitleListRes orderCenterTitleListRes = new OrderCenterTitleListRes();
            orderCenterTitleListRes.setOrderSelectTitle(orderTitle[i]);
            orderCenterTitleListRes.setOrderSelectKey(orderKey[i]);
            orderCenterTitleList.add(i, orderCenterTitleListRes);
        }
        // The spinner starts on the first title, matching selectedPosition 0 and the searchType
        // set below.
        orderListSpinner.setText(orderTitle[0]);
        adapter = new OrderCenterOrderTitleAdapter(this, orderCenterTitleList);
        adapter.setSelPosition(selectedPosition);
        orderListSpinner.setAdapter(adapter);
        searchType = orderCenterTitleList.get(0).getOrderSelectKey();
        // searchType is set on the line above, so the first load already filters by the first
        // category.
        orderCenterListView.autoLoadData();
    }

    /**
     * 设置textView右侧小图标
     */
    private void setDrawable(UserOrderSelectSpinner view, int drawableId) {
        Drawable drawableRight = getResources().getDrawable(drawableId);
        // setCompoundDrawables does not size the drawable itself, so bounds are set to its minimum
        // size first; without them it would not show.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        if (view != null) {
            // The gap of 5 is in pixels, not dp.
            view.setCompoundDrawablePadding(5);
            view.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // Every page request is scoped to the hospital id from WellebexServerManager.
        Long hosId = WellebexServerManager.getWellebexHosDigital();
        // The page size and offset come from the paged model; searchType is read when the request
        // is made, so it is the category current at that moment.
        UserOrderCenterRequestManager.getOrderCenterList(this, hosId, mNumPerPage, mPageOff, searchType, new IHttpRequestListener<OrderCenterListRes>() {
            @Override
            public void onSuccess(OrderCenterListRes orderCenterListRes, List<OrderCenterListRes> listDatas, String htmlResultStr) {
                // Only a response with a non-empty list counts as data; the total it reports lets
                // the model work out whether more pages remain.
                if (orderCenterListRes != null && !Handler_Verify.isListTNull(orderCenterListRes.getList())) {
                    emptyViewLL.setVisibility(View.GONE);
                    orderCenterListView.setVisibility(View.VISIBLE);
                    pagedListDataModel.addRequestResult(orderCenterListRes.getList(), orderCenterListRes.getTotal(), isRefresh);
                } else {
                    pagedListDataModel.loadFail();
                    pagedListDataModel.addRequestResult(null, 0, isRefresh);
                    setEmptyView(searchType);
                    emptyViewLL.setVisibility(View.VISIBLE);
                    orderCenterListView.setVisibility(View.GONE);
                }
                // Runs in both cases so the adapter and the loading footer match the model's new
                // state.
                mAdapter.notifyDataSetChanged();
                orderCenterListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // A failed request leaves the visibility of the list and empty views as it was.
                pagedListDataModel.loadFail();
                mAdapter.notifyDataSetChanged();
                orderCenterListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            }
        });
    }

    /**
     * 加载空布局
     */
    private void setEmptyView(String searchType) {
        wellebexIvHint.setImageDrawable(UserOrderCenterActivity.this.getResources().getDrawable(R.drawable.wellebex_emptyview_img));

        // Hint entries line up by index with orderKey, so key 2 shows hint 2; a key past index 6
        // leaves the hint text null.
        String[] orderEmptyHint = getResources().getStringArray(R.array.orderList_empty_hint);
        String emptyHintText = null;
        // With an empty searchType the image is still set but the hint text keeps its previous
        // value.
        if (!Handler_String.isEmpty(searchType)) {
            if (searchType.equals(orderKey[0])) {
                emptyHintText = orderEmptyHint[0];
            } else if (searchType.equals(orderKey[1])) {
                emptyHintText = orderEmptyHint[1];
            } else if (searchType.equals(orderKey[2])) {
                emptyHintText = orderEmptyHint[2];
            } else if (searchType.equals(orderKey[3])) {
                emptyHintText = orderEmptyHint[3];
            } else if (searchType.equals(orderKey[4])) {
                emptyHintText = orderEmptyHint[4];
            } else if (searchType.equals(orderKey[5])) {
                emptyHintText = orderEmptyHint[5];
            } else if (searchType.equals(orderKey[6])) {
                emptyHintText = orderEmptyHint[6];
            }
            wellebexTvHint.setText(emptyHintText);
        }

    }

    //护士订单 请求URL
    private void getNurseOrderUrl() {
        // The dialog is dismissed in both callbacks, so it never outlives the request.
        showProgressDialog(this);
        // Asks for the "myNurseOrderWebAddr" value in the "other" parameter group.
        SystemRequestManager.getAppParamsRes(this, null, "other", "myNurseOrderWebAddr", 2, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes obj, List<AppParamsRes> listDatas, String htmlResultStr, String errMsg, String nowTime) {
                cancelProgressDialog();
                // Only the first returned entry is used, and only when its value is non-empty.
                if (!Handler_Verify.isListTNull(listDatas) && !Handler_String.isEmpty(listDatas.get(0).getValue())) {
                    nurseOrderUrl = listDatas.get(0).getValue();
                }
                // Falling back to an empty string means the page still opens when no address came
                // back; on failure nothing opens.
                if (nurseOrderUrl == null) {
                    nurseOrderUrl = "";
                }
                gotoNurseOrderActivity();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
            }
        });

    }

    //护士订单 页面跳转
    private void gotoNurseOrderActivity() {
        BaseJSONObject param = new BaseJSONObject();
        // The page title comes from a string resource; the address is whatever nurseOrderUrl holds
        // at this point.
        param.put("articleTitle", getString(R.string.wellebex_user_nurse_order));
        param.put("articlelUrl", nurseOrderUrl);
        openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), param);
    }

    /**
     * 问诊服务
     */
    private void goDoctorChatActivity(Integer payStatus, Integer regStatus, Integer oltStatus, OrderCenterOnlineRes orderCenterOnlineRes, OrderCenterRes mOrderCenterRes, String consType, Long payCountDown) {
        // Checks run in order and the first match wins: payStatus 0 with payCountDown 300 opens
        // payment, payStatus 0 with -1 falls through, payStatus 2 with regStatus 1 and oltStatus 0
        // opens chat, and a state that matches no branch does nothing.
        if (1 == payStatus) {
            // Both payment branches pass a null countdown, so the payment screen gets no
            // payCountDown even when the order has one.
            gotoPayActivity(mOrderCenterRes.getBizId(), null, consType);
        } else if (payStatus == 0 && payCountDown != -1) {
            gotoPayActivity(mOrderCenterRes.getBizId(), null, consType);
        } else if (regStatus == 1 && payStatus == 2 && oltStatus == 0) {
            gotoChatActivity(mOrderCenterRes.getBizId(), consType);
        } else if (oltStatus == 1) {
            gotoChatActivity(mOrderCenterRes.getBizId(), consType);
        } else if (regStatus == 9 || regStatus == 4) {
            gotoChatActivity(mOrderCenterRes.getBizId(), consType);
        }
    }

    /**
     * 跳转到支付页面
     */
    private void gotoPayActivity(Long regId, Long payCountDown, String consType) {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        // The payment screen is always opened with isShowDialog set to false.
        jsonIntent.put("isShowDialog", false);
        jsonIntent.put("regId", regId);
        // The countdown is only added when present, so consultation orders without one send no
        // payCountDown key.
        if (payCountDown != null) {
            jsonIntent.put("payCountDown", payCountDown);
        }
        // The class type is derived from the order's business type, so payment and chat open in
        // the mode that fits the consultation kind.
        jsonIntent.put("classType", OnlineChatUtil.getClassType(consType));
        openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), jsonIntent);
    }

    private void gotoChatActivity(Long regId, String consType) {
        // Opens the doctor chat for an order, keyed by its bizId under regId, with the class type
        // worked out from the business type.
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("regId", regId);
        jsonIntent.put("classType", OnlineChatUtil.getClassType(consType));
        openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
    }

    /**
     * 复诊卡的跳转到支付页面
     */
    private void goRevisitCardPay(OrderCenterRes mOrderCenterRes) {
        // Rebuilds the doctor details the common payment screen expects from fields carried on the
        // order row, without another request.
        DocDetailRes docDetailRes = new DocDetailRes();
        docDetailRes.setDocId(mOrderCenterRes.getDocId());
        docDetailRes.setName(mOrderCenterRes.getDocName());
        docDetailRes.setMediLevelName(mOrderCenterRes.getMediLevelName());
        docDetailRes.setSectName(mOrderCenterRes.getDeptName());
        docDetailRes.setHosName(mOrderCenterRes.getHosName());
        docDetailRes.setHeadPhoto(mOrderCenterRes.getHeadPhoto());
        docDetailRes.setMediLevelName(mOrderCenterRes.getMediLevelName());
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("hosId", mOrderCenterRes.getHosId());
        jsonIntent.put("patId", mOrderCenterRes.getPatId());
        // The order's bizId is sent as costId and its order fee as allCost.
        jsonIntent.put("costId", mOrderCenterRes.getBizId());
        jsonIntent.put("allCost", mOrderCenterRes.getOrderFee());
        jsonIntent.put(DocDetailRes.class.getName(), docDetailRes);
        // Tags the payment as Referral so the common payment screen treats it as a revisit card
        // purchase.
        jsonIntent.put(PayBizType.class.getName(), PayBizType.Referral);
        openNewActivity(PayActionContants.ACTION_PAY_COMMON_A1.val(), jsonIntent);
    }
}
