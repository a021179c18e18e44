/*
 * Shows a date-filtered table of records from the inventory database and can export and email one
 * day's report. onCreate wires the two date labels to date pickers, the search button to
 * updateTable and the send button to exCSV followed by sendMail. It then fills the table for today
 * and loads the email settings from shared preferences. Both pickers write into one shared
 * Calendar. exCSV writes two CSV files into dir, and sendMail finds them again by rebuilding the
 * same file names from date1.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.opencsv.CSVWriter;
import com.norletor.ismartzone.email.GMailSender;
import com.norletor.ismartzone.util.DBinven;
import com.norletor.ismartzone.util.parsing;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportPos extends Activity{
	/**
	 * Reassigned by each export block in exCSV, which opens the database directly by file name
	 * rather than through DBinven.
	 */
	private SQLiteDatabase db=null;
	TextView date1, date2;
	private Button button1, button2;
	/**
	 * Absolute export folder. exCSV writes the CSV files here and sendMail attaches them from
	 * here, so both must agree on this path.
	 */
	String dir= "/sdcard/IsmartZone/";
	TableLayout tabel4data;
	/**
	 * Created in onCreate and closed in onBackPressed. updateTable opens and closes its own
	 * DBinven instead of using this one.
	 */
	DBinven data; 
	/**
	 * Filled at the end of onCreate from three separate preference files. Each falls back to an
	 * empty string when nothing is stored.
	 */
	String mailTo, mail, pas;
	SharedPreferences spMailto, spMail, spPass;
	
	/**
	 * Shared by both pickers, so choosing an end date also moves the starting date the start
	 * picker opens on, and the reverse.
	 */
	DateFormat fmtDate = DateFormat.getDateInstance();
	Calendar date      = Calendar.getInstance();
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportpos);
        data = new DBinven(this);
  	    
  		button1 	= (Button)findViewById(R.id.btnCari);
  		button2 	= (Button)findViewById(R.id.btnSend);	
        tabel4data 	= (TableLayout)findViewById(R.id.tabel_trx);
        date1 		= (TextView)findViewById(R.id.Date1);        
        date2 		= (TextView)findViewById(R.id.Date2);
                
		date1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setDate();
			}
		});
		
		date2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setDate2();
			}
		});
		
		button1.setOnClickListener(new View.OnClickListener(){
	      	public void onClick(View arg0){
	      		updateTable();
	      	}
      	});
				
		// Sending is allowed only for a single day, when both labels show identical text.
		// Otherwise a short toast is shown and nothing is exported.
		button2.setOnClickListener(new View.OnClickListener(){
	      	public void onClick(View arg0){
	      		String tgl = date2.getText().toString();
	      		if(date1.getText().toString().equals(tgl)){	
	      			try{
	      				// Export runs first because sendMail attaches the files it writes. Any
	      				// exception thrown by either call is only logged.
	      				exCSV();
	      				sendMail();
	      			}catch(Exception e){
	      				Log.e("Error in MainActivity", e.toString());
	      			}	
	      		} else	Toast.makeText(ReportPos.this, "Tanggal harus sama !", Toast.LENGTH_SHORT).show();
	      	}
      	});
		
		// Both labels start at today and the table is filled for that one day. This must run after
		// the views are looked up above.
		updateLabel();
		updateTable();
		
		spMailto = getSharedPreferences("emailto", MODE_PRIVATE);
		mailTo	 = spMailto.getString("emailto", "");
		
		spMail	= getSharedPreferences("email", MODE_PRIVATE);
		mail	= spMail.getString("email", "");
		
		spPass	= getSharedPreferences("paswd", MODE_PRIVATE);
		pas		= spPass.getString("paswd", "");
	 }	 
	
	 /**
	  * Copies the picked year, month and day into the shared calendar, then shows it formatted in
	  * the start label.
	  */
	 DatePickerDialog.OnDateSetListener dateSetListener1 = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				date.set(Calendar.YEAR, year);
				date.set(Calendar.MONTH, month);
				date.set(Calendar.DAY_OF_MONTH, day);
				
				date1.setText(fmtDate.format(date.getTime()));
			}
		};
	
	/**
	 * Writes the same calendar value into both labels, giving a one-day range.
	 */
	private void updateLabel(){
		date1.setText(fmtDate.format(date.getTime()));
		date2.setText(fmtDate.format(date.getTime()));
	}
	
	private void setDate() {
		new DatePickerDialog(
			this,
			dateSetListener1,
			date.get(Calendar.YEAR),
			date.get(Calendar.MONTH),
			date.get(Calendar.DAY_OF_MONTH)
			).show();
	}
	
	private void setDate2() {
		new DatePickerDialog(
			this,
			dateSetListener2,
			date.get(Calendar.YEAR),
			date.get(Calendar.MONTH),
			date.get(Calendar.DAY_OF_MONTH)
			).show();
	}
		
	/**
	 * Same as the start listener but updates the end label. It also changes the shared calendar
	 * the start picker reads.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, month);
			date.set(Calendar.DAY_OF_MONTH, day);
			
			date2.setText(fmtDate.format(date.getTime()));
		}
	};
	
	/**
	 * Rebuilds the table body from sortDate over the range in the two labels. Labels are converted
	 * with parsing.convTgl2 before querying. Each returned row must hold at least six values, or
	 * get fails.
	 */
	protected void updateTable(){		
		DBinven db = new DBinven(this);
		// child 0 is the header row
		while (tabel4data.getChildCount() > 1) {
	        tabel4data.removeViewAt(1);
		}	
		ArrayList<ArrayList<Object>> data = db.sortDate(parsing.convTgl2(date1.getText().toString()), parsing.convTgl2(date2.getText().toString()));
		System.out.println(data);	
		int textColor = getResources().getColor(R.color.black);
		for(int pos = 0;pos < data.size();pos++)
	      {
	      	int warna;
	        TableRow tabelBaris = new TableRow(this);
	        ArrayList<Object> baris = data.get(pos);
	        // Alternates row colours by position: pos 0 gives 1%2=1, so white1; pos 1 gives 2%2=0,
	        // so genap.
	        warna = ((pos+1)%2==0) ? R.color.genap : R.color.white1;	      	
		      	TextView id = new TextView(this);
		      	id.setText(baris.get(0).toString());
		      	id.setBackgroundResource(warna);
		      	id.setTextColor(textColor);
		      	tabelBaris.addView(id);
		      	
		      	TextView nama = new TextView(this);
		      	String date = baris.get(1).toString();
		      	// Only the text before the first space is shown. A value with no space is shown
		      	// whole.
		      	String[] items = date.split(" ");
		      	nama.setText(items[0]);
		      	nama.setBackgroundResource(warna);
		      	nama.setTextColor(textColor);
		      	tabelBaris.addView(nama);
		      	
		      	TextView stok = new TextView(this);
		      	stok.setText(baris.get(2).toString());
		      	stok.setBackgroundResource(warna);
		      	stok.setTextColor(textColor);
		      	tabelBaris.addView(stok);
		      		
		      	TextView satuan = new TextView(this);
		      	satuan.setText(baris.get(3).toString());
		      	satuan.setBackgroundResource(warna);
		      	satuan.setTextColor(textColor);
		      	// Only the fourth column is centred.
		      	satuan.setGravity(Gravity.CENTER);
		      	tabelBaris.addView(satuan);
		      		  	      	
		      	TextView harga = new TextView(this);
		      	harga.setText(baris.get(4).toString());
		      	harga.setBackgroundResource(warna);
		      	harga.setTextColor(textColor);
		      	tabelBaris.addView(harga);
		      	
		      	TextView akhir = new TextView(this);
		      	akhir.setText(baris.get(5).toString());
		      	akhir.setBackgroundResource(warna);
		      	akhir.setTextColor(textColor);
		      	tabelBaris.addView(akhir);
	      			      	
		      	tabel4data.addView(tabelBaris);		      
		 }
		// Closes this method's own DBinven; the data field stays open.
		db.close();
	}
		
	@Override
    public void onBackPressed() {		
		// Closes the activity-wide helper before finishing so it is not left open.
		data.close();
		finish();
    }
	    
    /**
     * Writes two CSV files for the start date: Report_Transaksi_ from table trx and Report_Stok_
     * from table stok. Each has a header row of column names. The end label is ignored here.
     */
    private void exCSV(){
    	File dbFile = getDatabasePath("Inventory.db");
    	System.out.println(dbFile);
    	File exportDir = new File(dir, "");
		// Creates the folder and any missing parents on first export.
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}  	    
	    File saveFile = new File(exportDir, "Report_Transaksi_"+ parsing.convTgl2(date1.getText().toString())+".csv");
	    try {
	        db = openOrCreateDatabase("Inventory.db", MODE_PRIVATE, null);
	          saveFile.createNewFile();            
	          CSVWriter csvWrite = new CSVWriter(new FileWriter(saveFile));
	          // The LIKE pattern is the converted date followed by %, so every tanggal value that
	          // begins with that date string matches.
	          Cursor curCSV = db.rawQuery("select * from trx where tanggal like ?", new String[]{parsing.convTgl2(date1.getText().toString())+"%"});
	          csvWrite.writeNext(curCSV.getColumnNames());
	          while(curCSV.moveToNext()) {
	            // Exactly the first six columns are written. A query returning fewer columns would
	            // fail inside this block and only be logged.
	            String[] arrStr = {curCSV.getString(0), curCSV.getString(1), curCSV.getString(2), curCSV.getString(3),
	            		curCSV.getString(4), curCSV.getString(5)};
	            csvWrite.writeNext(arrStr);
	          }
	          csvWrite.close();
	          curCSV.close();
	          db.close();
	          Toast.makeText(this, "Export Report Transaksi successful!", Toast.LENGTH_SHORT).show();                
	    } catch(SQLException sqlEx) {
	        Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
	    } catch (IOException e) {
	        Log.e("MainActivity", e.getMessage(), e);
	    }
	    // Separate try block, so the stock export still runs when the transaction export has
	    // failed. Only the first four columns are written.
	    File saveFile1 = new File(exportDir, "Report_Stok_"+ parsing.convTgl2(date1.getText().toString())+".csv");
	    try {
	        db = openOrCreateDatabase("Inventory.db", MODE_PRIVATE, null);
	          saveFile1.createNewFile();            
	          CSVWriter csvWrite = new CSVWriter(new FileWriter(saveFile1));
	          Cursor curCSV = db.rawQuery("select * from stok where tanggal like ?", new String[]{parsing.convTgl2(date1.getText().toString())+"%"});
	          csvWrite.writeNext(curCSV.getColumnNames());
	          while(curCSV.moveToNext()) {
	            String[] arrStr1 = {curCSV.getString(0), curCSV.getString(1), curCSV.getString(2), curCSV.getString(3)};
	            csvWrite.writeNext(arrStr1);
	          }
	          csvWrite.close();
	          curCSV.close();
	          db.close();
	          Toast.makeText(this, "Export Report Stok successful!", Toast.LENGTH_SHORT).show();                
	    } catch(SQLException sqlEx) {
	        Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
	    } catch (IOException e) {
	        Log.e("MainActivity", e.getMessage(), e);
	    }	    
	           
    }
    
    /**
     * Rebuilds both file names from the start label, which the send button has checked equals the
     * end label. It mails them using the stored sender address, password and recipient. Failures
     * are logged and no success toast is shown.
     */
    private void sendMail(){    	
    	File report1 = new File(dir, "Report_Transaksi_"+ parsing.convTgl2(date1.getText().toString())+".csv");
    	File report2 = new File(dir, "Report_Stok_"+ parsing.convTgl2(date1.getText().toString())+".csv");
		    	
		try {
            GMailSender sender = new GMailSender(mail, pas);
            sender.sendMail("Report Inventori Tanggal "+parsing.convTgl2(date1.getText().toString()),   
                    "Dear All,",   
                    mail,
                    mailTo, report1, report2);
            Toast.makeText(this, "Send successful!", Toast.LENGTH_SHORT).show();   
        } catch (Exception e) {   
            Log.e("SendMail", e.getMessage(), e);  
        }
	}

}
