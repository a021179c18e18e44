/*
 * Runs the selling flows through the app's screens with the helpers of Screens: each test logs in,
 * fills a screen, presses its button and, where asked, a confirm or PIN dialog, then reads the
 * latest dialog or toast, the newest transaction row in DataBase, or Admin's balance. Bill and PLN
 * prepaid tests go through Payment's inquiry first, which opens Tagihan or Token. gatewayDown and
 * gatewayUp switch the connection within a test, and @After restores it.
 */
package com.norletor.ismartzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Top-up, game voucher, bill inquiry and payment, and the PLN prepaid token, against the gateway
 * stand-in.
 */
public class SellingTest extends Screens {

	@Test
	public void topUpSucceedsSavesItsRowAndLowersTheBalance() {
		login();
		// The balance is read inside the test, not fixed, because earlier sales in the same run
		// may already have lowered it; a 10.000 Telkomsel top-up must take off exactly 10000.
		long before = balance();
		TopUp topup = topUp("081234567890", PIN);

		assertTrue(message(), message().contains("Sukses"));
		// Columns 3 to 6 of the newest row, end index exclusive: number, operator, nominal as
		// plain digits, and status.
		assertEquals(Arrays.asList("081234567890", "Telkomsel", "10000", "Sukses"), lastRow(topup).subList(3, 7));
		assertEquals(before - 10000, balance());
	}

	@Test
	public void topUpRefusesAnEmptyNumberAndAWrongPinSavesAFailedRow() {
		login();
		TopUp topup = start(TopUp.class);
		// With no number typed, pressing Top Up only marks an error on the number field.
		click(topup, R.id.bTopup);
		assertNotNull(topup.<EditText>findViewById(R.id.txtNo).getError());

		// A wrong PIN still gets an answer that the app shows as a refusal, and the sale is saved
		// with "Gagal" in column 6.
		topup = topUp("081234567890", "999999");
		assertTrue(message(), message().contains("TopUp Gagal") && message().contains("PIN atau User ID salah"));
		assertEquals("Gagal", lastRow(topup).get(6));
	}

	@Test
	public void topUpAndGameVoucherThatCannotReachTheGatewayAfterASuccessFail() throws Exception {
		login();
		topUp("081234567890", PIN);
		assertTrue(message(), message().contains("Sukses"));
		// The first top-up succeeded, so the failure of the second can come only from the
		// connection, which now goes through a closed port.
		gatewayDown();
		topUp("081234567890", PIN);
		assertTrue(message(), message().contains("TopUp Gagal") && message().contains("Tidak ada koneksi ke server"));

		// Restores direct connections for the game voucher; @After would do it only at the end of
		// the test.
		gatewayUp();
		Game game = game(PIN);
		assertTrue(message(), message().contains("Sukses"));
		// A successful voucher enables printing.
		assertTrue(game.findViewById(R.id.bCetak).isEnabled());
		gatewayDown();
		game = game(PIN);
		assertTrue(message(), message().contains("TopUp Gagal") && message().contains("Tidak ada koneksi ke server"));
	}

	@Test
	public void scannedCodePreselectsOperatorAndNominal() {
		TopUp topup = start(TopUp.class);
		click(topup, R.id.bScan);
		// The scanner never runs: the intent that bScan starts for result is caught here and a
		// result is fed back to it.
		Intent scan = shadowOf(topup).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		// Robolectric's spinner reports the new selection at once, then again after layout, when the
		// one-shot preselection is spent; a device reports it once
		shadowOf(topup).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "Telkomsel|10.000"));
		// The result "operator|nominal" selects both spinners.
		assertEquals("Telkomsel", topup.<Spinner>findViewById(R.id.cOperator).getSelectedItem());
		assertEquals("10.000", topup.<Spinner>findViewById(R.id.cNominal).getSelectedItem());

		// a nominal that the operator does not sell leaves the nominal to be chosen
		shadowOf(topup).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "Telkomsel|7.000"));
		// "7.000" is not a nominal that Telkomsel offers, so the nominal stays unchosen; typing
		// the number and PIN leaves the nominal as the only cause of the toast.
		type(topup, R.id.txtNo, "081234567890");
		type(topup, R.id.txtPin, PIN);
		click(topup, R.id.bTopup);
		assertEquals("Silakan cek kembali Nominal", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameVoucherSucceedsWithItsItemId() {
		login();
		Game game = game(PIN);

		assertTrue(message(), message().contains("Sukses"));
		// Columns 4 to 6: product name, amount and status.
		assertEquals(Arrays.asList("INDOMOG Voucher", "20000", "Sukses"), lastRow(game).subList(4, 7));
	}

	@Test
	public void plnPostpaidInquiryShowsTheBillAndPayingSavesTheRow() {
		login();
		Tagihan tagihan = inquiry("PLN Postpaid", "512345678901", Tagihan.class);
		// The trailing space is part of the text that the screen shows.
		assertEquals("IDPEL\n512345678901 ", text(tagihan, R.id.tPel));
		assertTrue(text(tagihan, R.id.tNama).contains("BUDI SANTOSO"));
		assertEquals("BL/TH\nNov26", text(tagihan, R.id.tBulan));
		// The screen groups the amount with a comma, while the row below saves plain 152500 under
		// product code GPLN.
		assertEquals("Rp. 152,500", text(tagihan, R.id.txtAmount));

		// Bayar opens a PIN dialog; once paid, the screen finishes.
		click(tagihan, R.id.bBayar);
		enterPin(PIN);
		ArrayList<Object> row = lastRow(tagihan);
		assertEquals(Arrays.asList("512345678901", "GPLN", "152500", "Sukses"), row.subList(3, 7));
		assertTrue(tagihan.isFinishing());
	}

	@Test
	public void telkomAdiraWomTvAndPgnBillsShowTheirFields() {
		login();
		// Each biller lays out its fields differently: Telkom shows "Rp." with no grouping, while
		// Adira and Indovision use commas and no "Rp.".
		Tagihan telkom = inquiry("Telkom", "0215551234", Tagihan.class);
		assertEquals("ID PELANGGAN\n0215551234", text(telkom, R.id.tPel));
		assertEquals("NAMA\nANDI WIJAYA", text(telkom, R.id.tNama));
		assertEquals("Rp. 122500", text(telkom, R.id.txtAmount));

		Tagihan adira = inquiry("Adira", "4012012345678901", Tagihan.class);
		assertEquals("Pembayaran Tagihan PT. Adira", text(adira, R.id.tTagihan));
		assertEquals("Nama\nDEDI KURNIAWAN", text(adira, R.id.tNama));
		assertEquals("905,000", text(adira, R.id.txtAmount));

		Tagihan wom = inquiry("WOM", "8010012345", Tagihan.class);
		assertEquals("NO KONTRAK\n8010012345", text(wom, R.id.tPel));
		assertEquals("TAGIHAN\nRp. 750000", text(wom, R.id.txtAmount));
		// 5000 more than the 750000 bill in txtAmount.
		assertEquals("755000", text(wom, R.id.tAdmTag));

		Tagihan tv = inquiry("Indovision", "7001234567", Tagihan.class);
		assertEquals("Nama\nEKO PRASETYO", text(tv, R.id.tNama));
		assertEquals("201,500", text(tv, R.id.txtAmount));

		Tagihan pgn = inquiry("PGN", "0110023456789", Tagihan.class);
		// For PGN the customer ID goes in tNama and the meter stands in tBulan.
		assertEquals("ID Pelanggan\n0110023456789", text(pgn, R.id.tNama));
		assertEquals("Stand Awal\n 1200\nStand Akhir\n1235", text(pgn, R.id.tBulan));
		assertEquals("252,500", text(pgn, R.id.txtAmount));
		// A customer whose period covers two months gets the range in tLembar.
		Tagihan twoMonths = inquiry("PGN", "0110034567890", Tagihan.class);
		assertEquals("Periode\nOct26-Nov26", text(twoMonths, R.id.tLembar));
	}

	@Test
	public void tvBillIsPaidAndAnUnknownCustomerGetsTheRefusalCode() {
		login();
		Tagihan tv = inquiry("TopTV", "7001234567", Tagihan.class);
		click(tv, R.id.bBayar);
		enterPin(PIN);
		// TopTV uses the same customer ID as Indovision and is saved as FMOB with the same 201500.
		assertEquals(Arrays.asList("7001234567", "FMOB", "201500", "Sukses"), lastRow(tv).subList(3, 7));

		Payment payment = start(Payment.class);
		select(payment, R.id.cproduk, "PGN");
		type(payment, R.id.txtIDpel, "999");
		// Drains the intents started earlier so that the null check below sees only what this
		// inquiry starts.
		while (shadowOf(payment).getNextStartedActivity() != null) {
			// forget the screens started so far
		}
		click(payment, R.id.bInquiry);
		// Spelled as the app shows it; the unknown customer "999" gets code 14 and no bill screen
		// opens.
		assertEquals("Respone 14", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(payment).getNextStartedActivity());
	}

	@Test
	public void plnPrepaidInquiryOpensTokenAndBuyingShowsTheToken() {
		login();
		// The prepaid inquiry opens Token, not Tagihan.
		Token token = inquiry("PLN Prepaid", "532100000001", Token.class);
		assertEquals("No. Meter  :\n14234567890", text(token, R.id.tNoMet));
		assertTrue(text(token, R.id.tNama).contains("SITI AMINAH"));
		assertEquals("Tarif/Daya :\nR1  /1300", text(token, R.id.tDaya));

		// The nominal is typed with a dot and saved as 20000 under GPPLN.
		type(token, R.id.tToken, "20.000");
		click(token, R.id.bBeli);
		enterPin(PIN);
		// The message must hold a 20-digit token in five groups of four after "STROOM/TOKEN"; (?s)
		// lets .* span line breaks.
		assertTrue(message(), message().matches("(?s).*STROOM/TOKEN\\s*\\d{4} \\d{4} \\d{4} \\d{4} \\d{4}.*"));
		assertEquals(Arrays.asList("GPPLN", "20000", "Sukses"), lastRow(token).subList(4, 7));
	}

	@Test
	public void billPaidWithAWrongPinOrTokenBoughtWithoutTheGatewaySaysSo() throws Exception {
		login();
		Tagihan telkom = inquiry("Telkom", "0215551234", Tagihan.class);
		click(telkom, R.id.bBayar);
		enterPin("000000");
		// A wrong PIN gives a toast and a "Gagal" row, and the screen stays open.
		assertEquals("PIN atau User ID salah", ShadowToast.getTextOfLatestToast());
		assertEquals("Gagal", lastRow(telkom).get(6));
		assertFalse(telkom.isFinishing());

		Token token = inquiry("PLN Prepaid", "532100000001", Token.class);
		type(token, R.id.tToken, "20.000");
		click(token, R.id.bBeli);
		// The connection is cut after Beli and before the PIN, so the inquiry went through and
		// only the purchase cannot reach the gateway.
		gatewayDown();
		enterPin(PIN);
		assertEquals("Transaksi tersebut telah Gagal", message());
	}

	/**
	 * Buys a 20.000 INDOMOG voucher with the given PIN and accepts the confirm dialog.
	 */
	private static Game game(String pin) {
		Game game = start(Game.class);
		select(game, R.id.cProduk, "INDOMOG Voucher");
		select(game, R.id.cNominal, "20.000");
		type(game, R.id.txtNo, "081234567890");
		type(game, R.id.txtPin, pin);
		click(game, R.id.bTopup);
		press(DialogInterface.BUTTON_POSITIVE);
		return game;
	}

	/**
	 * Sells a 10.000 Telkomsel top-up and accepts the confirm dialog; the screen is returned so
	 * that its row and views can be read.
	 */
	private static TopUp topUp(String number, String pin) {
		TopUp topup = start(TopUp.class);
		select(topup, R.id.cOperator, "Telkomsel");
		select(topup, R.id.cNominal, "10.000");
		type(topup, R.id.txtNo, number);
		type(topup, R.id.txtPin, pin);
		click(topup, R.id.bTopup);
		press(DialogInterface.BUTTON_POSITIVE);
		return topup;
	}
}
