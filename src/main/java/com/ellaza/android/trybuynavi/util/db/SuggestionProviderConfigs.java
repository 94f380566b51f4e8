/*
 * Constants for the suggestion history provider: its authority, the "mark" values that keep each
 * kind of history apart, the column names, URIs and a projection whose column order
 * SuggestionProviderUtil reads by index.
 */
package com.ellaza.android.trybuynavi.util.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SuggestionProviderConfigs {

	/**
	 * CONTENT_URI is built from this authority plus the path "suggestion_map".
	 */
	public static final String AUTHORITY = "com.ellaza.android.offline.map.util.db.SuggestionProvider";
	// 城市记录历史
	public static final int CITY_HISTORY_FLAG = 1; 
	// 带城市信息的搜索历史
	public static final int CITY_HISTORY_SUGGESTION_FLAG = 2;
	// 路径入历史
	public static final int ROUTE_INPUT_HISTORY_FLAG = 3;
	// 周边搜索输入历史
	public static final int SEARCH_NEARBY_FLAG = 4;
	// 搜索输入历史
	public static final int SEARCH_FLAG = 5;
	// 天气查询城市历史
	public static final int SUGGESTION_TYPE_WEATHER_CITY = 6;

	public static final class Suggestion implements BaseColumns {
		private Suggestion() {

		}

		/**
		 * Ascending update time, so the most recently updated rows come last;
		 * SuggestionProviderUtil walks such cursors backwards.
		 */
		public static final String DEFAULT_SORT_ORDER = "updatetime";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ SuggestionProviderConfigs.AUTHORITY + "/suggestion_map");

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.mapbarmap.suggestion";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.mapbarmap.suggestion";

		/**
		 * The column is literally "mark", and SuggestionProviderUtil writes that name directly
		 * into its selections as "mark = n".
		 */
		public static final String INDEX = "mark";

		public static final String KEYWORD = "keyword";

		public static final String USENUM = "num";

		public static final String LOCATION = "location";

		public static final String UPDATE_TIME = "updatetime";

		public static final String PARENT_FLAG = "parentflag";

		/**
		 * Fixes the cursor indexes: 0 _ID, 1 mark, 2 keyword, 3 num, 4 location, 5 parentflag, 6
		 * updatetime; SuggestionProviderUtil reads getString(2), getInt(3) and getString(4).
		 */
		public static final String[] project = { Suggestion._ID,
				Suggestion.INDEX, Suggestion.KEYWORD, Suggestion.USENUM,
				Suggestion.LOCATION, Suggestion.PARENT_FLAG,
				Suggestion.UPDATE_TIME };

	}
}
