package com.seltevel.ads.activity.playable;

import android.app.Activity;
import android.os.Bundle;

import com.seltevel.ads.activityfactory.PlayableFactory;
import com.seltevel.ads.models.AdModel;

/**
 * Playable ad screen. It shows the layout that PlayableFactory picks for the ad under "ad_model".
 */
public class PlayableDefault extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdModel ad = (AdModel) getIntent().getSerializableExtra("ad_model");
        setContentView(PlayableFactory.getLayoutID(this, ad));
    }
}
