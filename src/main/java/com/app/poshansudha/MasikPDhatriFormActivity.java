/*
 * Collects one monthly set of measurements for a beneficiary and posts it to two server endpoints.
 * The launching intent supplies the beneficiary id, name, type, an Hb flag and an Hb string, which
 * drive the header display. Text watchers reshape each numeric field as the user types, and a date
 * picker fills the date label. The submit button runs validateData first, then starts both uploads
 * back to back. The second upload owns the progress dialog and the navigation back to
 * MasikPoshanListActivity once it succeeds.
 */
package com.app.poshansudha;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MasikPDhatriFormActivity extends AppCompatActivity {

    ImageView back_arrow;

    /**
     * The first three fields hold the beneficiary's own measurements, which are checked in
     * validateData and sent by submit_dhatri_data; the two baby fields go only to
     * submit_baby_data.
     */
    private EditText edt_weight,edt_height,edt_bavda_gheravo,edt_baby_weight, edt_baby_hieght;

    private TextView tv_stock_date;

    /**
     * Created fresh on every submit_baby_data call and dismissed by either of that request's
     * listeners.
     */
    private ProgressDialog dialog = null;

    private String login_id;

    /**
     * Base address, read from MainActivity.getApi in onCreate; each request appends its own
     * endpoint name to it.
     */
    String urlUpload;

    public String beneficiary_id, beneficiary_name;

    public int col_type_benifit;

    /**
     * Flag from the intent: 0 hides the Hb label, 1 shows it and colours the circle, and any other
     * value leaves both as the layout sets them.
     */
    public int getHb;

    TextView tv_hb;

    DatePickerDialog datePickerDialog;

    /**
     * Dotted IPv4 text of the Wi-Fi connection, sent as ip_add with both requests.
     */
    private String Ip;

    private Button masik_data_submit;

    /**
     * Hb reading as text; it feeds the Hb label, the circle colour and the initial edt_hb text.
     */
    String circleValue;

  ImageView circle;
    EditText edt_hb;
    TextView name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_masik_pdhatri_form);

        // Read once at creation, so both uploads use the base address that was current when the
        // screen opened.
        urlUpload = MainActivity.getApi;

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // getIpAddress returns the address packed into an int, and Formatter.formatIpAddress turns
        // it into dotted form.
        Ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());

        beneficiary_id = getIntent().getStringExtra("beneficiary_id");
        beneficiary_name = getIntent().getStringExtra("beneficiary_name");
        col_type_benifit = getIntent().getIntExtra("col_ben_type", 0);
        getHb = (getIntent().getIntExtra("getHb", 0));
        // The extra key is the literal string shown, and the launching screen must use exactly the
        // same key.
        circleValue = getIntent().getStringExtra("mplist.getHb()");


        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        // Stored id of the logged-in user; it is sent as added_by and modified_by and also as
        // col_m_id for the child record.
        login_id = preferences.getString("col_login_id", "");


        back_arrow = (ImageView) findViewById(R.id.back_arrow);
        name = (TextView) findViewById(R.id.name);

        name.setText(beneficiary_name);

        tv_hb = (TextView) findViewById(R.id.tv_hb);
        circle = (ImageView) findViewById(R.id.circle);

        // The Hb header only takes part when the flag is 1. For a flag of 0 the label is hidden
        // and the circle keeps its layout state.
        if (getHb ==0) {
            tv_hb.setVisibility(View.GONE);
        }else if (getHb==1) {

            tv_hb.setVisibility(View.VISIBLE);
            tv_hb.setText("HB : "+circleValue);

           // circleValue must hold a number here, because Float.parseFloat throws on non-numeric
           // text.
           float val = Float.parseFloat(circleValue);

            // A reading of 0 hides both views. Below 7 the circle is red, 11 and above it is
            // green, and anything from 7 up to just under 11 is yellow. For example, 9.5 fails
            // both earlier tests and turns yellow, while 11.0 turns green.
            if(val ==0) {
                tv_hb.setVisibility(View.GONE);
                circle.setVisibility(View.GONE);
            }
            else if (val < 7) {
                circle.setBackgroundResource(R.drawable.redcircle);

            } else if (val >= 11) {
                circle.setBackgroundResource(R.drawable.greencircle);

            } else {
                circle.setBackgroundResource(R.drawable.yellowcircle);

            }
        }


        tv_stock_date = (TextView) findViewById(R.id.tv_stock_date);

        masik_data_submit = (Button) findViewById(R.id.masik_data_submit);

        edt_weight = (EditText) findViewById(R.id.edt_weight);
        edt_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Reads the field again instead of using the Editable, so it sees the text after
                // any earlier rewrite. Empty text is left alone, so the user can clear the field.
                String input = edt_weight.getText().toString();

                if (input.isEmpty()) {
                    return;
                }

                // DhatriFormActivity.PerfectDecimal returns the text to keep. The field is
                // rewritten only when that text differs, and the caret then moves to the end.
                // setText fires this watcher again, but the second pass sees matching text and
                // stops, which prevents a rewrite loop.
                String change = DhatriFormActivity.PerfectDecimal(input, 3, 2);
                if (!change.equals(input)) {
                    edt_weight.setText(change);
                    edt_weight.setSelection(change.length());
                }
            }
        });

       edt_height = (EditText) findViewById(R.id.edt_height);
        edt_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String input = edt_height.getText().toString();

                if (input.isEmpty()) {
                    return;
                }

                // Same reshaping as the weight field, with the same 3 and 2 arguments.
                String change = DhatriFormActivity.PerfectDecimal(input, 3, 2);
                if (!change.equals(input)) {
                    edt_height.setText(change);
                    edt_height.setSelection(change.length());
                }
            }
        });

        edt_bavda_gheravo = (EditText) findViewById(R.id.edt_bavda_gheravo);
        edt_bavda_gheravo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String input = edt_bavda_gheravo.getText().toString();

                if (input.isEmpty()) {
                    return;
                }

                // Same pattern as above, but with 2 and 2 as arguments; the two baby fields and
                // edt_hb below use the same pair.
                String change = DhatriFormActivity.PerfectDecimal(input, 2, 2);
                if (!change.equals(input)) {
                    edt_bavda_gheravo.setText(change);
                    edt_bavda_gheravo.setSelection(change.length());
                }
            }
        });


        edt_baby_weight = (EditText) findViewById(R.id.edt_baby_weight);
        edt_baby_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String input = edt_baby_weight.getText().toString();

                if (input.isEmpty()) {
                    return;
                }

                String change = DhatriFormActivity.PerfectDecimal(input, 2, 2);
                if (!change.equals(input)) {
                    edt_baby_weight.setText(change);
                    edt_baby_weight.setSelection(change.length());
                }
            }
        });

        edt_baby_hieght = (EditText) findViewById(R.id.edt_baby_hieght);
        edt_baby_hieght.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String input = edt_baby_hieght.getText().toString();

                if (input.isEmpty()) {
                    return;
                }

                String change = DhatriFormActivity.PerfectDecimal(input, 2, 2);
                if (!change.equals(input)) {
                    edt_baby_hieght.setText(change);
                    edt_baby_hieght.setSelection(change.length());
                }
            }
        });



        edt_hb = (EditText) findViewById(R.id.edt_hb);
        // The prefill runs before the watcher is attached, so the incoming Hb text is shown as
        // received and is not passed through PerfectDecimal.
        edt_hb.setText(circleValue);

        edt_hb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String input = edt_hb.getText().toString();

                if (input.isEmpty()) {
                    return;
                }

                String change = DhatriFormActivity.PerfectDecimal(input, 2, 2);
                if (!change.equals(input)) {
                    edt_hb.setText(change);
                    edt_hb.setSelection(change.length());
                }
            }
        });

        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the list screen and finishes this one, so Back from the list does not
                // return to this half-filled form; onBackPressed does the same.
                Intent intent = new Intent(MasikPDhatriFormActivity.this, MasikPoshanListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        tv_stock_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date, and the same Calendar instant later sets the
                // upper bound.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                datePickerDialog = new DatePickerDialog(MasikPDhatriFormActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months start at 0, hence the + 1, so monthOfYear 0 is shown
                        // as 1. Day and month are not zero-padded, and this text is sent unchanged
                        // as col_date.
                        tv_stock_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }, mYear, mMonth, mDay);

                // Using now as the maximum date keeps future dates out of the picker.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        masik_data_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // A failed check has already shown its own toast, so the click simply ends and no
                // request is sent.
                if (!validateData())
                    return;

                // The two requests run on separate queues and neither waits for the other. Only
                // the child request's result dismisses the dialog and leaves the screen.
                submit_dhatri_data();

                submit_baby_data();
            }
        });

    }

    /**
     * The checks run in a fixed order: date, weight, height, then the third measurement. The first
     * failure shows one toast and returns false, so only one problem is reported per tap. The baby
     * fields and edt_hb are not examined here.
     */
    private boolean validateData() {

        String dhatri_weight = edt_weight.getText().toString().trim();
        String dhatri_height = edt_height.getText().toString().trim();
        String bavda_gheravo = edt_bavda_gheravo.getText().toString().trim();

        if (tv_stock_date.getText().toString().trim().isEmpty()) {

            Toast.makeText(this, "તારીખ દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;

        } else if (dhatri_weight.isEmpty()) {

            Toast.makeText(this, "વજન દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;

        } else if (dhatri_height.isEmpty()) {

            Toast.makeText(this, "ઊંચાઈ દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;

        } else if (bavda_gheravo.isEmpty()) {

            Toast.makeText(this, "બાવડાનો ઘેરાવો દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;

        }else {
            float dhatriWeight,dhatriHeight,BavdaGheravo;

            // The text watchers shape the input but do not guarantee it parses, so a value such as
            // a lone "." is caught here.
            try {
                dhatriWeight = Float.parseFloat(dhatri_weight);
                dhatriHeight = Float.parseFloat(dhatri_height);
                BavdaGheravo = Float.parseFloat(bavda_gheravo);

            } catch (NumberFormatException e) {
                // Handle invalid input (e.g., non-numeric text)
                Toast.makeText(this, "Invalid number format", Toast.LENGTH_SHORT).show();
                return false;
            }

            // All three bounds are inclusive. A weight of 30 passes and 29.9 fails, a height of
            // 199 passes and 199.5 fails, and the third measurement must lie between 15 and 50.
            if (dhatriWeight<30 || dhatriWeight>100) {
                Toast.makeText(this, "લાભાર્થીનું વજન 30kg થી 100kg ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;

            }else if(dhatriHeight<120 || dhatriHeight>199){
                Toast.makeText(this, "લાભાર્થીની ઉંચાઈ 120cm થી 199cm ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;

            }else if(BavdaGheravo<15 || BavdaGheravo>50){
                Toast.makeText(this, "લાભાર્થીના બાવડાના માધ્ય ભાગનો ઘેરાવો 15cm થી 50cm ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;

            }
            return true;

        }
    }

    /**
     * Posts the beneficiary's measurements to the nutritionalstatusInsert endpoint. The success
     * listener is empty, so a successful save gives no feedback of its own, while a failure shows
     * the VolleyError text as a toast.
     */
    private void submit_dhatri_data() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.POST, urlUpload +"nutritionalstatusInsert", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(MasikPDhatriFormActivity.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the field values are
                // read at send time, not when submit was tapped.
                Map<String, String> params = new HashMap<String, String>();

                params.put("col_r_id", beneficiary_id);
                params.put("col_ben_type", String.valueOf(col_type_benifit));
                params.put("col_date",tv_stock_date.getText().toString());
                params.put("col_weight",edt_weight.getText().toString());
                params.put("col_height",edt_height.getText().toString());
                params.put("col_MUAC", edt_bavda_gheravo.getText().toString());
                params.put("enabled", "true");
                params.put("added_by", login_id);
                // added_dat and modified_date both get today's date in dd/MM/yyyy form, so a new
                // record starts with the two equal.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String format = sdf.format(new Date());
                params.put("added_dat", format);
                params.put("modified_by", login_id);
                params.put("modified_date", format);
                params.put("ip_add", Ip);
                return params;
            }
        };

        int socketTimeOut = 10000;
        // Allows a 10000 ms first attempt and one retry. With a multiplier of 1f, Volley raises
        // the timeout by 10000 × 1, so the retry waits up to 20000 ms.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1f);
        sr.setRetryPolicy(retryPolicy);
        // Each call makes its own RequestQueue. This listener stops that queue once its single
        // request finishes, whether it succeeded or failed, so its worker threads do not linger.
        queue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queue.stop(); });
        queue.add(sr);
    }


    private void submit_baby_data() {
        // Not cancelable, so the user cannot dismiss it and tap submit again while the child
        // request is pending.
        dialog = new ProgressDialog(MasikPDhatriFormActivity.this);
        dialog.setMessage("Uploading Details..");
        dialog.setCancelable(false);
        dialog.show();
        RequestQueue queue = Volley.newRequestQueue(MasikPDhatriFormActivity.this);
        StringRequest sr = new StringRequest(Request.Method.POST, urlUpload +"childinsert", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // On success, the list screen is started with NEW_TASK and CLEAR_TOP. An existing
                // list instance in the task is reused and the screens above it, this one included,
                // are cleared.
                Toast.makeText(MasikPDhatriFormActivity.this, "ડેટા માસિક પોષણ યાદીમાં સામેલ થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(getApplicationContext(), MasikPoshanListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The dialog is dismissed after startActivity, while this activity still exists.
                dialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Toast.makeText(MasikPDhatriFormActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The child record is linked through col_m_id, which carries login_id rather than
                // beneficiary_id.
                params.put("col_m_id", login_id);
                params.put("col_height",edt_baby_hieght.getText().toString());
                params.put("col_weight",edt_baby_weight.getText().toString());
                params.put("enabled", "true");
                params.put("added_by", login_id);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String format = sdf.format(new Date());
                params.put("added_dat", format);
                params.put("modified_by", login_id);
                params.put("modified_date", format);
                params.put("ip_add", Ip);
                return params;
            }
        };

        // Same timeout and retry behaviour as the first request: a 10000 ms first attempt and one
        // retry of up to 20000 ms.
        int socketTimeOut = 10000;

        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1f);

        sr.setRetryPolicy(retryPolicy);

        // Stops this request's private queue after its one request completes, as in
        // submit_dhatri_data.
        queue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queue.stop(); });
        queue.add(sr);
    }

    @Override
    public void onBackPressed() {

        // Mirrors the back arrow: it opens the list screen explicitly and finishes this one
        // instead of relying on the default back-stack pop.
        startActivity(new Intent(this, MasikPoshanListActivity.class));
        finish();
    }
}
