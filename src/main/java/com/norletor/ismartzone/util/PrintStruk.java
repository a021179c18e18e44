/*
 * Turns each receipt kind into a title followed by alternating label and value strings and hands
 * them to cetak. cetak lays each pair on a 24-character line and sends the logo, the text block,
 * the footer and two newlines to the Bluetooth printer, in that order. The public methods differ
 * only in their title and pairs, and some take a label from the caller (rep).
 */
package com.norletor.ismartzone.util;

import com.norletor.ismartzone.printer.BlueToothServicesP25;
import com.norletor.ismartzone.printer.Printer;
import com.norletor.ismartzone.printer.Util;

/**
 * Receipts: the logo, a title, "label value" lines 24 characters wide, then the footer.
 */
public class PrintStruk {

	public static void strukPulsa(String operator, String terminal, String tanggal, String no, String nominal,
			String ref, String sn) {
		cetak("STRUK PEMBELIAN " + operator, "TERMINAL", terminal, "TANGGAL", tanggal, "NO TUJUAN", no,
				"NOMINAL", "Rp. " + nominal, "REF", ref, "SN", sn);
	}

	/**
	 * rep is used as the label of ref, and nama must not be null since it is trimmed.
	 */
	public static void strukPPLN(String meter, String pel, String nama, String daya, String ref, String adm,
			String meterai, String ppn, String ppj, String angs, String rptoken, String rpbay, String kwh,
			String token, String rep) {
		cetak("STRUK PEMBELIAN LISTRIK PRABAYAR", "NO METER", meter, "IDPEL", pel, "NAMA", nama.trim(),
				"TARIF/DAYA", daya, rep, ref, "RP BAYAR", rpbay, "METERAI", meterai, "PPN", ppn, "PPJ", ppj,
				"ANGSURAN", angs, "RP STROOM", rptoken, "JML KWH", kwh, "STROOM/TOKEN", token, "ADMIN BANK", adm);
	}

	public static void strukPLN(String idpel, String nama, String daya, String bln, String meter, String rptag,
			String reff, String adm, String ttl, String rep) {
		cetak("STRUK PEMBAYARAN TAGIHAN LISTRIK", "IDPEL", idpel, "NAMA", nama.trim(), "TARIF/DAYA", daya,
				"BL/TH", bln, "STAND METER", meter, "RP TAG PLN", rptag, rep, reff, "ADMIN BANK", adm,
				"TOTAL BAYAR", ttl);
	}

	public static void strukTEL(String nama, String idPel, String tagihan, String bill1, String bill2,
			String bill3, String admin, String jmlTag) {
		// The three bill lines follow the title, one per line, above the label rows.
		cetak("STRUK PEMBAYARAN TELKOM\n" + bill1 + "\n" + bill2 + "\n" + bill3, "NAMA", nama, "NO TELP", idPel,
				"TAGIHAN", tagihan, "ADMIN", admin, "TOTAL", jmlTag);
	}

	public static void strukWOM(String idPel, String nama, String tempo, String angs, String tag, String bay,
			String ref) {
		cetak("STRUK PEMBAYARAN WOM FINANCE", "NO KONTRAK", idPel, "NAMA", nama, "JATUH TEMPO", tempo,
				"ANGSURAN KE", angs, "TAGIHAN", tag, "BAYAR", bay, "REF", ref);
	}

	public static void strukPGN(String idpel, String nama, String periode, String awal, String akhir, String vol,
			String reff, String tag, String admin, String ttl) {
		cetak("STRUK PEMBAYARAN PGN", "IDPEL", idpel, "NAMA", nama, "PERIODE", periode, "STAND AWAL", awal,
				"STAND AKHIR", akhir, "PEMAKAIAN", vol + " M3", "REF", reff, "TAGIHAN", tag, "ADMIN BANK", admin,
				"TOTAL", ttl);
	}

	/**
	 * Sends the logo, the title, each label and value pair on a line, and the footer.
	 */
	private static void cetak(String judul, String... pasangan) {
		StringBuilder isi = new StringBuilder("\n" + judul + "\n\n");
		// Steps two at a time; with an odd count the last label has no value and is left out, so
		// 15 strings give 7 lines.
		for (int i = 0; i + 1 < pasangan.length; i += 2) {
			isi.append(Util.nameLeftValueRightJustify(pasangan[i], pasangan[i + 1], 24));
		}
		// The logo goes out before the text and the footer after it, so their order on paper
		// follows these calls.
		parsing.logo();
		BlueToothServicesP25.sendSocketMsg(Printer.printfont(isi.toString(), (byte) 0x01, (byte) 0x31, (byte) 0x1A,
				(byte) 0x00));
		parsing.foot();
		BlueToothServicesP25.sendSocketMsg("\n\n");
	}
}
