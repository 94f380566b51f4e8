/*
 * Contract for dialogs whose content layout is picked by a DialogType value.
 */
package com.ellaza.android.trybuynavi.route.view.iobject;

public interface IAhdDialog {
	
	public static enum DialogType { SAMPLE_ONE, SAMPLE_TWO, SAMPLE_THREE }

	public void init();
	
	public void setType(DialogType aDialogType);
}
