/*
 * Shows one doctor's custom service package and lets the user pick a frequency and price option, a
 * patient and a disease description, then places an order. initLayout reads the fragment arguments
 * and, only when dcbId is present, requests the service detail. That response fills the option
 * grid, wires the click listeners and enables buying only for the NORMAL status. The patient
 * picker and the description editor return through onActivityResult into selPatient and disDesc.
 * Buying runs submit, then uploadImages when there are images, then submitPatwordDesc. The order
 * is then paid directly when the price is zero, or handed to the payment screen otherwise.
 */
package com.wellebex.revisit.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.CustomServiceType;
import com.wellebex.bridge.enums.MessageClassType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.view.CustomGridview;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationOrderRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.revisit.CusServiceDetailRes;
import com.wellebex.onlinetreatment.a1.entity.DiseaseDescription;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.revisit.a1.adapter.CusServiceFrequencyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose selection state lives in its fields until an order reaches the payment screen, at
 * which point resetData clears the patient and description.
 */
public class RevisitCustomServiceFragment extends WellebexBridgeFragment{
    /** 病情描述 */
    private DiseaseDescription disDesc;
    /** 就诊人 */
    private PatientRes selPatient;

    @InjectView
    private TextView reVisSerIntrtitleTv,reVisSerIntroTv,reVisSerExTitleTv,reVisSerExplainTv,cusSerNameTv,toBuyreviCardTv,toBuywordDescTv ;

    @InjectView
    private TextView patChooseTv ,patWordTv;
    @InjectView
    private RelativeLayout patChooseLayout;
    @InjectView
    private RelativeLayout patWordLayout;

    @InjectView
    private CustomGridview regGridSectView;

    /**
     * Last detail response; submitPatwordDesc reads its consType, and it stays null until the
     * detail request succeeds.
     */
    private CusServiceDetailRes cusServiceRes;

    /**
     * Required argument: when the bundle lacks it, getBundleData returns false and nothing is
     * loaded.
     */
    private  String dcbId;
    /**
     * 图片集合
     */
    private List<String> uploadPics;
    /**
     * 价格
     */
    private Double choostPrice;

    /**
     * Option id sent with the order; it is set to the first option on load and replaced on each
     * grid click.
     */
    private Long dcbsId;

    private CusServiceFrequencyAdapter cusServiceFrequencyAdapter;

    private DocDetailRes docDetailRes;

    /**
     * Becomes -1 when the bundle has no docId entry, and is sent as-is to both requests.
     */
    private Long docId;

    /**
     * Attached only after the detail arrives, so the adapter already exists here; it highlights
     * the cell and copies that option's price and id into the fields used by the order.
     */
    OnItemClickEffectiveListener onItemClickEffectiveListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            cusServiceFrequencyAdapter.setSelectedPosition(position);
            cusServiceFrequencyAdapter.notifyDataSetChanged();
           choostPrice =  cusServiceFrequencyAdapter.getItem(position).getServicePrice();
            dcbsId=  cusServiceFrequencyAdapter.getItem(position).getDcbsId();
            // Builds the yuan price with two decimals followed by count and days, e.g. an option
            // with 10 messages over 7 days renders the price then (10条/7天).
            toBuywordDescTv.setText(new StringBuffer().append(String.format(
                    "\u00a5%s" , Handler_String.keepDecimal(choostPrice==null?0:choostPrice, 2))).append("(")
                    .append(cusServiceFrequencyAdapter.getItem(position).getServiceNum()+"条/"+
                            cusServiceFrequencyAdapter.getItem(position).getServiceDays()+"天)" ));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_doctor_customservice_a1;
    }

    @Override
    protected void initLayout() {

        // Views are set up and the request sent only when the required dcbId argument was found.
        if (getBundleData()) {
            initWholeView();
            getCusServiceDetailHttp();
        }
    }


    private boolean getBundleData(){

        Bundle bundle = getArguments();
        if (bundle != null) {
            dcbId = bundle.getString("dcbId");
            docId = bundle.getLong("docId",-1l);
            docDetailRes = bundle.getParcelable(DocDetailRes.class.getName());
        }
        // Success depends on dcbId alone; docId and docDetailRes may still be default or null.
        return dcbId != null;
    }

    private void  getCusServiceDetailHttp(){
        startProgress();
        // Asynchronous: everything below runs in the callback, after the fragment has already
        // shown its layout.
        RevisitRequestManager.getCustomServiceRes(mParent,dcbId,docId,new IHttpRequestListener<CusServiceDetailRes>(){
            @Override
            public void onSuccess(CusServiceDetailRes cusServiceDetailRes, List<CusServiceDetailRes> e, String s) {
                if(cusServiceDetailRes!=null){
                    cusServiceRes = cusServiceDetailRes;
                    // The adapter is created from the response's option list, so the grid and its
                    // click listener exist only after a successful load.
                    cusServiceFrequencyAdapter = new CusServiceFrequencyAdapter(cusServiceDetailRes.getFrequencyPriceList() , mParent) ;
                    regGridSectView.setAdapter(cusServiceFrequencyAdapter);
                    regGridSectView.setOnItemClickListener(onItemClickEffectiveListener);

                    // Patient and description rows become clickable only once the detail has
                    // loaded.
                    patChooseLayout.setOnClickListener(clickEffectiveListener);
                    patWordLayout.setOnClickListener(clickEffectiveListener);
                    if(!Handler_String.isBlank(cusServiceDetailRes.getServiceIntroduction())){
                        // Html.fromHtml(...).toString() drops the markup and keeps plain text, so
                        // no formatting or links survive.
                        reVisSerIntroTv.setText(Html.fromHtml(cusServiceDetailRes.getServiceIntroduction()).toString());
                        reVisSerIntroTv.setVisibility(View.VISIBLE);
                        reVisSerIntrtitleTv.setVisibility(View.VISIBLE);
                    }else {
                        reVisSerIntroTv.setVisibility(View.GONE);
                        reVisSerIntrtitleTv.setVisibility(View.GONE);

                    }

                    if(!Handler_String.isBlank(cusServiceDetailRes.getServiceExplanation())){
                        reVisSerExplainTv.setText(Html.fromHtml(cusServiceDetailRes.getServiceExplanation()).toString());
                        reVisSerExplainTv.setVisibility(View.VISIBLE);
                        reVisSerExTitleTv.setVisibility(View.VISIBLE);
                    }else {
                        reVisSerExplainTv.setVisibility(View.GONE);
                        reVisSerExTitleTv.setVisibility(View.GONE);
                     }
                    cusSerNameTv.setText(cusServiceDetailRes.getServiceName());

                    // Only the NORMAL status preselects the first option and gives the buy button
                    // a click listener; any other status greys it out and shows the stopped tip,
                    // so buying is impossible. get(0) requires a non-empty option list.
                    if(CustomServiceType.NORMAL.getName().equalsIgnoreCase(cusServiceDetailRes.getDocDcbStatus())){
                        cusServiceFrequencyAdapter.setSelectedPosition(0);
                        choostPrice = cusServiceDetailRes.getFrequencyPriceList().get(0).getServicePrice();
                        dcbsId=   cusServiceDetailRes.getFrequencyPriceList().get(0).getDcbsId();
                        toBuyreviCardTv.setOnClickListener(clickEffectiveListener);
                        toBuyreviCardTv.setBackgroundColor(mParent.getResources().getColor(R.color.wellebex_color_revisit_cost_color));
                        toBuyreviCardTv.setText(mParent.getString(R.string.wellebex_doctor_reservice_tobuy));
                        toBuywordDescTv.setText(new StringBuffer().append(String.format(
                                "\u00a5%s" , Handler_String.keepDecimal(cusServiceDetailRes.getFrequencyPriceList().get(0).getServicePrice()==null?0:cusServiceDetailRes.getFrequencyPriceList().get(0).getServicePrice(), 2))).append("(")
                                .append(cusServiceDetailRes.getFrequencyPriceList().get(0).getServiceNum()+"条/"+
                                        cusServiceDetailRes.getFrequencyPriceList().get(0).getServiceDays()+"天)" ));
                        toBuywordDescTv.setTextColor(mParent.getResources().getColor(R.color.wellebex_color_revisit_cost_color));

                    }else {
                        toBuyreviCardTv.setBackgroundColor(mParent.getResources().getColor(R.color.wellebex_color_serexplai_grey_color));
                        toBuywordDescTv.setText(mParent.getString(R.string.wellebex_revisit_stoptreat_tip));
                        toBuywordDescTv.setTextColor(mParent.getResources().getColor(R.color.wellebex_color_serexplai_grey_color));

                    }

                    endProgress();
                }
            }

            @Override
            public void onFail(String s, String s1) {
                endProgress();
            }
        });
    }


    OnClickEffectiveListener clickEffectiveListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            // Dispatch is by view identity, so only the three views registered in the detail
            // callback reach these branches.
            if(view == patChooseLayout){
                //选择患者
                Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Consult);
                // Passes the current patient id so the picker can start from it; null when none
                // has been chosen yet.
                intent.putExtra("patId", selPatient == null ? null : selPatient.getPatId());
                startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT);
            }else if(view == patWordLayout){
                    //编辑您的病情
                Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val());
                intent.putExtra(DiseaseDescription.class.getName(), disDesc);
                intent.putExtra("consType", ChatMessageConsType.PERSONAL_SERVICE.getName());
                // Request code 291 is matched literally in onActivityResult to receive the edited
                // description.
                mParent.startActivityFromFragment(RevisitCustomServiceFragment.this, intent, 291);
            }else if(view == toBuyreviCardTv){
                    //去购买
                submit();
            }
        }
    };
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The patient is taken only with this exact request and result code and non-null data; a
        // cancelled picker leaves selPatient unchanged.
        if(requestCode == BridgeContants.REQUEST_CODE_PATIENT && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT && data != null){
            //就诊人改变
            selPatient = data.getParcelableExtra("patientListRes");
            setPatientInfo();
        }else if(requestCode == 291 &&   data != null){
            disDesc = data.getParcelableExtra(DiseaseDescription.class.getName());
            setDiseaseDescView(disDesc);
        }
    }

    /**
     * 设置疾病描述视图;
     */
    private void setDiseaseDescView(DiseaseDescription desc) {
        // A null description shows the unadded text in red; otherwise the added text in the darker
        // colour.
        boolean flag = desc != null;
        patWordTv.setTextColor(
                getResources().getColor(
                        flag ? R.color.wellebex_app_color_87_black
                                : R.color.wellebex_app_color_red));
        patWordTv.setText(
            flag ? R.string.wellebex_doctor_reservice_added
                        : R.string.wellebex_doctor_reservice_unadd);
    }
    
    private void setPatientInfo() {
        if(selPatient == null){
            patChooseTv.setTextColor(getResources().getColor(R.color.wellebex_color_revisit_cost_color));
            // A null patient shows the prompt in the price colour so the row stands out as still
            // required.
            patChooseTv.setText("请选择就诊人");
        }else {
            patChooseTv.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
            patChooseTv.setText(selPatient.getPatName());
        }
    }

    /**
     * Called after handing an order to the payment screen so the next purchase must choose a
     * patient and description again; the selected option and price are kept.
     */
    private void resetData() {
        disDesc = null;
        setDiseaseDescView(disDesc);
        selPatient = null;
        setPatientInfo();
    }
    
    
    /**
     * 提交,如果有疾病描图片先上传;
     */
    private void submit() {
        // Checks run in order: patient, then non-empty words, then length; e.g. a 9-character
        // description is rejected, 10 passes.
        if(selPatient == null){
            ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinetreat_register_detail_not_patient_notice_hint);
        }else {
            String patWords = disDesc == null ? null : disDesc.getWords();
            if(TextUtils.isEmpty(patWords)){
                ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreat_no_dis_desc_toast);
            }else if(patWords.length()<10){//病情描述长度不得少于10字
                ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreat_dis_desc_too_less_toast);
            }else {
                List<String> picPaths = disDesc.getImagePaths();
                // Images present means uploading them first; the order is created in the upload
                // success callback.
                if(Handler_Verify.isListTNull(picPaths)){
                    submitPatwordDesc(null);
                }else {
                    uploadImages(picPaths);
                }
            }
        }
    }
    
    
    /**
     * 上传图片,上传成功{@link #submitPatwordDesc(List)}
     */
    private void uploadImages(List<String> picPaths) {
        // Repeats the empty check so the method can be called with any list.
        if(Handler_Verify.isListTNull(picPaths)){
            submitPatwordDesc(null);
        }else {
            // The progress dialog opened here is closed by uploadFail, or later by
            // submitPatwordDesc on its paid branch or failure.
            mParent.showProgressDialog(mParent);
            OnlinetreatUploadFileManager.getInstance().uploadFiles(picPaths,
                    new UploadFileListener() {
                        @Override
                        public void uploadSuccess(
                                List<Object> uploadPics) {
                            submitPatwordDesc(uploadPics);
                        }

                        @Override
                        public void uploadFail() {
                            mParent.cancelProgressDialog();
                            ToastUtil.showCustomToast(
                                    mParent,
                                    R.string.wellebex_ontreat_upload_image_fail);
                        }
                    });
        }
    }
    
    /**
     * 提交订单
     * @param uploadPics 上传成功的图片连接
     */
    
    private void submitPatwordDesc(List<Object> uploadPics) {
        List<String> picUrls = null;
        // Each uploaded item is cast to String; if one is not, the throwable is printed and the
        // order proceeds with the URLs converted before it.
        try {
            if(!Handler_Verify.isListTNull(uploadPics)){
                picUrls = new ArrayList<String>();
                for (int i = 0; i < uploadPics.size(); i++) {
                    picUrls.add((String) uploadPics.get(i));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        mParent.showProgressDialog(mParent);
        // The words sent with the order come from the patient-aware getWords variant, not the
        // plain one submit validated.
        String patWords = disDesc == null ? null : disDesc.getWords(selPatient);
        String consType = cusServiceRes == null ? null : cusServiceRes.getConsType();
        final Long hosIdForPay =docDetailRes == null ? null : docDetailRes.getHosId() ;
        // Falls back to Y only when no description exists, which submit already rules out.
        String  allowShowEmr  = disDesc == null ? "Y" :  disDesc.getAllowShowEmr();
        //创建下单
        OnlinetreatRequestManager.createConsBizTypeOrderRes(mParent, selPatient.getPatId(),
                consType,
                patWords, picUrls,  hosIdForPay,docId,
                null ,null,null,dcbsId,allowShowEmr,
                new IHttpRequestListener<ConsultationOrderRes>() {
                    @Override
                    public void onSuccess(final ConsultationOrderRes consId,
                                          List<ConsultationOrderRes> e, String total) {
                        // choostPrice == 0d unboxes the price, so only an exact zero goes straight
                        // to createPayOrder with the hospital id and new consId, leaving the
                        // dialog open; a null or positive price opens the payment screen instead.
                        if (choostPrice != null && choostPrice == 0d) {//1、下单;2、支付;3、刷新
                            OnlineChatUtil.createPayOrder(mParent, hosIdForPay,
                                    consId.getConsId(), ChatMessageConsType.PERSONAL_SERVICE.getName());
                        }else {
                            mParent.cancelProgressDialog();
                            // Payment screen arguments: the service name as the pay type, the
                            // consultation id as regId, and the NML class type.
                            BaseJSONObject param =new BaseJSONObject();
                            param.put("payTypeName",cusSerNameTv.getText().toString());
                            param.put("regId",consId.getConsId());
                            param.put("isShowPrompt",false);
                            param.put("classType", MessageClassType.NML.getClassType());
                            mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), param);
                            resetData();
                        }
                    }

                    @Override
                    public void onFail(String code, String info) {
                        // Closes the dialog and shows the server's message; all selections stay so
                        // the user can retry.
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, info);
                    }
                });
    }
}
