/*
 * Home screen activity. On creation it reads the stored AWC code and wires a set of cards to other
 * screens. When a connection was detected, it also checks the app version and refreshes the local
 * beneficiary table from the web service. The connection flag is sampled once in initview and
 * reused by the click handlers, so most cards open their screen only if the network was present at
 * start; the attendance and image cards open regardless. The two beneficiary loaders and the
 * version check each send one Volley GET built on the shared base URL, then either write rows
 * through DatabaseHelper or show a dialog.
 */
package com.app.poshansudha;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.poshansudha.database.DatabaseHelper;
import com.app.poshansudha.models.CheckVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Base URL of the web service. initview copies it into urlUpload, and each request appends a
     * method name such as getbeneficiary or version directly after it, so the value must end with
     * a slash.
     */
    public static String getApi = "https://poshan-api.example/WebSService/datapsot.asmx/";
    DatabaseHelper helper;

    /**
     * urlUpload holds the base URL used by all three requests. awc_code is read from shared
     * preferences in initview and is an empty string when nothing was saved; in that case the
     * requests still go out, with an empty col_awc_code parameter.
     */
    String urlUpload, awc_code;

    ImageView change_info;

    /**
     * Cards of the home layout, each bound by id in initview and given a click handler that opens
     * one screen.
     */
    private CardView sagarbha, dhatri, daily_attendance, monthly_poshan, khadya_stock_vigat, ben_reg,btn_Image,annprashan;
    // Connection detector
    ConnectionDetector cd;

    // flag for Internet connection status
    boolean isInternetPresent = false;
    /**
     * Installed and server version numbers, set inside checkAppVersion's response handler just
     * before they are compared.
     */
    Float currentVersion, version;
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because initview looks up every view by id and
        // would get null otherwise.
        setContentView(R.layout.activity_main);
        initview();
    }

    private void initview() {
        cd = new ConnectionDetector(getApplicationContext());

        // Check if Internet present
        isInternetPresent = cd.isConnectingToInternet();
        // The AWC code lives in the private prefs file MY_PREFS under the key col_awc_code; the
        // empty default applies when no value was stored.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        awc_code = sp.getString("col_awc_code", "");

        urlUpload = getApi;
        helper = new DatabaseHelper(this);

        change_info = (ImageView) findViewById(R.id.change_info);

        sagarbha = (CardView) findViewById(R.id.sagarbha);
        dhatri = (CardView) findViewById(R.id.dhatri);
        daily_attendance = (CardView) findViewById(R.id.daily_attendance);
        monthly_poshan = (CardView) findViewById(R.id.monthly_poshan);
        khadya_stock_vigat = (CardView) findViewById(R.id.khadya_stock_vigat);
        ben_reg = (CardView) findViewById(R.id.ben_reg);
        btn_Image = (CardView) findViewById(R.id.btn_Image);
        annprashan = (CardView) findViewById(R.id.annprashan);

        // Network work runs only when a connection was found at start. deleteAll runs
        // synchronously before the loaders queue their requests, so the local beneficiary table is
        // empty before any response adds rows. Offline, the existing rows are kept untouched.
        if (isInternetPresent) {
            checkAppVersion();
            helper.deleteAll();
            loadSagarbhaData();
            loadDhatriData();
        }

        // Each navigation handler starts its screen and then calls finish(), so this activity
        // leaves the back stack. Guarded handlers show the same short toast instead of navigating
        // when the flag sampled at start was false.
        change_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetPresent) {
                    Intent in = new Intent(getApplicationContext(), ChangeInfoActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }
            }
        });

        sagarbha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetPresent) {
                    Intent in = new Intent(getApplicationContext(), SagarbhaListActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dhatri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetPresent) {
                    Intent in = new Intent(getApplicationContext(), DhatriListActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Unlike most cards, attendance opens without checking isInternetPresent.
        daily_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getApplicationContext(), DailyAttendanceActivity.class);
                startActivity(in);
                finish();

            }
        });

        khadya_stock_vigat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetPresent) {
                    Intent in = new Intent(getApplicationContext(), FoodStockActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }
            }
        });

        monthly_poshan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetPresent) {
                    Intent in = new Intent(getApplicationContext(), MasikPoshanListActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ben_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetPresent) {
                    Intent in = new Intent(getApplicationContext(), RegisterInfoActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The image card also skips the connection check.
        btn_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getApplicationContext(), ImageUploadActivity.class);
                startActivity(in);
                finish();
            }
        });

        annprashan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInternetPresent) {
                    Intent in = new Intent(getApplicationContext(), AnnaprashanActivity.class);
                    startActivity(in);
                    finish();
                } else {
                    Toast.makeText(MainActivity.this, "તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches beneficiaries of type 2 for this AWC and stores each one locally. With awc_code
     * "123", for example, the request goes to urlUpload +
     * "getbeneficiary?col_benfic_type=2&col_awc_code=123". The response must be a JSON array whose
     * objects carry col_id and col_child_name.
     */
    private void loadSagarbhaData() {

        StringRequest sr = new StringRequest(Request.Method.GET, urlUpload+"getbeneficiary?col_benfic_type="+ Integer.toString(2)+"&col_awc_code="+awc_code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each row is stored with the type string "2", matching the type in the
                        // query. If a JSONException occurs partway through, the rows already added
                        // stay in the table and only the exception text is shown.
                        helper.addBeneficiary(jsonObject.getString("col_id"), jsonObject.getString("col_child_name"), String.valueOf(2));
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Toast.makeText(MainActivity.this, volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // The params map is empty; for this GET request all inputs travel in the query string
            // built above.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> my_map = new HashMap<>();

                return my_map;
            }
        };
        // Each loader creates its own queue and stops it once its single request reports
        // REQUEST_FINISHED. The queue's worker threads therefore end with that call, whether the
        // request succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(sr);
    }

    /**
     * Same flow as loadSagarbhaData, but with type 1 in both the query and the stored rows, e.g.
     * urlUpload + "getbeneficiary?col_benfic_type=1&col_awc_code=" + awc_code. Both loaders write
     * into the table that initview cleared.
     */
    private void loadDhatriData() {

        StringRequest sr = new StringRequest(Request.Method.GET, urlUpload+"getbeneficiary?col_benfic_type="+ Integer.toString(1)+"&col_awc_code="+awc_code, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        helper.addBeneficiary(jsonObject.getString("col_id"), jsonObject.getString("col_child_name"), Integer.toString(1));
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Toast.makeText(MainActivity.this, volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> my_map = new HashMap<>();

                return my_map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(sr);
    }

    /**
     * Asks the version endpoint for the latest version string and shows the blocking update dialog
     * when it is numerically higher than the installed version name.
     */
    private void checkAppVersion(){

        StringRequest sr = new StringRequest(Request.Method.GET, urlUpload+"version", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);
                    List<CheckVersion> versions = new ArrayList<>();
                    // Only the first array element is read. An empty array makes getJSONObject
                    // throw JSONException, which is caught and shown as a toast, so no dialog
                    // appears.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    versions.add(new CheckVersion(jsonObject.getString("Version")));

                    // The installed version name is compared numerically with the server value.
                    // For example, a server "Version" of "2.7" gives 2.7 > 2.6, which shows the
                    // update dialog, while "2.6" does not.
                    currentVersion = Float.valueOf(BuildConfig.VERSION_NAME);
                    Log.d("currentVersion", "onResponse: "+currentVersion);
                    version = Float.valueOf(versions.get(0).getVersion());

                    // An equal or lower server version leaves the screen as it is, with no prompt.
                    if (version > currentVersion) {
                        updateAlertDialog();
                    }

                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                Toast.makeText(MainActivity.this, volleyError.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> my_map = new HashMap<>();

                return my_map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(MainActivity.this);
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(sr);
    }

    /**
     * Builds and shows the update prompt; checkAppVersion calls it only when a newer version was
     * reported.
     */
    private void updateAlertDialog() {

        builder = new AlertDialog.Builder(this);
        builder.setTitle("Update Available");
        builder.setMessage("Please update to continue using the app.");
        // The dialog is not cancelable and has only a positive button, so back presses and outside
        // taps do not dismiss it; Update is the only way out.
        builder.setCancelable(false);

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW with the app's store listing URL lets the system pick an app that
                // can show the page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.app.poshansudha"));
                startActivity(intent);
                // finish() runs right after the store page is launched, so returning from it does
                // not land on this screen.
                finish();
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Asks for confirmation before leaving instead of letting the default back action close the
     * activity.
     */
    @Override
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setMessage("શું તમે ખરેખર બહાર નીકળવા માંગો છો?")
                .setPositiveButton("હા", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // A HOME intent sends the user to the launcher. finishAffinity then closes
                        // this activity and those below it in the task that share its affinity;
                        // the negative button's null listener simply dismisses the dialog.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finishAffinity();
                    }
                })
                .setNegativeButton("ના", null)
                .show();
    }


}
