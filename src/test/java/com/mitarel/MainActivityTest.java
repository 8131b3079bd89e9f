/*
 * Opens MainActivity and checks its title and credit texts. It then follows each button's started
 * intent into the real screen: the dictionary's button should read show_all, and the test screen
 * should report level 1 with none of the 13 shipped questions passed.
 */
package com.mitarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts at MainActivity, and its two buttons open the other screens. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startShowsTitleAndOpensDictionaryAndTests() {
		MainActivity main = Screens.start();
		assertEquals(main.getString(R.string.title), ((TextView) main.findViewById(R.id.titleText)).getText().toString());
		assertEquals(main.getString(R.string.credit), ((TextView) main.findViewById(R.id.richardText)).getText().toString());

		main.findViewById(R.id.toDictAD).performClick();
		Intent dict = shadowOf(main).getNextStartedActivity();
		assertEquals(ParentActivity_1.class.getName(), dict.getComponent().getClassName());
		// buildActivity with the captured intent takes the screen through setup, as the system
		// would start it.
		Activity dictionary = Robolectric.buildActivity(ParentActivity_1.class, dict).setup().get();
		assertEquals(main.getString(R.string.show_all), ((TextView) dictionary.findViewById(R.id.submitBtn)).getText().toString());

		main.findViewById(R.id.toTest).performClick();
		Intent test = shadowOf(main).getNextStartedActivity();
		assertEquals(Tests.class.getName(), test.getComponent().getClassName());
		Activity tests = Robolectric.buildActivity(Tests.class, test).setup().get();
		// None of the 13 questions is passed yet, so the first unpassed id is 1, which gives level
		// 1.
		assertEquals("Level: 1\nPassed: 0 of 13", ((TextView) tests.findViewById(R.id.statText)).getText().toString());
	}
}
