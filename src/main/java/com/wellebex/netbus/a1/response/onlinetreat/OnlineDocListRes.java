/*
 * Extends the doctor detail response with online consultation fields and makes the result
 * Parcelable. writeToParcel writes the parent's fields first and then this class's four fields.
 * The Parcel constructor reads them back through the parent constructor and then in the same
 * order, so both must change together. getName falls back to docName when the parent has no name.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;

import java.util.List;

/**
 * Description: 在线医生列表res（继承自DocDetailRes，增加“在线咨询”业务相关字段）
 */
public class OnlineDocListRes extends DocDetailRes implements Parcelable {

    /* 以下字段用于用户咨询界面显示 */
    private String docName;                             //医生姓名
    /**
     * Primitive double, so an absent value reads as 0.0 rather than null.
     */
    private double oltRecIdx;                           //推荐指数
    private List<DocConsBizRes> consBizs;                //咨询服务
    /**
     * Primitive int; an unset value reads as 0 and cannot be told apart from a real status 0.
     */
    private int oltDurationStatus;                          // 在线咨询状态

    // 父类名称为空时使用医生姓名
    @Override
    public String getName() {
        // Only null triggers the fallback: with a null parent name and docName "X", "X" is
        // returned, but an empty parent name is returned as is.
        String name = super.getName();
        if (name == null) {
            name = docName;
        }
        return name;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public double getOltRecIdx() {
        return oltRecIdx;
    }

    public void setOltRecIdx(double oltRecIdx) {
        this.oltRecIdx = oltRecIdx;
    }

    public List<DocConsBizRes> getConsBizs() {
        return consBizs;
    }

    public void setConsBizs(List<DocConsBizRes> consBizs) {
        this.consBizs = consBizs;
    }

    public int getOltDurationStatus() {
        return oltDurationStatus;
    }

    public void setOltDurationStatus(int oltDurationStatus) {
        this.oltDurationStatus = oltDurationStatus;
    }

    public OnlineDocListRes() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first because the Parcel constructor calls super(in) before reading
        // this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.docName);
        dest.writeDouble(this.oltRecIdx);
        dest.writeInt(this.oltDurationStatus);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.consBizs);
    }

    protected OnlineDocListRes(Parcel in) {
        super(in);
        this.docName = in.readString();
        this.oltRecIdx = in.readDouble();
        this.oltDurationStatus = in.readInt();
        // Each element is rebuilt by DocConsBizRes.CREATOR, matching writeTypedList, which writes
        // elements without class names.
        this.consBizs = in.createTypedArrayList(DocConsBizRes.CREATOR);
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Creator<OnlineDocListRes> CREATOR = new Creator<OnlineDocListRes>() {
        @Override
        public OnlineDocListRes createFromParcel(Parcel source) {
            return new OnlineDocListRes(source);
        }

        @Override
        public OnlineDocListRes[] newArray(int size) {
            return new OnlineDocListRes[size];
        }
    };
}
