/*
 * Node of the region tree: a code and a name, with list holding the children one level down.
 */
package com.wellebex.user.a1.entity;

import java.util.List;

/**
 * 省、市、区县、街道：编码与名称，list为下一级（省的市、市的区县）
 */
public class ProviceCityAreaStreetEntity {

	private String code;

	private String name;

	/**
	 * Null until set, whichever constructor is used; a node with no lower level has no children.
	 */
	private List<ProviceCityAreaStreetEntity> list;

	public ProviceCityAreaStreetEntity() {
	}

	public ProviceCityAreaStreetEntity(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ProviceCityAreaStreetEntity> getList() {
		return list;
	}

	public void setList(List<ProviceCityAreaStreetEntity> list) {
		this.list = list;
	}
}
