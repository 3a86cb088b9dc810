/*
 * Binds a list of Sagarbha records to RecyclerView rows and lets each row open a form or be
 * converted through two chained POST calls. Each bind reads the login id from preferences, the
 * Wi-Fi IP address and the base URL from MainActivity.getApi into adapter fields, and the
 * parameter builders read those fields later when a click fires. Tapping the row icon first posts
 * to "inserttraking". Only when that call succeeds does a dialog open to collect a delivery date,
 * place and type. Its OK button posts to "updatebentype", and on success DhatriFormActivity starts
 * with the name, id and chosen date.
 */
package com.app.poshansudha.adapter;

import static android.content.Context.MODE_PRIVATE;
import static android.content.Context.WIFI_SERVICE;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.app.poshansudha.DhatriFormActivity;
import com.app.poshansudha.MainActivity;
import com.app.poshansudha.R;
import com.app.poshansudha.SagarbhaFormActivity;
import com.app.poshansudha.models.Sagarbha;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sagarbhadapter extends RecyclerView.Adapter<Sagarbhadapter.ViewHolder> {
    private Context context;
    private List<Sagarbha> sagarbhas;
    /**
     * One progress dialog field serves all rows, so the latest OK click replaces the dialog that
     * the response callbacks dismiss.
     */
    private ProgressDialog pdialog = null;
    /**
     * These are overwritten on every bind with the same preference, IP and URL values, and every
     * row's listeners read them when a request is built.
     */
    String login_id,Ip,urlUpload;
    DatePickerDialog datePickerDialog;
    /**
     * Keeps the caller's list reference as given. getItemCount and onBindViewHolder read that same
     * list.
     */
    public Sagarbhadapter(Context context, List<Sagarbha> sagarbhaList) {
        this.context = context;
        this.sagarbhas = sagarbhaList;
    }
    @Override
    public Sagarbhadapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.get_ben_sagarbha_layout, parent, false);

        return new Sagarbhadapter.ViewHolder(v);
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(Sagarbhadapter.ViewHolder holder, int position) {
        final Sagarbha  pregnent = sagarbhas.get(position);

        // A missing "col_login_id" key yields an empty string, which is then sent as added_by and
        // modified_by.
        SharedPreferences prefs = context.getSharedPreferences("MY_PREFS", MODE_PRIVATE);
        login_id = prefs.getString("col_login_id", "");

        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        Ip = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());

        urlUpload = MainActivity.getApi;

        // A status of "Yes", in any letter case, marks the record as submitted: the row gets one
        // background color and a tap only shows a toast. Any other status gets a second color, and
        // a tap opens SagarbhaFormActivity for that beneficiary.
        if(pregnent.getStatus().equalsIgnoreCase("Yes")){
            holder.rLayout.setBackgroundColor(Color.parseColor("#B9F28F"));



            holder.rLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"ડેટા સબમીટ થઈ ગયેલ છે", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            holder.rLayout.setBackgroundColor(Color.parseColor("#FB5E57"));


            holder.rLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SagarbhaFormActivity.class);
                    intent.putExtra("beneficiary_name", pregnent.get_beneficiaryName());
                    intent.putExtra("beneficiary_id", pregnent.get_ID());
                    // NEW_TASK lets startActivity work even when the context is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    view.getContext().startActivity(intent);
                }
            });
        }



        holder.textID.setText(pregnent.get_srNo());
        holder.textBenName.setText(pregnent.get_beneficiaryName());
        holder.textLMPDate.setText(pregnent.get_lmpDate());
        holder.textEDDDate.setText(pregnent.get_eddDate());
        holder.textHID.setText(pregnent.get_ID());

        // The icon's click runs the conversion flow independently of the row's own click listener.
        holder.conv_ptol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new queue is created for each click and stopped once its request finishes (see
                // the listener below).
                RequestQueue requestQueue = Volley.newRequestQueue(context);
                // The response body is ignored. Any successful reply opens the delivery-details
                // dialog, and an error shows a toast instead.
                StringRequest postFormRequest = new StringRequest(Request.Method.POST, urlUpload+"inserttraking", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        dialog.setContentView(R.layout.dialog_convert_dhatri);

                        final TextView tv_prasuti_date_dhatri=dialog.findViewById(R.id.tv_prasuti_date_dhatri);

                        tv_prasuti_date_dhatri.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The picker opens on today's date.
                                final Calendar c = Calendar.getInstance();
                                int mYear = c.get(Calendar.YEAR); // current year
                                int mMonth = c.get(Calendar.MONTH); // current month
                                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day


                                datePickerDialog = new DatePickerDialog(context,
                                        new DatePickerDialog.OnDateSetListener() {

                                            @Override
                                            public void onDateSet(DatePicker view, int year,
                                                                  int monthOfYear, int dayOfMonth) {

                                                // Calendar months are zero-based, so one is added,
                                                // and there is no zero padding. Day 5 with
                                                // monthOfYear 2 in year Y becomes "5/3/Y".
                                                tv_prasuti_date_dhatri.setText(dayOfMonth + "/"
                                                        + (monthOfYear + 1) + "/" + year);


                                            }
                                        }, mYear, mMonth, mDay);
                                // Capping the picker at the current time rules out future delivery
                                // dates.
                                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                                datePickerDialog.show();





                            }
                        });


                        final RadioGroup rg_prasuti_area=dialog.findViewById(R.id.rg_prasuti_area);
                        final RadioGroup rg_prasuti_type=dialog.findViewById(R.id.rg_prasuti_type);
                        Button btnOk=dialog.findViewById(R.id.btn_ok);



                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view1) {


                                // The date field starts empty, so this blocks submission until a
                                // date has been picked.
                                if(tv_prasuti_date_dhatri.getText().toString().length()==0){
                                    Toast.makeText(context,"તારીખ દાખલ કરો", Toast.LENGTH_SHORT).show();
                                }else {

                                    // The dialog is not cancelable, so it stays until the response
                                    // or error callback dismisses it.
                                    pdialog = new ProgressDialog(context);
                                    pdialog.setMessage("Loging...");
                                    pdialog.setCancelable(false);
                                    pdialog.show();

                                    RequestQueue queues = Volley.newRequestQueue(context);
                                    StringRequest postFormRequest = new StringRequest(Request.Method.POST, urlUpload + "updatebentype", new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // On success both the progress dialog and the
                                            // conversion dialog close before the next form opens.
                                            pdialog.dismiss();
                                            dialog.dismiss();

                                            Toast.makeText(context, "સગર્ભામાંથી ધાત્રી માતામાં રૂપાંતર થઇ ગયેલ છે", Toast.LENGTH_SHORT).show();
                                            Intent i = new Intent(context, DhatriFormActivity.class);
                                            i.putExtra("beneficiary_name", pregnent.get_beneficiaryName());
                                            i.putExtra("beneficiary_id", pregnent.get_ID());
                                            i.putExtra("prasutidate", tv_prasuti_date_dhatri.getText().toString());
                                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Uses the context of the icon view from the outer
                                            // click to start the next activity.
                                            view.getContext().startActivity(i);




                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                            // On failure only the progress dialog closes, so the
                                            // conversion dialog stays open with its inputs for
                                            // another try.
                                            pdialog.dismiss();
                                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            Map<String, String> params = new HashMap<String, String>();


                                            params.put("col_id", pregnent.get_ID());
                                            params.put("col_ben_type", "ધાત્રી");
                                            params.put("col_delivery_date", tv_prasuti_date_dhatri.getText().toString());

                                            // The values sent are the visible label texts of the
                                            // checked radio buttons in each group, found through
                                            // the dialog by their ids.
                                            int rg_prasuti_area_id = rg_prasuti_area.getCheckedRadioButtonId();
                                            RadioButton rg_prasuti_area_selected = dialog.findViewById(rg_prasuti_area_id);
                                            String rg_prasuti_area_str = rg_prasuti_area_selected.getText().toString();

                                            int rg_prasuti_type_id = rg_prasuti_type.getCheckedRadioButtonId();
                                            RadioButton rg_prasuti_type_selected = dialog.findViewById(rg_prasuti_type_id);
                                            String rg_prasuti_type_str = rg_prasuti_type_selected.getText().toString();


                                            params.put("col_delivery_place", rg_prasuti_area_str);
                                            params.put("col_delivery_type", rg_prasuti_type_str);



                                            // Volley calls getParams when it builds the body, so
                                            // this date is the day the request is sent.
                                            @SuppressLint("SimpleDateFormat") String eDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

                                            params.put("modified_by", login_id);
                                            params.put("modified_date", eDate);

                                            return params;

                                        }
                                    };
                                    // Sets a 10-second timeout with Volley's default retry count
                                    // and backoff multiplier.
                                    postFormRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                    // Stopping the per-click queue after its single request
                                    // finishes ends that queue's dispatcher threads.
                                    queues.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queues.stop(); });
                                    queues.add(postFormRequest);

                                }

                            }
                        });

                        dialog.show();
                    }


                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On failure no dialog opens; the error text is logged and shown.
                        Log.d("error","===>>"+error.toString());
                        Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();


                        // Marks the record with its id and EDD date and sends the same date as
                        // both added_date and modified_date.
                        params.put("col_id", pregnent.get_ID());
                        params.put("col_edd_date", pregnent.get_eddDate());
                        params.put("enabled", "true");
                        @SuppressLint("SimpleDateFormat") String addedEndDate = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                        params.put("added_by", login_id);
                        params.put("added_date", addedEndDate);
                        params.put("modified_by", login_id);
                        params.put("modified_date", addedEndDate);
                        params.put("ip_add", Ip);

                        return params;

                    }
                };
                postFormRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                requestQueue.add(postFormRequest);


            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the size of the list passed to the constructor.
        return sagarbhas.size();
    }


    /**
     * Looks up the row's views once per inflated layout so binding only sets text and listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView textID,textBenName,textLMPDate,textEDDDate,textHID;
        public ImageView conv_ptol;
        public RelativeLayout rLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            rLayout=(RelativeLayout)itemView.findViewById(R.id.r_ll);

            textID = itemView.findViewById(R.id.id);
            textBenName = (TextView) itemView.findViewById(R.id.benname);
            textLMPDate = itemView.findViewById(R.id.LMPdate);
            textEDDDate = itemView.findViewById(R.id.EDDdate);
            textHID = (TextView) itemView.findViewById(R.id.bID);
            conv_ptol = (ImageView) itemView.findViewById(R.id.conv_ptol);



        }
    }


}
