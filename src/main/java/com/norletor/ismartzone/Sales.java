package com.norletor.ismartzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norletor.ismartzone.util.DBinven;
import com.norletor.ismartzone.util.parsing;
import com.norletor.ismartzone.util.text;

import java.util.ArrayList;

/**
 * Sales screen: products chosen from ProdukList or by barcode gather, with their quantity and
 * total, in the sale being built; Beli records them in trx and takes them off stock.
 */
public class Sales extends Activity {
	private TextView tex1;
	private EditText edtex1, edtex2, edtex3, edtex4;
	private Button button1, button2, button3, button4, button5;
	TableLayout tabel4data;
	DBinven data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales);
		data = new DBinven(this);
		button1 = (Button) findViewById(R.id.bTambahSimpan);
		button2 = (Button) findViewById(R.id.bEditCek);
		button3 = (Button) findViewById(R.id.bBatal);
		button4 = (Button) findViewById(R.id.bBeli);
		button5 = (Button) findViewById(R.id.bScan);
		edtex1 = (EditText) findViewById(R.id.edtNamaBarang);
		edtex2 = (EditText) findViewById(R.id.edtStokBarang);
		edtex3 = (EditText) findViewById(R.id.edtHargaBarang);
		edtex4 = (EditText) findViewById(R.id.edtTotalHarga);
		tex1 = (TextView) findViewById(R.id.tSatuan);
		tabel4data = (TableLayout) findViewById(R.id.tabel_stok);

		editClean();
		editDisable();
		edtex1.setEnabled(false);
		edtex3.setEnabled(false);
		edtex4.setEnabled(false);

		// the total follows the quantity typed
		edtex2.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String jumlah = s.toString();
				edtex4.setText(jumlah.equals("") ? "" : String.valueOf(Integer.parseInt(jumlah)
						* Integer.parseInt(edtex3.getText().toString())));
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			public void afterTextChanged(Editable s) {}
		});

		if ((text.getProduk() != null) && ("sales".equals(text.getKelas()))) {
			data(text.getProduk());
		}

		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (button1.getText().toString().equals("Tambah")) {
					pilih(arg0, 0);
				} else if (button1.getText().toString().equals("Simpan")) {
					data.addTemp(edtex1.getText().toString(), edtex2.getText().toString(),
							edtex3.getText().toString(), edtex4.getText().toString());
					text.setEdit(0);
					editClean();
					editDisable();
					btnFirst();
					updateTable();
				}
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				pilih(arg0, 1);
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				data.delTemp();
				text.setEdit(0);
				editClean();
				editDisable();
				btnFirst();
				updateTable();
			}
		});
		button4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				data.beli(parsing.tanggal() + " " + parsing.jam());
				Toast.makeText(Sales.this, "Penjualan tersimpan", Toast.LENGTH_SHORT).show();
				updateTable();
			}
		});
		button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
				startActivityForResult(intent, 0);
			}
		});
		updateTable();
	}

	/**
	 * Opens ProdukList on the products in stock (edit 0) or on the sale's items (edit 1).
	 */
	private void pilih(View view, int edit) {
		text.setKelas("sales");
		text.setEdit(edit);
		startActivity(new Intent(view.getContext(), ProdukList.class));
		data.close();
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String barang = data.getBarcode(intent.getStringExtra("SCAN_RESULT"));
			if (barang != null) {
				text.setEdit(0);
				data(barang);
			} else {
				Toast.makeText(this, "Produk tidak ditemukan", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Shows the chosen product with its unit and price, and its quantity when it is an item of
	 * the sale being changed.
	 */
	protected void data(String barang) {
		ArrayList<Object> d = data.getHarga(barang);
		edtex1.setText(barang);
		tex1.setText(d.get(0).toString());
		edtex3.setText(d.get(1).toString());
		if (text.getEdit() == 1) {
			edtex2.setText(data.getTemp(barang).get(0).toString());
		}
		editEnable();
		btnChange();
	}

	private void editClean() {
		edtex1.setText("");
		edtex2.setText("");
		edtex3.setText("");
		edtex4.setText("");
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
	}

	private void btnFirst() {
		button1.setText("Tambah");
	}

	protected void updateTable() {
		while (tabel4data.getChildCount() > 1) {
			tabel4data.removeViewAt(1);
		}
		ArrayList<ArrayList<Object>> rows = data.allTemp();
		for (int pos = 0; pos < rows.size(); pos++) {
			ArrayList<Object> baris = rows.get(pos);
			TableRow tabelBaris = new TableRow(this);
			int warna = ((pos + 1) % 2 == 0) ? R.color.genap : R.color.white1;
			String[] isi = { String.valueOf(pos + 1), baris.get(0).toString(), baris.get(1).toString(),
					baris.get(2).toString(), baris.get(3).toString() };
			for (String s : isi) {
				TextView cell = new TextView(this);
				cell.setText(s);
				cell.setBackgroundResource(warna);
				cell.setTextColor(getResources().getColor(R.color.black));
				cell.setGravity(Gravity.RIGHT);
				tabelBaris.addView(cell);
			}
			tabel4data.addView(tabelBaris);
		}
	}

	@Override
	public void onBackPressed() {
		data.close();
		text.setKelas(null);
		text.setProduk(null);
		text.setEdit(0);
		finish();
	}
}
