// Stand-in for the maker's offline recognition result: a list of slots.
package com.ellaza.android.aitalk;

import java.util.ArrayList;
import java.util.List;

public class MAitalkResult {
	public List<MAitalkSlot> mSlotList = new ArrayList<MAitalkSlot>();

	/** The three numbers the callers pass (all 0 there) are not read back. */
	public MAitalkResult(int resultId, int confidence, int grammarId) {
	}

	public void AddSlot(int slotId, int[] itemIds, String[] texts) {
		mSlotList.add(new MAitalkSlot(slotId, itemIds, texts));
	}
}
