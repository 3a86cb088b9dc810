/*
 * Tests app start, login, the home screen and image upload. A first start opens login, and a start
 * after a stored login opens home. Missing permissions are requested when one is denied. Home
 * caches both beneficiary lists in the local database, and each card opens its own screen. A newer
 * server version brings up an update dialog. A picked picture is shown and its exact bytes are
 * uploaded.
 */
package com.app.poshansudha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.poshansudha.database.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.WebServiceStandIn;

/** Jobs 1-3 and 17: start, login, home and image upload. */
public class StartAndHomeTest extends AppTest {

    /**
     * Starts the app from launch, which must open login. Then it types the credentials and presses
     * login, returning the login screen for checks.
     */
    private static LoginActivity submitLogin(String user, String password) {
        LoginActivity login = next(launch(), LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void firstRunStartsAtLogin() {
        next(launch(), LoginActivity.class);
    }

    @Test
    public void missingPermissionsAreAskedForWhenOneIsGranted() {
        // With these two permissions denied, launching must request both of them.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA);
        List<String> asked = Arrays.asList(shadowOf(launch()).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.contains(Manifest.permission.ACCESS_COARSE_LOCATION));
        assertTrue(asked.contains(Manifest.permission.CAMERA));
    }

    @Test
    public void loginStoresProfileOpensHomeAndNextStartGoesHome() {
        LoginActivity login = submitLogin("24070101", "awc5101");
        waitFor(() -> server.rows("userlog").size() == 1);
        // The profile from the userlog answer is stored in MY_PREFS under the centre code and
        // centre name keys.
        SharedPreferences prefs = login.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        assertEquals("24070101", prefs.getString("col_awc_code", ""));
        assertEquals("કસારી-1", prefs.getString("col_awc_Name", ""));
        // The userlog post carries 5101 as the login id.
        assertEquals("5101", server.rows("userlog").get(0).get("coL_login_id"));
        next(login, MainActivity.class);
        // A second launch after login skips the login screen and opens home.
        next(launch(), MainActivity.class);
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = submitLogin("24070101", "wrong");
        waitFor(() -> "અમાન્ય વપરાશકર્તા નામ અથવા પાસવર્ડ".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login starts no further screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void homeCachesBothTypesAndEachCardOpensItsScreen() {
        loggedIn();
        MainActivity home = start(MainActivity.class);
        DatabaseHelper db = new DatabaseHelper(home);
        // Home reads both lists from the server into the local database, three rows of each type.
        waitFor(() -> db.readNames("sagarbha").size() == 3 && db.readNames("dhatri").size() == 3);
        assertEquals("મીના પટેલ", db.readNames("sagarbha").get(0).getChild_name());
        // With the seed's own version, no update dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // cards and screens are parallel arrays: the card at each index must open the screen at
        // the same index.
        int[] cards = {R.id.sagarbha, R.id.dhatri, R.id.daily_attendance, R.id.monthly_poshan, R.id.khadya_stock_vigat,
                R.id.ben_reg, R.id.btn_Image, R.id.annprashan, R.id.change_info};
        Class<?>[] screens = {SagarbhaListActivity.class, DhatriListActivity.class, DailyAttendanceActivity.class,
                MasikPoshanListActivity.class, FoodStockActivity.class, RegisterInfoActivity.class,
                ImageUploadActivity.class, AnnaprashanActivity.class, ChangeInfoActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            // Each click starts the class at the matching index; getNextStartedActivity also
            // clears it before the next card.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void newerServerVersionAsksForUpdate() throws Exception {
        File seed = File.createTempFile("seed", ".tsv");
        String text = new String(Files.readAllBytes(WebServiceStandIn.SEED.toPath()), StandardCharsets.UTF_8);
        // Copies the seed with its version entry raised from 2.6 to 2.7, so the server reports a
        // newer version than the app.
        Files.write(seed.toPath(), text.replace("Version=2.6", "Version=2.7").getBytes(StandardCharsets.UTF_8));
        server.stop();
        // Port 0 lets the system pick a free port, and server.url() gives the app that address.
        server = new WebServiceStandIn(0, seed);
        MainActivity.getApi = server.url();
        loggedIn();
        start(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The update dialog's positive button reads "Update".
        assertEquals("Update", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void pickedPictureIsShownAndUploaded() throws Exception {
        loggedIn();
        File picture = File.createTempFile("picture", ".png");
        // Writes an 8 by 8 PNG that can be handed back as the picked image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        ImageUploadActivity upload = start(ImageUploadActivity.class);
        upload.findViewById(R.id.add_image).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivity();
        // Tapping add image asks for any image through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Hands the file back as the picker's result, as the picker would.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(((ImageView) upload.findViewById(R.id.set_image)).getDrawable() instanceof BitmapDrawable);
        waitFor(() -> server.rows("imageupload").size() == 1);
        Map<String, String> row = server.rows("imageupload").get(0);
        assertEquals("24070101", row.get("col_awc_code"));
        // The MIME decoder accepts Base64 split over lines. Matching bytes show the upload sends
        // the file unchanged rather than a re-encoded bitmap.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()),
                Base64.getMimeDecoder().decode(row.get("col_image"))));
        upload.findViewById(R.id.home).performClick();
        // The home button returns to the home screen.
        next(upload, MainActivity.class);
    }
}
