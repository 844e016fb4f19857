/*
 * Carries a triage message that recommends doctors. It holds a title, a coupon-hint flag, a list
 * of recommended doctors and the consultation and triage ids, added to the base custom-message
 * fields. Only the ids and the list can be null.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 分诊（推荐医生）消息
 */
public class TriageMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    //标题
    private String title;

    //是否提示优惠券
    private boolean couponTips;

    //推荐的医生
    private List<TriageDoctorEntity> docs;

    //问诊ID
    private Long consId;

    //分诊ID
    private Long triageId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * couponTips is a primitive boolean, so it reads false until it is set.
     */
    public boolean isCouponTips() {
        return couponTips;
    }

    public void setCouponTips(boolean couponTips) {
        this.couponTips = couponTips;
    }

    /**
     * Returns the stored list itself, or null if it was never set. A caller that changes the
     * returned list changes this message's list.
     */
    public List<TriageDoctorEntity> getDocs() {
        return docs;
    }

    public void setDocs(List<TriageDoctorEntity> docs) {
        this.docs = docs;
    }

    public Long getConsId() {
        return consId;
    }

    public void setConsId(Long consId) {
        this.consId = consId;
    }

    public Long getTriageId() {
        return triageId;
    }

    public void setTriageId(Long triageId) {
        this.triageId = triageId;
    }
}
