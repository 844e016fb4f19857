/*
 * Shows the user's receiving addresses in a paged list, marks the caller's current address as
 * selected, and hands an address back to the caller when the screen closes. The starting address
 * arrives in the "recvAddrParcel" extra or in saved state. Pages are fetched by loadData on
 * request from the list's data model. Tapping a row stores that row and finishes, and the finish
 * override puts curRecvAddrRes into the result. A toolbar item opens the address manager, and the
 * list reloads on the next resume.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.user.RecvAddrListRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.user.a1.entity.RecvAddrEntity;
import com.wellebex.user.a1.listener.IRecvAddrSelectListener;
import com.wellebex.user.a1.viewholder.RecvAddrSelectViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址
 */
public class UserRecvAddrSelectActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private RefreshAndMoreListView userLvRecvAddr;

    private PagedListViewDataAdapter<RecvAddrEntity> mAdapter;

    private PagedListDataModel<RecvAddrEntity> pageListDataModel;

    /**
     * Address returned by finish: it starts as the caller's choice and is replaced by a tapped
     * row, by a newer server copy of the same address, or by the first row when nothing matches.
     */
    private RecvAddrRes curRecvAddrRes;

    /**
     * Only forwarded to the address manager; -1 when the extra is absent.
     */
    private long dpId;

    /**
     * Set on the first pause, so every later resume reloads the list and picks up edits made in
     * the address manager.
     */
    private boolean isLoadData = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_recv_addr_select_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_manage);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        if (getBundleData()) {
            initAdapter();
        }
    }

    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            BaseJSONObject bundle = new BaseJSONObject();
            bundle.put("dpId", dpId);
            // Returning false tells the toolbar the click was not consumed.
            openNewActivityForResult(UserCenterActionContants.ACTION_USER_RECV_ADDR_MANAGER_A1.val(), 12, bundle);
            return Boolean.FALSE;
        }

    };

    /**
     * 获取上一个页面传递过来的数据
     */
    private boolean getBundleData() {
        boolean isBundle = false;
        Intent data = getIntent();
        if (data != null) {
            dpId = data.getLongExtra("dpId", -1);
            curRecvAddrRes = data.getParcelableExtra("recvAddrParcel");
            // Missing extras leave dpId at -1 and curRecvAddrRes null, and the list is still set
            // up.
            isBundle = true;
        }
        return isBundle;
    }

    private void initAdapter() {
        pageListDataModel = new PagedListDataModel<>(10);
        // Through this handler the model calls back into loadData for each page.
        pageListDataModel.setPageListDataHandler(this);

        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<RecvAddrEntity>() {
            @Override
            public ViewHolderBase<RecvAddrEntity> createViewHolder(int position) {
                return new RecvAddrSelectViewHolder(new IRecvAddrSelectListener() {
                    @Override
                    public void onSelect(RecvAddrEntity recvAddrEntity) {
                        // A RecvAddrEntity is passed where a RecvAddrRes is expected, so the
                        // entity is itself an address. finish then returns it to the caller.
                        setLastResult(recvAddrEntity);
                        finish();
                    }
                });
            }

        });

        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        userLvRecvAddr.setPagedListDataModel(pageListDataModel);
        userLvRecvAddr.setAdapter(mAdapter);
        // Starts the first page load.
        userLvRecvAddr.autoLoadData();
    }

    /**
     * 设置最后传递给上个界面的数据
     */
    private void setLastResult(RecvAddrRes res) {
        curRecvAddrRes = res;
    }

    @Override
    public void loadData(int numPerPage, int startPos, final boolean isRefresh) {
        // Fetches numPerPage addresses from startPos and feeds them to the model. An empty or
        // missing list adds nothing but still ends the list's loading state below.
        OnlinepurchaseRequestManager.getAddrListRes(UserRecvAddrSelectActivity.this, startPos, numPerPage, new IHttpRequestListener<RecvAddrListRes>() {
            @Override
            public void onSuccess(RecvAddrListRes res, List<RecvAddrListRes> list, String rawResponse) {
                endProgress();
                if (res != null && res.getList() != null && res.getList().size() > 0) {
                    List<RecvAddrEntity> entityList = new ArrayList<>();
                    boolean isCheckFirst = true;
                    for (RecvAddrRes addrRes : res.getList()) {
                        RecvAddrEntity entity = new RecvAddrEntity(addrRes);
                        // Rows are matched to the caller's address by uaId, and the match is
                        // marked selected.
                        if (addrRes.getUaId().equals(curRecvAddrRes.getUaId())) {
                            isCheckFirst = false;
                            // If the server copy differs in province, city, area or street, the
                            // result becomes the server copy so the caller gets current fields.
                            if (isDifferentString(addrRes.getProvince(), curRecvAddrRes.getProvince())
                                    || isDifferentString(addrRes.getCity(), curRecvAddrRes.getCity())
                                    || isDifferentString(addrRes.getArea(), curRecvAddrRes.getArea())
                                    || isDifferentString(addrRes.getStreet(), curRecvAddrRes.getStreet())) {
                                setLastResult(addrRes);
                            }
                            entity.setSelected(true);
                        } else {
                            entity.setSelected(false);
                        }
                        entityList.add(entity);
                    }
                    // If no row on the first page matches the current address, the first row is
                    // selected and returned instead.
                    if (isCheckFirst && (isRefresh || pageListDataModel.isEmpty())) {
                        entityList.get(0).setSelected(true);
                        setLastResult(entityList.get(0));
                    }
                    pageListDataModel.addRequestResult(entityList, res.getTotal(), isRefresh);
                }
                // Runs even when the page was empty, so the list always leaves its loading state
                // with the model's current empty and has-more flags.
                userLvRecvAddr.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String s, String msg) {
                ToastUtil.showCustomToast(UserRecvAddrSelectActivity.this, msg);
                // The model records the failed page before the list is told that loading ended.
                pageListDataModel.loadFail();
                userLvRecvAddr.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }
        });
    }

    /**
     * Null and empty count as equal: (null, "") gives false, ("Rd 1", null) gives true, (null, "Rd
     * 1") gives true, ("Rd 1", "Rd 1") gives false.
     */
    private boolean isDifferentString(String str1, String str2) {
        boolean diff = true;
        if (TextUtils.isEmpty(str1)) {
            if (TextUtils.isEmpty(str2)) {
                diff = false;
            }
        } else {
            if (str1.equals(str2)) {
                diff = false;
            }
        }
        return diff;
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restores the two values that onSaveInstanceState writes, so a recreated screen still
        // returns the current selection.
        curRecvAddrRes = savedInstanceState.getParcelable("recvAddrParcel");
        dpId = savedInstanceState.getLong("dpId", -1);
        super.initBundle(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("recvAddrParcel", curRecvAddrRes);
        outState.putLong("dpId", dpId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Calls super.finish() directly and bypasses the override, so no address result is set on
        // logout.
        super.finish();
    }

    @Override
    public void onResume() {
        // Skipped on the first resume, because initAdapter has already started the load.
        if (isLoadData) {
            userLvRecvAddr.autoLoadData();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        isLoadData = true;
        super.onPause();
    }

    @Override
    public void finish() {
        Intent dataIntent = new Intent();
        // Every exit through this override, including back presses and row taps, returns
        // curRecvAddrRes with the select-address result code.
        dataIntent.putExtra("recvAddrParcel", curRecvAddrRes);
        setResult(BridgeContants.RESULT_CODE_SELECT_ADDR, dataIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
