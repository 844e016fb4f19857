/*
 * Process-wide holder reached through getIoc(). init stores the Application and the debug flag and
 * creates the LocalDb, which the getters then hand out. Until init runs, getApplication and getDb
 * return null and isDebug returns false, while the Logger exists from the start.
 */
package com.wellebex.core.app;

import android.app.Application;

import com.wellebex.core.db.sqlite.LocalDb;
import com.wellebex.core.util.Logger;

/**
 * 框架容器：持有Application、日志、调试标志和本地数据库，由WellebexApplication初始化
 */
public class Ioc {

	private static final Ioc ioc = new Ioc();

	private Application application;
	private final Logger logger = new Logger();
	private boolean debug;
	private LocalDb db;

	private Ioc() {
	}

	public static Ioc getIoc() {
		return ioc;
	}

	/**
	 * 初始化容器
	 *
	 * @param application 应用
	 * @param debug       是否调试包
	 * @param dbName      数据库名
	 * @param dbVersion   数据库版本
	 */
	public void init(Application application, boolean debug, String dbName, int dbVersion) {
		this.application = application;
		this.debug = debug;
		// Calling init again replaces the database object.
		this.db = new LocalDb(application, dbName, dbVersion);
	}

	public Application getApplication() {
		return application;
	}

	public Logger getLogger() {
		return logger;
	}

	public boolean isDebug() {
		return debug;
	}

	public LocalDb getDb() {
		return db;
	}
}
