/*
 * Runs a background Android service that holds an XMPP push connection and reports the current
 * user's login state over it. onCreate builds the connection and login settings and encrypts the
 * login string with a key taken from preferences or resources. It then registers two broadcast
 * receivers, starts offline-notification handling and submits a connect task. Login and logout
 * events and the sendAuthBeat callback each rebuild an encrypted auth string and send it over the
 * live connection. onDestroy tears all of this down.
 */
package com.wellebex.message.a1.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;

import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.MD5;
import com.wellebex.message.a1.receiver.NotificationReceiver;
import com.wellebex.message.a1.thread.OffLineNotificationThread;
import com.wellebex.message.a1.util.MessageUtils;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.push.entity.XmppConnectConfig;
import com.wellebex.push.entity.XmppLoginConfig;
import com.wellebex.push.manager.XmppManager;
import com.wellebex.push.receiver.ConnectivityReceiver;
import com.wellebex.push.service.BaseNotificationService;
import com.wellebex.push.service.TaskSubmitter;
import com.wellebex.push.service.TaskTracker;

import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class NotificationService extends Service implements BaseNotificationService,IUserStatusListener {

	private ExecutorService executorService;
	private TaskSubmitter taskSubmitter;
	private TaskTracker taskTracker;

	private XmppManager xmppManager;

	private BroadcastReceiver notificationReceiver;
	private BroadcastReceiver connectivityReceiver;

	private OffLineNotificationThread mLineNotificationThread;

	public NotificationService() {
		// A single worker thread is handed out through getExecutorService, so work run on it
		// happens one task at a time.
		executorService = Executors.newSingleThreadExecutor();
		taskSubmitter = new TaskSubmitter(this);
		taskTracker = new TaskTracker(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	/**
	 * The val() numbers are sent as the connection status field of the auth string built in
	 * sendAuthInfo.
	 */
	private enum UserRole {
		// 访客
		guest(1),
		// 匿名登录
		anonymous(3),
		// 普通登录
		single(7);
		private int kind = 0;

		UserRole(int type) {
			this.kind = type;
		}

		public int val() {
			return this.kind;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service; it is only started.
		return null;
	}

	@Override
	public void onCreate() {
		// Any exception in the steps below is logged, and onCreate stops there. Fields not yet
		// assigned stay null, which is why onDestroy and connect check for null.
		Ioc.getIoc().getLogger().d("开启推送进程");
		//加入监听者
		WellebexUserManager.getInstance().register(this);
		
		try {
			xmppManager = new XmppManager(this,this);
			
			//连接配置
			XmppConnectConfig xmppConnectConfig = new XmppConnectConfig(WellebexServerManager.getWellebexPushServer());
			xmppManager.setXmppConnectConfig(xmppConnectConfig);
			
			String xmppServerDomain  = getString(R.string.wellebex_push_xmpp_account);
			if (xmppServerDomain != null) {
				xmppServerDomain  = new String(Base64.decode(xmppServerDomain , Base64.DEFAULT));
			}
			
			String xmppServerPwd  = getString(R.string.wellebex_push_xmpp_psw);
			if (xmppServerPwd  != null) {
				xmppServerPwd = new String(Base64.decode(xmppServerPwd, Base64.DEFAULT));
			}
			
			String resource = getString(R.string.wellebex_push_xmpp_res);
			
			// A key saved in preferences takes precedence; the bundled resource is only the
			// fallback when the saved value is blank. Either source is stored Base64-encoded.
			String keyStone = SharedPreferencesUtil.getXmlStringData("wellebexPushKeyStone");
			if(Handler_String.isBlank(keyStone))
				keyStone = getString(R.string.wellebex_push_xmpp_keystone);
			if (keyStone!= null) {
				keyStone = new String(Base64.decode(keyStone, Base64.DEFAULT));
			}
			
			String ts = String.valueOf(System.currentTimeMillis());
			
			// Drops the first two digits of a 13-digit millisecond timestamp, for example
			// 1234567890123 becomes 34567890123. Strings of any other length are sent whole.
			if (ts != null && ts.length() == 13) {
				ts = ts.substring(2, ts.length());
			}
			
			// The MD5 of the decoded password serves as the XMPP user id, both inside the
			// encrypted string and in XmppLoginConfig.
			String xmppuid  = MD5.Md5(xmppServerPwd );
			
			String ssn = getString(R.string.wellebex_push_xmpp_ssn_template,
					xmppServerDomain,
					xmppuid,
					WellebexServerManager.getWellebexAreaId(),
					WellebexServerManager.getWellebexHosId(),
					ts);
			
			// DESKeySpec reads only the first 8 key bytes and throws if there are fewer. That
			// exception ends onCreate before the receivers are registered or a connection is
			// attempted.
			ssn = Base64.encodeToString(encrypt(ssn.getBytes(), keyStone.getBytes()), Base64.DEFAULT);
			
			XmppLoginConfig xmppLoginConfig = new XmppLoginConfig(ssn, xmppuid, resource);
			xmppManager.setXmppLoginConfig(xmppLoginConfig);
			
			// Register receivers
			registerNotificationReceiver();
			registerConnectivityReceiver();
			
			mLineNotificationThread = new OffLineNotificationThread(getApplicationContext());
			// This queues message 0 on the offline-notification handler. onDestroy clears it with
			// removeCallbacksAndMessages.
			mLineNotificationThread.sendEmptyMessage(0);
			// Must come last, after both configs are set on xmppManager.
			connect();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}
	
	/**
	 * This and both user callbacks below go through sendAuthInfo and only log failures, so no
	 * exception reaches the caller.
	 */
	@Override
	public void sendAuthBeat() {
		try {
			sendAuthInfo();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}
	
	@Override
	public void onUserLogin() {
		try {
			sendAuthInfo();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}

	@Override
	public void onUserLogout() {
		try {
			sendAuthInfo();
		} catch (Exception ex) {
			Ioc.getIoc().getLogger().e(ex);
		}
	}
	
	private void sendAuthInfo() throws Exception{
		int connstatus = 1;
		String uid = null;
		String ssn = null;
		
		// A real login sends the user id, token and status 7 and also fetches offline messages.
		// Otherwise the guest status 1 is sent with uid "-1" and a fresh 32-hex-character random
		// session value.
		if(WellebexUserManager.isUserRealLogined()){
			uid = WellebexUserManager.getInstance().getUsId();
			ssn = WellebexUserManager.getInstance().getToken();
			if(WellebexUserManager.isUserRealLogined()) {
				connstatus = UserRole.single.val();
				MessageUtils.getOfflineMessage(getApplicationContext());
				
			}else
				connstatus = UserRole.anonymous.val();
		}else{
			connstatus = UserRole.guest.val();;
			uid = "-1";
			ssn = UUID.randomUUID().toString().replace("-", "");
		}
		
		// Takes the part of the connected user's JID before "@", so "abc@host/res" gives "abc".
		// This needs a live connection. If getUser has no "@", indexOf returns -1 and substring
		// throws, and the caller logs that.
		String disgest = xmppManager.getConnection().getUser().substring(0, xmppManager.getConnection().getUser().indexOf("@"));
		
		//加密
		String ts = String.valueOf(System.currentTimeMillis());
		
		// The key is looked up again on each send, so a key saved to preferences after onCreate
		// applies to later auth beats.
		String keyStone = SharedPreferencesUtil.getXmlStringData("wellebexPushKeyStone");
		if(Handler_String.isBlank(keyStone))
			keyStone = getString(R.string.wellebex_push_xmpp_keystone);
		if (keyStone!= null) {
			keyStone = new String(Base64.decode(keyStone, Base64.DEFAULT));
		}
		
		String auth = getString(R.string.wellebex_push_xmpp_auth_template,
				connstatus,
				uid,
				ssn,
				WellebexServerManager.getWellebexAreaId(),
				WellebexServerManager.getWellebexHosId(),
				ts,
				WellebexUserManager.getAppUniCode(),
				disgest);
		
		auth = Base64.encodeToString(encrypt(auth.getBytes(), keyStone.getBytes()), Base64.DEFAULT);
		xmppManager.sendAuthBeat(auth);
	}

	@Override
	public void onDestroy() {
		Ioc.getIoc().getLogger().d("结束推送进程");
		//删除监听者
		WellebexUserManager.getInstance().unRegister(this);
		
		unregisterNotificationReceiver();
		unregisterConnectivityReceiver();
		if (mLineNotificationThread != null) {
			// A null token removes every pending message and callback on the handler.
			mLineNotificationThread.removeCallbacksAndMessages(null);
			mLineNotificationThread = null;
		}
		if (xmppManager != null) {
			xmppManager.disconnect();
		}

		if (executorService != null) {
			executorService.shutdown();
		}
	}
	
	@Override
	public void connect() {
		// The connect runs as a submitted task rather than inline, so onCreate returns without
		// waiting for the network. The null check covers an onCreate that failed before
		// xmppManager was assigned.
		taskSubmitter.submit(new Runnable() {
			@Override
			public void run() {
				if (xmppManager != null) {
					xmppManager.connect();
				}
			}
		});
	}

	private void registerNotificationReceiver() {
		if (notificationReceiver == null) {
			notificationReceiver = new NotificationReceiver();
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(String.format("%s.SHOW_NOTIFICATION", getPackageName()));
		// From API 33 the receiver is registered as not exported. Older versions instead require
		// the sender to hold the package-scoped SHOW_NOTIFICATION permission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// 仅本应用（同签名）可发出此广播
			registerReceiver(notificationReceiver, filter, getPackageName() + ".permission.SHOW_NOTIFICATION", null);
		}
	}

	private void unregisterNotificationReceiver() {
		// The null check skips receivers that were never created because onCreate failed early.
		// Calling unregisterReceiver for an unregistered receiver throws IllegalArgumentException.
		if(notificationReceiver != null) {
			unregisterReceiver(notificationReceiver);
		}	
	}

	private void registerConnectivityReceiver() {
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver(this);
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
	}

	private void unregisterConnectivityReceiver() {
		if(connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
		}	
	}

	@Override
	public TaskSubmitter getTaskSubmitter() {
		return taskSubmitter;
	}

	@Override
	public TaskTracker getTaskTracker() {
		return taskTracker;
	}

	@Override
	public ExecutorService getExecutorService() {
		return executorService;
	}

	@SuppressLint("TrulyRandom")
	private byte[] encrypt(byte[] data, byte[] key) throws Exception {
		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		return cipher.doFinal(data);
	}

	@Override
	public void onRebind(Intent intent) {
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true asks Android to call onRebind, which does nothing, when clients bind
		// again.
		return true;
	}
}
