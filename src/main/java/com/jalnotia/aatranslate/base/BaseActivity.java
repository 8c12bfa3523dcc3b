package com.jalnotia.aatranslate.base;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.UtilNetwork;

/**
 * Base screen. onCreate runs, in this order: setContentView(), initViews(),
 * setListeners(savedInstanceState), bind(); views found in initViews can be read in bind.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        initViews();
        setListeners(savedInstanceState);
        bind();
    }

    /** Sets the layout (and the action bar) of the screen. */
    protected abstract void setContentView();

    /** Finds or binds the views. */
    protected abstract void initViews();

    protected abstract void setListeners(Bundle savedInstanceState);

    /** Fills the views with data; runs last. */
    protected abstract void bind();

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the full-screen ad and starts loading it; a closed ad is replaced by a new load.
     */
    protected void initInterstitial() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad when one is loaded; otherwise starts a load and shows nothing this time.
     * Does nothing offline or when initInterstitial was never called.
     */
    protected void showInterstitial() {
        if (mInterstitialAd == null || !UtilNetwork.isConnected(this)) {
            return;
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            requestNewInterstitial();
        }
    }
}
