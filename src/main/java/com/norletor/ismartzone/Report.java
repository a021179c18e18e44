/*
 * Shows stored top-up transactions for a chosen date range, exports yesterday's top-ups to CSV and
 * mails them, and prints a settlement summary over Bluetooth. onCreate wires up the date labels,
 * the buttons and the stored mail settings, then fills the table once with today's date in both
 * labels. The two date labels are the shared input: updateTable and setlement read their text back
 * and convert it with parsing.convTgl2 before querying the DataBase helper. The CSV export and the
 * mail both build their file name from parsing.yesterday(), so sendMail picks up the file exCSV
 * has just written.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.opencsv.CSVWriter;
import com.norletor.ismartzone.email.GMailSender;
import com.norletor.ismartzone.printer.BlueToothServicesP25;
import com.norletor.ismartzone.printer.Printer;
import com.norletor.ismartzone.printer.Util;
import com.norletor.ismartzone.util.DataBase;
import com.norletor.ismartzone.util.ResponseCode;
import com.norletor.ismartzone.util.parsing;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity behind the report layout; the DataBase helper dm is created in onCreate and closed when
 * the screen is left through Reprint or the back key.
 */
public class Report extends Activity {
	
	SharedPreferences spMail;
	SharedPreferences spMailto;
	SharedPreferences spPass;
	ResponseCode response;
	DataBase dm ;
	TableLayout tabel4data;
	TextView date1;
	TextView date2;
	private TextView textView4;
	/**
	 * Opened only inside exCSV and closed there once the export has been written.
	 */
	private SQLiteDatabase db = null;
	
	/**
	 * Mail sender, recipient and password, read in onCreate from three separate preference files;
	 * each is the empty string when nothing was saved.
	 */
	String mail;
	String mailTo;
	String pas;
	
	final String terminal  = "TerminalID.dat";
	final String key       = "EncryptionKey.dat";
	final String name      = "FirstName.dat";
	DateFormat fmtDate = DateFormat.getDateInstance() ;
	/**
	 * One Calendar shared by both date pickers, so either dialog opens at the date last picked in
	 * either of them, and picking a To date also moves where the From dialog starts.
	 */
	Calendar date = Calendar.getInstance(); 
	 
     
	String enkID; String enkPIN;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.report);
	        
	        dm = new DataBase(this);
	        
	        tabel4data = (TableLayout)findViewById(R.id.tabel_data);
	    	textView4       = (TextView)findViewById(R.id.textview4);
	    	textView4.setMovementMethod(LinkMovementMethod.getInstance());
	    	String text = "<a href='http://www.vendor.example'>www.vendor.example</a>";
	    	textView4.setText(Html.fromHtml(text));
	    	tabel4data = (TableLayout)findViewById(R.id.tabel_data);
	    	
	    	Button bSearch = (Button)findViewById(R.id.btnSearch);
	    	Button bConvrt = (Button)findViewById(R.id.btnConvrt);
	    	Button bSettl = (Button)findViewById(R.id.btnSettl);
	    	Button bReprint = (Button)findViewById(R.id.btnReprint);
	    	
	    	// The label text is the only record of the chosen dates; every query parses it back
	    	// from here.
	    	date1=(TextView)findViewById(R.id.Date1);
	    	date2=(TextView)findViewById(R.id.Date2);
	    	date1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setDate();
				}
	        });
	    	date2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setDate2();
				}
	        });//date
	    	
	    	bSearch.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {    				
    				updateTable();
	        	}
	        });
	    	bConvrt.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {  
    				// Comparing label text means the export runs only when From and To show the
    				// same day, but the rows exported are still yesterday's, whatever day is
    				// shown.
    				String t = date2.getText().toString();
    				String f= date1.getText().toString();
    				if(f.equals(t) ){
    					// exCSV runs first so the CSV that sendMail attaches is already on disk;
    					// an exception from either one is only logged.
    					try {exCSV(); sendMail();} 
                    	catch (Exception e) {Log.e("Error in MainActivity", e.toString());}	
    				}else{
    					Toast.makeText(Report.this, "From dan To harus sama !",Toast.LENGTH_SHORT).show();
    				}
	        	}
	        });bSettl.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {    				
    				setlement();		
	        	}
	        });bReprint.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent intent = new Intent(Report.this,Reprint.class);
    				startActivity(intent);
    				// dm is closed here because this screen will not query again after handing
    				// over to Reprint.
    				finish(); dm.close(); 
	        	}
	        });
	    	
	        // Both labels start on today's date, so the first table fill covers today only.
	        updateLabel();System.out.println(date1.getText().toString());System.out.println(date2.getText().toString());
	        //table
			updateTable();
			
			//email
			spMailto = getSharedPreferences("emailto", MODE_PRIVATE);  
	        mailTo = spMailto.getString("emailto", "");
	        spMail = getSharedPreferences("email", MODE_PRIVATE);  
	        mail = spMail.getString("email", "");
	        spPass = getSharedPreferences("paswd", MODE_PRIVATE);  
	        pas = spPass.getString("paswd", "");
	        
	    }
	/**
	 * Rebuilds the results table from dm.sortDate for the range in the two labels. The loop keeps
	 * removing child 1 until one child remains: with a header and four old rows the count goes 5,
	 * 4, 3, 2, 1, leaving only the header.
	 */
	protected void updateTable() {
		// keep the header row, drop the previous results
		while (tabel4data.getChildCount() > 1)
            tabel4data.removeViewAt(1);
		
		String d1 = parsing.convTgl2(date1.getText().toString()); String d2 = parsing.convTgl2(date2.getText().toString());
		// Each returned row is a list of column values, and the cells below need at least eleven
		// entries in it.
		ArrayList<ArrayList<Object>> data = dm.sortDate(d1,d2); System.out.println(data);
    	for(int posisi=0; posisi < data.size(); posisi++) {
    		
    		TableRow tabelBaris = new TableRow(this);
    		
    		ArrayList<Object> baris = data.get(posisi);

    		TextView idTxt = new TextView(this);idTxt.setText(baris.get(0).toString());tabelBaris.addView(idTxt);
			TextView tanggalTxt = new TextView(this);tanggalTxt.setText(baris.get(1).toString());tabelBaris.addView(tanggalTxt);
			TextView waktuTxt = new TextView(this);waktuTxt.setText(baris.get(2).toString());tabelBaris.addView(waktuTxt);
			TextView destinationTxt = new TextView(this);destinationTxt.setText(baris.get(3).toString());tabelBaris.addView(destinationTxt);
			TextView operatorTxt = new TextView(this);operatorTxt.setText(baris.get(4).toString());tabelBaris.addView(operatorTxt);
			TextView denomTxt = new TextView(this);denomTxt.setText(baris.get(5).toString());tabelBaris.addView(denomTxt);
			// Column 10 is placed right after column 5, so the on-screen order is 0 to 5, 10, 6,
			// 7, 8; column 9 is not shown.
			TextView toknTxt = new TextView(this);toknTxt.setText(baris.get(10).toString());tabelBaris.addView(toknTxt);
			TextView statusTxt = new TextView(this);statusTxt.setText(baris.get(6).toString());tabelBaris.addView(statusTxt);
			TextView snTxt = new TextView(this);snTxt.setText(baris.get(7).toString());tabelBaris.addView(snTxt);
			TextView refTxt = new TextView(this);refTxt.setText(baris.get(8).toString());tabelBaris.addView(refTxt);
			tabel4data.addView(tabelBaris);	
			}
	}
	//calendar
	private void updateLabel() {
        // Writes the shared Calendar's current date to both labels in the default locale date
        // format.
        date1.setText(fmtDate.format(date.getTime()));   
        date2.setText(fmtDate.format(date.getTime()));   
   }
	//calendar
   private void setDate() {
       // Opens at the shared Calendar's date; the choice goes to listener d, which updates only
       // the From label.
       new DatePickerDialog(this, d, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show();       
   }
   private void setDate2() {
       new DatePickerDialog(this, d2, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)).show(); 
   }
	//calendar
   DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {                         
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {           
           // The month is the zero-based Calendar value the dialog passes; only the formatted date
           // reaches the label.
           date.set(Calendar.YEAR, year);
           date.set(Calendar.MONTH, month);
           date.set(Calendar.DAY_OF_MONTH, day); 
           date1.setText(fmtDate.format(date.getTime()));
   }};
   DatePickerDialog.OnDateSetListener d2 = new DatePickerDialog.OnDateSetListener() {                         
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {           
           // Writes into the same Calendar as listener d, then updates only the To label.
           date.set(Calendar.YEAR, year);
           date.set(Calendar.MONTH, month);
           date.set(Calendar.DAY_OF_MONTH, day); 
           date2.setText(fmtDate.format(date.getTime()));
  }};	
	//CSV export of yesterday's top-ups
  private void exCSV(){
	  // dbFile is only printed; the database itself is opened by name below.
	  File dbFile=getDatabasePath("Izone.db");
      System.out.println(dbFile); // displays the data base path in your logcat
      // Creates the export directory on first use; if mkdirs cannot, the problem surfaces as an
      // IOException from createNewFile or FileWriter.
      File exportDir = new File("/sdcard/Ismart/", "");
      if (!exportDir.exists()){
          exportDir.mkdirs();
      }
      // Named after parsing.yesterday(), the same value used as the tanggal filter, so a repeat
      // export on the same day rewrites this file because FileWriter is opened without append.
      File file = new File(exportDir, parsing.yesterday()+".csv");
      try{
          db =openOrCreateDatabase("Izone.db", Context.MODE_PRIVATE, null);
          file.createNewFile();
          CSVWriter csvWrite = new CSVWriter(new FileWriter(file));
          Cursor curCSV = db.rawQuery("select * from topup where tanggal = ?", new String[]{parsing.yesterday()});
          // The header lists every column name of topup, while each data row below carries only
          // columns 0 to 8.
          csvWrite.writeNext(curCSV.getColumnNames());
          while (curCSV.moveToNext()) {
              //Which column you want to export  
              String[] arrStr ={curCSV.getString(0) ,curCSV.getString(1),curCSV.getString(2), curCSV.getString(3),curCSV.getString(4),
            		  curCSV.getString(5) ,curCSV.getString(6),curCSV.getString(7),curCSV.getString(8) };
              csvWrite.writeNext(arrStr);
          }
          // The writer is closed first so its buffered rows reach the file before the toast
          // reports success.
          csvWrite.close();
          curCSV.close();
          db.close();
          Toast.makeText(this,"Export successful!", Toast.LENGTH_SHORT).show();
      }
      
      catch(SQLException sqlEx){
          Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
      } 
      
      
      catch (IOException e){
          Log.e("MainActivity", e.getMessage(), e);
      }
  }
  //Email
  private void sendMail() {
        // Same directory and name as in exCSV, so this attaches the file written just before.
        File file = new File("/sdcard/Ismart/",parsing.yesterday()+".csv");
  	
      String       from       = mail;
      String       pass       = pas;
      String       to         = mailTo; 
      String       subject    = "Report Transaksi Tanggal "+parsing.yesterday(); 
      String       body       = "Dear All,";
  	
  	try {
		// The stored address is used both as the login for GMailSender and as the From address.
		GMailSender sender = new GMailSender(from, pass);
		sender.sendMail(subject, body, from, to, file);
		Toast.makeText(this,"Send successful!", Toast.LENGTH_SHORT).show();
	} catch (Exception e) {
		Log.e("SendMail", e.getMessage(), e);
	}
 }
  private void setlement(){
	  // Both settlement queries use the same converted range taken from the labels.
	  ArrayList<ArrayList<Object>> data = dm.count(parsing.convTgl2(date1.getText().toString()), parsing.convTgl2(date2.getText().toString()));  
	  ArrayList<ArrayList<Object>> data2 = dm.countPay(parsing.convTgl2(date1.getText().toString()), parsing.convTgl2(date2.getText().toString()));
	  System.out.println(data); 
		System.out.println(data2);
		
		// The header text names the From date only.
		byte[] head = Printer.printfont("\nSettlement "+date1.getText().toString()+"\n",(byte)0x01,(byte)0x31,(byte) 0x1A,(byte)0x00);
		parsing.logo();
		BlueToothServicesP25.sendSocketMsg(head); 
		
		// Payment rows come first: column 0 on the left and column 1 right-justified within a
		// 24-character line.
		for(int posisi=0; posisi < data2.size(); posisi++) {
			ArrayList<Object> baris2 = data2.get(posisi);
			byte[] isi2 = Printer.printfont(Util.nameLeftValueRightJustify(baris2.get(0).toString(),baris2.get(1).toString(),24),(byte)0x01,(byte)0x31,(byte) 0x1A,(byte)0x00);
			BlueToothServicesP25.sendSocketMsg(isi2);
		}BlueToothServicesP25.sendSocketMsg("\n");
		// Count rows put columns 0 and 1, joined by a space, on the left and column 2
		// right-justified in the same 24-character width.
		for(int posisi=0; posisi < data.size(); posisi++) {
			ArrayList<Object> baris = data.get(posisi);
			byte[] isi = Printer.printfont(Util.nameLeftValueRightJustify(
					baris.get(0).toString()+" "+baris.get(1).toString(),baris.get(2).toString(),24),(byte)0x01,(byte)0x31,(byte) 0x1A,(byte)0x00);
			BlueToothServicesP25.sendSocketMsg(isi);
		}
		
		BlueToothServicesP25.sendSocketMsg("\n");
		// The footer from parsing.foot() comes after the counts, and two line feeds end the
		// printout.
		parsing.foot();
		BlueToothServicesP25.sendSocketMsg("\n\n");
	    
  }
  @Override
  public void onBackPressed(){
		// Closes the database helper before finishing, as the Reprint button does.
		dm.close();
		finish(); 
	}
  
}
