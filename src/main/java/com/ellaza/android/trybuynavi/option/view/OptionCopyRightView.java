/*
 * Fills an about screen that is built by inflating a layout into this LinearLayout in the
 * constructor. It shows the app's version name, the navigation engine version, the data version
 * and five underlined contact entries. The five contact views share one click listener, which the
 * host attaches with setTxtClick after construction.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.module.DataManager;
import com.ellaza.android.trybuynavi.map.NaviManager;

public class OptionCopyRightView extends LinearLayout {
	private TextView txt_SoftVersion;
	private TextView txt_EngineerVersion;
	private TextView txt_weibo;
	private TextView txt_web;
	private TextView txt_bbs;
	private TextView txt_hot_line;
	private TextView txt_email;
	private Context context;
	
	public OptionCopyRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.option_copyright, this, true);
		this.context = context;
		init();
	}

	// 功能：初始化软件、引擎和数据版本号以及联系方式
	// 返回：无
	void init() {
		// 文字控件初始化
		String softVersion = null;
		String engVersion = null;
		try {
			// Both lookups are in the same try, so if the package lookup throws, engVersion is
			// never read and both versions stay null.
			softVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			engVersion = NaviManager.getNaviManager().getNaviController().getEngineVersion();		
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} 
		// 软件版本号
		txt_SoftVersion = (TextView) findViewById(R.id.option_copyright_softversion);
		// A null version is passed straight to setText, so a failed lookup shows an empty field
		// rather than stopping the view from being built.
		txt_SoftVersion.setText(softVersion);
		// 引擎版本号
		txt_EngineerVersion = (TextView) findViewById(R.id.option_copyright_engineerversion);
		txt_EngineerVersion.setText(engVersion);
		// 数据版本号
		((TextView) findViewById(R.id.option_copyright_dataversion)).setText(DataManager.getDataVersion());

		txt_weibo = (TextView) findViewById(R.id.txt_option_weibo);
		// Wrapping the text in <u> makes Html.fromHtml return underlined text, so the entry looks
		// like a link.
		txt_weibo.setText(Html.fromHtml("<u>@ExampleNavi</u>"));
		txt_web = (TextView) findViewById(R.id.txt_option_website);
		txt_bbs = (TextView) findViewById(R.id.txt_option_bbs);
		txt_hot_line = (TextView) findViewById(R.id.txt_option_hot_line);
		txt_email = (TextView) findViewById(R.id.txt_option_email);
		txt_web.setText(Html.fromHtml("<u>http://www.navi.example</u>"));
		txt_bbs.setText(Html.fromHtml("<u>http://bbs.navi.example</u>"));
		txt_hot_line.setText(Html.fromHtml("<u>4000000000</u>"));
		txt_email.setText(Html.fromHtml("<u>support@navi.example</u>"));
	}
	
	/**
	 * 
	 * <b>说明</b>：设置超链接监听 <br>
	 * @param ocl
	 */
	public void setTxtClick(View.OnClickListener ocl){
		// The fields are assigned in init, which the constructor runs, so this is valid any time
		// after construction. The single listener must tell the five views apart by their ids.
		txt_weibo.setOnClickListener(ocl);
		txt_web.setOnClickListener(ocl);
		txt_bbs.setOnClickListener(ocl);
		txt_hot_line.setOnClickListener(ocl);
		txt_email.setOnClickListener(ocl);
	}
}
