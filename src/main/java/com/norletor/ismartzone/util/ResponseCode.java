package com.norletor.ismartzone.util;

/**
 * Messages of the gateway's response codes.
 */
public class ResponseCode {

	/**
	 * Codes not listed get the generic message with the number, e.g. 30 gives "Transaksi gagal,
	 * kode 30".
	 */
	public static String getCodeList(int code) {
		switch (code) {
		case 0:
			return "Transaksi sukses";
		case 5:
			return "Terminal ID atau kode aktivasi salah";
		case 12:
			return "Produk tidak dikenal";
		case 13:
			return "Nominal tidak valid";
		case 14:
			return "Nomor tujuan atau ID pelanggan tidak ditemukan";
		case 51:
			return "Saldo tidak mencukupi";
		case 55:
			return "PIN atau User ID salah";
		case 58:
			return "Terminal belum diaktivasi";
		// ValidationStatus starts at "99", so no reply yet reads as no connection.
		case 99:
			return "Tidak ada koneksi ke server";
		default:
			return "Transaksi gagal, kode " + code;
		}
	}

	/**
	 * The message of a code as the gateway sends it; a code that is not a number gets the default
	 * message.
	 */
	public static String getCodeList(String code) {
		try {
			// "05" parses to 5 and matches case 5; null or non-digits throw and fall to the catch.
			return getCodeList(Integer.parseInt(code));
		} catch (NumberFormatException e) {
			return "Transaksi gagal, kode " + code;
		}
	}
}
