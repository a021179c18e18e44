package com.norletor.ismartzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norletor.ismartzone.util.DBinven;
import com.norletor.ismartzone.util.text;

import java.util.ArrayList;

/**
 * @description : Class to Display List Of Product
 */
public class ProdukList extends Activity implements AdapterView.OnItemClickListener {
	
	private ListView lis;
	private TextView tex;
	ArrayList<String> label;
	
    /** Method to set the layout and list listener properties */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scandevice);
        
            tex =(TextView) findViewById (R.id.devicelist); 
            tex.setText("Produk List :");
            lis =(ListView) findViewById(R.id.bluetoothlist);
            
            loadList() ;
            // Clears any earlier selection, so a caller only sees a product picked on this visit.
            text.setProduk(null);
            lis.setOnItemClickListener(this);
 	 }
    
	/** Method to load list data from database and put them into a list*/
	private void loadList() {
		
		DBinven db = new DBinven(this);
		label = new ArrayList<String>();
  
		// kelas must be set before this activity starts, because calling equals on null throws.
		// The kelas value and the edit/retur flags decide which label list is shown.
		if (text.getKelas().equals("sales")){
			if(text.getEdit()==0){
				label = db.getLabelsStok();
			}else if(text.getEdit()==1){					
				label = db.getLabelsTemp();
			}			
		}else if (text.getKelas().equals("stok")){
			if(text.getRetur()!=null){
				label = db.getLabelsStok();
			}else{
				label = db.getLabels();
			}			
		}else {
			label = db.getLabels();
		}		
		System.out.println(label);
		ArrayAdapter dataArray = new ArrayAdapter(this, android.R.layout.simple_list_item_1, label);
		lis.setAdapter(dataArray) ;
		db.close();
		
		 
	}
		/** store the selected product and go back to the calling activity
		 * @param arg0
		 * @param view the view on item adapter
		 * @param posisi
		 * @param id
		 */
		@Override
		public void onItemClick(AdapterView arg0, View view, int posisi, long id) {
			// The choice is passed back through shared state, which the returning activity reads
			// in its onCreate.
			text.setProduk(label.get(posisi));
			onBackPressed();
	
		}
    
		
    
   
		@Override	
		public void onBackPressed() {
			finish();
			Intent intent = null;
			String klas = text.getKelas();
			// The activity to return to is chosen by kelas: stok, produk or sales.
			if(klas.equals("stok")){
	        	intent = new Intent(ProdukList.this,Stock.class);
	        }else if(klas.equals("produk")){
	        	intent = new Intent(ProdukList.this,Produk.class);
	        }else if(klas.equals("sales")){
	        	intent = new Intent(ProdukList.this,Sales.class);
	        }
	        startActivity(intent);		
			finish();
		}
		
}
