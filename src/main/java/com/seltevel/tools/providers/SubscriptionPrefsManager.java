package com.seltevel.tools.providers;

import android.content.Context;

import com.seltevel.tools.utils.DataStructures.tracking.Referrer;

import java.util.ArrayList;

/**
 * Subscription referrers, stored as TutoAdsPrefsManager describes under their own key.
 */
public class SubscriptionPrefsManager {
    private static final String KEY_REFERRERS = "subscription_referrers";

    public static ArrayList<Referrer> getReferrers(Context context) {
        return TutoAdsPrefsManager.readReferrers(context, KEY_REFERRERS);
    }
}
