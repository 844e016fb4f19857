/*
 * Holds an incoming video invitation's room number, item key and the doctor's head photo, name,
 * title and hospital as six String fields with getters and setters. It declares no constructor, so
 * only the implicit no-arg one exists. It does not override toJsonString, so that method returns
 * null for it.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 收到视频邀请
 */
public class VideoInNoticeMessageEntity extends BaseCustomMessageEntity implements Serializable {

    /**
     * Serialization covers only the fields declared in this class, because BaseCustomMessageEntity
     * is not Serializable; its fields are rebuilt by its no-arg constructor when an object is
     * deserialized.
     */
    private static final long serialVersionUID = -8771579105772518186L;

    //item中的主键
    private String key;

    //视频房间号
    private String roomNo;

    //头像
    private String headPhoto;

    //医生姓名
    private String docName;

    //职称
    private String mediLevelName;

    //医院名字
    private String hosName;

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getMediLevelName() {
        return mediLevelName;
    }

    public void setMediLevelName(String mediLevelName) {
        this.mediLevelName = mediLevelName;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }
}
