/*
 * Builds the reply to an end-of-visit message. toJsonString writes the inherited event and
 * classType at the top level and nests only the result flag under "data".
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 就诊结束消息回复实体类
 */
public class TreatmentEndingResponseEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -3832213482296275595L;
    private String excMsg;

    /**
     * 请求接口返回结果
     */
   private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toJsonString(){

        BaseJSONObject param = new BaseJSONObject();

        param.put("event", event);

        param.put("classType", classType);

        BaseJSONObject data = new BaseJSONObject();

        // result is a primitive, so the JSON carries false unless setResult(true) was called.
        data.put("result", result);

        param.put("data", data);

        return param.toString();
    }
}
