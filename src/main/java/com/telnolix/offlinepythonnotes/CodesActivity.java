/*
 * Shows the rows of the questions table in the app's mcq.db database as a searchable list, and
 * opens the tapped program in TutorialActivity as a "code" page. onCreate opens the database
 * read-write, queries every row and sets a CursorAdapter on the list through a posted Runnable.
 * The search box re-queries with a LIKE filter on each keystroke and swaps in a new adapter. The
 * cursor field is reassigned by both search and taps, and onDestroy closes whichever cursor it
 * holds last, together with the database. Banner and interstitial ads load only when the user is
 * neither premium nor rewarded, and an interstitial is shown on even-numbered resumes.
 */
package com.telnolix.offlinepythonnotes;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CodesActivity extends AppCompatActivity {
    SQLiteDatabase database;
    Cursor cursor;
    MyCursorAdapter cursorAdapter;
    ListView questionList;
    Handler handler;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    boolean premium,rewarded;
    AdRequest adRequest;
    SharedPreferences prefs;
    /**
     * Static, so the count carries over between instances of this activity for the life of the
     * process.
     */
    static int resumeCount;
    private Tracker mTracker;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    Intent tutorialIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codes);
        prefs = getSharedPreferences("data",MODE_PRIVATE);
        premium = prefs.getBoolean("isPremium",false);
        // A single intent is reused for every tap, and each tap overwrites its extras.
        tutorialIntent = new Intent(this,TutorialActivity.class);
        questionList = findViewById(R.id.code_questions);
        handler = new Handler();
        mTracker = ((App)getApplication()).getDefaultTracker();
        rewarded = getIntent().getBooleanExtra("reward",false);
		getSupportActionBar().setTitle("Programs");
		mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adRequest = new AdRequest.Builder().build();

		if(!premium && !rewarded) {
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            questionList.setNestedScrollingEnabled(true);
        }

        // getDatabasePath only resolves a path inside the app's databases directory. Opening
        // without the create flag fails if the file is not already there.
        File dbpath = getApplicationContext().getDatabasePath("mcq.db");
        database = SQLiteDatabase.openDatabase(dbpath.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        // SELECT * relies on column order: index 0 is parsed as the page position and index 1 is
        // the question text shown in each row.
        cursor = database.rawQuery("SELECT * FROM questions",null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                cursorAdapter = new MyCursorAdapter(CodesActivity.this, cursor, 0);
                questionList.setAdapter(cursorAdapter);
            }
        });

        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //get the titleview from the list view
                TextView t = view.findViewById(R.id.title);
                // Finds the tapped row by its displayed text. If several rows share that text,
                // moveToFirst takes the first match.
                cursor = database.rawQuery("SELECT * FROM questions where question=?", new String[]{t.getText().toString()});

                cursor.moveToFirst();
                tutorialIntent.putExtra("question", cursor.getString(1));
                tutorialIntent.putExtra("type", "code");
                // Column 0 is read as text and parsed, so "12" becomes 12. A non-numeric value
                // would throw NumberFormatException.
                tutorialIntent.putExtra("position", Integer.parseInt(cursor.getString(0)));
                startActivity(tutorialIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        SearchManager searchManager = (SearchManager)getSystemService(SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.search);
        SearchView searchView = (SearchView)item.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit to the SearchView's default handling. Filtering
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                String query = "SELECT * FROM questions where question like ?";
                // The text is wrapped in wildcards, so typing "sort" becomes "%sort%" and matches
                // any question containing it. An empty box gives "%%", which matches every
                // non-null question, and SQLite LIKE ignores ASCII case.
                cursor = database.rawQuery(query,new String[]{"%"+s+"%"});
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh adapter is built over the new cursor on each keystroke, rather
                        // than swapping the cursor into the existing adapter.
                        cursorAdapter = new MyCursorAdapter(CodesActivity.this,cursor,0);
                        cursorAdapter.notifyDataSetChanged();
                        questionList.setAdapter(cursorAdapter);
                    }
                });
                return false;
            }
        });
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        resumeCount+=1;
        Log.d("inter","inter "+mInterstitialAd.isLoaded());
        // Reloading whenever no ad is loading or ready keeps an ad ready for the next even-numbered
        // resume.
        if(!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded() && (!premium && !rewarded)) {
            mInterstitialAd.loadAd(adRequest);
        }
        // Example: the first resume makes the count 1, so nothing is shown. Coming back from
        // TutorialActivity makes it 2, and a loaded ad is shown. The count is static, so resumes
        // of earlier instances also count.
        if(mInterstitialAd.isLoaded() && resumeCount%2==0 && (!premium && !rewarded))
            mInterstitialAd.show();
        mTracker.setScreenName("Codes activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the cursor last assigned, by the initial load, a search or a tap, is closed here.
        cursor.close();
        database.close();
    }

    class MyCursorAdapter extends CursorAdapter {
        /**
         * One inflater is created per adapter and reused for every new row.
         */
        LayoutInflater inflater = LayoutInflater.from(CodesActivity.this);
        public MyCursorAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView t = view.findViewById(R.id.title);
            // Column 1 holds the question text, the same value the tap handler later looks up.
            t.setText(cursor.getString(1));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            return inflater.inflate(R.layout.tut_list,viewGroup,false);
        }
    }
}
