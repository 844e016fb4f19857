/*
 * Builds the reply to a doctor's resolution-switch request: whether it was accepted, and which
 * resolution type. Its own toJsonString puts the event and classType from the base class around a
 * data object that holds result and the resolution code.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 回复医生切换视频分辨率的请求（同意或拒绝）
 */
public class VideoResponseResolutionEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //是否同意
    private boolean result;

    //分辨率类型
    private MultimediaVideoResolutionType resolutionType;

    /**
     * The result is fixed at construction. There is no setter for it and no no-arg constructor.
     */
    public VideoResponseResolutionEntity(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }

    public MultimediaVideoResolutionType getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(MultimediaVideoResolutionType resolutionType) {
        this.resolutionType = resolutionType;
    }

    @Override
    public String toJsonString() {

        BaseJSONObject param = new BaseJSONObject();

        param.put("event", event);

        param.put("classType", classType);

        BaseJSONObject data = new BaseJSONObject();

        data.put("result", result);

        // Checks for a null type so that getCode is never called on null; for example, a refusal
        // built without a type sends a null resolution.
        data.put("resolution", resolutionType == null ? null : resolutionType.getCode());

        param.put("data", data);

        return param.toString();
    }
}
