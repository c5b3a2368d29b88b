/*
 * A fixed name-and-value pair that request tasks put in their parameter lists, such as type and
 * token.
 */
package com.belsario.core.common;

/**
 * One request parameter: a name and its value.
 */
public class Param {

	private final String name;
	private final String value;

	public Param(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
