/*
 * Holds the string codes that name app entry points and popup events (shown, clicked, closed) for
 * analytics. Each value is its constant name with underscores replaced by hyphens; for example,
 * SCHS_LJZX_CLICK holds "SCHS-LJZX-CLICK".
 */
package com.wellebex.bridge.analytics;

/**
 * 浏览入口编码列表
 */
public class AnalyticsBrCode {

    public static final String HOME = "HOME";
    public static final String HOME_SEARCH = "HOME-SEARCH";

    public static final String HOME_BANNER = "HOME-BANNER";
    public static final String HOME_JGG = "HOME-JGG";
    public static final String HOME_JKWT = "HOME-JKWT";

	public static final String NEWS = "NEWS";
    public static final String MINE = "MINE";
    public static final String APPFWC = "APPFWC";
    public static final String JKDA = "JKDA";

	public static final String SCHS_LJZX_SHOW = "SCHS-LJZX-SHOW";
	public static final String SCHS_LJZX_CLICK = "SCHS-LJZX-CLICK";

	/**
	 * Three codes tell apart a popup being shown, clicked or closed.
	 */
	public static final String POPUPS_SHOW = "POPUPS-SHOW";
	public static final String POPUPS_CLICK = "POPUPS-CLICK";
	public static final String POPUPS_CLOSE = "POPUPS-CLOSE";

}
