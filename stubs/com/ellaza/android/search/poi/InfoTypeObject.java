// Stand-in for the outside search SDK: a node of the POI category tree.
package com.ellaza.android.search.poi;

import java.util.ArrayList;
import java.util.List;

public class InfoTypeObject {

	private final String typeCode;
	private final String typeName;
	private final List<InfoTypeObject> children = new ArrayList<InfoTypeObject>();

	public InfoTypeObject(String typeCode, String typeName) {
		this.typeCode = typeCode;
		this.typeName = typeName;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public String getTypeName() {
		return typeName;
	}

	/** The sub-categories, in the order of the type file (empty for a leaf). */
	public List<InfoTypeObject> getChildren() {
		return children;
	}
}
