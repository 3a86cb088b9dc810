/*
 * Base for the app's Robolectric tests. Before each test it starts a local web service, points
 * MainActivity.getApi at it and grants location and camera permissions; after the test it stops
 * that server. Its static helpers drive screens as a user would: they start activities, write the
 * login profile, pick dates, follow started intents and read list rows. Network answers arrive on
 * the main looper, so helpers that expect an asynchronous result go through waitFor, which keeps
 * running that looper until a condition holds or ten seconds pass.
 */
package com.app.poshansudha;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

/** Runs the app's screens against a fresh web-service stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Replaced for each test; subclasses read the requests it received through server.rows(name).
     */
    protected WebServiceStandIn server;

    @Before
    public void startStandIn() throws Exception {
        // Port 0 asks for any free port, so the address is known only after construction and is
        // read from url() next.
        server = new WebServiceStandIn(0, WebServiceStandIn.SEED);
        // A static field, so every screen started afterwards uses this address; a test that builds
        // a new server must set it again.
        MainActivity.getApi = server.url();
        // Granted before any screen starts, so permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
    }

    @After
    public void stopStandIn() {
        // Stops whatever server the field holds at the end, including one a test created to
        // replace the first.
        server.stop();
    }

    /** Starts the app from its launcher and lets the splash's delay run. */
    protected static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = start(SplashActivity.class, launcher);
        // Idling three seconds of looper time runs the splash's delayed step without waiting in
        // real time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return splash;
    }

    /** Runs the main looper, its frames too, until the condition holds, as Volley's answers arrive on it. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because idling the looper only advances its virtual
        // clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round runs 20 ms of main-looper work, posted callbacks and frames included,
            // then sleeps 20 ms of real time so worker threads can hand back answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here on timeout.
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The profile LoginActivity stores for the seeded worker. */
    protected static void loggedIn() {
        // commit writes synchronously, so a screen started right after this already sees the
        // profile.
        RuntimeEnvironment.getApplication().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).edit()
                .putString("col_login_id", "5101").putString("col_Password", "awc5101")
                .putString("col_awc_code", "24070101").putString("col_AWW_Name", "સવિતા પરમાર")
                .putString("col_dis_id", "7").putString("col_Taluka_id", "41").putString("col_block_id", "41")
                .putString("col_sector_id", "305").putString("col_awc_id", "2201")
                .putString("col_Dist_Name", "આણંદ").putString("col_Taluka_Name", "બોરસદ")
                .putString("col_block_Name", "બોરસદ").putString("col_sector_Name", "કસારી")
                .putString("col_awc_Name", "કસારી-1").commit();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its views and first loads
        // exist on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the list to fill, lays it out and gives its row views. */
    protected static List<View> rows(RecyclerView list, int count) {
        // Waits for the exact count, so a list that is still loading or has a different size times
        // out instead of returning part of it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // RecyclerView makes row holders only after measure and layout; the 8000 px height keeps
        // the expected rows on screen, so findViewHolderForAdapterPosition gives a holder for
        // each.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** Volley's live dispatcher threads: a queue runs five of them until it is stopped. */
    protected static long volleyThreads() {
        // Matches threads by class-name prefix; tests compare the count before and after an action
        // to see its queue stop.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getClass().getName().startsWith("com.android.volley.")).count();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static int color(View view) {
        // The cast throws unless the background is a plain ColorDrawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Taps the date field and sets the date in the picker it opens. */
    protected static void pickDate(View field, Calendar date) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes the zero-based month that Calendar.MONTH already gives, so no
        // adjustment is needed.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the queued work lets the date listener fill the field before the caller reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today less some days, as the app's pickers write it (d/M/yyyy). */
    protected static Calendar daysAgo(int days) {
        Calendar date = Calendar.getInstance();
        // Calendar.add rolls months and years over, so three days before the 2nd lands near the
        // end of the previous month.
        date.add(Calendar.DATE, -days);
        return date;
    }

    protected static String picked(Calendar date) {
        // d/M/yyyy drops leading zeros, so the 5th of March comes out as 5/3/ followed by the
        // year.
        return new SimpleDateFormat("d/M/yyyy").format(date.getTime());
    }

    /** Starts the screen that the activity starts next, once it has started it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // peek leaves the intent queued; getNextStartedActivity then removes it, so a later call
        // sees only the one after.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when no intent was started or it names another class, showing what actually
        // started.
        if (intent == null || !intent.getComponent().getClassName().equals(screen.getName())) {
            fail("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return start(screen, intent);
    }
}
