package com.norletor.ismartzone.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The shop's inventory in Inventory.db: products (produk), stock moves (stok), sales (trx) and the
 * sale being built (temp).
 */
public class DBinven extends SQLiteOpenHelper {

	public DBinven(Context context) {
		super(context, "Inventory.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		tables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Makes sure every table exists; the rows already there stay.
	 */
	public void recTable() {
		tables(getWritableDatabase());
	}

	private static void tables(SQLiteDatabase db) {
		db.execSQL("create table if not exists produk (id integer primary key autoincrement, nama text,"
				+ " satuan text, harga integer, barcode text)");
		db.execSQL("create table if not exists stok (id integer primary key autoincrement, tanggal text,"
				+ " nama text, stok integer)");
		db.execSQL("create table if not exists trx (id integer primary key autoincrement, tanggal text,"
				+ " nama text, jumlah integer, harga integer, total integer)");
		db.execSQL("create table if not exists temp (id integer primary key autoincrement, nama text,"
				+ " jumlah integer, harga integer, total integer)");
	}

	public void addProduk(String nama, String satuan, String harga, String barcode) {
		exec("insert into produk (nama, satuan, harga, barcode) values (?, ?, ?, ?)", nama, satuan, harga, barcode);
	}

	public void updateProduk(String id, String nama, String satuan, String harga, String barcode) {
		exec("update produk set nama = ?, satuan = ?, harga = ?, barcode = ? where id = ?", nama, satuan, harga,
				barcode, id);
	}

	public void delProduk(String nama) {
		exec("delete from produk where nama = ?", nama);
	}

	/**
	 * [satuan, harga, barcode, id] of the product.
	 */
	public ArrayList<Object> rowProduk(String nama) {
		return first("select satuan, harga, barcode, id from produk where nama = ?", nama);
	}

	/**
	 * Rows [nama, stok, satuan, harga], the stock being the sum of the product's moves.
	 */
	public ArrayList<ArrayList<Object>> allProduk() {
		return query("select nama, (select ifnull(sum(stok), 0) from stok where stok.nama = produk.nama),"
				+ " satuan, harga from produk order by id");
	}

	public ArrayList<String> getLabels() {
		return labels("select nama from produk order by nama");
	}

	public ArrayList<String> getLabelsStok() {
		return labels("select stok.nama from stok join produk on produk.nama = stok.nama group by stok.nama"
				+ " having sum(stok) > 0 order by stok.nama");
	}

	public ArrayList<String> getLabelsTemp() {
		return labels("select nama from temp order by id");
	}

	public void addRow(String tanggal, String nama, String stok) {
		exec("insert into stok (tanggal, nama, stok) values (?, ?, ?)", tanggal, nama, stok);
	}

	/**
	 * Rows [nama, stock] of the products.
	 */
	public ArrayList<ArrayList<Object>> getStokSum() {
		return query("select stok.nama, sum(stok) from stok join produk on produk.nama = stok.nama"
				+ " group by stok.nama order by stok.nama");
	}

	/**
	 * [satuan, harga] of the product.
	 */
	public ArrayList<Object> getHarga(String nama) {
		return first("select satuan, harga from produk where nama = ?", nama);
	}

	/**
	 * Sales of the days from and to (yyyy-MM-dd): rows [id, tanggal, nama, jumlah, harga, total].
	 */
	public ArrayList<ArrayList<Object>> sortDate(String from, String to) {
		return query("select * from trx where substr(tanggal, 1, 10) between ? and ? order by id", from, to);
	}

	/**
	 * Name of the product with that barcode, or null.
	 */
	public String getBarcode(String barcode) {
		ArrayList<Object> row = first("select nama from produk where barcode = ?", barcode);
		return row.isEmpty() ? null : row.get(0).toString();
	}

	/**
	 * Puts the item in the sale being built, or changes the same product's line.
	 */
	public void addTemp(String nama, String jumlah, String harga, String total) {
		ContentValues row = new ContentValues();
		row.put("nama", nama);
		row.put("jumlah", jumlah);
		row.put("harga", harga);
		row.put("total", total);
		SQLiteDatabase db = getWritableDatabase();
		if (db.update("temp", row, "nama = ?", new String[] { nama }) == 0) {
			db.insert("temp", null, row);
		}
	}

	/**
	 * [jumlah] of the product's line in the sale being built.
	 */
	public ArrayList<Object> getTemp(String nama) {
		return first("select jumlah from temp where nama = ?", nama);
	}

	/**
	 * Rows [nama, jumlah, harga, total] of the sale being built.
	 */
	public ArrayList<ArrayList<Object>> allTemp() {
		return query("select nama, jumlah, harga, total from temp order by id");
	}

	public void delTemp() {
		exec("delete from temp");
	}

	/**
	 * Records each line of the sale being built in trx, takes its quantity off stock and empties
	 * the sale.
	 */
	public void beli(String tanggal) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("insert into trx (tanggal, nama, jumlah, harga, total) select ?, nama, jumlah, harga, total"
					+ " from temp order by id", new Object[] { tanggal });
			db.execSQL("insert into stok (tanggal, nama, stok) select ?, nama, -jumlah from temp order by id",
					new Object[] { tanggal });
			db.execSQL("delete from temp");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private void exec(String sql, Object... args) {
		getWritableDatabase().execSQL(sql, args);
	}

	private ArrayList<ArrayList<Object>> query(String sql, String... args) {
		return DataBase.rows(getReadableDatabase(), sql, args);
	}

	private ArrayList<String> labels(String sql) {
		ArrayList<String> labels = new ArrayList<String>();
		for (ArrayList<Object> row : query(sql)) {
			labels.add(row.get(0).toString());
		}
		return labels;
	}

	private ArrayList<Object> first(String sql, String... args) {
		ArrayList<ArrayList<Object>> rows = query(sql, args);
		return rows.isEmpty() ? new ArrayList<Object>() : rows.get(0);
	}
}
