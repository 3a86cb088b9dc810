/*
 * Lists the pregnant beneficiaries for the logged-in worker's AWC code. onCreate reads the API
 * base from MainActivity and col_awc_code from preferences, then loadData sends a GET to
 * getbeneficiary with col_benfic_type=2. The JSON array in the response is turned into Sagarbha
 * models and shown through Sagarbhadapter, or a no-data view is shown when nothing comes back. The
 * home button and back both open MainActivity and finish this screen.
 */
package com.app.poshansudha;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.poshansudha.adapter.Sagarbhadapter;
import com.app.poshansudha.models.Sagarbha;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SagarbhaListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    String urlUpload;
    private ProgressDialog dialog = null;
    String awc_code;
    ImageView home;
    TextView no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sagarbha_list);
        urlUpload = MainActivity.getApi;
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        // An empty string is used if the code was never saved, and it is then sent in the query as
        // empty.
        awc_code = preferences.getString("col_awc_code", "");
        recyclerView = findViewById(R.id.rvPragnent);
        // no_data is looked up after this call, but it is only used in the response callback,
        // which Volley delivers to the main thread after onCreate has returned.
        loadData();
        no_data = findViewById(R.id.no_data);
        home = findViewById(R.id.home);

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SagarbhaListActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    private void loadData() {
        // Not cancelable; it is dismissed on success, on a JSON parse error, and on a network
        // error.
        dialog = new ProgressDialog(SagarbhaListActivity.this);
        dialog.setMessage("Uploading Details..");
        dialog.setCancelable(false);
        dialog.show();
        // The filters ride in the query string, with the benefit type fixed at 2 and awc_code
        // appended as stored.
        StringRequest sendRequest = new StringRequest(Request.Method.GET, urlUpload + "getbeneficiary?col_benfic_type=" + Integer.toString(2) + "&col_awc_code=" + awc_code,
                response -> {
                    try {
                        dialog.dismiss();
                        // getString throws JSONException for a missing key, so one malformed row
                        // drops the whole list and shows the exception text instead.
                        JSONArray array = new JSONArray(response);
                        List<Sagarbha> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            Sagarbha sagarbha = new Sagarbha(jsonObject.getString("sr_no"),
                                    jsonObject.getString("col_child_name"),
                                    jsonObject.getString("col_last_lmp"),jsonObject.getString("col_edd"),
                                    jsonObject.getString("col_id"), jsonObject.getString("Status"));
                            list.add(sagarbha);
                        }

                        Sagarbhadapter sagarbhadapter = new Sagarbhadapter(SagarbhaListActivity.this, list);
                        // The choice between the list and the no-data view rests on the adapter's
                        // item count, so an empty array shows no_data.
                        if (sagarbhadapter.getItemCount() > 0) {
                            // The adapter and layout manager are attached only when there are
                            // rows; otherwise the RecyclerView stays without an adapter and is
                            // hidden.
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new LinearLayoutManager(SagarbhaListActivity.this));
                            no_data.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            recyclerView.setAdapter(sagarbhadapter);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            no_data.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException err) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), err.toString(), Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            dialog.dismiss();
            Toast.makeText(SagarbhaListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                return param;
            }
        };
        // A new queue is made on each load and stops once its request is done.
        RequestQueue requestQueue = Volley.newRequestQueue(SagarbhaListActivity.this);
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(sendRequest);
    }

    /**
     * Back leaves for a new MainActivity instance and finishes the list, the same as the home
     * button.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(SagarbhaListActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }
}
