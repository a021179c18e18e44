/*
 * Runs the mobile top-up screen. The user picks an operator and a denomination, enters a
 * destination number and a PIN, confirms, and a background task sends an encrypted XML-RPC top-up
 * request. The operator spinner is filled from the local database, and each operator choice swaps
 * in a matching denomination list through setNominal. A scanned QR string "operator|denomination"
 * is applied to both spinners and kept in ValidationStatus until the operator listener consumes
 * it. The request path runs clientClickHandler, then pin, then getDataMethodRequest, which stores
 * the outcome through simpandata and prints a receipt on success; its response code chooses the
 * result dialog and whether the print button is enabled.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norletor.ismartzone.util.CardList;
import com.norletor.ismartzone.util.DataBase;
import com.norletor.ismartzone.util.PrintStruk;
import com.norletor.ismartzone.util.ResponseCode;
import com.norletor.ismartzone.util.ValidationStatus;
import com.norletor.ismartzone.util.blowfish;
import com.norletor.ismartzone.util.parsing;
import com.norletor.ismartzone.xmlrpc.XMLRPCClient;
import com.norletor.ismartzone.xmlrpc.XMLRPCException;

import java.io.FileInputStream;
import java.net.URI;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The request methods write their outcome into the fields of this one instance, and the result
 * handlers read it back from there.
 */
public class TopUp extends Activity {
	
	
	TableLayout tabel4data;
	/**
	 * getDataMethodRequest fills these on the background thread as a side effect of each request:
	 * tanggal and waktu with the date and time, tgl with both joined by a space, and sn and ref
	 * with the voucher serial and reference.
	 */
	String tgl, ref, tanggal, waktu,sn;
	/**
	 * clientClickHandler and the print button each replace this database handle; the top-up result
	 * handler closes whichever handle the last request opened.
	 */
	DataBase dat;
	EditText editTxtNo;
	private XMLRPCClient client;
	private URI uri;
	WifiManager manager;
	private TextView textView2,textView4;
	private String url;
	Spinner sop, sno;
	Button scanbtn;
	Button topbtn;
	Button cetakbtn;
	/**
	 * opt holds the operator labels; nom is replaced on every operator change, so a lookup in nom
	 * always searches the list currently shown.
	 */
	ArrayAdapter opt, nom;
	ResponseCode response;
	/**
	 * The top-up button resets this static flag to false; the accessors at the end of the class
	 * are the only other code that touches it.
	 */
	public static boolean validationResult = false;
	/**
	 * These name files in the app's private storage, read through readFile; the terminal file
	 * supplies the TerminalID field and the receipt terminal, and the key file supplies the key
	 * for every encrypted field.
	 */
	final String name = "FirstName.dat";
	final String terminal = "TerminalID.dat";
	final String key = "EncryptionKey.dat";
	DateFormat formatDate = DateFormat.getDateTimeInstance();
	Calendar dateTime = Calendar.getInstance(); 
	/**
	 * Anonymous listeners and tasks use this field because inside them `this` refers to the inner
	 * class and not to the Activity.
	 */
	private Context context = this;
	EditText editTxtPin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topup);
		
		dat = new DataBase(this);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText("Silahkan Melakukkan Transaksi");
		textView2.setTextColor(Color.BLUE);
		textView2.setSelected(true);
		System.out.println("check operator::"+ValidationStatus.getOperator());
		//IP server
		url = getResources().getString(R.string.url);
		// URI.create throws IllegalArgumentException if the configured url string is not a valid
		// URI, and that would stop onCreate.
		uri = URI.create(url);
		client = new XMLRPCClient(uri);
		manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		editTxtNo = (EditText) this.findViewById(R.id.txtNo);
		editTxtNo.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clears the error that the top-up button set as soon as the user types, so a
				// stale message does not stay on the field.
				if(s != null && s.length() > 0 && editTxtNo.getError() != null) 
					editTxtNo.setError(null);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			} 
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		editTxtPin = (EditText) this.findViewById(R.id.txtPin);
		editTxtPin.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s != null && s.length() > 0 && editTxtPin.getError() != null) 
					editTxtPin.setError(null);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			} 
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		
		sop = (Spinner) findViewById(R.id.cOperator);
		loadSpin();
		
		//===================================================================================
		//Load nominal pulsa
		sno = (Spinner) findViewById(R.id.cNominal);
		// This generic list is shown only until an operator selection runs setNominal and installs
		// that operator's own list.
		nom = ArrayAdapter.createFromResource(this, R.array.nominal, R.layout.spinner_item);
		nom.setDropDownViewResource(R.layout.spinner_dropdown_item);
		sno.setAdapter(nom);
		
		textView4 = (TextView) findViewById(R.id.textview4);
		textView4.setMovementMethod(LinkMovementMethod.getInstance());
		String text = "<a href='http://www.vendor.example'>www.vendor.example</a>";
		textView4.setText(Html.fromHtml(text));
		
		topbtn = (Button) findViewById(R.id.bTopup);
		topbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validationResult = false;
				// The checks run in order (number, PIN, operator placeholder, denomination
				// placeholder), so only the first failing check is reported; the placeholder texts
				// must equal the spinner entries exactly.
				if (editTxtNo.getText().toString().length() == 0){
					editTxtNo.setError("silahkan masukkan nomor pengisian pulsa");
				    editTxtNo.setFocusable(true);
				}else if (editTxtPin.getText().toString().length() == 0){
					editTxtPin.setError("silahkan masukkan pin transaksi");
				    editTxtPin.setFocusable(true);
				}else if (sop.getSelectedItem().equals("-Pilih Operator-")){
					Toast.makeText(getBaseContext(), "Silakan cek kembali Operator", Toast.LENGTH_LONG).show();
				}else if (sno.getSelectedItem().equals("-Pilih Nominal-")){ 
					Toast.makeText(getBaseContext(), "Silakan cek kembali Nominal", Toast.LENGTH_LONG).show();
				}else{ 
					final AlertDialog.Builder build = new AlertDialog.Builder(TopUp.this);
					build.setMessage(Html.fromHtml("No. Tujuan <h1>"+editTxtNo.getText().toString()+"</h1> akan di TopUp dengan nominal <h1>Rp. "
					+sno.getSelectedItem().toString()+"</h1>"))
					.setPositiveButton(Html.fromHtml("<h1>OK</h1>"), 
							new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface arg0, int arg1) {
								// Disabling the button stops a second request while one is in
								// flight; onPostExecute turns it back on after either outcome.
								findViewById(R.id.bTopup).setEnabled(false);
								new AsyncTask<Void, Void, Void>() {

				    				private ProgressDialog pd;
				    				// Starts as "99" so that, if clientClickHandler throws, the
				    				// result below is read as a failure.
				    				String responseCode = "99";

				    				@Override
				    				protected void onPreExecute() {
				    					pd= new ProgressDialog(context);
				    					pd.setTitle(Html.fromHtml("Sedang Proses..."));
				    					pd.setMessage(Html.fromHtml("<h1>harap menunggu</h1>"));
				    					pd.setCancelable(false);
				    					pd.setIndeterminate(true);
				    					pd.show();
				    				}

				    				@Override
				    				protected Void doInBackground(Void... arg0) {
				    					try {
				    						// The blocking network call runs here, off the main
				    						// thread; any exception leaves responseCode at its
				    						// initial value.
				    						responseCode = clientClickHandler();
				    						System.out.println("RC::"+responseCode);				    						
				    					} catch (Exception e) {
				    						e.printStackTrace();
				    					}

				    					return null;
				    				}

				    				@Override
				    				protected void onPostExecute(Void result) {
				    						// A top-up counts as successful when the code of this
				    						// request is zero, such as "00" or "0".
				    						if(responseCode.matches("0+")){
				    							final AlertDialog.Builder build = new AlertDialog.Builder(TopUp.this);
				    							build.setMessage(Html.fromHtml("TopUp <h1>"+editTxtNo.getText()+"</h1> dengan nominal <h1>Rp. "+sno.getSelectedItem().toString()
				    									+", Sukses</h1>"))
				    							.setPositiveButton(Html.fromHtml("<h1>OK</h1>"), 
				    									new DialogInterface.OnClickListener(){
				    									public void onClick(DialogInterface arg0, int arg1) {
				    				
				    									}	
				    							});
				    							build.show();
				    							// Resetting the operator spinner to position 0 makes
				    							// the selection listener run setNominal again, which
				    							// restores the fallback denomination list.
				    							kosongkanField();
				    							dat.close();
				    							// Printing stays possible only after a success; a
				    							// failure disables it again.
				    							cetakbtn.setEnabled(true);
				    						}else{
				    							final AlertDialog.Builder build = new AlertDialog.Builder(TopUp.this);
				    							// ResponseCode.getCodeList turns the code into the
				    							// message shown, including "99" when the request
				    							// threw before any code came back.
				    							build.setMessage(Html.fromHtml("TopUp Gagal, <h1>"+ResponseCode.getCodeList(
				    									  responseCode)+"</h1>"))
				    							.setPositiveButton(Html.fromHtml("<h1>OK</h1>"), 
				    									new DialogInterface.OnClickListener(){
				    									public void onClick(DialogInterface arg0, int arg1) {
				    				
				    									}	
				    							});

				    							build.show();
				    							kosongkanField();
				    							dat.close();
				    							cetakbtn.setEnabled(false);
				    						}
				    					findViewById(R.id.bTopup).setEnabled(true);
				    					pd.dismiss();

				    				}
				    			}.execute();
							}
						}).setNegativeButton(Html.fromHtml("<h1>Batal</h1>"), 
						new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which){
								dialog.cancel();
							}
				});
				build.show();
				}
			}});
		
	sop.setOnItemSelectedListener(new OnItemSelectedListener(){
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Swapping the adapter resets the denomination selection, so a scanned denomination
			// has to be applied again here, after the swap, and cannot rely on the selection made
			// in onActivityResult.
			setNominal(sop.getSelectedItem().toString());
			//		------------------------auto Nominal-------------------
			if(ValidationStatus.getOperator() != "" && ValidationStatus.getOperator() != null){
				// ArrayAdapter.getPosition returns -1 when the denomination is not in the current
				// operator's list; the placeholder at 0 is selected then.
				int j = nom.getPosition(ValidationStatus.getDenom());
				sno.setSelection(Math.max(j, 0));
				sno.refreshDrawableState();
				// Clearing both values means later manual operator changes do not reapply the
				// scanned denomination.
				ValidationStatus.setOperator(null);
				ValidationStatus.setDenom(null);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}});

	scanbtn = (Button) findViewById(R.id.bScan);
	scanbtn.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {
			try{
				// The request code 0 is the one onActivityResult checks; if no installed app
				// answers this scan action, startActivityForResult throws and the catch shows a
				// toast instead.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
				startActivityForResult(intent, 0);
			}catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Error:"+e, 2).show();
			}
		}});

	cetakbtn = (Button) findViewById(R.id.bCetak);
	cetakbtn.setEnabled(false);
	cetakbtn.setOnClickListener(new OnClickListener(){
		@Override
		public void onClick(View v) {

			// A fresh handle is opened on every click and is not closed here.
			dat = new DataBase(getBaseContext());
			ArrayList<ArrayList<Object>> data = dat.lastQuery();
			NumberFormat format = NumberFormat.getNumberInstance(Locale.GERMAN);
			
			for(int posisi=0; posisi<data.size();posisi++) {
				ArrayList<Object> baris = data.get(posisi);
				// The row indices follow addRow's argument order shifted by one: 1 date, 2 time, 3
				// number, 4 operator, 5 nominal, 7 serial, 8 reference. The nominal was saved
				// without dots, so "10000" parses and the German format turns it back into
				// "10.000".
				int c = Integer.parseInt(baris.get(5).toString());
				
				PrintStruk.strukPulsa(baris.get(4).toString(), readFile(terminal), 
						parsing.convTgl(baris.get(1).toString()) +" "+baris.get(2)
						.toString(), baris.get(3).toString(), format.format(c), baris.get(8).toString(), baris.get(7).toString());
			}

		}
	});
}
	
	   /**
	    * Back simply finishes this screen.
	    */
	   public void onBackPressed() {
		    finish();
		}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		// Pending values are cleared first, so a cancelled scan or a rejected string leaves
		// nothing for the operator listener to apply.
		ValidationStatus.setOperator(null);
		ValidationStatus.setDenom(null);
		if( requestCode == 0 && resultCode == RESULT_OK){
			if(!intent.getStringExtra("SCAN_RESULT").isEmpty()){
			    String result = intent.getStringExtra("SCAN_RESULT");
			    if(result.contains("|")){
			    	// The pipe is escaped because split takes a regex; "OP|10.000" gives str[0]
			    	// "OP" and str[1] "10.000".
			    	String str[] = result.split("\\|");
					System.out.println("str[0]:"+str[0]);
					System.out.println("str[1]:"+str[1]);
					ValidationStatus.setOperator(str[0]);
					ValidationStatus.setDenom(str[1]);
					int i = opt.getPosition(str[0]);
					// getPosition returns -1 for a label that is not in the list, and Math.max
					// turns that into the placeholder at position 0.
					sop.setSelection(Math.max(i, 0));
					sop.refreshDrawableState();
					// This lookup still uses the old denomination list; the operator change above
					// swaps the list afterwards, and the listener then reapplies str[1] from
					// ValidationStatus.
					int j = nom.getPosition(str[1]);
					sno.setSelection(Math.max(j, 0));
					sno.refreshDrawableState();
			    }else{
			    	Toast.makeText(getApplicationContext(), "NOT VALID TOPUP DENOM", 2).show();
			    }
			}else{
				Toast.makeText(getApplicationContext(), "NOT FIND MATCH TOPUP DENOM", 2).show();
			}
		}
	}
	
    /**
     * Same flow as the confirm button's task, except that only the exact code "00" counts as
     * success and the result UI is posted to the main thread with runOnUiThread.
     */
    private void executeTopup(View v) {
    	                    	
    	v.setEnabled(false);
    	new AsyncTask<Void, Void, Void>() {
    		private ProgressDialog pd;
    		@Override
    		protected void onPreExecute() {	
    			pd= new ProgressDialog(context);
    			pd.setTitle("Processing...");
    			pd.setMessage("Please Wait");
    			pd.setCancelable(false);
    			pd.setIndeterminate(true);
    			pd.show();
    		}
    		
			@Override
			protected Void doInBackground(Void... arg0) {
										
				try {		
					String test = clientClickHandler();
					if(test.equals("00")){
						runOnUiThread(new Runnable() {
				            public void run() {
								final AlertDialog.Builder build = new AlertDialog.Builder(TopUp.this);
								build.setMessage("TopUp "+editTxtNo.getText()+" dengan nominal Rp. "+sno.getSelectedItem().toString()+" Sukses")
								.setPositiveButton("OK", 
										new DialogInterface.OnClickListener(){
										public void onClick(DialogInterface arg0, int arg1) {
					
										}	
										
								});
								
								build.show();
								kosongkanField();
								dat.close();
				            }
				        });
					}else{
						 runOnUiThread(new Runnable() {
					            public void run() {
					            	Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG)
					            	.show();
					            }
					        });
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				pd.dismiss();
				findViewById(R.id.bTopup).setEnabled(true);
			}
		}.execute();
	}

	
	/**
	 * Several operators share one array. Any other label, including the placeholder, falls back to
	 * the generic nominal list. Setting a new adapter resets the denomination spinner's selection.
	 */
	private void setNominal(String string){
		
		if(string.equals("Indosat")){
			nom = ArrayAdapter.createFromResource(context, R.array.isatXL, R.layout.spinner_item);
		}else if(string.equals("Telkomsel")){
			nom = ArrayAdapter.createFromResource(context, R.array.tSel, R.layout.spinner_item);
		}else if(string.equals("XL")){
			nom = ArrayAdapter.createFromResource(context, R.array.isatXL, R.layout.spinner_item);
		}else if(string.equals("SmartFren")){
			nom = ArrayAdapter.createFromResource(context, R.array.SmartF, R.layout.spinner_item);
		}else if(string.equals("Axis")){
			nom = ArrayAdapter.createFromResource(context, R.array.axisFlexi, R.layout.spinner_item);
		}else if(string.equals("Three")){
			nom = ArrayAdapter.createFromResource(context, R.array.three, R.layout.spinner_item);
		}else if(string.equals("Flexi")){
			nom = ArrayAdapter.createFromResource(context, R.array.axisFlexi, R.layout.spinner_item);
		}else if(string.equals("Esia")){
			nom = ArrayAdapter.createFromResource(context, R.array.esia, R.layout.spinner_item);
		}else{
			nom = ArrayAdapter.createFromResource(context, R.array.nominal, R.layout.spinner_item);
		}
		nom.setDropDownViewResource(R.layout.spinner_dropdown_item);
		sno.setAdapter(nom);
	}

	
	protected String clientClickHandler(){
		// The new handle goes into the shared dat field so that simpandata writes through it and
		// onPostExecute can close it.
		dat= new DataBase(this);
		String result = pin();
		System.out.println("Return result::"+result);
		return result;
	}
	
	
	protected void simpandata(String tgl, String wkt, String no, String ket, String nom, String ms, String sn, String ref){
			try{
				// The last two columns are always stored as "none".
				dat.addRow(tgl, wkt, no, ket, nom, ms, sn, ref, "none", "none");
			}
			catch(Exception e){
				// A failed save is only logged, so on success the receipt still prints after it.
				e.printStackTrace();
			}
	}
	
	protected void kosongkanField(){
		// Called after every top-up result, whether it succeeded or failed.
		editTxtNo.setText("");
		editTxtPin.setText("");
		sop.setSelection(0);
		sno.setSelection(0);
	}
	
	
	private String getDataMethodRequest(String no, String PIN, String operator, String nominal, String macaddress){
		// "99" is returned unchanged when the call throws XMLRPCException. Other runtime failures,
		// such as a missing response field, propagate to the caller, whose catch keeps its own
		// "99".
		String responseCode = "99";
		String ms = "";
		long transactionID = 6;
		// The key file is read again for each field. The FirstName field carries the fixed literal
		// "user" after it is passed through blowfish.enkripsi.
		String addr_encrypt = blowfish.enkripsi("user", readFile(key));
		String no_encrypt = blowfish.enkripsi(no, readFile(key));
		String nom_encrypt = blowfish.enkripsi(nominal, readFile(key));
		String pin_encrypt = blowfish.enkripsi(PIN, readFile(key));
		// CardList.getCardList maps the operator label to the value sent as CardNumber; the plain
		// label goes in CardName.
		String operator_isi = CardList.getCardList(operator);
		try {
			Hashtable struct = new Hashtable();
			struct.put("TransactionDateTime", new Date());  
			struct.put("TransactionID", Long.toString(transactionID));
			struct.put("ProcessingCode", "700000");
			struct.put("Destination", no_encrypt);
			struct.put("Amount", nom_encrypt);
			struct.put("VoucherType", "R");
			struct.put("PIN", pin_encrypt);
			struct.put("FirstName", addr_encrypt);
			struct.put("MerchantType", "6012");
			struct.put("TerminalID", readFile(terminal));
			struct.put("MerchantID", "6012");
			struct.put("CardName", operator);
			struct.put("MACAddress", macaddress);
			struct.put("CardNumber", operator_isi);
			struct.put("Version", "1.0");

			ms = "iZoneGateway.topupRequest";
			System.out.println("Request :"+struct.toString());

			// This is a blocking network call; the reply is cast to HashMap, so a response that is
			// not a struct fails with ClassCastException and reaches the caller.
			HashMap result = (HashMap)client.call(ms, struct);
			System.out.println("Response : " + result.toString());

			//***ResponseCode*****
			ValidationStatus.setResponseCode(result.get("ResponseCode").toString());
			responseCode = ValidationStatus.getResponseCode();
			
			// Any code of zeros is a success; any other code, numeric or not, is a failure.
			if(responseCode.matches("0+")){
				ms = "Sukses";
				tanggal = parsing.tanggal();
				waktu = parsing.jam();
				tgl = tanggal + " " + waktu;
				sn = result.get("VoucherSN").toString();
				ref = result.get("ReferenceNo").toString();
				String tID = result.get("TerminalID").toString();
				System.out.println("Transaksi Sukses");
				simpandata(tanggal, waktu, no, operator, nominal, ms, sn, ref);
				// The receipt uses the displayed denomination with its dots, for example "10.000",
				// while the stored row keeps the cleaned value "10000".
				PrintStruk.strukPulsa(operator, tID, tgl, no, sno.getSelectedItem().toString(), ref, sn);
			}else{
				ms = "Gagal";
				tanggal = parsing.tanggal();
				waktu = parsing.jam();
				// Failed attempts are stored too, with "0" as their serial and reference.
				sn = "0";
				ref = "0";
				System.out.println("Transaksi Gagal");
				simpandata(tanggal, waktu, no, operator, nominal, ms, sn, ref);
			}
		} catch (XMLRPCException e) {
			Log.w("XMLRPC Test", "Error", e);
		}    	
		return responseCode;
	}

	// method baca file konfigurasi
	private String readFile(String file){
		// Any exception, such as a missing file, is swallowed and the empty string is returned, so
		// the key or terminal ID then goes out empty.
		String pesan="";

		try{
			FileInputStream fin=openFileInput(file);
			// For a local file, available() gives the remaining size, so one buffer holds the
			// whole content, which is decoded with the platform charset.
			byte[] input = new byte[fin.available()];
			while(fin.read(input)>0){
				pesan+=new String(input);
			}
			fin.close();
			return pesan;
		}catch(Exception e){}	
		return pesan;
	}
	
	private String cleanParam(String amount){
		// Strips the dots used as thousands separators: "10.000" becomes "10000". The destination
		// number passes through here as well.
		return amount.replace(".", "");
	}
	
	private String pin() { 

		// The MAC address from the current Wi-Fi connection is sent as the MACAddress request
		// field.
		WifiInfo info = this.manager.getConnectionInfo(); 
		String address = info.getMacAddress();
		// The view text and spinner items are read at call time, which here is on the background
		// thread.
		String result = getDataMethodRequest(cleanParam(editTxtNo.getText().toString()), editTxtPin.getText().toString(), sop.getSelectedItem()
				.toString(), cleanParam(sno.getSelectedItem().toString()), address);
		return result;
	}
	
	//================================================================================================
	// Load Spinner from DB
	//================================================================================================
	private void loadSpin(){
		// database handler
        DataBase db = new DataBase(this);
        // The labels the database returns under "topup" set the operator positions that
        // onActivityResult looks up with getPosition.
        ArrayList<String> label = db.getLabels("topup");
        opt = new ArrayAdapter<String>(this, R.layout.spinner_item, label);
        sop.setAdapter(opt);
	}
	
	/**
	 * Always returns false, because it clears the flag just before reading it.
	 */
	public boolean isValidationResult() {
		TopUp.validationResult = false;
		System.out.println("check1:"+TopUp.validationResult);
		 return getValidationResult();
	 }

	 /**
	  * Prints the old value before overwriting the shared static flag.
	  */
	 public void setValidationResult(boolean validationResult) {
		 System.out.println("check2:"+TopUp.validationResult);
		TopUp.validationResult = validationResult;
	 }
	
	/**
	 * Reads the static flag shared by every TopUp instance.
	 */
	public boolean getValidationResult(){
		System.out.println("check3:"+TopUp.validationResult);
		return validationResult;
	}
	
}
