/*
 * Shows the current level and how many quiz questions are passed, opens Quiz, and clears every
 * passed mark. The database is created in onCreate before the statistics are first read. onResume
 * redraws them only when the static updateStat flag is set, and clears the flag first.
 */
package com.mitarel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;

/**
 * The test screen: the quiz statistics, the quiz itself and a reset of the statistics.
 */
public class Tests extends Activity implements View.OnClickListener {

	/** Quiz sets this when it returns, so that onResume shows fresh statistics. */
	static boolean updateStat;
	/** Quiz sets this when a wrong answer ends it; this app shows no ad. */
	static boolean showAdd;

	DBHelper dbHelper;
	TextView statText;

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tests);

		dbHelper = new DBHelper(this);
		// The IOException is rethrown as an unchecked Error, and its message is lost.
		try { dbHelper.createDataBase(); }
		catch (IOException ioe) { throw new Error("Unable to create database"); }

		statText = (TextView) findViewById(R.id.statText);
		findViewById(R.id.startQuiz).setOnClickListener(this);
		findViewById(R.id.resetStat).setOnClickListener(this);
		showStat();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (updateStat) {
			updateStat = false;
			showStat();
		}
	}

	@Override
	public void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}

	/**
	 * The level is the group of five ids that holds the first unpassed question, as in Quiz.
	 */
	public void showStat() {
		// One row always comes back, even from an empty table: the count, the sum of passed (0
		// when there are no rows), and the lowest unpassed id, or -1 when none is unpassed.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT count(*), ifnull(sum(passed),0), ifnull(min(CASE WHEN passed=0 THEN id END),-1) FROM questions", null);
		cursor.moveToFirst();
		int firstUnpassed = cursor.getInt(2);
		// Ids 1 to 5 are level 1 and ids 6 to 10 are level 2. A first unpassed id of 7 gives
		// (7-1)/5+1 = 2.
		String level = (firstUnpassed == -1) ? "All levels passed" : "Level: " + (((firstUnpassed - 1) / 5) + 1);
		statText.setText(level + "\nPassed: " + cursor.getInt(1) + " of " + cursor.getInt(0));
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.startQuiz) {
			startActivity(new Intent(this, Quiz.class));
		} else if (v.getId() == R.id.resetStat) {
			ContentValues cv = new ContentValues();
			cv.put("passed", 0);
			// The null where clause updates every row. The text is redrawn at once rather than
			// waiting for onResume.
			dbHelper.getWritableDatabase().update("questions", cv, null, null);
			showStat();
		}
	}
}
