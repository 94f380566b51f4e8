/*
 * Builds a dialog on the shared route dialog base that appears as soon as it is constructed.
 * Callers then fill in its title and a list of strings shown as radio-button rows, and each setter
 * skips its work when the layout has no matching view.
 */
package com.ellaza.android.trybuynavi.datamanage.view.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.route.view.absobject.AbsAhdDialog;

import java.util.List;

public class PriceDialogView extends AbsAhdDialog {

	public PriceDialogView(Context aContext) {
		super(aContext);
		// Shown here, so the title and list are set on a dialog that is already visible.
		show();
	}

	public void setTitle(String aTitle) {
		if (findViewById(R.id.route_dialog_title) != null) {
			((TextView) findViewById(R.id.route_dialog_title)).setText(aTitle);
		}
	}

	@Override
	public void setTitle(int aTitleId) {
		if (findViewById(R.id.route_dialog_title) != null) {
			((TextView) findViewById(R.id.route_dialog_title))
					.setText(aTitleId);
		}
	}

	public void setListDate(List<String> aArrayListData) {

		ArrayAdapter<String> adapt = new ArrayAdapter<String>(mContext,
				R.layout.radio_button_list_item, aArrayListData);
		final ListView mTypeList = (ListView) findViewById(R.id.route_dialog_list);
		if (mTypeList != null) {
			mTypeList.setAdapter(adapt);
		}

	}

	@Override
	public void init() {
	}

}
