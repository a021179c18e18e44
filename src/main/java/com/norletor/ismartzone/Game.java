/*
 * Runs the game-voucher purchase screen: the user enters a destination number and PIN, picks a
 * product and a denomination from two spinners, and confirms in a dialog. A background task then
 * calls clientClickHandler, which calls pin and then getDataMethodRequest. That request encrypts
 * the fields with the contents of the key file, sends an XML-RPC tokenRequest, saves the outcome
 * through simpandata and prints a receipt on success. Fields such as tanggal, waktu, sn and ref,
 * and the static ValidationStatus values, carry state between these steps. The print button
 * reprints the rows from dat.lastQuery, and only the success branch of the top-up task enables it.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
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
import java.util.List;
import java.util.Locale;

public class Game extends Activity {
	/**
	 * Static, so it is shared by every Game instance; each Top-up click and each
	 * isValidationResult call set it back to false.
	 */
	public static boolean validationResult = false;
	/**
	 * These three names are opened with openFileInput in readFile: the key file's text is the
	 * encryption key for each sent field, and the terminal file's text fills TerminalID and the
	 * reprinted receipt.
	 */
	final String name = "FirstName.dat";
	final String terminal = "TerminalID.dat";
	final String key = "EncryptionKey.dat";
	Spinner sop,sno;
	EditText editTxtNo;
    EditText editTxtPin;
    WifiManager manager;
    /**
     * setNominal replaces this adapter on each product change, and sno always shows the current
     * one, so a position found in nom is a valid sno position.
     */
    ArrayAdapter nom;
    ArrayAdapter opt;
    private Context context = this;
    DataBase dat;
	private String url;
	private XMLRPCClient client;
	private URI uri; 
	/**
	 * getDataMethodRequest fills these on each request; tgl is set only on success.
	 */
	String tanggal, waktu,sn,ref,tgl;
	DateFormat formatDate = DateFormat.getDateTimeInstance();
	Calendar dateTime = Calendar.getInstance();
	private TextView textView4;
	Button topbtn, scanbtn,cetakbtn;
	ResponseCode response;
	TableLayout tabel4data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);				
		dat = new DataBase(this);		
		System.out.println("check operator::"+ValidationStatus.getOperator());		
		url = getResources().getString(R.string.url);
		uri = URI.create(url);
		client = new XMLRPCClient(uri);
		manager = (WifiManager) getSystemService(WIFI_SERVICE);		
		editTxtNo = (EditText)findViewById(R.id.txtNo);
        // Clears the field's error as soon as it holds at least one character, so the error shown
        // by the Top-up check goes away while typing.
        editTxtNo.addTextChangedListener(new TextWatcher() {
                    
                public void afterTextChanged(Editable s) {}
                    
                public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
                    
                    
                }
                    
                public void onTextChanged(CharSequence s, int start,
                int before, int count) {
                    if(s != null && s.length() > 0)
                    {
                        if(editTxtNo.getError() != null)
                        {
                            editTxtNo.setError(null);
                        }
                    }
                }
            });
        /*Pin*/
        editTxtPin = (EditText)findViewById(R.id.txtPin);
        editTxtPin.addTextChangedListener(new TextWatcher() {
                    
                public void afterTextChanged(Editable s) {}
                    
                public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {
                            
                }
                    
                public void onTextChanged(CharSequence s, int start,
                int before, int count) {
                    if(s != null && s.length() > 0)
                    {
                        if(editTxtPin.getError() != null)
                        {
                        	editTxtPin.setError(null);
                        }
                    }
                }
            });		
		sop = (Spinner) findViewById(R.id.cProduk);
		loadSpin();
		sno = (Spinner) findViewById(R.id.cNominal);
		nom = ArrayAdapter.createFromResource(this, R.array.nominal, R.layout.spinner_item);
		nom.setDropDownViewResource(R.layout.spinner_dropdown_item);
		sno.setAdapter(nom);				
		textView4 = (TextView) findViewById(R.id.textview4);
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://www.vendor.example'>www.vendor.example</a>";
        textView4.setText(Html.fromHtml(text));		
		topbtn = (Button)findViewById(R.id.bTopup);
		topbtn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(final View v) {
					// Runs the checks in order and stops at the first failure: number, PIN,
					// product placeholder, then denomination placeholder.
					Game.validationResult = false;
				// Only an empty field stops the flow here; whitespace-only input passes.
				if(editTxtNo.getText().toString().length() == 0){
                    editTxtNo.setError("silahkan masukkan nomor penerima voucher");
                    editTxtNo.setFocusable(true);
                } else if(editTxtPin.getText().toString().length() == 0){
                	editTxtPin.setError("silahkan masukkan pin transaksi");
                	editTxtPin.setFocusable(true);
                } else if(sop.getSelectedItem().equals("-Pilih Produk-")){
        			Toast.makeText(getBaseContext(), "Silakan cek kembali Produk", Toast.LENGTH_LONG).show();        			
        		} else if(sno.getSelectedItem().equals("-Pilih Nominal-")){
        			Toast.makeText(getBaseContext(), "Silakan cek kembali Nominal", Toast.LENGTH_LONG).show();        			
        		} else {
        			AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
                    builder.setMessage(Html.fromHtml("Nomor <h1>"+editTxtNo.getText().toString()+"</h1> akan di dikirim Voucher dengan nominal <h1>Rp. "+sno.getSelectedItem().toString()+"</h1>"))
               		.setPositiveButton(Html.fromHtml("<h1>OK</h1>"), new DialogInterface.OnClickListener() {  
       						public void onClick (DialogInterface dialog, int id) {  
       						// The button stays disabled until onPostExecute, so a second request
       						// cannot start while one is running.
       						findViewById(R.id.bTopup).setEnabled(false);       						
        					new AsyncTask<Void, Void, Void>(){
        						private ProgressDialog pd;
        						// Starts as a non-zero code, so an exception in doInBackground is
        						// reported as a failure.
        						String responseCode = "99";
        						@Override
        					    protected void onPreExecute() {
        					        pd = new ProgressDialog(context);
        					        pd.setTitle(Html.fromHtml("Sedang Proses..."));                
        					        pd.setMessage(Html.fromHtml("<h1>harap menunggu</h1>"));
        					        pd.setCancelable(false);
        					        pd.setIndeterminate(true);
        					        pd.show();
        					    }
        					    @Override
        					    protected Void doInBackground(Void... params) {
        					    	try {
        					    	 	// The whole request, including the XML-RPC call and the
        					    	 	// database write, runs here on the worker thread.
        					    	 	responseCode = clientClickHandler();
        					    	 	System.out.println("RC::"+responseCode);
        	    		    		} catch (Exception e) {		                         
        	    		    			e.printStackTrace();	    		    			
        	    		    		}
        	    		    	return null;		        					    
        					}        					  
        					protected void onPostExecute(Void result) {
        						// The code of this request decides; it stays "99" when the request
        						// throws, so a code left from an earlier request is never read.
        						if(!responseCode.matches("0+")){
        							// The failure dialog looks up the message text for the
        							// returned code through ResponseCode.getCodeList.
        							AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
        		        			builder.setMessage(Html.fromHtml("TopUp Gagal, <h1>"+ResponseCode.getCodeList(responseCode)+"</h1>")).setPositiveButton(Html.fromHtml("<h1>OK</h1>"), new DialogInterface.OnClickListener() {  	
        		             			public void onClick (DialogInterface dialog, int id) {	             											
        		             								
        		             				}
        		             			});
        								builder.show();
        		            			// The dialog text is built before the fields are cleared,
        		            			// so it still holds the number and denomination that were
        		            			// entered.
        		            			kosongkanField();						
        								// Closes the DataBase that clientClickHandler opened for
        								// this request.
        								dat.close();
        								cetakbtn.setEnabled(false);
        							} else {        								
        								AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
        	        					builder.setMessage(Html.fromHtml("Voucher game untuk <h1>"+editTxtNo.getText()+"</h1> dengan nominal <h1>Rp. "+sno.getSelectedItem().toString()+", Sukses</h1>")).setPositiveButton(Html.fromHtml("<h1>OK</h1>"), new DialogInterface.OnClickListener() {  
        	             				
        	             					public void onClick (DialogInterface dialog, int id) {											
        			    							
        			            			 		}
        	             				});
        	            				builder.show();
        	            				kosongkanField();	
        	            				dat.close();        						    								
        	            				// Reprinting is allowed only after a success, and the
        	            				// failure branch turns it off again.
        	            				cetakbtn.setEnabled(true);
        								}
        						findViewById(R.id.bTopup).setEnabled(true);        												
        					    pd.dismiss();    		    			
        					}
        		    	}.execute();		        				        				
           			 		}
           			 	});
                        builder.setNegativeButton(Html.fromHtml("<h1>Batal</h1>"), new DialogInterface.OnClickListener() {  
           			 
           							public void onClick(DialogInterface dialog, int id) {  
           									dialog.cancel();
           								}
           						});
                        builder.show();
        		}  			 						 		  
			}
		});
		// The listener is attached after sno has an adapter, because setNominal calls
		// sno.setAdapter.
		sop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {				
				setNominal(sop.getSelectedItem().toString());				
				// A preset operator and denomination in ValidationStatus are applied once and then
				// cleared, so later product changes fall back to the first denomination.
				if(ValidationStatus.getOperator()!="" && ValidationStatus.getOperator()!=null){
					// getPosition returns -1 when the denomination is not in the list just built
					// by setNominal; the placeholder at 0 is selected then.
					int j = nom.getPosition(ValidationStatus.getDenom());
					sno.setSelection(Math.max(j, 0));					
					sno.refreshDrawableState();
					ValidationStatus.setOperator(null);
					ValidationStatus.setDenom(null);
				}
			}
			public void onNothingSelected(AdapterView<?> parent) {}        
		});	
		cetakbtn = (Button)findViewById(R.id.bCetak);
		cetakbtn.setEnabled(false);
		cetakbtn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(final View v) {
		        // Opens a new DataBase on each click and reprints every row that lastQuery
		        // returns.
		        dat = new DataBase(getBaseContext());		       
		        ArrayList<ArrayList<Object>> data = dat.lastQuery();
			    NumberFormat format = NumberFormat.getNumberInstance(Locale.GERMAN);
			    	for (int i = 0; i < data.size(); i++) {
		             ArrayList<Object> row = data.get(i);			  
		             // Stored amounts have their dots removed, so "10000" parses to 10000 and the
		             // German number format prints it as "10.000".
		             int c = Integer.parseInt(row.get(5).toString());
		             // The column indexes follow strukPulsa's argument order as used after a live
		             // success: 4 product, 1 and 2 date and time, 3 destination, 5 amount, then 8
		             // and 7 in the reference and serial positions.
		             PrintStruk.strukPulsa(row.get(4).toString(),readFile(terminal),parsing.convTgl(row.get(1).toString())+" "+row.get(2).toString(), row.get(3).toString(),format.format(c),row.get(8).toString(),row.get(7).toString());
			    	}
			 	}
			});
	}	
	@Override
	public void onBackPressed() {		
		finish();
	}
	
	/**
	 * A second top-up path. It reads the code inside the worker, counts a success only when the
	 * code equals "00" exactly, and posts the dialog or the toast back with runOnUiThread. It then
	 * re-enables the bTopup button rather than the view it was given.
	 */
	private void executeTopup(final View v){					    		
	    v.setEnabled(false);	    
	    new AsyncTask<Void, Void, Void>(){        		    
	    	private ProgressDialog pd;
		    @Override
		    protected void onPreExecute() {
		        pd = new ProgressDialog(context);
		        pd.setTitle("Processing...");                
		        pd.setMessage("Please Wait");
		        pd.setCancelable(false);
		        pd.setIndeterminate(true);
		        pd.show();
		    }
		    @Override
		    protected Void doInBackground(Void... params) {
		    	try {
		    	 	String responseCode = clientClickHandler();
		    	 	if(responseCode.equals("00")){
		    	 		runOnUiThread(new Runnable() {
        					public void run() {	
        						AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
        						builder.setMessage("TopUp "+editTxtNo.getText()+" dengan nominal Rp. "+sno.getSelectedItem().toString()+" Sukses")
        		    				
        		    				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        		    					
        		    					public void onClick(DialogInterface dialog, int id) {								
        						    								
        				    				}
        		    				});
        						builder.show();
        						kosongkanField();	
        						dat.close();    					
        					}
        				});			
		    	 		} else {runOnUiThread(new Runnable() {
		    	 		public void run() {			    	 			
		    	 			Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_LONG).show();
    					}
    				});
		    	 	}
		    	 	} catch (Exception e) {		                         
		    			e.printStackTrace();
		    		}			    					
		    		return null;		        					    
		    	}
		    	protected void onPostExecute(Void result) {    		    			
		    		pd.dismiss();
		    			findViewById(R.id.bTopup).setEnabled(true);  
		    	}    		    
		    }.execute();
		}	
	
	/**
	 * Maps the product label to a denomination array resource; several labels share one array, and
	 * any label not listed, the placeholder included, gets R.array.nominal. Setting a new adapter
	 * returns sno to its first entry.
	 */
	private void setNominal(String strProd){
		if (strProd.equals("Zynga Game Card") || strProd.equals("INDOMOG Voucher") || strProd.equals("Playfish Coupon"))
			nom = ArrayAdapter.createFromResource(this, R.array.zip, R.layout.spinner_item);
		else if (strProd.equals("Viwawa Voucher"))
				nom = ArrayAdapter.createFromResource(this, R.array.viwa, R.layout.spinner_item);
		else if (strProd.equals("Travian Voucher"))
				nom = ArrayAdapter.createFromResource(this, R.array.tra, R.layout.spinner_item);
		else if (strProd.equals("Orange Game Voucher") || strProd.equals("Playcircle Voucher")) 
				nom = ArrayAdapter.createFromResource(this, R.array.tp, R.layout.spinner_item);
		else if (strProd.equals("Wavegame Voucher") || strProd.equals("Digicash Voucher"))
				nom = ArrayAdapter.createFromResource(this, R.array.ad, R.layout.spinner_item);
		else if (strProd.equals("Starcraft II Voucher"))
				nom = ArrayAdapter.createFromResource(this, R.array.star, R.layout.spinner_item);
		else if (strProd.equals("Metin 2 Voucher"))
				nom = ArrayAdapter.createFromResource(this, R.array.met, R.layout.spinner_item);
		else if (strProd.equals("Matchmove Voucher"))
				nom = ArrayAdapter.createFromResource(this, R.array.match, R.layout.spinner_item);
		else if (strProd.equals("Gemscool Voucher"))
				nom = ArrayAdapter.createFromResource(this, R.array.kre, R.layout.spinner_item);
		else if (strProd.equals("INGAME Voucher") || strProd.equals("GOL Online Voucher") || strProd.equals("Gameweb Voucher") || strProd.equals("Megaxus Voucher"))
				nom = ArrayAdapter.createFromResource(this, R.array.ayo, R.layout.spinner_item);
		else if (strProd.equals("BSF Voucher"))
				nom = ArrayAdapter.createFromResource(this, R.array.bsf, R.layout.spinner_item);
		else
				nom = ArrayAdapter.createFromResource(this, R.array.nominal, R.layout.spinner_item);
		nom.setDropDownViewResource(R.layout.spinner_dropdown_item);
		sno.setAdapter(nom);
	}

	/**
	 * Runs on the background thread, yet the chain reads spinner and text-field values.
	 */
	protected String clientClickHandler() {
		// Puts the new DataBase in the shared field dat, which simpandata writes to and
		// onPostExecute closes.
		dat = new DataBase(this);
		String result = pin();
    	System.out.println("Return result::"+result);
    	return result;
    	}	
	/**
	 * Writes one row with the two trailing columns fixed to "none"; any exception is printed and
	 * dropped, and the caller still gets its code.
	 */
	protected void simpandata(String tanggal,String waktu,String no,String prod,String nom,String isi,String sn, String ref){
		try {
		    dat.addRow(tanggal, waktu, no, prod, nom, isi,sn,ref,"none","none");
		} catch (Exception e) {e.printStackTrace();}
	}
	
	/**
	 * Index 0 of each spinner is its placeholder label, so the form returns to its starting state.
	 */
	protected void kosongkanField(){
		editTxtNo.setText("");
        editTxtPin.setText("");
        sop.setSelection(0);
        sno.setSelection(0);
	}
	
	/**
	 * Returns "99" when the XML-RPC call throws XMLRPCException, and then nothing is saved. Other
	 * runtime exceptions reach the caller, where the top-up task keeps its own "99". readFile(key)
	 * rereads the key file for each of the four encrypted values.
	 */
	private String getDataMethodRequest(String destination, String PIN, String operator, String denom, String macAddress){
		String responseCode="99";		
		long transactionID= 6;
		String enkID = blowfish.enkripsi("user", readFile(key));
		String enkDestination = blowfish.enkripsi(destination, readFile(key));
		String enkAmount = blowfish.enkripsi(denom, readFile(key));
    	String enkPIN = blowfish.enkripsi(PIN, readFile(key));
    	String itemID = CardList.getItemID(operator, denom);
    	try{
	    	Hashtable<String, Object> struct = new Hashtable<String, Object>();
	    	struct.put("TransactionDateTime", new Date());
	    	// The transaction ID is always the fixed value 6, sent as the string "6".
	    	struct.put("TransactionID", Long.toString(transactionID));
	    	struct.put("ProcessingCode", "700000");
	    	struct.put("Destination", enkDestination);
	    	struct.put("Amount", enkAmount);
	    	struct.put("VoucherType", "R");
	    	struct.put("PIN", enkPIN);
	    	struct.put("FirstName", enkID);
	    	struct.put("MerchantType", "6012");
	    	struct.put("TerminalID", readFile(terminal));
	    	struct.put("MerchantID", "6012");
	    	struct.put("CardName", "Indomog");
	    	struct.put("MACAddress", macAddress);
	    	struct.put("CardNumber", "201");
	    	struct.put("Version", "1.0");
	    	struct.put("ItemID", itemID);
	    	String method="iZoneGateway.tokenRequest";
	    	System.out.println("Request :"+struct.toString());
	    	HashMap result = (HashMap) client.call(method, struct);
	    	// Stores the code in ValidationStatus first and reads it back from there.
	    	ValidationStatus.setResponseCode(result.get("ResponseCode").toString());	    	
	    	String isi;
	    	responseCode = ValidationStatus.getResponseCode();
	    // Any code of zeros counts as success, such as "00", "0" or "000"; any other code, numeric
	    // or not, is a failure.
	    if (responseCode.matches("0+"))
	    	{ 			    			    	
	    		isi="Sukses";
	    		tanggal = parsing.tanggal();
	    		waktu = parsing.jam();
	    		tgl = tanggal+" "+waktu;
	    		// A success result must carry VoucherSN, ReferenceNo and TerminalID. The receipt
	    		// uses the server's TerminalID, not the one read from the file.
	    		sn = result.get("VoucherSN").toString();
	    		ref = result.get("ReferenceNo").toString();
	    		String tID = result.get("TerminalID").toString();
	    		System.out.println("Transaksi Sukses");
	    		// The receipt shows the spinner's own denomination text, while the saved row gets
	    		// the value with its dots removed.
	    		PrintStruk.strukPulsa(operator,tID,tgl, destination,sno.getSelectedItem().toString(),ref, sn);
	    	} else {
	    		isi="Gagal";
	    		tanggal = parsing.tanggal();
	    		waktu = parsing.jam();
	    		sn = "0";
	    		ref = "0";
	    		System.out.println("Transaksi Gagal");
	    		}
	    	
	    	// A row is saved for both outcomes; a failure stores "0" as the serial and reference.
	    	simpandata(tanggal,waktu,destination,operator,denom,isi,sn,ref);
	    	} catch (XMLRPCException e) {	
	    	Log.w("XMLRPC Test", "Error", e);
	    	}		
	    	return responseCode;
		}
	
	/**
	 * Sizes the buffer from available() and appends each filled buffer. On any exception it
	 * returns whatever text it had gathered so far.
	 */
	private String readFile(String file){
		String pesan="";
		try{
			FileInputStream fin = openFileInput(file);
			byte[] input = new byte[fin.available()];
			// a zero-length buffer reads 0 forever, so stop on anything but a positive count
			while (fin.read(input) > 0) {
				pesan += new String(input);
				}
				fin.close();
				return pesan;
		} catch (Exception ex) {}
			return pesan;
		} 	
	/**
	 * Removes every '.', walking from the end so that a deletion never shifts an index not yet
	 * visited; "1.000.000" becomes "1000000".
	 */
	private String cleanParam(String denom) {
		StringBuilder sb=new StringBuilder(denom);
		for (int i = sb.length(); i > 0; i -= 1) {
			if (sb.charAt(i - 1) == '.') {
				sb.deleteCharAt(i - 1);
				}
			}
    	return sb.toString();
		}	
	/**
	 * Reads the Wi-Fi MAC address, removes the dots from the number and the denomination, and
	 * passes the PIN and the product label as they are.
	 */
	private String pin(){
		WifiInfo info = manager.getConnectionInfo();
		String address = info.getMacAddress();
		String result = getDataMethodRequest(cleanParam(editTxtNo.getText().toString()),editTxtPin.getText().toString(),sop.getSelectedItem().toString(),cleanParam(sno.getSelectedItem().toString()),address);
		return result;
	}
	
	/**
	 * The product spinner is filled from the DataBase labels stored under "game".
	 */
	private void loadSpin(){
		DataBase db = new DataBase(this);
		List<String> labels = db.getLabels("game");
		ArrayAdapter dataArray = new ArrayAdapter(this, R.layout.spinner_item, labels);
		sop.setAdapter(dataArray);
	}
	
    /**
     * Clears the shared flag and then reads it back, so it returns false unless another thread
     * sets the flag in between.
     */
    public boolean isValidationResult() {
    			validationResult = false;
    			System.out.println("check1:"+validationResult);
                return getValidationResult();
        }

        public void setValidationResult(boolean validationResult) {
        	System.out.println("check2:"+Game.validationResult);
                Game.validationResult = validationResult;
        }

        public boolean getValidationResult() {
        	System.out.println("check3:"+validationResult);
                return validationResult;
        }
			
   
}
