/*
 * Lists beneficiaries by name and mobile number and lets the user close a beneficiary's benefit
 * from a dialog opened by tapping a row. Binding a row reads the login id and AWC code from the
 * MY_PREFS preferences, the Wi-Fi IP address, today's date and the base URL into adapter fields,
 * which the dialog's requests read later. The dialog takes a reason from a searchable spinner and
 * a close date from a date picker and checks both. It then posts to benifitclose and, only after
 * the reply that step expects, to serviceclose. When the second request succeeds, the hosting
 * Activity is finished and started again with its own intent, so the screen is built anew.
 */
package com.app.poshansudha.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BenifitCloseAdapter extends RecyclerView.Adapter<BenifitCloseAdapter.ViewHolder> {

 /**
  * Holds one row's views; r_l2 is the tap target that opens the close dialog for that row's item.
  */
 public class ViewHolder extends RecyclerView.ViewHolder{
     public TextView textBenName,contact;
     public LinearLayout r_l2;

     public ViewHolder(View v) {
         super(v);
        textBenName = (TextView) v.findViewById(R.id.benname);
         contact = (TextView) v.findViewById(R.id.contact);
         r_l2 = (LinearLayout) v.findViewById(R.id.r_l2);
     }

 }
/**
 * Shared by the whole adapter; each OK tap replaces it, and only the benifitclose listeners
 * dismiss it.
 */
private ProgressDialog pdialog = null;
    private List<UpdateContact> UClist;
    private Context context;
    /**
     * A value of 1 fills the reason spinner from reason_lactating; any other value uses
     * reason_pregnant.
     */
    int benType;
    /**
     * Both are rewritten from MY_PREFS on every bind and fall back to an empty string when a key
     * is missing; getParams reads the fields when a request is sent, not when the row was bound.
     */
    String login_id;String awc_code;
    /**
     * Dotted IPv4 form of the Wi-Fi address, sent as ip_add; WifiManager reports 0 when there is
     * no Wi-Fi address, which formats as 0.0.0.0.
     */
    private String Ip;
    /**
     * Base URL taken from MainActivity.getApi; the endpoint names are appended with no separator,
     * so the base must already end with whatever the server path needs.
     */
    String urlUpload;
    /**
     * Rebuilt on every tap of the close-date field; the field only lets the click listener assign
     * it.
     */
    DatePickerDialog datePickerDialog;

    /**
     * The list is kept by reference, so getItemCount and binding always reflect the caller's
     * current list.
     */
    public BenifitCloseAdapter(Context context, List<UpdateContact> UClist, int benType) {
        this.context = context;
        this.UClist = UClist;
        this.benType = benType;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.get_update_contact_list,parent,false);
        return new BenifitCloseAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // Preferences, IP, date and URL are gathered on each bind rather than once in the
        // constructor; because they land in shared fields, the most recently bound row decides
        // what any open dialog sends.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        login_id = sp.getString("col_login_id", "");
        awc_code = sp.getString("col_awc_code", "");
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        Ip = Formatter.formatIpAddress(wifiMan.getConnectionInfo().getIpAddress());
        Date c = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // Today's date as dd/MM/yyyy, captured at bind time and sent as added_date and
        // modified_date, so a row bound before midnight and tapped after it sends the earlier day.
        final String date = df.format(c);
        urlUpload = MainActivity.getApi;



        // Final so the click listeners can still read this row's id and name after binding ends.
        final UpdateContact uclist = UClist.get(position);
        holder.textBenName.setText(uclist.getCol_child_name());
        holder.contact.setText(uclist.getCol_mobile_number());

        // The listener is set again on every bind, so a recycled row always opens the dialog for
        // the item it now shows.
        holder.r_l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog on each tap means a spinner choice or date from an earlier tap is
                // not carried over.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_benifit_close);
                TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
                tv_name.setText(uclist.getCol_child_name());
                final SearchableSpinner spReason = (SearchableSpinner) dialog.findViewById(R.id.sp_reason);
                if(benType == 1) {
                    ArrayAdapter adapter = ArrayAdapter.createFromResource(context,
                            R.array.reason_lactating, android.R.layout.simple_spinner_item);
                    spReason.setAdapter(adapter);
                }else{
                    ArrayAdapter adapter = ArrayAdapter.createFromResource(context,
                            R.array.reason_pregnant, android.R.layout.simple_spinner_item);
                    spReason.setAdapter(adapter);
                }
                spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                        // After each selection, the first child of the spinner, the view showing
                        // the chosen item, is recoloured with app_color.
                        TextView tvName = (TextView) parentView.getChildAt(0);
                        tvName.setTextColor(context.getResources().getColor(R.color.app_color));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }
                });
                final TextView tvCloseDate = (TextView) dialog.findViewById(R.id.tv_close_date);
                tvCloseDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This c shadows the bind-time date and holds the moment of the tap.
                        final Calendar c = Calendar.getInstance();
                        final int mYear = c.get(Calendar.YEAR); // current year
                        final int mMonth = c.get(Calendar.MONTH); // current month
                        final int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                        // date picker dialog
                        datePickerDialog = new DatePickerDialog(context,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year, int month, int day) {
                                        // The picker's month is zero-based, so day 5 with month 2
                                        // shows as 5/3/ followed by the year; day and month are
                                        // not zero-padded, unlike the dd/MM/yyyy bind date.
                                        tvCloseDate.setText(day + "/" + (month + 1) + "/" + year);
                                    }
                                }, mYear, mMonth, mDay);
                        // Capping the picker at the tap time keeps a future close date from being
                        // chosen.
                        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                        datePickerDialog.show();
                    }
                });

                Button btnClose = (Button) dialog.findViewById(R.id.btn_ok);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The reason text is fixed here and later sent as col_resone in the
                        // serviceclose request.
                        final String reason = spReason.getSelectedItem().toString();
                        // An empty date field stops here with a toast, and no request is sent.
                        if(tvCloseDate.getText().toString().length() == 0){
                            Toast.makeText(context,"તારીખ દાખલ કરો",Toast.LENGTH_SHORT).show();
                        }
                        else if((reason.equals("---પસંદ કરો---"))|| (reason == null)){
                            Toast.makeText(context,"લાભ બંધ કરવાનું કારણ પસંદ કરો",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            // The user cannot cancel it, so it stays until a benifitclose listener
                            // dismisses it.
                            pdialog = new ProgressDialog(context);
                            pdialog.setMessage("Loging...");
                            pdialog.setCancelable(false);
                            pdialog.show();

                            // Each tap makes its own queue; the event listener added below stops
                            // it once its one request has finished.
                            RequestQueue requestQueue = Volley.newRequestQueue(context);
                            // Step one marks the record inactive. The serviceclose request in step
                            // two is sent only if this call's body is exactly the JSON string
                            // "Service has been closed", quotes included. Any other reply is
                            // shown as it came after the progress dialog is dismissed.
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload+"benifitclose",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            pdialog.dismiss();


                                            if (!(response.equals("\"Service has been closed\""))) {
                                                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                                            } else {
                                                // A separate queue for serviceclose, stopped the
                                                // same way once its request finishes.
                                                RequestQueue requestQueue = Volley.newRequestQueue(context);
                                                StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload+"serviceclose",
                                                        new Response.Listener<String>() {
                                                            @Override
                                                            public void onResponse(String response) {
                                                                // The serviceclose body is not inspected; any
                                                                // successful response counts as done.
                                                                Toast.makeText(context, "લાભ બંધ થઈ ગયેલ છે.", Toast.LENGTH_SHORT).show();
                                                                ((Activity) context).finish();
                                                                // Finishing and then starting the same intent
                                                                // rebuilds the screen; this needs context to be an
                                                                // Activity, or the cast throws ClassCastException.
                                                                context.startActivity(((Activity) context).getIntent());

                                                            }
                                                        }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                                                    }
                                                 }
                                                ) {
                                                    @Override
                                                    protected Map<String, String> getParams() throws AuthFailureError {

                                                        // Links the close record to the row through col_r_id
                                                        // and sends the close date exactly as displayed, the
                                                        // chosen reason, and the bind-time user, AWC code,
                                                        // date and IP.
                                                        Map<String, String> params = new HashMap<>();
                                                        params.put("col_r_id", uclist.getCol_id());
                                                        params.put("col_date", tvCloseDate.getText().toString());
                                                        params.put("col_awc_code", awc_code);
                                                        params.put("col_resone", reason);
                                                        params.put("enabled", "true");
                                                        params.put("added_by", login_id);
                                                        params.put("added_date", date);//date
                                                        params.put("modified_by", login_id);
                                                        params.put("modified_date", date);
                                                        params.put("ip_add",Ip);

                                                        return params;
                                                    }
                                                };

                                                // 10000 ms initial timeout, with Volley's default
                                                // retry count and backoff multiplier.
                                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                                                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                                requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                                                requestQueue.add(stringRequest);
                                            }
                                        }

                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A failure here dismisses the progress dialog and shows
                                    // Volley's error text; serviceclose is then never sent.
                                    pdialog.dismiss();

                                    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {

                                    // Step one only sets col_is_active to false and records who
                                    // made the change and on which day.
                                    Map<String, String> params = new HashMap<>();
                                    params.put("col_id", uclist.getCol_id());
                                    params.put("col_is_active", "false");
                                    params.put("modified_by", login_id);
                                    params.put("modified_date", date);
                                    return params;
                                }
                            };

                            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                            requestQueue.add(stringRequest);
                        }
                    }
                });
                // Shown only after every listener in the dialog is wired.
                dialog.show();

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor.
        return UClist.size();
    }
}
