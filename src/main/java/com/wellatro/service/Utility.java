/*
 * Static helpers keep the password as a plain string under "Pass" in default shared preferences;
 * savepass uses apply, so a following getpass in this process already sees it.
 */
package com.wellatro.service;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utility {

	private static final String PASS = "Pass";

	public static void savepass(Context context, String pass) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PASS, pass).apply();
	}

	/**
	 * Returns "" when no password is stored yet.
	 */
	public static String getpass(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(PASS, "");
	}

}
