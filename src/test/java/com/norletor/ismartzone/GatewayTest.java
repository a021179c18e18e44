package com.norletor.ismartzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;

import java.io.FileInputStream;

/**
 * Activation, login, and Admin's balance and info, against the gateway stand-in.
 */
public class GatewayTest extends Screens {

	@Test
	public void activationStoresTheTerminalAndShowsThePinBeforeLogin() throws Exception {
		IsmartZone activation = activate();

		assertTrue(message(), message().contains("PIN : " + PIN));
		FileInputStream status = activation.openFileInput("Status.dat");
		assertEquals("Activated", new String(status.readAllBytes()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Login.class.getName(),
				shadowOf(activation).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void activationRefusesAnEmptyTerminalAndAWrongCode() {
		IsmartZone activation = start(IsmartZone.class);
		click(activation, R.id.bAktivasi);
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
}
