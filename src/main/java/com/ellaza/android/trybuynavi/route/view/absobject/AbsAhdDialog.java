/*
 * AlertDialog base whose content is chosen by a DialogType: each constructor stores the Context
 * and then calls the subclass's init, and setType swaps in one of three layouts. The listener
 * helpers look views up in whatever layout setType installed, so they only take effect after
 * setType has run.
 */
package com.ellaza.android.trybuynavi.route.view.absobject;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ellaza.android.gpsnavi.R;
import com.ellaza.android.trybuynavi.route.view.iobject.IAhdDialog;

public abstract class AbsAhdDialog extends AlertDialog implements IAhdDialog {
	
	protected Context 			mContext 	= null;
	protected DialogType 		mType 		= null;

	public AbsAhdDialog(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private AbsAhdDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		init();
	}

	private AbsAhdDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		init();
	}

	public void addContentView(View view) { }

	@Override
	public void setType(DialogType aDialogType) {
		mType = aDialogType;
		// Switching on the enum throws NullPointerException for a null type; each of the three
		// values maps to its own layout.
		switch (mType) {
		case SAMPLE_ONE:
			setContentView(R.layout.dialog_sample_one);
			break;
		case SAMPLE_TWO:
			setContentView(R.layout.dialog_sample_two);
			break;
		case SAMPLE_THREE:
			setContentView(R.layout.dialog_sample_three);
			break;
		}
	}

	public void addClickListener(int aResId, View.OnClickListener aClickListener) {
		// A missing id, for example one absent from the chosen layout, is silently ignored.
		if (findViewById(aResId) != null) {
			findViewById(aResId).setOnClickListener(aClickListener);
		}
	}

	public void setListItemClickListener(AdapterView.OnItemClickListener aItemClickListener) {
		if (findViewById(R.id.route_dialog_list) != null) {
			((ListView) findViewById(R.id.route_dialog_list)).setOnItemClickListener(aItemClickListener);
		}
	}

}
