/*
 * Software section of the option screen: it inflates option_soft_view, shows the installed version
 * name, and turns each row tap into either a local action or a ViewPara sent through
 * OptionMainTabViewEvent. Help, version info and new features go to OptionAction with types 8, 9
 * and 17. Share goes to ShareAction carrying a ShareModel, and SD card setting sends type 1024
 * without a target class. Feedback and the update check require a network link and otherwise show
 * the net_alert_open toast. The event handler comes from setOptionViewEvent and must be set before
 * any row that uses it is tapped.
 */
package com.ellaza.android.trybuynavi.option.view.widget;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.option.action.OptionAction;
import com.ellaza.android.trybuynavi.option.bean.UmengFeedBackBean;
import com.ellaza.android.trybuynavi.option.view.OptionMainTabViewEvent;
import com.ellaza.android.trybuynavi.share.ShareAction;
import com.ellaza.android.trybuynavi.share.model.ShareModel;
import com.ellaza.android.trybuynavi.util.NetInfoUtil;
import com.ellaza.android.trybuynavi.util.UpdateProcess;
import com.ellaza.android.trybuynavi.util.Utils;
import com.ellaza.android.trybuynavi.util.sdcard.SdcardExtendUtil;

public class OptionMainSoftView extends LinearLayout{

	/** Option 事件处理器 */
	private OptionMainTabViewEvent mOpentionViewEvent;
	
	private View mParentLayout;
	private Context mContext;
	
	private int mapbarUid;
	
	private Long currentSendData;
	
	private Long currentReceiveData;
	
	/**
	 * initView must run before initListener, because the listeners attach to views found in the
	 * inflated mParentLayout.
	 */
	public OptionMainSoftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initListener();
	}

	public OptionMainSoftView(Context context){
		super(context);
		initView(context);
		initListener();
	}

	private void initView(Context context) {
		mContext = context;
		mParentLayout = LayoutInflater.from(context).inflate(R.layout.option_soft_view, this);
		setVersion(context);
	}

	private void initListener() {
		mParentLayout.findViewById(R.id.option_soft_view_version_info).setOnClickListener(showVersionInfoListener);
		mParentLayout.findViewById(R.id.option_soft_view_new_feature).setOnClickListener(newFeatureListener);
		mParentLayout.findViewById(R.id.option_check_software_update).setOnClickListener(checkSoftwareUpdateListener);
		mParentLayout.findViewById(R.id.option_share).setOnClickListener(shareListener);
		mParentLayout.findViewById(R.id.option_feedback).setOnClickListener(feedbackListener);
		mParentLayout.findViewById(R.id.option_help).setOnClickListener(helpListener);
		mParentLayout.findViewById(R.id.option_sdcard_setting).setOnClickListener(mSdcardSettingListener);
	}

	private OnClickListener feedbackListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// When online, the feedback screen is started directly through Utils with a bean whose
			// type is the feedback label. This path does not go through the event handler.
			if(NetInfoUtil.getInstance().isNetLinked()){
				ViewPara vp = new ViewPara();
				vp.setActionType(11);
				vp.arg1 = 0;
				UmengFeedBackBean umengFeedBackBean = new UmengFeedBackBean();
				umengFeedBackBean.setFbType("意见反馈");
				vp.setObj(umengFeedBackBean);
				Utils.startFeedBackActivity(mContext, umengFeedBackBean);
			}else{
				Toast.makeText(getContext(), R.string.net_alert_open, Toast.LENGTH_LONG).show();
			}
		}
	};

	private OnClickListener helpListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ViewPara vp = new ViewPara();
			vp.setActionType(8);
			mOpentionViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
		}
	};

	private OnClickListener checkSoftwareUpdateListener = new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if(NetInfoUtil.getInstance().isNetLinked()){
				// 软件更新
				UpdateProcess.getInstance(mContext).checkVersion(true);
			}else{
				Toast.makeText(getContext(), R.string.net_alert_open, Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * 作用：点击显示版本信息
	 */
	private OnClickListener showVersionInfoListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 显示版本信息的逻辑交给action去处理
			ViewPara vp = new ViewPara();
			vp.setActionType(9);
			mOpentionViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
		}
	};
	
	/**
	 * 设置SDcard存储设置的监听器，通知外部的类处理逻辑
	 */
	private OnClickListener mSdcardSettingListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tap goes on only when isExsitsApp2sd reports another storage location. Otherwise
			// a short toast says the device has only one default card and the data path cannot be
			// changed.
			if(SdcardExtendUtil.isExsitsApp2sd()){
				ViewPara vp = new ViewPara();
				vp.setActionType(1024);
				// Uses the overload without an action class, unlike the other rows in this view.
				mOpentionViewEvent.sendActionAndPushHistory(vp);
			}else{
				Toast.makeText(getContext(), "您的设备当前只有一个默认存储卡，不能更改数据存放路径。", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/** 引导页 */
	private OnClickListener guideviewListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ViewPara vp = new ViewPara();
			vp.setActionType(14);
			mOpentionViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
		}
	};
	
	/** 新版特性 */
	private OnClickListener newFeatureListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ViewPara vp = new ViewPara();
			vp.setActionType(17);
			mOpentionViewEvent.sendActionAndPushHistory(vp, OptionAction.class);
		}
	};
	
	/**
	 * 作用：分享功能
	 */
	private OnClickListener shareListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The fixed recommendation text, which includes a download link, becomes the share
			// model's name.
			String name = "不认路就用行路地图，觉得不错，推荐你也来试试。快来下载吧：\nhttp://www.navi.example";
			startShare(name, "");
		}
	};
	
	/**
	 * 开始分享
	 * @param name		标题
	 * @param content	内容
	 */
	private void startShare(String name, String content){
		// The model carries the name, the splash drawable as its image and MATRIX scaling. It is
		// wrapped in a ViewPara of type 1024, the same number the SD card row uses, and is told
		// apart here by the ShareAction target.
		ViewPara para = new ViewPara();
		para.setActionType(1024);
		ShareModel model = new ShareModel();
		model.setName(name);
		model.setResId(R.drawable.splash);
		model.setScaleType(ImageView.ScaleType.MATRIX);
		para.setObj(model);
		mOpentionViewEvent.sendActionAndPushHistory(para, ShareAction.class);
	}

	/**
	 * 设置option view事件处理器
	 * @param optionMainTabViewEvent
	 */
	public void setOptionViewEvent(OptionMainTabViewEvent optionMainTabViewEvent) {
		mOpentionViewEvent = optionMainTabViewEvent;
	}
	
	/**
	 * Reads versionName of this app's own package with no flags and writes it to option_version.
	 * It also writes it, followed by a suffix meaning "version features", to option_feature_info.
	 * It runs from initView after inflation, so both views exist.
	 */
	private void setVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		PackageInfo info;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
			String version = info.versionName;
			
			TextView versionTv = (TextView)mParentLayout.findViewById(R.id.option_version);
			versionTv.setText(version);
			
			TextView featureInfo = (TextView)mParentLayout.findViewById(R.id.option_feature_info);
			featureInfo.setText(version + "的版本特性");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
