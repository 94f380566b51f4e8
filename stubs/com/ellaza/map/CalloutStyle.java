// Stand-in for the map renderer's callout (bubble) style of an annotation.
package com.ellaza.map;

public class CalloutStyle {

	/** Where the callout points to, as a fraction of the icon box (0.5,0 = top centre). */
	public Vector2D anchor = new Vector2D(0.5f, 0f);

	/** Icon id of the button on the left of the callout; 0 = no button. */
	public int leftIcon;

	/** Icon id of the button on the right of the callout; 0 = no button. */
	public int rightIcon;
}
