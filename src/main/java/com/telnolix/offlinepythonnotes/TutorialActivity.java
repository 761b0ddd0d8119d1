/*
 * Shows one bundled HTML page in a WebView, chosen from the intent's "type" extra together with
 * either "tutorialName" or "position". onCreate reads the extras and the "isPremium" preference,
 * shows or hides the banner ad, loads the page, and then restores the "wvpos" scroll offset once
 * the first picture is drawn. The back key walks the WebView history before closing the activity.
 * The bookmark menu item stores the current scroll offset through BookmarkModel, and the rate item
 * opens the app's store listing. onResume reports a screen view to the tracker obtained from App.
 */
package com.telnolix.offlinepythonnotes;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.telnolix.offlinepythonnotes.model.BookmarkModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class TutorialActivity extends AppCompatActivity {
    WebView webView;
    String tutorialName, question, type;
    /**
     * pictureCount counts drawn pictures so that the scroll restore in onCreate runs only on the
     * first one.
     */
    int position, pictureCount = 0;
    private Tracker mTracker;
    SharedPreferences prefs;
    boolean isPremium;
    private AdView mAdView;
    boolean rewarded;

    /**
     * Steps back through pages opened inside the WebView, such as links followed from the first
     * page, and finishes only when no history is left.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);


        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        ProgressDialog mProgressDialog = new ProgressDialog(TutorialActivity.this);
        mProgressDialog.setMessage("Loading...");

        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();

        // A true "reward" extra hides the banner in the same way as a premium purchase, but only
        // for this launch.
        rewarded = getIntent().getBooleanExtra("reward", false);
        final int scrollPosition = getIntent().getIntExtra("wvpos", 0);
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        isPremium = prefs.getBoolean("isPremium", false);


        mAdView = findViewById(R.id.adView);

        // The banner is never requested when it is hidden, so no ad load runs for premium or
        // rewarded users.
        if (isPremium || rewarded) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        position = getIntent().getIntExtra("position", 0);
        tutorialName = getIntent().getStringExtra("tutorialName");
        question = getIntent().getStringExtra("question");
        type = getIntent().getStringExtra("type");


        // Installs a VM policy with no detections enabled, replacing any VM policy set earlier in
        // the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        webView = findViewById(R.id.webView);
        // Setting any WebViewClient, even an empty one, makes links load inside this WebView
        // instead of being handed to an outside browser.
        webView.setWebViewClient(new WebViewClient() {

        });
        webView.getSettings().setJavaScriptEnabled(true);

        // The type extra must be non-null here. For example, "faq" with position 4 loads
        // python/python/4.html, while any type not listed, such as "code", falls to
        // coding/<position>.html.
        if (type.equalsIgnoreCase("tutorial")) {
            webView.loadUrl("file:///android_asset/python/python/" + tutorialName + ".html");
        } else if (type.equalsIgnoreCase("faq")) {
            webView.loadUrl("file:///android_asset/python/python/" + position + ".html");
        } else if (type.equalsIgnoreCase("inter")) {
            webView.loadUrl("file:///android_asset/python/python/compiler/index1.html");
        } else if (type.equalsIgnoreCase("dsTutorial")) {
            webView.loadUrl("file:///android_asset/python/data structures/" + tutorialName + ".html");
        } else if(type.equalsIgnoreCase("glossary")){
            webView.loadUrl("file:///android_asset/python/coding/glossary.html");
        } else {
            webView.loadUrl("file:///android_asset/python/coding/" + position + ".html");
        }

        // Restore the saved scroll position once the first page content has been drawn
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
                // Later pictures from redraws or page changes do not scroll again, so the user's
                // own scrolling is not undone.
                if (pictureCount == 0) {
                    webView.scrollTo(0, scrollPosition);
                }
                pictureCount++;
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bookmark, menu);
        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is consumed here; every other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button calls onBackPressed directly and does not pass through
                // goBackOrFinish, so it skips the WebView history.
                onBackPressed();
                return true;

            case R.id.bookmark:
                // The saved value is the vertical scroll offset in pixels, the same unit that
                // scrollTo uses with the "wvpos" extra in onCreate.
                int scrollPosition = webView.getScrollY();
                // Code pages are keyed by their question text, while tutorial pages are keyed by
                // their file name; other types store nothing, though the toast still appears.
                if (type.equalsIgnoreCase("code")) {
                    BookmarkModel.addBookmark(TutorialActivity.this, scrollPosition, question, type, position);
                } else if (type.equalsIgnoreCase("tutorial") || type.equalsIgnoreCase("dsTutorial")) {
                    BookmarkModel.addBookmark(TutorialActivity.this, scrollPosition, tutorialName, type, position);
                }

                Toast.makeText(TutorialActivity.this, "Bookmark added", Toast.LENGTH_SHORT).show();
                break;

            case R.id.rate:
                // The market: scheme opens the store app. If no activity handles it, the catch
                // retries with the web URL for the same package.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Tutorial Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
