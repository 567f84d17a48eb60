/*
 * Opens Storage.db at version 1. Only when the file is first created, it makes an AdminPass table
 * keyed by an integer PID with a Pass text column. No row is inserted here, and at version 1 the
 * empty upgrade hook is never called.
 */
package com.wellatro.login;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "Storage.db";
	private static final int DATABASE_VERSION = 1;

	private static final String qry3 = "CREATE TABLE IF NOT EXISTS  AdminPass([PID] integer NOT NULL PRIMARY KEY,[Pass] nvarchar(20))";

	public Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(qry3);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// nothing to do
	}


}
