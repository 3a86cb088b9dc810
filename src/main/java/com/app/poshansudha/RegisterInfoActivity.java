/*
 * Shows a form for registering one beneficiary under the district, taluka, block, sector and
 * centre IDs saved in the "MY_PREFS" shared preferences, and posts it to a server with Volley.
 * Pressing the submit button checks that the age is from 16 to 50, then POSTs the centre code and
 * mobile number to the checkmobile endpoint. Only if that reply lacks the three-times message does
 * it read the radio choices, run validateData and POST the full record to insertdata. Two radio
 * groups switch which form panels show, and two date labels open pickers, one of which also fills
 * a date 280 days later. A successful insert reopens the activity with an empty form, while the
 * home icon and the back key both return to MainActivity.
 */
package com.app.poshansudha;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.format.Formatter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps views, preference values and radio selections in fields because the anonymous click
 * listeners and the request bodies built later in onCreate all read them from here.
 */
public class RegisterInfoActivity extends AppCompatActivity {

    /**
     * District, taluko and village are sent only when the address radio label differs from the one
     * tested in getParams; ben_uid starts masked and ShowHidePass toggles it.
     */
    private EditText district,taluko,village,benificery_name,ben_age,edt_ben_address,edt_ben_mobile,ben_uid;
    /**
     * The three date labels are filled only by the date pickers, the header labels only from
     * preferences, and tv_reg_date with today's date in onCreate.
     */
    private TextView tv_awc_name,txt_last_masik_sthiti_sagarbha,txt_edd_date_sagarbha,tv_prasuti_date_dhatri,tv_dis,tv_taluka,tv_block,tv_sector,tv_worker_name,tv_reg_date;
    private RadioGroup rg_address,rg_sagdha,rg_masik,rg_prasuti_type,rg_prasuti_area;
    /**
     * Each holds whichever button was checked at submit time, looked up by the ID its group
     * reports.
     */
    private RadioButton radioaddressButton,radiosagdhaButton,radiomasikButton,radioTypeButton,radioPlaceButton;
    private Button demo_info;
    private LinearLayout ll_hangami_click,lin_sagarbha,lin_dhatri;
    /**
     * Display names read from preferences at the end of onCreate and copied into the header
     * labels.
     */
    private String AWW_Name,districtName,talukaname,blockname,sector_Name,awc_Name;
    /**
     * Shared by both date labels; each click builds a new dialog and overwrites this reference.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Read from preferences with an empty-string default, so a missing key is sent as an empty
     * value rather than null.
     */
    private String Taluka_id,block_id,sector_id,awc_id,dis_id,login_id;
    private String awc_code;
    /**
     * Created anew for each insert request and dismissed by that request's success or error
     * callback.
     */
    private ProgressDialog dialog = null;
    String str_address, str_sagdha, str_masik,str_place,str_type;
    /**
     * Each int is a checked radio ID and the matching String above holds that button's label; they
     * are set only when a submission reaches the insert step.
     */
    private int int_address, int_sagdha, int_masik,int_type,int_place;
    /**
     * Device Wi-Fi address in dotted form, sent as ip_add with every insert.
     */
    String Ip;
    ImageView home,show_pass_btn;
    /**
     * Base URL; endpoint names are appended directly, so the base must carry its own trailing
     * separator.
     */
    String urlUpload ;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        // Formatter.formatIpAddress turns the int from the Wi-Fi connection info into dotted text;
        // when there is no Wi-Fi address the int is 0 and the text becomes 0.0.0.0.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        Ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());

        urlUpload = MainActivity.getApi;

        home = findViewById(R.id.home);
        rg_address = findViewById(R.id.rg_resident);
        rg_sagdha = findViewById(R.id.rg_sagdha);
        rg_masik = findViewById(R.id.rg_masik);
        rg_prasuti_type = findViewById(R.id.rg_prasuti_type);
        rg_prasuti_area = findViewById(R.id.rg_prasuti_area);
        tv_reg_date = findViewById(R.id.tv_reg_date);
        // The registration date is fixed when the screen opens and is sent both as the added and
        // the modified date.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        tv_reg_date.setText(df.format(new Date()));
        tv_dis = findViewById(R.id.tv_dis);
        tv_taluka = findViewById(R.id.tv_taluka);
        tv_block = findViewById(R.id.tv_block);
        tv_sector = findViewById(R.id.tv_sector);
        tv_awc_name = findViewById(R.id.tv_awc_name);
        district = findViewById(R.id.district);
        taluko = findViewById(R.id.taluko);
        village = findViewById(R.id.village);
        tv_worker_name = findViewById(R.id.tv_worker_name);
        benificery_name = findViewById(R.id.benificery_name);
        ben_age = findViewById(R.id.ben_age);
        edt_ben_address = findViewById(R.id.edt_ben_address);
        edt_ben_mobile = findViewById(R.id.edt_ben_mobile);
        ben_uid = findViewById(R.id.ben_uid);

        // The ID number starts hidden; the icon next to it swaps between masked and plain text.
        ben_uid.setTransformationMethod(PasswordTransformationMethod.getInstance());

        show_pass_btn = findViewById(R.id.show_pass_btn);
        show_pass_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowHidePass(v);
            }
        });

        ll_hangami_click = findViewById(R.id.ll_hangami_click);
        lin_sagarbha = findViewById(R.id.lin_sagarbha);
        lin_dhatri = findViewById(R.id.lin_dhatri);

        txt_last_masik_sthiti_sagarbha = findViewById(R.id.txt_last_masik_sthiti_sagarbha);
        txt_edd_date_sagarbha = findViewById(R.id.txt_edd_date_sagarbha);
        tv_prasuti_date_dhatri = findViewById(R.id.tv_prasuti_date_dhatri);

        demo_info = findViewById(R.id.demo_info);


        txt_last_masik_sthiti_sagarbha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on today's date, and setMaxDate below uses the same instant, so no future
                // date can be picked.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(RegisterInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The label is written as d/M/yyyy without zero padding, while the
                        // computed date below uses dd/MM/yyyy.
                        txt_last_masik_sthiti_sagarbha.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                        final Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        // Adds 280 days to the picked date; for example, 10 March plus 280 days
                        // lands on 15 December of the same year, since 21 + 30 + 31 + 30 + 31 + 31
                        // + 30 + 31 + 30 + 15 = 280.
                        calendar.add(Calendar.DATE, 280);
                        String output = sdf.format(calendar.getTime()).toString();
                        txt_edd_date_sagarbha.setText(output);
                    }
                }, year,month,day);
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity and finishes this one, so the form is dropped rather than
                // kept on the back stack.
                Intent intent = new Intent(RegisterInfoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Unlike the first picker, this one fills only its own label and derives no second date.
        tv_prasuti_date_dhatri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(RegisterInfoActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        tv_prasuti_date_dhatri.setText(dayOfMonth + "/" + (month + 1) + "/" + year);
                    }
                }, year,month,day);
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        // Only two button IDs are handled; the first hides the extra address panel and the second
        // shows it, and any other ID leaves the panel as it is.
        rg_address.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i)
                    {
                        // i is the id of the selected RadioButton

                    if (i == R.id.rb_stanik) {
                        ll_hangami_click.setVisibility(View.GONE);
                    }
                    if (i == R.id.rb_hangami){
                        ll_hangami_click.setVisibility(View.VISIBLE);
                    }

                    }
                });


        // Makes the two detail panels mutually exclusive, so only the fields for the chosen type
        // are visible to fill in.
        rg_sagdha.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {


                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int i)
                    {
                        // i is the id of the selected RadioButton
                        if (i == R.id.rb_svagarbha) {
                            lin_sagarbha.setVisibility(View.VISIBLE);
                            lin_dhatri.setVisibility(View.GONE);
                        }
                        if (i == R.id.rb_dhatry){
                            lin_dhatri.setVisibility(View.VISIBLE);
                            lin_sagarbha.setVisibility(View.GONE);
                        }

                    }
                });


        demo_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or non-numeric entry becomes -1 and so fails the range check, for
                // example "abc" gives -1 and shows the age message.
                int beneficiarys_age;
                try {
                    beneficiarys_age = Integer.parseInt(ben_age.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric age is treated as out of range
                    beneficiarys_age = -1;
                }

                // Both ends are inclusive: 16 and 50 pass, 15 and 51 do not.
                if (beneficiarys_age>=16 && beneficiarys_age<=50){

                    // A new queue is made on every click and stopped by the event listener once
                    // its single request finishes.
                    RequestQueue queue = Volley.newRequestQueue(RegisterInfoActivity.this);
                    StringRequest request = new StringRequest(Request.Method.POST, urlUpload+"checkmobile", new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Matches a substring of the server's reply text, so any reply
                            // containing that message blocks the insert and shows a toast, and
                            // every other reply lets registration continue.
                            if (response.contains("Same mobile number already three time added")){
                                Toast.makeText(RegisterInfoActivity.this, "આ મોબાઈલ નંબર પહેલા 3 વખત નોંધાયેલ છે.", Toast.LENGTH_SHORT).show();

                            }else {

                                // The radio selections are read here, after the mobile check, so
                                // str_sagdha is set before validateData compares it.
                                int_address = rg_address.getCheckedRadioButtonId();
                                radioaddressButton = (RadioButton)findViewById(int_address);
                                str_address = radioaddressButton.getText().toString();

                                int_sagdha = rg_sagdha.getCheckedRadioButtonId();
                                radiosagdhaButton = (RadioButton)findViewById(int_sagdha);
                                str_sagdha = radiosagdhaButton.getText().toString();

                                // Validation runs only after the server check succeeds; on failure
                                // validateData has already shown a toast and nothing is sent.
                                boolean validateData = validateData();
                                if (!validateData){
                                    return;
                                }

                                // Not cancelable, so the user cannot dismiss it while the insert
                                // is in flight; both callbacks below dismiss it.
                                dialog = new ProgressDialog(RegisterInfoActivity.this);
                                dialog.setMessage("Uploading Details..");
                                dialog.setCancelable(false);
                                dialog.show();
                                // This inner queue is separate from the outer one, so stopping the
                                // outer queue after the check does not affect the insert.
                                RequestQueue queue = Volley.newRequestQueue(RegisterInfoActivity.this);
                                StringRequest request = new StringRequest(Request.Method.POST, urlUpload+"insertdata" , new com.android.volley.Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        // Any successful reply counts as saved; finishing and
                                        // restarting with the same intent shows a fresh, empty
                                        // form.
                                        Toast.makeText(RegisterInfoActivity.this, "લાભાર્થી સફળતાપૂર્વક ઉમેરાયા ગયેલ છે", Toast.LENGTH_SHORT).show();
                                        RegisterInfoActivity.this.finish();
                                        startActivity(getIntent());
                                        dialog.dismiss();
                                    }
                                },new com.android.volley.Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        // The error object is shown as text through string
                                        // concatenation; the form is left filled so the user can
                                        // retry.
                                        Toast.makeText(RegisterInfoActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                }){

                                    @Nullable
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        String  col_dist_id         = dis_id;
                                        String  col_Taluka_id       = Taluka_id;
                                        String  col_block_id        = block_id;
                                        String  col_sector_id       = sector_id;
                                        String  col_awc_code        = awc_code;
                                        String  col_aww_name        = tv_worker_name.getText().toString();
                                        String   col_child_name      = benificery_name.getText().toString();
                                        String   col_age             = ben_age.getText().toString();
                                        String   col_aadhar_no       = ben_uid.getText().toString();
                                        String   col_add_type        = str_address;
                                        String   col_distrcit;
                                        String   col_taluka;
                                        String   col_village;
                                        // When the address label matches this text, the three
                                        // extra address values are sent as empty strings; any
                                        // other label sends what was typed.
                                        if (str_address.equals("સ્થાનિક")){
                                            col_distrcit        = "";
                                            col_taluka          = "";
                                            col_village         = "";
                                        }else {
                                            col_distrcit        = district.getText().toString();
                                            col_taluka          = taluko.getText().toString();
                                            col_village         = village.getText().toString();
                                        }

                                        String   col_per_address     = edt_ben_address.getText().toString();
                                        String   col_mobile_number   = edt_ben_mobile.getText().toString();
                                        String   col_ben_type        = str_sagdha;
                                        String   col_EDD;
                                        String   col_third_trimester;
                                        String   col_last_lmp;
                                        String   col_delivery_date;
                                        String   col_delivery_place;
                                        String   col_delivery_type;
                                        String   enabled ="true";
                                        String   added_by            = login_id;
                                        String   added_dat           = tv_reg_date.getText().toString();
                                        String   modified_by         = login_id;
                                        String   modified_date       = tv_reg_date.getText().toString();

                                        // Reads the pregnancy fields for one type and the delivery
                                        // fields for the other, filling the unused columns with a
                                        // hard-coded date or a single space so every key still
                                        // gets a value.
                                        if (str_sagdha.equals("સગર્ભા")){
                                            int_masik = rg_masik.getCheckedRadioButtonId();
                                            radiomasikButton = (RadioButton)findViewById(int_masik);
                                            str_masik = radiomasikButton.getText().toString();
                                            col_EDD                                          = txt_edd_date_sagarbha.getText().toString();
                                            col_third_trimester                              = str_masik;
                                            col_last_lmp                                     = txt_last_masik_sthiti_sagarbha.getText().toString();
                                            col_delivery_date                                = "06/08/2021";
                                            col_delivery_type                                = " ";
                                            col_delivery_place                               = " ";
                                        }else {
                                            int_place = rg_prasuti_area.getCheckedRadioButtonId();
                                            radioPlaceButton = (RadioButton)findViewById(int_place);
                                            str_place = radioPlaceButton.getText().toString();

                                            int_type = rg_prasuti_type.getCheckedRadioButtonId();
                                            radioTypeButton = (RadioButton)findViewById(int_type);
                                            str_type    = radioTypeButton.getText().toString();
                                            col_EDD                                          = "06/08/2021";
                                            col_third_trimester                              = " ";
                                            col_last_lmp                                     = "06/08/2021";
                                            col_delivery_date                                =tv_prasuti_date_dhatri.getText().toString();
                                            col_delivery_type                                =str_type;
                                            col_delivery_place                               =str_place;
                                        }

                                        // Every key is always present; only the values change with
                                        // the two branches above.
                                        Map<String,String> params = new HashMap<>();
                                        params.put("col_dist_id",col_dist_id);
                                        params.put("col_Taluka_id",col_Taluka_id );
                                        params.put("col_block_id", col_block_id);
                                        params.put("col_sector_id", col_sector_id);
                                        params.put("col_awc_code", col_awc_code );
                                        params.put("col_aww_name", col_aww_name);
                                        params.put("col_child_name",col_child_name);
                                        params.put("col_age", col_age);
                                        params.put("col_aadhar_no",col_aadhar_no );
                                        params.put("col_add_type", col_add_type);
                                        params.put("col_distrcit",col_distrcit);
                                        params.put("col_taluka", col_taluka);
                                        params.put("col_village",col_village );
                                        params.put("col_per_address",col_per_address );
                                        params.put("col_mobile_number", col_mobile_number);
                                        params.put("col_ben_type", col_ben_type);
                                        params.put("col_EDD",col_EDD );
                                        params.put("col_third_trimester",col_third_trimester );
                                        params.put("col_last_lmp", col_last_lmp);
                                        params.put("col_delivery_date", col_delivery_date);
                                        params.put("col_delivery_place",col_delivery_place );
                                        params.put("col_delivery_type", col_delivery_type);
                                        params.put("enabled",enabled );
                                        params.put("added_by",added_by );
                                        params.put("added_dat",added_dat );
                                        params.put("modified_by", modified_by);
                                        params.put("modified_date", modified_date);
                                        // Ip was captured once in onCreate, not refreshed per
                                        // request.
                                        params.put("ip_add",Ip);
                                        return params;
                                    }
                                };
                                // Timeout of 10000 ms with one retry; with the default backoff
                                // multiplier of 1 the retry waits up to 20000 ms.
                                request.setRetryPolicy(new DefaultRetryPolicy(10000, 1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                // Stops this one-use queue as soon as its request finishes, so its
                                // worker threads do not linger after each click.
                                queue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queue.stop(); });
                                queue.add(request);
                            }
                        }
                    },new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(RegisterInfoActivity.this, ""+error, Toast.LENGTH_SHORT).show();
                        }
                    }){
                        @Nullable
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            // The check sends only the centre code and the mobile number, so
                            // duplicates are judged per centre by the server.
                            Map<String,String> params = new HashMap<>();
                            params.put("col_awc_code", awc_code);
                            params.put("col_mobile_number", edt_ben_mobile.getText().toString());
                            return params;
                        }
                    };
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.addRequestEventListener((finished, event) -> { if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) queue.stop(); });
                    queue.add(request);
                }else {
                    // Shown for any age outside 16 to 50, including unparsable input; no request
                    // is sent.
                    Toast.makeText(RegisterInfoActivity.this, "લાભાર્થીની ઉંમર 16 વર્ષથી 50 વર્ષની અંદર નથી", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Read after the listeners are set up, which is fine because the listeners run only on
        // later clicks, by which point these fields hold their values.
        SharedPreferences pref =getApplicationContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
        login_id             =  pref.getString("col_login_id", "");
        dis_id              =  pref.getString("col_dis_id", "");
        Taluka_id           =  pref.getString("col_Taluka_id", "");
        block_id            =  pref.getString("col_block_id", "");
        sector_id           =  pref.getString("col_sector_id", "");
        awc_id              =  pref.getString("col_awc_id", "");
        AWW_Name            =  pref.getString("col_AWW_Name", "");
        districtName        =  pref.getString("col_Dist_Name", "");
        talukaname          =  pref.getString("col_Taluka_Name", "");
        blockname           =  pref.getString("col_block_Name", "");
        sector_Name         =  pref.getString("col_sector_Name", "");
        awc_Name            =  pref.getString("col_awc_Name", "");
        awc_code            =  pref.getString("col_awc_code", "");

        // Header labels show the logged-in worker and location names; tv_worker_name is also sent
        // as the worker name.
        tv_worker_name.setText(AWW_Name);
        tv_dis.setText(districtName);
        tv_taluka.setText(talukaname);
        tv_block.setText(blockname);
        tv_sector.setText(sector_Name);
        tv_awc_name.setText(awc_Name);

    }

    /**
     * Toggles masking of the ID number and swaps the eye icon, acting only when called for the
     * show_pass_btn view.
     */
    public void ShowHidePass(View view){

        if(view.getId()==R.id.show_pass_btn){

            // PasswordTransformationMethod.getInstance() returns a shared instance, so this
            // equality tells whether the field is currently masked.
            if(ben_uid.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                ((ImageView)(view)).setImageResource(R.drawable.ic_show_pass);

                //Show Password
                ben_uid.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                ((ImageView)(view)).setImageResource(R.drawable.ic_hide_pass);

                //Hide Password
                ben_uid.setTransformationMethod(PasswordTransformationMethod.getInstance());

            }
        }

    }

    /**
     * Checks the fields in order and stops at the first empty one, showing its toast and returning
     * false; str_sagdha must already be set by the caller.
     */
    private boolean validateData() {
        if (benificery_name.getText().toString().length() == 0){
            Toast.makeText(RegisterInfoActivity.this, "નામ દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (edt_ben_mobile.getText().toString().length() == 0) {
            Toast.makeText(RegisterInfoActivity.this, "મોબાઈલ નંબર દાખલ કરો", Toast.LENGTH_SHORT).show();
            return false;
        }

        // For the type whose label matches, both pregnancy dates must be set; for any other type
        // only the delivery date is required.
        if (str_sagdha.equals("સગર્ભા")){
            if (txt_last_masik_sthiti_sagarbha.getText().toString().length() == 0){
                Toast.makeText(RegisterInfoActivity.this, "તારીખ દાખલ કરો", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (txt_edd_date_sagarbha.getText().toString().length() == 0) {
                Toast.makeText(RegisterInfoActivity.this, "તારીખ દાખલ કરો", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else {
            if (tv_prasuti_date_dhatri.getText().toString().length() == 0){
                Toast.makeText(RegisterInfoActivity.this, "તારીખ દાખલ કરો", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Back goes to a new MainActivity and finishes this screen, instead of simply returning to
     * whatever screen was below.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }
}
