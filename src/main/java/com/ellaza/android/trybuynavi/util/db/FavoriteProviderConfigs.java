/*
 * Constants shared by the favorite provider and its callers: the authority, integer flags, the
 * column names, the table and row URIs, MIME types, and the full projection. The provider uses
 * these names both to build the table and to map query columns, so a renamed constant changes the
 * schema and the projection together.
 */
package com.ellaza.android.trybuynavi.util.db;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FavoriteProviderConfigs {
	/**
	 * Registered in the provider's URI matcher and used to build CONTENT_URI; the two must stay
	 * equal.
	 */
	public static final String AUTHORITY = "com.ellaza.android.offline.map.util.db.FavoriteProvider";
	public static final int DEFAULT_MARK = -1;
	/**
	 * Values 0, 1 and 2 match the STATE column comment in the schema, and insert defaults STATE to
	 * 0, equal to SUCCESS_FLAG.
	 */
	public static final int SUCCESS_FLAG = 0;
	public static final int REPEAT_FLAG = 1;
	public static final int FAILED_FLAG = 2;
	// 记录表别
	public static final int FAVORITE_FLAG = 1;// 表示来自收藏夹
	public static final int OFENADDRESS_FLAG = 3;// 表示来自常用地址
	public static final int HISTORY_FLAG = 4;// 最近起始点
	public static final int SMS_FLAG = 2;// 表示来自短信
	public static final int SHORTCUT_FLAG = 5;//起点信息作为搜索快捷键提示信息表
	public static final int NAVI_SEARCH_HISTORY_FLAG = 10;//星脑搜索历史记录

	/**
	 * BaseColumns supplies _ID ("_id"), the table's primary key.
	 */
	public static final class Favorite implements BaseColumns {
		private Favorite() {

		}

		public static final String DEFAULT_SORT_ORDER = "_id";

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/favorite");

		/**
		 * getType returns CONTENT_TYPE for the table URI and CONTENT_ITEM_TYPE for a row URI.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.mapbar.android.favorite";

		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.mapbar.android.favorite";

		public static final String LATITUDE = "latitude";

		public static final String LONGITUDE = "longitude";

		public static final String POINAME = "poiname";
		public static final String POIADDRESS = "poiaddress";
		public static final String POIPHONE = "poiphone";
		public static final String POIDETAIL = "poidetail";
		public static final String POICITY = "poicity";
		public static final String POILINK = "poilink";
		public static final String POITYPE = "poitype";

		public static final String FROMUSER = "fromuser";
		public static final String TOUSER = "touser";
		public static final String SENDTIME = "sendtime";
		public static final String RECIECETIME = "recievetime";
		public static final String POIFLAG = "poiflag";
		public static final String POIMARK = "poimark";
		public static final String STATE = "state";
		public static final String UPDATE_TIME = "updatetime";
		public static final String OFTENADRESS_NAME = "oftenaddressname";
		public static final String NID = "nid";
		public static final String ISSTATION = "isstation";

		/**
		 * Lists the 21 columns in schema order, so a cursor queried with it returns _ID at index
		 * 0, POINAME at 3 and ISSTATION at 20; all are keys of the provider's projection map.
		 */
		public static final String[] project = {
				Favorite._ID,
				Favorite.LATITUDE,
				Favorite.LONGITUDE,
				Favorite.POINAME,
				Favorite.POIADDRESS,
				Favorite.POIPHONE,
				Favorite.POIDETAIL,
				Favorite.POICITY,
				Favorite.POILINK,
				Favorite.POITYPE,
				Favorite.POIFLAG,
				Favorite.POIMARK,

				Favorite.FROMUSER,
				Favorite.TOUSER,
				Favorite.SENDTIME,
				Favorite.RECIECETIME,
				Favorite.STATE,
				Favorite.UPDATE_TIME,
				Favorite.OFTENADRESS_NAME,
				Favorite.NID,
				Favorite.ISSTATION };

	}
}
