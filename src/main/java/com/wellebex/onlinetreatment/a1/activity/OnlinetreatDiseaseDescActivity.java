/*
 * Collects a patient's illness description and up to nine report images, then either hands them
 * back to the calling screen or uploads them and creates a consultation, revisit or report-reading
 * order on the server. Intent extras read at startup set the consultation type, hospital, doctor,
 * patient and report context, and these decide which views appear and which submit path runs.
 * Images live in the shared imagePaths list, which the grid adapter shows and which camera, picker
 * and viewer results rewrite. Submitting checks the text, patient and revisit card, uploads
 * images, requests the order, and by the result opens chat, payment, a success page or a free pay
 * order. EventBus registration at startup is undone in onDestroy.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.listener.IRevisitCardSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.utils.MultimediaImageUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationOrderRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDisImageAdapter;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatContants;
import com.wellebex.onlinetreatment.a1.entity.DiseaseDescription;
import com.wellebex.onlinetreatment.a1.event.OnlinetreatRegEvent;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.view.DiseaseImageGridView;
import com.wellebex.ui.edittext.EmojiTextWatcher;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 问病情描述页面
 * Description:包含问诊、解读报告、预约复诊页面
 */

public class OnlinetreatDiseaseDescActivity extends WellebexBaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IRevisitCardSelectListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView patCardNoTV;
    @InjectView
    private View patInfoView;
    @InjectView
    private EditText disDecsET;
    @InjectView
    private TextView countTV;
    @InjectView
    private DiseaseImageGridView disImageGrid;
    @InjectView
    private RoundCornerButton roundCornerBtnGreen;//按钮
    @InjectView
    private TextView protocolTV;//同意报告给医生看
    @InjectView
    private TextView allowShowEmrTV;//允许展示患者的医疗档案
    @InjectView
    private View promptView;
    @InjectView
    private TextView promptTV;

    @InjectView
    private TextView patNameTV;//就诊人姓名

    /**
     * Set just before the camera is launched and read back in onActivityResult, so it must survive
     * until the camera returns.
     */
    private String takePhotoPath;//拍照路径

    /**
     * Built over imagePaths. Every change to the images is made to that list in place and followed
     * by notifyDataSetChanged so the grid redraws.
     */
    private OnlinetreatDisImageAdapter adapter;//支持加号的图片适配器

    /**
     * Filled with the current length and the 500 limit, e.g. 37 typed characters give "37/500".
     */
    private String countFormat = "%d/%d";
    /**
     * Never reassigned, only cleared, added to or removed from, so the adapter given this list at
     * construction keeps seeing the current images.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();//报告单路径集合

    private String patWords;//患者问题描述

    /**
     * Holds -1 when the extra is missing, never null. It is sent to the server only when it is
     * above zero and the protocol is agreed.
     */
    private Long hosId;//医院ID
    /**
     * Holds -1 when the extra is missing, and is sent as null in that case.
     */
    private Long docId;
    private String patName;// 就诊人名称
    /**
     * Null means no patient is chosen. An intent value of -1 is turned into null so the null
     * checks in submit and the views see "no patient".
     */
    private Long patId;//就诊人id

    /**
     * Falls back to the triage type when the intent carries none.
     */
    private String consType;//问诊类型
    /**
     * Derived from consType. It decides whether this is a follow-up interaction and is forwarded
     * to the payment screen.
     */
    private String classType;
    /**
     * -1 means no price was passed. Exactly 0 makes a successful order take the free path.
     */
    private double consPrice;//问诊费用
    /**
     * Starts true. When false, the hospital, report type and sheet number are left out of the
     * order request.
     */
    private boolean isAgreeProtocol = true;//是否同意给报告给医生看
    private DiseaseDescription disDesc;//问诊描述实体类
    /**
     * Sent to the server or caller as "Y" or "N" through getAllowShowEmr.
     */
    private boolean isAllowShowEmr = true;//允许展示患者的医疗档案
    /**
     * Built lazily, reused on later calls, and dismissed and cleared in onDestroy.
     */
    private MaterialDialog timeRemindDialog;//时间提示框

    /**
     * When true, the report-consent toggle stays hidden even for report reading.
     */
    private boolean isReadReportEntry;//是否为解读报告入口进入
    /**
     * A non-null value marks the page as report reading and turns a triage submission into a
     * report-reading order.
     */
    private BridgeContants.ReportType reportType;//检查报告类型
    private String sheetId;//检验报告单号

    /**
     * May be null. When absent or empty, the revisit card container is hidden.
     */
    private ArrayList<RevisitCardRes> revisitCardList;//复诊卡数据集合
    /**
     * Filled by onRevisitCardSelected from the card fragment. A REVISIT submission is refused
     * while it is null.
     */
    private RevisitCardRes selectedRevisitCard;//选择的复诊卡


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_disease_desc_a1;
    }

    /**
     * Intent data must be read before initViews, because every visibility choice there depends on
     * consType, classType, patId and reportType.
     */
    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unregister in onDestroy. It makes the two onEventMainThread handlers receive
        // patient-deletion and payment events.
        EventBus.getDefault().register(this);
        getIntentData();
        initViews();
        // The default-patient request runs only for triage without a full patient. Its success
        // handler as shown only checks the server hour for the reminder dialog.
        if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(consType)) {
            if (patId == null || patName == null) {
                //如果没有默认的就诊人信息，获取默认就诊人
                getDefaultPatientRes();
            }
        }
    }

    private void initViews() {
        initPatientInfoViews();
        initEditView();
        initImageGridView();

        roundCornerBtnGreen.setButtonText(getString(R.string.wellebex_toolbar_submitbtn_hint));
        roundCornerBtnGreen.setOnClickListener(clickListener);

        // Hidden until requestPromptText returns non-empty text.
        promptView.setVisibility(View.GONE);
        // The consent toggle appears for report reading, unless the page was opened from the
        // dedicated report entry. Otherwise revisit pages may show the card list instead.
        if (isFromReadReport() && !isReadReportEntry) {
            //如果是解读报告需要选择同意报告给医生查看
            protocolTV.setOnClickListener(clickListener);
            protocolTV.setVisibility(View.VISIBLE);
            protocolTV.setText(R.string.wellebex_onlinetreat_dis_report_cons_protocol);
            // isAgreeProtocol starts true, so the toggle first shows the selected icon.
            setProtocolViewSelected();
        } else {
            protocolTV.setVisibility(View.GONE);

            if (ChatMessageConsType.REVISIT.getName().equals(consType)) {
                //配置后如果显示预约复诊底部的复诊卡列表
                initRevisitFragment();
            }
        }

        // Follow-up interactions hide the record-sharing toggle and force it off, so "N" is what
        // gets returned.
        if (isFromTreat()) {
            //不允许选择就诊记录
            allowShowEmrTV.setVisibility(View.GONE);
            isAllowShowEmr = false;
        } else {
            allowShowEmrTV.setVisibility(View.VISIBLE);
            isAllowShowEmr = true;
            allowShowEmrTV.setOnClickListener(clickListener);
        }
        // Runs in both branches so the icon always matches isAllowShowEmr.
        setAllowShowEmrSelected();

        // Fired without a progress dialog. The prompt fills in whenever the response arrives.
        requestPromptText();
    }

    private void initEditView() {
        disDecsET.addTextChangedListener(new EmojiTextWatcher(disDecsET) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                // Reads the length from the field itself, so emoji handling in the parent watcher
                // is already applied.
                countTV.setText(String.format(countFormat, disDecsET.getText().length(), 500));
            }
        });
        // The length filter caps input at 500, so the counter never passes "500/500".
        disDecsET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        // Set after the watcher is attached, so the counter shows the prefilled length right away.
        disDecsET.setText(patWords);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // getLongExtra returns a primitive that is boxed, so a missing extra yields -1 here, never
        // null.
        hosId = intent.getLongExtra("hosId", -1);
        docId = intent.getLongExtra("doctorId", -1);
        consType = intent.getStringExtra("consType");
        // With no type given, the page behaves as a triage consultation with the matching message
        // class.
        if (consType == null) {
            consType = ChatMessageConsType.TRIAGE_CONSULT.getName();
            classType = MessageClassType.TRIAGE.getClassType();
        } else {
            //根据问诊类型获取聊天消息代码块类型
            classType = OnlineChatUtil.getClassType(consType);
        }

        // -1 marks "no price", which keeps the free-order branch from firing by accident.
        consPrice = intent.getDoubleExtra("consPrice", -1);
        // A description passed back in from an earlier visit restores the typed words and chosen
        // images.
        disDesc = intent.getParcelableExtra(DiseaseDescription.class.getName());
        if (disDesc != null) {
            patWords = disDesc.getWords();
            List<String> imagePaths = disDesc.getImagePaths();
            if (!Handler_Verify.isListTNull(imagePaths)) {
                // The local list shadows the field, so this. is needed to copy into the shared
                // imagePaths.
                this.imagePaths.addAll(imagePaths);
            }
        } else {
            patWords = "";
        }
        patId = intent.getLongExtra("patId", -1);
        // Turns the -1 default into null, the single "no patient" marker used elsewhere.
        if (patId == -1) {
            patId = null;
        }
        patName = intent.getStringExtra("patName");

        isReadReportEntry = intent.getBooleanExtra("isReadReportEntry", false);
        // May be null. initRevisitFragment hides the card area in that case.
        revisitCardList = intent.getParcelableArrayListExtra(RevisitCardRes.class.getName());

        // Null unless a report is being read. Its presence alone makes isFromReadReport true.
        reportType = (BridgeContants.ReportType) intent.getSerializableExtra(BridgeContants.ReportType.class.getName());
        sheetId = intent.getStringExtra("sheetId");
    }

    /**
     * 是否是诊后互动
     */
    private boolean isFromTreat() {
        // Follow-up interaction is detected from the derived classType, not from consType.
        return MessageClassType.OLT.getClassType().equals(classType);
    }

    private boolean isFromReadReport() {
        // Either an explicit report-reading type or an attached report type counts as report
        // reading.
        return ChatMessageConsType.INTERPRET_REPORT.getName().equals(consType) || reportType != null;
    }

    /**
     * Without-submit pages hide the patient row. Otherwise the row is clickable only while no full
     * patient is set, and with a known patient the row's drawables are cleared to show it is
     * fixed.
     */
    private void initPatientInfoViews() {
        if (isWithoutSubmit()) {
            patCardNoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            patInfoView.setVisibility(View.GONE);
        } else {
            if (patId == null || TextUtils.isEmpty(patName)) {
                patInfoView.setOnClickListener(clickListener);//选择就诊人
            } else {
                patCardNoTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            setPatientInfo();
        }
    }

    /**
     * 是否需要向服务端提交，直接退出
     */
    private boolean isWithoutSubmit() {
        // True for follow-up interactions and personal service. Those pages return the description
        // to the caller instead of creating an order.
        return isFromTreat() || ChatMessageConsType.PERSONAL_SERVICE.getName().equals(consType);
    }

    private void initImageGridView() {
        // The 9 passed here matches the selection limit given to the picker in selectPhoto.
        adapter = new OnlinetreatDisImageAdapter(this, imagePaths, 9);
        disImageGrid.setAdapter(adapter);
        disImageGrid.setOnItemClickListener(this);
        disImageGrid.setOnItemLongClickListener(this);
    }

    /**
     * 获取默认就诊人信息
     */
    private void getDefaultPatientRes() {
        // The progress dialog is cancelled in both callbacks.
        showProgressDialog(this);
        PatientRequestManager.getDefaultPatient(this, new IHttpRequestTimeListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes patientRes, List<PatientRes> list, String html, String msg, final String now_time) {
                cancelProgressDialog();

                try {
                    // Uses the server time, not the device clock. Hours 22–23 and 0–7 show the
                    // reminder, e.g. 23:10 or 07:59 do, 08:00 does not.
                    Handler_Time time = Handler_Time.getInstance(now_time);
                    int hour = time.getHour();
                    if (hour >= 22 || hour < 8) {
                        showTimeRemindDilag();
                    }
                } catch (Exception e) {
                    // A time parse failure is only logged and no reminder is shown.
                    Ioc.getIoc().getLogger().e(e);
                }
            }

            @Override
            public void onFail(String s, String s1) {
                cancelProgressDialog();

            }
        });
    }

    /**
     * 显示复诊卡列表
     */
    private void initRevisitFragment() {
        // The container is shown only when cards were passed in.
        View fragmentLI = findViewById(R.id.revisitFragment);
        if (Handler_Verify.isListTNull(revisitCardList)) {
            fragmentLI.setVisibility(View.GONE);
        } else {
            fragmentLI.setVisibility(View.VISIBLE);

            try {
                // The fragment class comes from a string resource and is created by reflection, so
                // any failure lands in the catch below.
                String reviskitCardClassName = getResources().getString(R.string.wellebex_revisit_card_select_fragment);
                FragmentManager manager = getSupportFragmentManager();
                // Returning when a fragment already sits in the container keeps repeated calls
                // from stacking a second one.
                if (manager.findFragmentById(R.id.revisitFragment) != null) {
                    return;
                }
                Fragment fragment = (Fragment) Class.forName(reviskitCardClassName).newInstance();

                Bundle bundle = new Bundle();
                // The fragment receives the same card list. It reports the user's choice through
                // onRevisitCardSelected.
                bundle.putParcelableArrayList(RevisitCardRes.class.getName(), revisitCardList);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = manager.beginTransaction();
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.revisitFragment, fragment);
                }
                // Allows the commit even after state has been saved, so it does not throw when the
                // activity is being stopped.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                // On failure the container stays visible but empty.
                Ioc.getIoc().getLogger().e(e);
            }
        }
    }

    /**
     * 获取可配置文本框内容
     */
    private void requestPromptText() {
        // Asks the server for the "DESCRIPT_CONTENT" parameter, whose value is shown above the
        // form.
        SystemRequestManager.getPersonalizedParamsRes(this, "DESCRIPT_CONTENT", new IHttpRequestTimeListener<PersonalizedParamsRes>() {
            @Override
            public void onSuccess(PersonalizedParamsRes personalizedParamsRes, List<PersonalizedParamsRes> list, String html, String msg, String nowTime) {
                // A null response and an empty value both hide the prompt.
                String prompt = personalizedParamsRes == null ? null : personalizedParamsRes.getParamValue();
                if (!TextUtils.isEmpty(prompt)) {
                    promptView.setVisibility(View.VISIBLE);
                    // The value is rendered as HTML, so server-side markup is shown formatted.
                    promptTV.setText(Html.fromHtml(prompt));
                } else {
                    promptView.setVisibility(View.GONE);
                }
            }

            // On failure the prompt stays hidden, as set in initViews.
            @Override
            public void onFail(String s, String s1) {

            }
        });
    }

    /**
     * 显示在线问诊时间端提示框
     */
    private void showTimeRemindDilag() {
        // Built only once per activity and reused on later calls.
        if (timeRemindDialog == null) {
            timeRemindDialog = new MaterialDialog.Builder(this).theme(Theme.LIGHT)
                    .content(R.string.wellebex_onlinetreat_dis_time_notice)
                    .positiveText(getResources().getString(R.string.wellebex_onlinetreat_know_hint)).positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive)).callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            timeRemindDialog.dismiss();
                        }
                    }).build();

        }
        // Prevents a second show while the dialog is already on screen.
        if (!timeRemindDialog.isShowing()) {
            timeRemindDialog.show();
        }
    }

    /**
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views are matched by identity against the injected fields.
            if (v == patInfoView) {

                //选择就诊人
                Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                // Follow-up interactions and normal consultations ask the patient list for
                // different business types.
                intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), isFromTreat() ? PatientEnums.PatientOpBizType.OnlineTreatConsult : PatientEnums.PatientOpBizType.Consult);
                // Passes the current patient, possibly null, so the list can mark it.
                intent.putExtra("patId", patId);
                startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT);
            } else if (v == protocolTV) {
                // Flips the consent state and redraws its icon. The new value is read only at
                // order creation.
                isAgreeProtocol = !isAgreeProtocol;
                setProtocolViewSelected();
            } else if (v == roundCornerBtnGreen) {
                submit();
            } else if (v == allowShowEmrTV) {
                isAllowShowEmr = !isAllowShowEmr;
                setAllowShowEmrSelected();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A cell without a tag opens the picture-source dialog. A tagged cell opens the viewer at
        // its position with the full path list.
        Object tag = view.getTag();
        if (tag == null) {
            showGetPictureDialog();
        } else {
            Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_SHOW_IMAGES_A1.val());
            intent.putStringArrayListExtra("img_url", this.imagePaths);
            intent.putExtra("tabIndex", position);
            // The viewer's result replaces imagePaths in onActivityResult.
            startActivityForResult(intent, OnlinetreatChatContants.SHOW_PHOTO_REQUEST_CODE);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                   long id) {
        // Only tagged cells offer deletion.
        Object tag = view.getTag();
        if (tag != null) {
            new MaterialDialog.Builder(this)
                    .theme(Theme.LIGHT)
                    .content(R.string.wellebex_ontreat_delete_image_hint)
                    .positiveText(R.string.wellebex_dialog_sure_hint)
                    .negativeText(R.string.wellebex_dialog_cancel_hint)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .negativeColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Removes by the captured grid position, which matches the list index
                            // because the grid is built from imagePaths.
                            imagePaths.remove(position);
                            adapter.notifyDataSetChanged();
                            super.onPositive(dialog);
                        }
                    }).show();
        }
        // The long click is consumed on image cells so the item click does not also fire.
        return tag != null;
    }

    private void showGetPictureDialog() {
        String[] photoSel = getResources().getStringArray(R.array.wellebex_get_photo_type);
        // The chosen index goes to selectPhoto: 0 starts the camera, 1 starts the gallery picker,
        // in the order of the string array.
        AlertDialogUtil.showSettingAlert(this, photoSel, 0, new IDialogSelectListener() {
            @Override
            public void onItemSelect(String content, int position) {
                selectPhoto(position);
            }
        });
    }

    private void selectPhoto(int viewPosition) {
        if (viewPosition == 0) {
            // The photo is written under DCIM/Camera on external storage. The folder is created
            // when missing.
            File dirFile = new File(String.format("%s/%s", Environment.getExternalStorageDirectory().getPath(), "DCIM/Camera"));
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(dirFile.getPath(), MultimediaImageUtil.getImageName());
            // Kept so the result handler knows which file the camera wrote.
            takePhotoPath = file.getPath();
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            // Tells the camera app to save the full image to this file.
            cameraIntent.putExtra("output", Uri.fromFile(file));
            cameraIntent.putExtra("android.intent.extra.videoQuality", 0);
            startActivityForResult(cameraIntent, OnlinetreatChatContants.TAKE_PHOTO_REQUEST_CODE);
        } else if (viewPosition == 1) {
            // Passes the current paths as the preselection with a limit of 9. The picker's result
            // replaces the whole list in setPhotos.
            ImageSelectActivity.startPhotoSelectGridActivity(this, imagePaths, null, false, 9, OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE);
        }
    }

    private void setProtocolViewSelected() {
        int id = isAgreeProtocol ? R.drawable.wellebex_button_choose_34_sel : R.drawable.wellebex_button_choose_34;
        protocolTV.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    private void setAllowShowEmrSelected() {
        int id = isAllowShowEmr ? R.drawable.wellebex_button_choose_34_sel : R.drawable.wellebex_button_choose_34;
        allowShowEmrTV.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
    }

    private void submit() {
        // A patient is required unless the page only returns its description.
        if (!isWithoutSubmit() && patId == null) {
            ToastUtil.showCustomToast(this, R.string.wellebex_onlinetreat_register_detail_not_patient_notice_hint);
        } else {
            patWords = disDecsET.getText().toString();
            if (TextUtils.isEmpty(patWords)) {
                ToastUtil.showCustomToast(this, R.string.wellebex_ontreat_no_dis_desc_toast);
            } else if (patWords.length() < 10) {
                ToastUtil.showCustomToast(this, R.string.wellebex_ontreat_dis_desc_too_less_toast);
            } else if (ChatMessageConsType.REVISIT.getName().equals(consType) && selectedRevisitCard == null) {
                ToastUtil.showCustomToast(this, R.string.wellebex_ontreat_dis_desc_no_revisit_card_toast);
            } else if (isWithoutSubmit()) {
                setDiseaseDescResult();
            } else if (patId == null) {
                ToastUtil.showCustomToast(this, R.string.wellebex_onlinetreat_register_detail_not_patient_notice_hint);
            } else {
                uploadImages();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // The dialog opened here is closed on upload failure or in the order callbacks.
        showProgressDialog(this);
        // With no images, the order is created at once with no picture list.
        if (Handler_Verify.isListTNull(imagePaths)) {
            createConsBizTypeOrder(null);//创建问诊，复诊，解读订单
        } else {
            // The order is created only after every upload succeeds. A failed upload stops with a
            // toast.
            OnlinetreatUploadFileManager.getInstance().uploadFiles(imagePaths, new UploadFileListener() {
                @Override
                public void uploadSuccess(List<Object> fileUrls) {
                    createConsBizTypeOrder(fileUrls);//创建问诊，复诊，解读订单
                }

                @Override
                public void uploadFail() {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(OnlinetreatDiseaseDescActivity.this, R.string.wellebex_ontreat_upload_image_fail);
                }
            });
        }
    }

    /**
     * 创建消息需要购买的订单，可能是复诊订单，解读订单，问题订单
     */
    private void createConsBizTypeOrder(List<Object> fileUrls) {
        List<String> picUrlList = null;
        // Uploaded URLs arrive as objects and are converted with toString. With none, null is sent
        // instead of an empty list.
        if (!Handler_Verify.isListTNull(fileUrls)) {
            picUrlList = new ArrayList<>();
            for (int i = 0; i < fileUrls.size(); i++) {
                picUrlList.add(fileUrls.get(i).toString());
            }
        }
        Long rprId = selectedRevisitCard == null ? null : selectedRevisitCard.getRprId();
        // -1 from a missing extra, or any value at or below zero, is sent as null.
        Long rDocId = (docId <= 0 ? null : docId);
        // The hospital goes out only with consent and a positive id, e.g. consent with hosId -1
        // still sends null.
        Long rHosId = isAgreeProtocol && hosId > 0 ? hosId : null;
        Integer sheetType = isAgreeProtocol && reportType != null ? reportType.getCode() : null;
        // The sheet number is withheld whenever consent is off.
        String sheetIdToSend = !isAgreeProtocol ? null : sheetId;
        String rConsType = consType;
        // Only the request type changes. The local consType stays triage, so a successful order
        // still follows the triage branch below.
        if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(consType) && reportType != null) {
            rConsType = ChatMessageConsType.INTERPRET_REPORT.getName();
        }
        OnlinetreatRequestManager.createConsBizTypeOrderRes(this, patId, rConsType, patWords, picUrlList, rHosId,
                rDocId, sheetType, sheetIdToSend, rprId, null, getAllowShowEmr(), new IHttpRequestListener<ConsultationOrderRes>() {
            @Override
            public void onSuccess(ConsultationOrderRes consultationOrderRes, List<ConsultationOrderRes> list, String html) {
                if (consultationOrderRes != null) {
                    final Long regId = consultationOrderRes.getConsId();
                    // The order id from the response is what chat, payment and free-order creation
                    // all receive.
                    if (regId != null) {
                        // Triage closes this page and opens the success page.
                        if (ChatMessageConsType.TRIAGE_CONSULT.getName().equals(consType)) {
                            cancelProgressDialog();
                            finish();
                            openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_SUCCESS_V1.val());
                        } else if (ChatMessageConsType.REVISIT.getName().equals(consType)) {
                            cancelProgressDialog();
                            OnlineChatUtil.gotoChatActivity(OnlinetreatDiseaseDescActivity.this, regId, consType);
                        } else if (consPrice != -1 && consPrice == 0) {
                            //如果是免费，直接创建支付订单
                            OnlineChatUtil.createPayOrder(OnlinetreatDiseaseDescActivity.this, hosId, regId, consType);
                        } else {
                            cancelProgressDialog();
                            startToPayActivity(regId);
                        }
                    }
                } else {
                    cancelProgressDialog();
                }
            }

            @Override
            public void onFail(String s, String s1) {
                cancelProgressDialog();
                // Shows the server's message, the second failure argument.
                ToastUtil.showCustomToast(OnlinetreatDiseaseDescActivity.this, s1);
            }
        });
    }

    private void startToPayActivity(Long regId) {
        // Reuses the incoming intent, so every original extra is forwarded along with regId and
        // classType. Clearing the component lets the action pick the payment screen.
        finish();
        Intent intent = getIntent();
        intent.setComponent(null);
        intent.setAction(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val());
        intent.putExtra("regId", regId);
        intent.putExtra("classType", classType);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The patient list returns its choice under "patientListRes". A null result clears the
        // patient.
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT
                && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT && data != null) {
            //选择了一个就诊人
            PatientRes patient = data.getParcelableExtra("patientListRes");
            if (patient == null) {
                patId = null;
                patName = null;
            } else {
                patId = patient.getPatId();
                patName = patient.getPatName();
            }
            setPatientInfo();
        } else if (requestCode == OnlinetreatChatContants.TAKE_PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            // The media scan makes the new photo visible to the gallery. addPhoto then checks the
            // file exists before adding it.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.parse("file://" + takePhotoPath)));
            addPhoto(takePhotoPath);
        } else if (requestCode == OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            //选择图片返回
            List<ImageFolderBean> folderBeanList = ImageSelectResultUtil.getResult(data);
            setPhotos(folderBeanList);

        } else if (requestCode == OnlinetreatChatContants.SHOW_PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            //图片查看，删除图片
            imagePaths.clear();
            ArrayList<String> imageUrls = data.getStringArrayListExtra("img_url");
            if (imageUrls != null) {
                this.imagePaths.addAll(imageUrls);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加报告单图片
     *
     * @param photoPath :图片路径
     */
    private void addPhoto(String photoPath) {
        // Empty paths and files that do not exist are ignored, so a camera that wrote nothing adds
        // no cell.
        if (!TextUtils.isEmpty(photoPath)) {
            File file = new File(photoPath);
            if (file.exists()) {
                imagePaths.add(photoPath);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置报告单图片
     */
    private void setPhotos(List<ImageFolderBean> photoPaths) {
        // Cleared first because the picker result is the complete selection, including images kept
        // from before.
        imagePaths.clear();
        if (!com.wellebex.core.util.Handler_Verify.isListTNull(photoPaths)) {
            for (ImageFolderBean ImageFolderBean : photoPaths) {
                String path = ImageFolderBean.getPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // Paths whose files are gone are skipped, so the grid shows only readable
                    // images.
                    if (file != null && file.exists()) {
                        imagePaths.add(path);//将所有图片放入集合中
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置就诊人信息
     */
    private void setPatientInfo() {
        // Both null and -1 count as no patient and show the red prompt text.
        if (patId == null || patId == -1) {
            patCardNoTV.setTextColor(getResources().getColor(R.color.wellebex_onlinetreat_voice_color_red));
            patCardNoTV.setText("请选择就诊人");
        } else {
            patCardNoTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
            patCardNoTV.setText(patName);
        }
    }

    public void onEventMainThread(PatientDeleteEvent event) {
        // Reacts only when the deleted patient is the one currently shown on this page.
        if (event.getPatId() != null && event.getPatId().equals(patId)) {
            //如果选择的就诊人被删除且跟传过来的就诊人ID相同
            patId = null;
            setPatientInfo();
        }
    }

    public void onEventMainThread(OnlinetreatRegEvent regEvent) {
        // A successful order payment elsewhere closes this page as well.
        if (regEvent.isRegPaySuccess()) {
            finish();
        }
    }

    private void setDiseaseDescResult() {
        // The local variable shadows the field, so the returned words come straight from the edit
        // text.
        String patWords = disDecsET.getText().toString();//患者问题描述
        // An empty description returns nothing and leaves the page open, though submit already
        // refuses empty text.
        if (!TextUtils.isEmpty(patWords)) {
            // Returns the current image paths and the "Y"/"N" sharing flag to the caller.
            DiseaseDescription disDesc = new DiseaseDescription(patWords, imagePaths, getAllowShowEmr());
            Intent data = new Intent();
            data.putExtra(DiseaseDescription.class.getName(), disDesc);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private String getAllowShowEmr() {
        return isAllowShowEmr ? "Y" : "N";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Dismissing and clearing the dialog keeps it from outliving the activity's window.
        if (timeRemindDialog != null) {
            timeRemindDialog.dismiss();
            timeRemindDialog = null;
        }
    }

    @Override
    public void onRevisitCardSelected(RevisitCardRes card) {
        this.selectedRevisitCard = card;
    }
}
