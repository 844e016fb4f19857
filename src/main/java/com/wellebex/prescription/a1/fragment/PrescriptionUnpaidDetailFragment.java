/*
 * Shows the detail of one unpaid prescription, with summary fields in a list header and the
 * prescribed drugs as rows. The prescription id is read from the host activity's intent, the views
 * and adapter are built, and then the detail is requested with this fragment as the listener. Both
 * onSuccess and onFail go through doAfterRequest. It reports the loading result and a computed
 * total to the host when the host implements IDetailResResponeListener, then switches the page
 * state view and fills the rows and header texts. A header button opens a map app at fixed
 * coordinates.
 */
package com.wellebex.prescription.a1.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.listener.IDetailResResponeListener;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugDetailRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugInfoRes;
import com.wellebex.prescription.a1.viewholder.DrugListViewHolder;

import java.util.List;

/**
 * 未支付处方详情页
 */
public class PrescriptionUnpaidDetailFragment extends WellebexBaseFragment
        implements IHttpRequestListener<PrescriptionDrugDetailRes> {

    /**
     * Holds the drug rows; the adapter gets this model's page info, and rows added here appear
     * after notifyDataSetChanged.
     */
    private PagedListDataModel<PrescriptionDrugInfoRes> pageListDataModel;
    private PagedListViewDataAdapter<PrescriptionDrugInfoRes> adapter;

    /**
     * Header fields, filled only when a successful response carries at least one drug.
     */
    private CustomDetailInfoView payNoCDIV;
    private CustomDetailInfoView patCDIV;
    private CustomDetailInfoView doctorCDIV;
    private CustomDetailInfoView timeCDIV;
    private CustomDetailInfoView diagnosisCDIV;
    @InjectView
    private ListView listView;

    /**
     * Stays null when the intent is missing or lacks the extra; null is then sent with the request
     * and shown as the pay number.
     */
    private String pscriptId;
    
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_prescription_unpaid_detail_a1;
    }

    @Override
    protected void initLayout() {
        // Order matters: the id must be read before the request uses it, and the views and adapter
        // must exist before the callback writes into them.
        getBundleData();
        initViewDatas();
        initWholeView(R.id.listView, null, 0, true, -1);
        requestPrescriptionDrugs();
    }

    private void getBundleData() {
        Intent intent = mParent.getIntent();
        if (intent != null) {
            pscriptId = intent.getStringExtra("pscriptId");
        }
    }

    private void initViewDatas() {
        // The header is added before setAdapter below; older Android versions reject ListView
        // headers added after an adapter is set.
        addHeaderView();

        pageListDataModel = new PagedListDataModel<PrescriptionDrugInfoRes>(
                getResources().getInteger(R.integer.wellebex_prescription_config_page_size));
        adapter = new PagedListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<PrescriptionDrugInfoRes>() {
            @Override
            public ViewHolderBase<PrescriptionDrugInfoRes> createViewHolder(int position) {
                // Every row uses the same holder type, whatever its position.
                return new DrugListViewHolder();
            }
        });
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        listView.setAdapter(adapter);
    }

    private void addHeaderView() {
        View headerView = LayoutInflater.from(mParent)
                .inflate(R.layout.wellebex_headerview_prescription_unpaid_detail_a1, null);
        TextView addressBtn = (TextView) headerView.findViewById(R.id.addressBtn);
        payNoCDIV = (CustomDetailInfoView) headerView.findViewById(R.id.payNoCDIV);
        patCDIV = (CustomDetailInfoView) headerView.findViewById(R.id.patCDIV);
        doctorCDIV = (CustomDetailInfoView) headerView.findViewById(R.id.doctorCDIV);
        timeCDIV = (CustomDetailInfoView) headerView.findViewById(R.id.timeCDIV);
        diagnosisCDIV = (CustomDetailInfoView) headerView.findViewById(R.id.diagnosisCDIV);

        listView.addHeaderView(headerView);

        addressBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showLocationDialog();
            }
        });
    }
    
    private void showLocationDialog() {
        // The dialog offers one option, so only position 0 leads to the map app.
        String[] arrayStr = {"百度地图"};
        AlertDialogUtil.showSettingAlert(mParent, arrayStr, 0,
                new IDialogSelectListener() {
                    @Override
                    public void onItemSelect(String content, int position) {
                        if (position == 0) {
                            startBaiduMapApp();
                        }
                    }
                });
    }

    //根据经纬度启动百度地图
    private void startBaiduMapApp() {
        // Any Throwable from resolving or launching is caught and printed, so a failed launch
        // leaves the page running.
        try {
            ActivityInfo activityInfo = getBaiduActivityInfo();
            if (activityInfo == null) { //说明我们没安装百度地图
                ToastUtil.showCustomToast(mParent, "您还没安装百度地图");
            } else {
                // Placeholders in order are latitude, longitude, title and content, plus this
                // app's package name appended to src; coordinates are declared as gcj02.
                String bdapp = "bdapp://map/marker?location=%f,%f&title=%s&content=%s&coord_type=gcj02&src=exampleco|%s";
                String uriStr =
                String.format(bdapp, 22.800322f, 108.336540f,"示例店铺", "示例地址1号", mParent.getApplicationContext().getPackageName());
                Uri uri = Uri.parse(uriStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Naming the exact resolved activity sends the intent straight to that app instead
                // of any other map handler.
                ComponentName cn =
                        new ComponentName(activityInfo.packageName, activityInfo.name);
                intent.setComponent(cn);
                startActivity(intent);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the activities that can view a geo: URI and returns the first one in package
     * com.baidu.BaiduMap, or null when none matches or nothing handles geo:.
     */
    private ActivityInfo getBaiduActivityInfo() {
        ActivityInfo info = null;
        PackageManager packageManager = mParent.getPackageManager();
        // The bare geo: URI is used only to query installed map handlers.
        Uri uri = Uri.parse("geo:");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        if ((resolveInfos != null) && (resolveInfos.size() != 0)) {
            //过滤百度地图
            for (ResolveInfo resolveInfo : resolveInfos) {
                if ("com.baidu.BaiduMap".equals(resolveInfo.activityInfo.packageName)) {
                    info = resolveInfo.activityInfo;
                    break;
                }
            }
        }
        return info;
    }

    /**
     * 网络请求:未支付处方详情
     */
    private void requestPrescriptionDrugs() {
        if (mParent instanceof IDetailResResponeListener) {
            IDetailResResponeListener listener = (IDetailResResponeListener) mParent;
            // The host is told a request started before the progress indicator appears.
            listener.onRequest();
        }
        startProgress();
        // The result comes back through onSuccess or onFail on this fragment.
        OnlinetreatRequestManager.getUnpaidPrescriptionDetail(mParent, pscriptId, this);
    }

    @Override
    public void onSuccess(PrescriptionDrugDetailRes data, List<PrescriptionDrugDetailRes> dataList, String html) {
        // dataList and html are ignored; only the single detail object is used.
        doAfterRequest(data, true, null, null);
    }

    @Override
    public void onFail(String kind, String errMsg) {
        doAfterRequest(null, false, kind, errMsg);
    }

    private void doAfterRequest(PrescriptionDrugDetailRes data, boolean isSuccess, String kind, String errMsg) {
        // Progress ends first on both paths.
        endProgress();
        //回调订单状态
        List<PrescriptionDrugInfoRes> prescriptions = data == null ? null : data.getPrescriptions();
        if (mParent instanceof IDetailResResponeListener) {
            IDetailResResponeListener listener = (IDetailResResponeListener) mParent;
            boolean isEmpty = Handler_Verify.isListTNull(prescriptions);
            // The host hears success only when the request succeeded and at least one drug came
            // back.
            listener.onResponse(isSuccess && !isEmpty);
            // The total sums price × totalDose per drug: 12.5 × 2 plus 3.0 × 1 gives 28.0. An
            // empty or failed result reports 0. The same total goes in as both first arguments,
            // with 0 as the third.
            double prices = 0;
            if (!isEmpty) {
                for (PrescriptionDrugInfoRes drugInfoRes : prescriptions) {
                    prices += (drugInfoRes.getPrice() * drugInfoRes.getTotalDose());
                }
            }
            listener.prices(prices, prices, 0);
        }

        if (!isSuccess) {
            //请求失败
            if (!TextUtils.isEmpty(errMsg)) {
                // The error text is toasted only when present; the fail view is shown either way.
                ToastUtil.showCustomToast(mParent, errMsg);
            }
            setViewByStatus(FAIL_VIEW);
        } else {
            if (Handler_Verify.isListTNull(prescriptions)) {
                // An empty success shows the empty view and leaves the header texts as they were.
                setViewByStatus(EMPTY_VIEW);
            } else {
                setViewByStatus(SUCCESS_VIEW);
                // All drugs are added as one page, whose size is the list length.
                pageListDataModel.addRequestResult(prescriptions, prescriptions.size(), true);
                adapter.notifyDataSetChanged();

                // Strips the id prefix for display: "biz:cons:prescriptions:123" shows as "123",
                // and an id without the prefix shows unchanged.
                String pscriptNo = pscriptId == null ? null : pscriptId.replace("biz:cons:prescriptions:", "");
                payNoCDIV.setContentText(pscriptNo);
                patCDIV.setContentText(data.getPatName());
                doctorCDIV.setContentText(data.getDocName());
                timeCDIV.setContentText(data.getCreateTime());
                diagnosisCDIV.setContentText(data.getDiagnosis());
            }
        }
    }
}
