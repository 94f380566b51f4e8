/*
 * Runs the search condition screen: the hooks below inflate the layout, find its views, style them
 * and wire their listeners. The search button, the Enter key and a tap on a history row all lead
 * to search(), which passes the trimmed keyword and the shown city to the listener. The search
 * history is read from the suggestion table under mark 5 into mHistoryItems. HistoryAdapter draws
 * that array plus one trailing row, and the row click handler uses the same array to decide
 * between searching and clearing. The key view's go-back-direct flag is true on the first page and
 * becomes false once text is typed.
 */
package com.ellaza.android.trybuynavi.search.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.search.bean.SearchHistoryItem;
import com.ellaza.android.trybuynavi.util.db.SuggestionProviderUtil;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;
import com.ellaza.android.trybuynavi.util.widget.ViewWidgetAbs;
import com.ellaza.android.trybuynavi.util.widget.suggest.SuggestAble;
import com.ellaza.android.trybuynavi.util.widget.suggest.SuggestView;
import com.ellaza.android.trybuynavi.util.widget.suggest.SuggestionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索条件: the city, the keyword input with its suggestions, the way to the nearby screen and the
 * search history (mark 5 of the suggestion table, written by each search).
 */
public class SCHConditionView extends ViewWidgetAbs implements ISCHConditionView {
	/** Mark of the search history rows in the suggestion table. */
	private static final int HISTORY_MARK = 5;

	private TitleBar mTitleBar;
	private TextView mCityView;
	private SuggestView mKeyView;
	private View mDeleteView;
	private View mSearchView;
	private View mSuggestLay;
	private View mNearbyView;
	private ListView mHistoryListView;
	/**
	 * Reads mHistoryItems directly, so every change to that array goes through setHistoryItems,
	 * which notifies this adapter.
	 */
	private final HistoryAdapter mHistoryAdapter = new HistoryAdapter();
	/**
	 * Never null: it starts empty and setHistoryItems turns null into an empty array, so the
	 * adapter and the click handler index it without null checks.
	 */
	private SearchHistoryItem[] mHistoryItems = new SearchHistoryItem[0];
	/**
	 * Null until setOnActionListener is called; every callback checks it, so clicks made before
	 * then do nothing.
	 */
	private ISCHConditionView.OnActionListener mListener;

	public SCHConditionView(Context context) {
		super(context);
		initView();
	}

	@Override
	protected void onCreateView() {
		createViewFromId(R.layout.sch_key_condition_widget);
	}

	@Override
	protected void onFindView() {
		mTitleBar = (TitleBar) findViewById(R.id.search_condition_title);
		mCityView = (TextView) findViewById(R.id.city_text);
		mKeyView = (SuggestView) findViewById(R.id.search_input_id);
		mDeleteView = findViewById(R.id.search_condition_keyword_delete);
		mSearchView = findViewById(R.id.search_id);
		mSuggestLay = findViewById(R.id.rl_keywords);
		mNearbyView = findViewById(R.id.text_nearby);
		mHistoryListView = (ListView) findViewById(android.R.id.list);
	}

	@Override
	protected void onInitStyleView() {
		mKeyView.setDropDownItemResourceId(R.layout.station_spinner_item);
		mKeyView.setProvider(new SuggestAbleListener());
		// Starts in the closed-input state; afterTextChanged switches the flag off once non-blank
		// text is typed.
		mKeyView.setmGOBackDirect(true);
		mDeleteView.setVisibility(View.GONE);
		mHistoryListView.setAdapter(mHistoryAdapter);
	}

	@Override
	protected void onRegisterView() {
		mTitleBar.setOnActionListener(new TitleBar.OnActionListener() {
			@Override
			public void onClickLeft() {
				if (mListener != null) {
					mListener.onBack();
				}
			}

			@Override
			public void onClickRight() {
			}
		});
		mSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		mKeyView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Enter key reports its down and its up; the search runs once, on the up.
				if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
					search();
				}
				return true;
			}
		});
		mKeyView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty, the same rule getKey applies with trim.
				if (s.toString().trim().length() == 0) {
					mDeleteView.setVisibility(View.GONE);
				} else {
					mDeleteView.setVisibility(View.VISIBLE);
					// While a keyword is being typed, back first closes the input.
					mKeyView.setmGOBackDirect(false);
				}
			}
		});
		mDeleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires afterTextChanged, which hides this delete button again.
				mKeyView.setText("");
			}
		});
		mNearbyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.goTONearby();
				}
			}
		});
		mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions below the array length are history rows. For example, with 3 items,
				// positions 0 to 2 search their keyword and position 3 is the trailing row. With
				// no history, the trailing row only shows a notice and a click on it does nothing.
				if (position < mHistoryItems.length) {
					// The key must be set first, because search reads the keyword back from the
					// input.
					setKey(mHistoryItems[position].getKey());
					search();
				} else if (mHistoryItems.length > 0) {
					// The row after the history clears it.
					clearHistory();
				}
			}
		});
	}

	private void search() {
		if (mListener != null) {
			mListener.onSearch(getKey(), getCity());
		}
	}

	/**
	 * Reads the search history again.
	 */
	@Override
	public void refresh() {
		// Replaces the shown list with every row read for the history mark.
		addHistoryList(SuggestionProviderUtil.getAllKeywords(getContext(), HISTORY_MARK));
	}

	@Override
	public void setOnActionListener(OnActionListener onActionListener) {
		mListener = onActionListener;
	}

	@Override
	public OnActionListener getOnActionListener() {
		return mListener;
	}

	/**
	 * Each map holds one history row: keyword to city.
	 */
	@Override
	public void addHistoryList(List<Map<String, String>> historyList) {
		// Each entry of each map becomes one item, so a map with two entries gives two rows; a
		// null list gives an empty history.
		List<SearchHistoryItem> items = new ArrayList<SearchHistoryItem>();
		if (historyList != null) {
			for (Map<String, String> row : historyList) {
				for (Map.Entry<String, String> entry : row.entrySet()) {
					SearchHistoryItem item = new SearchHistoryItem();
					item.setKey(entry.getKey());
					item.setCity(entry.getValue());
					items.add(item);
				}
			}
		}
		// Goes through setHistoryItems so that the adapter is notified.
		setHistoryItems(items.toArray(new SearchHistoryItem[0]));
	}

	@Override
	public void clearHistory() {
		// The table call comes first; the shown list is then emptied directly rather than read
		// again.
		SuggestionProviderUtil.deleteSuggestion(getContext(), null, HISTORY_MARK);
		setHistoryItems(new SearchHistoryItem[0]);
	}

	@Override
	public SearchHistoryItem[] getHistoryItems() {
		return mHistoryItems;
	}

	@Override
	public void setHistoryItems(SearchHistoryItem[] historyItems) {
		// Keeps the field non-null, which the adapter's getCount relies on.
		mHistoryItems = historyItems == null ? new SearchHistoryItem[0] : historyItems;
		mHistoryAdapter.notifyDataSetChanged();
	}

	/**
	 * Shown again after a later screen: back to the first page, whose history may have grown.
	 */
	@Override
	public void refreshCurrentView() {
		setFirstViewPageShow();
	}

	@Override
	public View getCurrentEditText() {
		return mKeyView;
	}

	@Override
	public View getSuggestLay() {
		return mSuggestLay;
	}

	/**
	 * isTrue: opened as the search screen itself; false: a place is picked for another screen, which
	 * the nearby screen cannot give back, so its entry is hidden.
	 */
	@Override
	public void setCurrentView(boolean isTrue) {
		// Also re-reads the history, through setFirstViewPageShow.
		mNearbyView.setVisibility(isTrue ? View.VISIBLE : View.GONE);
		setFirstViewPageShow();
	}

	/**
	 * The first page: the history under the search row, no suggestions open.
	 */
	@Override
	public void setFirstViewPageShow() {
		// Turns the flag on and closes any open drop-down, then reloads the history from the
		// table.
		setGOBackDirect(true);
		refresh();
	}

	@Override
	public String getCity() {
		return mCityView.getText().toString();
	}

	@Override
	public String getKey() {
		return mKeyView.getText().toString().trim();
	}

	@Override
	public void setKey(String keyword) {
		mKeyView.setText(keyword);
		// Puts the cursor at the end of the new text.
		mKeyView.setSelection(mKeyView.getText().length());
	}

	@Override
	public boolean getGOBackDirect() {
		return mKeyView.ismGOBackDirect();
	}

	/**
	 * true closes the input: its suggestions are dropped.
	 */
	@Override
	public void setGOBackDirect(Boolean gOHomeDirect) {
		mKeyView.setmGOBackDirect(gOHomeDirect);
		// Only an explicit true closes the drop-down; false or null leaves it as it is.
		if (gOHomeDirect != null && gOHomeDirect) {
			mKeyView.dismissDropDown();
		}
	}

	@Override
	public void setCity(String city) {
		mCityView.setText(city);
	}

	/**
	 * Local suggestions come from the search history, online ones from the suggestion server.
	 */
	private class SuggestAbleListener implements SuggestAble {

		@Override
		public List<String[]> getSuggestList(String keyword) {
			List<String[]> list = new ArrayList<String[]>();
			// Each stored history value found for the keyword becomes one suggestion, paired with
			// an empty second string.
			for (String value : SuggestionProviderUtil.findAlls(getContext(), keyword, HISTORY_MARK)) {
				list.add(new String[] { value, "" });
			}
			return list;
		}

		@Override
		public void getURLSuggestList(String keyword) {
			// Asks for online keyword suggestions for the city now shown; the results go through
			// mKeyView and are not returned here.
			mKeyView.getSuggests(getContext(), SuggestionUtil.SuggestType.TYPE_KEYWORD, getCity(),
					keyword);
		}
	}

	/**
	 * The history rows, then one row that clears them (or says there is none).
	 */
	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// There is always one row more than the history holds, so the list is never empty.
			return mHistoryItems.length + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < mHistoryItems.length ? mHistoryItems[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is safe to reuse because every row uses the same layout, and both
			// text views have their visibility set on each call.
			View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(
					R.layout.item_sch_history_listitem, parent, false);
			TextView title = (TextView) v.findViewById(R.id.item_history_title_id);
			TextView detail = (TextView) v.findViewById(R.id.item_history_detail);
			if (position < mHistoryItems.length) {
				title.setVisibility(View.VISIBLE);
				title.setText(mHistoryItems[position].getKey());
				detail.setVisibility(View.GONE);
			} else {
				title.setVisibility(View.GONE);
				detail.setVisibility(View.VISIBLE);
				// The trailing row shows the no-history notice when the array is empty, and the
				// clear-history label otherwise.
				detail.setText(mHistoryItems.length == 0 ? R.string.sch_no_search_history
						: R.string.sch_clear_history);
			}
			return v;
		}
	}
}
