/*
 * Static helpers that read and write suggestion history through the content resolver. Each method
 * filters by "mark = <marker>" to pick one kind of history, sometimes narrowed by a keyword match.
 * Readers rely on the column order of Suggestion.project and walk the cursor from last row to
 * first. Exceptions in the read and insert paths are printed and swallowed, so callers get
 * whatever was collected, possibly an empty list.
 */
package com.ellaza.android.trybuynavi.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ellaza.android.trybuynavi.pojo.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SuggestionProviderUtil {
	public static ArrayList<String> findAlls(Context context, String startStr,
			int marker) {
		// marker is an int, so concatenating it yields only digits; the keyword goes in as a bound
		// argument.
		String str = "mark = " + marker;
		String[] args = null;
		if (startStr != null) {
			str += " AND keyword" + " like ?";
			// Substring match, e.g. startStr "bei" binds "%bei%" and matches any keyword
			// containing it; a null startStr returns every row for the marker.
			args = new String[] { "%" + startStr + "%" };
		}

		ArrayList<String> arrs = new ArrayList<String>();
		Cursor result = null;

		try {
			result = context.getContentResolver().query(
					SuggestionProviderConfigs.Suggestion.CONTENT_URI,
					SuggestionProviderConfigs.Suggestion.project, str, args,
					SuggestionProviderConfigs.Suggestion.DEFAULT_SORT_ORDER);

			if (result != null && result.getCount() > 0) {

				// getCount() > 0 ensures moveToLast succeeds; the loop then reads each row back to
				// the first and stops when moveToPrevious returns false, giving newest-updated
				// keywords first.
				result.moveToLast();
				do {
					String s = result.getString(2);
					if (s != null) {
						arrs.add(s);
					}
				} while (result.moveToPrevious());
			}

		} catch (Exception e) {
			// An exception leaves arrs with only the rows read before it.
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (result != null)
				result.close();
		}

		return arrs;
	}

	/**
	 * 功能：获得所有输入信息
	 */
	public static List<Map<String, String>> getAllKeywords(Context context,
			int marker) {
		// No keyword filter: every row with this marker is read.
		String str = "mark = " + marker;

		List<Map<String, String>> arrs = new LinkedList<Map<String, String>>();
		Cursor result = null;

		try {
			result = context.getContentResolver().query(
					SuggestionProviderConfigs.Suggestion.CONTENT_URI,
					SuggestionProviderConfigs.Suggestion.project, str, null,
					SuggestionProviderConfigs.Suggestion.DEFAULT_SORT_ORDER);

			if (result != null && result.getCount() > 0) {

				result.moveToLast();
				do {
					String s = result.getString(2);
					String l = result.getString(4);
					// Rows missing a keyword or location are skipped; each kept row becomes a
					// one-entry map from keyword to location.
					if (s != null && l != null) {
						Map<String, String> item = new HashMap<String, String>();
						item.put(s, l);
						arrs.add(item);
					}
				} while (result.moveToPrevious());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null)
				result.close();
		}

		return arrs;
	}

	/**
	 * Counts keyword use per marker: an exact match gets num raised by one, otherwise a new row
	 * starts at num 1, e.g. two calls with the same keyword leave num at 2. A null Keyword matches
	 * any row with the marker.
	 */
	public static void insertSuggestion(Context context, String Keyword,
			int marker, String Location) {
		String str = "mark = " + marker;
		String[] args = null;
		if (Keyword != null) {
			str += " AND keyword" + " = ?";
			args = new String[] { Keyword };
		}

		Cursor result = null;
		try {

			result = context.getContentResolver().query(
					SuggestionProviderConfigs.Suggestion.CONTENT_URI,
					SuggestionProviderConfigs.Suggestion.project, str, args,
					null);
			if (result != null && result.getCount() > 0) {
				// Only the first matching row is counted when several share the keyword.
				if (result.moveToFirst()) {
					int id = result.getInt(0);
					int num = result.getInt(3);

					ContentValues con = new ContentValues();
					con.put(SuggestionProviderConfigs.Suggestion.USENUM, num + 1);

					// Updates by row URI .../suggestion_map/<id> and writes only num, so Location
					// is not stored on this path.
					context.getContentResolver().update(
							Uri.withAppendedPath(
									SuggestionProviderConfigs.Suggestion.CONTENT_URI,
									id + ""), con, null, null);

				}
			} else {
				// New rows record the marker, keyword, a use count of 1 and the given location.
				ContentValues con = new ContentValues();
				con.put(SuggestionProviderConfigs.Suggestion.INDEX, marker);
				con.put(SuggestionProviderConfigs.Suggestion.KEYWORD, Keyword);
				con.put(SuggestionProviderConfigs.Suggestion.USENUM, 1);
				con.put(SuggestionProviderConfigs.Suggestion.LOCATION, Location);

				context.getContentResolver().insert(
						SuggestionProviderConfigs.Suggestion.CONTENT_URI, con);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null)
				result.close();
		}

	}

	public static void deleteSuggestion(Context context, String Keyword,
			int marker) {
		// A null Keyword deletes every row with this marker. This call has no try block, so its
		// exceptions reach the caller.
		String str = "mark = " + marker;
		String[] args = null;
		if (Keyword != null) {
			str += " AND keyword" + " = ?";
			args = new String[] { Keyword };
		}
		context.getContentResolver().delete(
				SuggestionProviderConfigs.Suggestion.CONTENT_URI, str, args);
	}

	
	/**
	 * 返回历史记录中所有的的城市列表
	 */ 
	public static ArrayList<CityInfo> getHistoryCityList(Context mContext,String Keyword) {
		// The "weather_flag" keyword selects mark 6 and applies no keyword filter; any other value
		// selects mark 1 and, when non-null, a substring match on keyword.
		int markFlag=1;
		if("weather_flag".equals(Keyword))
			markFlag=6;
		
		String str = "mark = " + markFlag;
		String[] args = null;
		if (Keyword != null && !"weather_flag".equals(Keyword)) {
			str += " AND keyword" + " like ?";
			args = new String[] { "%" + Keyword + "%" };
		}

		ArrayList<CityInfo> list = new ArrayList<CityInfo>();
		Cursor result = null;

		try {
			result = mContext.getContentResolver().query(
					SuggestionProviderConfigs.Suggestion.CONTENT_URI,
					SuggestionProviderConfigs.Suggestion.project, str, args, null);

			if (result != null && result.getCount() > 0) {

				// Walks rows from last to first, as in findAlls.
				result.moveToLast();
				do {
					String s = result.getString(2);
					if (s != null) {
						// Each CityInfo takes the keyword column (index 2) and the location column
						// (index 4).
						CityInfo cityInfo=new CityInfo(result.getString(2),result.getString(4));
						list.add(cityInfo);
					}
				} while (result.moveToPrevious());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (result != null)
				result.close();
		}

		return list;
	}
}
