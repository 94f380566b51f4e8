/*
 * Stores the suggestion rows in a SQLite database and serves them through the content provider
 * calls. Each call matches the URI against the two registered patterns, opens the database through
 * the helper made in onCreate, and runs the matching SQL. Writes on either URI notify observers of
 * the URI used, and query registers its cursor on its own URI so it hears those notifications.
 * Insert takes only the directory URI and fills in every column the caller left out before
 * writing.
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

import com.ellaza.android.trybuynavi.util.db.SuggestionProviderConfigs.Suggestion;

import java.util.HashMap;

/**
 * Content provider over the single table_suggestion table of typed keywords, cities and
 * weather cities (the "mark" column tells them apart). The directory URI covers every row, and
 * the item URI narrows the same operations to one _id.
 */
public class SuggestionProvider extends ContentProvider {

	/**
	 * Set in onCreate; every operation opens the database through it.
	 */
	private DatabaseHelper mOpenHelper;
	/**
	 * Raising this makes onUpgrade drop the table, which erases every stored suggestion.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "suggestion.db";
	private static final String SUGGESTION_TABLE_NAME = "table_suggestion";

	/**
	 * Codes returned by sUriMatcher: SUGGESTION for the directory URI, SUGGESTION_ID for a single
	 * row.
	 */
	private static final int SUGGESTION = 1;
	private static final int SUGGESTION_ID = 2;
	/**
	 * "suggestion_map/#" only matches a numeric last segment, so the id used below is always
	 * digits.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Maps each column name of Suggestion.project to itself; query hands it to SQLiteQueryBuilder,
	 * which looks each requested column up here.
	 */
	private static HashMap<String, String> suggestionProjectionMap;

	static {
		sUriMatcher.addURI(SuggestionProviderConfigs.AUTHORITY, "suggestion_map",
				SUGGESTION);
		sUriMatcher.addURI(SuggestionProviderConfigs.AUTHORITY, "suggestion_map/#",
				SUGGESTION_ID);

		suggestionProjectionMap = new HashMap<String, String>();
		for (String column : Suggestion.project) {
			suggestionProjectionMap.put(column, column);
		}
	}

	/**
	 * Creates the table on first open and recreates it whenever DATABASE_VERSION differs from the
	 * stored version.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _ID declared INTEGER PRIMARY KEY is SQLite's row id, so the rowId returned by insert
			// is this _id.
			db.execSQL("CREATE TABLE " + SUGGESTION_TABLE_NAME + " ("
					+ Suggestion._ID + " INTEGER PRIMARY KEY,"
					+ Suggestion.INDEX + " NUMBER,"
					+ Suggestion.KEYWORD + " TEXT,"
					+ Suggestion.USENUM + " NUMBER,"
					+ Suggestion.LOCATION + " TEXT,"
					+ Suggestion.PARENT_FLAG + " NUMBER,"
					+ Suggestion.UPDATE_TIME + " NUMBER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Old rows are discarded, not migrated.
			db.execSQL("DROP TABLE IF EXISTS " + SUGGESTION_TABLE_NAME);
			onCreate(db);
		}
	}

	/**
	 * The selection of an item URI: its id, plus the caller's clause in brackets.
	 */
	private static String itemWhere(Uri uri, String where) {
		// For a path ending in 7 and where "a OR b", this gives _ID + "=7 AND (a OR b)". The
		// brackets keep an OR in the caller's clause from escaping the id test. Segment 1 is the
		// id because segment 0 is "suggestion_map".
		return Suggestion._ID + "=" + uri.getPathSegments().get(1)
				+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : "");
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case SUGGESTION:
			// A null where deletes every row.
			count = db.delete(SUGGESTION_TABLE_NAME, where, whereArgs);
			break;
		case SUGGESTION_ID:
			count = db.delete(SUGGESTION_TABLE_NAME, itemWhere(uri, where), whereArgs);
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
		case SUGGESTION:
			return Suggestion.CONTENT_TYPE;
		case SUGGESTION_ID:
			return Suggestion.CONTENT_ITEM_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// An item URI throws here as well, because new rows get their id from SQLite.
		if (sUriMatcher.match(uri) != SUGGESTION) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		ContentValues values;
		if (initialValues != null) {
			// The caller's values are copied, so the defaults added below don't change them.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		// Missing columns get defaults, so no inserted column is left NULL.
		if (values.containsKey(Suggestion.INDEX) == false) {
			values.put(Suggestion.INDEX, 0);
		}
		if (values.containsKey(Suggestion.KEYWORD) == false) {
			values.put(Suggestion.KEYWORD, "");
		}
		if (values.containsKey(Suggestion.USENUM) == false) {
			values.put(Suggestion.USENUM, 0);
		}
		if (values.containsKey(Suggestion.LOCATION) == false) {
			values.put(Suggestion.LOCATION, "");
		}
		if (values.containsKey(Suggestion.PARENT_FLAG) == false) {
			values.put(Suggestion.PARENT_FLAG, 0);
		}
		if (values.containsKey(Suggestion.UPDATE_TIME) == false) {
			// Stamps the row with the current time in milliseconds when the caller gave none.
			values.put(Suggestion.UPDATE_TIME, Long.valueOf(System.currentTimeMillis()));
		}

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// KEYWORD is the null-column hack that lets an empty row be inserted; here every column is
		// already set.
		long rowId = db.insert(SUGGESTION_TABLE_NAME, Suggestion.KEYWORD, values);
		// SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException.
		if (rowId > 0) {
			Uri itemUri = ContentUris.withAppendedId(Suggestion.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(itemUri, null);
			return itemUri;
		}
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
		qb.setTables(SUGGESTION_TABLE_NAME);
		qb.setProjectionMap(suggestionProjectionMap);
		switch (sUriMatcher.match(uri)) {
		case SUGGESTION:
			break;
		case SUGGESTION_ID:
			// Whatever appendWhere adds is ANDed with the caller's selection, so a selection can
			// narrow the row but not widen it past this id.
			qb.appendWhere(Suggestion._ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// A null or empty sortOrder falls back to Suggestion.DEFAULT_SORT_ORDER.
		String orderBy = TextUtils.isEmpty(sortOrder) ? Suggestion.DEFAULT_SORT_ORDER
				: sortOrder;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
		// The cursor watches the queried URI, so a notifyChange there from insert, update or
		// delete tells its observers to requery.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		// Each update (a keyword used again) moves the row to the newest end of the order.
		if (values.containsKey(Suggestion.UPDATE_TIME) == false) {
			// values must not be null. The stamp is put before the URI is checked, so an unknown
			// URI still changes the caller's values before throwing.
			values.put(Suggestion.UPDATE_TIME, Long.valueOf(System.currentTimeMillis()));
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;
		switch (sUriMatcher.match(uri)) {
		case SUGGESTION:
			count = db.update(SUGGESTION_TABLE_NAME, values, where, whereArgs);
			break;
		case SUGGESTION_ID:
			count = db.update(SUGGESTION_TABLE_NAME, values, itemWhere(uri, where), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies observers even when no row matched.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
