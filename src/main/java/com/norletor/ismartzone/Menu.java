package com.norletor.ismartzone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main menu, opened after a good login.
 */
public class Menu extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		findViewById(R.id.bAirTime).setOnClickListener(this);
		findViewById(R.id.bPayment).setOnClickListener(this);
		findViewById(R.id.bGames).setOnClickListener(this);
		findViewById(R.id.bInventory).setOnClickListener(this);
		findViewById(R.id.bAdmin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Class<?> layar;
		switch (v.getId()) {
		case R.id.bAirTime:
			layar = TopUp.class;
			break;
		case R.id.bPayment:
			layar = Payment.class;
			break;
		case R.id.bGames:
			layar = Game.class;
			break;
		case R.id.bInventory:
			layar = Inventory.class;
			break;
		default:
			layar = Admin.class;
			break;
		}
		startActivity(new Intent(this, layar));
	}
}
