/*
 * Lets a logged-in user pick a patient and one of that patient's cards, then passes the pair to
 * the hosting activity through IPatientSelectListener.onSearch. Setup reads the arguments and the
 * host in getInitData, requests the default patient, and wires one click listener to the three
 * controls. The patient list and card list screens report back through onActivityResult. EventBus
 * handlers keep the shared patientSelected and cardSelected fields in step with patients and cards
 * deleted, added or verified elsewhere. In the serviceWindowFlagSearch mode the hospital comes
 * fixed from the arguments and card add and delete events are ignored, while any positive hosId
 * limits which cards are accepted.
 */
package com.wellebex.patient.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IPatientSelectListener;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.textview.CustomTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 功能简述 选择就诊人和就诊卡的fragment
 */
public class PatientSelectFragment extends WellebexBaseFragment {
    @InjectView
    private TextView patSelectBtnSelect;
    @InjectView
    private LinearLayout patSelectLlHos;
    @InjectView
    private RoundedImageView patSelectRivhos;
    @InjectView
    private TextView patSelectTvHos;
    @InjectView
    private CustomTextView patSelectTvIdCard;
    @InjectView
    private CustomTextView patSelectTvName;
    @InjectView
    private RoundCornerButton roundCornerBtnGreen;
    @InjectView
    private TextView patSelectTvNotice;
    @InjectView
    private LinearLayout patSelectNoticeContainer;
    /**
     * Set only when the host activity implements the interface; getInitData fails without it, so
     * no listeners are wired and the click handler never runs with it null.
     */
    private IPatientSelectListener patientSelectListener;
    // 选中的就诊人
    private PatientRes patientSelected;
    // 选中的卡
    private PatientCardRes cardSelected;
    /**
     * Built once with the default hospital drawable and reused for every hospital logo load.
     */
    private DisplayImageOptions getOption = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);

    // 检索标志
    private String flag;
    // 医院id
    private Long hosId;
    private String hosName;
    private String hosLogo;
    /**
     * Forwarded unchanged to the patient list and card list screens.
     */
    protected PatientEnums.PatientOpBizType opBizType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_select_a1;
    }

    @Override
    protected void initLayout() {
        // Registration happens even when getInitData fails, which is why onDestroy unregisters
        // unconditionally.
        EventBus.getDefault().register(this);
        // On false the views keep their layout defaults: no click listeners, no notice and no
        // default-patient request.
        if (getInitData()) {
            this.roundCornerBtnGreen.setButtonText(getResources().getString(R.string.hunddun_patient_select_search));
            // The default-patient response does not enable this button; only onActivityResult or a
            // PatientCardAddEvent do.
            this.roundCornerBtnGreen.setEnabled(false);
            if("serviceWindowFlagSearch".equals(flag)){
                patSelectTvHos.setHint(R.string.wellebex_patient_toast_select_card);
            }else{
                patSelectTvHos.setHint(R.string.hunddun_patient_select_hos_hint);
            }

            patSelectBtnSelect.setOnClickListener(viewOnCliclListener);

            patSelectLlHos.setOnClickListener(viewOnCliclListener);

            roundCornerBtnGreen.setOnClickListener(viewOnCliclListener);

            // 显示提示信息并请求默认就诊人
            try{
                if(!Handler_String.isEmpty(patientSelectListener.getNoticeInfo())){
                    patSelectTvNotice.setText(patientSelectListener.getNoticeInfo());
                    patSelectNoticeContainer.setVisibility(View.VISIBLE);
                }
            }catch(Exception ex){
                Ioc.getIoc().getLogger().e(ex);
            }
            // Both callbacks of getDefaultPatientListener close this dialog.
            mParent.showProgressDialog(getActivity());
            PatientRequestManager.getDefaultPatient(getActivity(), getDefaultPatientListener);
        }
    }

    /**
     * Returns true only when the host implements the listener and either flag is null, or flag is
     * search mode with a nonzero hosId and a non-null hosName. Example: flag
     * "serviceWindowFlagSearch" with hosId 0 gives false; no flag with any hosId gives true. The
     * fields are filled even when the result is false.
     */
    private boolean getInitData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            opBizType = (PatientEnums.PatientOpBizType) bundle.getSerializable(PatientEnums.PatientOpBizType.class.getName());
            flag = bundle.getString("serviceWindowFlag");
            // The primitive is boxed here, so hosId is null only when there were no arguments.
            hosId = bundle.getLong("hosId", 0);
            hosName = bundle.getString("hosName");
            hosLogo = bundle.getString("hosLogo");
        }
        if (mParent instanceof IPatientSelectListener) {
            patientSelectListener = (IPatientSelectListener) mParent;
        }
        // 检索模式下需要医院id与医院名称，否则flag必须为空
        if (patientSelectListener != null) {
            if ("serviceWindowFlagSearch".equals(flag)) {// 检索模式：医院id与医院名称不能为空
                if (hosId != null && hosId != 0 && hosName != null) {
                    return true;
                } else {
                    return false;
                }
            }
            if (flag == null) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * 功能简述 点击事件监听
     *           <br> 使用说明 选择就诊人、选择就诊卡、检索
     */
    OnClickEffectiveListener viewOnCliclListener = new OnClickEffectiveListener() {

        // Every click first checks for a real login; a logged-out user is sent to the login screen
        // and the click does nothing else.
        @Override
        public void onClickEffective(View v) {
            int id=v.getId();
            if(!WellebexUserManager.isUserRealLogined()){
                mParent.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
            }else{
                if (id == R.id.patSelectBtnSelect) {//就诊人列表
                    Intent intent2 = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                    // Passes the current patient id so the list screen knows the present choice.
                    if (patientSelected != null) {
                        intent2.putExtra("patId", patientSelected.getPatId());
                    }
                    // In search mode the fixed hospital travels with the request so the list
                    // screen works within it.
                    if ("serviceWindowFlagSearch".equals(flag)) {
                        intent2.putExtra("serviceWindowFlag", flag);
                        intent2.putExtra("hosId", hosId);
                        intent2.putExtra("hosLogo", hosLogo);
                        intent2.putExtra("hosName", hosName);


                    }
                    intent2.putExtra(PatientEnums.PatientOpBizType.class.getName(), opBizType);
                    // Results arrive in onActivityResult under REQUEST_CODE_PATIENT.
                    mParent.startActivityFromFragment(PatientSelectFragment.this, intent2, BridgeContants.REQUEST_CODE_PATIENT);

                } else if (id == R.id.patSelectLlHos) {

                    if (patientSelected != null) {
                        // A fixed hospital is passed only for hosId > 0; otherwise null is passed.
                        HosListRes hosListRes = hosId != null && hosId > 0 ? new HosListRes(hosId, hosName, hosLogo)
                                : null;
                        PatientUtils.startToPatientCardListForSelectActivity(getActivity(), PatientSelectFragment.this,
                                hosListRes, patientSelected, opBizType);
                    } else {
                        ToastUtil.showCustomToast(getActivity(), getActivity().getResources()
                                .getString(R.string.wellebex_patient_toast_select_patient));
                    }
                } else if (id == R.id.roundCornerBtnGreen) { // 按钮触发事件监听
                    if (patientSelected != null) {
                        // A patient whose id is null or 0 counts as not selected.
                        if (patientSelected.getPatId() != null && patientSelected.getPatId() != 0) {

                            if (cardSelected == null) {//就诊卡为空
                                // Search mode asks for a card, normal mode asks for a hospital,
                                // matching the hint set in initLayout.
                                int toastMessage = "serviceWindowFlagSearch".equals(flag) ? R.string.wellebex_patient_toast_select_card
                                        : R.string.wellebex_patient_toast_select_hos;
                                ToastUtil.showCustomToast(getActivity(), toastMessage);
                            } else if(cardSelected != null && "N".equals(cardSelected.getPsvFlag())) {//未进行手机验证
                                showPhoneVerificationDialog();
                            } else {
                                patientSelectListener.onSearch(patientSelected, cardSelected);
                            }
                        } else {
                            ToastUtil.showCustomToast(getActivity(), R.string.wellebex_patient_toast_select_patient);
                        }
                    } else {
                        ToastUtil.showCustomToast(getActivity(), R.string.wellebex_patient_toast_select_patient);

                    }
                }
            }
        }
    };

    /**
     * 功能简述 默认就诊人请求获取监听
     *           <br> 使用说明
     */
    private IHttpRequestTimeListener<PatientRes> getDefaultPatientListener = new IHttpRequestTimeListener<PatientRes>() {

        @Override
        public void onSuccess(PatientRes result, List<PatientRes> resultList, String summary, String returnCode, String returnMessage) {
            // A null result leaves the selection empty and the search button unchanged; the card
            // is never touched here.
            mParent.cancelProgressDialog();
            if (result != null) {
                patientSelected = result;
                patSelectTvName.setText(result.getPatName());
                setIdCard(result.getIdCardNo());
            }

        }

        @Override
        public void onFail(String s, String errorMessage) {
            // Shows the message returned with the failure.
            mParent.cancelProgressDialog();
            ToastUtil.showCustomToast(getActivity(), errorMessage);

        }
    };

    /**
     * 功能简述 弹出未验证对话框
     *           <br> 使用说明
     */
    private void showPhoneVerificationDialog(){
        // Not cancelable, so only a button closes it. The positive button opens the authentication
        // screen for the selected card; the negative button has no callback beyond dismissing. A
        // later PatientRefreshEvent with this card's pcId marks it verified.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(Theme.LIGHT);
        builder.cancelable(false);
        builder.content(R.string.wellebex_pat_dialog_bind_warn_info);
        builder.positiveText(R.string.wellebex_pat_dialog_now_bind);
        builder.negativeText(R.string.wellebex_pat_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // Values are read when the button is pressed, so they reflect whatever patient and
                // card are selected at that moment.
                BaseJSONObject param = new BaseJSONObject();
                param.put("hosId", cardSelected.getHosId());
                param.put("patId", patientSelected.getPatId());
                param.put("pcId", cardSelected.getPcId());
                param.put("phoneNo", cardSelected.getPhoneNo());
                param.put("isOnlyAuthenticate", true);
                mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), param);
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Other codes leave the current selection unchanged.
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT && data != null) {
            // The patient list may return a patient, a card, or both.
            PatientRes patientData = data.getParcelableExtra("patientListRes");
            PatientCardRes cardData = data.getParcelableExtra("patientCard");
            if (cardData != null) {
                //指定医院
                if(hosId != null && hosId > 0 && hosId != cardData.getHosId()){
                    // With a fixed hospital, a card from another hospital discards the whole
                    // result, patient included. Example: hosId 5 and a card with hosId 7 return
                    // here with the old patient and button state kept.
                    return;
                }else{
                    this.cardSelected = cardData;
                }
            }
            if (cardData != null) {
                ImageLoader.getInstance().displayImage(cardData.getHosLogo(), patSelectRivhos, getOption);
                patSelectTvHos.setText(cardData.getHosName());
            }
            // The button is enabled whenever a patient comes back, even with no card; the click
            // handler then reports the missing card.
            if (patientData != null) {
                patientSelected = patientData;
                patSelectTvName.setText(patientData.getPatName());
                setIdCard(patientData.getIdCardNo());
                roundCornerBtnGreen.setEnabled(true);
            }else{
                roundCornerBtnGreen.setEnabled(false);
            }
        }
        // Only an OK result with data replaces the card.
        if (requestCode == BridgeContants.REQUEST_CODE_CARD && resultCode == Activity.RESULT_OK && data != null) {// 就诊人卡选择返回的处理
            PatientCardRes cardData = data.getParcelableExtra("patientCard");
            if (cardData != null) {
                // This branch replaces the card without the fixed-hospital check used above.
                cardSelected = cardData;
                ImageLoader.getInstance().displayImage(cardData.getHosLogo(), patSelectRivhos, getOption);
                patSelectTvHos.setText(cardData.getHosName());
                // The button is enabled only when both a patient and a card are held.
                if (patientSelected != null) {
                    roundCornerBtnGreen.setEnabled(true);
                } else {
                    roundCornerBtnGreen.setEnabled(false);
                }
            }else{
                roundCornerBtnGreen.setEnabled(false);
            }

        }

    }


    /**
     * Clears the whole selection when the deleted patient is the selected one. In search mode the
     * hospital label and logo stay, since the hospital is fixed; otherwise the logo view is
     * reloaded from the now-null hosLogo.
     */
    public void onEventMainThread(PatientDeleteEvent event) {
        if (patientSelected != null && event.getPatId() != null && event.getPatId().equals(patientSelected.getPatId())) {
            patientSelected = null;
            cardSelected = null;
            hosLogo = null;
            patSelectTvName.setText("");
            setIdCard("");
            roundCornerBtnGreen.setEnabled(false);
            if (!"serviceWindowFlagSearch".equals(flag)) {
                patSelectTvHos.setText("");
                ImageLoader.getInstance().displayImage(hosLogo, patSelectRivhos, getOption);
            }
        }
    }


    /**
     * 功能简述 设置身份证
     * @param idCardNo 身份证号码
     *           <br> 使用说明
     */
    public void setIdCard(final String idCardNo){
        // Reads the name already on screen, so callers set the name before calling this. Cases:
        // name and id both empty hides the view; id empty but name present shows the no-id hint;
        // otherwise the id is shown with the three display flags. Example: the delete handler sets
        // the name to "" and then passes "", so the view is hidden.
        final CharSequence name = patSelectTvName.getText();
        final boolean isIdCardNoEmpty = TextUtils.isEmpty(idCardNo);
        final boolean hideIdCardView = TextUtils.isEmpty(name) && isIdCardNoEmpty;
        patSelectTvIdCard.setVisibility(hideIdCardView ? View.GONE : View.VISIBLE);
        if (hideIdCardView) {
            patSelectTvIdCard.setIdCardText(idCardNo);
        } else if (isIdCardNoEmpty) {
            patSelectTvIdCard.setIdCardText(getString(R.string.wellebex_patient_no_idcardno_hint));
        } else {
            patSelectTvIdCard.setIdCardText(idCardNo, true, true, false);
        }
    }

    /**
     * Applies only outside search mode and only when the deleted pcId matches the selected card;
     * the patient stays selected but the button is disabled until a new card is chosen.
     */
    public void onEventMainThread(PatientCardDeleteEvent event) {
        if (cardSelected != null && event.getPcId() != null && event.getPcId().equals(cardSelected.getPcId())
                && !"serviceWindowFlagSearch".equals(flag)) {
            cardSelected = null;
            hosLogo = null;
            patSelectTvHos.setText("");
            ImageLoader.getInstance().displayImage(hosLogo, patSelectRivhos, getOption);
            roundCornerBtnGreen.setEnabled(false);

        }
    }

    // 新增就诊卡后，选中为当前卡
    public void onEventMainThread(PatientCardAddEvent event) {
        // A new card becomes the selection only if it belongs to the selected patient (card patId
        // > 0 and equal), search mode is off, and it matches the fixed hospital when one is set.
        if (patientSelected != null && patientSelected.getPatId() != null && event.getCard() != null
                && event.getCard().getPatId() > 0) {
            PatientCardRes card = event.getCard();
            // Unboxing is safe because getPatId was checked for null above.
            long patId = patientSelected.getPatId();
            if (patId == card.getPatId() && !"serviceWindowFlagSearch".equals(flag)) {
                // 指定医院时，只接收该医院的卡
                if(hosId != null && hosId > 0 && hosId != card.getHosId()){
                    return;
                }else{
                    cardSelected = event.getCard();
                    patSelectTvHos.setText(event.getCard().getHosName());
                    hosLogo = event.getCard().getHosLogo();
                    ImageLoader.getInstance().displayImage(hosLogo, patSelectRivhos, getOption);
                    roundCornerBtnGreen.setEnabled(true);
                }
            }
        }


    }


    public void onEventMainThread(PatientRefreshEvent event) {
        // A pcId of 0 is ignored. Marking the card "Y" lets the next search click reach onSearch
        // instead of the verification dialog.
        if (cardSelected != null && event.getPcId()!=0 && cardSelected.getPcId() == event.getPcId()) {
            cardSelected.setPsvFlag("Y");
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in initLayout, done before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
