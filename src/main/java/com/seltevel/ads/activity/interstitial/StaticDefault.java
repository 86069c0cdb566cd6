package com.seltevel.ads.activity.interstitial;

import android.app.Activity;
import android.os.Bundle;

import com.seltevel.ads.activityfactory.StaticFactory;
import com.seltevel.ads.models.AdModel;

/**
 * Static interstitial ad screen. It shows the layout that StaticFactory picks for the ad under "ad_model".
 */
public class StaticDefault extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdModel ad = (AdModel) getIntent().getSerializableExtra("ad_model");
        setContentView(StaticFactory.getLayoutID(this, ad));
    }
}
