/*
 * Plain holder for one doctor title option in a filter list: a numeric code and its display name,
 * each read and written through a getter and setter.
 */
package com.wellebex.doctor.a1.entity;

/**
 * 医生职称选择项(取自raw/wellebex_doctor_medlevel_config.xml)
 */
public class DocMedLevelRes {

	// 职称编码(0为全部)
	private int docLevelCode;
	// 职称名称
	private String docLevelName;

	public int getDocLevelCode() {
		return docLevelCode;
	}

	public void setDocLevelCode(int docLevelCode) {
		this.docLevelCode = docLevelCode;
	}

	public String getDocLevelName() {
		return docLevelName;
	}

	public void setDocLevelName(String docLevelName) {
		this.docLevelName = docLevelName;
	}
}
