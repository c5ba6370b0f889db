package com.gallelio.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The reader's local database, opened when a book is loaded.
 */
public class DbAdapter {
    public static final String DATABASE_NAME = "gallelio_reader.db";
    public static SQLiteDatabase mDatabase;

    public DbAdapter(Context context) {
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        }
    }
}
