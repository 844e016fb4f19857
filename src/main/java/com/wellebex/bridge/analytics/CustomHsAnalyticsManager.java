/*
 * Static helpers that build a log entry from a bp code and an optional business id, then pass its
 * JSON form to HsAnalyticsManager for a later upload.
 */
package com.wellebex.bridge.analytics;

import com.wellebex.analytics.HsAnalyticsManager;
import com.wellebex.core.app.Ioc;

/**
 * 收集浏览统计日志，由AnalyticsUploadService上传
 */
public class CustomHsAnalyticsManager {

	/**
	 * @param bpCode 入口编码(AnalyticsBrCode)
	 */
	public static void collectLog(String bpCode) {
		collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode(bpCode));
	}

	/**
	 * @param bpCode 入口编码(AnalyticsBrCode)
	 * @param bizId  相关业务ID，如文章ID、功能编码
	 */
	public static void collectLog(String bpCode, Object bizId) {
		collectLog(CustomHsAnalyticsLogWrap.getInstance().setBpCode(bpCode).setBizId(bizId));
	}

	public static void collectLog(CustomHsAnalyticsLogWrap logWrap) {
		try {
			HsAnalyticsManager.getInstance().collectLog(logWrap.toLog());
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}
}
