/*
 * Inflates R.layout.key_cell for each string in values; ArrayAdapter writes that string into the
 * cell's R.id.button1.
 */
package com.wellatro.login;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellatro.lockforwhts.R;

/**
 * One key_cell per value, its button1 showing the value; clicks go to the grid.
 */
public class BtnAdapter extends ArrayAdapter<String> {

	public BtnAdapter(Context context, String[] values) {
		super(context, R.layout.key_cell, R.id.button1, values);
	}

}
