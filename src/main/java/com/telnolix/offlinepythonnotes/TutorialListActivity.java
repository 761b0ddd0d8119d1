/*
 * Lists a fixed set of tutorial titles in a RecyclerView, and tapping a title opens
 * TutorialActivity with that title as the page name and "tutorial" as the type. Premium status
 * comes from the "isPremium" preference, and the "reward" flag comes from the launching intent and
 * is passed on to each opened tutorial. A banner and an interstitial are both managed here. The
 * interstitial is loaded in onCreate and shown from onResume on every third resume, counted across
 * the whole process by a static counter.
 */
package com.telnolix.offlinepythonnotes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TutorialListActivity extends AppCompatActivity {

    RecyclerView tutorialList;
    String[] tutorialNames;
    Intent tutorialIntent;
    SharedPreferences prefs;
    boolean isPremium, rewarded;
    private Tracker mTracker;
    AdRequest adRequest;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before onCreate lets Calligraphy apply its configured font to
        // the views inflated later.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_list);
        Toolbar toolbar = findViewById(R.id.toolbar);


        // One intent is shared by all rows, and each click overwrites all three of its extras
        // before starting it.
        tutorialIntent = new Intent(TutorialListActivity.this, TutorialActivity.class);


        // Array order is display order, and each title is also a file name. TutorialActivity loads
        // python/python/<title>.html, so "Linear Search" opens "Linear Search.html", and renaming
        // an entry means renaming its asset. The array holds 28 entries.
        tutorialNames = new String[]{"Introduction", "Variables and Types", "Lists", "Shallow and Deep Copy", "Operators", "Global and Local Variable","String Formatting", "Basic String Operations", "Conditions", "Loops",
                "Functions", "Recursive Functions", "Decorators", "Classes and Objects", "Dictionaries", "Modules","Searching","Linear Search", "Binary Search", "Sorting","Bubble Sort","Insertion Sort","Selection Sort", "Shell Sort","Stack","Implementing Stack","Queue","Implementing Queue"};

        tutorialList = findViewById(R.id.tutorial_list);
        tutorialList.setLayoutManager(new LinearLayoutManager(TutorialListActivity.this));
        tutorialList.setAdapter(new ListAdapter());
        ActionBar ab = getSupportActionBar();
        ab.setTitle("Tutorial");
        prefs = getSharedPreferences("data", Context.MODE_PRIVATE);
        isPremium = prefs.getBoolean("isPremium", false);
        rewarded = getIntent().getBooleanExtra("reward", false);

        App application = (App) getApplication();
        mTracker = application.getDefaultTracker();

        // The interstitial object is created for every user so that onResume can query it. For
        // premium users no request is built, adRequest stays null, and onResume's reload is
        // guarded by !isPremium.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        if (!isPremium) {
            adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }


        mAdView = findViewById(R.id.adView);

        // Rewarded users get a hidden banner here. The premium check below still loads the ad into
        // that hidden view when the user is not premium.
        if (rewarded) {
            mAdView.setVisibility(View.GONE);
        }

        if (isPremium) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.activity_menu_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The store link falls back from the market: scheme to the web URL when no store app
            // can handle it.
            case R.id.rate:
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

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Static, so every instance shares the count and it survives activity recreation; it resets
     * only when the process restarts.
     */
    static int launchCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        // The counter goes up before the checks, so the first resume counts as 1 and the ad can
        // appear at 3, 6, 9 and so on.
        launchCount++;

        // A new ad is requested whenever none is in flight or ready, so one may be ready by a later
        // third resume.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded() && !isPremium && !rewarded) {
            mInterstitialAd.loadAd(adRequest);
        }
        // Show the interstitial on every third resume
        if (mInterstitialAd.isLoaded() && (launchCount % 3) == 0 && !isPremium && !rewarded) {
            mInterstitialAd.show();
        }
        super.onResume();
        mTracker.setScreenName("Tutorials List");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    /**
     * Only the title view listens for clicks, so taps elsewhere in the row do nothing.
     */
    private class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        TextView titleView;

        public ListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The visible title is passed on as the page name, so the text shown must match the
            // asset file name exactly.
            String tutorialName = titleView.getText().toString();
            tutorialIntent.putExtra("tutorialName", tutorialName);
            tutorialIntent.putExtra("type", "tutorial");
            // Passing the flag forward lets TutorialActivity hide its banner for rewarded users
            // too.
            tutorialIntent.putExtra("reward", rewarded);
            startActivity(tutorialIntent);

        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View myView = LayoutInflater.from(TutorialListActivity.this).inflate(R.layout.tut_list, parent, false);
            return new ListHolder(myView);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            holder.position = position;
            holder.titleView.setText(tutorialNames[position]);

        }

        @Override
        public int getItemCount() {
            // One row per title, so adding or removing a name changes the list with no other
            // change.
            return tutorialNames.length;
        }
    }
}
