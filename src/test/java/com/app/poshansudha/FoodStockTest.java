/*
 * Tests food stock entry. Each test selects the item at position 2 and types a quantity of 25.
 * With a received date, the entry is posted with item, date, quantity and the profile's AWC code,
 * and a confirmation toast follows. Without a date, the send is refused and nothing is posted.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

/** Job 10: food stock entry. */
public class FoodStockTest extends AppTest {

    private FoodStockActivity screen;

    @Before
    public void open() {
        loggedIn();
        screen = start(FoodStockActivity.class);
        Spinner item = screen.findViewById(R.id.sp_item);
        item.setSelection(2);
        // The item selection is reported asynchronously, so the test waits for it before going on.
        waitFor(() -> item.getSelectedItemPosition() == 2);
        ((EditText) screen.findViewById(R.id.edt_stock_ni_matra)).setText("25");
    }

    @Test
    public void entryReachesTheStandIn() {
        Calendar received = daysAgo(4);
        pickDate(screen.findViewById(R.id.txt_staock_date), received);
        screen.findViewById(R.id.khadya_stock_vigat).performClick();
        // The post is asynchronous, so its fields are read only once the server holds the row.
        waitFor(() -> server.rows("stockinsert").size() == 1);
        Map<String, String> sent = server.rows("stockinsert").get(0);
        assertEquals("ચોખા", sent.get("col_stock_items"));
        assertEquals(picked(received), sent.get("col_stock_recived_date"));
        assertEquals("25", sent.get("col_stock_total"));
        assertEquals("24070101", sent.get("col_awc_code"));
        waitFor(() -> "ડેટા ખાદ્ય સ્ટોકની વિગતમાં સામેલ થઈ ગયેલ છે".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutDateNothingIsPosted() {
        screen.findViewById(R.id.khadya_stock_vigat).performClick();
        // The refusal toast is shown during the click itself, so it can be read at once.
        assertEquals("તારીખ દાખલ કરો", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("stockinsert").isEmpty());
    }
}
