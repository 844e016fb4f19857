/*
 * Doctor selection screen for booked consultations, built on the shared doctor-list fragment. It
 * adds two headers to the list: a free-consultation banner, and a filter bar whose views are
 * assigned to inherited fields. A spinner tap first scrolls the filter bar to the top, then opens
 * the parent's drop-down. An empty local-only result is shown as a single placeholder row with an
 * in-header empty view.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;
import com.wellebex.onlinetreatment.a1.view.OnlinetreatDoctorSelectSpinner;
import com.wellebex.ui.roundImageView.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：选择医生（预约会诊)
 */
public class OnlinetreatConsDocFragment extends OnlinetreatDocListFragment {

    /**
     * Empty-state view inside the filter header; visible only for an empty local-only result.
     */
    private View commonEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinetreat_read_report_doc_a1;
    }


    @Override
    protected void initLayout() {
        // The headers are set up before the parent's layout initialisation.
        initHeaderView();
        super.initLayout();
    }

    private void initHeaderView() {
        //在该方法中添加HeaderView,获取的doctorListLv是从OnlinetreatDocListFragment类中初始化过得
        View itemView = View.inflate(mParent, R.layout.wellebex_headerview_onlinetreat_cons_doc_a1, null);
        TextView consHintTV = (TextView) itemView.findViewById(R.id.consHintTV);
        consHintTV.setText(R.string.wellebex_onlinetreat_free_cons_reminder_hint);

        itemView.setClickable(true);
        // 将自定义头部视图传递给pull_refresh_list
        ListView listView = (ListView) doctorListLv.getLoadMoreView();
        // The banner is added first, so it sits at list position 0.
        listView.addHeaderView(itemView);
        itemView.findViewById(R.id.freeConsView).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                BaseJSONObject data = new BaseJSONObject();
                // Opens the disease-description screen with an empty JSON payload.
                mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), data);
            }
        });


        itemView = View.inflate(mParent, R.layout.wellebex_headerview_onlinetreat_read_report_filter_a1, null);
        itemView.setClickable(true);

        // These fields are inherited; assigning them here points the parent's filter handling at
        // the views in this header.
        hosLlSel = (RelativeLayout) itemView.findViewById(R.id.hosLlSel);
        docSpnhos = (OnlinetreatDoctorSelectSpinner) itemView.findViewById(R.id.docSpnhos);
        onlineDoclistHosheadImg = (RoundedImageView) itemView.findViewById(R.id.onlineDoclistHosheadImg);
        docSpnHosRight = (ImageView) itemView.findViewById(R.id.docSpnHosRight);
        consOfficeSpinner = (SelectSpinner) itemView.findViewById(R.id.consOfficeSpinner);
        commonEmptyView = itemView.findViewById(R.id.commonEmptyView);
        commonEmptyView.setVisibility(View.GONE);

        // 将自定义头部视图传递给pull_refresh_list
        listView.addHeaderView(itemView);
    }

    @Override
    protected void hosSpinnerClick() {
        setSelection(false);
    }

    @Override
    protected void consOfficeSpinnerClick() {
        setSelection(true);
    }

    /**
     * Both spinner taps go through here, so the filter bar is always in view before a drop-down
     * opens.
     */
    private void setSelection(final boolean isClickOffice) {
        // 滚动到筛选头部后再弹出下拉框
        doctorListLv.getLoadMoreView().setSelection(1);
        hosLlSel.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removes any copy of this runnable that is still pending, so one tap triggers the
                // parent once. The 50 ms delay gives the scroll time to apply.
                hosLlSel.removeCallbacks(this);
                if (isClickOffice) {
                    OnlinetreatConsDocFragment.super.consOfficeSpinnerClick();
                } else {
                    OnlinetreatConsDocFragment.super.hosSpinnerClick();
                }
            }
        }, 50);
    }

    @Override
    protected void displaySuccess(OnlineDocPageListRes data, boolean isOnlyLocalData) {
        List<OnlineDocListRes> list = null;
        boolean isEmpty = true;
        if (data != null) {
            list = data.getList();
        }
        if (!Handler_Verify.isListTNull(list)) {
            isEmpty = false;
        }
        // An empty local-only result gets a placeholder doctor with docId -1, so the parent still
        // has one row to show. For example, if data is null, a new page with one item [-1] is
        // passed on and commonEmptyView is shown. An empty server result gets no placeholder, and
        // the empty view stays hidden.
        if (isEmpty && isOnlyLocalData) {
            if (data == null) {
                data = new OnlineDocPageListRes();
            }
            list = new ArrayList<OnlineDocListRes>();
            OnlineDocListRes docObj = new OnlineDocListRes();
            docObj.setDocId(-1L);
            list.add(docObj);
            data.setList(list);
        }
        super.displaySuccess(data, isOnlyLocalData);
        // The parent's own empty text is always hidden here; this screen uses the header's empty
        // view instead.
        commonEmptyTextView.setVisibility(View.GONE);
        commonEmptyView.setVisibility(isEmpty && isOnlyLocalData ? View.VISIBLE : View.GONE);

    }

    @Override
    protected void displayFail(String resultKind, String errorInfo, boolean isOnlyLocalData) {
        // A local-only failure is shown like an empty local result, with the placeholder row and
        // the empty view. A remote failure uses the parent's handling, with its empty text hidden.
        if (isOnlyLocalData) {
            displaySuccess(null, isOnlyLocalData);
        } else {
            super.displayFail(resultKind, errorInfo, isOnlyLocalData);
            commonEmptyTextView.setVisibility(View.GONE);
        }
    }
}
