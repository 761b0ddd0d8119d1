/*
 * Drives the home screen row by row and checks each row's destination, the bookmark menu item and
 * both outcomes of the remove-ads purchase. Rows that open TutorialActivity are checked by
 * starting that screen with the tapped intent and reading the URL it loads. The purchase tests
 * read isPremium from the "data" preferences, then start each screen that shows ads to see that
 * only a paid answer hides them.
 */
package com.telnolix.offlinepythonnotes;

import static com.telnolix.offlinepythonnotes.Screens.start;
import static com.telnolix.offlinepythonnotes.Screens.tapRow;
import static com.telnolix.offlinepythonnotes.Screens.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void startApp() {
        // A fresh home screen for every test; because started intents are consumed as they are
        // read, each test sees only its own.
        main = start(MainActivity.class);
    }

    private void assertOpens(int position, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), tapRow(main, R.id.main_list, position).getComponent().getClassName());
    }

    private void assertOpensPage(int position, String page) {
        Intent intent = tapRow(main, R.id.main_list, position);
        assertEquals("file:///android_asset/python/" + page, url(start(TutorialActivity.class, intent)));
    }

    private boolean premium() {
        return main.getSharedPreferences("data", Activity.MODE_PRIVATE).getBoolean("isPremium", false);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        assertOpens(0, TutorialListActivity.class);
        assertOpens(1, DataStructureActivity.class);
        assertOpens(2, QuizListActivity.class);
        assertOpensPage(3, "python/compiler/index1.html");
        assertOpens(4, CodesActivity.class);
        // Position 5 is left out because it starts the purchase rather than a screen.
        assertOpensPage(6, "python/6.html");
        assertOpensPage(7, "coding/glossary.html");
    }

    @Test
    public void theBookmarkItemOpensTheBookmarks() {
        shadowOf(main).clickMenuItem(R.id.bookmark);
        assertEquals(BookmarkActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidPurchaseLeavesTheAdsOn() {
        // The purchase row starts no activity, so tapRow returns null; with no answerPaid call the
        // answer comes back unpaid.
        assertNull(tapRow(main, R.id.main_list, 5));
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(premium());
        // The quiz list's banner stays visible because isPremium is still false.
        assertEquals(View.VISIBLE, start(QuizListActivity.class).findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void aPaidPurchaseRemovesEveryAd() {
        // Set before the tap so the purchase that row 5 starts is answered as paid.
        main.billing.answerPaid();
        tapRow(main, R.id.main_list, 5);
        assertEquals("Ads removed", ShadowToast.getTextOfLatestToast());
        assertTrue(premium());

        for (Class<? extends Activity> screen : new Class[]{TutorialListActivity.class,
                DataStructureActivity.class, QuizListActivity.class, CodesActivity.class}) {
            Activity list = start(screen);
            // With isPremium true, each list screen hides its banner and has no interstitial
            // loaded.
            assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
            assertFalse(((InterstitialAd) ReflectionHelpers.getField(list, "mInterstitialAd")).isLoaded());
        }
        Intent page = new Intent(main, TutorialActivity.class).putExtra("type", "glossary");
        // TutorialActivity and QuizActivity are started apart from the loop because, as their
        // callers do, they are given a type or table extra.
        assertEquals(View.GONE, start(TutorialActivity.class, page).findViewById(R.id.adView).getVisibility());
        Intent quiz = new Intent(main, QuizActivity.class).putExtra("table", "lists");
        assertEquals(View.GONE, start(QuizActivity.class, quiz).findViewById(R.id.adView).getVisibility());
    }
}
