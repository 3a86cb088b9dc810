/*
 * Records one food-stock receipt for the logged-in centre and posts it to the server. The AWC code
 * and login id come from the "MY_PREFS" file that LoginActivity fills, and the device's Wi-Fi IP
 * is read once in onCreate. The spinner listener keeps the chosen item in a field, and the date
 * dialog writes the picked date into a text view. On submit, validateData gates the upload, and
 * getParams then reads those values into a POST to the "stockinsert" endpoint. On success the
 * screen restarts itself with a blank form; the home button and Back both return to MainActivity.
 */
package com.app.poshansudha;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FoodStockActivity extends AppCompatActivity {
    /**
     * Created anew on each submit; both the success and error listeners dismiss it.
     */
    private ProgressDialog dialog = null;
    String urlUpload;
    /**
     * item is set only by the spinner listener and is posted as col_stock_items; Ip is posted as
     * ip_add.
     */
    String item,Ip;
    private SearchableSpinner sp_item;
    private EditText edt_stock_ni_matra, edt_bachat_staock;
    private TextView txt_staock_date;
    private Button khadya_stock_vigat;
    private String login_id,awc_code;
    ImageView home;
     DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_stock);
        // These are the same file and keys that LoginActivity commits after a successful login;
        // without a prior login both values fall back to the empty string.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        login_id = sharedPreferences.getString("col_login_id", "");
        awc_code = sharedPreferences.getString("col_awc_code", "");

        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        sp_item = findViewById(R.id.sp_item);
        sp_item.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {


                // The posted value is the entry's label text, not its position, so renaming an
                // entry in R.array.menu1 changes what the server receives.
                item = parentView.getItemAtPosition(position).toString();
                ((TextView) parentView.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
        // The entries come from R.array.menu1, and validateData compares the selection against the
        // dashed entry's exact text.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.menu1, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_item.setAdapter(adapter);


        edt_stock_ni_matra = findViewById(R.id.edt_stock_ni_matra);

        txt_staock_date = findViewById(R.id.txt_staock_date);


        khadya_stock_vigat = findViewById(R.id.khadya_stock_vigat);

        home = findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is finished so that it does not stay on the back stack under
                // MainActivity.
                Intent intent = new Intent(FoodStockActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Must run after the findViewById calls above, because initview attaches listeners to
        // those views.
        initview();
    }

    private void initview() {
        // urlUpload is a base address; the endpoint name is appended when the request is built.
        urlUpload = MainActivity.getApi;
        txt_staock_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One Calendar at the current time supplies both the dialog's initial date and its
                // upper limit.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                datePickerDialog = new DatePickerDialog(FoodStockActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so 1 is added; no zero padding is
                                // applied, so day 5 with month index 2 is shown as "5/3/" followed
                                // by the year.
                                txt_staock_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, mYear, mMonth, mDay);
                // Blocks picking any date after today.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        khadya_stock_vigat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the progress dialog exists, so a rejected form leaves
                // nothing to dismiss.
                if (!validateData())
                    return;

                dialog = new ProgressDialog(FoodStockActivity.this);
                dialog.setMessage("Uploading Details..");
                dialog.setCancelable(false);
                dialog.show();
                // A new queue is built per click; the event listener below stops it once its
                // single request finishes.
                RequestQueue requestQueue = Volley.newRequestQueue(FoodStockActivity.this);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload+"stockinsert",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                dialog.dismiss();
                                Toast.makeText(FoodStockActivity.this, "ડેટા ખાદ્ય સ્ટોકની વિગતમાં સામેલ થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
                                // finish followed by startActivity(getIntent()) reopens this
                                // screen with empty fields after a successful insert.
                                finish();
                                startActivity(getIntent());

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(FoodStockActivity.this, error + "", Toast.LENGTH_SHORT).show();

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> parmas = new HashMap<>();
                        parmas.put("col_awc_code", awc_code);
                        parmas.put("col_stock_items", item);
                        parmas.put("col_stock_recived_date", txt_staock_date.getText().toString());
                        parmas.put("col_stock_total", edt_stock_ni_matra.getText().toString());
                        // The saving field is always sent as a single space.
                        parmas.put("col_stock_saving", " ");
                        parmas.put("enabled", "true");
                        parmas.put("added_by", login_id);
                        // One formatted string, in dd/MM/yyyy form, fills both added_dat and
                        // modified_date, so the two values always match.
                        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                        parmas.put("added_dat",date);
                        parmas.put("modified_by", login_id);
                        parmas.put("modified_date",date);
                        parmas.put("ip_add", Ip);

                        return parmas;
                    }
                };
                // Sets a 10-second timeout per attempt, keeping Volley's default retry count and
                // backoff multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                requestQueue.add(stringRequest);

            }
        });

    }

    /**
     * Returns false, after showing a toast, on the first failing check; the date is checked before
     * the item.
     */
    private boolean validateData() {
        String pasand_menu = sp_item.getSelectedItem().toString();

        if (txt_staock_date.getText().toString().length() == 0) {
            Toast.makeText(FoodStockActivity.this, "તારીખ દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        } else if (pasand_menu.equals("---પસંદ કરો---") || pasand_menu == null) {
            Toast.makeText(FoodStockActivity.this, "વિગત પસંદ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity and finishes this screen, like the home button.
        Intent myIntent = new Intent(FoodStockActivity.this, MainActivity.class);
        startActivity(myIntent);
        finish();
    }
}
