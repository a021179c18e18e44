package com.norletor.ismartzone.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Transactions (table topup) and the spinner labels, in Izone.db. Rows come back with every
 * column: 0 id, 1 tanggal, 2 waktu, 3 destination, 4 operator, 5 denom, 6 status, 7 sn, 8 ref,
 * 9 additional data, 10 token.
 */
public class DataBase extends SQLiteOpenHelper {

	private static final String[] COLUMNS = { "tanggal", "waktu", "destination", "operator", "denom",
			"status", "sn", "ref", "adddata", "token" };
	private static final String[] TOPUP = { "-Pilih Operator-", "Indosat", "Telkomsel", "XL", "SmartFren",
			"Axis", "Three", "Flexi", "Esia" };
	private static final String[] PAYMENT = { "-Pilih Produk-", "PLN Postpaid", "PLN Prepaid",
			"PLN NonTagList", "Telkom", "Adira", "WOM", "Indovision", "OkeVision", "TopTV", "PGN" };
	private static final String[] GAME = { "-Pilih Produk-", "INDOMOG Voucher", "Playfish Coupon",
			"Viwawa Voucher", "Travian Voucher", "Orange Game Voucher", "Wavegame Voucher",
			"Starcraft II Voucher", "Playcircle Voucher", "Metin 2 Voucher", "Matchmove Voucher",
			"Gemscool Voucher", "INGAME Voucher", "BSF Voucher", "GOL Online Voucher", "Gameweb Voucher",
			"Digicash Voucher", "Megaxus Voucher", "Zynga Game Card" };

	public DataBase(Context context) {
		super(context, "Izone.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table topup (id integer primary key autoincrement, tanggal text, waktu text,"
				+ " destination text, operator text, denom integer, status text, sn text, ref text,"
				+ " adddata text, token text)");
		label(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addRow(String tanggal, String waktu, String destination, String operator, String denom,
			String status, String sn, String ref, String add, String token) {
		String[] values = { tanggal, waktu, destination, operator, denom, status, sn, ref, add, token };
		ContentValues row = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		getWritableDatabase().insert("topup", null, row);
	}

	public ArrayList<ArrayList<Object>> lastQuery() {
		return rows(getReadableDatabase(), "select * from topup order by id desc limit 1");
	}

	public ArrayList<ArrayList<Object>> sortDate(String from, String to) {
		return rows(getReadableDatabase(), "select * from topup where tanggal between ? and ? order by id", from, to);
	}

	public ArrayList<ArrayList<Object>> dateQuery(String tanggal) {
		return rows(getReadableDatabase(), "select * from topup where tanggal = ? order by id", tanggal);
	}

	public ArrayList<ArrayList<Object>> sortDes(String destination) {
		return rows(getReadableDatabase(), "select * from topup where destination = ? order by id", destination);
	}

	public ArrayList<ArrayList<Object>> queryNoTgl(String tanggal, String destination) {
		return rows(getReadableDatabase(), "select * from topup where tanggal = ? and destination = ? order by id",
				tanggal, destination);
	}

	public ArrayList<ArrayList<Object>> idQuery(String id) {
		return rows(getReadableDatabase(), "select * from topup where id = ?", id);
	}

	/**
	 * Successful transactions of the range: rows [operator, denom, how many].
	 */
	public ArrayList<ArrayList<Object>> count(String from, String to) {
		return rows(getReadableDatabase(), "select operator, denom, count(*) from topup where status = 'Sukses'"
				+ " and tanggal between ? and ? group by operator, denom", from, to);
	}

	/**
	 * Successful transactions of the range: rows [operator, total], then ["Total", all of them].
	 */
	public ArrayList<ArrayList<Object>> countPay(String from, String to) {
		return rows(getReadableDatabase(), "select operator, sum(denom) from topup where status = 'Sukses'"
				+ " and tanggal between ? and ? group by operator union all select 'Total', ifnull(sum(denom), 0)"
				+ " from topup where status = 'Sukses' and tanggal between ? and ?", from, to, from, to);
	}

	public ArrayList<String> getLabels(String jenis) {
		ArrayList<String> labels = new ArrayList<String>();
		for (ArrayList<Object> row : rows(getReadableDatabase(), "select nama from label where jenis = ? order by id", jenis)) {
			labels.add(row.get(0).toString());
		}
		return labels;
	}

	public void recTable() {
		label(getWritableDatabase());
	}

	private static void label(SQLiteDatabase db) {
		db.execSQL("drop table if exists label");
		db.execSQL("create table label (id integer primary key autoincrement, jenis text, nama text)");
		String[][] lists = { TOPUP, PAYMENT, GAME };
		String[] jenis = { "topup", "payment", "game" };
		for (int i = 0; i < lists.length; i++) {
			for (String nama : lists[i]) {
				db.execSQL("insert into label (jenis, nama) values (?, ?)", new Object[] { jenis[i], nama });
			}
		}
	}

	/**
	 * Every column of every row of the query, as strings.
	 */
	static ArrayList<ArrayList<Object>> rows(SQLiteDatabase db, String sql, String... args) {
		ArrayList<ArrayList<Object>> rows = new ArrayList<ArrayList<Object>>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			ArrayList<Object> row = new ArrayList<Object>();
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				row.add(cursor.getString(i));
			}
			rows.add(row);
		}
		cursor.close();
		return rows;
	}
}
