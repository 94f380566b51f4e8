// Stand-in for the map renderer's 2-D vector (anchors and pivots, fractions of an icon box).
package com.ellaza.map;

public class Vector2D {

	float x;
	float y;

	public Vector2D(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
