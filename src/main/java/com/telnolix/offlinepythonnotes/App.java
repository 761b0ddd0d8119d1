/*
 * Runs at every process start: copies the bundled mcq.db from the assets into the app's database
 * directory unless a copy is already there, and lazily builds the single analytics Tracker that
 * screens fetch through getDefaultTracker and reuse for every screen-view hit.
 */
package com.telnolix.offlinepythonnotes;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs mcq.db from the assets on first start and holds the one analytics tracker that every
 * screen sends its views through.
 */
public class App extends Application {
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Copied only when missing: the installed file holds the user's bookmarks.
        File db = getDatabasePath("mcq.db");
        if (!db.exists()) {
            // The databases directory may not exist yet on a fresh install, and FileOutputStream
            // cannot create missing parent directories.
            db.getParentFile().mkdirs();
            try (InputStream in = getAssets().open("mcq.db"); OutputStream out = new FileOutputStream(db)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks; read returns -1 at the end of the asset, which ends
                // the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // Rethrown unchecked because onCreate cannot declare IOException, so the app's
                // start fails with the cause attached.
                throw new RuntimeException("Could not install mcq.db", e);
            }
        }
    }

    /**
     * Synchronized so that two callers racing on the first call still share one Tracker; every
     * later call returns that same instance.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }
}
