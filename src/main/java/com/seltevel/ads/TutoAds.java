package com.seltevel.ads;

import android.content.Context;

import com.seltevel.tools.utils.Data;

public class TutoAds {
    /**
     * False until init has run. TutoAdsInstallTracker holds its sends until then.
     */
    public static volatile boolean initialized = false;

    /**
     * The one call an app makes at its start.
     */
    public static void init(Context context, String productionID, String platformName) {
        Data.setProductionID(productionID);
        Data.setPlatformName(platformName);
        Data.startSession(context);
        initialized = true;
    }
}
