/*
 * Shows a prepaid meter customer's details cut from fixed-width intent data, takes a purchase
 * amount and a PIN, and sends an XML-RPC payment request off the UI thread. onCreate reads the
 * extras and builds the client. The buy button opens a PIN dialog, and its OK starts a background
 * task running getDataMethodRequest. That method encrypts payee, PIN and amount with a key read
 * from app-private storage, sends the request, stores a history row and hands the outcome to pin.
 * pin's dialog finishes the activity when dismissed. Fields addData, payee and product are set in
 * onCreate and read later by these handlers.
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
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norletor.ismartzone.util.DataBase;
import com.norletor.ismartzone.util.ParsAdd;
import com.norletor.ismartzone.util.ValidationStatus;
import com.norletor.ismartzone.util.blowfish;
import com.norletor.ismartzone.util.parsing;
import com.norletor.ismartzone.xmlrpc.XMLRPCClient;
import com.norletor.ismartzone.xmlrpc.XMLRPCException;

import java.io.FileInputStream;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class Token extends Activity implements TextWatcher{

	DataBase dat;
	ParsAdd pars;
	private String m_Text = "";
	private String url;
	String payee, sn, ref, status,
				tanggal, waktu, amount, product;
	WifiManager manager;
	TextView noMet,idPel,nama,daya;
	Button btnBeli;
	AutoCompleteTextView auto;
	private URI uri;
	private XMLRPCClient client;
	/**
	 * Names of files in the app's private storage; readFile opens them again each time a value is
	 * needed.
	 */
	final String key = "EncryptionKey.dat";
	final String terminal = "TerminalID.dat";
	String enkPayee;
	String enkAmount;
	String enkPIN;
	/**
	 * Dropdown suggestions for the amount field; the dots are thousand separators that cleanParam
	 * strips before sending.
	 */
	String item[] = {"20.000",
			 "50.000",
			 "100.000",
			 "250.000",
			 "500.000"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.token_pay);
		
		url = getResources().getString(R.string.url);

		uri = URI.create(url);

		client = new XMLRPCClient(uri);
		manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		
		// The extras must be present, and addData must hold at least 67 characters or the
		// substring calls below throw.
		addData = getIntent().getExtras().getString("addData");
		payee = getIntent().getExtras().getString("payee");
		product = getIntent().getExtras().getString("product");
		
		noMet = (TextView) findViewById(R.id.tNoMet);
		// Fixed-width layout: characters 4 to 14 hold the meter number, 15 to 26 the customer id,
		// 29 to 53 the name, 54 to 57 the tariff and 58 to 66 the power.
		noMet.setText("No. Meter  :\n"+addData.substring(4, 15));
		
		idPel = (TextView) findViewById(R.id.tPel);
		idPel.setText("ID Pel     :\n"+addData.substring(15, 27));
		
		nama = (TextView) findViewById(R.id.tNama);
		nama.setText("Nama       :\n"+addData.substring(29, 54));
		
		daya = (TextView) findViewById(R.id.tDaya);
		// parseInt drops leading zeros, so "000001300" is shown as 1300; a non-digit field throws
		// NumberFormatException.
		daya.setText("Tarif/Daya :\n"+addData.substring(54, 58)+"/"+String.valueOf(Integer.parseInt(addData.substring(58, 67))));
		
		auto = (AutoCompleteTextView) findViewById(R.id.tToken);
		auto.addTextChangedListener(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, item);
		auto.setAdapter(adapter);
		
		auto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both branches return false, so the default editor action still runs and Enter
				// only adds a log line.
				if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))|| (actionId == EditorInfo.IME_ACTION_DONE)){
					Log.i("TAG","Enter pressed");
					
					return false;
				}
					
					return false;
				
			}
		});

		btnBeli = (Button) findViewById(R.id.bBeli);
		btnBeli.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View arg0) {

				clientClickHandler();
			}
		});
		
	}
	
	@Override
    public void onBackPressed() {
        // The caller receives RESULT_OK with an empty intent, whether or not a purchase happened.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
	private void clientClickHandler() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Konfirmasi");
		final EditText input = new EditText(this);
		// Numeric password input masks the PIN as it is typed.
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		builder.setView(input);
		builder.setMessage("silahkan masukkan PIN!")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								WifiInfo wInfo = manager.getConnectionInfo();
								// The MAC and the amount are read on the UI thread and captured as
								// finals, so the background task never touches views.
								final String addr = wInfo.getMacAddress();
								m_Text = input.getText().toString();
								final String amount = cleanParam(auto.getText().toString());
								// Android does not allow network calls on the main thread, so the
								// request runs in an AsyncTask and its return value is not used.
								new AsyncTask<Void, Void, Void>() {
									protected Void doInBackground(Void... params) {
										getDataMethodRequest(payee, product, addData, m_Text, amount, addr);
										return null;
									}
								}.execute();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

		builder.show();
	}
	String addData;
	/**
	 * Returns the server's response code, or "99" if the call throws before a code is read.
	 */
	private String getDataMethodRequest(String payee,
									  String produk,
									  String additional,
									  String pin, String amount, String macAddress) {
		
		String responseCode = "99";
		enkPayee = blowfish.enkripsi(payee, readFile(key));
		enkPIN = blowfish.enkripsi(pin, readFile(key));
		enkAmount = blowfish.enkripsi(amount, readFile(key));
		dat = new DataBase(this);
		pars = new ParsAdd();
		try {
			Hashtable<String, Object> struct = new Hashtable<String, Object>();
			struct.put("ProcessingCode", "730000");
			struct.put("Version", "1.0");
			struct.put("TraceNo", "1258");
			struct.put("TransactionDateTime", new Date());
			struct.put("ProductCode", produk);
			struct.put("Payee", enkPayee);
			struct.put("PIN", enkPIN);
			struct.put("TerminalID", readFile(terminal));
			struct.put("MerchantID", "6012");
			struct.put("MerchantType", "6012");
			struct.put("MACAddress", macAddress);
			struct.put("BillAmount", enkAmount);
			struct.put("Amount", enkAmount);
			struct.put("NetworkIID", "0");
			// The fixed suffix "0P" is appended to the additional data sent with the request.
			struct.put("RefAdditionalData", additional+"0P");
			
			String method = "iZoneGateway.paymentRequest";

			System.out.println("Request :"+struct.toString());
			HashMap result = (HashMap) client.call(method, struct);

			responseCode = result.get("ResponseCode").toString();
			String status;
			ValidationStatus.setResponseCode(responseCode);
			String adDat;
			// Any all-zero code, such as "00" or "0000", counts as success; an empty code fails.
			if (responseCode.matches("0+")) {
				status = "Sukses"; 
				tanggal = parsing.tanggal();
				waktu= parsing.jam();
				sn = result.get("SerialNo").toString(); 
				ref = result.get("ReferenceNo").toString();
				String denom = result.get("Amount").toString();
				String destination = result.get("Payee").toString();
				adDat = result.get("AdditionalData").toString();
				String rep = result.get("ProductCode").toString();
				System.out.println("Transaksi Sukses");
				// the token digits sit at fixed offsets of the additional data, shown in groups of four
				String token;
				// The length check keeps the substrings in range: a 300-character reply gives five
				// groups built from characters 270 to 289, while a 280-character reply gives
				// "none".
				if (adDat.length() >= 290) {
					token = 					
							 adDat.substring(270, 274)+" "+
							 adDat.substring(274, 278)+" "+
							 adDat.substring(278, 282)+" "+
							 adDat.substring(282, 286)+" "+
							 adDat.substring(286, 290);
				} else {
					token = "none";
				}
	
				
				// Uses the amount that was requested, not the denomination the server returned.
				pars.addPpln(adDat, sn, amount, rep);
				// On success the stored row takes destination, product and amount from the reply;
				// the failure branch stores the request values instead.
				simpandata(tanggal, waktu, destination, rep, denom, status, sn, ref, adDat, token);
				pin(status,token);
			}else{
				status = "Gagal"; 
				tanggal = parsing.tanggal();
				waktu= parsing.jam();
				sn = "0";
				ref = "0";
				adDat = "0";
				System.out.println("Transaksi Gagal");
				
				simpandata(tanggal, waktu, payee, produk, amount, status, sn, ref, adDat, "none");
				pin(status,"0");
			}
		
			// Runs after either branch has stored its row and opened the result dialog.
			dat.close();
		
		
		}catch (XMLRPCException e) {
			// When the call itself fails, the user still sees the failure dialog, but no history
			// row is written.
			Log.w("XMLRPC Test", "Error", e);
			pin("Gagal", "0");
		}
		
		return responseCode;
	}
	/**
	 * Sizes the buffer from available() and decodes each read in the platform charset; a missing
	 * file yields "", and any other error returns whatever was read so far.
	 */
	private String readFile(String file) {
		String pesan = "";
		try {
			FileInputStream fin = openFileInput(file);
			byte[] input = new byte[fin.available()];
			while (fin.read(input) > 0) {
				pesan = pesan + new String(input);
			}
			fin.close();
		} catch (Exception e) {
			
		}
		return pesan;
	}
	private void pin(String text, String token) {

		System.out.println("prepare to enter struk");
		final AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("iZone Client");
		String pesan = "";
		
		// A status other than "Sukses" or "Gagal" leaves the message empty.
		if (text.equals("Sukses")){
			// HTML parsing treats the newline as plain whitespace, and the h1 block puts the token
			// on its own line in a larger font.
			pesan = "Transaksi tersebut telah "+text+"." +
					"\nSTROOM/TOKEN <h1>"+token+"</h1>";
		}else if(text.equals("Gagal")){
			pesan = "Transaksi tersebut telah "+text;
		}
		// Not cancelable, so only OK closes it, and that also finishes the activity.
		build.setMessage(Html.fromHtml(pesan)).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						finish();
					}
				});

		// the purchase runs off the UI thread, and the dialog shows on it
		runOnUiThread(new Runnable() {
			public void run() {
				build.show();
			}
		});
	}
	/**
	 * For example, "20.000" becomes "20000", and "1.250.000" becomes "1250000".
	 */
	private String cleanParam(String p){
		p = p.replace(".", "");
		
		return p;
	}
	
	protected void simpandata(String tanggal,String waktu,String destination,
							  String operator,String denom,String status,
							  String sn, String ref,String add,String token){
		// Exceptions are caught and logged so a failed insert does not stop the result dialog from
		// showing.
		try{
			dat.addRow(tanggal, waktu, destination, operator, denom, status, sn, ref, add,token);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * These TextWatcher callbacks are registered on the amount field in onCreate but do nothing.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
