/*
 * Serves as the home menu: onCreate inflates the layout, routes taps from every menu, footer and
 * ad view to onClick, and starts an ad fetch whose callback receives this activity. onClick either
 * builds an Intent for one of the calculator or info screens and starts it at the end, or handles
 * the action itself and returns early. The custom ad is acted on only once an AdResponse is
 * present in customAd. The static isActivityAlive check lets code holding just a Context ask
 * whether this screen may still be touched.
 */
package com.jallatra.calculator.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import base.util.Utils;

import calc.activity.BaseActivity;
import calc.activity.HomeCallback;

import app.ads.api.AdClient;
import app.ads.api.AdResponse;
import app.ads.api.AdService;

import com.jallatra.calculator.R;

public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until an ad response is stored; while it is null, tapping the ad view does
     * nothing.
     */
    public AdResponse customAd;
    public ImageView customAdImageView;

    @Override
    public void onClick(View v) {
        // Stays null for ids not in the switch, so the final check skips startActivity for them.
        Intent intent = null;

        switch (v.getId()) {
            case R.id.calculator:
                intent = new Intent(this, CalculatorActivity.class);
                break;
            case R.id.gst_calculator:
                intent = new Intent(this, GSTCalculatorActivity.class);
                break;
            case R.id.emi_calculator:
                intent = new Intent(this, EMICalculatorActivity.class);
                break;
            case R.id.loan_compare_calculator:
                intent = new Intent(this, LoanCompareCalculatorActivity.class);
                break;
            case R.id.cash_calculator:
                intent = new Intent(this, CashCalculatorActivity.class);
                break;
            case R.id.number_to_words:
                intent = new Intent(this, NumberToWordsConverterActivity.class);
                break;
            // Rating and sharing hand off to Utils with this app's package name and return early,
            // since they build no Intent for the shared launch below.
            case R.id.footer_rate_app: {
                String appPackageName = getPackageName();
                Utils.openStorePage(appPackageName, this);
                return;
            }
            case R.id.footer_share_app:
                Utils.shareText("Hey! check out this EMI Calculator at: https://play.google.com/store/apps/details?id=" + getPackageName(), this);
                return;
            case R.id.footer_app_info:
                intent = new Intent(this, InfoActivity.class);
                break;
            case R.id.custom_ad_image_view:
                // The response and both its type and target must be present. Type "link" opens the
                // target as a URI, type "app" treats the target as a package for the store page,
                // and any other type is ignored.
                if (null != customAd) {
                    String adType = customAd.adType;
                    String targetLocation = customAd.targetLocation;
                    if (null != adType && null != targetLocation) {
                        if (adType.equals("link")) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetLocation)));
                        } else if (customAd.adType.equals("app")) {
                            Utils.openStorePage(targetLocation, this);
                        }
                    }
                }
                return;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    // True when the context is not an activity, or is an activity that is neither destroyed nor finishing
    public static boolean isActivityAlive(Context context) {
        // A null context counts as not alive.
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public void loadCustomAd() {
        // The request runs asynchronously; its result reaches this activity only through the
        // HomeCallback built here.
        AdClient.retrofit.create(AdService.class).fetchAd().enqueue(new HomeCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_section);

        findViewById(R.id.calculator).setOnClickListener(this);
        findViewById(R.id.gst_calculator).setOnClickListener(this);
        findViewById(R.id.emi_calculator).setOnClickListener(this);
        findViewById(R.id.loan_compare_calculator).setOnClickListener(this);
        findViewById(R.id.cash_calculator).setOnClickListener(this);
        findViewById(R.id.number_to_words).setOnClickListener(this);
        findViewById(R.id.footer_rate_app).setOnClickListener(this);
        findViewById(R.id.footer_share_app).setOnClickListener(this);
        findViewById(R.id.footer_app_info).setOnClickListener(this);
        customAdImageView = (ImageView) findViewById(R.id.custom_ad_image_view);
        customAdImageView.setOnClickListener(this);

        loadCustomAd();
    }
}
