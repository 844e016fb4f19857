/*
 * Resolves the server base addresses and request paths the app talks to, and keeps them in static
 * fields shared by the whole process. initServer reads the area id and path suffixes from
 * resources. It then fills the server bases from the "wellebexServer" shared preferences when
 * their debug flag is set and all required keys are present, and otherwise from the
 * wellebex_hos_servers XML resource. The address getters return "" instead of null, and the
 * bus-URL getters join a server base to a path suffix, so they all return "" until initServer has
 * run.
 */
package com.wellebex.netbus.v1.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.wellebex.abs.manager.ServerManager;
import com.wellebex.netbus.R;

import org.xmlpull.v1.XmlPullParser;

import java.net.URL;

public class WellebexServerManager extends ServerManager {
	/**
	 * 服务器配置
	 */
	private static long wellebexAreaId;
	private static String wellebexRestServer;
	private static String wellebexPublicRestServer;
	private static String wellebexReferralRestServer;
	private static String wellebexFeeRestServer;
	private static String wellebexUdbAuthServer;
	private static String wellebexUdbServer;
	private static String wellebexPushServer;
	private static String wellebexPayServer;
	/**
	 * The five fields from here on are path suffixes read from string resources; getFormattedUrl
	 * appends them to the server bases above.
	 */
	private static String wellebexUdbAuthUrl;
	private static String wellebexUdbUrl;
	private static String wellebexRestUrl;
	private static String wellebexRestReferralUrl;
	private static String wellebexPayUrl;
	/**
	 * Set from the preferences, from a string resource, or directly through setWellebexHosId,
	 * whichever ran last.
	 */
	private static String wellebexHosId;

	/**
	 * 初始化服务地址
	 */
	@Override
	public void initServer(Context context) {
		// Any exception, such as a missing resource or a bad XML entry, ends initialization
		// silently: fields assigned before that point keep their new values and the rest keep
		// their old ones.
		try {
			wellebexAreaId = context.getResources().getInteger(R.integer.wellebex_app_areaid);
			wellebexUdbAuthUrl = context.getString(R.string.wellebex_app_udb_auth_url);
			wellebexUdbUrl = context.getString(R.string.wellebex_app_udb_url);
			wellebexRestUrl = context.getString(R.string.wellebex_app_rest_url);
			wellebexRestReferralUrl = context.getString(R.string.wellebex_app_rest_referral_url);
			wellebexPayUrl = context.getString(R.string.wellebex_app_pay_url);

			// The debug switch is read from the "wellebexServer" preferences; when it is off, the
			// XML resource is the only source of server addresses.
			if(isDebugServer(context))
			{
				loadServerConfig(context);
			} else {
				parserServerConfig(context);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取存储的配置
	 *
	 * @param context
	 * @throws Exception
	 */
	private void loadServerConfig(Context context) throws Exception {

		String restServer = getServerConfig(context, "wellebexServerRest");
		String publicRestServer = getServerConfig(context, "wellebexServerPublicRest");
		String referralRestServer = getServerConfig(context, "wellebexServerReferralRest");
		String feeRestServer = getServerConfig(context, "wellebexServerFeeRest");
		String udbAuthServer = getServerConfig(context, "wellebexServerAuthUdb");
		String udbRestServer = getServerConfig(context, "wellebexServerUdb");
		String pushServer = getServerConfig(context, "wellebexServerPush");
		String payServer = getServerConfig(context, "wellebexServerPay");
		String hosId = getServerConfig(context, "wellebexServerHosId");
		// Only these five keys are required. Public, referral, fee and push may be absent; they
		// are then stored as null, which their getters turn into "". If any required key is
		// missing, every server field comes from the XML instead.
		if (restServer == null || udbRestServer == null || udbAuthServer == null || payServer == null || hosId == null) {
			parserServerConfig(context);
		} else {
			wellebexRestServer = restServer;
			wellebexPublicRestServer = publicRestServer;
			wellebexReferralRestServer = referralRestServer;
			wellebexFeeRestServer = feeRestServer;
			wellebexUdbAuthServer = udbAuthServer;
			wellebexUdbServer = udbRestServer;
			wellebexPushServer = pushServer;
			wellebexPayServer = payServer;
			wellebexHosId = hosId;
		}

	}

	/**
	 * 解析xml中配置地址
	 */
	private void parserServerConfig(Context context) throws Exception {
		// Overrides any host id set earlier through setWellebexHosId.
		wellebexHosId = context.getString(R.string.wellebex_app_hosid);
		XmlResourceParser xmlParser = context.getResources().getXml(
				R.xml.wellebex_hos_servers);
		int eventType = xmlParser.getEventType();
		// Only START_TAG events are acted on; text, end tags and any unlisted tag names are
		// stepped over.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = xmlParser.getName();
					if (tag.equals("restServer") || tag.equals("restPublicServer") || tag.equals("restReferralServer")
							|| tag.equals("restFeeServer") || tag.equals("udbAuthServer") || tag.equals("udbServer")
							|| tag.equals("pushServer") || tag.equals("payServer")) {
						// The attribute name is spelled "protocal" and must match the XML resource
						// exactly.
						String protocal = xmlParser.getAttributeValue(null,
								"protocal");
						String host = xmlParser.getAttributeValue(null, "host");
						// A missing port attribute reads as 0.
						int port = xmlParser.getAttributeIntValue(null, "port",
								0);
						String path = xmlParser.getAttributeValue(null, "path");
						// The URL constructor throws MalformedURLException for an unknown
						// protocol; that aborts the whole parse, and initServer absorbs the
						// exception.
						URL url = new URL(protocal, host, port, path);
						// If a tag appears more than once, the last occurrence wins; a tag that is
						// absent leaves its field unchanged.
						if (tag.equals("restServer")) {
							wellebexRestServer = url.toString();
						} else if (tag.equals("restPublicServer")) {
							wellebexPublicRestServer = url.toString();
						} else if (tag.equals("restReferralServer")) {
							wellebexReferralRestServer = url.toString();
						}else if (tag.equals("restFeeServer")) {
							wellebexFeeRestServer = url.toString();
						} else if (tag.equals("udbAuthServer")) {
							wellebexUdbAuthServer = url.toString();
						} else if (tag.equals("udbServer")) {
							wellebexUdbServer = url.toString();
						} else if (tag.equals("pushServer")) {
							wellebexPushServer = url.toString();
						} else if (tag.equals("payServer")) {
							wellebexPayServer = url.toString();
						}
					}
					break;
			}
			eventType = xmlParser.next();
		}
	}

	/**
	 * 获取服务地址
	 */
	public static String getServerConfig(Context context, String xmlKey) {
		// Null when the key is absent or the preferences cannot be opened; loadServerConfig relies
		// on this null to fall back to the XML.
		String result = null;
		try {
			result = getServerSharedPreferences(context).getString(xmlKey,
					null);
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * 是否使用调试服务配置
	 */
	public static boolean isDebugServer(Context context) {
		boolean result = false;
		try {
			result = getServerSharedPreferences(context).getBoolean(
					"wellebexServerDebug", false);
		} catch (Exception ex) {
		}
		return result;
	}

	private static SharedPreferences getServerSharedPreferences(Context context)
			throws Exception {
		// The preferences file is private to the app; the code reads the debug flag
		// "wellebexServerDebug" and the "wellebexServer…" address keys from it.
		return context.getSharedPreferences("wellebexServer",
				Context.MODE_PRIVATE);
	}

	public static String getWellebexHosId() {
		// Every address getter below maps null to "", so callers never see null.
		return wellebexHosId==null?"":wellebexHosId;
	}

	public static Long getWellebexHosDigital() {
		Long longHosId = null;
		try {
			// For example, "123" gives 123L; a null, empty or non-numeric id makes parseLong
			// throw, and null is returned.
			longHosId = Long.parseLong(wellebexHosId);
		} catch (Exception ex) {

		}
		return longHosId;
	}

	public static void setWellebexHosId(String hosId) {
		wellebexHosId = hosId;
	}

	public static long getWellebexAreaId() {
		return wellebexAreaId;
	}

	/**
	 * 获取SOA服务器地址
	 */
	public static String getWellebexRestServer() {
		return wellebexRestServer==null?"":wellebexRestServer;
	}

	/**
	 * 获取SOA公共服务的服务器地址
	 */
	public static String getWellebexPublicRestServer() {
		return wellebexPublicRestServer==null?"":wellebexPublicRestServer;
	}

	/**
	 * 获取转诊SOA服务器地址
	 */
	public static String getWellebexReferralRestServer() {
		return wellebexReferralRestServer==null?"":wellebexReferralRestServer;
	}

	public static String getWellebexFeeRestServer() {
		return wellebexFeeRestServer==null?"":wellebexFeeRestServer;
	}

	/**
	 * 获取UDB服务器地址
	 */
	public static String getWellebexUdbAuthServer() {
		return wellebexUdbAuthServer==null?"":wellebexUdbAuthServer;
	}

	public static String getWellebexUdbServer() {
		return wellebexUdbServer==null?"":wellebexUdbServer;
	}

	public static String getWellebexPayServer() {
		return wellebexPayServer == null ? "" : wellebexPayServer;
	}

	public static String getWellebexPushServer() {
		return wellebexPushServer==null?"":wellebexPushServer;
	}

	/**
	 * 获取UDB地址
	 */
	public static String getWellebexUdbAuthUrl() {
		return getFormattedUrl(wellebexUdbAuthServer, wellebexUdbAuthUrl);
	}

	public static String getWellebexUdbBusUrl() {
		return getFormattedUrl(wellebexUdbServer, wellebexUdbUrl);
	}

	public static String getWellebexRestBusUrl() {
		return getFormattedUrl(wellebexRestServer, wellebexRestUrl);
	}

	public static String getWellebexPublicRestBusUrl() {
		// The public and fee servers reuse the main rest path suffix, while the referral server
		// has its own.
		return getFormattedUrl(wellebexPublicRestServer, wellebexRestUrl);
	}

	public static String getWellebexReferralRestBusUrl() {
		return getFormattedUrl(wellebexReferralRestServer, wellebexRestReferralUrl);
	}

	public static String getWellebexFeeRestBusUrl() {
		return getFormattedUrl(wellebexFeeRestServer, wellebexRestUrl);
	}

	public static String getWellebexPayBusUrl() {
		return getFormattedUrl(wellebexPayServer, wellebexPayUrl);
	}

	public static String getFormattedUrl(String server, String busUrl) {
		// Also returns "" when initServer has not run or failed before the suffixes were read.
		if (server == null || busUrl == null) {
			return "";
		}
		// The base and suffix are joined with no separator, so server "S" and suffix "B" give
		// "SB"; any slash must already be in one of them.
		StringBuffer sb = new StringBuffer(server);
		sb.append(busUrl);
		return sb.toString();
	}
}
