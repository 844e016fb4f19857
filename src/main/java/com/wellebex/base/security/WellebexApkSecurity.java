/*
 * Runs two checks on the installed app and, when one fails, shows a toast and calls the activity
 * manager's exit after 5000 ms. The constructor loads an expected certificate fingerprint from a
 * string resource that is Base64-decoded twice, and reads BUILD_TYPE from the app's BuildConfig by
 * reflection. filterIntruder checks the fingerprint first and checks file integrity only if the
 * fingerprint passed.
 */
package com.wellebex.base.security;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_System;

import java.lang.reflect.Field;

public class WellebexApkSecurity {

	private Context mContext;
	private String officialFingerprint;
	/**
	 * Stays true if BuildConfig can't be read, which makes checkFingerprint pass.
	 */
	private boolean isDebugBuild = true;

	public WellebexApkSecurity(Context context) {
		mContext = context;

		// 指纹资源经过两次Base64编码
		try {
			// Any decoding failure leaves officialFingerprint null, and checkFingerprint then
			// passes.
			String tmp = new String(Base64.decode(
					context.getString(R.string.wellebex_app_fingerprint),
					Base64.DEFAULT), "UTF-8");
			officialFingerprint = new String(Base64.decode(tmp,
					Base64.DEFAULT), "UTF-8");
		} catch (Exception ex) {
		}

		try {
			Class<?> clazz = Class
					.forName(context.getPackageName() + ".BuildConfig");
			Field field = clazz.getField("BUILD_TYPE");
			Object object = field.get(clazz.newInstance());
			String buildType = (String) object;
			// Only the exact string "debug" counts as a debug build; any other build type turns
			// the fingerprint check on.
			isDebugBuild = "debug".equals(buildType);
		} catch (Exception ex) {
		}
	}

	/**
	 * 验证指纹
	 * 
	 * @return
	 */
	public boolean checkFingerprint() {
		// Passes in a debug build or when no expected fingerprint was loaded; otherwise the value
		// from getCertificateSHA1Fingerprint must equal it exactly.
		return isDebugBuild || (officialFingerprint == null || officialFingerprint.equals(
				Handler_System.getCertificateSHA1Fingerprint(mContext, mContext.getPackageName())));
	}

	/**
	 * 验证文件的完整性
	 * 
	 * @return
	 */
	public boolean checkApkIntegrity() {
		boolean flagChecked = false;

		String[] partialCheckedFileArray = { "classes.dex", "classes2.dex",
				"classes3.dex", "AndroidManifest.xml", "resources.arsc" };

		String apkPath = mContext.getPackageCodePath();
		String manifestInfo = Handler_System.getMANIFESTInfo(apkPath);
		// Empty or missing manifest info leaves the result false.
		if (manifestInfo == null || manifestInfo.length() == 0) {
		} else {
			flagChecked = true;
			String partialCheckedName = "";
			for (int i = 0; i < partialCheckedFileArray.length; i++) {
				partialCheckedName = partialCheckedFileArray[i];
				// Only names found in the manifest text are checked, so a name that isn't listed,
				// such as an absent classes3.dex, is skipped. A null digest, or one that doesn't
				// appear in that text, fails the check and stops the loop.
				if (manifestInfo.indexOf(partialCheckedName) > -1) {
					String sha1Value = Handler_System.getFileShaDigestInApk(
							apkPath, partialCheckedName);
					if (sha1Value == null
							|| !manifestInfo.contains(sha1Value)) {
						flagChecked = false;
						break;
					}
				}
			}
		}

		return flagChecked;
	}

	/**
	 * 过滤不合法APP
	 */
	public void filterIntruder() {
		if (!checkFingerprint()) {
			// 与官方包指纹不一致
			doCheckFailEvent(R.string.wellebex_app_fingerprint_check_fail_toast);
		} else if (!checkApkIntegrity()) {
			// 文件校验出现异常
			doCheckFailEvent(R.string.wellebex_app_integrity_check_fail_toast);
		}
	}

	private void doCheckFailEvent(int toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
		// new Handler() uses the calling thread's Looper, so this has to run on a thread that has
		// one, such as the main thread.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ActivityManager.getActivityManager().exit();
			}
		}, 5000);
	}
}
