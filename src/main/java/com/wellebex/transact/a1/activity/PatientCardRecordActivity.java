/*
 * Screen that opens a patient card at one hospital. getIntentData reads the operation type, card
 * types, hospital and patient from the intent. When the patient has neither an ID card number nor
 * a guardian ID card number, the patient detail is fetched before the views are filled. The user
 * picks a card type in the spinner and fills area and address through two child screens whose
 * results come back in onActivityResult. Submitting sends all of these to createCard. On success
 * the screen posts refresh events and finishes; two failure codes open a dialog, and any other
 * failure shows a toast.
 */
package com.wellebex.transact.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.CustomSpinnper;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.TransactActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.transact.a1.util.TransactUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前类描述：就诊卡开卡建档界面
 */
public class PatientCardRecordActivity extends WellebexBridgeActivity implements CustomSpinnper.OnItemSeletedListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private RoundCornerButton roundCornerBtnGreen;

    @InjectView
    private View patCsAreaBtn;

    @InjectView
    private View patCsAddressBtn;

    @InjectView
    private TextView patAreaTextView, patAddressTextView;

    @InjectView
    private RoundedImageView patSelectRivhos;

    @InjectView
    private TextView patSelectTvHos;
    
    @InjectView
    private CustomSpinnper patCsCardType;

    /**
     * 选择地址请求的requestCode
     */
    private final int chooseAreaRequestCode = 1;

    /**
     * 选择详细地址请求的RequestCode
     */
    private final int inputAddressRequestCode = 2;

    /**
     * Area parts set only in onActivityResult from the area screen; sent back to that screen when
     * it is reopened and passed to createCard, so they stay null until the user picks an area.
     */
    private String selectedProvince, selectedCity, selectedCounty;
    private String selectedAddress;
    private HosListRes hosData;
    /**
     * Stays 0 when the intent carries no hospital.
     */
    private long hosId;
    /**
     * Card types in spinner order; submitDatas picks its entry by selectedCardIndex.
     */
    private List<PatientCardRes> cardTypeList;

    /**
     * After getIntentData with a non-null intent this is never null, because a missing patient is
     * replaced by an empty PatientRes; requestPatientDetail may later swap in the fetched record.
     */
    private PatientRes patientData;
    /**
     * Patient id; stays 0 when no patient arrives in the intent, and a supplied patient's
     * id replaces it in getIntentData.
     */
    private long patId = 0;
    /**
     * Starts at 0, so submitting without touching the spinner sends the first card type.
     */
    private int selectedCardIndex = 0;
    private boolean isFromRegister;

    private PatientEnums.PatientOpBizType opBizType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_transact_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        getIntentData();
        // patientData is null here only when getIntent returned null; the base view is then set up
        // without any hospital or patient data.
        if (patientData == null) {
            initWholeView(0, null, 0, true, -1);
        } else {
            // A patient with both ID numbers empty is treated as incomplete; initViewDatas then
            // runs only after the detail request succeeds.
            if (TextUtils.isEmpty(patientData.getIdCardNo()) && TextUtils.isEmpty(patientData.getGuardianIdCardNo())) {
                initWholeView(0, null, 0, true, -1);
                requestPatientDetail();
            } else {
                initViewDatas();
            }
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The operation type is stored under its enum class name; isRegister decides the
            // register flow used on success and in the dialog.
            opBizType = (PatientEnums.PatientOpBizType) intent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());

            isFromRegister = PatientEnums.PatientOpBizType.isRegister(opBizType);

            cardTypeList = intent.getParcelableArrayListExtra("cardList");

            hosData = intent.getParcelableExtra("hosListRes");
            if (hosData != null) {
                hosId = hosData.getHosId();
            }

            patientData = intent.getParcelableExtra("patientListRes");

            if (patientData != null) {
                patId = patientData.getPatId();
            }

            // An empty patient keeps patId at 0 while still giving the fragment bundle and the
            // events a non-null object.
            if (patientData == null) {
                patientData = new PatientRes();
            }
        }
    }

    /**
     * 提交数据
     */
    private void submitDatas() {
        showProgressDialog(this);
        // selectedCardIndex indexes cardTypeList directly because the spinner adapter is built
        // from this list in the same order.
        PatientCardRes patientCardRes = cardTypeList.get(selectedCardIndex);
        PatientRequestManager.createCard(this, hosId, patId, patientCardRes.getPatCardType(), patientCardRes.getDefaultFlag(), selectedProvince, selectedCity, selectedCounty, selectedAddress, responseListener);
    }

    private void doAfterRecord(final PatientCardRes cardData) {
        // In the register flow, refresh events 4 and then 3 are posted before the add-card event.
        if (isFromRegister) {
            EventBus.getDefault().post(new PatientRefreshEvent(4));
            EventBus.getDefault().post(new PatientRefreshEvent(3));
        }

        // The hospital name falls back to an empty string when no hospital came in the intent.
        PatientUtils.postAddCardEvent(getActivity(), hosData == null ? "" : hosData.getName(), patientData, cardData, opBizType);
        finish();
    }

    IHttpRequestListener<PatientCardRes> responseListener = new IHttpRequestListener<PatientCardRes>() {
        @Override
        public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String info) {
            cancelProgressDialog();
            // Outside the register flow the success screen opens with the card, patient and
            // hospital; doAfterRecord still runs afterwards and finishes this screen.
            if (!isFromRegister) {
                BaseJSONObject json = new BaseJSONObject();
                json.put("patientCard", data);
                json.put("patientListRes", patientData);
                json.put("hosListRes", hosData);
                openNewActivity(TransactActionContants.ACTION_PATIENT_RECORD_SUCCESS_A1.val(), json);
            }
            doAfterRecord(data);
        }

        @Override
        public void onFail(String code, String msg) {
            cancelProgressDialog();
            // Only these two codes open a dialog: code ending 006 shows the create-one-only text
            // and code ending 002 shows the bind-one-only text.
            if ("600280040290002".equals(code) || "600280040290006".equals(code)) {
                String content = getString("600280040290006".equals(code) ? R.string.wellebex_pat_card_transact_create_one_only :
                        R.string.wellebex_pat_card_transact_bind_one_only);
                showDialog(content);
            } else {
                // Other failures leave the screen open so the user can resubmit; an empty server
                // message shows nothing.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showCustomToast(PatientCardRecordActivity.this, msg);
                }
            }
        }
    };

    @Override
    protected void setListener() {
        // The three clickable views share one listener, which tells them apart by identity.
        roundCornerBtnGreen.setOnClickListener(clickListener);
        patCsAreaBtn.setOnClickListener(clickListener);
        patCsAddressBtn.setOnClickListener(clickListener);
    }

    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v == roundCornerBtnGreen) {
                submitDatas();
            } else if (v == patCsAreaBtn) {
                // The current area goes to the area screen so it can show it; the result returns
                // under chooseAreaRequestCode.
                BaseJSONObject jsonData = new BaseJSONObject();
                jsonData.put("selectedProvince", selectedProvince);
                jsonData.put("selectedCity", selectedCity);
                jsonData.put("selectedCounty", selectedCounty);
                openNewActivityForResult(TransactActionContants.ACTION_PATIENT_RECORD_AREA_A1.val(), chooseAreaRequestCode, jsonData);
            } else if (v == patCsAddressBtn) {
                // The key selectedADDRESS matches the key the address screen reads and writes
                // back.
                BaseJSONObject jsonData = new BaseJSONObject();
                jsonData.put("selectedADDRESS", selectedAddress);
                openNewActivityForResult(TransactActionContants.ACTION_PATIENT_RECORD_ADDRESS_A1.val(), inputAddressRequestCode, jsonData);
            }

        }
    };

    /**
     * Calls getLogo and getName on hosData, so it needs a hospital in the intent.
     */
    private void initViewDatas() {
        DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
        ImageLoader.getInstance().displayImage(hosData.getLogo(), patSelectRivhos, options);
        patSelectTvHos.setText(hosData.getName());
        // The patient info fragment gets patientData through getFragmentBundle.
        initFragment(R.id.patInfoFL, R.string.wellebex_patient_info_fragment);
        patCsCardType.setOnItemClickListener(this);
        patCsCardType.setShowListDown(true);

        roundCornerBtnGreen.setButtonText(getString(R.string.wellebex_pat_card_transact_imm_record));

        initCardTypeViews();
    }

    @Override
    protected Bundle getFragmentBundle(int id, int resId) {
        Bundle bundle = new Bundle();
        // The bundle is built when the fragment is created, so after a detail fetch it carries the
        // fetched record.
        bundle.putParcelable("patientListRes", patientData);
        return bundle;
    }

    @Override
    public void onItemSeleted(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight to cardTypeList because initCardTypeViews adds the names in list
        // order.
        selectedCardIndex = position;
    }

    protected void initCardTypeViews() {
        List<String> cardTypes = new ArrayList<String>();
        for (PatientCardRes patientCardTypeRes : cardTypeList) {
            cardTypes.add(patientCardTypeRes.getPatCardName());
        }
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(this, R.layout.wellebex_item_patient_card_type_a1, cardTypes);

        patCsCardType.setAdapter(typeAdapter);
    }


    /**
     * 显示错误提示对话框
     */
    private void showDialog(String errorMsg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(errorMsg);
        builder.positiveText(R.string.wellebex_pat_dialog_ok);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        // Dismissing with the negative button only closes the screen. The positive button either
        // finishes the register flow with no card or opens the patient detail.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                finish();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {

                if (isFromRegister) {
                    // A null card is passed on to postAddCardEvent, since no card was created.
                    doAfterRecord(null);
                } else {
                    startToPatientDetailActivity();
                }
            }
        });
        builder.show();
    }

    private void startToPatientDetailActivity() {
        /**
         * 发送刷新patientId及选择就诊人Activity的就诊人数据的事件
         */
        EventBus.getDefault().post(new PatientRefreshEvent(2));
        /**
         * 发送刷新就诊人列表的事件
         */
        EventBus.getDefault().post(new PatientRefreshEvent(3));

        // patId comes from the intent patient, so it is 0 when none was supplied.
        PatientUtils.startToPatientDetailActivity(this, patientData, patId, true);

        finish();
    }

    private void requestPatientDetail() {
        startProgress();
        // Uses the id of the intent patient, which is still missing its ID numbers at this point.
        PatientRequestManager.getPatientDetailRes(this, patientData.getPatId(), new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String info) {
                endProgress();

                // A null result leaves the views unfilled but still switches to the success view.
                if (data != null) {
                    patientData = data;
                    initViewDatas();
                }

                setViewByStatus(SUCCESS_VIEW);
            }

            @Override
            public void onFail(String code, String msg) {
                endProgress();
                // Tapping the fail view repeats the whole detail request.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        requestPatientDetail();
                    }
                });

            }
        });
    }

    /**
     * 处理返回数据
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any returned intent is applied. A result with no intent,
        // such as a cancel, changes nothing.
        if (requestCode == chooseAreaRequestCode && data != null) {
            selectedProvince = data.getStringExtra("selectedProvince");
            selectedCity = data.getStringExtra("selectedCity");
            selectedCounty = data.getStringExtra("selectedCounty");

            // The three parts are joined for display by TransactUtils.getAddress.
            patAreaTextView.setText(TransactUtils.getAddress(selectedProvince, selectedCity, selectedCounty));
        } else if (requestCode == inputAddressRequestCode && data != null) {
            setAddress(data.getStringExtra("selectedADDRESS"));
        }
    }

    private void setAddress(String address) {
        selectedAddress = address;
        patAddressTextView.setText(selectedAddress);
    }

    @Override
    public void finish() {
        super.finish();
        // TransactUtils.clearRecvProvinceRes runs on every exit path, because every path calls
        // finish.
        TransactUtils.clearRecvProvinceRes();
    }
}
