/*
 * Handles a tap on a message notification by bringing the app's current screen back and, for some
 * message types, opening a detail screen above it. onReceive searches the running tasks for one
 * whose top activity is in this app and restarts that activity. It picks an optional second screen
 * from the classType and type extras. If no such task is found, it opens the main screen on the
 * Message tab.
 */
package com.wellebex.message.a1.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;

import java.util.Iterator;
import java.util.List;

public class BringToFrontReceiver extends BroadcastReceiver {
    @SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
	    if(intent!=null) {
	        ActivityManager am = (ActivityManager) context
	                        .getSystemService(Context.ACTIVITY_SERVICE);
	        // At most 100 tasks are checked; the first one with this app on top is handled,
	        // because that branch always ends with return.
	        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);// 获得当前所有正在运行的程序
	        Iterator<ActivityManager.RunningTaskInfo> iterator = tasks.iterator();
	        while (iterator.hasNext()) {
	            ActivityManager.RunningTaskInfo task = iterator.next();
	            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
	                try {
	                    String classType = intent.getStringExtra("classType");
	                    String type = intent.getStringExtra("type");
	                    // For classType SYS, intents[0] rebuilds the current top activity and
	                    // intents[1] is a detail screen, so startActivities leaves the detail
	                    // screen on top with the old screen behind it. A SYS intent whose type is
	                    // neither docNotice nor patArticle starts nothing.
	                    if (MessageClassType.SYS.getClassType().equals(classType)) {
	                        Intent[] intents = new Intent[2];
	                        intents[0] = new Intent(context, Class.forName(task.topActivity.getClassName()));
	                        intents[0].setPackage(context.getPackageName());
	                        intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                        if ("docNotice".equals(type)) {
	                        	Long docId = intent.getLongExtra("doctorId", -1);
	                            intents[1] = new Intent(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val());
	                            intents[1].putExtra("doctorId", docId);
	                            intents[1].setPackage(context.getPackageName());
	                            context.startActivities(intents);
	                        } else if ("patArticle".equals(type)) {
	                        	// The extra keys "articlelId" and "articlelUrl" must match the
	                        	// sender's spelling exactly; a missing id gives -1.
	                        	Long articleId = intent.getLongExtra("articlelId", -1);
	                            String articleTitle = intent.getStringExtra("articleTitle");
	                            String url = intent.getStringExtra("articlelUrl");
	                            intents[1] = new Intent(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val());
	                            intents[1].putExtra(MenuShareRes.class.getName(), new MenuShareRes(articleId, url, articleTitle, null));
	                            intents[1].setPackage(context.getPackageName());
	                            context.startActivities(intents);
	                        }
	                    } else {
	                        // Notifier's sch intents set type but no classType, so they arrive
	                        // here and open the clinic schedule for that doctor and department,
	                        // with regType 0, above the current screen.
	                        if ("sch".equals(type)) {
	                            Intent[] intents = new Intent[2];
	                            intents[0] = new Intent(context, Class.forName(task.topActivity.getClassName()));
	                            intents[0].setPackage(context.getPackageName());
	                            intents[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                            intents[1] = new Intent(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val());
	                            long docId = intent.getLongExtra("doctorId", -1);
	                            long deptId = intent.getLongExtra("sectionId", -1);
	                            intents[1].putExtra("doctorId", docId);
	                            intents[1].putExtra("sectionId", deptId);
	                            intents[1].putExtra("regType", 0);
	                            intents[1].setPackage(context.getPackageName());
	                            context.startActivities(intents);
	                        } else {
	                            Intent mintent = new Intent(context, Class.forName(task.topActivity.getClassName()));
	                            mintent.setPackage(context.getPackageName());
	                            mintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                            context.startActivity(mintent);
	                        }
	                    }
	                } catch (ClassNotFoundException e) {
	                	// If the top activity's class cannot be loaded, nothing is started, and
	                	// the method still returns rather than falling back to the main screen.
	                	Ioc.getIoc().getLogger().e(e);
	                	e.printStackTrace();
	                }
	                return;
	            }
	        }
            // Reached only when no running task has this app on top; NEW_TASK is required because
            // a receiver's context has no activity task of its own.
            Intent mintent = new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val());
            mintent.putExtra(MainTabEvent.MainTab.class.getName(), MainTabEvent.MainTab.Message);
            mintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mintent);
	    }
	}
}
