/*
 * Creates the local SQLite schema: isInTable keyed by a text id, coin with one coinValue column,
 * and chats keyed by pushKey with message and contact fields. SQLiteOpenHelper calls onCreate only
 * when the database file is first made.
 */
package com.galbeto.dateme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "myDb";

    public DatabaseHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table isInTable(id text primary key)");
        // MainActivity reads column 0 of this table as the coin balance.
        db.execSQL("create table coin(coinValue text)");
        db.execSQL("create table chats(pushKey text  primary key,userKey text,sender text,msg text,media text,status text, time text,name text,image text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1)
    {

    }
}
