/*
 * Maps a doctor business type string to a constant and then to a drawable icon id. Names starting
 * with "PERSONAL_SERVICE" may carry a numeric suffix that indexes PERSONAL_SERVICE_ICONS.
 * getDocBizTypeIconByName combines the lookup, the suffix parse and the fallbacks.
 */
package com.wellebex.bridge.enums;

import com.wellebex.R;

public enum DocBizType {
    REG(R.drawable.wellebex_doctor_register)//挂号
    , OLT(R.drawable.wellebex_doctor_onlinedept)//诊疗
    , CONS(R.drawable.wellebex_doctor_expertvisit)//会诊
    , REVISIT(R.drawable.wellebex_doctor_reexamdept)//复诊
    , PERSONAL_SERVICE(R.drawable.wellebex_doctor_customized);//个性化套餐
    //默认图标
    public static int NO_ICON = R.drawable.wellebex_main_function_default;
    //个性化icons
    static int[] PERSONAL_SERVICE_ICONS = {R.drawable.wellebex_doctor_customized};
    int iconId;

    DocBizType(int iconId) {
        this.iconId = iconId;
    }

    //枚举类没有匹配的值会报异常。
    public static DocBizType getDocBizTypeByName(String docBizType) {
        try {
            if (docBizType == null) {
                return null;
            }
            // Checked before valueOf, so suffixed names such as "PERSONAL_SERVICE2" still map to
            // PERSONAL_SERVICE.
            if (docBizType.startsWith(PERSONAL_SERVICE.toString())) {
                return PERSONAL_SERVICE;
            }
            return DocBizType.valueOf(docBizType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached when valueOf finds no match. For example, "XYZ" returns CONS rather than null,
        // and only a null input gives null.
        return CONS;
    }

    public static int getDocBizTypeIconByName(String docBiz) {
        DocBizType docBizType = getDocBizTypeByName(docBiz);
        if (docBizType == null) {
            return NO_ICON;
        } else if (docBizType == PERSONAL_SERVICE) {
            int index = getPersonalServiceSuffix(docBiz);
            // Trace: "PERSONAL_SERVICE" gives suffix 0 and the customized icon.
            // "PERSONAL_SERVICE1" gives 1, which equals the array length, so NO_ICON.
            return index >= PERSONAL_SERVICE_ICONS.length ? NO_ICON : PERSONAL_SERVICE_ICONS[index];
        } else {
            return docBizType.iconId;
        }
    }

    public static int getPersonalServiceSuffix(String docBiz) {
        int index = 0;
        try {
            // Parses whatever follows "PERSONAL_SERVICE". An empty or non-numeric remainder
            // throws, is caught, and leaves index at 0.
            index = Integer.valueOf(docBiz.substring(PERSONAL_SERVICE.toString().length()));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return index;
    }
}
