/*
 * Shows a stock table and records stock changes for one product at a time, picked on ProdukList.
 * The static `text` holder carries state between the screens: kelas "stok", the chosen product and
 * a return marker. "Tambah" or "Retur" sets that state, opens the product list and finishes. When
 * this screen reopens with a product and kelas "stok", the form switches to save mode, and
 * "Simpan" writes a dated quantity row through DBinven. After each save or cancel the table is
 * rebuilt from the per-item sums.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norletor.ismartzone.util.Connection;
import com.norletor.ismartzone.util.DBinven;
import com.norletor.ismartzone.util.parsing;
import com.norletor.ismartzone.util.text;
import com.norletor.ismartzone.xmlrpc.XMLRPCClient;

import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Stock extends Activity {
	private TextView tex1;
	private EditText edtex1, edtex2, edtex3;
	private Button button1 = null;
	private Button button2 = null;
	private Button button3 = null;
	private Button button4 = null;
	private  String m_Text;
	private URI uri;
	private String url;
	private String tgl;
	WifiManager manager;
	Connection koneksi;
	private XMLRPCClient client;
	private Context context = this;
	TableLayout tabel4data;
	private ArrayAdapter aryQty;
	DateFormat formatDate = DateFormat.getDateTimeInstance();
	Calendar dateTime = Calendar.getInstance();
	public static boolean validationResult = false;
	/**
	 * Opened in onCreate and kept for saves and lookups; it is closed before every path that
	 * finishes the activity.
	 */
	DBinven data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock);
		data = new DBinven(this);
		// A failure here is only printed, so the screen still opens.
		try{data.recTable();}catch (Exception e) {
	    	e.printStackTrace();
	    }
		url = "http://192.168.1.50:7055/connector/posgateway";

		uri = URI.create(url);
		client = new XMLRPCClient(uri);
		manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		button1 = (Button) findViewById(R.id.bTambahSimpan);
		button2 = (Button) findViewById(R.id.bRetur);
		button3 = (Button) findViewById(R.id.bProduk);
		button4 = (Button) findViewById(R.id.bKirim);
		edtex1 = (EditText) findViewById(R.id.edtNamaBarang);
		edtex2 = (EditText) findViewById(R.id.edtStokBarang);
		edtex3 = (EditText) findViewById(R.id.edtHargaBarang);
		tex1 = (TextView) findViewById(R.id.tSatuan);
		tabel4data = (TableLayout) findViewById(R.id.tabel_stok);

		editClean();
		editDisable();

		// This branch runs only when the screen is reopened after a product was picked. It fills
		// the name, unit and price and unlocks the quantity field.
		if((text.getProduk()!=null) && (text.getKelas().equals("stok"))) {
			button1.setText("Simpan");
			edtex1.setText(text.getProduk());
			data(text.getProduk());
			btnChange();
			editEnable();
		}
		
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// The button's label is the mode flag: "Tambah" starts a product selection,
				// "Simpan" saves the filled form.
				if (button1.getText().toString().equals("Tambah")) {
					text.setRetur(null);
					text.setKelas("stok");
					Intent i = new Intent(arg0.getContext(), ProdukList.class);
					startActivity(i);
					data.close();
					finish();

				} else if (button1.getText().toString().equals("Simpan")) {
					
					tgl = parsing.tanggal()+" "+parsing.jam();
					
					String stok = edtex2.getText().toString();
					
					// Empty input is checked first, so an empty field on a return is stored as "0"
					// and not "-". On a return, an entry of "5" is stored as "-5", so summing the
					// rows subtracts returned stock.
					if(stok.equals("")) stok = "0";
					else if(text.getRetur() != null) stok = "-"+edtex2.getText().toString();
					
					simpandata(tgl,edtex1.getText().toString(),stok);

					editClean();
					editDisable();
					btnFirst();
					// The table is rebuilt so the new row shows up in the summed stock.
					updateTable();
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String tex = button2.getText().toString();
				// "Retur" marks the next selection as a return; "Batal" drops the current product
				// and goes back to the first mode.
				if(tex.equals("Retur")){
					text.setKelas("stok");
					text.setRetur("Retur");
					Intent i = new Intent(arg0.getContext(), ProdukList.class);
					startActivity(i);
					data.close();
					finish();
				} else if (tex.equals("Batal")) {
					editClean();
					btnFirst();
					updateTable();
					editDisable();
				}
			}
		});
		button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(arg0.getContext(), Produk.class);
				startActivity(i);
				// onBackPressed closes this screen's database, clears the shared selection and
				// finishes, leaving Produk in front.
				onBackPressed();
			}
		});
		updateTable();
	}

	private void editClean() {
		edtex2.setText("");
		edtex3.setText("");
		edtex1.setText("");
		tex1.setText("");
	}

	private void editDisable() {
		edtex2.setEnabled(false);
	}
	
	private void editEnable() {
		edtex2.setEnabled(true);
	}

	private void btnChange() {
		button1.setText("Simpan");
		button2.setText("Batal");
	}

	private void btnFirst() {
		button1.setText("Tambah");
		button2.setText("Retur");
	}

	/**
	 * Errors from addRow are only printed, so a failed save still clears the form.
	 */
	protected void simpandata(String tanggal, String namaBarang, String stok){ // MASUKANKE DATABASE
    	try{
	    	data.addRow(tanggal,namaBarang,stok);
	    	}catch (Exception e) {
	    		e.printStackTrace();
	    	}
	}

	/**
	 * Reads through its own DBinven instance, closed at the end, separate from the `data` field.
	 */
	protected void updateTable() {
		DBinven db = new DBinven(this);
		//hapus tabel (kecuali judulnya)
		while (tabel4data.getChildCount() > 1) {
			tabel4data.removeViewAt(1);
		}

		ArrayList<ArrayList<Object>> data = db.getStokSum();
		System.out.println(data);
		for (int pos = 0; pos < data.size(); pos++) {
			int warna;
			ArrayList<Object> baris = data.get(pos);

			TableRow tabelBaris = new TableRow(this);

			String barang = baris.get(0).toString();
			// A second lookup for each item: index 0 is the unit and index 1 is the price, filling
			// the last two columns.
			ArrayList<Object> dat = db.getHarga(barang);

			int no = pos+1;

			// Row colours alternate by number: row 1 uses white1 and row 2 uses genap.
			if(no%2 == 0) {
				warna = R.color.genap;
			} else warna = R.color.white1;

			TextView id = new TextView(this);
			id.setText(String.valueOf(no));
			id.setBackgroundResource(warna);
			id.setTextColor(getResources().getColor(R.color.black));
			tabelBaris.addView(id);

			TextView nama = new TextView(this);
			nama.setText(barang);
			nama.setBackgroundResource(warna);
			nama.setTextColor(getResources().getColor(R.color.black));
			tabelBaris.addView(nama);

			TextView stok = new TextView(this);
			stok.setText(baris.get(1).toString());
			stok.setBackgroundResource(warna);
			stok.setTextColor(getResources().getColor(R.color.black));
			stok.setGravity(Gravity.CENTER);
			tabelBaris.addView(stok);
			
			TextView satuan = new TextView(this);
			satuan.setText(dat.get(0).toString());
			satuan.setBackgroundResource(warna);
			satuan.setTextColor(getResources().getColor(R.color.black));
			tabelBaris.addView(satuan);
			
			TextView harga = new TextView(this);
			harga.setText(dat.get(1).toString());
			harga.setBackgroundResource(warna);
			harga.setTextColor(getResources().getColor(R.color.black));
			harga.setGravity(Gravity.RIGHT);
			tabelBaris.addView(harga);

			tabel4data.addView(tabelBaris);
		}
		db.close();
	}
	
	@Override
	public void onBackPressed() {
		data.close();
		// Clearing kelas and produk makes the next opening start in "Tambah" mode instead of save
		// mode.
		text.setKelas(null);
		text.setProduk(null);
		finish();
	}
	
	/**
	 * Fills the unit label from index 0 and the price field from index 1 of the product row.
	 * Errors are printed and leave the fields as they were.
	 */
	protected void data(String barang) { 
		try{
			ArrayList<Object> d = data.rowProduk(barang); 
			System.out.println(d);
			tex1.setText(d.get(0).toString());
			edtex3.setText(d.get(1).toString());
		}catch (Exception e) {
    		e.printStackTrace();
    	}
	}
}
