package com.norletor.ismartzone.printer;

/**
 * A paired Bluetooth printer: its name and MAC address.
 */
public class BDevice {
	private String devicename;
	private String devicemac;

	public String getDevicename() {
		return devicename;
	}

	public void setDevicename(String devicename) {
		this.devicename = devicename;
	}

	public String getDevicemac() {
		return devicemac;
	}

	public void setDevicemac(String devicemac) {
		this.devicemac = devicemac;
	}
}
