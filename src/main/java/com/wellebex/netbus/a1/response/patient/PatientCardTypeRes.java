/*
 * Describes one patient card type offered by a hospital: its ids, name, flags, and whether it
 * supports paying and registering, all held in plain fields with getters and setters. The only
 * derived value is isCanCreateCard, which turns the string flag canCreateCard into a boolean.
 */
package com.wellebex.netbus.a1.response.patient;

/**
 * 患者就诊卡类型返回实体
 */

public class PatientCardTypeRes {
    /**
     * hcId and hosId are primitive longs, so an unset value reads 0; cardType and the two support
     * fields are Integer and read null when unset.
     */
    private long hcId;
    private long hosId;
    private Integer cardType;
    private String cardName;
    private String canDefaultFlag;
    private String needPsvFlag;
    //是否支持缴费
    private Integer isSupportCharge;
    //是否支持挂号
    private Integer isSupportRegister;

    /**
     * Kept as a string; the getter returns it raw, while isCanCreateCard interprets it.
     */
    private String canCreateCard;

    public long getHcId() {
        return hcId;
    }

    public void setHcId(long hcId) {
        this.hcId = hcId;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCanDefaultFlag() {
        return canDefaultFlag;
    }

    public void setCanDefaultFlag(String canDefaultFlag) {
        this.canDefaultFlag = canDefaultFlag;
    }

    public String getNeedPsvFlag() {
        return needPsvFlag;
    }

    public void setNeedPsvFlag(String needPsvFlag) {
        this.needPsvFlag = needPsvFlag;
    }

    public Integer getIsSupportCharge() {
        return isSupportCharge;
    }

    public void setIsSupportCharge(Integer isSupportCharge) {
        this.isSupportCharge = isSupportCharge;
    }

    public Integer getIsSupportRegister() {
        return isSupportRegister;
    }

    public void setIsSupportRegister(Integer isSupportRegister) {
        this.isSupportRegister = isSupportRegister;
    }

    public String getCanCreateCard() {
        return canCreateCard;
    }

    public void setCanCreateCard(String canCreateCard) {
        this.canCreateCard = canCreateCard;
    }
    /**
     * True only for exactly "Y"; null, "y", "N" or any other text gives false, and a null field
     * never throws because the constant is the receiver.
     */
    public boolean isCanCreateCard(){
        return "Y".equals(canCreateCard);
    }
}
