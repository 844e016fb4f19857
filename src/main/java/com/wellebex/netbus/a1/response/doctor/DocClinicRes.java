/*
 * Names one department where a doctor sees patients, pairing the hospital department with a
 * separate cloud department ID and the campus it belongs to; every field is boxed or a String and
 * may be null.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生出诊科室
 */
public class DocClinicRes {

	// 科室ID
	private Long deptId;
	// 科室名称
	private String deptName;
	// 云科室ID
	private Long yunSectId;
	// 院区ID
	private Long hosDistId;
	// 院区名称
	private String hosDistName;

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	/**
	 * yunSectId is a different ID from deptId, so the two cannot be swapped for each other.
	 */
	public Long getYunSectId() {
		return yunSectId;
	}

	public void setYunSectId(Long yunSectId) {
		this.yunSectId = yunSectId;
	}

	public Long getHosDistId() {
		return hosDistId;
	}

	public void setHosDistId(Long hosDistId) {
		this.hosDistId = hosDistId;
	}

	public String getHosDistName() {
		return hosDistName;
	}

	public void setHosDistName(String hosDistName) {
		this.hosDistName = hosDistName;
	}
}
