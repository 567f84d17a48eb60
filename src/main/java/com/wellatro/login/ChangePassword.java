/*
 * Lets the user replace the PIN through two text fields and two buttons, both routed through
 * myClick. The update button saves only input that passes validateNewpassword. The saved value
 * goes to the AdminPass row with PID 1 and, separately, through Utility.savepass. Both saving and
 * pressing back start SettingsActivity and finish this screen.
 */
package com.wellatro.login;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wellatro.lockforwhts.R;
import com.wellatro.service.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ChangePassword extends Activity {
	private EditText editTextNewPasswrd = null;
	private EditText editTextCnrfmPasswrd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.change_password);
			getActionBar().hide();
			editTextNewPasswrd = (EditText) findViewById(R.id.editText_new_pass);
			editTextCnrfmPasswrd = (EditText) findViewById(R.id.editText_cnrmpass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The ad is loaded outside the try block, so it still runs if the view setup above throws.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	public void myClick(View v) {
		switch (v.getId()) {
		case R.id.button_clear:
			editTextNewPasswrd.setText("");
			editTextCnrfmPasswrd.setText("");
			break;
		case R.id.button_updte:
			if (validateNewpassword())
				saveNewPassword();
			break;
		}

	}

	// ==============================validation of new password
	private boolean validateNewpassword() {
		boolean flag = false;
		// The checks stop at the first failure and show one toast. For example, new '123' fails on
		// length, while '1234' against '1235' passes both length checks and fails on the match.
		if (editTextNewPasswrd.length() < 4) {
			Toast.makeText(this, getString(R.string.minimuforchar),
					Toast.LENGTH_SHORT).show();
		} else if (editTextCnrfmPasswrd.length() < 4) {
			Toast.makeText(this, getString(R.string.minimuforchar),
					Toast.LENGTH_SHORT).show();
		} else if (!editTextNewPasswrd.getText().toString()
				.equals(editTextCnrfmPasswrd.getText().toString())) {
			Toast.makeText(this, getString(R.string.psrdnotmatching),
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;

	}

	// ===============================Update in database
	private void saveNewPassword() {
		Database dbHelper = new Database(this);
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		// Only the row with PID 1 is updated. If that row does not exist, zero rows change, yet
		// the toast and savepass below still run.
		database.execSQL("Update AdminPass set Pass=? where PID = 1",
				new Object[] { editTextNewPasswrd.getText().toString().trim() });
		Toast.makeText(this, getString(R.string.updtd), Toast.LENGTH_LONG)
				.show();
		database.close();
		// Validation measured the untrimmed text, but the value is trimmed here and in the SQL, so
		// ' 123 ' passes the 4-character check and '123' is stored.
		Utility.savepass(getApplicationContext(), editTextNewPasswrd.getText()
				.toString().trim());
		Intent i = new Intent(this, SettingsActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity; SettingsActivity is started explicitly so
		// that back leads there.
		super.onBackPressed();
		Intent i = new Intent(this, SettingsActivity.class);
		startActivity(i);
		finish();
	}

}
