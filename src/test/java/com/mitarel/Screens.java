/*
 * Moves the Robolectric tests through screens the way a user would, on the paused main looper.
 * open clicks a button, checks the intent it started, and builds that activity to the resumed,
 * focused state. finish polls an AsyncTask while idling the looper. store writes into the app
 * database, creating it first.
 */
package com.mitarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.time.Duration;

/** Opens screens as a user reaches them and waits for their work, for the tests. */
final class Screens {

	/** Clicks the button on the screen and opens the screen that it starts, shown and focused. */
	static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A click that starts a different screen fails here with the intent shown, not later with
		// a bad cast.
		if (!intent.getComponent().getClassName().equals(screen.getName())) throw new AssertionError(intent);
		// windowFocusChanged(true) gives the window the focus the dropdown needs.
		T activity = Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
		// What the window manager does for a shown window, so that the suggestions dropdown shows.
		ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		idle();
		return activity;
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the task has finished. */
	static void finish(AsyncTask<?, ?, ?> task) throws InterruptedException {
		// Allows at most 1000 rounds of idle plus a 5 ms sleep, about five seconds, for the task's
		// background work to end. After that the method returns whatever the status.
		for (int i = 0; i < 1000 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
			idle();
			Thread.sleep(5);
		}
		// A last idle runs whatever the finished task posted to the looper.
		idle();
	}

	/** Stores value in the column of the rows that match, in the app's own database. */
	static void store(String table, String column, int value, String where, String... args) throws IOException {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		// Without this, getWritableDatabase would create an empty file, and a later createDataBase
		// would then skip the script because the file exists.
		helper.createDataBase();
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		helper.getWritableDatabase().update(table, cv, where, args);
		helper.close();
	}

	static int background(View view) {
		// Gives the drawable resource id the background was created from, which the tests compare
		// with R.drawable ids.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
