/*
 * Turns a tap on a home-screen function button into navigation. startToOtherActivity resolves the
 * button's scheme to a HostType through getHostType and looks that type up in two static tables:
 * the module action to open, and the modules that need a real login. It then takes one of five
 * routes: the login screen, an article page for link type "2", the more screen, the module's own
 * screen with parameters from getParam, or a page carrying the developing notice. The article and
 * module routes also record a home click event through collectLog. createScheme builds schemes
 * that getHostType can resolve back.
 */
package com.wellebex.main.a1.utils;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.contants.IguideActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.contants.ScienceActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页功能按钮点击工具类
 *
 */
public class FunctionClickUtil {

	private static final String APP_CODE = "appCode";
	private static final String DOCID = "docId";
	private static final String VERSION = "version";

	//模块名与代码对应
	private static HashMap<HostType ,String> MODULE_ACTIONS = new HashMap();
	//需要登录权限的功能模块
	private static ArrayList<HostType> NEED_POWER_MODULES = new ArrayList();
	
	static{
		// Every type except ADD_PATIENT, MORE, HOS_NAVI, HOS_DETAIL and CLASSIC gets an action
		// here. The unmapped ones reach the developing page unless they take the article route,
		// and MORE has a route of its own.
		MODULE_ACTIONS.put(HostType.OLC, OnlinetreatActionContants.ACTION_ONLINETREAT_TYPE_A1.val());
		MODULE_ACTIONS.put(HostType.FREE_CONS, OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val());
		// CONS, OLT and READ_REPORT open the same doctor list, and getParam tells them apart
		// through the consType it adds.
		MODULE_ACTIONS.put(HostType.CONS, OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val());
		MODULE_ACTIONS.put(HostType.OLT, OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val());
		MODULE_ACTIONS.put(HostType.PAYMENT, SelfPayActionContants.ACTION_SELFPAY_ENTRY_A1.val());
		MODULE_ACTIONS.put(HostType.REG, RegisterActionContants.ACTION_REG_ENTRY_A1.val());
		// REG and TODAY_REG share one entry screen, and the regType from getParam selects normal
		// or same-day booking.
		MODULE_ACTIONS.put(HostType.TODAY_REG, RegisterActionContants.ACTION_REG_ENTRY_A1.val());
		MODULE_ACTIONS.put(HostType.REPORTS, ReportActionContants.ACTION_REPORT_ENTRY_A1.val());
		MODULE_ACTIONS.put(HostType.PRESCRIPTIONS, PrescriptionActionContants.ACTION_PRESCRIPTION_ENTRY_A1.val());
		MODULE_ACTIONS.put(HostType.QUEUE, QueueActionContants.ACTION_QUEUE_CONDITION_SELECT_A1.val());
		MODULE_ACTIONS.put(HostType.INTELL_GUIDE, IguideActionContants.ACTION_IGUIDE_IGUIDE_A1.val());
		MODULE_ACTIONS.put(HostType.MEDICAL_GUIDE, IguideActionContants.ACTION_IGUIDE_DISEASE_A2.val());
		MODULE_ACTIONS.put(HostType.HEALTH_ARTICLE, ScienceActionContants.ACTION_SCIENCE_ENTRY_A1.val());
		MODULE_ACTIONS.put(HostType.DOCTOR_HOME, DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val());
		MODULE_ACTIONS.put(HostType.QUESTION_ANSWER, OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_ENTER_A1.val());
		MODULE_ACTIONS.put(HostType.READ_REPORT, OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val());
		MODULE_ACTIONS.put(HostType.CREDIT_MEDICAL, CreditMedicalActionContants.ACTION_CREDITMEDICAL_INTRO_A1.val());
		MODULE_ACTIONS.put(HostType.QUESTION_ANSWER_MORE, OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_LIST_A1.val());
		MODULE_ACTIONS.put(HostType.HOSPITALIZED, HospitalizedActionContants.ACTION_HOSPITALIZED_ENTRY_A1.val());

		// A listed type opens the login screen instead of its module while no user is really
		// logged in.
		NEED_POWER_MODULES.add(HostType.PAYMENT);
		NEED_POWER_MODULES.add(HostType.QUEUE);
		NEED_POWER_MODULES.add(HostType.PRESCRIPTIONS);
		NEED_POWER_MODULES.add(HostType.REPORTS);
		NEED_POWER_MODULES.add(HostType.CREDIT_MEDICAL);
		NEED_POWER_MODULES.add(HostType.HOSPITALIZED);
	}
	
	/**
	 * 根据不同功能按钮获取对应功能action，并调用
	 * @param context
	 * @param linkType
	 * @param link
	 * @param title
	 */
	public static void startToOtherActivity(WellebexBaseActivity context,String scheme,String linkType, String link, String title ,ArrayList<NaviMenuRes> extraNaviItems) {
		HostType hostType = getHostType(scheme);
		String moduleAction = null;
		boolean isNeedPower = false;
		// An unresolved scheme leaves moduleAction null and isNeedPower false, so it can only
		// reach the article route or the developing route.
		if (hostType != null) {
			isNeedPower = NEED_POWER_MODULES.contains(hostType);
			moduleAction = MODULE_ACTIONS.get(hostType);//获取对应模块代码
		}
		// The login check comes first, so it overrides every route, including article links of
		// protected modules.
		if (isNeedPower && !WellebexUserManager.isUserRealLogined()) {
			context.openLoginActivity();//未登录,跳转到登录界面
		} else if ("2".equals(linkType)&& !Handler_String.isBlank(link)) {//跳转到文章详情
			// A mapped module action is reused to show the article; otherwise the generic article
			// module shows it.
			if (Handler_String.isBlank(moduleAction)) {
				moduleAction = ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val();
			}
			BaseJSONObject param = new BaseJSONObject();
			param.put("articleTitle", title);
			param.put("articlelUrl", link);
			context.openNewActivity(moduleAction, param);
			String appCode = null;
			// For an unresolved scheme, the raw appCode query value is logged instead, if the
			// scheme has one.
			if (hostType == null) {
				appCode = getQueryParameter(scheme, APP_CODE);
			}
			collectLog(hostType, appCode);
			
		}else if(hostType == HostType.MORE){
			//更多按钮不传action，需特殊处理
			Intent intent = new Intent(MainActionContants.ACTION_MAIN_MORE_A1.val());
			// MORE has no table entry, so it is launched directly by its intent action. This
			// branch is checked after the article branch, so a MORE item with link type "2" and a
			// link opens an article.
			intent.putExtra("moduleTitle", title);
			if(extraNaviItems != null){//由于首页扩展内容后的更多按钮可能会扩展一些列表项，因此使用数组存储
				intent.putParcelableArrayListExtra("moduleList", extraNaviItems);
			}
			context.startActivity(intent);
		}else if (hostType != null && moduleAction != null) {//其它功能
			BaseJSONObject param = getParam(scheme, hostType, title);
			context.openNewActivity(moduleAction, param);
			collectLog(hostType, null);
		} else {//如果都没有，则跳转暂不支持页
				// Reached by unresolved schemes and by the unmapped types. An empty link becomes
				// the placeholder "Developing", and the developing fragment string is passed as
				// articleFragment.
				moduleAction = ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val();
				BaseJSONObject param = new BaseJSONObject();
				param.put("articleTitle", title);
				param.put("articlelUrl", TextUtils.isEmpty(link) ? "Developing" : link);
                // Any exception while reading the string or opening the page is caught, so the
                // click then opens nothing.
                try {
                    param.put("articleFragment", context.getString(R.string.wellebex_app_developing_fragment));
                    context.openNewActivity(moduleAction, param);
                } catch (Exception e) {
                }
		}
	}

	/**
	 * Question-answer types are logged under HOME-JKWT and every other resolved type under
	 * HOME-JGG, each with its code. When there is neither a type nor an appCode, nothing is
	 * logged.
	 */
	private static void collectLog(HostType hostType, String appCode) {
		//采集问诊问答事件
		if (hostType == HostType.QUESTION_ANSWER || hostType == HostType.QUESTION_ANSWER_MORE) {
			CustomHsAnalyticsManager.collectLog("HOME-JKWT",hostType.getCode());
		} else {
			if (hostType != null) {
				CustomHsAnalyticsManager.collectLog("HOME-JGG",hostType.getCode());
			} else if (appCode != null) {
				CustomHsAnalyticsManager.collectLog("HOME-JGG",appCode);
			}
		}
	}

	/**
	 * 根据功能按钮类型以及title初始化不同参数
	 * @param scheme 地址
	 * @param hostType 功能按钮类型
	 * @param title 功能按钮标题
	 * @return BaseJSONObject
	 */
	@NonNull
	private static BaseJSONObject getParam(String scheme, HostType hostType, String title) {
		BaseJSONObject param = new BaseJSONObject();
		switch (hostType){
			case REG:
				param.put("regType", 0);//普通预约
				break;
			case TODAY_REG:
				param.put("regType", 1);//当天预约
				break;

			case FREE_CONS:

				break;
			case OLC:
				//图文咨询
				//消息列表背景图使用此处的标识进行区分。
				param.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
				break;
			case QUESTION_ANSWER:
				//问答列表
				putSectResData(scheme, param);
				param.put("moduleTitle", title);
				break;
			case CONS:
				//消息列表背景图使用此处的标识进行区分。
				putSectResData(scheme, param);
				param.put("moduleTitle", title);
				param.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
				break;
			case OLT:
				//视频咨询
				//消息列表背景图使用此处的标识进行区分。
				param.put("consType", ChatMessageConsType.OLT.getName());
				break;

			case DOCTOR_HOME:
				try {
					// A missing or non-numeric docId makes Long.valueOf throw. The error is
					// caught, and doctorId is left out.
					Long docId = Long.valueOf(getQueryParameter(scheme,DOCID));
					param.put("doctorId", docId);
				} catch (Throwable e2) {
					e2.printStackTrace();
				}
				break;

			case READ_REPORT:

				param.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
				param.put("isReadReportEntry", true);//从院内报告解读进入不弹窗

				break;
			default:
				break;
		}
		return param;
	}

	/**
	 * 针对问答服务特殊处理存入科室信息
	 * @param scheme 地址
	 * @param param BaseJSONObject
	 */
    private static void putSectResData(String scheme, BaseJSONObject param) {
        Uri uri = (scheme == null) ? null : Uri.parse(scheme);
        if (uri != null) {
            String conSectId1 = uri.getQueryParameter("conSectId1");
            String conSectId2 = uri.getQueryParameter("conSectId2");
            String conSectName = uri.getQueryParameter("conSectName");
            //如果有配置科室，则取出科室资源类参数更新,否则取外部默认参数
            String conSectIds = uri.getQueryParameter("conSectIds");
            // Department data is added only when an id other than "-1" or a non-empty conSectIds
            // is present. Example: conSectId1=-1&conSectId2=12 gives conSectId 12 and pid -1,
            // because "-1" still parses.
            if ((conSectId1 != null && !"-1".equals(conSectId1))
                    || (conSectId2 != null && !"-1".equals(conSectId2))
                    || !TextUtils.isEmpty(conSectIds)) {
                OnlineSectRes sectRes = new OnlineSectRes();
                // Each id is parsed on its own, so a missing or bad id skips only that setter and
                // the other values are still stored.
                try {
                    sectRes.setPid(Long.valueOf(conSectId1));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                try {
                    sectRes.setConSectId(Long.valueOf(conSectId2));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                sectRes.setName(conSectName);
                param.put(OnlineSectRes.class.getName(), sectRes);
                param.put("conSectIds", conSectIds);
            }
        }
    }

	/**
	 * 获取功能标识符
	 * @param scheme 地址
     */
	private static HostType getHostType(String scheme) {
		HostType hostType = null;
		// A null or empty scheme resolves to null.
		if (!TextUtils.isEmpty(scheme)) {
			String appCode = scheme,host = null,version = null;
			// Without "://", the whole scheme is taken as the appCode, so "3-3-1" resolves to
			// QUEUE. With "://", the appCode parameter is required, and a scheme without it
			// resolves to null.
			if (scheme.contains("://")) { // 如果开头是协议的情况
                Uri uri = (scheme == null) ? null : Uri.parse(scheme);
                appCode =(uri == null) ? null : uri.getQueryParameter(APP_CODE);
				if (appCode == null) {//如果appCode为空
					return hostType;
				}
				host = (uri == null) ? null : uri.getHost();
				version = (uri == null) ? null : uri.getQueryParameter(VERSION);
			}
			boolean isUseappCode = true;
			if (!TextUtils.isEmpty(host)) {
				isUseappCode = HostType.CLASSIC.getName().equals(host);
			}
			// The first match in declaration order wins, so by host alone "reg" matches REG before
			// TODAY_REG.
			for (HostType type : HostType.values()) {
				if (isUseappCode) { // 没有host或经典版onlineservice的情况使用 appCode判断hostType
					if (type.getCode().equals(appCode)) {
						hostType = type;
						break;
					}
				} else { // 其它host的情况使用 host判断hostType
					if (type.getName().equals(host)) {
						hostType = type;
						break;
					}
				}
			}
			if (hostType == HostType.REG && HostType.TODAY_REG.getCode().equals(appCode)) {
				hostType = HostType.TODAY_REG;//没有主键，因此当天挂号需要特殊处理
			}else if (hostType == HostType.TODAY_REG && HostType.REG.getCode().equals(appCode)) {
				hostType = HostType.REG;//没有主键，因此当天挂号需要特殊处理
			}
			if(hostType ==HostType.CONS && "2".equals(version)){
				hostType = HostType.QUESTION_ANSWER;
			}
		}
		
		return hostType;
	}
	
	/**
	 * 根据功能标识符创建功能按钮地址
	 * @param hostType 功能标识符
	 * @return
	 */
	public static String createScheme(HostType hostType) {
		String scheme = String.format("gdch://classic?%s=%s", APP_CODE, hostType.getCode());
		return scheme;
	}
	
	/**
	 * 解析scheme跳转中的参数
	 * @param scheme 解析参数的Scheme
	 * @param param 参数名
	 * @return 返回对应的参数值
	 */
	@Nullable
	private static String getQueryParameter(String scheme, String param) {
		// Returns null for an empty scheme or name, or when the query has no such parameter.
		if ( !TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(param) ) {
			Uri uri = (scheme == null) ? null : Uri.parse(scheme);
			if (uri != null) {
			    return uri.getQueryParameter(param);
            }
		}
		return null;
	}
	
	/**
	 * 功能按钮类型
	 * 其中，CLASSIC为经典版有指定host，需要特殊处理，但此处进行判断时不处理，在三方APP收到该参数时，无论是否使用
	 * 经典版onlineservice服务，都不作处理
	 */
	public enum HostType {
		/**
		 * Each type pairs a host name, matched against a scheme's host, with a code, matched
		 * against its appCode.
		 */
		OLC("olc", "3-64-1"),
		FREE_CONS("freecons", "3-54-1"),
		CONS("cons", "3-53-1"),
		QUESTION_ANSWER("qa", "xxx"),
		QUESTION_ANSWER_MORE("qamore", "3-64-1-0"),
		OLT("olt", "3-63-1"),
		PAYMENT("payment", "6-2-1"),
		REG("reg", "3-0-1"),
		TODAY_REG("reg", "3-17-1"),
		REPORTS("reports", "3-4-1"),
		PRESCRIPTIONS("prescriptions", "3-18-1"),
		QUEUE("queue", "3-3-1"),
		INTELL_GUIDE("intellguide", "3-1-1"),
		MEDICAL_GUIDE("medicalguide", "3-27-1"),
		HEALTH_ARTICLE("healtharticle", "3-24-1"),
		DOCTOR_HOME("doctorhome", "3-0-1-1"),
		ADD_PATIENT("addPat", "3-30-1"),
		MORE("more", "3-0-0"),
		HOS_NAVI("hosnavi", "3-8-1"),
		HOS_DETAIL("hosdetail", "3-7-1"),
		READ_REPORT("readreport", "3-81-1"),
		CREDIT_MEDICAL("creditmedical", "3-87-1"),
		HOSPITALIZED("hospitalized", "3-88-1"),//普通住院

		//用于经典版H5跳转onlineservice用的，其它模块不用
		CLASSIC("classic", "");
		private String name;
		private String code;
		
		HostType(String name, String code) {
			this.name = name;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public String getCode() {
			return code;
		}
	}
}
