/*
 * Drives the GPS trace settings screen. registerListener loads the stored SETTINGGPSTRACE flag
 * into the static isTraceing, sets the switch image to match, and wires up the back, toggle and
 * delete buttons. The toggle changes the flag, the image and the stored preference together, and
 * calls NaviManager clean when turning tracing off. The delete button opens a confirm dialog whose
 * confirm action removes the files in the strgpsdata folder and then calls clean. registerListener
 * must run before any click, because it sets sp, context and traceBtn.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.map.NaviManager;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

import java.io.File;

public class OptionGpsTraceEvent extends ViewEventAbs {
	//***********************成员变量声明区开始****************************************
	private SharedPreferences sp;
	private OptionTopView optionTopView;
	private ImageView traceBtn;
	private View delTraceBtn;
	private Context context;
	/**
	 * Static, so any code that reads OptionGpsTraceEvent.isTraceing sees this value;
	 * registerListener reloads it from preferences each time the screen is set up.
	 */
	public static boolean isTraceing =false;
	//***********************成员变量声明区 结束****************************************
	public OptionGpsTraceEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}
	//各个事件监听器分割区
	View.OnClickListener BtnBackListener = new View.OnClickListener(){
		public void onClick(View v) {
			back();
		}
	};
	View.OnClickListener traceBtnListener = new View.OnClickListener(){
		public void onClick(View v) {
			// The image, the static flag and the preference are updated together, so the next
			// registerListener shows the same state the user left.
			if (isTraceing){
				traceBtn.setImageResource(R.drawable.switch_off);
				isTraceing =false;
				NaviManager.getNaviManager().clean();
				SharedPreferences.Editor ed=sp.edit();
				ed.putBoolean("SETTINGGPSTRACE", false);
				ed.commit();
			} else {
				traceBtn.setImageResource(R.drawable.switch_on);
				isTraceing =true;
				SharedPreferences.Editor ed=sp.edit();
				ed.putBoolean("SETTINGGPSTRACE", true);
				ed.commit();
			}
		}
	};
	
	
	View.OnClickListener delTraceBtnListener = new View.OnClickListener(){
		public void onClick(View v) {
			// The dialog is shown first and then given the custom delete layout; its confirm and
			// cancel views are looked up on the dialog itself.
			final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        	dialog.show();
        	dialog.setContentView(R.layout.option_dialog_delete);
        	TextView confirm = (TextView) dialog.findViewById(R.id.route_dialog_confirm);
			TextView cancle = (TextView) dialog.findViewById(R.id.route_dialog_cancel);
			confirm.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Files are deleted before clean is called, and the dialog closes only after
					// both.
					delTrace();
					NaviManager.getNaviManager().clean();
					dialog.dismiss();	
				}
			});
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	};
	//初始化布局
	@Override
	public void registerListener(View v) {
		parentView = v;
		context=parentView.getContext();
		sp=PreferenceManager.getDefaultSharedPreferences(context);
		// On first run the missing key is written as false, so every later read finds a stored
		// value.
		if(!sp.contains("SETTINGGPSTRACE")){
			SharedPreferences.Editor ed=sp.edit();
			ed.putBoolean("SETTINGGPSTRACE", false);
			ed.commit();
			isTraceing=false;
		}else{
			if (sp.getBoolean("SETTINGGPSTRACE", false)){
				isTraceing=true;
			} else {
				isTraceing=false;
			}
		}
		optionTopView = (OptionTopView)v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(BtnBackListener);
		optionTopView.setTopView(R.string.option_gps_trace, 0);
		
		traceBtn =(ImageView)v.findViewById(R.id.system_setting_btn_trace);
		delTraceBtn =(View)v.findViewById(R.id.option_soft_view_trace);
		if (isTraceing) {
			traceBtn.setImageResource(R.drawable.switch_on);
		} else {
			traceBtn.setImageResource(R.drawable.switch_off);
		}
		//注册事件监听
		traceBtn.setOnClickListener(traceBtnListener);
		delTraceBtn.setOnClickListener(delTraceBtnListener);
	}
	@Override
	public void registerListener(Dialog dialog) {
		
	}
	@Override
	public Object storeUIData() {
		return null;
	}
	@Override
	public void ModuleEvent(ActPara actPara) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}
	@Override
	public boolean keyBack() {
		// Hardware back and the title bar's back button both end in goBack; returning true marks
		// the key as handled.
		goBack();
		return true;
	}
	
	// 返回主页面
	public void back() {
		goBack();
	}
	
	private void delTrace(){
		 
		// The folder path is the base path plus strgpsdata/, and each child path below is rebuilt
		// from the same string.
		File file=new File(SdcardExtendUtil.getSdcardMapbarPath()+"strgpsdata"+"/");
		
		try {
			
			if (file.exists())
			{
				// The flag is cleared while deleting and restored in finally, so the user's
				// setting is unchanged afterwards. Example: with tracing on and 3 files, the flag
				// is false while the 3 are deleted, then true again.
				boolean temp=isTraceing;
				if (isTraceing) isTraceing=false;
				try {
				// file.list() returns null if the path is not a readable directory; reading length
				// then throws, finally restores the flag, and the outer catch only prints the
				// stack trace.
				String[] chileFileList = file.list(); 
	            for (int i=0;i<chileFileList.length;i++) 
	            { 
	            	File fileTemp = new File(SdcardExtendUtil.getSdcardMapbarPath()+"strgpsdata"+"/"+chileFileList[i]); 
	                if (fileTemp != null&&fileTemp.exists()) 
	                { 
	                	// The result of delete() is ignored, so a child that is a non-empty folder
	                	// is left in place.
	                	fileTemp.getAbsoluteFile().delete(); 
	                } 
	            } 
				} finally {
	            isTraceing=temp;
				}
	            return;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
		
}
