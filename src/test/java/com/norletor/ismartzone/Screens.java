package com.norletor.ismartzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app's screens under Robolectric. The gateway stand-in of stubs/ must be running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	static final String TERMINAL = "38000001", USER = "sinar", PIN = "123456";

	@Before
	public void runTasksInline() {
		// AsyncTasks run at once, on the test's thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T start(Intent intent, Class<T> screen) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the activity started last. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(intent, screen);
	}

	static void type(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	static void select(Activity screen, int id, String item) {
		Spinner spinner = (Spinner) screen.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		throw new AssertionError(item + " is not in the list");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/** Activates the terminal through the launcher and leaves it on the PIN dialog. */
	static IsmartZone activate() {
		IsmartZone activation = start(IsmartZone.class);
		type(activation, R.id.txtTerminalId, TERMINAL);
		type(activation, R.id.txtKodeAktivasi, "AKT-" + TERMINAL);
		click(activation, R.id.bAktivasi);
		return activation;
	}

	/** Activates the terminal and logs in; returns the Login screen, which has opened Menu. */
	static Login login() {
		activate();
		Login login = start(Login.class);
		type(login, R.id.txtUserId, USER);
		type(login, R.id.txtPin, PIN);
		click(login, R.id.bLogin);
		return login;
	}
}
