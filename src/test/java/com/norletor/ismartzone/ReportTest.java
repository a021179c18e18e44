/*
 * Robolectric tests that fill DataBase and DBinven directly and open Report, Reprint, Email and
 * ReportPos. Results are read from table cells, toasts, the CSV on external storage, and mail
 * fetched over IMAP from a local server. The SMTP settings are set as system properties before
 * each test, and a per-run number in the rows picks out this run's mail among older messages.
 */
package com.norletor.ismartzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;

import com.norletor.ismartzone.util.DBinven;
import com.norletor.ismartzone.util.DataBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;

/**
 * Report's table, Reprint's searches, the mail settings, and the CSV exports mailed to the SMTP
 * stand-in.
 */
public class ReportTest extends Screens {
	/** A number no earlier run used, to tell this run's mail and files. */
	private final String number = "08" + System.currentTimeMillis() % 1000000000L;

	@Before
	public void mailToTheSmtpStandIn() {
		// System properties so the app's mail goes to port 3025 on this host without SSL.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "3025");
		System.setProperty("mail.smtp.ssl.enable", "false");
	}

	@Test
	public void reportTableShowsTheRowsOfTheChosenDaysOnly() {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		// Rows three days ago, yesterday and today; column 3 of the table is the destination.
		db.addRow(day(-3), "09:00:00", "0811", "XL", "5000", "Sukses", "1", "1", "none", "none");
		db.addRow(day(-1), "09:00:00", "0822", "XL", "10000", "Sukses", "2", "2", "none", "none");
		db.addRow(day(0), "09:00:00", "0833", "XL", "25000", "Sukses", "3", "3", "none", "none");
		Report report = start(Report.class);
		// With its dates unchanged, Report shows only today's row.
		assertEquals(List.of("0833"), column(report, R.id.tabel_data, 3));

		// Moving From to yesterday takes in yesterday and today but not the row three days back.
		type(report, R.id.Date1, label(-1));
		click(report, R.id.btnSearch);
		assertEquals(List.of("0822", "0833"), column(report, R.id.tabel_data, 3));
	}

	@Test
	public void reprintFindsRowsByDateDestinationOrBoth() {
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		db.addRow(day(0), "09:00:00", "0811", "Telkomsel", "5000", "Sukses", "1", "1", "none", "none");
		db.addRow(day(0), "10:00:00", "0822", "XL", "10000", "Sukses", "2", "2", "none", "none");
		db.addRow(day(-1), "09:00:00", "0811", "Telkomsel", "5000", "Sukses", "3", "3", "none", "none");
		Reprint reprint = start(Reprint.class);

		// cbox1 searches by date and finds today's rows 0811 and 0822.
		reprint.<CheckBox>findViewById(R.id.cbox1).setChecked(true);
		click(reprint, R.id.btnCari);
		assertEquals(List.of("0811", "0822"), column(reprint, R.id.tabel_data, 3));

		// cbox2 with editText1 adds the destination, leaving only today's 0811 row, id 1.
		reprint.<CheckBox>findViewById(R.id.cbox2).setChecked(true);
		type(reprint, R.id.editText1, "0811");
		click(reprint, R.id.btnCari);
		assertEquals(List.of("1"), column(reprint, R.id.tabel_data, 0));

		// Destination alone finds 0811 on both days, ids 1 and 3.
		reprint.<CheckBox>findViewById(R.id.cbox1).setChecked(false);
		click(reprint, R.id.btnCari);
		assertEquals(List.of("1", "3"), column(reprint, R.id.tabel_data, 0));

		type(reprint, R.id.editText1, "0899");
		click(reprint, R.id.btnCari);
		assertEquals(List.of(), column(reprint, R.id.tabel_data, 0));
		// No match leaves the table empty and shows a toast.
		assertEquals("Data tidak ditemukan !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailSavesTheThreeSettingsAndHapusClearsThem() {
		Email email = saveMail();
		// Reopening checks that the saved settings persist.
		email = start(Email.class);
		assertEquals("owner@localhost", text(email, R.id.txtmailto));
		click(email, R.id.bHapus);
		assertEquals("", text(start(Email.class), R.id.txtmail));
		// The password kept in the "paswd" preferences is cleared too.
		assertEquals("", email.getSharedPreferences("paswd", Context.MODE_PRIVATE).getString("paswd", ""));
	}

	@Test
	public void reportExportsYesterdaysRowsToCsvAndMailsIt() throws Exception {
		saveMail();
		// The per-run number as destination marks this run's row in the CSV and the mail.
		new DataBase(RuntimeEnvironment.getApplication()).addRow(day(-1), "09:00:00", number, "XL", "10000", "Sukses",
				"123", "456", "none", "none");
		Report report = start(Report.class);
		// Exporting with both dates left as they open writes yesterday's rows to
		// /sdcard/Ismart/<day>.csv and mails it.
		click(report, R.id.btnConvrt);

		String csv = new String(Files.readAllBytes(new File("/sdcard/Ismart/" + day(-1) + ".csv").toPath()));
		// Each value is quoted and comma separated.
		assertTrue(csv, csv.contains("\"" + number + "\",\"XL\",\"10000\""));
		assertTrue(mailed("Report Transaksi Tanggal " + day(-1)).contains(number));
	}

	@Test
	public void reportExportNeedsFromAndToEqual() {
		Report report = start(Report.class);
		type(report, R.id.Date1, label(-1));
		// Only a single day can be exported; a From date different from To is refused.
		click(report, R.id.btnConvrt);
		assertEquals("From dan To harus sama !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportPosExportsTheDaysSalesAndStockAndMailsBoth() throws Exception {
		saveMail();
		DBinven db = new DBinven(RuntimeEnvironment.getApplication());
		db.addProduk(number, "bungkus", "1500", "");
		// 10 are stocked at 08:00, 2 are put in the sale, and the sale is bought at 09:00, so both
		// reports have rows for today.
		db.addRow(day(0) + " 08:00:00", number, "10");
		db.addTemp(number, "2", "1500", "3000");
		db.beli(day(0) + " 09:00:00");
		ReportPos report = start(ReportPos.class);
		click(report, R.id.btnSend);

		String mail = mailed("Report Inventori Tanggal " + day(0));
		assertTrue(mail, mail.contains("Report_Transaksi_" + day(0) + ".csv") && mail.contains(number + "\",\"2\""));
		// The stock export records the sale as a movement of −2.
		assertTrue(mail, mail.contains("Report_Stok_" + day(0) + ".csv") && mail.contains(number + "\",\"-2\""));
	}

	private static Email saveMail() {
		Email email = start(Email.class);
		type(email, R.id.txtmail, "toko@localhost");
		type(email, R.id.txtpass, "rahasia");
		type(email, R.id.txtmailto, "owner@localhost");
		click(email, R.id.bSimpan);
		return email;
	}

	/** The day so many days from today, as the databases store it. */
	private static String day(int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_YEAR, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
	}

	/** The day so many days from today, as the date labels show it. */
	private static String label(int days) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_YEAR, days);
		// The default locale's medium date format, as the date fields take it.
		return DateFormat.getDateInstance().format(date.getTime());
	}

	private static List<String> column(Activity screen, int table, int index) {
		return rows(screen, table).stream().map(row -> row.get(index)).toList();
	}

	/** Names and contents of the attachments of the newest mail with that subject at the stand-in. */
	private static String mailed(String subject) throws Exception {
		Store store = Session.getInstance(new Properties()).getStore("imap");
		// Reads the owner's inbox over IMAP on port 3143.
		store.connect("127.0.0.1", 3143, "owner@localhost", "owner");
		Folder inbox = store.getFolder("INBOX");
		inbox.open(Folder.READ_ONLY);
		Message[] messages = inbox.getMessages();
		StringBuilder found = new StringBuilder();
		// Walks from the newest message back and stops once a message with the subject has added
		// something.
		for (int i = messages.length - 1; i >= 0 && found.length() == 0; i--) {
			if (subject.equals(messages[i].getSubject())) {
				Multipart parts = (Multipart) messages[i].getContent();
				// The first part is skipped; each later part adds its file name and content.
				for (int p = 1; p < parts.getCount(); p++) {
					BodyPart part = parts.getBodyPart(p);
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					part.getInputStream().transferTo(content);
					found.append(part.getFileName()).append('\n').append(content).append('\n');
				}
			}
		}
		store.close();
		return found.toString();
	}
}
