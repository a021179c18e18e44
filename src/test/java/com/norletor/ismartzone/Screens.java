package com.norletor.ismartzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norletor.ismartzone.printer.BlueToothServicesP25;
import com.norletor.ismartzone.util.DataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		// The field is static, so a printer socket left by an earlier test would otherwise carry
		// into this one.
		BlueToothServicesP25.socket = null;
	}

	/** Sends the app's HTTP through a closed port, as when the gateway cannot be reached. */
	static void gatewayDown() throws IOException {
		// Port 0 takes a free port, and closing it at the end of the try leaves a port nobody
		// listens on, so each connection is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Java's default list exempts localhost and 127.*, so without emptying it local
		// connections would skip the closed proxy.
		System.setProperty("http.nonProxyHosts", "");
	}

	/**
	 * System properties are JVM-wide. Clearing them after every test, and when a test calls this
	 * itself, keeps one test's outage from reaching the next.
	 */
	@After
	public void gatewayUp() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("http.nonProxyHosts");
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T start(Intent intent, Class<T> screen) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that the activity started last. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// The intent is taken off Robolectric's list, so a second call sees another intent or
		// null. Null fails here with a NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return start(intent, screen);
	}

	/** Picks the item at position in the ProdukList that the screen opened; returns the screen it goes back to. */
	static <T extends Activity> T choose(Activity from, int position, Class<T> back) {
		ProdukList list = next(from, ProdukList.class);
		// Positions count from 0.
		shadowOf((ListView) list.findViewById(R.id.bluetoothlist)).performItemClick(position);
		return next(list, back);
	}

	/** Texts of the table's rows after its header. */
	static List<List<String>> rows(Activity screen, int table) {
		TableLayout tabel = (TableLayout) screen.findViewById(table);
		List<List<String>> rows = new ArrayList<>();
		// Child 0 is the header. Every later child must be a TableRow of TextViews, or the casts
		// throw.
		for (int i = 1; i < tabel.getChildCount(); i++) {
			TableRow row = (TableRow) tabel.getChildAt(i);
			List<String> cells = new ArrayList<>();
			for (int j = 0; j < row.getChildCount(); j++) {
				cells.add(((TextView) row.getChildAt(j)).getText().toString());
			}
			rows.add(cells);
		}
		return rows;
	}

	static void type(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs what the click posted to the main looper, such as dialogs, before the test looks.
		idle();
	}

	static void select(Activity screen, int id, String item) {
		Spinner spinner = (Spinner) screen.findViewById(id);
		for (int i = 0; i < spinner.getCount(); i++) {
			// Items must equal the shown text exactly, e.g. "10.000", not "10000".
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
				idle();
				return;
			}
		}
		// Failing here keeps a missing item from leaving the previous selection in place.
		throw new AssertionError(item + " is not in the list");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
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

	/** Types the PIN into the PIN dialog that is showing and presses OK. */
	static void enterPin(String pin) {
		((EditText) shadowOf(dialog()).getView()).setText(pin);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** The balance that Admin's balance dialog shows. */
	static long balance() {
		Admin admin = start(Admin.class);
		click(admin, R.id.bBalance);
		enterPin(PIN);
		// Takes only the first run of digits after "Rp. ", so "Rp. 1,000" would give 1.
		Matcher saldo = Pattern.compile("Rp\\. (\\d+)").matcher(message());
		assertTrue(message(), saldo.find());
		return Long.parseLong(saldo.group(1));
	}

	/** The newest transaction row. */
	static ArrayList<Object> lastRow(Activity screen) {
		// Throws IndexOutOfBoundsException when no row is saved.
		return new DataBase(screen).lastQuery().get(0);
	}

	/** Sends the inquiry from Payment and opens the screen it starts. */
	static <T extends Activity> T inquiry(String product, String id, Class<T> screen) {
		Payment payment = start(Payment.class);
		select(payment, R.id.cproduk, product);
		type(payment, R.id.txtIDpel, id);
		click(payment, R.id.bInquiry);
		return next(payment, screen);
	}

	/** Activates the terminal through the launcher and leaves it on the PIN dialog. */
	static IsmartZone activate() {
		IsmartZone activation = start(IsmartZone.class);
		type(activation, R.id.txtTerminalId, TERMINAL);
		// The activation code is built from the terminal id.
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
