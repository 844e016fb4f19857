/*
 * Binds a hospital visit card to a patient: it may first load hospital info, then loads the
 * patient's cards at that hospital, then the hospital's card types. It then fills a card type
 * spinner, a card number field and an optional spinner for switching between numbers. The steps
 * run as a chain: requestHospitalInfo, getCardList, getCardType, successOperation, initViewDatas,
 * switchCardType, setCardNo. A failed step shows a fail view whose click retries that step. The
 * fields for cards, types, number map and no-number card carry state between steps. The toolbar
 * submit sends addCardRes, and its listener posts PatientRefreshEvents and then opens
 * authentication or patient detail, or finishes.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosInfoRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardAddHelperRes;
import com.wellebex.netbus.a1.response.patient.PatientCardAddRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientCardTypeRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.adapter.SpinnperAdapter;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.ui.materialdialogs.GravityEnum;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for user status (logout finishes it), for touches (hides the keyboard)
 * and for item selection on both spinners.
 */
public class PatientCardAddActivity extends WellebexBridgeActivity implements IUserStatusListener,
        View.OnTouchListener, CustomSpinnper.OnItemSeletedListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomSpinnper patCsCardType;
    @InjectView
    private EditText patCeCardAddCard;
    @InjectView
    private CustomSpinnper patTvCardAddSwitch;
    @InjectView
    private TextView patTvCardAddNotice;
    @InjectView
    private TextView patTvCardAddGuidiance;
    @InjectView
    private LinearLayout patLlCardAddBuildOL;
    @InjectView
    private TextView patTvCardAddBuildOL;
    @InjectView
    private RoundedImageView patTvCardAddHosPic;
    @InjectView
    private TextView patTvCardAddHos;
    @InjectView
    private TextView patTvCardAddTip;

    /**
     * Derived from opBizType through isRegister; it changes the submit title, the tip text and
     * what happens after a card is added.
     */
    private boolean isFromRegister;
    /**
     * The hospital the card is added to; requestHospitalInfo replaces it when its name or logo is
     * empty.
     */
    private HosListRes hosData;
    private Long patId;
    private PatientRes patientData;
    /**
     * The patient's cards at this hospital; starts from the intent or saved state and is
     * overwritten by a non-null checkCardList result.
     */
    private ArrayList<PatientCardRes> allCardList;
    private List<PatientCardTypeRes> cardTypeList;
    /**
     * Set only by switchCardType, so it stays null until card types load; submit refuses to send
     * while it is null.
     */
    private PatientCardTypeRes selectedCardType;

    private DisplayImageOptions options;
    private SpinnperAdapter cardTypeAdapter;
    private SpinnperAdapter cardNoAdapter;
    /**
     * 存放受检者就诊卡类型与卡号之间的映射
     * */
    private Map<PatientCardTypeRes, List<String>> sameCardTypeCardNOMap;
    /**
     * 存放当前医院可以在线创建的卡
     * */
    private ArrayList<PatientCardRes> canCreateCardList;
    /**
     * Recomputed by setCardNo: a card of the selected type with an empty number, kept only when no
     * card of that type has a number; when set, submit accepts an empty number and sends that
     * card's accessPatId.
     */
    private PatientCardRes noCardNumberCard;
    /**
     * Number of cards of the selected type that have a non-empty number, recomputed by setCardNo.
     */
    private int hadCardNumCount;
    /**
     * Help document URL, also cached in SharedPreferences under "patientCardAddProtocol".
     */
    private String helpProtocol;
    private PatientEnums.PatientOpBizType opBizType;
    /**
     * Set on number-spinner items so onItemSeleted can tell them apart from card type items, since
     * both spinners report to this activity.
     */
    private final String cardNoSpinnperItemViewTag = "cardNoSpinnperItemViewTag";

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_add_a1;
    }

    /**
     * Registration happens before the intent check, so onDestroy's unregister calls match even
     * when the method returns early.
     */
    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);
        initWholeView();
        // With no hospital or no non-zero patient id nothing is requested and the page stays
        // unloaded.
        if (!getIntentData()) {
            return;
        }
        // 初始化页面信息
        helpProtocol = SharedPreferencesUtil.getXmlStringData("patientCardAddProtocol");
        if (!Handler_String.isBlank(helpProtocol)) {
            updateCardAddPotocol(true);
        }

        // initViewDatas shows the hospital name and logo, so missing ones are fetched before the
        // card list.
        if (TextUtils.isEmpty(hosData.getName()) || TextUtils.isEmpty(hosData.getLogo())) {
            requestHospitalInfo();
        } else {
            getCardList();
        }
    }

    @Override
    protected void setListener() {
        patCsCardType.setOnTouchListener(this);
        patTvCardAddSwitch.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hideInputWindow();
        }
        return false;
    }

    /**
     * 初始化intent携带的信息
     *
     * @return true-为有效数据<br>
     * false-为无效数据
     * */
    private boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            opBizType = (PatientEnums.PatientOpBizType) intent
                    .getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
            isFromRegister = PatientEnums.PatientOpBizType.isRegister(opBizType);
            hosData = intent.getParcelableExtra("hosListRes");
            patientData = intent.getParcelableExtra("patientListRes");
            patId = patientData.getPatId();
            allCardList = intent.getParcelableArrayListExtra("cardList");
        }
        return (hosData != null && patId != null && patId != 0);
    }

    /**
     * 更新添加卡操作的帮助文档相关信息
     * */
    private void updateCardAddPotocol(final boolean isBackGround) {
        if (!isBackGround) {
            showProgressDialog(this);
        }
        PatientRequestManager.getStatementRes(PatientCardAddActivity.this, hosData.getHosId(),
                new IHttpRequestListener<PatientCardAddHelperRes>() {
                    @Override
                    public void onSuccess(PatientCardAddHelperRes data, List<PatientCardAddHelperRes> dataList, String html) {
                        if (!isBackGround) {
                            cancelProgressDialog();
                        }
                        if (data != null && !Handler_String.isBlank(data.getUrl())) {
                            SharedPreferencesUtil.setData("patientCardAddProtocol", data.getUrl());
                            helpProtocol = data.getUrl();
                            if (!isBackGround) {
                                openAddCardHelpActvity(data.getUrl());
                            }
                        } else if (!isBackGround) {
                            ToastUtil.showCustomToast(PatientCardAddActivity.this, R.string.wellebex_patient_card_no_help_toast);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        if (!isBackGround) {
                            cancelProgressDialog();
                            ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
                        }
                    }
                });
    }

    /**
     * 打开添加卡操作的帮助文档
     * */
    protected void openAddCardHelpActvity(String helpUrl) {
        BaseJSONObject param = new BaseJSONObject();
        param.put("patientCardHelpUrl", helpUrl);
        openNewActivity(PatientActionContants.ACTION_PATIENT_CARD_ADD_HELPER_A1.val(), param);
    }

    // 获取院区信息
    private void requestHospitalInfo() {
        startProgress();
        HosRequestManager.getHosInfo(this, hosData.getHosId(), new IHttpRequestListener<HosInfoRes>() {

            @Override
            public void onSuccess(HosInfoRes hosInfoRes, List<HosInfoRes> res, String raw_data) {
                if (hosInfoRes != null) {
                    hosData = new HosListRes(hosInfoRes.getHosId(), hosInfoRes.getName(), hosInfoRes.getPicId());
                }
                getCardList();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                ToastUtil.showCustomToast(PatientCardAddActivity.this, errorMsg);
                failOperation(0);
            }
        });
    }

    /**
     * 检查绑卡列表
     * */
    public void getCardList() {
        startProgress();
        PatientRequestManager.checkCardList(PatientCardAddActivity.this, hosData.getHosId(), patientData.getPatId(),
                new IHttpRequestListener<PatientCardRes>() {
                    @Override
                    public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String raw_data) {
                        // A null list keeps the cards passed in through the intent or saved state.
                        if (dataList != null) {
                            allCardList = (ArrayList<PatientCardRes>) dataList;
                        }
                        getCardType();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
                        // Failure code 1 makes the fail view retry getCardList, which starts
                        // progress again.
                        failOperation(1);
                    }
                });
    }

    /**
     * Starts no progress of its own and relies on the caller having done so, which is why
     * failOperation's case 2 calls startProgress before retrying it.
     */
    private void getCardType() {
        PatientRequestManager.getCardTypeListRes(PatientCardAddActivity.this, hosData.getHosId(),
                new IHttpRequestListener<PatientCardTypeRes>() {
                    @Override
                    public void onSuccess(PatientCardTypeRes data, List<PatientCardTypeRes> dataList, String raw_data) {
                        if (dataList != null && !dataList.isEmpty()) {
                            successOperation(dataList);
                        } else {
                            // A null or empty type list shows the empty view.
                            endProgress();
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
                        failOperation(2);
                    }
                });
    }

    /**
     * Builds the type names in cardTypeList order, so a spinner position is also an index into
     * cardTypeList. Example: types [A (can create online), B] and no cards give names [A, B] and
     * canCreateCardList [A]; with existing cards canCreateCardList stays empty and the number map
     * gets entries for A and B.
     */
    protected void successOperation(List<PatientCardTypeRes> dataList) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        cardTypeList = dataList;
        boolean isHadCard = !Handler_Verify.isListTNull(allCardList);
        int cardTypeSize = cardTypeList.size();
        String[] cardTypeNames = new String[cardTypeSize];
        PatientCardTypeRes cardTypeRes;
        for (int i = 0; i < cardTypeSize; i++) {
            cardTypeRes = cardTypeList.get(i);
            cardTypeNames[i] = cardTypeRes.getCardName();
            // Types that can be created online are offered only when the patient has no card at
            // this hospital.
            if (!isHadCard && cardTypeRes.isCanCreateCard()) {
                if (canCreateCardList == null) {
                    canCreateCardList = new ArrayList<PatientCardRes>();
                }
                PatientCardRes cardType = new PatientCardRes();
                cardType.setPatCardType(cardTypeRes.getCardType());
                cardType.setPatCardName(cardTypeRes.getCardName());
                cardType.setHosId(cardTypeRes.getHosId());
                // The type's hcId becomes the pcId of the card offered for online creation.
                cardType.setPcId(cardTypeRes.getHcId());
                canCreateCardList.add(cardType);
            }
            if (isHadCard) {
                packageSameCardTypeCardNOMap(cardTypeRes);
            }
        }
        cardTypeAdapter = new SpinnperAdapter(this, cardTypeNames, null);
        patCsCardType.setAdapter(cardTypeAdapter);
        patCsCardType.setOnItemClickListener(this);
        initViewDatas();
    }

    /**
     * 为同一就诊卡卡号与卡类型提供映射
     */
    private boolean packageSameCardTypeCardNOMap(PatientCardTypeRes cardType) {
        if (sameCardTypeCardNOMap == null) {
            sameCardTypeCardNOMap = new HashMap<PatientCardTypeRes, List<String>>();
        }
        List<String> cardNOs = sameCardTypeCardNOMap.get(cardType);
        if (cardNOs == null) {
            cardNOs = new ArrayList<String>();
            sameCardTypeCardNOMap.put(cardType, cardNOs);
        }
        boolean isHasCardNumber = false;
        for (PatientCardRes patientCard : allCardList) {
            String patCardNo = patientCard.getPatCardNo();
            boolean isEmpty = TextUtils.isEmpty(patCardNo);
            if (!isHasCardNumber) {
                isHasCardNumber = isEmpty;
            }
            if (patientCard.getPatCardType() == cardType.getCardType() && !isEmpty) {
                cardNOs.add(patCardNo);
            }
        }
        return isHasCardNumber;
    }

    /**
     * failCode picks the step a click on the fail view retries: 0 hospital info, 1 card list, 2
     * card types.
     */
    protected void failOperation(final int failCode) {
        endProgress();
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                switch (failCode) {
                    case 0:
                        requestHospitalInfo();
                        break;
                    case 1:
                        getCardList();
                        break;
                    case 2:
                        startProgress();
                        getCardType();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化页面数据
     * */
    private void initViewDatas() {
        setupImageOptions();
        ImageLoader.getInstance().displayImage(hosData.getLogo(), patTvCardAddHosPic, options);
        patTvCardAddHos.setText(hosData.getName());

        patCsCardType.setShowListDown(true);
        patTvCardAddSwitch.setShowListDown(true);

        // 设置ToolBar
        wellebexToolBar.inflateMenu(R.menu.menu_submit);
        wellebexToolBar.setOnMenuItemClickListener(menuItemOnclickListener);

        patTvCardAddGuidiance.setOnClickListener(viewOnClickListener);
        if (isFromRegister) {
            // Coming from registration, the submit button reads as a next step.
            wellebexToolBar.getMenu().findItem(R.id.toolbarBtnSubmit).setTitle(R.string.wellebex_patient_card_add_next);
        }
        switchCardType(0);
    }

    /**
     * Selects a type, fills the first stored number for it and shows the switch spinner only when
     * there are two or more. Example: numbers ["111", "222"] fill "111" and list both; one number
     * fills it and hides the switch. If the type already has any card, with or without a number,
     * guidance and online creation are hidden; otherwise guidance shows, plus the build-online row
     * when canCreateCardList is non-empty.
     */
    private void switchCardType(int position) {
        cardTypeAdapter.setSelectedIndex(position);
        patTvCardAddSwitch.setText(null);
        selectedCardType = cardTypeList.get(position);
        patCsCardType.setText(selectedCardType.getCardName());
        int selectedCardTypeNOSize = 0;
        List<String> cardNOs = null;
        String patCardNo = null;
        // The map exists only when the patient had cards; without it the field is cleared.
        if (sameCardTypeCardNOMap != null && sameCardTypeCardNOMap.size() != 0) {
            cardNOs = sameCardTypeCardNOMap.get(selectedCardType);
            selectedCardTypeNOSize = cardNOs.size();
            if (selectedCardTypeNOSize != 0) {
                patCardNo = cardNOs.get(0);
            }
        }
        // setCardNo recomputes hadCardNumCount and noCardNumberCard, which the check below reads,
        // so it must run first.
        setCardNo(patCardNo);
        if (selectedCardTypeNOSize > 1) {
            setCardSwitchViewVisibility(View.VISIBLE);
            cardNoAdapter = new SpinnperAdapter(this, cardNOs, cardNoSpinnperItemViewTag);
            patTvCardAddSwitch.setAdapter(cardNoAdapter);
            patTvCardAddSwitch.setText(null);
            patTvCardAddSwitch.setOnItemClickListener(this);
        } else {
            setCardSwitchViewVisibility(View.GONE);
        }
        patTvCardAddNotice.setVisibility(View.VISIBLE);
        // The selected type already has a card, so the page only notes that and offers no creation
        // or guidance.
        if (hadCardNumCount > 0 || noCardNumberCard != null) {
            patTvCardAddTip.setText(isFromRegister ? R.string.wellebex_patient_register_had_card : R.string.wellebex_patient_card_add_note);
            patTvCardAddNotice.setText(R.string.wellebex_patient_card_add_notice_1);
            patTvCardAddGuidiance.setVisibility(View.GONE);
            patLlCardAddBuildOL.setVisibility(View.GONE);
            return;
        }
        patTvCardAddTip.setText(isFromRegister
                && noCardNumberCard != null ? R.string.wellebex_patient_register_had_card : R.string.wellebex_patient_card_add_edit_note);
        setCardSwitchViewVisibility(View.GONE);
        patTvCardAddGuidiance.setVisibility(View.VISIBLE);
        if (!Handler_Verify.isListTNull(canCreateCardList)) {
            patTvCardAddNotice.setText(R.string.wellebex_patient_card_add_notice_3);
            patLlCardAddBuildOL.setVisibility(View.VISIBLE);
            patTvCardAddBuildOL.setOnClickListener(viewOnClickListener);
        } else {
            patLlCardAddBuildOL.setVisibility(View.GONE);
            patTvCardAddNotice.setText(R.string.wellebex_patient_card_add_notice_2);
        }
    }

    /***
     * 控制选择卡缺省切换的控件的显示隐藏
     */
    private void setCardSwitchViewVisibility(int visibility) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) patCeCardAddCard.getLayoutParams();
        params.rightMargin = (int) getResources().getDimension(
                visibility == View.GONE ? R.dimen.wellebex_dimen_small_spacing : R.dimen.wellebex_patient_cardno_editview_spacing);
        patCeCardAddCard.setLayoutParams(params);
        patTvCardAddSwitch.setVisibility(visibility);
    }

    // ******************** 编辑卡号部分 ********************
    private void setCardNo(String patCardNo) {
        noCardNumberCard = null;
        hadCardNumCount = 0;
        if (selectedCardType != null && selectedCardType.getCardType() != null && !Handler_Verify.isListTNull(allCardList)) {
            Integer cardType = selectedCardType.getCardType();
            for (PatientCardRes patientCard : allCardList) {
                // equals compares the Integer values, and a null patCardType on a card simply does
                // not match.
                if (cardType.equals(patientCard.getPatCardType())) {
                    if (!TextUtils.isEmpty(patientCard.getPatCardNo())) {
                        hadCardNumCount++;
                    } else {
                        noCardNumberCard = patientCard;
                    }
                }
            }
        }
        if (hadCardNumCount > 0) {
            noCardNumberCard = null;
        }
        if (noCardNumberCard != null) {
            patCeCardAddCard.setHint(R.string.wellebex_patient_card_no_need_cardnum_hint);
        } else {
            patCeCardAddCard.setHint(R.string.wellebex_patient_card_add_hint);
        }
        if (patCardNo == null) {
            patCeCardAddCard.setText(null);
        } else {
            patCeCardAddCard.setText(patCardNo);
            // Puts the cursor after the filled number.
            patCeCardAddCard.setSelection(patCardNo.length());
        }
    }

    /**
     * 卡类型与卡号切换监听
     */
    @Override
    public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        if (cardNoSpinnperItemViewTag.equals(tag)) {
            cardNoAdapter.setSelectedIndex(position);
            patTvCardAddSwitch.setText(null);
            if (selectedCardType != null && sameCardTypeCardNOMap != null) {
                List<String> cardNos = sameCardTypeCardNOMap.get(selectedCardType);
                if (!Handler_Verify.isListTNull(cardNos)) {
                    setCardNo(cardNos.get(position));
                }
            }
        } else {
            switchCardType(position);
        }
    }

    /**
     * Guidance opens the cached help URL, or fetches it in the foreground when none is cached; the
     * build-online text opens card creation with the types that allow it.
     */
    private OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.patTvCardAddGuidiance) {
                if (!Handler_String.isBlank(helpProtocol)) {
                    openAddCardHelpActvity(helpProtocol);
                } else {
                    updateCardAddPotocol(false);
                }
            } else if (v.getId() == R.id.patTvCardAddBuildOL) {
                PatientUtils.startToPatientCardTransactActivity(PatientCardAddActivity.this, hosData, canCreateCardList,
                        patientData, opBizType);
            }
        }
    };

    /**
     * 隐藏键盘
     */
    private void hideInputWindow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(patCeCardAddCard.getWindowToken(), 0);
    }

    // ******************** 提交添加卡请求部分 ********************
    private Toolbar.OnMenuItemClickListener menuItemOnclickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (selectedCardType == null) {
                ToastUtil.showCustomToast(PatientCardAddActivity.this, R.string.wellebex_patient_toast_card_add_card_type);
                return false;
            }
            String cardNum = patCeCardAddCard.getText().toString();
            if (noCardNumberCard == null && Handler_String.isEmpty(cardNum)) {
                ToastUtil.showCustomToast(PatientCardAddActivity.this, R.string.wellebex_patient_toast_card_add);
                return false;
            }
            String accessPatId = null;
            if (noCardNumberCard != null) {
                accessPatId = noCardNumberCard.getAccessPatId();
            }
            hideInputWindow();
            // The default flag is "Y" only when the card type's canDefaultFlag is exactly "Y".
            String defaultFlag = "N";
            if ("Y".equals(selectedCardType.getCanDefaultFlag())) {
                defaultFlag = "Y";
            }
            showProgressDialog(PatientCardAddActivity.this, R.string.wellebex_proview_loading_hint);
            PatientRequestManager.addCardRes(PatientCardAddActivity.this, hosData.getHosId(), patId,
                    selectedCardType.getCardType(), cardNum, accessPatId, defaultFlag, addCardResultListener);
            return false;
        }
    };
    /**
     * A null success result only closes the dialog and leaves the page open. Otherwise the
     * response is copied into a PatientCardRes for the add-card event, then registration posts
     * code 4 and finishes; other flows post codes 2 and 1 and route on psvFlag.
     */
    private IHttpRequestListener<PatientCardAddRes> addCardResultListener = new IHttpRequestListener<PatientCardAddRes>() {
        @Override
        public void onSuccess(PatientCardAddRes data, List<PatientCardAddRes> dataList, String raw_data) {
            cancelProgressDialog();
            if (data != null) {
                PatientCardRes patientCardRes = new PatientCardRes();
                patientCardRes.setAccessPatId(data.getAccessPatId());
                patientCardRes.setDefaultFlag(data.getDefaultFlag());
                patientCardRes.setHosId(data.getHosId());
                patientCardRes.setMedInsFlag(data.getMedInsFlag());
                patientCardRes.setPatCardName(data.getPatCardName());
                patientCardRes.setPatCardNo(data.getPatCardNo());
                patientCardRes.setPatCardType(data.getPatCardType());
                patientCardRes.setPatId(data.getPatId());
                patientCardRes.setPcId(data.getPcId());
                patientCardRes.setPeStatus(data.getPeStatus());
                patientCardRes.setPhoneNo(data.getPhoneNo());
                patientCardRes.setPsvFlag(data.getPsvFlag());
                patientCardRes.setReStatus(data.getReStatus());
                patientCardRes.setVerifyFlag(data.getVerifyFlag());
                // Passes an empty hospital name when hosData is null.
                PatientUtils.postAddCardEvent(getActivity(), hosData == null ? "" : hosData.getName(), patientData, patientCardRes, opBizType);
                if (isFromRegister) {
                    EventBus.getDefault().post(new PatientRefreshEvent(4));
                    finish();
                } else {
                    EventBus.getDefault().post(new PatientRefreshEvent(2));
                    EventBus.getDefault().post(new PatientRefreshEvent(1));
                    // With psvFlag "N" a valid phone number opens authentication with hospital,
                    // patient, card and phone; an invalid one shows a dialog whose OK posts code 3
                    // and finishes.
                    if ("N".equals(data.getPsvFlag())) {
                        String phoneNo = data.getPhoneNo();
                        if (Handler_Verify.vaildPhone(phoneNo)) {
                            BaseJSONObject json = new BaseJSONObject();
                            json.put("hosId", hosData.getHosId());
                            json.put("patId", patId);
                            json.put("pcId", data.getPcId());
                            json.put("phoneNo", data.getPhoneNo());
                            openNewActivity(PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), json);
                            finish();
                        } else {
                            MaterialDialog.Builder builder = new MaterialDialog.Builder(PatientCardAddActivity.this);
                            builder.theme(Theme.LIGHT);
                            builder.content(R.string.wellebex_patient_toast_add_card_success_authenticate);
                            builder.positiveText(R.string.wellebex_patient_hos_list_no_transact_yes);
                            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                            builder.callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // Code 3 also reaches this activity's own onEventMainThread,
                                    // which finishes it.
                                    EventBus.getDefault().post(new PatientRefreshEvent(3));
                                    finish();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        // Any psvFlag other than "N" shows a success dialog: positive finishes,
                        // negative opens the patient detail.
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(PatientCardAddActivity.this);
                        builder.theme(Theme.LIGHT);
                        builder.contentGravity(GravityEnum.CENTER);
                        builder.content(R.string.wellebex_patient_authenticate_success);
                        builder.positiveText(R.string.wellebex_patient_authenticate_success_dialog_yes);
                        builder.negativeText(R.string.wellebex_pat_dialog_ok);
                        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
                        builder.callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                finish();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {
                                gotoPatientDetail();
                            }
                        });
                        builder.show();
                    }
                }
            }
        }

        @Override
        public void onFail(String errCode, String errMsg) {
            cancelProgressDialog();
            if ("400402033".equals(errCode)) {
                new MaterialDialog.Builder(PatientCardAddActivity.this).theme(Theme.LIGHT)
                        .content(R.string.wellebex_patient_card_add_fail_repeat).positiveText(R.string.wellebex_pat_dialog_ok)
                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                gotoPatientDetail();
                            }
                        }).show();
            } else if ("400402222".equals(errCode)) {
                new MaterialDialog.Builder(PatientCardAddActivity.this).theme(Theme.LIGHT)
                        .content(R.string.wellebex_patient_card_add_fail_wrong).positiveText(R.string.wellebex_pat_dialog_ok)
                        .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).show();
            } else {
                ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
            }
        }
    };

    // 打开受检者详情
    private void gotoPatientDetail() {
        showProgressDialog(PatientCardAddActivity.this);
        PatientRequestManager.getPatientDetailRes(PatientCardAddActivity.this, patId, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String raw_data) {
                cancelProgressDialog();
                if (data != null) {
                    EventBus.getDefault().post(new PatientRefreshEvent(3));
                    PatientUtils.startToPatientDetailActivity(PatientCardAddActivity.this, data, null);
                }
                finish();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(PatientCardAddActivity.this, errMsg);
            }
        });
    }

    /* 设置照片显示相关 */
    private void setupImageOptions() {
        // 使用 DisplayImageOptions.Builder() 创建DisplayImageOptions
        options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.wellebex_default_hospital)
                .showImageOnLoading(R.drawable.wellebex_default_hospital).showImageOnFail(R.drawable.wellebex_default_hospital)
                .build();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("hosListRes", hosData);
        outState.putLong("patId", patId);
        outState.putParcelableArrayList("cardList", allCardList);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        hosData = savedInstanceState.getParcelable("hosListRes");
        patId = savedInstanceState.getLong("patId", 0L);
        allCardList = savedInstanceState.getParcelableArrayList("cardList");
        if (hosData != null && patId != null && patId != 0) {
            getCardList();
        }
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        finish();
    }

    /**
     * EventBus delivers methods with this name on the main thread; only code 3 is handled, by
     * finishing.
     */
    public void onEventMainThread(PatientRefreshEvent patientRefreshEvent) {
        switch (patientRefreshEvent.getCode()) {
            case 3: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
