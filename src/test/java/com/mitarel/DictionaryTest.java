/*
 * Robolectric tests drive the dictionary screen the way a user would. They open it from
 * MainActivity, wait for its AsyncTasks, then type, click, and read back the views and the
 * database. Helpers open the screen, submit text, build card views from the list adapter, and pull
 * red or bold spans out of card texts. Marks that a test needs are written with Screens.store
 * before the screen opens, so the screen reads them as it loads.
 */
package com.mitarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dictionary screen, reached from MainActivity, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	/**
	 * Each word appears once here, in grid order, although agree has two rows and so gets two
	 * cards in Show All.
	 */
	static final List<String> WORDS = Arrays.asList("according", "afraid", "agree", "apart", "because", "café", "discuss", "each", "married");

	/**
	 * Waits for myAsyncTaskLoadFiles to finish, so its results are in place before a test touches
	 * the grid or the field.
	 */
	ParentActivity_1 openDictionary() throws InterruptedException {
		ParentActivity_1 dictionary = Screens.open(Screens.start(), R.id.toDictAD, ParentActivity_1.class);
		Screens.finish(dictionary.myAsyncTaskLoadFiles);
		return dictionary;
	}

	/**
	 * Submits the typed text through the button, then waits for myAsyncTaskLoadList, after which
	 * the cards are in listContainer's adapter.
	 */
	static void show(ParentActivity_1 dictionary, String typed) throws InterruptedException {
		dictionary.myAutoComplete.setText(typed);
		dictionary.submitBtn.performClick();
		Screens.finish(dictionary.myAsyncTaskLoadList);
	}

	/**
	 * With a null convertView the adapter builds a new view, so the view reflects the card's
	 * current state, such as its background after a mark changes.
	 */
	static View card(ParentActivity_1 dictionary, int position) {
		return dictionary.listContainer.getAdapter().getView(position, null, dictionary.listContainer);
	}

	/**
	 * Reads the rWord text of every card in adapter order, so a word with two rows, such as agree,
	 * appears twice.
	 */
	static List<String> cardWords(ParentActivity_1 dictionary) {
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < dictionary.listContainer.getAdapter().getCount(); i++) {
			words.add(((TextView) card(dictionary, i).findViewById(R.id.rWord)).getText().toString());
		}
		return words;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void handleOpensGridOfEveryWordColouredByMarkAndTapShowsItsCards() throws Exception {
		// As the colours asserted below show, numwatch 1000 gives a yellow grid item and 2000 a
		// green one. 2000 is also what the Learnt choice stores in a later test.
		Screens.store("wordsAD", "numwatch", 1000, "myword = ?", "afraid");
		Screens.store("wordsAD", "numwatch", 2000, "myword = ?", "agree");
		ParentActivity_1 dictionary = openDictionary();

		// idleFor runs a second of posted work on the paused main looper, so the panel can finish
		// opening.
		dictionary.handleFrame.performClick();
		Screens.idleFor(1000);
		assertTrue(dictionary.slidingPanel.isOpened());

		List<String> shown = new ArrayList<String>();
		List<Integer> colours = new ArrayList<Integer>();
		for (int i = 0; i < dictionary.popupListView.getChildCount(); i++) {
			View item = dictionary.popupListView.getChildAt(i);
			shown.add(text(item, R.id.popupWord));
			colours.add(Screens.background(item));
		}
		assertEquals(WORDS, shown);
		// Only the first four items are checked: according unmarked, afraid at 1000 yellow, agree
		// at 2000 green, and apart unmarked.
		assertEquals(Arrays.asList(R.drawable.popupback, R.drawable.popupback_yellow, R.drawable.popupback_green, R.drawable.popupback), colours.subList(0, 4));

		// Position 5 in WORDS is café, so the tap fills the field with that word, accent included,
		// and shows its single card.
		dictionary.popupListView.performItemClick(dictionary.popupListView.getChildAt(5), 5, 0);
		Screens.finish(dictionary.myAsyncTaskLoadList);
		assertEquals("café", dictionary.myAutoComplete.getText().toString());
		assertEquals(Arrays.asList("café"), cardWords(dictionary));
	}

	@Test
	public void typingSuggestsMatchingWordsInAnyCaseAndPickingOneShowsItsCards() throws Exception {
		ParentActivity_1 dictionary = openDictionary();
		// AutoCompleteTextView shows its dropdown only while it has focus.
		dictionary.myAutoComplete.requestFocus();

		// "b" matches only because. The adapter is read with no idle in between, so it must be
		// filled while setText runs.
		dictionary.myAutoComplete.setText("b");
		ListAdapter suggestions = dictionary.myAutoComplete.getAdapter();
		assertEquals(1, suggestions.getCount());
		assertEquals("because", text(suggestions.getView(0, null, null), R.id.textViewItem));

		// Upper-case "AG" still finds agree, and only once although agree has two rows. The idle
		// lets the dropdown appear.
		dictionary.myAutoComplete.setText("AG");
		Screens.idle();
		assertTrue(dictionary.myAutoComplete.isPopupShowing());
		// The button reads Show while text is typed and Show All when the field is empty, as the
		// end of this test checks.
		assertEquals("Show", dictionary.submitBtn.getText().toString());
		suggestions = dictionary.myAutoComplete.getAdapter();
		assertEquals(1, suggestions.getCount());
		assertEquals("agree", ((MyObject) suggestions.getItem(0)).objectName);

		// mPopup is AutoCompleteTextView's private ListPopupWindow. Clicking its first item picks
		// agree the way a tap would.
		ListPopupWindow dropdown = ReflectionHelpers.getField(dictionary.myAutoComplete, "mPopup");
		dropdown.performItemClick(0);
		Screens.finish(dictionary.myAsyncTaskLoadList);
		assertEquals("agree", dictionary.myAutoComplete.getText().toString());
		assertEquals(Arrays.asList("agree", "agree"), cardWords(dictionary));

		dictionary.myAutoComplete.setText("");
		assertEquals("Show All", dictionary.submitBtn.getText().toString());
	}

	@Test
	public void showAllListsEveryCardShowFindsTheTypedWordAndAnUnknownWordBringsTheNotice() throws Exception {
		ParentActivity_1 dictionary = openDictionary();

		// With the field empty the button lists every row, so agree's two rows give ten cards for
		// nine words.
		dictionary.submitBtn.performClick();
		Screens.finish(dictionary.myAsyncTaskLoadList);
		assertEquals(Arrays.asList("according", "afraid", "agree", "agree", "apart", "because", "café", "discuss", "each", "married"), cardWords(dictionary));

		// The surrounding spaces are trimmed and ASCII case is ignored; the é is typed in the same
		// case as it is stored.
		show(dictionary, "  CAFé ");
		assertEquals(Arrays.asList("café"), cardWords(dictionary));

		show(dictionary, "zebra");
		assertEquals(0, dictionary.listContainer.getAdapter().getCount());
		boolean notice = false;
		// Every dialog shown so far is searched, not only the latest one, for an alert whose
		// message starts with the notice.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			notice |= dialog instanceof AlertDialog && String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getMessage()).startsWith("Sorry, this word is not here");
		}
		assertTrue(notice);
	}

	@Test
	public void cardShowsPartOfSpeechPrepositionAndNumberedWordsInRed() throws Exception {
		ParentActivity_1 dictionary = openDictionary();
		show(dictionary, "afraid");
		View card = card(dictionary, 0);

		assertEquals("afraid", text(card, R.id.rWord));
		assertEquals("Adjective", text(card, R.id.rPos));
		assertEquals(Color.parseColor("#99FF99"), ((ColorDrawable) card.findViewById(R.id.framePOS).getBackground()).getColor());
		assertEquals("of", text(card, R.id.rWrdPrep));
		assertEquals(" of", red(card, R.id.rExpr));
		assertEquals(" of", red(card, R.id.rExampl));
		// The first bold span is the preposition in the example but the added "For example:"
		// prefix in the explanation.
		assertEquals(" of", bold(card, R.id.rExampl).get(0));
		assertEquals("For example: She is afraid of dogs. (= frightened)", text(card, R.id.rExpl));
		assertEquals(" of", red(card, R.id.rExpl));
		assertEquals("For example:", bold(card, R.id.rExpl).get(0));

		show(dictionary, "discuss");
		card = card(dictionary, 0);
		assertEquals("Verb", text(card, R.id.rPos));
		// A word with no preposition shows a dash, and its expression has no red span, so red
		// gives "".
		assertEquals("-", text(card, R.id.rWrdPrep));
		assertEquals("", red(card, R.id.rExpr));
	}

	static String red(View card, int id) {
		CharSequence text = ((TextView) card.findViewById(id)).getText();
		if (!(text instanceof Spanned)) return "";
		StringBuilder red = new StringBuilder();
		Spanned spanned = (Spanned) text;
		for (ForegroundColorSpan span : spanned.getSpans(0, text.length(), ForegroundColorSpan.class)) {
			if (span.getForegroundColor() == Color.RED) red.append(text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)));
		}
		return red.toString();
	}

	static List<String> bold(View card, int id) {
		// Unlike red, this casts straight to Spanned, so a plain text throws ClassCastException.
		Spanned text = (Spanned) ((TextView) card.findViewById(id)).getText();
		List<String> bold = new ArrayList<String>();
		for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
			if (span.getStyle() == Typeface.BOLD) bold.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
		}
		return bold;
	}

	@Test
	public void clearEmptiesTheFieldAndKeepsTheCards() throws Exception {
		ParentActivity_1 dictionary = openDictionary();
		show(dictionary, "afraid");

		dictionary.clearBtn.performClick();
		assertEquals("", dictionary.myAutoComplete.getText().toString());
		assertEquals(Arrays.asList("afraid"), cardWords(dictionary));
	}

	@Test
	public void learntMarkIsStoredOnEveryRowColoursCardAndGridAndStays() throws Exception {
		ParentActivity_1 dictionary = openDictionary();
		show(dictionary, "agree");

		// Tapping the second agree card opens the mark dialog. Its item 2, Learnt, stores 2000.
		dictionary.listContainer.performItemClick(card(dictionary, 1), 1, 0);
		AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("Not learnt", "Nearly learnt", "Learnt"), Arrays.asList(Shadows.shadowOf(feedback).getItems()));
		Shadows.shadowOf(feedback).clickOnItem(2);

		SQLiteDatabase db = dictionary.dbHelper.getReadableDatabase();
		// Every agree row is read, so the mark must reach both rows, not only the row of the
		// tapped card.
		Cursor marks = db.rawQuery("SELECT numwatch FROM wordsAD WHERE myword = 'agree'", null);
		while (marks.moveToNext()) assertEquals(2000, marks.getInt(0));
		marks.close();
		assertEquals(R.drawable.cardback_green, Screens.background(card(dictionary, 0)));
		assertEquals(R.drawable.cardback_green, Screens.background(card(dictionary, 1)));
		// The idle lets the grid redraw before its colours are read. afraid stays plain, so only
		// the marked word changes.
		Screens.idle();
		assertEquals(R.drawable.popupback_green, Screens.background(dictionary.popupListView.getChildAt(WORDS.indexOf("agree"))));
		assertEquals(R.drawable.popupback, Screens.background(dictionary.popupListView.getChildAt(WORDS.indexOf("afraid"))));

		// A second dictionary screen opened on the same database reads the stored mark back, in
		// both the grid and the cards.
		ParentActivity_1 again = openDictionary();
		assertEquals(R.drawable.popupback_green, Screens.background(again.popupListView.getChildAt(WORDS.indexOf("agree"))));
		show(again, "agree");
		assertEquals(R.drawable.cardback_green, Screens.background(card(again, 1)));

		// In Show All the word's cards sit among the others: both agree cards change, no other does.
		show(again, "");
		// Show All orders according, afraid, agree, agree, so positions 2 and 3 are agree's cards
		// and position 1 is afraid's. Item 1, Nearly learnt, turns them yellow.
		again.listContainer.performItemClick(card(again, 3), 3, 0);
		Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(R.drawable.cardback_yellow, Screens.background(card(again, 2)));
		assertEquals(R.drawable.cardback_yellow, Screens.background(card(again, 3)));
		assertEquals(R.drawable.cardback, Screens.background(card(again, 1)));
	}

	@Test
	public void nthOccurrenceGivesStartEndAndFirstSpace() throws Exception {
		// In "look at the sky" the spaces are at 4, 7 and 11. So n = 1 gives 4 and n = 3 gives 11.
		// n = 0 gives 0, n = 4 (past the last space) gives the length 15, and -1 gives the first
		// space, 4.
		ParentActivity_1.ListAdapter cards = openDictionary().new ListAdapter(RuntimeEnvironment.getApplication());
		assertEquals(0, cards.nthOccurrence("look at the sky", 0));
		assertEquals(4, cards.nthOccurrence("look at the sky", 1));
		assertEquals(11, cards.nthOccurrence("look at the sky", 3));
		assertEquals(15, cards.nthOccurrence("look at the sky", 4));
		assertEquals(4, cards.nthOccurrence("look at the sky", -1));
	}

	@Test
	public void wordNumbersCountFromOneInEachHighlightedText() throws Exception {
		ParentActivity_1 dictionary = openDictionary();
		ParentActivity_1.ListAdapter cards = dictionary.new ListAdapter(dictionary);
		// Shares the adapter's list with the activity's cardList field, so both see the cards
		// added below.
		dictionary.cardList = cards.cardList;
		cards.add(new Card("look", "look at the sky", "v", "at", "look here", "1;4", "I look at it.", "1; 3", "2", "(= watch)", 0));
		// A card with empty texts and a bare ";" number list must build without error.
		cards.add(new Card("sky", "", "n", "", "sky", ";", "", "1", "", "", 0));
		View card = cards.getView(0, null, dictionary.listContainer);
		assertEquals("look sky", red(card, R.id.rExpr));
		assertEquals(" here", red(card, R.id.rExampl));
		assertEquals("For example: I look at it. (= watch)", text(card, R.id.rExpl));
		assertEquals(" I at", red(card, R.id.rExpl));

		View empty = cards.getView(1, null, dictionary.listContainer);
		assertEquals("", text(empty, R.id.rExpr));
		// An empty explanation gets no "For example:" prefix and stays empty.
		assertEquals("", text(empty, R.id.rExpl));
	}
}
