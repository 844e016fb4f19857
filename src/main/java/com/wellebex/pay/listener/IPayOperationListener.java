/*
 * Two entry points to start a payment: one takes task details and one takes no argument.
 */
package com.wellebex.pay.listener;

import com.wellebex.pay.entity.PayTaskInfo;

/**
 * 支付执行
 */
public interface IPayOperationListener {

    void startPayTask(PayTaskInfo payTaskInfo);

    void startPayTask();
}
