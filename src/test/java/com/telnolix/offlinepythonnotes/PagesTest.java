/*
 * Checks the pages and bookmarks behind TutorialActivity: that every asset page the list screens
 * can name exists, that a bookmark stores the page and scroll offset and reopens both, that
 * bookmarking a reopened program page updates rather than duplicates it, that the installed
 * database survives a second App start, and the Back and rate behaviour. Page names come from the
 * live screens: titles from tutorialNames and program ids from the questions table of
 * CodesActivity's database. Bookmarks are made by scrolling the web view and clicking the bookmark
 * item, listed by starting BookmarkActivity, reopened by tapping a card and deleted by a long
 * press confirmed in a dialog.
 */
package com.telnolix.offlinepythonnotes;

import static com.telnolix.offlinepythonnotes.Screens.start;
import static com.telnolix.offlinepythonnotes.Screens.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.ListView;

import com.telnolix.offlinepythonnotes.model.BookmarkModel;
import com.telnolix.offlinepythonnotes.model.TutorialModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private TutorialActivity page(String type, String name) {
        // Starts a page the way the list screens do, with a type and a tutorialName extra.
        return start(TutorialActivity.class, new Intent(app, TutorialActivity.class)
                .putExtra("type", type).putExtra("tutorialName", name));
    }

    private static void bookmarkAt(TutorialActivity page, int offset) {
        // The scroll offset at the moment of the click is what the bookmark saves as its position.
        page.webView.scrollTo(0, offset);
        shadowOf(page).clickMenuItem(R.id.bookmark);
    }

    /** Opens the bookmark list and returns its first row's card. */
    private static RecyclerView.ViewHolder firstBookmark() {
        BookmarkActivity list = start(BookmarkActivity.class);
        return ((RecyclerView) list.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0);
    }

    private static void deleteByLongPress(RecyclerView.ViewHolder row) {
        // The long press opens a confirmation dialog; its positive button deletes, and idle runs
        // any main-thread work the click queued.
        row.itemView.findViewById(R.id.cv1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    private static Intent reopen(RecyclerView.ViewHolder row) {
        row.itemView.findViewById(R.id.cv1).performClick();
        // Read from the application's record of started activities, which is where this click's
        // start is looked up.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void everyPageThatTheScreensNameIsInTheResourceApk() throws Exception {
        List<String> pages = new ArrayList<>();
        // Paths are built from the names the screens actually hold, so a title or id without a
        // matching asset makes the open below throw.
        for (String title : start(TutorialListActivity.class).tutorialNames) {
            pages.add("python/python/" + title + ".html");
        }
        for (String title : start(DataStructureActivity.class).tutorialNames) {
            pages.add("python/data structures/" + title + ".html");
        }
        Cursor ids = start(CodesActivity.class).database.rawQuery("SELECT _id FROM questions", null);
        while (ids.moveToNext()) {
            pages.add("python/coding/" + ids.getInt(0) + ".html");
        }
        pages.add("python/python/6.html");
        pages.add("python/coding/glossary.html");
        pages.add("python/python/compiler/index1.html");
        pages.add("python/python/compiler/skulpt.min.js");
        pages.add("python/python/compiler/skulpt-stdlib.js");
        for (String path : pages) {
            // AssetManager.open throws FileNotFoundException for a missing asset, failing the
            // test; the stream is closed at once since only existence is checked.
            app.getAssets().open(path).close();
        }
        // 28 tutorials, 10 data structures, 4 programs and 5 fixed files: the FAQ page, the
        // glossary, the compiler page and its two scripts.
        assertEquals(28 + 10 + 4 + 5, pages.size());
    }

    @Test
    public void aBookmarkReopensItsPageAtItsOffsetAndALongPressDeletesIt() {
        // Offset 120 must come back as the wvpos extra, and the page must reload at the same URL.
        bookmarkAt(page("tutorial", "Lists"), 120);

        Intent intent = reopen(firstBookmark());
        assertEquals(120, intent.getIntExtra("wvpos", 0));
        assertEquals("file:///android_asset/python/python/Lists.html", url(start(TutorialActivity.class, intent)));

        // firstBookmark starts a new BookmarkActivity, so the list is read again from storage
        // rather than reused.
        deleteByLongPress(firstBookmark());
        assertTrue(BookmarkModel.getBookmarks(app).isEmpty());
    }

    @Test
    public void aReopenedProgramBookmarkIsSavedAgainUnderItsName() {
        CodesActivity codes = start(CodesActivity.class);
        ListView list = codes.findViewById(R.id.code_questions);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        // Program row 0 is opened and bookmarked at offset 40.
        bookmarkAt(start(TutorialActivity.class, shadowOf(codes).getNextStartedActivity()), 40);

        TutorialActivity reopened = start(TutorialActivity.class, reopen(firstBookmark()));
        assertEquals("file:///android_asset/python/coding/1.html", url(reopened));
        // Bookmarking the reopened page at 90 must replace the offset-40 bookmark: one entry
        // remains, named after the program's question and holding position 90.
        bookmarkAt(reopened, 90);

        List<TutorialModel> bookmarks = BookmarkModel.getBookmarks(app);
        assertEquals(1, bookmarks.size());
        assertEquals("Program to add two numbers", bookmarks.get(0).getName());
        assertEquals(90, bookmarks.get(0).getPosition());

        deleteByLongPress(firstBookmark());
        assertTrue(BookmarkModel.getBookmarks(app).isEmpty());
    }

    @Test
    public void laterStartsKeepTheInstalledDatabase() {
        BookmarkModel.addBookmark(app, 5, "Loops", "tutorial", 0);
        // Running onCreate again with a bookmark stored checks that an existing mcq.db is kept
        // instead of being copied again from the assets, which would lose the bookmark.
        app.onCreate();
        assertEquals(1, BookmarkModel.getBookmarks(app).size());
    }

    @Test
    public void backWalksThePageHistoryThenCloses() {
        TutorialActivity page = page("tutorial", "Lists");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history, Back steps back one page in the web view and leaves the activity open;
        // with none, Back finishes the activity.
        shadowOf(page.webView).setCanGoBack(true);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
        assertFalse(page.isFinishing());

        shadowOf(page.webView).setCanGoBack(false);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        TutorialActivity page = page("tutorial", "Lists");
        // With activity checking off, Robolectric records the market: intent even though no store
        // app is installed.
        shadowOf(page).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.telnolix.offlinepythonnotes",
                shadowOf(app).getNextStartedActivity().getDataString());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.telnolix.offlinepythonnotes");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // Now only a browser resolves the http URL and starts are checked, so the market: intent
        // throws ActivityNotFoundException and the fallback's URL is the one started.
        shadowOf(app).checkActivities(true);
        shadowOf(page).clickMenuItem(R.id.rate);
        assertEquals(web, shadowOf(app).getNextStartedActivity().getData());
    }
}
