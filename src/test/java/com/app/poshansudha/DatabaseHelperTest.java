/*
 * Tests the local SQLite store directly, without any screen. Cached beneficiaries are read back by
 * type word. The duplicate check matches beneficiary and date together. A row leaves the unsynced
 * list once its status is updated and is gone once deleted.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.app.poshansudha.database.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local store's rules: the cache by type word, the duplicate check and the unsynced rows. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    /**
     * A fresh helper for each test instance, closed after each test.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Stores an attendance row with fixed answers and the not-synced status; only the beneficiary
     * id and date vary.
     */
    private void keep(String rid, String date) {
        db.addName(rid, "ખીચડી", date, "હા", "100%", "હા", "ના", "true", "5101", "12/12/2026", "5101",
                "12/12/2026", "0.0.0.0", DailyAttendanceActivity.NAME_NOT_SYNCED_WITH_SERVER);
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void readNamesFindsTheRowsStoredUnderTheWordsNumber() {
        // Stored under type numbers 2 and 1; reading by word must find each under its own type,
        // one row each.
        db.addBeneficiary("1001", "મીના", "2");
        db.addBeneficiary("2001", "સીતા", "1");
        assertEquals("1001", db.readNames("sagarbha").get(0).getId());
        assertEquals(1, db.readNames("sagarbha").size());
        assertEquals("સીતા", db.readNames("dhatri").get(0).getChild_name());
        // deleteAll empties the cache, so reading afterwards gives an empty list.
        db.deleteAll();
        assertTrue(db.readNames("dhatri").isEmpty());
    }

    @Test
    public void duplicateIsPerBeneficiaryAndDate() {
        keep("1001", "10/12/2026");
        assertTrue(db.checkIfRecordExist("1001", "10/12/2026"));
        assertFalse(db.checkIfRecordExist("1001", "11/12/2026"));
        // Another beneficiary on the same date is not a duplicate.
        assertFalse(db.checkIfRecordExist("1002", "10/12/2026"));
    }

    @Test
    public void syncedRowsLeaveTheUnsyncedList() {
        keep("1001", "10/12/2026");
        keep("1002", "10/12/2026");
        Cursor unsynced = db.getUnsyncedNames();
        assertEquals(2, unsynced.getCount());
        unsynced.moveToFirst();
        // The local row id is the key that the status update and the delete take.
        int id = unsynced.getInt(unsynced.getColumnIndex("id"));
        assertEquals("1001", unsynced.getString(unsynced.getColumnIndex("rid")));
        assertEquals("5101", unsynced.getString(unsynced.getColumnIndex("addedd_by")));
        unsynced.close();
        // Status 1 marks the row synced, so the unsynced count drops from two to one.
        db.updateNameStatus(id, 1);
        assertEquals(1, db.getUnsyncedNames().getCount());
        // Deleting by id removes the row, so the same beneficiary and date no longer count as a
        // duplicate.
        db.deleteNameStatus(id, 1);
        assertFalse(db.checkIfRecordExist("1001", "10/12/2026"));
    }
}
