/*
 * Shows the splash layout, checks that fine location, coarse location and camera are granted on
 * Android 6.0 and later, and after a three-second delay sends the user to login or to the main
 * screen. If all three are already granted, or the device is older than Android 6.0, onCreate
 * schedules goToPassword directly. Otherwise it asks for the permissions, and
 * onRequestPermissionsResult schedules goToPassword only once all three are held. goToPassword
 * reads the first-run flag to pick the next screen, and a static field keeps the latest instance
 * for getInstance.
 */
package com.app.poshansudha;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the most recently created instance; getInstance returns it, or null
     * before any onCreate has run.
     */
    private static SplashActivity mContext;

    AlertDialog.Builder builder1;
    ConnectionDetector cd;
    boolean isInternetPresent;


    /**
     * Requested together whenever one of fine location, coarse location or camera is missing.
     */
    String requiredPermissions[] = {

            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
    };

    String fineLocationPermission[] = {

            Manifest.permission.ACCESS_FINE_LOCATION
    };

    String coarseLocationPermission[] = {

            Manifest.permission.ACCESS_COARSE_LOCATION
    };


    String cameraPermission[] = {

            Manifest.permission.CAMERA
    };

    private static final int PERMISSION_REQUEST_CODE = 1;

    String[] PERMISSIONS;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        mContext = SplashActivity.this;

        // Runtime permissions exist only from Android 6.0 (API 23); older devices hold
        // install-time grants, so their branch goes straight to the delayed navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkPermission() == 0) {

                // The 3000 ms delay keeps the splash visible before navigating; the Handler is
                // created on the main thread, so goToPassword runs there.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        goToPassword();
                    }


                }, 3000);

            } else {

                requestPermission();
            }


        } else {

            new Handler().postDelayed(new Runnable() {
                public void run() {

                    goToPassword();
                }


            }, 3000);


        }


        // The list differs by version: from Android 13 (API 33) storage reads are split into
        // READ_MEDIA_IMAGES and READ_MEDIA_AUDIO in place of READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
            };
        } else {
            PERMISSIONS = new String[]{
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }



    }

    /**
     * Returns 0 only when all three are granted; otherwise the first granted one in the order
     * fine, coarse, camera picks the code, and 6 means none is granted. For example, fine denied
     * with coarse and camera granted gives 4.
     */
    private int checkPermission() {

        int locFine = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int locCoarse = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int camera = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);

        if (locFine == PackageManager.PERMISSION_GRANTED && locCoarse == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED) {

            return 0;

        } else if (locFine == PackageManager.PERMISSION_GRANTED) {

            return 3;

        } else if (locCoarse == PackageManager.PERMISSION_GRANTED) {

            return 4;

        } else if (camera == PackageManager.PERMISSION_GRANTED) {

            return 5;

        } else {

            return 6;
        }


    }

    private void requestPermission() {

        // Each branch calls checkPermission again. When some are granted all three are asked for,
        // and the system only asks the user for those still missing.
        if (checkPermission() == 6) {

            ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSION_REQUEST_CODE);


        } else if (checkPermission() == 3) {

            ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSION_REQUEST_CODE);


        } else if (checkPermission() == 4) {

            ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSION_REQUEST_CODE);


        } else if (checkPermission() == 5) {

            ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSION_REQUEST_CODE);
        }


    }


    /**
     * Results for other request codes are ignored. The live state is checked again instead of
     * reading grantResults, so the outcome matches what checkPermission reports.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                // All three have to be granted to go on; a partial grant counts as a denial.
                if (checkPermission() == 0) {

                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            goToPassword();
                        }


                    }, 3000);

                } else {

                    // Nothing is rescheduled after this Gujarati denial toast, so the activity
                    // stays on the splash screen.
                    Toast.makeText(this, "પરવાનગી નકારવામાં આવી, આગળ વધવાની મંજૂરી આપો", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }

    /**
     * The first-run flag picks the route: when it is true, a working connection is needed to open
     * LoginActivity; otherwise MainActivity opens with no connection check. finish() removes the
     * splash so Back does not return to it.
     */
    public void goToPassword() {

        boolean isFirst = SharedPreferenceUtil.readIsFirst();


        if (isFirst == true) {


            cd = new ConnectionDetector(getApplicationContext());


            isInternetPresent = cd.isConnectingToInternet();

            // Without a connection only a toast is shown and nothing is retried, so the user stays
            // on the splash screen.
            if (isInternetPresent) {

                // Internet Connection is Present

                startActivity(new Intent(SplashActivity.this, LoginActivity.class));

                finish();


            } else {


                // Internet connection is not present

                Toast.makeText(this, "તમારું ઇન્ટરનેટ કનેક્શન તપાસો", Toast.LENGTH_SHORT).show();

            }


        } else {



            startActivity(new Intent(SplashActivity.this, MainActivity.class));

            finish();
        }


    }


    public static SplashActivity getInstance() {

        return mContext;
    }


}
