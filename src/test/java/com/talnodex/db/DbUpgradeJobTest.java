/*
 * Builds a schema-19 database file on disk with a few rows, lets the app's own sign-in open it,
 * then reopens the file read-only to check the version and each seeded row. The stub server is
 * started once before the test and stopped after it, and signInToMain is the step that makes the
 * app open the old file. The file name carries the owner's uid u1, which the comment beside it
 * ties to the user who signs in.
 */
package com.talnodex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnodex.AppStart;
import com.talnodex.db.dao.DaoMaster;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The signed-in user's database left by an older app version (schema 19) is upgraded through the
 * migration steps 20 to 29 when the app opens it at sign-in: rows are kept, except the old notices
 * that step 27 clears on purpose.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DbUpgradeJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppStart.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppStart.stopServer();
    }

    /**
     * Builds one row from alternating column and value arguments, so pairs needs an even length;
     * an odd count reads past the end and throws ArrayIndexOutOfBoundsException. Every value is
     * stored as a string, e.g. ID "71" and LASTUPDATETIME "1700000000000". insertOrThrow makes a
     * rejected row fail the test at once instead of returning -1.
     */
    private static void insert(SQLiteDatabase db, String table, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        db.insertOrThrow(table, null, values);
    }

    /**
     * Returns the first column of the first row, which suits SELECT COUNT(*) queries since they
     * yield exactly one row; try-with-resources closes the cursor even if reading it throws.
     */
    private static int count(SQLiteDatabase db, String sql, String... args) {
        try (Cursor cursor = db.rawQuery(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void anOlderDatabaseIsUpgradedWhenTheAppOpensIt() throws Exception {
        // the owner (uid u1) used the app at schema version 19: its tables, made by the app's DAO classes
        File file = RuntimeEnvironment.getApplication().getDatabasePath("hecomdb_u1");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The tables come from the current DAO classes, and the version is then set back to 19, so
        // the file claims to be older than DaoMaster.SCHEMA_VERSION.
        DaoMaster.createAllTables(old, false);
        insert(old, "DATA_RECORDS", "TABLENAME", "VISIT_ROUTE", "LASTUPDATETIME", "1700000000000");
        insert(old, "CARD", "CODE", "card-1", "ACTION", "approve");
        insert(old, "CARD", "CODE", "card-2", "ACTION", "visit");
        insert(old, "COMMODITY_MODEL_ENTITY", "ID", "71", "BARCODE", "6901234567892");
        insert(old, "NOTICE", "NOTICE_ID", "n1");
        old.setVersion(19);
        // Closing releases the file before the app opens it at sign-in.
        old.close();

        assertNotNull("the owner signs in and reaches the main screen", AppStart.signInToMain());
        // Opened read-only so the checks cannot change what the upgrade left.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("the database is at the current schema", DaoMaster.SCHEMA_VERSION, db.getVersion());
        // Both codes and both actions must match, so the count is 2 only if neither card row was
        // dropped or had its values changed.
        assertEquals("both message cards are kept", 2, count(db, "SELECT COUNT(*) FROM CARD WHERE CODE IN (?, ?) AND ACTION IN (?, ?)",
                "card-1", "card-2", "approve", "visit"));
        assertEquals("the goods model is kept", 1, count(db, "SELECT COUNT(*) FROM COMMODITY_MODEL_ENTITY WHERE ID = ? AND BARCODE = ?",
                "71", "6901234567892"));
        assertEquals("the sync record is kept", 1, count(db, "SELECT COUNT(*) FROM DATA_RECORDS WHERE TABLENAME = ? AND LASTUPDATETIME = ?",
                "VISIT_ROUTE", "1700000000000"));
        assertEquals("old notices are cleared", 0, count(db, "SELECT COUNT(*) FROM NOTICE WHERE NOTICE_ID = ?", "n1"));
    }
}
