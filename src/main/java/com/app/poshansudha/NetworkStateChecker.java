/*
 * Pushes locally stored daily-attendance rows to the server whenever this receiver gets a
 * broadcast and a Wi-Fi or mobile network is active. onReceive stores the context and database
 * helper in fields and refreshes the static base URL from MainActivity. It then walks the rows
 * from db.getUnsyncedNames() and calls saveName once per row. Each call posts one form request. On
 * success the request marks and deletes that row, broadcasts
 * DailyAttendanceActivity.DATA_SAVED_BROADCAST and shows a toast. On error it shows the error in a
 * toast.
 */
package com.app.poshansudha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.poshansudha.database.DatabaseHelper;

import java.util.HashMap;
import java.util.Map;

public class NetworkStateChecker extends BroadcastReceiver {

    //context and database helper object
    private Context context;
    private DatabaseHelper db;
    /**
     * Base URL, overwritten from MainActivity.getApi on every onReceive, so a saveName call uses
     * whatever value was current when its request was built.
     */
    public static String urlUpload;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Kept in a field because the Volley callbacks in saveName run after onReceive returns and
        // still need it for toasts and broadcasts.
        this.context = context;

        db = new DatabaseHelper(context);
        urlUpload = MainActivity.getApi;

        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo yields null when no network is active, and the null check then
        // skips syncing entirely.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        //if there is a network
        if (activeNetwork != null) {
            //if connected to wifi or mobile data plan
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {

                //getting all the unsynced names
                Cursor cursor = db.getUnsyncedNames();
                // moveToFirst is false on an empty cursor, so no request is sent; otherwise the
                // do-while calls saveName exactly once per row.
                if (cursor.moveToFirst()) {
                    do {
                        //calling the method to save the unsynced name to the server
                        saveName(
                                cursor.getInt(cursor.getColumnIndex("id")),
                                cursor.getString(cursor.getColumnIndex("rid")),
                                cursor.getString(cursor.getColumnIndex("menu")),
                                cursor.getString(cursor.getColumnIndex("date")),
                                cursor.getString(cursor.getColumnIndex("HCM")),
                                cursor.getString(cursor.getColumnIndex("per")),
                                cursor.getString(cursor.getColumnIndex("IFAtab")),
                                cursor.getString(cursor.getColumnIndex("calcium_tab")),
                                cursor.getString(cursor.getColumnIndex("enabled")),
                                cursor.getString(cursor.getColumnIndex("addedd_by")),
                                cursor.getString(cursor.getColumnIndex("added_dat")),
                                cursor.getString(cursor.getColumnIndex("modified_by")),
                                cursor.getString(cursor.getColumnIndex("moified_date")),
                                cursor.getString(cursor.getColumnIndex("ip_add"))
                        );
                    } while (cursor.moveToNext());
                }
                // Safe to close here because each row's values were already passed to saveName as
                // arguments, before its request runs asynchronously.
                cursor.close();
            }
        }
    }

    /**
     * id identifies the local row that the success callback updates and deletes. The remaining
     * arguments are captured by getParams and sent as the form body.
     */
    private void saveName(final int id, String col_r_id, String col_menu, String col_date, String col_HCM, String col_HCM_per, String col_IFA_tab, String col_calcium_tab, String enabled, String addedd_by, String added_dat, String modified_by, String moified_date, String ip_add) {

        // Every row gets its own new request queue created from the stored context, stopped once
        // its request is done.
        RequestQueue queue = Volley.newRequestQueue(context);

        // The endpoint is appended with no separator, so with base "B/" the request goes to
        // "B/dailyattendancinsert".
        StringRequest request = new StringRequest(Request.Method.POST, urlUpload + "dailyattendancinsert", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                //updating the status in sqlite
                db.updateNameStatus(id, DailyAttendanceActivity.NAME_SYNCED_WITH_SERVER);
                db.deleteNameStatus(id, DailyAttendanceActivity.NAME_SYNCED_WITH_SERVER);

                //sending the broadcast that the data is saved
                context.sendBroadcast(new Intent(DailyAttendanceActivity.DATA_SAVED_BROADCAST));
                Toast.makeText(context, "દૈનિક હાજરી થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only a toast is shown here; the row keeps its unsynced state, so a later
                // broadcast sends it again.
                Toast.makeText(context, " " + volleyError, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Keys differ from the cursor's column names; for example, the "moified_date"
                // column value is posted as "modified_date".
                Map<String, String> params = new HashMap<>();
                params.put("col_r_id", col_r_id);
                params.put("col_menu", col_menu);
                params.put("col_date", col_date);
                params.put("col_HCM", col_HCM);
                params.put("col_HCM_per", col_HCM_per);
                params.put("col_IFA_tab", col_IFA_tab);
                params.put("col_calcium_tab", col_calcium_tab);
                params.put("enabled", enabled);
                // The value read from the "addedd_by" column is posted with the key "added_by".
                params.put("added_by", addedd_by);
                params.put("added_dat", added_dat);
                params.put("modified_by", modified_by);
                params.put("modified_date", moified_date);
                params.put("ip_add", ip_add);
                return params;
            }
        };
        // Each attempt waits up to 10000 ms, retried with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Registered before queue.add so the REQUEST_FINISHED event, raised after success or error
        // alike, is never missed.
        queue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queue.stop(); });
        queue.add(request);
    }
}
