/*
 * Shows a patient's unpaid fee groups at one hospital, lets the user select payable groups, totals
 * the selection, and hands it on to payment or to an online drug purchase. The ids from
 * getBundleData drive requestUnpaidList. onSuccess stores the result, fills the FeeAdapter and may
 * raise a medical insurance status dialog, while onFail picks an error or retry view.
 * selectedGroupIds is shared state changed by onCheckItem, selectAll and resetInitData; each
 * change is followed by countCosts and then setSelectState, which recompute the totals and refresh
 * the bottom bar. A SelfPayEvent from the EventBus clears the selection and reloads the list;
 * registration happens in initLayout and ends in onDestroy.
 */
package com.wellebex.selfpay.a1.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.listener.IUnpaidRequestCallbackListener;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.util.OnlinePurchaseUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.selfpay.UnPaidFeeResultRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.selfpay.a1.adapter.FeeAdapter;
import com.wellebex.selfpay.a1.listener.IUnpaidFeeItemClickListener;
import com.wellebex.selfpay.a1.util.SelfPayUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Serves as the listener for the unpaid list request (onSuccess/onFail) and as the row listener
 * for FeeAdapter (check, click and purchase callbacks).
 */
public class UnPaidFeeFragment extends WellebexBridgeFragment implements IHttpRequestListener<UnPaidFeeResultRes>, IUnpaidFeeItemClickListener {

    @InjectView
    private View wellebexEmptyView;
    @InjectView
    private ListView listView;

    @InjectView
    private View bottomLayout;
    @InjectView
    private TextView payChkBoxAll;
    @InjectView
    private TextView selfpayBtn;
    @InjectView
    private TextView selfpayCostText;
    @InjectView
    private TextView selfpayTotalCostText;
    @InjectView
    private View patientInfoLayout;
    @InjectView
    private TextView includeTvName;
    @InjectView
    private TextView includeTvHos;

    private FeeAdapter adapter;
    /**
     * Group keywords currently chosen for payment. The list is created on the first successful
     * load, at the same point the adapter is built, so row callbacks only arrive once it exists.
     * The adapter is given this same list instance, not a copy made here.
     */
    private List<String> selectedGroupIds;

    private long hosId;
    private String hosName;
    private long patId;
    private String patName;
    private long pcId;
    private PatientCardRes patientCard;
    /**
     * Stays -1 when the bundle does not carry it, like the other numeric ids read in
     * getBundleData.
     */
    private int patCardType;
    private String patCardNo;
    /**
     * Filled by countCosts from the first order among the selected groups that has a value, and
     * only while it is null; clearAllSelected does not reset it, so a value once found is kept
     * across recounts.
     */
    private String preSettlementType;
    /**
     * "Y" selects the insured payment path in doToPay and the insurance-specific failure view. A
     * non-empty medInsActualStatus from the server replaces this value with its last character.
     */
    private String medInsFlag;
    /**
     * Null means no selected group reported a pre-cost. Besides the total text, it decides whether
     * the bottom bar uses the normal or the large height.
     */
    private Double preCost;

    private UnPaidFeeResultRes unPaidFeeResultRes;
    /**
     * Created lazily on the first insured payment and then reused by later SMS code requests.
     */
    private OnlinePurchaseUtil.PhoneNumberHolder phoneNumHolder;

    /**
     * 是否全选
     */
    private boolean isSelectedAll = false;
    /**
     * 是否支持全选
     */
    private boolean isCanSelectAll;
    /**
     * 包含退费中的费用
     */
    private boolean isContainsRefunding;

    /**
     * 只显示处方单
     */
    private boolean isOnlyPrescription;

    /**
     * Running totals of the selected groups, summed with floatNumberSum and zeroed by
     * clearAllSelected before every recount.
     */
    private double totalCost;
    private double healCost;
    private double selfCost;
    /**
     * One listener serves the select-all box, the pay button and the retry button of the
     * empty/fail view. The retry views come from the base layout, so they are matched by id rather
     * than by field.
     */
    private OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            if (v == payChkBoxAll) {
                // 全选
                selectAll();

            } else if (v == selfpayBtn) {
                // 去缴费
                if (isContainsRefunding) {
                    // 包含费用退款中
                    SelfPayUtils.showRefundingHintDialog(mParent);

                } else {
                    doToPay();
                }

            } else if (v.getId() == R.id.commonEmptyView || v.getId() == R.id.commonEmptyButton) {
                // 重新拉取数据
                requestUnpaidList();
            }
        }
    };

    @Override
    protected void getBundleData(Bundle bundle) {
        // With no bundle, every id keeps its default of 0 and the strings stay null; with a
        // bundle, missing ids fall back to -1.
        if (null != bundle) {
            patId = bundle.getLong("patId", -1L);
            patName = bundle.getString("patName");
            patientCard = bundle.getParcelable("patientCardParcel");
            hosId = bundle.getLong("hosId", -1L);
            hosName = bundle.getString("hosName");
            pcId = bundle.getLong("pcId", -1L);
            patCardType = bundle.getInt("patientCardType", -1);
            patCardNo = bundle.getString("patientCard");
            medInsFlag = bundle.getString("medInsFlag");
            isOnlyPrescription = bundle.getBoolean("isOnlyPrescription", false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_unpaid_fee_list_a1;
    }

    @Override
    protected void initLayout() {
        // The 1x1 header and footer are added before any adapter is set, which happens later in
        // doAfterRequestSuccess.
        addHeaderFooterView();
        setFailImageTopSpacing((int) getResources().getDimension(R.dimen.wellebex_common_fail_image_top_small_space));
        EventBus.getDefault().register(this);
        initViewData();
        // The first list request and the coupon query start only after views, the event
        // subscription and default texts are in place.
        initWholeView();

        requestUnpaidList();
        CouponUtil.getReceivableCouponHttp(mParent, CouponOpTypeEnums.SelfPayComplete);
    }

    /**
     * 给Listview添加头和尾
     */
    private void addHeaderFooterView() {
        View listViewHeaderView = new View(getActivity());
        listViewHeaderView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
        listView.addHeaderView(listViewHeaderView);

        View listViewFooterView = new View(getActivity());
        listViewFooterView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
        listView.addFooterView(listViewFooterView);
    }

    private void initViewData() {
        // Patient info stays hidden until a response arrives; both the success and the
        // insured-failure views show it.
        setPatientInfoViewVisible(false);
        setEmptyViewDatas(-1, getString(R.string.wellebex_selfpay_no_pay_info));

        includeTvName.setText(Handler_String.isEmpty(patName) ? "未知就诊人" : patName);
        includeTvHos.setText(Handler_String.isEmpty(hosName) ? "未知医院" : hosName);

        selfpayBtn.setText(getString(R.string.wellebex_selfpay_pay_hint));
        // At this point selectedGroupIds is still null, so the pay button starts disabled and only
        // the default totals are drawn.
        setSelectState(true);
    }

    @Override
    protected void setListener() {
        payChkBoxAll.setOnClickListener(clickListener);
        selfpayBtn.setOnClickListener(clickListener);
    }

    /**
     * Toggles one group. remove returns true when the group was already selected, and it is then
     * not re-added. Example in single-select mode: with A selected, tapping B finds nothing to
     * remove, clears A and adds B; tapping B again removes it and leaves the list empty. Groups
     * without a keyword, or not payable on the terminal, are ignored.
     */
    @Override
    public void onCheckItem(UnpaidGroupRes groupRes) {
        String groupId = groupRes.getGroupKeyword();
        if (null != groupId && groupRes.isPayableOnTerminal()) {
            boolean isSelected = selectedGroupIds.remove(groupId);
            // When select-all is not supported, at most one group may be selected, so any previous
            // choice is dropped before the new one is added.
            if (!isCanSelectAll && selectedGroupIds.size() != 0) {
                selectedGroupIds.clear();
            }
            // 如果之前没有被选中过
            if (!isSelected) {
                selectedGroupIds.add(groupId);
            }
            countCosts();
            setSelectState(true);
        }
    }

    @Override
    public void onItemClick(UnpaidGroupRes groupRes) {
        // The detail screen opens only for groups that carry orders, and it receives the group
        // plus the card, hospital, patient and insurance values it needs.
        List<UnpaidFeeVoRes> orders = groupRes.getOrders();
        if (!Handler_Verify.isListTNull(orders)) {
            Intent intent = new Intent(SelfPayActionContants.ACTION_SELFPAY_ITEM_DETAIL_A1.val());
            intent.putExtra(UnpaidGroupRes.class.getName(), groupRes);
            intent.putExtra("patientCardType", patCardType);
            intent.putExtra("patientCard", patCardNo);
            intent.putExtra("hosId", hosId);
            intent.putExtra("patId", patId);
            intent.putExtra("pcId", pcId);
            intent.putExtra("medInsFlag", medInsFlag);

            startActivity(intent);
        }
    }

    @Override
    public void onPurchaseClick(UnpaidGroupRes groupRes) {
        // A refunding group gets the same hint dialog as the pay button; otherwise the
        // prescription is fetched first and drug matching follows in getDrugMatchResult.
        if (groupRes.isRefunding()) {
            // 退款中
            SelfPayUtils.showRefundingHintDialog(mParent);
        } else {
            getPrescription(groupRes);
        }
    }

    /**
     * Flips the select-all state and rebuilds the selection from the payable groups. countCosts
     * then recomputes isSelectedAll. If no group is payable, nothing is added, countCosts clears
     * the flag again, and the box never stays checked. It does nothing before the first successful
     * load, because both fields are null until then.
     */
    private void selectAll() {
        if (null != selectedGroupIds && null != unPaidFeeResultRes) {
            isSelectedAll = !isSelectedAll;
            selectedGroupIds.clear();
            if (isSelectedAll) {
                List<UnpaidGroupRes> groups = unPaidFeeResultRes.getGroups();
                int size = groups.size();
                for (int i = 0; i < size; i++) {
                    UnpaidGroupRes unpaidGroupRes = groups.get(i);
                    if (unpaidGroupRes.isPayableOnTerminal()) {
                        selectedGroupIds.add(unpaidGroupRes.getGroupKeyword());
                    }
                }
            }
            countCosts();
            setSelectState(true);
        }
    }

    /**
     * 设置选中的状态
     *
     * @param isNeedRefreshAdapter 是否需要刷新适配器
     */
    private void setSelectState(boolean isNeedRefreshAdapter) {
        setPayChkBoxAllDrawable(isSelectedAll ? R.drawable.wellebex_radio_box_select : R.drawable.wellebex_radio_box_normal);
        selfpayBtn.setEnabled(null != selectedGroupIds && selectedGroupIds.size() != 0);
        if (isNeedRefreshAdapter && null != adapter) {
            adapter.notifyDataSetChanged();
        }

        setSelfpayCostTextText();
        setSelfpayTotalCostText();
    }

    private void setPayChkBoxAllDrawable(int resId) {
        // Compound drawables need explicit bounds, so the icon is sized to the checkbox dimension
        // before it is attached on the left.
        Drawable leftDrawable = getResources().getDrawable(resId);
        int checkboxSize = (int) getResources().getDimension(R.dimen.wellebex_dimen_selfpay_checkbox_size);
        leftDrawable.setBounds(0, 0, checkboxSize, checkboxSize);
        payChkBoxAll.setCompoundDrawables(leftDrawable, null, null, null);
    }

    private void setSelfpayTotalCostText() {
        CharSequence payInfo = SelfPayUtils.getSelfpayTotalCostInfoText(getActivity(), totalCost, healCost, preSettlementType, preCost);
        selfpayTotalCostText.setText(payInfo);

        ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
        // The bottom bar grows to the large height only when a pre-cost exists, making room for
        // the extra line in the total text.
        params.height = (int) getResources().getDimension(null == preCost ? R.dimen.wellebex_dimen_selfpay_bottom_height : R.dimen.wellebex_dimen_selfpay_bottom_height_large);
        bottomLayout.setLayoutParams(params);
    }

    private void setSelfpayCostTextText() {
        CharSequence selfCostText = SelfPayUtils.getSelfPayCostTextText(getActivity(), selfCost);
        selfpayCostText.setText(selfCostText);
    }

    /**
     * Recomputes the totals, the refunding flag and isSelectedAll from scratch over the selected
     * payable groups. With an empty selection it stops after clearAllSelected, leaving zeros, a
     * null preCost and isSelectedAll false.
     */
    private void countCosts() {
        clearAllSelected();

        if (null != unPaidFeeResultRes && selectedGroupIds.size() != 0) {
            List<UnpaidGroupRes> groups = unPaidFeeResultRes.getGroups();
            if (null != groups) {
                int selectedCount = 0;
                int canPaySize = 0;
                int size = groups.size();
                for (int i = 0; i < size; i++) {
                    UnpaidGroupRes unpaidGroupRes = groups.get(i);
                    String groupKeyword = unpaidGroupRes.getGroupKeyword();
                    if (unpaidGroupRes.isPayableOnTerminal()) {
                        canPaySize++;
                        if (null != groupKeyword && selectedGroupIds.contains(groupKeyword)) {
                            // Searches the orders only while no type is known; the first non-null
                            // type ends the inner loop.
                            if (null == preSettlementType) {
                                List<UnpaidFeeVoRes> orders = unpaidGroupRes.getOrders();
                                if (null != orders) {
                                    for (UnpaidFeeVoRes order : orders) {
                                        preSettlementType = order.getPreSettlementType();
                                        if (null != preSettlementType) {
                                            break;
                                        }
                                    }
                                }
                            }

                            // Once any selected group is refunding, the flag stays true for the
                            // rest of this pass.
                            if (!isContainsRefunding) {
                                isContainsRefunding = unpaidGroupRes.isRefunding();
                            }

                            totalCost = SelfPayUtils.floatNumberSum(totalCost, unpaidGroupRes.getTotalOfGroup());
                            healCost = SelfPayUtils.floatNumberSum(healCost, unpaidGroupRes.getMedInsOfGroup());
                            selfCost = SelfPayUtils.floatNumberSum(selfCost, unpaidGroupRes.getFeeOfGroup());

                            Double preCostOfGroup = unpaidGroupRes.getPreCostOfGroup();
                            if (null != preCostOfGroup) {
                                // A null preCost is treated as 0 before adding. Example: groups
                                // with pre-costs 12.5 and 3 give null→12.5→15.5, while a group
                                // with no pre-cost leaves the value unchanged.
                                preCost = SelfPayUtils.floatNumberSum(preCost == null ? 0 : preCost, preCostOfGroup);
                            }

                            selectedCount++;
                        }
                    }
                }
                // Counts only payable groups. Example: 4 groups, 3 payable, all 3 selected gives 3
                // == 3, so isSelectedAll becomes true even though one group cannot be selected.
                isSelectedAll = selectedCount == canPaySize;
            }
        }
    }

    /**
     * Resets every derived value that countCosts accumulates, so repeated recounts never add onto
     * old sums.
     */
    private void clearAllSelected() {
        totalCost = 0;
        healCost = 0;
        selfCost = 0;
        preCost = null;
        isSelectedAll = false;
        isContainsRefunding = false;
    }

    /**
     * 请求未缴费用数据
     */
    private void requestUnpaidList() {
        // 开始加载
        startProgress();
        // The response comes back to onSuccess or onFail on this fragment.
        SelfpayRequestManager.requestUnpaidList(mParent, hosId, patId, pcId, isOnlyPrescription, this);
    }

    @Override
    public void onSuccess(UnPaidFeeResultRes data, List<UnPaidFeeResultRes> dataList, String source) {
        // 加载完成
        endProgress();

        // A response with no groups is shown as the empty view rather than an empty list.
        if (null != data && !Handler_Verify.isListTNull(data.getGroups())) {
            doAfterRequestSuccess(data);
        } else {
            initEmptyViewBySuccess(EMPTY_VIEW);
        }
    }

    @Override
    public void onFail(String failCode, String failMsg) {
        endProgress();
        initEmptyViewByFail(failCode, failMsg);
    }

    /**
     * 请求结果拿到后的操作处理
     *
     * @param data 未交费结果
     */
    private void doAfterRequestSuccess(UnPaidFeeResultRes data) {
        // The result is kept for selectAll, countCosts and doToPay, which all read its groups.
        unPaidFeeResultRes = data;
        initEmptyViewBySuccess(SUCCESS_VIEW);
        isCanSelectAll = data.getIsSelectAllPay();
        if (null == selectedGroupIds) {
            selectedGroupIds = new ArrayList<>();
        }
        // 是否支持全选
        payChkBoxAll.setVisibility(isCanSelectAll ? View.VISIBLE : View.GONE);

        // The adapter is built once and afterwards only refreshed, so it keeps the same selection
        // list across reloads.
        if (null == adapter) {
            adapter = new FeeAdapter(true, selectedGroupIds);
            adapter.setItemClickListener(this);
            adapter.refreshAdapter(data.getGroups());
            listView.setAdapter(adapter);
        } else {
            adapter.refreshAdapter(data.getGroups());
        }
        // Passes false, so only the checkbox, the pay button and the totals are refreshed; the
        // list already received its groups through refreshAdapter above.
        setSelectState(false);

        String medInsActualStatus = data.getMedInsActualStatus();
        if (!TextUtils.isEmpty(medInsActualStatus)) {
            int length = medInsActualStatus.length();
            // Takes the last character of the status as the insurance flag; for example, a status
            // ending in "Y" turns on the insured payment path.
            medInsFlag = medInsActualStatus.substring(length - 1, length);
        }

        boolean isNeedToUpdateStatus = SelfPayUtils.isNeedToUpdateStatus(medInsActualStatus);

        String hintInfo = data.getHintInfo();
        // When a server hint exists it is shown first, and isNeedToUpdateStatus is passed along so
        // that the positive button can then open the update-status dialog. Without a hint, only
        // the update-status dialog is shown, and only when it is needed.
        if (!TextUtils.isEmpty(hintInfo)) {
            showUpdateHealStatusDialog(hintInfo, isNeedToUpdateStatus);

        } else if (isNeedToUpdateStatus) {
            showUpdateHealStatusDialog(null, false);
        }
    }


    /**
     * 成功请求数据后初始化空界面的样式
     *
     * @param viewStatus 空界面的状态
     */
    private void initEmptyViewBySuccess(int viewStatus) {
        // A parent that implements the callback can intercept the empty case, in which case this
        // view is left untouched. Otherwise the parent's right button is shown.
        if (mParent instanceof IUnpaidRequestCallbackListener) {
            IUnpaidRequestCallbackListener callbackListener = (IUnpaidRequestCallbackListener) mParent;
            // 空数据且被拦截时不再处理
            if (viewStatus == EMPTY_VIEW && callbackListener.isInterception()) {
                return;
            }
            callbackListener.onShowRightButton(true);
        }

        wellebexEmptyView.setVisibility(viewStatus == SUCCESS_VIEW ? View.GONE : View.VISIBLE);
        wellebexEmptyView.setEnabled(false);
        setEmptyViewDatas(-1, getString(R.string.wellebex_selfpay_no_pay_info));
        setEmptyTextViewPadding(false);
        setPatientInfoViewVisible(true);
        // Empty result: the retry-style button becomes a link to the paid history list for the
        // same hospital, patient and card.
        if (viewStatus == EMPTY_VIEW) {
            View button = setViewByStatus(viewStatus, true, getString(R.string.wellebex_selfpay_check_his));
            if (null != button) {
                button.setOnClickListener(new OnClickEffectiveListener() {

                    @Override
                    public void onClickEffective(View view) {
                        BaseJSONObject jsonIntent = new BaseJSONObject();
                        jsonIntent.put("hosId", hosId);
                        jsonIntent.put("patId", patId);
                        jsonIntent.put("pcId", pcId);
                        mParent.openNewActivity(SelfPayActionContants.ACTION_HISFEE_LIST_A1.val(), jsonIntent);
                    }
                });
            }
        } else {
            // Success: the base view's button is fetched and disabled so it does not react while
            // the list is shown.
            View button = setViewByStatus(viewStatus);
            if (null != button) {
                button.setEnabled(false);
            }
        }
    }

    /**
     * 请求数据失败后初始化空界面的样式
     */
    private void initEmptyViewByFail(String failCode, String failMsg) {
        // Chooses the failure view from the insurance flag and the error kind. Insured users whose
        // request failed on the network get an empty-style view that keeps patient info visible.
        if (mParent instanceof IUnpaidRequestCallbackListener) {
            IUnpaidRequestCallbackListener callbackListener = (IUnpaidRequestCallbackListener) mParent;
            callbackListener.onShowRightButton(true);
        }
        wellebexEmptyView.setVisibility(View.VISIBLE);

        boolean isHealCost = "Y".equals(medInsFlag);
        // A fail code of "-1" or the timeout message counts as a network error.
        boolean isNetworkError = "-1".equals(failCode) || "请求超时".equals(failMsg);
        View button;
        if (isHealCost && isNetworkError) {
            // 可能是医保的请求失败后
            setEmptyViewDatas(-1, getString(R.string.wellebex_selfpay_request_list_fail_hint));
            setEmptyTextViewPadding(true);
            setPatientInfoViewVisible(true);
            button = setViewByStatus(EMPTY_VIEW, true, getString(R.string.wellebex_selfpay_request_again));
        } else {
            // The "function not available" text applies only to errors that are not network errors
            // and that ErrorCode marks as function-building; other errors get the generic
            // request-fail or cannot-pay text.
            boolean isNoFunction = !isNetworkError && ErrorCode.isFunctionBuilding(failCode);
            int msgResId = isNoFunction ? R.string.wellebex_no_function_hint : (isNetworkError ? R.string.wellebex_common_request_fail_hint : R.string.wellebex_selfpay_cannot_pay);
            setFailViewDatas(-1, getString(msgResId));
            setEmptyTextViewPadding(false);
            setPatientInfoViewVisible(false);
            button = setViewByStatus(FAIL_VIEW);
        }
        if (null != button) {
            // Retry is enabled only for network errors. Clicks go to clickListener, which
            // re-requests the list when the id matches the common empty view or its button.
            button.setEnabled(isNetworkError);
            button.setOnClickListener(clickListener);
        }
    }

    private void setEmptyTextViewPadding(boolean isSmallPadding) {
        View emptyTV = findViewById(R.id.commonEmptyTextView);
        // Insured network failures use the smaller selfpay spacing; every other state uses the
        // common spacing. Only the left and right padding change.
        int spacing = (int) getResources().getDimension(isSmallPadding ? R.dimen.wellebex_dimen_selfpay_empty_text_border_space : R.dimen.wellebex_common_empty_text_border_space);
        emptyTV.setPadding(spacing, emptyTV.getPaddingTop(), spacing, emptyTV.getPaddingBottom());
    }

    private void setPatientInfoViewVisible(boolean isVisible) {
        patientInfoLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Non-cancelable dialog with two modes. Without a message it offers going to the card detail
     * (negative button) or acknowledging. With a message it shows that text and a single OK
     * button.
     */
    private void showUpdateHealStatusDialog(final String contentMsg, final boolean isNeedToUpdateStatus) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.cancelable(false);
        if (TextUtils.isEmpty(contentMsg)) {
            builder.content(R.string.wellebex_selfpay_update_pat_status_hint);
            builder.negativeText(R.string.wellebex_selfpay_goto_update);
            builder.positiveText(R.string.wellebex_dialog_iknow_hint);
        } else {
            builder.content(contentMsg);
            builder.positiveText(R.string.wellebex_dialog_ok);
        }
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
                // 去到就诊卡详情界面
                BaseJSONObject jsonIntent = new BaseJSONObject();
                // patientCard may have been replaced by a PatientRefreshEvent since the bundle was
                // read, so the detail screen gets the latest card.
                jsonIntent.put("patId", patId);
                jsonIntent.put("patientCardParcel", patientCard);
                jsonIntent.put("isFromSelfPay", true);
                mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_DETAIL.val(), jsonIntent);
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                // Only a message dialog chains to the update-status dialog, and that follow-up is
                // created with a null message and false, so it cannot chain again.
                if (!TextUtils.isEmpty(contentMsg) && isNeedToUpdateStatus) {
                    // 再提示更新医保状态
                    showUpdateHealStatusDialog(null, false);
                }
            }
        });
        builder.show();
    }

    /**
     * 去缴费
     */
    private void doToPay() {
        // Collects the orders of the selected groups in list order. A group adds its doc id and
        // date only when it has orders, so the two JSON arrays stay aligned with each other.
        ArrayList<UnpaidFeeVoRes> selectedFeeVos = new ArrayList<>();
        List<UnpaidGroupRes> groups = unPaidFeeResultRes.getGroups();
        JSONArray accessDocIds = new JSONArray();
        JSONArray dates = new JSONArray();
        for (UnpaidGroupRes groupRes : groups) {
            String groupId = groupRes.getGroupKeyword();
            if (null != groupId && selectedGroupIds.contains(groupId)) {
                List<UnpaidFeeVoRes> orders = groupRes.getOrders();
                if (null != orders) {
                    selectedFeeVos.addAll(orders);

                    accessDocIds.put(groupRes.getAccessDocId());
                    dates.put(groupRes.getCreateOrderDate());
                }
            }
        }

        // The dates array is passed as both date arguments.
        SelfPayUtils.pullPrescription(mParent, hosId, patId, pcId, accessDocIds, dates, dates);

        // Insured users must first pass an SMS code request; everyone else goes straight to the
        // payment screen with the same totals and a -1 final id.
        if ("Y".equals(medInsFlag)) {
            // 医保用户，请求验证码后跳到付款
            requestSmsCodeAndStartToPayActivity(selectedFeeVos);
        } else {
            OnlinePurchaseUtil.startToSelfpayPayActivity(getActivity(), true, selectedFeeVos, patId, selfCost, totalCost, healCost, preCost, hosId, pcId, -1L);
        }
    }

    /**
     * 请求验证码并跳到付款
     */
    private void requestSmsCodeAndStartToPayActivity(ArrayList<UnpaidFeeVoRes> selectedVos) {
        // The holder is kept in this field so later insured payments reuse it.
        if (null == phoneNumHolder) {
            phoneNumHolder = new OnlinePurchaseUtil.PhoneNumberHolder();
        }
        OnlinePurchaseUtil.requestSmsCodeAndStartToPayActivity((WellebexBaseActivity) getActivity(), selectedVos, patId, selfCost,
                totalCost, healCost, preCost, hosId, pcId, -1L, phoneNumHolder);
    }

    /**
     * 获取处方
     *
     * @param groupRes 待缴费用group实体对象
     */
    private void getPrescription(final UnpaidGroupRes groupRes) {
        if (null != groupRes) {
            // The group's creation date is used as both the start and the end date of the
            // prescription request. The progress dialog is cancelled on failure, where a non-empty
            // server message is also shown as a toast.
            String createOrderDate = groupRes.getCreateOrderDate();
            mParent.showProgressDialog(mParent);
            SelfpayRequestManager.getPrescription(mParent, hosId, patId, pcId, groupRes.getAccessDocId(), createOrderDate, createOrderDate, new IHttpRequestListener<Boolean>() {

                @Override
                public void onSuccess(Boolean data, List<Boolean> dataList, String source) {
                    getDrugMatchResult(groupRes);
                }

                @Override
                public void onFail(String failCode, String failMsg) {
                    mParent.cancelProgressDialog();
                    if (!TextUtils.isEmpty(failMsg)) {
                        ToastUtil.showCustomToast(mParent, failMsg);
                    }
                }
            });
        }
    }

    /**
     * 获取处方成功后，检测组中待缴费用是否都匹配到药品
     *
     * @param groupRes 待缴费用组实体对象
     */
    private void getDrugMatchResult(final UnpaidGroupRes groupRes) {
        // A group without orders cannot be matched, so it is flagged in the adapter as having no
        // online drug and a toast explains why.
        List<UnpaidFeeVoRes> orders = groupRes.getOrders();
        if (null == orders) {
            adapter.setNoOnlineDrugGroupId(groupRes.getGroupKeyword());
            mParent.cancelProgressDialog();
            ToastUtil.showCustomToast(mParent, R.string.wellebex_drug_not_match);
            return;
        }
        List<String> accPscriptIds = new ArrayList<>();
        // Each order contributes its unpaid fee id, in order, as the list of prescription ids to
        // match.
        for (int i = 0; i < orders.size(); i++) {
            UnpaidFeeVoRes feeVo = orders.get(i);
            accPscriptIds.add(feeVo.getAccUnpaidFeeId());
        }

        OnlinePurchaseUtil.getDrugMatchResult(mParent, hosId, patId, pcId, accPscriptIds, new IHttpRequestListener<OnlinePurchaseOltDrugMatchRes>() {

            @Override
            public void onSuccess(OnlinePurchaseOltDrugMatchRes data, List<OnlinePurchaseOltDrugMatchRes> dataList, String source) {
                // An empty match list marks the group as having no online drug; failures leave the
                // adapter unchanged.
                if (Handler_Verify.isListTNull(dataList)) {
                    adapter.setNoOnlineDrugGroupId(groupRes.getGroupKeyword());
                }
            }

            @Override
            public void onFail(String failCode, String failMsg) {
            }
        });
    }

    /**
     * 业务操作导致待缴费用变化（如：缴费）
     */
    public void onEventMainThread(SelfPayEvent selfPayEvent) {
        // The selection and totals are cleared before the reload, so stale group keywords from
        // paid groups do not carry over into the new list.
        resetInitData();
        requestUnpaidList();
    }

    /**
     * 更新就诊卡数据
     */
    public void onEventMainThread(PatientRefreshEvent event) {
        // A card update without card data is ignored, so the last known card is kept.
        PatientCardRes cardData = event.getCardData();
        if (null != cardData) {
            this.patientCard = cardData;
        }
    }

    /**
     * Clears the selection, then lets countCosts zero all derived values and setSelectState redraw
     * the icon, the button, the list and the texts.
     */
    private void resetInitData() {
        isSelectedAll = false;
        if (null != selectedGroupIds) {
            selectedGroupIds.clear();
        }

        countCosts();
        setSelectState(true);
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown so no event reaches a destroyed view, and clears the saved
        // time of the last SMS code request.
        EventBus.getDefault().unregister(this);
        // 清除点击“获取验证码”防止重复按按钮的按钮点击时间
        SharedPreferencesUtil.clearXmlDataByKey(OnlinePurchaseUtil.XML_GET_SMSCODE_TIME);
        super.onDestroy();
    }
}
