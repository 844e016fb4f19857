/*
 * Plain data holder for one entry of a department list, carrying the department's ids and names
 * together with its hospital and hospital district ids, with only getters and setters.
 */
package com.wellebex.netbus.a1.response.hospital;

/**
 * 科室列表子类
 * @Class Name: HosOfficeChildRes
 */
public class HosOfficeChildRes {

    /**
     * All ids are primitive long, so an id missing from the data reads as 0 rather than null.
     */
    private long yunSectId;
    private String yunSectName;
    private long deptId;//科室id
    private String deptName;//科室名称
    private long hosId;//医院id
    private long hosDistId;//院区id

    /**
     * Leaves every id at 0 and both names null until the setters are called.
     */
    public HosOfficeChildRes() {
    }
    public long getYunSectId() {
        return yunSectId;
    }

    public void setYunSectId(long yunSectId) {
        this.yunSectId = yunSectId;
    }

    public String getYunSectName() {
        return yunSectName;
    }

    public void setYunSectName(String yunSectName) {
        this.yunSectName = yunSectName;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public long getHosDistId() {
        return hosDistId;
    }

    public void setHosDistId(long hosDistId) {
        this.hosDistId = hosDistId;
    }

}
