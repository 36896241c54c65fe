/*
 * Shows the privacy policy page packaged in the app's assets inside a WebView.
 */
package com.telnotor.square_medicine_app_drug_guide_bangla;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView wvPrivacyPolicy = findViewById(R.id.wvPrivacyPolicy);

        wvPrivacyPolicy.loadUrl("file:///android_asset/www/privacy_policy.html");
    }
}
