/*
 * Stand-in for Google Analytics' EasyTracker, which no registry here serves. It keeps the calls
 * that the activities make and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	/**
	 * Here activityStart records nothing, unlike Google Analytics' EasyTracker, which starts
	 * tracking the activity and sends its screen view.
	 */
	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
