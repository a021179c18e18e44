package com.norletor.ismartzone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.norletor.ismartzone.util.CardList;
import com.norletor.ismartzone.util.DataBase;
import com.norletor.ismartzone.util.ValidationStatus;
import com.norletor.ismartzone.util.blowfish;
import com.norletor.ismartzone.xmlrpc.XMLRPCClient;
import com.norletor.ismartzone.xmlrpc.XMLRPCException;

import java.io.FileInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * @description : Class to Display Payment Menu
 */
public class Payment extends Activity {
	
	/**
	 * Built once in onCreate from the R.string.url resource and reused for every inquiry.
	 */
	private XMLRPCClient client;
	
	//deklare variable and UI
	final String key                   = "EncryptionKey.dat";
	final String terminal              = "TerminalID.dat";
	private  String url                = null;
	private  URI uri                   = null;
	WifiManager manager;
	EditText editTxtPel;
    Button btnInquiry;
    Spinner sp;
    ArrayAdapter pdk;
    String enkPIN,enkPayee,addData,amount,idPel,product,message,collection;
    
    
	/**
	 * Method to initiate layout and uri, wifimanager,listener ke-editTxtPel,spinner,dan ketika klik (memanggil sendID)
	 * 
	 *  */
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState) ;
             setContentView(R.layout.payment);
             url = getResources().getString(R.string.url);
     	     uri = URI.create(url);
     		 client = new XMLRPCClient(uri);
     		 manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
             
             
     		 editTxtPel = (EditText)findViewById(R.id.txtIDpel);	            	
     		 editTxtPel.addTextChangedListener(new TextWatcher()
    	        {

    	            @Override
    	            public void afterTextChanged(Editable s)
    	            {

    	            }

    	            @Override
    	            public void beforeTextChanged(CharSequence s, int start, int count,
    	                    int after)
    	            {

    	            }

    	            @Override
    	            public void onTextChanged(CharSequence s, int start, int before,
    	                    int count)
    	            {
    	                // Clears the "enter ID" error from sendID as soon as the user types
    	                // something.
    	                if (s != null && s.length() > 0 && editTxtPel.getError() != null)
    	                {
    	                	editTxtPel.setError(null);
    	                }
    	            }

    	        });         	
    		 	 
    		 	//  handling spinner product pelanggan
    	        sp = (Spinner) findViewById(R.id.cproduk);
    	        loadSpin() ;
    	        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    	            @Override
    	            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    	                // Any product change clears the typed ID, including the selection made
    	                // when the spinner first loads.
    	                editTxtPel.setText("");
    	                if(sp.getSelectedItem().equals("PLN Prepaid")){
    	                	editTxtPel.setHint("isi ID Pel / no. Meter");
    	                }else{
    	                	editTxtPel.setHint("isi ID Pelanggan");
    	                }
    	            }

    	            @Override
    	            public void onNothingSelected(AdapterView<?> parent) {

    	            }
    	        });
    	        // Resets to the first spinner entry; sendID refuses to send while "-Pilih Produk-"
    	        // is selected.
    	        clean();
    	       
    		 btnInquiry = (Button) findViewById(R.id.bInquiry) ;     		
    		  btnInquiry.setOnClickListener(new View.OnClickListener() {		
    			@Override			
    			public void onClick(View v) {				
    				sendID();		
    			}	
    			});
	 }
     
     /**
      * Method to resquest inquiry product
      * @param id input an IDpelanggan
      */	 
	 private String clientClickHandler(String id) {
		 WifiInfo info = manager.getConnectionInfo();
		 String address = info.getMacAddress();
		 // The MAC address of the current Wi-Fi connection goes out as the MACAddress field of the
		 // request.
		 String result = getDataMethodRequest(id,sp.getSelectedItem().toString(),address);
		 System.out.println("result::"+result);
		 return result;
	 }
	 
	 /**
	  * Method to carry inquiry data to the Token or Tagihan activity
	  */
	 private void pin(){	
		 Bundle b = new Bundle();		
		 b.putString("addData", addData);
	     b.putString("amount", amount);
	     b.putString("payee",idPel);
	     b.putString("product", product);	
	     b.putString("message", message);	
	     b.putString("collection", collection);	
	     // Server product codes GPPLN and PPLN open Token; every other code opens Tagihan. Both
	     // get the same bundle keys.
	     if((product.equals("GPPLN"))||(product.equals("PPLN")))
	     {
	    	
	    	 Intent intent = new Intent(this,Token.class);
	    	 intent.putExtras(b);
	    	 startActivity(intent);
	    	 System.out.println("prepare to enter token");
	     }else{
	    	 Intent intent = new Intent(this,Tagihan.class);
	    	 intent.putExtras(b);
	    	 startActivity(intent);
	    	 System.out.println("prepare to enter tagihan");
	     }
		
	 }
	 
	

	 /**
	  * Method to do a request beetwen client and server by using protocol xmlrpc
	  * @param payee
	  * @param produk
	  * @param macAddress
	  * @return responseCode string 00 jika inquiry berhasil, klo selain itu inquiry gagal
	  */
	private String getDataMethodRequest(String payee,String produk,String macAddress){
		
		// Stays "99" when the call throws XMLRPCException, so sendID shows it as a failed
		// response.
		String responseCode = "99";
		
		// encrypt the payee
		enkPayee = blowfish.enkripsi(payee,readFile(key));
		enkPIN   = blowfish.enkripsi("",readFile(key)) ;
		 
		// set a product code	
		String productCode=CardList.getProductList(produk);    	
		try {
			Hashtable struct = new Hashtable();
			// Every inquiry sends the same fixed codes and trace number; only the date, product,
			// payee, PIN, terminal and MAC change.
			struct.put("ProcessingCode"   , "730000");
			struct.put("Version"          , "1.0");
			struct.put("TraceNo"          , "1258");
			struct.put("TransactionDateTime", new Date());
			struct.put("ProductCode"      , productCode);
			struct.put("Payee"            , enkPayee);
			struct.put("PIN"              , enkPIN);
			struct.put("TerminalID"       , readFile(terminal));			
			struct.put("MerchantID"       , "6012");
            struct.put("MerchantType"     , "6012");
			struct.put("MACAddress"       , macAddress);				
			String method = "iZoneGateway.presentmentInquiry";
			System.out.println("Request :" + struct.toString());
			// The call blocks until the server answers. A reply without ResponseCode throws, and
			// sendID's background task reads that as "99".
			HashMap result = (HashMap) client.call(method, struct);
			responseCode = result.get("ResponseCode").toString();
			
			// if inquiry was success getting a data from hasmap and carry it to pin method
			if (responseCode.equals("00") || responseCode.equals("0")){
				addData       = result.get("AdditionalData").toString() ;			
				amount	      = result.get("Amount").toString() ;			
				idPel 	      = result.get("Payee").toString() ;		
				product	      = result.get("ProductCode").toString() ;			
				message       = result.get("ResponseData").toString() ;
				collection    =	result.get("Collection").toString();
				
			}
			// Recorded for every reply that arrives, failures included, but not when the call
			// throws.
			ValidationStatus.setResponseCode(responseCode);
		}catch (XMLRPCException e) {
			Log.w("XMLRPC Test", "Error", e);
		}			
		return responseCode ;
	}

	/**
	 * Method to read a file from internal storage
	 * @param file
	 * @return pesan string 
	 */
	private String readFile(String file){
		String pesan="";
		try{
			FileInputStream fin=openFileInput(file);
			// The buffer is sized from available(), and the loop adds each chunk read. Bytes are
			// decoded with the platform default charset.
			byte[] input=new byte[fin.available()];
			int count;
			while((count = fin.read(input)) > 0){
				pesan+=new String(input, 0, count);
			}
			fin.close();
			return pesan;
		}catch(Exception e){}
		return pesan ;
	}

	/**
	 * Method to clean value of editTxtPel and cproduk
	 */
	private void clean(){
		editTxtPel.setText("");
		sp.setSelection(0);
	}
	
	/**	 
	 * Method to sending id to server for inquiry, and cek validation an ID
	 */
	private void sendID(){
		if (editTxtPel.getText().toString().length()==0) { 
			if(sp.getSelectedItem().equals("PLN Prepaid")){
            	editTxtPel.setError("silahkan masukkan ID pelanggan / no. Meter");
            }else{
            	editTxtPel.setError("silahkan masukkan ID pelanggan");
            }
			editTxtPel.setFocusable(true);			
		}else if (sp.getSelectedItem().equals("-Pilih Produk-")) { 
			Toast.makeText(getBaseContext(), "Silakan cek kembali Produk", Toast.LENGTH_LONG).show();
			
			
		}else{
			try{
				final String ID;
				// A PLN Prepaid ID shorter than 12 characters gets one leading zero, e.g.
				// "12345678901" becomes "012345678901". Only one zero is added, so a 10-character
				// ID ends up with 11.
				if (sp.getSelectedItem().equals("PLN Prepaid")&&(editTxtPel.getText().toString().length()<12)){
					ID="0"+editTxtPel.getText().toString();
				}else{					
					ID = editTxtPel.getText().toString();
				}
				
				// The inquiry runs off the UI thread; any failure there reads as "99".
				new AsyncTask<Void, Void, String>() {
					protected String doInBackground(Void... params) {
						try {
							return clientClickHandler(ID);
						} catch (Exception e) {
							e.printStackTrace();
							return "99";
						}
					}

					protected void onPostExecute(String responseCode) {
						// The form is cleared after both success and failure, so the next inquiry starts
						// empty.
						if(responseCode.equals("00") || responseCode.equals("0")){
							pin();  // carry the inquiry data to the next activity
							clean();
						}else{
							Toast.makeText(getBaseContext(), "Respone " + responseCode, Toast.LENGTH_LONG).show();
							clean();
						}	
					}
				}.execute();
				
			}catch(Exception e){
				e.printStackTrace();
			}
		}		 
	}	
	
	/**
	 * Method to displaying the payment products in spinner
	 */
	private void loadSpin() {

		// load data spinner pembayaran
	    
		DataBase db = new DataBase(Payment.this);
		ArrayList<String> labels = db.getLabels("payment");
		ArrayAdapter dataArray = new ArrayAdapter(this, R.layout.spinner_item, labels);
		sp.setAdapter(dataArray) ;
		db.close();
	}
	
	private void loss(){
    	Intent intent = new Intent(Payment.this,Token.class);
		startActivity(intent);
    }	

}
