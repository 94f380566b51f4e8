/*
 * Drives a voice search screen: entering it or tapping the talk icon starts listening. Spoken text
 * is matched to menu commands, place searches, nearby searches or city changes, and the results
 * are listed for a spoken or tapped choice. Listening waits on a worker thread until the
 * navigation voice is silent. mHandler then starts the online recognizer when any network is
 * active, or the offline grammar recognizer otherwise. Both recognizers end in the same status and
 * selection logic: command hits go back to the caller through mHandler message 1, POI searches are
 * sent as actions and answered in doRefreshView, and uiRefresh then shows the list and listens
 * once more for a number. The flags bRecording, bSelectItem, bSelectAgain and isDismiss, together
 * with the static vPois, decide whether another listening round starts.
 */
package com.ellaza.android.trybuynavi.autovoice.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.speech.RecognizerListener;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechRecognizer;
import com.ellaza.android.MediaPlayerHandle;
import com.ellaza.android.aitalk.MAitalkListener;
import com.ellaza.android.aitalk.MAitalkManager;
import com.ellaza.android.aitalk.MAitalkResult;
import com.ellaza.android.aitalk.MAitalkSlot;
import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.BackType;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.Configs;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.net.ConnectedReceiver;
import com.ellaza.android.search.poi.InfoTypeObject;
import com.ellaza.android.search.poi.POISearchResult;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.city.util.CityUtil;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.map.action.MapAction;
import com.ellaza.android.trybuynavi.map.view.VoiceInstruction;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.pojo.CityInfo;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.util.PoiTransferUtil;
import com.ellaza.android.trybuynavi.util.Utility;
import com.ellaza.android.trybuynavi.util.db.FavoriteProviderUtil;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;
import com.ellaza.android.trybuynavi.util.widget.BaseAdapterAbs;
import com.ellaza.android.trybuynavi.util.widget.FeatureListAdapter;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class AutoViewEvent extends ViewEventAbs implements TitleBar.OnActionListener,
		AdapterView.OnItemClickListener {

	public static final String TAG = "AutoViewEvent";
	/**
	 * Maps each nearby type name to its type code and is filled by setHashType. A spoken nearby
	 * keyword that is a key here is searched around the user's own position instead of the map
	 * center.
	 */
	private HashMap<String, String> hmType;
	private TextView tv;
	private ListView result_list;
	private ViewGroup body;
	private String ruleKeyword;
	/**
	 * Key of the latest search request. doRefreshView accepts only a response whose arg2 equals it
	 * and then sets it to -1, so older or repeated responses are dropped.
	 */
	private int aTaskKey;
	/**
	 * Holds one vector per keyword group; each group scrolls its words one after another in its
	 * own row.
	 */
	private Vector<Vector<KeyView>> vKeyViews;
	private RelativeLayout rl_keywords;

	private ImageView talk_icon;
	private ImageView iv_record_bg;
	/**
	 * True from startRecording until endDistinguish; it blocks a second listening round from
	 * starting while one is pending.
	 */
	private boolean bRecording = false;
	
	private List<CityInfo> vAllCitys;
	
	/**
	 * Set once the screen is left; it stops the waiting thread in startRecording and any further
	 * voice selection round.
	 */
	private boolean isDismiss;

	private void setCitys() {
		// getDataFromLocal must be called at first or after it
		// vAllCitys will maybe equals null
		vAllCitys = CityUtil.getAllNoPCityList();
		if (vAllCitys == null) {
			CityUtil.getDataFromLocal(context, null);
			vAllCitys = CityUtil.getAllNoPCityList();
		}
	}

	/**
	 * Current results, static so they are shared across instances. Null or empty means no list is
	 * shown, and this decides whether recognizer output is treated as a search or as an item
	 * selection.
	 */
	private static List<POIObject> vPois;
	// listViewPosition use to backview select
	private static int listViewPosition;
	/**
	 * bSelectItem means a selection round has begun for the current list. bSelectAgain means the
	 * single retry round was used or a selection was made, so voiceSelectItem starts no more
	 * rounds.
	 */
	private boolean bSelectItem;
	private boolean bSelectAgain;
	/**
	 * Search type of the last search: 0 keyword, 1 nearby, 2 city change. onItemClick uses it to
	 * choose between showing the POI on the map and moving to a city.
	 */
	private int instructionType;
	/**
	 * Texts of the word elements in menu.xml, in document order; the code reads index id - 1 for
	 * recognizer item id id.
	 */
	private String[] voiceInstructions;
	private final String APP_ID = "YOUR_APP_ID";
	/**
	 * Keyword of the last search, shown in the not-found text.
	 */
	private String tempStr;
	/**
	 * Time the result list prompt was set; startRecording waits until a second has passed since
	 * then before listening again.
	 */
	private long intervalTime;

	/**
	 * Main-thread dispatcher: message 0 starts a listening round, 1 applies a command result, 2
	 * selects a list item by voice, and 3 acts as a tap on the talk icon.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// With any active network the online recognizer is created and started with
				// mRecoListener; otherwise the offline grammar recognizer reports to
				// mAitalkListener.
				if (isHaveNetwork()) {
					SpeechRecognizer.createRecognizer(context, "appid="
							+ APP_ID);
					SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
					if (recognizer != null) {
						recognizer.startListening(mRecoListener, "mapbar", null, null);
					}
				} else {
					// aitalk
					mAitalkManager.setOnAitalkListener(mAitalkListener);
					mAitalkManager.startAitalk("map");
					setRecording(true);
				}
				break;
			case 1:
				MAitalkResult result = (MAitalkResult) msg.obj;
				MAitalkSlot mas = result.mSlotList.get(0);
				int menuId = mas.mItemIds[0];
				// Item ids 7 to 8 and 36 to 38 need a saved home ("家") or company ("公司") address.
				// Ids 8 and above check the company entry and id 7 checks home, so id 37 with no
				// company saved shows the alert. If neither address is saved, the alert shows for
				// any of these ids.
				if ((menuId >= 7 && menuId <= 8)
						|| (menuId >= 36 && menuId <= 38)) {
					boolean isNoAddr = false;
					POIObject homePoi = FavoriteProviderUtil
							.getSaveOftenAddress(context, -1, "家");
					POIObject companyPoi = FavoriteProviderUtil
							.getSaveOftenAddress(context, -1, "公司");
					if (homePoi == null && companyPoi == null) {
						isNoAddr = true; // 家和公司没设过
					} else if (menuId >= 8) {
						if (companyPoi == null)// 公司没设过
							isNoAddr = true;
					} else {
						if (homePoi == null)// 家没设过
							isNoAddr = true;
					}
					// break leaves the switch, so the command result is not passed back while the
					// alert is up.
					if (isNoAddr) {
						showUsefulAlert(menuId);
						break;
					}
				}
				// Returns the command result to the previous view without finishing.
				ViewPara vp = new ViewPara();
				vp.obj = result;
				goBack(vp, false);
				break;
			case 2:
				// A null view marks a voice selection, so onItemClick leaves the media player
				// running.
				onItemClick(null, null, msg.arg1, 0);
				break;
			case 3:
				onClick(talk_icon);
				break;
			}
		}

	};

	/**
	 * While isSetUsefulAddress is true, the next search result picked is saved as the address
	 * named by usefulAddressKey.
	 */
	private boolean isSetUsefulAddress;
	private String usefulAddressKey;

	private MAitalkListener mAitalkListener = new MAitalkListener() {

		@Override
		public void onReceiveMessage(int msgCode) {
			switch (msgCode) {
			// Message code 785 only switches the screen into its recognizing state.
			case 785:
				startDistinguish();
				break;
			}
		}

		@Override
		public void onResult(MAitalkResult result) {
			endDistinguish();
			if (result == null || result.mSlotList.isEmpty()) {
				setStatusText(4, "", true);
			} else {
				MAitalkSlot mas = result.mSlotList.get(0);
				// An id of zero or less means no grammar item matched, and it is reported as not
				// heard.
				if (mas.mItemIds[0] <= 0) {
					setStatusText(4, "", true);
				} else {
					// Ids start at 1, so id n shows voiceInstructions[n - 1].
					setStatusText(5,
							voiceInstructions[mas.mItemIds[0] - 1], false);
					aitalkOnResult(result);
				}
			}
		}
	};

	/**
	 * Delays the result by 500 ms so the recognized text stays visible before mHandler applies it.
	 */
	private void aitalkOnResult(MAitalkResult result) {
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		msg.obj = result;
		mHandler.sendMessageDelayed(msg, 500);
	}

	/**
	 * Returns cityName as given.
	 */
	private String setCity(String cityName) {
		return cityName;
	}

	/**
	 * Collects online recognizer text for one round; resultText is emptied at the end of each
	 * round so the next one starts fresh.
	 */
	private RecognizerListener mRecoListener = new RecognizerListener() {
		private StringBuffer resultText = new StringBuffer();
		private int privVolume = 0;

		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onBufferReceived(byte[] buffer, int volume) {
			// Swaps between two icons as the volume rises or falls, giving a simple level
			// indicator.
			if (volume > privVolume) {
				talk_icon.setImageResource(R.drawable.ic_recording2);
			} else {
				talk_icon.setImageResource(R.drawable.ic_recording1);
			}
			privVolume = volume;
			Log.d("voice", "onBufferReceived");
		}

		@Override
		public void onEndOfSpeech() {
			startDistinguish();
			Log.d("voice", "onEndOfSpeech");
		}

		@Override
		public void onResults(ArrayList<RecognizerResult> results,
				boolean isLast) {
			for (int i = 0; i < results.size(); i++) {
				RecognizerResult result = results.get(i);
				resultText.append(result.text);
			}
			// Once more than 15 characters arrive, listening is stopped early; onEnd then trims
			// the text to 15.
			if (resultText.toString().length() > 15) {
				stopRecording();
			}
		}

		@Override
		public void onCancel() {
			Log.d("voice", "onCancel");
		}

		@Override
		public void onEnd(SpeechError error) {
			// Cleanup keeps at most 15 characters and removes every END_WITH match anywhere;
			// replaceAll treats each key as a regular expression. It then drops each START_WITH
			// key once if the text starts with it.
			if (resultText.toString().length() > 15) {
				resultText = new StringBuffer(resultText.toString().substring(
						0, 15));
			}
			String tmp = resultText.toString();
			for (String key : VoiceInstruction.END_WITH) {
				tmp = tmp.replaceAll(key, "");
			}

			for (String key : VoiceInstruction.START_WITH) {
				if (tmp.startsWith(key)) {
					tmp = tmp.replaceFirst(key, "");
				}
			}
			resultText = new StringBuffer(tmp);
			if (!isListHasItem()) {// 如果没有在显示列表，执行搜索操作
				// Without a list, the text is a search request. Errors whose description contains
				// "没有说话" count as silence and are spoken; other error texts are only shown.
				if (error != null) {
					if (error.getErrorDesc().indexOf("没有说话") != -1) {
						setStatusText(2, "", true);
					} else {
						setStatusText(-1, error.getErrorDesc(), false);
					}
				} else {
					if (resultText.toString().length() == 0) {
						setStatusText(2, "", true);
					} else {
						// toSearch handles the status and the next round itself, so return skips
						// the shared ending below.
						toSearch();
						// 切断下次语音读取
						resultText = new StringBuffer();
						return;
					}
				}
			} else {
				// With a list shown, the text picks an item; "重新输入" restarts listening through
				// message 3 after 20 ms.
				if (resultText.toString().equals("重新输入")) {
					bSelectAgain = true;
					mHandler.sendEmptyMessageDelayed(3, 20);
				} else {
					// An exact, lower-cased match against SELECT_FIRST_KEY picks item 0 first.
					int position = -1;
					for (String key : VoiceInstruction.SELECT_FIRST_KEY) {
						if (resultText.toString().toLowerCase().equals(key)) {
							position = 0;
							break;
						}
					}
					if (position < 0) {// 没有命中“第一个”
						// Otherwise each CHINESE_NUM entry is replaced by the ARABIC_NUM entry at
						// the same index, and every digit character is joined in order. For
						// example "第12条" gives "12" and position 11.
						String tmp1 = resultText.toString();
						for (int i = 0; i < VoiceInstruction.CHINESE_NUM.length; i++) {
							tmp1 = tmp1.replaceAll(VoiceInstruction.CHINESE_NUM[i],
									VoiceInstruction.ARABIC_NUM[i]);
						}
						String index = "";
						for (int i = 0; i < tmp1.length(); i++) {
							try {
								int num = Integer.parseInt(String.valueOf(tmp1
										.charAt(i)));
								index += num;
							} catch (Exception ex) {
							}
						}
						// When the only digit is 1 and the raw text contains "十", the number is
						// taken as 10, giving position 9.
						if (index.equals("1")
								&& resultText.toString().indexOf("十") != -1) {
							index = "10";
						}
						// Text with no digits becomes -1, which gives position -2 and the
						// manual-selection message.
						if (index.length() == 0) {
							index = "-1";
						}
						position = Integer.parseInt(index) - 1;
					}
					// An out-of-range position is reported, and spoken only if the retry was
					// already used. A valid one marks the selection done, speaks the 1-based
					// number and selects the item after 500 ms through message 2.
					if (position < 0 || position >= vPois.size()) {
						setStatusText(9, "", bSelectAgain); // 对不起，请您手动选择条目
					} else {
						bSelectAgain = true;// 标记为已经选择过一次
						setStatusText(8, (position + 1) + "", true);
						Message msg = mHandler.obtainMessage();
						msg.what = 2;
						msg.arg1 = position;
						mHandler.sendMessageDelayed(msg, 500);
					}
				}
			}
			// Shared ending: stops the recognizing UI and lets voiceSelectItem decide whether
			// another selection round starts.
			endDistinguish();
			voiceSelectItem();
			// 切断下次语音读取
			resultText = new StringBuffer();
			privVolume = 0;
		}

		// Matches the cleaned text in this order: menu commands, then a trailing "上机场", then
		// SEARCH_KEY, NEARBY_KEY and CHANGECITY_KEY patterns written as parts joined by "+", and
		// finally a plain keyword search of the whole text.
		private void toSearch() {
			String result = resultText.toString();
			voiceContentHistory = result;
			int i = 0;
			String key;
			for (i = 0; i < voiceInstructions.length; i++) {
				key = voiceInstructions[i];
				// A command hit, with or without a leading "打开", becomes a one-slot MAitalkResult
				// with id i + 1, so it follows the same path as an offline result.
				if (result.equals(key) || result.equals("打开" + key)) {
					setStatusText(5, result, false);
					MAitalkResult mResult = new MAitalkResult(0, 0, 0);
					mResult.AddSlot(1, new int[] { i + 1 },
							new String[] { key });
					aitalkOnResult(mResult);
					endDistinguish();
					voiceSelectItem();
					return;
				}
			}
			// For example "XY上机场" splits on "机场", giving the rule key "XY上" and the keyword "机场".
			if (result.endsWith("上机场")) {
				search(0, "机场", result.split("机场")[0]);
			} else {
				i = 0;
				String[] tmp;
				String[] key_array = VoiceInstruction.SEARCH_KEY;
				for (i = 0; i < key_array.length; i++) {
					key = key_array[i];
					tmp = key.split("\\+");
					// One side of each SEARCH_KEY entry is the literal "地名". For "地名+S", text
					// ending in S is searched with S removed; for "P+地名", text starting with P is
					// searched with P removed, and the removed part becomes the rule key.
					if (tmp[0].equals("地名") && result.endsWith(tmp[1])) {
						search(0, result.replaceFirst(tmp[1], ""), tmp[1]);
						return;
					} else if (tmp[1].equals("地名") && result.startsWith(tmp[0])) {
						search(0, result.replaceFirst(tmp[0], ""), tmp[0]);
						return;
					}
				}
				i = 0;
				key_array = VoiceInstruction.NEARBY_KEY;
				for (i = 0; i < key_array.length; i++) {
					key = key_array[i];
					tmp = key.split("\\+");
					// Nearby patterns have the form "P+类型名"; whatever follows P becomes the
					// keyword of a type 1 search.
					if (tmp[1].equals("类型名") && result.startsWith(tmp[0])) {
						search(1, result.replaceFirst(tmp[0], ""), tmp[0]);
						return;
					}
				}
				i = 0;
				key_array = VoiceInstruction.CHANGECITY_KEY;
				for (i = 0; i < key_array.length; i++) {
					key = key_array[i];
					tmp = key.split("\\+");
					// City-change patterns strip the prefix and, when a third part exists, its
					// first occurrence too, leaving the city name.
					if (result.startsWith(tmp[0])) {
						if (tmp.length > 2) {
							search(2, result.replaceFirst(tmp[0], "")
									.replaceFirst(tmp[2], ""), tmp[0]);
						} else {
							search(2, result.replaceFirst(tmp[0], ""), tmp[0]);
						}
						return;
					}
				}
				search(0, result, "");
			}

		}

		// type 0 is a keyword search, type 1 a nearby search, and type 2 a local city change. An
		// empty keyword only reports "没有听清" and ends the recognizing state.
		private void search(int type, String keyword, String ruleKey) {
			if (keyword.length() == 0) {
				setStatusText(2, "", true);
				endDistinguish();
			} else {
				// Clears the list so type 0 and type 1 results come only from doRefreshView; the
				// type is kept for onItemClick.
				vPois = null;
				instructionType = type;
				ruleKeyword = ruleKey;
				String cityName = null;
				if (type == 0) {
					cityLoop: {
						// Only keywords longer than two characters are checked. Their first two
						// characters are looked for, ignoring case, in each city name, and the
						// first city that contains them is used.
						if (keyword.length() > 2) {
							String city = keyword.substring(0, 2);
							Log.d(TAG, "search vAllCitys.len:"
									+ vAllCitys.size());
							for (CityInfo info : vAllCitys) {
								if (info.getName().toLowerCase()
										.indexOf(city.toLowerCase()) != -1) {
									boolean bExcept = false;
									// A keyword containing any KEYWORD_EXCEPTION_INDEXOF entry is
									// searched without a city.
									for (String ext : VoiceInstruction.KEYWORD_EXCEPTION_INDEXOF) {
										if (keyword.indexOf(ext) != -1) {
											bExcept = true;
											break;
										}
									}
									if (bExcept) {
										break cityLoop;
									}

									cityName = info.getName();
									// A keyword containing any KEYWORD_EXCEPTION_CITYINDEXOF entry
									// keeps the city but is not shortened.
									for (String ext : VoiceInstruction.KEYWORD_EXCEPTION_CITYINDEXOF) {
										if (keyword.indexOf(ext) != -1) {
											bExcept = true;
											break;
										}
									}
									if (bExcept) {
										break cityLoop;
									}

									// The "的" forms come first so the longest prefix is removed.
									// For city "AB市" and keyword "AB的C" the keys are "AB市的",
									// "AB市", "AB的" and "AB", and "AB的" leaves "C".
									String[] keys = {
											info.getName() + "的",
											info.getName(),
											info.getName().replaceFirst("市", "")
													+ "的",
											info.getName().replaceFirst("市", "") };
									for (String key : keys) {
										if (keyword.startsWith(key)) {
											keyword = keyword.replaceFirst(key,
													"");
											break;
										}
									}
									break cityLoop;
								}
							}
						}
					}
					// The city named at the keyword's start, or null: then every city is searched.
					cityName = setCity(cityName);
					POIObject poi = ((NaviApplication) (context
							.getApplicationContext())).getCenterPoi();
					// Searches around the map center with search type 1; the result arrives in
					// doRefreshView.
					requestSearchPoi(1, keyword, cityName, poi.getLat(),
							poi.getLon());
				} else if (type == 1) {
					// A known type name (a key of hmType) is searched around the user's position
					// with search type 3; any other keyword is searched around the map center with
					// search type 2.
					boolean searchByType = hmType.containsKey(keyword);
					if (searchByType) {
						String typeCode = hmType.get(keyword);
					}
					NaviApplication app = (NaviApplication) (context
							.getApplicationContext());
					// Point holds lon as x and lat as y, so the call below passes y as lat and x
					// as lon.
					Point curPt = new Point(app.getMyPosPoi().getLon(), app
							.getMyPosPoi().getLat());
					cityName = setCity(cityName);
					if (!searchByType) {
						POIObject poi = ((NaviApplication) (context
								.getApplicationContext())).getCenterPoi();
						requestSearchPoi(2, keyword, cityName, poi.getLat(),
								poi.getLon());
					} else {
						requestSearchPoi(3, keyword, cityName, curPt.y, curPt.x);
					}
				} else { // 此处是城市查询
					// City changes are answered locally: every city whose name contains the
					// keyword, ignoring case, becomes a POI carrying the city's location text in
					// otherInfo.
					vPois = new Vector<POIObject>();
					for (CityInfo info : vAllCitys) {
						if (info.getName().toLowerCase()
								.indexOf(keyword.toLowerCase()) != -1) {
							POIObject poi = new POIObject();
							poi.setName(info.getName());
							poi.setOtherInfo(info.getLocation());
							vPois.add(poi);
						}
					}
				}
				tempStr = keyword;
				// For types 0 and 1 vPois is still null here, so nothing happens until the search
				// response arrives. For a city change, no match shows not-found, one match is
				// applied at once and several matches are listed.
				if (vPois == null || vPois.isEmpty()) {
					if (type == 2) {
						uiRefresh.sendMessage(uiRefresh.obtainMessage(7, keyword));
					}
				} else {
					keywordHistory = keyword;
					if (type == 2 && vPois.size() == 1) {// 更换城市的单选结果直接进入详情页
						onItemClick(null, null, 0, 0);
					} else if (type == 2) {
						uiRefresh.sendEmptyMessage(6);
					}
				}
			}
		}
	};

	/**
	 * Offers to set the missing address. Accepting starts a fresh round whose prompt asks for that
	 * address, and onItemClick saves the chosen result; declining acts as a tap on the talk icon.
	 */
	private void showUsefulAlert(int menuId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Uses the same split as mHandler: ids 8 and above mean company, lower ids mean home.
		usefulAddressKey = menuId >= 8 ? "公司" : "家";
		builder.setMessage("您还没有设置" + usefulAddressKey + "的地址。");
		builder.setPositiveButton("现在设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				isSetUsefulAddress = true;
				bSelectItem = false;
				bSelectAgain = false;
				startRecording();
			}
		});
		builder.setNegativeButton("以后再说",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						AutoViewEvent.this.onClick(talk_icon);
					}
				});
		builder.show();
	}

	/**
	 * Runs only while the spinner is hidden, so repeated calls do not restart it. The recognizing
	 * text is spoken only when no list is shown.
	 */
	private void startDistinguish() {
		if (iv_record_bg.getVisibility() != View.VISIBLE) {
			if (isListHasItem()) {
				setStatusText(3, "", false);
			} else {
				setStatusText(3, "", true);
			}
			talk_icon.setImageResource(R.drawable.ic_recording);
			iv_record_bg.setVisibility(View.VISIBLE);
			// Turns once per second around the view's center and repeats until endDistinguish
			// clears it.
			RotateAnimation anim = new RotateAnimation(0f, 360f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setDuration(1000);// 设置动画持续时间
			anim.setFillEnabled(true);
			anim.setFillAfter(true);
			anim.setRepeatCount(Animation.INFINITE);
			iv_record_bg.startAnimation(anim);
		}
	}

	private boolean isListHasItem() {
		return vPois != null && !vPois.isEmpty();
	}

	/**
	 * Clearing bRecording here is what allows the next startRecording call.
	 */
	private void endDistinguish() {
		talk_icon.setImageResource(R.drawable.ic_recorded);
		iv_record_bg.clearAnimation();
		iv_record_bg.setVisibility(View.GONE);
		bRecording = false;
	}

	/**
	 * Drives voice selection after results appear: the first call for a list starts a round, the
	 * next starts a single retry with the status 10 prompt, and later calls do nothing. A closed
	 * screen or an empty list also does nothing.
	 */
	private void voiceSelectItem() {
		if (isDismiss) {
			return;
		}
		if (isListHasItem()) {
			if (bSelectItem) {
				if (!bSelectAgain) {
					bSelectAgain = true;
					setStatusText(10, "", true);
					startRecording();
				}
			} else {
				bSelectItem = true;
				startRecording();
			}
		}
	}

	/**
	 * Locks the screen orientation while on this screen; both goBack methods release it.
	 * getMAitalkManager sets up the offline recognizer and its grammar.
	 */
	public AutoViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
		((Activity) context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		mph = MediaPlayerHandle.getInstance();
		this.mAitalkManager = this.getMAitalkManager();
	}

	@Override
	public void refreshView(int type, Object obj) {
		// Type 1 re-applies the translucent black backdrop.
		if (type == 1) {
			((View) parentView.findViewById(R.id.alpha_id))
					.setBackgroundColor(Color.argb(0xaa, 0, 0, 0));
		}
	}

	/**
	 * Fills hmType from the nearby type list; for a repeated type name the first code stays. A
	 * null list leaves the map empty.
	 */
	private void setHashType() {
		if (hmType == null) {
			hmType = new HashMap<String, String>();
		}
		List<InfoTypeObject> nearbyType = Utility.getNearbyTypeInfo();
		if (nearbyType != null) {
			for (InfoTypeObject info : nearbyType) {
				if (!hmType.containsKey(info.getTypeName()))
					hmType.put(info.getTypeName(), info.getTypeCode());
			}
		}
	}

	@Override
	public void putData(Object data) {
		super.putData(data);
		// The title shows the map center's city, or "语音搜索" when there is no center or its city is
		// empty.
		POIObject centerPOI = ((NaviApplication) (context
				.getApplicationContext())).getCenterPoi();
		if (centerPOI != null) {
			if (!"".equals(centerPOI.getCity())) {
				((TitleBar) parentView.findViewById(R.id.voice_title_id))
						.setTitle(centerPOI.getCity());
			} else {
				((TitleBar) parentView.findViewById(R.id.voice_title_id))
						.setTitle("语音搜索");
			}
		} else {
			((TitleBar) parentView.findViewById(R.id.voice_title_id))
					.setTitle("语音搜索");
		}
		// These tables are loaded before listening starts because search and onResult read them.
		setHashType();
		setCitys();
		setVoiceInstruction();
		startKeyAnimation();
		((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
		initStatic();
		if (vPois == null || vPois.isEmpty()) {
			// show anim
			startRecording();
		} else {
			showPoiList();
			if (listViewPosition != -1) {
				result_list.setSelection(listViewPosition);
			}
			talk_icon.setImageResource(R.drawable.ic_recorded);
			setStatusText(6, "", false);
		}
	}

	/**
	 * The prompt, list reset and keyword animation are shown only for a new search, not for a
	 * selection round. The thread polls every 50 ms until the navigation voice is silent. If less
	 * than a second has passed since intervalTime it calls run() again; otherwise it posts message
	 * 0 so recognition starts on the main thread.
	 */
	private void startRecording() {
		if (!bRecording) {
			bRecording = true;
			if (!bSelectItem) {
				setStatusText(1, "", false);
				talk_icon.setImageResource(R.drawable.ic_recording1);
				initStatic();
				showPoiList();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (NaviManager.getNaviManager().getNaviController()
							.isPlaying()) {
						if (isDismiss) {
							return;
						}
						try {
							Thread.sleep(50);
						} catch (Exception ex) {
						}
					}

					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// A round therefore starts no sooner than one second after the list prompt was
					// set.
					if (System.currentTimeMillis() - intervalTime < 1000) {
						run();
					} else {
						mHandler.sendEmptyMessage(0);
					}
				}
			}).start();
		}
	}

	/**
	 * 判断是否有网络
	 */
	private boolean isHaveNetwork() {
		// Reports true whenever an active NetworkInfo exists; its connected state is not checked.
		ConnectedReceiver mConnectedReceiver = ConnectedReceiver
				.getInstance(context);
		ConnectivityManager mConnMgr = mConnectedReceiver
				.getConnectivityManager();
		if (mConnMgr != null) {
			NetworkInfo networkInfo = mConnMgr.getActiveNetworkInfo();
			if (networkInfo != null) {
				return true;
			}
		}
		return false;
	}

	private MAitalkManager mAitalkManager;
	private MediaPlayerHandle mph;

	/**
	 * Lazily creates the offline manager, which also builds the grammar if needed.
	 */
	public MAitalkManager getMAitalkManager() {
		if (mAitalkManager == null) {
			initMAitalkManager();
		}
		return this.mAitalkManager;
	}

	private void initMAitalkManager() {
		String asrPath = SdcardExtendUtil.getSdcardMapbarPath() + "asr/";
		mAitalkManager = MAitalkManager.getInstance(context, asrPath);
		buildAitalkGrammar();
	}

	/**
	 * Rebuilds the grammar only when any of the three files under asr/ is missing: the remaining
	 * files are deleted and menu.xml from assets is compiled. I/O errors are ignored.
	 */
	public void buildAitalkGrammar() {
		String asrPath = SdcardExtendUtil.getSdcardMapbarPath() + "asr/";
		File f;
		boolean bAllHave = true;
		String[] arsFile = new String[] { asrPath + "map",
				asrPath + "menus.rsl", asrPath + "menus" };

		for (String file : arsFile) {
			f = new File(file);
			if (!f.exists()) {
				bAllHave = false;
				break;
			}
		}

		if (!bAllHave) {
			for (String file : arsFile) {
				f = new File(file);
				if (f.exists()) {
					f.delete();
				}
			}
			InputStream is = null;
			try {
				is = context.getAssets().open("menu.xml");
				// Reads the asset in one call, sized by available().
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				this.mAitalkManager.buildGrammar(buffer);
			} catch (IOException e) {
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Checks the grammar files, then starts or stops the offline recognizer.
	 */
	private void setRecording(boolean record) {
		buildAitalkGrammar();
		if (record)
			this.mAitalkManager.startAitalk("map");
		else
			this.mAitalkManager.stopAitalk();
	}

	/**
	 * Restores sensor orientation before returning with a result.
	 */
	@Override
	public BackType goBack(ActPara actPara, boolean isFinish) {
		((Activity) context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		return super.goBack(actPara, isFinish);
	}

	@Override
	public BackType goBack() {
		((Activity) context)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// Marks the screen closed so waiting threads and selection rounds stop; the online
		// recognizer is stopped and cancelled off the main thread.
		isDismiss = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
				if (recognizer != null) {
					recognizer.stopListening();
					recognizer.cancel();
				}
			}
		}).start();
		return super.goBack();
	}

	/**
	 * Leaves this screen first, then sends only the chosen POI to the map action, as index 0 of a
	 * one-item list.
	 */
	private void locationPoiAtMap(List<POIObject> pois, int pos) {
		goBack();
		if (pois == null || pois.size() == 0)
			return;
		ViewPara poiPara = new ViewPara();
		poiPara.actionType = 1073742825;
		poiPara.arg1 = 1004;
		poiPara.obj = new Object[] { pois, pos };
		// 只把选中的这一条记录传给地图
		List<POIObject> itemList = new ArrayList<POIObject>();
		itemList.add(pois.get(pos));
		poiPara.obj = new Object[] { itemList, 0 };
		sendAction(poiPara, MapAction.class);
	}

	/**
	 * Returns a new list, empty for null or empty input; converted POIs that are stations are
	 * dropped.
	 */
	public List<POIObject> transPoiList(List<com.ellaza.android.search.poi.POIObject> srcList) {
		List<POIObject> tarList = new LinkedList<POIObject>();
		if (srcList == null || srcList.size() == 0) {
			return tarList;
		}
		int count = srcList.size();
		for (int index = 0; index < count; index++) {
			POIObject fet = PoiTransferUtil.transferPOI(srcList.get(index));
			if (!fet.isStation()) {
				tarList.add(fet);
			}

		}

		return tarList;
	}

	/**
	 * Sends the search as an action with keyword, city (which may be null), lat and lon in a
	 * Bundle, and searchType in arg1. A fresh task key is stored so doRefreshView ignores answers
	 * to earlier requests.
	 */
	protected void requestSearchPoi(int searchType, String keyword,
			String cityName, int lat, int lon) {
		Bundle bundle = new Bundle();
		bundle.putString("kw", keyword);
		bundle.putString("ct", cityName);
		bundle.putInt("lat", lat);
		bundle.putInt("lon", lon);

		FuncPara fp = new FuncPara();
		fp.obj = bundle;
		fp.actionType = 3;
		fp.arg1 = searchType;

		aTaskKey = Global.generateATaskKey();
		fp.setaTask_key(aTaskKey);
		sendAction(fp);
	}

	/**
	 * onEndOfSpeech is called directly to show the recognizing state at once.
	 */
	private void stopRecording() {
		SpeechRecognizer recognizer = SpeechRecognizer.getRecognizer();
		if (recognizer != null) {
			recognizer.stopListening();
			mRecoListener.onEndOfSpeech();
		}
	}

	private void setKeyAnimationVisible(int visible) {
		rl_keywords.setVisibility(visible);
	}

	/**
	 * An empty list shows the scrolling keywords and detaches the adapter and listener; otherwise
	 * a new adapter is built from vPois.
	 */
	private void showPoiList() {
		if (vPois == null || vPois.isEmpty()) {
			setKeyAnimationVisible(View.VISIBLE);
			result_list.setVisibility(ListView.GONE);
			result_list.setAdapter(null);
			result_list.setOnItemClickListener(null);
		} else {
			setKeyAnimationVisible(View.GONE);
			result_list.setVisibility(ListView.VISIBLE);
			result_list.setAdapter(getAdatper(result_list));
			result_list.setOnItemClickListener(this);
		}
	}

	private BaseAdapterAbs getAdatper(ListView lv) {
		BaseAdapterAbs mAdapter = new FeatureListAdapter(context, lv);
		addItem(mAdapter, vPois);
		return mAdapter;
	}

	/**
	 * Rows are numbered from 1. A distance over 1000 m is cut to hundreds by integer division and
	 * shown in km: 1534 gives 15 / 10 = 1.5km, 2000 gives 2.0km and then 2km, and 800 stays 800m.
	 */
	private void addItem(BaseAdapterAbs mAdapter, List<POIObject> items) {
		if (items == null || items.size() == 0)
			return;
		for (int i = 0; i < items.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			POIObject item = items.get(i);
			map.put("numImage", R.drawable.ic_list_pop);
			map.put("numImagename", (i + 1) + "");
			map.put("title", item.getName());
			map.put("info", item.getAddress());
			String str = (item.getDirection())
					+ (item.getDis() > 1000 ? ((double) (item.getDis() / 100)
							/ 10 + "km") : (item.getDis() + "m"));
			str = str.replaceFirst(".0km", "km");
			map.put("distance", str);
			map.put("TAG", item);
			mAdapter.addItem(map);
		}
	}

	/**
	 * Wraps every character of text that also appears anywhere in keyword in a colored font tag;
	 * null text returns null.
	 */
	private Spanned formatHightLight(String text, String keyword) {
		if (text != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				String strTmp = text.substring(i, i + 1);
				if (keyword != null && keyword.indexOf(strTmp) != -1) {
					sb.append("<font color=\"#6f1c20\">" + strTmp + "</font>");
				} else {
					sb.append(strTmp);
				}
			}
			return Html.fromHtml(sb.toString());
		}
		return null;
	}

	/**
	 * Joins the text of every word element in menu.xml with commas and splits it, so the array
	 * follows document order. A parse error keeps whatever was read before it.
	 */
	private void setVoiceInstruction() {
		InputStream is;
		int event;
		String FN = "word";
		StringBuffer str = new StringBuffer();
		try {

			is = context.getAssets().open("menu.xml");
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			parser.setInput(is, "UTF-8"); // 设置输入流 并指明编码方式
			event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:

					if (FN.equals(parser.getName())) {
						str.append(parser.nextText());
						str.append(",");
					}
					break;

				case XmlPullParser.END_TAG:
					break;

				}
				event = parser.next();
			}

			is.close();
		} catch (Exception e) {
		}
		voiceInstructions = str.toString().split(",");
	}

	/**
	 * Display settings for one scrolling word. The group index picks size, color and duration, and
	 * group 4 and later share one setting.
	 */
	private class KeyView {
		public String viewText;
		public int viewIndex;
		public int textStyle;
		public int duration;
		public int textColor;

		public KeyView(String text, int index) {
			viewText = text;
			viewIndex = index;
			switch (index) {
			case 0:
				textStyle = R.style.TextAppearance_dynamicLarge;
				duration = 6000;
				textColor = Color.rgb(0xe0, 0xe0, 0xe0);
				break;
			case 1:
				textStyle = R.style.TextAppearance_dynamicXLarge;
				duration = 12000;
				textColor = Color.WHITE;
				break;
			case 2:
				textStyle = R.style.TextAppearance_textAppearanceMedium;
				duration = 6000;
				textColor = Color.rgb(0xe0, 0xe0, 0xe0);
				break;
			case 3:
				textStyle = R.style.TextAppearance_dynamicLarge;
				duration = 8000;
				textColor = Color.rgb(0xe0, 0xe0, 0xe0);
				break;
			case 4:
			default:
				textStyle = R.style.TextAppearance_textAppearanceLarge;
				duration = 10000;
				textColor = Color.rgb(0xe0, 0xe0, 0xe0);
				break;
			}
		}
	}

	/**
	 * If the row already has child views, nothing is started, so the loops run only once per row
	 * container.
	 */
	private void startKeyAnimation() {
		if (rl_keywords.getChildCount() > 0) {
			return;
		}
		if (vKeyViews == null) {
			initKeyViews();
		}
		for (Vector<KeyView> keyView : vKeyViews) {
			startViewAnimation(0, keyView);
		}
	}

	/**
	 * Scrolls one word from the screen's right edge until it is fully off the left edge;
	 * measure(0, 0) gives the width used as the end offset. When the animation ends, the view is
	 * removed and the group's next word starts, wrapping to the first, so each group loops
	 * forever.
	 */
	private void startViewAnimation(final int index, final Vector<KeyView> keyView) {
		final TextView view = getTextView(keyView.elementAt(index));
		rl_keywords.addView(view);
		view.measure(0, 0);
		int duration = keyView.elementAt(index).duration;
		Animation anim = new TranslateAnimation(
				Animation.ABSOLUTE,
				((NaviApplication) (context.getApplicationContext()))
						.getScreenWidth(),
				Animation.ABSOLUTE, -view.getMeasuredWidth(),
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(duration);
		anim.setFillEnabled(true);
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rl_keywords.removeView(view);
				if (index + 1 < keyView.size()) {
					startViewAnimation(index + 1, keyView);
				} else {
					startViewAnimation(0, keyView);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		});
		view.startAnimation(anim);
	}

	private TextView getTextView(KeyView view) {
		TextView textView = new TextView(context);
		textView.setText(view.viewText);
		textView.setTextAppearance(context, view.textStyle);
		textView.setTextColor(view.textColor);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Rows are 50 pixels apart, by group index.
		params.topMargin = view.viewIndex * 50;
		textView.setLayoutParams(params);
		return textView;
	}

	/**
	 * Splits ANIMATION_KEY into groups ending after indices 6, 12, 18, 26 and the last one, that
	 * is 7, 6, 6 and 8 words and then the rest. Each word's index is the number of groups closed
	 * so far, which gives its row.
	 */
	private void initKeyViews() {
		vKeyViews = new Vector<Vector<KeyView>>();
		Vector<KeyView> views = new Vector<KeyView>();
		for (int i = 0; i < VoiceInstruction.ANIMATION_KEY.length; i++) {
			String text = VoiceInstruction.ANIMATION_KEY[i];
			views.addElement(new KeyView(text, vKeyViews.size()));
			// 每组关键字在这些位置结束
			if (i == 6
					|| i == 12
					|| i == 18
					|| i == 26
					|| i == VoiceInstruction.ANIMATION_KEY.length - 1) {
				vKeyViews.add(views);
				views = new Vector<KeyView>();
			}
		}
	}

	/**
	 * Clears the shared static results and history, so no list is shown.
	 */
	public void initStatic() {
		vPois = null;
		keywordHistory = null;
		voiceContentHistory = null;
		listViewPosition = -1;
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		Object data = viewPara.obj;
		Log.d(TAG, "result:"
				+ (data == null ? "null" : "finded"));
		int type = viewPara.arg1;
		// Only the answer to the latest request is used.
		if (aTaskKey == viewPara.arg2) {
			aTaskKey = -1;
			if (data != null) {
				POISearchResult poiSearchResult = (POISearchResult) data;
				vPois = transPoiList(poiSearchResult.getList());
			}
			if (vPois == null || vPois.isEmpty()) {
				Log.d(TAG, "note found poi");
				// No results also ends useful-address mode, so the next prompt is the normal one.
				isSetUsefulAddress = false;
				Message msg = Message.obtain();
				msg.what = 7;
				msg.obj = tempStr;
				uiRefresh.sendMessage(msg);
			} else {
				Log.d(TAG, "has more poi");
				keywordHistory = tempStr;
				// When arg1 is 2 and one POI came back, it is opened at once through message 5;
				// otherwise the list is shown through message 6.
				if (type == 2 && vPois.size() == 1) {
					uiRefresh.sendEmptyMessage(5);
				} else {
					uiRefresh.sendEmptyMessage(6);
				}
			}
		}
	}

	/**
	 * Main-thread result display; every message ends the recognizing state and then lets
	 * voiceSelectItem start a selection round.
	 */
	Handler uiRefresh = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				onItemClick(null, null, 0, 0);
				break;
			case 6:
				setStatusText(6, "", true);
				showPoiList();
				break;
			case 7:
				setStatusText(7, (String) msg.obj, true);
				break;
			}
			endDistinguish();
			voiceSelectItem();
		}

	};
	private static String keywordHistory;
	private static String voiceContentHistory;

	/**
	 * Shows the status text and either speaks it with the navigation voice or, for status 1 when
	 * it is not spoken, plays the msg.wav cue. When speekText is set it is spoken instead of the
	 * shown text. Status 1 in useful-address mode asks for that address and is always spoken.
	 */
	@SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi", "NewApi", "NewApi" })
	private void setStatusText(int statusId, String content, boolean bNaviSpeaker) {
		String speekText = null;
		String text;
		switch (statusId) {
		case 1:
			text = "有什么可以帮您？";
			if (isSetUsefulAddress) {
				text = "请您说出" + usefulAddressKey + "的地址";
				bNaviSpeaker = true;
			}
			break;
		case 2:
		case 4:
			text = "对不起，没有听清您的指令";
			break;
		case 3:
			text = "正在识别...";
			break;
		case 5:
			text = "已经识别为：" + content + "，开始执行";
			break;
		case 6:
			NaviApplication app = (NaviApplication) (context
					.getApplicationContext());
			// Landscape keeps the prompt on one line; portrait breaks it before "或者".
			if (app.getScreenWidth() > app.getScreenHeight()) {
				text = "为您找到" + vPois.size() + "条记录，请选择。或者“重新输入”";
			} else {
				text = "为您找到" + vPois.size() + "条记录，请选择\n或者“重新输入”";
			}
			speekText = "请选择第几条";
			// Records the list prompt time used by startRecording's delay.
			intervalTime = System.currentTimeMillis();
			break;
		case 7:
			if (content == null || content.length() == 0) {
				text = "没有找到相关结果";
			} else {
				text = "没有找到“" + content + "”相关结果";
			}
			break;
		case 8:
			text = "您已经选择第" + content + "条";
			// Only "2" is spoken as "二"; other numbers are spoken as digits.
			speekText = "您已经选择第" + (content.equals("2") ? "二" : content) + "条";
			break;
		case 9:
			text = "对不起，请您手动选择条目";
			break;
		case 10:
			NaviApplication app1 = (NaviApplication) (context
					.getApplicationContext());
			if (app1.getScreenWidth() > app1.getScreenHeight()) {
				text = "为您找到" + vPois.size() + "条记录，请选择。或者“重新输入”";
			} else {
				text = "为您找到" + vPois.size() + "条记录，请选择\n或者“重新输入”";
			}
			speekText = "请选择";
			break;
		default:
			text = content;
			break;
		}
		tv.setText(text);
		if (bNaviSpeaker) {
			// Speech only happens while the inherited isActivate flag is set.
			if (isActivate) {
				String s = speekText == null ? text : speekText;
				NaviManager.getNaviManager().getNaviController()
						.playText(s);
			}
		} else {
			if (statusId == 1) {// 自动播放语音 开始说话
				String path = "/data/data/com.ellaza.android.trybuynavi/files/msg.wav";
				// The cue is copied from assets once and reused afterwards.
				if (!(new File(path)).exists()) {
					try {
						InputStream is = context.getAssets().open("msg.wav");
						File fileDir = new File(
								"/data/data/com.ellaza.android.trybuynavi/files/");
						if (!fileDir.exists()) {
							fileDir.mkdir();
						}
						File file = new File(path);
						file.createNewFile();
						FileOutputStream fos = new FileOutputStream(file);
						byte[] temp = new byte[1024];
						int i = 0;
						while ((i = is.read(temp)) > 0) {
							fos.write(temp, 0, i);
						}
						fos.close();
						is.close();
						// modify privilege
						if (!Build.VERSION.SDK.equals("8")) {
							// These permission setters exist from API level 9, which is why they
							// are skipped when the SDK string is "8".
							file.setWritable(true, false);
							file.setReadable(true, false);
							file.setExecutable(true, false);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if ((new File(path)).exists())
					mph.play(path);
			}
		}
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void registerListener(View v) {
		super.registerListener(v);
		findView(v);
	}

	/**
	 * Sets the backdrop, binds talk_icon and the help button to onClick and the title bar to this
	 * listener, and keeps the views the rest of the class uses.
	 */
	private void findView(View v) {
		v.findViewById(R.id.alpha_id).setBackgroundColor(
				Color.argb(0xaa, 0, 0, 0));
		((TitleBar) v.findViewById(R.id.voice_title_id))
				.setOnActionListener(this);

		body = (ViewGroup) v.findViewById(R.id.body_id);
		rl_keywords = (RelativeLayout) v.findViewById(R.id.rl_keywords);
		tv = (TextView) v.findViewById(R.id.lv_status);
		talk_icon = (ImageView) v.findViewById(R.id.iv_record);
		talk_icon.setOnClickListener(this);
		result_list = ((ListView) v.findViewById(R.id.result_id));
		result_list.setCacheColorHint(0);
		iv_record_bg = ((ImageView) v.findViewById(R.id.iv_record_bg));
		v.findViewById(R.id.btn_help).setOnClickListener(this);
	}

	@Override
	public void registerListener(Dialog dialog) {

	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public boolean keyBack() {
		goBack();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while the navigation voice speaks or the spinner shows. While a round
		// is pending, a tap stops it and, in selection mode, uses up the retry; otherwise all
		// modes are reset and a new search round starts.
		switch (v.getId()) {
		case R.id.iv_record:
			if (!NaviManager.getNaviManager().getNaviController()
					.isPlaying()) {
				if (iv_record_bg.getVisibility() != View.VISIBLE) {
					if (bRecording) {
						if (bSelectItem)
							bSelectAgain = true;
						stopRecording();
					} else {
						isSetUsefulAddress = false;
						bSelectItem = false;
						bSelectAgain = false;
						startRecording();
					}
				}
			}
			break;
		case R.id.btn_help:
			// The help button reports a pause for statistics and opens an option view with action
			// type 82, keeping this view in history.
			MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.AutoVoiceActivity");
			ViewPara vp = new ViewPara();
			vp.actionType = 82;
			sendActionAndPushHistory(vp, OptionAction.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickLeft() {
		MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.AutoVoiceActivity");
		goBack();
	}

	@Override
	public void onClickRight() {
	}

	/**
	 * position indexes vPois directly. In useful-address mode the POI is first saved under
	 * usefulAddressKey. Keyword and nearby results open on the map; city results move the map.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		POIObject poi = vPois.get(position);
		if (isSetUsefulAddress) {
			FavoriteProviderUtil.updateOftenDataAddress(context, poi, usefulAddressKey, -1);
		}
		// 跳转逻辑
		if (instructionType == 0 || instructionType == 1) {
			toDetail(vPois, position);
		} else { // 城市 map定位
			setCity(poi);
			goBack();
		}
		// Only real taps stop the media player.
		if(view != null){
			mph.pause();
			mph.stop();
		}
	}

	private void toDetail(List<POIObject> pois, int pos) {
		locationPoiAtMap(pois, pos);
	}

	/**
	 * Both branches end in setDecs, which returns the POI to the previous view with arg1 set to 1.
	 */
	private void toSetDecs(POIObject poi) {
		if (Configs.SETTINGS_ROUTE_DEFAULT == 0) {
			showRouteRuleDialog(poi);
		} else {
			setDecs(poi);
		}
	}

	private void setDecs(POIObject poi) {
		ViewPara vp = new ViewPara();
		vp.obj = poi;
		vp.arg1 = 1;
		goBack(vp, false);
		MapbarExternal.onPause(context,
				"com.ellaza.android.gpsnavi.AutoVoiceActivity");
	}

	private void showRouteRuleDialog(POIObject poi) {
		setDecs(poi);
	}

	/**
	 * otherInfo is read as "lat,lon" in degrees and scaled by 100000, so "30.5,114.25" gives lat
	 * 3050000 and lon 11425000. Parsing happens before any map call, so a non-numeric part leaves
	 * the map as it was, and the exception is logged.
	 */
	private void setCity(POIObject poi) {
		try {
			String[] latlon = poi.getOtherInfo().split(",");
			Point gp = new Point((int) (Double.parseDouble(latlon[1]) * 100000),
					(int) (Double.parseDouble(latlon[0]) * 100000));
			NaviManager.getNaviManager().getNaviController()
					.setMapOperationType(1);
			NaviManager.getNaviManager().getNaviController()
					.getEngineVersion();
			// Zooms to level 9, turns tracking off and centers on the city, then stores it as the
			// new center POI with the city name.
			NaviManager.getNaviManager().getNaviController().zoomTo(9);

			((NaviApplication) (context.getApplicationContext()))
					.setTrackMode(false);
			
			NaviManager.getNaviManager().animateTo(gp);
			
			POIObject poiObject = new POIObject();
			poiObject.setCity(poi.getName());
			poiObject.setLon((int) (Double.parseDouble(latlon[1]) * 100000));
			poiObject.setLat((int) (Double.parseDouble(latlon[0]) * 100000));
			((NaviApplication) (context.getApplicationContext()))
					.setCenterPoi(poiObject);

			NaviManager.getNaviManager().getCenterPoiGenCodeing();
			NaviManager.getNaviManager().reSetCursor();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

}
