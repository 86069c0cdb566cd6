package com.seltevel.ads.activity.video;

import android.app.Activity;
import android.os.Bundle;

import com.seltevel.ads.activityfactory.RewardedVideoFactory;
import com.seltevel.ads.models.AdModel;

/**
 * Rewarded video ad screen. It shows the layout that RewardedVideoFactory picks for the ad under "ad_model".
 */
public class VideoDefault extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdModel ad = (AdModel) getIntent().getSerializableExtra("ad_model");
        setContentView(RewardedVideoFactory.getLayoutID(this, ad));
    }
}
