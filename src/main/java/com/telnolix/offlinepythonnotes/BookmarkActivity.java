/*
 * Lists the user's bookmarked tutorials in a RecyclerView and lets each one be opened or deleted.
 * onCreate loads the list from BookmarkModel once and reads the premium flag and the "reward"
 * extra. The adapter and every holder read the activity's shared bookmarks field, so replacing
 * that list and calling notifyDataSetChanged refreshes the rows. A tap forwards the bookmark's
 * type, name and two stored positions to TutorialActivity. A long press asks for confirmation,
 * removes the row by name, then reloads the whole list from storage.
 */
package com.telnolix.offlinepythonnotes;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolix.offlinepythonnotes.model.BookmarkModel;
import com.telnolix.offlinepythonnotes.model.TutorialModel;

import java.util.List;

public class BookmarkActivity extends AppCompatActivity {
    RecyclerView bookmarkList;
    /**
     * Shared by the adapter and all holders, and replaced wholesale after each delete rather than
     * edited in place.
     */
    List<TutorialModel> bookmarks;
    ListAdapter adapter;
    SharedPreferences prefs;
    boolean premium, rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        bookmarkList = findViewById(R.id.recyclerview);
        bookmarks = BookmarkModel.getBookmarks(this);
        prefs = getSharedPreferences("data", MODE_PRIVATE);
        premium = prefs.getBoolean("isPremium", false);
        // Defaults to false when the extra is absent, and is passed on unchanged with every tap.
        rewarded = getIntent().getBooleanExtra("reward", false);
        adapter = new ListAdapter();
        bookmarkList.setLayoutManager(new LinearLayoutManager(this));
        bookmarkList.setAdapter(adapter);
    }

    public class ListAdapter extends RecyclerView.Adapter<ListHolder> {
        @Override
        public int getItemCount() {
            return bookmarks.size();
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            TutorialModel tutorialModel = bookmarks.get(position);
            holder.titleView.setText(tutorialModel.getName());
            // Stored so the delete dialog can find the row it was bound to.
            holder.position = position;
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BookmarkActivity.this).inflate(R.layout.tut_list, parent, false);
            return new ListHolder(view);
        }
    }

    public class ListHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CardView cardView;
        int position;

        public ListHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.cv1);
            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new AlertDialog.Builder(BookmarkActivity.this).setMessage("Delete?").setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Removal is keyed on the tutorial name, and the list is then re-read
                            // from storage so the adapter counts and binds against the new
                            // contents.
                            BookmarkModel.removeRow(BookmarkActivity.this,bookmarks.get(position).getName());
                            bookmarks = BookmarkModel.getBookmarks(BookmarkActivity.this);
                            adapter.notifyDataSetChanged();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                    // Returning true consumes the long press, so the tap listener below does not
                    // also fire.
                    return true;
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's index at tap time, which is read again
                    // for each field.
                    String type = bookmarks.get(getAdapterPosition()).getType();
                    String name = bookmarks.get(getAdapterPosition()).getName();
                    // Both stored positions are forwarded as-is under "wvpos" and "position".
                    int wvpos = bookmarks.get(getAdapterPosition()).getPosition();
                    int pos = bookmarks.get(getAdapterPosition()).getCodePos();
                    Intent i= new Intent(BookmarkActivity.this,TutorialActivity.class);
                    i.putExtra("reward",rewarded);
                    i.putExtra("tutorialName",name);
                    // TutorialActivity reads a "code" page's name from "question".
                    i.putExtra("question",name);
                    i.putExtra("type",type);
                    i.putExtra("wvpos", wvpos);
                    i.putExtra("position", pos);
                    startActivity(i);

                }
            });
        }


    }
}
