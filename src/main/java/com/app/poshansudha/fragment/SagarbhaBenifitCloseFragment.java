/*
 * When its view is created, reads the AWC code from MY_PREFS and sends one GET to getben with
 * col_ben_type 2, keeping a non-cancelable progress dialog up until the reply. Items parsed from
 * the JSON array become UpdateContact objects passed to BenifitCloseAdapter with type 2. Whether
 * the list or the no_data text shows depends on whether any items came back. A network or parse
 * failure dismisses the dialog and shows the error in a toast.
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
import com.app.poshansudha.adapter.BenifitCloseAdapter;
import com.app.poshansudha.models.UpdateContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Benefit close tab: beneficiaries of type 2 for the AWC code saved in preferences, showing a
 * placeholder text when there are none.
 */
public class SagarbhaBenifitCloseFragment extends Fragment {

    /**
     * Both views come from fragment_sagarbha; after a handled reply exactly one of them is
     * visible.
     */
    RecyclerView recyclerView;
    TextView no_data;
    String urlUpload;
    private ProgressDialog dialog = null;
    String awc_code;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates; the views are looked up and the request sent in onViewCreated, after the
        // hierarchy exists.
        View view = inflater.inflate(R.layout.fragment_sagarbha, container, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rvmsagarbha);
        no_data = view.findViewById(R.id.no_data);
        // Fetched from MainActivity on each view creation, so the base URL in use is whatever it
        // holds then.
        urlUpload= MainActivity.getApi;

        // getContext() is available because the fragment is attached while its view is created; an
        // unsaved code becomes an empty awc_code, still sent in the URL.
        SharedPreferences sp1 =getContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        awc_code = sp1.getString("col_awc_code", "");
        // Runs on each view creation, so a recreated view loads the list again from the server.
        get_ben_list_sagarbha();

    }

    private void get_ben_list_sagarbha() {
        dialog = new ProgressDialog(getContext());
        dialog.setMessage("Loging...");
        dialog.setCancelable(false);
        dialog.show();
        // Type 2 and the AWC code both ride in the URL because this is a GET; awc_code is inserted
        // without encoding.
        StringRequest postRequest = new StringRequest( Request.Method.GET,urlUpload + "getben?col_awc_code=" +awc_code+ "&col_ben_type=" + Integer.toString(2)
                ,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // Once the fragment has left its screen there is no context to show anything with.
                        if (!isAdded()) return;
                        try {
                            // Closed before parsing so a malformed reply still removes the dialog;
                            // the repeat dismiss in the catch has no effect.
                            dialog.dismiss();
                            // Throws into the catch if the reply is not a JSON array or an item
                            // lacks col_id, col_child_name or col_mobile_number, leaving the views
                            // as they were.
                            JSONArray ja = new JSONArray(response);
                            List<UpdateContact> list = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jsonObject = ja.getJSONObject(i);
                                UpdateContact updateContact = new UpdateContact(
                                        jsonObject.getString("col_id"),
                                        jsonObject.getString("col_child_name"),
                                        jsonObject.getString("col_mobile_number")

                                );

                                list.add(updateContact);
                            }
                            // Type 2 here matches the col_ben_type sent in the request URL.
                            BenifitCloseAdapter adapter = new BenifitCloseAdapter(getContext(), list, 2);
                            // With an empty array the count is 0, and the no_data text replaces
                            // the list.
                            if (adapter.getItemCount()>0){

                                // Layout manager and adapter are reset on each successful reply;
                                // nothing carries over from a previous load.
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
                        // Guards the toast too: once detached, getContext() may be null.
                        if (!isAdded()) return;
                        dialog.dismiss();
                        Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();

                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Empty on purpose for a GET; Volley sends getParams as a body only for methods
                // such as POST and PUT.
                Map<String, String>  params = new HashMap<String, String>();

                return params;
            }

        };
        // A single-use queue for this request, stopped by the listener below once the request
        // finishes.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
        requestQueue.add(postRequest);
    }
}
