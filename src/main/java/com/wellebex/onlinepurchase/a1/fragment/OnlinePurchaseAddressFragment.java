/*
 * Shows the delivery address panel for an online drug purchase. It reads delivery info, the
 * current address, dpId, an add-allowed flag and a reminder text from its arguments. It then
 * switches between an "add address" panel and an address display panel. When adding is allowed,
 * tapping the display panel opens an address picker, and the picked address is posted on EventBus
 * as a UserRecvAddrEvent. The fragment subscribes to that same event between initLayout and
 * onDestroy, so an address posted from anywhere redraws the panel.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.ui.textview.EncryptPhoneUtil;

import de.greenrobot.event.EventBus;

public class OnlinePurchaseAddressFragment extends WellebexBridgeFragment {

    private OnlinePurchaseShopDrugDeliveryRes deliveryRes;// 在线药店的配送信息

    @InjectView
    private View showAddrLl;// 显示地址Layout
    @InjectView
    private TextView accountTxt;// 收货人姓名，手机
    @InjectView
    private TextView addrTxt;// 收货人地址
    @InjectView
    private ImageView goArrow;// 选择地址指示箭头

    @InjectView
    private View addAddrLl;// 添加地址Layout
    @InjectView
    private Button addAddrBtn; // 添加收货地址的按钮
    @InjectView
    private TextView addrHintTV; // 没有地址时

    @InjectView
    private TextView promptTV;// 保险购药\自愿购买购药的提示
    @InjectView
    private View divideLine;

    private RecvAddrRes recvAddrRes; // 收货地址

    /**
     * Read from the arguments with a default of true. If there are no arguments at all, it keeps
     * Java's false, so no listeners are attached.
     */
    private boolean isAddAddressType;//是否可以添加地址，默认是可以添加

    /**
     * Becomes -1 when the arguments lack it, and is forwarded unchanged to both address screens.
     */
    private long dpId;
    /**
     * When empty or null, the prompt text and its divider line are hidden.
     */
    private String reminder;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinepurchase_add_address_a1;
    }

    @Override
    protected void initLayout() {
        // Must be paired with the unregister in onDestroy, or EventBus keeps a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().register(this);
        boolean hasData = getBundleData();
        // Without arguments, the panels keep the visibility from the inflated layout and no hint
        // text is set.
        if (hasData) showAddrInfo();
        // When adding is not allowed, both panels stay inert and showAddrInfo hides the arrow.
        if (isAddAddressType) {
            addAddrBtn.setOnClickListener(addAddrClickListener);//添加地址的监听器
            showAddrLl.setOnClickListener(selectAddrClickListener);//选择地址的监听器
        }
    }

    /**
     * Returns true whenever a Bundle exists, even if every key is missing. Missing parcelables and
     * the reminder then read as null.
     */
    private boolean getBundleData() {
        boolean hasData = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            deliveryRes = bundle.getParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName());
            recvAddrRes = bundle.getParcelable("recvAddrParcel");
            dpId = bundle.getLong("dpId", -1);
            isAddAddressType = bundle.getBoolean("isAddAddressType", true);
            reminder = bundle.getString("reminder");
            hasData = true;
        }
        return hasData;
    }

    //接受回调的地址信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must match. Other results, such as a cancelled
        // picker, leave the address unchanged.
        if (requestCode == BridgeContants.REQUEST_CODE_SELECT_ADDR && resultCode == BridgeContants.RESULT_CODE_SELECT_ADDR) {
            recvAddrRes = data.getParcelableExtra("recvAddrParcel");
            UserRecvAddrEvent userRecvAddrEvent = new UserRecvAddrEvent();
            userRecvAddrEvent.setRecvAddrRes(recvAddrRes);
            // This fragment is itself subscribed, so onEventMainThread also receives this event
            // and redraws the same address.
            EventBus.getDefault().post(userRecvAddrEvent);
            showAddrInfo();
        }
        // Called for every result, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showAddrInfo() {
        // The add panel appears only when adding is allowed and no address exists. If adding is
        // not allowed and the address is null, the display panel is shown with its texts unset.
        if (isAddAddressType && recvAddrRes == null) {//添加地址
            addAddrLl.setVisibility(View.VISIBLE);
            showAddrLl.setVisibility(View.GONE);
        } else {//展示地址
            addAddrLl.setVisibility(View.GONE);
            showAddrLl.setVisibility(View.VISIBLE);
        }

        boolean isReminderEmpty = TextUtils.isEmpty(reminder);
        promptTV.setVisibility(isReminderEmpty ? View.GONE : View.VISIBLE);
        divideLine.setVisibility(isReminderEmpty ? View.GONE : View.VISIBLE);
        promptTV.setText(reminder);

        goArrow.setVisibility(isAddAddressType ? View.VISIBLE : View.GONE);
        if (recvAddrRes != null) {
            // Two spaces separate the name from the masked phone. endIndex counts those spaces, so
            // they take the large size; for a name "Li", the large span covers [0,4) and the
            // masked phone covers [4,end).
            StringBuilder accountSB = new StringBuilder(recvAddrRes.getName()).append("  ");
            int endIndex = accountSB.length();
            CharSequence phone = EncryptPhoneUtil.encryptPhone(recvAddrRes.getPhone(), true, true);
            accountSB.append(phone);
            Spannable accountContent = new SpannableString(accountSB);

            // getDimension returns pixels as a float, which the cast truncates.
            int bigTextSize = (int) getResources().getDimension(R.dimen.wellebex_dimen_middle_text);
            int smallTextSize = (int) getResources().getDimension(R.dimen.wellebex_dimen_small_text);
            accountContent.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accountContent.setSpan(new AbsoluteSizeSpan(smallTextSize), endIndex, accountSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            accountTxt.setText(accountContent);
            // Province, city, area, street and detail are joined with no separators, and any empty
            // part is skipped.
            StringBuilder addrSb = new StringBuilder("");
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getProvinceName()) ? "" : recvAddrRes.getProvinceName());
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getCityName()) ? "" : recvAddrRes.getCityName());
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getAreaName()) ? "" : recvAddrRes.getAreaName());
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getStreetName()) ? "" : recvAddrRes.getStreetName());
            addrSb.append(Handler_String.isEmpty(recvAddrRes.getDetail()) ? "" : recvAddrRes.getDetail());
            addrTxt.setText(addrSb);
        }
        setAddressHint();
    }

    /**
     * Fills the no-address hint using the delivery text from the delivery info, or a default
     * condition string when that is absent or empty. It runs on every redraw, even while the add
     * panel is hidden.
     */
    private void setAddressHint() {
        String hintAddress = null;
        if (null != deliveryRes) {//如果delivery不为null的话
            hintAddress = deliveryRes.getDelivery();
        }
        if (TextUtils.isEmpty(hintAddress)) {
            hintAddress = getString(R.string.wellebex_onlinepurchase_distribution_condition_hint);
        }
        addrHintTV.setText(getString(R.string.wellebex_onlinepurchase_no_address_hint, hintAddress));
    }

    //选择地址的监听器
    View.OnClickListener selectAddrClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Sends dpId and the current address, which may be null. The picked address returns
            // through onActivityResult under REQUEST_CODE_SELECT_ADDR.
            Intent intent = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_SELECT_A1.val());
            intent.putExtra("dpId", dpId);
            intent.putExtra("recvAddrParcel", recvAddrRes);
            startActivityForResult(intent, BridgeContants.REQUEST_CODE_SELECT_ADDR);
        }
    };

    View.OnClickListener addAddrClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            Intent addAddr = new Intent(UserCenterActionContants.ACTION_USER_RECV_ADDR_MODIFY_A1.val());
            addAddr.putExtra("dpId", dpId);
            // Started without a request code, so onActivityResult never handles this screen's
            // outcome; the panel changes only through onEventMainThread.
            startActivity(addAddr);//跳转到 添加地址界面进行add
        }
    };

    /**
     * Named for EventBus main-thread delivery. A null address in the event clears the current one,
     * which switches back to the add panel when adding is allowed.
     */
    public void onEventMainThread(UserRecvAddrEvent userRecvAddrEvent) {
        recvAddrRes = userRecvAddrEvent.getRecvAddrRes();
        showAddrInfo();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no event reaches a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
