package com.norletor.ismartzone.update;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Compares the app's version code with the one published on the update host, and downloads and
 * installs the new APK.
 */
public class UpdateChecker {
	private final Activity activity;
	private int latestVersion;

	/**
	 * Built as a field before onCreate, so it only keeps the activity.
	 */
	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public int getVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Reads the version code published at url; an unreadable one counts as no update.
	 */
	public void checkForUpdateByVersionCode(String url) {
		try {
			latestVersion = Integer.parseInt(readFile(url).trim());
		} catch (NumberFormatException e) {
			latestVersion = 0;
		}
	}

	public boolean isUpdateAvailable() {
		return latestVersion > getVersionCode();
	}

	/**
	 * The text at url, or "" when it cannot be read.
	 */
	public String readFile(String url) {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		try {
			copy(new URL(url).openStream(), text);
		} catch (Exception e) {
			Log.w("UpdateChecker", url, e);
		}
		return text.toString();
	}

	/**
	 * Downloads the APK to the app's external files and hands it to the package installer.
	 */
	public void downloadAndInstall(String apkUrl) {
		File apk = new File(activity.getExternalFilesDir(null), Uri.parse(apkUrl).getLastPathSegment());
		try {
			copy(new URL(apkUrl).openStream(), new FileOutputStream(apk));
		} catch (Exception e) {
			Log.w("UpdateChecker", apkUrl, e);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
	}
}
