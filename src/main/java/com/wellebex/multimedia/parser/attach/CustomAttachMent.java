/*
 * Wraps a base custom message as an IM attachment and turns it into JSON for sending. The send
 * flag is ignored, so the JSON for sending and for storing is the same.
 */
package com.wellebex.multimedia.parser.attach;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 自定义消息附件：{"event":事件类型,"data":消息实体}，由 CustomAttachParser 按事件类型解析回实体
 */
public class CustomAttachMent<T extends BaseCustomMessageEntity> implements MsgAttachment {

    private static final long serialVersionUID = 1L;

    private T customMessage;

    public CustomAttachMent(T customMessage) {
        this.customMessage = customMessage;
    }

    public T getCustomMessage() {
        return customMessage;
    }

    /**
     * 实体自己给出 JSON（toJsonString）时用它，否则把实体整体放在 data 中
     */
    @Override
    public String toJson(boolean send) {
        // Any entity whose toJsonString returns null falls through to the generic form built
        // below. VideoResponseResolutionEntity, for example, supplies its own JSON.
        String json = customMessage.toJsonString();
        if (json != null) {
            return json;
        }
        JSONObject object = new JSONObject();
        object.put("event", customMessage.getEvent());
        object.put("data", JSON.toJSON(customMessage));
        return object.toJSONString();
    }
}
