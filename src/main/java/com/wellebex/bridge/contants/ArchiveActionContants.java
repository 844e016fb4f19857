package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

/**
 * Title:健康档案Action常量定义
 */
public enum ArchiveActionContants {

    // 档案信息修改
    ACTION_ARCHIVE_INFO_MODIFY_A1(1, "ArchiveInfoModifyActivity"),
    // 就诊记录详情
    ACTION_ARCHIVE_RECORD_DETAIL_A1(1, "ArchiveRecordDetailActivity");

    /**
     * Module segment; ACTION_ARCHIVE_INFO_MODIFY_A1 becomes "<package>.archive.a1.ArchiveInfoModifyActivity".
     */
    private static final String MODULE_NAME = "archive";

    /**
     * Built once per constant when the enum loads, so the Ioc application must be set by then.
     */
    private ArchiveActionContants(int version, String activityName)
    {
        // The name is package, module, "a" plus the version number, then the activity name, all
        // joined by dots. If this line throws, enum loading fails with ExceptionInInitializerError
        // and no constant can be used afterwards.
        actionName = new StringBuffer(Ioc.getIoc().getApplication().getPackageName()).append(".")
                .append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName).toString();
    }

    /**
     * Returns the string built at load time; nothing rebuilds it.
     */
    public String val()
    {
        return actionName;
    }

    /**
     * Assigned only in the constructor.
     */
    private String actionName;
}
