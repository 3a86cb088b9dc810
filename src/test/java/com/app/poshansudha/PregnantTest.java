/*
 * Tests the pregnant list and her form, including how the vaccine text is built from the checked
 * boxes, and the weight checks. It also covers converting a pregnant woman to a lactating mother.
 * The conversion dialog posts an inserttraking row, then opens her lactating form with a feeding
 * date 179 days after the picked delivery date. The lists then show two pregnant women and four
 * lactating mothers. The RED and GREEN row colours are shared with the other list tests.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.WebServiceStandIn;

/** Job 4-5: the pregnant list, her form and her conversion to lactating. */
public class PregnantTest extends AppTest {

    /**
     * Background colours that list rows use before and after a form is sent. LactatingTest and
     * NutritionTest compare against these too.
     */
    static final int RED = Color.parseColor("#FB5E57");
    static final int GREEN = Color.parseColor("#B9F28F");

    @Before
    public void login() {
        loggedIn();
    }

    /**
     * count lets a test expect fewer rows, such as two after one woman is converted.
     */
    private static List<View> list(SagarbhaListActivity screen, int count) {
        return rows((RecyclerView) screen.findViewById(R.id.rvPragnent), count);
    }

    /**
     * Fills the four measurement fields of the pregnant form in one call.
     */
    private static void type(SagarbhaFormActivity form, String weight, String height, String muac, String hb) {
        ((EditText) form.findViewById(R.id.edt_reg_weight)).setText(weight);
        ((EditText) form.findViewById(R.id.edt_reg_time_hight)).setText(height);
        ((EditText) form.findViewById(R.id.edt_bavda_geravo)).setText(muac);
        ((EditText) form.findViewById(R.id.edt_hb_per_gdl)).setText(hb);
    }

    @Test
    public void sentFormIsPostedAndHerRowTurnsGreen() {
        SagarbhaListActivity list = start(SagarbhaListActivity.class);
        List<View> rows = list(list, 3);
        assertEquals("મીના પટેલ", text(rows.get(0), R.id.benname));
        // The due date column is filled from the row's data.
        assertEquals("17/03/2027", text(rows.get(0), R.id.EDDdate));
        assertEquals(RED, color(rows.get(0)));
        rows.get(0).performClick();
        SagarbhaFormActivity form = next(list, SagarbhaFormActivity.class);
        type(form, "52", "154", "24", "10.5");
        ((CheckBox) form.findViewById(R.id.chktt1)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.chktt2)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.chkbuster_doj)).setChecked(true);
        form.findViewById(R.id.sagarbha_data).performClick();
        waitFor(() -> server.rows("PWinsert").size() == 1);
        Map<String, String> sent = server.rows("PWinsert").get(0);
        assertEquals("1001", sent.get("col_regi_id"));
        // Checked boxes are joined with " & " in the order TT1, TT2, booster, giving three parts
        // when all three are checked.
        assertEquals("TT 1 & TT 2 & બુસ્ટર ડોઝ", sent.get("col_vaccine"));
        // The anemia answer is posted as a word that the form works out itself; there is no field
        // for it.
        assertEquals("ના", sent.get("col_anemia"));
        assertEquals("10.5", sent.get("col_HB"));
        waitFor(() -> "ડેટા સગર્ભા યાદીમાં સામેલ થઈ ગયેલ છે".equals(ShadowToast.getTextOfLatestToast()));
        SagarbhaListActivity reloaded = next(form, SagarbhaListActivity.class);
        assertEquals(GREEN, color(list(reloaded, 3).get(0)));
    }

    /**
     * Opens the form directly for beneficiary 1002, without going through the list.
     */
    @Test
    public void vaccineTextFollowsTheBoxesChecked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SagarbhaFormActivity.class)
                .putExtra("beneficiary_id", "1002").putExtra("beneficiary_name", "ગીતા સોલંકી");
        SagarbhaFormActivity form = start(SagarbhaFormActivity.class, intent);
        type(form, "48", "150", "22", "9");
        ((CheckBox) form.findViewById(R.id.chktt2)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.chkbuster_doj)).setChecked(true);
        form.findViewById(R.id.sagarbha_data).performClick();
        waitFor(() -> server.rows("PWinsert").size() == 1);
        // With TT2 and booster checked but TT1 not, only the booster word is posted. TT2 is
        // dropped when TT1 is unchecked.
        assertEquals("બુસ્ટર ડોઝ", server.rows("PWinsert").get(0).get("col_vaccine"));
    }

    @Test
    public void boxesUncheckedAfterAFailedSendPostNoVaccine() throws Exception {
        int port;
        // Takes a free port and closes it at once, so nothing listens there and the first send
        // fails.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        MainActivity.getApi = "http://127.0.0.1:" + port + WebServiceStandIn.PATH;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SagarbhaFormActivity.class)
                .putExtra("beneficiary_id", "1002").putExtra("beneficiary_name", "ગીતા સોલંકી");
        SagarbhaFormActivity form = start(SagarbhaFormActivity.class, intent);
        type(form, "48", "150", "22", "9");
        CheckBox tt1 = form.findViewById(R.id.chktt1);
        tt1.setChecked(true);
        // This first send, with TT1 checked, fails against the closed port.
        form.findViewById(R.id.sagarbha_data).performClick();
        // Waits until the progress dialog closes after the failure, before changing anything.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.stop();
        // A server is started on the same port with the seed data, so the form's address now
        // reaches a live server.
        server = new WebServiceStandIn(port, WebServiceStandIn.SEED);
        tt1.setChecked(false);
        form.findViewById(R.id.sagarbha_data).performClick();
        waitFor(() -> server.rows("PWinsert").size() == 1);
        // With every box unchecked, no vaccine field is posted at all. The text from the failed
        // send must not carry over.
        assertNull(server.rows("PWinsert").get(0).get("col_vaccine"));
    }

    @Test
    public void weightOutOfRangeIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SagarbhaFormActivity.class)
                .putExtra("beneficiary_id", "1001").putExtra("beneficiary_name", "મીના પટેલ");
        SagarbhaFormActivity form = start(SagarbhaFormActivity.class, intent);
        type(form, "", "154", "24", "10");
        form.findViewById(R.id.sagarbha_data).performClick();
        // An empty weight gets its own toast before any range check.
        assertEquals("વજન દાખલ કરો", ShadowToast.getTextOfLatestToast());
        type(form, "20", "154", "24", "10");
        form.findViewById(R.id.sagarbha_data).performClick();
        // A weight of 20 is below 30 and gets the range toast instead. Neither attempt posts.
        assertEquals("લાભાર્થીનું વજન 30kg થી 100kg ની વચ્ચે નથી", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("PWinsert").isEmpty());
    }

    @Test
    public void conversionMovesHerToTheLactatingListAndOpensHerForm() {
        SagarbhaListActivity list = start(SagarbhaListActivity.class);
        // The convert button sits inside the second row, not on the row itself.
        list(list, 3).get(1).findViewById(R.id.conv_ptol).performClick();
        // The dialog counts as open once its delivery date field can be found.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_prasuti_date_dhatri) != null);
        // By the time the dialog shows, a tracking row with her due date has already been posted.
        assertEquals("09/05/2027", server.rows("inserttraking").get(0).get("col_edd_date"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Delivery is picked as three days ago, so the expected dates are relative to the day the
        // test runs.
        Calendar delivered = daysAgo(3);
        pickDate(dialog.findViewById(R.id.tv_prasuti_date_dhatri), delivered);
        dialog.findViewById(R.id.rb_khangi).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "સગર્ભામાંથી ધાત્રી માતામાં રૂપાંતર થઇ ગયેલ છે".equals(ShadowToast.getTextOfLatestToast()));
        DhatriFormActivity form = next(list, DhatriFormActivity.class);
        Calendar feeding = (Calendar) delivered.clone();
        // The form's feeding date is the delivery date plus 179 days.
        feeding.add(Calendar.DATE, 179);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(feeding.getTime()),
                text(form.findViewById(android.R.id.content), R.id.tv_ann_prasashan_date_dhatri));
        assertEquals("ગીતા સોલંકી", text(form.findViewById(android.R.id.content), R.id.geted_name));
        // She leaves the pregnant list, which drops from three rows to two.
        assertEquals(2, list(start(SagarbhaListActivity.class), 2).size());
        // The lactating list grows from three rows to four, with her first, showing the delivery
        // date as picked.
        List<View> lactating = rows((RecyclerView) start(DhatriListActivity.class).findViewById(R.id.rvDhatri), 4);
        assertEquals("ગીતા સોલંકી", text(lactating.get(0), R.id.benname));
        assertEquals(picked(delivered), text(lactating.get(0), R.id.prasutidate));
    }
}
