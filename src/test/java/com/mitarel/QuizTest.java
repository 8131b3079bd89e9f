/*
 * Robolectric tests of Tests and Quiz, reached as a user reaches them from MainActivity and
 * checked against the questions table. passed opens its own DBHelper on the same database file, so
 * it sees what the activities wrote. Screens.store sets marks before a screen opens. The tests
 * rely on the shipped script holding 13 questions, ids 1 to 13, grouped five to a level, where
 * btn1 answers each level-1 question right.
 */
package com.mitarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The test screen and the quiz, reached from MainActivity, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int passed(String where) {
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		// where is pasted into the SQL as it stands; "1=1" counts every passed row.
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT count(*) FROM questions WHERE passed=1 AND " + where, null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		helper.close();
		return count;
	}

	static Quiz startQuiz(Tests tests) {
		return Screens.open(tests, R.id.startQuiz, Quiz.class);
	}

	/** MainActivity, its test button, then the test screen's start button. */
	static Quiz startQuiz() {
		return startQuiz(Screens.open(Screens.start(), R.id.toTest, Tests.class));
	}

	@Test
	public void testScreenShowsStatisticsStartsQuizRefreshesOnReturnAndResets() throws Exception {
		MainActivity main = Screens.start();
		main.findViewById(R.id.toTest).performClick();
		ActivityController<Tests> screen = Robolectric.buildActivity(Tests.class, shadowOf(main).getNextStartedActivity()).setup();
		Tests tests = screen.get();
		assertEquals("Level: 1\nPassed: 0 of 13", text(tests, R.id.statText));

		Quiz quiz = startQuiz(tests);
		// Pausing and stopping the test screen, then restarting it after Quiz finishes, is the
		// lifecycle a real return takes, so onResume sees updateStat set.
		screen.pause().stop();
		quiz.btn1.img.performClick();
		quiz.onBackPressed();
		assertTrue(quiz.isFinishing());
		screen.restart().start().resume();
		assertEquals("Level: 1\nPassed: 1 of 13", text(tests, R.id.statText));

		// Marking all 13 passed before the reset shows that the reset clears every row, after
		// which the quiz starts at level 1 again.
		Screens.store("questions", "passed", 1, "id <= 13");
		tests.findViewById(R.id.resetStat).performClick();
		assertEquals("Level: 1\nPassed: 0 of 13", text(tests, R.id.statText));
		assertEquals(0, passed("1=1"));
		assertEquals("Level: 1", text(startQuiz(tests), R.id.headText));
	}

	@Test
	public void quizAsksLevelByLevelStoresRightAnswersAndEndsOnWrongOne() throws Exception {
		Quiz quiz = startQuiz();
		assertEquals("Level: 1", text(quiz, R.id.headText));

		// Five right answers pass ids 1 to 5. The per-round count shows each answer is stored at
		// once, before submit moves on.
		for (int asked = 1; asked <= 5; asked++) {
			String prompt = text(quiz, R.id.questText);
			assertTrue(prompt, prompt.contains("..."));
			LinearLayout row = (LinearLayout) quiz.multiLay.getChildAt(0);
			assertEquals(3, row.getChildCount());
			quiz.btn1.img.performClick();
			assertEquals(R.drawable.quiz_btn_ok, shadowOf(quiz.btn1.img.getDrawable()).getCreatedFromResId());
			assertEquals(View.VISIBLE, quiz.submit.getVisibility());
			assertEquals(asked, passed("id <= 5"));
			quiz.submit.performClick();
		}
		assertEquals("Level: 2", text(quiz, R.id.headText));
		Dialog levelUp = ShadowDialog.getLatestDialog();
		assertEquals("Level Up", ((TextView) levelUp.findViewById(R.id.dialogTitle)).getText().toString());
		assertTrue(levelUp.isShowing());
		// Two seconds of looper time are enough for the Level Up dialog to close itself.
		Screens.idleFor(2000);
		assertFalse(levelUp.isShowing());

		// btn2 is wrong for the first level-2 question. The wrong answer ends the quiz, sets
		// Tests.updateStat, and keeps the five passes.
		quiz.btn2.img.performClick();
		assertEquals(R.drawable.quiz_btn_fail, shadowOf(quiz.btn2.img.getDrawable()).getCreatedFromResId());
		assertTrue(quiz.isFinishing());
		assertTrue(Tests.updateStat);
		assertEquals(5, passed("1=1"));
	}

	@Test
	public void quizWithEveryQuestionPassedSaysFinished() throws Exception {
		Screens.store("questions", "passed", 1, "id <= 13");
		Quiz quiz = startQuiz();
		assertTrue(text(quiz, R.id.questText).startsWith("Test finished!"));
	}

	@Test
	public void calcLevelIsTheFiveIdGroupOfTheFirstUnpassedQuestion() throws Exception {
		// With ids 1 to 6 passed the first unpassed id is 7, in the second group of five, so
		// calcLevel gives 2.
		Screens.store("questions", "passed", 1, "id <= 6");
		Quiz quiz = startQuiz();
		assertEquals(2, quiz.calcLevel());
		assertFalse(quiz.gameOver);

		// Once every question is passed, calcLevel gives 1 and sets gameOver.
		Screens.store("questions", "passed", 1, "id <= 13");
		assertEquals(1, quiz.calcLevel());
		assertTrue(quiz.gameOver);
	}

	@Test
	public void getTestDataReadsTheLevelsFiveIdWindowLeavingPassedOnesOut() throws Exception {
		// Level 3 covers ids 11 to 15. With 12 passed and only 13 shipped, ids 11 and 13 remain,
		// so examSize is 2.
		Screens.store("questions", "passed", 1, "id = 12");
		Quiz quiz = startQuiz();
		quiz.getTestData(3);
		assertEquals(2, quiz.examSize);
		assertEquals(Arrays.asList(11, 13), Arrays.asList(quiz.idn[0], quiz.idn[1]));
		assertEquals("He is good...maths.", quiz.temp[0]);
		assertEquals(Arrays.asList("at", "in", "on"), Arrays.asList(quiz.options1[0], quiz.options2[0], quiz.options3[0]));
		assertEquals("Level: 3", text(quiz, R.id.headText));
	}
}
