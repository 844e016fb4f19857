/*
 * Turns the object into a JSON request parameter.
 */
package com.wellebex.netbus.a1.response.message;

import com.alibaba.fastjson.JSON;
import com.wellebex.abs.param.BaseJSONObject;
import org.json.JSONException;

/**
 * 推送消息列表请求的角色入参
 */
public class MessageBroadcastEnterRes {

    /**
     * 转为请求参数
     */
    public BaseJSONObject toJson() throws JSONException {
        // fastjson serializes the runtime object's properties, and BaseJSONObject then parses that
        // text.
        return new BaseJSONObject(JSON.toJSONString(this));
    }
}
