package com.wellebex.multimedia.callback;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * description: 数据交互接口
 */
public interface MultimediaDataInteractionCallBack {
    /**
     * descripiton: 接收IM自定义回调消息
     * @param baseCustomMessageEntity 消息数据
     */
    void onGetMessageFromIM(BaseCustomMessageEntity baseCustomMessageEntity);

    /**
     * descripiton: 操作Loading框
     * @param isShow 是否显示
     */
    void onGetDataLoadingEventFromIM(boolean isShow);

    /**
     * descripiton: 接受结束问诊事件
     */
    void onGetFinishTreatmentFromIM();

    /**
     * descripiton: 接收结束视频邀请事件，关闭操作框
     */
    void onGetFinishVideoInvitationEventFromIM();

    /**
     * descripiton: 视频面板终止后关闭操作框
     */
    boolean onGetClosePanelFromVideo();

    /**
     * descripiton: 关闭播放语音
     */
    void onGetClosePlayAudio();

    /**
     * descripition:用于Video获取挂断视频事件
     * @param comment 描述
     */
    void onGetFinishVideoEventFromIM(String comment);
}
