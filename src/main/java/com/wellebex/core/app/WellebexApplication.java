/*
 * Start-up for the process. It fills the Ioc container from the manifest flags and resources,
 * initializes the image loader, sets the subclass names for HttpManager and ServerManager and
 * starts the server manager. It then registers an app-private receiver that turns toast broadcasts
 * into Toasts, and last creates the extra initializer class named in resources.
 */
package com.wellebex.core.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wellebex.abs.manager.HttpManager;
import com.wellebex.abs.manager.ServerManager;
import com.wellebex.core.R;
import com.wellebex.core.listener.IApplicationInitListener;
import com.wellebex.core.util.PixValue;

/**
 * 应用入口：初始化框架容器、图片加载、网络与服务器管理器，再交给资源指定的扩展初始化器
 */
public class WellebexApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PixValue.m = getResources().getDisplayMetrics();

		// True for a debuggable build, read from the installed application's flags.
		boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		Ioc.getIoc().init(this, debug, getString(R.string.wellebex_app_db_name),
				getResources().getInteger(R.integer.wellebex_app_db_version));

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// Both names are assigned before ServerManager.getInstance() is called below.
		HttpManager.subClassName = getString(R.string.wellebex_app_http_manager);
		ServerManager.subClassName = getString(R.string.wellebex_app_server_manager);
		ServerManager.getInstance().initServer(this);

		// 网络层、分享等以广播"<包名>.toast"（extra "msg"）发出的提示
		BroadcastReceiver toastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String msg = intent.getStringExtra("msg");
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			}
		};
		IntentFilter toastFilter = new IntentFilter(getPackageName() + ".toast");
		// From Android 13 the receiver is registered as not exported, so other apps cannot send to
		// it; older versions have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(toastReceiver, toastFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(toastReceiver, toastFilter);
		}

		// 扩展初始化器（如ExtraApplication）
		try {
			// The class is named in a string resource and built with its no-argument constructor;
			// if it is missing or cannot be created, the error is logged and start-up continues
			// without it.
			IApplicationInitListener initListener = (IApplicationInitListener) Class
					.forName(getString(R.string.wellebex_app_extra_application)).newInstance();
			initListener.initApplication(this);
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}
}
