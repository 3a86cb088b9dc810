/*
 * Collects a post-delivery record for one beneficiary, whose id, name and delivery date arrive as
 * intent extras, and posts it to the server's LWinsert endpoint. initview reads the stored login
 * id and the Wi-Fi IP, wires the views, trims numeric entries through PerfectDecimal as the user
 * types, shows or hides follow-up sections from radio choices, and prints a date 179 days after
 * delivery. The submit button runs dhatri_send_data, which reads three radio groups, checks MUAC
 * and HB through validateData, then queues a POST whose parameters are assembled in getParams when
 * Volley builds the body. After a successful upload, and on back navigation, control moves to
 * DhatriListActivity.
 */
package com.app.poshansudha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DhatriFormActivity extends AppCompatActivity {

    /**
     * Copied from the launching intent's extras in initview: beneficiary_id becomes col_r_id in
     * the request, beneficiary_name is shown in geted_name, and prasutidate seeds the feeding-date
     * calculation, parsed as dd/MM/yyyy.
     */
    public String beneficiary_id,prasutidate,beneficiary_name;
    /**
     * Base address taken from MainActivity.getApi; the endpoint name LWinsert is appended to it
     * when posting.
     */
    String urlUpload;
    private ProgressDialog dialog = null;
    private String login_id,Ip;
    private TextView geted_name;
    private EditText edt_hb, edt_MUAC,edt_birth_time_baby_weight,edt_birth_time_baby_hieght_if_avail, edt_if_yes_what,edt_if_no_what;
    private Button dhatri_data;
    private RadioGroup rg_animiya,rg_child_gender,rg_child_status,rg_breastfeeding,rg_breastfeeding_other,rg_mother_breastfeeding;
    private RadioButton rb_animiya,rb_child_gender,rb_child_status,rb_breastfeeding,rb_breastfeeding_other,rb_mother_breastfeeding;
    private LinearLayout lin_jivit,linear_if_yes_what,linear_if_no_what;
    private TextView tv_ann_prasashan_date_dhatri;
    /**
     * Each group has an id/label pair: the Integer holds the checked button id and the String
     * holds that button's visible text, which is what gets sent. The first three pairs are filled
     * before validation, the last three only inside getParams for a live birth.
     */
    private Integer int_animiya, int_child_gender, int_child_status,int_breastfeeding,int_breastfeeding_other,int_mother_breastfeeding;
    private String str_animiya, str_child_gender, str_child_status,str_breastfeeding,str_breastfeeding_other,str_mother_breastfeeding;
    ImageView back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhatri_form);

        initview();
    }

    private void initview() {
        // Falls back to an empty string when no login id was stored, so added_by and modified_by
        // would then be sent empty.
        login_id = getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("col_login_id", "");
        urlUpload = MainActivity.getApi;
        // The IP is captured once here when the form opens, not at send time.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        Ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());

        beneficiary_id = getIntent().getStringExtra("beneficiary_id");
        beneficiary_name = getIntent().getStringExtra("beneficiary_name");
        prasutidate = getIntent().getStringExtra("prasutidate");

        geted_name = findViewById(R.id.geted_name);
        geted_name.setText(beneficiary_name);

        back_arrow=findViewById(R.id.back_arrow);
        rg_animiya = findViewById(R.id.rg_sikl_cell_animiya);
        rg_child_gender = findViewById(R.id.rg_navjat_jati);
        rg_child_status = findViewById(R.id.rg_birth_type);

        rg_breastfeeding = findViewById(R.id.rg_birth_stanpan_started_date);
        rg_breastfeeding_other = findViewById(R.id.rg_birth_stanpan_water_or_other);
        rg_mother_breastfeeding = findViewById(R.id.rg_mother_stanpan);

        dhatri_data = (Button) findViewById(R.id.dhatri_data);
        edt_hb = (EditText) findViewById(R.id.edt_hb);
        // Each numeric field gets the same watcher: on every edit the text is passed through
        // PerfectDecimal and written back only if trimming changed it. HB allows two digits before
        // the point and two after, so 123.4 becomes 12.
        edt_hb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String temp = edt_hb.getText().toString();
                // PerfectDecimal reads the first character, so an empty field, for example after
                // deleting everything, must be skipped here.
                if (temp.isEmpty()) return;
                String str2 = PerfectDecimal(temp, 2, 2);

                // setText fires this watcher again; the second pass sees text that already fits
                // and makes no change, which ends the recursion.
                if (!str2.equals(temp)) {
                    edt_hb.setText(str2);
                    // Places the cursor after the trimmed text so typing continues at the end.
                    edt_hb.setSelection(str2.length());
                }
            }
        });

        edt_MUAC = (EditText) findViewById(R.id.edt_MUAC);
        edt_MUAC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String temp = edt_MUAC.getText().toString();
                if (temp.isEmpty()) return;
                // MUAC uses the same 2 and 2 limits as HB, so 25.678 becomes 25.67.
                String str2 = PerfectDecimal(temp, 2, 2);

                if (!str2.equals(temp)) {
                    edt_MUAC.setText(str2);
                    edt_MUAC.setSelection(str2.length());
                }
            }

        }); // 8.25 ma jo floatingNo. match karvanu che

        edt_birth_time_baby_weight = (EditText) findViewById(R.id.edt_birth_time_baby_weight);
        edt_birth_time_baby_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String temp = edt_birth_time_baby_weight.getText().toString();
                if (temp.isEmpty()) return;
                // Birth weight allows three integer digits and two decimals, so 1234 is cut to 123
                // and 2.755 to 2.75.
                String str2 = PerfectDecimal(temp, 3, 2);

                if (!str2.equals(temp)) {
                    edt_birth_time_baby_weight.setText(str2);
                    edt_birth_time_baby_weight.setSelection(str2.length());
                }
            }

        }); // 8.25 ma jo floatingNo. match karvanu che


        edt_birth_time_baby_hieght_if_avail = (EditText) findViewById(R.id.edt_birth_time_baby_hieght_if_avail);
        edt_birth_time_baby_hieght_if_avail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String temp = edt_birth_time_baby_hieght_if_avail.getText().toString();
                if (temp.isEmpty()) return;
                // Height uses the same 3 and 2 limits as weight.
                String str2 = PerfectDecimal(temp, 3, 2);

                if (!str2.equals(temp)) {
                    edt_birth_time_baby_hieght_if_avail.setText(str2);
                    edt_birth_time_baby_hieght_if_avail.setSelection(str2.length());
                }
            }

        }); // 8.25 ma jo floatingNo. match karvanu che

        edt_if_yes_what=findViewById(R.id.edt_if_yes_what);
        edt_if_no_what=findViewById(R.id.edt_if_no_what);
        tv_ann_prasashan_date_dhatri=findViewById(R.id.tv_ann_prasashan_date_dhatri);

        // Complementary feeding date: 179 days after the delivery date
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        // If prasutidate does not match dd/MM/yyyy, the ParseException is only logged and cal
        // keeps the current time, so the shown date is 179 days from today. The format is lenient
        // by default, so an out-of-range day or month rolls over instead of failing.
        try
        {cal.setTime(dateFormat .parse(prasutidate));}
        catch (ParseException e) {
                e.printStackTrace();
            }
        // Calendar.add carries across month and year ends.
        cal.add(Calendar.DATE, 179);

        // This formatted text, not a Date, is what getParams later sends as
        // col_complimentryfeeding_date.
        tv_ann_prasashan_date_dhatri.setText(dateFormat.format(cal.getTime()));
        lin_jivit = (LinearLayout) findViewById(R.id.lin_jivit);
        linear_if_yes_what=findViewById(R.id.linear_if_yes_what);
        linear_if_no_what=findViewById(R.id.linear_if_no_what);

        // Opens a fresh list screen and finishes this form, the same as onBackPressed.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DhatriFormActivity.this, DhatriListActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Only two ids are handled: the live option shows lin_jivit and the other hides it. Hiding
        // does not clear the fields inside; getParams skips them unless the status text is the
        // live label.
        rg_child_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_birth_type_jivit)
                {
                    lin_jivit.setVisibility(View.VISIBLE);
                }
                if (checkedId == R.id.rb_birth_type_mrut)
                {
                    lin_jivit.setVisibility(View.GONE);
                }
            }
        });

        // Shows the follow-up text field only when water or other drinks were given; hiding it
        // leaves any typed text in place, and that text is still sent for a live birth.
        rg_breastfeeding_other.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_birth_birth_stanpan_started_water_or_other_yes)
                {
                    linear_if_yes_what.setVisibility(View.VISIBLE);
                }
                if (checkedId == R.id.rb_birth_stanpan_started_water_or_other_no)
                {
                    linear_if_yes_what.setVisibility(View.GONE);
                }
            }
        });

        // The reverse of the group above: the follow-up field appears when the answer is no and
        // disappears for yes.
        rg_mother_breastfeeding.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_mother_stanpan_yes)
                {
                    linear_if_no_what.setVisibility(View.GONE);
                }
                if (checkedId == R.id.rb_mother_stanpan_no)
                {
                    linear_if_no_what.setVisibility(View.VISIBLE);
                }
            }
        });

        dhatri_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dhatri_send_data(beneficiary_id);
            }
        });
    }


    private void dhatri_send_data(String beneficiary_id) {
        // These three labels are read before validation so they are ready when getParams runs; the
        // value sent is the selected button's visible text, not its id.
        int_animiya = rg_animiya.getCheckedRadioButtonId();
        rb_animiya = findViewById(int_animiya);
        str_animiya = rb_animiya.getText().toString();

        int_child_gender = rg_child_gender.getCheckedRadioButtonId();
        rb_child_gender = findViewById(int_child_gender);
        str_child_gender = rb_child_gender.getText().toString();

        int_child_status = rg_child_status.getCheckedRadioButtonId();
        rb_child_status = findViewById(int_child_status);
        str_child_status = rb_child_status.getText().toString();

        // validateData shows its own toast; returning here happens before any dialog or request is
        // created, leaving the form as it was.
        if (!validateData())
            return;
        // Non-cancelable so the form cannot be resubmitted while the request is in flight; both
        // callbacks dismiss it.
        dialog = new ProgressDialog(DhatriFormActivity.this);
        dialog.setMessage("Uploading Details..");
        dialog.setCancelable(false);
        dialog.show();

        // A new queue for each submit; the listener below stops it once this request finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload + "LWinsert",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is not read: any successful reply shows the saved
                        // toast and opens the list screen.
                        dialog.dismiss();
                        Toast.makeText(DhatriFormActivity.this, "ડેટા ધાત્રી યાદીમાં સામેલ થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getApplicationContext(), DhatriListActivity.class);
                        // CLEAR_TOP removes activities stacked above an existing list instance in
                        // the task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                dialog.dismiss();
                // Shows the VolleyError's string form, for example a timeout after the retry
                // policy has given up.
                Toast.makeText(DhatriFormActivity.this, error + "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("col_r_id", beneficiary_id);
                params.put("col_HB", edt_hb.getText().toString());
                params.put("col_MUAC", edt_MUAC.getText().toString());
                params.put("col_anemia", str_animiya);
                params.put("col_child_gender", str_child_gender);
                params.put("col_child_status", str_child_status);

                // The branch depends on the status button's text matching this label exactly; any
                // other status sends a single space for every child field.
                if  (str_child_status.equals("જીવિત"))
                {
                    // The three feeding groups are read only on this branch, so their selections
                    // matter only for a live child.
                    int_breastfeeding = rg_breastfeeding.getCheckedRadioButtonId();
                    rb_breastfeeding = findViewById(int_breastfeeding);
                    str_breastfeeding=rb_breastfeeding.getText().toString();
                    int_breastfeeding_other = rg_breastfeeding_other.getCheckedRadioButtonId();
                    rb_breastfeeding_other = findViewById(int_breastfeeding_other);
                    str_breastfeeding_other=rb_breastfeeding_other.getText().toString();
                    int_mother_breastfeeding = rg_mother_breastfeeding.getCheckedRadioButtonId();
                    rb_mother_breastfeeding = findViewById(int_mother_breastfeeding);
                    str_mother_breastfeeding=rb_mother_breastfeeding.getText().toString();

                    params.put("col_child_weight", edt_birth_time_baby_weight.getText().toString());
                    params.put("col_child_height",edt_birth_time_baby_hieght_if_avail.getText().toString());
                    params.put("col_breastfeeding",str_breastfeeding);
                    params.put("col_breastfeeding_other",str_breastfeeding_other);
                    params.put("col_supplementary_food",edt_if_yes_what.getText().toString());
                    params.put("col_mother_breastfeeding",str_mother_breastfeeding);
                    params.put("col_other_food",edt_if_no_what.getText().toString());
                    params.put("col_complimentryfeeding_date",tv_ann_prasashan_date_dhatri.getText().toString());
                }
                else
                {
                    params.put("col_child_weight"," ");
                    params.put("col_child_height"," ");
                    params.put("col_breastfeeding"," ");
                    params.put("col_breastfeeding_other"," ");
                    params.put("col_supplementary_food"," ");
                    params.put("col_mother_breastfeeding"," ");
                    params.put("col_other_food"," ");
                    params.put("col_complimentryfeeding_date"," ");
                }
                // Audit fields: one user id fills added_by and modified_by, and both dates are
                // today in dd/MM/yyyy, the same format as the feeding date.
                params.put("enabled", "true");
                params.put("added_by", login_id);
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String strDate = dateFormat.format(new Date());
                params.put("added_dat", strDate);
                params.put("modified_by", login_id);
                params.put("modified_date", strDate);
                params.put("ip_add", Ip);
                return params;
            }

        };

        // 10-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // REQUEST_FINISHED fires after the last attempt, whether it succeeded or failed, so
        // retries still run before the queue stops.
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(stringRequest);
    }

    // Trims input to at most MAX_BEFORE_POINT integer digits and MAX_DECIMAL decimal digits
    public static String PerfectDecimal(String str, int MAX_BEFORE_POINT, int MAX_DECIMAL) {
        // A leading point gets a zero, so .5 is handled as 0.5; callers ensure str is not empty,
        // since charAt(0) throws on an empty string.
        if (str.charAt(0) == '.') str = "0" + str;
        int max = str.length();

        String rFinal = "";
        boolean after = false;
        int i = 0, up = 0, decimal = 0;
        char t;
        // Walks the string once, counting integer digits until the first point and decimal digits
        // after it. The character that would go over a limit is dropped, along with everything
        // after it; with limits 2 and 2, 7.891 gives 7.89 and 345 gives 34.
        while (i < max) {
            t = str.charAt(i);
            if (t != '.' && !after) {
                up++;
                // Returning the prefix built so far cuts the input at this character.
                if (up > MAX_BEFORE_POINT) return rFinal;
            } else if (t == '.') {
                after = true;
            } else {
                decimal++;
                if (decimal > MAX_DECIMAL)
                    return rFinal;
            }
            rFinal = rFinal + t;
            i++;
        }
        return rFinal;
    }

    /**
     * Returns false after a toast for the first check that fails: MUAC empty, then HB empty, then
     * MUAC outside the open range from 15 to 50. Because the bounds are exclusive, 15 and 50 are
     * rejected while 15.1 passes.
     */
    private boolean validateData() {
        // Parsed before the empty-HB check, once it is known not to be empty.
        if (edt_MUAC.getText().toString().length() == 0) {
            Toast.makeText(this, "બાવડાનો ઘેરાવો દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }
        float muac= Float.parseFloat(edt_MUAC.getText().toString());

            if (edt_hb.getText().toString().length() == 0) {
                Toast.makeText(this, "HB દાખલ કરો", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (muac <= 15f || muac >= 50f) {
                Toast.makeText(this, "લાભાર્થીના બાવડાના માધ્ય ભાગનો ઘેરાવો 15cm થી 50cm ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;
            }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Opens a fresh list activity and finishes the form instead of using the default back
        // behaviour, so the list loads its data again in onCreate.
        Intent intent=new Intent(this,DhatriListActivity.class);
        startActivity(intent);
        finish();
    }

}
