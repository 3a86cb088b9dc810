/*
 * Records one beneficiary's daily meal and tablet intake for a date the user picks from the last
 * seven days. Picking a date clears the beneficiary type and unlocks the type buttons. Picking a
 * type fills the name spinner, from a server POST when a connection is reported or from the local
 * database otherwise, and each list puts a placeholder at position 0 so that spinner positions
 * line up with the id list behind them. Sending runs the full validation and then posts the
 * answers. A successful post resets the form, while a failed post writes the same answers to the
 * local database as an unsynced row, unless that beneficiary already has a row for that date. A
 * connectivity receiver stays registered from onCreate to onDestroy.
 */
package com.app.poshansudha;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.poshansudha.database.DatabaseHelper;
import com.app.poshansudha.models.DailyAttendance;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that ties the date picker, the beneficiary type buttons, the name and menu spinners and
 * the answer groups to one upload per send.
 */
public class DailyAttendanceActivity extends AppCompatActivity {

    public static final String DATA_SAVED_BROADCAST = "com.app.poshansudha.datasaved";
    /**
     * sp_ben_name is refilled on every type selection and emptied after each save. The text of
     * sp_item's selected entry is sent as the menu value.
     */
    private SearchableSpinner sp_ben_name, sp_item;
    private NetworkStateChecker networkStateChecker;
    /**
     * rg_garam_bhojan_matra is read only when the hot-meal answer is the yes label, both for
     * validation and when building the upload.
     */
    private RadioGroup rg_ben_type, rg_garam_bhojan_lidho, rg_garam_bhojan_matra, rg_ifa_tab, rg_calcium_tab;
    private RadioButton rb_ben_sagarbha, rb_ben_dhatri, rb_garam, rb_matra, rb_ifa_tab, rb_calcium_tab;
    /**
     * Checked-button labels captured in saveNameToServer. The error callback reuses them, so they
     * must be set before the request is queued.
     */
    private String str_garam, str_matra, str_ifa_tab, str_calcium_tab;
    private DatabaseHelper db;
    LinearLayout food_quntity;
    /**
     * awc_code comes from preferences and goes with every beneficiary lookup. Ip is the Wi-Fi
     * address in dotted form and is sent or stored with each attendance record.
     */
    String awc_code, Ip;
    /**
     * Raw view ids returned by getCheckedRadioButtonId, which gives -1 when nothing is checked.
     */
    private int int_garam, int_matra, int_ifa_tab, int_calcium_tab;
    /**
     * Stored as both added_by and modified_by on uploaded and locally saved records.
     */
    private String login_id;
    /**
     * Id of the chosen beneficiary, written by whichever name-spinner listener was installed last.
     * Choosing the placeholder sets it to "-1".
     */
    public String getChildid;
    /**
     * One dialog field shared by the lookups and the upload. Each success or error callback
     * dismisses whatever dialog the field holds at that moment.
     */
    private ProgressDialog dialog = null;
    private Button daily_att_patrak_send;
    private TextView tv_daily_date;
    DatePickerDialog datePickerDialog;
    ConnectionDetector cd;
    boolean isInternetPresent;
    ImageView home;

    /**
     * Display strings backing the name spinner's adapter, index-aligned with the id list of the
     * current source, so position n in both refers to the same beneficiary.
     */
    ArrayList<String> sp_ben_new_arr_list = new ArrayList<String>();
    /**
     * Sync status flags for local rows. Rows written from this screen are always given
     * NAME_NOT_SYNCED_WITH_SERVER.
     */
    public static final int NAME_NOT_SYNCED_WITH_SERVER = 0;
    public static final int NAME_SYNCED_WITH_SERVER = 1;
    /**
     * Base API address copied from MainActivity in onCreate. Endpoint names are appended directly,
     * so the base has to end with whatever separator the server expects.
     */
    public static String urlUpload;

    /**
     * Offline name source read from the database. Its index 0 is the inserted placeholder,
     * matching spinner position 0.
     */
    List<DailyAttendance> nameList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_attendance);
        // Read before any listener can fire, because every request builds its URL from this field.
        urlUpload = MainActivity.getApi;

        // Missing keys fall back to empty strings, which are then sent as-is for the login id and
        // centre code.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        login_id = prefs.getString("col_login_id", "");
        awc_code = prefs.getString("col_awc_code", "");

        // When Wi-Fi is not connected, getIpAddress returns 0 and the formatted address is
        // 0.0.0.0.
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Ip = Formatter.formatIpAddress(manager.getConnectionInfo().getIpAddress());
        // A new receiver is registered on every onCreate and unregistered in onDestroy.
        registerReceiver(networkStateChecker = new NetworkStateChecker(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //initializing the db handler
        db = new DatabaseHelper(this);
        home = findViewById(R.id.home);
        sp_item = findViewById(R.id.sp_item);

        // Only recolours the shown selection. getChildAt(0) is the view displaying the chosen
        // entry.
        sp_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sp_ben_name = findViewById(R.id.sp_ben_name);

        daily_att_patrak_send = findViewById(R.id.daily_att_patrak_send);
        rg_ben_type = findViewById(R.id.rg_ben_type);
        rb_ben_sagarbha = findViewById(R.id.rb_ben_sagarbha);
        rb_ben_dhatri = findViewById(R.id.rb_ben_dhatri);

        // Drives loading of the name list. Sagarbha and dhatri follow the same steps and differ
        // only in the type code sent online and the key passed to readNames offline.
        rg_ben_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_ben_sagarbha == checkedId) {

                    if (!validateData())
                    {
                        // With no date chosen, the type buttons stop responding to clicks until a
                        // date is picked.
                        rb_ben_sagarbha.setClickable(false);
                        rb_ben_dhatri.setClickable(false);
                        return;
                    }
                    // Connectivity is checked again on each selection, so switching types after
                    // the network drops uses the local list.
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent)
                    {
                        // Non-cancelable, so the form is blocked until the response or error
                        // callback dismisses it.
                        dialog = new ProgressDialog(DailyAttendanceActivity.this);
                        dialog.setMessage("Loging...");
                        dialog.setCancelable(false);
                        dialog.show();
                        // A new queue per lookup. The listener added below stops it once its
                        // single request finishes, so its worker threads do not linger.
                        RequestQueue requestQueue = Volley.newRequestQueue(DailyAttendanceActivity.this);
                        // The response is expected to be a JSON array whose objects carry col_id
                        // and col_child_name.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload + "getbeneficiaryforattend", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    dialog.dismiss();
                                    // Cleared here rather than when the request is sent, so the
                                    // old names stay in place until fresh data arrives.
                                    sp_ben_new_arr_list.clear();
                                    JSONArray jsonArray = new JSONArray(response);
                                    List<DailyAttendance> sp_ben_arr_list = new ArrayList<>();
                                    // Placeholder with id "-1" at index 0, so server entry k lands
                                    // at spinner position k+1.
                                    DailyAttendance firstObj = new DailyAttendance("---નામ પસંદ કરો---", String.valueOf(-1));
                                    sp_ben_arr_list.add(firstObj);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        DailyAttendance list1 = new DailyAttendance();
                                        // A missing key throws JSONException and skips the rest of
                                        // the loop, leaving the spinner as it was before this
                                        // response.
                                        list1.setId(object.getString("col_id"));
                                        list1.setChild_name(object.getString("col_child_name"));
                                        sp_ben_arr_list.add(list1);
                                    }

                                    for (int j = 0; j < sp_ben_arr_list.size(); j++)
                                    {
                                        // Builds the strings in the same order as sp_ben_arr_list,
                                        // which keeps spinner positions and ids aligned.
                                        sp_ben_new_arr_list.add(sp_ben_arr_list.get(j).getChild_name().toString());
                                    }
                                    // A new adapter each time replaces whatever list the previous
                                    // type had loaded.
                                    sp_ben_name.setAdapter(new ArrayAdapter(DailyAttendanceActivity.this, android.R.layout.simple_spinner_item, sp_ben_new_arr_list));
                                    sp_ben_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                                            // Indexes the captured local list of this response,
                                            // not the shared string list, so later refills do not
                                            // move this lookup.
                                            getChildid = sp_ben_arr_list.get(position).getId();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                } catch (JSONException e) {
                                    // Malformed JSON ends here. The exception text is shown and
                                    // the old list is kept.
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Called after the 10-second timeout and its retries run out, or
                                // on an HTTP error status.
                                dialog.dismiss();
                                Toast.makeText(DailyAttendanceActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                // Type code 2 goes with the sagarbha button, while the dhatri
                                // branch sends 1.
                                params.put("col_benfic_type", Integer.toString(2));
                                params.put("col_awc_code", awc_code);
                                // Sends the picker text, in day/month/year form with day and month
                                // not zero-padded.
                                params.put("col_date", tv_daily_date.getText().toString());
                                return params;
                            }
                        };
                        // First attempt times out after 10000 ms, with Volley's default retry
                        // count and backoff multiplier.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                        requestQueue.add(stringRequest);
                    }
                    else
                    {
                        sp_ben_new_arr_list.clear();
                        // The offline list gets the same placeholder at position 0, so a name is
                        // only chosen when the user picks one.
                        nameList = db.readNames("sagarbha");
                        nameList.add(0, new DailyAttendance("---નામ પસંદ કરો---", String.valueOf(-1)));
                        for (int j = 0; j < nameList.size(); j++)
                        {
                            sp_ben_new_arr_list.add(nameList.get(j).getChild_name().toString());
                        }
                        sp_ben_name.setAdapter(new ArrayAdapter(DailyAttendanceActivity.this, android.R.layout.simple_spinner_item, sp_ben_new_arr_list));
                        sp_ben_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                                getChildid = nameList.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }
                // This check also runs after the sagarbha branch has finished. When no date is
                // chosen, both radio buttons are made unclickable until a date is picked and the
                // dhatri lookup is skipped.
                if (!validateData())
                {
                    rb_ben_sagarbha.setClickable(false);
                    rb_ben_dhatri.setClickable(false);
                    return;
                }
                // Reached only when a date is set, because the check above has already returned
                // otherwise.
                if (checkedId == R.id.rb_ben_dhatri)
                {
                    cd = new ConnectionDetector(getApplicationContext());
                    // Same online and offline split as the sagarbha branch.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent)
                    {
                        dialog = new ProgressDialog(DailyAttendanceActivity.this);
                        dialog.setMessage("Loging...");
                        dialog.setCancelable(false);
                        dialog.show();
                        RequestQueue requestQueue = Volley.newRequestQueue(DailyAttendanceActivity.this);
                        // Same endpoint and parsing as the sagarbha lookup, filling the spinner
                        // with dhatri beneficiaries.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload + "getbeneficiaryforattend", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    dialog.dismiss();
                                    sp_ben_new_arr_list.clear();
                                    JSONArray jsonArray = new JSONArray(response);
                                    List<DailyAttendance> sp_ben_arr_list = new ArrayList<>();
                                    DailyAttendance firstObj = new DailyAttendance("---નામ પસંદ કરો---", String.valueOf(-1));
                                    sp_ben_arr_list.add(firstObj);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        DailyAttendance list1 = new DailyAttendance();
                                        list1.setId(object.getString("col_id"));
                                        list1.setChild_name(object.getString("col_child_name"));
                                        sp_ben_arr_list.add(list1);
                                    }

                                    for (int j = 0; j < sp_ben_arr_list.size(); j++)
                                    {
                                        sp_ben_new_arr_list.add(sp_ben_arr_list.get(j).getChild_name().toString());
                                    }
                                    sp_ben_name.setAdapter(new ArrayAdapter(DailyAttendanceActivity.this, android.R.layout.simple_spinner_item, sp_ben_new_arr_list));
                                    sp_ben_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                                            // Maps the chosen position back to the id from this
                                            // response's list. Position 0 gives the placeholder
                                            // id.
                                            getChildid = sp_ben_arr_list.get(position).getId();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });

                                } catch (JSONException e) {
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dialog.dismiss();
                                Toast.makeText(DailyAttendanceActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                // Type code 1 marks the dhatri request.
                                params.put("col_benfic_type", Integer.toString(1));
                                params.put("col_awc_code", awc_code);
                                params.put("col_date", tv_daily_date.getText().toString());

                                return params;
                            }
                        };
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                        requestQueue.add(stringRequest);
                    }
                    else
                    {
                        sp_ben_new_arr_list.clear();
                        // Offline dhatri names come from the local table under the dhatri key.
                        nameList = db.readNames("dhatri");
                        nameList.add(0, new DailyAttendance("---નામ પસંદ કરો---", String.valueOf(-1)));
                        for (int j = 0; j < nameList.size(); j++)
                        {
                            sp_ben_new_arr_list.add(nameList.get(j).getChild_name().toString());
                        }
                        sp_ben_name.setAdapter(new ArrayAdapter(DailyAttendanceActivity.this, android.R.layout.simple_spinner_item, sp_ben_new_arr_list));
                        sp_ben_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
                                // Index 0 of nameList is the placeholder inserted above, so
                                // position and index match.
                                getChildid = nameList.get(position).getId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                }
            }
        });

        rg_garam_bhojan_lidho = findViewById(R.id.rg_garam_bhojan_lidho);
        rg_garam_bhojan_matra = findViewById(R.id.rg_garam_bhojan_matra);
        rg_ifa_tab = findViewById(R.id.rg_ifa_tab);
        rg_calcium_tab = findViewById(R.id.rg_calcium_tab);

        food_quntity = findViewById(R.id.food_quntity);
        tv_daily_date = findViewById(R.id.tv_daily_date);

        // Shows the quantity section only after a yes. clearCheck passes -1, which matches neither
        // button, so a reset leaves the section's visibility unchanged.
        rg_garam_bhojan_lidho.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.rb_garam_yes == checkedId) {
                    food_quntity.setVisibility(View.VISIBLE);

                } if (R.id.rb_garam_no == checkedId){
                    food_quntity.setVisibility(View.GONE);
                }
            }
        });

        tv_daily_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // One snapshot of now serves as both the dialog's initial selection and its
                // maximum date.
                final Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(DailyAttendanceActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the text view
                        tv_daily_date.setText(dayOfMonth + "/"
                                + (monthOfYear + 1) + "/" + year);
                        // the date is set first, so clearing the type passes the listener's check
                        rg_ben_type.clearCheck();
                        // Undoes the lock set when a type was tapped before any date existed.
                        rb_ben_sagarbha.setClickable(true);
                        rb_ben_dhatri.setClickable(true);
                    }
                }, year, month, day);
                // The offset gives a window from six days ago up to today. If today is the 10th,
                // the 4th through the 10th can be picked, with the current time of day kept on
                // both bounds.
                Calendar minDate = Calendar.getInstance();

                minDate.add(Calendar.DAY_OF_MONTH, -6); // earliest selectable date is six days before today
                long minTimeMillis = minDate.getTimeInMillis(); // convert calender time to milliseconds
                datePickerDialog.getDatePicker().setMinDate(minTimeMillis);
                // Today, at the moment the dialog opened, is the latest date that can be picked.
                datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                datePickerDialog.show(); // date picker dialog need to show

                // Runs as the picker opens, before any date is chosen, so the name strings are
                // cleared even if the dialog is dismissed.
                sp_ben_new_arr_list.clear();
            }
        });

        // Uploads only after the full check passes. Until then a toast names the first missing
        // field.
        daily_att_patrak_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!validateData1())
                {
                    return;
                }
                saveNameToServer();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after the launch keeps this screen off the back stack. Back does the
                // same in onBackPressed.
                Intent intent = new Intent(DailyAttendanceActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * This is the full check before a save: the date, a real beneficiary name, a menu item other
     * than the placeholder, and an answer in each radio group (the quantity only after a yes).
     */
    private boolean validateData1() {
        // the beneficiary spinner has no adapter after a save, so nothing may be selected
        Object selectedName = sp_ben_name.getSelectedItem();
        // A null selection is treated the same as the placeholder in the name check below.
        String name = selectedName == null ? null : selectedName.toString();
        String item = sp_item.getSelectedItem().toString();

        // A blank date stops the check first, so later fields are not checked until a date is set.
        if (tv_daily_date.getText().toString().length() == 0) {

            Toast.makeText(this, "તારીખ દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (name == null || name.equals("---નામ પસંદ કરો---"))
        {
            Toast.makeText(this, "લાભાર્થીનું નામ પસંદ કરો", Toast.LENGTH_SHORT).show();
            return false;

        }

        else if (item.equals("---પસંદ કરો---") || item == null)
        {
            Toast.makeText(this, "મેનૂ પસંદ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (rg_garam_bhojan_lidho.getCheckedRadioButtonId() == -1 || rg_ifa_tab.getCheckedRadioButtonId() == -1
                || rg_calcium_tab.getCheckedRadioButtonId() == -1 || (rg_garam_bhojan_lidho.getCheckedRadioButtonId() == R.id.rb_garam_yes
                && rg_garam_bhojan_matra.getCheckedRadioButtonId() == -1))
        {
            Toast.makeText(this, "વિગત પસંદ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Date-only check used by the type listener. Each failure also shows a toast.
     */
    private boolean validateData() {

        if (tv_daily_date.getText().toString().length() == 0) {

            Toast.makeText(this, "તારીખ દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }
        else
        {
            return true;
        }
    }

    private void saveNameToServer() {

        // Shown before the labels are read and dismissed in both callbacks.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Uploading Details..");
        dialog.setCancelable(false);
        dialog.show();
        // getCheckedRadioButtonId returns -1 when no button is checked, and findViewById(-1)
        // returns null. Each of the three groups has to be answered before this line runs, which
        // validateData1 makes sure of.
        int_garam = rg_garam_bhojan_lidho.getCheckedRadioButtonId();
        rb_garam = findViewById(int_garam);
        str_garam = rb_garam.getText().toString();

        int_ifa_tab = rg_ifa_tab.getCheckedRadioButtonId();
        rb_ifa_tab = findViewById(int_ifa_tab);
        str_ifa_tab = rb_ifa_tab.getText().toString();

        int_calcium_tab = rg_calcium_tab.getCheckedRadioButtonId();
        rb_calcium_tab = findViewById(int_calcium_tab);
        str_calcium_tab = rb_calcium_tab.getText().toString();

        RequestQueue requestQueue = Volley.newRequestQueue(DailyAttendanceActivity.this);
        // Posts to dailyattendancinsert. Any successful response counts as saved, because the body
        // is never inspected.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload + "dailyattendancinsert", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                Toast.makeText(DailyAttendanceActivity.this, "દૈનિક હાજરી થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
                // Resets the answers but keeps the date, so the next entry defaults to the same
                // day. Clearing the type fires its listener with -1, and the date check then
                // passes without loading anything.
                rg_ben_type.clearCheck();
                rg_garam_bhojan_lidho.clearCheck();
                rg_garam_bhojan_matra.clearCheck();
                rg_ifa_tab.clearCheck();
                rg_calcium_tab.clearCheck();
                // Removing the adapter empties the name spinner, so a type has to be picked again
                // before the next send.
                sp_ben_name.setAdapter(null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                // Audit date for the local row, zero-padded, unlike the picker's col_date text.
                String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                // The quantity is read only on a yes. A no stores a single space, the same value
                // the upload sends.
                if (str_garam.equals("હા"))
                {
                    int_matra = rg_garam_bhojan_matra.getCheckedRadioButtonId();
                    rb_matra = findViewById(int_matra);
                    str_matra = rb_matra.getText().toString();
                    // All arguments are evaluated before the call, so the widget values are taken
                    // before saveNameToLocalStorage clears the form.
                    saveNameToLocalStorage(getChildid, sp_item.getSelectedItem().toString(), tv_daily_date.getText().toString(), str_garam, str_matra, str_ifa_tab, str_calcium_tab,
                            "true", login_id, date, login_id, date, Ip, NAME_NOT_SYNCED_WITH_SERVER);
                }
                else
                {
                    saveNameToLocalStorage(getChildid, sp_item.getSelectedItem().toString(), tv_daily_date.getText().toString(), str_garam, " ", str_ifa_tab, str_calcium_tab,
                            "true", login_id, date, login_id, date, Ip, NAME_NOT_SYNCED_WITH_SERVER);
                }

                // Shown after the local-save toast, so the user sees both outcomes of the
                // fallback.
                Toast.makeText(DailyAttendanceActivity.this, " "+error, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("col_r_id", getChildid);
                params.put("col_menu", sp_item.getSelectedItem().toString());
                params.put("col_date", tv_daily_date.getText().toString());
                params.put("col_HCM", str_garam);
                // Same yes-label test as the local fallback, which keeps online and offline
                // quantity values consistent.
                if (str_garam.equals("હા")) {
                    int_matra = rg_garam_bhojan_matra.getCheckedRadioButtonId();
                    rb_matra = findViewById(int_matra);
                    str_matra = rb_matra.getText().toString();
                    params.put("col_HCM_per", str_matra);
                }
                else { params.put("col_HCM_per", " "); }
                params.put("col_IFA_tab", str_ifa_tab);
                params.put("col_calcium_tab", str_calcium_tab);
                params.put("enabled", "true");
                params.put("added_by", login_id);
                // Today's date fills both the added and modified audit fields.
                String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                params.put("added_dat", date);
                params.put("modified_by", login_id);
                params.put("modified_date", date);
                params.put("ip_add", Ip);
                return params;
            }
        };
        // Same timeout and retry settings as the lookups.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(stringRequest);
    }

    /**
     * Clears the form, then inserts one row with the given sync status unless a row already exists
     * for this beneficiary and date.
     */
    private void saveNameToLocalStorage(String col_benfic_id, String col_menu, String col_date, String col_HCM, String col_HCM_per, String col_IFA_tab, String col_calcium_tab,
                                        String enabled, String added_by, String added_dat, String modified_by, String modified_date, String ip_addr, int status)
    {
        // The form is reset even when the row turns out to be a duplicate, so the entry must be
        // redone either way.
        rg_ben_type.clearCheck();
        rg_garam_bhojan_lidho.clearCheck();
        rg_garam_bhojan_matra.clearCheck();
        rg_ifa_tab.clearCheck();
        rg_calcium_tab.clearCheck();
        sp_ben_name.setAdapter(null);

        // Duplicate key is the pair of beneficiary id and picked date. A second save for the same
        // day only shows a toast.
        if (db.checkIfRecordExist(col_benfic_id, col_date))
        {
            Toast.makeText(getBaseContext(), "હાજરી પહેલા થઈ ગઈ છે", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(this, "દૈનિક હાજરી થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
            // Field order must match addName's parameters exactly, because every value is a plain
            // string.
            db.addName(col_benfic_id, col_menu, col_date, col_HCM, col_HCM_per, col_IFA_tab, col_calcium_tab, enabled, added_by, added_dat,
                    modified_by, modified_date, ip_addr, status);
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate, so each activity instance removes its own
        // receiver.
        unregisterReceiver(networkStateChecker);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens MainActivity afresh and finishes this screen instead of popping the stack.
        startActivity(new Intent(DailyAttendanceActivity.this,MainActivity.class));
        finish();
    }
}
