/*
 * Keeps bookmarks in a "bookmark" table of the app's private "mcq.db" SQLite database. Each static
 * method opens the database, does one task and closes it, so no connection is shared between
 * calls. getBookmarks turns each row back into a TutorialModel.
 */
package com.telnolix.offlinepythonnotes.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BookmarkModel {

    public static void removeRow(Context ctx, String name) {

        SQLiteDatabase myDatabase;
        myDatabase = ctx.openOrCreateDatabase("mcq.db", Context.MODE_PRIVATE, null);
        // Deletes every row whose fileName equals name; if none match, nothing changes and no
        // error is raised.
        myDatabase.delete("bookmark", "fileName=?", new String[]{name});
        myDatabase.close();
    }

    public static void addBookmark(Context ctx, int position, String name, String type, int codePos) {

        SQLiteDatabase myDatabase;
        myDatabase = ctx.openOrCreateDatabase("mcq.db", Context.MODE_PRIVATE, null);

        Cursor cur = myDatabase.rawQuery("select * from bookmark where fileName=?", new String[]{name});
        ContentValues cv = new ContentValues();

        cv.put("fileName", name);
        cv.put("type", type);
        cv.put("position", position);
        cv.put("codePos", codePos);

        // With CONFLICT_REPLACE, a row that breaks a unique or primary-key constraint of the table
        // replaces the old row instead of failing.
        myDatabase.insertWithOnConflict("bookmark", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        cur.close();
        myDatabase.close();
    }

    public static List<TutorialModel> getBookmarks(Context ctx) {

        SQLiteDatabase myDatabase;
        myDatabase = ctx.openOrCreateDatabase("mcq.db", Context.MODE_PRIVATE, null);

        List<TutorialModel> bookmarks = new ArrayList<>();
        Cursor cur = myDatabase.rawQuery("select * from bookmark", null);
        // On an empty table moveToFirst is false, so an empty list is returned.
        if (cur.moveToFirst()) {
            while (!cur.isAfterLast()) {

                // Columns are read by index, so the table must hold fileName, type, position and
                // codePos in that order.
                String name = cur.getString(0);
                String type = cur.getString(1);
                int pos = cur.getInt(2);
                int codePos = cur.getInt(3);
                TutorialModel model = new TutorialModel();
                model.setName(name);
                model.setType(type);
                model.setPosition(pos);
                model.setCodePos(codePos);
                bookmarks.add(model);
                cur.moveToNext();
            }
        }
        cur.close();
        myDatabase.close();
        return bookmarks;
    }


}
