/*
 * Lists children with their name, complementary-feeding date and gender, and lets the user post a
 * confirmation for rows whose ColMId is 0. Such a row hides the tick image and opens a yes/no
 * dialog. Confirming shows a blocking progress dialog, posts a form to the anprasn endpoint and,
 * on success, restarts the hosting Activity so the list reloads. Rows with a nonzero ColMId show
 * the tick and only display a toast. The endpoint, login id, awc code, device IP and date are read
 * into adapter fields on each bind and used when the request is sent.
 */
package com.app.poshansudha.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.app.poshansudha.MainActivity;
import com.app.poshansudha.R;
import com.app.poshansudha.models.Annaprashan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnprashanAdapter extends RecyclerView.Adapter<AnnprashanAdapter.ViewHolder> {

    private Context context;
    private List<Annaprashan> annaprashanList;
    ProgressDialog pdialog;
    SharedPreferences sharedPreferences;
    /**
     * Shared by all rows: every bind overwrites them, and getParams reads them when the request
     * runs, so a request carries the values from the latest bind.
     */
    String Ip, date, login_id, awc_code;

    /**
     * Static, so every adapter instance sees the last value taken from MainActivity.getApi; the
     * request URL is this value followed by "anprasn".
     */
    public static String urlUpload;


    public AnnprashanAdapter(Context context, List<Annaprashan> annaprashanList) {
        this.context = context;
        this.annaprashanList = annaprashanList;
    }

    @Override
    public AnnprashanAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.get_ann_child_list, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AnnprashanAdapter.ViewHolder holder, final int position) {


        final Annaprashan model = annaprashanList.get(position);
        holder.p_name.setText(model.getChild_name());
        holder.food_date.setText(model.getComplimentryfeeding_date());
        holder.child_gender.setText(model.getChild_gender());

         urlUpload = MainActivity.getApi;

        // Missing keys become empty strings, which are then sent as added_by, modified_by and
        // coL_awc_code.
        sharedPreferences = context.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        login_id = sharedPreferences.getString("col_login_id", "");
        awc_code = sharedPreferences.getString("col_awc_code", "");

        // formatIpAddress turns the Wi-Fi interface's int address into dotted form; with no Wi-Fi
        // connection the address is 0, which gives 0.0.0.0.
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        Ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        // Both added_date and modified_date get today's date in day/month/four-digit-year form.
        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy");
        date = s.format(new Date());



        // A zero ColMId selects the clickable confirm path; any other value shows the tick and
        // only a toast.
        if (model.getColMId() == 0) {

            holder.comp_annp.setVisibility(View.GONE);
            holder.rLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage(Html.fromHtml("<b>શું ખરેખર આ બાળકનું વર્કર દ્વારા અન્નપ્રાશન કરવામાં આવેલ છે?</b>"));
                    builder1.setPositiveButton(
                            Html.fromHtml("<b>હા</b>"),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Not cancelable, so the user cannot tap again while the post
                                    // is in flight; both Volley callbacks dismiss it.
                                    pdialog = new ProgressDialog(context);
                                    pdialog.setMessage("Loging...");
                                    pdialog.setCancelable(false);
                                    pdialog.show();

                                    RequestQueue requestQueue = Volley.newRequestQueue(context);

                                    // Volley sends the map from getParams as a form-encoded POST
                                    // body.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, urlUpload+"anprasn",
                                            new com.android.volley.Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {

                                                    // On success the hosting Activity is finished and
                                                    // relaunched with its own Intent so the list is
                                                    // fetched again; this needs context to be an
                                                    // Activity, or the cast throws ClassCastException.
                                                    pdialog.dismiss();
                                                    Toast.makeText(context, "Success", Toast.LENGTH_SHORT).show();
                                                    ((Activity) context).finish();
                                                    context.startActivity(((Activity) context).getIntent());

                                                }
                                            },

                                            new com.android.volley.Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {

                                                    // On failure the dialog closes and the Volley error
                                                    // text is shown; the list is left as it was.
                                                    pdialog.dismiss();
                                                    Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show();

                                                }
                                            })
                                    {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {

                                            Map<String, String> params = new HashMap<String, String>();
                                            // The server key col_m_id takes the model's ColId
                                            // value.
                                            params.put("col_m_id", String.valueOf(model.getColId()));
                                            params.put("coL_awc_code", awc_code);
                                            params.put("enabled","true");
                                            params.put("added_by",login_id);
                                            params.put("added_date",date);
                                            params.put("modified_by",login_id);
                                            params.put("modified_date",date);
                                            params.put("ip_add",Ip);

                                            return params;
                                        }
                                    };
                                    // Timeout is 10000 ms with one retry and a backoff of 1.0, so
                                    // the retry waits up to 10000 + 10000 × 1.0 = 20000 ms, for at
                                    // most two attempts.
                                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                                    // A new queue is made on each confirm; this listener stops it
                                    // once its request finishes, so its worker threads do not
                                    // linger.
                                    requestQueue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) requestQueue.stop(); });
                                    requestQueue.add(stringRequest);
                                }
                            });


                    // A null listener on No just closes the dialog without sending a request.
                    builder1.setNegativeButton(
                            Html.fromHtml("<b>ના</b>"),
                            null);

                    AlertDialog alert11 = builder1.create();
                    alert11.show();
                }
            });

        } else {

            holder.comp_annp.setVisibility(View.VISIBLE);
            holder.rLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(context, "અન્નપ્રાશન કરેલ છે", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor; changes to that list show only
        // after a notify call.
        return annaprashanList.size();
    }

    /**
     * Holds the row views, looked up once per inflated layout, so binding does no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView p_name, food_date, child_gender;
        public RelativeLayout rLayout;
        public ImageView comp_annp;

        public ViewHolder(View v) {
            super(v);


            rLayout = (RelativeLayout) v.findViewById(R.id.r_l1);
            p_name = (TextView) v.findViewById(R.id.p_name);
            food_date = (TextView) v.findViewById(R.id.food_date);
            child_gender = (TextView) v.findViewById(R.id.child_gender);
            comp_annp = (ImageView) v.findViewById(R.id.comp_annp);

        }
    }
}
