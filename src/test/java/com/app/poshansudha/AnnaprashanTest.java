/*
 * Drives the complementary-feeding list end to end. Two births are registered through the
 * lactating form, and the list must show only the child falling due, with today's date and gender.
 * That child is confirmed through the dialog and the posted record is checked. The screen then
 * reopens with the done marker, and a second tap gives only a toast. Server, login profile and
 * screen helpers come from AppTest.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

/** Job 12: children due for complementary feeding this month, and confirming one. */
public class AnnaprashanTest extends AppTest {

    /** Sends her lactating form with a live birth that many days ago, as DhatriFormActivity does. */
    private void delivered(String id, int daysAgo) {
        // The birth date goes in as the picker would write it, through picked, so the form reads
        // it as a chosen date.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DhatriFormActivity.class)
                .putExtra("beneficiary_id", id).putExtra("beneficiary_name", "")
                .putExtra("prasutidate", picked(daysAgo(daysAgo)));
        DhatriFormActivity form = start(DhatriFormActivity.class, intent);
        ((EditText) form.findViewById(R.id.edt_hb)).setText("10");
        ((EditText) form.findViewById(R.id.edt_MUAC)).setText("22");
        // Hb and MUAC are filled first; next then waits until the form has started the lactating
        // list and fails if it starts anything else.
        form.findViewById(R.id.dhatri_data).performClick();
        next(form, DhatriListActivity.class);
    }

    private static List<View> due(AnnaprashanActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rvAnnprashan);
        // The adapter is attached only once the list has loaded, so its count can be read only
        // after this wait; rows then waits for that count.
        waitFor(() -> list.getAdapter() != null);
        return rows(list, list.getAdapter().getItemCount());
    }

    /**
     * Gives null when no row carries the name, which the test uses to assert that a child is
     * absent.
     */
    private static View row(List<View> rows, String name) {
        for (View row : rows) {
            if (text(row, R.id.p_name).equals(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void childDueThisMonthIsListedAndConfirmedOnce() {
        loggedIn();
        // One birth 179 days ago and one 40 days earlier (219 days); the test expects the first
        // child listed and the second absent.
        delivered("2002", 179);
        delivered("2003", 179 + 40);
        AnnaprashanActivity screen = start(AnnaprashanActivity.class);
        List<View> rows = due(screen);
        assertNull(row(rows, "હેમા રાઠોડ"));
        View due = row(rows, "લતા ઠાકોર");
        // For the birth 179 days ago, the listed feeding date is expected to be today, in
        // dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(daysAgo(0).getTime()), text(due, R.id.food_date));
        assertEquals("પુત્ર", text(due, R.id.child_gender));
        // The completed marker stays hidden until the child has been confirmed.
        assertEquals(View.GONE, due.findViewById(R.id.comp_annp).getVisibility());
        due.performClick();
        // The positive button of the confirm dialog sends the record; the wait polls until the
        // server holds exactly one row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.rows("anprasn").size() == 1);
        assertEquals("24070101", server.rows("anprasn").get(0).get("coL_awc_code"));
        // After confirming, the screen starts itself again; next takes that intent and opens a
        // fresh list, which must now show the marker.
        View done = row(due(next(screen, AnnaprashanActivity.class)), "લતા ઠાકોર");
        assertEquals(View.VISIBLE, done.findViewById(R.id.comp_annp).getVisibility());
        done.performClick();
        assertEquals("અન્નપ્રાશન કરેલ છે", ShadowToast.getTextOfLatestToast());
        // The tap on a completed row only shows the toast, and no confirm dialog is left showing.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
