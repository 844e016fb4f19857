/*
 * Shows one patient's details for a doctor. It reads the patient, hospital, doctor and
 * registration ids from the launching Intent, requests the patient detail, and fills the header
 * and record sections from the reply. initLayout sets the order of steps: toolbar and base views
 * first, then the Intent extras, then the request. The request callbacks switch the base activity
 * between its empty, success and fail views, and the fail view repeats the request when clicked.
 * Tapping a picture in the upload grid opens an image viewer with every adapter image path and the
 * tapped index.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatDetailRes;
import com.wellebex.netbus.a1.response.patient.PatWordRecordRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDisImageAdapter;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatContants;
import com.wellebex.onlinetreatment.a1.view.DiseaseImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： 患者信息
 */
public class OnlinetreatPatInfoActivity extends WellebexBaseActivity {
    private FragmentManager fragmentManager;
    @InjectView
    private Toolbar wellebexToolBar;
    //患者头像——姓名首字
    @InjectView
    private TextView patRoundImageHead;
    //患者姓名
    @InjectView
    private TextView patNameTxt;
    //患者性别 年龄
    @InjectView
    private TextView patAgeSexTxt;
    @InjectView
    private LinearLayout conditionContainer;//有无病情 容器
    @InjectView
    private LinearLayout outPatientContainer;//门诊患者 容器
    @InjectView
    private LinearLayout inHospitalContainer;//住院患者 容器
    @InjectView
    private TextView docNameTV;//上传人
    @InjectView
    private TextView docWordsTV;//病情摘要
    @InjectView
    private TextView docDiseaseTV;//疾病
    @InjectView
    private TextView docPastHistoryTV;//过去病史
    @InjectView
    private TextView docCheckBodyTV;//查体
    @InjectView
    private TextView docCheckingTV;//我的检查
    @InjectView
    private TextView docTreatTV;//治疗情况

    @InjectView
    private LinearLayout picContainer;//患者留言 容器
    @InjectView
    private TextView readmeTxt;//留言文字
    @InjectView
    private DiseaseImageGridView picIg;//图像

    /**
     * The four ids are set only in getBundleData and hold -1 when their extra is missing. The
     * request turns that -1 into null.
     */
    private Long patId;
    private Long hosId;
    private Long docId;
    private Long orderId;
    /**
     * Fallback uploader name, taken from the "doctorName" extra and used when the record carries
     * no name of its own.
     */
    private String docName;

    /**
     * Created only when the record has pictures; the item click listener reads image paths from it
     * and skips them while it is still null.
     */
    private OnlinetreatDisImageAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_pat_info_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView();
        // The request is made only when getBundleData returns true, which happens whenever an
        // Intent exists, even one with no extras.
        if (getBundleData()) {
            getPatientDetailRes();
        }
    }

    /**
     * Each missing long extra defaults to -1; for example, an Intent without "regId" leaves
     * orderId at -1. docName stays null when "doctorName" is absent.
     */
    private boolean getBundleData() {
        boolean isExist = false;
        Intent intent = getIntent();
        if (intent != null) {
            isExist = true;
            patId = intent.getLongExtra("patId", -1);
            hosId = intent.getLongExtra("hosId", -1);
            docId = intent.getLongExtra("doctorId", -1);
            orderId = intent.getLongExtra("regId", -1);
            docName = intent.getStringExtra("doctorName");
        }
        return isExist;
    }


    /**
     * 获取诊中患者详情
     */
    private void getPatientDetailRes() {
        startProgress();
        // Each id equal to -1 is sent as null. For example, patId 42 with no "hosId" extra sends
        // 42 for the patient and null for the hospital.
        PatientRequestManager.getPatientDetailRes(this,
                patId == -1 ? null : patId,
                hosId == -1 ? null : hosId,
                orderId == -1 ? null : orderId,
                docId == -1 ? null : docId, new IHttpRequestListener<PatDetailRes>() {
                    @Override
                    public void onSuccess(PatDetailRes patDetailRes, List<PatDetailRes> array, String msg) {
                        endProgress();
                        // A successful call with no body shows the empty view, and no fields are
                        // filled.
                        if (patDetailRes == null) {
                            setViewByStatus(EMPTY_VIEW);
                        } else {
                            setViewByStatus(SUCCESS_VIEW);
                            initViewData(patDetailRes);
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        endProgress();
                        // The view returned for the fail state becomes a retry button that runs
                        // the whole request again, progress indicator included.
                        setViewByStatus(FAIL_VIEW)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getPatientDetailRes();
                                    }
                                });
                    }
                });
    }

    private void initViewData(PatDetailRes patDetailRes) {
        //患者姓名
        String patName = patDetailRes.getPatName();
        // The round avatar gets initials only for a non-empty name, while the name label is set
        // even when the name is null or empty.
        if (!TextUtils.isEmpty(patName)) {
            String logoName = BridgeUtil.getLogoName(patName);

            patRoundImageHead.setText(logoName);
        }
        patNameTxt.setText(patName);
        //患者性别
        Integer patSex = patDetailRes.getPatSex();
        //患者年龄
        String patAge = patDetailRes.getPatAgeStr();
        String patSexStr = null;
        // A null or negative sex code leaves patSexStr null, so it is treated as unknown below.
        if (patSex != null && patSex >= 0) {
            patSexStr = BridgeUtil.getSex(patSex);
        }
        StringBuffer patAgeSexBuf = new StringBuffer();
        // Covers all four presence cases. Age "30" with no sex gives "30", two spaces and the
        // unknown hint. When both are missing, only the hint is shown, and trim strips any outer
        // spaces.
        if (TextUtils.isEmpty(patAge) && TextUtils.isEmpty(patSexStr)) {
            patAgeSexBuf.append(getString(R.string.wellebex_pat_unknown_hint));
        } else if (TextUtils.isEmpty(patAge)) {
            patAgeSexBuf.append(getString(R.string.wellebex_pat_unknown_hint)).append("  ").append(patSexStr);
        } else if (TextUtils.isEmpty(patSexStr)) {
            patAgeSexBuf.append(patAge).append("  ").append(getString(R.string.wellebex_pat_unknown_hint));
        } else {
            patAgeSexBuf.append(patAge).append("  ").append(patSexStr);
        }
        patAgeSexTxt.setText(patAgeSexBuf.toString().trim());


        // With no record object, the condition, message and picture sections keep whatever state
        // the layout gave them.
        PatWordRecordRes info = patDetailRes.getPatWordRecordVo();

        if (info != null) {
            //上传文书内容
            String docWords = info.getDocWords();

            // The summary section is shown only for non-blank docWords. Each of its other fields
            // falls back separately to the no-words hint through getPatWordRecordText.
            if (!Handler_String.isBlank(docWords)) {
                conditionContainer.setVisibility(View.VISIBLE);
                String docName = info.getDocName();
                // The record's own uploader name wins over the Intent's doctorName. If both are
                // empty, the uploader label keeps its layout text.
                if (TextUtils.isEmpty(docName)) {
                    docName = this.docName;
                }
                if (!TextUtils.isEmpty(docName)) {
                    docNameTV.setText(getString(R.string.wellebex_onlinechat_condition_docname_hint, docName));
                }

                docWordsTV.setText(getPatWordRecordText(docWords));
                docDiseaseTV.setText(getPatWordRecordText(info.getDocDisease()));
                docPastHistoryTV.setText(getPatWordRecordText(info.getDocPastHistory()));
                docCheckBodyTV.setText(getPatWordRecordText(info.getDocCheckBody()));
                docCheckingTV.setText(getPatWordRecordText(info.getDocChecking()));
                docTreatTV.setText(getPatWordRecordText(info.getDocTreat()));
            } else {
                //隐藏 病情摘要 容器
                conditionContainer.setVisibility(View.GONE);
            }


            String readme = info.getPatWords();
            //患者留言
            if (!Handler_String.isBlank(readme)) {
                readmeTxt.setText(readme);
            } else {
                // Set to empty rather than left alone, so a blank message shows nothing.
                readmeTxt.setText("");
            }

            //隐藏提示文字
            picIg.setCanShowHintView(false);
            //图片
            ArrayList<String> picList = info.getPatUploadPics();
            // The grid is shown only for a non-empty list, and the adapter is given the list
            // together with its size as the item count.
            if (!Handler_Verify.isListTNull(picList)) {
                picContainer.setVisibility(View.VISIBLE);
                adapter = new OnlinetreatDisImageAdapter(this, picList, picList.size());
                picIg.setAdapter(adapter);
                picIg.setOnItemClickListener(itemClickListener);
            } else {
                //隐藏 照片容器
                picContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Set on the picture grid only after an adapter has been created for it.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
            // Only items tagged with a String open the viewer; taps on items with any other tag do
            // nothing.
            if (view.getTag() instanceof String) {
                // 查看大图
                Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_SHOW_IMAGES_A1
                        .val());
                if (adapter != null) {
                    // With no adapter, the viewer starts without an "img_url" extra but still gets
                    // the index.
                    intent.putStringArrayListExtra("img_url", adapter.getImagePaths());
                }
                intent.putExtra("showDeleteBtn", false);
                intent.putExtra("tabIndex", index);
                startActivityForResult(intent, OnlinetreatChatContants.SHOW_PHOTO_REQUEST_CODE);
            }
        }
    };


    /**
     * A null or empty record becomes the no-words hint. A whitespace-only record is not empty
     * here, so it is shown as it is.
     */
    public CharSequence getPatWordRecordText(String record) {
        return TextUtils.isEmpty(record) ? getString(R.string.wellebex_ontreat_no_words_hint) : record;
    }

}
