/*
 * Runs the admin menu screen, where buttons open the report and email screens, check the terminal
 * balance behind a PIN, show terminal info, offer an app update, and connect or pick a Bluetooth
 * printer. The balance check goes from pin() to getDataMethodRequest on a background thread, which
 * makes an XML-RPC call and stores the results in ValidationStatus, and then to balance() on the
 * UI thread to show them. App-private files, read through readFile, supply the terminal ID, the
 * encryption key, the user name and the saved printer. The text of the printer button holds the
 * state that decides whether a press connects or starts a scan.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norletor.ismartzone.printer.ActivityApp;
import com.norletor.ismartzone.printer.BDevice;
import com.norletor.ismartzone.printer.BlueToothServicesP25;
import com.norletor.ismartzone.printer.Global;
import com.norletor.ismartzone.printer.SystemUtil;
import com.norletor.ismartzone.update.UpdateChecker;
import com.norletor.ismartzone.util.ResponseCode;
import com.norletor.ismartzone.util.ValidationStatus;
import com.norletor.ismartzone.util.blowfish;
import com.norletor.ismartzone.xmlrpc.XMLRPCClient;
import com.norletor.ismartzone.xmlrpc.XMLRPCException;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class Admin extends Activity {

	/**
	 * Holds at most one device, because loadFromLocal clears the list before it adds the single
	 * parsed printer.
	 */
	public List<BDevice> contentlist = new ArrayList<BDevice>();
	private SystemUtil systemUtil = new SystemUtil(this);
	private BluetoothAdapter mBtAdapter;
	private Button mScan;

	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;

	WifiManager manager;

	private URI uri;
	private XMLRPCClient client;
	private String url;

	private TextView textView4;

	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	public static final int MESSAGE_STATE_CHANGE = 1;

	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;

	/**
	 * Names of app-private files opened with openFileInput, and readFile returns an empty string
	 * when one of them is missing.
	 */
	final String terminal = "TerminalID.dat";
	final String key = "EncryptionKey.dat";

	final String name = "FirstName.dat";
	final String print = "Printer.dat";

	ResponseCode response;
	String id;
	String enkID;
	String enkPIN;
	private String m_Text;
	String user;

	String urlVersion, apk;
	/**
	 * Used both to look up the installed version code for info() and to check for and install
	 * updates in updateApk().
	 */
	UpdateChecker update = new UpdateChecker(
			Admin.this);

	/**
	 * Reacts only to MESSAGE_STATE_CHANGE and ignores every other what value, since the MESSAGE_*
	 * constants are not otherwise switched on here.
	 */
	public final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				// printer status is carried in arg1
				switch (msg.arg1) {
				// Codes 2 to 8 append a line to textView4, so status text builds up until code 10
				// or 11 replaces it.
				case 2:
					textView4.append("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd!\n");
					break;
				case 3:
					textView4.append("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00d3\u00b3\u00c9\u00b9\u00ef\u00bf\u00bd!\n");
					break;
				case 4:
					textView4.append("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ca\u00a7\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd!\n");
					break;
				case 5:
					textView4.append("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd!\n");
					break;
				case 6:
					textView4.append("\u00d6\u00b4\u00ef\u00bf\u00bd\u00d0\u00b3\u00c9\u00b9\u00ef\u00bf\u00bd!\n");
					break;
				case 7:
					textView4.append("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00d4\u00b6\u00ef\u00bf\u00bd\u00cc\u00b7\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd!\n");
					break;
				case 8:
					textView4.append("\u00c8\u00a1\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00cb\u00a2\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd!\n");
					break;
				// Shows whatever text Global.cardinfo holds at the moment the message is handled,
				// in a dialog that closes on OK.
				case 9:
					new AlertDialog.Builder(Admin.this)
							.setTitle("Track Info")
							.setMessage(Global.cardinfo)
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
								}
							}).show();
					break;
				// setText rather than append, so the accumulated status lines are cleared.
				case 10:
					textView4.setText("\u00ef\u00bf\u00bd\u00c8\u00b4\u00ef\u00bf\u00bd...");
					break;
				case 11:
					textView4.setText("\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00ef\u00bf\u00bd\u00c9\u00b9\u00ef\u00bf\u00bd...");
					break;
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((ActivityApp) getApplication()).setUiactivity(this);
		setContentView(R.layout.admin);
		textView4 = (TextView) findViewById(R.id.textview4);
		urlVersion = getResources().getString(R.string.cek);
		apk = getResources().getString(R.string.apk);

		url = getResources().getString(R.string.url);
		uri = URI.create(url);
		client = new XMLRPCClient(uri);

		manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		button1 = (Button) findViewById(R.id.bReport);
		button2 = (Button) findViewById(R.id.bBalance);
		button3 = (Button) findViewById(R.id.bInfo);
		button4 = (Button) findViewById(R.id.bEmail);
		button5 = (Button) findViewById(R.id.bUpdate);

		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Report.class);
				startActivity(intent);

			}
		});

		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pin();

			}
		});

		button3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				id = readFile(terminal);
				user = readFile(name);
				info();

			}
		});

		button4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(v.getContext(), Email.class);
				startActivity(intent);

			}
		});

		mScan = (Button) findViewById(R.id.Scan);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();

		// On success the stored MAC becomes the printer address and the label switches to connect
		// mode; otherwise the layout's label stays, so the button opens ScanDevice instead.
		if (loadFromLocal()) {
			Global.P25103 = contentlist.get(0).getDevicemac();
			mScan.setText("CONNECT PRINTER");
		}

		mScan.setOnClickListener(new OnClickListener() {

			public void onClick(View view) {

				// The exact label set above is the only one that triggers a connection, and any
				// other text opens the scan screen and closes this activity.
				if (mScan.getText().toString().equals("CONNECT PRINTER")) {

					if (mBtAdapter != null && !mBtAdapter.isEnabled())
						mBtAdapter.enable();

					// When the printer service is already running, its static socket is reused,
					// with isreceive set before connect; an IOException is only printed and the
					// label stays unchanged.
					if (systemUtil
							.isWorkedService("com.norletor.ismartzone.printer.BlueToothServicesP25")) {

						try {

							BlueToothServicesP25.isreceive = true;

							BlueToothServicesP25.socket.connect();
						} catch (IOException e) {
							e.printStackTrace();
						}

					} else {

						Log.i("connect to p25", "connect to p25");
						// setPackage restricts the start intent to this app, and the saved MAC
						// reaches the service as the "macaddress" extra.
						startService(new Intent(
								"com.norletor.ismartzone.printer.BlueToothServicesP25")
								.setPackage(getPackageName())
								.putExtra("macaddress", Global.P25103));
					}

				} else {
					Intent intent = new Intent();
					intent.setClass(Admin.this, ScanDevice.class);
					startActivity(intent);
					finish();
				}
			}
		});

		button5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updateApk();

			}
		});

	}

	public void onBackPressed() {
		finish();
	}

	/**
	 * Runs on the AsyncTask's background thread, and sends the PIN and a fixed "balance" value,
	 * each Blowfish-encrypted with the key file's contents, together with the terminal ID and
	 * Wi-Fi MAC.
	 */
	private String getDataMethodRequest(String PIN, String macaddress) {

		// Returned unchanged when the call throws XMLRPCException, which balance() then reports as
		// a failure code.
		String respCode = "99";
		String method = "iZoneGateway.loginClient";

		enkID = blowfish.enkripsi("balance", readFile(key));
		enkPIN = blowfish.enkripsi(PIN, readFile(key));

		try {

			Hashtable struct = new Hashtable();
			struct.put("TransactionDateTime", new Date());
			struct.put("Version", "1.0");
			struct.put("TerminalID", readFile(terminal));
			struct.put("FirstName", enkID);
			struct.put("PIN", enkPIN);
			struct.put("MACAddress", macaddress);

			System.out.println("Request :" + struct.toString());
			// Example: a reply with ResponseCode "00" and TerminalBalance 150000 stores "00" and
			// "150000" in ValidationStatus and returns "00".
			HashMap result = (HashMap) client.call(method, struct);
			respCode = result.get("ResponseCode").toString();
			ValidationStatus.setResponseCode(respCode);

			// "0" and "00" are the success codes here and in balance(), and the balance is stored
			// only for these and only if the reply carries it.
			if (respCode.equals("0") || respCode.equals("00")) {
				if (result.containsKey("TerminalBalance")) {
					ValidationStatus.setBalance(result.get("TerminalBalance")
							.toString());
				}
			}

		} catch (XMLRPCException e) {
			Log.w("XMLRPC Test", "Error", e);
		}
		return respCode;
	}

	/**
	 * Sizes the buffer from available() and appends it as a String after each read that returns
	 * bytes; an empty file gives a zero-length buffer, read returns 0 and the result is "".
	 */
	private String readFile(String file) {
		String pesan = "";

		try {
			FileInputStream fin = openFileInput(file);
			byte[] input = new byte[fin.available()];
			while (fin.read(input) > 0) {
				pesan += new String(input);
			}
			fin.close();
		} catch (Exception e) {

		}

		return pesan;
	}

	private void pin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Konfirmasi");

		// Numeric password input masks the PIN while it is typed.
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		builder.setView(input);

		builder.setMessage("silahkan masukkan PIN!");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The MAC and the PIN are read on the UI thread, and only the network call is
				// moved into the task.
				WifiInfo info = manager.getConnectionInfo();
				final String macaddress = info.getMacAddress();
				m_Text = input.getText().toString();
				// m_Text carries the PIN from the dialog into the background task.
				new AsyncTask<Void, Void, String>() {
					protected String doInBackground(Void... params) {
						return getDataMethodRequest(m_Text, macaddress);
					}

					// onPostExecute runs on the UI thread, so balance() can build and show its
					// dialog there.
					protected void onPostExecute(String respCode) {
						balance(respCode);
					}
				}.execute();
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		builder.show();
	}

	private void balance(String respCode) {
		AlertDialog.Builder build;
		// Takes the amount from ValidationStatus, which getDataMethodRequest filled just before
		// for a success code.
		if (respCode.equals("0") || respCode.equals("00")) {
			build = new AlertDialog.Builder(this);
			build.setMessage(
					Html.fromHtml("saldo anda saat ini adalah: \n<h1>Rp. "
							+ ValidationStatus.getBalance() + "</h1>"))
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
			build.show();
		} else {
			build = new AlertDialog.Builder(this);
			// Failure text comes from ResponseCode.getCodeList for the returned code, including
			// the default "99" after a call error.
			build.setMessage(
					Html.fromHtml("cek saldo gagal \n<h1>"
							+ ResponseCode.getCodeList(respCode) + "</h1>"))
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
			build.show();
		}

	}

	private void info() {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		// id and user are filled from files by the button3 handler right before this is called.
		build.setMessage(
				"UserID: " + user + "\nTerminalID: " + id
						+ "\nVersion Aplikasi: " + update.getVersionCode())
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		build.show();
	}

	private boolean loadFromLocal() {
		// Clearing first keeps repeated loads from piling up devices.
		if (contentlist != null) {
			contentlist.clear();
		}
		boolean flag = false;
		String file = readFile(print);
		System.out.println(file);

		// An empty or missing printer file returns false and leaves the list empty, so onCreate
		// never reads element 0.
		if (file == null || file.length() <= 0) {
			return flag;
		}
		// stored as "<device name>|<mac address>.<suffix>"
		String devicename;
		String devicemac;
		// Example: "P25|AA:BB:CC:DD:EE:FF.1" splits at the first "|" into name "P25" and
		// "AA:BB:CC:DD:EE:FF.1", and cutting at the last "." leaves the MAC "AA:BB:CC:DD:EE:FF".
		int index = file.indexOf("|");
		devicename = file.substring(0, index);
		devicemac = file.substring(index + 1);
		index = devicemac.lastIndexOf(".");
		devicemac = devicemac.substring(0, index);

		BDevice bdevice = new BDevice();

		bdevice.setDevicename(devicename);
		bdevice.setDevicemac(devicemac);
		contentlist.add(bdevice);
		flag = true;
		return flag;
	}

	/**
	 * Checks the version source first and shows the prompt only if the checker then reports an
	 * update.
	 */
	private void updateApk() {
		update.checkForUpdateByVersionCode(urlVersion);
		if (update.isUpdateAvailable()) {
			AlertDialog.Builder build = new AlertDialog.Builder(this);

			build.setMessage(
					"Update iZone Client Versi "
							+ update.readFile(urlVersion) + " telah tersedia.")
					.setPositiveButton("Update",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface interfaces,
										int button) {
									// Downloads and installs from the apk URL read from resources
									// in onCreate.
									update.downloadAndInstall(apk);

								}
							})
					.setNegativeButton("Tidak",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();

								}
							});
			build.show();

		}
	}

}
