package com.norletor.ismartzone;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norletor.ismartzone.printer.BDevice;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; the one picked is stored in Printer.dat as
 * "name|mac.p25", the form Admin reads, and Admin opens again.
 */
public class ScanDevice extends Activity implements AdapterView.OnItemClickListener {
	final String print = "Printer.dat";
	private final List<BDevice> devices = new ArrayList<BDevice>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scandevice);
		((TextView) findViewById(R.id.devicelist)).setText("Printer :");

		ArrayList<String> labels = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				BDevice bdevice = new BDevice();
				bdevice.setDevicename(device.getName());
				bdevice.setDevicemac(device.getAddress());
				devices.add(bdevice);
				labels.add(device.getName() + "\n" + device.getAddress());
			}
		}
		ListView list = (ListView) findViewById(R.id.bluetoothlist);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BDevice device = devices.get(position);
		try {
			OutputStream out = openFileOutput(print, MODE_PRIVATE);
			out.write((device.getDevicename() + "|" + device.getDevicemac() + ".p25").getBytes());
			out.close();
		} catch (Exception e) {
			Log.i("ScanDevice", "Exception e = " + e);
		}
		startActivity(new Intent(this, Admin.class));
		finish();
	}
}
