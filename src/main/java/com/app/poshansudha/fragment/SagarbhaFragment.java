/*
 * Lists the monthly nutrition entries of type-2 beneficiaries for the stored AWC code. When the
 * view is created, it reads the code from preferences, sends one GET request and parses the JSON
 * array reply into MasikPoshan rows. The rows go to a MasikPSagarbhaAdapter that is also given the
 * type 2, or the no-data label shows when nothing comes back. A progress dialog spans the request:
 * it is shown before sending and dismissed in the success and error callbacks. Each load creates
 * its own Volley queue, which stops itself after its one request finishes.
 */
package com.app.poshansudha.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.poshansudha.MainActivity;
import com.app.poshansudha.R;
import com.app.poshansudha.adapter.MasikPSagarbhaAdapter;
import com.app.poshansudha.models.MasikPoshan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SagarbhaFragment extends Fragment {

    RecyclerView recyclerView;
    TextView no_data;
    /**
     * Base API address copied from MainActivity.getApi; the nutrition endpoint and its query are
     * appended to it.
     */
    String urlUpload;
    /**
     * Read from "MY_PREFS"; an empty string if the key is absent, and that empty value is still
     * sent in the query.
     */
    String awc_code;
    /**
     * Recreated on each load; both callbacks dismiss this same instance.
     */
    private ProgressDialog dialog = null;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the rvmsagarbha list and the no_data label, because both are
        // looked up in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_sagarbha, container, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views, base URL and AWC code must all be set before get_ben_list_sagarbha runs,
        // because its callbacks read every one of them.
        recyclerView=view.findViewById(R.id.rvmsagarbha);
        no_data = view.findViewById(R.id.no_data);
        urlUpload = MainActivity.getApi;

        SharedPreferences sp1 =getContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        awc_code = sp1.getString("col_awc_code", "");
        get_ben_list_sagarbha();
    }

    // Loads the nutrition entries for beneficiary type 2 of this AWC
    private void get_ben_list_sagarbha() {
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loging...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, urlUpload +"getbeneficiaryforNutritions?col_benfic_type=" + Integer.toString(2)+"&col_awc_code="+awc_code,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // Once the fragment has left its screen there is no context to show anything with.
                        if (!isAdded()) return;
                        try {
                            dialog.dismiss();
                            // A body that is not a JSON array throws JSONException; the catch
                            // below turns it into a toast, and the list keeps its previous state.
                            JSONArray ja = new JSONArray(response);
                            List<MasikPoshan> list = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jsonObject = ja.getJSONObject(i);
                                // Each element must carry all seven keys, or getString throws and
                                // no rows are shown; the values are passed in this order and kept
                                // as text, including weight, height and HB.
                                MasikPoshan masikPoshan = new MasikPoshan(
                                        jsonObject.getString("sr_no"),
                                        jsonObject.getString("col_child_name"),
                                        jsonObject.getString("col_weight"),
                                        jsonObject.getString("col_height"),
                                        jsonObject.getString("col_HB"),
                                        jsonObject.getString("col_id"),
                                        jsonObject.getString("Status")

                                );



                                list.add(masikPoshan);
                            }
                            // The 2 passed here matches the beneficiary type requested in the URL.
                            MasikPSagarbhaAdapter adapter = new MasikPSagarbhaAdapter(getContext(), list, 2);
                            // When the array was empty, the adapter has no items, so the list is
                            // hidden and the no-data label shows instead.
                            if (adapter.getItemCount()>0){


                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                no_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(adapter);
                            }else {
                                recyclerView.setVisibility(View.GONE);
                                no_data.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            dialog.dismiss();
                            Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and error status codes land here; the error text is
                        // shown as a toast.
                        if (!isAdded()) return;
                        dialog.dismiss();
                        Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();


                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Empty, because this GET request carries all of its values in the query string.
                Map<String, String>  params = new HashMap<String, String>();


                return params;
            }

        };
        // One queue per load; the listener stops it after its only request reports finished, on
        // success or on error.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(postRequest);
    }

}
