/*
 * Shows a bill passed in through intent extras and pays it after the user enters a PIN. onCreate
 * picks a product-specific routine that parses the bill with ParsMes and reads the parsed fields
 * back from the static `text` holder. Pressing pay opens a PIN dialog; on OK, an AsyncTask runs
 * getDataMethodRequest off the UI thread. That method encrypts payee, PIN and amount with blowfish
 * using a key read from app-private storage, sends an XML-RPC paymentRequest, records the result
 * in DataBase and, on success, builds receipt data with ParsAdd. The returned response code
 * decides between ending the screen and showing a Toast.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norletor.ismartzone.util.DataBase;
import com.norletor.ismartzone.util.ParsAdd;
import com.norletor.ismartzone.util.ParsMes;
import com.norletor.ismartzone.util.ResponseCode;
import com.norletor.ismartzone.util.ValidationStatus;
import com.norletor.ismartzone.util.blowfish;
import com.norletor.ismartzone.util.parsing;
import com.norletor.ismartzone.util.text;
import com.norletor.ismartzone.xmlrpc.XMLRPCClient;
import com.norletor.ismartzone.xmlrpc.XMLRPCException;

import java.io.FileInputStream;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class Tagihan extends Activity {

	/**
	 * Filled from the intent extras in onCreate and read again when the payment request is built.
	 */
	String m_Text, payee, product, addData, collection, amount;

	ParsMes parsM;

	/**
	 * Per-request results shared between getDataMethodRequest and simpandata.
	 */
	String enkPayee, enkPIN, enkAmount, sn, ref, data, bill, date, waktu, tanggal,
	status, message;
	private URI uri;
	private String url;
	WifiManager manager;
	private XMLRPCClient client;
	DataBase dat;
	TextView txtTagihan, txtPel, txtNama, txtLembar, txtBulan, txtJml, txtAdmin, txtTotal;
	Button btnBayar;

	/**
	 * Names of files in the app's private storage, read through readFile.
	 */
	final String key = "EncryptionKey.dat";  
	final String terminal = "TerminalID.dat";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tagihan);
		
		url = getResources().getString(R.string.url);
		uri = URI.create(url);
		client = new XMLRPCClient(uri);
		manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		// The extras bundle must exist, and product must be present because it is compared with
		// equals below. Any other missing key just leaves its field null.
		addData = getIntent().getExtras().getString("addData");
		amount = getIntent().getExtras().getString("amount");
		payee = getIntent().getExtras().getString("payee");
		product = getIntent().getExtras().getString("product");
		message = getIntent().getExtras().getString("message");
		collection = getIntent().getExtras().getString("collection");

		txtTagihan = (TextView) findViewById(R.id.tTagihan);
		txtPel = (TextView) findViewById(R.id.tPel);
		txtNama = (TextView) findViewById(R.id.tNama);
		txtLembar = (TextView) findViewById(R.id.tLembar);
		txtBulan = (TextView) findViewById(R.id.tBulan);
		txtJml = (TextView) findViewById(R.id.tJmlTag);
		txtAdmin = (TextView) findViewById(R.id.tAdmTag);
		txtTotal = (TextView) findViewById(R.id.txtAmount);
		
		// Each branch parses the bill for its product and fills the labels. Any other product code
		// leaves the layout's default texts in place.
		if (product.equals("PLN") || product.equals("GPLN")) { 
			pln();
		} else if (product.equals("TEL")) { tel();
		} else if (product.equals("WOM")) { wom();
		} else if (product.equals("PGN")) { pgn();
		} else if (product.equals("ADR")) { adr();
		} else if (product.equals("FMOB")) { fmob();
		}
		
		btnBayar = (Button) findViewById(R.id.bBayar);
		
		btnBayar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clientClickHandler();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		Intent i = new Intent();
		// Returns RESULT_OK with an empty intent to the caller, whether or not a payment was made.
		setResult(RESULT_OK, i);
		finish();
	}
	
	private void clientClickHandler() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Konfirmasi");
		final EditText input = new EditText(this);
		// Opens a numeric keypad and masks the typed digits.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		builder.setView(input);

		builder.setMessage("silahkan masukkan PIN!").setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The MAC address and the PIN are read on the UI thread before the task starts.
				// The background thread then only uses these final copies.
				WifiInfo info = manager.getConnectionInfo();
				final String address = info.getMacAddress();
				m_Text = input.getText().toString();
				new AsyncTask<Void, Void, String>() {
					protected String doInBackground(Void... params) {
						return getDataMethodRequest(payee, product, addData, m_Text, amount, address);
					}

					// Only a paid bill closes the screen; a refusal or failed call says why.
					protected void onPostExecute(String responseCode) {
						if (responseCode.matches("0+")) {
							pin();
						} else {
							Toast.makeText(getBaseContext(), ResponseCode.getCodeList(responseCode), Toast.LENGTH_LONG).show();
						}
					}
				}.execute();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	private String getDataMethodRequest(String payee, String produk, String additional, String pin, String amount, String macAddress) {

		// Stays "99" if the XML-RPC call throws, so the UI then shows the message for that code.
		String responseCode = "99";

		if(produk.equals("ADR")) {
			// For ADR the charged amount is the collection fee plus the bill, e.g. collection
			// "2500" and amount "100000" give "102500". This total is encrypted and, on failure,
			// also stored.
			amount = String.valueOf(Integer.parseInt(collection) + Integer.parseInt(amount));
		}
		
		// The key file is read again for each of the three encrypted fields.
		enkPayee = blowfish.enkripsi(payee, this.readFile(key));
		enkPIN = blowfish.enkripsi(pin, this.readFile(key));
		enkAmount = blowfish.enkripsi(amount, this.readFile(key));
		
		// Opened for this request only and closed after the row is stored. The catch block below
		// skips that close.
		dat = new DataBase(this);
		ParsAdd struk = new ParsAdd();

		try {
			
			//STRUCT
			Hashtable struct = new Hashtable();

			struct.put("ProcessingCode","730000");
			struct.put("Version","1.0");
			struct.put("TraceNo","1258");				//nomer struk
			struct.put("TransactionDateTime", new Date());
			struct.put("ProductCode",produk); 
			struct.put("Payee",enkPayee);
			struct.put("PIN", enkPIN);
			struct.put("TerminalID", this.readFile(terminal));
			struct.put("MerchantID", "6012");
			struct.put("MerchantType", "6012");
			struct.put("MACAddress", macAddress);
			struct.put("BillAmount", enkAmount);
			struct.put("Amount", enkAmount);
			struct.put("NetworkIID", "0");
			struct.put("RefAdditionalData", additional);

			String method = "iZoneGateway.paymentRequest";

			//PRINT TO CEK :D
			System.out.println("Request :" + struct.toString());
			
			  // The response is cast to a HashMap; each field read from it below is converted with
			  // toString.
			  HashMap result = (HashMap) client.call(method, struct);

			responseCode = result.get("ResponseCode").toString();
			
			//Untuk Validation
			ValidationStatus.setResponseCode(responseCode);
			
			String status;
			// A code made only of zeros counts as success, the same test onPostExecute uses.
			if (responseCode.matches("0+")) {
				
				status = "Sukses";
				tanggal = parsing.tanggal();
				waktu = parsing.jam();
				sn = result.get("SerialNo").toString();
				ref = result.get("ReferenceNo").toString();
				String denom = result.get("Amount").toString();
				String destination = result.get("Payee").toString();
				String add = result.get("AdditionalData").toString();
				String message = result.get("Message").toString();

				String rep = result.get("ProductCode").toString();

				//untuk print text
				System.out.println("Transaksi Sukses");
				
				// Which text fills the stored additional-data column depends on the product: the
				// response Message for TEL and WOM, the request's own additional data for PGN, and
				// the response AdditionalData for all others.
				if(rep.equals("TEL") || rep.equals("WOM")) {
					simpandata(tanggal,waktu,destination, rep,denom,status,sn,ref,message);	
				} else if (rep.equals("PGN")) {
					simpandata(tanggal,waktu,destination, rep,denom,status,sn,ref,additional);	
				} else simpandata(tanggal,waktu,destination,rep,denom,status,sn,ref,add);
				
				// valueOf throws IllegalArgumentException for a code not in prodct. ADR, FMOB and
				// GNPLN are in the enum but fall to the default case, so no receipt data is built
				// for them.
				prodct prod = prodct.valueOf(rep);

				switch(prod){ 
				case PLN:
					// denom must be a plain integer string here, since Integer.parseInt rejects
					// anything else.
					struk.addPln(destination, add, sn, Integer.parseInt(denom), rep); 
					break; 
				case GPLN:
					struk.addPln(destination, add, sn, Integer.parseInt(denom), rep);
					break;
				case TEL:
					struk.addTel(message); 
					break; 
				case WOM:
					struk.addWOM(message); 
					break;
				case PGN:
					struk.addPgn(additional, sn, Integer.parseInt(denom)); 
					break; 
				default:
					System.out.println("Tidak Struk"); 
					break; 
				}
				
			} else {
				// A failed payment stores the request's own payee, product and amount, with "0" in
				// the serial, reference and additional fields.
				status = "Gagal";
				tanggal = parsing.tanggal();
				waktu = parsing.jam();
				sn = "0";
				ref = "0";
				String add = "0";
				//untuk print text
				System.out.println("Transaksi Gagal");
				simpandata(tanggal,waktu,payee,produk,amount,status,sn,ref,add);
			}
			dat.close();
		} catch (XMLRPCException e) {
			Log.w("XMLRPC Test", "Error", e);
		}
		return responseCode;
	}
	
	/**
	 * Allocates a buffer of available() bytes and appends each read to the string. If opening or
	 * reading fails, the exception is swallowed and whatever was read so far is returned.
	 */
	private String readFile(String file) { 
		String pesan = "";    
		try{    
			FileInputStream fin = openFileInput(file);    
			byte[] input = new byte[fin.available()];    
			while (fin.read(input) > 0){    
				pesan += new String(input);    
			}    
			fin.close();
		} catch (Exception e){ }
		return pesan;
	}
	
	/**
	 * Runs on the UI thread after a successful payment and ends the activity through the finish()
	 * call at its end.
	 */
	private void pin() {
		System.out.println("Trx sukses!");
		
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("Transaksi sukses.")
		.setMessage("Silahkan melakukan cetak struk melalui web report!")
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		});

		finish();
	}
	
	protected void simpandata(String tanggal, String waktu, String destination, String operator, 
			String denom, String status, String sn, String ref, String add) { // MASUKANKE DATABASE
		try{
			// The last column is always written as "none"; an insert error is printed and
			// otherwise ignored.
			dat.addRow(tanggal,waktu,destination,operator,denom,status,sn,ref,add,"none");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * mesPLN parses addData and amount into the seven `text` fields, shown in order from customer
	 * through total.
	 */
	private void pln() {
		parsM = new ParsMes();
	
		parsM.mesPLN(addData, amount);
		
		txtTagihan.setText("Data Tagihan PLN");
		txtPel.setText(text.getTex1());
		txtNama.setText(text.getTex2());
		txtLembar.setText(text.getTex3());
		txtBulan.setText(text.getTex4());
		txtJml.setText(text.getTex5());
		txtAdmin.setText(text.getTex6());
		txtTotal.setText(text.getTex7());
	}
	
	/**
	 * mesTel parses the server message into five fields; the admin and amount rows are hidden.
	 */
	private void tel() {
		parsM = new ParsMes();
	
		parsM.mesTel(message);
		
		txtTagihan.setText("Pembayaran Telkom");
		txtPel.setText(text.getTex1());
		txtNama.setText(text.getTex2());
		txtLembar.setText(text.getTex3());
		txtBulan.setText(text.getTex4());
		txtTotal.setText(text.getTex5());
		txtAdmin.setVisibility(View.GONE);
		txtJml.setVisibility(View.GONE);
	}
	
	/**
	 * Shows six parsed fields and hides only the amount row.
	 */
	private void wom() {
		parsM = new ParsMes();
	
		parsM.mesWOM(message);
		
		txtTagihan.setText("Pembayaran WOM");
		txtPel.setText(text.getTex1());
		txtNama.setText(text.getTex2());
		txtLembar.setText(text.getTex3());
		txtBulan.setText(text.getTex4());
		txtTotal.setText(text.getTex5());
		txtAdmin.setText(text.getTex6());
		txtJml.setVisibility(View.GONE);
	}
	
	private void pgn() {
		parsM = new ParsMes();
		
		parsM.mesPGN(addData, amount);
		
		txtTagihan.setText("Data Tagihan PGN");
		txtPel.setText(text.getTex1());
		txtNama.setText(text.getTex2());
		txtLembar.setText(text.getTex3());
		txtBulan.setText(text.getTex4());
		txtJml.setText(text.getTex5());
		txtAdmin.setText(text.getTex6());
		txtTotal.setText(text.getTex7());
	}

	/**
	 * Parses with collection in place of amount, the same fee added to the bill when the request
	 * is sent.
	 */
	private void adr() {
		parsM = new ParsMes();
		
		parsM.mesADR(addData, collection);
		
		txtTagihan.setText("Pembayaran Tagihan PT. Adira");
		txtPel.setText(text.getTex1());
		txtNama.setText(text.getTex2());
		txtLembar.setText(text.getTex3());
		txtBulan.setText(text.getTex4());
		txtJml.setText(text.getTex5());
		txtAdmin.setText(text.getTex6());
		txtTotal.setText(text.getTex7());
	}

	/**
	 * Parses from the message and the collection fee and fills all seven labels.
	 */
	private void fmob() {
		parsM = new ParsMes();
		
		parsM.mesFMOB(message, collection);
		
		txtTagihan.setText("Pembayaran TV Berlangganan");
		txtPel.setText(text.getTex1());
		txtNama.setText(text.getTex2());
		txtLembar.setText(text.getTex3());
		txtBulan.setText(text.getTex4());
		txtJml.setText(text.getTex5());
		txtAdmin.setText(text.getTex6());
		txtTotal.setText(text.getTex7());
	}

	/**
	 * Constant names match the product codes returned by the server, so valueOf can map the
	 * response code onto the receipt switch.
	 */
	private enum prodct {
		PLN, GPLN, TEL, WOM, PGN, ADR, FMOB, GNPLN
	}
}
