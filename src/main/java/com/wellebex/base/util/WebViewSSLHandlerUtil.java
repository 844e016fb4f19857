/*
 * Maps an SslError primary error code to the string resource that describes it, for showing
 * WebView certificate errors.
 */
package com.wellebex.base.util;

import android.net.http.SslError;

import com.wellebex.R;

/**
 * WebView SSL证书错误提示工具
 */
public class WebViewSSLHandlerUtil {

	/**
	 * 取得SSL错误对应的提示文字
	 * 
	 * @param primaryError SslError.getPrimaryError()
	 * @return 提示文字资源ID，未知错误返回0
	 */
	public static int getSSLErrorMsg(int primaryError) {
		switch (primaryError) {
		case SslError.SSL_NOTYETVALID:
			return R.string.wellebex_ssl_error_not_yet_valid;
		case SslError.SSL_EXPIRED:
			return R.string.wellebex_ssl_error_expired;
		case SslError.SSL_IDMISMATCH:
			return R.string.wellebex_ssl_error_id_mismatch;
		case SslError.SSL_UNTRUSTED:
			return R.string.wellebex_ssl_error_untrusted;
		case SslError.SSL_DATE_INVALID:
			return R.string.wellebex_ssl_error_date_invalid;
		case SslError.SSL_INVALID:
			return R.string.wellebex_ssl_error_invalid;
		// Any code not listed, including new platform codes, gives 0, which callers must treat as
		// no message.
		default:
			return 0;
		}
	}
}
