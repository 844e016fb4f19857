/*
 * Process-wide singleton that keeps two parallel lists, tags and activities, in opening order.
 * Every public method is synchronised and keeps both lists the same length and aligned by index.
 * putActivity appends an entry. finish and only remove the matching or the non-matching entries,
 * and exit clears everything. Each removal path takes the entries out of the lists first and then
 * passes them to finishAll.
 */
package com.wellebex.core.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity堆栈管理：按标签记录打开的Activity，支持按标签关闭、只保留一个和全部退出
 */
public class ActivityManager {

	private static final ActivityManager activityManager = new ActivityManager();

	/**
	 * 按打开顺序记录的标签和Activity
	 */
	private final List<String> tags = new ArrayList<>();
	private final List<Activity> activities = new ArrayList<>();

	private ActivityManager() {
	}

	public static ActivityManager getActivityManager() {
		return activityManager;
	}

	/**
	 * 记录新打开的Activity
	 *
	 * @param tag       标签
	 * @param activity  Activity
	 * @param coverMode 覆盖模式：关闭同标签的旧Activity，由新的取代
	 */
	public synchronized void putActivity(String tag, Activity activity, boolean coverMode) {
		// In cover mode, existing entries with this tag are finished before the new activity is
		// recorded, so afterwards the new one is the only entry with that tag.
		if (coverMode) {
			finish(tag);
		}
		tags.add(tag);
		activities.add(activity);
	}

	/**
	 * 是否有该标签的Activity
	 */
	public synchronized boolean isActivityExist(String tag) {
		return tags.contains(tag);
	}

	/**
	 * 关闭并移除该标签的Activity
	 */
	public synchronized void finish(String tag) {
		List<Activity> closing = new ArrayList<>();
		// Walks backwards so that remove(i) does not shift indexes still to be visited. A tag can
		// appear more than once, and every copy is removed.
		for (int i = tags.size() - 1; i >= 0; i--) {
			if (tags.get(i).equals(tag)) {
				tags.remove(i);
				closing.add(activities.remove(i));
			}
		}
		finishAll(closing);
	}

	/**
	 * 只保留该标签的Activity，其余全部关闭
	 */
	public synchronized void only(String tag) {
		List<Activity> closing = new ArrayList<>();
		// Same backward walk as finish, but it keeps only entries whose tag equals the argument.
		for (int i = tags.size() - 1; i >= 0; i--) {
			if (!tags.get(i).equals(tag)) {
				tags.remove(i);
				closing.add(activities.remove(i));
			}
		}
		finishAll(closing);
	}

	/**
	 * 关闭全部Activity
	 */
	public synchronized void exit() {
		// The activities are copied before clearing, because the clear would otherwise leave
		// finishAll nothing to close.
		List<Activity> closing = new ArrayList<>(activities);
		tags.clear();
		activities.clear();
		finishAll(closing);
	}

	/**
	 * 先从记录中移除再关闭，Activity的finish回调到这里时不会重复处理
	 */
	private void finishAll(List<Activity> closing) {
		for (Activity activity : closing) {
			// Activities that are already finishing are not asked to finish again.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
