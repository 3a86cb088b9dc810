/*
 * Lists records as child name and mobile number, and lets a number be edited through a dialog, a
 * confirmation prompt and two chained POST calls. Each bind reads the login id from preferences,
 * the Wi-Fi IP, the base URL from MainActivity.getApi and today's date. Tapping a row opens an
 * edit dialog prefilled with the current number. Confirming a non-empty entry posts it to
 * "updatemob". When that succeeds, a record goes to "mobiletrac" and the hosting Activity is
 * finished and restarted with its own intent.
 */
package com.app.poshansudha.adapter;

import static android.content.Context.MODE_PRIVATE;
import static android.content.Context.WIFI_SERVICE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.poshansudha.MainActivity;
import com.app.poshansudha.R;
import com.app.poshansudha.models.UpdateContact;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateContactAdapter extends RecyclerView.Adapter<UpdateContactAdapter.ViewHolder>  {
    private Context context;
    private List<UpdateContact> UClist;
    /**
     * A single progress dialog field is shared by all rows and is replaced on each confirmed
     * update.
     */
    private ProgressDialog pdialog = null;
    private String Ip;
    String login_id,urlUpload;
    /**
     * Stores the caller's list reference, which getItemCount and onBindViewHolder both read.
     */
    public UpdateContactAdapter(Context context, List<UpdateContact> UpdateContactlist) {
        this.context = context;
        this.UClist = UpdateContactlist;
    }

    @Override
    public UpdateContactAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.get_update_contact_list, parent, false);

        return new UpdateContactAdapter.ViewHolder(v);
    }

    @SuppressLint({"SimpleDateFormat", "ResourceAsColor"})
    @Override
    public void onBindViewHolder(UpdateContactAdapter.ViewHolder holder, int position) {

        // Reads preferences through the application context; a missing login id becomes an empty
        // string.
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        login_id = prefs.getString("col_login_id", "");

        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        Ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        // Formatted once per bind and captured by the listeners, so requests carry the date of
        // binding, not the date of the click.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

        urlUpload = MainActivity.getApi;

        final UpdateContact uclist = UClist.get(position);

        holder.textBenName.setText(uclist.getCol_child_name());
        holder.contact.setText(uclist.getCol_mobile_number());





        // Each tap builds a fresh edit dialog tied to this row's record.
        holder.r_l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {






                final Dialog dialog=new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_update_contact);


                final EditText etNumber=dialog.findViewById(R.id.etNumber);

                // The field is prefilled only when the record already has a number; otherwise it
                // stays empty, and the empty check below blocks submission.
                if(uclist.getCol_mobile_number().length()!=0){
                    etNumber.setText(uclist.getCol_mobile_number());
                }


                Button btnOk=dialog.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Hides the keyboard first so it does not cover the toast or the
                        // confirmation prompt.
                        InputMethodManager inputManager = (InputMethodManager)
                                context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(etNumber.getWindowToken(),0);


                        if(etNumber.getText().toString().length()==0){
                            Toast.makeText(context,"મોબાઈલ નંબર દાખલ કરો", Toast.LENGTH_SHORT).show();
                        }else {


                            // The prompt repeats the entered number. The negative button has no
                            // listener, so choosing it only closes the prompt.
                            new AlertDialog.Builder(context)
                                    .setMessage("તમે નાખેલ નંબર "+etNumber.getText().toString()+" ફરી ચકાસો")
                                    .setPositiveButton("હા", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which)
                                        {



                                            // Non-cancelable, so it stays visible until the
                                            // update's response or error callback runs.
                                            pdialog = new ProgressDialog(context);
                                            pdialog.setMessage("Loging...");
                                            pdialog.setCancelable(false);
                                            pdialog.show();


                                            RequestQueue queues = Volley.newRequestQueue(context);
                                            // On success the first call is followed by a second
                                            // one. Its outcome is only logged or toasted and does
                                            // not affect the restart below.
                                            StringRequest postFormRequest = new StringRequest(Request.Method.POST, urlUpload+"updatemob", new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    pdialog.dismiss();

                                                    Toast.makeText(context, "મોબાઇલ નંબર સફળતા પૂર્વક અપડેટ થઈ ગયેલ છે.", Toast.LENGTH_SHORT).show();


                                                    RequestQueue requestQueue = Volley.newRequestQueue(context);
                                                    StringRequest postFormRequest = new StringRequest(Request.Method.POST, urlUpload+"mobiletrac", new Response.Listener<String>() {
                                                        @Override
                                                        public void onResponse(String response) {



                                                            Log.d("response","===>>"+response);

                                                        }
                                                    }, new Response.ErrorListener() {
                                                        @Override
                                                        public void onErrorResponse(VolleyError error) {
                                                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    })
                                                    {
                                                        @Override
                                                        protected Map<String, String> getParams() throws AuthFailureError {
                                                            Map<String, String> params = new HashMap<String, String>();




                                                            // Sends the number held by the list item since
                                                            // binding, not the text typed in the field. The same
                                                            // date fills both added_date and modified_date.
                                                            params.put("col_m_number", uclist.getCol_mobile_number());
                                                            params.put("col_r_id", uclist.getCol_id());
                                                            params.put("enabled", "true");

                                                            params.put("added_by", login_id);
                                                            params.put("added_date", date);
                                                            params.put("modified_by", login_id);
                                                            params.put("modified_date", date);
                                                            params.put("ip_add", Ip);

                                                            return params;

                                                        }
                                                    };
                                                    // Sets a 10-second timeout with Volley's default
                                                    // retries and backoff.
                                                    postFormRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                                    // The nested queue stops itself after its one
                                                    // request finishes, as the outer queue does below.
                                                    requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                                                    // Right after queuing, the context is cast to
                                                    // Activity, then finished and restarted with its own
                                                    // intent to reload the list. This requires the
                                                    // adapter's context to be an Activity.
                                                    requestQueue.add(postFormRequest);

                                                    ((Activity) context).finish();
                                                    ((Activity) context).startActivity(((Activity) context).getIntent());

                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {

                                                    // On failure only the progress dialog closes. The
                                                    // edit dialog was already dismissed, so retrying
                                                    // means tapping the row again.
                                                    pdialog.dismiss();
                                                    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                                                }
                                            }) {
                                                @Override
                                                protected Map<String, String> getParams() throws AuthFailureError {
                                                    Map<String, String> params = new HashMap<String, String>();


                                                    params.put("col_id", uclist.getCol_id());
                                                    // The field is read when Volley builds the body. The
                                                    // EditText stays reachable after its dialog closes
                                                    // because the listener captures it.
                                                    params.put("col_mobile_number", etNumber.getText().toString());
                                                    params.put("modified_by", login_id);
                                                    params.put("modified_date", date);



                                                    return params;

                                                }
                                            };
                                            postFormRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                            // Stops this per-confirmation queue once its request
                                            // finishes so its threads end.
                                            queues.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queues.stop(); });
                                            queues.add(postFormRequest);
                                        }
                                    })
                                    .setNegativeButton("ના", null)
                                    .show();







                            // The edit dialog closes as soon as the prompt appears, whichever
                            // answer is chosen afterwards.
                            dialog.dismiss();

                        }

                    }
                });

                dialog.show();

            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list given to the constructor.
        return UClist.size();
    }
    /**
     * Holds the name, number and clickable container views, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView textBenName,contact;
        public LinearLayout r_l2;

        public ViewHolder(View itemView) {
            super(itemView);
            textBenName = (TextView) itemView.findViewById(R.id.benname);
            contact = (TextView) itemView.findViewById(R.id.contact);
            r_l2 = (LinearLayout) itemView.findViewById(R.id.r_l2);
        }
    }
}
