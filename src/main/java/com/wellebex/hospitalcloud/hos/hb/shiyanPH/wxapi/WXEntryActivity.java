/*
 * Reuses WXShareBaseActivity unchanged under this package's wxapi path and adds no members.
 */
package com.wellebex.hospitalcloud.hos.hb.shiyanPH.wxapi;

import com.wellebex.umeng.activity.WXShareBaseActivity;

public class WXEntryActivity extends WXShareBaseActivity {
}
