/*
 * Runs the login screen shown after activation. The button checks the user ID and PIN, then an
 * AsyncTask calls clientClickHandler off the UI thread. getDataMethodRequest encrypts both values
 * with blowfish.enkripsi under the key read from EncryptionKey.dat, and sends them to
 * iZoneGateway.loginClient with the terminal ID from TerminalID.dat and the Wi-Fi MAC address. A
 * "0" or "00" reply passes the terminal ID to text.settID, runs DataBase.recTable and opens Menu;
 * any other code is shown as a Toast.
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

import com.norletor.ismartzone.update.UpdateChecker;
import com.norletor.ismartzone.util.DataBase;
import com.norletor.ismartzone.util.ResponseCode;
import com.norletor.ismartzone.util.ValidationStatus;
import com.norletor.ismartzone.util.blowfish;
import com.norletor.ismartzone.xmlrpc.XMLRPCClient;
import com.norletor.ismartzone.xmlrpc.XMLRPCException;

import java.io.FileInputStream;
import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

public class Login extends Activity {
 
	private URI uri;
	private XMLRPCClient client;
	private String url;
	private Context context = this;
	ResponseCode response;
	UpdateChecker update = new UpdateChecker(this);
	private EditText editTxtUserId;
    private EditText editTxtPin;
    private Button button1;
    private TextView textView4;
    WifiManager manager;
    /**
     * Private file names shared with the activation screen, which writes them. readFile here
     * returns "" for any file that is missing.
     */
    final String terminal = "TerminalID.dat";
    final String key = "EncryptionKey.dat";
    final String name = "FirstName.dat";
    /**
     * Hold the encrypted user ID and PIN from the latest request.
     */
    String enkID;
    String enkPIN;
    static byte[] ciphertext, plaintext, ivBytes;
    String urlVersion;
    String apk;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        
        urlVersion = getResources().getString(R.string.cek);
        apk = getResources().getString(R.string.apk);
       
        url = getResources().getString(R.string.url);
        uri = URI.create(url);
        client = new XMLRPCClient(uri);
        
        editTxtUserId= (EditText)findViewById(R.id.txtUserId);
        // Clears the field's error once it has text, so the message from a blank submit goes away
        // as the user types.
        editTxtUserId.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s !=null && s.length() > 0){
					if(editTxtUserId.getError() != null){
						editTxtUserId.setError(null);
					}
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,		int after) {}
			public void afterTextChanged(Editable arg0) {}
		});
        
        editTxtPin= (EditText)findViewById(R.id.txtPin);
        // The same error-clearing watcher, for the PIN field.
        editTxtPin.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s!=null && s.length()>0){
					if(editTxtPin.getError()!= null){
						editTxtPin.setError(null);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void afterTextChanged(Editable s) {}
		});
        
        button1= (Button) findViewById(R.id.bLogin);
        
        textView4=(TextView) findViewById(R.id.textview4);
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://www.company-site.example'>www.company-site.example</a>";
        textView4.setText(Html.fromHtml(text));
        manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    	// Runs only when Wi-Fi is off: it is switched on and straight off again, leaving it off.
    	if ( ! manager.isWifiEnabled() )
		{
		   manager.setWifiEnabled(true);
		   manager.setWifiEnabled(false);
		}
		disablePolicy();
		
		
		button1.setOnClickListener(new View.OnClickListener() {
		    public void onClick(final View v) {
		        // Perform action on click
		    	if(editTxtUserId.getText().toString().trim().length() == 0){
						editTxtUserId.setError("silahkan masukkan userid");
						editTxtUserId.setFocusable(true);
					}else if(editTxtPin.getText().toString().trim().length() == 0){
					editTxtPin.setError("silahkan masukkan pin");
					editTxtPin.setFocusable(true);
					}else{
						
						// The button stays disabled until onPostExecute re-enables it by id, so
						// repeated taps don't start parallel requests.
						v.setEnabled(false);		    	 
						new AsyncTask<Void, Void, Void>(){
					private ProgressDialog pd = null;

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
							protected Void doInBackground(final Void... params) {
								try {
									// clientClickHandler runs on the background thread; blank fields
									// were stopped on the UI thread above, so its Toasts are not reached.
									final String responseCode = clientClickHandler();
									// Success means exactly "0" or "00". The stored terminal ID is
									// then passed to text.settID and pin() opens Menu, all still
									// on the background thread.
									if ((responseCode.equals("00")) || responseCode.equals("0")){
										com.norletor.ismartzone.util.text.settID(readFile(terminal));
										pin();
									}else{
										runOnUiThread(new Runnable() {

											public void run() {
												// This attempt's code is shown on the UI thread; "99"
												// when the call failed.
												Toast.makeText(getApplicationContext(), 
													ResponseCode.getCodeList(responseCode), Toast.LENGTH_LONG).show();
											}
										});
									}

								}catch (final Exception e) {
									// Any exception from the request or from the success path is
									// only printed. No Toast appears, and onPostExecute still
									// dismisses the dialog and restores the button.
									e.printStackTrace();
								}
								return null;
							}

							@Override
							protected void onPostExecute(final Void result) {
								pd.dismiss();
								findViewById(R.id.bLogin).setEnabled(true);
							}

						}.execute();
					}
						}
		});
	}
		
	 public void disablePolicy() {
		    // The same permit-all thread policy as on the activation screen, applied for API
		    // levels above 10.
		    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
		        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		        StrictMode.setThreadPolicy(policy);
		    }
		}
	
	/**
	 * Returns "99" when either field is blank after trimming; otherwise returns the gateway's code
	 * from getDataMethodRequest. The MAC address is read here, on whichever thread calls this
	 * method.
	 */
	private String clientClickHandler() {
		Boolean okcancel = false;
		String result = "99";

		if (editTxtUserId.getText().toString().trim().equals("")) {
			okcancel = false;
			Toast toast = Toast.makeText(this, "Please Fill UserID",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else if (editTxtPin.getText().toString().trim().equals("")) {
			okcancel = false;
			Toast toast = Toast.makeText(this, "Please Fill Your PIN",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			okcancel = true;
		}

		if (okcancel) {
			WifiInfo info = manager.getConnectionInfo();
			final String address = info.getMacAddress();
				result = getDataMethodRequest(editTxtUserId.getText()
						.toString(), editTxtPin.getText().toString(), address);
				System.out.println("result::" + result);
				

			}
			return result;

	}

	
	private String getDataMethodRequest(String nameuser, String pin,
			String macAddress) {
		// Both values are encrypted before the try, so an exception from encryption reaches the
		// catch in doInBackground rather than this one. EncryptionKey.dat is read once for each
		// value.
		String result = "99";
		enkID = blowfish.enkripsi(nameuser, readFile(key));
		enkPIN = blowfish.enkripsi(pin, readFile(key));
		
		try {

			Hashtable struct = new Hashtable();
			struct.put("TransactionDateTime", new Date());
			// Version is always the literal "1.0"; TerminalID is the value stored at activation.
			struct.put("Version", "1.0");
			struct.put("TerminalID", readFile(terminal));
			struct.put("FirstName", enkID);
			struct.put("PIN", enkPIN);
			struct.put("MACAddress",  macAddress);

			String methodName = "iZoneGateway.loginClient";
			System.out.println("Request :" + methodName);
			HashMap result_rpc = (HashMap) client.call(methodName, struct);
			result = result_rpc.get("ResponseCode").toString();
			// Every returned code is stored in ValidationStatus, success included, whereas
			// activation stores only codes other than "0" and "00".
			ValidationStatus.setResponseCode(result);
		} catch (XMLRPCException e) {
			Log.w("XMLRPC Test", "Error", e);
		}
		return result;
	}
	
	/**
	 * The same reader as on the activation screen: the file's text, or "" if the file is missing
	 * or a read fails.
	 */
	private String readFile(String file) {
		String isi = "";
		try {
			FileInputStream fin = openFileInput(file);
			byte[] input = new byte[fin.available()];
			while (fin.read(input) > 0) {
				isi += new String(input);
			}
			fin.close();
		} catch (Exception e) {
		}
		return isi;
	}
	
	/**
	 * Only delegates to change().
	 */
	private void pin() {
		change();
	}

	private void change() {
		// A failure in recTable is printed and the database is still closed before Menu opens, so
		// that step never stops the login from completing.
		DataBase dat = new DataBase(this);
		try{
			dat.recTable();
		}catch(Exception e){
			e.printStackTrace();
		}
		dat.close();
		System.out.println("prepare to enter menu");
		Intent intent = new Intent(this, Menu.class);
		startActivity(intent);
		// finish() keeps Login from staying beneath Menu.
		finish();
	}
	
	 @Override
	public void onBackPressed() {
			// Back asks for confirmation: Ya finishes the activity, and Tidak only cancels the
			// dialog.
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
	  * Shows a progress dialog, runs an empty background step, then dismisses the dialog.
	  */
	 private class CheckTypesTask extends AsyncTask<Void, Void, Void> {
			
			String typeStatus;
			private ProgressDialog asyncDialog = new ProgressDialog(Login.this);
			
			@Override
			protected void onPreExecute() {
				// set message of the dialog
				asyncDialog.setMessage("On Progress..");
				// show dialog
				asyncDialog.show();
				super.onPreExecute();
			}

			protected Void doInBackground(Void... params) {
			            
				return null;
			}

	        @Override
	        protected void onPostExecute(Void result) {
	            
	            // Dismiss the progress dialog
		            asyncDialog.dismiss();
	            super.onPostExecute(result);
	        }
	    }
	    
	 
}
