/*
 * Static lookup helpers that turn the labels a user picks (a carrier, a bill product, a voucher
 * with its amount, a month abbreviation) into the short codes other code works with. Each method
 * walks a chain of exact, case-sensitive equals tests and falls back to an empty string when
 * nothing matches, so callers must treat "" as unknown. No state is kept, so the methods can be
 * called in any order. A null label throws NullPointerException at the first equals call.
 */
package com.norletor.ismartzone.util;

public class CardList {

	/**
	 * Returns the three-digit code for a carrier label; "xl" or a label with trailing spaces does
	 * not match and yields "".
	 */
	public static String getCardList(String opt){
		String message;
		if (opt.equals("Indosat")){
			message="101";
		}
		else if(opt.equals("Telkomsel")){
			message="110";
		}
		else if(opt.equals("XL")){
			message="111";
		}
		else if(opt.equals("SmartFren")){
			message="134";
		}
		else if(opt.equals("Axis")){
			message="108";
		}
		else if(opt.equals("Three")){
			message="189";
		}
		else if(opt.equals("Flexi")){
			message="130";
		}
		else if(opt.equals("Esia")){
			message="133";
		}
		else{
			message="";
		}
		
		return message;
	}
	
	/**
	 * "GPLN" and "GPPLN" returned here are the values ParsAdd.addPln and ParsAdd.addPpln test to
	 * pick their reference label.
	 */
	public static String getProductList(String prodct){
		String message;
		if (prodct.equals("PLN Postpaid")){
			message="GPLN";
		}
		else if(prodct.equals("PLN Prepaid")){
			message="GPPLN";
		}
		else if(prodct.equals("PLN NonTagList")){
			message="GNPLN";
		}
		else if(prodct.equals("Telkom")){
			message="TEL";
		}
		else if(prodct.equals("Adira")){
			message="ADR";
		}
		else if(prodct.equals("WOM")){
			message="WOM";
		}
		else if(prodct.equals("Indovision")){
			message="FMOB";
		}
		else if(prodct.equals("OkeVision")){
			message="FMOB";
		}
		else if(prodct.equals("TopTV")){
			message="FMOB";
		}
		else if(prodct.equals("PGN")){
			message="PGN";
		}
		else{
			message="";
		}
		
		return message;
	}
	
	/**
	 * Joins two lookups with one space: the voucher label picks a lowercase product key and the
	 * numeric denomination picks a "v" key. For a matched label with denom "10000", the result is
	 * that product key followed by " v10".
	 */
	public static String getItemID(String produk,String denom){
		String kproduk="";
		if (produk.equals("INDOMOG Voucher")){
			kproduk="indomog";
		}
		else if (produk.equals("Playfish Coupon")){
			kproduk="playfish";
		}
		else if (produk.equals("Viwawa Voucher")){
			kproduk="viwawa";
		}
		else if (produk.equals("Travian Voucher")){
			kproduk="travian";
		}
		else if (produk.equals("Orange Game Voucher")){
			kproduk="tbot";
		}
		else if (produk.equals("Wavegame Voucher")){
			kproduk="angellove";
		}
		else if (produk.equals("Starcraft II Voucher")){
			kproduk="starcraft";
		}
		else if (produk.equals("Playcircle Voucher")){
			kproduk="playon";
		}
		else if (produk.equals("Metin 2 Voucher")){
			kproduk="metin";
		}
		else if (produk.equals("Matchmove Voucher")){
			kproduk="matchmove";
		}
		else if (produk.equals("Gemscool Voucher")){
			kproduk="kreon";
		}
		else if (produk.equals("INGAME Voucher")){
			kproduk="ingame";
		}
		else if (produk.equals("BSF Voucher")){
			kproduk="bsf";
		}
		else if (produk.equals("GOL Online Voucher")){
			kproduk="gol";
		}
		else if (produk.equals("Gameweb Voucher")){
			kproduk="gameweb";
		}
		else if (produk.equals("Digicash Voucher")){
			kproduk="digicash";
		}
		else if (produk.equals("Megaxus Voucher")){
			kproduk="ayodance";
		}
		else if (produk.equals("Zynga Game Card")){
			kproduk="zynga";
		}
	
		
		// denom must be a plain decimal integer string; "", "10.000" or null throw
		// NumberFormatException here.
		int iDenom=Integer.parseInt(denom);
		String kdenom;
		switch (iDenom) {
		case 5000:
			kdenom="v5";
			break;
		case 10000:
			kdenom="v10";
			break;
		case 15000:
			kdenom="v15";
			break;
		case 20000:
			// At 20000, 50000 and 100000, one product label gets its own key ("v21", "v52",
			// "v104"). Any similar exception has to be repeated in each of those cases.
			if(produk.equals("Zynga Game Card")){
				kdenom="v21";
			}
			else{
				kdenom="v20";
			}
			break;
		case 25000:
			kdenom="v25";
			break;
		case 27000:
			kdenom="v27";
			break;
		case 30000:
			kdenom="v30";
			break;
		case 50000:
			if(produk.equals("Zynga Game Card")){
				kdenom="v52";
			}
			else{
				kdenom="v50";
			}
			break;
		case 60000:
			kdenom="v60";
			break;
		case 63500:
			kdenom="v63";
			break;
		case 70000:
			kdenom="v70";
			break;
		case 100000:
			if(produk.equals("Zynga Game Card")){
				kdenom="v104";
			}
			else{
				kdenom="v100";
			}
			break;
		case 120000:
			kdenom="v120";
			break;
		case 137500:
			kdenom="v137";
			break;
		case 200000:
			kdenom="v200";
			break;
		case 250000:
			kdenom="v250";
			break;
		case 265000:
			kdenom="v265";
			break;
		case 285000:
			kdenom="v285";
			break;
		case 300000:
			kdenom="v300";
			break;
		case 500000:
			kdenom="v500";
			break;
		case 545000:
			kdenom="v545";
			break;
		// An unlisted amount such as 7500 leaves this part empty. An unmatched product leaves the
		// other part empty. The space separator is kept either way, e.g. " v10".
		default:
			kdenom="";
		}
		
		return kproduk+" "+kdenom;
	}
	
	/**
	 * Maps "Jan" to "Dec" onto "01" to "12", keeping the leading zero; "jan" or "January" return
	 * "".
	 */
	public static String getBulan(String opt){
		String message;
		if (opt.equals("Jan")){
			message="01";
		}
		else if(opt.equals("Feb")){
			message="02";
		}
		else if(opt.equals("Mar")){
			message="03";
		}
		else if(opt.equals("Apr")){
			message="04";
		}
		else if(opt.equals("May")){
			message="05";
		}
		else if(opt.equals("Jun")){
			message="06";
		}
		else if(opt.equals("Jul")){
			message="07";
		}
		else if(opt.equals("Aug")){
			message="08";
		}
		else if(opt.equals("Sep")){
			message="09";
		}
		else if(opt.equals("Oct")){
			message="10";
		}
		else if(opt.equals("Nov")){
			message="11";
		}
		else if(opt.equals("Dec")){
			message="12";
		}
		else{
			message="";
		}
		
		return message;
	}
	
}
