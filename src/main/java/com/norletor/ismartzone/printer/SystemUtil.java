package com.norletor.ismartzone.printer;

import android.app.ActivityManager;
import android.content.Context;

public class SystemUtil {
	private final Context context;

	/**
	 * Built as a field before onCreate, so it only keeps the context.
	 */
	public SystemUtil(Context context) {
		this.context = context;
	}

	/**
	 * Whether a service of that class is running.
	 */
	public boolean isWorkedService(String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(className)) {
				return true;
			}
		}
		return false;
	}
}
