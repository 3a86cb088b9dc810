/*
 * Menu screen with three cards that open the password change, contact update and benefit-closed
 * screens, each finishing this activity as it leaves. Connectivity is checked once when the screen
 * is created. When that check found no connection, each card shows a toast instead of navigating.
 * The home icon and the back button both return to MainActivity.
 */
package com.app.poshansudha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class ChangeInfoActivity extends AppCompatActivity {
    ImageView home;
    CardView btn_changePass,btn_contact,btn_benifit_closed;
    ConnectionDetector cd;
    boolean isInternetPresent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_info);
        cd = new ConnectionDetector(getApplicationContext());
        // Stored once here. The click handlers read this field rather than checking again, so a
        // connection that appears or drops after the screen opens is not noticed until the
        // activity is recreated.
        isInternetPresent = cd.isConnectingToInternet();

        home=(ImageView)findViewById(R.id.home);
        btn_changePass=(CardView)findViewById(R.id.btn_change_password);
        btn_contact=(CardView)findViewById(R.id.btn_contact);
        btn_benifit_closed=(CardView)findViewById(R.id.btn_benifit_closed);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeInfoActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btn_changePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same connectivity guard is repeated for all three cards; only the target
                // activity differs.
                if(isInternetPresent){
                    Intent intent = new Intent(getApplicationContext(), ChangePwdActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    // The toast asks the user to check their internet connection.
                    Toast.makeText(ChangeInfoActivity.this,"તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isInternetPresent){
                    Intent intent = new Intent(getApplicationContext(), UpdateContactActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(ChangeInfoActivity.this,"તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btn_benifit_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isInternetPresent){
                    Intent intent = new Intent(getApplicationContext(), BenifitCloseActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Toast.makeText(ChangeInfoActivity.this,"તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(ChangeInfoActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

    }
}
