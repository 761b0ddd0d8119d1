/*
 * Shared test helpers: start builds an activity through the full create, start and resume sequence
 * and then drains the main looper, so queued fragment and adapter work has run before the caller
 * looks at views. tapRow, url and find then read the resulting view tree and the intents its taps
 * start.
 */
package com.telnolix.offlinepythonnotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens the way Android does and finds what a user would tap. */
final class Screens {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> screen) {
        // With no extras needed, the screen is started with a plain explicit intent for its own
        // class.
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the title of a list row and returns the screen that the tap starts, if any. */
    static Intent tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // use a tall screen or low positions.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title).performClick();
        // Returns and removes the next recorded start, so a later call does not see it again; null
        // when the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String url(TutorialActivity page) {
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    static <V extends View> V find(View root, Class<V> type) {
        // Depth-first in child order, checking root itself first; returns the first match, or null
        // when no view in the tree has the type.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
