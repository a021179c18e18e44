/*
 * Shows a menu screen whose three buttons each start another Activity: stock, sales or the report.
 * A link sits at the bottom. Before opening the stock screen it clears the product held in
 * util.text.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Inventory extends Activity {
	private Button button1;
	private Button button2;
	private Button button3;
	private TextView textView;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inventory);
        button1 = (Button) findViewById(R.id.bStock);
		button1.setOnClickListener(new View.OnClickListener() {			 
				public void onClick(View v){
					// Sets the product in util.text to null so the stock screen does not start
					// with one from an earlier visit.
					com.norletor.ismartzone.util.text.setProduk(null);
					Intent intent = new Intent(v.getContext(), Stock.class);				
	        		Inventory.this.startActivity(intent);
				}
			});
		button2 = (Button) findViewById(R.id.bSales);
		button2.setOnClickListener(new View.OnClickListener() {			 
			public void onClick(View v){
					Intent intent = new Intent(v.getContext(), Sales.class);				
	        		Inventory.this.startActivity(intent);
			}
		});	
		button3 = (Button) findViewById(R.id.bReport);
		button3.setOnClickListener(new View.OnClickListener() {			 
			public void onClick(View v){
					Intent intent = new Intent(v.getContext(), ReportPos.class);				
		    		Inventory.this.startActivity(intent);
					}
		});
		textView = (TextView) findViewById(R.id.textview4);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String text = "<a href='http://www.vendor.example'>www.vendor.example</a>";
        // Html.fromHtml builds a clickable span, and LinkMovementMethod makes the tap open it.
        textView.setText(Html.fromHtml(text));		
	}
}
