/*
 * Robolectric tests that drive LockLoginActivity through its keypad grid and direct onClick calls,
 * checking the PIN field, toasts, the saved password, the "Lock" flag written through ServiceLock,
 * the recovery dialog, back and boot. Each test starts with empty preferences, so it stores
 * "Pass", "Lock", "Question" or "Avswer" itself before start. Grid positions 0 to 8 are digits 1
 * to 9, 9 deletes, 10 is 0 and 11 confirms, and onClick takes the same numbers as view ids.
 */
package com.wellatro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.AdView;
import com.wellatro.lockforwhts.R;
import com.wellatro.service.ServiceLock;
import com.wellatro.service.Utility;

@RunWith(RobolectricTestRunner.class)
public class LockLoginActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * The binder is registered before the activity is built, so a bind to ServiceLock during setup
	 * gets the real stub; idling the main looper then delivers the posted connection callback.
	 */
	private LockLoginActivity start() {
		// Plays the host's part: a bind to ServiceLock gets the real service's binder.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, ServiceLock.class),
				Robolectric.setupService(ServiceLock.class).onBind(null));
		LockLoginActivity activity = Robolectric.buildActivity(LockLoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Builds each cell from the adapter so the item listener receives a real view; the position
	 * doubles as the row id.
	 */
	private void press(LockLoginActivity activity, int... positions) {
		GridView grid = activity.findViewById(R.id.gridView1);
		for (int position : positions)
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private String pin(LockLoginActivity activity) {
		return ((EditText) activity.findViewById(R.id.edtPin)).getText().toString();
	}

	@Test
	public void launcherOpensSettingsWithTheLockScreenOverIt() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.wellatro.lockforwhts");
		assertEquals(SettingsActivity.class.getName(), launch.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, launch).setup().get();
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(LockLoginActivity.class.getName(), next.getComponent().getClassName());
		LockLoginActivity lock = Robolectric.buildActivity(LockLoginActivity.class, next).setup().get();
		assertTrue(lock.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void keypadAppendsDigitsAndDeletes() {
		LockLoginActivity activity = start();
		// Position 9 on an empty PIN only shows the plzentrPass toast.
		press(activity, 9);
		assertEquals(app.getString(R.string.plzentrPass), ShadowToast.getTextOfLatestToast());
		// Trace: 0, 4 and 8 give "159", 10 appends "0" to make "1590", and 9 deletes it back to
		// "159".
		press(activity, 0, 4, 8, 10, 9);
		assertEquals("159", pin(activity));

		// onClick dispatches on the view id, not its text: id 10 appends "0" (1590), then each id
		// 9 deletes one digit (159, then 15).
		Button key = new Button(activity);
		key.setId(10);
		key.setText("0");
		activity.onClick(key);
		key.setId(9);
		activity.onClick(key);
		activity.onClick(key);
		assertEquals("15", pin(activity));
		// With no password stored and "Lock" unset, confirming saves even a two-digit PIN as the
		// password and finishes.
		key.setId(11);
		activity.onClick(key);
		assertEquals("15", Utility.getpass(app));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void firstPinConfirmedOnTheCreatePromptBecomesThePassword() {
		prefs.edit().putBoolean("Lock", true).commit();
		LockLoginActivity activity = start();
		// Confirming an empty PIN shows Incrtpin and keeps the screen open, even when no password
		// exists yet.
		press(activity, 11);
		assertEquals(app.getString(R.string.Incrtpin), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Entering 1234 and confirming saves it, writes false to "Lock" through the service and
		// finishes.
		press(activity, 0, 1, 2, 3, 11);
		assertEquals("1234", Utility.getpass(app));
		assertFalse(prefs.getBoolean("Lock", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promptFollowsTheStoredPasswordOnResume() {
		// Built without start, so no binder is registered; the prompt still changes from crt_pasrd
		// to entrpin on resume once a password exists, showing onResume reads it again.
		ActivityController<LockLoginActivity> controller = Robolectric.buildActivity(LockLoginActivity.class).setup();
		TextView prompt = controller.get().findViewById(R.id.txtEnterPin);
		assertEquals(app.getString(R.string.crt_pasrd), prompt.getText().toString());
		Utility.savepass(app, "2468");
		controller.pause().resume();
		assertEquals(app.getString(R.string.entrpin), prompt.getText().toString());
	}

	@Test
	public void storedPinUnlocksThroughTheServiceAndWrongPinClears() {
		Utility.savepass(app, "1234");
		prefs.edit().putBoolean("Lock", true).commit();
		LockLoginActivity activity = start();
		// 1223 differs from the stored 1234, so Incrtpin shows, the field is emptied and the
		// screen stays.
		press(activity, 0, 1, 2, 2, 11);
		assertEquals(app.getString(R.string.Incrtpin), ShadowToast.getTextOfLatestToast());
		assertEquals("", pin(activity));
		assertFalse(activity.isFinishing());

		press(activity, 0, 1, 2, 3, 11);
		assertFalse(prefs.getBoolean("Lock", true));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void recoveryDialogShowsThePasswordForTheRightAnswer() {
		LockLoginActivity activity = start();
		// With no question stored, the txtPass click only shows the setques toast.
		activity.findViewById(R.id.txtPass).performClick();
		assertEquals(app.getString(R.string.setques), ShadowToast.getTextOfLatestToast());

		Utility.savepass(app, "1234");
		prefs.edit().putString("Question", "Pet?").putString("Avswer", "rex").commit();
		activity = start();
		activity.findViewById(R.id.txtPass).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Pet?", shadowOf(dialog).getTitle().toString());
		TextView answer = dialog.findViewById(R.id.textViewans);
		assertNotEquals(Typeface.DEFAULT, answer.getTypeface());

		EditText field = dialog.findViewById(R.id.edtPin);
		field.setText("rax");
		dialog.findViewById(R.id.button1).performClick();
		assertEquals(app.getString(R.string.wrngans), answer.getText().toString());
		// The typed answer is trimmed before comparing, so " rex " matches and the dialog shows
		// uranswr followed by ": 1234".
		field.setText(" rex ");
		dialog.findViewById(R.id.button1).performClick();
		assertEquals(app.getString(R.string.uranswr) + ": 1234", answer.getText().toString());
		dialog.findViewById(R.id.button2).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backGoesHome() {
		LockLoginActivity activity = start();
		// Back must launch the home screen in a new task and finish the lock screen.
		activity.onBackPressed();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bootStartsTheLockService() {
		// After the looper idles, whichever receiver the manifest registers for BOOT_COMPLETED
		// must have started ServiceLock.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ServiceLock.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

}
