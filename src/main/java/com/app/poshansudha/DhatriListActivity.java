/*
 * Shows the beneficiaries of type 1 for the col_awc_code value saved in MY_PREFS. onCreate reads
 * the base URL and the stored code and calls loadData. loadData issues a GET to getbeneficiary,
 * turns each JSON object into a Dhatri and hands the list to DhatriAdapter, or shows the no_data
 * view when the array is empty. The home button and the back press both open MainActivity and
 * finish this screen.
 */
package com.app.poshansudha;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.poshansudha.adapter.DhatriAdapter;
import com.app.poshansudha.models.Dhatri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DhatriListActivity extends AppCompatActivity {

    private ProgressDialog dialog = null;
    /**
     * awc_code defaults to an empty string when nothing was saved, and is then sent as an empty
     * query value.
     */
    String awc_code,urlUpload;
    RecyclerView recyclerView;
    TextView no_data;
    ImageView home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dhatri_list);
        urlUpload = MainActivity.getApi;
        awc_code = getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("col_awc_code", "");
        recyclerView = findViewById(R.id.rvDhatri);
        // loadData runs before no_data is looked up, but Volley delivers the response on the main
        // thread, which cannot happen until onCreate returns, so no_data is set by then.
        loadData();
        no_data=findViewById(R.id.no_data);

        home=findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(DhatriListActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void loadData() {

        // Non-cancelable; the response, parse-failure and error paths each dismiss it.
        dialog = new ProgressDialog(DhatriListActivity.this);
        dialog.setMessage("Loging...");
        dialog.setCancelable(false);
        dialog.show();

        // Both filters travel in the query string, with the type fixed at 1 and awc_code appended
        // as stored.
        StringRequest sr = new StringRequest(Request.Method.GET, urlUpload + "getbeneficiary?col_benfic_type=" + Integer.toString(1) + "&col_awc_code=" + awc_code
                , new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {

                    dialog.dismiss();
                    // The body must be a JSON array; a non-array, or a missing key in any object,
                    // throws JSONException, which is handled below, and no list is shown.
                    JSONArray jsonArray = new JSONArray(response);
                    List<Dhatri> data = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Each object must carry sr_no, col_child_name, col_delivery_date, col_id
                        // and Status; getString also turns numeric values into text.
                        Dhatri dhatri = new Dhatri(jsonObject.getString("sr_no"), jsonObject.getString("col_child_name"),jsonObject.getString("col_delivery_date"),
                                jsonObject.getString("col_id"),jsonObject.getString("Status"));
                        data.add(dhatri);

                    }
                    DhatriAdapter adapter = new DhatriAdapter(getApplicationContext(), data);
                    // An empty array leaves the adapter unused and shows the no_data text instead.
                    if (adapter.getItemCount() > 0) {
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(DhatriListActivity.this));
                        no_data.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(adapter);
                    }
                    else
                    {
                        recyclerView.setVisibility(View.GONE);
                        no_data.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A parse failure shows the exception text, and any items parsed before the
                    // failure are discarded.
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(DhatriListActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No extra parameters; the query string already carries the filters.
                return new HashMap<>();

            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Stops this one-off queue once the request completes; each call to loadData builds a new
        // queue.
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(sr);
    }

    @Override
    public void onBackPressed() {
        // Goes to MainActivity and finishes the list, so a later visit reloads it through
        // onCreate.
        Intent intent= new Intent(DhatriListActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

}
