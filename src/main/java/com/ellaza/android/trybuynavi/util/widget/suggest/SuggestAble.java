package com.ellaza.android.trybuynavi.util.widget.suggest;

import java.util.List;

/**
 * Where a SuggestView gets its suggestions for the typed text: local ones at once, and online
 * ones asked for (they come back through SuggestView.getSuggests).
 */
public interface SuggestAble {

	/** {text, detail} pairs for keyword. */
	List<String[]> getSuggestList(String keyword);

	/** Asks for online suggestions for keyword. */
	void getURLSuggestList(String keyword);
}
