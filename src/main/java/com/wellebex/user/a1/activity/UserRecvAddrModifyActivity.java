/*
 * Screen for adding or editing a delivery address, driven by a RecvAddrRes parcel and a dpId taken
 * from the launching intent. In edit mode the form is filled from that parcel; with no parcel the
 * screen starts empty and a new RecvAddrRes is made on submit. Province, city and area are chosen
 * from a wheel dialog fed by a network list cached in pcaList, and the street from a second dialog
 * fed by streetList, which is fetched per area code. The choices are kept in provinceCityArea and
 * street until the toolbar submit copies all fields into recvAddrRes and sends a modify or add
 * request. Success posts a UserRecvAddrEvent on the default EventBus and closes the screen, as
 * does a user logout.
 */
package com.wellebex.user.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.a1.response.user.RecvPcasRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.edittext.CustomEditText;
import com.wellebex.user.a1.dialog.RecvAddrStreetWheelDialog;
import com.wellebex.user.a1.dialog.RecvAddrWheelDialog;
import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;
import com.wellebex.user.a1.listener.IProvinceCityAreaListener;
import com.wellebex.user.a1.listener.IStreetListener;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserRecvAddrModifyActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private CustomEditText userTvName;
    @InjectView
    private CustomEditText userTvPhone;
    @InjectView
    private TextView userTvArea;
    @InjectView
    private LinearLayout userLlArea;
    @InjectView
    private LinearLayout userLlStreet;
    @InjectView
    private TextView userTvStreet;
    @InjectView
    private CustomEditText userTvPostalCode;
    @InjectView
    private CustomEditText userTvAddr;
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Holds the address being edited; in add mode it stays null until checkValidity creates it on
     * submit.
     */
    private RecvAddrRes recvAddrRes;
    private String userName;
    private String userPhone;
    private String postalCode;
    private String addr;
    /**
     * Fixed three slots: index 0 province, 1 city, 2 area; a slot is null when that level has no
     * selection.
     */
    private ProviceCityAreaStreetEntity[] provinceCityArea;
    private ProviceCityAreaStreetEntity street;
    /**
     * Cached province/city/area data, loaded once and reused each time the area dialog opens.
     */
    private List<RecvProvinceRes> pcaList;
    /**
     * Cached streets for the last area code fetched; each entry's parent code shows which area it
     * belongs to.
     */
    private List<RecvPcasRes> streetList;
    /**
     * Defaults to -1 when the intent has no "dpId"; addOrModifyAddrHttp sends -1 as a null id.
     */
    private long dpId;

    /**
     * Submit first copies the form into recvAddrRes, then sends it; returning false leaves the
     * click unconsumed.
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (checkValidity()) {
                addOrModifyAddrHttp();
            }
            return false;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_recv_addr_modify_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registered here so a logout closes this screen; the matching unRegister is in onDestroy.
        WellebexUserManager.getInstance().register(this);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_submit);
        wellebexToolBar.setOnMenuItemClickListener(menuItemClickListener);
        // getBundleData returns true whenever an intent exists, even with no extras, so the area
        // list is preloaded silently (false means no spinner and no dialog) for the later area
        // click.
        if (getBundleData()) {
            initViewData();
            getPcaRes(dpId, false);//获取地址信息列表
        }
        initViewListener();
    }

    private boolean getBundleData() {
        boolean isSuccess = false;
        Intent intent = getIntent();
        if (intent != null) {
            recvAddrRes = intent.getParcelableExtra("recvAddrParcel");
            dpId = intent.getLongExtra("dpId", -1);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * A non-null recvAddrRes means edit mode. The area label joins the three names with no
     * separator, so names "A", "B", "C" show as "ABC"; an empty name adds nothing.
     */
    private void initViewData() {
        if (recvAddrRes != null) {
            setTitle(getString(R.string.wellebex_user_modify_recv_addr_hint));
            userTvName.setText(Handler_String.isEmpty(recvAddrRes.getName()) ? "" : recvAddrRes.getName());
            userTvPhone.setText(Handler_String.isEmpty(recvAddrRes.getPhone()) ? "" : recvAddrRes.getPhone());
            StringBuffer sbArea = new StringBuffer(Handler_String.isEmpty(recvAddrRes.getProvinceName()) ? "" : recvAddrRes.getProvinceName());
            sbArea.append(Handler_String.isEmpty(recvAddrRes.getCityName()) ? "" : recvAddrRes.getCityName());
            sbArea.append(Handler_String.isEmpty(recvAddrRes.getAreaName()) ? "" : recvAddrRes.getAreaName());
            userTvArea.setText(sbArea.toString().trim());
            provinceCityArea = new ProviceCityAreaStreetEntity[3];
            // A level is only put in the array when its code is present, so a missing province
            // leaves slot 0 null while city and area may still be set.
            if (recvAddrRes.getProvince() != null) {
                provinceCityArea[0] = new ProviceCityAreaStreetEntity(recvAddrRes.getProvince(), recvAddrRes.getProvinceName());
            }
            if (recvAddrRes.getCity() != null) {
                provinceCityArea[1] = new ProviceCityAreaStreetEntity(recvAddrRes.getCity(), recvAddrRes.getCityName());
            }
            if (recvAddrRes.getArea() != null) {
                provinceCityArea[2] = new ProviceCityAreaStreetEntity(recvAddrRes.getArea(), recvAddrRes.getAreaName());
                // Street list is preloaded silently for the saved area so the street dialog can
                // open without waiting for a request.
                getAddrListForCodeRes(dpId, provinceCityArea[2].getCode(), false);//获取街道信息列表
            }
            if (recvAddrRes.getStreet() != null) {
                street = new ProviceCityAreaStreetEntity(recvAddrRes.getStreet(), recvAddrRes.getStreetName());
                userTvStreet.setText(Handler_String.isEmpty(street.getName()) ? "" : street.getName());
            }
            userTvPostalCode.setText(Handler_String.isEmpty(recvAddrRes.getZipcode()) ? "" : recvAddrRes.getZipcode());
            userTvAddr.setText(Handler_String.isEmpty(recvAddrRes.getDetail()) ? "" : recvAddrRes.getDetail());
        } else {
            setTitle(getString(R.string.wellebex_user_add_recv_addr_hint));
        }
    }

    private void initViewListener() {
        userLlArea.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty or null cache means the preload failed or has not returned yet, so the
                // list is fetched now with a spinner and the dialog opens when it arrives.
                if (Handler_Verify.isListTNull(getPcaList())) {
                    getPcaRes(dpId, true);
                } else {
                    showPcaDialog(getPcaList());//显示pca控件
                }
            }
        });
        userLlStreet.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Without an area selection the street row does nothing, because streets are
                // looked up by area code.
                if (provinceCityArea != null && provinceCityArea[2] != null) {
                    // The cache is reused only if it belongs to the current area: with area code
                    // "X" and a first cached street whose parent code is "X", the dialog opens
                    // directly; any other parent code triggers a new fetch for "X".
                    if (!Handler_Verify.isListTNull(getStreetList()) && provinceCityArea[2].getCode().equals(getStreetList().get(0).getAmParentcode())) {
                        showStreetDialog(getStreetList());//显示街道控件
                    } else {
                        getAddrListForCodeRes(dpId, provinceCityArea[2].getCode(), true);
                    }
                }
            }
        });
    }


    /**
     * hasProgressDialog controls both the spinner and whether the dialog opens after loading, so a
     * silent preload (false) only fills the cache.
     */
    private void getPcaRes(long dpId, final boolean hasProgressDialog) {
        showProgressDialog(hasProgressDialog);//显示等待框
        OnlinepurchaseRequestManager.getPcaRes(this, dpId, new IHttpRequestListener<RecvProvinceRes>() {
            @Override
            public void onSuccess(RecvProvinceRes data, List<RecvProvinceRes> dataList, String html) {
                cancelProgressDialog(hasProgressDialog);//取消等待框
                // An empty result leaves the earlier cache in place and shows no dialog.
                if (!Handler_Verify.isListTNull(dataList)) {
                    setPcaList(dataList);
                    if (hasProgressDialog && !Handler_Verify.isListTNull(dataList)) {//点击获取数据，并成功返回
                        showPcaDialog(dataList);//显示pca控件
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog(hasProgressDialog);//取消等待框
                ToastUtil.showCustomToast(UserRecvAddrModifyActivity.this, errMsg);
            }
        });
    }

    private void getAddrListForCodeRes(long dpId, String amCode, final boolean hasProgressDialog) {
        showProgressDialog(hasProgressDialog);
        OnlinepurchaseRequestManager.getAddrListForCodeRes(this, dpId, amCode, new IHttpRequestListener<RecvPcasRes>() {
            @Override
            public void onSuccess(RecvPcasRes data, List<RecvPcasRes> dataList, String html) {
                cancelProgressDialog(hasProgressDialog);
                // Unlike the area list, the street cache is overwritten even with an empty result,
                // so a later click fetches again.
                setStreetList(dataList);
                if (hasProgressDialog && !Handler_Verify.isListTNull(dataList)) {//点击获取数据，并成功返回
                    showStreetDialog(dataList);//显示street控件
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog(hasProgressDialog);
                ToastUtil.showCustomToast(UserRecvAddrModifyActivity.this, errMsg);
            }
        });
    }

    /**
     * Overload that shows the base-class spinner only for requests started by a click.
     */
    private void showProgressDialog(boolean hasProgressDialog) {
        if (hasProgressDialog) {
            showProgressDialog(this);
        }
    }

    private void cancelProgressDialog(boolean hasBackground) {
        if (hasBackground) {
            cancelProgressDialog();
        }
    }

    /**
     * The current selection is handed to the dialog so it can start from it; the callback receives
     * the new array.
     */
    private void showPcaDialog(List<RecvProvinceRes> dataList) {
        RecvAddrWheelDialog dialog = new RecvAddrWheelDialog(this, provinceCityArea, dataList, new IProvinceCityAreaListener() {
            @Override
            public void onSelected(ProviceCityAreaStreetEntity[] resultData) {
                // The same array instance coming back counts as no change, and a null result is
                // ignored, so the label and street stay as they were.
                if (provinceCityArea != resultData && resultData != null) {
                    provinceCityArea = resultData;
                    StringBuffer sbArea = new StringBuffer();
                    for (ProviceCityAreaStreetEntity item : provinceCityArea) {
                        if (item != null) {
                            sbArea.append(item.getName());
                        }
                    }
                    userTvArea.setText(sbArea.toString().trim());
                    // A street is kept only when the cached street list belongs to the newly
                    // chosen area; otherwise it is cleared so no street from another area is
                    // submitted.
                    if (provinceCityArea[2] != null) {
                        if (Handler_Verify.isListTNull(getStreetList()) || !provinceCityArea[2].getCode().equals(getStreetList().get(0).getAmParentcode())) {
                            street = null;
                            userTvStreet.setText("");
                        }
                    } else {
                        street = null;
                        userTvStreet.setText("");
                    }
                }
            }
        });
        dialog.show();
    }

    private void showStreetDialog(List<RecvPcasRes> dataList) {
        // The current street is passed so the dialog can start from it; a null result leaves the
        // choice unchanged.
        RecvAddrStreetWheelDialog dialog = new RecvAddrStreetWheelDialog(this, street, dataList, new IStreetListener() {
            @Override
            public void onSelected(ProviceCityAreaStreetEntity resultData) {
                if (resultData != null) {
                    street = resultData;
                    userTvStreet.setText(street.getName());
                }
            }
        });
        dialog.show();
    }

    /**
     * Needs checkValidity to have run first, because in add mode recvAddrRes is only created
     * there.
     */
    private void addOrModifyAddrHttp() {
        showProgressDialog(this);//显示等待框
        // The -1 default from the intent becomes null, so no dpId value is sent for it.
        Long dpId = null;
        if (this.dpId != -1) {
            dpId = this.dpId;
        }
        // A uaId of 0 or more marks a stored address and is sent as a modify; checkValidity sets
        // -1 for new addresses, which takes the add branch.
        if (recvAddrRes.getUaId() != null && recvAddrRes.getUaId() >= 0) {//修改
            OnlinepurchaseRequestManager.modifyAddrRes(this, dpId, recvAddrRes.getUaId(), recvAddrRes.getProvince(), recvAddrRes.getCity(), recvAddrRes.getArea(), recvAddrRes.getStreet(), recvAddrRes.getDetail(), recvAddrRes.getName(),
                    recvAddrRes.getPhone(), recvAddrRes.getTelephone(), recvAddrRes.getZipcode(), recvAddrRes.isDefaulted(), new IHttpRequestListener<RecvAddrRes>() {
                        @Override
                        public void onSuccess(RecvAddrRes data, List<RecvAddrRes> dataList, String html) {
                            // The spinner is closed before the null check, so a success with no
                            // data leaves the screen open with the form unchanged.
                            cancelProgressDialog();
                            if (data != null) {
                                onSuccessOpreation(data);
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            // Failure closes the spinner and shows the server message; the form
                            // stays open for another attempt.
                            onFailedOpreation();
                            ToastUtil.showCustomToast(UserRecvAddrModifyActivity.this, errMsg);
                        }
                    });
        } else {
            OnlinepurchaseRequestManager.addAddrRes(this, dpId, recvAddrRes.getProvince(), recvAddrRes.getCity(), recvAddrRes.getArea(), recvAddrRes.getStreet(), recvAddrRes.getDetail(), recvAddrRes.getName(), recvAddrRes.getPhone(),
                    recvAddrRes.getTelephone(), recvAddrRes.getZipcode(), new IHttpRequestListener<RecvAddrRes>() {
                        @Override
                        public void onSuccess(RecvAddrRes data, List<RecvAddrRes> dataList, String html) {
                            cancelProgressDialog();
                            if (data != null) {
                                onSuccessOpreation(data);
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            onFailedOpreation();
                            ToastUtil.showCustomToast(UserRecvAddrModifyActivity.this, errMsg);
                        }
                    });
        }
    }

    /**
     * The event carries the address object returned by the server rather than the local copy, and
     * the screen closes right after posting it.
     */
    private void onSuccessOpreation(RecvAddrRes data) {
        UserRecvAddrEvent userRecvAddrEvent = new UserRecvAddrEvent();
        userRecvAddrEvent.setRecvAddrRes(data);
        EventBus.getDefault().post(userRecvAddrEvent);
        finish();
    }

    private void onFailedOpreation() {
        cancelProgressDialog();
    }


    /**
     * Reads the trimmed text of every field and copies it together with the dialog choices into
     * recvAddrRes; it returns true in every case, so submit always goes on to the request.
     */
    private boolean checkValidity() {
        userName = userTvName.getText().toString().trim();
        userPhone = userTvPhone.getText().toString().trim();
        addr = userTvAddr.getText().toString().trim();
        postalCode = userTvPostalCode.getText().toString().trim();

        // Add mode: a fresh object with uaId -1 makes addOrModifyAddrHttp pick the add request.
        if (recvAddrRes == null) {//add
            recvAddrRes = new RecvAddrRes();
            recvAddrRes.setUaId(-1L);
        }

        recvAddrRes.setName(userName);
        recvAddrRes.setPhone(userPhone);

        // Each empty slot writes null code and name, so a level the user removed is sent as
        // cleared rather than keeping its saved value.
        if (provinceCityArea != null) {
            if (provinceCityArea[0] != null) {
                recvAddrRes.setProvince(provinceCityArea[0].getCode());
                recvAddrRes.setProvinceName(provinceCityArea[0].getName());
            } else {
                recvAddrRes.setProvince(null);
                recvAddrRes.setProvinceName(null);
            }
            if (provinceCityArea[1] != null) {
                recvAddrRes.setCity(provinceCityArea[1].getCode());
                recvAddrRes.setCityName(provinceCityArea[1].getName());
            } else {
                recvAddrRes.setCity(null);
                recvAddrRes.setCityName(null);
            }
            if (provinceCityArea[2] != null) {
                recvAddrRes.setArea(provinceCityArea[2].getCode());
                recvAddrRes.setAreaName(provinceCityArea[2].getName());
            } else {
                recvAddrRes.setArea(null);
                recvAddrRes.setAreaName(null);
            }
        } else {
            recvAddrRes.setProvince(null);
            recvAddrRes.setProvinceName(null);
            recvAddrRes.setCity(null);
            recvAddrRes.setCityName(null);
            recvAddrRes.setArea(null);
            recvAddrRes.setAreaName(null);
        }

        // A street is sent only when both its code and name are non-blank; otherwise both fields
        // are cleared.
        if (street != null && !Handler_String.isBlank(street.getCode()) && !Handler_String.isBlank(street.getName())) {
            recvAddrRes.setStreet(street.getCode());
            recvAddrRes.setStreetName(street.getName());
        } else {
            recvAddrRes.setStreet(null);
            recvAddrRes.setStreetName(null);
        }

        // Postal code and detail are stored as typed and trimmed; an empty field is stored as an
        // empty string, not null.
        recvAddrRes.setZipcode(postalCode);
        recvAddrRes.setDetail(addr);
        return true;
    }

    public List<RecvProvinceRes> getPcaList() {
        return pcaList;
    }

    public void setPcaList(List<RecvProvinceRes> pcaList) {
        this.pcaList = pcaList;
    }

    public List<RecvPcasRes> getStreetList() {
        return streetList;
    }

    public void setStreetList(List<RecvPcasRes> streetList) {
        this.streetList = streetList;
    }

    /**
     * Form edits reach recvAddrRes only through checkValidity, so text typed after the last submit
     * is not part of this saved parcel.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (recvAddrRes != null) {
            outState.putParcelable("recvAddrParcel", recvAddrRes);
        }
        outState.putLong("dpId", dpId);
        super.onSaveInstanceState(outState);
    }

    /**
     * The restored parcel refills the views through the same path as edit mode; with no saved
     * parcel the fields keep whatever the layout setup gave them.
     */
    @Override
    protected void initBundle(Bundle savedInstanceState) {
        recvAddrRes = savedInstanceState.getParcelable("recvAddrParcel");
        if (recvAddrRes != null) {
            initViewData();
        }
        dpId = savedInstanceState.getLong("dpId");
        super.initBundle(savedInstanceState);
    }

    @Override
    protected boolean isTransparentMode() {
        return false;
    }


    @Override
    public void onUserLogin() {

    }

    /**
     * A logout closes the address form.
     */
    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in initLayout so the user manager stops calling this
        // screen once it is destroyed.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
