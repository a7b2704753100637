/*
 * Shows a splash screen for a short fixed delay and then opens HomeActivity, or goes straight to
 * HomeActivity when SongService is already running. A background thread does the waiting and
 * starts the next screen from its finally block. The isFinish flag, set in onDestroy, stops that
 * hand-off once the splash has been destroyed. A helper logs SHA key hashes of a package's signing
 * certificates.
 */
package com.soldavio.radiohashtag.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.soldavio.radiohashtag.R;
import com.soldavio.radiohashtag.radio.SongService;
import com.soldavio.radiohashtag.radio.UtilFunctions;
import com.soldavio.radiohashtag.utils.Parameters;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends Activity {



/**
 * Splash screen shown when the application starts.
 * Skipped when the song service is already running.
 */


    protected int splashTime = 2001;
    /**
     * Written in onDestroy and read by the splash thread just before it would start HomeActivity.
     */
    private boolean isFinish = false;
    private int counter = 0, waited = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the service is already running, the splash layout is never shown and finish removes
        // this activity.
        if(UtilFunctions.isServiceRunning(SongService.class.getName(), this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }else {
            setContentView(R.layout.activity_splash);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            Parameters.updateLanguage(this, "en");

            Thread splashThread = new Thread() {

                @Override
                public void run() {
                    try {

                        // waited counts passes in steps of 1000 rather than real time. With
                        // splashTime 2001 the loop runs for 0, 1000 and 2000, and counter can
                        // reach at most 3, so every pass sleeps 200 ms, about 600 ms in total.
                        while (waited <= splashTime) {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // Runs later on the UI thread, so waited may already have
                                    // advanced by the time it is checked.
                                    if (waited != 0) {
                                        counter++;
                                    }

                                }
                            });
                            if (counter < 4) {
                                sleep(200);
                            }
                            waited += 1000;
                        }
                    } catch (InterruptedException e) {
                        // interrupted: continue to the home screen
                    } finally {

                        // finally runs after both a normal end and an interrupt, so either path
                        // reaches HomeActivity unless onDestroy has set isFinish.
                        if (!isFinish) {

                            Intent intent = new Intent(SplashActivity.this,
                                    HomeActivity.class);

                            startActivity(intent);
                            SplashActivity.this.finish();

                        }

                    }

                }
            };

            splashThread.start();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        isFinish = true;
        super.onDestroy();
    }



    /**
     * Takes a SHA digest of each signing certificate of the named package and logs it
     * Base64-encoded under the KeyHash tag; a missing package or algorithm is silently ignored.
     */
    private void getKeyHash() {
        // Print out the key hash of the signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.soldavio.find",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }


}
