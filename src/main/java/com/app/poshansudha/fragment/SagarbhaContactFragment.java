/*
 * Shows the contact list of type-2 beneficiaries for the stored AWC code. Once the view exists, it
 * reads the code from preferences and sends one GET request. It turns the JSON array reply into
 * UpdateContact rows (id, child name, mobile number) in a RecyclerView, or shows the no-data label
 * when the array is empty. A progress dialog is shown before the request, and the success and
 * error callbacks dismiss it. Each load builds its own Volley queue, which stops itself once its
 * request finishes.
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
import com.app.poshansudha.adapter.UpdateContactAdapter;
import com.app.poshansudha.models.UpdateContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SagarbhaContactFragment extends Fragment {


    RecyclerView recyclerView;
    TextView no_data;
    /**
     * Base API address copied from MainActivity.getApi in onViewCreated; the endpoint path and
     * query are appended to it.
     */
    String urlUpload;
    /**
     * Created fresh on every load and shared between the request start and both callbacks, which
     * dismiss it.
     */
    private ProgressDialog dialog = null;
    /**
     * Read from the "MY_PREFS" file; an empty string when the key is missing, and that empty value
     * is then sent as the query parameter.
     */
    String awc_code;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain the rvmsagarbha list and the no_data label, because
        // onViewCreated looks both up.
        View view = inflater.inflate(R.layout.fragment_sagarbha, container, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and settings are gathered before the load starts, because the request and its
        // callbacks use urlUpload, awc_code and both views.
        recyclerView = view.findViewById(R.id.rvmsagarbha);
        no_data = view.findViewById(R.id.no_data);
        urlUpload= MainActivity.getApi;

        SharedPreferences sp1 =getContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        awc_code = sp1.getString("col_awc_code", "");
        get_ben_list_sagarbha();

    }


    private void get_ben_list_sagarbha() {
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loging...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest postRequest = new StringRequest( Request.Method.GET,urlUpload + "getben?col_awc_code=" +awc_code+ "&col_ben_type=" + Integer.toString(2)
                ,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // Once the fragment has left its screen there is no context to show anything with.
                        if (!isAdded()) return;
                        try {
                            dialog.dismiss();
                            // The reply must be a top-level JSON array; a malformed body or a JSON
                            // object throws JSONException, which the catch below reports as a
                            // toast.
                            JSONArray ja = new JSONArray(response);
                            List<UpdateContact> list = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jsonObject = ja.getJSONObject(i);
                                // getString throws if any of the three keys is missing from an
                                // element, which abandons the whole list, not just that row.
                                UpdateContact updateContact = new UpdateContact(
                                        jsonObject.getString("col_id"),
                                        jsonObject.getString("col_child_name"),
                                        jsonObject.getString("col_mobile_number")

                                );



                                list.add(updateContact);
                            }
                            UpdateContactAdapter adapter = new UpdateContactAdapter(getContext(), list);
                            // An empty array gives an adapter with no items, so the list is hidden
                            // and only the no-data label shows.
                            if (adapter.getItemCount()>0){


                                // The layout manager is set here, just before the adapter, so the
                                // list has one before it has anything to show.
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                no_data.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }else {
                                recyclerView.setVisibility(View.GONE);
                                no_data.setVisibility(View.VISIBLE);

                            }

                        } catch (JSONException e) {
                            dialog.dismiss();
                            Toast.makeText(getActivity(),e.toString(),Toast.LENGTH_SHORT).show();

                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley errors such as timeouts or non-success status codes arrive here;
                        // the error text is shown as a toast.
                        if (!isAdded()) return;
                        dialog.dismiss();
                        Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();


                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Returns an empty map; for this GET request, every value travels in the query
                // string built above.
                Map<String, String>  params = new HashMap<String, String>();

                return params;
            }

        };
        // A new queue per load; the listener below stops it once its single request reports
        // finished, whether that request succeeded or failed.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(postRequest);
    }
}
