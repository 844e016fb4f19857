package com.wellebex.report.a1.util;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ReportActionContants;

/**
 * 报告工具类
 */
public class ReportUtil {

	/**
	 * 打开检查报告的影像页
	 *
	 * @param activity      当前页面
	 * @param hosId         医院id
	 * @param patId         就诊人id
	 * @param sheetId       报告单id
	 * @param accessEmrId   病历id（可为null）
	 * @param accessVisitId 就诊标识（可为null）
	 */
	public static void startToEimgWebActivity(WellebexBaseActivity activity, long hosId, long patId, String sheetId,
			String accessEmrId, String accessVisitId) {
		BaseJSONObject param = new BaseJSONObject();
		param.put("hosId", hosId);
		param.put("patId", patId);
		// The image page reads the sheet id under the key reportId.
		param.put("reportId", sheetId);
		// These two ids may be null and are passed through as given.
		param.put("accessEmrId", accessEmrId);
		param.put("accessVisitId", accessVisitId);
		activity.openNewActivity(ReportActionContants.ACTION_REPORT_IMAGE_A1.val(), param);
	}
}
