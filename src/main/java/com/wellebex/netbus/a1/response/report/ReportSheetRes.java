/*
 * Report sheet entry that can be passed between Android components inside a Parcel. writeToParcel
 * and the protected Parcel constructor share one fixed order of thirteen fields, and CREATOR
 * rebuilds instances through that constructor. getReportType maps the numeric sheetType onto
 * BridgeContants.ReportType through that enum's own lookup, so the mapping lives outside this
 * class.
 */
package com.wellebex.netbus.a1.response.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.bridge.contants.BridgeContants;

/**
 * 报告单
 */
public class ReportSheetRes implements Parcelable {

    // 报告单ID
    private String id;
    // 报告类型(1：检查 2：检验 3：文书)
    private int sheetType;
    // 报告单号
    private String sheetId;
    // 报告单名称
    private String sheetName;
    // 医院名称
    private String hosName;
    // 检查日期
    private String checkDate;
    // 文书类型
    private Integer emrType;
    // 文书类型名称
    private String emrTypeName;
    // 诊断结果
    private String diagResult;
    // 接入方文书ID
    private String accessEmrId;
    // 接入方就诊ID
    private String accessVisitId;
    // 就诊日期
    private String expectDate;
    // 科室名称
    private String deptName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * sheetType is a primitive int, so an unset value reads as 0, which is not one of the codes 1
     * to 3 listed on the field.
     */
    public int getSheetType() {
        return sheetType;
    }

    public void setSheetType(int sheetType) {
        this.sheetType = sheetType;
    }

    public String getSheetId() {
        return sheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    /**
     * emrType is boxed so it can stay null when absent; the parcel code writes and reads it in
     * value form for that reason.
     */
    public Integer getEmrType() {
        return emrType;
    }

    public void setEmrType(Integer emrType) {
        this.emrType = emrType;
    }

    public String getEmrTypeName() {
        return emrTypeName;
    }

    public void setEmrTypeName(String emrTypeName) {
        this.emrTypeName = emrTypeName;
    }

    public String getDiagResult() {
        return diagResult;
    }

    public void setDiagResult(String diagResult) {
        this.diagResult = diagResult;
    }

    public String getAccessEmrId() {
        return accessEmrId;
    }

    public void setAccessEmrId(String accessEmrId) {
        this.accessEmrId = accessEmrId;
    }

    public String getAccessVisitId() {
        return accessVisitId;
    }

    public void setAccessVisitId(String accessVisitId) {
        this.accessVisitId = accessVisitId;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * 报告类型
     */
    public BridgeContants.ReportType getReportType() {
        // Runs the code lookup on every call instead of storing the result; what comes back for a
        // code outside the known set, such as 0, depends on getReportTypeByCode.
        return BridgeContants.ReportType.getReportTypeByCode(sheetType);
    }

    public ReportSheetRes() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads the same thirteen fields in
        // the same sequence, so adding, removing or moving a field here must be mirrored there, or
        // every later value lands in the wrong field.
        dest.writeString(this.id);
        dest.writeInt(this.sheetType);
        dest.writeString(this.sheetId);
        dest.writeString(this.sheetName);
        dest.writeString(this.hosName);
        dest.writeString(this.checkDate);
        // writeValue stores a type tag before the number, so a null emrType survives the round
        // trip; writeInt could not carry null.
        dest.writeValue(this.emrType);
        dest.writeString(this.emrTypeName);
        dest.writeString(this.diagResult);
        dest.writeString(this.accessEmrId);
        dest.writeString(this.accessVisitId);
        dest.writeString(this.expectDate);
        dest.writeString(this.deptName);
    }

    /**
     * Reads fields back strictly in writeToParcel's order. It is protected so CREATOR and any
     * subclass can use it.
     */
    protected ReportSheetRes(Parcel in) {
        this.id = in.readString();
        this.sheetType = in.readInt();
        this.sheetId = in.readString();
        this.sheetName = in.readString();
        this.hosName = in.readString();
        this.checkDate = in.readString();
        // readValue with Integer's class loader returns the boxed Integer or null, matching the
        // writeValue call.
        this.emrType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.emrTypeName = in.readString();
        this.diagResult = in.readString();
        this.accessEmrId = in.readString();
        this.accessVisitId = in.readString();
        this.expectDate = in.readString();
        this.deptName = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to unparcel the class, for example when a
     * ReportSheetRes is read from an Intent extra or a Bundle.
     */
    public static final Creator<ReportSheetRes> CREATOR = new Creator<ReportSheetRes>() {
        @Override
        public ReportSheetRes createFromParcel(Parcel source) {
            return new ReportSheetRes(source);
        }

        @Override
        public ReportSheetRes[] newArray(int size) {
            // Returns an array of nulls sized for a parcelled array; its elements are then filled
            // by createFromParcel.
            return new ReportSheetRes[size];
        }
    };
}
