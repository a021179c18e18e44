/*
 * Turns payment reply data into receipt fields and hands them to a PrintStruk method, one method
 * per bill type, returning nothing. Input comes either as fixed-width strings read at hard-coded
 * offsets, or as pipe-separated "label:value" fields walked left to right. Money is grouped by the
 * shared German-locale NumberFormat, so 1250000 prints as "1.250.000". A string shorter than the
 * offsets read, or a numeric slice that is not digits, throws before anything is printed.
 */
package com.norletor.ismartzone.util;

import com.norletor.ismartzone.printer.Util;

import java.text.NumberFormat;
import java.util.Locale;

public class ParsAdd {


	
	/**
	 * The German locale groups thousands with "." and uses "," as the decimal mark, matching the
	 * ",xx" fractions appended by hand below.
	 */
	NumberFormat format = NumberFormat.getNumberInstance(Locale.GERMAN);

	
	/**
	 * addData must hold at least 290 characters. Each amount is an eight-digit whole part plus a
	 * two-digit fraction read separately, e.g. adm reads characters 192 to 199 and 200 to 201, so
	 * "00012500" and "75" become "12.500,75".
	 */
	public void addPpln(String addData,String ref,String amount,String product) {
		//DESAIN STRUK PPLN Prepaid
		String meter = addData.substring(4, 15);
		String pel = addData.substring(15, 27);
		String nama = addData.substring(29, 54);
		// parseInt drops leading zeros, e.g. "000001300" becomes "1300".
		String daya = addData.substring(54, 58)
				+ "/"
				+ String.valueOf(Integer.parseInt(addData
						.substring(58, 67)))
				+ " VA";
		
		String adm = format.format(Integer.parseInt(addData.substring(192, 200)))
				+ ","
				+ addData.substring(200, 202);
		String meterai =format.format(Integer.parseInt(addData.substring(203, 211)))
				+ ","
				+ addData.substring(211,213);
		String ppn = format.format(Integer.parseInt(addData.substring(214, 222)))
				+ ","
				+ addData.substring(222, 224);
		String ppj = format.format(Integer.parseInt(addData.substring(225, 233)))
				+ ","
				+ addData.substring(233, 235);
		String angs = format.format(Integer.parseInt(addData.substring(236, 244)))
				+ ","
				+ addData.substring(244, 246);
		String rptoken = format.format(Integer.parseInt(addData.substring(249, 257)))
				+ ","
				+ addData.substring(257, 259);
		String rpbay = format.format(Integer.parseInt(amount)) + ",00";
		String kwh = format.format(Integer.parseInt(addData.substring(260, 268)))	+ "," + addData.substring(268, 270);
		// The twenty characters from 270 are shown as five groups of four separated by spaces.
		String token = addData.substring(270, 274)
				+ " "
				+ addData.substring(274, 278)
				+ " "
				+ addData.substring(278, 282)
				+ " "
				+ addData.substring(282, 286)
				+ " "
				+ addData.substring(286, 290);
		
		String rep = "";
		if(product.equals("GPPLN")){
			rep="GSP REF";
		}
		else if(product.equals("PPLN")){
			rep="AJ REF ";
		}
		
		PrintStruk.strukPPLN(meter, pel, nama, daya, ref, adm, meterai, ppn, ppj, angs, rptoken, rpbay, kwh, token,rep);

	}

	/**
	 * idpel and the int total come from the caller; the rest is read from adDat, which needs at
	 * least 202 characters. Amounts here get no fraction.
	 */
	public void addPln(String idpel,String adDat,String reff,int total,String product) {
		
		String nama = adDat.substring(55, 80);
		String daya = adDat.substring(100, 104)+"/"+String.valueOf(Integer.parseInt(adDat.substring(104, 113)));
		String bln = parsing.parsBL(adDat.substring(122, 128));
		String meter = adDat.substring(187, 193) +" - "+adDat.substring(195, 202);
		String rptag =format.format(Integer.parseInt(adDat.substring(149, 155)));
		String adm = format.format(Integer.parseInt(adDat.substring(118, 122)));
		String ttl = format.format(total);
		
		String rep="";
		if(product.equals("GPLN")){
			rep="GSP REF";
		}
		else if(product.equals("PLN")){
			rep="AJ REF ";
		}
		PrintStruk.strukPLN(idpel, nama, daya, bln, meter, rptag, reff, adm, ttl,rep);
	}	
	
	/**
	 * Skips the first two "|"-separated fields, then reads eight fields in order, each cut at the
	 * next "|" and reduced to the text after its first ":". Every one of those eight must end in
	 * "|", or substring(0, -1) throws. A field without ":" keeps its whole text.
	 */
	public void addTel(String message)	{
		String a,b,idPel,nama,tagihan,admin,bill1,bill2,bill3,jmlTag;
		int index = message.indexOf("|");
		a = message.substring(index+1);
		a=a.substring(a.indexOf("|")+1);
		
		index  = a.indexOf("|");
		b= a.substring(0, index);
		a = a.substring(index+1);
		//username
		nama = b.substring(b.indexOf(":")+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		//nomor telpon
		idPel = b.substring(b.indexOf(":")+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		b=b.substring(b.indexOf(":")+1);
		// The amount is the text after the first ".", e.g. " Rp. 125.000" gives "125.000".
		int rp = b.indexOf(".");
		tagihan = b.substring(rp+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		b=b.substring(b.indexOf(":")+1);
		// Keeps the text before "Rp" and passes the trimmed text after those two letters to
		// Util.rightJustify with width 13. A field without "Rp" throws.
		rp = b.indexOf("Rp");
		bill1=b.substring(0, rp) + " Rp. " + Util.rightJustify(b.substring(rp+2).trim(),13);//bl tgh:
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		b=b.substring(b.indexOf(":")+1);
		rp = b.indexOf("Rp");
		bill2 = b.substring(0, rp) + " Rp. " + Util.rightJustify(b.substring(rp+2).trim(),13);//bl ref
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		b=b.substring(b.indexOf(":")+1);
		rp = b.indexOf("Rp");
		bill3 =b.substring(0, rp) + " Rp." + Util.rightJustify(b.substring(rp+2).trim(),13);//bl ang
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		b=b.substring(b.indexOf(":")+1);
		admin = b.substring(b.indexOf(".")+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		b=b.substring(b.indexOf(":")+1);
		jmlTag = b.substring(b.indexOf(".")+1).trim();
		//PRINT STRUK TELKOM
		PrintStruk.strukTEL(nama, idPel, tagihan, bill1, bill2, bill3, admin, jmlTag);
	}

	/**
	 * Same walk as addTel, but only the first field is skipped; seven "label:value" fields follow,
	 * each of which must end in "|".
	 */
	public void addWOM(String message){
		//DESAIN STRUK WOM
		String a,b,idPel,nama,tempo,angs,tag,bay,ref;
		int index = message.indexOf("|");
		a = message.substring(index+1);
		index  = a.indexOf("|");
		b= a.substring(0, index);
		a = a.substring(index+1);
		idPel = b.substring(b.indexOf(":")+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		nama = b.substring(b.indexOf(":")+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		tempo = b.substring(b.indexOf(":")+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		angs = b.substring(b.indexOf(":")+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		tag = b.substring(b.indexOf(":")+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		bay=b.substring(b.indexOf(":")+1).trim();
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		ref = b.substring(b.indexOf(":")+1).trim();
		//PRINT STRUK WOM
		PrintStruk.strukWOM(idPel, nama, tempo, angs, tag, bay, ref);
	}
	
	/**
	 * adDat needs at least 185 characters. The admin fee is derived as total minus the bill at
	 * characters 28 to 39, e.g. 152500 minus 150000 gives "2.500".
	 */
	public void addPgn(String adDat,String sn,int total){
		//DESAIN STRUK PGN
		String idpel,nama,periode,awal,akhir,vol,reff,tag,admin,ttl;
		idpel = adDat.substring(4, 17);//ID Pelanggan
		nama = adDat.substring(50, 80).trim();//Nama 
		// Periode 
		String bln = adDat.substring(174, 176);
		// When characters 174 to 175 are "01", the period is one trimmed nine-character slice.
		// Otherwise two four-character slices at 176 and 181 are each converted and joined with
		// "-".
		if (bln.equals("01")){
				periode = parsing.parsBLpgn(adDat.substring(176, 185).trim());//Bulan
		}
		else{
				String bl1 = parsing.parsBLpgn(adDat.substring(176, 180));//Bulan2
				String bl2 = parsing.parsBLpgn(adDat.substring(181, 185));//Bulan3
				periode = bl1 +"-"+ bl2;
		}				
		awal =String.valueOf(Integer.parseInt(adDat.substring(89, 95)));//Pembacaan Awal
		akhir =String.valueOf(Integer.parseInt(adDat.substring(95, 101)));//Pembacaan Akhir
		vol =String.valueOf(Integer.parseInt(adDat.substring(40, 50)));//Volume
		reff = sn.trim();//TRX ID
		tag =format.format(Integer.parseInt(adDat.substring(28, 40)));//Tag
		ttl = format.format(total);//Total
		admin = format.format(total-Integer.parseInt(adDat.substring(28, 40)));
		//PRINT STRUK PGN
		PrintStruk.strukPGN(idpel, nama, periode, awal, akhir, vol, reff, tag, admin, ttl);
		
	}
}
