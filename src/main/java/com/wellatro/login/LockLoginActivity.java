/*
 * Shows a PIN entry screen in which a twelve-cell keypad grid edits an EditText, and confirm
 * compares that text with the pass reloaded from Utility in onResume. The activity binds to
 * ServiceLock in onStart and unbinds in onStop. A matching PIN calls writeSharePrefrence(false) on
 * the bound IRemoting and then finishes, so the screen closes only while the binding is up. A
 * forgot-pass link reads a stored question and answer from default preferences and opens a dialog.
 * There, a correct answer displays the current pass.
 */
package com.wellatro.login;

import wellatro.login.IRemoting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatro.lockforwhts.R;
import com.wellatro.service.ServiceLock;
import com.wellatro.service.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LockLoginActivity extends Activity implements View.OnClickListener {

	private EditText edittext = null;
	private GridView gridview = null;
	/**
	 * Non-null only between onServiceConnected and onStop or a disconnect; while it is null, a
	 * correct PIN leaves the screen open.
	 */
	protected IRemoting mService;
	private TextView textView = null;
	/**
	 * PIN as last read in onResume; an empty string means none is set, and confirm then fills it
	 * from the input.
	 */
	private String pass = "";
	private BtnAdapter adapter;
	private TextView textViewFrgtPass = null;
	/**
	 * Non-null from onStart until onStop, which uses it to decide whether to unbind.
	 */
	private ServiceConnection mServiceConnection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			setContentView(R.layout.test);
			gridview = (GridView) findViewById(R.id.gridView1);
			// Cell order matters to the click handler below: positions 0–8 hold digits 1–9,
			// position 9 is delete (✖), position 10 is 0 and position 11 is confirm (✔).
			String[] values = new String[] { "1", "2", "3", "4", "5", "6", "7",
					"8", "9", "\u2716", "0", "\u2714" };
			adapter = new BtnAdapter(LockLoginActivity.this, values);
			gridview.setAdapter(adapter);

			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Every digit position appends whatever label the adapter put in that cell's
					// button1 view.
					if (position == 0) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());

					} else if (position == 1) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());

					} else if (position == 2) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());
					} else if (position == 3) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());

					} else if (position == 4) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());
					} else if (position == 5) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());

					} else if (position == 6) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());
					} else if (position == 7) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());

					} else if (position == 8) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());

					} else if (position == 9) {
						// Delete drops the last character, so '1234' becomes '123'. On empty input
						// it only shows a toast, which also keeps substring from getting an end
						// index of -1.
						if (edittext.length() == 0)
							Toast.makeText(getBaseContext(),
									getString(R.string.plzentrPass),
									Toast.LENGTH_SHORT).show();
						else {
							String ss = edittext.getText().toString();
							ss = ss.substring(0, ss.length() - 1);
							edittext.setText(ss);
						}

					} else if (position == 10) {
						edittext.append(((TextView) view
								.findViewById(R.id.button1)).getText()
								.toString());

					} else if (position == 11) {
						// With no pass stored, the first PIN confirmed is saved as the pass. Confirm
						// then needs an exact match with it; an empty input never matches. If the
						// service is not bound yet, a correct PIN does nothing and the screen stays open.
						if (pass != null && pass.length() <= 0 && edittext.length() > 0) {
							pass = edittext.getText().toString();
							Utility.savepass(getApplicationContext(), pass);
						}
						if (pass != null && pass.length() > 0
								&& edittext.getText().toString().equals(pass)) {
							try {
								if (mService != null) {
									mService.writeSharePrefrence(false);
									finish();
								}

							} catch (RemoteException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(LockLoginActivity.this,
									getString(R.string.Incrtpin),
									Toast.LENGTH_SHORT).show();
							edittext.setText("");
						}
					}
				}
			});

			// The listener above uses edittext, which is assigned only here; this works because
			// clicks arrive after onCreate has run.
			edittext = (EditText) findViewById(R.id.edtPin);
			textView = (TextView) findViewById(R.id.txtEnterPin);
			textViewFrgtPass = (TextView) findViewById(R.id.txtPass);
			textViewFrgtPass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences preferencess = PreferenceManager
							.getDefaultSharedPreferences(LockLoginActivity.this);
					String str = preferencess.getString("Avswer", "");
					String que = preferencess.getString("Question", "");
					// Answers of 2 characters or fewer count as unset, here and in the dialog, and
					// show a toast instead.
					if (str.length() > 2) {
						showMyDialog(que, str);
					} else {
						Toast.makeText(LockLoginActivity.this,
								getString(R.string.setques), Toast.LENGTH_SHORT)
								.show();
					}

				}
			});
			AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		// Binding starts here, but onServiceConnected arrives later, so the first keys may be
		// pressed while mService is still null.
		initConnection();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every return to the screen, so a pass saved elsewhere, for example by
		// ChangePassword, is used. The prompt switches between the create and enter strings
		// depending on whether it is empty.
		pass = Utility.getpass(getApplicationContext());
		if (pass.length() <= 0) {
			textView.setText(getString(R.string.crt_pasrd));
		} else {
			textView.setText(getString(R.string.entrpin));
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		if (mServiceConnection != null) {
			unbindService(mServiceConnection);
			// Clearing both fields lets the next onStart bind afresh; if mService stayed set,
			// initConnection would skip bindService.
			mService = null;
			mServiceConnection = null;
		}
	}

	void initConnection() {
		// A new connection object replaces any earlier one on each call, while bindService runs
		// only when no service is held.
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				// Wraps the binder so the confirm key can make IRemoting calls;
				// onServiceDisconnected clears it if the connection to the service is lost.
				mService = IRemoting.Stub.asInterface(service);

			}
		};
		if (mService == null) {
			Intent serviceIntent = new Intent(this, ServiceLock.class);
			bindService(serviceIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onClick(View v) {
		Button b = (Button) v;

		// Mirrors the grid listener, but keys on view ids 0–11 instead of grid positions; delete
		// and confirm follow the same rules.
		if (v.getId() == 0) {
			edittext.append(b.getText());

		} else if (v.getId() == 1) {
			edittext.append(b.getText());

		} else if (v.getId() == 2) {
			edittext.append(b.getText());
		} else if (v.getId() == 3) {
			edittext.append(b.getText());

		} else if (v.getId() == 4) {
			edittext.append(b.getText());
		} else if (v.getId() == 5) {
			edittext.append(b.getText());

		} else if (v.getId() == 6) {
			edittext.append(b.getText());
		} else if (v.getId() == 7) {
			edittext.append(b.getText());

		} else if (v.getId() == 8) {
			edittext.append(b.getText());

		} else if (v.getId() == 9) {
			if (edittext.length() == 0)
				Toast.makeText(getBaseContext(),
						getString(R.string.plzentrPass), Toast.LENGTH_SHORT)
						.show();
			else {
				String ss = edittext.getText().toString();
				ss = ss.substring(0, ss.length() - 1);
				edittext.setText(ss);
			}

		} else if (v.getId() == 10) {
			edittext.append(b.getText());

		} else if (v.getId() == 11) {
			if (pass != null && pass.length() <= 0 && edittext.length() > 0) {
				pass = edittext.getText().toString();
				Utility.savepass(getApplicationContext(), pass);
			}
			if (pass != null && pass.length() > 0
					&& edittext.getText().toString().equals(pass)) {
				try {
					if (mService != null) {
						mService.writeSharePrefrence(false);
						finish();
					}

				} catch (RemoteException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(LockLoginActivity.this,
						getString(R.string.Incrtpin), Toast.LENGTH_SHORT)
						.show();
				edittext.setText("");
			}
		}

	}

	protected void showMyDialog(String ques, final String str) {
		// The dialog is titled with the stored question and is not cancelable, so only the cancel
		// button closes it.
		final Dialog dialog = new Dialog(LockLoginActivity.this);
		dialog.setTitle(ques);
		dialog.setContentView(R.layout.frgt_dialog);
		final EditText editText = (EditText) dialog.findViewById(R.id.edtPin);
		Button btnOk = (Button) dialog.findViewById(R.id.button1);
		Button btnCnl = (Button) dialog.findViewById(R.id.button2);
		final TextView txtView = (TextView) dialog
				.findViewById(R.id.textViewans);

		Typeface mFont = Typeface.createFromAsset(getAssets(),
				"fonts/RobotoCondensed-BoldItalic.ttf");
		txtView.setTypeface(mFont);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String txt = editText.getText().toString().trim();
				// The trimmed input must equal the stored answer exactly, including case; on a
				// match the label shows the uranswr string followed by the current pass.
				if (str.length() > 2 && str.equals(txt)) {
					txtView.setText(getString(R.string.uranswr) + ": " + pass);
				} else {
					Toast.makeText(LockLoginActivity.this,
							getString(R.string.wrngans), Toast.LENGTH_SHORT)
							.show();
					txtView.setText(getString(R.string.wrngans));
				}
			}
		});
		btnCnl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);
		dialog.show();

	}

	@Override
	public void onBackPressed() {
		// Back goes to the home screen in a new task instead of the previous activity, and this
		// screen is finished.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
		finish();
		super.onBackPressed();
	}

}
