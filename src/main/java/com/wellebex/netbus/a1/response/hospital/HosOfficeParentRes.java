/*
 * Carries a department category id and its display value through plain accessors.
 */
package com.wellebex.netbus.a1.response.hospital;

/**
 * 医院一级科室(科室分类)
 */
public class HosOfficeParentRes {

	// 科室分类ID(小于0表示全部)
	private Long yunSectTypeId;
	// 科室分类值
	private String cateValue;

	/**
	 * Returns a boxed Long that may be null, so check it before comparing.
	 */
	public Long getYunSectTypeId() {
		return yunSectTypeId;
	}

	public void setYunSectTypeId(Long yunSectTypeId) {
		this.yunSectTypeId = yunSectTypeId;
	}

	public String getCateValue() {
		return cateValue;
	}

	public void setCateValue(String cateValue) {
		this.cateValue = cateValue;
	}
}
