/*
 * Lets the user pick one image, reads its bytes, previews it and at once posts it to the server's
 * imageupload endpoint. onCreate gathers the request's fixed values before any pick can happen:
 * the base URL, the AWC code and login id from the MY_PREFS preferences, and the device's Wi-Fi
 * IP. onActivityResult reads the chosen content and hands the Base64 text to uploadImage, which
 * shows a blocking progress dialog until Volley calls back. Back and the home icon both start
 * MainActivity and close this screen.
 */
package com.app.poshansudha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks a picture from the gallery, shows it and posts it Base64-encoded for the worker's AWC.
 */
public class ImageUploadActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult, so only the result of this screen's own gallery
     * pick is handled.
     */
    private static final int PICK_IMAGE = 1;
    ImageView home, set_image;
    View add_image;
    /**
     * Set once in onCreate and read later inside getParams, so they must be filled before any
     * upload starts.
     */
    String urlUpload, awc_code, login_id, Ip;
    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        urlUpload = MainActivity.getApi;
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        awc_code = prefs.getString("col_awc_code", "");
        login_id = prefs.getString("col_login_id", "");
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // formatIpAddress turns the int address from WifiInfo into dotted text, which is sent as
        // ip_add.
        Ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        home = findViewById(R.id.home);
        set_image = findViewById(R.id.set_image);
        add_image = findViewById(R.id.add_image);
        add_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an intent without a URI ends here, with no
        // preview and no upload.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 8 KB chunks, and n is the count actually read, so a short last
            // read writes only those bytes; a 20000-byte file goes as 8192 + 8192 + 3616.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            byte[] image = out.toByteArray();
            // The preview decodes the same bytes that are uploaded; if they are not a decodable
            // image, decodeByteArray returns null and the view is cleared, but the upload still
            // goes ahead.
            set_image.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            // Base64.DEFAULT breaks the text into lines of 76 characters; the server receives it
            // as col_image.
            uploadImage(Base64.encodeToString(image, Base64.DEFAULT));
        } catch (IOException e) {
            // A read failure, such as a content URI that cannot be opened, shows a toast and
            // nothing is sent.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private void uploadImage(final String col_image) {
        // A new non-cancelable dialog for each upload; both callbacks dismiss it, so the screen
        // stays blocked until Volley answers or gives up.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Uploading Details..");
        dialog.setCancelable(false);
        dialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload + "imageupload",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        Toast.makeText(ImageUploadActivity.this, "ફોટો સફળતાપૂર્વક અપલોડ થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(ImageUploadActivity.this, error + "", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("col_awc_code", awc_code);
                params.put("col_image", col_image);
                // Formatted with dd/MM/yyyy in the device's default locale when Volley builds the
                // body; the same date fills both the added and the modified fields.
                String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                params.put("added_by", login_id);
                params.put("added_dat", date);
                params.put("modified_by", login_id);
                params.put("modified_date", date);
                params.put("ip_add", Ip);
                return params;
            }
        };
        // A 10-second timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Stops this one-request queue once its request finishes, whether it succeeded or failed.
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity rather than popping the stack, then finishes so this screen is not
        // left underneath it.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
