// Stand-in for the maker's offline recognition slot: the grammar items one slot matched.
package com.ellaza.android.aitalk;

public class MAitalkSlot {
	/** 1-based indexes of the matched <word> items of the grammar; 0 or less means no match. */
	public int[] mItemIds;

	public MAitalkSlot(int slotId, int[] itemIds, String[] texts) {
		mItemIds = itemIds;
	}
}
