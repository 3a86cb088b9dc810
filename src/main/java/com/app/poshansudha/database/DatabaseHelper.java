/*
 * Wraps one SQLite file holding two tables: a beneficiary cache split by a type code, and
 * attendance rows that carry an integer status. Beneficiaries are cleared all at once and read
 * back one type at a time as DailyAttendance items. Attendance rows are inserted with a status,
 * fetched by status 0 in insertion order, and then re-flagged or deleted by id. A lookup on rid
 * plus date tells whether a day is already kept.
 */
package com.app.poshansudha.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.poshansudha.models.DailyAttendance;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite store: the beneficiary cache that MainActivity fills for offline attendance, and
 * the attendance rows kept when a send fails until NetworkStateChecker syncs them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "poshan.db";
    /**
     * Raising this runs onUpgrade, which throws away both tables along with any attendance not yet
     * synced.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_BENEFICIARY = "beneficiary";
    private static final String TABLE_ATTENDANCE = "attendance";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_BENEFICIARY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ben_id TEXT, name TEXT, type TEXT)");
        // These column names must match, exactly as written, the keys used in addName and by
        // whoever reads the cursor from getUnsyncedNames.
        db.execSQL("CREATE TABLE " + TABLE_ATTENDANCE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "rid TEXT, menu TEXT, date TEXT, HCM TEXT, per TEXT, IFAtab TEXT, calcium_tab TEXT, "
                + "enabled TEXT, addedd_by TEXT, added_dat TEXT, modified_by TEXT, moified_date TEXT, "
                + "ip_add TEXT, status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: both tables are dropped and created again empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BENEFICIARY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATTENDANCE);
        onCreate(db);
    }

    /** Caches one beneficiary; type is "2" for સગર્ભા and "1" for ધાત્રી. */
    public void addBeneficiary(String benId, String name, String type) {
        ContentValues values = new ContentValues();
        values.put("ben_id", benId);
        values.put("name", name);
        values.put("type", type);
        // Nothing makes ben_id unique, so adding the same beneficiary twice stores two rows.
        getWritableDatabase().insert(TABLE_BENEFICIARY, null, values);
    }

    public void deleteAll() {
        // Clears only the beneficiary cache; attendance rows are left as they are.
        getWritableDatabase().delete(TABLE_BENEFICIARY, null, null);
    }

    /** The cached beneficiaries of one type, by its word: "sagarbha" or "dhatri". */
    public List<DailyAttendance> readNames(String benType) {
        // Any word other than "sagarbha", "dhatri" or a misspelling alike, maps to type "1"; a
        // null benType throws NullPointerException.
        String type = benType.equals("sagarbha") ? "2" : "1";
        List<DailyAttendance> names = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_BENEFICIARY, new String[]{"ben_id", "name"},
                "type = ?", new String[]{type}, null, null, "_id");
        while (cursor.moveToNext()) {
            // Following the projection, column 1 is name and column 0 is ben_id, passed in that
            // order.
            names.add(new DailyAttendance(cursor.getString(1), cursor.getString(0)));
        }
        cursor.close();
        return names;
    }

    public boolean addName(String rid, String menu, String date, String hcm, String per, String ifaTab, String calciumTab,
                           String enabled, String addedBy, String addedDat, String modifiedBy, String modifiedDate,
                           String ipAdd, int status) {
        ContentValues values = new ContentValues();
        values.put("rid", rid);
        values.put("menu", menu);
        values.put("date", date);
        values.put("HCM", hcm);
        values.put("per", per);
        values.put("IFAtab", ifaTab);
        values.put("calcium_tab", calciumTab);
        values.put("enabled", enabled);
        values.put("addedd_by", addedBy);
        values.put("added_dat", addedDat);
        values.put("modified_by", modifiedBy);
        values.put("moified_date", modifiedDate);
        values.put("ip_add", ipAdd);
        values.put("status", status);
        // insert returns -1 on failure, so true means the row was stored.
        return getWritableDatabase().insert(TABLE_ATTENDANCE, null, values) != -1;
    }

    /** Whether an attendance row is already kept for this beneficiary and date. */
    public boolean checkIfRecordExist(String rid, String date) {
        Cursor cursor = getReadableDatabase().query(TABLE_ATTENDANCE, new String[]{"id"},
                "rid = ? AND date = ?", new String[]{rid, date}, null, null, null);
        // Any matching row counts, whatever its status.
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Rows with status 0, oldest id first; the caller holds the cursor and must close it.
     */
    public Cursor getUnsyncedNames() {
        return getReadableDatabase().query(TABLE_ATTENDANCE, null, "status = ?", new String[]{"0"},
                null, null, "id");
    }

    public boolean updateNameStatus(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // True only if a row with this id existed; an unknown id changes nothing.
        return getWritableDatabase().update(TABLE_ATTENDANCE, values, "id = ?",
                new String[]{String.valueOf(id)}) > 0;
    }

    public void deleteNameStatus(int id, int status) {
        // Deletes only when both id and status match, so a row whose status has since changed
        // stays.
        getWritableDatabase().delete(TABLE_ATTENDANCE, "id = ? AND status = ?",
                new String[]{String.valueOf(id), String.valueOf(status)});
    }
}
