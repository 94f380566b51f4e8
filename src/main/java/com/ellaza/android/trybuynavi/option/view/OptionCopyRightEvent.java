/*
 * Drives the version screen. registerListener must run before setViewData, because it looks up
 * optionTopView, which setViewData uses. registerListener also passes linkListener to the version
 * view, so taps on its link texts arrive here. Both the top back button and the back key call
 * goBack, and keyBack always reports the key as handled. The other ViewEventAbs callbacks do
 * nothing.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;

/**
 * 版本信息: software, engine and data versions and the contacts (OptionCopyRightView). The web
 * addresses open in the browser, the hot line in the dialer, the mail address in a mail app.
 */
public class OptionCopyRightEvent extends ViewEventAbs {
	private OptionTopView optionTopView;

	public OptionCopyRightEvent(ModType tag, ViewPara viewPara, IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void registerListener(View v) {
		parentView = v;
		optionTopView = (OptionTopView) v.findViewById(R.id.option_top_layout);
		optionTopView.addBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});
		((OptionCopyRightView) v.findViewById(R.id.version)).setTxtClick(linkListener);
	}

	/**
	 * As a field initializer it is set before registerListener runs, so the version view never
	 * receives a null listener.
	 */
	View.OnClickListener linkListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The address is the tapped view's own trimmed text, so " 12345 " on the hot line
			// becomes "tel:12345".
			String text = ((TextView) v).getText().toString().trim();
			Intent intent = null;
			switch (v.getId()) {
			case R.id.txt_option_website:
			case R.id.txt_option_bbs:
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
				break;
			case R.id.txt_option_hot_line:
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text));
				break;
			case R.id.txt_option_email:
				intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + text));
				break;
			default:
				break;
			}
			// An unknown view id leaves intent null, so nothing is started.
			if (intent != null) {
				context.startActivity(intent);
			}
		}
	};

	public void setViewData(OPTION_VIEW_TYPE optionVersionInfo, Object obj) {
		// Only the top bar is set; obj is not read.
		optionTopView.setTopView(optionVersionInfo, false);
	}

	@Override
	public boolean keyBack() {
		goBack();
		return true;
	}

	@Override
	public void registerListener(Dialog dialog) {
	}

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
	public Object storeUIData() {
		return null;
	}
}
