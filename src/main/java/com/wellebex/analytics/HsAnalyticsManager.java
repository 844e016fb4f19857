/*
 * Keeps a bounded, file-backed queue of analytics log lines: initialize loads the saved file,
 * collectLog appends, takeLogs drains everything for upload, and restoreLogs puts a failed batch
 * back in front. Every change goes through trimAndSave, which drops the oldest lines beyond
 * maxLogCount and rewrites the whole file. All public methods synchronize on the singleton, and
 * logFile stays null until initialize runs, so collectLog and restoreLogs do nothing before then.
 */
package com.wellebex.analytics;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计日志管理：收集的日志(每条一行文字)保存在应用内部文件中，最多保留initialize给出的条数，
 * 超出时丢弃最早的；上传时取走全部，上传失败再放回。
 */
public class HsAnalyticsManager {

	private static final HsAnalyticsManager instance = new HsAnalyticsManager();
	private static final String LOG_FILE_NAME = "wellebex_analytics_logs";

	private File logFile;
	private int maxLogCount;
	private final List<String> logs = new ArrayList<String>();

	private HsAnalyticsManager() {
	}

	public static HsAnalyticsManager getInstance() {
		return instance;
	}

	/**
	 * 初始化，读入上次未上传的日志
	 *
	 * @param maxLogCount 最多保留的日志条数
	 */
	public synchronized void initialize(Context context, int maxLogCount) {
		this.maxLogCount = maxLogCount;
		logFile = new File(context.getFilesDir(), LOG_FILE_NAME);
		logs.clear();
		if (logFile.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					logs.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				close(reader);
			}
		}
		// Applies a possibly smaller limit to the loaded lines and rewrites the file; e.g. 120
		// saved lines with a new limit of 100 keep the newest 100.
		trimAndSave();
	}

	/**
	 * 收集一条日志；未初始化时不收集
	 */
	public synchronized void collectLog(String log) {
		if (logFile == null) {
			return;
		}
		// 一条日志占一行
		logs.add(log);
		trimAndSave();
	}

	/**
	 * 取走全部待上传的日志
	 */
	public synchronized List<String> takeLogs() {
		// Copies before clearing, so the caller owns the returned list; when initialized, the file
		// is then rewritten empty.
		List<String> taken = new ArrayList<String>(logs);
		logs.clear();
		if (logFile != null) {
			trimAndSave();
		}
		return taken;
	}

	/**
	 * 上传失败的日志放回(排在之后收集的日志前面)
	 */
	public synchronized void restoreLogs(List<String> failedLogs) {
		if (logFile == null) {
			return;
		}
		// Prepending keeps the original order; if the total exceeds maxLogCount the trim removes
		// from the front, so the oldest restored lines are dropped first.
		logs.addAll(0, failedLogs);
		trimAndSave();
	}

	private void trimAndSave() {
		// A limit of 0 empties the list entirely.
		while (logs.size() > maxLogCount) {
			logs.remove(0);
		}
		Writer writer = null;
		try {
			// Rewrites the file from scratch each time; an IO failure is only printed, and the
			// in-memory list remains the current state.
			writer = new OutputStreamWriter(new FileOutputStream(logFile), "UTF-8");
			for (String log : logs) {
				writer.write(log);
				writer.write('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(writer);
		}
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
