/*
 * Base activity that fixes one creation order for every subclass: onCreate sets window features
 * and portrait orientation before super.onCreate, registers with the activity manager, inflates
 * getLayoutId(), optionally tints a translucent status bar and binds a foreground listener, then
 * calls initView, initLayout and handleBundle in that order. It also offers navigation helpers
 * that copy a BaseJSONObject into Intent extras and keeps one lazily created progress dialog.
 * Analytics page calls are paired across onResume and onPause, finish cancels this activity's HTTP
 * requests, and the back key follows one of four BackAwayContants modes.
 */
package com.wellebex.base.activity.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.wellebex.R;
import com.wellebex.abs.manager.HttpManager;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.Foreground;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.wigdet.ProgressInfoDialog;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_System;
import com.wellebex.ui.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Iterator;

public abstract class BaseActivity extends ActionBarActivity implements
		Foreground.ForegroundListener {

	/**
	 * Set only when the translucent status-bar branch runs in onCreate (API 19 or above and
	 * isTransparentMode true); otherwise it stays 0.
	 */
	protected int statusBarHeight;

	/**
	 * Built on the first showProgressDialog call and reused after that; onDestroy clears the
	 * reference.
	 */
	private ProgressInfoDialog progressDialog;

	/**
	 * Read by onKeyDown on each back press; subclasses change it through setBackAwayMode.
	 */
	protected BackAwayContants backOperation = BackAwayContants.Click;

	/**
	 * Non-null only when onCreate added the foreground listener; onDestroy unbinds it.
	 */
	private Foreground.Binding listenerBinding = null;

	/**
	 * Time of the last back press in Double mode. It starts at 0, so the first press always shows
	 * the prompt, because the elapsed time is far above 2000 ms.
	 */
	protected long mExitTime;

	/**
	 * Created at most once per instance and returned by getListener.
	 */
	private Foreground.Listener foregroundListener = null;

	/**
	 * 全屏模式(Activity)
	 * 
	 * @return
	 */
	protected boolean isFullScreen() {
		// Read in onCreate before super.onCreate and setContentView.
		return false;
	}

	/**
	 * 是否是堆栈管理(Activity)
	 * 
	 * @return
	 */
	protected boolean isCoverMode() {
		// Passed as the third argument of ActivityManager.putActivity in onCreate.
		return true;
	}
	
	
	/**
	 * 是否开启沉浸模式(Activity)
	 * 
	 * @return
	 */
	protected boolean isTransparentMode() {

	    // When true on API 19 or above, onCreate makes the status bar translucent, tints it and
	    // fills statusBarHeight.
	    return true;
	}

	/**
	 * APP前后台切换开关
	 * 
	 * @return
	 */
	protected boolean isForeGroundSwitchOpen() {
		// Defaults to false, so a missing or unreadable boolean resource turns the foreground
		// broadcasts off instead of failing onCreate.
		boolean isForegroundOpen = false;
		try{
			isForegroundOpen = getResources().getBoolean(
					R.bool.wellebex_app_foreground_switch);
		}catch(Exception ex){
		}
		return isForegroundOpen;
	}

	/**
	 * Called last in onCreate, after initView and initLayout, with the Bundle given to onCreate,
	 * which is null on a fresh start.
	 */
	protected abstract void handleBundle(Bundle savedInstanceState);

	/**
	 * Called in onCreate right after initView.
	 */
	protected abstract void initLayout();

	/**
	 * Called after setContentView(getLayoutId()), so views from that layout can already be looked
	 * up here.
	 */
	protected abstract void initView();

	/**
	 * Inflated in onCreate after the activity has been registered with the activity manager.
	 */
	protected abstract int getLayoutId();

	/**
	 * 设置返回操作模式(默认为Click模式)
	 * 
	 * @param backAwayEnum
	 */
	protected void setBackAwayMode(BackAwayContants backAwayEnum) {
		backOperation = backAwayEnum;
	}

	/**
	 * 打开Activity
	 * 
	 * @param activityCls
	 */
	public void openNewActivity(Class<?> activityCls) {
		openNewActivity(activityCls, null);
	}

	/**
	 * 打开Activity
	 * 
	 * @param action
	 */
	public void openNewActivity(String action) {
		openNewActivity(action, null);
	}

	/**
	 * 
	 * 打开新Activity并带回参数可回传参数
	 * 
	 * @param action
	 * @param requestCode
	 */
	public void openNewActivityForResult(String action, int requestCode) {
		openNewActivityForResult(action, requestCode, null);
	}

	/**
	 * 打开Activity可传参数
	 * 
	 * @param activityCls
	 * @param jsonData
	 */
	public void openNewActivity(Class<?> activityCls, BaseJSONObject jsonData) {
		// A null class only logs; nothing starts and no exception reaches the caller.
		if (activityCls != null) {
			Intent intent = new Intent(this, activityCls);
			intent.setPackage(getPackageName());
			packageIntent(intent, jsonData);
			startActivity(intent);
		} else {
			printLog("activityCls Is Null");
		}
	}

	/**
	 * 
	 * 打开Activity可传参数
	 * 
	 * @param action
	 * @param jsonData
	 */
	public void openNewActivity(String action, BaseJSONObject jsonData) {
		// A null or empty action only logs and starts nothing.
		if (action != null && !action.equals("")) {
			Intent intent = new Intent(action);
			// Limits implicit resolution to this app's package, so only its own components can
			// match the action.
			intent.setPackage(getPackageName());
			packageIntent(intent, jsonData);
			startActivity(intent);
		} else {
			printLog("action Is Null");
		}
	}

	/**
	 * 
	 * 打开新Activity并带回参数可回传参数
	 * 
	 * @param action
	 * @param requestCode
	 * @param jsonData
	 */
	public void openNewActivityForResult(String action, int requestCode,
			BaseJSONObject jsonData) {
		if (action != null && !action.equals("")) {
			Intent intent = new Intent(action);
			intent.setPackage(getPackageName());
			packageIntent(intent, jsonData);
			// The result comes back to onActivityResult with this requestCode.
			startActivityForResult(intent, requestCode);
		} else {
			printLog("action Is Null");
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// Any exception from launching, such as no matching activity, is logged and not rethrown,
		// so every open helper here fails quietly.
		try {
			super.startActivity(intent);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		try {
			super.startActivityForResult(intent, requestCode);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	/**
	 * 
	 * @param context
	 */
	public void showProgressDialog(Context context) {
		showProgressDialog(context, true);
	}

	/**
	 * 
	 * @param context
	 * @param flag
	 */
	public void showProgressDialog(Context context, boolean flag) {
		// Uses the default loading-text resource; the one-argument overload passes true, so the
		// dialog is cancelable.
		showProgressDialog(context, R.string.wellebex_progress_loading_hint, flag);
	}

	/**
	 * 
	 * @param context
	 * @param resourceID
	 */
	public void showProgressDialog(Context context, int resourceID) {
		showProgressDialog(context, resourceID, true);
	}

	/**
	 * 
	 * @param context
	 * @param resourceID
	 * @param flag
	 */
	public void showProgressDialog(Context context, int resourceID, boolean flag) {
		String msg = null;
		try {
			// If the id can't be resolved, the message stays null and the dialog is still shown.
			msg = getResources().getString(resourceID);
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
		showProgressDialog(context, msg, flag);
	}

	/**
	 * 
	 * @param context
	 * @param msg
	 */
	public void showProgressDialog(Context context, String msg) {
		showProgressDialog(context, msg, true);
	}

	/**
	 * 
	 * @param context
	 * @param message
	 * @param flag
	 */
	public void showProgressDialog(final Context context, String message,
			boolean flag) {
		// The dialog and its cancel listener are built only on the first call, so later calls with
		// another context reuse them, and a cancel still reports the first context.
		if (this.progressDialog == null) {
			this.progressDialog = new ProgressInfoDialog(context);
			this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Canceling a cancelable dialog runs dialogCancelEvent, which by default
					// cancels the HTTP requests tied to that context.
					dialogCancelEvent(context);
				}
			});
		}

		// Message and cancelable flag are set again on every call, so a dialog that is already
		// showing is updated in place.
		this.progressDialog.setMessage(message);
		this.progressDialog.setCancelable(flag);

		if (!this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}

	/**
	 * 关闭ProgressDialog
	 */
	public void cancelProgressDialog() {
		// Checks for null and visibility, so a call when no dialog exists, or after onDestroy
		// cleared it, does nothing.
		if (isProgressDialogShow()) {
			this.progressDialog.dismiss();
		}

	}

	/**
	 * 判断ProgressDialog 是否显示
	 * 
	 * @return
	 */
	public boolean isProgressDialogShow() {
		return this.progressDialog != null && this.progressDialog.isShowing();
	}

	/**
	 * 友盟下onPageStart和onResume方法必须成对出现
	 */
	@Override
	public void onResume() {
		// The page name is getTag(), so a subclass that overrides getTag changes the name used by
		// both onResume and onPause.
		super.onResume();
		// 友盟
		MobclickAgent.onPageStart(getTag());
		MobclickAgent.onResume(this);
	}

	/**
	 * 友盟下onPageEnd和onPause方法必须成对出现
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPageEnd(getTag());
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		// super.finish runs first; then this activity's pending HTTP requests are cancelled and
		// its tag is passed to the activity manager's finish.
		super.finish();
		printLog("onFinish");
		HttpManager.getInstance().cancelRequest(this);
		ActivityManager.getActivityManager().finish(getTag());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		printLog("onDestroy");
		// After this, a showProgressDialog call builds a new dialog instead of reusing the old
		// one.
		progressDialog = null;
		// Null when the foreground switch was off or the API was below 14, in which case nothing
		// was bound.
		if (listenerBinding != null) {
			listenerBinding.unbind();
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, which runs further down; the
		// framework throws if content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//全屏模式设置
		if (isFullScreen())
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		printLog("onCreate");

		// 堆栈管理机制
		ActivityManager.getActivityManager().putActivity(getTag(), this,
				isCoverMode());

		setContentView(getLayoutId());

		
		if (android.os.Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
		            .permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		
		


		// 透明度模式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT&&isTransparentMode()) {
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    SystemBarTintManager tintManager = new SystemBarTintManager(this);
		    tintManager.setStatusBarTintEnabled(true);
			// Defaults to false, so a missing boolean resource just leads to the colored tint
			// below.
			boolean setDarkStatus = false;
			try{
				setDarkStatus = getResources().getBoolean(R.bool.wellebex_app_status_darkmode); //配置文件中没有该bool值，并不影响正常运行
			}catch (Exception e) {
				//处理丢失bool值的情况
			}
			// Dark icons are tried only when the resource asks for them. The two vendor calls run
			// in order, and the second runs only if the first returns false; if either succeeds
			// the tint is transparent, otherwise the app's status-bar color is used.
			if(setDarkStatus && (Handler_System.setMiuiStatusBarDarkMode(this, setDarkStatus)
					|| Handler_System.setMeizuStatusBarDarkIcon(this,setDarkStatus))){
				tintManager.setStatusBarTintResource(android.R.color.transparent);
			}else {
				tintManager.setStatusBarTintResource(R.color.wellebex_statusbar_color_bg);

			}
		    
		    // Read from the tint manager's config; on older APIs this line never runs and the
		    // field stays 0.
		    statusBarHeight = tintManager.getConfig().getStatusBarHeight();//手机状态栏高度
		}


		// APP前后切换监听
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& isForeGroundSwitchOpen()) {
			// Reuses an existing listener so the same object is bound.
			if (foregroundListener == null) {
				foregroundListener = new Foreground.Listener() {
					@Override
					public void onBecameForeground() {
						try {
							// The action is the package name plus a suffix: for package a.b it is
							// a.b.APP.FOREGROUND, and the background case below gives
							// a.b.APP.BACKGROUND.
							Intent intent = new Intent(String.format(
									"%s.APP.FOREGROUND", getPackageName()));
							// setPackage limits delivery to receivers inside this app.
							intent.setPackage(getPackageName());
							sendBroadcast(intent);
						} catch (Exception ex) {
						}
					}

					// this is called whenever the application becomes invisible
					// to the user
					@Override
					public void onBecameBackground() {
						try {
							Intent intent = new Intent(String.format(
									"%s.APP.BACKGROUND", getPackageName()));
							intent.setPackage(getPackageName());
							sendBroadcast(intent);
						} catch (Exception ex) {
						}
					}
				};
			}

			// Each activity created with the switch on adds its own binding, and its onDestroy
			// removes it.
			listenerBinding = Foreground.get(getApplication()).addListener(
					foregroundListener);
		}

		// All three hooks run after setContentView and in a fixed order, so handleBundle can rely
		// on the views and layout already being set up.
		initView();
		initLayout();
		handleBundle(savedInstanceState);
	}

	@Override
	public Foreground.Listener getListener() {
		// Null unless onCreate built the listener.
		return foregroundListener;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		printLog("onNewIntent");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		printLog("onSaveInstanceState");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down action of the back key is handled here; every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			if (backOperation == BackAwayContants.Double) {
				// Two presses within 2000 ms exit. Presses at 10000 and 11500 differ by 1500, so
				// the second exits; at 10000 and 12500 the gap is 2500, so the prompt shows again
				// and mExitTime resets.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					ToastUtil.showCustomToast(this, "再按一次退出应用");
					mExitTime = System.currentTimeMillis();
				} else {
					// The analytics agent is told about the process kill before the activity
					// manager exits.
					MobclickAgent.onKillProcess(getApplicationContext());
					ActivityManager.getActivityManager().exit();
				}
			} else if (backOperation == BackAwayContants.Minimize) {
				// Opens the home screen instead of finishing, so this activity stays in its task.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else if (backOperation == BackAwayContants.Confirm) {
				backConfirmEvent();
			} else {
				finish();
			}

			// Returning true consumes the back key in all four modes, so super never handles it.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void packageIntent(Intent intent, BaseJSONObject jsonData) {
		// 可按需设置Intent数据
		if (jsonData != null) {
			// Each key's value becomes a typed extra; null values and types outside the branches
			// below are skipped.
			Iterator<?> iterator = jsonData.keys();
			while (iterator.hasNext()) {
				String key = String.valueOf(iterator.next());
				Object value = jsonData.get(key);
				if (value != null) {
					// An exception for one key is swallowed, so the remaining keys are still
					// copied.
					try {
						// Order matters: Boolean, String, Integer, Long and Double are also
						// Serializable, so they are caught by their typed branch first, and a
						// value that is both Parcelable and Serializable is stored as Parcelable.
						if (value instanceof Boolean) {
							intent.putExtra(key,
									Boolean.parseBoolean(String.valueOf((value))));
						} else if (value instanceof String) {
							intent.putExtra(key, String.valueOf(value));
						} else if (value instanceof Integer) {
							intent.putExtra(key,
									Integer.parseInt(String.valueOf(value)));
						} else if (value instanceof Long) {
							intent.putExtra(key,
									Long.parseLong(String.valueOf(value)));
						} else if (value instanceof Double) {
							intent.putExtra(key,
									Double.parseDouble(String.valueOf(value)));
						} else if (value instanceof Parcelable) {
							intent.putExtra(key, (Parcelable) value);
						} else if (value instanceof Serializable) {
							intent.putExtra(key, (Serializable) value);
						}
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	private void printLog(String methodName) {
		// Log messages look like "MainActivity_onCreate" when getTag() returns MainActivity.
		Ioc.getIoc().getLogger().d(getTag() + "_" + methodName);
	}

	protected String getTag() {
		// This single name is the analytics page name, the activity-manager key and the log
		// prefix.
		return getLocalClassName();
	}

	protected void backConfirmEvent() {
		// The default only shows a toast, so a subclass that uses Confirm mode needs to override
		// this.
		ToastUtil.showCustomToast(this, "看到这些字，说明你没重写此方法");
	}

	protected void dialogCancelEvent(Context context) {
		// By default, canceling the dialog cancels the HTTP requests tied to the context that was
		// given when the dialog was first created.
		HttpManager.getInstance().cancelRequest(context);
	}

}
