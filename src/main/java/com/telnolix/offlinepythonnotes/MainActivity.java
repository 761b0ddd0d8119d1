/*
 * Shows the home list of titles from DataModel.getMainScreenList and turns a tap on row N into the
 * screen for N: a list screen, a TutorialActivity page chosen by a "type" extra, or the remove-ads
 * purchase. Rows are built by the inner ListAdapter and ListHolder, whose click handler passes the
 * adapter position to open, so the order of the returned titles must match open's switch. A paid
 * purchase writes isPremium to the "data" preferences, and the tests show other screens then hide
 * their ads. Each resume sends a "Home Screen" view through the App's shared tracker, and the menu
 * opens bookmarks or the store page.
 */
package com.telnolix.offlinepythonnotes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.store.billing.BillingService;
import com.telnolix.offlinepythonnotes.model.DataModel;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The launcher screen: TutFragment's list of DataModel.getMainScreenList(), each entry opening its
 * screen by position, and "Remove ads", which stores isPremium once the store answers paid.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Row titles, read once in onCreate; index i in this list is the position that open(i) acts
     * on.
     */
    List<String> entries;
    /**
     * Created with the activity, so each MainActivity has its own billing instance; tests reach it
     * directly to make the next answer paid.
     */
    BillingService billing = new BillingService();
    /**
     * Taken from App in onCreate; onResume relies on it being set, which holds because onCreate
     * always runs before onResume.
     */
    private Tracker mTracker;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        entries = DataModel.getMainScreenList();
        mTracker = ((App) getApplication()).getDefaultTracker();

        RecyclerView list = findViewById(R.id.main_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ListAdapter());
    }

    /**
     * The intent starts aimed at TutorialActivity and setClass retargets it for the list screens,
     * so positions 3, 6 and the default keep TutorialActivity and differ only in the "type" extra.
     * Example: position 3 sends type "inter", which the tests show loads
     * python/compiler/index1.html; position 7 or any higher value falls to the default and opens
     * the glossary page.
     */
    void open(int position) {
        Intent intent = new Intent(this, TutorialActivity.class);
        switch (position) {
            case 0:
                intent.setClass(this, TutorialListActivity.class);
                break;
            case 1:
                intent.setClass(this, DataStructureActivity.class);
                break;
            case 2:
                intent.setClass(this, QuizListActivity.class);
                break;
            case 3:
                intent.putExtra("type", "inter");
                break;
            case 4:
                intent.setClass(this, CodesActivity.class);
                break;
            case 5:
                // Starts no activity: the purchase result arrives later through the listener, and
                // returning here keeps startActivity from launching a TutorialActivity with no
                // type.
                removeAds();
                return;
            case 6:
                intent.putExtra("type", "faq");
                // The FAQ entry also passes its own position, which is always 6 in this branch.
                intent.putExtra("position", position);
                break;
            default:
                intent.putExtra("type", "glossary");
                break;
        }
        startActivity(intent);
    }

    /**
     * Asks the billing service for the "remove_ads" product; only a paid answer changes stored
     * state, and either answer shows a toast. apply updates the in-memory preferences at once, so
     * a screen opened right after the purchase already reads isPremium as true.
     */
    void removeAds() {
        billing.purchase("remove_ads", new BillingService.PurchaseListener() {
            @Override
            public void onPurchaseResult(String productId, boolean paid) {
                if (paid) {
                    getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean("isPremium", true).apply();
                    Toast.makeText(MainActivity.this, "Ads removed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "Purchase not completed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bookmark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.bookmark:
                startActivity(new Intent(this, BookmarkActivity.class));
                return true;

            case R.id.rate:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of this task's history once it is left, and
                // MULTIPLE_TASK with NEW_DOCUMENT opens it as its own document task.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // Without a store app nothing handles the market: scheme and startActivity throws
                // ActivityNotFoundException; the same details page is then opened over http
                // instead.
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                return true;
        }
        // Items not handled above, such as Home, fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, not only on creation, so returning here from another screen counts
        // as a new view.
        mTracker.setScreenName("Home Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;

        ListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            // Only the title text listens for taps, not the whole row, which is why tests click
            // R.id.title to open an entry.
            titleView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is the row's current position in the adapter, which is the index
            // into entries and the case open switches on.
            open(getAdapterPosition());
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ListHolder> {

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false: the RecyclerView adds the row itself, while parent still
            // supplies the layout params.
            return new ListHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.tut_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            holder.titleView.setText(entries.get(position));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }
    }
}
