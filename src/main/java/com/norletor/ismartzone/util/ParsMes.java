/*
 * Turns payment reply data into display strings and passes them to text.setTex1 through
 * text.setTex7, most slots holding a label, a newline and a value. It reads the same two input
 * styles as ParsAdd: pipe-separated "label:value" fields walked left to right, and fixed-width
 * strings at hard-coded offsets, with amounts passed through parsing.formatNumber. Nothing is
 * returned. Malformed input throws StringIndexOutOfBoundsException or NumberFormatException
 * partway through, after earlier slots may already be set.
 */
package com.norletor.ismartzone.util;

public class ParsMes {
	/**
	 * Skips the first field, then reads five "|"-terminated fields. Each of the first four must
	 * contain ":" because its label is cut at that index. The fifth shows only "Rp. " and its
	 * value, and keeps its whole text if ":" is missing.
	 */
	public void mesTel(String message){
		String a,b,b1,c,c1,d,d1,e,e1,f;
		int index = message.indexOf("|");
		a = message.substring(index+1);
		index  = a.indexOf("|");
		b= a.substring(0, index);
		b1 = a.substring(index+1);
		int index1 = b.indexOf(":");
		// Label and value are trimmed and stacked, e.g. "No : 123" becomes "No", a newline, then
		// "123".
		b = b.substring(0, index1).trim()+"\n"+b.substring(index1+1).trim();
		text.setTex1(b);
		
		index  = b1.indexOf("|");
		c= b1.substring(0, index);
		c1 = b1.substring(index+1);
		int index2 = c.indexOf(":");
		c = c.substring(0, index2).trim()+"\n"+c.substring(index2+1).trim();
		text.setTex2(c);
		
		index  = c1.indexOf("|");
		d= c1.substring(0, index);
		d1 = c1.substring(index+1);
		int index3 = d.indexOf(":");
		d = d.substring(0, index3).trim()+"\nRp. "+d.substring(index3+1).trim();
		text.setTex3(d);
		
		index  = d1.indexOf("|");
		e= d1.substring(0, index);
		e1 = d1.substring(index+1);
		int index4 = e.indexOf(":");
		e = e.substring(0, index4).trim()+"\nRp. "+e.substring(index4+1).trim();
		text.setTex4(e);
		
		index  = e1.indexOf("|");
		f= e1.substring(0, index);
		int index5 = f.indexOf(":");
		f = "Rp. "+f.substring(index5+1).trim();
		text.setTex5(f);
	}

	/**
	 * addData needs at least 178 characters; the name slice is not trimmed, and the last slot
	 * holds only the formatted amount.
	 */
	public void mesPLN(String addData,String amount){
		String date = addData.substring(172,178);
		
		text.setTex1("IDPEL\n"+addData.substring(4,17));
		text.setTex2("NAMA\n"+addData.substring(84, 114));
		text.setTex3("JUMLAH LEMBAR\n"+addData.substring(17,18));
		text.setTex4("BL/TH\n"+parsing.parsBL(date));
		text.setTex5("RP TAG PLN\nRp. "+parsing.formatNumber(Integer.parseInt(addData.substring(156, 168))));
		text.setTex6("ADMIN BANK\nRp. "+parsing.formatNumber(Integer.parseInt(addData.substring(147,156))));
		text.setTex7("Rp. "+parsing.formatNumber(Integer.parseInt(amount)));
	}
	
	/**
	 * Reads six "|"-terminated fields after the first. Untrimmed labels are joined to trimmed
	 * values with a newline, and only the sixth field drops its label. The first five need ":";
	 * any seventh field is ignored.
	 */
	public void mesWOM(String message){
		String a,b,idPel,nama,tempo,angs,tag,bay;
		int index = message.indexOf("|");
		a = message.substring(index+1);
		index  = a.indexOf("|");
		b= a.substring(0, index);
		a = a.substring(index+1);
		
		index = b.indexOf(":");
		idPel =b.substring(0, index)+"\n"+b.substring(index+1).trim();
		text.setTex1(idPel);
		
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		
		index = b.indexOf(":");
		nama = b.substring(0, index)+"\n"+b.substring(index+1).trim();
		text.setTex2(nama);
		
		//tempo pembayaran
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		
		index = b.indexOf(":");
		tempo = b.substring(0, index)+"\n"+b.substring(index+1).trim();
		text.setTex3(tempo);
		
		// angsuran ke
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		
		index = b.indexOf(":");
		angs = b.substring(0, index)+"\n"+ b.substring(index+1).trim();
		text.setTex4(angs);
		
		// jml tagihan
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		index = b.indexOf(":");
		tag = b.substring(0, index)+"\nRp. "+b.substring(index+1).trim();
		text.setTex5(tag);
		
		// jml bayar
		index = a.indexOf("|");
		b = a.substring(0, index);
		a = a.substring(index+1);
		
		index = b.indexOf(":");
		bay= b.substring(index+1).trim();
		text.setTex6(bay);
		
	}
	
	/**
	 * Uses the same offsets and period rule as ParsAdd.addPgn, but the total comes from the amount
	 * string and the name is not trimmed; admin is amount minus the bill at characters 28 to 39.
	 */
	public void mesPGN(String adDat,String amount){
		//DESAIN MESSAGE PGN
				String idpel,nama,periode,awal,akhir,vol,tag,admin,ttl;
				idpel = adDat.substring(4, 17);//ID Pelanggan
				nama = adDat.substring(50, 80);//Nama 
				// Periode 
				String bln = adDat.substring(174, 176);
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
				tag = parsing.formatNumber(Integer.parseInt(adDat.substring(28, 40)));//Tag
				ttl = parsing.formatNumber(Integer.parseInt(amount));//Total
				admin = parsing.formatNumber(Integer.parseInt(amount)-Integer.parseInt(adDat.substring(28, 40)));
				text.setTex1("Nama\n"+nama);
				text.setTex2("ID Pelanggan\n"+idpel);
				text.setTex3("Periode\n"+periode);
				// Slots 4 and 6 each pack two label and value pairs onto four lines.
				text.setTex4("Stand Awal\n "+awal+"\nStand Akhir\n"+akhir);
				text.setTex5("Volume Pemakaian\n"+vol+" M3");
				text.setTex6("Jml. Tagihan\n"+tag+"\nAdmin Bank\n"+admin);
				text.setTex7(ttl);
		
	}
	
	/**
	 * Total is the admin fee parsed from collection plus the bill at characters 25 to 36, e.g.
	 * "2500" and "000000150000" give 152500. adDat needs at least 181 characters.
	 */
	public void mesADR(String adDat,String collection){
		int adm 	= 	Integer.parseInt(collection);
		int tgh 	=   Integer.parseInt(adDat.substring(25, 37));			
		int total 	= 	adm + tgh;		
		String kontrak = adDat.substring(4, 20).trim();//nomor kontrak
		String nama    = adDat.substring(57, 87).trim();//nama
		String polis   = adDat.substring(37, 57).trim();//nomor polis
		String angsr   = adDat.substring(21, 25).trim();//angsuran ke
		String tempo   = adDat.substring(87, 97).trim();//jatuh tempo
		String tag = parsing.formatNumber(tgh);//jmltag
		String min = parsing.formatNumber(Integer.parseInt(adDat.substring(169, 181)));//minimum bayar
		String mak = parsing.formatNumber(Integer.parseInt(adDat.substring(133, 145)));//maksimum bayar 
		// The admin fee is shown as plain digits, not through parsing.formatNumber like the other
		// amounts.
		String admin= String.valueOf(adm);//admin bank
		String ttl = parsing.formatNumber(total);//total		
		text.setTex1("Nomo Kontrak\n"+kontrak);
		text.setTex2("Nama\n"+nama);
		text.setTex3("No. Polis\n"+polis+"\nNo. Angsuran\n"+angsr);
		text.setTex4("Jatuh Tempo\n "+tempo);
		text.setTex5("Total Tagihan\n"+tag+"\nMinimum\n"+min+"\nMaksimum\n"+mak);
		text.setTex6("Biaya Admin\n"+admin);
		text.setTex7(ttl);
		
	}


	/**
	 * Matches mesADR line for line, with the same offsets, sum and seven slots, so a layout change
	 * must be made in both.
	 */
	public void mesFMOB(String adDat,String collection){
		
		int adm 	= 	Integer.parseInt(collection);
		int tgh 	=   Integer.parseInt(adDat.substring(25, 37));			
		int total 	= 	adm + tgh;		
		String kontrak = adDat.substring(4, 20).trim();//nomor kontrak
		String nama    = adDat.substring(57, 87).trim();//nama
		String polis   = adDat.substring(37, 57).trim();//nomor polis
		String angsr   = adDat.substring(21, 25).trim();//angsuran ke
		String tempo   = adDat.substring(87, 97).trim();//jatuh tempo
		String tag = parsing.formatNumber(tgh);//jmltag
		String min = parsing.formatNumber(Integer.parseInt(adDat.substring(169, 181)));//minimum bayar
		String mak = parsing.formatNumber(Integer.parseInt(adDat.substring(133, 145)));//maksimum bayar 
		String admin= String.valueOf(adm);//admin bank
		String ttl = parsing.formatNumber(total);//total
			
		text.setTex1("Nomo Kontrak\n"+kontrak);
		text.setTex2("Nama\n"+nama);
		text.setTex3("No. Polis\n"+polis+"\nNo. Angsuran\n"+angsr);
		text.setTex4("Jatuh Tempo\n "+tempo);
		text.setTex5("Total Tagihan\n"+tag+"\nMinimum\n"+min+"\nMaksimum\n"+mak);
		text.setTex6("Biaya Admin\n"+admin);
		text.setTex7(ttl);
	
		
	}

	
	
}
