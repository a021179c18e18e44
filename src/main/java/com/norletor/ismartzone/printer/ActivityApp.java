package com.norletor.ismartzone.printer;

import android.app.Activity;
import android.app.Application;

/**
 * The application; it holds the screen that the printer service reports to.
 */
public class ActivityApp extends Application {
	private Activity uiactivity;

	public Activity getUiactivity() {
		return uiactivity;
	}

	public void setUiactivity(Activity activity) {
		uiactivity = activity;
	}
}
