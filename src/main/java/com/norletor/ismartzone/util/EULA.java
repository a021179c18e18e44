/*
 * Gates an activity behind a licence dialog: show() reads a flag from private preferences and
 * returns at once if it is set, and otherwise asks. Accepting writes the flag, while refusing
 * finishes the activity and leaves the flag unset.
 */
package com.norletor.ismartzone.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.norletor.ismartzone.R;

/**
 * Shows the licence agreement until it is accepted; refusing it closes the activity.
 */
public class EULA {
	private static final String ACCEPTED = "eula.accepted";
	private final Activity activity;

	public EULA(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		final SharedPreferences prefs = activity.getSharedPreferences("eula", Context.MODE_PRIVATE);
		if (prefs.getBoolean(ACCEPTED, false)) {
			return;
		}
		// Not cancelable, so the dialog closes only through one of its two buttons.
		new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(R.string.eula)
				.setCancelable(false)
				.setPositiveButton("Setuju", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(ACCEPTED, true).commit();
					}
				}).setNegativeButton("Tolak", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).show();
	}
}
