/*
 * Screen that captures the map as an image and offers it for sharing. registerListener shows a
 * progress indicator, then one second later takes the map screenshot, saves it, shows it, and
 * reveals a share button and its text. Pressing share opens ShareAction with action type 1024 and
 * a ShareModel that carries the image. A null screenshot or any exception shows an error toast and
 * hides the progress indicator. The back button and keyBack both go back to the previous screen.
 */
package com.ellaza.android.trybuynavi.map.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.route.view.RouteTools;
import com.ellaza.android.trybuynavi.share.ShareAction;
import com.ellaza.android.trybuynavi.share.ShareFactoryUtil;
import com.ellaza.android.trybuynavi.share.model.ShareModel;

public class CutMapImageViewEvent extends ViewEventAbs {
	
	public CutMapImageViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy activityProxy) {
		super(tag, viewPara, activityProxy);
	}
	
	/**
	 * Module events, view refreshes, clicks and dialog listeners are ignored; all behaviour is
	 * wired up in registerListener(View).
	 */
	@Override
	public void ModuleEvent(ActPara actPara) {
		
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void registerListener(final View v) {
		
		RouteTools.isProgressVisible(context, true);
		
		// The no-argument Handler binds to the calling thread's Looper, so registerListener must
		// run on a thread that has one.
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try {
					
					Bitmap bitmap = NaviManager.getNaviManager().getNaviMapView().getController().getScreenshot();
					//Errors of cut image
					if (bitmap == null) {
						Toast.makeText(CutMapImageViewEvent.this.context, R.string.cut_image_error, Toast.LENGTH_SHORT).show();
						RouteTools.isProgressVisible(CutMapImageViewEvent.this.context, false);
						return;
					}
					
					// The bitmap is saved before it is shown, and the progress indicator is hidden
					// only after saving.
					ShareFactoryUtil.saveBitmap(bitmap);
					
					RouteTools.isProgressVisible(CutMapImageViewEvent.this.context, false);
					
					ImageView iv = (ImageView)v.findViewById(R.id.cut_image_view);
					iv.setImageBitmap(bitmap);
					
					v.findViewById(R.id.cut_image_btn).setVisibility(View.VISIBLE);
					v.findViewById(R.id.cut_image_text).setVisibility(View.VISIBLE);
					
					v.findViewById(R.id.cut_image_btn).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							// 进入分享界面
							
							ViewPara para = new ViewPara();
							ShareModel item = new ShareModel();
							para.setActionType(1024);
							item.setName(CutMapImageViewEvent.this.context.getString(R.string.share_image));
							// The listener shares the same bitmap that was captured and displayed.
							item.setImage(bitmap);
							para.setObj(item);
							sendActionAndPushHistory(para, ShareAction.class);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("ERROR", " error in cutMapImageViewEvent");
					Toast.makeText(CutMapImageViewEvent.this.context, R.string.cut_image_error, Toast.LENGTH_SHORT).show();
					RouteTools.isProgressVisible(CutMapImageViewEvent.this.context, false);
				}
				super.handleMessage(msg);
			}
		};
		// The capture runs one second after registration, not at once.
		handler.sendEmptyMessageDelayed(0, 1000);
		
		v.findViewById(R.id.route_btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				keyBack();
			}
		});
		
		// The base class registration runs after this screen's own listeners are set.
		super.registerListener(v);
	}
	
	@Override
	public void registerListener(Dialog dialog) {
		//Do nothing.
	}

	@Override
	public boolean keyBack() {
		// isActivate is set before goBack; the result of the base keyBack is returned.
		isActivate= true;
		goBack();
		return super.keyBack();
	}

	@Override
	public Object storeUIData() {
		return null;
	}

}
