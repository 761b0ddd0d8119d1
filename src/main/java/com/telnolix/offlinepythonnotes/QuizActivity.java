/*
 * Runs one multiple-choice quiz from the local mcq.db database, with one table per topic, and
 * shows each row as a QuestionFragment. onCreate opens the database, counts the table's rows as
 * the question total and shows the row with id 1. next, prev and openQuestion are called back by
 * the fragment; each queries the row whose id equals the new number and swaps in a fresh fragment
 * built from it. Rows are read by column position: 1 question, 2 to 5 options, 6 answer number, 7
 * explanation. The code relies on ids running from 1 up to the row count without gaps.
 */
package com.telnolix.offlinepythonnotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class QuizActivity extends AppCompatActivity implements QuestionFragment.Callbacks {

    /**
     * Cursor used in onCreate and openQuestion; it is closed before each new query and finally in
     * onDestroy.
     */
    Cursor questionCursor;

    QuestionFragment currentFragment;

    private SQLiteDatabase mDataBase;

    int count = 0;

    /**
     * Arguments bundle shared by onCreate, next and prev; next and prev never put "totalQues", so
     * they rely on the value onCreate left in it.
     */
    Bundle questionArgs = new Bundle();

    HashMap<String, String> questionMap;

    ArrayList<String> questionIds;

    String tableName;

    /**
     * 1-based id of the question on screen, kept between 1 and totalQuestions.
     */
    int currentQuestion = 1;

    /**
     * Row count of the table, used as the highest id.
     */
    int totalQuestions;

    Random random;

    private Tracker mTracker;

    /**
     * From the "reward" extra; when true, the banner ad is hidden just as for premium users.
     */
    boolean rewarded;

    /**
     * Copies the row under questionCursor into b, so the cursor must sit on a row. For cardAnswer,
     * the answer number plus one is the column of the correct option, e.g. answer "3" reads column
     * 4, the third option.
     */
    void fillQuestionArgs(Bundle b) {

        b.putString("question", questionCursor.getString(1));
        b.putString("option1", questionCursor.getString(2));
        b.putString("option2", questionCursor.getString(3));
        b.putString("option3", questionCursor.getString(4));
        b.putString("option4", questionCursor.getString(5));
        b.putString("answer", questionCursor.getString(6));
        b.putString("explaination", questionCursor.getString(7));
        b.putString("cardAnswer", questionCursor.getString(Integer.parseInt(questionCursor.getString(6)) + 1));
        b.putInt("id", currentQuestion);
        b.putInt("totalQues", totalQuestions);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Lets Calligraphy apply its configured fonts to the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private AdView mAdView;

    @Override
    public void sendQuestion() {


    }

    @Override
    public void next() {

        // Does nothing on the last question.
        if (currentQuestion < totalQuestions) {

            currentQuestion++;

            // The table name is put into the SQL text as it is, so it must name a table in mcq.db.
            String q = "SELECT * FROM " + tableName + " WHERE id= " + currentQuestion;
            Cursor localCursor = mDataBase.rawQuery(q, null);

            // Assumes a row with this id exists; otherwise reading its columns throws.
            localCursor.moveToFirst();


            // The old fragment is removed and the new one is added in two separate transactions on
            // R.id.container.
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            currentFragment = new QuestionFragment();

            questionArgs.putString("question", localCursor.getString(1));
            questionArgs.putString("option1", localCursor.getString(2));
            questionArgs.putString("option2", localCursor.getString(3));
            questionArgs.putString("option3", localCursor.getString(4));
            questionArgs.putString("option4", localCursor.getString(5));
            questionArgs.putString("answer", localCursor.getString(6));
            questionArgs.putString("explaination", localCursor.getString(7));
            // Same column derivation as in fillQuestionArgs.
            questionArgs.putString("cardAnswer", localCursor.getString(Integer.parseInt(localCursor.getString(6)) + 1));
            questionArgs.putInt("id", currentQuestion);
            // Safe to close here because the bundle now holds plain strings.
            localCursor.close();
            currentFragment.setArguments(questionArgs);

            getSupportFragmentManager().beginTransaction().add(R.id.container, currentFragment).commit();

            if (currentQuestion == totalQuestions) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        random = new Random();

        tableName = getIntent().getStringExtra("table");

        questionMap = new HashMap<>();
        questionIds = new ArrayList<>();

        mTracker = ((App) getApplication()).getDefaultTracker();


        // Location of mcq.db in the app's database folder; the file must already exist, because
        // the open flags do not include CREATE_IF_NECESSARY.
        File file = getApplicationContext().getDatabasePath("mcq.db");

        rewarded = getIntent().getBooleanExtra("reward", false);

        mAdView = findViewById(R.id.adView);


        SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);

        // Banner ads load only when the "isPremium" preference is false and the reward extra is
        // false; otherwise the banner is hidden.
        if (!preferences.getBoolean("isPremium", false) && !rewarded) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }


        Log.d("asda", file.getAbsolutePath());

        mDataBase = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);

        // Whole-table query used only to count rows, e.g. a table of 25 rows gives totalQuestions
        // 25.
        String countQuery = "SELECT * FROM " + tableName;
        questionCursor = mDataBase.rawQuery(countQuery, null);

        totalQuestions = questionCursor.getCount();


        questionCursor.moveToFirst();

        try {

            String selectQuery = "SELECT * FROM " + tableName + " where id=1";

            questionCursor.close();
            questionCursor = mDataBase.rawQuery(selectQuery, null);

            // Collects column 0 of each row after the first in the id=1 result into questionIds.
            if (questionCursor.moveToFirst()) {
                while (questionCursor.moveToNext()) {

                    questionIds.add(questionCursor.getString(0));

                }
            }

            currentFragment = new QuestionFragment();

            // Rewinds to the id=1 row before reading it, because the loop above moved past it.
            questionCursor.moveToFirst();

            questionArgs.putString("question", questionCursor.getString(1));
            questionArgs.putString("option1", questionCursor.getString(2));
            questionArgs.putString("option2", questionCursor.getString(3));
            questionArgs.putString("option3", questionCursor.getString(4));
            questionArgs.putString("option4", questionCursor.getString(5));
            questionArgs.putString("answer", questionCursor.getString(6));
            questionArgs.putString("explaination", questionCursor.getString(7));
            questionArgs.putString("cardAnswer", questionCursor.getString(Integer.parseInt(questionCursor.getString(6)) + 1));
            questionArgs.putInt("id", currentQuestion);
            // The only place "totalQues" is put into the shared bundle.
            questionArgs.putInt("totalQues", totalQuestions);

            currentFragment.setArguments(questionArgs);

            // After a configuration change the restored fragment stays, and its question is current.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, currentFragment).commit();
            } else {
                currentFragment = (QuestionFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                // Takes the position from the restored fragment's "id", so next and prev continue
                // from the question on screen.
                currentQuestion = currentFragment.getArguments().getInt("id");
            }

        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.setScreenName("Main Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database is closed too; cursors opened in next and prev are closed where they are
        // opened.
        questionCursor.close();
        mDataBase.close();
    }

    @Override
    public void openQuestion(int number) {

        Bundle b = new Bundle();

        QuestionFragment q = new QuestionFragment();

        Log.d("clicked", "" + number);

        // The number comes from the picker, so it lies between 1 and totalQuestions.
        currentQuestion = number;

        // Load the row of the chosen question before filling the arguments
        questionCursor.close();
        questionCursor = mDataBase.rawQuery("SELECT * FROM " + tableName + " WHERE id= " + currentQuestion, null);
        questionCursor.moveToFirst();

        fillQuestionArgs(b);

        q.setArguments(b);

        // replace removes whatever fragment is in the container within the same transaction.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, q).commit();

        currentFragment = q;
    }

    @Override
    public void prev() {
        // Does nothing on question 1, so ids never go below 1.
        if (currentQuestion > 1) {

            currentQuestion -= 1;

            String q = "SELECT * FROM " + tableName + " WHERE id= " + currentQuestion;
            Cursor localCursor = mDataBase.rawQuery(q, null);

            localCursor.moveToFirst();


            // Same two-transaction swap as in next.
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            currentFragment = new QuestionFragment();

            questionArgs.putString("question", localCursor.getString(1));
            questionArgs.putString("option1", localCursor.getString(2));
            questionArgs.putString("option2", localCursor.getString(3));
            questionArgs.putString("option3", localCursor.getString(4));
            questionArgs.putString("option4", localCursor.getString(5));
            questionArgs.putString("answer", localCursor.getString(6));
            questionArgs.putString("explaination", localCursor.getString(7));
            questionArgs.putString("cardAnswer", localCursor.getString(Integer.parseInt(localCursor.getString(6)) + 1));
            questionArgs.putInt("id", currentQuestion);
            localCursor.close();
            currentFragment.setArguments(questionArgs);

            getSupportFragmentManager().beginTransaction().add(R.id.container, currentFragment).commit();
        }

    }

}
