package com.norletor.ismartzone.util;

/**
 * Last gateway reply shared between screens, and the operator and denomination of a scanned code.
 * The response code reads "99" (no connection) until a reply sets it.
 */
public class ValidationStatus {
	/**
	 * Until a reply sets it, ResponseCode turns this into "Tidak ada koneksi ke server".
	 */
	private static String responseCode = "99";
	/**
	 * These three stay null until set, and being static they are shared by every screen in the
	 * process.
	 */
	private static String balance;
	private static String operator;
	private static String denom;

	public static String getResponseCode() {
		return responseCode;
	}

	public static void setResponseCode(String code) {
		responseCode = code;
	}

	public static String getBalance() {
		return balance;
	}

	public static void setBalance(String saldo) {
		balance = saldo;
	}

	public static String getOperator() {
		return operator;
	}

	public static void setOperator(String opt) {
		operator = opt;
	}

	public static String getDenom() {
		return denom;
	}

	public static void setDenom(String nominal) {
		denom = nominal;
	}
}
