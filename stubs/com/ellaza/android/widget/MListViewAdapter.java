// Stand-in for the maker's list adapter base: the adapter an MListView is given.
package com.ellaza.android.widget;

import android.widget.BaseAdapter;

public abstract class MListViewAdapter extends BaseAdapter {
}
