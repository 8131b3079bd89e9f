/*
 * Opens one SQLite database at version 1, fills it once from the bundled SQL script, and answers
 * prefix searches over the word table. createDataBase must run before read, because onCreate
 * builds no tables.
 */
package com.mitarel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's one database, with the tables wordsAD and questions. createDataBase makes it from the
 * script assets/mitarel.sql on the first run and keeps it afterwards, so learnt marks and quiz
 * progress stay.
 */
public class DBHelper extends SQLiteOpenHelper {

	static final String DB_NAME = "mitarel.db";
	static final String DB_SCRIPT = "mitarel.sql";

	private final Context context;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	public void createDataBase() throws IOException {
		if (context.getDatabasePath(DB_NAME).exists()) return;

		InputStream in = context.getAssets().open(DB_SCRIPT);
		// The \A delimiter matches only at the start of input, so next() returns the whole script
		// as one string. An empty script makes next() throw.
		String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();

		SQLiteDatabase db = getWritableDatabase();
		// Each statement must end in a semicolon directly followed by a newline. Blank pieces,
		// such as the one after the last statement, are skipped.
		for (String statement : script.split(";\n")) {
			if (statement.trim().length() != 0) db.execSQL(statement);
		}
	}

	/**
	 * The words that start with searchTerm in any case, once each, rows with separ=1 left out.
	 */
	public MyObject[] read(String searchTerm) {
		// For searchTerm "AG" the pattern is "AG%", and SQLite's LIKE ignores ASCII case, so agree
		// matches. A % or _ typed in searchTerm acts as a wildcard.
		Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT myword FROM wordsAD WHERE myword LIKE ? and separ<>1 ORDER BY myword COLLATE NOCASE", new String[]{searchTerm + "%"});
		MyObject[] words = new MyObject[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			words[i] = new MyObject(cursor.getString(0));
		}
		cursor.close();
		return words;
	}

	// The tables come from the script in createDataBase.
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
