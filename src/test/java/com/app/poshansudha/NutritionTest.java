/*
 * Tests the monthly nutrition screen. Its two tabs list pregnant (rvmsagarbha) and lactating
 * (rvmdhatri) beneficiaries with a coloured Hb circle per row. The tests cover how the adapters
 * rebind a recycled row, that screens closed before the server answers leave no request threads
 * behind, and that each form posts its values. A post goes to nutritionalstatusInsert, plus
 * childinsert for the baby on the lactating form. Sending either form returns to the list. The
 * weight range check is also tested.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.app.poshansudha.adapter.MasikPDhatriAdapter;
import com.app.poshansudha.adapter.MasikPSagarbhaAdapter;
import com.app.poshansudha.models.MasikPoshan;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

/** Job 9: monthly nutrition, both tabs and both forms. */
public class NutritionTest extends AppTest {

    @Before
    public void login() {
        loggedIn();
    }

    /**
     * Takes the RecyclerView id of a tab and reads its rows, expecting three in each tab.
     */
    private static List<View> tab(MasikPoshanListActivity screen, int list) {
        return rows((RecyclerView) screen.findViewById(list), 3);
    }

    /**
     * Returns the drawable resource id that the row's circle background was created from. Tests
     * can then compare it with R.drawable ids instead of pixels.
     */
    private static int circle(View row) {
        return shadowOf(row.findViewById(R.id.circle).getBackground()).getCreatedFromResId();
    }

    /**
     * Fills the shared fields on either monthly form. MUAC is always 23, written into the field id
     * the caller passes, because the two forms use different MUAC ids. The date is always today.
     */
    private static void type(android.app.Activity form, int muac, String weight, String height, String hb) {
        ((EditText) form.findViewById(R.id.edt_weight)).setText(weight);
        ((EditText) form.findViewById(R.id.edt_height)).setText(height);
        ((EditText) form.findViewById(muac)).setText("23");
        ((EditText) form.findViewById(R.id.edt_hb)).setText(hb);
        // The pregnant form keeps its date in tv_date, while any other form passed here uses
        // tv_stock_date.
        pickDate(form.findViewById(form instanceof MasikPSagarbhaFormActivity ? R.id.tv_date : R.id.tv_stock_date),
                daysAgo(0));
    }

    @Test
    public void bothTabsShowTheHbBands() {
        MasikPoshanListActivity screen = start(MasikPoshanListActivity.class);
        // Both tabs are seeded in the same order: a red-band Hb, then yellow, then green. One loop
        // checks them all.
        for (int list : new int[]{R.id.rvmsagarbha, R.id.rvmdhatri}) {
            List<View> rows = tab(screen, list);
            assertEquals(R.drawable.redcircle, circle(rows.get(0)));
            assertEquals(R.drawable.yellowcircle, circle(rows.get(1)));
            assertEquals(R.drawable.greencircle, circle(rows.get(2)));
            // Each tab's first row also starts with the red row background that the other lists
            // use before anything is sent.
            assertEquals(PregnantTest.RED, color(rows.get(0)));
        }
        // The first lactating row must show the expected lactating beneficiary, so the tab is
        // bound to its own data.
        assertEquals("સીતા મકવાણા", text(tab(screen, R.id.rvmdhatri).get(0), R.id.benname));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRowRecycledFromAZeroHbShowsTheNextHb() {
        // Two items differ in the fifth argument: Hb 0 first, then Hb 9.
        List<MasikPoshan> items = List.of(new MasikPoshan("1", "", "", "", "0", "1", "No"),
                new MasikPoshan("2", "", "", "", "9", "2", "No"));
        // The same check runs on both adapters, built with 2 and with 1 as their third argument.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{
                new MasikPSagarbhaAdapter(RuntimeEnvironment.getApplication(), items, 2),
                new MasikPDhatriAdapter(RuntimeEnvironment.getApplication(), items, 1)}) {
            // A ViewHolder is created against a bare FrameLayout parent, with no RecyclerView or
            // layout pass needed.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.bindViewHolder(row, 0);
            // Binding the same holder to item 0 and then item 1 imitates a row recycled from a
            // zero-Hb beneficiary.
            adapter.bindViewHolder(row, 1);
            // Whatever the zero-Hb bind hides must be shown again when the row is rebound to a
            // real Hb.
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.circle).getVisibility());
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tv_hb).getVisibility());
        }
    }

    @Test
    public void listsLeftBeforeTheirAnswerArrivesDoNotCrash() throws Exception {
        // Counts Volley threads first, so the final wait compares against this test's own starting
        // point.
        long before = volleyThreads();
        // The socket is bound but never answered, so every request from the screens stays pending.
        try (ServerSocket silent = new ServerSocket(0)) {
            MainActivity.getApi = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            for (Class<? extends Activity> host : List.of(MasikPoshanListActivity.class,
                    UpdateContactActivity.class, BenifitCloseActivity.class)) {
                // Each host is created, resumed and then paused, stopped and destroyed while its
                // request is still open. The test fails if any lifecycle step throws.
                Robolectric.buildActivity(host).setup().pause().stop().destroy();
            }
        }
        // Passes only once the thread count falls back to the starting level, so destroyed screens
        // must not leave request threads running.
        waitFor(() -> volleyThreads() <= before);
    }

    @Test
    public void pregnantFormPostsTheTypedValuesAndHerRowIsMarkedOnReload() {
        MasikPoshanListActivity screen = start(MasikPoshanListActivity.class);
        tab(screen, R.id.rvmsagarbha).get(0).performClick();
        MasikPSagarbhaFormActivity form = next(screen, MasikPSagarbhaFormActivity.class);
        // The Hb field is pre-filled from the row, here 6.5, the value that put this row in the
        // red band.
        assertEquals("6.5", ((EditText) form.findViewById(R.id.edt_hb)).getText().toString());
        type(form, R.id.edt_mucv, "53", "154", "9.2");
        form.findViewById(R.id.masik_data_submit).performClick();
        waitFor(() -> server.rows("nutritionalstatusInsert").size() == 1);
        Map<String, String> sent = server.rows("nutritionalstatusInsert").get(0);
        assertEquals("1001", sent.get("col_r_id"));
        // A pregnant beneficiary is posted with ben_type 2; the lactating test below expects 1.
        assertEquals("2", sent.get("col_ben_type"));
        assertEquals("53", sent.get("col_weight"));
        assertEquals("154", sent.get("col_height"));
        // 23 is the fixed MUAC that type writes.
        assertEquals("23", sent.get("col_MUAC"));
        assertEquals("9.2", sent.get("col_hb"));
        form.findViewById(R.id.back_arrow).performClick();
        // The back arrow reloads the list, which must now show the new values.
        View row = tab(next(form, MasikPoshanListActivity.class), R.id.rvmsagarbha).get(0);
        assertEquals(PregnantTest.GREEN, color(row));
        // The new Hb of 9.2 moves her circle from red to yellow, and her weight column shows the
        // posted 53.
        assertEquals(R.drawable.yellowcircle, circle(row));
        assertEquals("53", text(row, R.id.weight));
    }

    @Test
    public void lactatingFormPostsMotherAndBaby() {
        MasikPoshanListActivity screen = start(MasikPoshanListActivity.class);
        // The second lactating row, beneficiary 2002, is used.
        tab(screen, R.id.rvmdhatri).get(1).performClick();
        MasikPDhatriFormActivity form = next(screen, MasikPDhatriFormActivity.class);
        type(form, R.id.edt_bavda_gheravo, "50", "150", "9");
        ((EditText) form.findViewById(R.id.edt_baby_weight)).setText("4.2");
        ((EditText) form.findViewById(R.id.edt_baby_hieght)).setText("55");
        form.findViewById(R.id.masik_data_submit).performClick();
        // Mother and baby go in two separate posts, so the wait covers both before either is
        // checked.
        waitFor(() -> server.rows("nutritionalstatusInsert").size() == 1 && server.rows("childinsert").size() == 1);
        assertEquals("2002", server.rows("nutritionalstatusInsert").get(0).get("col_r_id"));
        assertEquals("1", server.rows("nutritionalstatusInsert").get(0).get("col_ben_type"));
        assertEquals("4.2", server.rows("childinsert").get(0).get("col_weight"));
        assertEquals("55", server.rows("childinsert").get(0).get("col_height"));
        // After both posts the form moves on to the list screen.
        next(form, MasikPoshanListActivity.class);
    }

    @Test
    public void weightUnderThirtyIsRefused() {
        MasikPoshanListActivity screen = start(MasikPoshanListActivity.class);
        tab(screen, R.id.rvmsagarbha).get(1).performClick();
        MasikPSagarbhaFormActivity form = next(screen, MasikPSagarbhaFormActivity.class);
        // 29.99 is just below the 30 kg lower bound, so the range check refuses it.
        type(form, R.id.edt_mucv, "29.99", "154", "9");
        form.findViewById(R.id.masik_data_submit).performClick();
        assertEquals("લાભાર્થીનું વજન 30kg થી 100kg ની વચ્ચે નથી", ShadowToast.getTextOfLatestToast());
        // A refused weight sends nothing.
        assertTrue(server.rows("nutritionalstatusInsert").isEmpty());
    }
}
