package com.ellaza.android.trybuynavi.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;

import com.ellaza.android.trybuynavi.option.bean.UmengFeedBackBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Assets, the "god view" sounds, the map menu icons, POI links, distances and phone numbers.
 */
public class Utils {

	/** Plays the god-view sounds; GodViewEvent loads them into godSoundMap. */
	public static SoundPool sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	/** God-view position -> sound id in sp. */
	public static Map<Integer, Integer> godSoundMap = new HashMap<Integer, Integer>();

	/** Icons of the map menu items, in the order of R.array.menu_map. */
	private static final int[] MAP_MENU_ICONS = {
			android.R.drawable.ic_menu_search,
			android.R.drawable.ic_menu_directions,
			android.R.drawable.ic_menu_mapmode,
			android.R.drawable.ic_menu_preferences,
			android.R.drawable.ic_menu_delete,
			android.R.drawable.ic_menu_close_clear_cancel };

	/**
	 * Plays the sound loaded for this god-view position, if any.
	 */
	public static void ahdGodSoundPlayer(Context context, int position) {
		Integer soundId = godSoundMap.get(position);
		if (soundId != null) {
			sp.play(soundId, 1f, 1f, 0, 0, 1f);
		}
	}

	/**
	 * The whole text of an asset file (UTF-8), or null when it cannot be read.
	 */
	public static String getDataFromLoacl(Context context, String assetPath) {
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static int getMapMenuIcon(int index) {
		if (index < 0 || index >= MAP_MENU_ICONS.length) {
			return 0;
		}
		return MAP_MENU_ICONS[index];
	}

	/**
	 * Hands the feedback (type, place and route details of the bean) to an app of the user's
	 * choice to be sent.
	 */
	public static void startFeedBackActivity(Context context, Object feedBack) {
		UmengFeedBackBean bean = (UmengFeedBackBean) feedBack;
		StringBuilder sb = new StringBuilder();
		append(sb, "类型", bean.getFbType());
		append(sb, "当前城市", bean.getCurrentCity());
		append(sb, "定位城市", bean.getLocCity());
		append(sb, "定位方式", bean.getLocType());
		append(sb, "定位坐标", bean.getLocCoordinate());
		append(sb, "POI城市", bean.getPoiCity());
		append(sb, "POI名称", bean.getPoiName());
		append(sb, "POI地址", bean.getPoiAddr());
		append(sb, "POI电话", bean.getPoiPhone());
		append(sb, "POI坐标", bean.getPoiCoordinate());
		append(sb, "起点城市", bean.getRouteSPCity());
		append(sb, "起点", bean.getRouteSPName());
		append(sb, "起点坐标", bean.getRouteSPCoordinate());
		append(sb, "终点城市", bean.getRouteEPCity());
		append(sb, "终点", bean.getRouteEPName());
		append(sb, "终点坐标", bean.getRouteEPCoordinate());
		append(sb, "路线方式", bean.getRouteType());
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, bean.getFbType());
		intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
		Intent chooser = Intent.createChooser(intent, "反馈");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	private static void append(StringBuilder sb, String label, String value) {
		if (value != null && value.length() > 0) {
			sb.append(label).append(": ").append(value).append('\n');
		}
	}

	/**
	 * The "city" parameter of a POI link, "" when it has none.
	 */
	public static String getCityFromPoiLink(String link) {
		return getLinkParameter(link, "city");
	}

	/**
	 * The "nid" parameter of a POI link, "" when it has none.
	 */
	public static String checkNidFromLink(String link) {
		return getLinkParameter(link, "nid");
	}

	private static String getLinkParameter(String link, String name) {
		if (link == null || link.length() == 0) {
			return "";
		}
		try {
			String value = Uri.parse(link).getQueryParameter(name);
			return value == null ? "" : value;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A distance in metres as text: under 1000 "850米", else kilometres with one decimal,
	 * "1.2公里".
	 */
	public static String formatKM(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		return (meters / 100) / 10.0 + "公里";
	}

	/**
	 * Whether s is an 11-digit mobile number (1, then 3 to 9, then nine digits).
	 */
	public static boolean validateMoblie(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}
}
