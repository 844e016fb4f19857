/*
 * Splits the raw result on semicolons and keeps only the braced value of the entry that starts
 * with resultStatus. All other entries are ignored.
 */
package com.wellebex.pay.entity;

/**
 * 支付宝支付结果：解析SDK返回的结果串 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            // A null raw result leaves resultStatus null.
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            }
        }
    }

    /**
     * Takes the text between key={ and the last }, so resultStatus={9000} gives 9000. An entry
     * without a closing brace after the prefix gives null.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        if (!content.startsWith(prefix) || end < prefix.length()) {
            return null;
        }
        return content.substring(prefix.length(), end);
    }

    /**
     * 结果码：9000成功，8000确认中，6001用户取消，其他失败
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
