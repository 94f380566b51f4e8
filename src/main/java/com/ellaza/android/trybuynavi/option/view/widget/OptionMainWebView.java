/*
 * A panel that inflates the option_owner_service layout and turns its two rows into navigation
 * actions: the app-recommendation row sends action 15 only when the network is up, and the
 * phone-lookup row sends action 8125. Both go to OptionAction through mViewEvent and push history.
 * A second flow sends a search around the map centre (action 18) under a freshly generated task
 * key held in static aTask_key, with a progress dialog shown. setEDriveDataView takes only the
 * reply whose arg2 equals that key, and cancelling the dialog sends 5005 and resets the key.
 * setViewEvent must be called before any click, search or reply, because mViewEvent is used
 * without a null check. MyAdapter supplies the single grid cell, hidden by isShowApp's channel
 * check.
 */
package com.ellaza.android.trybuynavi.option.view.widget;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.Global;
import com.ellaza.android.framework.struct.FuncPara;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.NaviApplication;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.maps.MapController;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.statistics.data.Collection;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.bean.EDriverResult;
import com.ellaza.android.trybuynavi.option.view.AppSuggestView;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;
import com.ellaza.android.trybuynavi.option.view.OptionWebView;
import com.ellaza.android.trybuynavi.pojo.POIObject;
import com.ellaza.android.trybuynavi.route.view.RouteTools;
import com.ellaza.android.trybuynavi.search.action.SearchAction;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;

/**
 * 主面板网格中应用推荐的自定义View
 */
public class OptionMainWebView extends LinearLayout implements DialogInterface.OnCancelListener {

	/** 渠道推广的类型 */
	public static int WEBVIEW_TYPE=0 ;
	/**手机归属地查询**/
	private RelativeLayout phone_layout;
	/**应用推荐 WEBVIEW的二级菜单 **/
	private RelativeLayout web_layout;
	/** 上下文 */
	private Context mContext;
	private View mParentLayout;
	/**
	 * Set through setViewEvent; it is the only route by which clicks, searches, cancels and
	 * replies reach actions.
	 */
	private OptionMainTabViewEvent mViewEvent;
	/** 加载一个适配器 */
	private MyAdapter mAdapter;
	/** 应用推荐 */
	private final int OPTION_APP = 1;

	/**
	 * Static, so every instance shares one dialog; showProgressBar dismisses any previous one
	 * before replacing it, and hideProgressbar clears the reference.
	 */
	private static ProgressDialog searchPro;

	/**
	 * Static and built from the application context, so one Toast is reused by every showToast
	 * call across instances.
	 */
	private static Toast unDeleteToast;
	/** 计算光标位置时使用的偏移半径 */
	private int mRadious = 30;

	/** 保存渠道推广第一次点击的SharedPreferences常量 */
	private String NEW_FUC_EDRIVE = "option_webview_new_func_edrive";
	/**
	 * isFirstClick reads these keys with default true, so a key counts as a first click until
	 * setClicked stores false.
	 */
	private String NEW_FUC_FRIEND = "option_webview_new_func_friend";

	/**
	 * 初始化推荐应用View
	 */
	public OptionMainWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView runs before mContext is assigned, so it must use its parameter; the listeners
		// only read mContext later, when clicked.
		initView(context);
		mContext = context;
	}

	public OptionMainWebView(Context context) {
		super(context);
		initView(context);
		mContext = context;
	}

	/**
	 * 初始化一些常用View
	 */
	private void initView(Context context) {
		// With this view as root the layout is attached here, and inflate returns the root, so
		// mParentLayout is this view.
		mParentLayout = LayoutInflater.from(context).inflate(
				R.layout.option_owner_service, this);
		// 应用推荐,归属地
		
		web_layout = (RelativeLayout) mParentLayout
				.findViewById(R.id.option_web_view_app);
		phone_layout = (RelativeLayout) mParentLayout
				.findViewById(R.id.option_qihu_view_query_phone_state);
		mAdapter = new MyAdapter(context);
		web_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, only a short toast is shown and no action is sent.
				if (NetInfoUtil.getInstance().isNetLinked()) {
					ViewPara vp = new ViewPara();
					vp.setActionType(15);
					mViewEvent.sendActionAndPushHistory(vp,
							OptionAction.class);
				}else{
					Toast.makeText(mContext, "网络暂时无法连接，请稍候再试", Toast.LENGTH_SHORT).show();
				}
			}
		});

		phone_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewPara vp = new ViewPara();
				// Unlike the recommendation row, this row sends its action without any network
				// check.
				vp.setActionType(8125);
				mViewEvent.sendActionAndPushHistory(vp,
						OptionAction.class);
			}
		});
	}

	/**
	 * Returns false when the channel string has at least two space-separated tokens and the
	 * second, lowercased, equals a listed item; e.g. "abc xyz" is hidden if "xyz" is listed, while
	 * a single-token channel is always shown.
	 */
	public boolean isShowApp() {
		Boolean isDisplay = true;
		for (int j = 0; j < OptionWebView.UNDESPLAY_ITEMS.length; j++) {
			if (Collection.getChannel(getContext()).split(" ").length > 1
					&& Collection.getChannel(getContext()).split(" ")[1].toLowerCase()
							.equals(AppSuggestView.UNDESPLAY_ITEMS[j])) {
				isDisplay = false;
				break;
			}
		}
		return isDisplay;
	}

	/**
	 * 设置view事件类
	 */
	public void setViewEvent(OptionMainTabViewEvent viewEvent) {
		mViewEvent = viewEvent;
	}

	/**
	 * 获取自定义adapter
	 */
	public MyAdapter getAdapter() {
		return mAdapter;
	}

	/**
	 * A missing package (NameNotFoundException) or a versionCode below 250 goes to install;
	 * otherwise the label passed is not "查周边专家", so callAccompany takes its OutCallActivity
	 * branch.
	 */
	private void checkAppState() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = mContext.getPackageManager().getPackageInfo(
					"com.ellaza.android.accompany", 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			install();
		} else if (packageInfo.versionCode < 250) {
			install();
		} else {
			callAccompany("周边团购(荐)");
		}
	}

	private void searchEDriver() {
		// 得到当前地图中点
		POIObject centerPOI = checkCenterPoi();
		// 组装搜索需要的参数
		Bundle bundle = new Bundle();
		// The dialog is shown and a new key is stored before sending, so a reply to an earlier
		// request fails the arg2 check in setEDriveDataView.
		FuncPara para = new FuncPara();

		// 展示progressDialog
		showProgressBar(R.string.please_wait);
		// Coordinates go into the bundle as ints under the keys "latitude" and "lontitude",
		// spelled as they stand.
		para.setActionType(18);
		// 生成aTask_key
		aTask_key = Global.generateATaskKey();
		// 设置para的ATASKKey
		para.setaTask_key(aTask_key);
		// 纬度
		bundle.putInt("latitude", centerPOI.getLat());
		// 经度
		bundle.putInt("lontitude", centerPOI.getLon());
		// 参数塞入对象
		para.setObj(bundle);
		mViewEvent.sendAction(para);
	}

	/**
	 * 获取当前中心点
	 */
	private POIObject checkCenterPoi() {
		POIObject poiObject;
		// When the cursor is centred the user's own position is used as is, and the stored centre
		// POI is not updated.
		if (NaviManager.getNaviManager().isCursorCener()) {
			// 我的位置
			poiObject = ((NaviApplication) mContext.getApplicationContext())
					.getMyPosPoi();
		} else {
			// Starts from the middle of the screen with angle 90, so the result lies 30 pixels
			// above that point. It is also saved as the application's center point.
			Point centerPoint = getCursorPostion(
					new Point(((NaviApplication) mContext
							.getApplicationContext()).getScreenWidth() / 2,
							((NaviApplication) mContext
									.getApplicationContext()).getScreenHeight() / 2),
					90,
					NaviManager.getNaviManager().getNaviMapView()
							.getController());
			// screen2World returns world coordinates, with x stored as longitude and y as
			// latitude.
			poiObject = new POIObject();
			poiObject.setLon(centerPoint.x);
			poiObject.setLat(centerPoint.y);
			((NaviApplication) mContext.getApplicationContext())
					.setCenterPoi(poiObject);
		}
		return poiObject;
	}

	/** 获取地图中心点值 */
	public Point getCursorPostion(Point p, double angle, MapController proj) {
		// 处理中心点在原点右下角
		if (angle >= 0) {
			// For angle ≥ 0, a = 180 − angle; angle 90 gives a = 90 and y − 30 (up, since screen y
			// grows downward), and angle 0 gives a = 180 and x − 30.
			double a = (180 - angle);
			double rad = a * Math.PI / 180;
			double ex = Math.cos(rad) * mRadious, ey = Math.sin(rad) * mRadious;
			if (a == 0) {
				p.x += mRadious;
			} else if (a == 90) {
				p.y -= mRadious;
			} else if (a == 180) {
				p.x -= mRadious;
			} else {
				// Compound assignment to the int fields truncates: x=100, angle 45 gives a=135,
				// ex≈−21.21, so x becomes 78, and y drops by ≈21.21 the same way.
				p.x += ex;
				p.y -= ey;
			}
		} else {
			// 处理中心点在原点左下角
			double a = (180 + angle);
			double rad = a * Math.PI / 180;
			double ex = Math.cos(rad) * mRadious, ey = Math.sin(rad) * mRadious;
			if (a == 0) {
				p.x += mRadious;
			} else if (a == 90) {
				p.y += mRadious;
			} else if (a == 180) {
				p.x -= mRadious;
			} else {
				p.x += ex;
				p.y += ey;
			}
		}
		// The caller's Point is modified in place before conversion, so callers should pass a
		// fresh Point.
		return proj.screen2World(new PointF(p.x, p.y));
	}

	/**
	 * 显示提示信息，复用同一个Toast
	 */
	public void showToast(Context context, String content) {
		if (unDeleteToast != null) {
			// Updating the existing Toast replaces its text rather than queueing a second toast.
			unDeleteToast.setText(content);
			unDeleteToast.setDuration(Toast.LENGTH_SHORT);
		} else {
			unDeleteToast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
		}
		unDeleteToast.show();
	}

	/** 存放返回的A_task */
	private static int aTask_key;

	/**
	 * 显示progressbar
	 * 
	 * @param id
	 */
	private void showProgressBar(int id) {
		if (searchPro != null) {
			searchPro.dismiss();
		}
		searchPro = new ProgressDialog(mContext);
		searchPro.setMessage(mContext.getString(id));
		// Cancelling the dialog, e.g. with the back key, triggers onCancel and sends the cancel
		// request.
		searchPro.setOnCancelListener(this);
		searchPro.show();
	}

	/**
	 * 隐藏progressbar
	 */
	private void hideProgressbar() {
		if (searchPro != null) {
			searchPro.dismiss();
			searchPro = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		FuncPara fp = new FuncPara();
		// Sends 5005 with the pending key to SearchAction, then sets the key to −1 so a late reply
		// carrying the old key no longer matches.
		fp.actionType = 5005;
		fp.setaTask_key(aTask_key);
		mViewEvent.sendAction(fp, SearchAction.class);
		aTask_key = -1;
	}

	/**
	 * 数据回调
	 * 
	 * @param para
	 */
	public void setEDriveDataView(ViewPara para) {
		// 隐藏progressbar
		hideProgressbar();
		// The dialog is hidden before this check, so it closes even for stale replies; a payload
		// that is not an EDriverResult is dropped silently.
		if (para.arg2 == aTask_key) {
			if (para.getObj() instanceof EDriverResult) {
				EDriverResult eDriverResult = ((EDriverResult) para.getObj());
				// Only result 1 counts as success, and it forwards action 1901 with arg1–arg3 and
				// the result; any other value shows "not found" through the shared toast.
				if (eDriverResult.getResult() != 1) {
					String errorMsg = "找不到相关结果";
					showToast(mContext, errorMsg);
				} else {
					ViewPara mpara = new ViewPara();
					mpara.setActionType(1901);
					mpara.arg1 = para.arg1;
					mpara.arg2 = para.arg2;
					mpara.arg3 = para.arg3;
					mpara.setObj(eDriverResult);
					// 进入教育界面
					mViewEvent.sendActionAndPushHistory(mpara);
				}
			}
		}
	}

	private void install() {
	}

	private void callAccompany(String cur_idString) {
		// A progress indicator is shown for four seconds, whether or not the launch below
		// succeeds.
		showProgressDialog();

		// "查周边专家" opens the package's MainActivity; any other label opens OutCallActivity with a
		// location bundle, flags and a fixed data URI.
		if ("查周边专家".equals(cur_idString)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.ellaza.android.accompany",
					"com.ellaza.android.accompany.MainActivity"));
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("loc",
					((NaviApplication) mContext.getApplicationContext())
							.getLocation());
			bundle.putString("OUT_FLAG", "CHANNEL_LIST");
			bundle.putBoolean("OUTAPP_CALL", true);

			intent.putExtras(bundle);
			intent.setData(Uri.parse("accompany:4fa3918823ae7527168df18d,周边团购"));
			intent.setComponent(new ComponentName(
					"com.ellaza.android.accompany",
					"com.ellaza.android.accompany.OutCallActivity"));
			mContext.startActivity(intent);
		}

		// The click is logged with the label, after either launch branch.
		MapbarExternal.onEvent(mContext, "tuiguang_event", "周边随行点击:" + cur_idString);
	}

	/**
	 * 显示进度条
	 */

	private void showProgressDialog() {
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, such as the UI thread.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				RouteTools.isProgressVisible(mContext, false);
			}
		};
		RouteTools.isProgressVisible(mContext, true);
		// 发送4秒延迟消息
		mHandler.sendEmptyMessageDelayed(0, 4 * 1000);
	}

	/**
	 * 判断传入key值是否是第一次点击
	 * 
	 * @param key
	 */
	public boolean isFirstClick(String key) {
		Boolean isFirst = PreferenceManager.getDefaultSharedPreferences(
				mContext).getBoolean(key, true);
		return isFirst;
	}

	/**
	 * 设置key值 为 已点击过
	 */
	private void setClicked(String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, false);
		// commit writes synchronously, so a following isFirstClick already sees false.
		editor.commit();
	}

	/**
	 * 应用推荐网格的自定义adapter
	 */
	public class MyAdapter extends BaseAdapter {
		/** 上下文 */
		private Context mContext;
		/**
		 * mImgIds and mTvs are parallel arrays indexed by position, each with one entry.
		 */
		private Integer[] mImgIds = { R.drawable.option_app };
		private String mTvs[] = { "应用推荐" };

		/**
		 * @param c
		 */
		public MyAdapter(Context c) {
			this.mContext = c;
		}

		@Override
		public int getCount() {
			// With one entry, the count is 1 when the app is shown and 0 when the channel hides
			// it, which leaves the grid empty.
			return isShowApp() ? mImgIds.length : mImgIds.length - 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh cell; convertView is not reused.
			View view = View.inflate(mContext,
					R.layout.option_owner_service_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.option_item_img);
			TextView text = (TextView) view.findViewById(R.id.option_item_tv);
			image.setImageResource(mImgIds[position]);
			text.setText(mTvs[position]);
			// The first cell's label is drawn in red.
			if (position == 0) {
				text.setTextColor(Color.RED);
			} else {
			}
			return view;
		}

	}
}
