package com.talnodex.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the schema upgrade: brings the tables it knows from the previous schema version to
 * its own.
 */
public abstract class BaseMigrationHelper {

    public abstract void onUpgrade(SQLiteDatabase db);
}
