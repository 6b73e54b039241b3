/*
 * Shows the info screen and opens one of two fixed web pages in an external viewer when its
 * website or privacy link is tapped.
 */
package com.jallatra.calculator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatra.calculator.R;

public class InfoActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);

        findViewById(R.id.website_link).setOnClickListener(this);
        findViewById(R.id.privacy_policy_link).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two links leave this null, so nothing is launched.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.website_link: {
                // ACTION_VIEW lets the system choose an app that can show the parsed web address.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calcmaker.example"));
                break;
            }

            case R.id.privacy_policy_link: {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calcmaker.example/privacy"));
                break;
            }
        }

        if (null != intent) {
            startActivity(intent);
        }
    }
}
