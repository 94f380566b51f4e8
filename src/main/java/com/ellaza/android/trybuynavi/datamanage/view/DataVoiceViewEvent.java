/*
 * Drives the voice download screen. When a view is registered, it titles the title bar, makes the
 * bar's left action go back, and fills the progress bar with fixed text and state; the other event
 * hooks do nothing.
 */
package com.ellaza.android.trybuynavi.datamanage.view;

import android.app.Dialog;
import android.view.View;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.datamanage.view.widget.DataProgressBar;
import com.ellaza.android.trybuynavi.util.widget.TitleBar;

public class DataVoiceViewEvent extends ViewEventAbs {

	public DataVoiceViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void registerListener(View v) {
		// The superclass registration runs first. Then the title bar and progress bar are looked
		// up in the same view, so that view must contain both ids.
		super.registerListener(v);
		initListener(v);
	}

	// 初始化控件
	private void initListener(View v) {
		TitleBar titleBar = (TitleBar) v.findViewById(R.id.data_voice_title);
		titleBar.setTitle("特色语音导航");
		titleBar.setOnActionListener(new TitleBar.OnActionListener() {

			@Override
			public void onClickRight() {
			}

			@Override
			public void onClickLeft() {
				DataVoiceViewEvent.this.goBack();
			}
		});
		DataProgressBar progress = (DataProgressBar) v
				.findViewById(R.id.data_voice_progress);
		progress.setCity("普通话女生语音导航");
		progress.setState(1000);
		progress.setPressedState(false);
		progress.setData("");
		progress.setRegisterMessage("免费下载");
	}

	@Override
	public void appendRegisterListener(int type, View v) {
	}

	@Override
	public boolean keyBack() {
		// Goes back first, then returns whatever the default back-key handling reports.
		goBack();
		return super.keyBack();
	}

	@Override
	public Object storeUIData() {
		return null;
	}

	@Override
	public void ModuleEvent(ActPara actPara) {
	}

	@Override
	public void doRefreshView(ViewPara viewPara) {
	}

	@Override
	public void registerListener(Dialog dialog) {

	}

}
