/*
 * Provides one process-wide entry point for instant-messaging work: login and logout, message
 * observers, history, sending, recent contacts, revocation and file upload. The first getInstance
 * call creates the singleton, registers it for user login and logout events and, only when the
 * stored appMustUserIm flag is true, creates the controller, gives it the application context and
 * starts a login. Every other method forwards to that static controller behind a null check. With
 * the flag off they do nothing, the send methods and the uuid lookup return null, and isNeedLogin
 * and observeSyncDataCompletedEvent return true.
 */
package com.wellebex.multimedia.manager;

import android.content.Context;

import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.multimedia.callback.MultimediaIMLoginCallback;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactCallBack;
import com.wellebex.multimedia.callback.MultimediaIMRecentContactChangeCallBack;
import com.wellebex.multimedia.callback.MultimediaRevokeMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaSyncDataStatusObserve;
import com.wellebex.multimedia.controller.impl.MultimediaIMForNimController;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.listener.MutimediaFileUploadListener;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.io.File;
import java.util.List;

/**
 * @Describe: 消息事件管理类
 */
public class MultimediaIMManager implements IUserStatusListener {

    /**
     * Lazily created singleton; once getInstance has built it, the same instance is returned for
     * the rest of the process.
     */
    private static MultimediaIMManager imManager;
    /**
     * Assigned only inside the first getInstance construction, so the appMustUserIm flag is read
     * once; if it was false at that moment this stays null and every forwarding method below
     * becomes a no-op.
     */
    private static MultimediaIMForNimController nimController;

    /**
     * The null check is repeated inside the class lock so that concurrent first calls create and
     * register only one manager with the user manager.
     */
    public static MultimediaIMManager getInstance() {
        if (imManager == null) {
            synchronized (MultimediaIMManager.class) {
                if (imManager == null) {
                    imManager = new MultimediaIMManager();
                    // 注册用户登录状态监听
                    WellebexUserManager.getInstance().register(imManager);
                    // Checked only on first creation; with the flag false no controller exists, so
                    // the user login and logout events delivered to this manager later have no
                    // effect.
                    if (SharedPreferencesUtil.getXmlBooleanData("appMustUserIm")) {
                        Context context = Ioc.getIoc().getApplication().getApplicationContext();
                        nimController = MultimediaIMForNimController.getInstance();
                        // The context is handed over before the login call on the next line is
                        // issued.
                        nimController.setIMContext(context);
                        nimController.loginIMServer();
                    }
                }
            }
        }
        return imManager;
    }

    /**
     * Called by WellebexUserManager after the registration in getInstance; if IM is off,
     * nimController is null and this does nothing.
     */
    @Override
    public void onUserLogin() {
        loginIMServer();
    }

    /**
     * A user logout triggers the controller's no-argument logout, not the variant used by
     * logoutIMServerWithOutClearUser.
     */
    @Override
    public void onUserLogout() {
        logoutIMServer();
    }

    /**
     * 登录消息服务
     */
    public void loginIMServer() {
        if (nimController != null) {
            nimController.loginIMServer();
        }
    }

    /**
     * 登录消息服务，并设置登录状态回调
     * @param imLoginCallback
     */
    public void loginIMServer(MultimediaIMLoginCallback imLoginCallback) {
        if (nimController != null) {
            // The callback is attached to the object returned by loginIMServer, so it is set only
            // after the login request has been issued.
            nimController.loginIMServer().setIMLoginCallBack(imLoginCallback);
        }
    }

    /**
     * 结束消息登录
     */
    public void logoutIMServer() {
        if (nimController != null) {
            nimController.logoutIMServer();
        }
    }

    /**
     * 结束消息登录，不清除用户信息
     */
    public void logoutIMServerWithOutClearUser() {
        if (nimController != null) {
            // Passes false to the controller's logout overload, whereas the no-argument
            // logoutIMServer above calls the controller's other overload.
            nimController.logoutIMServer(false);
        }
    }

    /**
     * 注册im消息观察者
     * @param observer
     */
    public void registerIMObserver(MultimediaIMMessageCallBack observer) {
        if (nimController != null) {
            nimController.registerIMObserver(observer);
        }

    }

    /**
     * 反注册im消息观察者
     * @param observer
     */
    public void unRegisterIMObserver(MultimediaIMMessageCallBack observer) {
        if (nimController != null) {
            nimController.unRegisterIMObserver(observer);
        }
    }

    /**
     * 设置消息登录状态回调
     * @param imLoginCallback
     */
    public void setIMLoginCallBack(MultimediaIMLoginCallback imLoginCallback) {
        if (nimController != null) {
            nimController.setIMLoginCallBack(imLoginCallback);
        }
    }

    /**
     * 获取消息历史(就是会话里面的内容)
     *
     * @param lmt       要获取的历史开始时间
     * @param pageSize      每页的数量
     * @param account       对方的信息
     * @param isReadLocalInfo     是否读取本地信息
     */
    public void pullMessageHistory(long lmt, int pageSize, String account, boolean isReadLocalInfo) {
        if (nimController != null) {
            // Loads one page of history bounded only by a start time; the overload below adds an
            // end time.
            nimController.pullMessageHistory(lmt, pageSize, account, isReadLocalInfo);
        }
    }

    /**
     * 获取消息历史(就是会话里面的内容)
     *
     * @param lmt       要获取的历史开始时间
     * @param end       要获取的历史结束时间
     * @param pageSize      每页的数量
     * @param account       对方的信息
     * @param isReadLocalInfo     是否读取本地信息
     */
    public void pullMessageHistory(long lmt, long end, int pageSize, String account, boolean isReadLocalInfo) {
        if (nimController != null) {
            nimController.pullMessageHistory(lmt, end, pageSize, account, isReadLocalInfo);
        }
    }

    /**
     * 发送文本消息
     * @param chatTextEntity
     * @return
     */
    public String sendTextMessage(MultimediaChatTextEntity chatTextEntity){
        // Returns the controller's string for the sent message, or null when IM is disabled; the
        // same holds for every send method below, so callers must handle null.
        return nimController == null ? null :nimController.sendTextMessage(chatTextEntity);
    }

    /**
     * 发送图片消息
     * @param chatPicEntity
     * @return
     */
    public String sendImageMessage(MultimediaChatPicEntity chatPicEntity){
        return nimController == null ? null : nimController.sendImageMessage(chatPicEntity);
    }

    /**
     * 发送语音消息
     * @param chatAudioEntity
     * @return
     */
    public String sendAudioMessage(MultimediaChatAudioEntity chatAudioEntity) {
        return nimController == null ? null :nimController.sendAudioMessage(chatAudioEntity);
    }

    /**
     * 发送emoji消息
     * @param chatEmojiEntity
     * @return
     */
    public String sendEmojiMessage(MultimediaChatEmojiEntity chatEmojiEntity) {
        return nimController == null ? null :nimController.sendEmojiMessage(chatEmojiEntity);
    }

    /**
     * 发送自定义消息
     * @param baseCustomMessageEntity
     * @return
     */
    public String sendCustomMessage(BaseCustomMessageEntity baseCustomMessageEntity) {
        return nimController == null ? null :nimController.sendCustomMessage(baseCustomMessageEntity);
    }

    /**
     * 设置发送信息的备用字段
     * @param patId
     * @param otherInfo
     */
    public void setSendOtherInfo(final Long patId, final String... otherInfo) {
        if (nimController != null) {
            // The otherInfo varargs arrive as a String array, which is empty when no extra values
            // are passed, and are forwarded as that array.
            nimController.setSendOtherInfo(patId, otherInfo);
        }

    }

    /**
     * 检查当前的imserver的登录状态
     */
    public void loginStatusObserver(){
        if(nimController != null){
            nimController.loginStatusObserver();
        }
    }

    /**
     * 当前是否是需要登录imserver
     * @return
     */
    public boolean isNeedLogin() {
        // With no controller this reports that a login is still needed; for example, with the flag
        // off it returns true.
        return nimController == null ? true : nimController.isNeedLogin();
    }

    /**
     * 订阅同步通知的事件
     */
    public void initObserveLoginSyncDataStatus() {
        if(nimController != null){
            nimController.initObserveLoginSyncDataStatus();
        }
    }

    /**
     * 同步数据完成的通知监听
     * @return
     */
    public boolean observeSyncDataCompletedEvent(final MultimediaSyncDataStatusObserve observer) {
        // Returns true when no controller exists, the same value isNeedLogin gives in that case,
        // so callers cannot tell this from a real result.
        return nimController == null ? true : nimController.observeSyncDataCompletedEvent(observer);
    }

    /**
     * 获取最近联系人列表
     * @param callBack
     */
    public void getRecentContactList(MultimediaIMRecentContactCallBack callBack){
        if(nimController != null){
            nimController.getRecentContactList(callBack);
        }
    }

    /**
     * 根据uuid列表获取消息
     * @return
     */
    public List<BaseCustomMessageEntity> getMessageListByUuidList(List<String> uuids) {
        // Returns null rather than an empty list when IM is off.
        return nimController == null ? null : nimController.getMessageByUuidList(uuids);
    }

    /**
     * 清除该会话的未读数
     * @param sessionId
     */
    public void clearUnreadCountByAccount(String sessionId){
        if(nimController != null){
            nimController.clearUnreadCountByAccount(sessionId);
        }
    }

    /**
     * 最近联系人列表连续变更
     * @param recenctChangeCallBack
     */
    public void observeRecentContact(MultimediaIMRecentContactChangeCallBack recenctChangeCallBack){
        if(nimController != null){
            nimController.observeRecentContact(recenctChangeCallBack);
        }
    }

    /**
     * 撤回消息
     * @param messageId
     * @param callBack
     */
    public void revokeMessage(String messageId, MultimediaRevokeMessageCallBack callBack){
        if(nimController != null){
            nimController.revokeMessage(messageId, callBack);
        }
    }

    /**
     * 保存消息撤回的内容
     * @param sessionId
     * @param enableUnreadCount
     * @param time
     * @param revokeId
     */
    public void saveRevokeMessage(String sessionId, boolean enableUnreadCount, Long time,  String revokeId){
        if(nimController != null) {
            // The final argument is always true here, so callers of this facade cannot choose it.
            nimController.saveRevokeMessage(sessionId, enableUnreadCount, time, revokeId, true);
        }
    }

    /**
     *  多文件上传
     * @param list
     */
    public void upload(File[] list, MutimediaFileUploadListener uploadListener){
        if(nimController != null){
            // Both upload overloads forward their arguments unchanged; with IM off the listener is
            // never called.
            nimController.upload(list, uploadListener);
        }
    }

    /**
     * 单个文件上传
     * @param file
     */
    public void upload(File file, MutimediaFileUploadListener callBack){
        if(nimController != null){
            nimController.upload(file, callBack);
        }
    }

    /**
     * 设置发送回调
     * @param observer
     */
    public void setSendStatusCallback(IMultimediaSendMessageObserver observer) {
        if(nimController != null) {
            // The observer is passed to the controller's setSendObserver method.
            nimController.setSendObserver(observer);
        }
    }
}
