/*
 * Shows one chosen patient's height, weight and blood type above a paged list of that patient's
 * archive records. initLayout builds the views and adapters, then fetches the patient list. A
 * successful fetch picks the default patient or keeps the earlier choice, and setPatInfo fills the
 * header and calls autoLoadData. The list view then calls loadData through the
 * PagedListDataHandler interface, which requests a page for patId and uses changeStatusView to put
 * the list, the empty/no-card view or the error view into downloadRecordLinear. The spinner,
 * EventBus events, login/logout callbacks and onHiddenChanged share patSelected, patSelPosition,
 * needRefresh, isHidden and isGetDefaultPat to decide when the patient list and records are
 * fetched again.
 */
package com.wellebex.archive.a1.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.archive.a1.adapter.PatientListAdapter;
import com.wellebex.archive.a1.dialog.ArchiveBloodDialog;
import com.wellebex.archive.a1.listener.IArchiveMedRecordSelListener;
import com.wellebex.archive.a1.listener.IBloodTypeSelListener;
import com.wellebex.archive.a1.view.ArchivePatientSelectSpinner;
import com.wellebex.archive.a1.viewholder.ArchiveListViewHolder;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ArchiveActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.MessageClassType;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IBundleTitleViewListener;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ArchiveRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordListRes;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案记录列表界面
 */
public class ArchiveListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler, IUserStatusListener {

    @InjectView
    private RefreshAndMoreListView archiveListView;
    @InjectView
    private ArchivePatientSelectSpinner archiveSpinnerPatient;
    @InjectView
    private LinearLayout downloadRecordLinear;
    @InjectView
    private LinearLayout includeLlManHeight;
    @InjectView
    private LinearLayout includeLlManWeight;
    @InjectView
    private LinearLayout includeLlManBloodType;
    @InjectView
    private TextView includeTvManHeight;
    @InjectView
    private TextView includeTvManWeight;
    @InjectView
    private TextView includeTvManBloodType;
    @InjectView
    private RelativeLayout archiveRlLine;

    /**
     * Read from an integer resource in initAdapter and used as the page size of pageListDataModel.
     */
    private int PAGE_SIZE;
    private PagedListViewDataAdapter<ArchiveMedRecordRes> mAdapter;
    private PagedListDataModel<ArchiveMedRecordRes> pageListDataModel;
    private PatientListAdapter patAdapter;
    /**
     * Index of the selected patient in patList and the spinner adapter; setPatInfo passes it to
     * patAdapter to mark the selection.
     */
    private int patSelPosition = 0;

    //没有档案记录状态码
    private static final int RESULT_SHOW_NO_RECORD = 1;
    //没有就诊卡状态码
    private static final int RESULT_SHOW_NO_CARD = 2;
    //获取档案记录失败状态码
    private static final int RESULT_SHOW_LOAD_ERROR = 3;
    //已获取到档案记录状态码
    private static final int RESULT_SHOW_LOAD_SUCCESS = 4;

    //顶部就诊人名称，界面重新显示时用于恢复标题
    private String titlePatNameStr;
    /**
     * True until the first loadData call or until the user picks a patient in the spinner; while
     * true, loadData only hides the divider and does not rebuild the container or clear the
     * adapter.
     */
    private boolean isFirstRefrash=true;
    //在外面是否改变了当前患者信息
    private boolean needRefresh=false ;
    //当前界面是否隐藏
    private boolean isHidden=false;
    //是否需要选中默认就诊人
    private boolean isGetDefaultPat=true;
    //当前选中就诊人id
    private long patId=-1;
    //title textview控件对象
    private TextView titleTv;
    //就诊人总数
    private int PatNum;

    //选中就诊人信息对象
    private PatientRes patSelected;
    //就诊人列表
    private List<PatientRes> patList = new ArrayList<>();

    /**
     * Each view is inflated once and moved in and out of downloadRecordLinear by changeStatusView;
     * emptyPatientCardView serves both the no-record and the no-card state, and only the text of
     * addPatientNoteTv differs.
     */
    private View errorRecordView,emptyPatientCardView;

    private ImageView wellebexIvHint;
    private TextView  wellebexTvHint,addPatientNoteTv;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_archive_a1;
    }

    /**
     * Order matters: the empty/error views must exist before any loadData call, because
     * changeStatusView writes to addPatientNoteTv and wellebexTvHint. initAdapter must run before
     * getPatientListHttp, because its success path uses patAdapter and the list view.
     */
    @Override
    protected void initLayout() {
        titlePatNameStr=getString(R.string.wellebex_archive_title_name);
        // Registration lets the onEventMainThread handlers below receive patient refresh and
        // delete events; onDestroy undoes both registrations.
        EventBus.getDefault().register(this);//注册EventBus
        WellebexUserManager.getInstance().register(this);
        initWholeView();
        initEmptyPatientView();
        initGetRecordEmptyErrorView();
        initViewData();
        initViewListener();
        initAdapter();

        getPatientListHttp();
    }

    /**获取档案记录空和错误视图*/
    private void initGetRecordEmptyErrorView(){
        // Inflated with no root, so the view has no parent until changeStatusView adds it to
        // downloadRecordLinear.
        errorRecordView=mParent.getLayoutInflater().inflate(R.layout.wellebex_fragment_failview,null);
        wellebexIvHint = (ImageView) errorRecordView.findViewById(R.id.wellebexIvHint);
        wellebexTvHint = (TextView) errorRecordView.findViewById(R.id.wellebexTvHint);
        wellebexTvHint.setGravity(Gravity.CENTER);
        wellebexIvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the hint image retries the record request: the list view calls back into
                // loadData for the current patient.
                archiveListView.autoLoadData();
            }
        });


        emptyPatientCardView=mParent.getLayoutInflater().inflate(R.layout.wellebex_archive_netempty_view,null);
        ImageView emptyImage = (ImageView) emptyPatientCardView.findViewById(R.id.archiveemptyImg);
        // Only the note text and button are shown in the no-record / no-card state.
        emptyImage.setVisibility(View.GONE);
        addPatientNoteTv = (TextView) emptyPatientCardView.findViewById(R.id.addPatientNoteTv);
        addPatientNoteTv.setGravity(Gravity.CENTER);
        Button addPatientBtn = (Button) emptyPatientCardView.findViewById(R.id.archiveaddpatiengBtn);
        addPatientBtn.setText(getString(R.string.wellebex_archive_add_card));
        addPatientBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when no patient is selected; otherwise passes the patient and the
                // PatNum count to the hospital list screen.
                if(patSelected!=null){
                    BaseJSONObject json=new BaseJSONObject();
                    json.put("patientListRes", patSelected);
                    json.put("patientNum", PatNum);
                    mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_HOS_LIST_A1.val(), json);
                }
            }
        });
    }

    /**请求成功，就诊人信息为空的界面*/
    private void initEmptyPatientView() {
        // This view is handed to the base fragment as its custom empty view and starts hidden;
        // getPatientListHttp selects it with EMPTY_VIEW when the patient list comes back with no
        // entries.
        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_archive_netempty_view, null);
        Button addPatientBtn = (Button) emptyView.findViewById(R.id.archiveaddpatiengBtn);
        addPatientBtn.setText(getString(R.string.wellebex_archive_add_patient));
        emptyView.setVisibility(View.GONE);
        setCustomEmptyView(emptyView);
        addPatientBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseJSONObject json=new BaseJSONObject();
                // The count is 0 because this view appears only when there are no patients.
                json.put("patientNum", 0);
                mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_ADD_A1.val(), json);
            }
        });
    }

    private void initViewData() {
        // The spinner arrow starts pointing down; onDisMissListener and setPatInfo set it back to
        // the same drawable.
        setDrawable(archiveSpinnerPatient, R.drawable.wellebex_archive_arrow_down);
        //初始时隐藏分割线
        archiveRlLine.setVisibility(View.INVISIBLE);
    }

    private void initViewListener() {

        archiveSpinnerPatient.setOnItemClickListener(onPatItemClickListener);
        archiveSpinnerPatient.setOnPopWindowDisMissListener(onDisMissListener);
        includeLlManHeight.setOnClickListener(viewOnClickListener);
        includeLlManWeight.setOnClickListener(viewOnClickListener);
        includeLlManBloodType.setOnClickListener(viewOnClickListener);

        // titleTv is obtained only when the host activity implements IBundleTitleViewListener, and
        // it can stay null; tapping the title opens the patient spinner just like tapping the
        // spinner itself.
        if (mParent instanceof IBundleTitleViewListener) {
            titleTv = ((IBundleTitleViewListener) mParent).bundleTitleView();
            if (titleTv != null) {
                titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        archiveSpinnerPatient.performClick();
                    }
                });
            }
        }
    }

    /**
     * Height and weight open the modify screen with request code 1 and modifyType 1 or 2, and
     * onActivityResult reads the result by resultCode. Blood type uses a dialog and a direct
     * request instead. Each branch does nothing when no patient is selected.
     */
    OnClickEffectiveListener viewOnClickListener= new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            if (view == includeLlManHeight) {
                if(patSelected!=null){
                    Intent intent=new Intent(ArchiveActionContants.ACTION_ARCHIVE_INFO_MODIFY_A1.val());
                    intent.putExtra("patId", patSelected.getPatId());
                    intent.putExtra("modifyType", 1);
                    intent.putExtra("height",patSelected.getHeight());
                    startActivityForResult(intent,1);
                }

            } else if (view == includeLlManWeight) {
                if(patSelected!=null){
                        Intent intent=new Intent(ArchiveActionContants.ACTION_ARCHIVE_INFO_MODIFY_A1.val());
                        intent.putExtra("patId", patSelected.getPatId());
                        intent.putExtra("modifyType", 2);
                        intent.putExtra("weight",patSelected.getWeight());
                        startActivityForResult(intent,1);
                }

            } else if (view == includeLlManBloodType) {
                if(patSelected!=null){
                    //选择血型对话框
                    ArchiveBloodDialog bloodTypeSelDialog = new ArchiveBloodDialog(mParent, new IBloodTypeSelListener() {
                        @Override
                        public void onSelected(String bloodType) {
                            includeTvManBloodType.setText(bloodType);
                            updatePatInfoHttp(null, null, bloodType);
                        }
                    });
                    bloodTypeSelDialog.show();
                }
            }
        }
    };

    /**
     * Sends only height, weight and blood type, with every other patient field passed as null. It
     * reads patSelected's id, so callers must have a selected patient. The progress dialog is
     * closed in both callbacks.
     */
    private void updatePatInfoHttp(final Double height, final Double weight, final String bloodType) {
        mParent.showProgressDialog(mParent);
        PatientRequestManager.modifyPatientRes(mParent, patSelected.getPatId(),null,null,null,null,null,height,weight,bloodType,null,new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                mParent.cancelProgressDialog();
                // Storing the value on patSelected lets a later setPatInfo call show the new blood
                // type without fetching the patient list again.
                patSelected.setBloodType(bloodType);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        });

    }

    private void initAdapter() {

        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_archive_config_page_size);
        pageListDataModel = new PagedListDataModel<>(PAGE_SIZE);
        // Registering this fragment as the handler is what routes page requests from the list view
        // into loadData.
        pageListDataModel.setPageListDataHandler(this);
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<ArchiveMedRecordRes>() {
            @Override
            public ViewHolderBase<ArchiveMedRecordRes> createViewHolder(int position) {
                // Each row's holder reports taps here, and the record type decides the target:
                // type 2 opens the consultation chat, and any other type opens the record detail
                // screen.
                return new ArchiveListViewHolder(mParent, new IArchiveMedRecordSelListener() {
                    @Override
                    public void onSelected(ArchiveMedRecordRes archiveMedRecordRes) {
                        //图文咨询
                        if (archiveMedRecordRes.getType() == 2) {
                            openOnlineTreatChat(archiveMedRecordRes);
                        } else { // 住院、检验、门诊及其他
                            openArchiveRecordDetail(archiveMedRecordRes);
                        }
                    }

                });
            }
        });
        // The adapter and the list view share the same model, so page state set in loadData is
        // visible to both.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        archiveListView.setPagedListDataModel(pageListDataModel);
        archiveListView.setAdapter(mAdapter);
        // The spinner adapter is built over patList, which getPatientListHttp later clears and
        // refills.
        patAdapter = new PatientListAdapter(mParent, patList);
        archiveSpinnerPatient.setAdapter(patAdapter);
    }

    /**
     * 网络请求获取就诊人信息列表
     */
    private void getPatientListHttp() {
        // startProgress is paired with endProgress in both callbacks.
        startProgress();
        PatientRequestManager.getPatientListRes(mParent, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                endProgress();
                //没有就诊人信息
                if (Handler_Verify.isListTNull(dataList)) {
                    patAdapter.clearPatData();
                    patAdapter.notifyDataSetChanged();
                    titlePatNameStr=getString(R.string.wellebex_archive_title_name);
                    mParent.setTitle(titlePatNameStr);
                    //显示无就诊人信息的视图
                    setViewByStatus(ArchiveListFragment.EMPTY_VIEW);
                    return;
                }
                // The patient count is kept for the hospital list screen opened from the no-card
                // view.
                PatNum= dataList.size();
                // Clearing and refilling keeps the same list object that patAdapter was given.
                patList.clear();
                patList.addAll(dataList);
                patAdapter.addPatientData(patList);
                displaySuccessView();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                titlePatNameStr=getString(R.string.wellebex_archive_title_name);
                mParent.setTitle(titlePatNameStr);
                endProgress();
                ToastUtil.showCustomToast(mParent, errMsg);
                displayFailView();
            }
        });
    }

    /**显示获取就诊人信息成功视图,设置默认就诊人信息*/
    private void displaySuccessView(){
        setViewByStatus(SUCCESS_VIEW);

        if (!Handler_Verify.isListTNull(patList)) {
            // The first successful load, or the first one after logout or after deleting the
            // selected patient, picks the default patient. Later loads look up the previous
            // patient by patId so the fresh object replaces the old one. Example: if the selected
            // patient with id 7 moves to index 2, patSelPosition becomes 2. If the id is not
            // found, both patSelPosition and patSelected keep their old values.
            if (isGetDefaultPat) {
                getDefaultPat();
                isGetDefaultPat = false;
            } else {
                // If nothing is selected here, setPatInfo is not called and the record list is not
                // reloaded.
                if (patSelected != null) {
                    for (int i = 0; i < patList.size(); i++) {
                        if (patSelected.getPatId().equals(patList.get(i).getPatId())) {
                            patSelPosition = i;
                            patSelected = patList.get(i);
                            break;
                        }
                    }
                    setPatInfo(patSelPosition);
                }
            }
        }
    }

    /**显示获取就诊人信息失败视图*/
    private void displayFailView(){
        // setViewByStatus returns the fail view, and a click on it repeats the patient list
        // request.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                getPatientListHttp();
            }
        });
    }
    /**
     * 获取默认就诊人信息，并将信息传递下去
     */
    private void getDefaultPat() {
        // The loop assigns patSelected on every pass, so the fallback below must reset it to the
        // first patient when no flag matches. Example: flags [null, "N", "Y"] give position 2, and
        // flags [null, "N"] give position 0. The match is an exact, case-sensitive comparison with
        // "Y".
        boolean isExitDefault = false;
        for (int i = 0; i < patList.size(); i++) {
            patSelected = patList.get(i);
            if (Handler_String.isEmpty(patSelected.getDefaultPatFlag())) {
                continue;
            }
            if (patSelected.getDefaultPatFlag().equals("Y")) {
                patSelPosition = i;
                isExitDefault = true;
                break;
            }
        }

        if (!isExitDefault) {
            patSelPosition = 0;
            patSelected = patList.get(0);
        }

        setPatInfo(patSelPosition);
    }

    /**
     * The last adapter position opens the patient management screen instead of selecting a
     * patient. Other positions only record the choice and set needRefresh, and onDismiss applies
     * it. A position outside the range shows an error toast.
     */
    private ArchivePatientSelectSpinner.OnSpinnerItemSelectedListener onPatItemClickListener =
            new ArchivePatientSelectSpinner.OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position >= 0 && position <= parent.getAdapter().getCount()) {
                        if (position == parent.getAdapter().getCount() - 1) {//添加就诊人,下拉框点击“就诊人信息”
                            needRefresh=false;
                            mParent.openNewActivity(PatientActionContants.ACTION_PATIENT_LIST_A1.val());
                        } else { //选择的某一个就诊人
                            // Clearing this flag makes the next loadData call take the refresh
                            // branch, which resets the container and clears old rows.
                            isFirstRefrash=false;
                            patSelPosition = position;
                            if(parent.getAdapter().getItem(position) instanceof PatientRes){
                                // A reference comparison: choosing the object that is already
                                // selected leaves needRefresh false, so closing the popup does not
                                // reload.
                                if(patSelected == ((PatientRes) parent.getAdapter().getItem(position))){
                                    needRefresh=false;
                                    return;
                                }
                                needRefresh=true;
                                patSelected = (PatientRes) parent.getAdapter().getItem(position);

                            }

                        }
                    } else {
                        needRefresh=false;
                        ToastUtil.showCustomToast(mParent,getString(R.string.wellebex_archive_error_item_hint));
                    }
                }
            };

    /**
     * When the popup closes, the arrow is reset and, only if a different patient was picked,
     * setPatInfo reloads that patient's records. needRefresh is then cleared so a later dismiss
     * does not reload again.
     */
    private ArchivePatientSelectSpinner.OnPopWindowDismissListener onDisMissListener =
            new ArchivePatientSelectSpinner.OnPopWindowDismissListener() {
                @Override
                public void onDismiss() {
                    //设置spinner小箭头向下
                    setDrawable(archiveSpinnerPatient, R.drawable.wellebex_archive_arrow_down);
                    //选中状态刷新
                    if (patSelected!=null&&needRefresh) {
                        setPatInfo(patSelPosition);
                        needRefresh=false;
                    }
                }
            };

    /**
     * 显示选中就诊人信息并刷新档案列表
     *
     * @param selectedPosition 选中就诊人位置
     */
    private void setPatInfo(int selectedPosition) {
        // With no selected patient the header is left unchanged, but the spinner selection is
        // still updated and the record list still reloads, with patId -1.
        if (patSelected != null) {
            archiveSpinnerPatient.setText("");
            //设置标题-就诊人
            StringBuffer titlePatName=new StringBuffer();
            // The title is the base archive title, followed by "·" and the patient's name when the
            // name is not empty.
            titlePatName.append(getString(R.string.wellebex_archive_title_name));
            if(!Handler_String.isEmpty(patSelected.getPatName())){
                titlePatName.append("·").append(patSelected.getPatName());
            }
            titlePatNameStr=titlePatName.toString();
            mParent.setTitle(titlePatNameStr);
            setDrawable(archiveSpinnerPatient, R.drawable.wellebex_archive_arrow_down);

            //身高
            if (patSelected.getHeight() == null || patSelected.getHeight() <= 0) {
                includeTvManHeight.setText(getString(R.string.wellebex_archive_man_height_default_hint));
            } else {
                includeTvManHeight.setText(Handler_String.keepDecimal(patSelected.getHeight(),1) + getString(R.string.wellebex_archive_man_height_unit_hint));
            }
            //体重
            if (patSelected.getWeight() == null || patSelected.getWeight() <= 0) {
                includeTvManWeight.setText(getString(R.string.wellebex_archive_man_weight_default_hint));
            } else {
                includeTvManWeight.setText(Handler_String.keepDecimal(patSelected.getWeight(), 1) + getString(R.string.wellebex_archive_man_weight_unit_hint));
            }
            //血型
            if (Handler_String.isEmpty(patSelected.getBloodType())) {
                includeTvManBloodType.setText(getString(R.string.wellebex_archive_man_blood_default_hint));
            } else {
                includeTvManBloodType.setText(patSelected.getBloodType());
            }
        }
        patAdapter.setSelectedPosition(selectedPosition);
        patAdapter.notifyDataSetChanged();
        // autoLoadData makes the list view call loadData, which reads patSelected again to set
        // patId.
        archiveListView.autoLoadData();
    }

    /**
     * 打开图文咨询聊天界面
     */
    private void openOnlineTreatChat(ArchiveMedRecordRes archiveMedRecordRes) {
        BaseJSONObject bundle = new BaseJSONObject();
        bundle.put("onlinechattype", 280);
        bundle.put("regId", archiveMedRecordRes.getRegId());
        bundle.put("doctorId", archiveMedRecordRes.getDocId());
        // Uses the patId field as loadData last set it, not a fresh read from patSelected.
        bundle.put("patId", patId);
        bundle.put("patName", archiveMedRecordRes.getPatName());
        bundle.put("doctorName", archiveMedRecordRes.getDocName());
        bundle.put("doctorLogo", archiveMedRecordRes.getDocHeadPhote());
        bundle.put("doctorTitle", archiveMedRecordRes.getDocTitleShown());
        bundle.put("hosName", archiveMedRecordRes.getHosName());
        bundle.put("depName", archiveMedRecordRes.getDeptName());
        bundle.put("classType", MessageClassType.OLT.getClassType());
        mParent.openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), bundle);
    }

    /**打开档案详情*/
    private void openArchiveRecordDetail(ArchiveMedRecordRes archiveMedRecordRes){
        BaseJSONObject intentJson=new BaseJSONObject();
        intentJson.put("archiveMedType", archiveMedRecordRes.getType());
        intentJson.put("archiveMedRecordId", archiveMedRecordRes.getMrid());
        // Reads patSelected directly, so a patient must be selected when a record row is tapped.
        intentJson.put("patIdCard", patSelected.getIdCardNo());
        intentJson.put("patId", patId);
        intentJson.put("accessRecordId", archiveMedRecordRes.getAccessRecordId());
        mParent.openNewActivity(ArchiveActionContants.ACTION_ARCHIVE_RECORD_DETAIL_A1.val(), intentJson);
    }

    /**
     * The branch is chosen by resultCode, not requestCode: 1 means height and 2 means weight,
     * matching the modifyType sent. A missing extra defaults to -1, so it clears the value just as
     * a non-positive one does. For these two codes, data and patSelected must not be null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {//修改身高成功
            double height = data.getDoubleExtra("height", -1);
            if (height<=0) {
                includeTvManHeight.setText(getString(R.string.wellebex_archive_man_height_default_hint));
                patSelected.setHeight(null);
            } else {
                includeTvManHeight.setText(Handler_String.keepDecimal(height, 1) + getString(R.string.wellebex_archive_man_height_unit_hint));
                patSelected.setHeight(height);
            }

        } else if (resultCode == 2) {
            double weight = data.getDoubleExtra("weight", -1);
            if (weight<=0) {
                includeTvManWeight.setText(getString(R.string.wellebex_archive_man_weight_default_hint));
                patSelected.setWeight(null);
            } else {
                includeTvManWeight.setText(Handler_String.keepDecimal(weight, 1) + getString(R.string.wellebex_archive_man_weight_unit_hint));
                patSelected.setWeight(weight);
            }

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown, the saved title is restored. If an event or a logout
        // set needRefresh while the fragment was hidden, the patient list is fetched now, and the
        // title click handler is attached again.
        if (!hidden) {
            mParent.setTitle(titlePatNameStr);
            if(needRefresh){
                needRefresh=false;
                //刷新标题 就诊人信息
                getPatientListHttp() ;
            }
            if(titleTv!=null){
                titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        archiveSpinnerPatient.performClick();
                    }
                });
            }
        }
        // isHidden is read by the PatientRefreshEvent handler and by onUserLogin to decide whether
        // to fetch at once or wait for onHiddenChanged.
        isHidden=hidden ;
        super.onHiddenChanged(hidden);
    }

    /**
     * The paged model calls this with the page size, the page offset and whether it is a refresh.
     * The request goes out for the current patId, and both callbacks finish the load on the list
     * view.
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {

        // A refresh after the first load puts archiveListView back into the container, because
        // changeStatusView may have swapped in the empty or error view, and clears the old rows.
        if (isFirstRefrash) {//首次加载数据隐藏分割线
            archiveRlLine.setVisibility(View.INVISIBLE);
            isFirstRefrash = false;
        } else if(isRefresh){//刷新时确保archiveListView的父控件为downloadRecordLinear
            downloadRecordLinear.removeAllViews();
            downloadRecordLinear.addView(archiveListView);
            mAdapter.clearListWithNotify();
        }
        // The profile rows and the spinner are disabled while a request is in flight and enabled
        // again in both callbacks.
        setViewEnable(false);
        if(patSelected != null){
            // patId falls back to -1 when no patient is selected or the selected patient has no
            // id.
            patId=patSelected.getPatId()==null?-1:patSelected.getPatId();
        }else {
            patId=-1;
        }
        ArchiveRequestManager.getArchiveMedRecordListRes(getActivity(), patId, mNumPerPage, mPageOff,true, new IHttpRequestListener<ArchiveMedRecordListRes>(){

            @Override
            public void onSuccess(ArchiveMedRecordListRes data, List<ArchiveMedRecordListRes> dataList, String html) {
                if (data != null) {
                    // An empty page is handled the same as a null response: the model load fails
                    // and the no-record view is shown.
                    if (Handler_Verify.isListTNull(data.getList())) {
                        //该就诊人无档案记录
                        archiveRlLine.setVisibility(View.INVISIBLE);
                        pageListDataModel.loadFail();
                        changeStatusView(RESULT_SHOW_NO_RECORD);
                    } else {
                        //获取档案记录成功
                        archiveRlLine.setVisibility(View.VISIBLE);
                        changeStatusView(RESULT_SHOW_LOAD_SUCCESS);
                        // The model receives the page and the server's total; loadMoreFinish below
                        // reads isEmpty and hasMore back from the model.
                        pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                    }
                } else {
                    //档案记录为空
                    archiveRlLine.setVisibility(View.INVISIBLE);
                    pageListDataModel.loadFail();
                    changeStatusView(RESULT_SHOW_NO_RECORD);
                }

                //刷新控件可点击
                setViewEnable(true);
                mAdapter.notifyDataSetChanged();
                archiveListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // One specific failure kind shows the no-card view without a toast; any other
                // failure shows the error view and the server message.
                if("400901003".equals(kind)){
                 //该患者无就诊卡
                    changeStatusView(RESULT_SHOW_NO_CARD);
                }else {//获取档案记录失败
                    changeStatusView(RESULT_SHOW_LOAD_ERROR);
                    ToastUtil.showCustomToast(mParent,errMsg);
                }

                //刷新控件可点击
                setViewEnable(true);
                archiveRlLine.setVisibility(View.INVISIBLE);
                pageListDataModel.loadFail();
                mAdapter.notifyDataSetChanged();
                archiveListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }
        });

    }

    /**
     * 档案记录的显示当前界面：无数据、加载失败、或者已获取到数据
     * @param recordDataStatus          状态码
     */
    private void changeStatusView(int recordDataStatus) {

        // Each branch empties downloadRecordLinear first, so the container holds exactly one
        // child, the view that matches the status.
        if(recordDataStatus==RESULT_SHOW_NO_RECORD){
            downloadRecordLinear.removeAllViews();
            addPatientNoteTv.setText(getString(R.string.wellebex_archive_norecorddata));
            downloadRecordLinear.addView(emptyPatientCardView);
        }else if (recordDataStatus==RESULT_SHOW_NO_CARD){
            downloadRecordLinear.removeAllViews();
            addPatientNoteTv.setText(getString(R.string.wellebex_archive_nocard_note));
            downloadRecordLinear.addView(emptyPatientCardView);
        }else if(recordDataStatus==RESULT_SHOW_LOAD_ERROR){
            downloadRecordLinear.removeAllViews();
            wellebexTvHint.setText(getString(R.string.wellebex_archive_errdata));
            // The error view is added at the width from PixValue.width(), with its height set to
            // wrap content.
            downloadRecordLinear.addView(errorRecordView, PixValue.width(), LinearLayout.LayoutParams.WRAP_CONTENT);
        }else if(recordDataStatus==RESULT_SHOW_LOAD_SUCCESS){
            downloadRecordLinear.removeAllViews();
            downloadRecordLinear.addView(archiveListView);
        }
    }

    /**设置各控件可用或不可用*/
    private void setViewEnable(boolean isEnable){
        includeLlManHeight.setEnabled(isEnable);
        includeLlManWeight.setEnabled(isEnable);
        includeLlManBloodType.setEnabled(isEnable);
        archiveSpinnerPatient.setEnabled(isEnable);
    }

    /**没有就诊人时设置界面*/
    private void setEmptyPatientView(){
        // Used after logout: resets the three labels to their hints, disables the profile rows
        // (the spinner is left as is) and feeds the model an empty refresh result, so no records
        // remain on screen.
        setDrawable(archiveSpinnerPatient, R.drawable.wellebex_archive_arrow_down);
        includeTvManHeight.setText(getString(R.string.wellebex_archive_man_height_default_hint));
        includeTvManWeight.setText(getString(R.string.wellebex_archive_man_weight_default_hint));
        includeTvManBloodType.setText(getString(R.string.wellebex_archive_man_blood_default_hint));

        includeLlManHeight.setEnabled(false);
        includeLlManWeight.setEnabled(false);
        includeLlManBloodType.setEnabled(false);
        archiveRlLine.setVisibility(View.INVISIBLE);
        // A null list with total 0 as a refresh empties the model before loadMoreFinish reads its
        // state.
        pageListDataModel.addRequestResult(null, 0, true);
        mAdapter.notifyDataSetChanged();
        archiveListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
    }

    /**
     * 设置spinner右侧图片
     */
    private void setDrawable(ArchivePatientSelectSpinner view, int dratab) {
        // setCompoundDrawables uses the drawable's own bounds, so the bounds are set to the
        // minimum size first; without this the arrow would not appear.
        Drawable drawableRight = getResources().getDrawable(dratab);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        if (view != null) {
            view.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    /**
     * 更新就诊人信息时（添加、删除、编辑就诊人）监听
     *
     * @param patientEvent
     */
    public void onEventMainThread(PatientRefreshEvent patientEvent) {
        // When the fragment is hidden, the event only marks needRefresh, and onHiddenChanged
        // fetches later; when visible, it fetches at once and clears the flag.
        needRefresh=true;
        if(!isHidden){//如果是当前页就刷新
            //刷新标题 就诊人信息
            needRefresh=false;
            getPatientListHttp();
        }
    }

    /**删除当前选中就诊人时重置选中状态*/
    public void onEventMainThread(PatientDeleteEvent event){

        // Deleting the selected patient clears the selection and sets isGetDefaultPat, so the next
        // successful patient list load picks the default patient again.
        if(patSelected!=null){
            if(patSelected.getPatId().equals(event.getPatId())){
                patSelected=null;
                isGetDefaultPat=true;
            }
        }

    }

    /**
     * 检测用户状态监听
     * IUserStatusListener
     */
    @Override
    public void onUserLogin() {

        // Logout sets needRefresh, so a login while the fragment is visible fetches the patient
        // list. A login while hidden leaves the flag set for onHiddenChanged.
        if (!isHidden&&needRefresh) {
            needRefresh=false;
            //获取患者列表
            getPatientListHttp();
        }

    }

    @Override
    public void onUserLogout() {
        // Logout resets the title, the selection and the patient list, then clears the screen
        // through setEmptyPatientView; needRefresh makes the next login or show fetch the list
        // again.
        titlePatNameStr=getString(R.string.wellebex_archive_title_name);
        isGetDefaultPat = true;
        patSelPosition = 0;
        needRefresh=true;
        patSelected = null;
        patList.clear();
        patAdapter.clearPatData();
        patAdapter.notifyDataSetChanged();
        setEmptyPatientView();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in initLayout, so no event or user status callback
        // reaches the destroyed fragment.
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
