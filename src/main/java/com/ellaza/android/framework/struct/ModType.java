package com.ellaza.android.framework.struct;

/**
 * The identity of an action control: the class name of the action. Two ModTypes of the same
 * name are equal.
 */
public class ModType {
	private final String name;

	public ModType(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ModType && name.equals(((ModType) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
