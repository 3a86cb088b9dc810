/*
 * Tests the lactating mother's list and her form. A tapped list row opens the form, which shows a
 * derived feeding date. Sending the form posts one LWinsert row to the test server, shows a
 * success toast and returns to the list, where her row's colour changes. Other tests cover a still
 * birth, which blanks the child fields, and MUAC checks that stop the post. Each test starts from
 * the shared loggedIn state.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Job 6: the lactating list and her form. */
public class LactatingTest extends AppTest {

    /**
     * Runs before every test, so each screen opens with the signed-in profile that loggedIn sets
     * up rather than on the login screen.
     */
    @Before
    public void login() {
        loggedIn();
    }

    /**
     * Reads the rows of rvDhatri, expecting three. That matches the lactating seed: the tests that
     * add a mother expect four rows afterwards.
     */
    private static List<View> list(DhatriListActivity screen) {
        return rows((RecyclerView) screen.findViewById(R.id.rvDhatri), 3);
    }

    /**
     * Opens the form directly, without the list, for beneficiary 2002 with a fixed delivery date.
     * Hb and MUAC are typed in, so each test changes only the fields it checks. Passing an empty
     * MUAC lets the refusal test reach the blank-field message.
     */
    private static DhatriFormActivity form(String hb, String muac) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DhatriFormActivity.class)
                .putExtra("beneficiary_id", "2002").putExtra("beneficiary_name", "લતા ઠાકોર")
                .putExtra("prasutidate", "18/10/2026");
        // start receives the intent so the form reads its extras.
        DhatriFormActivity form = start(DhatriFormActivity.class, intent);
        ((EditText) form.findViewById(R.id.edt_hb)).setText(hb);
        ((EditText) form.findViewById(R.id.edt_MUAC)).setText(muac);
        return form;
    }

    @Test
    public void liveBirthFormPostsTheFeedingDateAndHerRowTurnsGreen() {
        DhatriListActivity list = start(DhatriListActivity.class);
        List<View> rows = list(list);
        // Before anything is sent, the first row uses the red background that PregnantTest.RED
        // also names.
        assertEquals(PregnantTest.RED, color(rows.get(0)));
        rows.get(0).performClick();
        // next is given the list and the form class and returns the form that the row click
        // opened.
        DhatriFormActivity form = next(list, DhatriFormActivity.class);
        View content = form.findViewById(android.R.id.content);
        // The feeding date comes from the row's delivery date, not from typing. PregnantTest shows
        // it is the delivery date plus 179 days.
        assertEquals("03/03/2027", text(content, R.id.tv_ann_prasashan_date_dhatri));
        ((EditText) form.findViewById(R.id.edt_hb)).setText("10");
        ((EditText) form.findViewById(R.id.edt_MUAC)).setText("22");
        ((EditText) form.findViewById(R.id.edt_birth_time_baby_weight)).setText("2.8");
        form.findViewById(R.id.rb_navjat_jati_female).performClick();
        // Choosing "no" for breastfeeding must reveal the other-food field. The test checks its
        // visibility before typing into it.
        form.findViewById(R.id.rb_mother_stanpan_no).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linear_if_no_what).getVisibility());
        ((EditText) form.findViewById(R.id.edt_if_no_what)).setText("દૂધ");
        form.findViewById(R.id.dhatri_data).performClick();
        // The post is asynchronous, so the test waits until the server has recorded exactly one
        // row before reading it.
        waitFor(() -> server.rows("LWinsert").size() == 1);
        Map<String, String> sent = server.rows("LWinsert").get(0);
        // The id is 2001, the id of the row clicked, not the 2002 that the form helper uses. The
        // form therefore takes its id from the list's intent.
        assertEquals("2001", sent.get("col_r_id"));
        // The feeding date shown on screen is the one posted.
        assertEquals("03/03/2027", sent.get("col_complimentryfeeding_date"));
        // The female radio button is posted as a word, not as an index.
        assertEquals("પુત્રી", sent.get("col_child_gender"));
        assertEquals("2.8", sent.get("col_child_weight"));
        assertEquals("ના", sent.get("col_mother_breastfeeding"));
        assertEquals("દૂધ", sent.get("col_other_food"));
        waitFor(() -> "ડેટા ધાત્રી યાદીમાં સામેલ થઈ ગયેલ છે".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast the form hands over to a fresh list, and her row is now green.
        assertEquals(PregnantTest.GREEN, color(list(next(form, DhatriListActivity.class)).get(0)));
    }

    @Test
    public void stillBirthPostsBlankChildFields() {
        DhatriFormActivity form = form("9.5", "21");
        // Choosing a still birth hides the whole live-child block.
        form.findViewById(R.id.rb_birth_type_mrut).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.lin_jivit).getVisibility());
        form.findViewById(R.id.dhatri_data).performClick();
        waitFor(() -> server.rows("LWinsert").size() == 1);
        Map<String, String> sent = server.rows("LWinsert").get(0);
        assertEquals("મૃત", sent.get("col_child_status"));
        // The hidden child fields are still posted, each as a single space rather than left out or
        // empty.
        assertEquals(" ", sent.get("col_child_weight"));
        assertEquals(" ", sent.get("col_complimentryfeeding_date"));
    }

    @Test
    public void muacOnTheBoundIsRefused() {
        // With MUAC left blank, the first check to fail is the blank-MUAC toast.
        DhatriFormActivity form = form("10", "");
        form.findViewById(R.id.dhatri_data).performClick();
        assertEquals("બાવડાનો ઘેરાવો દાખલ કરો", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_MUAC)).setText("15");
        form.findViewById(R.id.dhatri_data).performClick();
        // A value of exactly 15 is refused, so the lower bound in the range message is exclusive.
        assertEquals("લાભાર્થીના બાવડાના માધ્ય ભાગનો ઘેરાવો 15cm થી 50cm ની વચ્ચે નથી", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reaches the server.
        assertTrue(server.rows("LWinsert").isEmpty());
    }
}
