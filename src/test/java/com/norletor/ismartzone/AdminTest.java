/*
 * Robolectric tests for the main menu and the Admin screen, built on the Screens helpers. Each
 * test starts an activity, clicks buttons, and checks either the next started activity or the
 * dialog text. The update test follows the download through to the install intent.
 */
package com.norletor.ismartzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;

import java.io.File;

/**
 * The main menu, and Admin's balance, info and update.
 */
public class AdminTest extends Screens {

	@Test
	public void eachMenuButtonOpensItsScreen() {
		Menu menu = start(Menu.class);
		int[] buttons = { R.id.bAirTime, R.id.bPayment, R.id.bGames, R.id.bInventory, R.id.bAdmin };
		Class<?>[] screens = { TopUp.class, Payment.class, Game.class, Inventory.class, Admin.class };
		for (int i = 0; i < buttons.length; i++) {
			click(menu, buttons[i]);
			// getNextStartedActivity takes each intent as it reads it, so every pass checks only
			// the screen its own click opened.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void balanceShowsTheStandInsBalanceAndAWrongPinItsRefusal() {
		login();
		assertTrue(balance() > 0);

		Admin admin = start(Admin.class);
		click(admin, R.id.bBalance);
		// A PIN of all zeros is refused, and the refusal carries code 55's text from ResponseCode.
		enterPin("000000");
		assertTrue(message(), message().startsWith("cek saldo gagal"));
		assertTrue(message(), message().contains("PIN atau User ID salah"));
	}

	@Test
	public void infoShowsUserTerminalAndVersion() {
		activate();
		Admin admin = start(Admin.class);
		click(admin, R.id.bInfo);
		assertEquals("UserID: " + USER + "\nTerminalID: " + TERMINAL + "\nVersion Aplikasi: 2", message());
	}

	@Test
	public void updateFindsTheNewerVersionDownloadsItAndStartsTheInstaller() {
		Admin admin = start(Admin.class);
		click(admin, R.id.bUpdate);
		assertTrue(message(), message().startsWith("Update iZone Client Versi 3"));
		press(DialogInterface.BUTTON_POSITIVE);

		Intent install = shadowOf(admin).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is saved under the app's external files directory and holds 22 bytes.
		assertEquals(22, new File(admin.getExternalFilesDir(null), "iZoneClient.apk").length());
		assertTrue(install.getData().getPath().endsWith("iZoneClient.apk"));
	}
}
