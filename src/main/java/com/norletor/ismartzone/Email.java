/*
 * Edits three email settings, a sender address, a password and a recipient address, each kept in
 * its own private SharedPreferences file under a key of the same name. When created, the screen
 * fills the fields from the stored values, Save commits all three, and Delete empties all three
 * files and fields.
 */
package com.norletor.ismartzone;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Email extends Activity implements View.OnClickListener {

	EditText mail, pass, mailto;

	Button bSimpan, bHapus;

	SharedPreferences spMail, spPass, spMailto;
	SharedPreferences.Editor speMail, spePass, speMailto;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.email);

		mail = (EditText) findViewById(R.id.txtmail);
		pass = (EditText) findViewById(R.id.txtpass);
		mailto = (EditText) findViewById(R.id.txtmailto);
		bSimpan = (Button) findViewById(R.id.bSimpan);
		bHapus = (Button) findViewById(R.id.bHapus);
		bSimpan.setOnClickListener(this);
		bHapus.setOnClickListener(this);

		spMail = getSharedPreferences("email", MODE_PRIVATE);
		speMail = spMail.edit();
		spPass = getSharedPreferences("paswd", MODE_PRIVATE);
		spePass = spPass.edit();
		spMailto = getSharedPreferences("emailto", MODE_PRIVATE);
		speMailto = spMailto.edit();

		// If any one key exists, all three fields are filled, with "" for a missing one, so the
		// result matches the else branch for absent keys.
		if (spMail.contains("email") || spPass.contains("paswd") || spMailto.contains("emailto")) {
			String m = spMail.getString("email", "");
			String p = spPass.getString("paswd", "");
			String mt = spMailto.getString("emailto", "");
			mail.setText(m);
			pass.setText(p);
			mailto.setText(mt);
		}
		else {
			mail.setText("");
			pass.setText("");
			mailto.setText("");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bSimpan:
			String ma = mail.getText().toString();
			speMail.putString("email", ma);
			// commit writes each preferences file synchronously before the next value is saved.
			speMail.commit();

			String pa = pass.getText().toString();
			spePass.putString("paswd", pa);
			spePass.commit();
			
			String mat = mailto.getText().toString();
			speMailto.putString("emailto", mat);
			speMailto.commit();
			break;

		case R.id.bHapus:
			// clear() empties the whole "email" file, which holds only this one key.
			speMail.clear();
			speMail.commit();
			mail.setText("");
			
			spePass.clear();
			spePass.commit();
			pass.setText("");
			
			speMailto.clear();
			speMailto.commit();
			mailto.setText("");

			break;
		}
	}

}
