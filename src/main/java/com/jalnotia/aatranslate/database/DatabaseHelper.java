/*
 * Opens a prebuilt SQLite file, named from the given database name plus .db under Util.getPath,
 * and keeps that handle in db. It answers offline lookups of the mean column by exact text match
 * in a table the caller chooses. onCreate and onUpgrade are empty, so the file must already hold
 * its tables.
 */
package com.jalnotia.aatranslate.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnotia.aatranslate.common.Util;

public class DatabaseHelper extends SQLiteOpenHelper {
	private SQLiteDatabase db;
	private static final int DATABASE_VERSION = 1;
	private String DATABASE_PATH = null;
	private Context context;

	public DatabaseHelper(Context context, String nameDatabase) {
		super(context, nameDatabase, null, DATABASE_VERSION);
		if (context != null) {
			DATABASE_PATH = Util.getPath(context) + nameDatabase + ".db";
		}
		// Runs while db is still null, so this opens the file directly; if opening throws, db
		// stays null.
		this.db = this.getWritableDatabase();
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	// Returns the cached database if it is open, otherwise opens the database file read-only.
	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		try {
			if (db != null && db.isOpen()) {
				return db;
			}
			return SQLiteDatabase.openDatabase(DATABASE_PATH, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public synchronized void close() {
		if (db != null) {
			db.close();
			db = null;
		}
		super.close();
	}

	public Cursor getMeanOffline(String wordInput, String nameTable) {
		try {
			String query = String.format(
					"select mean from %s where text = ?", nameTable);
			// The table name is formatted into the SQL while the word is bound as a parameter. The
			// caller owns the returned Cursor and must close it, and gets null if db is null or
			// the query throws.
			return db.rawQuery(query, new String[]{String.valueOf(wordInput)});
		} catch (Exception e) {
			return null;
		}
	}
}
