/*
 * Collects the string keys used for custom IM configuration data, plus a key for whether the app
 * must use IM and an int sentinel.
 */
package com.wellebex.multimedia.contants;

/**
 * desc: 多媒体常量值
 */
public class MultimediaContants {
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_ORDERID = "orderId";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_PATID = "patId";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_PATNAME = "patName";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_PHONE = "phone";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_CLASSTYPE = "classType";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_DCBID = "dcbId";
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_DEPRECATED = "deprecated";
    /**
     * The key text is spelled differently from the constant name, so code reading it must use this
     * constant rather than retype the key.
     */
    public static final String BUNDLE_DATA_IM_CUSTOM_CONFIG_ADD_REVOKEID = "reokeId";
    public static final String KEY_APP_MUST_USE_IM = "appMustUserIm";
    public static final int WELLEBEX_INT_NULL = -1;

}
