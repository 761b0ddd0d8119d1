/*
 * Lists the quiz topics and starts QuizActivity for the tapped one, passing the topic's database
 * table name and the reward flag as extras. A banner ad and an interstitial ad are loaded unless
 * the "isPremium" preference or the rewarded flag is set. onResume reloads the interstitial when
 * needed and shows it on every second resume, counted in a static field. The options menu offers a
 * rating link to the app's store page.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

public class QuizListActivity extends AppCompatActivity {

    /**
     * Row titles; their order must match the position-to-table switch in ListHolder.onClick.
     */
    String[] titles;
    RecyclerView recyclerView;
    /**
     * One intent reused for every tap; each matched case overwrites both extras before it is
     * started.
     */
    Intent quizIntent;

    boolean premium;

    /**
     * Static, so every instance of this activity in the process shares the count, and it survives
     * recreation.
     */
    static int resumeCount;

    boolean rewarded;

    SharedPreferences preferences;

    private AdView mAdView;

    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;

    private Tracker mTracker;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);
        recyclerView = findViewById(R.id.quiz_list);

        preferences = getSharedPreferences("data", MODE_PRIVATE);
        premium = preferences.getBoolean("isPremium", false);

        mInterstitialAd = new InterstitialAd(this);

        this.mTracker = ((App) getApplication()).getDefaultTracker();

        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // adRequest is built only on this path, so it stays null for premium users; onResume
        // guards its reload with the same flags.
        if (!premium && !rewarded) {

            adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);


        }

        ActionBar bar = getSupportActionBar();

        bar.setTitle("MCQs");

        titles = new String[]{"Variable names and basic operators", "Precedence and Associativity",
                " Formatting","While and For Loops", "Strings",
                "List", "Tuples and Sets", "Dictionary"};

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ListAdapter());

        quizIntent = new Intent(this, QuizActivity.class);


        mAdView = findViewById(R.id.adView);


        if (!premium && !rewarded) {
            AdRequest adRequest2 = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest2);
        } else
            mAdView.setVisibility(View.GONE);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.activity_menu_app, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.rate) {
            // The market scheme opens the store app; if no activity handles it, the store's web
            // page is opened instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags open the store page in a separate task and keep it out of this app's
            // back stack.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
            return true;
        }


        // Menu items other than rate get the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: the first resume after onCreate makes the count 1, so no interstitial shows;
        // coming back from a quiz makes it 2 and shows an ad if one is loaded.
        resumeCount++;

        Log.d("inter", "inter " + mInterstitialAd.isLoaded());

        // A new load starts on each resume unless one is already in progress or ready, so an ad is
        // usually ready by the next even resume.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded() && !premium && !rewarded) {
            mInterstitialAd.loadAd(adRequest);
        }

        if (mInterstitialAd.isLoaded() && (resumeCount % 2) == 0 && !premium && !rewarded) {
            mInterstitialAd.show();
        }
        mTracker.setScreenName("Quiz list Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(QuizListActivity.this);
            View v = inflater.inflate(R.layout.tut_list, parent, false);
            return new ListHolder(v);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            // Stored so the click handler knows which topic was tapped.
            holder.position = position;
            holder.titleView.setText(titles[position]);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }

    private class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;

        TextView titleView;

        public ListHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            // Only the title view listens for taps.
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // Maps the row position to a table name, e.g. the third row (position 2) opens
            // "formatting"; the default case adds nothing, so extras from an earlier tap stay.
            switch (position) {
                case 0:
                    quizIntent.putExtra("table", "variable");
                    quizIntent.putExtra("reward", rewarded);
                    break;

                case 1:
                    quizIntent.putExtra("table", "hello");
                    quizIntent.putExtra("reward", rewarded);
                    break;

                case 2:
                    quizIntent.putExtra("table", "formatting");
                    quizIntent.putExtra("reward", rewarded);
                    break;

                case 3:
                    quizIntent.putExtra("table", "while");
                    quizIntent.putExtra("reward", rewarded);
                    break;

                case 4:
                    quizIntent.putExtra("table", "strings");
                    quizIntent.putExtra("reward", rewarded);
                    break;

                case 5:
                    quizIntent.putExtra("table", "lists");
                    quizIntent.putExtra("reward", rewarded);
                    break;

                case 6:
                    quizIntent.putExtra("table", "tuples");
                    quizIntent.putExtra("reward", rewarded);
                    break;

                case 7:
                    quizIntent.putExtra("table", "dictionary");
                    quizIntent.putExtra("reward", rewarded);
                    break;
                default:
                    break;
            }
            // Started for every tap, including a position that no case matches.
            startActivity(quizIntent);
        }
    }
}
