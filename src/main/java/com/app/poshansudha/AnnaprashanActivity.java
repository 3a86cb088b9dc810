/*
 * Fetches the current month's list of children from the server for the col_awc_code value saved in
 * shared preferences and shows it in a RecyclerView, or a no-data message when nothing comes back.
 * onCreate reads the base URL and the code, then loadData shows a blocking progress dialog and
 * sends one GET through a Volley queue made just for it. The response callback parses the JSON
 * array into Annaprashan objects, hands them to AnnprashanAdapter and switches which view is
 * visible. The home icon and the back button both start MainActivity and finish this screen.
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
import com.app.poshansudha.adapter.AnnprashanAdapter;
import com.app.poshansudha.models.Annaprashan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnaprashanActivity extends AppCompatActivity {
    String urlUpload;
    RecyclerView recyclerView;
    String awc_code;
    TextView no_data;
    private ProgressDialog dialog = null;
    ImageView home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annaprashan);

        // The base URL is read once from the static MainActivity.getApi; loadData appends the
        // endpoint name and the query string to it.
        urlUpload = MainActivity.getApi;
        awc_code = getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE).getString("col_awc_code", "");

        recyclerView=(RecyclerView)findViewById(R.id.rvAnnprashan);

        // loadData runs before no_data and home are looked up. This works because Volley posts its
        // callbacks to the main thread, so they run only after onCreate has returned and no_data
        // has been assigned.
        loadData();
        no_data=(TextView)findViewById(R.id.no_data);
        home=(ImageView)findViewById(R.id.home);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnnaprashanActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Builds the query from the current year and month plus the saved code, and shows a
     * non-cancelable progress dialog that every callback path dismisses.
     */
    private void loadData() {
        dialog = new ProgressDialog(this);
        this.dialog.setMessage("Loging...");
        this.dialog.setCancelable(false);
        this.dialog.show();
       Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, hence the +1 in the URL. In March mMonth is 2 and
        // month=3 is sent.
        int mMonth = c.get(Calendar.MONTH);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlUpload + "Annaprashan?month=" + (mMonth + 1) + "&year=" + mYear+"&col_awc_code="+awc_code,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The dialog is dismissed before parsing, so it closes whether parsing
                            // succeeds or throws.
                            dialog.dismiss();
                            JSONArray jsonarray = new JSONArray(response);
                            List<Annaprashan> list = new ArrayList<>();
                            // If any element lacks one of the five keys, or an id is not an
                            // integer, a JSONException is thrown. The whole list is then dropped
                            // and the catch block shows the exception text instead.
                            for(int i=0; i<jsonarray.length(); i++)
                            {
                                JSONObject jsonobj = jsonarray.getJSONObject(i);

                                Annaprashan annaprashan = new Annaprashan(
                                        jsonobj.getInt("col_m_id"),
                                        jsonobj.getInt("col_id"),
                                        jsonobj.getString("col_child_name"),
                                        jsonobj.getString("col_complimentryfeeding_date"),
                                        jsonobj.getString("col_child_gender")
                                );
                                list.add(annaprashan);

                            }


                            AnnprashanAdapter adapter = new AnnprashanAdapter(AnnaprashanActivity.this, list);
                              // With no items the list stays hidden and no_data is shown. The
                              // layout manager and adapter are attached only when there is
                              // something to display.
                              if(adapter.getItemCount()>0) {
                                  recyclerView.setHasFixedSize(true);
                                  recyclerView.setLayoutManager(new LinearLayoutManager(AnnaprashanActivity.this));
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
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(AnnaprashanActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            // This GET carries all of its parameters in the URL; the overridden getParams returns
            // an empty map.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // A new queue is created for each load, and the listener stops it once its single request
        // finishes, so its dispatcher threads do not stay running.
        RequestQueue requestQueue = Volley.newRequestQueue(AnnaprashanActivity.this);
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(stringRequest);
    }

    /**
     * Back navigation starts MainActivity again and finishes this screen, rather than just
     * returning to the previous one.
     */
    @Override
public void onBackPressed() {

        Intent intent = new Intent(AnnaprashanActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
}
}
