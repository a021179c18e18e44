/*
 * Robolectric tests of the first screens: the licence dialog on IsmartZone, activation that stores
 * the terminal and shows the PIN, and Login. Failures are forced by a wrong code or PIN, by
 * removing the active network, and by gatewayDown(). Each failure is checked against the message
 * text of its response code, as in ResponseCode.
 */
package com.norletor.ismartzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

/**
 * Activation, its licence, and login, against the gateway stand-in.
 */
public class GatewayTest extends Screens {

	@Test
	public void activationStoresTheTerminalAndShowsThePinBeforeLogin() throws Exception {
		IsmartZone activation = activate();

		assertTrue(message(), message().contains("PIN : " + PIN));
		FileInputStream status = activation.openFileInput("Status.dat");
		// Activation leaves its state in the app's Status.dat file.
		assertEquals("Activated", new String(status.readAllBytes()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Login.class.getName(),
				shadowOf(activation).getNextStartedActivity().getComponent().getClassName());

		// once activated, the launcher goes straight to Login
		IsmartZone again = Robolectric.buildActivity(IsmartZone.class).create().get();
		// Started again, the launcher opens Login and finishes itself instead of asking for
		// activation.
		assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void eulaIsShownUntilAcceptedAndRefusingClosesTheApp() {
		IsmartZone first = start(IsmartZone.class);
		assertEquals(first.getString(R.string.eula), message());
		// Refusing finishes the activity, and since nothing is stored, the next start shows the
		// licence again.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(first.isFinishing());

		start(IsmartZone.class);
		assertEquals(first.getString(R.string.eula), message());
		press(DialogInterface.BUTTON_POSITIVE);
		// Counts the dialogs shown so far: after acceptance, a new start adds none.
		int shown = ShadowDialog.getShownDialogs().size();
		start(IsmartZone.class);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void activationWithoutConnectionOrGatewaySaysSoAfterARefusal() throws Exception {
		IsmartZone activation = start(IsmartZone.class);
		type(activation, R.id.txtTerminalId, TERMINAL);
		// A wrong activation code is refused first, with code 5's text.
		type(activation, R.id.txtKodeAktivasi, "SALAH");
		click(activation, R.id.bAktivasi);
		assertEquals("Terminal ID atau kode aktivasi salah", message());

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the message is code 99's text.
		shadowOf(network).setActiveNetworkInfo(null);
		type(activation, R.id.txtKodeAktivasi, "AKT-" + TERMINAL);
		click(activation, R.id.bAktivasi);
		assertEquals("Tidak ada koneksi ke server", message());

		// The network is restored so that this failure comes from the unreachable gateway, not
		// from the device being offline; both give the same text.
		shadowOf(network).setActiveNetworkInfo(online);
		gatewayDown();
		click(activation, R.id.bAktivasi);
		assertEquals("Tidak ada koneksi ke server", message());
	}

	@Test
	public void activationRefusesAnEmptyTerminalAndAWrongCode() {
		IsmartZone activation = start(IsmartZone.class);
		click(activation, R.id.bAktivasi);
		// An empty terminal ID is refused with an error on its field.
		assertNotNull(activation.<android.widget.EditText>findViewById(R.id.txtTerminalId).getError());

		type(activation, R.id.txtTerminalId, TERMINAL);
		type(activation, R.id.txtKodeAktivasi, "SALAH");
		click(activation, R.id.bAktivasi);
		assertEquals("Terminal ID atau kode aktivasi salah", message());
	}

	@Test
	public void loginWithThePinFromActivationOpensMenu() {
		Login login = login();
		assertEquals(Menu.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loginThatCannotReachTheGatewayAfterAWrongPinSaysSo() throws Exception {
		activate();
		Login login = start(Login.class);
		type(login, R.id.txtUserId, USER);
		type(login, R.id.txtPin, "000000");
		click(login, R.id.bLogin);
		// Login failures are shown as toasts, not dialogs.
		assertEquals("PIN atau User ID salah", ShadowToast.getTextOfLatestToast());

		gatewayDown();
		type(login, R.id.txtPin, PIN);
		click(login, R.id.bLogin);
		assertEquals("Tidak ada koneksi ke server", ShadowToast.getTextOfLatestToast());
		// Without the gateway no screen follows Login.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginBeforeActivationIsRefusedWithoutACrash() {
		Login login = start(Login.class);
		type(login, R.id.txtUserId, USER);
		type(login, R.id.txtPin, PIN);
		click(login, R.id.bLogin);
		// Code 58's text is shown when the terminal was never activated, even though a user and
		// PIN were given.
		assertEquals("Terminal belum diaktivasi", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
