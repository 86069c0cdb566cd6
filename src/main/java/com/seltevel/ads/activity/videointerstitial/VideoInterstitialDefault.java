package com.seltevel.ads.activity.videointerstitial;

import android.app.Activity;
import android.os.Bundle;

import com.seltevel.ads.activityfactory.InterstitialVideoFactory;
import com.seltevel.ads.models.AdModel;

/**
 * Interstitial video ad screen. It shows the layout that InterstitialVideoFactory picks for the ad under "ad_model".
 */
public class VideoInterstitialDefault extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdModel ad = (AdModel) getIntent().getSerializableExtra("ad_model");
        setContentView(InterstitialVideoFactory.getLayoutID(this, ad));
    }
}
