/*
 * Caches the hotline response as UTF-8 JSON through fastjson, in a file named after the current
 * hospital ID, so each hospital keeps its own copy. saveHotlineToFile overwrites that file and
 * getHotlineDataFromFile parses it back. getHotlineNumber builds on the read so that it always
 * yields a number. All errors are logged, never thrown.
 */
package com.wellebex.bridge.util;

import com.alibaba.fastjson.JSON;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 客服热线缓存：保存在应用私有目录的文件中（按医院区分），可离线读取；文件读写较慢，宜在子线程调用
 */
public class HotlineUtil {

	/**
	 * 未缓存热线时使用的号码
	 */
	private static final String DEFAULT_HOTLINE = "4000000000";

	private static File getHotlineFile() {
		// The hospital ID is read on every call, so switching hospitals switches files.
		return new File(Ioc.getIoc().getApplication().getFilesDir(),
				"wellebexHotline" + WellebexServerManager.getWellebexHosId() + ".json");
	}

	/**
	 * 保存热线信息，data为null时不保存
	 */
	public static void saveHotlineToFile(CallPhoneMsgRes data) {
		if (data == null) {
			return;
		}
		try {
			OutputStream out = new FileOutputStream(getHotlineFile());
			try {
				// This fully replaces the previous contents, because FileOutputStream truncates
				// the file when it opens.
				out.write(JSON.toJSONString(data).getBytes("UTF-8"));
			} finally {
				// Closed in the inner finally even if the write throws; a failure while closing
				// reaches the outer catch and is logged.
				out.close();
			}
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	/**
	 * 读取缓存的热线信息，未缓存时返回null
	 */
	public static CallPhoneMsgRes getHotlineDataFromFile() {
		File file = getHotlineFile();
		if (!file.exists()) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				// Copies the file in 1024-byte chunks, so a file of any size is read whole before
				// decoding.
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// Decoding only after all the bytes are collected keeps a multi-byte UTF-8 character
			// from being split across chunks.
			return JSON.parseObject(out.toString("UTF-8"), CallPhoneMsgRes.class);
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
			return null;
		}
	}

	/**
	 * 缓存的热线号码，未缓存时返回默认号码
	 */
	public static String getHotlineNumber() {
		CallPhoneMsgRes data = getHotlineDataFromFile();
		// A missing file, unreadable data, or a null or empty hotPhone all fall back to
		// DEFAULT_HOTLINE; for example, a cached hotPhone of "" yields the default.
		if (data == null || data.getHotPhone() == null || data.getHotPhone().length() == 0) {
			return DEFAULT_HOTLINE;
		}
		return data.getHotPhone();
	}
}
