// Stand-in for the maker's offline recognition result: a list of slots.
package com.ellaza.android.aitalk;

import java.util.ArrayList;
import java.util.List;

public class MAitalkResult {
	public List<MAitalkSlot> mSlotList = new ArrayList<MAitalkSlot>();
	// What the three numbers mean is not known from the callers (guess: result id, confidence,
	// grammar id); they are kept as given.
	final int mResultId;
	final int mConfidence;
	final int mGrammarId;

	public MAitalkResult(int resultId, int confidence, int grammarId) {
		mResultId = resultId;
		mConfidence = confidence;
		mGrammarId = grammarId;
	}

	public void AddSlot(int slotId, int[] itemIds, String[] texts) {
		mSlotList.add(new MAitalkSlot(slotId, itemIds, texts));
	}
}
