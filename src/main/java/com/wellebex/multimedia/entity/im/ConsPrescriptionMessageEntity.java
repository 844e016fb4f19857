/*
 * Carries a consultation-form message made of six consultation fields plus the inherited event and
 * classType. toJsonString writes event and classType at the top level and nests the six fields in
 * a second object under "data". This class declares its own patId and patName fields, which hide
 * the inherited ones, so the overridden getters and setters read and write this class's copies.
 */
package com.wellebex.multimedia.entity.im;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

import java.io.Serializable;

/**
 * 会诊单
 */
public class ConsPrescriptionMessageEntity extends BaseCustomMessageEntity implements Serializable {

    private static final long serialVersionUID = -5354397692852623771L;

    //会诊诊断疾病
    private String diagResult;
    //患者ID
    private Long patId;
    //患者姓名
    private String patName;
    //医院名称
    private String hosName;
    //批号
    private Long batchNo;
    //第三方交互码
    private String accessVisitId;

    public ConsPrescriptionMessageEntity() {
    }

    public String getDiagResult() {
        return diagResult;
    }

    public void setDiagResult(String diagResult) {
        this.diagResult = diagResult;
    }

    /**
     * This field is a boxed Long that shadows the base class's long patId. Returning it unboxes
     * it; if setPatId was never called or was given null, the base class's value is returned.
     */
    @Override
    public long getPatId() {
        // A primitive argument such as setPatId(7L) binds to the inherited setPatId(long) and
        // writes the base field; only a Long object reaches setPatId(Long). So after setPatId(7L)
        // alone, this field is still null and the method returns 7 through the fallback.
        return patId != null ? patId : super.getPatId();
    }

    public void setPatId(Long patId) {
        this.patId = patId;
    }

    @Override
    public String getPatName() {
        return patName;
    }

    @Override
    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public Long getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }

    public String getAccessVisitId() {
        return accessVisitId;
    }

    public void setAccessVisitId(String accessVisitId) {
        this.accessVisitId = accessVisitId;
    }

    @Override
    public String toJsonString() {

        BaseJSONObject param = new BaseJSONObject();

        param.put("event", event);

        param.put("classType", classType);

        BaseJSONObject data = new BaseJSONObject();

        data.put("diagResult", diagResult);

        // Reads this class's boxed field directly rather than calling getPatId(), so the
        // base-class fallback never reaches the JSON.
        data.put("patId", patId);

        data.put("patName", patName);

        data.put("hosName", hosName);

        data.put("batchNo", batchNo);

        data.put("accessVisitId", accessVisitId);

        param.put("data", data);

        return param.toString();
    }
}
