/*
 * Robolectric tests for the settings screen and ChangePassword: preference edits land in default
 * shared preferences, the third list row opens ChangePassword, and ChangePassword checks both
 * fields, trims the PIN, saves it to shared preferences and to the AdminPass table, then returns
 * to SettingsActivity on update or back.
 */
package com.wellatro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.AdView;
import com.wellatro.lockforwhts.R;
import com.wellatro.service.Utility;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void settingsSaveTheRecoveryAndOpenChangePassword() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Pops the LockLoginActivity intent started in onCreate, so the later
		// getNextStartedActivity returns the one from the list click.
		shadowOf(settings).getNextStartedActivity();
		((EditTextPreference) settings.findPreference("Question")).setText("Pet?");
		((EditTextPreference) settings.findPreference("Avswer")).setText("rex");
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertEquals("Pet?", prefs.getString("Question", ""));
		assertEquals("rex", prefs.getString("Avswer", ""));

		// Lets pending main-looper work run before row 2, the third preference, is clicked with a
		// null view.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = settings.getListView();
		list.performItemClick(null, 2, 2);
		assertEquals(ChangePassword.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Builds ChangePassword, checks that its ad banner is present and fills the new and confirm
	 * fields without clicking anything.
	 */
	private ChangePassword changePassword(String newPass, String confirm) {
		ChangePassword activity = Robolectric.buildActivity(ChangePassword.class).setup().get();
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		((EditText) activity.findViewById(R.id.editText_new_pass)).setText(newPass);
		((EditText) activity.findViewById(R.id.editText_cnrmpass)).setText(confirm);
		return activity;
	}

	@Test
	public void changePasswordRejectsShortOrDifferentFieldsAndClears() {
		// Both fields need at least four characters: "123" in either gives minimuforchar, and
		// length is checked before matching, since "123" and "1234" also differ.
		ChangePassword activity = changePassword("123", "1234");
		activity.findViewById(R.id.button_updte).performClick();
		assertEquals(app.getString(R.string.minimuforchar), ShadowToast.getTextOfLatestToast());
		activity = changePassword("1234", "123");
		activity.findViewById(R.id.button_updte).performClick();
		assertEquals(app.getString(R.string.minimuforchar), ShadowToast.getTextOfLatestToast());
		// Equal lengths with different digits give psrdnotmatching, and nothing was saved, so
		// getpass still returns its empty default.
		activity = changePassword("1234", "1243");
		activity.findViewById(R.id.button_updte).performClick();
		assertEquals(app.getString(R.string.psrdnotmatching), ShadowToast.getTextOfLatestToast());
		assertEquals("", Utility.getpass(app));

		activity.findViewById(R.id.button_clear).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.editText_new_pass)).getText().toString());
		assertEquals("", ((EditText) activity.findViewById(R.id.editText_cnrmpass)).getText().toString());
	}

	@Test
	public void changePasswordSavesTheTrimmedPinInStorage() {
		SQLiteDatabase db = new Database(app).getWritableDatabase();
		// Database creates Storage.db with AdminPass; the update only changes an existing row PID 1.
		db.execSQL("INSERT INTO AdminPass (PID, Pass) VALUES (?, ?)", new Object[] { 1, "0000" });
		assertTrue(app.getDatabasePath("Storage.db").exists());
		// The trailing space is trimmed: "5678 " is stored as "5678" both in preferences and in
		// AdminPass row PID 1, replacing "0000".
		ChangePassword activity = changePassword("5678 ", "5678 ");
		activity.findViewById(R.id.button_updte).performClick();
		assertEquals("5678", Utility.getpass(app));
		assertEquals(app.getString(R.string.updtd), ShadowToast.getTextOfLatestToast());
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		Cursor c = new Database(app).getReadableDatabase()
				.rawQuery("SELECT Pass FROM AdminPass WHERE PID = ?", new String[] { "1" });
		assertTrue(c.moveToFirst());
		assertEquals("5678", c.getString(0));
		c.close();
	}

	@Test
	public void changePasswordBackReturnsToSettings() {
		// Back returns to SettingsActivity and finishes even with both fields empty.
		ChangePassword activity = changePassword("", "");
		activity.onBackPressed();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

}
