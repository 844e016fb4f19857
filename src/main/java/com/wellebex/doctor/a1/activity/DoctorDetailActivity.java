/*
 * Shows one doctor's profile. The doctor id and related booking fields arrive in the launching
 * Intent. A detail request fills a list header with the photo, title line, statistics, hospital,
 * bulletin and article preview, while positive comments load page by page below it through a
 * PagedListDataModel that calls back into loadData. A DoctorBizFragment built from the same
 * response goes into docBizFrame. Signed-in users also get their follow state fetched, and
 * toggling the follow checkbox sends a follow or unfollow request; the activity registers with
 * WellebexUserManager so that login reloads the details and logout clears the checkbox.
 */
package com.wellebex.doctor.a1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.event.DoctorAttentionEvent;
import com.wellebex.bridge.view.CustomListview;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.adapter.DocArticleAdapter;
import com.wellebex.doctor.a1.adapter.DoctorCommentListAdapter;
import com.wellebex.doctor.a1.fragment.DoctorBizFragment;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CommentRequestManager;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.comment.DocCommentListRes;
import com.wellebex.netbus.a1.response.comment.DocCommentRes;
import com.wellebex.netbus.a1.response.doctor.DocArticleItemRes;
import com.wellebex.netbus.a1.response.doctor.DocCommentInfoRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocNoticeItemRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceRes;
import com.wellebex.netbus.a1.response.doctor.DocStatisticsInfoRes;
import com.wellebex.netbus.a1.response.doctor.DoctorDetailRes;
import com.wellebex.netbus.a1.response.hospital.HosDocFollowRes;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.expandabletextview.ExpandableTextView;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生详情页
 */
public class DoctorDetailActivity extends WellebexBaseActivity implements IUserStatusListener,
        PagedListDataModel.PagedListDataHandler {
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Follow toggle. When the click handler runs, the CheckBox has already toggled itself, so its
     * checked state is the state the user now asks for; the follow response listener reads it
     * again to choose the label.
     */
    @InjectView
    private CheckBox includeTvAttention;

    /**
     * The header widgets below are found in initListViewHeaderView and stay null until it runs, so
     * displaySuccessView may only run after initListView.
     */
    private RoundedImageView doctorRoundImageHead;
    private TextView doctorTvDocName;
    private TextView doctorTvDocTitle;
    private TextView doctorTvRegNum;
    private TextView doctorTvTreatmentNum;
    private TextView docPraiseText;
    private LinearLayout doctorLlWorkPoint;
    private ExpandableTextView doctorExpandTvGoodAt;
    private View docAriticleLine;
    private LinearLayout artContentLayout;
    private RelativeLayout docArticleLayout;
    private RelativeLayout docNoticeLayout;
    private CustomListview docArticleLv;
    private TextView docNoticeContent;
    private TextView docArticleMoreTxt;
    /**
     * Bottom bar holding the follow toggle. It is shown at once to signed-out users; for signed-in
     * users it stays hidden until the follow status request returns a non-null result.
     */
    @InjectView
    private LinearLayout doctorLlBottom;

    private DisplayImageOptions options;     // 图片显示配置

    /**
     * Latest detail response. It is null until the detail request succeeds, which is why the intro
     * menu button stays hidden until then.
     */
    private DoctorDetailRes docRes;
    /**
     * Doctor id from the Intent extra doctorId; -1 means the extra was missing, and the page then
     * shows only the empty view.
     */
    private long docId;
    /**
     * disId, sectionId and schDates are read from the Intent and are only forwarded to
     * DoctorBizFragment.
     */
    private long disId;
    private long sectionId;
    private String schDates;
    private DoctorCommentListAdapter adapter;
    /**
     * Read from the Intent under the enum's class name and forwarded to the fragment under the
     * same key; it is null if the extra is absent.
     */
    private DocBizType docBizType;

    /**
     * Intro button inside the toolbar menu. It is hidden in initViewData and made visible only
     * once docRes has been set.
     */
    private ActionMenuItemView actionMenuItemView;

    @InjectView
    private LoadMoreListView listView;

    /**
     * Paging state for the positive-comment list. Its page info is handed to the adapter, and
     * because this activity is its PagedListDataHandler, its loads arrive in loadData.
     */
    private PagedListDataModel<DocCommentRes> pageListDataModel;

    @InjectView
    private RefreshAndMoreListView refreshListView;

    /**
     * Recreated on each successful detail load from the article preview list; the item click
     * handler reads items back from it by position.
     */
    private DocArticleAdapter doctorArticleListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_doctor_detail_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registration happens before the Intent is checked, so even the empty-view path is
        // registered and the unregister call in onDestroy always has a match.
        WellebexUserManager.getInstance().register(this);

        // 初始化界面View控件
        initWholeView();
        // 从Bundle中取出数据
        if (getBundleData()) {
            // 初始化数据
            initListView();
            // initViewData must run before getDocDetailHttp, because the success callback makes
            // actionMenuItemView visible and that field is only assigned here.
            initViewData();
            initViewOnClickListener();
            getDocDetailHttp();
        } else {
            // With no doctor id, no request is sent and only the empty view is shown.
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * Adds the detail header to listView, then wires the comment adapter and paging model to
     * refreshListView and starts the first comment load at once. That load runs alongside the
     * detail request and needs only docId, which is already set.
     */
    private void initListView() {
        // ListView的HeaderView
        initListViewHeaderView();

        // PagedListDataModel对ListView的数据进行处理
        pageListDataModel = new PagedListDataModel<>(10);
        // Registers this activity as the handler, so every page request the model makes ends up in
        // loadData.
        pageListDataModel.setPageListDataHandler(this);

        adapter = new DoctorCommentListAdapter();
        // The adapter is given the model's page info, so both read the same paging state.
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        refreshListView.setPagedListDataModel(pageListDataModel);
        refreshListView.setAdapter(adapter);
        refreshListView.autoLoadData();
    }

    private void initListViewHeaderView() {
        // Inflated without a parent and then attached through addHeaderView.
        View headerView = LayoutInflater.from(this).inflate(R.layout.wellebex_headerview_doctor_detail_a1, null);

        docAriticleLine = headerView.findViewById(R.id.docAriticleLine);
        doctorRoundImageHead = (RoundedImageView) headerView.findViewById(R.id.doctorRoundImageHead);
        doctorTvDocName = (TextView) headerView.findViewById(R.id.doctorTvDocName);
        doctorTvDocTitle = (TextView) headerView.findViewById(R.id.doctorTvDocTitle);
        doctorTvRegNum = (TextView) headerView.findViewById(R.id.doctorTvRegNum);
        doctorTvTreatmentNum = (TextView) headerView.findViewById(R.id.doctorTvTreatmentNum);
        docPraiseText = (TextView) headerView.findViewById(R.id.docPraiseText);
        doctorLlWorkPoint = (LinearLayout) headerView.findViewById(R.id.doctorLlWorkPoint);
        doctorExpandTvGoodAt = (ExpandableTextView) headerView.findViewById(R.id.doctorExpandTvGoodAt);
        artContentLayout = (LinearLayout) headerView.findViewById(R.id.artContentLayout);
        docArticleLayout = (RelativeLayout) headerView.findViewById(R.id.docArticleLayout);
        docNoticeLayout = (RelativeLayout) headerView.findViewById(R.id.docNoticeLayout);
        docArticleLv = (CustomListview) headerView.findViewById(R.id.docArticleLv);
        docNoticeContent = (TextView) headerView.findViewById(R.id.docNoticeContent);
        docArticleMoreTxt = (TextView) headerView.findViewById(R.id.docArticleMoreTxt);
        listView.addHeaderView(headerView);
    }

    /**
     * Builds a fresh DoctorBizFragment from the detail response and replaces whatever is in
     * docBizFrame. It runs on every successful detail load, including reloads after login.
     */
    private void initDocBizFragment() {
        // Guard for calls made before any detail response has been stored.
        if (docRes == null) {
            return ;
        }
        try {
            FragmentManager fm = getSupportFragmentManager();
            DoctorBizFragment doctorBizFragment = new DoctorBizFragment();
            Bundle bundle = new Bundle();
            DocDetailRes docBasicInfo = docRes.getDocBasicInfo();
            DocStatisticsInfoRes statisticsInfoRes = docRes.getStatisticsInfo() ;

            // Fallback for the consultation count. When the basic info reports 0, the statistics
            // description is parsed as a number, so 0 and "12" give 12, while a count of 5 stays
            // 5. Non-numeric text makes Integer.valueOf throw, and a null statistics object fails
            // the same way; this inner catch leaves the basic info unchanged so the bundle is
            // still built.
            try {
                int country = docBasicInfo.getTotalConsCount() ;
                Integer country2 = Integer.valueOf(statisticsInfoRes.getTotalOnlineCountDesc()) ;
                docBasicInfo.setTotalConsCount(country == 0 ? country2 : country);
            }catch (Throwable e){
                e.printStackTrace();
            }


            // The keys are the value types' class names plus plain strings; these are the names
            // under which the fragment receives its arguments.
            bundle.putParcelable(DocDetailRes.class.getName(), docBasicInfo);
            // The business list is cast to ArrayList because putParcelableArrayList only accepts
            // that type.
            bundle.putParcelableArrayList(DocServiceRes.class.getName(), (ArrayList) docRes.getBizList());
            bundle.putLong("disId", disId);
            bundle.putLong("sectionId", sectionId);
            bundle.putString("schedueDate", schDates);
            bundle.putSerializable(DocBizType.class.getName(), docBizType);
            doctorBizFragment.setArguments(bundle);

            FragmentTransaction ft = fm.beginTransaction();
            if (doctorBizFragment.isAdded()) {
                ft.show(doctorBizFragment);
            } else {
                ft.replace(R.id.docBizFrame, doctorBizFragment);
            }
            // commitAllowingStateLoss lets the commit go through even if the activity state has
            // already been saved, which can happen because this runs from a network callback.
            ft.commitAllowingStateLoss();
            // Gives the fragment the refresh list view as its scrolling view.
            doctorBizFragment.setScrollingViews(refreshListView);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Clears the title before the base class resumes, so the toolbar shows no title text after
        // every resume.
        setTitle("");
        super.onResume();
    }

    /**
     * 从Bundle中取出数据
     */
    private boolean getBundleData() {
        Intent bundle = getIntent();
        if (bundle != null) {
            // Missing id extras default to -1. The key schedueDate is spelled the same way when it
            // is reused for the fragment argument.
            docId = bundle.getLongExtra("doctorId", -1L);
            sectionId = bundle.getLongExtra("sectionId", -1L);
            schDates = bundle.getStringExtra("schedueDate");
            disId = bundle.getLongExtra("disId", -1L);
            docBizType = (DocBizType) bundle.getSerializableExtra(DocBizType.class.getName());
        } else {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_common_bundle_empty_hint));
        }
        // Only the doctor id decides success; the other extras may be absent.
        return docId != -1L;
    }

    private void initViewData() {
        // The head photo uses the default doctor drawable in these image options.
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
        // Clearing before inflating keeps the intro menu from being added twice.
        wellebexToolBar.getMenu().clear();
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_introduction);
        wellebexToolBar.setOnMenuItemClickListener(toolBarBtnClickListener);

        // Looked up by id in the toolbar view tree after inflation. It stays hidden until docRes
        // is available, because the click handler below reads docRes.
        actionMenuItemView = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarIntroBtn);
        actionMenuItemView.setVisibility(View.GONE);
    }

    /**
     * Opens the doctor intro page with the id and name. It is only reachable after a successful
     * load, because the button stays hidden until then.
     */
    Toolbar.OnMenuItemClickListener toolBarBtnClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId", docId);
            intentJson.put("doctorName", docRes.getDocBasicInfo().getName());
            openNewActivity(DoctorActionContants.ACTION_DOCTOR_INTRO_A1.val(), intentJson);
            return false;
        }
    };

    private void initViewOnClickListener() {
        includeTvAttention.setOnClickListener(clickListener);
    }

    private OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v == includeTvAttention) {
                // Checked means the user now asks to follow, and unchecked means unfollow.
                setFollowDocHttp(includeTvAttention.isChecked());
            }
        }
    };

    /**
     * Loads the doctor detail. Success fills the header and the fragment, a null body shows the
     * empty view, and a failure shows a toast with the message plus a retry view. The same method
     * reloads the page after login and after a retry tap.
     */
    private void getDocDetailHttp() {
        startProgress();

        // Signed-out users see the bottom bar right away; for signed-in users it stays hidden
        // until getFollowStatusHttp reports a status.
        if (!WellebexUserManager.isUserRealLogined()) {
            doctorLlBottom.setVisibility(View.VISIBLE);
        } else {
            doctorLlBottom.setVisibility(View.GONE);
        }

        DocRequestManager.getNewDocDetailsRes(this, docId, new IHttpRequestListener<DoctorDetailRes>() {
            @Override
            public void onSuccess(DoctorDetailRes data, List<DoctorDetailRes> dataList, String html) {
                if (data != null) {
                    // 获取成功
                    docRes = data;
                    // docRes is assigned before the button is shown, so the intro click never
                    // reads a null response.
                    actionMenuItemView.setVisibility(View.VISIBLE);
                    displaySuccessView();
                } else {
                    // 获取失败
                    endProgress();
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // 获取失败
                ToastUtil.showCustomToast(DoctorDetailActivity.this, errMsg);
                displayFailView();
            }
        });
    }

    /**
     * The SuppressLint covers the parentless inflate of the work point row below.
     */
    @SuppressLint("InflateParams")
    private void displaySuccessView() {
        // The success view and fragment go up first, then the header fields are filled from
        // docBasicInfo, which is dereferenced without a null check.
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        initDocBizFragment();
        final DocDetailRes docBasicInfo = docRes.getDocBasicInfo();

        // 加载头像
        ImageLoader.getInstance().displayImage(docBasicInfo.getHeadPhoto(), doctorRoundImageHead,
                options, new AnimateFirstDisplayListener());
        // 姓名
        doctorTvDocName.setText(Handler_String.isEmpty(docBasicInfo.getName()) ? "" : docBasicInfo.getName());
        //职称 sectName mediLevelName
        String sectName = docBasicInfo.getSectName();
        String mediLevelName = docBasicInfo.getMediLevelName();
        String titleShown = docBasicInfo.getTitleShown();
        // Builds the title line. For example, section Cardiology, level Chief and title Professor
        // give "Cardiology  Chief", then the slash hint, then "Professor"; if the title equals the
        // level ignoring case, only "Cardiology  Chief" remains. With no level, the title alone
        // follows the section, or the empty hint if the title is empty too.
        StringBuffer docTitleBuffer = new StringBuffer();
        if (!Handler_String.isEmpty(sectName)) {
            docTitleBuffer.append(sectName).append("  ");

        }
        if (!Handler_String.isEmpty(mediLevelName)) {
            docTitleBuffer.append(mediLevelName);
            if (!Handler_String.isEmpty(titleShown)) {
                // 与级别名称不同时，以斜线分隔追加展示
                if (!mediLevelName.equalsIgnoreCase(titleShown)) {
                    docTitleBuffer.append(getString(R.string.wellebex_common_slash_hint));
                    docTitleBuffer.append(titleShown);
                }
            }
        } else {
            //医生的职称
            if (Handler_String.isEmpty(titleShown)) {
                titleShown = getString(R.string.wellebex_common_empty_hint);
            }
            docTitleBuffer.append(titleShown);
        }
        doctorTvDocTitle.setText(docTitleBuffer.toString());

        // 挂号数与问诊数
        setViewDataByDocBizBitStatus();

        // 擅长
        doctorExpandTvGoodAt.setText(docBasicInfo.getGoodAt());
        //医院
        LayoutInflater inflater = LayoutInflater.from(this);
        // One work point row is inflated per load. removeAllViews below clears the previous row,
        // so reloads after login do not stack rows.
        View workPointView = inflater.inflate(R.layout.wellebex_item_workpoint_a1, null);
        TextView itemTvDocHos = (TextView) workPointView.findViewById(R.id.itemTvDocHos);

        // Falls back to the data-empty hint when the hospital name is empty.
        itemTvDocHos.setText(Handler_String.isEmpty(docBasicInfo.getHosName()) ? getString(R.string.wellebex_common_data_empty_hint) : docBasicInfo.getHosName());
        itemTvDocHos.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
        doctorLlWorkPoint.removeAllViews();
        doctorLlWorkPoint.addView(workPointView);

        // 设置好评数
        DocCommentInfoRes commentInfo = docRes.getCommentInfo();
        // Defaults to 0 when the comment info or its positive count is missing, so the praise text
        // always gets a number.
        int count = 0;
        if (commentInfo != null && commentInfo.getPositiveCount() != null) {
            count = commentInfo.getPositiveCount();
        }
        //好评次数
        docPraiseText.setText(getString(R.string.wellebex_doctor_praise_count_hint, (count)));

        //check关注状态
        if (WellebexUserManager.isUserRealLogined()) {
            // Follow status is requested only for signed-in users; signed-out users keep the
            // bottom bar shown earlier, with no status.
            getFollowStatusHttp();
        }

        // 添加公告 跳转
        if (docRes != null && docRes.getBulletins() != null && docRes.getBulletins().getTotal() != null && docRes.getBulletins().getTotal() > 0/*公告个数*/) {
            // Shows the first bulletin's text; tapping it opens the full bulletin list for this
            // doctor's id.
            docNoticeLayout.setVisibility(View.VISIBLE);
            docNoticeContent.setText(((DocNoticeItemRes) docRes.getBulletins().getList().get(0)).getNotice());
            docNoticeLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("doctorId", docBasicInfo.getDocId());
                    openNewActivity(DoctorActionContants.ACTION_DOCTOR_NOTICELIST_A1.val(), param);
                }
            });
        } else {
            docNoticeLayout.setVisibility(View.GONE);
        }
        // The article preview block appears only when the article total is above 0.
        if (docRes != null && docRes.getArticles() != null && docRes.getArticles().getTotal() != null && docRes.getArticles().getTotal() > 0) {
            docArticleLayout.setVisibility(View.VISIBLE);
            artContentLayout.setVisibility(View.VISIBLE);
            //当文章总数小于3条时，不显示更多
            if (docRes.getArticles().getTotal() < 3) {
                // The more link and its divider show only at 3 or more articles: a total of 2
                // hides them, and a total of 3 shows them.
                docArticleMoreTxt.setVisibility(View.GONE);
                docAriticleLine.setVisibility(View.GONE);
            } else {
                docArticleMoreTxt.setVisibility(View.VISIBLE);
                docAriticleLine.setVisibility(View.VISIBLE);
            }
            docArticleMoreTxt.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("doctorId", docBasicInfo.getDocId());
                    openNewActivity(DoctorActionContants.ACTION_DOCTOR_ARTICLELIST_A1.val(), param);
                }
            });
            // A new adapter replaces any earlier one on reload.
            doctorArticleListAdapter = new DocArticleAdapter(DoctorDetailActivity.this, docRes.getArticles().getList());
            docArticleLv.setAdapter(doctorArticleListAdapter);
            docArticleLv.setOnItemClickListener(new OnItemClickEffectiveListener() {
                @Override
                public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                    DocArticleItemRes res = doctorArticleListAdapter.getItem(position);
                    BaseJSONObject param = new BaseJSONObject();
                    // The tapped item is wrapped as a MenuShareRes of id, url, title and small
                    // picture and handed to the article page; a DCT_ARTICLE log is then recorded
                    // with the article id.
                    param.put(MenuShareRes.class.getName(), new MenuShareRes(res.getArticleId(), res.getUrl(), res.getTitle(), res.getSmallPic()));
                    openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), param);
                    CustomHsAnalyticsManager.collectLog("DCT_ARTICLE", res.getArticleId());
                }
            });
        } else {
            docArticleLayout.setVisibility(View.GONE);
            artContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the registration and online statistics descriptions as they are. The statistics info
     * is dereferenced without a null check.
     */
    private void setViewDataByDocBizBitStatus() {
        DocStatisticsInfoRes statisticsInfoRes = docRes.getStatisticsInfo();
        doctorTvRegNum.setText(statisticsInfoRes.getRegCountDesc());
        doctorTvTreatmentNum.setText(statisticsInfoRes.getTotalOnlineCountDesc());
    }

    private void displayFailView() {
        endProgress();
        // Tapping the fail view reruns the detail request, which starts progress again.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 重新获取医生信息
                getDocDetailHttp();
            }
        });
    }

    /**
     * A non-null status reveals the bottom bar and sets the checkbox and its label to match. A
     * null result or a failure hides the bar, so a signed-in user only sees the toggle once its
     * state is known.
     */
    private void getFollowStatusHttp() {
        DocRequestManager.getFollowStatusRes(this, docId, new IHttpRequestListener<HosDocFollowRes>() {
            @Override
            public void onSuccess(HosDocFollowRes data, List<HosDocFollowRes> dataList, String html) {
                //判断是否 关注
                if (data != null) {
                    doctorLlBottom.setVisibility(View.VISIBLE);
                    includeTvAttention.setChecked(data.isIfShoreUp());
                    if (data.isIfShoreUp()) {
                        includeTvAttention.setText(getString(R.string.wellebex_include_attentioned_hint));
                    } else {
                        includeTvAttention.setText(getString(R.string.wellebex_include_attention_hint));
                    }
                } else {
                    doctorLlBottom.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(String kind, String errMsg) {
                doctorLlBottom.setVisibility(View.GONE);
                ToastUtil.showCustomToast(DoctorDetailActivity.this, errMsg);
            }
        });
    }

    /**
     * Follow needs docRes for the hospital id and name, so when docRes is null nothing is sent and
     * no dialog opens. Unfollow needs only docId. Both requests report to followDocListener.
     */
    private void setFollowDocHttp(boolean isFollow) {
        if (isFollow /*关注*/) {
            if (docRes != null) {
                showProgressDialog(this, getString(R.string.wellebex_user_net_request_hint));
                DocDetailRes docBasicInfo = docRes.getDocBasicInfo();
                DocRequestManager.getFollowDocRes(this, docBasicInfo.getHosId(), docBasicInfo.getHosName(), docId, followDocListener);
            }
        } else {
            showProgressDialog(this, getString(R.string.wellebex_user_net_request_hint));
            DocRequestManager.getUnFollowDocRes(this, docId, followDocListener);
        }

    }

    /**
     * Shared by follow and unfollow. It is not told which request finished and instead reads the
     * checkbox, which holds the state chosen at click time. Success in either direction also posts
     * a DoctorAttentionEvent on the default EventBus.
     */
    IHttpRequestListener<Boolean> followDocListener = new IHttpRequestListener<Boolean>() {
        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            cancelProgressDialog();
            // 判断是否 关注
            if (includeTvAttention.isChecked()) {
                // 关注成功
                includeTvAttention.setText(getString(R.string.wellebex_include_attentioned_hint));
                ToastUtil.showCustomToast(DoctorDetailActivity.this, R.string.wellebex_doctor_attention_toast);
            } else {
                // 取消关注
                includeTvAttention.setText(getString(R.string.wellebex_include_attention_hint));
                ToastUtil.showCustomToast(DoctorDetailActivity.this, R.string.wellebex_doctor_attention_cancel_toast);
            }
            //关注、取消关注成功时发送事件
            EventBus.getDefault().post(new DoctorAttentionEvent());
        }

        @Override
        public void onFail(String kind, String errMsg) {
            cancelProgressDialog();
            ToastUtil.showCustomToast(DoctorDetailActivity.this, errMsg);
        }
    };

    /**
     * Paging callback from the model. It requests the doctor's comments filtered by POSITIVE,
     * using the model's page size and offset, and feeds the result back with the refresh flag it
     * was called with.
     */
    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        CommentRequestManager.requestDoctorComments(this, docId, "POSITIVE", mNumPerPage, mPageOff, new IHttpRequestListener<DocCommentListRes>() {
            @Override
            public void onSuccess(DocCommentListRes data, List<DocCommentListRes> list, String s) {
                // A null body or an empty list is recorded as an empty page with total 0, the same
                // as a failure.
                if (data == null || Handler_Verify.isListTNull(data.getList())) {
                    pageListDataModel.addRequestResult(null, 0, isRefresh);
                } else {
                    pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                }
                adapter.notifyDataSetChanged();
                // After every response, loadMoreFinish gets false as its first argument and the
                // model's hasMore as its second.
                refreshListView.loadMoreFinish(false, pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String s, String s1) {
                //结合着数据加载，让它在loadmore中处于可不断刷新的状态
                pageListDataModel.addRequestResult(null, 0, isRefresh);
                adapter.notifyDataSetChanged();
                refreshListView.loadMoreFinish(false, pageListDataModel.hasMore());
            }
        });
    }

    /**
     * Reloading on login reruns displaySuccessView, which now fetches the follow status and
     * rebuilds the fragment.
     */
    @Override
    public void onUserLogin() {
        getDocDetailHttp();
    }

    @Override
    public void onUserLogout() {
        // Only the checked state is reset; the label text is left as it was.
        includeTvAttention.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call at the start of initLayout.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
