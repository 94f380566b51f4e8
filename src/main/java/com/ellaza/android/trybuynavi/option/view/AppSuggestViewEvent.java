/*
 * Sets up the app-suggestion screen. registerListener sets the title text, initializes the
 * embedded AppSuggestView so its page loads, and makes the left header button act as back. keyBack
 * calls goBack before handing over to the superclass. The dialog, click, refresh and module-event
 * hooks do nothing, and storeUIData returns null.
 */
package com.ellaza.android.trybuynavi.option.view;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ellaza.android.framework.core.view.IActivityProxy;
import com.ellaza.android.framework.core.view.event.ViewEventAbs;
import com.ellaza.android.framework.struct.ActPara;
import com.ellaza.android.framework.struct.ModType;
import com.ellaza.android.framework.struct.ViewPara;
import com.ellaza.android.gpsnavi.R;

public class AppSuggestViewEvent extends ViewEventAbs{

	public AppSuggestViewEvent(ModType tag, ViewPara viewPara,
			IActivityProxy proxy) {
		super(tag, viewPara, proxy);
	}

	@Override
	public void registerListener(View view) {
		TextView title = (TextView) view.findViewById(R.id.text_title);
		title.setText(R.string.option_system_appsuggest);
		AppSuggestView suggestView = (AppSuggestView) view.findViewById(R.id.appsuggest_view);
		// init has to come after the view is inflated; each call here reloads the web page.
		suggestView.init();
		view.findViewById(R.id.route_btn_left).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The button goes through keyBack, so it takes the same path as a back-key press.
				keyBack();
			}});
	}

	@Override
	public void registerListener(Dialog dlg) {}

	@Override
	public void onClick(View v) {}

	@Override
	public void doRefreshView(ViewPara viewPara) {}

	@Override
	public void ModuleEvent(ActPara actPara) {}

	@Override
	public Object storeUIData() { return null;}
	
	@Override
	public boolean keyBack() {
		goBack();
		return super.keyBack();
	}

}
