/*
 * Tests the mobile-number update. Tapping a row opens a dialog for the number. A confirmed number
 * is posted to two services and shown after the screen reloads. An empty number is refused, the
 * dialog stays open and nothing is posted.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 15: updating a beneficiary's mobile number. */
public class ContactTest extends AppTest {

    private UpdateContactActivity screen;

    @Before
    public void open() {
        loggedIn();
        screen = start(UpdateContactActivity.class);
    }

    /**
     * Each tab is expected to hold three rows, and rows waits for exactly that many.
     */
    private static List<View> tab(UpdateContactActivity screen, int list) {
        return rows((RecyclerView) screen.findViewById(list), 3);
    }

    private Dialog numberDialog(View row, String number) {
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etNumber)).setText(number);
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    @Test
    public void confirmedNumberIsStoredAndShownAfterTheReload() {
        assertEquals("9898000011", text(tab(screen, R.id.rvmdhatri).get(0), R.id.contact));
        View row = tab(screen, R.id.rvmsagarbha).get(1);
        assertEquals("9898000002", text(row, R.id.contact));
        numberDialog(row, "9824012345");
        // OK in the number dialog opens a confirmation; only its positive button sends the update.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.rows("mobiletrac").size() == 1);
        assertEquals("1002", server.rows("updatemob").get(0).get("col_id"));
        // The update carries the beneficiary id, while the tracking row keeps the number she had
        // before.
        assertEquals("9898000002", server.rows("mobiletrac").get(0).get("col_m_number"));
        // After the update the screen restarts itself, and the new number must show in the same
        // row.
        UpdateContactActivity reloaded = next(screen, UpdateContactActivity.class);
        assertEquals("9824012345", text(tab(reloaded, R.id.rvmsagarbha).get(1), R.id.contact));
    }

    @Test
    public void emptyNumberIsRefused() {
        Dialog dialog = numberDialog(tab(screen, R.id.rvmdhatri).get(2), "");
        assertEquals("મોબાઈલ નંબર દાખલ કરો", ShadowToast.getTextOfLatestToast());
        // The refused dialog stays open so the number can be entered.
        assertTrue(dialog.isShowing());
        assertTrue(server.rows("updatemob").isEmpty());
    }
}
