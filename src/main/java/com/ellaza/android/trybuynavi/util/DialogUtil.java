package com.ellaza.android.trybuynavi.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

/**
 * Toasts, progress dialogs and the app's custom dialogs.
 */
public class DialogUtil {

	/** source of the first (positive) button. */
	private static final int SOURCE_FIRST = -5;
	/** source of the middle (neutral) button. */
	private static final int SOURCE_MIDDLE = -6;
	/** source of the last (negative) button. */
	private static final int SOURCE_LAST = -7;

	/**
	 * Click on a button of a custom dialog: whichButton is the DialogInterface button constant,
	 * source tells the button apart (-5 first, -6 middle, -7 last).
	 */
	public interface DialogOnClickListener {
		void onDialogClick(DialogInterface dialog, int whichButton, int source);
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A shown, non-cancelable spinner with message.
	 */
	public static ProgressDialog dialogProgress(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * A dialog showing view, with up to three buttons (a null text leaves that button out).
	 */
	public static AlertDialog dialogCustom(Context context, String title,
			View view, String first, String middle, String last,
			DialogOnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setView(view);
		if (first != null) {
			builder.setPositiveButton(first, click(listener, SOURCE_FIRST));
		}
		if (middle != null) {
			builder.setNeutralButton(middle, click(listener, SOURCE_MIDDLE));
		}
		if (last != null) {
			builder.setNegativeButton(last, click(listener, SOURCE_LAST));
		}
		return builder.create();
	}

	/**
	 * A two-button dialog showing view; onCancel (may be null) runs when it is cancelled.
	 */
	public static AlertDialog dialogCustom(Context context, String title,
			View view, String first, String last,
			DialogOnClickListener listener,
			DialogInterface.OnCancelListener onCancel) {
		AlertDialog dialog = dialogCustom(context, title, view, first, null,
				last, listener);
		dialog.setOnCancelListener(onCancel);
		return dialog;
	}

	private static DialogInterface.OnClickListener click(
			final DialogOnClickListener listener, final int source) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onDialogClick(dialog, which, source);
				}
			}
		};
	}
}
