package com.wellebex.bridge.enums;

/**
 * description：支付相关枚举
 */
public class PayEnums {

    /**
     * 支付结果确认状态。The code is what the order status queries report (orderStatus).
     */
    public enum PayConfirmStatus {
        // 状态未知
        UncertainStatus(0),
        // 确认中
        ConfirmingStatus(1),
        // 确认成功
        ConfirmSuccessStatus(2),
        // 确认失败
        ConfirmFailStatus(3),
        // 支付失败
        PayFailStatus(4);

        private int code;

        /**
         * The code equals the ordinal today but is stored explicitly, so reordering the constants
         * keeps the codes reported in orderStatus.
         */
        PayConfirmStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
