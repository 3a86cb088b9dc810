/*
 * Tests the daily attendance screen. One test sends an entry online after two sends are refused
 * for an unanswered question, then checks each posted field. One checks that choosing a type
 * before a date is refused, and that picking the date leaves no type checked. The last stops the
 * server so a send is kept locally, refuses a repeat for the same woman and date while offline,
 * then restores the network and broadcasts a connectivity change so the kept row is sent and
 * cleared.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.app.poshansudha.database.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import standin.WebServiceStandIn;

/** Jobs 7-8: daily attendance online, offline and through the background sync. */
public class AttendanceTest extends AppTest {

    /**
     * Taken from the test application so the shadow can remove and restore the active network in
     * the offline test.
     */
    private final ConnectivityManager connectivity = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void login() {
        loggedIn();
    }

    private static Spinner spinner(DailyAttendanceActivity screen, int id) {
        return screen.findViewById(id);
    }

    /** Chooses the type, then the name at that position once the names are listed, and answers. */
    private static void fill(DailyAttendanceActivity screen, int type, int names, int name) {
        screen.findViewById(type).performClick();
        Spinner benName = spinner(screen, R.id.sp_ben_name);
        // Names load only after the type tap, so the spinner is read once it holds exactly the
        // expected number of entries.
        waitFor(() -> benName.getAdapter() != null && benName.getAdapter().getCount() == names);
        benName.setSelection(name);
        // The menu item at position 1 is what the sent row later carries as col_menu.
        spinner(screen, R.id.sp_item).setSelection(1);
        screen.findViewById(R.id.rb_garam_yes).performClick();
        screen.findViewById(R.id.rb_matra_75).performClick();
        screen.findViewById(R.id.rb_ifa_yes).performClick();
        screen.findViewById(R.id.rb_calcium_tab_no).performClick();
        // A spinner reports its selection through posted work, so the helper waits until the
        // chosen position reads back before the caller sends.
        waitFor(() -> benName.getSelectedItemPosition() == name);
    }

    @Test
    public void onlineEntryReachesTheStandIn() {
        DailyAttendanceActivity screen = start(DailyAttendanceActivity.class);
        Calendar day = daysAgo(2);
        pickDate(screen.findViewById(R.id.tv_daily_date), day);
        // The pregnant list has four spinner entries; position 2 must be the beneficiary whose id
        // later arrives as col_r_id.
        fill(screen, R.id.rb_ben_sagarbha, 4, 2);
        assertEquals("ગીતા સોલંકી", spinner(screen, R.id.sp_ben_name).getSelectedItem());
        ((RadioGroup) screen.findViewById(R.id.rg_ifa_tab)).clearCheck();
        screen.findViewById(R.id.daily_att_patrak_send).performClick();
        // The IFA question was cleared just before, so the send is refused with the toast and
        // nothing is posted.
        assertEquals("વિગત પસંદ કરો", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rb_ifa_yes).performClick();
        ((RadioGroup) screen.findViewById(R.id.rg_garam_bhojan_matra)).clearCheck();
        // Resetting first proves that the next identical toast comes from this send and not the
        // earlier one.
        ShadowToast.reset();
        screen.findViewById(R.id.daily_att_patrak_send).performClick();
        assertEquals("વિગત પસંદ કરો", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rb_matra_75).performClick();
        screen.findViewById(R.id.daily_att_patrak_send).performClick();
        // Only the send with every question answered reaches the server, so exactly one row is
        // expected.
        waitFor(() -> server.rows("dailyattendancinsert").size() == 1);
        Map<String, String> sent = server.rows("dailyattendancinsert").get(0);
        assertEquals("1002", sent.get("col_r_id"));
        // The date is posted in the picker's d/M/yyyy form, as picked builds it.
        assertEquals(picked(day), sent.get("col_date"));
        assertEquals("ખીચડી", sent.get("col_menu"));
        assertEquals("હા", sent.get("col_HCM"));
        assertEquals("75%", sent.get("col_HCM_per"));
        assertEquals("ના", sent.get("col_calcium_tab"));
    }

    @Test
    public void typeWithoutDateAsksForTheDate() {
        DailyAttendanceActivity screen = start(DailyAttendanceActivity.class);
        screen.findViewById(R.id.rb_ben_dhatri).performClick();
        assertEquals("તારીખ દાખલ કરો", ShadowToast.getTextOfLatestToast());
        // No adapter means the names were never loaded for the refused type.
        assertNull(spinner(screen, R.id.sp_ben_name).getAdapter());

        pickDate(screen.findViewById(R.id.tv_daily_date), daysAgo(1));
        assertTrue(screen.findViewById(R.id.rb_ben_sagarbha).isClickable());
        assertTrue(screen.findViewById(R.id.rb_ben_dhatri).isClickable());
        // After the date is picked, both types stay clickable and none is checked.
        assertEquals(-1, ((RadioGroup) screen.findViewById(R.id.rg_ben_type)).getCheckedRadioButtonId());
        // clearing the type reloads that type's names (RadioGroup calls back with the old id): let it settle
        Spinner benName = spinner(screen, R.id.sp_ben_name);
        // The reload must finish, with its dialog closed and the spinner laid out, before a new
        // type is chosen; otherwise it could replace the list being checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && !benName.isLayoutRequested());
        screen.findViewById(R.id.rb_ben_sagarbha).performClick();
        waitFor(() -> benName.getAdapter() != null && "ગીતા સોલંકી".equals(benName.getAdapter().getItem(2)));
    }

    @Test
    public void failedSendIsKeptOnceOfflineAndSyncedWhenTheNetworkComesBack() throws Exception {
        // A second helper on the same application opens the same local tables the app writes.
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        start(MainActivity.class);
        // MainActivity fills the local beneficiary cache; three lactating names must be there
        // before the offline steps rely on them.
        waitFor(() -> db.readNames("dhatri").size() == 3);
        DailyAttendanceActivity screen = start(DailyAttendanceActivity.class);
        Calendar day = daysAgo(1);
        pickDate(screen.findViewById(R.id.tv_daily_date), day);
        fill(screen, R.id.rb_ben_dhatri, 4, 1);
        // With the server stopped the send fails, so the screen keeps the entry as an unsynced
        // local row.
        server.stop();
        screen.findViewById(R.id.daily_att_patrak_send).performClick();
        waitFor(() -> db.getUnsyncedNames().getCount() == 1);

        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline for the second send.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill(screen, R.id.rb_ben_dhatri, 4, 1);
        assertEquals("સીતા મકવાણા", spinner(screen, R.id.sp_ben_name).getSelectedItem());
        screen.findViewById(R.id.daily_att_patrak_send).performClick();
        // The same woman on the same date is refused by the local duplicate check, so the unsynced
        // count stays at one.
        waitFor(() -> ShadowToast.showedToast("હાજરી પહેલા થઈ ગઈ છે"));
        assertEquals(1, db.getUnsyncedNames().getCount());

        // A new server gets a new port, so the base address is set again before the sync runs.
        server = new WebServiceStandIn(0, WebServiceStandIn.SEED);
        MainActivity.getApi = server.url();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Counted before the sync, so the later wait proves the sync's request queue was stopped
        // afterwards.
        long threads = volleyThreads();
        // The connectivity broadcast starts the background sync of unsynced rows.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Both conditions must hold: the row reached the server and its local copy is no longer
        // unsynced.
        waitFor(() -> server.rows("dailyattendancinsert").size() == 1 && db.getUnsyncedNames().getCount() == 0);
        waitFor(() -> volleyThreads() <= threads);
        Map<String, String> synced = server.rows("dailyattendancinsert").get(0);
        assertEquals("2001", synced.get("col_r_id"));
        assertEquals(picked(day), synced.get("col_date"));
        // added_by comes from the login id that loggedIn stores.
        assertEquals("5101", synced.get("added_by"));
    }
}
