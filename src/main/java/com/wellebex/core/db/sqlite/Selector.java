/*
 * Builds a parameterised WHERE clause for one entity type. Each where call adds a quoted column,
 * an operator and a ? placeholder, joined by AND, and adds the value as text to args in the same
 * order.
 */
package com.wellebex.core.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：实体类型加若干"列 运算符 ?"条件（以AND连接），值作为参数传入
 */
public class Selector {

	final Class<?> entityType;
	final StringBuilder where = new StringBuilder();
	final List<String> args = new ArrayList<>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/**
	 * 增加条件
	 *
	 * @param columnName 列名（实体字段名）
	 * @param op         运算符，如"="、">"
	 * @param value      值
	 */
	public Selector where(String columnName, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append('"').append(columnName).append("\" ").append(op).append(" ?");
		// Booleans are stored as "1" or "0". Every other value, null included, goes through
		// String.valueOf, so null becomes the text "null".
		args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value));
		return this;
	}
}
