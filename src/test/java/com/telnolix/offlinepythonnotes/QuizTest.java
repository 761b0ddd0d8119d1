/*
 * Checks the multiple-choice screen QuizActivity against the installed mcq.db: each topic table
 * opens on question 1 of 3 with its row's text and options, tapping an option colours the wrong
 * and right choices and reveals the answer card, and next, previous and a number picker move
 * between questions. The visible question lives in quiz.currentFragment, so the helpers read text
 * and backgrounds from that fragment's view, which is replaced as the question moves. Clicks that
 * move the question are followed by idle so fragment changes queued by the click have run before
 * the new question is read.
 */
package com.telnolix.offlinepythonnotes;

import static com.telnolix.offlinepythonnotes.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private static QuizActivity quiz(String table) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("table", table);
        return Screens.start(QuizActivity.class, intent);
    }

    private static View screen(QuizActivity quiz) {
        // Read again on every call because currentFragment is replaced when the question changes;
        // a kept view would still show the old question.
        return quiz.currentFragment.getView();
    }

    private static String text(QuizActivity quiz, int id) {
        return ((TextView) screen(quiz).findViewById(id)).getText().toString();
    }

    private static int background(QuizActivity quiz, int layoutId) {
        // getCreatedFromResId gives the drawable resource the background came from, so colours are
        // compared as resource ids.
        return shadowOf(screen(quiz).findViewById(layoutId).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachTopicStartsAtItsFirstQuestionOfThree() {
        // Opened read-only on the same file App installs, to compare the screen with the stored
        // first row of each table.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("mcq.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        for (String table : new String[]{"variable", "hello", "formatting", "while", "strings", "lists", "tuples", "dictionary"}) {
            QuizActivity quiz = quiz(table);
            // The table name is concatenated into the SQL because identifiers cannot be bound as
            // parameters; only the fixed names in the array above reach it.
            Cursor row = db.rawQuery("SELECT * FROM " + table + " WHERE id = ?", new String[]{"1"});
            row.moveToFirst();
            assertEquals("1", text(quiz, R.id.counter));
            assertEquals("/3", text(quiz, R.id.total));
            // Columns are read by index: 1 is the question and 2 to 5 the four options in order,
            // which is why option4 is column 5.
            assertEquals(row.getString(1), text(quiz, R.id.question));
            assertEquals(row.getString(2), text(quiz, R.id.option1));
            assertEquals(row.getString(5), text(quiz, R.id.option4));
            row.close();
        }
    }

    @Test
    public void tappingAnOptionMarksItAndOpensTheAnswer() {
        QuizActivity quiz = quiz("variable");
        View answerCard = screen(quiz).findViewById(R.id.answer_card);
        assertFalse(answerCard.isShown());

        screen(quiz).findViewById(R.id.cardView1).performClick();
        // Tapping option 1 of the first variable question marks rl1 wrong and rl3, the correct
        // option, right, leaving rl2 at the default.
        assertEquals(R.drawable.wrong_answer, background(quiz, R.id.rl1));
        assertEquals(R.drawable.right_answer, background(quiz, R.id.rl3));
        assertEquals(R.drawable.def, background(quiz, R.id.rl2));
        assertTrue(answerCard.isShown());
        assertTrue(screen(quiz).findViewById(R.id.cardView1).isShown());
        // The answer card shows the right option's text and the question's explanation.
        assertEquals("_total", text(quiz, R.id.answer_text));
        assertTrue(text(quiz, R.id.explain).startsWith("A name may start with a letter"));
    }

    @Test
    public void nextPreviousAndThePickerMoveThroughTheQuestions() {
        QuizActivity quiz = quiz("strings");
        screen(quiz).findViewById(R.id.next).performClick();
        idle();
        assertEquals("2", text(quiz, R.id.counter));
        assertEquals("What does 'Py' * 3 give?", text(quiz, R.id.question));

        screen(quiz).findViewById(R.id.prev).performClick();
        idle();
        assertEquals("1", text(quiz, R.id.counter));

        screen(quiz).findViewById(R.id.counter).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) picker.findViewById(R.id.dialog_number_picker)).setValue(3);
        // Select applies the value and closes the dialog, which the isShowing check below
        // confirms.
        picker.findViewById(R.id.select).performClick();
        idle();
        assertEquals("3", text(quiz, R.id.counter));
        assertEquals("What does 'hello'.upper() give?", text(quiz, R.id.question));
        assertFalse(picker.isShowing());
    }

    @Test
    public void quickNextTapsStopAtTheLastQuestionAndRotationKeepsThePlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("table", "lists");
        ActivityController<QuizActivity> controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        QuizActivity quiz = controller.get();
        screen(quiz).findViewById(R.id.next).performClick();
        idle();
        View next = screen(quiz).findViewById(R.id.next);
        // After one next the counter shows 2; these three quick taps on the same view must stop at
        // 3, the last question, so that one prev lands on 2 again.
        next.performClick();
        next.performClick();
        next.performClick();
        idle();
        screen(quiz).findViewById(R.id.prev).performClick();
        idle();
        assertEquals("2", text(quiz, R.id.counter));

        // recreate destroys and rebuilds the activity as a rotation does; the container must then
        // hold one question fragment, not a restored one plus a new one, still on question 2.
        quiz = controller.recreate().get();
        idle();
        assertEquals(1, ((ViewGroup) quiz.findViewById(R.id.container)).getChildCount());
        assertEquals("2", text(quiz, R.id.counter));
        screen(quiz).findViewById(R.id.next).performClick();
        idle();
        // Next after recreation continues from the kept place to question 3.
        assertEquals("3", text(quiz, R.id.counter));
    }

    @Test
    public void aQuestionWithThreeOptionsShowsExactlyItsThreeCards() {
        QuizActivity quiz = quiz("tuples");
        // The first tuples question has an empty fourth option, so its card is hidden while the
        // third card stays visible.
        assertEquals("", text(quiz, R.id.option4));
        assertEquals(View.VISIBLE, screen(quiz).findViewById(R.id.cardView3).getVisibility());
        assertEquals(View.GONE, screen(quiz).findViewById(R.id.cardView4).getVisibility());
    }
}
