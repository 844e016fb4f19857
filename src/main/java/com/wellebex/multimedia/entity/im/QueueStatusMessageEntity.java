/*
 * Holds a queue-position count and a missed-turn flag as primitives with plain accessors, and adds
 * no JSON override.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

public class QueueStatusMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 7325960813719199826L;

    /**
     * 大于等于0
     * 表示排位还剩几个；
     * 等于0时代表排位为1，等待
     * 呼叫；
     * 小于0时也是表示等待呼叫；
     */
    private int rangeCount;

    /**
     * 过号标识
     */
    private boolean missFlag;


    /**
     * Returns 0 on a fresh instance, which the field's rule reads as first in line, awaiting a
     * call.
     */
    public int getRangeCount() {
        return rangeCount;
    }

    public void setRangeCount(int rangeCount) {
        this.rangeCount = rangeCount;
    }

    public boolean isMissFlag() {
        return missFlag;
    }

    /**
     * Primitive, so isMissFlag() reads false until this is called with true.
     */
    public void setMissFlag(boolean missFlag) {
        this.missFlag = missFlag;
    }

}
