/*
 * Signs a user in and stores that user's profile for the other screens. A click checks both fields
 * through SetValidation, then posts the user name and password to the "Login" endpoint. A response
 * that contains "success" is parsed as a JSON array, and fields of its first object are committed
 * to the "MY_PREFS" file that screens such as FoodStockActivity read. MainActivity is then started
 * and InsertLoginData posts a login record to "userlog". Any other response, or a network error,
 * leaves the user on this screen with a toast.
 */
package com.app.poshansudha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Both are assigned only on the success path of the login response.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    private ProgressDialog dialog = null;
    private EditText username, pass;
    private TextView login;
    String urlUpload;
    String Ip;
    ImageView privcy;
    /**
     * Set by SetValidation before each submit; true means that field was empty.
     */
    boolean isUsernameEmpty, isPasswordEmpty;
    /**
     * Read back from the preferences after the commit and passed to InsertLoginData.
     */
    String awc_code,login_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initview();
    }

    private void initview() {
        urlUpload= MainActivity.getApi;
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        Ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        username = findViewById(R.id.username);
        pass = findViewById(R.id.pass);
        login = findViewById(R.id.login);
         privcy = findViewById(R.id.privcy);
        privcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the privacy policy page in whatever app handles ACTION_VIEW for the URI.
                Uri uri = Uri.parse("https://myposhan-wcd.gujarat.gov.in/pages/examples/PrivacyPolicy.html");
                Intent intent =  new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetValidation();
                // SetValidation raises a flag for each empty field.
                if (isUsernameEmpty || isPasswordEmpty) return;
                dialog=new ProgressDialog(LoginActivity.this);
                dialog.setMessage("Loging...");
                dialog.setCancelable(false);
                dialog.show();

                RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload+"Login",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Success is decided by a substring test on the raw text, before
                                // any parsing; the dialog is dismissed first, so a later
                                // JSONException leaves the user here with no progress shown.
                                if(response.contains("success")) {
                                    dialog.dismiss();
                                    Toast.makeText(LoginActivity.this, "સફળતાપૂર્વક પ્રવેશ કરો", Toast.LENGTH_SHORT).show();
                                    try {
                                        // Every key read below must exist in the first array
                                        // element; a missing key throws JSONException before
                                        // commit, so none of the edits are saved.
                                        JSONArray arr = new JSONArray(response);
                                        JSONObject child = arr.getJSONObject(0);
                                        // This call precedes the JSON reads, so it still runs when
                                        // a key is missing.
                                        SharedPreferenceUtil.editIsFirst(false);
                                        Intent MainAct = new Intent(getApplicationContext(), MainActivity.class);
                                        sharedPreferences = getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
                                        editor = sharedPreferences.edit();
                                        editor.putString("col_login_id", child.getString("col_login_id"));
                                        editor.putString("col_Password", child.getString("col_Password"));
                                        editor.putString("col_dis_id", child.getString("col_dis_id"));
                                        editor.putString("col_Taluka_id", child.getString("col_Taluka_id"));
                                        editor.putString("col_block_id", child.getString("col_block_id"));
                                        editor.putString("col_sector_id", child.getString("col_sector_id"));
                                        editor.putString("col_awc_id", child.getString("col_awc_id"));
                                        editor.putString("col_AWW_Name", child.getString("col_AWW_Name"));
                                        editor.putString("col_Dist_Name", child.getString("col_Dist_Name"));
                                        editor.putString("col_Taluka_Name", child.getString("col_Taluka_Name"));
                                        editor.putString("col_block_Name", child.getString("col_block_Name"));
                                        editor.putString("col_sector_Name", child.getString("col_sector_Name"));
                                        editor.putString("col_awc_Name", child.getString("col_awc_Name"));
                                        editor.putString("col_awc_code", child.getString("col_awc_code"));
                                        // commit writes synchronously, so the reads just below see
                                        // the values stored here.
                                        editor.commit();
                                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                        startActivity(MainAct);

                                        awc_code = sharedPreferences.getString("col_awc_code", "");
                                        login_id = sharedPreferences.getString("col_login_id", "");
                                        // The login record is posted after MainActivity has been
                                        // started, and its outcome does not affect navigation.
                                        InsertLoginData(awc_code, login_id);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }else {
                                    dialog.dismiss();
                                    Toast.makeText(LoginActivity.this, "અમાન્ય વપરાશકર્તા નામ અથવા પાસવર્ડ", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(LoginActivity.this, "સર્વર ભૂલ. થોડા સમય પછી ફરી પ્રયાસ કરો"+error, Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> parmas = new HashMap<>();
                        // Posted under the keys "user" and "Pass"; the values are sent as typed,
                        // with no trimming.
                        parmas.put("user", username.getText().toString());
                        parmas.put("Pass", pass.getText().toString());
                        return parmas;
                    }
                };
                // Unlike the other requests, this one sets no retry policy, so Volley's default
                // timeout applies.
                requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                requestQueue.add(stringRequest);
            }
        });
    }

    /**
     * The success response is ignored; only an error surfaces, as a toast showing the error's
     * text.
     */
    private void InsertLoginData(String awc_code,String login_id) {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload+"userlog",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(LoginActivity.this, error + "", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parmas = new HashMap<>();
                // These keys start with "coL_", with a capital L, unlike the "col_" preference
                // keys, so they must be kept exactly as written.
                parmas.put("coL_awc_code", awc_code);
                parmas.put("coL_login_id", login_id);
                parmas.put("coL_login_status","true");
                parmas.put("added_by",login_id);
                // One formatted date fills both added_date and modified_date.
                String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                parmas.put("added_date",date);
                parmas.put("modified_by",login_id);
                parmas.put("modified_date",date);
                parmas.put("ip_add", Ip);
                return parmas;
            }
        };
        // Sets a 10-second timeout with Volley's default retry count and backoff, and the queue
        // stops after its one request finishes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(stringRequest);
    }

    /**
     * Both fields are checked on their own, so both errors can show at once; each flag is also
     * reset to false, so a corrected field clears its flag on the next click.
     */
    private void SetValidation() {
        if (username.getText().toString().isEmpty()) {
            username.setError("Enter Username");
            isUsernameEmpty = true;
        } else {
            isUsernameEmpty = false;
        }
        if (pass.getText().toString().isEmpty()) {
            pass.setError("Enter Password");
            isPasswordEmpty = true;
        } else {
            isPasswordEmpty = false;
        }
    }
}
