/*
 * Manages inventory products. It lists every product from DBinven in a table and lets the user
 * add, edit or delete one. Editing and deleting each take a round trip through ProdukList, and the
 * static text holder carries the mode between screens. Edit or Hapus sets kelas to "produk" plus
 * the edit or hapus flag, starts ProdukList and finishes. ProdukList stores the chosen name in
 * text and starts this activity again, and onCreate then acts on those flags. The button labels
 * double as mode state, so button1 and button3 branch on their current text.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.norletor.ismartzone.util.DBinven;
import com.norletor.ismartzone.util.text;

import java.util.ArrayList;

/**
 * @description : Class Product to manage product
 */
public class Produk extends Activity {
    /**
     * button1 is Tambah/Simpan, button2 is Edit, button3 is Hapus/Batal and button4 goes back;
     * btnChange and btnFirst swap the labels and enabled states.
     */
    private Button button1,button2,button3,button4;
    /**
     * Name, unit, price and barcode fields, in the same order as the arguments of simpandata and
     * updatedata.
     */
    private EditText edtex1,edtex2,edtex3,edtex4;
	DBinven data;
	TableLayout tabel4data;

	/**
	 *  Method to set layout and button listener 
	 * 
	 *  */
	 @Override
     protected void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.produk);
             
             // This helper stays open while the screen is shown and is closed before each finish
             // that leaves it; updateTable opens its own DBinven instead.
             data = new DBinven(this);
             
             button1 = (Button) findViewById(R.id.bTambahSimpan);
             button2 = (Button) findViewById(R.id.bEdit);
             button3 = (Button) findViewById(R.id.bHapusBatal);
             button4 = (Button) findViewById(R.id.bKirim);
             edtex1 = (EditText) findViewById(R.id.edtNamaBarang);
             edtex2 = (EditText) findViewById(R.id.edtSatuan);
             edtex3 = (EditText) findViewById(R.id.edtHargaBarang);
             edtex4 = (EditText) findViewById(R.id.edtBarcode);
        	 tabel4data = (TableLayout) findViewById(R.id.tabel_stok);
        	 
        	 // Starts in view mode with empty, disabled fields; the branch below may switch to
        	 // edit mode.
        	 editClean();
             editDisable();
             
             // A product name is only acted on when kelas says it was picked for this screen;
             // getProduk is checked first, so a null name skips the block.
             if(text.getProduk()!=null && text.getKelas().equals("produk")){
            	 if(text.getEdit()==1){
					edtex1.setText(text.getProduk());
					// Fills unit, price and barcode from the chosen row and stores its id in text,
					// which Simpan later passes to updatedata.
					data(text.getProduk());
					btnChange();
					editEnable();
            	 }else if(text.getHapus()==1){
            		 	// The delete runs as soon as the activity returns from ProdukList, with no
            		 	// confirmation; updateTable at the end of onCreate then shows the list
            		 	// without that row.
            		 	data.delProduk(text.getProduk());
               		 	text.setEdit(0);
               		 	text.setHapus(0);
            	 }
             }
             
        	 button1.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View view) {
                	// The label decides the action because btnChange and btnFirst switch it
                	// between Tambah and Simpan.
                	if(button1.getText().toString().equals("Tambah")){
                		// A new product is inserted, even if Edit was left without a choice.
                		text.setEdit(0);
                		editEnable();
                		btnChange();
                	}else if(button1.getText().toString().equals("Simpan")){
                		// edit is 1 only when onCreate took the edit path, so the row id from
                		// data() is the one updated; otherwise a new row is added.
                		if(text.getEdit()==1){
                			updatedata(text.getID(),edtex1.getText().toString()  ,edtex2.getText().toString(),
                   					edtex3.getText().toString() ,edtex4.getText().toString() );
                		}else{
                			simpandata(edtex1.getText().toString()  ,edtex2.getText().toString(),
                					edtex3.getText().toString() ,edtex4.getText().toString() );
                		}
                		// Flags are cleared so a later return to this screen does not repeat the
                		// edit, then the form returns to view mode and the table is rebuilt.
                		text.setEdit(0) ;
                		text.setHapus(0) ;
                		editClean() ;
                        editDisable() ;
                        btnFirst() ; 
                        updateTable();
                	}
                 }
             });
        	 
        	button2.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View view) {                	 
                	 
                	 // These flags tell ProdukList which labels to list and tell the next onCreate
                	 // to open the chosen product for editing. This instance closes its helper and
                	 // finishes, because a fresh one is started on return.
                	 text.setKelas("produk")  ;
                	 text.setEdit(1)  ;
                	 text.setHapus(0) ;
                	 Intent intent = new Intent(view.getContext(),ProdukList.class);				
	 							startActivity(intent);
	 							data.close();		
	 							finish();	
                	 
                 }
             });
        	button3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                	String tex = button3.getText().toString();
               	 	// Hapus takes the same round trip as Edit but sets the hapus flag, so the
               	 	// chosen product is deleted in the next onCreate.
               	 	if(tex.equals("Hapus")){
               	 		text.setKelas("produk")  ;
               		 	text.setEdit(0)  ;
               		 	text.setHapus(1) ;
               		 	Intent intent = new Intent(view.getContext(),ProdukList.class);				
 							startActivity(intent);
 							data.close();		
 							finish();	
                    }else if(tex.equals("Batal")){
                    		// Batal drops the form without saving, using the same reset as after
                    		// Simpan.
                    		text.setEdit(0) ;
                    		text.setHapus(0) ;
                    		editClean() ;
                    		editDisable() ;
                    		btnFirst() ;
                    		updateTable() ;
                    }
                }
            });
        	 // button4 runs the same reset and return to Stock as the back key.
        	 button4.setOnClickListener(new View.OnClickListener() {
                 public void onClick(View view) {
                	 onBackPressed();
                 }
             });
        	 updateTable();
	 }
    
	 /**
	  *  method to disable the edittext
	  */
	 private void editDisable(){
		 edtex1.setEnabled(false);
		 edtex2.setEnabled(false);
		 edtex3.setEnabled(false);
		 edtex4.setEnabled(false);
	 }
	 
	 /** 
	  * method to enable the edittext
	  */ 
	 private void editEnable(){
		 edtex1.setEnabled(true);
		 edtex2.setEnabled(true);
		 edtex3.setEnabled(true);
		 edtex4.setEnabled(true);
	 }
	 /**
	  * method to clean the edittext
	  */
	 private void editClean(){
		 edtex1.setText("");
		 edtex2.setText("");
		 edtex3.setText("");
		 edtex4.setText("");
	 }
	/**
	 * change button name to change function
	 */
	 private void btnChange(){
		 // While a form is pending, Edit and back are disabled, so it can only be saved or
		 // cancelled.
		 button4.setEnabled(false);
		 button2.setEnabled(false);
		 button1.setText("Simpan");
		 button3.setText("Batal");
	 }
	
 	/**
 	 * return button name to first function
 	 */
	 private void btnFirst(){
		button4.setEnabled(true);
	    button2.setEnabled(true);
	    button1.setText("Tambah");
	    button3.setText("Hapus");
		 
	 }
	/**
	 * save a data to database 
	 */
	 protected void simpandata(String namaBarang,String satuan,String harga,String barcode){        
		 try {	
			 data.addProduk(namaBarang  ,satuan,  harga , barcode);
		 } catch (Exception e) { e.printStackTrace(); }       
	 }
	/**
	 * update a data to database
	 */
	 protected void updatedata(String row,String namaBarang,String satuan,String harga,String barcode){        
		 try {	
			 data.updateProduk(row,namaBarang  ,satuan,  harga , barcode);
		 } catch (Exception e) { e.printStackTrace(); }       
	 }
	/**
	 * get a data from selected row
	 */
	 protected void data(String barang){
		 try {          
			 // Row values fill satuan, harga and barcode in index order 0 to 2; index 3 is the id
			 // that Simpan updates. Any exception is printed and leaves the fields unchanged.
			 ArrayList<Object> d = data.rowProduk(barang);
			 System.out.println(d);
			 edtex2.setText(d.get(0).toString());
			 edtex3.setText(d.get(1).toString());
			 edtex4.setText(d.get(2).toString());
			 text.setID(d.get(3).toString());
		 } catch (Exception e) { e.printStackTrace(); }            
	 }
	/**
	 * get all a data to viewed in tableview
	 */
	 protected void updateTable(){
	    	DBinven db = new DBinven(this);
	    	// Every child except the first is removed, so repeated calls rebuild the rows without
	    	// duplicates.
	    	while(tabel4data.getChildCount()>1)
	    		tabel4data.removeViewAt(1);
			ArrayList<ArrayList<Object>> data = db.allProduk();
			for(int pos=0;pos<data.size();pos++) {
				TableRow tabelBaris = new TableRow(this);
				
				ArrayList<Object> baris = data.get(pos);
				// Rows are numbered from 1, and even numbers get the genap colour while odd ones
				// get white1; for example pos 0 gives no 1 and white1, and pos 1 gives no 2 and
				// genap.
				int no=pos+1;
				int warna;
				if (no%2==0){
					//genap
					warna=R.color.genap;
				}else{
					//ganjil
					warna=R.color.white1;
				}
	    	    
				TextView id = new TextView(this);
				id.setText(String.valueOf(no));
				id.setBackgroundResource(warna);
				id.setTextColor(getResources().getColor(R.color.black));
				tabelBaris.addView(id);
	    	    
				TextView nama = new TextView(this);
				// After the number, the cells take row values 0 to 3 from allProduk in index
				// order.
				nama.setText(baris.get(0).toString());
				nama.setBackgroundResource(warna);
				nama.setTextColor(getResources().getColor(R.color.black));
				tabelBaris.addView(nama);             
	    	    
				TextView stok = new TextView(this);             
				stok.setText(baris.get(1).toString());
				stok.setBackgroundResource(warna);               
				stok.setTextColor(getResources().getColor(R.color.black));
				tabelBaris.addView(stok);                
	    	   
				TextView satuan = new TextView(this);             
				satuan.setText(baris.get(2).toString());
				satuan.setBackgroundResource(warna);                
				// Columns 2 and 3 are right-aligned; the first two text columns keep the default
				// gravity.
				satuan.setGravity(Gravity.RIGHT);
				satuan.setTextColor(getResources().getColor(R.color.black));
				tabelBaris.addView(satuan);
	    	    
				TextView harga = new TextView(this);             
				harga.setText(baris.get(3).toString());
				harga.setBackgroundResource(warna);
				harga.setTextColor(getResources().getColor(R.color.black));
				harga.setGravity(Gravity.RIGHT);
				tabelBaris.addView(harga);
	    	     
				tabel4data.addView(tabelBaris);

			}
			db.close();
	 }

	/** 
	 * when back is pressed, reset the shared state and return to Stock
	 */	
	@Override	
	public void onBackPressed() {		 
		data.close();
		// kelas and produk are cleared so that Stock or a later visit does not act on this
		// screen's leftover selection.
		text.setKelas(null);
		text.setProduk(null);
		text.setEdit(0)  ;
  	 	text.setHapus(0)  ;
 	 	Intent intent = new Intent(Produk.this,Stock.class);				
 	 	startActivity(intent);	
 	 	finish();
	}
            	  
}
