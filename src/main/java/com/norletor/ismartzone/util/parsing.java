/*
 * Reshapes date strings, formats amounts and today's or yesterday's date as text, and sends or
 * builds the receipt logo and footer for the Bluetooth printer. The three printer methods pick
 * their bytes from the first two characters of text.gettID(), so that ID must be set with at least
 * two characters before they run, or substring throws. The date parsers catch ParseException and
 * return "" instead.
 */
package com.norletor.ismartzone.util;

import com.norletor.ismartzone.printer.BlueToothServicesP25;
import com.norletor.ismartzone.printer.Global;
import com.norletor.ismartzone.printer.Printer;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class parsing {
    /**
     * Both formats use the default locale, so "202403" gives "Mar24" under an English locale;
     * unparsable input prints the stack trace and returns "".
     */
    public static String parsBL(String date)
    {
        DateFormat fromFormat = new SimpleDateFormat("yyyyMM");
        DateFormat toFormat = new SimpleDateFormat("MMMyy");
        String bulan="";
        try {
            bulan=toFormat.format(fromFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bulan;
    }

    /**
     * Same as parsBL, but the input is month then two-digit year, e.g. "0324" gives "Mar24".
     */
    public static String parsBLpgn(String date)
    {
        DateFormat fromFormat = new SimpleDateFormat("MMyy");
        DateFormat toFormat = new SimpleDateFormat("MMMyy");
        String bulan="";
        try {
            bulan=toFormat.format(fromFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bulan;
    }

    /**
     * US grouping turns 1234567 into "1,234,567"; a null amount makes format throw, which is
     * caught, leaving "".
     */
    public static String formatNumber(Integer amount) {
        String total ="";
        try{
            NumberFormat df = NumberFormat.getInstance(Locale.US);
            df.setGroupingUsed(true);
            total = df.format(amount);
        }
        catch (Exception e){

        }
        return total;
    }

    public static String tanggal(){
        Date d = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return  sdf.format(d);
    }

    public static String jam(){
        Date d = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return  sdf.format(d);
    }

    public static String convTgl(String tgl){
        // "2024-03-07" becomes "07/03/2024"; fewer than three dash-separated parts throws
        // ArrayIndexOutOfBoundsException.
        String conv[] = tgl.split("-");
        return conv[2]+"/"+conv[1]+"/"+conv[0];
    }

    public static String convTgl2(String tgl){
        String date;
        // Expects three space-separated parts such as "March 7, 2024": the day loses its comma and
        // is zero-padded to "07", giving "2024-" plus CardList.getBulan("March") plus "-07".
        String conv[] = tgl.split(" ");
        String bulan = CardList.getBulan(conv[0]);
        int d = Integer.parseInt(conv[1].replace(",", ""));
        if (d<10){
            date = "0"+Integer.toString(d);
        }
        else {
            date = Integer.toString(d);
        }
        return conv[2]+"-"+bulan+"-"+date;
    }

    public static String yesterday(){
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into month and year, so on January 1 this gives December 31 of the
        // previous year.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date d = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return  sdf.format(d);
    }

    public static void logo(){
        String id = text.gettID().substring(0, 2);
        byte[] array = null;
        System.out.println(id);
        // Only "38" and "37" are matched here; any other prefix, "58" included, leaves array null,
        // and that null is passed to sendSocketMsg.
        if(id.equals("38")){
            array= Global.izone;
        }
        else if(id.equals("37")){
            array= Global.paymo;
        }
        BlueToothServicesP25.sendSocketMsg(array);
    }

    public static void foot(){
        String id = text.gettID().substring(0, 2);
        System.out.println(id);
        byte[] array = null;
        if(id.equals("38") || id.equals("58")){
            array= Global.iSmart_foot;
        }
        else if(id.equals("37")){
            array= Global.iZone_foot;
        }
        BlueToothServicesP25.sendSocketMsg(array);
    }

    public static byte[] footer(){
        String id = text.gettID().substring(0, 2);
        System.out.println(id);
        byte[] array = null;
        // Same prefix choice as foot, but the bytes are returned rather than sent; an unmatched
        // prefix returns null.
        if(id.equals("38") || id.equals("58")){
            array= Printer.printfont("\nUNTUK KELUHAN/GANGGUAN HUBUNGI\n        021-55500001\n        Terima Kasih\n",(byte)0x01, (byte)0x31, (byte)0x1A, (byte)0);
        }
        else if(id.equals("37")){
            array= Printer.printfont("\nUNTUK KELUHAN/GANGGUAN HUBUNGI\n        021-55500002\n        Terima Kasih\n",(byte)0x01, (byte)0x31, (byte)0x1A, (byte)0);
        }
        return array;
    }
}
