/*
 * Lets the user set a new password. onCreate loads the saved code, login id and password from
 * shared preferences, along with the device's Wi-Fi IPv4 address, and initview then prefills the
 * username field and wires up the button. The button validates the two password fields and then
 * POSTs to updatepassword while a progress dialog is showing. A response containing the success
 * phrase opens LoginActivity and fires InsertLoginData, a second POST to loginlog that sends the
 * login id, the stored password, the dates and the IP. Back returns to ChangeInfoActivity.
 */
package com.app.poshansudha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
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

public class ChangePwdActivity extends AppCompatActivity {
    private EditText  username,new_pass,verify_pass;
    private TextView btn_change_pass;
    private String awc_code,login_id,pass;
    String urlUpload,Ip;
    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        awc_code=pref.getString("col_awc_code","");
        login_id=pref.getString("col_login_id","");
        // Read once here. InsertLoginData later sends this stored value as col_password.
        pass=pref.getString("col_Password","");
        WifiManager wm =(WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getIpAddress returns the Wi-Fi IPv4 address as an int, and formatIpAddress turns it into
        // dotted form. When Wi-Fi is not connected the int is 0 and the string becomes 0.0.0.0.
        Ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        urlUpload = MainActivity.getApi;

        initview();

    }

    private void initview() {
        username=(EditText)findViewById(R.id.username);
        // The username field is prefilled with col_awc_code, not the login id. The request below
        // sends login_id regardless of what is typed here.
        username.setText(awc_code);
        new_pass=(EditText) findViewById(R.id.new_pass);
        verify_pass=(EditText) findViewById(R.id.verify_pass);
        btn_change_pass=(TextView)findViewById(R.id.btn_change_pass);
        btn_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent and no dialog appears unless validateData passes; it shows its
                // own toast on failure.
                if(validateData())
                {
                    dialog = new ProgressDialog(ChangePwdActivity.this);
                    dialog.setMessage("Loging...");
                    dialog.setCancelable(false);
                    dialog.show();
                    RequestQueue requestQueue = Volley.newRequestQueue(ChangePwdActivity.this);
                    // This queue is new for each click, and the listener added below stops it once
                    // this request finishes.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload + "updatepassword", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Success is decided by a substring match on the raw response body.
                            // Any other text, including a success message worded differently,
                            // takes the failure branch.
                            if (response.contains("Password has been Changed")) {
                                dialog.dismiss();
                                Toast.makeText(ChangePwdActivity.this, "સફળતાપૂર્વક પાસવર્ડ બદલાયા ગયેલ છે", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                startActivity(intent);
                                // The log request is sent after LoginActivity has been started, on
                                // its own queue. Its outcome does not affect the password change.
                                InsertLoginData();
                            } else {
                                dialog.dismiss();
                                Toast.makeText(ChangePwdActivity.this, "અમાન્ય વપરાશકર્તા નામ અથવા પાસવર્ડ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dialog.dismiss();
                            Toast.makeText(ChangePwdActivity.this, "સર્વર ભૂલ. થોડા સમય પછી ફરી પ્રયાસ કરો"+error, Toast.LENGTH_SHORT).show();
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("col_login_id", login_id);
                            params.put("col_Password", verify_pass.getText().toString());
                            params.put("modified_by", login_id);
                            params.put("modified_date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                            return params;

                        }
                    };
                    requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                    requestQueue.add(stringRequest);
                }
            }
        });
    }
    /**
     * Posts a login entry to loginlog: enabled is sent as true, and the added and modified fields
     * both use the login id and today's date. The success response is ignored; an error only shows
     * a toast.
     */
    private void InsertLoginData() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload + "loginlog",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ChangePwdActivity.this, ""+error,Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("col_login_id", login_id);
                params.put("col_password", pass);
                params.put("enabled", "true");
                params.put("added_by", login_id);
                String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                params.put("added_date", today);
                params.put("modified_by", login_id);
                params.put("modified_date", today);
                params.put("ip_add", Ip);
                return params;
            }
        };
        // The timeout is 10000 ms with one retry, so a slow server can cause up to two attempts
        // before the error toast appears.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(stringRequest);
    }
    /**
     * The checks run in order and stop at the first failure, each with its own toast: empty new
     * password, empty confirmation, then a mismatch. For example, "abc" and "abd" pass the first
     * two checks and fail the third. The comparison is exact, so case and trailing spaces count.
     */
    private boolean validateData()
    {
        if(new_pass.getText().toString().length()==0)
        {
            Toast.makeText(this, "નવો પાસવર્ડ દાખલ નથી", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(verify_pass.getText().toString().length()==0)
        {
            Toast.makeText(this, "પાસવર્ડ ફરીથી દાખલ કરેલ નથી", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(!new_pass.getText().toString().equals(verify_pass.getText().toString()))
        {
            Toast.makeText(this, "પાસવર્ડ સમાન હોવો જોઈએ", Toast.LENGTH_SHORT).show();
            return false;
        }
    return true;
    }
    /**
     * Back starts ChangeInfoActivity and finishes this screen, discarding anything typed.
     */
    @Override
    public void onBackPressed() {

            Intent intent = new Intent(ChangePwdActivity.this, ChangeInfoActivity.class);
            startActivity(intent);
            finish();
    }

}
