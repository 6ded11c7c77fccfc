/*
 * Entry screen that initializes the Facebook SDK and app-event logging, loads ads, asks for
 * storage permissions on Android 6.0 and later, and offers two buttons that open DailyActivity and
 * FaceActivity. An analytics tracker taken from the application object records a screen view each
 * time the screen resumes.
 */
package com.video.downloader.for_.fb;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FirstActivity extends AppCompatActivity {
    private Tracker mTracker;
    private View view;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_first);

        // Initialization comes first so the event logging below runs against a set-up SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());
// Logs 'install' and 'app activate' App Events.

        AppEventsLogger.activateApp(getApplication());

        view = getWindow().getDecorView().getRootView();
        FacebookAds.facebookLoadBanner(this,view);
        FacebookAds.facebookInterstitialAd(this);

        // Obtain the shared Tracker instance.
        GoogleAnalyticsApplication application = (GoogleAnalyticsApplication) getApplication();
        // The cast requires the application object to be a GoogleAnalyticsApplication; any other
        // type throws ClassCastException here.
        mTracker = application.getDefaultTracker();

        // Runtime permission checks exist only from API 23. When write access is not yet granted,
        // both read and write storage are requested together under request code 2909.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] PERMISSIONS = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };
                requestPermissions(PERMISSIONS, 2909);
            }
        }

        // The button with id logininsta opens DailyActivity, and btnface opens FaceActivity.
        Button btndaily = findViewById(R.id.logininsta);
        Button btnface = findViewById(R.id.btnface);
        view = getWindow().getDecorView().getRootView();
        FacebookAds.facebookLoadBanner(this,view);
        FacebookAds.facebookInterstitialAd(this);
        btndaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FirstActivity.this, DailyActivity.class);
                startActivity(i);

            }
        });
        btnface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FirstActivity.this, FaceActivity.class);
                startActivity(i);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate always runs before onResume, so mTracker is set here. A screen view hit is sent
        // on every resume, including returns from the two browsing screens.
        mTracker.setScreenName("Login Ekran");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


    }
}
