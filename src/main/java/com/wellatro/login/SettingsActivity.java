/*
 * Shows the preferences from R.xml.settings and, in the same onCreate, starts LockLoginActivity,
 * so each creation of this screen, recreation included, puts the lock screen on top.
 */
package com.wellatro.login;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.wellatro.lockforwhts.R;

/**
 * The launcher: security question, answer and change password, opened behind the PIN screen.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		startActivity(new Intent(this, LockLoginActivity.class));
	}

}
