/*
 * Shows itself as soon as it is constructed, then lets callers set a title and fill a list with
 * one row per string. Each setter looks up its view first and does nothing when the layout holds
 * no such view.
 */
package com.ellaza.android.trybuynavi.route.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.route.view.absobject.AbsAhdDialog;

public class AhdDialogView extends AbsAhdDialog {
	
	public AhdDialogView(Context aContext) {
		super(aContext);
		show();
	}
	
	@Override
	public void init() {
		
	}

	public void setTitle(String aTitle) {
		if (findViewById(R.id.route_dialog_title) != null) {
			((TextView)findViewById(R.id.route_dialog_title)).setText(aTitle);
		}
	}
	
	@Override
	public void setTitle(int aTitleId) {
		if (findViewById(R.id.route_dialog_title) != null) {
			((TextView)findViewById(R.id.route_dialog_title)).setText(aTitleId);
		}
	}


	public void setListDate(String[] aArrayListData) {
		// The adapter keeps the array order, so aArrayListData[0] becomes the top row, and every
		// row uses the route_list_item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.route_list_item, aArrayListData);
		ListView list = (ListView) findViewById(R.id.route_dialog_list);
		if (list != null) {
			list.setAdapter(adapter);
		}
	}
	

}
