/*
 * Runs the one-time activation screen for the client and hands off to Login once activation is
 * stored. onCreate checks Status.dat: if it holds "Activated" it goes straight to Login, otherwise
 * it builds the form and shows the EULA. The activation button validates the terminal ID and
 * activation code, then an AsyncTask sends them with the Wi-Fi MAC address to the XML-RPC gateway
 * off the UI thread. On a "0" or "00" reply, getDataMethodRequest copies the returned key, name,
 * terminal ID and PIN into fields and create() writes them to private files. pin() then shows the
 * user ID and PIN before change() opens Login.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norletor.ismartzone.util.Connection;
import com.norletor.ismartzone.util.EULA;
import com.norletor.ismartzone.util.ResponseCode;
import com.norletor.ismartzone.util.ValidationStatus;
import com.norletor.ismartzone.util.parsing;
import com.norletor.ismartzone.xmlrpc.XMLRPCClient;
import com.norletor.ismartzone.xmlrpc.XMLRPCException;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class IsmartZone extends Activity {
	
	
	private URI uri;
	 private XMLRPCClient client;
	 private String url;
	 private EditText txtTID;
	 private EditText txtKodeAktivasi;
	 private Context context = this;
	 private Button button1;
	 private TextView textView4;
	 WifiManager manager;
	 Connection connection = new Connection(this);
		/**
		 * Names of private files in app storage, which create() writes and readFile() reads back.
		 * Login reads EncryptionKey.dat and TerminalID.dat under the same names.
		 */
		final String key = "EncryptionKey.dat";
		final String name = "FirstName.dat";
		final String terminal = "TerminalID.dat";
		final String status = "Status.dat";
		final String settl = "Settlement.dat";
		/**
		 * user, pin, enkrip and id are set by getDataMethodRequest on the background thread after
		 * a successful reply, and are read afterwards by create() and pin(). They stay null until
		 * such a reply arrives.
		 */
		String user;
		String pin;
		String enkrip;
		String id;
		String aktif;
		String amount;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readFile returns "" when Status.dat is missing, so a first launch fails this test and
        // shows the activation form. Once create() has written "Activated", later launches go
        // straight to Login.
        if(readFile(status).equals("Activated")){
        	change();	
        }else{
        	
        setContentView(R.layout.izoneclient);
        
   		EULA eula = new EULA(this);
		eula.show();
   
  
        url = getResources().getString(R.string.url);
        uri = URI.create(url);
        client = new XMLRPCClient(uri);
        
        txtTID = (EditText) findViewById(R.id.txtTerminalId);
        // Clears the field's error as soon as it holds any text, so a message set by the button's
        // check disappears once the user types.
        txtTID.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.toString().length() > 0) {
					if (txtTID.getError() != null) {
						txtTID.setError(null);
					}
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void afterTextChanged(Editable s) {}
		});
        
        
        txtKodeAktivasi = (EditText) findViewById(R.id.txtKodeAktivasi);
        // The same error-clearing watcher, for the activation code field.
        txtKodeAktivasi.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.toString().length() > 0) {
					if (txtKodeAktivasi.getError() != null) {
						txtKodeAktivasi.setError(null);
					}
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void afterTextChanged(Editable s) {}
		});
        
        button1= (Button) findViewById(R.id.bAktivasi);
        textView4=(TextView) findViewById(R.id.textview4);
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://www.company-site.example'>www.company-site.example</a>";
        textView4.setText(Html.fromHtml(text));
        manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // Runs only when Wi-Fi is off: it is switched on and then straight off again, so Wi-Fi
        // ends up off, as it started.
        if ( ! manager.isWifiEnabled() )
    		{
    		   manager.setWifiEnabled(true);
    		   manager.setWifiEnabled(false);
    		}
       disablePolicy();
       // These checks use raw length, so text made only of spaces passes here and is caught by the
       // trimmed checks in clientClickHandler.
       button1.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {
    	        // Perform action on click
    	    	if(txtTID.getText().toString().length() == 0){
					txtTID.setError("silahkan masukkan terminalId");
				}else if(txtKodeAktivasi.getText().toString().length() == 0){
					txtKodeAktivasi.setError("silahkan masukkan kode aktivasi");
				}else{
					clientClickHandler();
				}
    	        
    	    }
    	});
    }
    
   }
    
    @Override
	public void onBackPressed() {
		// Back asks for confirmation instead of closing: Ya finishes the activity, and Tidak only
		// cancels the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("iZone Client");
		alert.setIcon(R.drawable.izone_logo);
		alert.setMessage("keluar dari aplikasi ?");
		alert.setPositiveButton("Ya",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int whichButton) {
						finish();
					}
				});
		alert.setNegativeButton("Tidak",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}
    
    /**
     * Checks both fields again after trimming, shows a centered Toast for the first blank one, and
     * otherwise starts the activation request. For example, a terminal ID of three spaces passes
     * the length check in onClick but trims to "" here.
     */
    protected  void clientClickHandler() {
    	Boolean okcancel = false;
	
		
		if (txtTID.getText().toString().trim().equals("")) {
			okcancel = false;
			Toast toast = Toast.makeText(this, "silahkan masukkan terminalId",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (txtKodeAktivasi.getText().toString().trim().equals("")) {
			okcancel = false;
			Toast toast = Toast.makeText(this, "silahkan masukkan kode aktivasi",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			okcancel = true;
		}

		if (okcancel) {

		
		 // The MAC address is read on the UI thread and captured in a final local so the
		 // background step can send it.
		 WifiInfo info = manager.getConnectionInfo();
	        final String address = info.getMacAddress();
	        // The button stays disabled until onPostExecute, so repeated taps don't start parallel
	        // requests.
	        button1.setEnabled(false);
			new AsyncTask<Void, Void, Void>() {
				
			private ProgressDialog pd;
			
			
			// Starts at "99" and is replaced only when getDataMethodRequest returns. If that call
			// throws, or connection.isOnline() is false, the result handler sees "99".
			String responseCode = "99";

			protected void onPreExecute() {
				pd = new ProgressDialog(context);
				pd.setTitle(Html.fromHtml("Sedang Proses..."));
				pd.setMessage(Html.fromHtml("<h1>harap menunggu</h1>"));
				// The user can't dismiss the dialog; onPostExecute dismisses it after the request
				// finishes.
				pd.setCancelable(false);
				pd.setIndeterminate(true);
				pd.show();
			}
				@Override
				protected Void doInBackground(Void... arg0) {
					
						if(connection.isOnline()){
							
							try {
								
								// Reads both fields from the background thread. On success
								// getDataMethodRequest also calls create(), so the files are
								// written before onPostExecute runs.
								responseCode = getDataMethodRequest(txtTID.getText().toString(), txtKodeAktivasi.getText().toString(),address);
								System.out.println("RC::"+responseCode);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							responseCode="99";
						}
					
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// Any code of zeros counts as success, for example "000". Any other code is
					// this attempt's failure, and fail() shows its message.
					if (responseCode.matches("0+")){
						pin();
					}else {
						fail(responseCode);
					}
					button1.setEnabled(true);
					pd.dismiss();
					
				}
				
			}.execute();
		
	
	}
    }
    
   /**
    * Sends one struct to iZoneGateway.activateClient and returns the server ResponseCode as a
    * string. On XMLRPCException it returns "99", no connection, and nothing is saved.
    */
   private String getDataMethodRequest(String tid, String key,String MAC) {
       // Only XMLRPCException is caught here. Other exceptions, such as those from a reply without
       // one of the keys read below, go to the catch in doInBackground, where responseCode keeps
       // "99".
       String result = "99";
       try {
      	 
          Hashtable struct = new Hashtable();
          struct.put("ActivationDateTime",   new Date()) ;
          struct.put("ActivationKey",   key);
          struct.put("TerminalID",  tid);
          struct.put("MACAddress", MAC);
           
          String methodName = "iZoneGateway.activateClient";
          System.out.println("Request :"+methodName);  
          HashMap result_rpc = (HashMap) client.call(methodName,struct);
          result = result_rpc.get("ResponseCode").toString();
          // Only "0" and "00" store the credentials. Any other code is kept in ValidationStatus.
          if((result.equals("0"))||(result.equals("00"))){
          // All four fields must be set before create(), which writes them; pin() reads user and
          // pin later on the UI thread.
          enkrip = result_rpc.get("EncryptionKey").toString();
    	  user = result_rpc.get("FirstName").toString();
    	  id = result_rpc.get("TerminalID").toString();
    	  pin = result_rpc.get("PIN").toString();
    	 create();
    	 
         
          }else{
        	  ValidationStatus.setResponseCode(result);
          }
       } catch (XMLRPCException e) {
           Log.w("XMLRPC Test", "Error", e);
       }
       return result;
   }
   
   public void disablePolicy() {
	    // Above API level 10, installs a thread policy that permits all operations, so StrictMode
	    // applies no penalty to disk or network work on the calling thread.
	    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        StrictMode.setThreadPolicy(policy);
	    }
	}
   
   /**
    * Writes each value to its own private file, replacing earlier contents. Status.dat comes after
    * the key, name and terminal files, so an exception in an earlier write skips it and the next
    * launch shows the form again. Any exception is only logged, so the caller still goes on to the
    * PIN dialog.
    */
   private void create() {
       try {
              OutputStream keyOut = openFileOutput(key,  MODE_PRIVATE);
              keyOut.write(enkrip.getBytes());
              keyOut.close();
              
              OutputStream nameOut = openFileOutput(name,  MODE_PRIVATE);
              nameOut.write(user.getBytes());
              nameOut.close();
              
              OutputStream terminalOut = openFileOutput(terminal,  MODE_PRIVATE);
              terminalOut.write(id.getBytes());
              terminalOut.close();
              
              OutputStream statusOut = openFileOutput(status,  MODE_PRIVATE);
              statusOut.write("Activated".getBytes());
              statusOut.close();
              
              // Settlement.dat gets parsing.tanggal() and parsing.jam() joined by a single space.
              String dt = parsing.tanggal() + " " + parsing.jam();
              OutputStream settle = openFileOutput(settl,  MODE_PRIVATE);
              settle.write(dt.getBytes());
              settle.close();
       }
       catch(Exception e) {
        Log.i("ReadNWrite, create", "Exception e = "+e);
       }
       
   }
   
   /**
    * Returns the file's text, or "" when the file is missing or any read fails, which callers
    * treat as not yet stored. The buffer is sized by available().
    */
   private String readFile(String file) {
       String isi = "";
       try {
               FileInputStream fin = openFileInput(file);
               byte[] input = new byte[fin.available()];
               while(fin.read(input) > 0) {
                isi += new String(input);
               }
               fin.close();
       }
       catch(Exception e) { }
       
       
       return isi;
   }
   
   /**
    * Shows the returned user ID and PIN; the OK button calls change() to open Login.
    */
   private void pin() {
	  AlertDialog.Builder build = new AlertDialog.Builder(this);
      build.setMessage("Silahkan Simpan PIN anda di tempat yg aman! \nUserID : "+user+"\nPIN : "+pin)
              .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     change();
                  }
              });
      build.show();
  }
   
   
    /**
     * Shows the text that ResponseCode.getCodeList gives for the code. OK clears both fields for a
     * new attempt and re-enables the button.
     */
    private void fail(String resCode) {
	    AlertDialog.Builder build = new AlertDialog.Builder(this);
	    build.setMessage(ResponseCode.getCodeList(resCode)).setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    	txtTID.setText("");
                    	txtKodeAktivasi.setText("");
                    	button1.setEnabled(true);
                     }
                });
        build.show();
    }

    /**
     * finish() keeps this activity from staying beneath Login.
     */
    private void change() {
    	Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        finish();
    }
}
