package com.wellebex.bridge.enums;

/**
 * description：在线咨询相关状态
 */
public class OnlineChatEnums {

    /**
     * 咨询订单状态。Callers compare the server code with both status and toString(), so toString()
     * returns the code.
     */
    public enum OnlineChatConsStatus {
        // 待付款
        NEW("C01"),
        // 支付超时
        PAY_OVERTIME("C02"),
        // 进行中
        CONSULTING("C03"),
        // 已结束
        FINISH("C04"),
        // 异常关闭
        EXC_CLOSE("C05"),
        // 已过期
        EXPIRED("C06"),
        // 无效
        INVALID("C07");

        public final String status;

        OnlineChatConsStatus(String status) {
            this.status = status;
        }

        /**
         * Makes String.valueOf and string concatenation yield "C03" rather than "CONSULTING"; use
         * name() to get the constant name.
         */
        @Override
        public String toString() {
            return status;
        }
    }

    /**
     * 咨询异常关闭的原因（endType），与咨询状态编码相互独立
     */
    public enum ConsEndType {
        // 已退款
        REFUNDED("C01"),
        // 请求无效
        INVALID("C02");

        /**
         * Codes overlap with OnlineChatConsStatus (C01, C02), so comparing across the two enums
         * gives false matches.
         */
        private final String code;

        ConsEndType(String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * 医生咨询业务状态（dcbStatus）
     */
    public enum OnlineChatConsBizStatus {
        // 正常
        Normal("NORMAL"),
        // 已停诊
        Stopped("STOPPED");

        /**
         * There is no toString override here, so toString() gives "Normal" or "Stopped", not the
         * status value.
         */
        public final String status;

        OnlineChatConsBizStatus(String status) {
            this.status = status;
        }
    }
}
