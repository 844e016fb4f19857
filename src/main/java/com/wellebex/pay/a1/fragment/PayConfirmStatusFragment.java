/*
 * Shows the result screen after a self-pay, recharge or registration payment and, when the caller
 * reports success, polls the server until the order status is confirmed. initLayout requires the
 * host activity to implement IPayConfirmStatusListener, then reads the arguments and picks
 * immediate success, immediate payment failure, or a confirming state. In the confirming state one
 * query runs at once, a one-shot Timer re-queries every five seconds until three requests have
 * been counted, and a background read of the local message store can switch to success early.
 * Every outcome passes through setViewStyleByStatus, which updates the views, informs the activity
 * and stops polling on final states.
 */
package com.wellebex.pay.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.message.MessageRes;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.pay.RechargeDetail;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.pay.enums.PayBizType;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付确认状态页面，目前用于缴费、充值、挂号成功后的展示界面。
 * 需要外部传递的数据：
 * <pre>
 * ｛
 *     // 是否交易成功，用于判断是否需要轮询后台查询支付状态
 *     boolean isSuccess;
 *     // 是否是免费挂号缴费
 *     boolean isFree;
 *     // 医院id
 *     long hosId;
 *     // 交易标识id
 *     long bussinessId;
 *     // 支付类型，键为PayBizType的类名，用于标识交易对应的业务是缴费、充值还是挂号
 *     PayBizType payBizType;
 *     // 线上/线下支付标识
 *     int olPayFlag;
 * }
 * 另外，由于方法回调用于设置界面上的点击效果和获取后台效果的支持，外部的parent activity需要实现
 * {@link IPayConfirmStatusListener}接口，否则直接结束activity。
 * </pre>
 */
public class PayConfirmStatusFragment extends WellebexBaseFragment implements View.OnClickListener {
    @InjectView
    private View confirmProgress;
    @InjectView
    private View statusImageHint;
    @InjectView
    private TextView paySucHint;
    @InjectView
    private TextView paySucDesc;
    @InjectView
    private TextView firstBtn;
    @InjectView
    private TextView secondBtn;
    @InjectView
    private View btnsLayout;
    // 是否交易成功，用于判断是否需要轮询后台查询支付状态
    private boolean isSuccess;
    // 是否是免费挂号缴费
    private boolean isFree;
    // 超时时间
    private final int messageTimeOut = 1000 * 5;
    //网络轮询计时器
    private Timer timer;
    //网络轮询最大次数
    private final int maxRequestCount = 3;
    /**
     * Counts every status query, including the initial one and those triggered by MessageRes
     * events. It is checked both when re-arming the timer and in setViewStyleByStatus.
     */
    private int requestCount;
    // 医院id
    private long hosId = -1;
    // 交易标识id
    private Long orderId;
    // 支付类型
    private PayBizType payBizType;
    // 是否执行轮询
    private boolean isRun = true;
    // 轮询是否因页面不可见而暂停
    private boolean pollStoppedOnStop;
    /**
     * Defaults to 1 when the argument is absent and is only compared with the offline pay code in
     * initViews.
     */
    private int olPayFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_pay_confirm_status_a1;
    }

    @Override
    protected void initLayout() {
        // The cast in initViews, onClick and other places relies on this check, so without the
        // interface the activity is finished before anything is registered or shown.
        if (!(mParent instanceof IPayConfirmStatusListener)) {
            // 外部activity未实现需要的接口，直接结束所在activity
            mParent.finish();
            return;
        }
        // 订阅事件
        EventBus.getDefault().register(this);
        // Must run before initViews, which branches on isFree, olPayFlag and isSuccess and needs
        // orderId and payBizType for the queries.
        getBundleData();
        initViews();
        setListener();
    }

    private void getBundleData() {
        Bundle data = getArguments();
        if (data != null) {
            isSuccess = data.getBoolean("isSuccess");
            isFree = data.getBoolean("isFree");
            // Both ids fall back to -1 when missing, so queries and message matching then use -1
            // as the order id.
            hosId = data.getLong("hosId", -1);
            orderId = data.getLong("bussinessId", -1);
            //获取支付类型
            payBizType = (PayBizType) data.getSerializable(PayBizType.class.getName());
            // 如果是线下缴费，直接设置成功不开启轮询
            olPayFlag = data.getInt("olPayFlag", 1);
        }
    }

    private void initViews() {
        IPayConfirmStatusListener listener = (IPayConfirmStatusListener) mParent;
        String firstBtnTitle = listener.getFirstButtonText();
        // An empty title hides the button, and setViewStyleByStatus repeats the same emptiness
        // check for the second button on every status change.
        if (TextUtils.isEmpty(firstBtnTitle)) {
            firstBtn.setVisibility(View.GONE);
        } else {
            firstBtn.setVisibility(View.VISIBLE);
            firstBtn.setText(firstBtnTitle);
        }
        String secondBtnTitle = listener.getSecondButtonText();
        if (TextUtils.isEmpty(secondBtnTitle)) {
            secondBtn.setVisibility(View.GONE);
        } else {
            secondBtn.setVisibility(View.VISIBLE);
            secondBtn.setText(secondBtnTitle);
        }

        //线下支付直接显示成功
        if (isFree || olPayFlag == BridgeContants.OlPayFlag.OffLine.getCode()) {
            // 如果是免费挂号缴费直接设置成功状态
            setViewStyleByStatus(PayEnums.PayConfirmStatus.ConfirmSuccessStatus);
        } else if (!isSuccess) {
            // 如果支付失败直接展示支付失败的状态
            setViewStyleByStatus(PayEnums.PayConfirmStatus.PayFailStatus);
        } else {
            // 支付成功后开始轮询
            setViewStyleByStatus(PayEnums.PayConfirmStatus.ConfirmingStatus);
            // The first query passes isTime false, so an unpaid, paying or failed request leaves
            // the confirming view as it is instead of showing the uncertain state.
            requestOrderConfirmStatus(false);
            // The timer's first tick comes five seconds after this immediate query.
            startTimer();
            // 启动后查询本地消息
            readMessage();
        }
    }

    /**
     * 启动后查询本地消息
     */
    private void readMessage() {
        // The database lookup runs off the UI thread, and only a hit is posted back to the UI
        // thread.
        new Thread() {
            public void run() {
                try {
                    MessageIdentityResDB mess = MessageDataBaseUtil.getIdentityByOrderId(orderId + "");
                    // Any stored identity for this order id counts as success. When there is none,
                    // the current state and the polling stay as they are.
                    if (mess != null) {
                        // 如果本地消息已经到了对应交易的消息，则认定为成功
                        mParent.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setViewStyleByStatus(PayEnums.PayConfirmStatus.ConfirmSuccessStatus);
                            }
                        });
                    }
                } catch (Throwable e) {
                    // Errors are only printed, so the screen keeps its current state.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 根据状态设置视图效果
     *
     * @param status
     */
    private void setViewStyleByStatus(PayEnums.PayConfirmStatus status) {
        // Success and payment failure end polling, and so does any status once three requests have
        // been counted. For example, the third timed query sets requestCount to 3, and its
        // uncertain response sets isRun false. Clearing pollStoppedOnStop keeps onStart from
        // restarting the timer.
        if (requestCount >= maxRequestCount || status ==
                PayEnums.PayConfirmStatus.PayFailStatus || status
                == PayEnums.PayConfirmStatus.ConfirmSuccessStatus) {
            isRun = false;
            pollStoppedOnStop = false;
            stopTimer();
        }
        // mParent can be null after the fragment is detached. Then only the polling flags above
        // are updated.
        if (mParent != null && mParent instanceof IPayConfirmStatusListener) {
            IPayConfirmStatusListener listener = (IPayConfirmStatusListener) mParent;
            listener.setPayConfirmStatus(status);
            // 获取提示文案
            String[] hintArray = null;
            switch (status) {
                case ConfirmingStatus:
                    // 初始时的状态，是确认中
                    hintArray = listener.getConfirmingTextArray();
                    statusImageHint.setBackgroundResource(R.drawable.wellebex_shape_circle_grey);
                    break;
                case ConfirmSuccessStatus:
                    hintArray = listener.getConfirmSuccessTextArray();
                    statusImageHint.setBackgroundResource(R.drawable.wellebex_pay_confirm_success);
                    // SelfPayEvent is posted every time success is shown, so a local message hit
                    // and a later query can each post it.
                    EventBus.getDefault().post(new SelfPayEvent());
                    break;
                case UncertainStatus:
                    hintArray = listener.getUncertainTextArray();
                    statusImageHint.setBackgroundResource(R.drawable.wellebex_pay_uncertain);
                    break;
                case ConfirmFailStatus:
                    hintArray = listener.getConfirmFailTextArray();
                    statusImageHint.setBackgroundResource(R.drawable.wellebex_pay_confirm_fail);
                    break;
                case PayFailStatus:
                    hintArray = listener.getPayFailTextArray();
                    statusImageHint.setBackgroundResource(R.drawable.wellebex_pay_confirm_fail);
                    break;
            }

            // The progress indicator appears only while the payment is being confirmed.
            confirmProgress.setVisibility(status == PayEnums.PayConfirmStatus
                    .ConfirmingStatus ? View.VISIBLE : View.GONE);
            // 确认中时，如果没有要求显示第一个按钮，就不要按钮区域
            btnsLayout.setVisibility(status == PayEnums.PayConfirmStatus.ConfirmingStatus && !((IPayConfirmStatusListener) mParent)
                    .isShowFirstButtonAnyway() ? View.GONE : View.VISIBLE);
            // 确认失败或没有文案时隐藏第二个按钮
            secondBtn.setVisibility(status == PayEnums.PayConfirmStatus.ConfirmFailStatus
                    || TextUtils.isEmpty(((IPayConfirmStatusListener) mParent).getSecondButtonText()) ? View.GONE : View.VISIBLE);
            // Hints come from the activity's text arrays chosen in the switch above.
            setConfirmHint(hintArray);
        }
    }

    /**
     * 设置文字提示
     *
     * @param hintArray 第一个是标题，第二个是说明
     */
    private void setConfirmHint(String[] hintArray) {
        // A missing array, or one with fewer than two entries, leaves both texts unchanged.
        if (hintArray == null || hintArray.length < 2) {
            return;
        }
        paySucHint.setText(hintArray[0]);
        String des = hintArray[1];
        // An empty description is hidden but still assigned, so old text does not stay behind.
        if (TextUtils.isEmpty(des)) {
            paySucDesc.setVisibility(View.GONE);
        } else {
            paySucDesc.setVisibility(View.VISIBLE);
        }
        paySucDesc.setText(des);
    }

    private void setListener() {
        firstBtn.setOnClickListener(this);
        secondBtn.setOnClickListener(this);
    }

    private void startTimer() {
        timer = new Timer();
        // The schedule is one-shot. Repeated polling works by each tick cancelling this Timer and
        // creating a new one through startTimer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mParent == null) {
                    return;
                }
                // TimerTask callbacks run on the timer's own thread, so the work hops to the UI
                // thread. The inner TimerTask is only used as a Runnable.
                mParent.runOnUiThread(new TimerTask() {
                    public void run() {
                        // Cancels the current timer before a new one can be created, so at most
                        // one timer is referenced at a time.
                        stopTimer();
                        requestOrderConfirmStatus(true);
                        // Checked after requestOrderConfirmStatus has incremented requestCount.
                        // With a maximum of 3, the ticks that make requests 2 and 3 happen, and
                        // the tick that makes request 3 does not re-arm.
                        if (isRun && requestCount < maxRequestCount) {
                            startTimer();
                        }
                    }
                });
            }
        }, messageTimeOut);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        // 用activity处理点击事件，方便其中的activity改变状态
        if (view == firstBtn) {
            ((IPayConfirmStatusListener) mParent).onButtonClick(view, 0);
        } else {
            ((IPayConfirmStatusListener) mParent).onButtonClick(view, 1);
        }
    }

    // 请求网络
    private void requestOrderConfirmStatus(final boolean isTime) {
        // Incremented before the asynchronous request, so the count reflects requests sent, not
        // responses received.
        requestCount++;
        if (payBizType == PayBizType.Selfpay) {
            getSelfPayOrderStatus(isTime);
        } else if (payBizType == PayBizType.Register) {
            RegRequestManager.getRegDetailRes(getActivity(), orderId, new IHttpRequestListener<RegDetailRes>() {
                @Override
                public void onSuccess(RegDetailRes data, List<RegDetailRes> arrayList, String msg) {
                    // A null body is treated as not paid. The initial query ignores that, and a
                    // timed query turns it into the uncertain state.
                    int state = data == null ? BridgeContants.PayStatus.NotPay.getCode() : data.getPayStatus();
                    // 处理支付状态
                    doWithPayStatus(state, isTime);
                }

                @Override
                public void onFail(String errCode, String errMsg) {
                    // Failures of the initial query are ignored, while timed failures show the
                    // uncertain state.
                    if (isTime) {
                        setViewStyleByStatus(PayEnums.PayConfirmStatus.UncertainStatus);
                    }
                }
            });
        } else if (payBizType == PayBizType.Recharge) {
            // Recharge follows the same handling as registration but reads the trade status
            // instead of the pay status.
            HospitalizedRequestManager.getRechargeDetail(mParent, orderId, new IHttpRequestListener<RechargeDetail>() {
                @Override
                public void onSuccess(RechargeDetail data, List<RechargeDetail> arrayList, String msg) {
                    // 同处理挂号的方式，但是需要查询出来的交易状态
                    int state = data == null ? BridgeContants.PayStatus.NotPay.getCode() : data.getTradeStatus();
                    // 处理支付状态
                    doWithPayStatus(state, isTime);
                }

                @Override
                public void onFail(String errCode, String errMsg) {
                    if (isTime) {
                        setViewStyleByStatus(PayEnums.PayConfirmStatus.UncertainStatus);
                    }
                }
            });
        }
    }

    /**
     * 处理支付状态
     * @param state
     * @param isTime
     */
    private void doWithPayStatus(int state, boolean isTime) {
        PayEnums.PayConfirmStatus status;
        // 处理交易查询的结果，支付中实际上算作未知
        if (state == BridgeContants.PayStatus.NotPay.getCode() || state == BridgeContants.PayStatus.Paying.getCode()) {
            // An unpaid or paying result is final only for timed queries. The initial query
            // returns without touching the view or the activity.
            if (isTime) {
                // 计时状态下，如果是支付中、未支付状态，就认为是未知状态
                status = PayEnums.PayConfirmStatus.UncertainStatus;
            } else {
                return;
            }
        } else if (state == BridgeContants.PayStatus.PaySuccess.getCode()) {
            status = PayEnums.PayConfirmStatus.ConfirmSuccessStatus;
        } else {
            // Any code other than the unpaid, paying and success codes is shown as confirmation
            // failure.
            status = PayEnums.PayConfirmStatus.ConfirmFailStatus;
        }
        setViewStyleByStatus(status);
        // Register and recharge queries do not return a PayConfirmStatusListRes, so one is built
        // that carries only the mapped status code for the activity.
        PayConfirmStatusListRes response = new PayConfirmStatusListRes();
        response.setOrderStatus(status.getCode());
        // 设置后续的交易查询所需的一些基本信息，用于缴费成功后的查询数据跟显示状态
        if (mParent != null && mParent instanceof IPayConfirmStatusListener) {
            IPayConfirmStatusListener listener = (IPayConfirmStatusListener) mParent;
            listener.setConfirmStatusData(response);
        }
    }

    /**
     * 查询自助缴费交易状态
     *
     * @param isTime
     */
    private void getSelfPayOrderStatus(final boolean isTime) {
        SelfpayRequestManager.getOrderConfirmStatus(mParent, hosId, null, orderId, new IHttpRequestListener<PayConfirmStatusListRes>() {
            @Override
            public void onSuccess(PayConfirmStatusListRes data, List<PayConfirmStatusListRes> arrayList, String msg) {
                // Unlike the other business types, a null body shows the uncertain state even on
                // the initial query.
                if (data == null) {
                    setViewStyleByStatus(PayEnums.PayConfirmStatus.UncertainStatus);
                } else {
                    int status = data.getOrderStatus();
                    // 设置成功和设置失败的数据改变界面
                    if (status == PayEnums.PayConfirmStatus.ConfirmSuccessStatus.getCode()) {
                        setViewStyleByStatus(PayEnums.PayConfirmStatus.ConfirmSuccessStatus);
                    } else if (status == PayEnums.PayConfirmStatus.ConfirmFailStatus.getCode()) {
                        setViewStyleByStatus(PayEnums.PayConfirmStatus.ConfirmFailStatus);
                    } else if (isTime) { // 如果不是成功和失败的状态，那就是未知状态
                        // Codes other than success and failure are ignored on the initial query
                        // and shown as uncertain on timed ones.
                        setViewStyleByStatus(PayEnums.PayConfirmStatus.UncertainStatus);
                    }

                    // 设置后续的交易查询所需的一些基本信息
                    if (mParent != null && mParent instanceof IPayConfirmStatusListener) {
                        IPayConfirmStatusListener listener = (IPayConfirmStatusListener) mParent;
                        listener.setConfirmStatusData(data);
                    }
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                if (isTime) {
                    setViewStyleByStatus(PayEnums.PayConfirmStatus.UncertainStatus);
                }
            }
        });
    }

    /**
     * 消息返回刷新
     *
     * @param res
     */
    public void onEventMainThread(MessageRes res) {
        // Only messages whose bizId equals the order id as a string react. The timer is cancelled
        // and one timed query runs immediately, and it is not re-armed here.
        if (res != null && !TextUtils.isEmpty(res.getBizId()) && res.getBizId().equals(String.valueOf(orderId))) {
            stopTimer();
            requestOrderConfirmStatus(true);
        }
    }

    /**
     * 消息返回刷新，再次本地查询
     *
     * @param res 刷新事件
     */
    public void onEventMainThread(MessageRefreshEvent res) {
        if (res == null) {
            return;
        }
        // Each refresh event repeats the local message lookup, which can only move the screen to
        // success.
        readMessage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes polling that onStop paused while the payment was still being confirmed.
        if (pollStoppedOnStop) {
            // Clearing the flag before restarting keeps a later onStart from starting a second
            // timer.
            pollStoppedOnStop = false;
            isRun = true;
            startTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops polling once the fragment leaves the screen. isRun stays false until onStart, so
        // ticks already queued will not re-arm the timer.
        pollStoppedOnStop = pollStoppedOnStop || timer != null;
        // pollStoppedOnStop records whether a timer was active, so onStart restarts only
        // interrupted polling. Setting isRun false keeps a tick already posted to the UI thread
        // from re-arming the timer.
        isRun = false;
        stopTimer();
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscription made in initLayout, which ends the MessageRes and
        // MessageRefreshEvent callbacks.
        super.onDestroy();
        // 取消订阅事件
        EventBus.getDefault().unregister(this);
    }
}
