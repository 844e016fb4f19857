/*
 * Static helpers for converting dp to pixels, reading the app's version and manifest meta-data,
 * setting vendor-specific dark status-bar icons through reflection, and inspecting a package's
 * signing certificate and the entries of an APK. Lookups that use the Application held by Ioc log
 * failures through its logger and return an empty string or null instead of throwing. Both APK
 * helpers read through readEntry, which loads one zip entry fully into memory.
 */
package com.wellebex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.core.app.Ioc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 系统相关：尺寸换算、应用信息、网络、状态栏和安装包校验
 */
public class Handler_System {

	/**
	 * dp转px
	 */
	public static int dip2px(float dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel. At density 1.5, 3dp gives 4.5
		// + 0.5 = 5.0, so 5. PixValue.m must be set before this is called.
		return (int) (dp * PixValue.m.density + 0.5f);
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean isNetworkAvailable(Context context) {
		return Handler_Network.isNetworkAvailable(context);
	}

	/**
	 * 应用版本名
	 */
	public static String getAppVersionNumber() {
		Context context = Ioc.getIoc().getApplication();
		try {
			// versionName comes from the running package's own PackageInfo. Flags 0 requests no
			// extra data.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Ioc.getIoc().getLogger().e(e);
			return "";
		}
	}

	/**
	 * 读取清单中application的meta-data
	 *
	 * @param keyResId meta-data名称的字符串资源
	 * @return 值的文本，没有时为null
	 */
	public static String getAppMetaData(int keyResId) {
		Context context = Ioc.getIoc().getApplication();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A meta-data value may be an Integer, Boolean or Float as well as a String, so it is
			// read as an Object and turned into text. A missing bundle or key gives null.
			Object value = metaData == null ? null : metaData.get(context.getString(keyResId));
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			Ioc.getIoc().getLogger().e(e);
			return null;
		}
	}

	/**
	 * 小米MIUI状态栏深色图标
	 *
	 * @return 系统支持并设置成功为true
	 */
	public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
		try {
			Window window = activity.getWindow();
			// When this class, the field or the setExtraFlags method is absent, reflection throws
			// and the catch returns false.
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
			Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
			// setExtraFlags takes a value and a mask. Passing the flag as the mask limits the
			// change to the dark-mode bit, which is set to the flag when dark and to 0 to clear
			// it.
			setExtraFlags.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 魅族Flyme状态栏深色图标
	 *
	 * @return 系统支持并设置成功为true
	 */
	public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
		try {
			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			// getInt(null) reads a static field. The bit is then OR-ed in for dark or cleared with
			// & ~bit, which leaves the other meizuFlags bits unchanged.
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
			// Changing the field alone does not affect the window, so the params are written back.
			activity.getWindow().setAttributes(lp);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 已安装包签名证书的SHA1指纹
	 *
	 * @return 如"AB:CD:..."的大写十六进制，读取失败为null
	 */
	public static String getCertificateSHA1Fingerprint(Context context, String packageName) {
		try {
			// Only the first signature in the array is used.
			byte[] cert = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
			X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X509")
					.generateCertificate(new ByteArrayInputStream(cert));
			// The SHA-1 is computed over the DER-encoded certificate. Each byte is masked with
			// 0xff and printed as two uppercase hex digits, with colons between them, so 20 bytes
			// give 59 characters.
			byte[] digest = MessageDigest.getInstance("SHA1").digest(x509.getEncoded());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				if (sb.length() > 0) {
					sb.append(':');
				}
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			return null;
		}
	}

	/**
	 * 安装包中META-INF/MANIFEST.MF的内容
	 *
	 * @return 读取失败为null
	 */
	public static String getMANIFESTInfo(String apkPath) {
		try {
			byte[] data = readEntry(apkPath, "META-INF/MANIFEST.MF");
			// A missing entry gives null. Otherwise the bytes are decoded as UTF-8.
			return data == null ? null : new String(data, "UTF-8");
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			return null;
		}
	}

	/**
	 * 安装包中某文件的SHA1摘要，Base64编码（与MANIFEST.MF中SHA1-Digest的写法相同）
	 *
	 * @return 没有该文件或读取失败为null
	 */
	public static String getFileShaDigestInApk(String apkPath, String entryName) {
		try {
			byte[] data = readEntry(apkPath, entryName);
			// NO_WRAP keeps the Base64 text on one line, so it can be compared directly with a
			// SHA1-Digest value.
			return data == null ? null
					: Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(data), Base64.NO_WRAP);
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			return null;
		}
	}

	/**
	 * Returns null when the entry is absent and throws on I/O errors. try-with-resources closes
	 * both the stream and the zip file on every path.
	 */
	private static byte[] readEntry(String apkPath, String entryName) throws Exception {
		try (ZipFile zip = new ZipFile(apkPath)) {
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null) {
				return null;
			}
			try (InputStream in = zip.getInputStream(entry)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int len;
				// read returns -1 at the end of the stream. Only the first len bytes of each chunk
				// are copied.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				return out.toByteArray();
			}
		}
	}
}
