/*
 * Shows a portrait screen with a seven-item gallery for picking a figure, then confirms, shares or
 * randomly draws that pick. registerListener wires the screen and stores the root view in mv, so
 * it must run before onClick, which finds sibling views through mv's parent. The static mPosition
 * (current position) and randomNum (last confirmed position, -1 for none) carry the pick across
 * instances. Confirming shows a badge on the map, vibrates, plays a sound and shows a fading
 * dialog. Sharing captures the common area as a bitmap and hands it to ShareAction; keyBack
 * restores the orientation and leaves.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.MapViewActivity;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.statistics.MapbarExternal;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.route.view.RouteTools;
import com.ellaza.android.trybuynavi.share.ShareAction;
import com.ellaza.android.trybuynavi.share.model.ShareModel;
import com.ellaza.android.trybuynavi.util.Utils;

import java.util.Random;

public class GodViewEvent extends ViewEventAbs {

	/**
	 * Starts at -1, meaning no pick has been confirmed yet; the onClick confirm branch and the
	 * random draw set it to mPosition.
	 */
	public static int randomNum = -1;
	/**
	 * Written by the gallery's selection listener and by the random draw; read by the share text
	 * choice and the sound player.
	 */
	public static int mPosition = 1;
	/** The gallery's positions, 0 to 6: the share texts and the sounds are keyed by them. */
	public static final int GOD_COUNT = 7;
	private View mv = null;

	public GodViewEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);

	}

	@Override
	public void registerListener(View view) {

		// Sounds load into the shared map only when it is empty, so they load once; positions 1,
		// 2, 4, 5 and 6 get entries.
		if (Utils.godSoundMap.size() == 0) {

			Utils.godSoundMap.put(1,
					Utils.sp.load(context, R.raw.god_sound_1, 1));
			Utils.godSoundMap.put(2,
					Utils.sp.load(context, R.raw.god_sound_2, 1));
			Utils.godSoundMap.put(4,
					Utils.sp.load(context, R.raw.god_sound_4, 1));
			Utils.godSoundMap.put(5,
					Utils.sp.load(context, R.raw.god_sound_5, 1));
			Utils.godSoundMap.put(6,
					Utils.sp.load(context, R.raw.god_sound_6, 1));
		}

		// Paired with the onPause call and the switch back to user orientation in keyBack.
		MapbarExternal.onResume(context, "com.ellaza.android.gpsnavi.GodViewActivity");
		((MapViewActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mv = view;
		TextView tv = (TextView) view.findViewById(R.id.text_title);
		tv.setText("一路平安");
		view.findViewById(R.id.route_btn_right).setVisibility(View.VISIBLE);
		view.findViewById(R.id.route_btn_right).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 不要上面小的，恢复原来状态
						((ViewGroup) mv.getParent()).findViewById(
								R.id.map_god_view).setVisibility(View.GONE);
						keyBack();
					}
				});
		view.findViewById(R.id.route_btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unlike the right button, this leaves the map badge as it is, so a
						// confirmed pick stays shown.
						keyBack();
					}
				});

		final Gallery gv = (Gallery) view.findViewById(R.id.god_gridview);
		gv.setAdapter(new ImageAdapter());
		gv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				mPosition = position;
				view.setSelected(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The first visit selects position 1; later visits restore mPosition. The selection
		// listener then writes the selected position back into mPosition.
		if (randomNum == -1)
			gv.setSelection(1);
		else {
			gv.setSelection(mPosition);
		}

		view.findViewById(R.id.btn_god).setOnClickListener(this);
		view.findViewById(R.id.btn_god_share).setOnClickListener(this);

		((ViewGroup) mv.getParent()).findViewById(R.id.map_god_view)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ViewPara vp = new ViewPara();
						vp.setActionType(32769);
						NaviManager.getNaviManager().getMapViewEvent().sendActionAndPushHistory(vp);

					}
				});

		// With arg2 equal to 1000, the gallery is hidden and a position from 0 to 6 is drawn. A
		// draw equal to the previous randomNum is repeated, e.g. randomNum 3 and draws 3 then 5
		// give 5. While randomNum is -1, the first draw always stands.
		if (viewPara.arg2 == 1000) {
			gv.setVisibility(View.GONE);
			Random rand = new Random();
			do {
				mPosition = rand.nextInt(GOD_COUNT);
			} while (randomNum == mPosition);
			randomNum = mPosition;
		}

		// Called after this class's listeners are wired.
		super.registerListener(view);
	}

	@Override
	public Object storeUIData() {
		// Nothing is kept for restoring this view.
		return null;
	}

	@Override
	public void ModuleEvent(ActPara aps) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_god_share:
			// The progress indicator is hidden again below whether or not a bitmap was captured.
			RouteTools.isProgressVisible(context, true);
			((ViewGroup) mv.getParent()).findViewById(R.id.common_area)
					.setDrawingCacheEnabled(true);
			// The drawing cache is enabled first so a bitmap can be returned; if it is still null,
			// nothing is shared.
			Bitmap bmp = ((ViewGroup) mv.getParent()).findViewById(
					R.id.common_area).getDrawingCache();

			if (bmp != null) {
				// Positions 0 to 2 share one text, 3 to 5 each have their own, and position 6 gets
				// only the closing line appended below.
				StringBuffer sb = new StringBuffer();
				// 分享内容
				if (mPosition <= 2) {
					sb.append("平等无差，随愿饱满，诸佛护佑。");
				} else if (mPosition == 3) {
					sb.append("撸啦啦撸啦啦，撸啊撸撸啊撸啊撸～～～ 美女护航。");
				} else if (mPosition == 4) {
					sb.append("向钱进，有钱途，人民币护航。");
				} else if (mPosition == 5) {
					sb.append("kukukakaki~，汽车人变形，大黄蜂护航！。");
				}
				sb.append("我在 @示例应用 分享一路平安：");
				ViewPara vp = new ViewPara();
				ShareModel shareModel = new ShareModel();

				vp.setActionType(1024);
				shareModel.setName(sb.toString());
				shareModel.setImage(bmp);
				vp.setObj(shareModel);
				// ShareAction receives the text and the captured bitmap through the ShareModel set
				// as the action object.
				sendActionAndPushHistory(vp, ShareAction.class);
			}

			RouteTools.isProgressVisible(context, false);
			break;

		case R.id.btn_god:
			// keyBack runs first, leaving this screen and restoring orientation before the badge
			// and dialog appear.
			keyBack();
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(500);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View view = inflater.inflate(R.layout.gallery_item, null);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			view.findViewById(R.id.guide_item_image).setLayoutParams(rl);
			// Records the confirmed pick, which registerListener later uses to restore the gallery
			// position.
			randomNum = mPosition;
			ImageView iv = (ImageView) ((ViewGroup) mv.getParent()).findViewById(R.id.map_god_view);
			iv.setVisibility(View.VISIBLE);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewPara vp = new ViewPara();
					vp.setActionType(32769);
					NaviManager.getNaviManager().getMapViewEvent().sendActionAndPushHistory(vp);

				}
			});

			// The dialog is shown before its content is set, and the position's sound starts from
			// Utils right after show.
			final Dialog dialog = new Dialog(context,
					R.style.AHD_Translucent_NoTitle);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
			Utils.ahdGodSoundPlayer(context, mPosition);

			dialog.setContentView(view);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			// 两秒后淡出并关闭对话框
			Handler handler = new Handler() {
				// Runs after a 2000 ms delay, then fades the content over another 2000 ms, so the
				// dialog is cancelled about four seconds after the tap.
				public void handleMessage(Message msg) {
					AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
					animation.setDuration(2000);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							dialog.cancel();
						}
					});
					view.startAnimation(animation);
				}
			};
			handler.sendEmptyMessageDelayed(0, 2000);
			break;

		default:
			break;
		}

	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public void registerListener(Dialog dialog) {

	}

	/**
	 * Returns true so the back press counts as handled; the orientation and statistics calls undo
	 * those made in registerListener.
	 */
	@Override
	public boolean keyBack() {
		((MapViewActivity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		setActivate(true);
		goBack();
		MapbarExternal.onPause(context, "com.ellaza.android.gpsnavi.GodViewActivity");
		return true;
	}

	/**
	 * Supplies seven identical items from god_grid_item, reusing convertView when given; getItem
	 * and getItemId return 0, so only the position tells items apart.
	 */
	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return GOD_COUNT;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.god_grid_item, null);
			}
			return convertView;
		}
	}
}
