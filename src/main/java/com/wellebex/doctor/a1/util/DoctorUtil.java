/*
 * Static helpers for the doctor screens: parsing the bundled doctor-title XML, building the
 * week-grid list of visit dates, counting Chinese characters, choosing the business type, reading
 * the consultation status, and starting the booking flow. The booking path starts in
 * doToSelectSchedule, which either jumps straight to goRegDetailConfirmView or calls
 * getNoResource. getNoResource loads the number sources over HTTP and on success opens
 * showNumSourceDialog, and the slot picked there leads back into goRegDetailConfirmView. A regType
 * of 2 switches this path to the online-consultation request manager, the half-hour check and the
 * online order confirmation screen. The class has no fields, so data moves only through arguments
 * and the JSON handed to the next activity.
 */
package com.wellebex.doctor.a1.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.enums.MessageClassType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.listener.IRegNoSourceSelectListener;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.doctor.a1.dialog.RegResourceDialog;
import com.wellebex.doctor.a1.entity.DocDateTimeRes;
import com.wellebex.doctor.a1.entity.DocMedLevelRes;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 医生模块工具类
 */
public class DoctorUtil {

	/**
	 * 获得医生职称列表
	 * 
	 * @param context
	 */
	public static List<DocMedLevelRes> getDocMedLevelList(Context context) {
		InputStream inputStream;
		// Stays null until the parser reports START_DOCUMENT, so a failure before that point
		// returns null rather than an empty list.
		List<DocMedLevelRes> docMedLevelList = null;
		DocMedLevelRes docMedLevelRes = null;
		try {
			inputStream = context.getResources().openRawResource(R.raw.wellebex_doctor_medlevel_config);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:// 文档开始
						docMedLevelList = new ArrayList<DocMedLevelRes>();
						break;
					case XmlPullParser.START_TAG:// 开始元素事件
						String name = parser.getName();
						// A medLevelItem start tag opens a new entry; the code and name child tags
						// fill it, and the matching end tag at the close of the item appends it.
						if ("medLevelItem".equals(name)) {
							docMedLevelRes = new DocMedLevelRes();
						} else if ("medLevelCode".equals(name)) {
							// Throws NumberFormatException on non-numeric text, and throws
							// NullPointerException if this tag comes before any medLevelItem; the
							// catch below handles both.
							docMedLevelRes.setDocLevelCode(Integer.valueOf(parser.nextText()));
						} else if ("medLevelName".equals(name)) {
							docMedLevelRes.setDocLevelName(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if ("medLevelItem".equals(parser.getName())) {
							docMedLevelList.add(docMedLevelRes);
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any parse error is only logged, and whatever was collected up to that point is
			// returned.
			Ioc.getIoc().getLogger().e(e);
		}
		return docMedLevelList;
	}

	/**
	 * 获取星期的简短文本显示
	 * 
	 * @param weekIndex 索引
	 * @return "周一"、"周二"......
	 */
	public static String getWeekSimpleText(int weekIndex) {
		String text = "";
		// Index 0 maps to the Monday label and index 6 to the Sunday label; any index outside 0..6
		// yields an empty string.
		if (weekIndex >= 0 && weekIndex < 7) {
			switch (weekIndex) {
				case 0:
					text = "周一";
					break;
				case 1:
					text = "周二";
					break;
				case 2:
					text = "周三";
					break;
				case 3:
					text = "周四";
					break;
				case 4:
					text = "周五";
					break;
				case 5:
					text = "周六";
					break;
				case 6:
					text = "周日";
					break;
			}
		}
		return text;
	}

	/**
	 * 获得从当前日期算起前7次出诊日期里不能被计入的部分天数
	 * 
	 * @param week 当前日期的星期值
	 */
	public static int getPreDays(int week) {
		// Maps week value 2 to 0, values 3..7 to 1..5, and value 1 to 6; any other value gives 0.
		// For example, 4 yields 2.
		int days = 0;
		switch (week) {
			case 1:
				days = 6;
				break;
			case 2:
				days = 0;
				break;
			case 3:
				days = 1;
				break;
			case 4:
				days = 2;
				break;
			case 5:
				days = 3;
				break;
			case 6:
				days = 4;
				break;
			case 7:
				days = 5;
				break;
		}
		return days;
	}

	/**
	 * 获取出诊日期列表
	 * 
	 * @param timeValue 可选天数
	 * @param nowTime 当前日期
	 * @param column 每行列数
	 * @param row 行数
	 * @param dateTimeList 实例化的集合
	 */
	public static List<DocDateTimeRes> getDateTimeList(String timeValue, String nowTime, int column, int row,
			List<DocDateTimeRes> dateTimeList) {
		// When either string is empty or the list is null, a new empty list is returned and the
		// caller's list is left untouched.
		if (!Handler_String.isEmpty(timeValue) && !Handler_String.isEmpty(nowTime) && dateTimeList != null) {
			dateTimeList.clear();
			Handler_Time handlerTime;
			DocDateTimeRes docDateTimeRes;
			int count = 0;
			int i = 0;
			// 1、生成星期标题
			for (i = 0; i < column; i++) {
				docDateTimeRes = new DocDateTimeRes();
				docDateTimeRes.setNowTime(nowTime);
				docDateTimeRes.setDate(getWeekSimpleText(i)); // 周一~周日
				docDateTimeRes.setEnabled(false);
				dateTimeList.add(docDateTimeRes);
			}
			handlerTime = Handler_Time.getInstance(nowTime);
			// 当前日期之前本周内的天数
			count = getPreDays(handlerTime.getDayOfTheWeek());
			// A count of 6 (week value 1) skips the past days entirely, so the first date after
			// the headers is the first enabled day.
			if (count < 6) {
				// 顺次加入本周内截至当前日期的不可选日期
				for (i = count; i >= 0; i--) {
					docDateTimeRes = new DocDateTimeRes();
					docDateTimeRes.setNowTime(nowTime);
					docDateTimeRes.setDate(i == 0 ? handlerTime.getYYYYMMDD() : handlerTime.getYYYYMMDDPreDays(i)); // 顺次
					docDateTimeRes.setEnabled(false);
					dateTimeList.add(docDateTimeRes);
				}
				// After the increment, count equals the number of past-day cells just added, which
				// the grid length below subtracts.
				count++;
			} else {
				count = 0;
			}

			// 2、生成平台设置的可选日期列表
			int length = column * row - count;
			int defLength = length;
			if (BridgeUtil.isInteger(timeValue)) {
				// A numeric timeValue sets how many future days are selectable, starting tomorrow;
				// otherwise every remaining cell is selectable. The parsed value is not capped at
				// length, so a larger value makes the list longer than column*row.
				defLength = Integer.parseInt(timeValue);
			}
			for (i = 1; i <= defLength; i++) {
				docDateTimeRes = new DocDateTimeRes();
				docDateTimeRes.setNowTime(nowTime);
				docDateTimeRes.setDate(handlerTime.getYYYYMMDDNextDays(i));
				docDateTimeRes.setEnabled(true);
				dateTimeList.add(docDateTimeRes);
			}

			// 3、生成补足的日期
			if (defLength < length) {
				int supLen = length - defLength;
				for (i = 1; i <= supLen; i++) {
					docDateTimeRes = new DocDateTimeRes();
					docDateTimeRes.setNowTime(nowTime);
					docDateTimeRes.setDate(handlerTime.getYYYYMMDDNextDays(defLength + i));
					docDateTimeRes.setEnabled(false);
					dateTimeList.add(docDateTimeRes);
				}
			}
		} else {
			dateTimeList = new ArrayList<DocDateTimeRes>();
		}
		return dateTimeList;
	}

	/**
	 * 进入排班选择预约方式视图 <BR>
	 * @param activity 容器
	 * @param regType 排班类型
	 * @param hosName 医院名称
	 * @param docName 医生姓名
	 * @param docTitle 医生职称
	 * @param scheduleRes 排班数据
	 */
	public static void doToSelectSchedule(final WellebexBaseActivity activity, int regType, String hosName,
			String docName, String docTitle, String docLogo, Long docId, DocClinicSchRes scheduleRes,
			DocNoSourceRes docNoSourceRes) {
		// Unboxes the schedule's number-source type, so a null type throws a NullPointerException
		// here.
		int numSrcType = scheduleRes.getNumSrcType();
		// Schedules that need no number source skip the slot dialog, and the docNoSourceRes
		// argument goes straight to the confirm screen.
		if (numSrcType == BridgeContants.NumSrcType.Noting.getCode()) {
			// 1、不预约 directly to reg detail order confirm view
			goRegDetailConfirmView(activity, hosName, docName, docTitle, docLogo, regType, docId, scheduleRes,
					docNoSourceRes);
		} else if (numSrcType == BridgeContants.NumSrcType.Index.getCode()
				|| numSrcType == BridgeContants.NumSrcType.TimeRange.getCode()
				|| numSrcType == BridgeContants.NumSrcType.IndexAndTimeRange.getCode()
				|| numSrcType == BridgeContants.NumSrcType.TimePoint.getCode()
				|| scheduleRes.getNumSrcType().intValue() == BridgeContants.NumSrcType.IndexAndTimePoint.getCode()) {
			// 2、需要号源
			getNoResource(activity, hosName, docName, docTitle, docLogo, regType, docId, scheduleRes);
		}
	}

	/**
	 * 用户选择指定时间号源完毕后,跳转至预约订单确认界面
	 */
	private static void goRegDetailConfirmView(WellebexBaseActivity activity, String hosName, String docName,
			String docTitle, String docLogo, int regType, Long docId, DocClinicSchRes scheduleRes,
			DocNoSourceRes docNoSourceRes) {
		BaseJSONObject intentJson = new BaseJSONObject();
		intentJson.put("hosId", scheduleRes.getHosId());
		intentJson.put("hosLogo", scheduleRes.getHosLogo());
		// The receiving screens read these exact key names, so each key must be renamed on both
		// sides together.
		intentJson.put("schedueId", scheduleRes.getSchId());
		intentJson.put("dateTime", scheduleRes.getSchDate());
		intentJson.put("dayType", Handler_String.getDayType(scheduleRes.getDayType())); // 转译符显示时段
		intentJson.put("regCost", scheduleRes.getRegFee());
		intentJson.put("serviceFee", scheduleRes.getServiceFee());
		intentJson.put("hosName", hosName);
		intentJson.put("depName", scheduleRes.getDeptName());
		intentJson.put("depAddr", scheduleRes.getClinicAddr());
		intentJson.put("doctorName", docName);
		intentJson.put("doctorTitle", docTitle);
		intentJson.put("doctorLogo", docLogo);
		intentJson.put("regType", regType);
		intentJson.put("doctorId", docId);
		intentJson.put("schLevel", scheduleRes.getSchLevel());
		// A picked slot replaces the schedule's own start and end times and adds its take index
		// and signal id; without a slot only the schedule times are sent.
		if (docNoSourceRes != null) {
			// 指定了预约参数，如：预约时间段
			intentJson.put("expectStime", docNoSourceRes.getExpectStime());
			intentJson.put("expectEtime", docNoSourceRes.getExpectEtime());
			intentJson.put("takeIndex", docNoSourceRes.getTakeIndex());
			intentJson.put("signalId", docNoSourceRes.getSignalId());
		} else {
			intentJson.put("expectStime", scheduleRes.getStartTime());
			intentJson.put("expectEtime", scheduleRes.getEndTime());
		}
		// regType 2 opens the online-consultation order confirmation; every other type opens the
		// registration detail confirmation and also carries hfucFlag.
		if (2 == regType) {
			intentJson.put("regCost", scheduleRes.getRegFee());
			activity.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERCOMFIRM_A1.val(), intentJson);
		} else {
			intentJson.put("hfucFlag", scheduleRes.getHfucFlag());
			activity.openNewActivity(RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val(), intentJson);
		}
	}

	/**
	 * 获取可预约号源的时间表
	 */
	private static void getNoResource(final WellebexBaseActivity activity, final String hosName, final String docName,
			final String docTitle, final String docLogo, final int regType, final Long docId,
			final DocClinicSchRes scheduleRes) {
		// The progress dialog is cancelled in both onSuccess and onFail, so each finished request
		// closes it.
		activity.showProgressDialog(activity);
		IHttpRequestListener<DocNoSourceRes> getNoSourceCallBack = new IHttpRequestListener<DocNoSourceRes>() {
			@Override
			public void onSuccess(DocNoSourceRes data, List<DocNoSourceRes> dataList, String html) {
				// regType 2 requires a non-empty list because it reads the first slot below; other
				// types accept an empty but non-null list and open the dialog with no rows.
				if (null != dataList && (regType != 2 || !dataList.isEmpty())) {
					if (regType == 2) {

						// 在线问诊的特殊处理
						if (BridgeUtil.isHalfHourInclude(scheduleRes.getSchDate(), dataList.get(0).getExpectStime())) {
							// 时间在半小时内
							showNumSourceDialog(activity, hosName, docName, docTitle, docLogo, regType, docId,
									scheduleRes, data, dataList);
						} else {
							// The time for the waiting toast comes from data's expected start
							// time, or from the schedule's start time when data is null.
							String timeStr = data == null ? scheduleRes.getStartTime() : data.getExpectStime();
							ToastUtil
									.showCustomToast(
											activity,
											activity.getString(R.string.wellebex_doc_sch_waitfor_reg,
													BridgeUtil.getBefHalfHourTime(timeStr) + ""));
						}
					} else {
						// 其他预约类型处理逻辑
						showNumSourceDialog(activity, hosName, docName, docTitle, docLogo, regType, docId, scheduleRes,
								data, dataList);
					}
				} else {
					// 排班对应的时间号源段对象为空
					ToastUtil.showCustomToast(activity,
							activity.getString(R.string.wellebex_register_today_schedule_nosource_fail));
				}
				activity.cancelProgressDialog();
			}

			@Override
			public void onFail(String kind, String errMsg) {
				// 获取可用号源时间段失败提示
				ToastUtil.showCustomToast(activity, errMsg);
				activity.cancelProgressDialog();
			}
		};
		// Both request managers take the same hospital and schedule ids and share the callback
		// above; regType alone chooses between them.
		if (regType == 2) {
			// 问诊
			OnlinetreatRequestManager.getNoSourceListRes(activity, scheduleRes.getHosId(), scheduleRes.getSchId(),
					scheduleRes.getAccessSchId(), getNoSourceCallBack);
		} else {
			DocRequestManager.getNoSourceListRes(activity, scheduleRes.getHosId(), scheduleRes.getSchId(),
					scheduleRes.getAccessSchId(), getNoSourceCallBack);
		}
	}

	/**
	 * 展示预约时间选择弹出框
	 */
	private static void showNumSourceDialog(final WellebexBaseActivity activity, final String hosName,
			final String docName, final String docTitle, final String docLogo, final int regType, final Long docId,
			final DocClinicSchRes scheduleRes, final DocNoSourceRes data, final List<DocNoSourceRes> dataList) {
		BaseJSONObject json = new BaseJSONObject();
		json.put("dateTime", scheduleRes.getSchDate());
		// 转译符显示时段
		json.put("dayType", Handler_String.getDayType(scheduleRes.getDayType()));
		json.put("numSrcType", scheduleRes.getNumSrcType());
		json.put("doctorLogo", docLogo);
		json.put("doctorName", docName);
		json.put("doctorTitle", docTitle);

		// The dialog lists dataList; the json carries only the header fields it displays.
		final RegResourceDialog timeDialog = new RegResourceDialog(activity, dataList, json);
		timeDialog.setOnItemClickListener(new IRegNoSourceSelectListener() {
			@Override
			public void OnItemClick(DocNoSourceRes data) {
				if (timeDialog != null) {
					timeDialog.dismiss();
				}
				if (data != null && scheduleRes != null) {
					goRegDetailConfirmView(activity, hosName, docName, docTitle, docLogo, regType, docId, scheduleRes,
							data);
				}
			}
		});
		timeDialog.show();
	}

	/**
	 * 统计字符串中的汉字个数
	 * @param str
	 */
	public static int getChinaWordCount(String str) {
		int count = 0;
		try {
			String regex = "[\u4E00-\u9FA5]";
			// String.split drops trailing empty strings, so the added spaces keep one piece per
			// match. For example, " 中中 " splits into three pieces and gives 2, whereas "中中" alone
			// would split into no pieces. A null str becomes " null " and counts 0.
			str = " " + str + " ";
			count = str.split(regex).length - 1; // 前后补空格，保证首尾的汉字也被计数
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * 进入医生出诊排班页面 <br>
	 *
	 * @param context 容器
	 */
	public static void gotoDocClinicSch(WellebexBaseActivity context, DocDetailRes docDetailRes, int regType, MessageClassType classType,
			long sectionId, long disId, String schDates) {
		BaseJSONObject json = new BaseJSONObject();
		json.put("docParcel", docDetailRes); // 医生信息
		json.put("regType", regType);
		json.put("disId", disId); // 病种ID
		json.put("sectionId", sectionId);
		json.put("schedueDate", schDates);
		// classType is optional and its key is simply left out when the value is null.
		if (classType != null) {
			json.put("classType", classType.getClassType());
		}
		context.openNewActivity(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), json);
	}

	/**
	 * 根据regType和classtype获取DocBizType <br>
	 * @param regType
	 * @param classtype
	 */
	public static DocBizType getDocBizTypeByType(int regType, String classtype) {
		// Only the online-diagnosis registration type is split by classtype, and the match ignores
		// case. NML gives CONS, OLT gives OLT, and any other case, including a null classtype,
		// falls through to REG.
		if(regType == BridgeContants.RegType.DiagOnline.getCode()) {
			if(MessageClassType.NML.getClassType().equalsIgnoreCase(classtype)){
				return DocBizType.CONS;
			}else if(MessageClassType.OLT.getClassType().equalsIgnoreCase(classtype)){
				return DocBizType.OLT;
			}
		}
		return DocBizType.REG;
	}

	/**
	 * Requires a non-null docBaseRes. A Stopped status always means closed; otherwise a non-empty
	 * bitmap string decides through its bit 2 as read by StringUtil, and only when that string is
	 * empty does a Normal status mean open.
	 */
	public static boolean isConsOpen(DocBaseRes docBaseRes) {
		boolean consOpen = false;
		if(!OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(docBaseRes.getDcbStatus())){
			String bitFlage = docBaseRes.getDocBizBitStatus();
			if(!TextUtils.isEmpty(bitFlage)){
				//如果存在位图字符串
				consOpen = 1 == StringUtil.getSepecificBitFromString(bitFlage, 2)?true:false;
			}else{
				consOpen = OnlineChatEnums.OnlineChatConsBizStatus.Normal.status.equals(docBaseRes.getDcbStatus());
			}
		}
		return consOpen;
	}
}
