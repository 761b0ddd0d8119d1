/*
 * Lists a fixed set of data-structure tutorial titles and opens the tapped one in TutorialActivity
 * with type "dsTutorial". The titles come from a hard-coded array that the adapter binds by index.
 * Each holder sends the text of its title view as the tutorial name. Banner and interstitial ads
 * load only for users who are neither premium nor rewarded, and an interstitial is shown on
 * even-numbered resumes. The options menu adds a rate action that opens the app's store listing.
 */
package com.telnolix.offlinepythonnotes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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

public class DataStructureActivity extends AppCompatActivity  {
    RecyclerView tutorialList;
    Intent tutorialIntent;
    String[] tutorialNames;
    private InterstitialAd mInterstitialAd;
    AdRequest adRequest;
    private AdView mAdView;
    boolean premium, rewarded;
    SharedPreferences prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_structure);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A single intent is reused for every tap, and each tap overwrites its extras.
        tutorialIntent = new Intent(this, TutorialActivity.class);

        // Array order is list order, and each title is sent verbatim as the "tutorialName" extra
        // when tapped.
        tutorialNames = new String[]{
                "Introduction to Trees",
                "Trees Terminology",
                "List Representation of Trees",
                "Nodes and References",
                "Tree Traversal",
                "Introduction to Graphs",
                "Graphs Terminology",
                "The Graph Abstract Data Type",
                "Graph Adjacency Matrix",
                "Graph Adjacency List"

        };

        tutorialList = findViewById(R.id.tutorial_list);
        tutorialList.setLayoutManager(new LinearLayoutManager(this));
        tutorialList.setAdapter(new ListAdapter());
		getSupportActionBar().setTitle("Tutorial");
        prefs = getSharedPreferences("data",MODE_PRIVATE);
        premium = prefs.getBoolean("isPremium",false);

        rewarded = getIntent().getBooleanExtra("reward",false);
        mTracker = ((App)getApplication()).getDefaultTracker();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // The request is built only in this branch, so onResume reuses it only when the same two
        // flags are both false.
        if(!premium && !rewarded){
        adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
        mAdView = findViewById(R.id.adView);
    AdRequest adRequest2;
    if(!premium && !rewarded) {
        adRequest2 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest2);
    }else{
        mAdView.setVisibility(View.GONE);
    }
    }
    /**
     * Static and separate from the other activity's counter, so resumes here are counted on their
     * own across instances.
     */
    static int resumeCount;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_menu_app, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.rate:
                // The market scheme is handled by an installed store app, if there is one.
                Uri uri = Uri.parse("market://details?id="+getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW,uri);
                // NO_HISTORY keeps the store screen out of this app's back stack, and NEW_DOCUMENT
                // with MULTIPLE_TASK opens it in its own task.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                }catch (ActivityNotFoundException e){
                    // Without an app for the market scheme, the same listing is opened as a web
                    // page in whatever handles the http link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName())));
                }
                return true;
        }
        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }
    private Tracker mTracker;
    @Override
    public void onResume(){
        super.onResume();
        resumeCount += 1;
        if(!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded() && (!premium && !rewarded)) {
                mInterstitialAd.loadAd(adRequest);
            }
            // Example: the second, fourth or sixth resume shows a loaded ad, and odd resumes only
            // keep one loading.
            if(mInterstitialAd.isLoaded() && resumeCount%2==0 && (!premium && !rewarded))
                mInterstitialAd.show();

            super.onResume();
            mTracker.setScreenName("Tutorials List");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());


    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder>{
        @Override
        public int getItemCount() {
            return tutorialNames.length;
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            holder.position = position;
            holder.titleView.setText(tutorialNames[position]);
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(DataStructureActivity.this).inflate(R.layout.tut_list,parent,false);
            return new ListHolder(v);
        }
    }

    private class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView titleView;
        int position;

        public ListHolder(View itemView)  {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            // Only the title text view listens for taps, not the whole row.
            titleView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Reads the displayed text rather than indexing the array, so the name sent is exactly
            // what the row shows.
            String tutorialName = titleView.getText().toString();
            tutorialIntent.putExtra("tutorialName", tutorialName);
            tutorialIntent.putExtra("type", "dsTutorial");
            // Forwards the "reward" extra this screen received, defaulting to false when it was
            // absent.
            tutorialIntent.putExtra("reward",rewarded);
            startActivity(tutorialIntent);

        }
    }
}
