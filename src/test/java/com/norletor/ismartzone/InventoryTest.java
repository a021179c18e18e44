/*
 * Robolectric tests of the inventory screens over the DBinven database. Products are added, edited
 * and deleted through Produk, stock is moved through Stock, and a sale built in Sales lowers stock
 * and appears in ReportPos. Rows are read back from each screen's table as lists of cell strings.
 * Product choices go through a list screen that returns to the caller, which choose() and next()
 * follow.
 */
package com.norletor.ismartzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norletor.ismartzone.util.DBinven;
import com.norletor.ismartzone.util.parsing;
import com.norletor.ismartzone.util.text;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * The shop inventory: products, stock, sales and their report.
 */
public class InventoryTest extends Screens {

	@Test
	public void inventoryButtonsOpenStockSalesAndReport() {
		Inventory inventory = start(Inventory.class);
		int[] buttons = { R.id.bStock, R.id.bSales, R.id.bReport };
		Class<?>[] screens = { Stock.class, Sales.class, ReportPos.class };
		for (int i = 0; i < buttons.length; i++) {
			click(inventory, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(inventory).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void productIsAddedEditedAndDeleted() {
		Produk produk = start(Produk.class);
		// The first press opens a blank entry and the second saves it, so the form is filled
		// between them.
		click(produk, R.id.bTambahSimpan);
		type(produk, R.id.edtNamaBarang, "Kopi");
		type(produk, R.id.edtSatuan, "bungkus");
		type(produk, R.id.edtHargaBarang, "1500");
		type(produk, R.id.edtBarcode, "899001");
		click(produk, R.id.bTambahSimpan);
		// A row holds the number, name, stock, unit and price; a new product starts with stock 0.
		assertEquals(List.of(List.of("1", "Kopi", "0", "bungkus", "1500")), rows(produk, R.id.tabel_stok));

		click(produk, R.id.bEdit);
		// Edit opens the product list; choosing row 0 returns to Produk with that product's fields
		// filled.
		produk = choose(produk, 0, Produk.class);
		assertEquals("1500", text(produk, R.id.edtHargaBarang));
		type(produk, R.id.edtHargaBarang, "2000");
		click(produk, R.id.bTambahSimpan);
		assertEquals(List.of(List.of("1", "Kopi", "0", "bungkus", "2000")), rows(produk, R.id.tabel_stok));

		// Edit left without a choice: the next product is added, not written over another
		click(produk, R.id.bEdit);
		// Backing out of the list returns to Produk with no product chosen.
		ProdukList list = next(produk, ProdukList.class);
		list.onBackPressed();
		produk = next(list, Produk.class);
		click(produk, R.id.bTambahSimpan);
		type(produk, R.id.edtNamaBarang, "Teh");
		type(produk, R.id.edtSatuan, "kotak");
		type(produk, R.id.edtHargaBarang, "1000");
		click(produk, R.id.bTambahSimpan);
		assertEquals(List.of(List.of("1", "Kopi", "0", "bungkus", "2000"), List.of("2", "Teh", "0", "kotak", "1000")),
				rows(produk, R.id.tabel_stok));

		click(produk, R.id.bHapusBatal);
		produk = choose(produk, 0, Produk.class);
		// The first column counts rows, so Teh moves from 2 to 1 once Kopi is deleted.
		assertEquals(List.of(List.of("1", "Teh", "0", "kotak", "1000")), rows(produk, R.id.tabel_stok));
	}

	@Test
	public void stockAddedAndReturnedGivesTheirSum() {
		// Setting text's product to null keeps an earlier choice from carrying into Stock.
		text.setProduk(null);
		Stock stock = start(Stock.class);
		new DBinven(stock).addProduk("Kopi", "bungkus", "1500", "899001");
		stock = addStock(stock, R.id.bTambahSimpan, "10");
		assertEquals(List.of(List.of("1", "Kopi", "10", "bungkus", "1500")), rows(stock, R.id.tabel_stok));

		stock = addStock(stock, R.id.bRetur, "3");
		// A return takes its quantity off: 10 added, 3 returned, 7 left.
		assertEquals(List.of(List.of("1", "Kopi", "7", "bungkus", "1500")), rows(stock, R.id.tabel_stok));
	}

	@Test
	public void saleOfTwoItemsLowersStockAndShowsInTheReport() {
		Sales sales = start(Sales.class);
		DBinven db = new DBinven(sales);
		for (String[] p : new String[][] { { "Kopi", "1500" }, { "Teh", "1000" } }) {
			db.addProduk(p[0], "bungkus", p[1], "");
			// Each product gets 10 in stock, dated today at 08:00.
			db.addRow(parsing.tanggal() + " 08:00:00", p[0], "10");
		}
		sales = sell(sales, 0, "2");
		// The total is quantity times price: 2 × 1500 = 3000.
		assertEquals("3000", text(sales, R.id.edtTotalHarga));
		click(sales, R.id.bTambahSimpan);
		sales = sell(sales, 1, "3");
		click(sales, R.id.bTambahSimpan);
		// change the first item of the sale
		click(sales, R.id.bEditCek);
		sales = choose(sales, 0, Sales.class);
		// Choosing the first sale line brings back its quantity, 2.
		assertEquals("2", text(sales, R.id.edtStokBarang));
		type(sales, R.id.edtStokBarang, "4");
		click(sales, R.id.bTambahSimpan);
		// Line totals follow the new quantity: 4 × 1500 = 6000 and 3 × 1000 = 3000.
		assertEquals(Arrays.asList(List.of("1", "Kopi", "4", "1500", "6000"), List.of("2", "Teh", "3", "1000", "3000")),
				rows(sales, R.id.tabel_stok));

		click(sales, R.id.bBeli);
		// Buying empties the sale table.
		assertEquals(List.of(), rows(sales, R.id.tabel_stok));
		text.setProduk(null);
		// Stock falls by what was sold: 10 − 4 = 6 and 10 − 3 = 7.
		assertEquals(Arrays.asList(List.of("1", "Kopi", "6", "bungkus", "1500"), List.of("2", "Teh", "7", "bungkus", "1000")),
				rows(start(Stock.class), R.id.tabel_stok));
		List<List<String>> report = rows(start(ReportPos.class), R.id.tabel_trx);
		assertEquals(Arrays.asList(List.of("1", parsing.tanggal(), "Kopi", "4", "1500", "6000"),
				List.of("2", parsing.tanggal(), "Teh", "3", "1000", "3000")), report);
	}

	@Test
	public void scannedBarcodePicksItsProduct() {
		Sales sales = start(Sales.class);
		new DBinven(sales).addProduk("Kopi", "bungkus", "1500", "899001");
		// A known barcode, then an unknown one: the second shows a toast and leaves the first
		// product's fields in place.
		for (String barcode : new String[] { "899001", "000000" }) {
			click(sales, R.id.bScan);
			Intent scan = shadowOf(sales).getNextStartedActivityForResult().intent;
			// The scan is started for a result with the ZXing scan action.
			assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
			shadowOf(sales).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", barcode));
		}
		assertEquals("Kopi", text(sales, R.id.edtNamaBarang));
		assertEquals("1500", text(sales, R.id.edtHargaBarang));
		assertEquals("Produk tidak ditemukan", ShadowToast.getTextOfLatestToast());
	}

	/** Chooses a product from Stock's list by its button, and saves that quantity. */
	private static Stock addStock(Stock stock, int button, String quantity) {
		click(stock, button);
		stock = choose(stock, 0, Stock.class);
		type(stock, R.id.edtStokBarang, quantity);
		click(stock, R.id.bTambahSimpan);
		return stock;
	}

	/** Chooses the product at position for the sale and types its quantity. */
	private static Sales sell(Sales sales, int position, String quantity) {
		click(sales, R.id.bTambahSimpan);
		sales = choose(sales, position, Sales.class);
		type(sales, R.id.edtStokBarang, quantity);
		return sales;
	}
}
