/*
 * Tests the change-info menu and the password change. Each menu card must start its own screen. A
 * matching new password must be posted and then be the only password that logs in. Differing
 * entries must be refused with nothing posted. Before each test the profile is written and the app
 * is launched, and the intent the splash starts is discarded.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-14: the change-info menu and the password change. */
public class ChangeInfoTest extends AppTest {

    @Before
    public void login() {
        loggedIn();
        // Discarding the splash's started intent keeps later intent checks limited to the test's
        // own screens.
        shadowOf(launch()).getNextStartedActivity();
    }

    private static ChangePwdActivity changePassword(String password, String again) {
        ChangeInfoActivity menu = start(ChangeInfoActivity.class);
        menu.findViewById(R.id.btn_change_password).performClick();
        ChangePwdActivity screen = next(menu, ChangePwdActivity.class);
        // The username field is filled in advance with the AWC code from the stored profile.
        assertEquals("24070101", ((EditText) screen.findViewById(R.id.username)).getText().toString());
        ((EditText) screen.findViewById(R.id.new_pass)).setText(password);
        ((EditText) screen.findViewById(R.id.verify_pass)).setText(again);
        screen.findViewById(R.id.btn_change_pass).performClick();
        return screen;
    }

    private static boolean logsIn(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.username)).setText("24070101");
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        // Clearing the last toast lets the wait see only this attempt's answer; only the success
        // text counts as logged in.
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return "સફળતાપૂર્વક પ્રવેશ કરો".equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachCardOpensItsScreen() {
        ChangeInfoActivity menu = start(ChangeInfoActivity.class);
        int[] cards = {R.id.btn_contact, R.id.btn_benifit_closed, R.id.home};
        // Cards and expected screens are paired by index.
        Class<?>[] screens = {UpdateContactActivity.class, BenifitCloseActivity.class, MainActivity.class};
        for (int i = 0; i < cards.length; i++) {
            menu.findViewById(cards[i]).performClick();
            // Each getNextStartedActivity removes the intent it returns, so every click is checked
            // against its own intent.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() {
        ChangePwdActivity screen = changePassword("nava2026", "nava2026");
        LoginActivity login = next(screen, LoginActivity.class);
        // The change sends the app to the login screen; the login log row must arrive before the
        // checks below.
        waitFor(() -> server.rows("loginlog").size() == 1);
        assertEquals("nava2026", server.rows("updatepassword").get(0).get("col_Password"));
        // The old password is tried first and must now fail, then the new one must succeed.
        assertFalse(logsIn(login, "awc5101"));
        assertTrue(logsIn(login, "nava2026"));
    }

    @Test
    public void differentEntriesAreRefused() {
        changePassword("nava2026", "nava2027");
        assertEquals("પાસવર્ડ સમાન હોવો જોઈએ", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("updatepassword").isEmpty());
    }
}
