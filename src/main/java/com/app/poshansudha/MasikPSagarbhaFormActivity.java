/*
 * Collects one monthly nutrition record for a beneficiary passed in by intent and posts it to the
 * server. onCreate reads the beneficiary details, a login id from shared preferences and the Wi-Fi
 * IP address. It then colours a haemoglobin indicator, attaches formatting watchers to the four
 * number fields, and wires up the date picker and the submit button. Submit runs validateData
 * first and calls InsertLoginData only when that returns true; the request's getParams reads the
 * field values when Volley builds the body. submit_data builds a similar request behind a progress
 * dialog, with Hb rounded to one decimal.
 */
package com.app.poshansudha;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MasikPSagarbhaFormActivity extends AppCompatActivity {

    ImageView back_arrow;

    /**
     * Base URL copied from MainActivity.getApi in onCreate; each request appends its endpoint name
     * to it.
     */
    String urlUpload;
    public String beneficiary_id, beneficiary_name;
    public int col_type_benifit;
    private String login_id, Ip;
    /**
     * Flag from the intent. 0 hides the Hb label; 1 shows it and colours the circle from
     * circleValue; any other value leaves both views as the layout has them.
     */
    public int getHb;

    TextView name, tv_hb;
    /**
     * Hb text read from the intent extra keyed "mplist.getHb()"; it colours the circle and also
     * prefills edt_hb.
     */
    String circleValue;
    ImageView circle;

    private TextView tv_stock_date;
    private EditText edt_weight, edt_height, edt_bavda_gheravo;
    EditText edt_hb;
    private Button masik_data_submit;
    DatePickerDialog datePickerDialog;

    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masik_psagarbha_form);

        urlUpload = MainActivity.getApi;

        WifiManager wim = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // formatIpAddress turns the int address from the Wi-Fi connection info into dotted text,
        // which is later sent as ip_add.
        Ip = Formatter.formatIpAddress(wim.getConnectionInfo().getIpAddress());

        beneficiary_id = getIntent().getStringExtra("beneficiary_id");
        beneficiary_name = getIntent().getStringExtra("beneficiary_name");
        // Missing int extras default to 0, which for getHb means the Hb label is hidden.
        col_type_benifit = getIntent().getIntExtra("col_ben_type",0);
        getHb = getIntent().getIntExtra("getHb", 0);
        circleValue = getIntent().getStringExtra("mplist.getHb()");
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        // Empty string when no login id has been saved; that value is then sent as added_by and
        // modified_by.
        login_id = prefs.getString("col_login_id", "");

        back_arrow = findViewById(R.id.back_arrow);
        name = findViewById(R.id.name);
        tv_hb = findViewById(R.id.tv_hb);
        circle = findViewById(R.id.circle);

        if (getHb == 0) {
            tv_hb.setVisibility(View.GONE);
        } else if (getHb == 1) {
            tv_hb.setVisibility(View.VISIBLE);

            float value = Float.parseFloat(circleValue);

            // Bands: exactly 0 hides both the label and the circle, below 7 is red, 11 and above
            // is green, and anything between is yellow; for example 6.9 gives red, 7 and 9.5 give
            // yellow, and 11 gives green.
            if (value == 0) {
                tv_hb.setVisibility(View.GONE);
                circle.setVisibility(View.GONE);
            } else if (value < 7) {
                circle.setBackgroundResource(R.drawable.redcircle);
            } else if (value >= 11) {
                circle.setBackgroundResource(R.drawable.greencircle);
            } else {
                circle.setBackgroundResource(R.drawable.yellowcircle);
            }
        }

        name.setText(beneficiary_name);

        tv_stock_date = findViewById(R.id.tv_date);

        masik_data_submit = findViewById(R.id.masik_data_submit);

        edt_weight = findViewById(R.id.edt_weight);
        edt_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text goes through DhatriFormActivity.PerfectDecimal with 3 and 2. It is
                // replaced, with the cursor moved to the end, only when the result differs, so the
                // setText call, which fires this watcher again, happens only on an actual change.
                String input = edt_weight.getText().toString();
                if (input.isEmpty()) return;

                String output = DhatriFormActivity.PerfectDecimal(input, 3, 2);
                if (!output.equals(input)) {
                    edt_weight.setText(output);
                    edt_weight.setSelection(output.length());
                }
            }
        });
        edt_height = findViewById(R.id.edt_height);
        edt_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = edt_height.getText().toString();
                if (input.isEmpty()) return;

                // Same handling as the weight field, with the same 3 and 2 arguments.
                String output = DhatriFormActivity.PerfectDecimal(input, 3, 2);
                if (!output.equals(input)) {
                    edt_height.setText(output);
                    edt_height.setSelection(output.length());
                }
            }
        });
        edt_bavda_gheravo = findViewById(R.id.edt_mucv);
        edt_bavda_gheravo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = edt_bavda_gheravo.getText().toString();
                if (input.isEmpty()) return;

                // Same handling as weight and height, but with 2 and 2.
                String output = DhatriFormActivity.PerfectDecimal(input, 2, 2);
                if (!output.equals(input)) {
                    edt_bavda_gheravo.setText(output);
                    edt_bavda_gheravo.setSelection(output.length());
                }
            }
        });
        edt_hb = findViewById(R.id.edt_hb);

        // The prefill is set before the watcher is attached, so this initial text is not passed
        // through PerfectDecimal.
        edt_hb.setText(circleValue);

        edt_hb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = edt_hb.getText().toString();
                if (input.isEmpty()) return;

                // Same 2 and 2 handling as the MUAC field.
                String output = DhatriFormActivity.PerfectDecimal(input, 2, 2);
                if (!output.equals(input)) {
                    edt_hb.setText(output);
                    edt_hb.setSelection(output.length());
                }
            }
        });

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to the list screen explicitly and finishes this one, so the form is
                // not kept on the back stack.
                Intent intent = new Intent(MasikPSagarbhaFormActivity.this, MasikPoshanListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tv_stock_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int date = calendar.get(Calendar.DATE);

                datePickerDialog = new DatePickerDialog(MasikPSagarbhaFormActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1; picking day 5 with month
                        // index 2 shows "5/3/" followed by the year.
                        tv_stock_date.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, year, month, date);
                // The upper limit is the current moment, so future dates cannot be chosen; no
                // lower limit is set.
                datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        masik_data_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!validateData()) {
                    return;
                }
                InsertLoginData();
            }
        });


    }
    private boolean validateData() {
        String weight = edt_weight.getText().toString().trim();
        String height = edt_height.getText().toString().trim();
        String muac = edt_bavda_gheravo.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure, each showing a toast and
        // returning false: the date, weight, height and MUAC must be present, then the three
        // numbers must fall in range.
        if (tv_stock_date.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "તારીખ દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (weight.isEmpty()) {
            Toast.makeText(this, "વજન દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (height.isEmpty()) {
           Toast.makeText(this, "ઊંચાઈ દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (muac.isEmpty()) {
            Toast.makeText(this, "બાવડાનો ઘેરાવો દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Check if the weight, height, and muac are within the valid range
        try {
            float weightValue = Float.parseFloat(weight);
            float heightValue = Float.parseFloat(height);
            float muacValue = Float.parseFloat(muac);
            // Bounds are inclusive: 30 and 100 pass, 29.9 and 100.5 fail. Height allows 120 to 199
            // and MUAC 15 to 50 in the same way.
            if (weightValue < 30 || weightValue > 100) {
                Toast.makeText(this,"લાભાર્થીનું વજન 30kg થી 100kg ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (heightValue < 120 || heightValue > 199) {
                Toast.makeText(this,"લાભાર્થીની ઉંચાઈ 120cm થી 199cm ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (muacValue < 15 || muacValue > 50) {
                Toast.makeText(this,"લાભાર્થીના બાવડાના માધ્ય ભાગનો ઘેરાવો 15cm થી 50cm ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        catch (NumberFormatException e) {
            // Reached for text that Float.parseFloat rejects, such as "." or "1.2.3".
            Toast.makeText(this, "Invalid number format", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    private void submit_data() {
        Log.d("tester", "submit_data: ");
        dialog = new ProgressDialog(MasikPSagarbhaFormActivity.this);
        dialog.setMessage("Loging...");
        dialog.setCancelable(false);
        dialog.show();
        // Hb is rounded to one decimal through String.format: 10.46 becomes "10.5", then 10.5f,
        // and is sent as col_hb.
        double getHB = Double.parseDouble(edt_hb.getText().toString());
        String getHBinString = String.format("%.1f", getHB);
        float getHBinFloat = Float.parseFloat(getHBinString);
        StringRequest request = new StringRequest(Request.Method.POST, urlUpload + "nutritionalstatusInsert",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // show the toast and reopen the form
                            Toast.makeText(MasikPSagarbhaFormActivity.this, "ડેટા માસિક પોષણ યાદીમાં સામેલ થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
                            // Opens a fresh copy of this form after a successful post, with the
                            // two flags set on the intent.
                            Intent intent = new Intent(getApplicationContext(), MasikPSagarbhaFormActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                        } catch (Exception e) {
                            Toast.makeText(MasikPSagarbhaFormActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }

                    // this  is for error response.
                },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(MasikPSagarbhaFormActivity.this, "asdfasdf"+error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Method to send the post request with the variable.
                Map<String, String> params = new HashMap<>();
                // Same keys as InsertLoginData; only col_hb differs, holding the rounded float
                // instead of the raw text.
                params.put("col_r_id", beneficiary_id);
                params.put("col_ben_type", String.valueOf(col_type_benifit));
                params.put("col_date", tv_stock_date.getText().toString());
                params.put("col_weight", edt_weight.getText().toString());
                params.put("col_height", edt_height.getText().toString());
                params.put("col_MUAC", edt_bavda_gheravo.getText().toString());
                params.put("enabled", "true");
                params.put("added_by", login_id);
                params.put("col_hb", getHBinFloat+"");
                // The current date in dd/MM/yyyy format is used for both added_dat and
                // modified_dat, so a new record's two dates match.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String systemDate = simpleDateFormat.format(new Date());
                params.put("added_dat", systemDate);
                params.put("modified_by", login_id);
                params.put("modified_date", systemDate);
                params.put("ip_add", Ip);
                return params;
            }
        };

        // below line is use to initialize the variable for the request queue.
        RequestQueue queue = Volley.newRequestQueue(MasikPSagarbhaFormActivity.this);

        // below line is use to add request to the queue.
        queue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queue.stop(); });
        queue.add(request);


    }

    /**
     * Sends the validated form and shows the server's response text as a toast, or the error's
     * text on failure; the fields are left as entered.
     */
    private void InsertLoginData() {

        RequestQueue queue = Volley.newRequestQueue(MasikPSagarbhaFormActivity.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload + "nutritionalstatusInsert",
                response -> {

                    Toast.makeText(MasikPSagarbhaFormActivity.this, response, Toast.LENGTH_SHORT).show();
                },
                error -> Toast.makeText(MasikPSagarbhaFormActivity.this, "" + error, Toast.LENGTH_SHORT).show()) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("col_r_id", beneficiary_id);
                params.put("col_ben_type", String.valueOf(col_type_benifit));
                params.put("col_date", tv_stock_date.getText().toString());
                params.put("col_weight", edt_weight.getText().toString());
                params.put("col_height", edt_height.getText().toString());
                params.put("col_MUAC", edt_bavda_gheravo.getText().toString());
                params.put("enabled", "true");
                params.put("added_by", login_id);
                // Hb is sent exactly as typed, without the one-decimal rounding done in
                // submit_data.
                params.put("col_hb", edt_hb.getText().toString());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String systemDate = simpleDateFormat.format(new Date());
                params.put("added_dat", systemDate);
                params.put("modified_by", login_id);
                params.put("modified_date", systemDate);
                params.put("ip_add", Ip);


                return params;
            }
        };
        // The timeout is 10000 ms with one retry. With Volley's backoff, a multiplier of 1.0
        // doubles the timeout to 20000 ms for the retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        // As in submit_data, the per-call queue stops itself once its one request finishes.
        queue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queue.stop(); });
        queue.add(stringRequest);
    }
}
