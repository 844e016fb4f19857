/*
 * Extends DocBaseRes with three int fields for an attended doctor: the expert marker, the
 * attention count and the doctor type. Because they are primitives, each reads 0 when never set.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 
 * @Description : 关注医生信息
 * 
 */
public class DocAttentionRes extends DocBaseRes {

	// 是否是名医
	private int isExpert;
	// 关注数
	private int num;
	//医生类型
	private int docType;

	public int getIsExpert() {
		return isExpert;
	}

	public void setIsExpert(int isExpert) {
		this.isExpert = isExpert;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getDocType() {
		return docType;
	}

	public void setDocType(int docType) {
		this.docType = docType;
	}
	
}
