/*
 * Represents one node in a tree of online service sections, with the child nodes held in sections
 * as the same type. Parceling recurses: writeList writes each child, which in turn writes its own
 * children. The Parcel constructor rebuilds them with this class's loader. Two id and name pairs
 * and a pid are stored side by side, and nothing here relates them.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 在线服务科室树集合
 */
public class OnlineSectRes implements Parcelable {

    private Long fconSectId;
    private String fname;
    private Long pid;
    /**
     * Child nodes, possibly null before parceling; after a Parcel round trip this is a non-null
     * list.
     */
    private List<OnlineSectRes> sections;

    public Long getFconSectId() {
        return fconSectId;
    }

    public void setFconSectId(Long fconSectId) {
        this.fconSectId = fconSectId;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    private Long conSectId;
    private String name;

    public Long getConSectId() {
        return conSectId;
    }

    public void setConSectId(Long conSectId) {
        this.conSectId = conSectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OnlineSectRes> getSections() {
        return sections;
    }

    public void setSections(List<OnlineSectRes> sections) {
        this.sections = sections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Long ids go through writeValue so that null survives; writeLong would need an
        // unboxed value and fail on null.
        dest.writeValue(this.fconSectId);
        dest.writeString(this.fname);
        dest.writeValue(this.pid);
        dest.writeValue(this.conSectId);
        dest.writeString(this.name);
        // writeList tags each child with its class name, so readList can find
        // OnlineSectRes.CREATOR through the given class loader; a null list is written as length
        // -1.
        dest.writeList(this.sections);
    }

    public OnlineSectRes() {
    }

    /**
     * Builds a node with only an id and a name; the other ids, fname and sections stay null.
     */
    public OnlineSectRes(Long conSectId, String name){
        this.conSectId = conSectId;
        this.name = name;
    }

    protected OnlineSectRes(Parcel in) {
        // Reads follow the write order field by field, and the cast succeeds because writeValue
        // stored a Long or null in this slot.
        this.fconSectId = (Long) in.readValue(Long.class.getClassLoader());
        this.fname = in.readString();
        this.pid = (Long) in.readValue(Long.class.getClassLoader());
        this.conSectId = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        // A fresh list is made before readList fills it, so a null list written as length -1 comes
        // back as an empty list rather than null.
        this.sections = new ArrayList<>();
        in.readList(this.sections, OnlineSectRes.class.getClassLoader());
    }

    public static final Creator<OnlineSectRes> CREATOR = new Creator<OnlineSectRes>() {
        @Override
        public OnlineSectRes createFromParcel(Parcel source) {
            return new OnlineSectRes(source);
        }

        @Override
        public OnlineSectRes[] newArray(int size) {
            return new OnlineSectRes[size];
        }
    };
}
