/*
 * Collects a pregnant beneficiary's registration measurements, anemia answer and vaccine status,
 * and posts them to the server's PWinsert endpoint. initview gathers the context: the login id
 * from shared preferences, the device Wi-Fi IP, the API base from MainActivity, and the
 * beneficiary id and name from the launching Intent. It also adds text watchers to four numeric
 * fields and wires the buttons. Tapping submit runs sagarbha_send_data, which reads the chosen
 * radio button, runs validateData, and only then builds a one-off Volley POST from the current
 * field values. A successful post returns to SagarbhaListActivity, and both back routes open that
 * list too.
 */
package com.app.poshansudha;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SagarbhaFormActivity extends AppCompatActivity {
    /**
     * Created fresh on each send and dismissed in both the success and error callbacks.
     */
    private ProgressDialog dialog=null;
    ImageView back_arrow;
    String urlUpload;
    /**
     * Ip and login_id are captured once in initview and reused on every send;
     * str_sikl_animiya_rg_vexin is refreshed on each send from the checked radio button.
     */
    private String Ip,login_id,str_sikl_animiya_rg_vexin;
    public String beneficiary_name,beneficiary_id;
    private TextView geted_name;
    private EditText edt_reg_weight,edt_reg_time_hight,edt_bavda_geravo,edt_hb_per_gdl,edt_number_of_delivery;
    private Button sagarbha_data;
    private RadioGroup rg_sikl_cell_animiya;
    private RadioButton rb_sickl_cell_animiya;
    /**
     * Holds the checked radio button id read at send time.
     */
    private Integer int_sikl_cell_animiya;
   CheckBox chktt1, chktt2, chkbuster_doj, chk_remain;
    /**
     * Only Total is read; it is reset on every send and stays null unless a vaccine box is checked.
     */
    Integer First,Second, Third, four, Total;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sagarbha_form);
        initview();
    }

    private void initview() {
        // login_id falls back to the empty string if the preference was never saved, and is then
        // sent as that.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        login_id = preferences.getString("col_login_id", "");
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // formatIpAddress turns the int address from the Wi-Fi connection info into dotted form;
        // it is read only here, so the value sent is the one from when the screen opened.
        Ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        urlUpload = MainActivity.getApi;
        // getStringExtra returns null when the extra is absent, so both values can be null if the
        // launcher omits them.
        beneficiary_id = getIntent().getStringExtra("beneficiary_id");
        beneficiary_name = getIntent().getStringExtra("beneficiary_name");
        sagarbha_data = findViewById(R.id.sagarbha_data);
        geted_name = findViewById(R.id.geted_name);
        geted_name.setText(beneficiary_name);
        back_arrow = findViewById(R.id.back_arrow);

        edt_reg_weight = findViewById(R.id.edt_reg_weight);
        edt_reg_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The field is read directly rather than through s; both hold the same text here.
                String string_number = edt_reg_weight.getText().toString();
                if (string_number.isEmpty()) {
                    return;
                }
                // The text goes through DhatriFormActivity.PerfectDecimal with arguments 3 and 2,
                // and only a differing result is written back.
                String result = DhatriFormActivity.PerfectDecimal(string_number, 3, 2);
                // setText inside afterTextChanged fires this watcher again; the equality check
                // ends that loop on the second pass, once the text already matches the result.
                if (!result.equals(string_number)) {
                    edt_reg_weight.setText(result);
                    // setText leaves the cursor away from the end of the replaced text, so it is
                    // moved back to the end to let typing continue naturally.
                    edt_reg_weight.setSelection(result.length());
                }
            }
        });

        // Same write-back pattern as the weight field, with the same PerfectDecimal arguments 3
        // and 2.
        edt_reg_time_hight = findViewById(R.id.edt_reg_time_hight);
        edt_reg_time_hight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string_number = edt_reg_time_hight.getText().toString();
                if (string_number.isEmpty()) {
                    return;
                }
                String result = DhatriFormActivity.PerfectDecimal(string_number, 3, 2);
                if (!result.equals(string_number)) {
                    edt_reg_time_hight.setText(result);
                    edt_reg_time_hight.setSelection(result.length());
                }
            }
        });

        // Same pattern, but PerfectDecimal is called with 2 and 2 for this field and the HB field
        // below.
        edt_bavda_geravo = findViewById(R.id.edt_bavda_geravo);
        edt_bavda_geravo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string_number = edt_bavda_geravo.getText().toString();
                if (string_number.isEmpty()) {
                    return;
                }
                String result = DhatriFormActivity.PerfectDecimal(string_number, 2, 2);
                if (!result.equals(string_number)) {
                    edt_bavda_geravo.setText(result);
                    edt_bavda_geravo.setSelection(result.length());
                }
            }
        });
        edt_hb_per_gdl = findViewById(R.id.edt_hb_per_gdl);
        edt_hb_per_gdl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string_number = edt_hb_per_gdl.getText().toString();
                if (string_number.isEmpty()) {
                    return;
                }
                String result = DhatriFormActivity.PerfectDecimal(string_number, 2, 2);
                if (!result.equals(string_number)) {
                    edt_hb_per_gdl.setText(result);
                    edt_hb_per_gdl.setSelection(result.length());
                }
            }
        });
        // This field has no watcher and validateData does not check it, so it is sent exactly as
        // typed, empty included.
        edt_number_of_delivery = findViewById(R.id.edt_number_of_delivery);
        rg_sikl_cell_animiya = findViewById(R.id.rg_sikl_cell_animiya);
        chktt1 = findViewById(R.id.chktt1);
        chktt2 = findViewById(R.id.chktt2);
        chkbuster_doj = findViewById(R.id.chkbuster_doj);
        chk_remain = findViewById(R.id.chk_remain);
        // Opens a new list screen and finishes this form, the same route onBackPressed takes.
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(SagarbhaFormActivity.this, SagarbhaListActivity.class);
                startActivity(i);
                finish();
            }
        });
sagarbha_data.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        sagarbha_send_data(beneficiary_id);
    }
});

    }

    /**
     * The radio text is read before validation, and nothing is sent unless validateData passes;
     * each call builds its own queue and request.
     */
    private void sagarbha_send_data(final String beneficiary_id) {

        int_sikl_cell_animiya = rg_sikl_cell_animiya.getCheckedRadioButtonId();
        rb_sickl_cell_animiya = findViewById(int_sikl_cell_animiya);
        str_sikl_animiya_rg_vexin = rb_sickl_cell_animiya.getText().toString();
        if (!validateData()) {
            return;
        }
        // Not cancelable, so the user cannot dismiss it while the request is in flight; only the
        // callbacks close it.
        dialog = new ProgressDialog(SagarbhaFormActivity.this);
        dialog.setMessage("Uploading Details..");
        dialog.setCancelable(false);
        dialog.show();

        // A new queue per send; the listener added below stops it once this request finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(SagarbhaFormActivity.this);

        @SuppressLint("SimpleDateFormat")
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload + "PWinsert",
                response -> {
                    // The response body is not inspected; Volley calls this listener for any
                    // successful response.
                    Toast.makeText(SagarbhaFormActivity.this, "ડેટા સગર્ભા યાદીમાં સામેલ થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getApplicationContext(), SagarbhaListActivity.class);
                    // CLEAR_TOP removes activities above an existing list instance in the task, so
                    // the list is shown again rather than stacked over this form.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    dialog.dismiss();
                }, error -> {
            // Shows the VolleyError's string form, which covers timeouts and non-2xx statuses
            // alike.
            Toast.makeText(SagarbhaFormActivity.this, "" + error, Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("col_regi_id", beneficiary_id);
                param.put("col_reg_weight", edt_reg_weight.getText().toString());
                param.put("col_reg_height", edt_reg_time_hight.getText().toString());
                param.put("col_MUAC", edt_bavda_geravo.getText().toString());
                param.put("col_HB", edt_hb_per_gdl.getText().toString());
                param.put("col_anemia", str_sikl_animiya_rg_vexin);
                // The checks run in order and the last true one wins: TT1=1, TT2=2, booster=3,
                // pending=4. The combined checks then override, so TT1 with TT2 gives 5 and adding
                // booster gives 6. Combinations not listed, such as TT2 with booster, fall to the
                // highest single box checked, for example 3. Total starts empty on every send.
                Total = null;
                if (chktt1.isChecked()) {
                    First = 1;
                    Total = First;
                }
                if (chktt2.isChecked()) {
                    Second = 2;
                    Total = Second;
                }
                if (chkbuster_doj.isChecked()) {
                    Third = 3;
                    Total = Third;
                }
                if (chk_remain.isChecked()) {
                    four = 4;
                    Total = four;
                }
                if (chktt1.isChecked() && chktt2.isChecked()) {
                    Total = 5;
                }
                if (chkbuster_doj.isChecked() && chktt1.isChecked() && chktt2.isChecked()) {
                    Total = 6;
                }
                // A null Total becomes 0 and hits the default branch, which leaves col_vaccine out
                // of the request entirely rather than sending an empty value.
                switch (Total == null ? 0 : Total) {
                    case 1:
                        param.put("col_vaccine","TT 1");
                        break;
                    case 2:
                        param.put("col_vaccine","TT 2");
                        break;
                    case 3:
                        param.put("col_vaccine","બુસ્ટર ડોઝ");
                        break;
                    case 4:
                        param.put("col_vaccine","બાકી");
                        break;
                    case 5:
                        param.put("col_vaccine","TT 1 & TT 2");
                        break;
                    case 6:
                        param.put("col_vaccine","TT 1 & TT 2 & બુસ્ટર ડોઝ");
                        break;

                    default: {
                        break;
                    }
                }
                param.put("col_numbar_of_pregnancy", edt_number_of_delivery.getText().toString());
                param.put("enabled", "true");

                param.put("added_by", login_id);
                // The date is formatted in the device's default time zone, and the same string is
                // used for both added_dat and modified_date.
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                String dateChange = formatter.format(date);
                param.put("added_dat", dateChange);

                // On insert the creator and the modifier are the same login.
                param.put("modified_by", login_id);

                param.put("modified_date", dateChange);

                param.put("ip_add", Ip);
                return param;
            }
        };
        // Initial timeout 10000 ms, one retry, and backoff multiplier 1.0, so the retry timeout
        // grows by 10000 × 1.0 to 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Stopping the queue after its single request lets its dispatcher threads end instead of
        // lingering after each send.
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(stringRequest);

    }

    /**
     * Returns false after the first failing check's toast. The order is: weight, height and arm
     * girth present, then HB present, then the three ranges. The bounds are inclusive: a weight of
     * 30 or 100 passes, but 29.5 fails. HB is checked only for presence, not range.
     */
    private boolean validateData() {
        // Float.parseFloat throws NumberFormatException on empty text, so the weight, height and
        // bust fields are checked for text first.
        if (edt_reg_weight.getText().toString().length() == 0) {
            Toast.makeText(SagarbhaFormActivity.this, "વજન દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        } if (edt_reg_time_hight.getText().toString().length() == 0) {
            Toast.makeText(SagarbhaFormActivity.this, "ઊંચાઈ દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        } if (edt_bavda_geravo.getText().toString().length() == 0) {
            Toast.makeText(SagarbhaFormActivity.this, "બાવડાનો ઘેરાવો દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }
        float wgt = Float.parseFloat(edt_reg_weight.getText().toString());
        float ht = Float.parseFloat(edt_reg_time_hight.getText().toString());
        float muac = Float.parseFloat(edt_bavda_geravo.getText().toString());

        if (edt_hb_per_gdl.getText().toString().length() == 0) {
            Toast.makeText(SagarbhaFormActivity.this, "HB દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }  if (wgt < 30 || wgt > 100) {
                Toast.makeText(SagarbhaFormActivity.this, "લાભાર્થીનું વજન 30kg થી 100kg ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;
        } if (ht < 120 || ht > 199) {
                Toast.makeText(SagarbhaFormActivity.this, "લાભાર્થીની ઉંચાઈ 120cm થી 199cm ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;
        } if (muac < 15 || muac > 50) {
                Toast.makeText(SagarbhaFormActivity.this, "લાભાર્થીના બાવડાના માધ્ય ભાગનો ઘેરાવો 15cm થી 50cm ની વચ્ચે નથી", Toast.LENGTH_SHORT).show();
                return false;
        }
        return true;
    }
/**
 * Back starts a new list screen and finishes this form instead of popping to whatever screen was
 * below it.
 */
@Override
    public void onBackPressed() {
        Intent i=new Intent(SagarbhaFormActivity.this,SagarbhaListActivity.class);
        startActivity(i);
        finish();
    }

}
