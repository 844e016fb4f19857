/*
 * Tracks whether any activity of the app is in the foreground by counting resume and pause
 * callbacks, and notifies registered listeners on each switch. A pause only schedules a check 500
 * ms later. A resume in the meantime cancels it, so moving between activities fires no background
 * event. The single instance is created and registered by the first get call and shared from then
 * on.
 */
package com.wellebex.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * APP前后台切换监听<br>
 * 通过Activity生命周期回调判断应用是否在前台：所有Activity暂停一段时间后视为进入后台，
 * 任一Activity恢复时视为回到前台。
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class Foreground implements Application.ActivityLifecycleCallbacks {

	/** 暂停后判定进入后台的延迟(毫秒)，避免页面切换时误判 */
	private static final long CHECK_DELAY = 500;

	/**
	 * 前后台切换回调
	 */
	public interface Listener {
		void onBecameForeground();

		void onBecameBackground();
	}

	/**
	 * 持有前后台监听的页面
	 */
	public interface ForegroundListener {
		Listener getListener();
	}

	/**
	 * 监听绑定，unbind后不再收到回调
	 */
	public interface Binding {
		void unbind();
	}

	/**
	 * Never cleared, so the instance and its listeners last as long as the process.
	 */
	private static Foreground instance;

	/**
	 * Copy-on-write, so a listener may unbind during a callback without breaking the loop.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	/**
	 * A Handler created without a Looper binds to the thread that constructs the instance, so
	 * checks run there.
	 */
	private final Handler handler = new Handler();

	private boolean foreground;

	/**
	 * Starts paused and not foreground, so the first resumed activity fires onBecameForeground.
	 */
	private boolean paused = true;

	private Runnable check;

	/**
	 * 取得(首次时创建并注册)应用的前后台监听
	 * 
	 * @param application
	 * @return
	 */
	public static Foreground get(Application application) {
		if (instance == null) {
			instance = new Foreground();
			application.registerActivityLifecycleCallbacks(instance);
		}
		return instance;
	}

	/**
	 * 添加监听
	 * 
	 * @param listener
	 * @return 用于解除监听的绑定
	 */
	public Binding addListener(final Listener listener) {
		listeners.add(listener);
		return new Binding() {
			@Override
			public void unbind() {
				listeners.remove(listener);
			}
		};
	}

	@Override
	public void onActivityResumed(Activity activity) {
		paused = false;
		boolean wasBackground = !foreground;
		foreground = true;

		// Cancels a pending background check from the previous activity's pause, e.g. A pauses, B
		// resumes 200 ms later, and nothing fires.
		if (check != null) {
			handler.removeCallbacks(check);
		}

		if (wasBackground) {
			for (Listener l : listeners) {
				l.onBecameForeground();
			}
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		paused = true;

		if (check != null) {
			handler.removeCallbacks(check);
		}

		// Each pause replaces any earlier pending check, so only the last pause's 500 ms window
		// counts.
		handler.postDelayed(check = new Runnable() {
			@Override
			public void run() {
				// Re-checked at run time because a resume may have happened without this runnable
				// being removed.
				if (foreground && paused) {
					foreground = false;
					for (Listener l : listeners) {
						l.onBecameBackground();
					}
				}
			}
		}, CHECK_DELAY);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
