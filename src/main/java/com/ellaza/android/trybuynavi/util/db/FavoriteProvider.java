/*
 * Stores saved place records in one SQLite table and serves them through the content resolver. The
 * static URI matcher splits requests into the whole table and a single row chosen by numeric id,
 * and each of query, insert, update and delete branches on that result. Every method shares the
 * one DatabaseHelper that onCreate builds, so onCreate must run before any other call. Insert
 * fills a default into each column the caller leaves out. Writes notify observers of the URI, and
 * query cursors watch their URI, so open lists re-query after changes.
 */
package com.ellaza.android.trybuynavi.util.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.ellaza.android.trybuynavi.util.db.FavoriteProviderConfigs.Favorite;

import java.util.HashMap;

public class FavoriteProvider extends ContentProvider {

	/**
	 * Created in onCreate; the database itself is opened on first getWritableDatabase or
	 * getReadableDatabase call.
	 */
	private DatabaseHelper mOpenHelper;
	/**
	 * Any change to this number makes onUpgrade drop and recreate the table, so all stored rows
	 * are lost.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "favorite.db";
	private static final String FAVORITE_TABLE_NAME = "table_favorite";

	/**
	 * Codes returned by sUriMatcher; NO_MATCH (-1) reaches the default branches, which throw
	 * IllegalArgumentException.
	 */
	private static final int FAVORITE = 1;
	private static final int FAVORITE_ID = 2;
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Maps each column name to itself; when a query passes a null projection, the builder selects
	 * every column in this map.
	 */
	private static HashMap<String, String> favoriteProjectionMap;

	static {

		// "favorite" matches the table URI, and "favorite/#" matches a trailing number, e.g.
		// .../favorite/12 gives FAVORITE_ID.
		sUriMatcher.addURI(FavoriteProviderConfigs.AUTHORITY, "favorite",
				FAVORITE);
		sUriMatcher.addURI(FavoriteProviderConfigs.AUTHORITY, "favorite/#",
				FAVORITE_ID);

		favoriteProjectionMap = new HashMap<String, String>();

		favoriteProjectionMap.put(Favorite._ID, Favorite._ID);
		favoriteProjectionMap.put(Favorite.LATITUDE, Favorite.LATITUDE);
		favoriteProjectionMap.put(Favorite.LONGITUDE, Favorite.LONGITUDE);
		favoriteProjectionMap.put(Favorite.POINAME, Favorite.POINAME);
		favoriteProjectionMap.put(Favorite.POIADDRESS, Favorite.POIADDRESS);
		favoriteProjectionMap.put(Favorite.POIPHONE, Favorite.POIPHONE);
		favoriteProjectionMap.put(Favorite.POIDETAIL, Favorite.POIDETAIL);
		favoriteProjectionMap.put(Favorite.POICITY, Favorite.POICITY);
		favoriteProjectionMap.put(Favorite.POILINK, Favorite.POILINK);
		favoriteProjectionMap.put(Favorite.POITYPE, Favorite.POITYPE);
		favoriteProjectionMap.put(Favorite.POIFLAG, Favorite.POIFLAG);
		favoriteProjectionMap.put(Favorite.POIMARK, Favorite.POIMARK);
		favoriteProjectionMap.put(Favorite.FROMUSER, Favorite.FROMUSER);
		favoriteProjectionMap.put(Favorite.TOUSER, Favorite.TOUSER);
		favoriteProjectionMap.put(Favorite.SENDTIME, Favorite.SENDTIME);
		favoriteProjectionMap.put(Favorite.RECIECETIME, Favorite.RECIECETIME);
		favoriteProjectionMap.put(Favorite.STATE, Favorite.STATE);
		favoriteProjectionMap.put(Favorite.UPDATE_TIME, Favorite.UPDATE_TIME);
		favoriteProjectionMap.put(Favorite.OFTENADRESS_NAME,
				Favorite.OFTENADRESS_NAME);
		favoriteProjectionMap.put(Favorite.ISSTATION, Favorite.ISSTATION);
		favoriteProjectionMap.put(Favorite.NID, Favorite.NID);

	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _ID as INTEGER PRIMARY KEY is SQLite's rowid, so the id that insert returns is the
			// row's _ID; NUMBER columns get numeric affinity.
			db.execSQL("CREATE TABLE "
					+ FAVORITE_TABLE_NAME
					+ " ("
					+ Favorite._ID
					+ " INTEGER PRIMARY KEY,"
					+ Favorite.LATITUDE
					+ " TEXT,"
					+ Favorite.LONGITUDE
					+ " TEXT,"
					+ Favorite.POINAME
					+ " TEXT,"
					+ Favorite.POIADDRESS
					+ " TEXT,"
					+ Favorite.POIPHONE
					+ " TEXT,"
					+ Favorite.POIDETAIL
					+ " TEXT,"
					+ Favorite.POICITY
					+ " TEXT,"
					+ Favorite.POILINK
					+ " TEXT,"
					+ Favorite.POITYPE
					+ " TEXT,"
					+ Favorite.POIFLAG
					+ " NUMBER,"
					+ Favorite.POIMARK
					+ " NUMBER,"
					+ Favorite.FROMUSER
					+ " TEXT,"
					+ Favorite.TOUSER
					+ " TEXT,"
					+ Favorite.SENDTIME
					+ " NUMBER,"
					+ Favorite.RECIECETIME
					+ " NUMBER,"
					+ Favorite.STATE
					+ " NUMBER," // 0：成功，1：重复，2：失败
					+ Favorite.OFTENADRESS_NAME + " TEXT," + Favorite.NID
					+ " TEXT," + Favorite.ISSTATION + " NUMBER,"
					+ Favorite.UPDATE_TIME + " NUMBER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// No migration is done: the table is dropped and rebuilt empty.
			db.execSQL("DROP TABLE IF EXISTS " + FAVORITE_TABLE_NAME);
			onCreate(db);
		}
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		int count;
		switch (sUriMatcher.match(uri)) {

		case FAVORITE:
			count = db.delete(FAVORITE_TABLE_NAME, where, whereArgs);
			break;

		case FAVORITE_ID:
			// Segment 0 is "favorite" and segment 1 is the id, e.g. favorite/12 gives "12"; the #
			// pattern ensures it is digits.
			String favoriteId = uri.getPathSegments().get(1);
			// The caller's where clause is ANDed with the id, e.g. _id=12 AND (state=0), and
			// whereArgs bind only within that clause.
			count = db.delete(FAVORITE_TABLE_NAME, Favorite._ID
					+ "="
					+ favoriteId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when nothing was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {

		case FAVORITE:
			return Favorite.CONTENT_TYPE;

		case FAVORITE_ID:
			return Favorite.CONTENT_ITEM_TYPE;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		// Only the table URI is accepted; inserting to favorite/5 throws.
		if (sUriMatcher.match(uri) != FAVORITE) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues values;
		if (initialValues != null) {
			// Works on a copy, so the defaults below never change the caller's ContentValues.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// From here on, every column the caller left out gets "" for text columns or 0 for flag
		// columns, so new rows hold no nulls in them.
		if (values.containsKey(Favorite.LATITUDE) == false) {
			values.put(Favorite.LATITUDE, "");
		}

		if (values.containsKey(Favorite.LONGITUDE) == false) {
			values.put(Favorite.LONGITUDE, "");
		}

		if (values.containsKey(Favorite.POINAME) == false) {
			values.put(Favorite.POINAME, "");
		}

		if (values.containsKey(Favorite.POIADDRESS) == false) {
			values.put(Favorite.POIADDRESS, "");
		}

		if (values.containsKey(Favorite.POIPHONE) == false) {
			values.put(Favorite.POIPHONE, "");
		}

		if (values.containsKey(Favorite.POIDETAIL) == false) {
			values.put(Favorite.POIDETAIL, "");
		}

		if (values.containsKey(Favorite.POICITY) == false) {
			values.put(Favorite.POICITY, "");
		}

		if (values.containsKey(Favorite.POILINK) == false) {
			values.put(Favorite.POILINK, "");
		}

		if (values.containsKey(Favorite.POITYPE) == false) {
			values.put(Favorite.POITYPE, "");
		}

		if (values.containsKey(Favorite.POIFLAG) == false) {
			values.put(Favorite.POIFLAG, 0);
		}

		if (values.containsKey(Favorite.POIMARK) == false) {
			values.put(Favorite.POIMARK, 0);
		}

		if (values.containsKey(Favorite.FROMUSER) == false) {
			values.put(Favorite.FROMUSER, "");
		}

		if (values.containsKey(Favorite.TOUSER) == false) {
			values.put(Favorite.TOUSER, "");
		}

		// One timestamp serves all three time columns, so a row inserted without times has equal
		// SENDTIME, RECIECETIME and UPDATE_TIME.
		Long now = Long.valueOf(System.currentTimeMillis());

		if (values.containsKey(Favorite.SENDTIME) == false) {
			values.put(Favorite.SENDTIME, now);
		}

		if (values.containsKey(Favorite.RECIECETIME) == false) {
			values.put(Favorite.RECIECETIME, now);
		}

		if (values.containsKey(Favorite.STATE) == false) {
			values.put(Favorite.STATE, 0);
		}

		if (values.containsKey(Favorite.UPDATE_TIME) == false) {
			values.put(Favorite.UPDATE_TIME, now);
		}

		if (values.containsKey(Favorite.OFTENADRESS_NAME) == false) {
			values.put(Favorite.OFTENADRESS_NAME, "");
		}

		if (values.containsKey(Favorite.ISSTATION) == false) {
			values.put(Favorite.ISSTATION, 0);
		}

		if (values.containsKey(Favorite.NID) == false) {
			values.put(Favorite.NID, "");
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// db.insert returns -1 on failure; otherwise rowId is the new _ID.
		long rowId = db.insert(FAVORITE_TABLE_NAME, Favorite.POINAME, values);
		if (rowId > 0) {
			// Builds the row URI, e.g. rowId 7 gives .../favorite/7, and notifies on that URI.
			Uri smsUri = ContentUris.withAppendedId(Favorite.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(smsUri, null);
			return smsUri;
		}
		// Reached when the insert returns a non-positive id.
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (sUriMatcher.match(uri)) {

		case FAVORITE:
			qb.setTables(FAVORITE_TABLE_NAME);
			qb.setProjectionMap(favoriteProjectionMap);
			break;

		case FAVORITE_ID:
			qb.setTables(FAVORITE_TABLE_NAME);
			qb.setProjectionMap(favoriteProjectionMap);
			String favoriteId = uri.getPathSegments().get(1);
			// appendWhere adds the id test, which the builder ANDs with the caller's selection.
			qb.appendWhere(Favorite._ID + "=" + favoriteId);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		String orderBy;
		// An empty sortOrder sorts by UPDATE_TIME ascending, so the oldest-updated row comes
		// first.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = Favorite.UPDATE_TIME;
		} else {
			orderBy = sortOrder;
		}

		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		Cursor c = qb.query(db, projection, selection, selectionArgs,
				null, null, orderBy);

		// The cursor watches this URI and its descendants, so a list on .../favorite also hears
		// notifications for .../favorite/7.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {

		// Adds the current time to the caller's own ContentValues unless it already carries an
		// UPDATE_TIME.
		if (values.containsKey(Favorite.UPDATE_TIME) == false) {
			Long now = Long.valueOf(System.currentTimeMillis());
			values.put(Favorite.UPDATE_TIME, now);
		}		

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;

		switch (sUriMatcher.match(uri)) {

		case FAVORITE:
			
			count = db.update(FAVORITE_TABLE_NAME, values, where,
					whereArgs);
			
			break;

		case FAVORITE_ID:
			// Same id extraction and where combination as delete.
			String favoriteId = uri.getPathSegments().get(1);
			
			count = db.update(FAVORITE_TABLE_NAME, values, Favorite._ID
					+ "="
					+ favoriteId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
					whereArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies on the URI that was updated, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
