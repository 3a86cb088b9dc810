/*
 * Tests the registration screen. A registered pregnant woman's due date is computed on screen, she
 * is posted to insertdata and she joins the pregnant list. A lactating migrant's district and
 * delivery details are posted and she joins only the lactating list. A mobile number that was
 * already used is refused after the limit, and an age of 15 is refused. Every test starts on a
 * fresh registration screen opened after loggedIn.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Job 11: registering a beneficiary. */
public class RegisterTest extends AppTest {

    /**
     * Holds the registration screen. A test that submits twice points it at the new screen that
     * follows the first save.
     */
    private RegisterInfoActivity screen;

    @Before
    public void open() {
        loggedIn();
        // Opened after loggedIn so the header can show the stored district and centre name.
        screen = start(RegisterInfoActivity.class);
    }

    /**
     * Types into a field of the current screen by its id.
     */
    private void type(int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /**
     * The Aadhaar number and address are fixed; only name, age and mobile vary between tests.
     */
    private void fill(String name, String age, String mobile) {
        type(R.id.benificery_name, name);
        type(R.id.ben_age, age);
        type(R.id.ben_uid, "123412341234");
        type(R.id.edt_ben_address, "કસારી");
        type(R.id.edt_ben_mobile, mobile);
    }

    @Test
    public void pregnantRegistrationGetsHerEddAndJoinsThePregnantList() {
        View content = screen.findViewById(android.R.id.content);
        // District and centre name come from the signed-in profile and are not typed.
        assertEquals("આણંદ", text(content, R.id.tv_dis));
        assertEquals("કસારી-1", text(content, R.id.tv_awc_name));
        fill("નયના વાઘેલા", "24", "9898000050");
        Calendar lmp = daysAgo(60);
        // The last period date is picked as 60 days ago, so every date below is relative to the
        // day the test runs.
        pickDate(screen.findViewById(R.id.txt_last_masik_sthiti_sagarbha), lmp);
        Calendar edd = (Calendar) lmp.clone();
        // The due date is the last period date plus 280 days; 60 days ago gives a due date 220
        // days from today.
        edd.add(Calendar.DATE, 280);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(edd.getTime()), text(content, R.id.txt_edd_date_sagarbha));
        screen.findViewById(R.id.demo_info).performClick();
        waitFor(() -> server.rows("insertdata").size() == 1);
        Map<String, String> sent = server.rows("insertdata").get(0);
        assertEquals("સગર્ભા", sent.get("col_ben_type"));
        assertEquals(picked(lmp), sent.get("col_last_lmp"));
        // A resident beneficiary posts an empty district; only the migrant case fills it.
        assertEquals("", sent.get("col_distrcit"));
        assertEquals("123412341234", sent.get("col_aadhar_no"));
        // The pregnant list grows from its seeded three rows to four, with the new woman last.
        List<View> rows = rows((RecyclerView) start(SagarbhaListActivity.class).findViewById(R.id.rvPragnent), 4);
        assertEquals("નયના વાઘેલા", text(rows.get(3), R.id.benname));
    }

    @Test
    public void lactatingMigrantRegistrationJoinsTheLactatingList() {
        fill("કાજલ ભરવાડ", "31", "9898000051");
        screen.findViewById(R.id.rb_hangami).performClick();
        // Choosing migrant reveals the block holding district, taluka and village.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_hangami_click).getVisibility());
        type(R.id.district, "ખેડા");
        type(R.id.taluko, "નડિયાદ");
        type(R.id.village, "ડભાણ");
        screen.findViewById(R.id.rb_dhatry).performClick();
        // Choosing lactating hides the pregnancy section, so no last period date is needed.
        assertEquals(View.GONE, screen.findViewById(R.id.lin_sagarbha).getVisibility());
        Calendar delivered = daysAgo(10);
        pickDate(screen.findViewById(R.id.tv_prasuti_date_dhatri), delivered);
        screen.findViewById(R.id.rb_prasuti_type_operarion).performClick();
        screen.findViewById(R.id.demo_info).performClick();
        waitFor(() -> server.rows("insertdata").size() == 1);
        Map<String, String> sent = server.rows("insertdata").get(0);
        assertEquals("ખેડા", sent.get("col_distrcit"));
        assertEquals("ઓપરેશન", sent.get("col_delivery_type"));
        // The delivery place is posted without being clicked, so a default choice is posted.
        assertEquals("સરકારી", sent.get("col_delivery_place"));
        List<View> rows = rows((RecyclerView) start(DhatriListActivity.class).findViewById(R.id.rvDhatri), 4);
        assertEquals("કાજલ ભરવાડ", text(rows.get(3), R.id.benname));
        assertEquals(picked(delivered), text(rows.get(3), R.id.prasutidate));
        // The pregnant list still has three rows, so she joined only the lactating list.
        rows((RecyclerView) start(SagarbhaListActivity.class).findViewById(R.id.rvPragnent), 3);
    }

    @Test
    public void fourthRegistrationWithTheSameMobileIsRefused() {
        fill("પૂજા ડાભી", "22", "9898000001");
        pickDate(screen.findViewById(R.id.txt_last_masik_sthiti_sagarbha), daysAgo(30));
        screen.findViewById(R.id.demo_info).performClick();
        // With this mobile number the first submit here is accepted.
        waitFor(() -> server.rows("insertdata").size() == 1);
        // After the save the screen hands over to a new registration screen, which receives the
        // second entry.
        screen = next(screen, RegisterInfoActivity.class);
        fill("દક્ષા ડાભી", "23", "9898000001");
        pickDate(screen.findViewById(R.id.txt_last_masik_sthiti_sagarbha), daysAgo(40));
        screen.findViewById(R.id.demo_info).performClick();
        // The second entry with the same number is refused with the limit toast, so the number is
        // at its limit after the first save.
        waitFor(() -> "આ મોબાઈલ નંબર પહેલા 3 વખત નોંધાયેલ છે.".equals(ShadowToast.getTextOfLatestToast()));
        // Still only one insertdata row, so the refused entry was never posted.
        assertEquals(1, server.rows("insertdata").size());
    }

    @Test
    public void ageFifteenIsRefused() {
        fill("રીના પરમાર", "15", "9898000052");
        pickDate(screen.findViewById(R.id.txt_last_masik_sthiti_sagarbha), daysAgo(30));
        screen.findViewById(R.id.demo_info).performClick();
        // Age 15 is below the allowed range and is refused before any post.
        assertEquals("લાભાર્થીની ઉંમર 16 વર્ષથી 50 વર્ષની અંદર નથી", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("insertdata").isEmpty());
    }
}
