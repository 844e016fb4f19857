/*
 * Defines four string key constants, named as Bundle data keys, for the selected province, city,
 * county and detailed address.
 */
package com.wellebex.transact.a1.contants;

public class TransactContants {

    /*选择的省*/
    public static final String BUNDLE_DATA_SELECTED_PROVINCE = "selectedProvince";
    /*选择的市*/
    public static final String BUNDLE_DATA_SELECTED_CITY = "selectedCity";
    /*选择的区县*/
    public static final String BUNDLE_DATA_SELECTED_COUNTY = "selectedCounty";
    /*选择的详细地址*/
    public static final String BUNDLE_DATA_SELECTED_ADDRESS = "selectedADDRESS";

}
