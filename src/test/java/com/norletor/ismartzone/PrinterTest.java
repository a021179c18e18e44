/*
 * Robolectric tests of printing over the shadow Bluetooth socket. A paired device is picked in
 * ScanDevice, the BlueToothServicesP25 service is started from Admin and waited on, and a daemon
 * thread copies every byte written to the socket into printed. Each test then triggers a receipt,
 * and awaitPrinted polls that buffer for a marker before the content is checked.
 */
package com.norletor.ismartzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.norletor.ismartzone.printer.BlueToothServicesP25;
import com.norletor.ismartzone.util.DataBase;
import com.norletor.ismartzone.util.parsing;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

/**
 * Choosing and connecting the printer, and the receipts it is sent. The shadow Bluetooth socket
 * stands in for the P25 printer and holds the bytes sent.
 */
public class PrinterTest extends Screens {
	private static final String MAC = "00:11:22:33:44:55";
	/**
	 * Filled only by the reader thread from connectPrinter and read by awaitPrinted.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private InputStream sink;

	@Test
	public void printerChosenInScanDeviceMakesAdminConnect() {
		assertEquals("CONNECT PRINTER", text(choosePrinter(), R.id.Scan));
	}

	@Test
	public void serviceConnectsAndCetakPrintsTheLastTopUp() throws Exception {
		login();
		connectPrinter();
		// The newest top-up row, which TopUp's print button prints.
		new DataBase(RuntimeEnvironment.getApplication()).addRow(parsing.tanggal(), "10:00:00", "081234567890",
				"Telkomsel", "10000", "Sukses", "SN9876543210", "REF0001", "none", "none");
		click(start(TopUp.class), R.id.bCetak);

		String receipt = awaitPrinted("SN9876543210");
		assertTrue(receipt, receipt.contains("081234567890") && receipt.contains("Rp. 10.000"));
		assertTrue(receipt, receipt.contains("021-55500001"));
	}

	@Test
	public void settlementSlipHoldsTheCountsOfTheChosenDays() throws Exception {
		login();
		connectPrinter();
		DataBase db = new DataBase(RuntimeEnvironment.getApplication());
		String today = parsing.tanggal();
		// Today's successful rows give Telkomsel 2 × 10000 = 20000 and XL 5000. The failed XL row
		// and the 2020 row are left out, so the total is 25000.
		String[][] rows = { { today, "Telkomsel", "10000", "Sukses" }, { today, "Telkomsel", "10000", "Sukses" },
				{ today, "XL", "5000", "Sukses" }, { today, "XL", "5000", "Gagal" }, { "2020-01-01", "XL", "5000", "Sukses" } };
		for (String[] row : rows) {
			db.addRow(row[0], "09:00:00", "0811", row[1], row[2], row[3], "1", "1", "none", "none");
		}
		click(start(Report.class), R.id.btnSettl);

		String slip = awaitPrinted("Total");
		// Each line is 24 characters, with the label on the left and the value on the right:
		// "Telkomsel" (9) plus 10 spaces plus "20000" (5).
		assertTrue(slip, slip.contains("Telkomsel          20000\n") && slip.contains("XL                  5000\n"));
		assertTrue(slip, slip.contains("Total              25000\n"));
		// The count lines group by operator and nominal: two Telkomsel 10000 sales and one XL
		// 5000.
		assertTrue(slip, slip.contains("Telkomsel 10000        2\n") && slip.contains("XL 5000                1\n"));
	}

	@Test
	public void reprintByRowIdPrintsThatRowAPaidPlnBillThroughItsReceiptLayout() throws Exception {
		login();
		connectPrinter();
		Tagihan tagihan = inquiry("PLN Postpaid", "512345678901", Tagihan.class);
		click(tagihan, R.id.bBayar);
		enterPin(PIN);
		// The payment's own receipt is awaited first, so it is row 1 before the top-up row is
		// added.
		awaitPrinted("BUDI SANTOSO");
		new DataBase(RuntimeEnvironment.getApplication()).addRow(parsing.tanggal(), "10:00:00", "081234567890",
				"Telkomsel", "10000", "Sukses", "SN9876543210", "REF0001", "none", "none");

		// Cleared so that only the reprint is checked.
		printed.reset();
		Reprint reprint = start(Reprint.class);
		reprint.<CheckBox>findViewById(R.id.cbox1).setChecked(true);
		click(reprint, R.id.btnCari);
		// cbox3 with "1" in editText2 reprints the row with id 1, the PLN payment, in its bill
		// layout.
		reprint.<CheckBox>findViewById(R.id.cbox3).setChecked(true);
		type(reprint, R.id.editText2, "1");
		click(reprint, R.id.btnCetak);
		String receipt = awaitPrinted("TOTAL BAYAR");
		assertTrue(receipt, receipt.contains("BUDI SANTOSO") && receipt.contains("R1  /1300"));
		assertTrue(receipt, receipt.contains("Nov26") && receipt.contains("012345 - 0012500"));
		assertFalse(receipt, receipt.contains("081234567890"));
	}

	@Test
	public void paidPgnBillOfTwoMonthsPrintsBothMonths() throws Exception {
		login();
		connectPrinter();
		Tagihan pgn = inquiry("PGN", "0110034567890", Tagihan.class);
		click(pgn, R.id.bBayar);
		enterPin(PIN);
		String receipt = awaitPrinted("TOTAL");
		assertTrue(receipt, receipt.contains("JOKO SUSILO") && receipt.contains("Oct26-Nov26"));
	}

	/** Pairs the printer, picks it in ScanDevice and opens Admin again. */
	private static Admin choosePrinter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice printer = adapter.getRemoteDevice(MAC);
		shadowOf(printer).setName("P25");
		shadowOf(adapter).setBondedDevices(Set.of(printer));
		ScanDevice scan = start(ScanDevice.class);
		shadowOf((ListView) scan.findViewById(R.id.bluetoothlist)).performItemClick(0);
		return next(scan, Admin.class);
	}

	/** Connects the printer from Admin and keeps what is sent to it. */
	private void connectPrinter() throws Exception {
		Admin admin = choosePrinter();
		// Cleared before connecting so the wait below sees the new connection's flag.
		BlueToothServicesP25.isreceive = false;
		click(admin, R.id.Scan);
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MAC, start.getStringExtra("macaddress"));
		Robolectric.buildService(BlueToothServicesP25.class, start).create().startCommand(0, 1);
		// Polls every 10 ms for at most 500 tries, about 5 seconds.
		for (int i = 0; i < 500 && !BlueToothServicesP25.isreceive; i++) {
			Thread.sleep(10);
		}
		assertTrue(BlueToothServicesP25.socket.isConnected());
		// Runs the main looper so Admin shows the printer status before it is checked.
		idle();
		assertFalse(text(admin, R.id.textview4).isEmpty());

		sink = shadowOf(BlueToothServicesP25.socket).getOutputStreamSink();
		Thread reader = new Thread(() -> {
			try {
				for (int b; (b = sink.read()) != -1;) {
					printed.write(b);
				}
			} catch (Exception e) {
				// the test has ended
			}
		});
		// Daemon, so the blocked read does not keep the test JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	/** What the printer was sent, once it holds the text and all that was sent has been read. */
	private String awaitPrinted(String text) throws Exception {
		for (int i = 0; i < 500; i++) {
			// Done once the marker is in and nothing is left unread in the sink; after 500 tries
			// the buffer is returned as it is.
			if (printed.toString(StandardCharsets.ISO_8859_1).contains(text) && sink.available() == 0) {
				break;
			}
			Thread.sleep(10);
		}
		// Gives the reader time to write the last bytes it took.
		Thread.sleep(20);
		return printed.toString(StandardCharsets.ISO_8859_1);
	}
}
