/*
 * greenDAO open helper for DaoMaster whose upgrade creates tables but never drops existing ones;
 * new databases are set up by DaoMaster.OpenHelper.
 */
package com.pellezo.stop.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pellezo.stop.bean.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class AppDbOpenHelper extends DaoMaster.OpenHelper {

    public AppDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Tables that already exist are skipped whole, so they keep their old columns.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // keeps the user's rows: only the tables that are missing are created
        DaoMaster.createAllTables(db, true);
    }
}
