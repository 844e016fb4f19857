/*
 * Collects and validates the details of a new patient, submits them, and routes the user onward.
 * initLayout reads the arguments first: the flow, the add mode, the relation, the hospital and an
 * optional existing patient whose values prefill the item views. Sex and birthday come from wheel
 * dialogs that report back through onConfirmed, with a dialog code naming the dialog. A typed
 * 18-character ID number can also fill either value while it is still unset. checkPatientInfo
 * validates in a fixed order and calls submitPatientRes, and the shared listener passes a success
 * to doAfterAddPatientSuccess, which posts bus events and then either returns a result or shows a
 * follow-up dialog. Several views are null-checked, so a layout may omit the sex, age, birthday or
 * guardian items.
 */
package com.wellebex.patient.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.DateUtil;
import com.wellebex.bridge.util.IDCardUtil;
import com.wellebex.bridge.widget.multiWheelDialog.DateWheelDialog;
import com.wellebex.bridge.widget.multiWheelDialog.MultiWheelDialog;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.SingleWheelAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.adapter.base.MultiWheelBaseAdapter;
import com.wellebex.bridge.widget.multiWheelDialog.listener.IWheelDialogSelectListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientAddRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.patient.a1.view.PatientAddItemView;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class PatientAddBaseFragment extends WellebexBaseFragment implements IWheelDialogSelectListener, View.OnClickListener,
        TextWatcher {
    @InjectView
    protected PatientAddItemView nameView;
    @InjectView
    protected PatientAddItemView sexView;
    @InjectView
    protected PatientAddItemView idcardView;
    @InjectView
    protected PatientAddItemView phoneView;
    @InjectView
    protected PatientAddItemView ageView;
    @InjectView
    protected PatientAddItemView birthdayView;

    /*孩子未领取身份证*/
    @InjectView
    protected PatientAddItemView guardianNameView;
    /**
     * The guardian fields are read only when relationType is 子女未领取身份证, both in checkPatientInfo
     * and in getPatientRes.
     */
    @InjectView
    protected PatientAddItemView guardianIdardView;

    /**
     * Created on first use and then reused; each showing passes the current birthDay so the wheel
     * starts at the stored date.
     */
    protected DateWheelDialog birthDayDialog;
    /**
     * These codes are passed to the wheel dialogs and matched in onConfirmed to tell which dialog
     * was confirmed.
     */
    private final String birthdayDialogCode = "0";
    private final String sexDialogCode = "1";

    protected PatientEnums.PatientAddMode addMode;
    protected PatientEnums.PatientRelationType relationType;
    protected PatientRes patientRes;
    /**
     * The default-patient flag sent with the submission stays "Y" unless an existing patient
     * supplies its own flag or setIsDefault is called.
     */
    protected String isDefault = "Y";
    protected PatientEnums.PatientOpBizType opBizType;
    protected Long hosId;
    protected String hosName;
    protected String hosLogo;

    /**
     * Null means no sex has been chosen yet. Submission and getPatientRes then send -1 as the sex
     * code, and the ID-number watcher may still fill it.
     */
    protected SexEnum sexEnum;
    /**
     * Held as yyyy-MM-dd text, which is the pattern onConfirmed checks the dialog date against and
     * the pattern extractBirthdaySexFromIdCardNo builds.
     */
    protected String birthDay;

    /**
     * Without arguments every field keeps its default, and relationType stays null until
     * setRelationType is called.
     */
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            opBizType = (PatientEnums.PatientOpBizType) bundle.getSerializable(PatientEnums.PatientOpBizType.class.getName());
            addMode = (PatientEnums.PatientAddMode) bundle.getSerializable(PatientEnums.PatientAddMode.class.getName());
            // An absent hosId becomes 0 rather than null.
            hosId = bundle.getLong("hosId", 0);
            hosName = bundle.getString("hosName");
            hosLogo = bundle.getString("hosLogo");
            patientRes = bundle.getParcelable(PatientRes.class.getName());
            relationType = (PatientEnums.PatientRelationType) bundle.getSerializable(PatientEnums.PatientRelationType.class.getName());
            if (patientRes != null) {
                // An explicitly passed relation wins. Otherwise the relation is looked up from the
                // existing patient's relation name.
                if (relationType == null) {
                    relationType = PatientEnums.PatientRelationType.getRelationTypeByName(patientRes.getRelation());
                }
                setIsDefault(patientRes.getDefaultPatFlag());
            }
        }
    }

    @Override
    protected void initLayout() {
        // The arguments must be read before setViewDatas, which prefills from patientRes.
        getBundleData();
        setViewDatas(patientRes);
        setListener();
    }

    /**
     * The ID watcher is attached only when there is no age view, so a layout with an age item
     * never derives birthday or sex from the ID number. The birthday and age items both open the
     * date dialog.
     */
    private void setListener() {
        if (sexView != null) {
            sexView.setOnClickListener(this);
        }
        if (ageView != null) {
            ageView.setOnClickListener(this);
        } else if (idcardView != null) {
            idcardView.getEditText().addTextChangedListener(this);
        }
        if (birthdayView != null) {
            birthdayView.setOnClickListener(this);
        }
    }

    /**
     * Prefills the items from an existing patient and does nothing for null. The name, ID and
     * phone views must exist here, while the sex and guardian views are optional. The birthday
     * goes through setBirthday, so either the date or the derived age is shown.
     */
    public void setViewDatas(PatientRes patientRes) {
        if (patientRes != null) {
            nameView.setHintText(patientRes.getPatName());

            if (sexView != null) {
                Integer sex = patientRes.getSex();
                if (sex != null) {
                    SexEnum sexEnum = SexEnum.getSexEnumByCode(sex);
                    setSexEnum(sexEnum);
                }
            }

            idcardView.setHintText(patientRes.getIdCardNo());
            phoneView.setHintText(patientRes.getPhoneNo());

            setBirthday(patientRes.getBirthday());

            if (guardianNameView != null) {
                guardianNameView.setHintText(patientRes.getGuardianName());
            }
            if (guardianIdardView != null) {
                guardianIdardView.setHintText(patientRes.getGuardianIdCardNo());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so the injected instances themselves must be the click
        // targets.
        if (v == sexView) {
            showSexDialog();
        } else if (v == ageView || v == birthdayView) {
            showBirthdayDialog();
        }
    }

    public boolean checkPatientInfo() {
        String name;
        String idCardNo;
        String phoneNo;
        String relation;

        // The relation is checked first because the rules for 子女未领取身份证 below depend on it.
        if (relationType == null) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_relation);
            return false;
        }
        name = nameView.getEditTextString();
        // checkEditTextContent returns true for a blank value, so true here means stop.
        if (checkEditTextContent(nameView.getEditText(), name, R.string.wellebex_patient_toast_add_name)) {
            return false;
        }
        EditText idcardET = idcardView.getEditText();
        idCardNo = idcardET.getText().toString();
        String birthDayReq = null;
        String guardianName = null;
        String guardianIdCardNo = null;
        boolean isNoIdcardChld = relationType == PatientEnums.PatientRelationType.子女未领取身份证;

        if (isNoIdcardChld) {//check态为“孩子未领取身份证”,对出生日期、性别、监护人姓名、监护人身份证重做校验
            if (Handler_String.isBlank(birthDay)) {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_choose_birthday);
                return false;
            }

            // An empty ID number is allowed only for a minor. For example, a birthday giving age
            // 19 with no ID stops with the age limit dialog, while age 18 passes.
            if (TextUtils.isEmpty(idCardNo) && IDCardUtil.getAgeByBirthday(birthDay) > 18) {
                showAgeLimitDialog();
                return false;
            }

            if (sexEnum == null) {
                ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_choose_sex);
                return false;
            }
            EditText guardianNameET = guardianNameView.getEditText();
            guardianName = guardianNameET.getText().toString();
            if (checkEditTextContent(guardianNameET, guardianName, R.string.wellebex_patient_toast_add_guardian_name)) {
                return false;
            }
            EditText guardianIdCardET = guardianIdardView.getEditText();
            guardianIdCardNo = guardianIdCardET.getText().toString();
            if (checkEditTextContent(guardianIdCardET, guardianIdCardNo, R.string.wellebex_patient_toast_add_guardian_idcard)) {
                return false;
            }
            // birthDay is sent only for this relation; other relations submit a null birthday even
            // if one was chosen.
            birthDayReq = birthDay;
        }

        // For every other relation the ID number is mandatory.
        if (isNoIdcardChld == false && checkEditTextContent(idcardET, idCardNo, R.string.wellebex_patient_toast_add_idNum)) {
            return false;
        }

        EditText phoneET = phoneView.getEditText();
        phoneNo = phoneET.getText().toString();
        if (checkEditTextContent(phoneET, phoneNo, R.string.wellebex_patient_toast_add_phone)) {
            return false;
        }

        relation = relationType.code;

        boolean isNeedCheckIdCardVaild = true;
        if (isNoIdcardChld && (!isNoIdcardChld || Handler_String.isBlank(idCardNo))) {// 如果是孩子未领取身份证，并且身份证号为空，就不验证身份证号。
            isNeedCheckIdCardVaild = false;
        }
        // Skipped only for the child relation with a blank ID. A child ID that is entered is still
        // format-checked.
        if (isNeedCheckIdCardVaild && !Handler_Verify.vaildCardId(idCardNo)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_idNum_error);
            return false;
        }

        // Format checks run after all blank checks, so an empty field gets the missing-value
        // message first.
        if (!Handler_Verify.vaildPhone(phoneNo)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_phone_error);
            return false;
        }
        // The guardian ID is always format-checked in this mode, even when the child's own ID is
        // given.
        if (isNoIdcardChld && !Handler_Verify.vaildCardId(guardianIdCardNo)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_toast_add_guardian_idNum_error);
            return false;
        }

        // Returning true means the request was sent, not that it succeeded; resultListener closes
        // this progress dialog.
        mParent.showProgressDialog(mParent, R.string.wellebex_proview_loading_hint);
        int sexCode = sexEnum == null ? -1 : sexEnum.code;
        submitPatientRes(relation, name, idCardNo, phoneNo, birthDayReq, sexCode, guardianName, guardianIdCardNo, isDefault);
        return true;
    }

    /**
     * Sends the add request with resultListener as the callback. It is protected so a subclass can
     * change what is submitted.
     */
    protected void submitPatientRes(String relation, String patName, String idCardNo, String phoneNo, String birthday, Integer sex, String guardianName,
                                    String guardianIdCardNo, String defaultPatFlag) {
        PatientRequestManager.addPatientRes(mParent, addMode, relation, patName, idCardNo, phoneNo,
                birthday, sex,
                guardianName,
                guardianIdCardNo,
                defaultPatFlag,
                resultListener);
    }

    /**
     * Both outcomes close the progress dialog opened in checkPatientInfo. A success without data
     * does nothing further, and a failure shows the server's message.
     */
    protected IHttpRequestListener<PatientAddRes> resultListener = new IHttpRequestListener<PatientAddRes>() {
        @Override
        public void onSuccess(PatientAddRes patientData, List<PatientAddRes> dataList, String html) {
            mParent.cancelProgressDialog();
            if (patientData != null) {
                doAfterAddPatientSuccess(patientData);
            }
        }

        @Override
        public void onFail(String kind, String errMsg) {
            mParent.cancelProgressDialog();
            ToastUtil.showCustomToast(mParent, errMsg);
        }
    };


    /**
     * Posts a refresh event, then builds a local PatientRes from the server's patId and the
     * current field contents. In register flows it also posts the raw response on the bus.
     */
    protected void doAfterAddPatientSuccess(PatientAddRes patientData) {
        EventBus.getDefault().post(new PatientRefreshEvent(1));
        PatientRes patientRes = getPatientRes(patientData.getPatId(), relationType);
        if (PatientEnums.PatientOpBizType.isRegister(opBizType)) {
            EventBus.getDefault().post(patientData);
        }
        // SIMPLE mode hands the new patient back to the caller under "patientListRes" and closes.
        // Other modes ask where to go next.
        if (addMode == PatientEnums.PatientAddMode.SIMPLE) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_patient_add_success);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            PatientRes addedPatientRes = getPatientRes(patientData.getPatId(), relationType);
            bundle.putParcelable("patientListRes", addedPatientRes);
            intent.putExtras(bundle);
            mParent.setResult(Activity.RESULT_OK, intent);
            mParent.finish();
        } else {
            showDialog(patientRes);
        }
    }

    @NonNull
    public final PatientRes getPatientRes(Long patId, PatientEnums.PatientRelationType relationType) {
        if (nameView == null || idcardView == null) {
            return null;
        }
        EditText nameET = nameView.getEditText();
        EditText idCardET = idcardView.getEditText();
        EditText phoneET = phoneView.getEditText();
        String guardianName = null;
        String guardianIdCardNo = null;
        if (relationType == PatientEnums.PatientRelationType.子女未领取身份证) {
            if (guardianNameView != null && guardianIdardView != null) {
                EditText guardianNameET = guardianNameView.getEditText();
                guardianName = guardianNameET.getText().toString();
                EditText guardianIdCardET = guardianIdardView.getEditText();
                guardianIdCardNo = guardianIdCardET.getText().toString();
            }
        }
        String name = nameET.getText().toString();
        String idCardNo = idCardET.getText().toString();
        String phone = phoneET.getText().toString();
        String relation = relationType == null ? null : relationType.name;
        return new PatientRes(patId, name, idCardNo, phone, relation, sexEnum == null ? -1 : sexEnum.code,
                birthDay, guardianName, guardianIdCardNo, isDefault);
    }

    /**
     * The negative button closes this screen and opens the patient's detail page. In register
     * flows the positive button goes on to card binding for the hospital from the arguments,
     * otherwise to the hospital list, and closes this screen either way.
     */
    private void showDialog(final PatientRes patient) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_patient_add_result_dialog_content);
        builder.positiveText(R.string.wellebex_patient_add_result_dialog_ok);
        builder.negativeText(R.string.wellebex_patient_add_result_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                mParent.finish();
                dialog.dismiss();
                PatientUtils.startToPatientDetailActivity(mParent, patient, null);
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                if (PatientEnums.PatientOpBizType.isRegister(opBizType)) {
                    HosListRes hosData = new HosListRes();
                    hosData.setHosId(hosId);
                    hosData.setName(hosName);
                    hosData.setLogo(hosLogo);
                    PatientUtils.startToPatientCardAddActivity(mParent, hosData, patient, opBizType);
                    // 关闭上一个界面
                    mParent.finish();
                } else {
                    PatientUtils.startToPatientHosListActivity(mParent, patient);
                    mParent.finish();
                }
            }

        });
        builder.show();
    }

    /**
     * Returns true when the content is blank, after showing the toast and focusing the field, so
     * callers treat true as a failed check.
     */
    public boolean checkEditTextContent(EditText editText, String content, int toastResId) {
        if (Handler_String.isBlank(content)) {
            ToastUtil.showCustomToast(mParent, toastResId);
            editText.requestFocus();
            return true;
        }
        return false;
    }

    private void showBirthdayDialog() {
        if (birthDayDialog == null) {
            birthDayDialog = new DateWheelDialog(mParent, birthDay, this, birthdayDialogCode);
        }
        birthDayDialog.show(this.birthDay);
    }

    /**
     * Opens a one-column wheel with male at index 0 and female at 1, preselecting the current sex,
     * or male when none is set. After showing, the cancel button is hidden and the confirm button
     * is recoloured.
     */
    private void showSexDialog() {
        String[] inputData = new String[1];
        String index = "0";
        if (sexEnum != null) {
            if (sexEnum != SexEnum.Male) {
                index = "1";
            }
        }
        inputData[0] = index;
        MultiWheelDialog<String> sexDialog = new MultiWheelDialog<>(mParent, inputData, this, inputData.length, sexDialogCode);

        List<String> dataList = new ArrayList<>();
        dataList.add(SexEnum.Male.name);
        dataList.add(SexEnum.Female.name);

        dataList.toArray(inputData);
        List<MultiWheelBaseAdapter<String>> adapterList = new ArrayList<MultiWheelBaseAdapter<String>>();
        SingleWheelAdapter adapter = new SingleWheelAdapter(mParent);
        adapter.setDataList(dataList);
        adapterList.add(adapter);
        sexDialog.setAdapterList(adapterList);
        sexDialog.show();
        sexDialog.getWindow().findViewById(R.id.patDialogCancel).setVisibility(View.GONE);
        TextView titleTv = (TextView) sexDialog.getWindow().findViewById(R.id.patDialogOK);
        titleTv.setTextColor(getResources().getColor(R.color.wellebex_color_text_green_common));
    }

    /**
     * Modal notice for the age limit; cancelable(false) keeps it on screen until its only button
     * is tapped.
     */
    private void showAgeLimitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.cancelable(false);
        builder.content(R.string.wellebex_pat_dialog_age_limit_hint);
        builder.positiveText(R.string.wellebex_dialog_confirm_hint);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    @Override
    public boolean onConfirmed(String code, String[] dataResult) {
        boolean result = false;

        if (birthdayDialogCode.equals(code)) {
            String date = birthDayDialog.getDate();
            if (DateUtil.isAfterCurrentTime(date, "yyyy-MM-dd")) {
                ToastUtil.showCustomToast(mParent, "不可以选择超过当前日期的出生日期");
                result = true;
            } else {
                setBirthday(date);
            }
        } else if (sexDialogCode.equals(code)) {
            String sexIndex = dataResult[0];
            setSexEnum(("0".equals(sexIndex)) ? SexEnum.Male : SexEnum.Female);
        }

        return result;
    }

    /**
     * With only an age item, shows the age computed from the birthday instead of the date; with a
     * birthday item, shows the date itself.
     */
    private void setBirthday(String birthday) {
        this.birthDay = birthday;

        if (birthdayView == null && ageView != null) {
            ageView.setHintText(String.valueOf(IDCardUtil.getAgeByBirthday(birthday)));
        } else if (birthdayView != null) {
            birthdayView.setHintText(this.birthDay);
        }
    }

    /**
     * A null sex clears the field but leaves the view's current text in place.
     */
    public void setSexEnum(SexEnum sexEnum) {
        this.sexEnum = sexEnum;
        if (sexView != null && sexEnum != null) {
            sexView.setHintText(this.sexEnum.name);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 根据身份证号,决定出生日期和性别.
        if (editable.length() == 18 && (this.birthDay == null || this.sexEnum == null)) {
            String idCardNo = editable.toString();
            if (Handler_Verify.vaildCardId(idCardNo)) {
                extractBirthdaySexFromIdCardNo(idCardNo);
            }
        }
    }

    /**
     * Follows the 18-digit resident ID layout: indexes 6 to 13 hold the birth date, and the digit
     * at index 16 is odd for male and even for female. For example, 19900215 at indexes 6 to 13
     * gives 1990-02-15, and a 3 at index 16 gives male. Only values that are still null are
     * filled.
     */
    private void extractBirthdaySexFromIdCardNo(String idCardNo) {
        if (this.birthDay == null) {
            String year = idCardNo.substring(6, 10);
            String month = idCardNo.substring(10, 12);
            String day = idCardNo.substring(12, 14);
            setBirthday(String.format("%s-%s-%s", year, month, day));
        }

        if (this.sexEnum == null) {
            try {
                int sexState = Integer.valueOf(idCardNo.substring(16, 17));
                setSexEnum((sexState % 2 == 0) ? SexEnum.Female : SexEnum.Male);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Besides storing the relation, prefills the phone: the logged-in user's number for 本人,
     * otherwise the existing patient's number when it has one. In any other case the phone item is
     * left unchanged.
     */
    public void setRelationType(PatientEnums.PatientRelationType relationType) {
        this.relationType = relationType;
        if (phoneView != null) {
            if (PatientEnums.PatientRelationType.本人 == relationType) {
                phoneView.setHintText(WellebexUserManager.getInstance().getPhoneNo());
            } else if (patientRes != null && !TextUtils.isEmpty(patientRes.getPhoneNo())) {
                phoneView.setHintText(patientRes.getPhoneNo());
            }
        }
    }
}
