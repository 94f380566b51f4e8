package com.ellaza.android.trybuynavi.datamanage.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.action.DataAction;
import com.ellaza.android.trybuynavi.map.view.MapViewEvent;

/**
 * Offers, at start-up, to bring data the app can no longer use up to date: the base data
 * (warn level 1), the advanced e-eye data already bought (2), or both (3), the levels
 * DataManager.warn gives. On "更新" the data manager opens and starts that download
 * (ViewPara 1001 with arg1 10 and the level in arg2).
 */
public class UpdateCompatibleDataUtil {
	private static UpdateCompatibleDataUtil mInstance;
	private Context mContext;
	private MapViewEvent mViewEvent;

	private UpdateCompatibleDataUtil() {
	}

	/**
	 * The one instance; context is kept for the prompt.
	 */
	public static synchronized UpdateCompatibleDataUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UpdateCompatibleDataUtil();
		}
		mInstance.mContext = context;
		return mInstance;
	}

	/**
	 * The map screen, which opens the data manager.
	 */
	public void setViewEvent(MapViewEvent viewEvent) {
		mViewEvent = viewEvent;
	}

	public void update(final int warn) {
		if (warn == 0 || mViewEvent == null || mContext == null) {
			return;
		}
		String text;
		if (warn == 1) {
			text = "检测到您的基础数据版本过旧，需要更新后才能正常导航。";
		} else if (warn == 2) {
			text = "检测到您已购买增强版电子眼，需要下载新的电子眼数据后才能使用。";
		} else {
			text = "检测到您的基础数据版本过旧，且已购买的增强版电子眼需要下载新数据，更新后才能正常使用。";
		}
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.show();
		// the layout replaces the alert's own content, so it is set after show()
		dialog.setContentView(R.layout.data_dialog_continue);
		((TextView) dialog.findViewById(R.id.route_dialog_title)).setText("重要提示");
		((TextView) dialog.findViewById(R.id.tv_txt1)).setText(text);
		((TextView) dialog.findViewById(R.id.route_dialog_confirm)).setText("更 新");
		dialog.findViewById(R.id.route_dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ViewPara para = new ViewPara();
				para.setActionType(1001);
				para.arg1 = 10;
				para.arg2 = warn;
				mViewEvent.sendActionAndPushHistory(para, DataAction.class);
			}
		});
		dialog.findViewById(R.id.route_dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
