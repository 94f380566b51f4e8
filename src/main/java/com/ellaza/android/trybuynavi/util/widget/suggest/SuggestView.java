package com.ellaza.android.trybuynavi.util.widget.suggest;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field that drops down suggestions while typing: the local ones of its provider first,
 * then the online ones the provider asks for. Picking one puts its text in the field.
 */
public class SuggestView extends AutoCompleteTextView {

	private SuggestAble mProvider;
	private int mItemResId = android.R.layout.simple_dropdown_item_1line;
	private Boolean mGOBackDirect = Boolean.FALSE;
	private final SuggestAdapter mAdapter = new SuggestAdapter();
	/** Set while a picked suggestion is written into the field. */
	private boolean mReplacing = false;

	public SuggestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThreshold(1);
		setAdapter(mAdapter);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!mReplacing) {
					updateSuggests(s.toString().trim(), true);
				}
			}
		});
	}

	/** Layout of one drop-down row; its root is a TextView. */
	public void setDropDownItemResourceId(int resId) {
		mItemResId = resId;
	}

	public void setProvider(SuggestAble provider) {
		mProvider = provider;
	}

	public boolean ismGOBackDirect() {
		return mGOBackDirect != null && mGOBackDirect;
	}

	public void setmGOBackDirect(Boolean goBackDirect) {
		mGOBackDirect = goBackDirect;
	}

	/** Drops down the local suggestions (the history) for the text as it is. */
	public void showDropHistoryList() {
		updateSuggests(getText().toString().trim(), false);
	}

	/**
	 * Asks the suggestion server for keyword; what comes back is added to the list while the
	 * field still holds keyword.
	 */
	public void getSuggests(Context context, SuggestionUtil.SuggestType type, String city,
			String keyword) {
		if (keyword == null || keyword.length() == 0) {
			return;
		}
		SuggestionUtil.requestSuggests(context, type, city, keyword,
				new SuggestionUtil.OnSuggestListener() {
					@Override
					public void onSuggests(String keyword, List<String[]> suggests) {
						if (!keyword.equals(getText().toString().trim())) {
							return;
						}
						for (String[] s : suggests) {
							if (!mAdapter.contains(s[0])) {
								mAdapter.mItems.add(s);
							}
						}
						mAdapter.notifyDataSetChanged();
						show();
					}
				});
	}

	private void updateSuggests(String keyword, boolean online) {
		mAdapter.mItems.clear();
		if (mProvider != null) {
			List<String[]> local = mProvider.getSuggestList(keyword);
			if (local != null) {
				mAdapter.mItems.addAll(local);
			}
		}
		mAdapter.notifyDataSetChanged();
		show();
		if (online && mProvider != null && keyword.length() > 0) {
			mProvider.getURLSuggestList(keyword);
		}
	}

	private void show() {
		if (mAdapter.getCount() == 0) {
			dismissDropDown();
		} else if (getWindowToken() != null && hasFocus()) {
			showDropDown();
		}
	}

	/** The drop-down is filled by updateSuggests, not by the built-in filter. */
	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	protected CharSequence convertSelectionToString(Object selectedItem) {
		return ((String[]) selectedItem)[0];
	}

	@Override
	protected void replaceText(CharSequence text) {
		mReplacing = true;
		super.replaceText(text);
		setSelection(getText().length());
		mReplacing = false;
	}

	private class SuggestAdapter extends BaseAdapter implements Filterable {
		final List<String[]> mItems = new ArrayList<String[]>();

		boolean contains(String text) {
			for (String[] s : mItems) {
				if (s[0].equals(text)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public String[] getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = (TextView) (convertView != null ? convertView : LayoutInflater.from(
					getContext()).inflate(mItemResId, parent, false));
			String[] item = mItems.get(position);
			tv.setText(item.length > 1 && item[1] != null && item[1].length() > 0 ? item[0]
					+ "  " + item[1] : item[0]);
			return tv;
		}

		/** Keeps the items as they are. */
		@Override
		public Filter getFilter() {
			return new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults r = new FilterResults();
					r.count = mItems.size();
					return r;
				}

				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
				}
			};
		}
	}
}
