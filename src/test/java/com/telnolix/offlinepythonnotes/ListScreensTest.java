/*
 * Walks each list screen a user reaches from home: checks its row count, taps a row through
 * Screens.tapRow and checks which screen and extras the tap starts, then starts that screen with
 * the same intent to see which asset page its web view loads. The h1000dp qualifier makes the
 * screen tall enough for the tapped rows to be laid out, since findViewHolderForAdapterPosition
 * finds only bound rows. The programs screen is first narrowed through its SearchView to check
 * that a query filters the list before a row is tapped.
 */
package com.telnolix.offlinepythonnotes;

import static com.telnolix.offlinepythonnotes.Screens.start;
import static com.telnolix.offlinepythonnotes.Screens.tapRow;
import static com.telnolix.offlinepythonnotes.Screens.url;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ListScreensTest {

    @Test
    public void tutorialListOpensTheTappedTitlesPage() {
        TutorialListActivity list = start(TutorialListActivity.class);
        // 28 tutorial titles; row 2 is "Lists", and its page path is built from that title.
        assertEquals(28, ((RecyclerView) list.findViewById(R.id.tutorial_list)).getAdapter().getItemCount());

        Intent intent = tapRow(list, R.id.tutorial_list, 2);
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Lists", intent.getStringExtra("tutorialName"));
        // The page is the title with .html appended under python/python/.
        assertEquals("file:///android_asset/python/python/Lists.html", url(start(TutorialActivity.class, intent)));
    }

    @Test
    public void dataStructureListOpensTheTappedTitlesPage() {
        DataStructureActivity list = start(DataStructureActivity.class);
        // Ten data structure titles; row 4 is "Tree Traversal", loaded from python/data
        // structures/ with the spaces kept in the path.
        assertEquals(10, ((RecyclerView) list.findViewById(R.id.tutorial_list)).getAdapter().getItemCount());

        Intent intent = tapRow(list, R.id.tutorial_list, 4);
        assertEquals("dsTutorial", intent.getStringExtra("type"));
        assertEquals("file:///android_asset/python/data structures/Tree Traversal.html",
                url(start(TutorialActivity.class, intent)));
    }

    @Test
    public void quizListOpensEachTopicsTable() {
        QuizListActivity list = start(QuizListActivity.class);
        // Topic tables in on-screen order; row i must open QuizActivity with table tables[i].
        String[] tables = {"variable", "hello", "formatting", "while", "strings", "lists", "tuples", "dictionary"};
        assertEquals(tables.length, ((RecyclerView) list.findViewById(R.id.quiz_list)).getAdapter().getItemCount());
        for (int i = 0; i < tables.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each iteration reads only
            // the intent its own tap started.
            Intent intent = tapRow(list, R.id.quiz_list, i);
            assertEquals(QuizActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tables[i], intent.getStringExtra("table"));
        }
    }

    @Test
    public void programsAreFilteredAsOneTypesAndOpenTheirPage() {
        CodesActivity codes = start(CodesActivity.class);
        ListView list = codes.findViewById(R.id.code_questions);
        assertEquals(4, list.getAdapter().getCount());

        // setQuery with submit false still passes the text to the query listener; idle lets the
        // main-thread work it queued finish before the count is read.
        Screens.find(codes.getWindow().getDecorView(), SearchView.class).setQuery("even", false);
        Screens.idle();
        assertEquals(1, list.getAdapter().getCount());

        // populateItems creates the list's item views, so performItemClick has a row 0 to click.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(codes).getNextStartedActivity();
        assertEquals("Program to check if a number is even or odd", intent.getStringExtra("question"));
        // Row 0 of the filtered list opens 2.html, so the page follows the program's id rather
        // than its position in the filtered list.
        assertEquals("file:///android_asset/python/coding/2.html", url(start(TutorialActivity.class, intent)));
    }
}
