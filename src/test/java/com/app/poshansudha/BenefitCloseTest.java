/*
 * Tests closing a benefit from the lactating tab. The dialog for the first row takes a date and a
 * reason. With a reason, the close is posted to two services, the screen restarts without her, and
 * the contact and lactating lists each drop to two rows. With the reason left at position 0,
 * nothing is posted.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Job 16: closing a beneficiary's benefit. */
public class BenefitCloseTest extends AppTest {

    private BenifitCloseActivity screen;

    @Before
    public void open() {
        loggedIn();
        screen = start(BenifitCloseActivity.class);
    }

    /** Opens her close dialog from the lactating tab, picks a date and the reason at that position. */
    private Dialog close(int reason, Calendar day) {
        // The lactating tab lists three women; tapping the first opens her close dialog.
        rows((RecyclerView) screen.findViewById(R.id.rvmdhatri), 3).get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("સીતા મકવાણા", text(dialog.getWindow().getDecorView(), R.id.tv_name));
        pickDate(dialog.findViewById(R.id.tv_close_date), day);
        Spinner reasons = dialog.findViewById(R.id.sp_reason);
        reasons.setSelection(reason);
        // The reason spinner reports its selection asynchronously, so OK is pressed only once it
        // reads back.
        waitFor(() -> reasons.getSelectedItemPosition() == reason);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void closedWomanLeavesEveryList() {
        assertEquals(3, rows((RecyclerView) screen.findViewById(R.id.rvmsagarbha), 3).size());
        Calendar day = daysAgo(1);
        close(1, day);
        waitFor(() -> "લાભ બંધ થઈ ગયેલ છે.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("બાળક છ માસનું થયું", server.rows("serviceclose").get(0).get("col_resone"));
        assertEquals(picked(day), server.rows("serviceclose").get(0).get("col_date"));
        // The active flag travels as the text false in the form data.
        assertEquals("false", server.rows("benifitclose").get(0).get("col_is_active"));
        BenifitCloseActivity reloaded = next(screen, BenifitCloseActivity.class);
        View first = rows((RecyclerView) reloaded.findViewById(R.id.rvmdhatri), 2).get(0);
        assertEquals("લતા ઠાકોર", text(first, R.id.benname));
        // rows waits for exactly two rows, so these calls time out if she still appears in either
        // list.
        rows((RecyclerView) start(UpdateContactActivity.class).findViewById(R.id.rvmdhatri), 2);
        rows((RecyclerView) start(DhatriListActivity.class).findViewById(R.id.rvDhatri), 2);
    }

    @Test
    public void withoutReasonNothingIsPosted() {
        // Position 0 counts as no reason chosen, which must stop the post.
        close(0, daysAgo(1));
        assertEquals("લાભ બંધ કરવાનું કારણ પસંદ કરો", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("benifitclose").isEmpty());
    }
}
