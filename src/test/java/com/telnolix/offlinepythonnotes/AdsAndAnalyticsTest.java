/*
 * Checks with Robolectric that free users get a visible banner and interstitials on the counted
 * resumes of the tutorial and quiz lists, and that every screen reports its view through the one
 * tracker held by App. Interstitials are read from each activity's mInterstitialAd field by
 * reflection, and resumedAgain drives a pause then a resume to advance the screen's resume
 * counter. The static launchCount and resumeCount fields are reset first so counts left by an
 * earlier test do not shift which resume shows an ad. Screen views are read back from the log
 * entries tagged "Tracker", in the order they were sent.
 */
package com.telnolix.offlinepythonnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    private static InterstitialAd interstitial(ActivityController<? extends Activity> screen) {
        return ReflectionHelpers.getField(screen.get(), "mInterstitialAd");
    }

    private static InterstitialAd resumedAgain(ActivityController<? extends Activity> screen) {
        // Pause then resume runs onResume again without recreating the activity, so the field read
        // is the same screen's current ad.
        return interstitial(screen.pause().resume());
    }

    @Test
    public void freeUsersSeeBannersAndInterstitialsOnTheCountedResumes() {
        TutorialListActivity.launchCount = 0;
        ActivityController<TutorialListActivity> tutorials = Robolectric.buildActivity(TutorialListActivity.class).setup();
        TextView banner = tutorials.get().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Ad", banner.getText().toString());
        // With launchCount reset to 0, setup is resume 1, this call is resume 2, where an ad is
        // loaded but not shown, and the next call is resume 3, where it is shown.
        assertTrue("loaded, not shown on resume 2", resumedAgain(tutorials).isLoaded());
        InterstitialAd shown = resumedAgain(tutorials);
        // A shown ad is neither loaded nor loading; had a new load started right after showing,
        // isLoading would be true and this check would fail.
        assertFalse("shown on resume 3, and no new load replaced it first", shown.isLoaded() || shown.isLoading());

        QuizListActivity.resumeCount = 0;
        ActivityController<QuizListActivity> quizzes = Robolectric.buildActivity(QuizListActivity.class).setup();
        // The quiz list counts one step earlier: its first resume already has an ad loaded, and
        // its second resume shows it.
        assertTrue("loaded, not shown on resume 1", interstitial(quizzes).isLoaded());
        shown = resumedAgain(quizzes);
        assertFalse("shown on resume 2, and no new load replaced it first", shown.isLoaded() || shown.isLoading());
    }

    @Test
    public void everyScreenSendsItsViewThroughTheAppsTracker() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Two calls return the very same Tracker, so every screen's hits go through one tracker.
        assertSame(app.getDefaultTracker(), app.getDefaultTracker());

        ShadowLog.clear();
        Screens.start(MainActivity.class);
        Screens.start(TutorialListActivity.class);
        Screens.start(DataStructureActivity.class);
        Screens.start(QuizListActivity.class);
        Screens.start(CodesActivity.class);
        Screens.start(TutorialActivity.class, new Intent(app, TutorialActivity.class).putExtra("type", "faq"));
        Screens.start(QuizActivity.class, new Intent(app, QuizActivity.class).putExtra("table", "while"));
        List<String> views = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            // Keeps the text after "screenview: ", which is 12 characters long, leaving just the
            // screen name.
            views.add(item.msg.substring(item.msg.indexOf("screenview: ") + 12));
        }
        // Eight names for seven starts: DataStructureActivity reports "Tutorials List" as well,
        // and the last two names both come from starting QuizActivity.
        assertEquals(List.of("Home Screen", "Tutorials List", "Tutorials List", "Quiz list Screen",
                "Codes activity", "Tutorial Screen", "Main Screen", "Mcq question screen"), views);
    }
}
