/*
 * Searches past transactions in DataBase by date, destination number or both, and reprints
 * receipts for the matches. Checkboxes enable the matching input fields. The search button picks
 * one of three updateTable overloads from the checkbox state. A search that shows at least one row
 * enables the print button and the row-ID checkbox; an empty result disables them again. cetak
 * re-runs the query rather than reading the table, then sends each row to ParsAdd or PrintStruk by
 * its operator code.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norletor.ismartzone.util.DataBase;
import com.norletor.ismartzone.util.ParsAdd;
import com.norletor.ismartzone.util.PrintStruk;
import com.norletor.ismartzone.util.parsing;

import java.io.FileInputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Reprint extends Activity{
	TextView tdate;
	Button button1,button2;
	/**
	 * Created in onCreate and closed in onBackPressed. Every query here goes through it.
	 */
	DataBase dm;
	/**
	 * cekbox1 enables the date label, cekbox2 the destination field and cekbox3 the row-ID field.
	 * cekbox3 stays disabled until a search returns rows.
	 */
	CheckBox cekbox1,cekbox2,cekbox3;
	EditText destination, row;
	TableLayout tabel4data;
	ParsAdd pars;
	private TextView textView4;
	/**
	 * Internal file name. readFile loads it and passes its text into each pulse receipt.
	 */
	final String terminal="TerminalID.dat";
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reprint);
        dm = new DataBase(this);
        tabel4data = (TableLayout)findViewById(R.id.tabel_data);
        textView4 = (TextView)findViewById(R.id.textview4);
        // The link is only tappable because this movement method is set before the HTML text is
        // assigned.
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
	    String text="<a href='http://www.vendor.example'>www.vendor.example</a>";
	    textView4.setText(Html.fromHtml(text));
	    
        tabel4data = (TableLayout)findViewById(R.id.tabel_data);
        tdate 	= (TextView)findViewById(R.id.Date);
        button1 = (Button)findViewById(R.id.btnCari);
        button2 = (Button)findViewById(R.id.btnCetak);
        destination = (EditText)findViewById(R.id.editText1);
        row = (EditText)findViewById(R.id.editText2);
		cekbox1	= (CheckBox)findViewById(R.id.cbox1);
		cekbox2	= (CheckBox)findViewById(R.id.cbox2);
		cekbox3	= (CheckBox)findViewById(R.id.cbox3);
		
		// Shows today's date, then locks the inputs and the print button until the checkboxes or a
		// search unlock them.
		updateDate();
		disable();
		
		cekbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1)
					tdate.setEnabled(true);
				else
					tdate.setEnabled(false);
			}
		});
		
		// Unchecking also clears the field, so a hidden number cannot be reused by search or
		// print.
		cekbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1){
					destination.setEnabled(true);
				}
				else{
					destination.setEnabled(false);
					destination.setText("");
				}
			}
		});
		
		cekbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1){
					row.setEnabled(true);
				}
				else{
					row.setEnabled(false);
					row.setText("");
				}
			}
		});
		
        // Picks the query: date plus destination when both boxes are checked, destination only
        // when cekbox2 is checked, otherwise the date label alone. The date is used even when
        // cekbox1 is unchecked. cekbox3 plays no part in searching.
        button1.setOnClickListener(new View.OnClickListener(){
	      	public void onClick(View arg0){
	      		if (cekbox1.isChecked()&&cekbox2.isChecked())
					updateTable(parsing.convTgl2(tdate.getText().toString()), destination.getText().toString());
	      		else if (cekbox2.isChecked()){
	      			updateTable(destination.getText().toString());
	      		} else {
	      			updateTable();
	      		}
	      	}
      	});
        
    	tdate.setOnClickListener(new View.OnClickListener() {
  			public void onClick(View v) {
  				setDate();
  			}
  		});
    	
        button2.setOnClickListener(new View.OnClickListener(){
	      	public void onClick(View arg0){
	      		cetak();
	      	}
      	});	
    }
    
    /**
     * Initial locked state. cekbox3 and button2 are re-enabled only by a search that shows rows.
     */
    private void disable(){
    	tdate.setEnabled(false);
    	button2.setEnabled(false);
    	destination.setEnabled(false);
    	row.setEnabled(false);
    	cekbox3.setEnabled(false);
    }
	    
    /**
     * Fills the table with dateQuery results for the converted date label. Columns are shown in
     * order 0 to 5, then 10, then 6, 7 and 8, so each row must hold at least eleven values.
     */
    protected void updateTable(){
		// child 0 is the header row
		while (tabel4data.getChildCount() > 1) {
	        tabel4data.removeViewAt(1);
		}
		ArrayList<ArrayList<Object>> data = dm.dateQuery(parsing.convTgl2(tdate.getText().toString()));
		System.out.println(data);
		for(int posisi = 0;posisi < data.size();posisi++)
	      {
	        TableRow tabelBaris = new TableRow(this);
	        ArrayList<Object> baris = data.get(posisi);
	      	
		      	TextView idTxt = new TextView(this);
		      	idTxt.setText(baris.get(0).toString());
		      	tabelBaris.addView(idTxt);
		      	
		      	TextView tanggalTxt = new TextView(this);
		      	tanggalTxt.setText(baris.get(1).toString());
		      	tabelBaris.addView(tanggalTxt);
		      	
		      	TextView waktuTxt = new TextView(this);
		      	waktuTxt.setText(baris.get(2).toString());
		      	tabelBaris.addView(waktuTxt);
		      		
		      	TextView destinationTxt = new TextView(this);
		      	destinationTxt.setText(baris.get(3).toString());
		      	tabelBaris.addView(destinationTxt);
		      		  	      	
		      	TextView operatorTxt = new TextView(this);
		      	operatorTxt.setText(baris.get(4).toString());
		      	tabelBaris.addView(operatorTxt);
		      	
		      	TextView denomTxt = new TextView(this);
		      	denomTxt.setText(baris.get(5).toString());
		      	tabelBaris.addView(denomTxt);
		      	
		      	TextView toknTxt = new TextView(this);
		      	toknTxt.setText(baris.get(10).toString());
		      	tabelBaris.addView(toknTxt);
	      	
		      	TextView statusTxt = new TextView(this);
		      	statusTxt.setText(baris.get(6).toString());
		      	tabelBaris.addView(statusTxt);
	      	
		      	TextView snTxt = new TextView(this);
		      	snTxt.setText(baris.get(7).toString());
		      	tabelBaris.addView(snTxt);
		      	
		      	TextView refTxt = new TextView(this);
		      	refTxt.setText(baris.get(8).toString());
		      	tabelBaris.addView(refTxt);	
	      			      	
		      	tabel4data.addView(tabelBaris);		      
		      }
		// More than one child means at least one data row below the header. Only then can a
		// reprint be chosen.
		if(tabel4data.getChildCount()>1)
		{
			cekbox3.setEnabled(true);
			button2.setEnabled(true);
		} else {
			cekbox3.setEnabled(false);
			button2.setEnabled(false);
			Toast.makeText(this, "Data tidak ditemukan !", Toast.LENGTH_LONG).show();
		}
	}
		
	/**
	 * Opens the picker at the shared calendar's current date. The listener writes the result back
	 * into it.
	 */
	private void setDate() {
		new DatePickerDialog(
			this,
			dateSetListener,
			date.get(Calendar.YEAR),
			date.get(Calendar.MONTH),
			date.get(Calendar.DAY_OF_MONTH)
			).show();
	}
	
	/**
	 * Reprints receipts for rows from the same query rules as the search button. cekbox3's row-ID
	 * query is used only when cekbox2 is unchecked, and cekbox1 is consulted only together with
	 * cekbox2.
	 */
	private void cetak(){
		ArrayList<ArrayList<Object>> num;
		if (cekbox1.isChecked()&&cekbox2.isChecked())
			num = dm.queryNoTgl(parsing.convTgl2(tdate.getText().toString()), destination.getText().toString());
		else if(cekbox2.isChecked())
			num = dm.sortDes(destination.getText().toString());
		else if(cekbox3.isChecked())
			num = dm.idQuery(row.getText().toString());
		else
			num = dm.dateQuery(parsing.convTgl2(tdate.getText().toString()));
		pars = new ParsAdd();
		// German grouping uses dots, so a denomination of 10000 is printed as 10.000.
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMAN);
		for(int posisi = 0;posisi < num.size();posisi++)
	      {
	        ArrayList<Object> baris = num.get(posisi);
	        // Column 5 must be an integer string. A non-numeric value throws NumberFormatException
	        // and stops the loop for the remaining rows.
	        int denom = Integer.parseInt(baris.get(5).toString());
	      		// Operator codes GPPLN/PPLN, GPLN/PLN, TEL and WOM get dedicated receipt builders,
	      		// and all other codes get a pulse receipt. The prepaid branch also passes the
	      		// destination from column 3.
	      		if(baris.get(4).toString().equals("GPPLN")||baris.get(4).toString().equals("PPLN")){
	      			pars.addPpln(baris.get(9).toString(), baris.get(7).toString(), String.valueOf(denom), baris.get(4).toString());
	      		}else if(baris.get(4).toString().equals("GPLN")||baris.get(4).toString().equals("PLN")){
	      			pars.addPln(baris.get(3).toString(),baris.get(9).toString(), baris.get(7).toString(),denom,baris.get(4).toString());
	      		}else if(baris.get(4).toString().equals("TEL")){
	      			pars.addTel(baris.get(9).toString());	
	      		}else if(baris.get(4).toString().equals("WOM")){
	      			pars.addWOM(baris.get(9).toString());	
	      		}else{
		      		// Date is converted with parsing.convTgl and joined to the time with a space.
		      		// The terminal text is read from internal storage for every row.
		      		PrintStruk.strukPulsa(baris.get(4).toString(), readFile(terminal),parsing.convTgl(baris.get(1).toString())+" "+baris.get(2).toString(), 
		      			baris.get(3).toString(), nf.format(denom), baris.get(8).toString(), baris.get(7).toString());
	      } 
	}
	}

	/**
	 * Returns the file's text from internal storage, or an empty string if opening or reading
	 * throws.
	 */
	private String readFile(String file){
    	String pesan="";
    	try {
    		FileInputStream fin = openFileInput(file);
    		// The buffer is sized from available(), and each non-empty read appends the whole
    		// buffer to the result.
    		byte[] input = new byte[fin.available()];
    		while(fin.read(input)>0){
    			pesan+=new String(input);
    		}
    		fin.close();
    		return pesan;
    	} catch (Exception e){}
    	return pesan;
    }
	
    /**
     * Same table building as the date search, but the rows come from sortDes for the destination
     * number.
     */
    protected void updateTable(String no){
		while (tabel4data.getChildCount() > 1) {
	        tabel4data.removeViewAt(1);
		}
		ArrayList<ArrayList<Object>> data = dm.sortDes(no);
		System.out.println(data);
		for(int posisi = 0;posisi < data.size();posisi++)
	      {
	        TableRow tabelBaris = new TableRow(this);
	        ArrayList<Object> baris = data.get(posisi);
	      	
		      	TextView idTxt = new TextView(this);
		      	idTxt.setText(baris.get(0).toString());
		      	tabelBaris.addView(idTxt);
		      	
		      	TextView tanggalTxt = new TextView(this);
		      	tanggalTxt.setText(baris.get(1).toString());
		      	tabelBaris.addView(tanggalTxt);
		      	
		      	TextView waktuTxt = new TextView(this);
		      	waktuTxt.setText(baris.get(2).toString());
		      	tabelBaris.addView(waktuTxt);
		      		
		      	TextView destinationTxt = new TextView(this);
		      	destinationTxt.setText(baris.get(3).toString());
		      	tabelBaris.addView(destinationTxt);
		      		  	      	
		      	TextView operatorTxt = new TextView(this);
		      	operatorTxt.setText(baris.get(4).toString());
		      	tabelBaris.addView(operatorTxt);
		      	
		      	TextView denomTxt = new TextView(this);
		      	denomTxt.setText(baris.get(5).toString());
		      	tabelBaris.addView(denomTxt);
		      	
		      	TextView toknTxt = new TextView(this);
		      	toknTxt.setText(baris.get(10).toString());
		      	tabelBaris.addView(toknTxt);
	      	
		      	TextView statusTxt = new TextView(this);
		      	statusTxt.setText(baris.get(6).toString());
		      	tabelBaris.addView(statusTxt);
	      	
		      	TextView snTxt = new TextView(this);
		      	snTxt.setText(baris.get(7).toString());
		      	tabelBaris.addView(snTxt);
		      	
		      	TextView refTxt = new TextView(this);
		      	refTxt.setText(baris.get(8).toString());
		      	tabelBaris.addView(refTxt);	
	      			      	
		      	tabel4data.addView(tabelBaris);		      
		      }
		if(tabel4data.getChildCount()>1)
		{
			cekbox3.setEnabled(true);
			button2.setEnabled(true);
		} else {
			cekbox3.setEnabled(false);
			button2.setEnabled(false);
			Toast.makeText(this, "Data tidak ditemukan !", Toast.LENGTH_LONG).show();
		}
	}
	
    /**
     * Same table building, with rows matching both the converted date and the destination number.
     */
    protected void updateTable(String tgl, String no){
		while (tabel4data.getChildCount() > 1) {
	        tabel4data.removeViewAt(1);
		}
		ArrayList<ArrayList<Object>> data = dm.queryNoTgl(tgl, no);
		System.out.println(data);
		for(int posisi = 0;posisi < data.size();posisi++)
	      {
	        TableRow tabelBaris = new TableRow(this);
	        ArrayList<Object> baris = data.get(posisi);
	      	
		      	TextView idTxt = new TextView(this);
		      	idTxt.setText(baris.get(0).toString());
		      	tabelBaris.addView(idTxt);
		      	
		      	TextView tanggalTxt = new TextView(this);
		      	tanggalTxt.setText(baris.get(1).toString());
		      	tabelBaris.addView(tanggalTxt);
		      	
		      	TextView waktuTxt = new TextView(this);
		      	waktuTxt.setText(baris.get(2).toString());
		      	tabelBaris.addView(waktuTxt);
		      		
		      	TextView destinationTxt = new TextView(this);
		      	destinationTxt.setText(baris.get(3).toString());
		      	tabelBaris.addView(destinationTxt);
		      		  	      	
		      	TextView operatorTxt = new TextView(this);
		      	operatorTxt.setText(baris.get(4).toString());
		      	tabelBaris.addView(operatorTxt);
		      	
		      	TextView denomTxt = new TextView(this);
		      	denomTxt.setText(baris.get(5).toString());
		      	tabelBaris.addView(denomTxt);
		      	
		      	TextView toknTxt = new TextView(this);
		      	toknTxt.setText(baris.get(10).toString());
		      	tabelBaris.addView(toknTxt);
	      	
		      	TextView statusTxt = new TextView(this);
		      	statusTxt.setText(baris.get(6).toString());
		      	tabelBaris.addView(statusTxt);
	      	
		      	TextView snTxt = new TextView(this);
		      	snTxt.setText(baris.get(7).toString());
		      	tabelBaris.addView(snTxt);
		      	
		      	TextView refTxt = new TextView(this);
		      	refTxt.setText(baris.get(8).toString());
		      	tabelBaris.addView(refTxt);	
	      			      	
		      	tabel4data.addView(tabelBaris);		      
		      }
		if(tabel4data.getChildCount()>1)
		{
			cekbox3.setEnabled(true);
			button2.setEnabled(true);
		} else {
			cekbox3.setEnabled(false);
			button2.setEnabled(false);
			Toast.makeText(this, "Data tidak ditemukan !", Toast.LENGTH_LONG).show();
		}
	}
    
    /**
     * Closes the database helper, then returns to the Report screen before finishing this one.
     */
    @Override
    public void onBackPressed() {
        dm.close();
        Intent intent = new Intent(Reprint.this, Report.class);
		startActivity(intent);
        finish();
    }	
    
    /**
     * Field initialisers run at construction, before onCreate, so date and fmtDate are ready even
     * though they are declared after the methods that use them.
     */
    DateFormat fmtDate = DateFormat.getDateInstance();
	Calendar date      = Calendar.getInstance();
    
	/**
	 * Stores the picked date in the calendar, so the next picker opens on it, and shows it in the
	 * date label.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day) {
			date.set(Calendar.YEAR, year);
			date.set(Calendar.MONTH, month);
			date.set(Calendar.DAY_OF_MONTH, day);
			
			tdate.setText(fmtDate.format(date.getTime()));
		}
	};
	
	private void updateDate(){
		tdate.setText(fmtDate.format(date.getTime()));
	}
}
